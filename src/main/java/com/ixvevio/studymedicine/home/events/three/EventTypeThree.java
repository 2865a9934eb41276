/*
 * Subclass of EventsListFragment whose getEventType supplies the type string "3" to the shared
 * list fragment.
 */
package com.ixvevio.studymedicine.home.events.three;

import com.ixvevio.studymedicine.home.events.type.EventsListFragment;

public final class EventTypeThree extends EventsListFragment {
    @Override
    protected String getEventType() {
        return "3";
    }
}
