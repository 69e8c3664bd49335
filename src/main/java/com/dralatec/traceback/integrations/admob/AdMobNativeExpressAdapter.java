/*
 * Connects AdMob native express ad views to the base integration. Given a WebView, it climbs the
 * view hierarchy to the enclosing NativeExpressAdView, then reads that view's ad unit id or reads
 * and replaces its AdListener. It reports NATIVE_HTML as the ad type and the view class's full
 * name. It also builds strings with decode, one for the superclass constructor and one returned
 * from getKeyName. Most methods rewrite the shared static counter and seed fields, and the values
 * they leave steer the parity-chosen branches of later calls on any instance.
 */
package com.dralatec.traceback.integrations.admob;

import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.NativeExpressAdView;
import com.dralatec.traceback.Advertising;

import java.io.UnsupportedEncodingException;

final class AdMobNativeExpressAdapter extends BaseAdIntegration {
    /**
     * Static and shared by every instance; each update takes the result modulo 128, so counter and
     * seed stay in 0 to 127.
     */
    private static int counter = 0;
    /**
     * The lookup table decode indexes with each shifted input element; the entry found, minus
     * charOffset, becomes one output character.
     */
    private static char[] charTable = {};
    /**
     * When true, decode reads the bytes of source and ignores the other inputs. When false,
     * decodeChars picks between chars and codes.
     */
    private static boolean decodeBytes = true;
    private static int seed = 1;
    private static boolean decodeChars = true;
    /**
     * Subtracted from every table entry decode picks.
     */
    private static int charOffset = 138;


    /**
     * The interned decoded string goes to BaseAdIntegration, so equal strings share one instance.
     */
    AdMobNativeExpressAdapter() throws UnsupportedEncodingException {
        super(decode(null, 127, null, "").intern());
    }

    // Decodes an obfuscated string through the character table.
    private static String decode(int[] codes, int offset, String chars, String source) throws UnsupportedEncodingException {
        // Output position i is built from input element length-1-i, so the input is read back to
        // front. For a three-element input, result[0] comes from element 2.
        byte[] bytes = null;
        if (source != null) {
            // getBytes with a named charset can throw UnsupportedEncodingException, which is why
            // decode and its callers declare it.
            bytes = source.getBytes("");
            counter = (seed + 109) % 128;
        }
        char[] charArray = null;
        if (chars != null) {
            counter = (seed + 63) % 128;
            charArray = chars.toCharArray();
        }
        char[] table = charTable;
        int shift = charOffset;
        if (!decodeBytes) {
            if (!decodeChars) {
                int length = codes.length;
                char[] result = new char[length];
                int index = 0;
                while (index < length) {
                    int step = counter + 93;
                    seed = step % 128;
                    if (step % 2 != 0) {
                        result[index] = (char) (table[codes[(length - 1) - index] - offset] - shift);
                        index++;
                        continue;
                    }
                    result[index] = (char) (table[codes[length - 1 << index] - offset] / shift);
                    index += 54;
                }
                return new String(result);
            }
            // Chars path: the offset is subtracted before the table lookup.
            seed = (counter + 103) % 128;
            int length = charArray.length;
            char[] result = new char[length];
            for (int index = 0; index < length; index++) {
                result[index] = (char) (table[charArray[(length - 1) - index] - offset] - shift);
            }
            return new String(result);
        }
        // Bytes path: Java bytes are signed, so the offset is added. A byte of -1 with offset 127
        // looks up entry 126.
        int length = bytes.length;
        char[] result = new char[length];
        for (int index = 0; index < length; index++) {
            result[index] = (char) (table[bytes[(length - 1) - index] + offset] - shift);
        }
        return new String(result);
    }

    @Override
    final String getKeyName() throws UnsupportedEncodingException {
        // The parity of counter + 9 picks the offset. With counter 0, check is 9, which is odd, so
        // decode gets 127.
        int check = counter + 9;
        seed = check % 128;
        String intern = decode(null, check % 2 != 0 ? 127 : 11, null, "").intern();
        int next = seed + 85;
        counter = next % 128;
        if (next % 2 != 0) {
            // throws ArithmeticException
            int trap = 13 / 0;
        }
        return intern;
    }

    @Override
    final AdListener getAdListener2(Object obj) {
        int check = seed + 105;
        counter = check % 128;
        // Any object that is not a NativeExpressAdView yields null instead of a listener.
        boolean isAdView = obj instanceof NativeExpressAdView;
        if (check % 2 != 0) {
            // throws NullPointerException
            int trap = ((Object[]) null).length;
        }
        if (!isAdView) {
            seed = (counter + 105) % 128;
            return null;
        }
        seed = (counter + 23) % 128;
        return ((NativeExpressAdView) obj).getAdListener();
    }

    @Override
    final Object findAdView(WebView webView) {
        // Starts at the WebView itself, so a WebView that is already the ad view is returned
        // directly.
        View view = webView;
        int check = counter + 113;
        seed = check % 128;
        Class<NativeExpressAdView> cls = NativeExpressAdView.class;
        if (check % 2 == 0) {
            // throws ArithmeticException
            int trap = 96 / 0;
        }
        while (view != null) {
            if (cls.isInstance(view)) {
                break;
            }
            // The top view's parent is a ViewParent that is not a View. Reaching it ends the walk
            // with null when no ad view is found.
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        seed = (counter + 73) % 128;
        return view;
    }

    @Override
    final String getViewClassName() {
        counter = (seed + 3) % 128;
        // The fully qualified name, including the package, not the simple name.
        String name = NativeExpressAdView.class.getName();
        int check = seed + 27;
        counter = check % 128;
        if (check % 2 != 0) {
            // throws ArithmeticException
            int trap = 92 / 0;
        }
        return name;
    }

    @Override
    final Advertising.AdType getAdType() {
        seed = (counter + 59) % 128;
        // Always NATIVE_HTML, whatever the counter state.
        Advertising.AdType adType = Advertising.AdType.NATIVE_HTML;
        seed = (counter + 49) % 128;
        return adType;
    }

    @Override
    final String getAdUnitId(WebView webView) {
        // Uses the same upward walk as findAdView, then asks the view it finds for its ad unit id.
        View view = webView;
        final Class<NativeExpressAdView> cls = NativeExpressAdView.class;
        while (view != null) {
            int check = seed + 125;
            counter = check % 128;
            if (check % 2 != 0) {
                boolean isAdView = cls.isInstance(view);
                // throws ArithmeticException
                int trap = 94 / 0;
                if (isAdView) {
                    break;
                }
            } else if (cls.isInstance(view)) {
                break;
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        NativeExpressAdView nativeExpressAdView = (NativeExpressAdView) view;
        if (nativeExpressAdView != null) {
            int check = seed + 97;
            counter = check % 128;
            if (check % 2 != 0) {
                String adUnitId = nativeExpressAdView.getAdUnitId();
                // throws NullPointerException
                int trap = ((Object[]) null).length;
                return adUnitId;
            }
            return nativeExpressAdView.getAdUnitId();
        }
        // No enclosing NativeExpressAdView means there is no ad unit id to report.
        return null;
    }

    @Override
    final void setAdListener2(Object obj, AdListener adListener) {
        // Objects of any other type are ignored without error, and seed is still updated.
        if (obj instanceof NativeExpressAdView) {
            counter = (seed + 53) % 128;
            ((NativeExpressAdView) obj).setAdListener(adListener);
        }
        seed = (counter + 107) % 128;
    }
}
