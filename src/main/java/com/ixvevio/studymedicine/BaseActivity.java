/*
 * Base of the app's activities; onClick is an empty default that subclasses override to handle
 * views they register the activity on.
 */
package com.ixvevio.studymedicine;

import android.view.View;

import com.ixvevio.other.activity.ReceiverActivity;

/**
 * The app's activities: they close on the finish broadcast and take their own clicks.
 */
public class BaseActivity extends ReceiverActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
