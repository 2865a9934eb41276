/*
 * Loads the current user's profile and uploads a new head image through the shared
 * MedicineRepository instance, and passes each outcome to the view it was built with. Both calls
 * are asynchronous, and the view hears back only through the HttpCallback methods.
 */
package com.ixvevio.studymedicine.person

import com.ixvevio.httpclient.HttpCallback
import com.ixvevio.studymedicine.network.MedicineRepository
import com.ixvevio.studymedicine.model.UserContent

class ProfilePresenter(var view: PersonContract.PersonView) : PersonContract.Presenter {
    override fun refresh() {
        MedicineRepository.instance.getUserInfo(object : HttpCallback() {
            override fun onFailure(message: String?) {
                view.showError(message)
            }

            // The result is cast straight to UserContent, so any other type throws
            // ClassCastException. A failure above leaves the shown profile unchanged.
            override fun onSuccess(result: Any?) {
                val rs = result as UserContent
                view.showUserContent(rs)
            }
        })
    }

    override fun uploadLogo(filePath: String) {
        MedicineRepository.instance.uploadHeadImage(filePath, object : HttpCallback() {
            override fun onFailure(message: String?) {
                view.showError(message)
            }

            // The result value is ignored. Only the success itself is passed on, and the profile
            // is not reloaded here.
            override fun onSuccess(result: Any?) {
                view.onUploadLogoSuccess()
            }

            // Transport failures and server errors both end in showError. For a server error only
            // msg reaches the view, and the code is dropped.
            override fun onError(code: String?, msg: String?) {
                view.showError(msg)
            }
        })
    }
}
