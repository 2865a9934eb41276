/*
 * Builds the events tab: onCreate attaches an EventsPresenterImpl, then onCreateView inflates
 * events_fragment, binds its views and calls setupViews. setupViews fills a ViewPager with four
 * event fragments through EventsPagerAdapter and ties four title labels and an
 * UnderlinePageIndicator to it. Tapping a title moves the pager to that page, and the indicator
 * reports title changes through onTitleChanged, which recolours the labels. The add and search
 * buttons each open their own activity. currentPosition selects the page shown when the view is
 * built again.
 */
package com.ixvevio.studymedicine.home.events;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.other.widget.viewpagerindictor.UnderlinePageIndicator;
import com.ixvevio.studymedicine.R;
import com.ixvevio.studymedicine.home.HomeFragment;
import com.ixvevio.studymedicine.home.events.release.EventsReleaseActivity;
import com.ixvevio.studymedicine.home.events.search.EventsSearchActivity;
import com.ixvevio.studymedicine.home.events.zero.EventTypeZero;
import com.ixvevio.studymedicine.home.events.two.EventTypeTwo;
import com.ixvevio.studymedicine.home.events.three.EventTypeThree;
import com.ixvevio.studymedicine.home.events.one.EventTypeOne;

import java.util.ArrayList;

/**
 * Events tab: a pager of event lists with a title bar for switching pages.
 */
public final class EventsFragment extends HomeFragment implements ViewPager.OnPageChangeListener,UnderlinePageIndicator.ChangeTitleListener,EventsContract.EventsView {
    public EventsContract.EventsPresenter presenter;

    public RelativeLayout titleLayout;
    public ImageView btnAdd;
    public ImageView btnSearch;
    public ViewPager viewPager;
    public UnderlinePageIndicator titleLine;
    public TextView titleAll;
    public TextView titleFreeLecture;
    public TextView titleChargeCourse;
    public TextView titleJob;

    private EventsPagerAdapter adapter;
    /**
     * Starts at 0 and is updated by onPageSelected, so a rebuilt view reopens on the last stored page.
     */
    private int currentPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.events_fragment, container, false);
        this.titleLayout = (RelativeLayout) view.findViewById(R.id.events_title_layout);
        this.btnAdd = (ImageView) view.findViewById(R.id.btn_events_add);
        this.btnSearch = (ImageView) view.findViewById(R.id.btn_events_search);
        this.viewPager = (ViewPager) view.findViewById(R.id.events_viewpager);
        this.titleLine = (UnderlinePageIndicator) view.findViewById(R.id.events_title_line);
        this.titleAll = (TextView) view.findViewById(R.id.events_all);
        this.titleFreeLecture = (TextView) view.findViewById(R.id.events_free_lecture);
        this.titleChargeCourse = (TextView) view.findViewById(R.id.events_charge_course);
        this.titleJob = (TextView) view.findViewById(R.id.events_job);

        setupViews();

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, which runs before onCreateView, so the presenter already exists
        // when the views are bound; it receives this fragment as its view.
        presenter = new EventsPresenterImpl(this);
    }


    /**
     * Must run after the findViewById calls in onCreateView, since every field used here is set
     * there and would otherwise be null.
     */
    public final void setupViews() {
        btnAdd.setOnClickListener(this);
        btnSearch.setOnClickListener(this);

        // Keeps up to two pages on each side of the current one alive. With four pages, being on
        // page 1 or 2 keeps all four; page 0 keeps pages 0 to 2.
        viewPager.setOffscreenPageLimit(2);
        // pages in title order: all, free lecture, charge course, job
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        if (fragmentList.isEmpty()) {
            fragmentList.add(new EventTypeZero());
            fragmentList.add(new EventTypeOne());
            fragmentList.add(new EventTypeTwo());
            fragmentList.add(new EventTypeThree());
        }
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        adapter = new EventsPagerAdapter(fragmentManager, fragmentList);
        viewPager.setAdapter(adapter);

        titleLine.setViewPager(viewPager);
        titleLine.setChangeTitleListener(this);
        titleLine.setFades(false);
        // The underline uses the same colour that onTitleChanged gives the highlighted title, so
        // the line and the label match.
        titleLine.setSelectedColor(getResources().getColor(R.color.color_b4563e));
        // Restores the stored page. When that page is 0, the labels are coloured here directly, so
        // the first title starts highlighted without depending on an indicator callback.
        titleLine.setCurrentItem(currentPosition);
        if (currentPosition == 0)
            onTitleChanged(currentPosition);

        titleAll.setOnClickListener(this);
        titleFreeLecture.setOnClickListener(this);
        titleChargeCourse.setOnClickListener(this);
        titleJob.setOnClickListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // highlights the title of the selected page
    @Override
    public void onTitleChanged(int position) {
        // When position is 0 to 3, exactly one label gets color_b4563e and the other three get
        // color_4f4f4f; for example, position 2 highlights only titleChargeCourse. Any other
        // position leaves all four in color_4f4f4f.
        titleAll.setTextColor(getResources().getColor(position == 0 ? R.color.color_b4563e : R.color.color_4f4f4f));
        titleFreeLecture.setTextColor(getResources().getColor(1 == position ? R.color.color_b4563e : R.color.color_4f4f4f));
        titleChargeCourse.setTextColor(getResources().getColor(2 == position ? R.color.color_b4563e : R.color.color_4f4f4f));
        titleJob.setTextColor(getResources().getColor(3 == position ? R.color.color_b4563e : R.color.color_4f4f4f));
    }

    @Override
    public void onClick(View view) {
        // Runs the HomeFragment click handling first; ids that match no case below get no further
        // action here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_events_add:
                startActivity(new Intent(getActivity(), EventsReleaseActivity.class));
                break;
            case R.id.btn_events_search:
                startActivity(new Intent(getActivity(), EventsSearchActivity.class));
                break;
            case R.id.events_all:
                // Moves the pager only when it is on another page, so tapping the current title
                // does nothing. The same check repeats for pages 1 to 3, which follow the order of
                // the fragment list built in setupViews.
                if (viewPager.getCurrentItem() != 0) {
                    viewPager.setCurrentItem(0);
                }
                break;
            case R.id.events_free_lecture:
                if (viewPager.getCurrentItem() != 1) {
                    viewPager.setCurrentItem(1);
                }
                break;
            case R.id.events_charge_course:
                if (viewPager.getCurrentItem() != 2) {
                    viewPager.setCurrentItem(2);
                }
                break;
            case R.id.events_job:
                if (viewPager.getCurrentItem() != 3) {
                    viewPager.setCurrentItem(3);
                }
                break;
        }
    }
}
