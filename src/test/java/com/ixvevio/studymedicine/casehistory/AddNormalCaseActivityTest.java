/*
 * Robolectric tests of the single-screen normal case form, opened for doctor "3" with no case id
 * for a new case or a stored id for editing. They reuse CaseHistoryActivityTest's helpers to pick
 * a date, answer the image list and image editor requests, fake media files and listen for upload
 * broadcasts. The first test checks validation, saving, the stored database rows, then reopening
 * and updating the case, and waits for uploads to drain. The second checks that taps on a picture
 * and on recordings are handled even while the lists are being laid out again.
 */
package com.ixvevio.studymedicine.casehistory;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixvevio.studymedicine.R;
import com.ixvevio.studymedicine.StudyMedicineApplication;
import com.ixvevio.studymedicine.audio.AudioRecordActivity;
import com.ixvevio.studymedicine.casehistory.normal.AddNormalCaseActivity;
import com.ixvevio.studymedicine.casesync.CaseHistoryStorage;
import com.ixvevio.studymedicine.config.AppConstants;
import com.ixvevio.studymedicine.db.MedicalDatabase;
import com.ixvevio.studymedicine.db.MedicalInfoTable;
import com.ixvevio.studymedicine.home.HomeActivityTest;
import com.ixvevio.studymedicine.image.ImageListActivity;
import com.ixvevio.studymedicine.image.ImageViewActivity;
import com.ixvevio.studymedicine.model.CaseAttachment;
import com.ixvevio.studymedicine.setting.OnServer;
import com.ixvevio.studymedicine.upload.UploadManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.ixvevio.studymedicine.casehistory.CaseHistoryActivityTest.answer;
import static com.ixvevio.studymedicine.casehistory.CaseHistoryActivityTest.file;
import static com.ixvevio.studymedicine.casehistory.CaseHistoryActivityTest.message;
import static com.ixvevio.studymedicine.casehistory.CaseHistoryActivityTest.pickDate;
import static com.ixvevio.studymedicine.casehistory.CaseHistoryActivityTest.uploads;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddNormalCaseActivityTest {

    /**
     * The database is closed after each test so no open instance carries over into the next one.
     */
    @After
    public void closeDatabase() {
        MedicalDatabase.Companion.closeDatabase();
    }

    /**
     * A null medicalId opens a blank form; a stored case id as a string opens that case for
     * editing.
     */
    static AddNormalCaseActivity open(String medicalId) {
        Intent intent = new Intent(StudyMedicineApplication.Companion.getContext(), AddNormalCaseActivity.class)
                .putExtra(AppConstants.INSTANCE.getDoctorIdKey(), "3")
                .putExtra(AppConstants.INSTANCE.getCaseIdKey(), medicalId);
        return Robolectric.buildActivity(AddNormalCaseActivity.class, intent).setup().get();
    }

    static TextView text(AddNormalCaseActivity activity, int id) {
        // The generic findViewById result is cast to TextView here, so a view of another type
        // would throw ClassCastException.
        return activity.findViewById(id);
    }

    @Test
    public void aNormalCaseIsSavedWithItsPictureQueuedAndEdited() throws Exception {
        OnServer.signIn("13900000062");
        AddNormalCaseActivity add = open(null);
        text(add, R.id.add_patient_name).setText("Dee");
        pickDate(add, R.id.add_patient_date);
        add.findViewById(R.id.btn_save).performClick();
        // Saving without a description is refused with a toast, and nothing is stored.
        assertEquals(add.getString(R.string.input_description), ShadowToast.getTextOfLatestToast());
        text(add, R.id.add_patient_symptoms).setText("headache");
        add.findViewById(R.id.description_image).performClick();
        // The image button's request is answered twice and in order: first the image list's chosen
        // path, then the editor's output, which must be a real file in the app's files.
        answer(add, new Intent().putExtra(ImageListActivity.extraKey, "/sdcard/DCIM/b.jpg"));
        answer(add, new Intent().putExtra(AppConstants.INSTANCE.getEditImagePathKey(), file(add, "b.jpg")));
        // The upload receiver is registered before saving so no success broadcast is missed.
        List<String> uploaded = uploads(add);
        add.findViewById(R.id.btn_save).performClick();
        // Save success is checked only once at least one upload has been reported sent.
        OnServer.until(() -> !uploaded.isEmpty());
        assertEquals(add.getString(R.string.case_add_success), message(ShadowDialog.getLatestDialog()));

        MedicalDatabase db = MedicalDatabase.Companion.getInstance(add);
        // The first page, up to 10 rows, of the signed-in user's cases must hold exactly the one
        // just saved, with its picture as its only attachment.
        List<MedicalInfoTable> cases = db.getMedicalDAO().loadMedicalByPage(StudyMedicineApplication.Companion.getInstance().getUserId(), 0, 10);
        assertEquals(1, cases.size());
        long id = cases.get(0).getLDB_MEDICAL_ID();
        assertEquals(1, db.getAttachInfoDAO().getAttachList(id).size());

        AddNormalCaseActivity edit = open(String.valueOf(id));
        // The edit form loads the case asynchronously, so the test waits until the stored
        // description appears.
        OnServer.until(() -> "headache".equals(text(edit, R.id.add_patient_symptoms).getText().toString()));
        assertEquals("Dee", text(edit, R.id.add_patient_name).getText().toString());
        text(edit, R.id.add_patient_symptoms).setText("headache, better");
        // Editing a stored case must leave no medical entry in the normal-case draft file.
        assertNull(CaseHistoryStorage.INSTANCE.loadCaseHistoryFile(edit, CaseHistoryStorage.INSTANCE.getNORMAL_CASE_HISTORY_FILE()).getMedicalDto());
        edit.findViewById(R.id.btn_save).performClick();
        OnServer.until(edit::isFinishing);
        assertEquals(edit.getString(R.string.update_success), ShadowToast.getTextOfLatestToast());
        assertEquals("headache, better", db.getMedicalDAO().getMedical(id).getMEDICAL_DESC());
        // The test waits until the upload queue is idle so no upload is still running when @After
        // closes the database.
        OnServer.until(() -> !UploadManager.INSTANCE.isUploading());
    }

    // a picture tapped after recordings were added, and taps on a recording that land before its
    // list is laid out again
    @Test
    public void theMediaOfANormalCaseAnswerTheirTaps() throws Exception {
        HomeActivityTest.signIn();
        AddNormalCaseActivity add = open(null);
        add.findViewById(R.id.description_image).performClick();
        answer(add, new Intent().putExtra(ImageListActivity.extraKey, "/sdcard/DCIM/c.jpg"));
        answer(add, new Intent().putExtra(AppConstants.INSTANCE.getEditImagePathKey(), file(add, "c.jpg")));
        // The main looper is idled so the picture list is laid out before recordings are added.
        ShadowLooper.idleMainLooper();
        for (String name : new String[] {"c.m4a", "d.m4a"}) {
            add.findViewById(R.id.description_audio).performClick();
            // Each audio request is answered with a CaseAttachment pointing at a fresh file of
            // that name.
            answer(add, new Intent().putExtra(AudioRecordActivity.Companion.getKEY_NAME(), new CaseAttachment(65, file(add, name))));
        }
        ShadowLooper.idleMainLooper();
        RecyclerView images = add.findViewById(R.id.image_list_recycler);
        // The first picture's image view must still open ImageViewActivity after the recordings
        // changed the screen.
        images.getChildAt(0).findViewById(R.id.image).performClick();
        assertEquals(ImageViewActivity.class.getName(), shadowOf(add).getNextStartedActivityForResult().intent.getComponent().getClassName());

        RecyclerView records = add.findViewById(R.id.record_list_recycler);
        View delete = records.getChildAt(0).findViewById(R.id.delete_recording);
        // Delete is tapped twice on the same row before the list relays out, then the row itself
        // is tapped. Only one of the two recordings may be removed, leaving a count of 1.
        delete.performClick();
        delete.performClick();
        records.getChildAt(0).performClick();
        assertEquals(1, records.getAdapter().getItemCount());
    }
}
