/*
 * Exposes one or two ad listener implementations through the single TracebackListener interface.
 * The constructor picks a class provider from IntegrationUtils.isProduction(), asks it whether
 * each of two adapter classes can be loaded, and fills an internal list with an
 * AppLovinIntegration, an AppLovinAdTracker, or both. The tracker is kept only when its reported
 * SDK version lies inside its own min/max range. The metadata getters read from a list entry
 * (almost always the first), while initialize and shutdown go through every entry in list order.
 * Most methods also update two static counters that all instances share, each kept in 0..127 by
 * taking the value modulo 128.
 */
package com.dralatec.traceback.integrations.applovin;

import android.content.Context;
import android.text.TextUtils;

import com.applovin.sdk.AppLovinAd;
import com.dralatec.traceback.IntegrationUtils;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.TracebackListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class AppLovinTracebackListener implements TracebackListener {
    /**
     * stateCounter and stateIndex are static, so every instance and the static decode method write
     * to the same pair; after each update both stay in 0..127.
     */
    private static int stateCounter = 1;
    private static int stateIndex;
    /**
     * decodeEnabled and checkEnabled decide which argument decode reads from: the bytes of message
     * when decodeEnabled is set, otherwise the chars of input when checkEnabled is set, otherwise
     * the codes array.
     */
    private static boolean decodeEnabled = true;
    private static int decodeShift = 222;
    private static boolean checkEnabled = true;
    private static char[] charTable = {};

    /**
     * Insertion order matters: index 0 answers most getters, so when both adapters load,
     * AppLovinIntegration (added first) is the one reported.
     */
    private List<TracebackListener> listeners = new ArrayList<TracebackListener>();

    public AppLovinTracebackListener() throws UnsupportedEncodingException {
        AdapterClassProvider loader = IntegrationUtils.isProduction()
                ? new ProdClassProvider() : new DebugClassProvider();

        boolean anyValidListener = false;

        // The primary probe runs before the secondary one, which is what puts AppLovinIntegration
        // at index 0 when both classes are present.
        if (AdapterClassProvider.isPrimaryAvailable(loader)) {
            listeners.add(new AppLovinIntegration());
            anyValidListener = true;
        }

        if (AdapterClassProvider.isSecondaryAvailable(loader)) {
            TracebackListener adTracker = new AppLovinAdTracker();
            String sdkVersion = adTracker.getSdkVersion();
            // The range check is inclusive at both ends: versionCompare must give >= 0 against the
            // minimum and <= 0 against the maximum, so an SDK version exactly equal to either
            // bound is accepted, while an empty version is rejected outright.
            if (!TextUtils.isEmpty(sdkVersion) &&
                    IntegrationUtils.versionCompare(sdkVersion, adTracker.getMinSdkVersion()) >= 0 &&
                    IntegrationUtils.versionCompare(sdkVersion, adTracker.getMaxSdkVersion()) <= 0) {
                listeners.add(adTracker);

                anyValidListener = true;
            } else {
                // A secondary class that is present but out of range fails construction even when
                // the primary listener was already added, so no partial instance escapes.
                throw new RuntimeException(adTracker.getListenerName() +
                        decode(null, 127, null, "").intern() +
                        adTracker.getSdkVersion() +
                        decode(null, 127, null, "").intern() +
                        adTracker.getListenerVersion());
            }
        }

        // Reached only when neither probe added a listener, so a constructed instance always holds
        // at least one entry and index 0 is valid.
        if (!anyValidListener) {
            throw new RuntimeException(decode(null, 127, null, "").intern());
        }
    }

    @Override
    public String getListenerName() {
        int i = stateCounter + 109;
        stateIndex = i % 128;
        // Delegates to the first registered listener, which is the integration when the primary
        // class loaded and the tracker otherwise.
        String listenerName = listeners.get(0).getListenerName();
        int i2 = stateIndex + 97;
        stateCounter = i2 % 128;
        return listenerName;
    }

    @Override
    public String getListenerVersion() {
        int i = stateIndex + 39;
        stateCounter = i % 128;
        String listenerVersion = listeners.get(0).getListenerVersion();
        int i2 = stateIndex + 85;
        stateCounter = i2 % 128;
        return listenerVersion;
    }

    @Override
    public String getMinSdkVersion() {
        int i = stateCounter + 3;
        stateIndex = i % 128;
        String minSdkVersion = listeners.get(0).getMinSdkVersion();
        int i2 = stateIndex + 15;
        stateCounter = i2 % 128;
        if (i2 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return minSdkVersion;
    }

    @Override
    public String getMinAgentVersion() {
        int i = stateIndex + 45;
        stateCounter = i % 128;
        // Unlike the other getters, this one updates only stateCounter and never touches
        // stateIndex after the delegation.
        return listeners.get(0).getMinAgentVersion();
    }

    @Override
    public String getMaxSdkVersion() {
        int i = stateIndex + 95;
        stateCounter = i % 128;
        // The entry is picked by parity: with stateIndex at 1, i becomes 96, which is even, so
        // index 1 is read. That branch needs both listeners in the list; an odd i reads index 0.
        String maxSdkVersion = (i % 2 == 0 ? listeners.get(1) : listeners.get(0)).getMaxSdkVersion();
        int i1 = stateIndex + 31;
        stateCounter = i1 % 128;
        if (i1 % 2 == 0) {
            int i2 = 16 / 0;
        }
        return maxSdkVersion;
    }

    @Override
    public String getSdkVersion() {
        int i = stateCounter + 113;
        stateIndex = i % 128;
        // Like the other single-entry getters, this depends on the constructor's guarantee that
        // index 0 exists.
        String sdkVersion = listeners.get(0).getSdkVersion();
        int i1 = stateCounter + 101;
        stateIndex = i1 % 128;
        if (i1 % 2 != 0) {
            ((AppLovinTracebackListener) null).superHashCode();
        }
        return sdkVersion;
    }

    @Override
    public void initialize(Context context) throws UnsupportedEncodingException {
        // Listeners are initialized in insertion order; an exception from one propagates at once,
        // so the ones after it are not initialized.
        Iterator<TracebackListener> iterator = listeners.iterator();
        int i = stateCounter + 21;
        stateIndex = i % 128;
        while (iterator.hasNext()) {
            int i2 = stateCounter + 13;
            stateIndex = i2 % 128;
            iterator.next().initialize(context);
            int i3 = stateIndex + 21;
            stateCounter = i3 % 128;
        }
    }

    @Override
    public void shutdown() {
        int i = stateIndex + 73;
        stateCounter = i % 128;
        // Shutdown follows the same order as initialize, and an unchecked exception from one
        // listener skips the remaining ones.
        Iterator<TracebackListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            int i2 = stateCounter + 7;
            stateIndex = i2 % 128;
            iterator.next().shutdown();
        }
    }

    // Decodes an obfuscated string by looking up its characters in reverse order in the char table.
    private static String decode(String input, int offset, int[] codes, String message) throws UnsupportedEncodingException {
        int counter = stateIndex + 105;
        stateCounter = counter % 128;
        byte[] bytes = null;
        if (message != null) {
            bytes = message.getBytes("");
        }
        char[] inputChars = null;
        if (input != null) {
            inputChars = input.toCharArray();
            int i3 = stateIndex + 83;
            stateCounter = i3 % 128;
        }
        // The table and shift are copied into locals once, so every character in a call uses the
        // same values.
        char[] table = charTable;
        int shift = decodeShift;
        int index = 0;
        // In the byte branch, output position pos reads the byte at max - 1 - pos, so the result
        // comes out reversed: with three bytes, position 0 reads bytes[2] and position 2 reads
        // bytes[0]. Each byte plus offset indexes the table, and shift is subtracted from the
        // entry.
        if (decodeEnabled) {
            int max = bytes.length;
            char[] chars = new char[max];
            int pos = 0;
            while (pos < max) {
                int i6 = stateIndex + 107;
                stateCounter = i6 % 128;
                if (i6 % 2 != 0) {
                    chars[pos] = (char) (table[bytes[max - 1 - pos] + offset] - shift);
                    pos++;
                    continue;
                }
                chars[pos] = (char) (table[bytes[max * 1 << pos] << offset] - shift);
                pos += 79;
            }
            return new String(chars);
        }
        if (checkEnabled) {
            int i5 = stateCounter + 67;
            stateIndex = i5 % 128;
            int max = inputChars.length;
            char[] chars = new char[max];
            int i7 = stateIndex + 75;
            stateCounter = i7 % 128;
            for (; index < max; index++) {
                int i9 = stateIndex + 115;
                stateCounter = i9 % 128;
                // This branch subtracts offset from the source char before the table lookup,
                // whereas the byte branch adds it; the reverse reading order is the same.
                chars[index] = (char) (table[inputChars[max - 1 - index] - offset] - shift);
            }
            return new String(chars);
        }
        int max = codes.length;
        char[] chars = new char[max];
        for (; index < max; index++) {
            // The codes fallback matches the char branch, taking ints instead of chars.
            chars[index] = (char) (table[codes[max - 1 - index] - offset] - shift);
        }
        return new String(chars);
    }

    private int superHashCode() {
        return super.hashCode();
    }

    /**
     * Base strategy for locating the two adapter classes. Subclasses supply only the two load
     * hooks; the static is*Available helpers call the private try methods, which turn any
     * Throwable from loading into a false result.
     */
    abstract static class AdapterClassProvider {
        private static int opIndex;
        /**
         * XORed into every output char of decode; because of the final char cast, only its low 16
         * bits affect the result.
         */
        private static int tagResId = 2131661356;
        private static int opCounter = 1;

        // Decodes an obfuscated string with a rolling key mixed by CharMixer.
        private static String decode(char key, int shift, String text, String keyText, String seedText) {
            char[] seed = null;
            if (seedText != null) {
                int i1 = opIndex + 1;
                opCounter = i1 % 128;
                seed = seedText.toCharArray();
            }
            char[] keyChars = keyText != null ? keyText.toCharArray() : null;
            char[] textChars = null;
            if (text != null) {
                int i2 = opCounter + 53;
                opIndex = i2 % 128;
                textChars = text.toCharArray();
                if (i2 % 2 != 0) {
                    int i3 = 77 / 0;
                }
            }
            // The key and seed are cloned so that mixing never changes the caller's arrays. Only
            // the first key char is XORed with key, and only seed slot 2 is moved by shift, so
            // both parameters affect the output solely through CharMixer's later mixing.
            char[] mixKey = keyChars.clone();
            char[] mixState = seed.clone();
            mixKey[0] = (char) (key ^ mixKey[0]);
            mixState[2] += (char) shift;
            int max = textChars.length;
            char[] chars = new char[max];
            for (int index = 0; index < max; index++) {
                CharMixer.mixChars(mixKey, mixState, index);
                // Each char is XORed with one of the four key slots chosen by (index + 3) % 4, so
                // index 0 uses slot 3 and index 1 uses slot 0, and then with tagResId. The result
                // is truncated to 16 bits.
                chars[index] = (char) (int) ((long) (textChars[index] ^ mixKey[(index + 3) % 4]) ^ tagResId);
            }
            String result = new String(chars);
            int i4 = opIndex + 71;
            opCounter = i4 % 128;
            if (i4 % 2 == 0) {
                int i5 = 12 / 0;
            }
            return result;
        }

        abstract Class loadSecondaryClass() throws ClassNotFoundException;

        abstract Class loadPrimaryClass() throws ClassNotFoundException;

        static boolean isPrimaryAvailable(AdapterClassProvider provider) {
            int i = opIndex + 1;
            opCounter = i % 128;
            boolean available = provider.tryLoadPrimary();
            int i2 = opIndex + 53;
            opCounter = i2 % 128;
            if (i2 % 2 == 0) {
                int i3 = 97 / 0;
            }
            return available;
        }

        static boolean isSecondaryAvailable(AdapterClassProvider provider) {
            int i = opIndex + 29;
            opCounter = i % 128;
            boolean available = provider.tryLoadSecondary();
            if (i % 2 == 0) {
                ((AdapterClassProvider) null).superHashCode();
            }
            return available;
        }

        private boolean tryLoadPrimary() {
            int i = opIndex + 115;
            opCounter = i % 128;
            boolean zero = true;
            // Catching Throwable rather than Exception also covers linkage errors, which is how a
            // class that is missing at run time is reported as unavailable instead of crashing the
            // constructor.
            try {
                if (i % 2 == 0) {
                    loadPrimaryClass();
                    LogUtils.LogDebug(decode('\u5af3', 0, "", "", "\0\0\0\0").intern(),
                            decode('\0', 919527015, "", "", "\0\0\0\0").intern());
                    zero = false;
                } else {
                    loadPrimaryClass();
                    LogUtils.LogDebug(decode('\u5af3', 0, "", "", "\0\0\0\0").intern(),
                            decode('\0', 919527015, "", "", "\0\0\0\0").intern());
                }
                return zero;
            } catch (Throwable e) {
                LogUtils.LogDebug(decode('\u5af3', 0, "", "", "\0\0\0\0").intern(),
                        decode('\0', 0, "", "", "\0\0\0\0").intern());
                return false;
            }
        }

        private boolean tryLoadSecondary() {
            int i3 = opCounter + 47;
            opIndex = i3 % 128;
            boolean z = false;
            // Mirrors tryLoadPrimary: any failure in loading or logging is logged on the failure
            // path and reported as false.
            try {
                if (i3 % 2 == 0) {
                    loadSecondaryClass();
                    LogUtils.LogDebug(decode('\u5af3', 0, "", "", "\0\0\0\0").intern(),
                            decode('\u0ac1', 0, "", "", "\0\0\0\0").intern());
                    z = true;
                } else {
                    loadSecondaryClass();
                    LogUtils.LogDebug(decode('\u5af3', 0, "", "", "\0\0\0\0").intern(),
                            decode('\u0ac1', 0, "", "", "\0\0\0\0").intern());
                }
            } catch (Throwable e) {
                LogUtils.LogDebug(decode('\u5af3', 0, "", "", "\0\0\0\0").intern(),
                        decode('\0', 274054797, "", "", "\0\0\0\0").intern());
                return false;
            }
            int i4 = opCounter + 33;
            opIndex = i4 % 128;
            if (i4 % 2 != 0) {
                ((AdapterClassProvider) null).superHashCode();
            }
            return z;
        }

        private int superHashCode() {
            return super.hashCode();
        }
    }

    /**
     * Resolves both adapter classes by name through Class.forName, so a missing class surfaces as
     * ClassNotFoundException, which the base try methods catch.
     */
    static final class DebugClassProvider extends AdapterClassProvider {
        private static int opCounter2 = 1;
        /**
         * Plays the same role as tagResId in the base decode: it is XORed into every output char
         * after the key slot.
         */
        private static char magic = '\u0e05';
        private static int opIndex;

        // Decodes an obfuscated class name with a rolling key mixed by CharMixer.
        private static String decodeString(char key, int shift, String text, String keyText, String seedText) {
            char[] seed = null;
            if (seedText != null) {
                seed = seedText.toCharArray();
                int counter = opIndex + 41;
                opCounter2 = counter % 128;
            }
            char[] keyChars = null;
            if (keyText != null) {
                int counter = opIndex + 97;
                opCounter2 = counter % 128;
                keyChars = keyText.toCharArray();
                int counter2 = opIndex + 7;
                opCounter2 = counter2 % 128;
            }
            char[] textChars = text != null ? text.toCharArray() : null;
            // Same set-up as AdapterClassProvider.decode: cloned key and seed, with key applied to
            // slot 0 and shift added to seed slot 2.
            char[] mixKey = keyChars.clone();
            char[] mixState = seed.clone();
            mixKey[0] = (char) (key ^ mixKey[0]);
            mixState[2] += (char) shift;
            int max = textChars.length;
            char[] locals = new char[max];
            int index = 0;
            while (index < max) {
                int counter3 = opCounter2 + 85;
                opIndex = counter3 % 128;
                if (counter3 % 2 != 0) {
                    CharMixer.mixChars(mixKey, mixState, index);
                    locals[index] = (char) (int) ((long) (textChars[index] ^ mixKey[index + 5 - 4]) ^ magic);
                    index += 47;
                    continue;
                }
                CharMixer.mixChars(mixKey, mixState, index);
                // In this branch the key slot is (index + 3) % 4, so slots cycle 3, 0, 1, 2 as
                // index goes up one at a time.
                locals[index] = (char) (int) ((long) (textChars[index] ^ mixKey[(index + 3) % 4]) ^ magic);
                index++;
            }
            return new String(locals);
        }

        @Override
        final Class loadPrimaryClass() throws ClassNotFoundException {
            int i = opCounter2 + 95;
            opIndex = i % 128;
            // The name passed to forName is interned, so repeated lookups share one String
            // instance.
            Class c = Class.forName(decodeString('\u9335', -1114119461, "", "", "\0\0\0\0").intern());
            int i2 = opIndex + 79;
            opCounter2 = i2 % 128;
            if (i2 % 2 == 0) {
                int i3 = 14 / 0;
            }
            return c;
        }

        @Override
        final Class loadSecondaryClass() throws ClassNotFoundException {
            int i = opCounter2 + 27;
            opIndex = i % 128;
            Class c;
            if (i % 2 != 0) {
                c = Class.forName(decodeString('\ua10a', 553255192, "", "", "\0\0\0\0").intern());
                int i1 = 67 / 0;
            } else {
                c = Class.forName(decodeString('\ua10a', 553255192, "", "", "\0\0\0\0").intern());
            }
            return c;
        }
    }

    /**
     * References both SDK classes directly as class literals, so each load hook returns a Class
     * object without a name lookup. If a class is absent at run time, the resulting linkage error
     * is caught by the base try methods.
     */
    static final class ProdClassProvider extends AdapterClassProvider {

        @Override
        final Class loadPrimaryClass() {
            return AppLovinAd.class;
        }

        @Override
        final Class loadSecondaryClass() {
            // The fully qualified name is needed because the simple name AppLovinAd is already
            // imported for the primary class.
            return com.upsight.mediation.al.sdk.AppLovinAd.class;
        }
    }
}
