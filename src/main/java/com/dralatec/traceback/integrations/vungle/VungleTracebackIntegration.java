/*
 * Decides which Vungle SDK adapters to drive by probing for two SDK classes, and rejects a setup
 * where neither is present or where the detected warren SDK version lies outside the adapter's
 * range. The constructor picks a class resolver by IntegrationUtils.isProduction(): one returns
 * class literals, the other looks classes up by name. Metadata getters read the first adapter in
 * the list, while lifecycle calls fan out to every adapter. initialize pushes values to each
 * adapter through setAdUrl before calling each adapter's initialize, and a registered callback can
 * later push again and reset the adapters.
 */
package com.dralatec.traceback.integrations.vungle;

import android.content.Context;
import android.text.TextUtils;

import com.dralatec.traceback.IntegrationUtils;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.OnValueReceivedListener;
import com.dralatec.traceback.TracebackListener;
import com.vungle.publisher.VunglePub;
import com.vungle.warren.Vungle;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

class VungleTracebackIntegration implements TracebackListener {

    /**
     * Filled only by the constructor, publisher adapter first and warren adapter second, so index
     * 0 is VungleIntegration whenever both SDKs are found.
     */
    List<AbstractVungleAdapter> listeners;

    public VungleTracebackIntegration() {
        listeners = new ArrayList<AbstractVungleAdapter>();

        boolean publisherDetected;
        boolean warrenDetected;

        VungleClassResolver classResolver;
        // The direct resolver binds at compile time, while the reflective one resolves by name at
        // run time; either way a missing class surfaces inside the check methods.
        if (IntegrationUtils.isProduction()) {
            classResolver = new DirectClassResolver();
        } else {
            classResolver = new ReflectiveClassResolver();
        }

        // Never throws: the check catches any Throwable and turns it into false.
        publisherDetected = classResolver.checkPublisherClass();

        if (publisherDetected) {
            listeners.add(new VungleIntegration());
        }

        warrenDetected = classResolver.checkWarrenClass();
        if (warrenDetected) {
            VungleAdapter adapter = new VungleAdapter();

            String sdkVersion = adapter.getSdkVersion();
            // Both bounds are inclusive: the version passes when versionCompare against the
            // minimum is non-negative and against the maximum is non-positive, and an empty
            // version fails before either comparison runs.
            boolean satisfied =  (!TextUtils.isEmpty(sdkVersion)) &&
                    IntegrationUtils.versionCompare(
                            sdkVersion, adapter.getMinSdkVersion()) >= 0 &&
                    IntegrationUtils.versionCompare(
                            sdkVersion, adapter.getMaxSdkVersion()) <= 0;
            if (satisfied) {
                listeners.add(adapter);
            } else {
                // An out-of-range warren SDK fails construction even if the publisher adapter was
                // already added; the message joins the listener name, the SDK version and the
                // listener version.
                throw new RuntimeException(adapter.getListenerName() +
                        decodeLiteral("").intern() + adapter.getSdkVersion() +
                        decodeLiteral("").intern() + adapter.getListenerVersion());
            }
        }

        // With this throw, every constructed instance holds at least one adapter, which the
        // getters' listeners.get(0) relies on.
        if (!publisherDetected && !warrenDetected) {
            throw new RuntimeException(decodeLiteral("").intern());
        }
    }

    /**
     * Synchronized on the instance, so concurrent calls each deliver their value to the whole list
     * before another value starts.
     */
    final synchronized void notifyListeners(String value) {
        for (AbstractVungleAdapter adapter : listeners) {
            adapter.setAdUrl(value);
        }
    }

    @Override
    public String getListenerName() {
        // Only the first adapter is consulted, so when both SDKs are present the publisher
        // adapter's metadata is reported.
        return listeners.get(0).getListenerName();
    }

    @Override
    public String getListenerVersion() {
        return listeners.get(0).getListenerVersion();
    }

    @Override
    public String getMaxSdkVersion() {
        return listeners.get(0).getMaxSdkVersion();
    }

