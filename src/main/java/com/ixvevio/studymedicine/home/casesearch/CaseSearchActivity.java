/*
 * Builds its presenter in onCreate and listens for the keyboard's search action on the input. Each
 * search asks the presenter for the first page of 20 rows, using the trimmed text. The presenter
 * answers through showCases, which puts in a new adapter that holds the presenter, or through
 * showError, which shows a toast. The presenter also calls reloadCases after a delete, so the
 * current keyword is searched again.
 */
package com.ixvevio.studymedicine.home.casesearch;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvevio.common.util.ToastUtils;
import com.ixvevio.studymedicine.BaseActivity;
import com.ixvevio.studymedicine.R;
import com.ixvevio.studymedicine.model.CaseSummary;

import java.util.ArrayList;

/**
 * Searches the saved cases by a keyword; the search key of the keyboard shows the first page of
 * matches in the case list's rows, where they can be opened and deleted as there.
 */
public final class CaseSearchActivity extends BaseActivity implements CaseSearchContract.CaseSearchView {
    private CaseSearchContract.CaseSearchPresenter presenter;
    private EditText searchInput;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.case_search_activity);
        presenter = new CaseSearchPresenterImpl(this);
        searchInput = findViewById(R.id.case_search_input);
        listView = findViewById(R.id.case_search_result);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions return false, so the editor's default handling still runs.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                reloadCases();
                return true;
            }
        });
    }

    @Override
    public void showCases(ArrayList<CaseSummary> cases) {
        // A new adapter replaces the old one instead of updating it, so earlier rows are dropped.
        listView.setAdapter(new CaseSearchListAdapter(this, cases, presenter));
    }

    @Override
    public void showError(String errorInfo) {
        ToastUtils.show(this, errorInfo);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void reloadCases() {
        // Always asks for page 1 of 20, so a reload shows only the first page again. An empty
        // input is still sent as a keyword, not as null, so the keyword search runs instead of the
        // sorted listing.
        presenter.loadCasesByKeyword(searchInput.getText().toString().trim(), 1, 20);
    }
}
