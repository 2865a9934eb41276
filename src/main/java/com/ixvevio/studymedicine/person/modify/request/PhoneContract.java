/*
 * Pairs the two steps of a phone change, sendCode and then verifyCode for the same number, with a
 * view that also tracks the resend countdown.
 */
package com.ixvevio.studymedicine.person.modify.request;

/**
 * Changes the user's phone: a code is sent to the new number, then the number is verified with it.
 */
public interface PhoneContract {

    interface PhonePresenter {
        void sendCode(String phone);

        void verifyCode(String phone, String code);
    }

    interface PhoneView extends MemberUpdateView {
        /**
         * enabled is true once the countdown reaches 0; count is the seconds left.
         */
        void updateCountdown(boolean enabled, int count);
    }
}
