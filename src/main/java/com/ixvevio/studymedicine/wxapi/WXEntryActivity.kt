/*
 * Has no screen of its own: it hands WeChat's intent to the SDK, which reports through onReq or
 * onResp, and it asks to close right away.
 */
package com.ixvevio.studymedicine.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.ixvevio.studymedicine.config.AppConstants
import com.ixvevio.studymedicine.login.LoginActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat opens this screen with its answer to LoginActivity's auth request. An accepted answer's
 * code goes back to LoginActivity, which signs in with it; this screen then closes.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, AppConstants.INSTANCE.wxAppId, true).handleIntent(intent, this)
        finish()
    }

    /**
     * Requests that WeChat sends to the app are ignored.
     */
    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        // Only a successful auth answer is acted on; a cancel, a refusal or any other response
        // type just lets this screen close.
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // CLEAR_TOP with SINGLE_TOP reuses a LoginActivity already in the task: the screens
            // above it close and it receives the code through onNewIntent instead of a new
            // instance being made.
            startActivity(Intent(this, LoginActivity::class.java)
                    .putExtra(AppConstants.INSTANCE.wxAuthCodeKey, resp.code)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        }
    }
}
