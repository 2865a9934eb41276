/*
 * The presenter receives a drug type and a search key; the view provides a context, shows loading,
 * then shows the found drugs.
 */
package com.ixvevio.studymedicine.casehistory;

import android.content.Context;

import com.ixvevio.studymedicine.model.Drug;

import java.util.ArrayList;

public interface DrugSearchContract {
    interface View2 {
        Context getContext();

        void showLoading();

        void showDrugs(ArrayList<Drug> data);
    }

    interface Presenter {
        void setDrugType(int type);

        void searchDrugs(String key);
    }
}
