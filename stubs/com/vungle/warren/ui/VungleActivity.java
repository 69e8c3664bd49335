/* Stand-in for the Vungle SDKs (com.vungle), which can't be had here: the members the Vungle integration calls, nothing shown or fetched. */
package com.vungle.warren.ui;

import android.app.Activity;

import com.vungle.warren.presenter.AdvertisementPresenter;

/** The activity an ad is shown in, by its presenter. */
public class VungleActivity extends Activity {
    private AdvertisementPresenter presenter;
}
