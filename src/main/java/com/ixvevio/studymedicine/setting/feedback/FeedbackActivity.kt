/*
 * Collects feedback text and a phone number from a form, hands them to a presenter, and serves as
 * the view the presenter reports back to. Confirm validates both fields, opens a loading dialog
 * and calls submitFeedback. The presenter then calls showMessage or onSuccess, and each one
 * dismisses that dialog. Cancel just closes the screen.
 */
package com.ixvevio.studymedicine.setting.feedback

import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.ixvevio.common.util.ToastUtils
import com.ixvevio.other.dialog.ProgressDialogHelper
import com.ixvevio.studymedicine.BaseActivity
import com.ixvevio.studymedicine.R
import com.ixvevio.studymedicine.setting.feedback.FeedbackContract.FeedbackPresenter
import com.ixvevio.studymedicine.setting.feedback.FeedbackContract.FeedbackView

class FeedbackActivity : BaseActivity(), FeedbackView {
    lateinit var presenter: FeedbackPresenter
    lateinit var feedbackContent: EditText
    lateinit var feedbackPhone: EditText
    lateinit var btnCancel: TextView
    lateinit var btnConfirm: TextView

    override fun showMessage(result: String) {
        ProgressDialogHelper.getInstance().dismiss()
        ToastUtils.show(this,result)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        // The presenter gets this activity as its view, which is how its results reach showMessage
        // and onSuccess.
        presenter = FeedbackPresenterImpl(this)
        btnCancel = findViewById(R.id.btn_cancel)
        btnConfirm = findViewById(R.id.btn_confirm)
        feedbackContent = findViewById(R.id.feedback_content)
        feedbackPhone = findViewById(R.id.feedback_phone)
        btnCancel.setOnClickListener {
            finish()
        }

        btnConfirm.setOnClickListener {
            // Both fields are trimmed here just as in validateInput, so input made only of spaces
            // is rejected before the dialog opens.
            if (validateInput()){
                ProgressDialogHelper.getInstance().show(this,getString(R.string.loading))
                val phone = feedbackPhone.text.toString().trim()
                val content = feedbackContent.text.toString().trim()
                presenter.submitFeedback(phone,content)
            }
        }

    }

    /**
     * Content is checked before phone, and the check stops at the first empty field, so only one
     * hint shows: with both blank, only the content hint appears.
     */
    fun validateInput():Boolean{
        val content = feedbackContent.text.toString().trim()
        if (TextUtils.isEmpty(content)){
            ToastUtils.show(this,R.string.feedback_content_hint)
            return false
        }
        val phone = feedbackPhone.text.toString().trim()
        if (TextUtils.isEmpty(phone)){
            ToastUtils.show(this,R.string.feedback_phone_hint)
            return false
        }
        return true
    }

    override fun onSuccess() {
        ProgressDialogHelper.getInstance().dismiss()
        ToastUtils.show(this,R.string.feedback_success)
        finish()
    }
}
