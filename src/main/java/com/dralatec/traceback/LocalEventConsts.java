/*
 * Names the events that handlers register for on LocalEventManager and the keys of their JSON
 * data; names are matched exactly, so a changed value no longer reaches code that uses the literal
 * text.
 */
package com.dralatec.traceback;

/** Names of the agent's events and of the keys in their data. */
public final class LocalEventConsts {
    /**
     * Both activity events are posted by IntegrationUtils' lifecycle callbacks, with
     * EVENT_KEY_ACTIVITY set to the activity's class name.
     */
    public static final String EVENT_ACTIVITY_CREATED = "activity_created";
    public static final String EVENT_ACTIVITY_STARTED = "activity_started";
    public static final String EVENT_AD_CLICKED = "ad_clicked";
    public static final String EVENT_AD_CLOSED = "ad_closed";
    public static final String EVENT_AD_DISPLAYED = "ad_displayed";
    public static final String EVENT_AD_REWARDED = "ad_rewarded";
    public static final String EVENT_CUSTOM = "custom";
    public static final String EVENT_IMP_EXTRA = "imp_extra";
    public static final String EVENT_INTG_AD_CLICKED = "intg_ad_clicked";
    public static final String EVENT_INTG_AD_CLOSED = "intg_ad_closed";
    /**
     * Posted by IntegrationUtils at most once per view, for the first view listener naming its
     * class; a copy of that listener's description is the data.
     */
    public static final String EVENT_INTG_AD_DISPLAYED = "intg_ad_displayed";
    public static final String EVENT_INTG_AD_DISPLAYED_EXTRA = "intg_ad_displayed_extra";
    public static final String EVENT_I_CLICKED = "i_clicked";
    public static final String EVENT_KEY_ACTIVITY = "activity";
    /**
     * With EVENT_KEY_FINAL_URL and EVENT_KEY_DESTINATION_URL, one of the three keys
     * IntegrationUtils.hasImpExtra checks for.
     */
    public static final String EVENT_KEY_ADVERTISER_ID = "advertiser_id";
    public static final String EVENT_KEY_ADVERTISER_ID_SOURCE = "advertiser_id_source";
    public static final String EVENT_KEY_ADVERTISER_ID_TYPE = "advertiser_id_type";
    public static final String EVENT_KEY_AD_HASH = "ad_hash";
    public static final String EVENT_KEY_AD_PACKAGE = "ad_package";
    public static final String EVENT_KEY_AD_TYPE = "ad_type";
    public static final String EVENT_KEY_CLICK_SOURCE = "click_source";
    public static final String EVENT_KEY_CLICK_URL = "click_url";
    public static final String EVENT_KEY_DESTINATION_URL = "destination_url";
    public static final String EVENT_KEY_FINAL_URL = "final_url";
    public static final String EVENT_KEY_INTEGRATION = "integration";
    public static final String EVENT_KEY_IV = "iv";
    public static final String EVENT_KEY_PLGN = "plgn";
    public static final String EVENT_KEY_PLACEMENT = "placement";
    public static final String EVENT_KEY_REWARD = "reward";
    public static final String EVENT_KEY_REWARD_TYPE = "reward_type";
    public static final String EVENT_KEY_SIV = "siv";
    /**
     * The one key copyJSONEntries can leave out when copying, when withoutTimestamp is set.
     */
    public static final String EVENT_KEY_TIMESTAMP = "timestamp";
    public static final String EVENT_VIDEO_COMPLETED = "video_completed";
    public static final String EVENT_VIDEO_SKIPPED = "video_skipped";
    public static final String EVENT_VIDEO_STARTED = "video_started";
    /**
     * Posted by DralatecTraceback.onInAppPurchaseCompleted with the keys that follow, the tags as
     * a JSON array.
     */
    public static final String EVENT_IN_APP_PURCHASE = "in_app_purchase";
    public static final String EVENT_KEY_ORDER_ID = "order_id";
    public static final String EVENT_KEY_AMOUNT = "amount";
    public static final String EVENT_KEY_CURRENCY = "currency";
    public static final String EVENT_KEY_USER_ID = "user_id";
    public static final String EVENT_KEY_TAGS = "tags";
}
