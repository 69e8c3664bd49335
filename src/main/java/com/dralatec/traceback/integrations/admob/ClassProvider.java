/*
 * Supplies the native ad view class, either by direct class reference or by Class.forName on a
 * decoded name, chosen by the production flag. isUsable tries to load that class, logs a debug
 * message for success or failure, and returns whether loading worked. The static counter and
 * offset fields are shared by every call in this class, and decodeString reads its characters from
 * the static table.
 */
package com.dralatec.traceback.integrations.admob;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.dralatec.traceback.IntegrationUtils;
import com.dralatec.traceback.LogUtils;

abstract class ClassProvider {
    private static int counter = 1;
    private static long seed = -2290476227232926819L;
    private static int offset;
    private static char[] table = {};

    /**
     * The byte argument only selects the package-visible constructor, because the no-argument
     * constructors are private.
     */
    static ClassProvider create() {
        if (IntegrationUtils.isProduction()) {
            return new NativeClassProvider((byte) 0);
        }
        return new ReflectiveClassProvider((byte) 0);
    }

    final boolean isUsable() {
        boolean usable = false;
        int n = offset + 81;
        counter = n % 128;
        n %= 2;
        // Catching Throwable turns a missing class into a false result instead of a crash. For the
        // direct reference that is NoClassDefFoundError; for the reflective lookup it is
        // ClassNotFoundException.
        try {
            this.loadAdClass();
            // The log tag and the two messages use adjacent table windows: 0 to 29, 30 to 64 and
            // 65 to 104.
            LogUtils.LogDebug(ClassProvider.decodeString('\ub61b', 0, 30).intern(), ClassProvider.decodeString('\0', 30, 35).intern());
            usable = true;
        } catch (Throwable throwable) {
            LogUtils.LogDebug(ClassProvider.decodeString('\ub61b', 0, 30).intern(), ClassProvider.decodeString('\ub6f3', 65, 40).intern());
        }
        int n2 = offset + 117;
        counter = n2 % 128;
        n2 %= 2;
        return usable;
    }

    abstract Class loadAdClass() throws ClassNotFoundException;

    // Decodes an obfuscated string stored in the table.
    private static String decodeString(char key, int start, int length) {
        int n = offset + 49;
        counter = n % 128;
        n %= 2;
        char[] decoded = new char[length];
        int i = 0;
        while (i < length) {
            n = offset + 17;
            counter = n % 128;
            n %= 2;
            // Each char is the table entry XOR seed times i XOR key, truncated to 16 bits. At i =
            // 0 the seed term is zero, so the first char is table[start] XOR key.
            decoded[i] = (char) (table[start + i] ^ seed * (long) i ^ (long) key);
            ++i;
            n = offset + 57;
            counter = n % 128;
            n %= 2;
        }
        return new String(decoded);
    }

    /**
     * Refers to UnifiedNativeAdView at compile time, so loading fails only if that class is absent
     * at run time.
     */
    static final class NativeClassProvider
            extends ClassProvider {
        @Override
        final Class loadAdClass() {
            return UnifiedNativeAdView.class;
        }

        private NativeClassProvider() {
        }

        NativeClassProvider(byte b) {
            this();
        }
    }

    static final class ReflectiveClassProvider
            extends ClassProvider {
        private static int counter = 1;
        private static int index;
        private static char keyA = '\u81ea';
        private static char keyB = '\u66a8';
        private static char keyC = '\u4f8d';
        private static char keyD = '\ua4db';

        @Override
        final Class loadAdClass() throws ClassNotFoundException {
            int n = index + 91;
            counter = n % 128;
            Class clazz;
            if (n % 2 == 0) {
                clazz = Class.forName(ReflectiveClassProvider.decodeString("").intern());
                int fault = 15 / 0;
            } else {
                clazz = Class.forName(ReflectiveClassProvider.decodeString("").intern());
            }
            return clazz;
        }

        private ReflectiveClassProvider() {
        }

        ReflectiveClassProvider(byte b) {
            this();
        }

        // Decrypts the string two chars at a time; the first decoded char holds the length.
        private static String decodeString(String encoded) {
            char[] chars = null;
            int n = counter + 37;
            index = n % 128;
            if (n % 2 != 0) {
                ((ReflectiveClassProvider) null).superHashCode();
            }
            if (encoded != null) {
                n = index + 63;
                counter = n % 128;
                chars = encoded.toCharArray();
                if (n % 2 == 0) {
                    int length = ((Object[]) null).length;
                }
            }
            // Reads the input two chars at a time, so the encoded string must have an even length.
            // decoded[0] then gives the result's length: a value of 5 yields decoded[1] through
            // decoded[5].
            char[] decoded = new char[chars.length];
            char[] block = new char[2];
            int i = 0;
            while (i < chars.length) {
                n = index + 89;
                counter = n % 128;
                if (n % 2 == 0) {
                    block[1] = chars[i];
                    block[1] = chars[i >>> 0];
                    // The keys go in the order B, D, C, A. BlockCipher uses them as a, b, c, d.
                    BlockCipher.decryptBlock(block, keyB, keyD, keyC, keyA);
                    decoded[i] = block[1];
                    decoded[i << 1] = block[1];
                    i += 126;
                    continue;
                }
                block[0] = chars[i];
                block[1] = chars[i + 1];
                BlockCipher.decryptBlock(block, keyB, keyD, keyC, keyA);
                decoded[i] = block[0];
                decoded[i + 1] = block[1];
                i += 2;
            }
            return new String(decoded, 1, decoded[0]);
        }

        private int superHashCode() {
            return super.hashCode();
        }
    }

}
