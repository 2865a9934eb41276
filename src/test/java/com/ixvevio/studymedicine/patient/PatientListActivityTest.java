/*
 * Tests the patient list screen with patients written straight into MedicalDatabase: listing,
 * searching by name, opening a detail page, and deleting after a confirm dialog. names reads the
 * displayed rows back from the list's adapter. Each step that loads or reloads in the background
 * is waited on with OnServer.until. The database is closed after every test.
 */
package com.ixvevio.studymedicine.patient;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixvevio.studymedicine.R;
import com.ixvevio.studymedicine.StudyMedicineApplication;
import com.ixvevio.studymedicine.config.AppConstants;
import com.ixvevio.studymedicine.db.MedicalDatabase;
import com.ixvevio.studymedicine.db.PatientDAO;
import com.ixvevio.studymedicine.db.PatientInfoTable;
import com.ixvevio.studymedicine.model.PatientListItem;
import com.ixvevio.studymedicine.model.User;
import com.ixvevio.studymedicine.model.UserContent;
import com.ixvevio.studymedicine.patient.detail.PatientDetailActivity;
import com.ixvevio.studymedicine.patient.detail.PatientDetailType;
import com.ixvevio.studymedicine.setting.OnServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PatientListActivityTest {

    @After
    public void closeDatabase() {
        MedicalDatabase.Companion.closeDatabase();
    }

    private static List<String> names(PatientListActivity list) {
        ListAdapter adapter = list.getDoctorList().getAdapter();
        List<String> names = new ArrayList<>();
        // Rows are read from the adapter rather than from views, so the result does not depend on
        // what has been laid out.
        for (int i = 0; i < adapter.getCount(); i++) names.add(((PatientListItem) adapter.getItem(i)).getPatientName());
        return names;
    }

    @Test
    public void searchingBeforeTheListHasLoaded() {
        // create() alone never resumes the activity. The test only checks that opening and
        // cancelling the search before any data has loaded does not throw.
        PatientListActivity list = Robolectric.buildActivity(PatientListActivity.class).create().get();
        list.findViewById(R.id.doctor_name_search_hint_layout).performClick();
        list.findViewById(R.id.btn_cancel).performClick();
    }

    @Test
    public void patientsAreListedFoundOpenedAndDeletedAfterConfirming() throws Exception {
        User user = new User();
        // The user is set before the patients are added and the list is opened.
        user.setLoginId("22");
        UserContent content = new UserContent();
        content.setContent(user);
        StudyMedicineApplication.Companion.getInstance().setUser(content);
        PatientDAO dao = MedicalDatabase.Companion.getInstance(StudyMedicineApplication.Companion.getContext()).getPatientDAO();
        // Only the first id is kept, because the detail intent and the delete check are both about
        // this patient.
        long wang = dao.addPatient(new PatientInfoTable("王五"));
        dao.addPatient(new PatientInfoTable("Brown"));
        PatientListActivity list = Robolectric.buildActivity(PatientListActivity.class).setup().get();
        OnServer.until(() -> list.getDoctorList().getAdapter() != null);
        // Brown comes first although it was added second, so the list shows its own order, not
        // insertion order.
        assertEquals(Arrays.asList("Brown", "王五"), names(list));

        list.findViewById(R.id.doctor_name_search_hint_layout).performClick();
        ((EditText) list.findViewById(R.id.doctor_name_search_input)).setText("wang");
        assertEquals(Arrays.asList("王五"), names(list));
        // filterPatients is also called directly with a patient whose name is null. Exactly one
        // match comes back, and the null name causes no failure.
        assertEquals(1, list.getPresenter().filterPatients("wang",
                new ArrayList<>(Arrays.asList(new PatientListItem("1", "王五"), new PatientListItem("2", null)))).size());

        // While the search is active, item 0 is 王五, so the detail intent must carry wang's id.
        shadowOf(list.getDoctorList()).performItemClick(0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(PatientDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(String.valueOf(wang), detail.getStringExtra(AppConstants.INSTANCE.getPatientIdKey()));
        // The detail screen is opened in viewing mode, not add mode.
        assertEquals(PatientDetailType.PATIENT_DETAIL.getValue(), detail.getStringExtra(AppConstants.INSTANCE.getPatientDetailTypeKey()));

        ListView view = list.getDoctorList();
        // The long-click listener is called directly with a null view, and it still opens the
        // confirm dialog.
        view.getOnItemLongClickListener().onItemLongClick(view, null, 0, 0);
        // The current adapter is kept so the wait below can tell when the list has been rebuilt
        // with a new one.
        ListAdapter before = view.getAdapter();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_btn_confirm).performClick();
        OnServer.until(() -> view.getAdapter() != before);
        // Brown is back although "wang" is still typed, so the reload after the delete shows the
        // full list.
        assertEquals(Arrays.asList("Brown"), names(list));
        // The deleted row is gone from the database too, not only from the list.
        assertNull(dao.getPatient(wang));
    }
}
