package com.dralatec.traceback.integrations.admob;

import com.dralatec.traceback.IntegrationUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A String field holding an ad id: for the native integration, one it takes as valid
 * (AdMobNativeIntegration.isValidAdId); for the banner family, one that matches the pattern of
 * BaseAdIntegration with its first group.
 */
final class StringFieldChecker implements IntegrationUtils.ObjectFieldChecker {

    private AdMobIntegration owner;

    StringFieldChecker(AdMobIntegration owner) {
        this.owner = owner;
    }

    @Override
    public boolean check(IntegrationUtils.ObjectField objectField) {
        if (!objectField.getField().getType().equals(String.class) || objectField.getValue() == null) {
            return false;
        }
        String str = (String) objectField.getValue();
        if (owner instanceof AdMobNativeIntegration) {
            return AdMobNativeIntegration.isValidAdId(str);
        }
        Pattern pattern = Pattern.compile(BaseAdIntegration.decodeString(148, '\u3263', 15).intern());
        Matcher matcher = pattern.matcher(str);
        if (!matcher.matches()) {
            return false;
        }
        return matcher.group(1) != null;
    }
}
