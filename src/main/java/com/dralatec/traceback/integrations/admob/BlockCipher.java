/*
 * Decrypts a two-char block in place over 16 Feistel-style rounds, using four key chars and a
 * running sum stepped down by delta each round.
 */
package com.dralatec.traceback.integrations.admob;

public final class BlockCipher {
    public static void decryptBlock(char[] data, char a, char b, char c, char d) {
        char sum = (char) 0xe370, delta = (char) 0x9e37;
        for (int i = 0; i < 16; i++) {
            // data[1] is undone first, then data[0], each from the other half's current value.
            // Swapping these two lines would not invert the matching encryption.
            data[1] -= ((char) (sum + data[0])) ^ ((char) ((data[0] << 4) + c)) ^ ((char) ((data[0] >>> 5) + d));
            data[0] -= ((char) (sum + data[1])) ^ ((char) ((data[1] << 4) + a)) ^ ((char) ((data[1] >>> 5) + b));
            sum -= delta;
        }
    }
}
