package com.dralatec.traceback.integrations.adcolony;

import com.dralatec.traceback.IntegrationUtils;

import java.lang.reflect.Field;

final class AdColonyIntegration$7 implements IntegrationUtils.FieldGetter {
        private AdColonyIntegration integration;

        AdColonyIntegration$7(AdColonyIntegration integration) {
            this.integration = integration;
        }

        @Override
        public final Field[] get(Object object) {
            return IntegrationUtils.getFields(object, true);
        }
    }
