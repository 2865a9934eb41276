/*
 * Subclass of EventsListFragment whose getEventType supplies the type string "1" to the shared
 * list fragment.
 */
package com.ixvevio.studymedicine.home.events.one;

import com.ixvevio.studymedicine.home.events.type.EventsListFragment;

public final class EventTypeOne extends EventsListFragment {
    @Override
    protected String getEventType() {
        return "1";
    }
}
