package com.dralatec.traceback.integrations.admob;

import com.dralatec.traceback.IntegrationUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class StringFieldChecker implements IntegrationUtils.ObjectFieldChecker {

    StringFieldChecker(BaseAdIntegration adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean check(IntegrationUtils.ObjectField objectField) {
        if (objectField.getField().getType().equals(String.class) && objectField.getValue() != null) {
            String str = (String) objectField.getValue();
            Pattern pattern = Pattern.compile(BaseAdIntegration.decodeString(148, '\u3263', 15).intern());
            Matcher matcher = pattern.matcher(str);
            if (!matcher.matches()) {
                return false;
            }
            return matcher.group(1) != null;
        }

        return false;
    }

    private BaseAdIntegration adapter;
}
