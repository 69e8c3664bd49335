/*
 * Adapts the base integration to banner PublisherAdView ads. Both getAdUnitId and findAdView walk
 * up the parents of the ad's WebView to the nearest PublisherAdView. The listener accessors act
 * only on that type and ignore any other object.
 */
package com.dralatec.traceback.integrations.admob;

import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.dralatec.traceback.Advertising;

import java.io.UnsupportedEncodingException;

final class PublisherAdViewIntegration extends BaseAdIntegration {

    PublisherAdViewIntegration() throws UnsupportedEncodingException {
        // The key name must be passed to super because the base constructor registers its event
        // handlers with it.
        super(decodeText(-1873764119, -992139272, (byte) 115, (short) 0, -63).intern());
    }

    @Override
    final String getViewClassName() {
        return PublisherAdView.class.getName();
    }

    @Override
    final String getAdUnitId(WebView view) {
        PublisherAdView adView = null;
        Class<PublisherAdView> adViewClass = PublisherAdView.class;

        View current = view;
        // The walk stops at the first ancestor that is a PublisherAdView. It also stops with null
        // once a parent is not a View, such as the root's parent.
        while (current != null && !adViewClass.isInstance(current)) {
            current = current.getParent() instanceof View ? (View) current.getParent() : null;
        }

        adView = (PublisherAdView) (Object) current;

        if (adView != null) {
            return adView.getAdUnitId();
        }

        return null;
    }

    @Override
    final String getKeyName() {
        return decodeText(-1873764100, -992139254, (byte) 100, (short) 0, -48).intern();
    }

    @Override
    final Advertising.AdType getAdType() {
        return Advertising.AdType.BANNER;
    }

    @Override
    final void setAdListener2(Object adView, AdListener listener) {
        // Objects of any other type are silently left unchanged.
        if (adView instanceof PublisherAdView) {
            ((PublisherAdView) adView).setAdListener(listener);
        }
    }

    @Override
    final AdListener getAdListener2(Object adView) {
        if (adView instanceof PublisherAdView) {
            AdListener t = ((PublisherAdView) adView).getAdListener();
            return t;
        } else {
            return null;
        }
    }

    @Override
    final Object findAdView(WebView view) {
        Object adView = null;
        Class<PublisherAdView> adViewClass = PublisherAdView.class;
        View current = view;

        // This is the same parent walk as in getAdUnitId, but it returns the view itself.
        while (current != null && !adViewClass.isInstance(current)) {
            current = current.getParent() instanceof View ? (View) current.getParent() : null;
        }

        adView = current;
        return adView;
    }

    private static int tableKey = 992139337;
    private static int offset = 83;
    private static int decodeKey = 1873764119;
    private static byte[] decodeTable = {};

    /**
     * The count is length + offset, so -63 with offset 83 gives 20 chars. The first char is
     * charBase + tableKey. Each following char adds ((byte)(table entry + shift)) XOR mask to the
     * previous char, reading the table backwards.
     */
    private static String decodeText(int index, int charBase, byte mask, short shift, int length) {
        StringBuilder builder = new StringBuilder();
        int count = length + offset;
        // A count of -1 means the real count is stored in the table.
        boolean countInTable = count == -1;
        // In this case the count is read from the table slot at decodeKey + index.
        if (countInTable) {
            count = (byte) (decodeTable[decodeKey + index] + offset);
        }
        if (count > 0) {
            // The position starts at the last table entry of the run. The extra 1 skips past the
            // slot that held the count.
            int position = index + count - 2 + decodeKey + (countInTable ? 1 : 0);
            char c = (char) (charBase + tableKey);
            builder.append(c);
            for (int i = 1; i < count; i++) {
                // Char arithmetic wraps at 16 bits, so a negative step lowers the next char.
                c += (byte) (decodeTable[position] + shift) ^ mask;
                position--;
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
