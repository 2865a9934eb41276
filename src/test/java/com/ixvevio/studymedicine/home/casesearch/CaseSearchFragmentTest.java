/*
 * Drives the home screen's case list against the real MedicalDatabase. Each test signs in, writes
 * doctor, patient and medical rows through the DAOs, opens the list from the toolbar search button
 * and reads each row's summary text. Sorting goes through the fragment's order popup, and deleting
 * goes through a row button and a confirm dialog. Keyword search runs in a separate
 * CaseSearchActivity started by the hint bar, and paging is driven by simulated pull gestures or
 * by direct onPullUpToRefresh calls with a recording presenter. The database is one shared
 * instance, fetched in setup and closed after every test.
 */
package com.ixvevio.studymedicine.home.casesearch;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvevio.other.widget.pulltorefresh.PullToRefreshListView;
import com.ixvevio.studymedicine.R;
import com.ixvevio.studymedicine.StudyMedicineApplication;
import com.ixvevio.studymedicine.casehistory.normal.AddNormalCaseActivity;
import com.ixvevio.studymedicine.config.AppConstants;
import com.ixvevio.studymedicine.db.DoctorInfoTable;
import com.ixvevio.studymedicine.db.MedicalDatabase;
import com.ixvevio.studymedicine.db.MedicalInfoTable;
import com.ixvevio.studymedicine.db.PatientInfoTable;
import com.ixvevio.studymedicine.home.HomeActivity;
import com.ixvevio.studymedicine.home.HomeActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaseSearchFragmentTest {
    private MedicalDatabase db;
    /**
     * Fully set up before each test; the list, the toolbar buttons and the shown tab are all read
     * from it.
     */
    private HomeActivity home;

    @Before
    public void signIn() {
        // Runs before the activity is built, so HomeActivity starts after sign-in has happened.
        HomeActivityTest.signIn();
        db = MedicalDatabase.Companion.getInstance(StudyMedicineApplication.Companion.getContext());
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @After
    public void closeDatabase() {
        MedicalDatabase.Companion.closeDatabase();
    }

    /**
     * Adds a new doctor row and a new patient row on every call, even for a repeated name, and
     * links them in a medical row. The date string ends in the length of the patient name, so a
     * two-letter patient gives 02 and a four-letter one gives 04. Returns the id from the medical
     * DAO, which the editor test compares with the intent extra.
     */
    private long addCase(String doctor, String patient) {
        long doctorId = db.getDoctorDAO().addDoctor(new DoctorInfoTable(doctor));
        long patientId = db.getPatientDAO().addPatient(new PatientInfoTable(patient));
        return db.getMedicalDAO().add(new MedicalInfoTable(patientId, doctorId, "2024-05-0" + patient.length(), "cough"));
    }

    private ListView openCaseList() {
        // The toolbar search button shows the case-search tab; idling the main looper lets its
        // posted loading finish before the list is read.
        home.findViewById(R.id.home_toolbar_search).performClick();
        ShadowLooper.idleMainLooper();
        // The pull-to-refresh wrapper holds the real ListView, whose adapter the tests read.
        return ((PullToRefreshListView) home.findViewById(R.id.case_search_listView)).getRefreshableView();
    }

    // what each row's summary line shows
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // A null convertView makes the adapter build a fresh row for each index, so no text from
        // an earlier row carries into the one read here.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.case_search_summary)).getText().toString());
        }
        return rows;
    }

    /**
     * Simulates a drag with one DOWN, five evenly spaced MOVEs and one UP, all at x 100. For fromY
     * 50 and toY 450 the MOVEs land at 130, 210, 290, 370 and 450. Dragging down asks for a
     * refresh; dragging up asks for the next page.
     */
    private void pull(PullToRefreshListView view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, toY, 0));
        // Lets the load the gesture triggered run and post its rows before the caller reads the
        // adapter.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void showsSortsAndDeletesSavedCases() {
        addCase("Baker", "Li");
        addCase("Adams", "Wang");
        addCase("Clark", "Zhao");
        ListView list = openCaseList();
        assertEquals(3, list.getAdapter().getCount());

        // The doctor-order button opens orderPopup on the shown CaseSearchFragment; choosing
        // descending re-sorts the rows by doctor name, from the last name alphabetically to the
        // first.
        home.findViewById(R.id.btn_doctor_order).performClick();
        CaseSearchFragment fragment = (CaseSearchFragment) HomeActivityTest.shownTab(home);
        fragment.orderPopup.getContentView().findViewById(R.id.dialog_choose_order_desc).performClick();
        assertEquals(Arrays.asList("Clark-Zhao-2024-05-04", "Baker-Li-2024-05-02", "Adams-Wang-2024-05-04"), rows(list));
        // The popup is opened again before choosing ascending, which puts the alphabetically first
        // doctor in row 0.
        home.findViewById(R.id.btn_doctor_order).performClick();
        fragment.orderPopup.getContentView().findViewById(R.id.dialog_choose_order_asc).performClick();
        assertEquals("Adams-Wang-2024-05-04", rows(list).get(0));

        // Row 0 is now the first case in ascending order. Its delete button opens a confirm
        // dialog, and confirming removes the case while the other two stay in ascending order.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_case_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.common_dialog_btn_confirm).performClick();
        assertEquals(Arrays.asList("Baker-Li-2024-05-02", "Clark-Zhao-2024-05-04"), rows(list));
    }

    @Test
    public void searchFindsCasesByKeyword() {
        addCase("Adams", "Wang");
        addCase("Baker", "Li");
        openCaseList();
        // The hint bar starts CaseSearchActivity instead of filtering in place; the test captures
        // that intent and builds the activity from it.
        home.findViewById(R.id.case_search_hint_layout).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        CaseSearchActivity search = Robolectric.buildActivity(CaseSearchActivity.class, intent).setup().get();
        EditText input = search.findViewById(R.id.case_search_input);
        // The lower-case keyword still finds the doctor whose name is stored capitalised, and only
        // that one of the two cases.
        input.setText("bak");
        // The keyboard's search action is what starts the search.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Arrays.asList("Baker-Li-2024-05-02"), rows((ListView) search.findViewById(R.id.case_search_result)));
    }

    @Test
    public void anExpandedNormalCaseOpensItsEditor() {
        long medicalId = addCase("Adams", "Wang");
        ListView list = openCaseList();
        // Clicking a row's expand area starts the normal-case editor for that case. The case id
        // travels as a string extra under the case-id key, so it is compared with String.valueOf
        // of the returned long.
        list.getAdapter().getView(0, null, list).findViewById(R.id.case_search_expand_layout).performClick();
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals(AddNormalCaseActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(String.valueOf(medicalId), edit.getStringExtra(AppConstants.INSTANCE.getCaseIdKey()));
    }

    @Test
    public void aFailedPullUpAsksForTheSamePageAgain() {
        openCaseList();
        CaseSearchFragment fragment = (CaseSearchFragment) HomeActivityTest.shownTab(home);
        List<Integer> pages = new ArrayList<>();
        // Replaces the presenter with one that records each page asked for and reports an error at
        // once, so no page ever loads.
        fragment.presenter = new CaseSearchContract.CaseSearchPresenter() {
            public void loadCases(int page, int pageSize) {
                pages.add(page);
                fragment.showError("database busy");
            }
            public void deleteCase(String medicalId) {}
            public void loadCasesByKeyword(String keyword, int page, int pageSize) {}
            public void loadSortedCases(String filterType, String sortType, int page, int pageSize) {}
        };
        // Page 1 loaded when the list opened, so the first pull-up asks for page 2. Because that
        // load failed, the second pull-up asks for page 2 again rather than 3.
        fragment.onPullUpToRefresh(fragment.pullToListView);
        fragment.onPullUpToRefresh(fragment.pullToListView);
        assertEquals(Arrays.asList(2, 2), pages);
    }

    @Test
    public void pullDownShowsNewCasesAndPullUpTheNextPage() {
        for (int i = 0; i < 19; i++) {
            addCase("Adams", "P" + i);
        }
        ListView list = openCaseList();
        PullToRefreshListView view = (PullToRefreshListView) home.findViewById(R.id.case_search_listView);
        // This case is added after the list has loaded, so only a refresh can bring it in. The
        // downward drag refreshes the list, and the case lands at index 19, after the nineteen
        // earlier cases.
        addCase("Baker", "Li");
        pull(view, 50, 450);
        assertEquals("Baker-Li-2024-05-02", rows(list).get(19));
        addCase("Clark", "Zhao");
        // The list is scrolled to its last row before the upward drag, which then appends the
        // newest case as the 21st row.
        list.setSelection(19);
        ShadowLooper.idleMainLooper();
        pull(view, 450, 50);
        assertEquals(21, list.getAdapter().getCount());
        assertEquals("Clark-Zhao-2024-05-04", rows(list).get(20));
    }
}
