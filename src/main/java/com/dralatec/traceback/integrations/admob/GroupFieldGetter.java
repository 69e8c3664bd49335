/*
 * Field source for findChildJson's search. It returns IntegrationUtils.getFields of the view group
 * with the flag set to true.
 */
package com.dralatec.traceback.integrations.admob;

import com.dralatec.traceback.IntegrationUtils;

import java.lang.reflect.Field;

class GroupFieldGetter implements IntegrationUtils.FieldGetter {

    private AdMobNativeIntegration owner;

    GroupFieldGetter(AdMobNativeIntegration owner) {
        this.owner = owner;
    }

    @Override
    public Field[] get(Object viewGroup) {
        return IntegrationUtils.getFields(viewGroup, true);
    }
}