    @Override
    public String getMinAgentVersion() {
        return listeners.get(0).getMinAgentVersion();
    }

    @Override
    public String getMinSdkVersion() {
        return listeners.get(0).getMinSdkVersion();
    }

    @Override
    public String getSdkVersion() {
        return listeners.get(0).getSdkVersion();
    }

    @Override
    public void initialize(Context context) throws UnsupportedEncodingException {
        notifyListeners(decodeLiteral("").intern());
        // The callback pushes the received value to every adapter and then resets each one; the
        // push happens before the reset.
        notifyListeners(IntegrationUtils.getWebViewJs(decodeLiteral("").intern(),
                decodeLiteral("").intern(), new OnValueReceivedListener() {
                    @Override
                    public final void onValueReceived(String key, String value) {
                        notifyListeners(value);
                        for (AbstractVungleAdapter adapter : listeners) {
                            adapter.reset();
                        }
                    }
                }));
        // Adapters are initialized only after both values above have been pushed to them.
        for (AbstractVungleAdapter adapter : listeners) {
            adapter.initialize(context);
        }
    }

    @Override
    public void shutdown() {
        // Shutdown runs in list order, publisher adapter before warren adapter.
        for (AbstractVungleAdapter adapter : listeners) {
            adapter.shutdown();
        }
    }

    /**
     * The XOR in decodeLiteral mixes this long and then casts to char, so only its low 16 bits
     * affect the output.
     */
    private static long decodeKey = 7441075348994623767L;

    // The first char seeds the XOR mask applied to the remaining chars.
    private static String decodeLiteral(String encoded) {
        char[] chars = encoded.toCharArray();
        char firstChar = chars[0];
        char[] result = new char[chars.length - 1];
        // Index 0 is the seed, so the output is one char shorter; i * firstChar is evaluated as an
        // int before the XORs because * binds tighter than ^.
        for (int i = 1; i < chars.length; i++) {
            result[i - 1] = (char) (chars[i] ^ i * firstChar ^ decodeKey);
        }
        return new String(result);
    }


    /**
     * Holds the shared probe-and-log logic; subclasses only supply how each class is obtained.
     */
    static abstract class VungleClassResolver {

        private static char sKeyA = (char)8769;
        private static char sKeyB = (char)25086;
        private static char sKeyC = (char)63598;

        private static char sKeyD = (char)55537;

        // Deciphers the chars in pairs; the first decoded char holds the length.
        private static String decodeString(String encoded) {
            char[] a = encoded.toCharArray();
            char[] result = new char[a.length];
            char[] workBuffer = new char[2];

            // Reads chars in pairs, so the input length is expected to be even.
            for (int i = 0; i < a.length; i+=2) {
                workBuffer[0] = a[i];
                workBuffer[1] = a[i + 1];
                // The four keys go in the order A, D, B, C, not in declaration order; the two-char
                // buffer is reused and read back after each call.
                TeaDecipher.decipher(workBuffer, sKeyA, sKeyD, sKeyB, sKeyC);
                
                result[i] = workBuffer[0];
                result[i + 1] = workBuffer[1];
            }

            int numberCharsInString = result[0];
            // The decoded count must not exceed the number of chars after index 0, or the String
            // constructor throws.
            return new String(result, 1, numberCharsInString);
        }

        /**
         * Catching Throwable rather than ClassNotFoundException also covers linkage errors raised
         * when a class literal cannot be resolved.
         */
        private boolean checkPublisherClass() {
            try {
                getPublisherClass();
                LogUtils.LogDebug(decodeString("").intern(), decodeString("").intern());
                return true;
            } catch (Throwable e) {
                LogUtils.LogDebug(decodeString("").intern(), decodeString("").intern());
                return false;
            }
        }

        private boolean checkWarrenClass() {
            try {
                getWarrenClass();
                LogUtils.LogDebug(decodeString("").intern(), decodeString("").intern());
                return true;
            } catch (Throwable e) {
                LogUtils.LogDebug(decodeString("").intern(), decodeString("").intern());
                return false;
            }
        }

