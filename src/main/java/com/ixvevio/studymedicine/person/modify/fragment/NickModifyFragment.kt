/*
 * Screen for changing the nickname. Submit rejects blank input with a hint toast; otherwise it
 * shows a progress dialog and sends the trimmed text to a NickPresenterImpl. The presenter reports
 * back through onSuccess or onError, and each of these first dismisses the dialog. A success hands
 * the trimmed nickname to the host activity as a RESULT_OK extra under modifyNickKey and finishes
 * it.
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
import com.ixvevio.studymedicine.person.modify.ModifyFragment
import com.ixvevio.studymedicine.person.modify.request.NickContract
import com.ixvevio.studymedicine.person.modify.request.NickPresenterImpl

class NickModifyFragment : ModifyFragment(), NickContract.NickView {

    lateinit var presenter: NickContract.NickPresenter
    lateinit var nickInput: EditText

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.person_msg_modify_nick, container, false)
        nickInput = root.findViewById(R.id.modify_nick_input)
        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This is created after super.onCreate. Calling submit before this point throws
        // UninitializedPropertyAccessException for the lateinit presenter.
        presenter = NickPresenterImpl(this)
    }

    override fun submit() {
        // Only an empty or all-whitespace field is rejected here. Any other text, such as " Li ",
        // is sent trimmed to "Li" with no further checks.
        if (nickInput.text.toString().trim().isEmpty()) {
            ToastUtils.show(activity, R.string.person_modify_nick_hint)
        } else {
            ProgressDialogHelper.getInstance().show(activity, getString(R.string.loading))
            presenter.modifyNick(nickInput.text.toString().trim())
        }
    }

    override fun onSuccess() {
        ProgressDialogHelper.getInstance().dismiss()
        if (activity != null && !activity!!.isFinishing) {
            ToastUtils.show(activity, R.string.edit_success)
            val intent = Intent()
            intent.putExtra(AppConstants.INSTANCE.modifyNickKey, nickInput.text.toString().trim())
            activity!!.setResult(Activity.RESULT_OK, intent)
            activity!!.finish()
        }
    }

    override fun onError(msg: String?) {

        ProgressDialogHelper.getInstance().dismiss()
        // The error text is shown only while the activity is attached and not finishing, but the
        // dialog closes in every case.
        if (activity != null && !activity!!.isFinishing) {
            ToastUtils.show(activity, msg)
        }
    }
}
