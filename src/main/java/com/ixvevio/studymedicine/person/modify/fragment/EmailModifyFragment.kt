/*
 * Screen for changing the user's email address. It checks the typed address, shows a progress
 * dialog and hands the address to an EmailPresenterImpl, which answers through onSuccess or
 * onError. On success the trimmed address goes back to the host activity with RESULT_OK under
 * modifyEmailKey, and the activity finishes.
 */
package com.ixvevio.studymedicine.person.modify.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.ixvevio.common.util.ToastUtils
import com.ixvevio.other.dialog.ProgressDialogHelper
import com.ixvevio.studymedicine.R
import com.ixvevio.studymedicine.config.AppConstants
import com.ixvevio.studymedicine.casesync.AutoBackup
import com.ixvevio.studymedicine.person.modify.ModifyFragment
import com.ixvevio.studymedicine.person.modify.request.EmailContract
import com.ixvevio.studymedicine.person.modify.request.EmailPresenterImpl

class EmailModifyFragment : ModifyFragment(), EmailContract.EmailView {

    lateinit var presenter: EmailContract.EmailPresenter
    lateinit var emailInput: EditText

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // It reuses the nickname layout and input id. Only the hint set below marks this field as
        // the email field.
        val root = inflater.inflate(R.layout.person_msg_modify_nick, container, false)
        emailInput = root.findViewById(R.id.modify_nick_input)
        emailInput.setHint(R.string.person_modify_email_hint)
        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        presenter = EmailPresenterImpl(this)
    }

    override fun submit() {
        if (emailInput.text.toString().trim().isNotEmpty()
            && AutoBackup.isValidEmail(emailInput.text.toString().trim())
        ) {
            ProgressDialogHelper.getInstance().show(activity, getString(R.string.loading))
            presenter.modifyEmail(emailInput.text.toString().trim())
        } else {
            ToastUtils.show(activity, R.string.person_modify_email_hint)
        }
    }

    override fun onSuccess() {
        // The dialog is dismissed before the activity check, so it closes even when the screen is
        // leaving. The result is set only on a live activity, and the address is read from the
        // field again rather than kept from submit.
        ProgressDialogHelper.getInstance().dismiss()
        if (activity != null && !activity!!.isFinishing) {
            ToastUtils.show(activity, R.string.edit_success)
            val intent = Intent()
            intent.putExtra(AppConstants.INSTANCE.modifyEmailKey, emailInput.text.toString().trim())
            activity!!.setResult(Activity.RESULT_OK, intent)
            activity!!.finish()
        }
    }

    override fun onError(msg: String?) {

        ProgressDialogHelper.getInstance().dismiss()
        if (activity != null && !activity!!.isFinishing) {
            ToastUtils.show(activity, msg)
        }
    }
}
