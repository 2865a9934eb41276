package com.ixvevio.studymedicine.person.modify.request

import com.ixvevio.httpclient.HttpCallback
import com.ixvevio.studymedicine.network.MedicineRepository

class EmailPresenterImpl(var view: EmailContract.EmailView) : EmailContract.EmailPresenter {
    override fun modifyEmail(email: String) {
        MedicineRepository.instance.updateMember(null, null, null, null, null, email, object : HttpCallback() {
            override fun onFailure(message: String?) {
                view.onError(message)
            }

            override fun onSuccess(result: Any?) {
                view.onSuccess()
            }

            override fun onError(code: String?, msg: String?) {
                view.onError(msg)
            }
        })
    }
}
