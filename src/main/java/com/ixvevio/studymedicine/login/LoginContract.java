package com.ixvevio.studymedicine.login;

import com.ixvevio.studymedicine.model.UserContent;

public interface LoginContract {

    public interface LoginView {

        public void onLoginFailure(String error);

        public void onLoginSuccess(UserContent userContent);

        /**
         * Reports the code countdown: finished once it reaches 0, else the seconds left.
         */
        public void onVerifyResult(boolean finished, int secondsLeft);
    }

    public interface LoginPresenter {

        public void loginWithWeChatCode(String wxAuthCode);

        /**
         * Signs in with the mobile number and the SMS code sent to it.
         */
        public void loginWithVerifyCode(String mobile, String verifyCode);

        public void loginById(String loginId);

        public void requestVerifyCode(String mobile);
    }
}
