/*
 * Sends feedback through the shared MedicineRepository and passes the outcome to the view. Success
 * calls onSuccess, while network anomalies and server failures both end in showMessage.
 */
package com.ixvevio.studymedicine.setting.feedback;

import com.ixvevio.httpclient.HttpCallback;
import com.ixvevio.studymedicine.network.MedicineRepository;

public final class FeedbackPresenterImpl implements FeedbackContract.FeedbackPresenter
{

    private FeedbackContract.FeedbackView view;

    public FeedbackPresenterImpl(FeedbackContract.FeedbackView view)
    {
        this.view = view;
    }

    public final FeedbackContract.FeedbackView getView()
    {
        return view;
    }


    @Override
    public void submitFeedback(String phone, String content)
    {
        // The repository takes content before phone, the reverse of this method's parameter order.
        MedicineRepository.instance.sendFeedback(
                content, phone, new HttpCallback()
                {
                    @Override
                    public void onSuccess(Object result)
                    {
                        view.onSuccess();
                    }

                    @Override
                    public void onNetworkAnomaly(String msg)
                    {
                        view.showMessage(msg);
                    }

                    @Override
                    public void onFailure(String errorCode, String failedMsg)
                    {
                        // The error code is dropped, so only the server's message reaches the
                        // view.
                        view.showMessage(failedMsg);
                    }
                });
    }
}
