package com.ixvevio.studymedicine.person.modify.request

import com.ixvevio.httpclient.HttpCallback
import com.ixvevio.studymedicine.network.MedicineRepository

class NickPresenterImpl(var view: NickContract.NickView) : NickContract.NickPresenter {
    override fun modifyNick(nick: String) {
        MedicineRepository.instance.updateMember(nick, null, null, null, null, null, object : HttpCallback() {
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
