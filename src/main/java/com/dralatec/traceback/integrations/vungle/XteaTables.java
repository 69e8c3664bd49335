package com.dralatec.traceback.integrations.vungle;

/** The S-boxes XteaCipher reads: hidden like the other tables, so empty, and a decode through them stops. */
final class XteaTables {
    static final XteaTables INSTANCE = new XteaTables();

    final int[][] sBoxes = {};
}
