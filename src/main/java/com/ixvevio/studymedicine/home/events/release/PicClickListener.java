/*
 * Forwards every tap, whatever view was tapped, to the presenter's onAddPicClicked; the adapter
 * attaches it to placeholder rows.
 */
package com.ixvevio.studymedicine.home.events.release;

import android.view.View;

final class PicClickListener implements View.OnClickListener {
    final EventReleaseContract.Presenter presenter;

    PicClickListener ( EventReleaseContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick ( View v ) {
        presenter.onAddPicClicked();
    }
}
