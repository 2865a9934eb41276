package com.ixvevio.studymedicine.login;

import com.ixvevio.studymedicine.model.UserContent;

public interface LoginContract {

    public interface LoginView {

        public void onLoginFailure(String error);

        public void onLoginSuccess(UserContent userContent);

        /**
         * Reports the verification-code request; wait is delivered alongside the success flag.
         */
        public void onVerifyResult(boolean success, int wait);
    }

    public interface LoginPresenter {

        public void sendVerifyCode(String mobile);

        /**
         * Signs in by doctor id, while the other presenter calls take a mobile number.
         */
        public void loginWithPassword(String doctorId, String password);

        public void checkPhone(String mobile);

        public void resetPassword(String mobile);
    }
}
