/*
 * Declares the two-way contract between the profile screen and its presenter: refresh and upload
 * requests in one direction, results in the other.
 */
package com.ixvevio.studymedicine.person;

import com.ixvevio.studymedicine.model.UserContent;

public interface PersonContract {

    public interface Presenter {
        void refresh();

        void uploadLogo(String filePath);
    }

    public interface PersonView {
        void onUploadLogoSuccess();

        void showError(String message);

        void showUserContent(UserContent userContent);
    }
}
