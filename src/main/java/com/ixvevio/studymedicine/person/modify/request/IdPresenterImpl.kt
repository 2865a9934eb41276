package com.ixvevio.studymedicine.person.modify.request

import com.ixvevio.httpclient.HttpCallback
import com.ixvevio.studymedicine.network.MedicineRepository

class IdPresenterImpl(var view: IdContract.IdView) : IdContract.IdPresenter {
    override fun modifyId(id: String) {
        MedicineRepository.instance.updateMember(null, id, null, null, null, null, object : HttpCallback() {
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
