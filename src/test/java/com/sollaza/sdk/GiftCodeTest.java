/*
 * Checks the two gift code paths: with no gift plugin, a dialog whose buttons pick the result, and
 * with the plugin, an overlay that takes an eight-character code and reports the server's answer.
 * Views of the overlay are looked up by resource name, and an unreachable server URL makes every
 * check fail.
 */
package com.sollaza.sdk;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.sollaza.sdk.plugin.ASCGiftCode;
import com.sollaza.sdk.plugin.ASCUser;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class GiftCodeTest extends SdkTestBase {

    private View find(String name) {
        // getIdentifier returns 0 for an unknown name, which findViewById turns into null.
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    @Test
    public void withoutPluginADialogChoosesTheGiftResult() throws Exception {
        initSdk("PLUGIN_20", null);
        ASCGiftCode.getInstance().codeInput();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button reports a successful exchange of 5 golds and the neutral one a
        // failure with 0; each result is posted, so the looper runs after each click.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runLooper(100);
        ASCGiftCode.getInstance().codeInput();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        runLooper(100);
        assertEquals(Arrays.asList("gift {\"propNumber\":5,\"propType\":\"Golds\",\"msg\":\"兑换成功!\"}",
                "gift {\"propNumber\":0,\"propType\":\"Golds\",\"msg\":\"兑换失败!\"}"), results);
    }

    @Test
    public void overlayAsksForEightCharactersAndClosesItself() throws Exception {
        initSdk("ASC_SERVER_URL", "http://127.0.0.1:1");
        View close = find("asc_exc_close");
        // The panel shown and hidden is the close button's grandparent.
        View panel = (View) close.getParent().getParent();
        assertEquals(View.GONE, panel.getVisibility());

        // exchangeGift opens the overlay for any code it is given, even a short one.
        ASCUser.getInstance().exchangeGift("short");
        assertEquals(View.VISIBLE, panel.getVisibility());
        EditText code = (EditText) find("exchange_code_edittext");
        // Seven characters are refused with a toast and the overlay stays open; only the close
        // button hides it.
        code.setText("1234567");
        find("asc_exc_button").performClick();
        assertEquals("请输入8位兑换码!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, panel.getVisibility());
        close.performClick();
        assertEquals(View.GONE, panel.getVisibility());

        ASCGiftCode.getInstance().codeInput();
        code.setText("12345678");
        find("asc_exc_button").performClick();
        // Eight characters close the overlay at once; the failed check then reports propNumber 0
        // to the game and shows the same message as a toast.
        assertEquals(View.GONE, panel.getVisibility());
        runLooper(1500);
        assertEquals(Arrays.asList("gift {\"propNumber\":0,\"msg\":\"验证失败,请检查网络!\"}"), results);
        assertEquals("验证失败,请检查网络!", ShadowToast.getTextOfLatestToast());
    }
}
