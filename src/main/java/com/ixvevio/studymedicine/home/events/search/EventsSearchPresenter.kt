/*
 * Sends a keyword search to the repository and passes the outcome to the view callback. It always
 * asks for page 1 with 20 items and a null first argument. On success, data is cast to
 * EventListContent and its content list goes to showResults. Both failure callbacks pass only the
 * message to onError.
 */
package com.ixvevio.studymedicine.home.events.search

import com.ixvevio.httpclient.HttpCallback
import com.ixvevio.studymedicine.network.MedicineRepository
import com.ixvevio.studymedicine.model.EventListContent

class EventsSearchPresenter(val view: EventSearchContract.Callback) : EventSearchContract.SearchPresenter {

    override fun search(keyword: String) {
        MedicineRepository.instance.listArticles(null, keyword, 1, 20, object : HttpCallback() {
            override fun onSuccess(data: Any?) {
                val eventListContent = data as EventListContent
                view.showResults(eventListContent.content)
            }

            override fun onFailure(message: String) {
                view.onError(message)
            }

            override fun onError(code: String, message: String) {
                view.onError(message)
            }
        })
    }
}
