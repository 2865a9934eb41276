/*
 * Pairs the email change call with a view that hears the outcome through MemberUpdateView.
 */
package com.ixvevio.studymedicine.person.modify.request;

/**
 * Changes the user's email on the server.
 */
public interface EmailContract {

    interface EmailPresenter {
        void modifyEmail(String email);
    }

    interface EmailView extends MemberUpdateView {
    }
}
