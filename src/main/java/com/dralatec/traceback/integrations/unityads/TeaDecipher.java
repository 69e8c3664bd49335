/*
 * Inverts a TEA-style cipher on 16-bit chars, decrypting one two-char block in place with a
 * four-char key.
 */
package com.dralatec.traceback.integrations.unityads;

public final class TeaDecipher {

	private static final char teaDelta = 0x9E37;
	private static final char numRounds = 16;

	public static void decipherBlock(char[] cipherText, char key0, char key1, char key2, char key3) {
		char rightLeft = cipherText[0];
		char leftRight = cipherText[1];
		char rounds = numRounds;
		// The sum starts at delta times 16, wrapped to 16 bits, and drops by delta each round,
		// replaying encryption backwards.
		char teaSum = (char) (teaDelta * numRounds);

		do {
			leftRight -= (rightLeft + teaSum) ^ ((rightLeft << 4) + key2) ^ ((rightLeft >>> 5) + key3);
			rightLeft -= (leftRight + teaSum) ^ ((leftRight << 4) + key0) ^ ((leftRight >>> 5) + key1);
			teaSum -= teaDelta;
		} while (--rounds > 0);

		cipherText[0] = rightLeft;
		cipherText[1] = leftRight;
	}
}
