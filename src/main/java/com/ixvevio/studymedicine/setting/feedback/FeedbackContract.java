/*
 * Pairs a feedback-submitting presenter with a view that is told of success or shown a message.
 */
package com.ixvevio.studymedicine.setting.feedback;

public interface FeedbackContract
{

    interface FeedbackPresenter
    {
        void submitFeedback(String phone, String content);
    }

    interface FeedbackView
    {
        void onSuccess();

        void showMessage(String msg);

    }
}
