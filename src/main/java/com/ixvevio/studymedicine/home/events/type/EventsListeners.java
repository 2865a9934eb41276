/*
 * Callback types for event lists: LoadCallback receives either a loaded list or an error message,
 * and QueryCallback receives a tag with a start page and page size.
 */
package com.ixvevio.studymedicine.home.events.type;

import com.ixvevio.studymedicine.model.Event;

import java.util.ArrayList;

/**
 * Callbacks for loading and querying event lists.
 */
public interface EventsListeners {

    interface LoadCallback {
        void onEventsLoaded(ArrayList<Event> events);
        void onError(String msg);
    }

    interface QueryCallback{
        void onQuery(String tag, int startPage, int pageSize);
    }

}
