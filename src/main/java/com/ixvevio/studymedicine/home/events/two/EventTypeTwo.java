/*
 * Subclass of EventsListFragment whose getEventType supplies the type string "2" to the shared
 * list fragment.
 */
package com.ixvevio.studymedicine.home.events.two;

import com.ixvevio.studymedicine.home.events.type.EventsListFragment;

public final class EventTypeTwo extends EventsListFragment {

    @Override
    protected String getEventType() {
        return "2";
    }
}
