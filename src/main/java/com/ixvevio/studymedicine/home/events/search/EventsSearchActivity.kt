/*
 * Lets the user search events by keyword and opens a tapped result in a web view. onCreate creates
 * the presenter with this activity as its callback, then initViews looks up the views and attaches
 * the listeners. The keyboard's search action sends the trimmed input to the presenter. The
 * presenter answers through showResults or onError, and each non-null result list replaces the
 * list's adapter.
 */
package com.ixvevio.studymedicine.home.events.search

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.ixvevio.common.util.ToastUtils
import com.ixvevio.studymedicine.BaseActivity
import com.ixvevio.studymedicine.R
import com.ixvevio.studymedicine.config.AppConstants
import com.ixvevio.studymedicine.home.events.type.EventsListAdapter
import com.ixvevio.studymedicine.model.Event
import com.ixvevio.studymedicine.web.WebViewActivity

class EventsSearchActivity : BaseActivity(), AdapterView.OnItemClickListener, TextView.OnEditorActionListener, EventSearchContract.Callback {

    lateinit var btnCancel: TextView
    lateinit var eventsSearchInput: EditText
    lateinit var eventsListView: ListView
    lateinit var presenter: EventSearchContract.SearchPresenter

    /**
     * Null until the first non-null result list arrives. After that, each search gets a new
     * adapter instead of updating this one.
     */
    private var adapter: EventsListAdapter? = null

    override fun onError(message: String?) {
        ToastUtils.show(this, message)
    }

    /**
     * A null list changes nothing, so the previous results stay on screen.
     */
    override fun showResults(list: ArrayList<Event>?) {
        list?.let {
            adapter = EventsListAdapter(this, it)
            eventsListView.adapter = adapter
        }
    }

    fun initViews() {
        btnCancel = findViewById(R.id.btn_cancel)
        eventsSearchInput = findViewById(R.id.events_search_input)
        eventsListView = findViewById(R.id.events_search_list)

        eventsListView.onItemClickListener = this
        eventsSearchInput.setOnEditorActionListener(this)
        // Cancel only closes the screen. No search is stopped.
        btnCancel.setOnClickListener { finish() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_search)

        // The presenter must be assigned before any editor action arrives, because onEditorAction
        // uses the lateinit field without a check.
        presenter = EventsSearchPresenter(this)
        initViews()
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Other IME actions return false, so the editor keeps its default handling. An all-blank
        // input is trimmed and sent to the presenter as an empty keyword.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val keyword = eventsSearchInput.text.toString().trim()
            presenter.search(keyword)
            return true
        }

        return false
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val item = parent.getItemAtPosition(position)
        // The cast assumes that every row of the list's adapter is an Event.
        val event = item as Event
        val intent = Intent().apply {
            setClass(this@EventsSearchActivity, WebViewActivity::class.java)
            // The event's staticPath is passed under the targetUrlKey extra from AppConstants.
            putExtra(AppConstants.INSTANCE.targetUrlKey, event.staticPath)
        }
        startActivity(intent)
    }
}
