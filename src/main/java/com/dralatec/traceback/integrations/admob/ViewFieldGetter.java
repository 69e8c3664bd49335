/*
 * Field source for findViewString's ad id search. It returns IntegrationUtils.getFields of the
 * view with the flag set to true.
 */
package com.dralatec.traceback.integrations.admob;

import com.dralatec.traceback.IntegrationUtils;

import java.lang.reflect.Field;

final class ViewFieldGetter implements IntegrationUtils.FieldGetter {

    private AdMobIntegration owner;

    ViewFieldGetter(AdMobIntegration owner) {
        this.owner = owner;
    }

    @Override
    public Field[] get(Object view) {
        return IntegrationUtils.getFields(view, true);
    }
}
