/*
 * Tracks the display, click, close and video-completion stages of an ad shown in an activity, and
 * republishes each stage as a local event with ad metadata added. registerListeners subscribes
 * four handlers to per-app integration events. The display handler caches the incoming extras,
 * lets the subclass prepare the ad, wraps click listeners on image views in the content tree and
 * replaces the video player's completion listener. Clicks from the integration event or from a
 * wrapped listener both go through handleAdClick. The fields cachedExtras and impExtras carry
 * state between handlers, so the display event must come before clicks or completions rely on
 * them.
 */
package com.dralatec.traceback.integrations.vungle;

import android.app.Activity;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.VideoView;

import com.dralatec.traceback.Advertising;
import com.dralatec.traceback.IntegrationUtils;
import com.dralatec.traceback.LocalEvent;
import com.dralatec.traceback.LocalEventConsts;
import com.dralatec.traceback.LocalEventManager;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.TracebackListener;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractVungleAdapter implements TracebackListener {

    /**
     * Each character is XORed with the key argument and with the index times xorKey; the product
     * is a long, and only its low 16 bits survive the char cast.
     */
    private static long xorKey = -4268920125023766325L;
    private static char[] keyChars = {};

    // Decodes a string stored in keyChars.
    private static String decodeString(char key, int offset, int length) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char)(keyChars[offset + i] ^ i * xorKey ^ key);
        }
        return new String(chars);
    }


    /**
     * Copied into each posted event by addAdMetadata; a null adType puts a null value, which
     * removes that key from the extras.
     */
    public Advertising.AdType adType;
    public String placementId;
    /**
     * Filled lazily from generateIv the first time metadata is added, then reused for every later
     * event.
     */
    public String initVector;
    /**
     * Impression extras, merged into click, close and completion events; built by the
     * extra-display handler from the web view first and the activity second.
     */
    public JSONObject impExtras;
    /**
     * Copy of the latest display event's extras; it is the base for wrapped-listener clicks,
     * impression posts and video completion.
     */
    public JSONObject cachedExtras;

    private String adUrl;

    /**
     * Intercepts clicks on image views inside the ad, reports some of them as ad clicks, and then
     * forwards every click to the original listener.
     */
    final class ClickListenerWrapper implements View.OnClickListener {
        private static long xorKey = 2908227009007266578L;
        private static char[] keyChars = {};

        private static String decodeString(int offset, int length, char key) {
            char[] chars = new char[length];
            int i = 0;
            while (i < length) {
                chars[i] = (char)(keyChars[offset + i] ^ i * xorKey ^ key);
                i++;
            }
            return new String(chars);
        }

        private AbstractVungleAdapter owner = AbstractVungleAdapter.this;
        private View.OnClickListener delegate;

        ClickListenerWrapper(View.OnClickListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public final void onClick(View view)
        {
            try {
                Field[] declaredFields = delegate.getClass().getDeclaredFields();

                // Recognises the listener by its shape: exactly two declared fields, at least one
                // of them typed ImageView; any other listener is forwarded without a report.
                if (declaredFields.length == 2) {
                    if (declaredFields[0].getType().equals(ImageView.class) || declaredFields[1].getType().equals(ImageView.class)) {
                        // Works on a copy so the click-source entry does not stick to
                        // cachedExtras, which later events reuse.
                        JSONObject extras = IntegrationUtils.copyJSONObject(owner.cachedExtras);
                        extras.put(LocalEventConsts.EVENT_KEY_CLICK_SOURCE,
                                decodeString(0, 8, '\ucec0').intern());
                        owner.handleAdClick(extras);
                    }
                }
            }
            catch (Exception ex) {
                // Failures in reflection or reporting are sent as integration errors and do not
                // stop the forwarded click below.
                IntegrationUtils.sendErrorForIntegration(
                        decodeString(8, 26, '\u04d7').intern(),
                        decodeString(34, 32, '\0').intern(),
                        decodeString(66, 6, '\u771b').intern(),
                        ex
                );
            }

            // Runs even after a reporting failure, so the ad's own click behaviour stays intact.
            if (delegate != null) {
                delegate.onClick(view);
            }
        }
    }

    // region Listener Properties
    @Override
    public String getListenerName() {
        return decodeString('\u7d68', 5, 6).intern();
    }

    @Override
    public String getListenerVersion() {
        return decodeString('\uf8e0', 0, 5).intern();
    }

    @Override
    public String getMinAgentVersion() {
        return decodeString('\0', 12, 5).intern();
    }

    @Override
    public String getMinSdkVersion() {
        return decodeString('\0', 17, 5).intern();
    }

    @Override
    public String getMaxSdkVersion() {
        return decodeString('\u2a41', 22, 6).intern();
    }

    @Override
    public String getSdkVersion() {
        // Returns the second field of the session value split on a one-character separator; split
        // takes a regular expression, and a value without the separator yields one element, so
        // index 1 throws.
        String part = getSessionIv();

        if (part != null) {
            return part.split(decodeString('\0', 11, 1).intern())[1];
        }
        else {
            return null;
        }
    }
    // endregion


    // region Interface contract
    protected abstract void reset();
    /**
     * Also placed on every outgoing event under the session key by addAdMetadata.
     */
    public abstract String getSessionIv();
    public abstract String generateIv();
    public abstract void prepareAd(Activity currentActivity);
    /**
     * Tried before buildActivityExtras; the activity result is used only when this one lacks
     * impression data per hasImpExtra.
     */
    public abstract JSONObject buildWebExtras(WebView wv);
    public abstract JSONObject buildActivityExtras(Activity activity);
    // endregion


    @Override
    public void shutdown() {
    }

    /**
     * Each event name is the base constant, a one-character separator and appId, so these handlers
     * receive only events addressed to that app.
     */
    public void registerListeners(final String appId) {
        final AbstractVungleAdapter adapter = this;
        LocalEventManager.register(
                LocalEventConsts.EVENT_INTG_AD_DISPLAYED + decodeString('\0', 176, 1).intern() + appId,
                new LocalEvent() {
                    @Override
                    public final void onEvent(JSONObject extras, Object... params) {
                        // Expects the Activity at parameter index 1.
                        Activity activity = (Activity) getParam(1, params);

                        // Stores a copy so later changes to the incoming extras, such as the
                        // metadata added below, do not alter the cache.
                        adapter.cachedExtras = IntegrationUtils.copyJSONObject(extras, true);

                        adapter.prepareAd(activity);

                        View view = activity.findViewById(android.R.id.content);
                        // The instanceof test already rules out null; only direct children of the
                        // content view are passed on, and wrapClickListeners recurses from there.
                        if (view != null && view instanceof ViewGroup) {
                            ViewGroup vg = (ViewGroup) view;
                            for (int i = 0; i < vg.getChildCount(); i++) {
                                adapter.wrapClickListeners(vg.getChildAt(i));
                            }
                        }
                        adapter.hookVideoCompletion(activity);

                        // addAdMetadata adds its keys to the incoming extras in place and returns
                        // that same object.
                        LocalEventManager.post(
                                LocalEventConsts.EVENT_AD_DISPLAYED,
                                adapter.addAdMetadata(extras, adapter.adType, adapter.placementId)
                        );

                        // If an earlier extra-display event already built valid impression extras,
                        // they are posted now, merged into a fresh copy of the cache.
                        if (adapter.impExtras != null && IntegrationUtils.hasImpExtra(adapter.impExtras)) {
                            JSONObject impExtra = IntegrationUtils.copyJSONObject(adapter.cachedExtras);
                            IntegrationUtils.copyJSONEntries(impExtra, adapter.impExtras);

                            LocalEventManager.post(
                                    LocalEventConsts.EVENT_IMP_EXTRA,
                                    adapter.addAdMetadata(impExtra, adapter.adType, adapter.placementId)
                            );
                        }
                    }
                }
        );

        LocalEventManager.register(
                LocalEventConsts.EVENT_INTG_AD_DISPLAYED_EXTRA + decodeString('\0', 176, 1).intern() + appId,
                new LocalEvent() {
                    @Override
                    public final void onEvent(JSONObject extras, Object... params) {
                        // Expects the WebView at parameter index 0 and the Activity at index 1.
                        WebView wv = (WebView) getParam(0, params);
                        Activity activity = (Activity) getParam(1, params);

                        adapter.hookVideoCompletion(activity);

                        // Impression extras are built only when no valid set exists yet; when one
                        // does, the jump value is 50 and the handler does nothing after the video
                        // hook.
                        boolean hasExtra = adapter.impExtras != null && IntegrationUtils.hasImpExtra(adapter.impExtras);
                        int jumpStatement;
                        if (!hasExtra)
                            jumpStatement = 93;
                        else
                            jumpStatement = 50;

                        if (jumpStatement != 50) {
                            adapter.impExtras = adapter.buildWebExtras(wv);

                            boolean impCorrect = adapter.impExtras != null && IntegrationUtils.hasImpExtra(adapter.impExtras);

                            if (!impCorrect) {
                                adapter.impExtras = adapter.buildActivityExtras(activity);
                            }

                            int op;
                            // Posts only when the chosen candidate passes hasImpExtra; otherwise
                            // impExtras keeps the failed candidate, possibly null, and a later
                            // event tries again.
                            if (adapter.impExtras == null ||
                                    !IntegrationUtils.hasImpExtra(adapter.impExtras)) {
                                op = 15;
                            } else
                                op = 65;

                            if (op == 65) {
                                IntegrationUtils.copyJSONEntries(extras, adapter.impExtras);

                                LocalEventManager.post(
                                        LocalEventConsts.EVENT_IMP_EXTRA,
                                        adapter.addAdMetadata(extras, adapter.adType, adapter.placementId)
                                );
                            }
                        }
                    }
                }
        );

        LocalEventManager.register(
                LocalEventConsts.EVENT_INTG_AD_CLICKED + decodeString('\0', 176, 1).intern() + appId,
                new LocalEvent() {
                    @Override
                    public final void onEvent(JSONObject extras, Object... params) {
                        adapter.handleAdClick(extras);
                    }
                }
        );

        LocalEventManager.register(
                LocalEventConsts.EVENT_INTG_AD_CLOSED + decodeString('\0', 176, 1).intern() + appId,
                new LocalEvent() {
                    @Override
                    public final void onEvent(JSONObject extras, Object... params) {
                        // Impression data is merged into close events whenever any exists, even if
                        // it never passed hasImpExtra.
                        if (adapter.impExtras != null) {
                            IntegrationUtils.copyJSONEntries(extras, adapter.impExtras);
                        }
                        LocalEventManager.post(
                                LocalEventConsts.EVENT_AD_CLOSED,
                                adapter.addAdMetadata(extras, adapter.adType, adapter.placementId)
                        );
                    }
                }
        );
    }

    /**
     * Null or empty URLs are ignored, so a previous non-empty URL is kept.
     */
    final void setAdUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        this.adUrl = url;
    }

    /**
     * optString yields an empty string for missing keys. An absent click URL therefore matches
     * none of the prefixes and is reported as a normal ad click.
     */
    public final void handleAdClick(JSONObject cachedExtras) {
        String clickUrl = cachedExtras.optString(LocalEventConsts.EVENT_KEY_CLICK_URL);
        String clickSource = cachedExtras.optString(decodeString('\u3b69', 227, 6).intern());

        // URLs with this first prefix are dropped entirely: no click and no completion.
        if (!clickUrl.startsWith(decodeString('\u5271', 233, 4).intern())) {
            // False only when the URL has the second prefix without the longer third one; such
            // URLs are not reported as clicks.
            boolean reportsClick = !(clickUrl.startsWith(decodeString('\0', 263, 5).intern())
                    && !clickUrl.startsWith(decodeString('\0', 268, 12).intern()));

            if (reportsClick) {
                String eventName;
                // The I-clicked event is chosen by either a URL prefix or a click-source value; it
                // gets no impression data, unlike the general click below.
                if (clickUrl.startsWith(decodeString('\0', 237, 19).intern()) || clickSource.equals(decodeString('\0', 256, 7).intern())) {
                    eventName = LocalEventConsts.EVENT_I_CLICKED;
                }
                else
                {
                    eventName = LocalEventConsts.EVENT_AD_CLICKED;

                    if (impExtras != null) {
                        // Adds the entries to the caller's object in place, and that object is
                        // what gets posted.
                        IntegrationUtils.copyJSONEntries(cachedExtras, this.impExtras);
                    }
                }

                LocalEventManager.post(eventName, addAdMetadata(cachedExtras, adType, placementId));
                return;
            }

            // Reached only for URLs held back from click reporting; an exact match on this URL
            // counts as video completion.
            if (clickUrl.equals(decodeString('\0', 280, 33).intern())) {
                handleVideoCompleted();
            }
        }
    }

    public final String getAdUrl() {
        return adUrl;
    }

    /**
     * Finds a VideoView under the content view and reads its MediaPlayer field by reflection. It
     * then replaces the player's completion listener so the end of playback posts a
     * video-completed event; with no view or no player nothing is hooked.
     */
    private void hookVideoCompletion(Activity activity) {
        try
        {
            VideoView videoView = IntegrationUtils.getView(activity.findViewById(android.R.id.content), VideoView.class, true);
            if (videoView != null) {
                Field mediaPlayerField = IntegrationUtils.getField(VideoView.class, IntegrationUtils.createFieldDefBuilder().setTypeToFind(MediaPlayer.class).build());
                MediaPlayer mp = (MediaPlayer)mediaPlayerField.get(videoView);

                if (mp == null)
                    return;

                IntegrationUtils.replaceOnMediaCompletionListener(mp, new MediaPlayer.OnCompletionListener() {
                    private static final int CHAR_SHIFT = 7;

                    // Decodes a string by shifting, rotating and optionally reversing its characters.
                    private String decodeString(int length, boolean reverse, String source, int rotation, int delta) {
                        char[] chars = source != null ? source.toCharArray() : null;
                        char[] shifted = new char[length];
                        for (int i = 0; i < length; i++) {
                            shifted[i] = (char) (chars[i] + delta);
                            shifted[i] -= CHAR_SHIFT;
                        }
                        if (rotation > 0) {
                            char[] copy = new char[length];
                            System.arraycopy(shifted, 0, copy, 0, length);
                            int rest = length - rotation;
                            System.arraycopy(copy, 0, shifted, rest, rotation);
                            System.arraycopy(copy, rotation, shifted, 0, rest);
                        }
                        char[] result;
                        if (reverse) {
                            result = new char[length];
                            for (int i = 0; i < length; i++) {
                                result[i] = shifted[length - i - 1];
                            }
                        } else {
                            result = shifted;
                        }
                        return new String(result);
                    }

                    @Override
                    public final void onCompletion(MediaPlayer mediaPlayer)
                    {
                        try
                        {
                            // Errors are reported here rather than thrown back into the media
                            // player's callback.
                            handleVideoCompleted();
                        } catch (Exception ex) {
                            IntegrationUtils.sendErrorForIntegration(
                                    decodeString(26, false, "", 6, 98).intern(),
                                    decodeString(24, false, "", 17, 102).intern(),
                                    decodeString(10, true, "", 8, 107).intern(),
                                    ex
                            );
                        }
                    }
                });
            }
        }
        catch (Exception ex) {
            // Any reflection failure is reported, and completion for this display then goes
            // untracked.
            IntegrationUtils.sendErrorForIntegration(
                    decodeString('\u5ae1', 72, 26).intern(),
                    decodeString('\u1c69', 177, 40).intern(),
                    decodeString('\u3774', 217, 10).intern(),
                    ex
            );
        }
    }

    private void handleVideoCompleted() {
        // Built from a copy, so merging impression data does not change the cached display extras.
        JSONObject eventData = IntegrationUtils.copyJSONObject(cachedExtras);
        if (this.impExtras != null) {
            IntegrationUtils.copyJSONEntries(eventData, this.impExtras);
        }

        LocalEventManager
                .post(LocalEventConsts.EVENT_VIDEO_COMPLETED, addAdMetadata(eventData, adType, placementId));
    }

    /**
     * Walks the tree depth first; an ImageView is not a ViewGroup, so only its own listener is
     * checked. Listeners already wrapped are skipped, so repeated display events do not stack
     * wrappers.
     */
    private void wrapClickListeners(View view)
    {
        if (view instanceof ImageView)
        {
            View.OnClickListener listener = IntegrationUtils.getOnClickListener(view);
            if (listener != null && !(listener instanceof ClickListenerWrapper))
                view.setOnClickListener(new ClickListenerWrapper(listener));
        }

        boolean isViewGroup = view instanceof ViewGroup;
        if (isViewGroup)
        {
            ViewGroup vg = (ViewGroup)view;
            int i = 0;
            while (i < vg.getChildCount()) {
                wrapClickListeners(vg.getChildAt(i));
                i++;
            }
        }
    }

    /**
     * Adds the identifiers, placement, ad type, integration name and session value to the given
     * object and returns it. If a put fails, the error is logged, the remaining keys are skipped,
     * and the partly filled object is still returned.
     */
    private JSONObject addAdMetadata(JSONObject extras, Advertising.AdType adType, String placementId) {
        try
        {
            boolean ifcond = (this.initVector != null);
            if (!ifcond) {
                this.initVector = generateIv();
            }

            extras.put(decodeString('\0', 130, 8).intern(), this.initVector);
            extras.put(decodeString('\0', 138, 11).intern(), placementId);

            extras.put(LocalEventConsts.EVENT_KEY_AD_TYPE,
                    adType == null ? null : adType.getValue());

            extras.put(LocalEventConsts.EVENT_KEY_INTEGRATION, decodeString('\u7d68', 5, 6).intern());
            extras.put(LocalEventConsts.EVENT_KEY_IV, decodeString('\uf8e0', 0, 5).intern());
            extras.put(LocalEventConsts.EVENT_KEY_SIV, getSessionIv());
        }
        catch (JSONException jex) {
            LogUtils.LogError(decodeString('\u5ae1', 72, 26).intern(),
                    decodeString('\0', 149, 27).intern() + jex.getLocalizedMessage());
        }
        return extras;
    }

    /**
     * Builds a three-entry object holding key, val and a true flag; on a JSON error it logs and
     * returns whatever entries were already added.
     */
    public JSONObject createEventData(String key, String val){
        JSONObject eventData = new JSONObject();
        try
        {
            eventData.put(decodeString('\0', 28, 14).intern(), key);
            eventData.put(decodeString('\0', 42, 14).intern(), val);
            eventData.put(decodeString('\ua8e7', 56, 16).intern(), true);
        }
        catch (JSONException jex) {
            LogUtils.LogError(decodeString('\u5ae1', 72, 26).intern(),
                    decodeString('\0', 98, 29).intern() + jex + decodeString('\u32b8', 127, 3).intern() + jex.getLocalizedMessage());
        }

        return eventData;
    }
}
