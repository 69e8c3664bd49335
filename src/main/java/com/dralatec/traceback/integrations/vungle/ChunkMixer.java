/*
 * Mixes two four-slot char arrays in place at a rotating position chosen by i. Both arrays need at
 * least four elements, and i must be non-negative, since a negative i gives a negative remainder.
 */
package com.dralatec.traceback.integrations.vungle;

public final class ChunkMixer {
    public static void mix(char[] input, char[] array, int i) {
        int j = (i + 2) % 4;
        // 32718 * 65535 + 65535 is 2,144,239,665, below Integer.MAX_VALUE, so these products
        // cannot overflow int. For example, i = 1 reads input[1] and array[3] and writes slot 0.
        int num = (32718 * (int)input[i % 4] + (int)array[j]) % 65535;

        int k = (i + 3) % 4;
        // This uses input[k] before the next line overwrites it, so the two statements cannot
        // swap.
        array[k] = (char)(((32718 * (int)input[k]) + (int)array[j])/65535);
        input[k] = (char)num;
    }
}
