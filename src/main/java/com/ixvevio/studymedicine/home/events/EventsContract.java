package com.ixvevio.studymedicine.home.events;

/**
 * Contract between the events screen and its presenter.
 */
public interface EventsContract {

    /**
     * Both interfaces declare no methods; they only type the two sides.
     */
    interface EventsPresenter{

    }

    interface EventsView{

    }

}
