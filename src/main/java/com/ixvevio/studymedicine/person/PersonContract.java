package com.ixvevio.studymedicine.person;

import com.ixvevio.studymedicine.model.UserContent;

/**
 * Contract between the profile screen and its presenter.
 */
@a.b_2
public interface PersonContract {

    @a.b_2
    public interface Presenter {
        void refresh();

        void uploadLogo(String str);
    }

    @a.b_2
    public interface PersonView {
        /**
         * Called after a logo upload succeeds.
         */
        void onUploadLogoSuccess();

        void showError(String str);

        void showUserContent(UserContent userContent);
    }
}
