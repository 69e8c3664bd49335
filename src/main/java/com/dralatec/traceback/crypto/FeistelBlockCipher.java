package com.dralatec.traceback.crypto;

/**
 * A block cipher based on a Feistel structure
 */
public final class FeistelBlockCipher {

	/**
	 * Feistel structure with SBox
	 */
	public static void processBlock(int left, int right, boolean encrypt, 
		int rounds,int[] subkeys, int[][] sBoxes, int[] output) { 
		int k; 
		int j; 
		// decryption runs with the subkeys in reverse order
		if (encrypt == false) reverseArray(subkeys); 
		for (int i = 0; i < rounds; i++) { 
			j = left ^ subkeys[i]; 
			// The unsigned shift keeps indexes in 0..255, so each S-box needs 256 entries.
			k = sBoxes[0][(j >>> 24)] + sBoxes[1][(j >>> 16 & 0xFF)]; 
			left = right ^ (sBoxes[2][(j >>> 8 & 0xFF)] ^ k) + sBoxes[3][(j & 0xFF)]; 
			right = j; 
		} 
		// Requires at least rounds + 2 subkeys.
		j = subkeys[(subkeys.length - 2)] ^ left; 
		k = subkeys[(subkeys.length - 1)] ^ right; 
		// Reverses back, because the reversal above mutates the caller's subkeys array.
		if (encrypt == false) reverseArray(subkeys); 
		output[0] = k; 
		output[1] = j; 
	} 
	
	private static void reverseArray(int[] values) { 
		for (int i = 0; i < values.length / 2; i++) { 
			int j = values[i]; 
			values[i] = values[(values.length - i - 1)]; 
			values[(values.length - i - 1)] = j; 
		} 
	} 

}
