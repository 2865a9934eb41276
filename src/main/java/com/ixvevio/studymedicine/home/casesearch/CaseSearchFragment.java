/*
 * Shows a pull-to-refresh list of case summaries, 20 per page, with sort popups, a fold-all toggle
 * and links to settings and search. Pulling up asks the presenter for the next page and appends
 * it, while pulling down, onResume, reloadCases and the sort popup ask for a reply that rebuilds
 * the adapter. The refreshing and loadingMore flags are set before each presenter call and tell
 * showCaseList or showError how to treat the reply. The presenter is created in onCreate and the
 * views are bound in onCreateView, both before any load runs.
 */
package com.ixvevio.studymedicine.home.casesearch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.base.PreferenceHelper;
import com.ixvevio.common.util.ToastUtils;
import com.ixvevio.other.widget.pulltorefresh.PullToRefreshBase;
import com.ixvevio.other.widget.pulltorefresh.PullToRefreshListView;
import com.ixvevio.studymedicine.R;
import com.ixvevio.studymedicine.config.AppConstants;
import com.ixvevio.studymedicine.home.HomeFragment;
import com.ixvevio.studymedicine.model.CaseSummary;
import com.ixvevio.studymedicine.setting.SettingActivity;
import com.ixvevio.studymedicine.casesync.AutoBackup;

import java.util.ArrayList;

