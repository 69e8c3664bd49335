/*
 * Runs one 64-bit block through a 16-round Feistel network with eighteen round keys and four
 * byte-indexed tables from XteaTables.INSTANCE. The four chars are packed into two ints,
 * transformed, written back into the block and also returned.
 */
package com.dralatec.traceback.integrations.vungle;

public final class XteaCipher {
    private static int feistelRound(int half) {
        // Each byte of half, from high to low, indexes one table. Since + binds tighter than ^,
        // the result is ((S0 + S1) ^ S2) + S3.
        return (XteaTables.INSTANCE.sBoxes[0][(half >>> 24)] + XteaTables.INSTANCE.sBoxes[1][(half >>> 16) & 0xFF] ^ XteaTables.INSTANCE.sBoxes[2][(half >>> 8) & 0xFF]) + XteaTables.INSTANCE.sBoxes[3][half & 0xFF];
    }

    public static int[] process(char[] block, int[] keys, boolean decrypt) {
        // Two chars form each word. For example, {0x0001, 0x0002} gives 0x00010002.
        int v0 = (block[0] << 16) + (int) block[1];
        int v1 = (block[2] << 16) + (int) block[3];
        if (!decrypt) {
            // With decrypt false, the key order is reversed and restored after the rounds, so the
            // caller's array ends unchanged. keys needs at least 18 entries.
            reverseKeys(keys);
        }
        for (int i = 0; i < 16; i++) {
            int mixed = v0 ^ keys[i];
            v0 = v1 ^ feistelRound(mixed);
            v1 = mixed;
        }
        // Keys 16 and 17 whiten the final halves, and swapping them undoes the last round's
        // exchange.
        int swap = v0 ^ keys[16];
        v0 = v1 ^ keys[17];
        v1 = swap;
        int[] out = new int[] { v0, v1 };
        block[0] = (char) (v0 >>> 16);
        block[1] = (char) v0;
        block[2] = (char) (v1 >>> 16);
        block[3] = (char) v1;
        if (!decrypt) {
            reverseKeys(keys);
        }
        return out;
    }

    private static void reverseKeys(int[] keys) {
        // Swaps from both ends toward the middle. An odd length leaves the centre key in place.
        for (int i = 0; i < keys.length / 2; i++) {
            int tmp = keys[i];
            keys[i] = keys[keys.length - i - 1];
            keys[keys.length - i - 1] = tmp;
        }
    }
}
