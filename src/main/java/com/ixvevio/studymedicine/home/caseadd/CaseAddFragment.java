/*
 * Creates its presenter in onCreate and wires both add buttons to the fragment's own onClick.
 * onClick starts the doctor list for a result, with a request code that names the kind of case.
 * The result goes to the host activity, which must pass it on to handleDoctorResult. That method
 * reads the doctor id extra and opens either the normal-case screen or the full-case flow through
 * CaseHistoryActivity's launcher.
 */
package com.ixvevio.studymedicine.home.caseadd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevio.studymedicine.R;
import com.ixvevio.studymedicine.casehistory.CaseHistoryActivity;
import com.ixvevio.studymedicine.casehistory.normal.AddNormalCaseActivity;
import com.ixvevio.studymedicine.config.AppConstants;
import com.ixvevio.studymedicine.doctor.DoctorListActivity;
import com.ixvevio.studymedicine.home.HomeFragment;

/**
 * The add-case tab: the user picks the kind of case, then a doctor from the doctor list; the
 * doctor opens the new normal case or the step-by-step full case.
 */
public final class CaseAddFragment extends HomeFragment implements PanelContract.PanelView {
    public PanelContract.PanelPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.presenter = new PanelPresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.case_add_fragment, container, false);
        view.findViewById(R.id.btn_add_normal_case).setOnClickListener(this);
        view.findViewById(R.id.btn_add_full_case).setOnClickListener(this);
        return view;
    }

    // The doctor list opens in select mode; the request code tells the kind of case.
    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Every view id other than btn_add_normal_case maps to the second code. A new button wired
        // to this listener would start a full case unless it is checked first.
        int requestCode = view.getId() == R.id.btn_add_normal_case
                ? AppConstants.INSTANCE.getFirstCode() : AppConstants.INSTANCE.getSecondCode();
        // Started by the activity, so its onActivityResult gets the code unchanged.
        getActivity().startActivityForResult(new Intent(getActivity(), DoctorListActivity.class), requestCode);
    }

    /**
     * HomeActivity hands over every result; only a doctor picked for one of the kinds starts a case.
     */
    public void handleDoctorResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // The id is passed on unchecked. If the extra is missing it is null, and the next screen
        // gets null.
        String doctorId = data.getStringExtra(AppConstants.INSTANCE.getDoctorIdKey());
        if (requestCode == AppConstants.INSTANCE.getFirstCode()) {
            Intent intent = new Intent(getActivity(), AddNormalCaseActivity.class);
            intent.putExtra(AppConstants.INSTANCE.getDoctorIdKey(), doctorId);
            startActivity(intent);
        } else if (requestCode == AppConstants.INSTANCE.getSecondCode()) {
            CaseHistoryActivity.launcher.startAddPatient(doctorId, getActivity());
        }
    }
}
