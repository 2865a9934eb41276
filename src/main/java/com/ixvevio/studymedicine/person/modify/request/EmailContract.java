package com.ixvevio.studymedicine.person.modify.request;

/**
 * Changes the user's email on the server.
 */
public interface EmailContract {

    interface EmailPresenter {
        void modifyEmail(String email);
    }

    interface EmailView {
        void onSuccess();

        void onError(String msg);
    }
}
