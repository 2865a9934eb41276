/*
 * Login screen with three routes: phone plus verification code, WeChat authorization, and a direct
 * login with the stored user's loginId. Every route goes through the presenter, which answers
 * through onLoginSuccess, onLoginFailure or onVerifyResult. onCreate must run bindViews before
 * setListeners, because the listeners use the lateinit views. One shared text watcher, together
 * with the counting flag, decides whether the code and login buttons are enabled. The WeChat route
 * leaves the app and comes back through onNewIntent carrying the auth code.
 */
package com.ixvevio.studymedicine.login

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.ixvevio.base.PreferenceHelper
import com.ixvevio.common.util.ToastUtils
import com.ixvevio.other.dialog.ProgressDialogHelper
import com.ixvevio.studymedicine.BaseActivity
import com.ixvevio.studymedicine.R
import com.ixvevio.studymedicine.StudyMedicineApplication
import com.ixvevio.studymedicine.config.AppConstants
import com.ixvevio.studymedicine.home.HomeActivity
import com.ixvevio.studymedicine.model.UserContent
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class LoginActivity : BaseActivity(), View.OnClickListener, LoginContract.LoginView {

    lateinit var btnVerCode: TextView
    lateinit var btnLogin: TextView
    lateinit var inputPhone: TextInputEditText
    lateinit var inputCode: TextInputEditText
    lateinit var btnWeChatLogin: TextView
    lateinit var presenter: LoginContract.LoginPresenter
    lateinit var btnDirectLogin: TextView
    /**
     * Assigned only when the WeChat button is tapped. Each tap creates a new instance.
     */
    private lateinit var api: IWXAPI
    // True while the code countdown runs; onVerifyResult sets it.
    private var counting = false

    /**
     * Used by both inputs. After each edit, the code button is enabled only when the phone field
     * has non-blank text and no countdown runs. The login button is enabled only when isInputValid
     * passes.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        // The watcher reads both fields no matter which one changed. For example, a phone field of
        // only spaces trims to empty, so the code button turns grey and disabled.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val phone = inputPhone.text.toString()
            if (!TextUtils.isEmpty(phone.trim())) {
                // While a countdown runs, typing keeps the button disabled, although it stays
                // clickable and takes the active color.
                btnVerCode.isEnabled = !counting
                btnVerCode.isClickable = true
                val color = resources.getColor(R.color.color_b4563e)
                btnVerCode.setTextColor(color)
            } else {
                btnVerCode.isEnabled = false
                btnVerCode.isClickable = false
                val color = resources.getColor(R.color.color_c0c0c0)
                btnVerCode.setTextColor(color)
            }

            // For example, a filled phone with a blank code gives false, so the login button gets
            // the grey background.
            val valid = isInputValid()
            if (valid) {
                btnLogin.isClickable = true
                btnLogin.isEnabled = true
                btnLogin.background = resources.getDrawable(R.drawable.bg_login)
            } else {
                btnLogin.isClickable = false
                btnLogin.isEnabled = false
                btnLogin.background = resources.getDrawable(R.drawable.bg_login_gray)
            }
        }
    }

    private fun loginWithWeChat() {
        api = WXAPIFactory.createWXAPI(this, AppConstants.INSTANCE.wxAppId, true)
        val installed = api.isWXAppInstalled
        // If WeChat is not installed, the user only sees a toast and no request is sent.
        if (!installed) {
            ToastUtils.show(this@LoginActivity, R.string.weixin_uninstall)
        } else {
            api.registerApp(AppConstants.INSTANCE.wxAppId)
            // The scope and state are fixed strings sent with every authorization request.
            val req = SendAuth.Req().apply {
                scope = "snsapi_userinfo"
                state = "aixueyi"
            }
            api.sendReq(req)
        }
    }

    override fun onLoginSuccess(user: UserContent) {
        ProgressDialogHelper.getInstance().dismiss()

        // 登录成功保存登录时间
        val preferenceHelper = PreferenceHelper.getInstance()
        // The stored value is the current time in epoch milliseconds.
        preferenceHelper.put(AppConstants.INSTANCE.lastLoginIntervalKey, System.currentTimeMillis())

        // 全局初始化用户
        StudyMedicineApplication.instance.setUser(user)

        // 跳转到主页
        startActivity(Intent(this, HomeActivity::class.java))
        // Finishing takes this screen off the back stack, so Back from the home screen does not
        // return here.
        finish()
    }

    override fun onLoginFailure(message: String?) {
        ProgressDialogHelper.getInstance().dismiss()
        ToastUtils.show(this@LoginActivity, message)
    }

    /**
     * When finished is true, the button is re-enabled with its label restored. When false, it
     * stays disabled and shows secondsLeft as its text.
     */
    override fun onVerifyResult(finished: Boolean, secondsLeft: Int) {
        // counting must change here, because the watcher reads it on the next edit.
        counting = !finished
        btnVerCode.isEnabled = finished
        if (finished) {
            btnVerCode.setText(R.string.login_get_ver_code)
        } else {
            // For example, secondsLeft 42 shows "42" as the button text.
            btnVerCode.text = secondsLeft.toString()
        }
    }

    fun bindViews() {
        btnVerCode = findViewById(R.id.btn_ver_code)
        btnLogin = findViewById(R.id.btn_sign_in)
        inputPhone = findViewById(R.id.login_phone)
        inputCode = findViewById(R.id.ver_code)
        btnWeChatLogin = findViewById(R.id.btn_wechat)
        btnDirectLogin = findViewById(R.id.btn_direct_login)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_ver_code -> {
                // The phone is only trimmed. Its format is not checked here, and this path shows
                // no progress dialog.
                val phone = inputPhone.text.toString().trim()
                // 发送验证码
                presenter.requestVerifyCode(phone)
            }
            R.id.btn_sign_in -> {
                // The progress dialog is dismissed in onLoginSuccess or onLoginFailure.
                ProgressDialogHelper.getInstance().show(this, getString(R.string.loading))

                val phone = inputPhone.text.toString().trim()
                // The trimmed verification code text is passed as the second argument.
                val password = inputCode.text.toString().trim()
                presenter.loginWithVerifyCode(phone, password)
            }
            R.id.btn_wechat -> loginWithWeChat()
            R.id.btn_direct_login -> {
                ProgressDialogHelper.getInstance().show(this, getString(R.string.loading))

                // The loginId comes from the user held by the application. It is null when no
                // user or content is set, and it is passed on unchanged.
                val user = StudyMedicineApplication.instance.getUser()
                val loginId = user?.content?.loginId
                presenter.loginById(loginId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        presenter = LoginPresenter(this)
        bindViews()
        setListeners()
    }

    /**
     * WXEntryActivity brings this screen back with the WeChat auth code, which signs in.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // An intent without the auth code extra returns early, before any progress dialog is
        // shown.
        val code = intent.getStringExtra(AppConstants.INSTANCE.wxAuthCodeKey) ?: return
        ProgressDialogHelper.getInstance().show(this, getString(R.string.loading))
        presenter.loginWithWeChatCode(code)
    }

    fun setListeners() {
        inputPhone.addTextChangedListener(textWatcher)
        inputCode.addTextChangedListener(textWatcher)
        btnVerCode.setOnClickListener(this)
        btnLogin.setOnClickListener(this)
        btnDirectLogin.setOnClickListener(this)
        // Login starts disabled until the watcher sees both fields filled. The code button's
        // starting state is not set here.
        btnLogin.isClickable = false
        btnLogin.isEnabled = false
        btnWeChatLogin.setOnClickListener(this)
    }

    /**
     * Both fields only need non-blank text after trimming. Length and format are not checked. For
     * example, a code of "  " gives false.
     */
    fun isInputValid(): Boolean {
        val phone = inputPhone.text.toString()
        if (TextUtils.isEmpty(phone.trim())) {
            return false
        }

        val ver = inputCode.text.toString()
        if (TextUtils.isEmpty(ver.trim())) {
            return false
        }

        return true
    }
}
