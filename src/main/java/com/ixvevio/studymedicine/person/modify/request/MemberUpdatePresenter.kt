/*
 * One presenter class serves the nick, id and email contracts. Each call fills only its own slot
 * of a single member-update request and reports the server's answer to the view.
 */
package com.ixvevio.studymedicine.person.modify.request

import com.ixvevio.httpclient.HttpCallback
import com.ixvevio.studymedicine.network.MedicineRepository

// The nick, id and email pages each name their own presenter; one class serves the three.
typealias NickPresenterImpl = MemberUpdatePresenter
typealias IdPresenterImpl = MemberUpdatePresenter
typealias EmailPresenterImpl = MemberUpdatePresenter

/**
 * What a page hears once the server has answered its change.
 */
interface MemberUpdateView {
    fun onSuccess()

    fun onError(msg: String?)
}

/**
 * Sends the one field a page changes to api/member/update.
 */
class MemberUpdatePresenter(var view: MemberUpdateView) : NickContract.NickPresenter, IdContract.IdPresenter,
    EmailContract.EmailPresenter {
    override fun modifyNick(nick: String) = update(nick, null, null)

    override fun modifyId(id: String) = update(null, id, null)

    override fun modifyEmail(email: String) = update(null, null, email)

    private fun update(nickName: String?, idName: String?, email: String?) {
        // The other three slots are always null here; a failure passes the server's message to
        // onError, and a success calls onSuccess without the result.
        MedicineRepository.instance.updateMember(nickName, idName, null, null, null, email, object : HttpCallback() {
            override fun onFailure(message: String?) {
                view.onError(message)
            }

            override fun onSuccess(result: Any?) {
                view.onSuccess()
            }
        })
    }
}
