/*
 * Reverses a 16-round, two-word Feistel mix in place on bytes[0] and bytes[1], using four 16-bit
 * key chars. All arithmetic is on char, so every compound assignment wraps modulo 65536.
 */
package com.dralatec.traceback.integrations.vungle;

public final class TeaDecipher {

    private final static char rounds = (char) 16;
    private final static char delta = (char) 0xE370;

    public static void decipher(char[] bytes, char char0, char char1, char char2, char char3) {
        char fv_sum = delta;
        for (int i = 0; i < rounds; i++) {
            // bytes[1] is undone first from the current bytes[0], and bytes[0] then uses the new
            // bytes[1], so the order of these lines matters.
            bytes[1] -= (((bytes[0] << 4) + char2) ^ (bytes[0] + fv_sum) ^ ((bytes[0] >>> 5) + char3));
            bytes[0] -= (((bytes[1] << 4) + char0) ^ (bytes[1] + fv_sum) ^ ((bytes[1] >>> 5) + char1));
            // Because fv_sum is a char, the subtraction wraps within 16 bits.
            fv_sum -= 40503; //0x9E37
        }
    }
}
