/*
 * Contract for event search: SearchPresenter takes a keyword string, and Callback receives either
 * the resulting events or an error message.
 */
package com.ixvevio.studymedicine.home.events.search;

import com.ixvevio.studymedicine.model.Event;

import java.util.ArrayList;

public interface EventSearchContract {
    interface Callback {
        void showResults ( ArrayList<Event> list);

        void onError (String msg);
    }

    interface SearchPresenter {
        void search( String keywords);
    }
}
