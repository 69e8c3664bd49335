/*
 * Picks out, while AdColonyIntegration.eventData searches an ad's web view, the field holding the
 * ad's data: a JSONObject field whose value is set and has a given key.
 */
package com.dralatec.traceback.integrations.adcolony;

import com.dralatec.traceback.IntegrationUtils;

import org.json.JSONObject;

final class AdInfoFieldChecker implements IntegrationUtils.ObjectFieldChecker {
        private static long seed = -8082130739030310785L;
        private static char[] table = {};
        private AdColonyIntegration integration;

        AdInfoFieldChecker(AdColonyIntegration integration) {
            this.integration = integration;
        }

        // Decodes an obfuscated string stored in the table.
        private static String decodeString(int start, char key, int length) {
            char[] decoded = new char[length];
            for (int i = 0; i < length; i++) {
                // Each char is XORed with its index times the seed and with the key; the cast
                // keeps only the low 16 bits of the long result.
                decoded[i] = (char) (table[start + i] ^ i * seed ^ key);
            }
            return new String(decoded);
        }

        @Override
        public final boolean check(IntegrationUtils.ObjectField field) {
            // Other field types and null values are rejected first, so the cast below can't fail.
            if (!JSONObject.class.isAssignableFrom(field.getField().getType()) || field.getValue() == null) {
                return false;
            }

            return ((JSONObject) field.getValue())
                    .has(decodeString(0, '\uf40f', 4).intern());
        }
    }
