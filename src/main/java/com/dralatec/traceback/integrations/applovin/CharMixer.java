/*
 * Mixes two four-char arrays in place, rotating slot indexes by rnCount.
 */
package com.dralatec.traceback.integrations.applovin;

public final class CharMixer {
    public static void mixChars(final char[] stateA, final char[] stateB, final int rnCount) {
        final char temp = (char)((stateA[rnCount % 4] * '\u7fce' + stateB[(rnCount + 2) % 4]) % '\uffff');
        stateB[(rnCount + 3) % 4] = (char)((stateA[(rnCount + 3) % 4] * '\u7fce' + stateB[(rnCount + 2) % 4]) / '\uffff');
        // Written last, since the previous line reads this slot's old value.
        stateA[(rnCount + 3) % 4] = temp;
    }
}
