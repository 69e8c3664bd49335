/*
 * Field source for findStringField's placement search. It returns IntegrationUtils.getFields of
 * the view with the flag set to true.
 */
package com.dralatec.traceback.integrations.admob;

import com.dralatec.traceback.IntegrationUtils;

import java.lang.reflect.Field;

class ObjectFieldGetter implements IntegrationUtils.FieldGetter {

    private AdMobNativeIntegration owner;

    ObjectFieldGetter(AdMobNativeIntegration owner) {
        this.owner = owner;
    }

    @Override
    public Field[] get(Object view) {
        return IntegrationUtils.getFields(view, true);
    }
}
