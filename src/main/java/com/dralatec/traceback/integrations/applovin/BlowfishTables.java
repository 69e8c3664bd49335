package com.dralatec.traceback.integrations.applovin;

/** The S-boxes BlowfishCipher reads: hidden like the other tables, so empty, and a decode through them stops. */
final class BlowfishTables {
    static final BlowfishTables instance = new BlowfishTables();

    final int[][] sBoxes = {};
}
