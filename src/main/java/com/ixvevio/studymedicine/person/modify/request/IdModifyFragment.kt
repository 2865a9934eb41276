/*
 * Screen for changing the id value, with its own layout. It rejects blank input with a hint toast;
 * otherwise it shows a progress dialog and passes the trimmed text to an IdPresenterImpl. The
 * presenter answers through onSuccess or onError. On success the trimmed text goes back to the
 * host activity under modifyIdKey with RESULT_OK, and the activity finishes.
 */
package com.ixvevio.studymedicine.person.modify.request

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

class IdModifyFragment : ModifyFragment(), IdContract.IdView {

    lateinit var presenter: IdContract.IdPresenter
    lateinit var idInput: EditText

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.person_msg_modify_id, container, false)
        idInput = root.findViewById(R.id.modify_id_input)
        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The presenter is built in onCreate, before onCreateView sets idInput, so both lateinit
        // fields exist once the view is shown. Calling submit earlier throws
        // UninitializedPropertyAccessException.
        presenter = IdPresenterImpl(this)
    }

    override fun submit() {
        if (idInput.text.toString().trim().isEmpty()) {
            ToastUtils.show(activity, R.string.person_modify_id_hint)
        } else {
            ProgressDialogHelper.getInstance().show(activity, getString(R.string.loading))
            presenter.modifyId(idInput.text.toString().trim())
        }
    }

    override fun onSuccess() {
        ProgressDialogHelper.getInstance().dismiss()
        if (activity != null && !activity!!.isFinishing) {
            ToastUtils.show(activity, R.string.edit_success)
            val intent = Intent()
            // The extra holds the field's text as it is when the answer arrives, trimmed the same
            // way as in submit.
            intent.putExtra(AppConstants.INSTANCE.modifyIdKey, idInput.text.toString().trim())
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
