/*
 * Turns the release screen's requests into repository and upload calls and reports the outcomes
 * back to the view. publishEvent sends the article through MedicineRepository and routes success,
 * failure or error to the view. uploadPics records each picture in the local attachment database
 * under the event id and then starts the upload manager.
 */
package com.ixvevio.studymedicine.home.events.release

import com.ixvevio.httpclient.HttpCallback
import com.ixvevio.studymedicine.network.MedicineRepository
import com.ixvevio.studymedicine.db.upload.LocalDBHelper
import com.ixvevio.studymedicine.model.EventPic
import com.ixvevio.studymedicine.model.PostObjectContent
import com.ixvevio.studymedicine.upload.UploadManager

class EventsReleasePresenter : EventReleaseContract.Presenter {
    var view: EventReleaseContract.View
    constructor(view: EventReleaseContract.View) {
        this.view = view
    }

    override fun onAddPicClicked() {
        view.showPicDialog()
    }

    /**
     * The success result is cast to PostObjectContent and passed to onPublished. Both failure
     * paths pass only the message to onPublishFailed.
     */
    override fun publishEvent(categoryId: String, title: String, content: String, ids: String?) {
        // drop the last character of a non-empty id string
        var trimmedIds = if (ids.isNullOrEmpty()) ids else ids?.substring(0, ids.length - 1)
        // For example, "3,5," becomes "3,5"; null or empty ids pass through unchanged.
        MedicineRepository.instance.addArticle(categoryId, title, content, trimmedIds, object : HttpCallback() {
            override fun onSuccess(result: Any?) {
                view.onPublished(result as PostObjectContent)
            }

            override fun onFailure(message: String?) {
                view.onPublishFailed(message)
            }

            override fun onError(code: String?, message: String?) {
                // The error code is dropped, so the view gets only the message.
                view.onPublishFailed(message)
            }
        })
    }

    /**
     * A null or empty list does nothing. Otherwise every picture is written to the attachment
     * table first, and the upload is started once, after all rows are added.
     */
    override fun uploadPics(eventId: String, list: List<EventPic>?) {
        if (list != null && list.size > 0) {
            list.forEach {
                // localPath must be non-null here; the activity passes only entries with a
                // non-empty path.
                LocalDBHelper.INSTANCE.addToCaseAttachmentDB(0, it.localPath!!, null, 2, eventId)
            }
            UploadManager.INSTANCE.startUploading()
        }
    }
}
