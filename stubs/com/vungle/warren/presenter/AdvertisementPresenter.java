/* Stand-in for the Vungle SDKs (com.vungle), which can't be had here: the members the Vungle integration calls, nothing shown or fetched. */
package com.vungle.warren.presenter;

import com.vungle.warren.model.Advertisement;
import com.vungle.warren.model.Placement;

/** Shows an ad for its placement. */
public class AdvertisementPresenter {
    private Advertisement advertisement;
    private Placement placement;
}
