/*
 * Supplies the fields that eventData's search of a web view follows, as IntegrationUtils.getFields
 * returns them for each object.
 */
package com.dralatec.traceback.integrations.adcolony;

import com.dralatec.traceback.IntegrationUtils;

import java.lang.reflect.Field;

final class AllFieldsGetter implements IntegrationUtils.FieldGetter {
        private AdColonyIntegration integration;

        AllFieldsGetter(AdColonyIntegration integration) {
            this.integration = integration;
        }

        @Override
        public final Field[] get(Object object) {
            return IntegrationUtils.getFields(object, true);
        }
    }
