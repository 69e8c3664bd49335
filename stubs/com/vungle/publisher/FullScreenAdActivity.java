/* Stand-in for the Vungle SDKs (com.vungle), which can't be had here: the members the Vungle integration calls, nothing shown or fetched. */
package com.vungle.publisher;

import android.app.Activity;

/** The activity the publisher SDK shows an ad in. */
public class FullScreenAdActivity extends Activity {
}
