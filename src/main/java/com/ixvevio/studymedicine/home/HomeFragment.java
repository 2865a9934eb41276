/*
 * Base home fragment with an empty click handler that subclasses extend.
 */
package com.ixvevio.studymedicine.home;

import android.support.v4.app.Fragment;
import android.view.View;

public class HomeFragment extends Fragment implements View.OnClickListener {

    @Override
    public void onClick(View view) {
    }
}
