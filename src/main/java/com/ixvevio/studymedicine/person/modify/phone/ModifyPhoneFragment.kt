/*
 * Lets the user enter a new phone number and a verification code, passes both to a
 * CountdownPresenter, and returns the new number to the calling activity on success. onCreateView
 * binds the views and attaches one shared TextWatcher to both inputs, so the button states are
 * re-evaluated on every edit. The code button calls presenter.sendCode, and the presenter then
 * calls updateCountdown, whose counting flag stops the watcher from re-enabling the code button
 * during a countdown. The bind button calls submit, which shows a progress dialog that onSuccess
 * or onError later dismisses.
 */
package com.ixvevio.studymedicine.person.modify.phone

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixvevio.common.util.ToastUtils
import com.ixvevio.other.dialog.ProgressDialogHelper
import com.ixvevio.studymedicine.R
import com.ixvevio.studymedicine.StudyMedicineApplication
import com.ixvevio.studymedicine.config.AppConstants
import com.ixvevio.studymedicine.person.modify.request.CountdownPresenter
import com.ixvevio.studymedicine.person.modify.request.PhoneContract

class ModifyPhoneFragment : com.ixvevio.studymedicine.person.modify.ModifyFragment(), View.OnClickListener, PhoneContract.PhoneView {

    /**
     * Created in onCreate, which the fragment lifecycle runs before onCreateView, so it exists
     * before any click listener is attached.
     */
    lateinit var presenter: PhoneContract.PhonePresenter

    lateinit var phoneTips: TextView

    lateinit var phoneInput: TextInputEditText

    lateinit var btnVerCode: TextView

    lateinit var verCodeInput: TextInputEditText

    lateinit var btnBound: TextView

    // True while the code countdown runs; updateCountdown sets it.
    private var counting = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.person_msg_modify_phone, container, false)

        phoneTips = root.findViewById(R.id.modify_phone_tips) as TextView

        phoneInput = root.findViewById(R.id.login_phone) as TextInputEditText

        btnVerCode = root.findViewById(R.id.btn_ver_code) as TextView

        verCodeInput = root.findViewById(R.id.ver_code) as TextInputEditText

        btnBound = root.findViewById(R.id.btn_sign_in) as TextView

        // If the user, its content or its mobile is null, the tips text uses a fixed placeholder
        // string.
        var phone = StudyMedicineApplication.instance.getUser()?.getContent()?.mobile
        phoneTips.text = resources.getString(R.string.person_modify_phone_tips, phone ?: "无")

        phoneInput.addTextChangedListener(textWatcher)

        verCodeInput.addTextChangedListener(textWatcher)

        btnVerCode.setOnClickListener(this)

        btnBound.setOnClickListener(this)

        // The bind button starts disabled and stays so until the watcher finds both inputs
        // non-blank.
        btnBound.isClickable = false

        btnBound.isEnabled = false

        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        presenter = CountdownPresenter(this)
    }

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        // Reads both fields directly rather than s, so the same listener works for edits in either
        // input.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val phone = phoneInput.text.toString()

            // Only blankness is checked, so any non-blank text enables the code button unless a
            // countdown runs.
            if (!TextUtils.isEmpty(phone.trim())) {
                btnVerCode.isEnabled = !counting
                btnVerCode.isClickable = true
                btnVerCode.setTextColor(resources.getColor(R.color.color_b4563e))
            } else {
                btnVerCode.isEnabled = false
                btnVerCode.isClickable = false
                btnVerCode.setTextColor(resources.getColor(R.color.color_c0c0c0))
            }

            if (isInputValid()) {
                btnBound.isClickable = true
                btnBound.isEnabled = true
                btnBound.background = resources.getDrawable(R.drawable.bg_login)
            } else {
                btnBound.isClickable = false
                btnBound.isEnabled = false
                btnBound.background = resources.getDrawable(R.drawable.bg_login_gray)
            }

        }
    }

    override fun onSuccess() {
        ProgressDialogHelper.getInstance().dismiss()

        // Returns early if the fragment is detached or its activity is closing before the
        // presenter answers; the dialog is dismissed first so it does not stay on screen.
        if (activity == null || activity!!.isFinishing) {
            return
        }

        ToastUtils.show(activity, R.string.edit_success)

        val intent = Intent()
        // The trimmed new number goes back under modifyPhoneKey with RESULT_OK, for the caller to
        // read from the result intent.
        intent.putExtra(AppConstants.INSTANCE.modifyPhoneKey, phoneInput.text.toString().trim())
        activity!!.setResult(Activity.RESULT_OK, intent)
        activity!!.finish()


    }

    override fun onError(msg: String?) {
        ProgressDialogHelper.getInstance().dismiss()
        if (activity == null || activity!!.isFinishing) {
            return
        }

        ToastUtils.show(activity, msg)
    }

    override fun updateCountdown(enabled: Boolean, count: Int) {
        // enabled=false marks a countdown tick: count 59 shows "59" on a disabled button and sets
        // counting, and enabled=true restores the label and clears the flag.
        counting = !enabled
        btnVerCode.isEnabled = enabled
        if (enabled) {
            btnVerCode.setText(R.string.login_get_ver_code)
        } else {
            btnVerCode.text = count.toString()
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Sends the trimmed number as typed; this fragment checks only that it is non-blank.
            R.id.btn_ver_code -> presenter.sendCode(phoneInput.text.toString().trim())

            R.id.btn_sign_in -> submit()
        }
    }

    override fun submit() {
        // The dialog stays up until onSuccess or onError dismisses it.
        ProgressDialogHelper.getInstance().show(activity, getString(R.string.loading))

        val phone = phoneInput.text.toString().trim()
        val code = verCodeInput.text.toString().trim()

        presenter.verifyCode(phone, code)
    }

    /**
     * Both fields must be non-blank after trimming, and their format is not checked: "  " fails,
     * while "1" passes.
     */
    fun isInputValid(): Boolean {
        val phone = phoneInput.text.toString().trim()
        if (TextUtils.isEmpty(phone)) {

            return false
        }

        val code = verCodeInput.text.toString().trim()
        if (TextUtils.isEmpty(code)) {
            return false
        }

        return true
    }
}
