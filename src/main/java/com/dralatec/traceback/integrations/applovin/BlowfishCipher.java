/*
 * Runs one Blowfish block through 16 Feistel rounds. The 64-bit block is held as four 16-bit
 * chars, and the S-boxes come from BlowfishTables. Decryption reuses the encryption path by
 * reversing the subkey array in place and restoring it before returning. The block is overwritten
 * with the output, and the same two words are also returned.
 */
package com.dralatec.traceback.integrations.applovin;

public final class BlowfishCipher {

    /**
     * Swaps mirror pairs in place. With an odd length the middle element stays where it is.
     */
    private static void reverseArray(int[] input) {
        for (int i = 0; i < input.length / 2; i++) {
            int tmp = input[i];
            input[i] = input[input.length - i - 1];
            input[input.length - i - 1] = tmp;
        }
    }

    public static int[] cryptBlock(char[] block, int[] sKeys, boolean encrypt) {
        // chars are unsigned 16-bit values, so 0x0001 and 0x0002 pack into 0x00010002.
        int xl = (block[0] << 16) + block[1];
        int xr = (block[2] << 16) + block[3];
        // Reads subkeys 0 through 17. Reversing pairs them in decryption order only when the array
        // holds exactly 18 entries.
        if (!encrypt) {
            reverseArray(sKeys);
        }

        int tempXor1, tempXor2;

        for (int i = 0; i < 16; i++) {
            tempXor1 = xl ^ sKeys[i];
            tempXor2 = xr ^ f_BlowfishF(tempXor1);
            xl = tempXor2;
            xr = tempXor1;
        }
        // After the last round the halves stay unswapped, and the final two subkeys whiten them.
        tempXor1 = xl ^ sKeys[16];
        tempXor2 = xr ^ sKeys[17];

        int result[] = new int[]{tempXor2, tempXor1};
        // The unsigned shift takes the high half, and the char cast keeps only the low 16 bits.
        block[0] = (char) (tempXor2 >>> 16);
        block[1] = (char) tempXor2;
        block[2] = (char) (tempXor1 >>> 16);
        block[3] = (char) tempXor1;

        if (!encrypt) {
            reverseArray(sKeys);
        }
        return result;
    }

    private static int f_BlowfishF(int x) {

        // Splits x into four bytes, high to low, then computes ((S0+S1)^S2)+S3 with int additions
        // wrapping modulo 2^32. x>>>24 is already in 0 to 255, so it needs no mask.
        return (((BlowfishTables.instance.sBoxes[0][x >>> 24] + BlowfishTables.instance.sBoxes[1][(x >>> 16) & 0xff]) ^
                BlowfishTables.instance.sBoxes[2][(x >>> 8) & 0xff]) + BlowfishTables.instance.sBoxes[3][x & 0xff]);
    }
}
