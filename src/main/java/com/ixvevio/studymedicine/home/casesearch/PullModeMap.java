/*
 * Only PULL_FROM_START maps to 1; the array is sized by the count of Mode values, so every other
 * mode stays 0.
 */
package com.ixvevio.studymedicine.home.casesearch;

import com.ixvevio.other.widget.pulltorefresh.PullToRefreshBase;

// maps the pull modes to switch indices
public final class PullModeMap {
    public static final int[] PULL_MODE_SWITCH_MAP = new int[PullToRefreshBase.Mode.values().length];

    static {
        PULL_MODE_SWITCH_MAP[PullToRefreshBase.Mode.PULL_FROM_START.ordinal()] = 1;
    }
}
