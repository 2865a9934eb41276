/*
 * Shows one type of events in a pull-to-refresh list with paging, and opens a tapped event's
 * static page in a web view. Subclasses supply the type through getEventType. onCreate makes the
 * presenter, then onCreateView wires up the list and asks for page 1, and answers come back
 * through onEventsLoaded or onError. Pulling down reloads everything loaded so far in one request
 * and replaces the adapter, while pulling up fetches the next page and appends it. The flags
 * isRefreshing and isLoadingMore record which kind of request is in flight, so showEvents and
 * onError know how to treat the answer.
 */
package com.ixvevio.studymedicine.home.events.type

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import com.ixvevio.base.PreferenceHelper
import com.ixvevio.common.util.ToastUtils
import com.ixvevio.other.widget.pulltorefresh.PullToRefreshBase
import com.ixvevio.other.widget.pulltorefresh.PullToRefreshListView
import com.ixvevio.studymedicine.R
import com.ixvevio.studymedicine.config.AppConstants
import com.ixvevio.studymedicine.casesync.AutoBackup
import com.ixvevio.studymedicine.model.Event
import com.ixvevio.studymedicine.web.WebViewActivity

abstract class EventsListFragment : Fragment(), AdapterView.OnItemClickListener,
    PullToRefreshBase.OnRefreshListener2<ListView>, EventsListeners.LoadCallback {

    lateinit var listView: ListView
    lateinit var pullToListView: PullToRefreshListView
    private var adapter: EventsListAdapter? = null
    /* 即将加载的页数 */
    private var page: Int = 1
    /**
     * Set in onCreate, which runs before onCreateView, so the presenter exists when requestServer
     * sends the first query.
     */
    lateinit var presenter: EventsListeners.QueryCallback
    protected abstract fun getEventType(): String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.events_fragment_item, container, false)
        // This must be assigned before setupListView, which reads it and takes listView from it.
        pullToListView = view.findViewById(R.id.events_list)
        setupListView()
        requestServer()
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = EventsListPresenter(this)
    }

    /**
     * 列表顶部的刷新事件
     */
    override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) {
        // 重新加载第一页，覆盖原来的数据
        isRefreshing = true
        // Records a last-update time keyed by this event type before the reload request goes out.
        AutoBackup.saveLastUpdateTime(activity!!, getEventType())
        // 刷新的时候需要将所有已加载的数据一起刷新了，否则就会一直是第一页
        presenter.onQuery(getEventType(), 1, pageSize * page)
    }

    override fun onEventsLoaded(list: ArrayList<Event>?) {
        // Drops the answer when the fragment has no activity or its activity is finishing, since
        // showEvents needs the activity to build an adapter.
        if (activity != null && !(activity!!.isFinishing)) {
            showEvents(list)
        }
    }

    protected fun refreshComplete() {
        pullToListView.onRefreshComplete()
    }

    fun setupListView() {
        pullToListView.loadingLayoutProxy.setLastUpdatedLabel(
            PreferenceHelper.getInstance().getString(getEventType(), ""))
        pullToListView.setOnRefreshListener(this)
        pullToListView.setOnPullEventListener(pullEventListener)
        // BOTH turns on pull-down refresh at the top and pull-up loading at the bottom.
        pullToListView.mode = PullToRefreshBase.Mode.BOTH
        pullToListView.setShowIndicator(false)
        listView = pullToListView.refreshableView
        listView.onItemClickListener = this
    }

    private val pullEventListener = object : PullToRefreshBase.OnPullEventListener<ListView> {
        override fun onPullEvent(refreshView: PullToRefreshBase<ListView>,
            state: PullToRefreshBase.State?, direction: PullToRefreshBase.Mode?) {
            // Only a pull from the top shows the stored last-updated label for this type; a pull
            // in any other direction clears the label.
            when (direction) {
                PullToRefreshBase.Mode.PULL_FROM_START -> {
                    refreshView.loadingLayoutProxy.setLastUpdatedLabel(PreferenceHelper.getInstance().getString(
                        getEventType(), ""))
                }
                else -> {
                    refreshView.loadingLayoutProxy.setLastUpdatedLabel("")
                }
            }
        }
    }

    override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>) {
        isLoadingMore = true
        // page is raised before the request so that it names the page being fetched, and onError
        // lowers it again if that request fails.
        page += 1
        presenter.onQuery(getEventType(), page, pageSize)
    }

    private var isRefreshing = false

    private var isLoadingMore = false

    /**
     * A pull-down asks for pageSize * page items as page 1. For example, after two pull-ups page
     * is 3, so a refresh fetches 60 items in one request. page keeps its value, so the next
     * pull-up asks for page 4.
     */
    protected var pageSize = 20

    protected fun showEvents(list: ArrayList<Event>?) {
        refreshComplete()
        if (list != null) {
            // A first load or a refresh gets a new adapter over the returned list, which replaces
            // the old rows, while a pull-up answer is appended to the existing adapter. A null
            // list only ends the refresh animation.
            if (adapter == null || isRefreshing) {
                adapter = EventsListAdapter(activity!!, list)
                listView.adapter = adapter
            } else {
                adapter?.addEvents(list)
            }
            isRefreshing = false
            isLoadingMore = false
        }
    }


    fun requestServer() {
        // Restarts paging at page 1 and marks the answer as a refresh, so it replaces any rows
        // already shown.
        page = 1
        isRefreshing = true
        presenter.onQuery(getEventType(), page, pageSize)
    }

    override fun onError(errorMsg: String?) {
        if (activity != null && !(activity!!.isFinishing)) {
            ToastUtils.show(activity, errorMsg)
            isRefreshing = false
            // A failed pull-up gives its page back, so the next pull-up asks for it again.
            if (isLoadingMore) {
                page -= 1
                isLoadingMore = false
            }
            refreshComplete()
        }
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // Passes the tapped event's staticPath to WebViewActivity under the target URL key.
        val event: Event = parent.getItemAtPosition(position) as Event
        var intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtra(AppConstants.INSTANCE.targetUrlKey, event.staticPath)
        startActivity(intent)
    }

}
