/*
 * Treats a reflected field as the ad id when three things hold: it is declared as String, its
 * value is not null, and the value starts with a prefix that decodeText rebuilds on every check.
 * findViewString hands this checker to IntegrationUtils.getObjectField.
 */
package com.dralatec.traceback.integrations.admob;

import com.dralatec.traceback.IntegrationUtils;

class AdIdFieldChecker implements IntegrationUtils.ObjectFieldChecker {

    private AdMobNativeIntegration owner;

    AdIdFieldChecker(AdMobNativeIntegration owner) {
        this.owner = owner;
    }

    @Override
    public boolean check(IntegrationUtils.ObjectField objectField) {
        return objectField.getField().getType().equals(String.class) && objectField.getValue() != null && ((String) objectField.getValue()).startsWith(decodeText(273812748, 1078366012, (byte) 0, (short) 0, -31).intern());
    }

    private static byte[] encBytes = {};
    private static int lenMod = 30;
    private static int startMod = -273812748;
    private static int ivMod = -1078365915;

    /**
     * Builds a string from encBytes. The length is mod plus lenMod, and the first char is
     * firstChar plus ivMod. Each later char adds a shifted, xor-ed byte, read from the end of the
     * range backwards. With mod -31 and lenMod 30 the length is -1, so the real length is read
     * from the array at startIdx plus startMod.
     */
    private static String decodeText(int startIdx, int firstChar, byte xorKey, short shift, int mod) {
        StringBuilder decrypted = new StringBuilder();
        int len = mod + lenMod;
        // A length of -1 means the real length is stored in the data
        boolean storedLength = len == -1;
        if (storedLength) {
            len = (byte) (encBytes[startMod + startIdx] + lenMod);
        }
        if (len > 0) {
            int index = startIdx + len - 2 + startMod + (storedLength ? 1 : 0);
            char rev = (char) (firstChar + ivMod);
            decrypted.append(rev);
            for (int i = 1; i < len; i++) {
                rev += (byte) (encBytes[index] + shift) ^ xorKey;
                index--;
                decrypted.append(rev);
            }
        }
        return decrypted.toString();
    }
}
