/*
 * Robolectric tests of the page screen. It loads the URL passed under the target-URL extra and
 * closes on Back when the page has no history. Choosing WeChat in the share dialog when that app
 * is absent shows the not-installed toast.
 */
package com.ixvevio.studymedicine.web;

import android.content.Intent;
import android.view.KeyEvent;

import com.ixvevio.studymedicine.R;
import com.ixvevio.studymedicine.config.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /**
     * Robolectric's WebView shadow only records the loaded URL, so nothing has to listen at this
     * address.
     */
    private static final String URL = "http://127.0.0.1:8765/article/1.html";

    private WebViewActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(AppConstants.INSTANCE.getTargetUrlKey(), URL);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void loadsTheUrlExtraAndBackWithoutHistoryCloses() {
        WebViewActivity web = open();
        assertEquals(URL, shadowOf(web.getWebView()).getLastLoadedUrl());
        // A freshly loaded page has no back history, so Back finishes the activity instead of
        // going back a page.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());
    }

    @Test
    public void sharingWithoutWeChatSaysSo() {
        WebViewActivity web = open();
        web.findViewById(R.id.btn_share).performClick();
        // No WeChat app is installed under Robolectric, so choosing it ends in the not-installed
        // toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.wechat_linearlayout).performClick();
        assertEquals(web.getString(R.string.weixin_uninstall), ShadowToast.getTextOfLatestToast());
    }
}
