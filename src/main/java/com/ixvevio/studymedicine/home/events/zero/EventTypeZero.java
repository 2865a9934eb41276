/*
 * Subclass of EventsListFragment whose getEventType supplies the type string "0" to the shared
 * list fragment.
 */
package com.ixvevio.studymedicine.home.events.zero;

import com.ixvevio.studymedicine.home.events.type.EventsListFragment;

public final class EventTypeZero extends EventsListFragment {

    @Override
    protected String getEventType() {
        return "0";
    }
}
