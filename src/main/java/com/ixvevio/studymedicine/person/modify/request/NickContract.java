/*
 * Pairs the nick change call with a view that hears the outcome through MemberUpdateView.
 */
package com.ixvevio.studymedicine.person.modify.request;

/**
 * Changes the user's nick on the server.
 */
public interface NickContract {

    interface NickPresenter {
        void modifyNick(String nick);
    }

    interface NickView extends MemberUpdateView {
    }
}
