/*
 * Two interfaces for picking Chinese medicines: a listener told of single, multiple or finished
 * selections and asked to load recommended drugs, and a selector holding the chosen list and
 * showing drugs.
 */
package com.ixvevio.studymedicine.casehistory;

import com.ixvevio.studymedicine.model.ChineseMedicine;
import com.ixvevio.studymedicine.model.Drug;

import java.util.ArrayList;
import java.util.List;

public interface MedicineSelectionContract {

   public interface SelectionListener {

      void loadRecommendedDrugs(String recommendUniqId);

      void onMedicineSelected(ChineseMedicine medicine);

      void onMedicinesSelected(List<ChineseMedicine> medicines);

      void onDone();
   }

   public interface ChineseMedicineSelector {

      ArrayList<ChineseMedicine> getMedicines();

      void setMedicines(ArrayList<ChineseMedicine> medicines);

      /**
       * Takes the final list of chosen medicines, separate from setMedicines, which only replaces
       * the list.
       */
      void finishWithMedicines(ArrayList<ChineseMedicine> medicines);

      void addMedicine(ChineseMedicine medicine);

      void showDrugs(ArrayList<Drug> drugs);
   }
}
