/*
 * Shows the page whose address comes in the launching intent, after copying the HTTP client's
 * cookies into the WebView's cookie store. The WebViewClient keeps every link inside this view and
 * toggles the progress bar. The WebChromeClient fills the bar, sets the title and reveals the
 * share button once loading reaches 100. Sharing opens a bottom sheet that sends the loaded
 * address to Weixin as a chat or timeline message. The back key walks page history and, when none
 * is left, clears history, cache and cookies before finishing.
 */
package com.ixvevio.studymedicine.web;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvevio.common.util.ToastUtils;
import com.ixvevio.httpclient.CookieStore;
import com.ixvevio.studymedicine.BaseActivity;
import com.ixvevio.studymedicine.R;
import com.ixvevio.studymedicine.config.AppConstants;
import com.ixvevio.studymedicine.casesync.CommonUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

public final class WebViewActivity extends BaseActivity {
    public ImageView backButton;
    public TextView titleView;
    public WebView webView;
    private TextView shareButton;

    public ProgressBar progressBar;

    public String loadUrl;

    public CookieManager cookieManager;
    private IWXAPI wxApi;

    /**
     * Side in pixels of the square share thumbnail, read through Companion.getThumbSize.
     */
    private static int THUMB_SIZE = 150;

    private final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (view != null) {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            getProgressBar().setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            getProgressBar().setVisibility(View.GONE);
        }
    };

    private final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            getProgressBar().setProgress(newProgress);
            // Share stays hidden until a load first reaches 100.
            if (newProgress == 100) {
                getProgressBar().setVisibility(View.GONE);
                shareButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String url) {
            if(!TextUtils.isEmpty(url)) {
                getTitleView().setText(url);
            }else{
                getTitleView().setText(R.string.app_name);
            }

       }

    };

    private void syncCookies(String url) {
        CookieSyncManager.createInstance(this);
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Existing cookies are wiped first, so the view holds only the client's cookies plus the
        // flag set below.
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        // Hand the HTTP client's cookies over to the WebView
        ArrayList<String> cookieValues = CookieStore.getCookieList();
        int len = cookieValues.size() - 1;
        if (len >= 0) {
            int i = 0;
            // The post-increment test runs the body for i = 0 through len inclusive; with three
            // cookies len is 2, and indices 0, 1 and 2 are each set once before 2 != 2 ends the
            // loop.
            do {
                cookieManager.setCookie(url, cookieValues.get(i) + ";");
            } while (i++ != len);
        }
        cookieManager.setCookie(url, "session-only=false;");
        Log.d("newCookie", url);
        // Flushes the cookies set above to persistent storage.
        CookieSyncManager.getInstance().sync();
    }

    public final TextView getTitleView() {
       return this.titleView;
    }

    public final WebView getWebView() {
        return this.webView;
    }

    public final ProgressBar getProgressBar() {
        return this.progressBar;
    }

    private void registerWeixin() {
        this.wxApi = (WXAPIFactory.createWXAPI(this, AppConstants.INSTANCE.getWxAppId(), false));
        wxApi.registerApp(AppConstants.INSTANCE.getWxAppId());
    }

    private void loadWebPage() {
        // Cookies must be in place before loadUrl so the first request carries them.
        this.syncCookies(this.loadUrl);
        this.webView.loadUrl(this.loadUrl);
    }

    private void handleBack() {
        // Back moves through page history first; only with none left are web data cleared and the
        // screen closed.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            clearWebData();
            this.finish();
        }
    }


    private void shareWebPage(final int scene) {

        // Without the app installed only a toast is shown and nothing is sent.
        if (!this.wxApi.isWXAppInstalled()) {
            ToastUtils.show(this, R.string.weixin_uninstall);
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = this.loadUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = this.getTitleView().getText().toString();
            msg.description = "";
            // The launcher icon is scaled to a THUMB_SIZE square, and the full-size bitmap is
            // recycled right after, since only the scaled copy goes into thumbData.
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, Companion.getThumbSize(), Companion.getThumbSize(), true);
            bmp.recycle();
            msg.thumbData = CommonUtils.bitmapToBytes(thumbBmp, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = this.buildTransaction("webpage");
            req.message = msg;
            req.scene = scene;

            this.wxApi.sendReq(req);
        }
    }

  private String buildTransaction(String type) {
        // Appends the current millisecond time to the type, for example "webpage" followed by that
        // number, so requests made in different milliseconds get different transactions; a null
        // type yields the time alone.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }



    /**
     * cookieManager is set in syncCookies, which runs during initViews, so it exists by the time
     * back handling calls this.
     */
    private void clearWebData() {
        this.webView.clearHistory();
        this.webView.clearCache(true);
        this.cookieManager.removeAllCookie();
        this.cookieManager.removeSessionCookie();
    }


        /**
         * Must run after setContentView, since every view is looked up by id; it ends by starting
         * the page load.
         */
        @SuppressLint("SetJavaScriptEnabled")
    public final void initViews() {
                String url = getIntent().getStringExtra(AppConstants.INSTANCE.getTargetUrlKey());
                this.loadUrl = url;
                this.backButton = (ImageView) findViewById(R.id.btn_back);
                this.titleView = (TextView) findViewById(R.id.webview_title);
                this.webView = (WebView) findViewById(R.id.webview);
                this.shareButton = (TextView) findViewById(R.id.btn_share);
                this.shareButton.setVisibility(View.GONE);

                this.progressBar = (ProgressBar) findViewById(R.id.webview_progressbar);
                this.webView.setWebViewClient(this.webViewClient);
                this.webView.setWebChromeClient(this.chromeClient);
                this.webView.getSettings().setJavaScriptEnabled(true);
                this.webView.getSettings().setSupportZoom(true);
                this.webView.getSettings().setBuiltInZoomControls(true);
                this.webView.getSettings().setDomStorageEnabled(true);

        // Unlike the back key, this button leaves at once, without walking history or clearing web
        // data.
        this.backButton.setOnClickListener((v)-> {
                        getWebView().stopLoading();
                        finish();
            });
        this.shareButton.setOnClickListener((v) ->WebViewActivity.this.showShareDialog());
                this.loadWebPage();
            }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
                boolean defResult;
                // Back is consumed by returning true; other keys return false, reporting them as
                // not handled here.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                this.handleBack();
                defResult = true;
            } else {
                defResult = false;
            }
                return defResult;
            }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                 this.setContentView(R.layout.activity_webview);
                 this.initViews();
                // Registers the app id with the SDK and sets wxApi, which shareWebPage needs, so
                // sharing depends on this having run.
                this.registerWeixin();
            }

        /**
         * Static holder that exposes THUMB_SIZE; its one instance lives in the Companion field at
         * the end of the class.
         */
        public static final class Companion {
                private Companion() {
                    }

              public final int getThumbSize() {
                        return WebViewActivity.THUMB_SIZE;
                    }
            }

        private final void showShareDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
                dialog.setContentView(R.layout.dialog_share);
        final LinearLayout weChatLayout = (LinearLayout)dialog.findViewById(R.id.wechat_linearlayout);
        // Each option is wired only if the dialog layout provides it; a click shares with the
        // matching scene and then closes the sheet.
        if (weChatLayout != null) {
                weChatLayout.setOnClickListener(new View.OnClickListener(){
                @Override
                public final void onClick(View view) {
                        WebViewActivity.this.shareWebPage( SendMessageToWX.Req.WXSceneSession);
                        dialog.dismiss();
                    }
            });
        }

        final LinearLayout moment = (LinearLayout)dialog.findViewById(R.id.wechat_timeline_linearlayout);
        if (moment != null) {
                moment.setOnClickListener(new View.OnClickListener(){
                @Override
                public final void onClick(View view) {
                        WebViewActivity.this.shareWebPage( SendMessageToWX.Req.WXSceneTimeline);
                        dialog.dismiss();
                    }
            });
         }

         dialog.show();
    }
    public static final WebViewActivity.Companion Companion = new WebViewActivity.Companion();
}
