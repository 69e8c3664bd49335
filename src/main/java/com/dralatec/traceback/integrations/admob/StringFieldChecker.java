package com.dralatec.traceback.integrations.admob;

import com.dralatec.traceback.IntegrationUtils;

class StringFieldChecker implements IntegrationUtils.ObjectFieldChecker {

    private AdMobNativeIntegration owner;

    StringFieldChecker(AdMobNativeIntegration owner) {
        this.owner = owner;
    }

    @Override
    public boolean check(IntegrationUtils.ObjectField objectField) {
        return objectField.getField().getType().equals(String.class) && objectField.getValue() != null && AdMobNativeIntegration.isValidAdId((String) objectField.getValue());
    }
}
