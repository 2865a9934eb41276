/*
 * Robolectric tests of the settings screen. The first checks that the signed-in user's name and ID
 * are shown and that each row starts its own screen. The second checks that turning automatic
 * backup off needs a dialog confirmation while turning it on does not, and that the manual backup
 * row shows only while automatic backup is off. The third checks that a manual backup after a
 * local change reaches StandInServer and clears the unsynced flag.
 */
package com.ixvevio.studymedicine.setting;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixvevio.studymedicine.R;
import com.ixvevio.studymedicine.StudyMedicineApplication;
import com.ixvevio.studymedicine.casesync.AutoBackup;
import com.ixvevio.studymedicine.config.AppConstants;
import com.ixvevio.studymedicine.db.DoctorInfoTable;
import com.ixvevio.studymedicine.db.MedicalDatabase;
import com.ixvevio.studymedicine.doctor.DoctorListActivity;
import com.ixvevio.studymedicine.model.User;
import com.ixvevio.studymedicine.model.UserContent;
import com.ixvevio.studymedicine.patient.PatientListActivity;
import com.ixvevio.studymedicine.person.PersonActivity;
import com.ixvevio.studymedicine.setting.feedback.FeedbackActivity;
import com.ixvevio.studymedicine.upload.UploadFileActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @After
    public void closeDatabase() {
        // Closes the shared database after every test, including failed ones, since JUnit runs
        // @After methods regardless.
        MedicalDatabase.Companion.closeDatabase();
    }

    /**
     * Clicks a row and returns the intent it started. getNextStartedActivity removes that intent
     * from the shadow's queue, so each call sees only its own click's intent. If a click starts
     * nothing, it returns null and the caller's next call fails.
     */
    private static Intent open(SettingActivity settings, int row) {
        settings.findViewById(row).performClick();
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void eachRowOpensItsScreen() {
        User user = new User();
        user.setNickName("Ann");
        user.setIdName("ann01");
        UserContent content = new UserContent();
        content.setContent(user);
        // The user is stored before the activity is built because the name and ID are read while
        // the screen is set up.
        StudyMedicineApplication.Companion.getInstance().setUser(content);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("Ann", ((TextView) settings.findViewById(R.id.setting_person_name)).getText().toString());
        // The ID line is the fixed prefix "ID：", with a full-width colon, followed by idName; here
        // that gives "ID：ann01".
        assertEquals("ID：ann01", ((TextView) settings.findViewById(R.id.setting_person_id)).getText().toString());

        Intent doctors = open(settings, R.id.setting_my_doctor_layout);
        // The doctor row is checked by building the started list screen from its intent. Its title
        // must then read the settings string for this row, which shows the intent carries that
        // choice.
        DoctorListActivity list = Robolectric.buildActivity(DoctorListActivity.class, doctors).setup().get();
        assertEquals(settings.getString(R.string.setting_my_doctor), ((TextView) list.findViewById(R.id.doctor_list_title)).getText().toString());
        assertEquals(PatientListActivity.class.getName(), open(settings, R.id.setting_my_patient_layout).getComponent().getClassName());
        assertEquals(PersonActivity.class.getName(), open(settings, R.id.setting_person_layout).getComponent().getClassName());
        assertEquals(UploadFileActivity.class.getName(), open(settings, R.id.setting_upload_layout).getComponent().getClassName());
        assertEquals(FeedbackActivity.class.getName(), open(settings, R.id.setting_feedback_layout).getComponent().getClassName());
        // The about-us and share rows both open a page by URL. Each intent carries its URL under
        // the same target-URL key.
        String urlKey = AppConstants.INSTANCE.getTargetUrlKey();
        assertEquals(AppConstants.INSTANCE.getAboutUsUrl(), open(settings, R.id.setting_feedback_about_us).getStringExtra(urlKey));
        assertEquals(AppConstants.INSTANCE.getRecommendUrl(), open(settings, R.id.setting_share_layout).getStringExtra(urlKey));
    }

    @Test
    public void autoBackupIsTurnedOffOnlyAfterConfirming() {
        // Set before the activity is built, so the screen starts with automatic backup on.
        AutoBackup.INSTANCE.setAutoBackEnabled(true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View syncRow = settings.findViewById(R.id.setting_sync_layout);
        // While automatic backup is on, the manual sync row is hidden.
        assertEquals(View.GONE, syncRow.getVisibility());

        settings.findViewById(R.id.setting_sync_config_layout).performClick();
        // The first click only opens a confirmation dialog, so the flag is unchanged until its
        // confirm button is pressed.
        assertTrue(AutoBackup.INSTANCE.isAutoBackEnabled());
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_btn_confirm).performClick();
        assertFalse(AutoBackup.INSTANCE.isAutoBackEnabled());
        assertEquals(View.VISIBLE, syncRow.getVisibility());

        // Turning automatic backup back on takes effect at once, with no dialog, and hides the
        // manual row again.
        settings.findViewById(R.id.setting_sync_config_layout).performClick();
        assertTrue(AutoBackup.INSTANCE.isAutoBackEnabled());
        assertEquals(View.GONE, syncRow.getVisibility());
    }

    @Test
    public void manualBackupMergesTheCasesOnTheServer() throws Exception {
        // A user is signed in first so the backup has an account on StandInServer to merge into.
        OnServer.signIn("13900000001");
        MedicalDatabase.Companion.getInstance(StudyMedicineApplication.Companion.getContext())
                .getDoctorDAO().addDoctor(new DoctorInfoTable("Adams"));
        // Inserting a doctor is what marks local data unsynced. Checking it here shows that the
        // false reading at the end comes from the backup.
        assertTrue(AutoBackup.INSTANCE.hasUnsyncedChanges());
        // With automatic backup off, the manual sync row is visible, as the previous test shows.
        AutoBackup.INSTANCE.setAutoBackEnabled(false);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        settings.findViewById(R.id.setting_sync_layout).performClick();
        String success = settings.getString(R.string.backup_success);
        // The backup finishes asynchronously, so the test waits for the success toast within
        // until's time limit.
        OnServer.until(() -> success.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AutoBackup.INSTANCE.hasUnsyncedChanges());
    }
}
