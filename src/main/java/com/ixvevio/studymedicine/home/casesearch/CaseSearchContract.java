/*
 * The presenter loads pages of case summaries, plain, by keyword or sorted, and deletes cases,
 * while the view takes results in showCases and failures in showError.
 */
package com.ixvevio.studymedicine.home.casesearch;

import android.content.Context;

import com.ixvevio.studymedicine.model.CaseSummary;

import java.util.ArrayList;

public interface CaseSearchContract {

  /**
   * 定义view接口
   */
  public interface CaseSearchView {
    void showCases(ArrayList<CaseSummary> cases);

    void showError(String errorInfo);

    // supplied by the support library's fragment context getter
    Context getContext();

    void reloadCases();
  }

  /**
   * 定义Presenter接口
   */
  public interface CaseSearchPresenter {
    void loadCases(int page, int pageSize);

    void deleteCase(String medicalId);

    void loadCasesByKeyword(String keyword, int page, int pageSize);

    /**
     * The fragment sends filterType "1" or "0" for doctor or time order, and sortType "1" or "0"
     * for descending or ascending.
     */
    void loadSortedCases(String filterType, String sortType, int page, int pageSize);
  }
}
