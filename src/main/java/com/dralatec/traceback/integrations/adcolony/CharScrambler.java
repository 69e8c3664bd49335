/*
 * Mixes four-slot char arrays in place, writing one slot of data and one of key, chosen by loop
 * modulo 4.
 */
package com.dralatec.traceback.integrations.adcolony;

public final class CharScrambler {

    public static void scramble(char[] key, char[] data, int loop) {
        data[(loop + 3) % 4] = (char) ((32718 * key[(loop + 3) % 4] + data[(loop + 2) % 4]) / 65535);
        key[(loop + 3) % 4] = (char) ((32718 * key[loop % 4] + data[(loop + 2) % 4]) % 65535);

    }
}
