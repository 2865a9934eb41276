/*
 * Checks that picking a doctor from the home screen's add-case buttons opens the matching case
 * editor. The test clicks a button, runs the DoctorListActivity it started with the same intent,
 * clicks the first row, and hands that activity's result back to HomeActivity. It then returns the
 * next activity the home screen starts. One doctor is stored in advance, so the first row is
 * always that doctor.
 */
package com.ixvevio.studymedicine.home.caseadd;

import android.content.Intent;
import android.widget.ListView;

import com.ixvevio.studymedicine.R;
import com.ixvevio.studymedicine.StudyMedicineApplication;
import com.ixvevio.studymedicine.casehistory.CaseHistoryActivity;
import com.ixvevio.studymedicine.casehistory.normal.AddNormalCaseActivity;
import com.ixvevio.studymedicine.config.AppConstants;
import com.ixvevio.studymedicine.db.DoctorInfoTable;
import com.ixvevio.studymedicine.db.MedicalDatabase;
import com.ixvevio.studymedicine.doctor.DoctorListActivity;
import com.ixvevio.studymedicine.home.HomeActivity;
import com.ixvevio.studymedicine.home.HomeActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaseAddFragmentTest {

    @After
    public void closeDatabase() {
        MedicalDatabase.Companion.closeDatabase();
    }

    // the button's doctor pick in the doctor list, handed back to the home screen
    private Intent pickDoctor(HomeActivity home, int button) throws Exception {
        home.findViewById(button).performClick();
        // Reading the next started-for-result intent consumes it, so a second call to this helper
        // sees only its own button's request.
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(DoctorListActivity.class.getName(), pick.intent.getComponent().getClassName());
        DoctorListActivity list = Robolectric.buildActivity(DoctorListActivity.class, pick.intent).setup().get();
        ListView doctors = list.findViewById(R.id.doctor_list);
        // The list loads asynchronously; the loop waits up to 100 × 20 ms, about two seconds, and
        // runs the main looper each time so posted results arrive.
        for (int i = 0; i < 100 && (doctors.getAdapter() == null || doctors.getAdapter().isEmpty()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        shadowOf(doctors).performItemClick(0);
        // The list's result code and intent are handed to the home screen as if the pick had
        // returned, which makes it start the case activity.
        shadowOf(home).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void aPickedDoctorOpensTheNewCase() throws Exception {
        // signIn also marks today's download as done, so opening the home screen starts no
        // download that could replace the stored doctor.
        HomeActivityTest.signIn();
        long doctorId = MedicalDatabase.Companion.getInstance(StudyMedicineApplication.Companion.getContext())
                .getDoctorDAO().addDoctor(new DoctorInfoTable("Adams"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        Intent normal = pickDoctor(home, R.id.btn_add_normal_case);
        assertEquals(AddNormalCaseActivity.class.getName(), normal.getComponent().getClassName());
        // The id carried into the new case is the row id that addDoctor returned, as a string.
        assertEquals(String.valueOf(doctorId), normal.getStringExtra(AppConstants.INSTANCE.getDoctorIdKey()));

        Intent full = pickDoctor(home, R.id.btn_add_full_case);
        assertEquals(CaseHistoryActivity.class.getName(), full.getComponent().getClassName());
    }
}
