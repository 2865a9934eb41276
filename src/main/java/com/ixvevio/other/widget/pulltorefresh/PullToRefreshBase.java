/*
 * Stacks three children vertically: a header row, the scrolling view made by the subclass, and a
 * footer row, with both rows at height 0. onInterceptTouchEvent takes over a gesture once it moves
 * past the touch slop in a direction the Mode allows, and only if the subclass reports its view at
 * that edge. onTouchEvent then sizes the header or footer to half the finger's travel. While
 * dragging, the state moves between PULL_TO_REFRESH and RELEASE_TO_REFRESH. On release it becomes
 * REFRESHING, with the row held open and the listener called, or returns to RESET.
 */
package com.ixvevio.other.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.ixvevio.other.R;

/**
 * A vertical layout around a scrolling view. Pulling the view past its start (or end) opens a
 * loading row above (or below) it; released past the row's height, the listener is asked to
 * refresh, and the row stays open until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    // the pulled distance is halved, so the row opens at half the finger's speed
    private static final float FRICTION = 2.0f;

    private final T refreshableView;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private final int touchSlop;
    /**
     * 60 dp in pixels, for example 120 px at density 2. A row must reach this height for a release
     * to refresh, and it is held at this height while refreshing.
     */
    private final int refreshHeight;
    /**
     * mode is what the caller allows; currentMode is the direction of the latest drag and picks
     * the row that setState works on.
     */
    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private boolean showIndicator = true;
    /**
     * True once this layout has taken the current gesture from the child.
     */
    private boolean beingDragged;
    /**
     * The y of the down event. Every pull is measured from it, not from where the drag began, so
     * the slop already moved counts toward the row's height.
     */
    private float initialY;
    private OnRefreshListener2<T> refreshListener;
    private OnPullEventListener<T> pullEventListener;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = Math.round(60 * getResources().getDisplayMetrics().density);
        headerLayout = new LoadingLayout(context);
        footerLayout = new LoadingLayout(context);
        // Called from this constructor, before the subclass's own fields are initialised, so an
        // override must not rely on them.
        refreshableView = createRefreshableView(context, attrs);
        // Header and footer are resized through their LayoutParams; the middle view takes the
        // remaining height through its weight of 1.
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    /**
     * The label under the pull-down row's text, e.g. the last refresh time.
     */
    public final LoadingLayout getLoadingLayoutProxy() {
        // Only the header is returned, so the footer's label can't be set from outside.
        return headerLayout;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        // Read only when a drag starts, so a row that is already open stays open.
        this.mode = mode;
    }

    /**
     * With the indicator, the row's text carries an arrow pointing the way to pull.
     */
    public final void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        refreshListener = listener;
    }

    public final void setOnPullEventListener(OnPullEventListener<T> listener) {
        pullEventListener = listener;
    }

    private boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    /**
     * Closes the open row after a refresh; does nothing otherwise.
     */
    public final void onRefreshComplete() {
        // Has no effect while idle or dragging, so calling it again changes nothing.
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The down event is never intercepted, so the child receives it and can scroll if no pull
        // begins.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            initialY = event.getY();
            beingDragged = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && !beingDragged) {
            // Once this sets beingDragged, the return value makes the child get ACTION_CANCEL, and
            // the later moves arrive at onTouchEvent.
            startDragIfReady(event.getY() - initialY);
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child consumed the down event; returning true keeps the rest of
                // the gesture coming here.
                initialY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    // Covers gestures that reached this method without passing through the
                    // intercept check.
                    startDragIfReady(event.getY() - initialY);
                }
                if (beingDragged) {
                    pull(event.getY() - initialY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    // Only a release while in RELEASE_TO_REFRESH starts a refresh; any other
                    // release closes both rows.
                    setState(state == State.RELEASE_TO_REFRESH ? State.REFRESHING : State.RESET);
                }
                return true;
            default:
                return false;
        }
    }

    private void startDragIfReady(float diff) {
        // No new pull starts while refreshing. With a 16 px slop, a 16 px move is ignored and a 17
        // px move can start a drag.
        if (isRefreshing() || Math.abs(diff) <= touchSlop) {
            return;
        }
        // A downward move opens the header only when the view is at its start; an upward move
        // opens the footer only when the view is at its end.
        if (diff > 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
            currentMode = Mode.PULL_FROM_START;
            beingDragged = true;
        } else if (diff < 0 && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
            currentMode = Mode.PULL_FROM_END;
            beingDragged = true;
        }
    }

    private void pull(float diff) {
        // The sign is flipped for the footer, so pulling up gives a positive distance.
        float distance = currentMode == Mode.PULL_FROM_START ? diff : -diff;
        // Example: a 250 px pull gives 125. Moving back past the starting point leaves the row at
        // 0 rather than a negative height.
        int size = Math.max(0, Math.round(distance / FRICTION));
        setRowHeight(currentMode == Mode.PULL_FROM_START ? headerLayout : footerLayout, size);
        // With refreshHeight 120, a height of 125 gives RELEASE_TO_REFRESH, and dropping back to
        // 119 gives PULL_TO_REFRESH again.
        State newState = size >= refreshHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
        // The height changes on every move, but the text and the pull listener change only when
        // the state does.
        if (newState != state) {
            setState(newState);
        }
    }

    private void setRowHeight(LoadingLayout row, int height) {
        // The rows are added in the constructor, so their LayoutParams already exist here.
        row.getLayoutParams().height = height;
        row.requestLayout();
    }

    private void setState(State state) {
        this.state = state;
        // The row follows the latest drag's direction; RESET ignores it and closes both rows.
        boolean fromStart = currentMode == Mode.PULL_FROM_START;
        LoadingLayout row = fromStart ? headerLayout : footerLayout;
        switch (state) {
            case RESET:
                setRowHeight(headerLayout, 0);
                setRowHeight(footerLayout, 0);
                break;
            case PULL_TO_REFRESH:
                row.setText(getContext().getString(fromStart ? R.string.ptr_pull_down : R.string.ptr_pull_up), indicator(fromStart));
                break;
            case RELEASE_TO_REFRESH:
                row.setText(getContext().getString(R.string.ptr_release), indicator(fromStart));
                break;
            case REFRESHING:
                // Snaps the row to refreshHeight whatever height it had on release, so 125 px
                // becomes 120.
                setRowHeight(row, refreshHeight);
                row.setText(getContext().getString(R.string.ptr_refreshing), "");
                break;
        }
        // The pull listener sees every state, including the RESET that follows onRefreshComplete.
        if (pullEventListener != null) {
            pullEventListener.onPullEvent(this, state, currentMode);
        }
        // last, as a listener that loads at once completes the refresh from inside this call
        if (state == State.REFRESHING && refreshListener != null) {
            if (fromStart) {
                refreshListener.onPullDownToRefresh(this);
            } else {
                refreshListener.onPullUpToRefresh(this);
            }
        }
    }

    private String indicator(boolean fromStart) {
        // A down arrow for the header and an up arrow for the footer, each followed by a space; an
        // empty string when the indicator is off.
        return !showIndicator ? "" : fromStart ? "\u2193 " : "\u2191 ";
    }
}