public final class CaseSearchFragment extends HomeFragment implements AdapterView.OnItemClickListener,
    PullToRefreshBase.OnRefreshListener2<ListView>, CaseSearchContract.CaseSearchView {
    /**
     * Class name, used as the preferences key whose stored text becomes the list's last-updated
     * label.
     */
    private final String tag;
    /**
     * True while the pending reply should replace the list rather than be appended; cleared by
     * showCaseList and showError.
     */
    private boolean refreshing;
    /**
     * True while a pull-up request is pending, so showError knows to undo its page increment.
     */
    private boolean loadingMore;
    /**
     * True after a fold button click expanded every item, false after one collapsed them.
     */
    private boolean folded;
    /**
     * Highest page requested so far, starting at 1; raised by pull-up, lowered by a failed pull-up
     * and reset by onResume.
     */
    private int pageNo;
    private int pageSize;
    public CaseSearchContract.CaseSearchPresenter presenter;
    public ImageView btnSetting;
    public TextView btnAllFold;
    public RelativeLayout searchHintLayout;
    public RelativeLayout btnDoctorOrder;
    public RelativeLayout btnTimeOrder;
    public OrderPopup orderPopup;
    public PullToRefreshListView pullToListView;
    public ListView listView;
    public View orderLine;
    private CaseSearchListAdapter adapter;
    private final PullToRefreshBase.OnPullEventListener<ListView> pullEventListener;

    public CaseSearchFragment() {
        super();

        String name = CaseSearchFragment.class.getName();
        this.tag = name;
        this.pageNo = 1;
        this.pageSize = 20;
        // Sets the stored last-updated label only while pulling from the top; any other direction,
        // or a null one, blanks the label.
        this.pullEventListener = (new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public final void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state,
                    PullToRefreshBase.Mode direction) {
                if (direction != null) {
                    switch (direction) {

                        case PULL_FROM_START: {
                            refreshView.getLoadingLayoutProxy()
                                    .setLastUpdatedLabel(PreferenceHelper.getInstance().getString(tag, ""));
                            return;
                        }
                        default:
                            break;
                    }
                }
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("");
            }
        });
    }

    // inflates the layout and binds the views
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.case_search_fragment, container, false);
        this.btnAllFold = (TextView) view.findViewById(R.id.btn_fold);
        this.btnSetting = (ImageView) view.findViewById(R.id.btn_home_setting);
        this.searchHintLayout = (RelativeLayout) view.findViewById(R.id.case_search_hint_layout);
        this.btnDoctorOrder = (RelativeLayout) view.findViewById(R.id.btn_doctor_order);
        this.btnTimeOrder = (RelativeLayout) view.findViewById(R.id.btn_time_order);
        this.orderLine = view.findViewById(R.id.case_order_line);
        this.pullToListView = (PullToRefreshListView) view.findViewById(R.id.case_search_listView);
        // initViews dereferences every field bound above, so it has to run after them.
        initViews();
        return view;
    }

    // creates the presenter
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView and onResume, because every load and each new adapter
        // use it.
        this.presenter = new CaseSearchPresenterImpl(this);
    }

    public final void setFoldDrawable(TextView textView, int drawableRes) {
        // Compound drawables are drawn only once bounds are set, so the drawable gets its minimum
        // size before it is placed at the right end.
        Drawable drawable = this.getResources().getDrawable(drawableRes);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    // 下拉刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Marks the reply as a replacement, so showCaseList builds a new adapter instead of
        // appending.
        this.refreshing = true;
        AutoBackup.INSTANCE.saveLastUpdateTime(this.getHostActivity(), this.tag);
        // Reloads everything shown so far as one page: after three pages pageNo is 3, so this asks
        // for page 1 with 3 * 20 = 60 items, and pageNo stays in step for the next pull-up.
        this.presenter.loadCases(1, this.pageNo * this.pageSize);
    }

    @Override
    public void showError(String errorInfo) {
        // Cleared on error as well as on success, so onResume does not reload again by itself.
        AppConstants.INSTANCE.setNeedRefresh(false);
        // Skipped once the fragment is detached or its activity is finishing, which leaves the
        // flags as they were.
        if (this.getHostActivity() != null && !this.getHostActivity().isFinishing()) {
            ToastUtils.show(this.getHostActivity(), errorInfo);
            this.refreshing = false;
            // A failed pull-up gives its page back, so the next pull-up asks for it again.
            if (this.loadingMore) {
                this.pageNo -= 1;
                this.loadingMore = false;
            }
            this.stopRefresh();
        }
    }

    @Override
    public void showCases(ArrayList<CaseSummary> dataList) {
        AppConstants.INSTANCE.setNeedRefresh(false);
        // Replies that arrive after detach or while the activity finishes are dropped.
        if (this.getHostActivity() != null && !this.getHostActivity().isFinishing()) {
            this.showCaseList(dataList);
        }
    }

    public final void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public final int getPageNo() {
        return this.pageNo;
    }

    public final int getPageSize() {
        return this.pageSize;
    }

    /**
     * Returns null before attach and after detach, which the reply handlers check.
     */
    public Activity getHostActivity() {
        return this.getActivity();
    }

    public final void initViews() {
        this.btnAllFold.setOnClickListener(this);
        this.btnSetting.setOnClickListener(this);
        this.searchHintLayout.setOnClickListener(this);
        this.btnDoctorOrder.setOnClickListener(this);
        this.btnTimeOrder.setOnClickListener(this);
        this.pullToListView.getLoadingLayoutProxy().setLastUpdatedLabel(PreferenceHelper.getInstance().getString(this.tag, ""));
        this.pullToListView.setOnRefreshListener(this);
        this.pullToListView.setOnPullEventListener(this.pullEventListener);
        // BOTH enables pull-down to refresh and pull-up to load more, which reach
        // onPullDownToRefresh and onPullUpToRefresh.
        this.pullToListView.setMode(PullToRefreshBase.Mode.BOTH);
        this.pullToListView.setShowIndicator(false);
        this.listView = this.pullToListView.getRefreshableView();
        // A transparent selector hides the pressed highlight on rows.
        this.listView.setSelector(this.getResources().getDrawable(R.color.transparent));
    }

    public final void stopRefresh() {
        // Ends the pull animation after both successful and failed replies.
        this.pullToListView.onRefreshComplete();
    }

    /**
     * Builds the sort popup's callbacks: doctorOrder picks filterType "1" for doctor order or "0"
     * for time order, descending sends sortType "1" and ascending sends "0".
     */
    public final OrderPopup.OrderListener createOrderListener(final boolean doctorOrder) {
        return new OrderPopup.OrderListener() {
            @Override
            public void onDescClick() {
                // Setting refreshing makes the sorted reply replace the list; the request uses the
                // current page, e.g. page 2 with 20 items after one pull-up.
                setRefreshing(true);
                getPresenter().loadSortedCases(doctorOrder ? "1" : "0", "1", getPageNo(), getPageSize());
            }

            @Override
            public void onAscClick() {
                setRefreshing(true);
                getPresenter().loadSortedCases(doctorOrder ? "1" : "0", "0", getPageNo(), getPageSize());
            }
        };
    }

    public final String getPrefTag() {
        return this.tag;
    }

    // 上拉加载更多
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Raises pageNo before asking, e.g. from 1 to 2, which requests page 2 with 20 items;
        // showError takes the step back if the request fails.
        this.loadingMore = true;
        this.pageNo += 1;
        this.presenter.loadCases(this.pageNo, this.pageSize);
    }

    public final void showCaseList(ArrayList<CaseSummary> dataList) {
        this.stopRefresh();

        // Appends only a pull-up reply onto an existing adapter; a refresh, a sort or the first
        // load builds a new adapter, so the reply replaces what was shown.
        if (this.adapter != null && !this.refreshing) {
            this.adapter.addData(dataList);
        } else {
            this.adapter = new CaseSearchListAdapter(this.getHostActivity(), dataList, this.presenter);
            this.listView.setAdapter(this.adapter);
        }

        // Both flags are cleared here, so the next reply is appended unless a new request sets
        // them again.
        this.refreshing = false;
        this.loadingMore = false;
    }

    public final CaseSearchContract.CaseSearchPresenter getPresenter() {
        return this.presenter;
    }

    @Override
    public void reloadCases() {
        // The same page-1 reload as a pull-down, sized to cover every loaded page, but without
        // saving the last-update time.
        this.refreshing = true;
        this.presenter.loadCases(1, this.pageNo * this.pageSize);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onClick(View view) {
        // HomeFragment's handler is empty, so this call has no effect.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_home_setting: {
                this.getHostActivity().startActivity(new Intent(this.getHostActivity(), SettingActivity.class));
                break;
            }
            case R.id.case_search_hint_layout: {
                this.getHostActivity().startActivity(new Intent(this.getHostActivity(), CaseSearchActivity.class));
                break;
            }
            case R.id.btn_doctor_order: {
                // A new popup is built on each click and anchored below the order line; its
                // callbacks reload sorted cases.
                this.orderPopup = new OrderPopup(this.getHostActivity(), true, this.createOrderListener(true));
                this.orderPopup.showAsDropDown(this.orderLine);
                break;
            }
            case R.id.btn_time_order: {
                this.orderPopup = new OrderPopup(this.getHostActivity(), false, this.createOrderListener(false));
                this.orderPopup.showAsDropDown(this.orderLine);
                break;
            }
            case R.id.btn_fold: {
                // When folded is true the click collapses every item and shows the fold label,
                // otherwise it expands them and shows the unfold label; without an adapter only
                // the button changes.
                if (this.folded) {
                    this.btnAllFold.setText(R.string.case_search_fold);
                    this.setFoldDrawable(this.btnAllFold, R.drawable.ic_all_unfold);
                    if (this.adapter != null) {
                        this.adapter.setAllExpanded(false);
                    }
                } else {
                    this.btnAllFold.setText(R.string.case_search_unfold);
                    this.setFoldDrawable(this.btnAllFold, R.drawable.ic_all_fold);
                    if (this.adapter != null) {
                        this.adapter.setAllExpanded(true);
                    }
                }

                this.folded = !this.folded;
            }
        }

    }

    // reloads the first page when the cases changed or nothing is shown yet
    @Override
    public void onResume() {
        super.onResume();
        // pageNo goes back to 1, so later pull-ups continue from page 2 and a pull-down reloads
        // just 20 items.
        if (AppConstants.INSTANCE.isNeedRefresh() || this.adapter == null) {
            this.pageNo = 1;
            this.refreshing = true;
            this.presenter.loadCases(this.pageNo, this.pageSize);
        }
    }

}
