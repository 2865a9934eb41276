package com.ixvevio.studymedicine.casehistory;

import android.content.Context;

import com.ixvevio.studymedicine.model.CaseAttachment;
import com.ixvevio.studymedicine.model.CaseHistoryContent;
import com.ixvevio.studymedicine.model.ChineseMedicineWithUsage;
import com.ixvevio.studymedicine.model.DrugWithUsage;

import java.util.List;

public interface CaseHistoryContract {

   /**
    * A case id plus start, restart and open-new operations; isReady reports whether the controller
    * can proceed.
    */
   public interface CaseHistoryController {

      String getCaseId();

      void setCaseId(String caseId);

      void startCase(Context context);

      void restartCase(Context context);

      void openNewCase(Context context);

      void saveContent(CaseHistoryContent content);

      boolean isReady();
   }

   /**
    * The controller reads usages, pending drugs and attachments from here and pushes content,
    * messages and errors back.
    */
   public interface CaseHistoryView {

      ChineseMedicineWithUsage getChineseMedicineUsage();

      List<DrugWithUsage> getDrugUsages();

      List<DrugWithUsage> getPendingDrugs();

      List<CaseAttachment> getAttachments();

      void showMessage(String message);

      void showError(String error);

      void showContent(CaseHistoryContent content);

      void refresh();

      Context getContext();
   }
}
