/*
 * Advances the mixing state one step, rewriting slot (k+3)%4 of both arrays from slot k%4 and t's
 * slot (k+2)%4.
 */
package com.dralatec.traceback.integrations.unityads;

public final class CharMixer
{

	public static void mix( char[ ] s, char[ ] t, int k )
	{
		int value = ( s[ ( k % 4 ) ] * 32718 + t[ ( ( k + 2 ) % 4 ) ] ) % 65535;
		t[ ( ( k + 3 ) % 4 ) ] = ( char ) ( ( s[ ( ( k + 3 ) % 4 ) ] * 32718 + t[ ( ( k + 2 ) % 4 ) ] ) / 65535 );
		s[ ( ( k + 3 ) % 4 ) ] = ( char ) value;

	}

}
