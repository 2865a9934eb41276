/*
 * Runs an event list query through the repository and hands the result back to the view. On
 * success, the data is cast to EventListContent and its content is forwarded. Both error callbacks
 * go to view.onError: one passes the error code and the other passes the message.
 */
package com.ixvevio.studymedicine.home.events.type

import com.ixvevio.httpclient.HttpCallback
import com.ixvevio.studymedicine.network.MedicineRepository
import com.ixvevio.studymedicine.model.EventListContent

class EventsListPresenter(val view: EventsListeners.LoadCallback) :
    EventsListeners.QueryCallback {
    override fun onQuery(type: String, page: Int, pageSize: Int) {
        // The second argument is passed as null, and page and pageSize are forwarded unchanged.
        MedicineRepository.instance.listArticles(type, null, page, pageSize, object :
            HttpCallback() {
            override fun onSuccess(data: Any?) {
                val content = data as EventListContent
                view.onEventsLoaded(content.content)
            }

            override fun onError(errorCode: String?) {
                view.onError(errorCode)
            }

            override fun onFailure(errorCode: String?, message: String?) {
                view.onError(message)
            }
        })
    }

}
