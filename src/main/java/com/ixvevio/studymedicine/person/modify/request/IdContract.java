/*
 * Pairs the id change call with a view that hears the outcome through MemberUpdateView.
 */
package com.ixvevio.studymedicine.person.modify.request;

/**
 * Changes the user's id on the server.
 */
public interface IdContract {

    interface IdPresenter {
        void modifyId(String id);
    }

    interface IdView extends MemberUpdateView {
    }
}
