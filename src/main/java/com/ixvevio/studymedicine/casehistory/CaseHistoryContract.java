/*
 * Pairs a controller, which holds the doctor id and saves, uploads, restarts or opens cases, with
 * a view that supplies the entered medicines, drugs and attachments and displays content, messages
 * and errors.
 */
package com.ixvevio.studymedicine.casehistory;

import android.content.Context;

import com.ixvevio.studymedicine.model.CaseAttachment;
import com.ixvevio.studymedicine.model.CaseHistoryContent;
import com.ixvevio.studymedicine.model.ChineseMedicineWithUsage;
import com.ixvevio.studymedicine.model.DrugWithUsage;

import java.util.List;

public interface CaseHistoryContract {

   /**
    * The case's doctor id plus save, restart and open-new operations; isNewCase reports whether the
    * case has no stored record yet.
    */
   public interface CaseHistoryController {

      String getDoctorId();

      void startUploading(String medicalId);

      void saveCase(Context context);

      void restartCase(Context context);

      void openNewCase(Context context);

      void saveContent(CaseHistoryContent content);

      boolean isNewCase();
   }

   /**
    * The getters expose what the user entered; the show and refresh methods report results back,
    * and getContext provides a Context such as the controller's methods take.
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
