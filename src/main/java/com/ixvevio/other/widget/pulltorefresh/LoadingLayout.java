/*
 * A vertical, centered pair of TextViews that PullToRefreshBase uses as its header and footer
 * rows; only this package can create one or set its state text. setText puts the indicator before
 * the message, so "↓ " and a message read as "↓ message".
 */
package com.ixvevio.other.widget.pulltorefresh;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The row a pull opens: what releasing will do, and under it a label such as the last refresh
 * time (hidden while empty).
 */
public final class LoadingLayout extends LinearLayout {
    private final TextView stateText;
    private final TextView lastUpdatedText;

    LoadingLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        stateText = new TextView(context);
        lastUpdatedText = new TextView(context);
        // The label starts hidden, so an empty label takes no space.
        lastUpdatedText.setVisibility(GONE);
        addView(stateText);
        addView(lastUpdatedText);
    }

    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdatedText.setText(label);
        // Null or "" hides the label; GONE rather than INVISIBLE also frees its height.
        lastUpdatedText.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
    }

    void setText(String text, String indicator) {
        stateText.setText(indicator + text);
    }
}
