/*
 * Finds the AdMob AdView that contains a given WebView by walking up its parent chain, then reads
 * the view's ad unit ID or gets and sets its AdListener. The accessor reports the AdView class
 * name and the banner ad type. Its key name, which is also passed to the superclass constructor,
 * comes from decodeString. The static rotation and sequence counters are shared by all methods and
 * rewritten modulo 128 on most calls. decodeString reads them, so the order of earlier calls can
 * change which branch it takes.
 */
package com.dralatec.traceback.integrations.admob;

import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.dralatec.traceback.Advertising;

import java.io.UnsupportedEncodingException;

final class AdMobBannerAccessor extends BaseAdIntegration {
    private static int rotation = 1;
    private static boolean flag = true;
    private static boolean useDirect = true;
    private static int shift = 279;
    private static int sequence;
    private static char[] cipherTable = {};

    /**
     * Offset 127 matches the offset getKeyName uses when its parity test comes out odd.
     */
    AdMobBannerAccessor() throws UnsupportedEncodingException {
        super(decodeString(null, 127, null, "").intern());
    }

    // Decodes an obfuscated string from one of three encoded inputs using the cipher table.
    private static String decodeString(int[] codes, int offset, String chars, String bytes) throws UnsupportedEncodingException {
        char[] buffer = null;
        // ISO-8859-1 turns each char into exactly one byte, so byteBuffer has the same length as
        // the string.
        byte[] byteBuffer = bytes != null ? bytes.getBytes("ISO-8859-1") : null;
        if (chars != null) {
            buffer = chars.toCharArray();
        }
        char[] table = cipherTable;
        int twists = shift;
        int n = 0;
        // While flag is set, only the bytes argument is read. Each output char takes the input
        // byte from the opposite end, looks up the table at that byte plus offset, and subtracts
        // shift. For example, a byte of -5 with offset 127 reads table[122].
        if (flag) {
            buffer = new char[byteBuffer.length];
            n = 0;
            while (n < buffer.length) {
                buffer[n] = (char) (table[byteBuffer[buffer.length - 1 - n] + offset] - twists);
                ++n;
            }
            return new String(buffer);
        }
        // This path reads the int codes instead and subtracts offset from each code rather than
        // adding it.
        if (!useDirect) {
            buffer = new char[codes.length];
            while (n < buffer.length) {
                buffer[n] = (char) (table[codes[buffer.length - 1 - n] - offset] - twists);
                ++n;
            }
            return new String(buffer);
        }
        char[] decoded = new char[buffer.length];
        n = 0;
        while (n < buffer.length) {
            int step = rotation + 79;
            sequence = step % 128;
            if (step % 2 == 0) {
                decoded[n] = (char) (table[buffer[buffer.length - 1 - n] - offset] - twists);
                ++n;
                continue;
            }
            decoded[n] = (char) (table[buffer[buffer.length / 1 % n] * offset] - twists);
            n += 49;
        }
        return new String(decoded);
    }

    @Override
    final String getViewClassName() {
        // The counter updates here do not feed into the result, which is the fully qualified
        // AdView class name.
        int n = sequence + 109;
        rotation = n % 128;
        int parity = n % 2;
        String name = AdView.class.getName();
        n = rotation + 87;
        sequence = n % 128;
        parity = n % 2;
        return name;
    }

    @Override
    final String getAdUnitId(WebView webView) {
        View view = webView;
        Class<AdView> clazz = AdView.class;
        int n = rotation + 95;
        sequence = n % 128;
        if (n % 2 != 0) {
            ((AdMobBannerAccessor) null).superHashCode();
        }
        // Climbs from the WebView through each View parent until an AdView is found. Reaching a
        // non-View parent ends the search with view set to null, and the method then returns null.
        while (view != null) {
            n = rotation + 63;
            sequence = n % 128;
            if (n % 2 != 0) {
                boolean isAdView = clazz.isInstance(view);
                ((AdMobBannerAccessor) null).superHashCode();
                if (isAdView) {
                    break;
                }
            } else if (clazz.isInstance(view)) {
                break;
            }
            // getParent returns a ViewParent, which is not always a View (the root of a hierarchy,
            // for example). The instanceof check stops the climb there instead of failing on the
            // cast.
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
            n = sequence + 5;
            rotation = n % 128;
        }
        AdView adView = (AdView) view;
        if (adView != null) {
            return adView.getAdUnitId();
        }
        return null;
    }

    @Override
    final String getKeyName() throws UnsupportedEncodingException {
        int n = sequence + 61;
        rotation = n % 128;
        n = n % 2;
        // The offset depends on the parity of sequence plus 61. With sequence at 0, n is 61, which
        // is odd, so offset 127 is used; with sequence at 1, n is 62 and offset 118 is used.
        String keyName = decodeString(null, n != 0 ? 127 : 118, null, "").intern();
        n = sequence + 103;
        rotation = n % 128;
        int parity = n % 2;
        return keyName;
    }

    @Override
    final Advertising.AdType getAdType() {
        int n = sequence + 39;
        rotation = n % 128;
        int parity = n % 2;
        // Banner is the ad type this accessor reports for the views it finds.
        Advertising.AdType adType = Advertising.AdType.BANNER;
        n = sequence + 69;
        rotation = n % 128;
        if (n % 2 != 0) {
            return adType;
        }
        int fault = 24 / 0;
        return adType;
    }

    @Override
    final void setAdListener2(Object object, AdListener adListener) {
        int n = rotation + 65;
        sequence = n % 128;
        int parity = n % 2;
        // 21 marks an AdView and 22 anything else, so the listener is set only on real AdView
        // instances. Other objects are left untouched.
        n = object instanceof AdView ? 21 : 22;
        if (n != 22) {
            n = rotation + 123;
            sequence = n % 128;
            parity = n % 2;
            ((AdView) object).setAdListener(adListener);
        }
        n = sequence + 55;
        rotation = n % 128;
        if (n % 2 != 0) {
            return;
        }
        ((AdMobBannerAccessor) null).superHashCode();
    }

    @Override
    final AdListener getAdListener2(Object object) {
        int n = rotation + 117;
        sequence = n % 128;
        // A non-AdView object yields null before any cast. Only AdView instances reach the
        // getAdListener call below.
        if (n % 2 == 0) {
            if (!(object instanceof AdView)) return null;
        } else {
            boolean isAdView = object instanceof AdView;
            ((AdMobBannerAccessor) null).superHashCode();
            if (!isAdView) return null;
        }
        AdListener listener;
        n = sequence + 87;
        rotation = n % 128;
        if (n % 2 == 0) {
            listener = ((AdView) object).getAdListener();
            ((AdMobBannerAccessor) null).superHashCode();
        } else {
            listener = ((AdView) object).getAdListener();
        }
        return listener;
    }

    @Override
    final Object findAdView(WebView webView) {
        View view = webView;
        Class<AdView> clazz = AdView.class;
        int n = rotation + 61;
        sequence = n % 128;
        int parity = n % 2;
        // Uses the same parent walk as getAdUnitId but returns the AdView itself. The result is
        // null when the chain ends without one.
        while (view != null) {
            int notAdView = 0;
            n = rotation + 73;
            sequence = n % 128;
            parity = n % 2;
            if (!clazz.isInstance(view)) {
                notAdView = 1;
            }
            if (notAdView == 0) return view;
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
            n = sequence + 111;
            rotation = n % 128;
            n %= 2;
        }
        return view;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
