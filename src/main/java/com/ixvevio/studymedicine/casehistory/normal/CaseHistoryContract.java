/*
 * Defines the contract between a case history screen and its presenter. The presenter takes the
 * form fields and attachments, can upload attachments under a case id, and reports back through
 * the view's message, error and result callbacks.
 */
package com.ixvevio.studymedicine.casehistory.normal;

import android.content.Context;

import com.ixvevio.studymedicine.model.CaseAttachment;
import com.ixvevio.studymedicine.model.CaseHistoryResponse;

import java.util.ArrayList;
import java.util.List;

public interface CaseHistoryContract {
    interface CaseHistoryView {
        void showMessage(String msg);

        void showError(String error);

        void showCaseHistory(CaseHistoryResponse result);

        Context getContext();
    }

    interface CaseHistoryPresenter {
        void submitCaseHistory(String patientId, String summary, String diagnostics,
                               String treatment, String charge, ArrayList<CaseAttachment> attachments);

        void uploadAttachments(String caseId, List<CaseAttachment> attachments);

        void notifySaved(String caseId);
    }
}