        abstract Class getPublisherClass() throws ClassNotFoundException;
        abstract Class getWarrenClass() throws ClassNotFoundException;
    }

    
    

    /**
     * The throws clauses only match the abstract signatures; class literals raise no
     * ClassNotFoundException.
     */
    static final class DirectClassResolver extends VungleClassResolver {
        @Override
        final Class getPublisherClass() throws ClassNotFoundException {
            return VunglePub.class;
        }

        @Override
        final Class getWarrenClass() throws ClassNotFoundException {
            return Vungle.class;
        }
    }

    
    static final class ReflectiveClassResolver extends VungleClassResolver {

        /**
         * Lookup table indexed by the grid positions computed in decodeBytes.
         */
        private static char[] decodeTable = {};

        private static char gridWidth = (char)5;

        // Decodes char pairs by their row and column in a grid of gridWidth columns.
        private static String decodeBytes(byte offset, String encoded,
            int numChars) {
            char[] a = encoded != null ? encoded.toCharArray() : null;
            char[] preComputedMask = decodeTable;

            char mask = gridWidth;
            char[] resultData = new char[numChars];

            // An odd count is handled by shifting the last char alone and shrinking the count, so
            // the pair loop covers only the even prefix; for numChars 5, index 4 is done here and
            // the loop visits d = 0 and 2.
            if (numChars % 2 != 0) {
                numChars--;
                resultData[numChars] = (char)(a[numChars] - offset);
            }

            if (numChars > 1) {
                for (int d = 0; d < numChars; d += 2) {
                    char firstChar = a[d];
                    char secondChar = a[d + 1];

                    // Identical pairs skip the table and are only shifted by offset.
                    if (firstChar == secondChar) {
                        resultData[d] = (char)(firstChar - offset);
                        resultData[d + 1] = (char)(secondChar - offset);
                    } else {
                        // Row and column are obtained with IndexMath using gridWidth.
                        int firstRow = IndexMath.divide(firstChar, mask);

                        int firstCol = IndexMath.modulo(firstChar, mask);
                        int secondRow = IndexMath.divide(secondChar, mask);
                        int secondCol = IndexMath.modulo(secondChar, mask);

                        int firstIndex;
                        int secondIndex;
                        // Same column: both rows step back by one before rebuilding indices.
                        if (firstCol == secondCol) {
                            firstRow = IndexMath.previousIndex(firstRow, mask);
                            secondRow = IndexMath.previousIndex(secondRow, mask);

                            firstIndex = IndexMath.multiplyAdd(firstRow, firstCol, mask);
                            secondIndex = IndexMath.multiplyAdd(secondRow, secondCol, mask);
                        } else if (firstRow == secondRow) {
                            firstCol = IndexMath.previousIndex(firstCol, mask);
                            secondCol = IndexMath.previousIndex(secondCol, mask);

                            firstIndex = IndexMath.multiplyAdd(firstRow, firstCol, mask);
                            secondIndex = IndexMath.multiplyAdd(secondRow, secondCol, mask);
                        } else {
                            // Otherwise each char keeps its own row and takes the other's column.
                            firstIndex = IndexMath.multiplyAdd(firstRow, secondCol, mask);
                            secondIndex = IndexMath.multiplyAdd(secondRow, firstCol, mask);
                        }

                        resultData[d] = preComputedMask[firstIndex];
                        resultData[d + 1] = preComputedMask[secondIndex];
                    }
                }
            }
            return new String(resultData);
        }

        @Override
        final Class getPublisherClass() throws ClassNotFoundException {
            // The count 30 is even, so the single-char branch is skipped; a failed lookup throws
            // ClassNotFoundException, which checkPublisherClass catches.
            return Class.forName((decodeBytes((byte) 116, "", 30)).intern());
        }

        @Override
        final Class getWarrenClass() throws ClassNotFoundException {
            // Same pattern with offset 9 and count 24, also even, and a failure is caught by
            // checkWarrenClass.
            return Class.forName((decodeBytes((byte) 9, "", 24)).intern());
        }
    }
}
