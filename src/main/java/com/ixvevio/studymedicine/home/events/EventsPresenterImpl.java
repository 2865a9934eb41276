/*
 * Presenter for the events screen; it keeps the view it was constructed with.
 */
package com.ixvevio.studymedicine.home.events;

public final class EventsPresenterImpl implements EventsContract.EventsPresenter{
    private EventsContract.EventsView view;

    public EventsPresenterImpl(EventsContract.EventsView view) {
        this.view = view;
    }
}
