/*
 * Robolectric tests of the multi-step case flow, where the patient, condition and prescription
 * steps are each a CaseHistoryActivity started by the step before. Because Robolectric starts no
 * activities itself, next rebuilds each step from the intent the previous one started. select runs
 * a selector screen and feeds its result back, and answer replies to media requests. Other helpers
 * pick a date, search drugs, fake media files and collect upload broadcasts. The tests cover a
 * full save and reopen, drafts kept on back, refused saves, quick taps during relayout, and typed
 * herb weights surviving a scroll. After each test the database and the shared syncing flag are
 * reset.
 */
package com.ixvevio.studymedicine.casehistory;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvevio.studymedicine.R;
import com.ixvevio.studymedicine.StudyMedicineApplication;
import com.ixvevio.studymedicine.audio.AudioRecordActivity;
import com.ixvevio.studymedicine.casehistory.adapter.DrugListAdapter;
import com.ixvevio.studymedicine.casehistory.adapter.RecommendDrugAdapter;
import com.ixvevio.studymedicine.casehistory.adapter.RecommendSymptomAdapter;
import com.ixvevio.studymedicine.casehistory.view.SymptomsView;
import com.ixvevio.studymedicine.casesync.CaseHistoryManager;
import com.ixvevio.studymedicine.casesync.CaseHistoryStorage;
import com.ixvevio.studymedicine.config.AppConstants;
import com.ixvevio.studymedicine.db.MedicalDatabase;
import com.ixvevio.studymedicine.db.MedicalInfoTable;
import com.ixvevio.studymedicine.db.PrescriptionInfoTable;
import com.ixvevio.studymedicine.home.HomeActivityTest;
import com.ixvevio.studymedicine.image.ImageListActivity;
import com.ixvevio.studymedicine.model.ChineseMedicine;
import com.ixvevio.studymedicine.model.CaseAttachment;
import com.ixvevio.studymedicine.setting.OnServer;
import com.ixvevio.studymedicine.upload.UploadManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaseHistoryActivityTest {

    @After
    public void closeDatabase() {
        // The syncing flag lives on a singleton and one test sets it true. Clearing it keeps later
        // tests' saves from being refused as if a backup were running.
        CaseHistoryManager.INSTANCE.setSyncing(false);
        MedicalDatabase.Companion.closeDatabase();
    }

    // the step the given one started, built from the app's own intent
    static CaseHistoryActivity next(Activity from) {
        // This consumes the next started intent from the shadow's queue, so each call moves one
        // step forward. Calls must follow the order in which the screens started their steps.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(CaseHistoryActivity.class, intent).setup().get();
    }

    // a selector the step opened for a result, run until it returns, its result handed back
    static void select(CaseHistoryActivity step, Selection selection) throws Exception {
        // The selector is itself a CaseHistoryActivity, built from the request intent. After the
        // selection runs, its result code and intent go back to the step under the original
        // request code.
        ShadowActivity.IntentForResult request = shadowOf(step).getNextStartedActivityForResult();
        Activity opened = Robolectric.buildActivity(CaseHistoryActivity.class, request.intent).setup().get();
        selection.on(opened);
        shadowOf(step).callOnActivityResult(request.requestCode, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
    }

    /**
     * This is a callback that may throw checked exceptions, which lets selection lambdas call
     * search and nested select directly.
     */
    interface Selection {
        void on(Activity opened) throws Exception;
    }

    // a media screen's answer to the step's request
    static void answer(Activity step, Intent data) {
        // This takes the step's oldest pending request and always answers it with RESULT_OK.
        // Answers must therefore come in the order the requests were made, for example the image
        // list before the image editor.
        ShadowActivity.IntentForResult request = shadowOf(step).getNextStartedActivityForResult();
        shadowOf(step).callOnActivityResult(request.requestCode, Activity.RESULT_OK, data);
    }

    static void pickDate(FragmentActivity step, int view) {
        step.findViewById(view).performClick();
        // The main looper is idled so the date picker fragment has shown its dialog before it is
        // looked up by the "datePicker" tag.
        ShadowLooper.idleMainLooper();
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) step.getSupportFragmentManager().findFragmentByTag("datePicker")).getDialog();
        // Months are zero-based here, so (2024, 2, 5) is 5 March 2024, which the edit step later
        // shows as "2024-03-05".
        picker.updateDate(2024, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling again lets the picked date reach the field before the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    // picks the first search result for the keyword
    static void search(Activity opened, String keyword) throws Exception {
        EditText input = opened.findViewById(R.id.medicine_search_input);
        input.setText(keyword);
        // The search is triggered through the keyboard's search action rather than a button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = opened.findViewById(R.id.search_result_recycler_view);
        // Results arrive asynchronously; the test waits until at least one row is bound, then taps
        // the first.
        OnServer.until(() -> results.getChildCount() > 0);
        results.getChildAt(0).performClick();
    }

    // a file of the app, standing for a picture or a recording the media screens made
    static String file(Context context, String name) throws Exception {
        File file = new File(context.getFilesDir(), name);
        // Each file holds its own name's bytes, so it is non-empty and different from the others;
        // the path returned is under the app's files directory.
        Files.write(file.toPath(), name.getBytes());
        return file.getPath();
    }

    // the ids of the files the upload queue reports sent
    static List<String> uploads(Context context) {
        List<String> sent = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Only broadcasts flagged as successful add their "dbid" to the list, and the
                // receiver fills it as they arrive. Callers must register before saving and then
                // poll the list.
                if (intent.getBooleanExtra("isUploadSuccess", false)) sent.add(intent.getStringExtra("dbid"));
            }
        }, new IntentFilter(AppConstants.INSTANCE.getFileUploadAction()));
        return sent;
    }

    static CaseHistoryActivity patientStep(String name) {
        // A bare host activity launches the patient step for doctor "3".
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CaseHistoryActivity.launcher.startAddPatient("3", home);
        CaseHistoryActivity patient = next(home);
        // Passing null leaves the name field as the step showed it, which lets a test see a
        // restored draft.
        if (name != null) ((TextView) patient.findViewById(R.id.add_patient_name)).setText(name);
        return patient;
    }

    @Test
    public void aFullCaseIsSavedWithItsMediaAndOpensAgain() throws Exception {
        OnServer.signIn("13900000061");
        CaseHistoryActivity patient = patientStep("Ann");
        // A visit date is required before the patient step will move on.
        pickDate(patient, R.id.add_patient_visit_time_edittext);
        patient.findViewById(R.id.next).performClick();

        CaseHistoryActivity condition = next(patient);
        ((TextView) condition.findViewById(R.id.add_patient_symptoms)).setText("fever for two days");
        ((TextView) condition.findViewById(R.id.add_patient_sympotms)).setText("发热");
        // The typed symptom is added as a chip, and the test waits for server recommendations to
        // fill the list.
        condition.findViewById(R.id.add_symptom).performClick();
        RecyclerView recommended = condition.findViewById(R.id.recommend_symptom_recycler_view);
        OnServer.until(() -> recommended.getAdapter().getItemCount() > 0);
        condition.findViewById(R.id.description_image).performClick();
        answer(condition, new Intent().putExtra(ImageListActivity.extraKey, "/sdcard/DCIM/a.jpg"));
        answer(condition, new Intent().putExtra(AppConstants.INSTANCE.getEditImagePathKey(), file(condition, "a.jpg")));
        condition.findViewById(R.id.description_audio).performClick();
        // This recording plus the edited picture give the two attachments the upload check
        // expects.
        answer(condition, new Intent().putExtra(AudioRecordActivity.Companion.getKEY_NAME(), new CaseAttachment(65, file(condition, "a.m4a"))));
        condition.findViewById(R.id.next).performClick();

        CaseHistoryActivity prescription = next(condition);
        prescription.findViewById(R.id.add_chines_medicine).performClick();
        // The herb selector adds its first recommended herb, then btn_add opens a nested search
        // selector whose first match is added too. Confirm returns both to the prescription step.
        select(prescription, herbs -> {
            RecyclerView drugs = herbs.findViewById(R.id.recommend_medicine_recycler_view);
            OnServer.until(() -> drugs.getChildCount() > 0);
            drugs.getChildAt(0).findViewById(R.id.symptom_add).performClick();
            ((TextView) herbs.findViewById(R.id.medicine_search_input)).setText("甘草");
            herbs.findViewById(R.id.btn_add).performClick();
            select((CaseHistoryActivity) herbs, found -> search(found, "甘草"));
            herbs.findViewById(R.id.confirm).performClick();
        });
        // Tapping the western medicine title opens its own search selector.
        prescription.findViewById(R.id.western_medicine).findViewById(R.id.title).performClick();
        select(prescription, found -> search(found, "阿莫西林"));
        List<String> uploaded = uploads(prescription);
        prescription.findViewById(R.id.save).performClick();
        // Both the picture and the recording must be reported uploaded before the success dialog
        // is checked.
        OnServer.until(() -> uploaded.size() == 2);
        assertEquals(prescription.getString(R.string.case_add_success), message(ShadowDialog.getLatestDialog()));

        MedicalDatabase db = MedicalDatabase.Companion.getInstance(prescription);
        List<MedicalInfoTable> cases = db.getMedicalDAO().loadMedicalByPage(StudyMedicineApplication.Companion.getInstance().getUserId(), 0, 10);
        assertEquals(1, cases.size());
        long id = cases.get(0).getLDB_MEDICAL_ID();
        assertEquals("fever for two days", cases.get(0).getMEDICAL_DESC());
        List<PrescriptionInfoTable> prescriptions = db.getPrescriptionDao().getPrescriptionList(id);
        // One case with two prescriptions is expected, the first of which holds two details, and
        // two media attachments.
        assertEquals(2, prescriptions.size());
        assertEquals(2, db.getPrescriptionDao().getPrescriptionDetailList(prescriptions.get(0).getLDB_PRESCRIPTION_ID()).size());
        assertEquals(2, db.getAttachInfoDAO().getAttachList(id).size());
        // The save is expected to set the app-wide refresh flag.
        assertTrue(AppConstants.INSTANCE.isNeedRefresh());

        CaseHistoryActivity.launcher.startEditPatient(prescription, String.valueOf(id));
        CaseHistoryActivity edit = next(prescription);
        // The edit flow loads the stored case asynchronously, so the test waits for the patient
        // name to appear.
        OnServer.until(() -> "Ann".equals(((TextView) edit.findViewById(R.id.add_patient_name)).getText().toString()));
        assertEquals("2024-03-05", ((TextView) edit.findViewById(R.id.add_patient_visit_time_edittext)).getText().toString());
        edit.findViewById(R.id.next).performClick();
        CaseHistoryActivity editCondition = next(edit);
        assertEquals("fever for two days", ((TextView) editCondition.findViewById(R.id.add_patient_symptoms)).getText().toString());
        editCondition.findViewById(R.id.next).performClick();
        CaseHistoryActivity editPrescription = next(editCondition);
        RecyclerView herbs = editPrescription.findViewById(R.id.list);
        // The edit flow's prescription step must list both stored herbs again.
        assertEquals(2, herbs.getAdapter().getItemCount());
        editPrescription.findViewById(R.id.save).performClick();
        OnServer.until(editPrescription::isFinishing);
        assertEquals(editPrescription.getString(R.string.update_success), ShadowToast.getTextOfLatestToast());
        // The test waits for uploads to drain so none is still running when @After closes the
        // database.
        OnServer.until(() -> !UploadManager.INSTANCE.isUploading());
    }

    static String message(android.app.Dialog dialog) {
        // This reads the message of the app's common dialog layout; other dialogs lack this view.
        return ((TextView) dialog.findViewById(R.id.common_dialog_content_msg)).getText().toString();
    }

    static void backKey(Activity activity) {
        // Both key down and key up are sent, as a real back press would, then the main looper is
        // idled so any dialog or next step it posts is in place.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aDraftIsKeptOnBackAndOfferedAgain() {
        HomeActivityTest.signIn();
        CaseHistoryActivity patient = patientStep("Bob");
        ((TextView) patient.findViewById(R.id.add_patient_age)).setText("30");
        pickDate(patient, R.id.add_patient_visit_time_edittext);
        patient.findViewById(R.id.next).performClick();
        CaseHistoryActivity condition = next(patient);
        ((TextView) condition.findViewById(R.id.add_patient_symptoms)).setText("cough");
        backKey(condition);
        // Back on the condition step finishes it and starts the patient step again, with the typed
        // name and age kept.
        assertTrue(condition.isFinishing());
        CaseHistoryActivity back = next(condition);
        assertEquals("Bob", ((TextView) back.findViewById(R.id.add_patient_name)).getText().toString());
        assertEquals("30", ((TextView) back.findViewById(R.id.add_patient_age)).getText().toString());
        backKey(back);
        // Back on the patient step asks for confirmation instead of leaving.
        assertEquals(back.getString(R.string.confirm_cancel_case), message(ShadowDialog.getLatestDialog()));

        CaseHistoryActivity again = patientStep(null);
        // A new patient step restores the draft's name, and the draft still holds the condition
        // text typed before back.
        assertEquals("Bob", ((TextView) again.findViewById(R.id.add_patient_name)).getText().toString());
        assertEquals("cough", CaseHistoryStorage.INSTANCE.loadCaseHistory(again).getMedicalDto().getMedicalDesc());
        android.app.Dialog restart = ShadowDialog.getLatestDialog();
        assertEquals(again.getString(R.string.restart_case), message(restart));
        // Confirming the restart dialog finishes the step, clears the draft's patient, and starts
        // a blank patient step.
        restart.findViewById(R.id.common_dialog_btn_confirm).performClick();
        assertTrue(again.isFinishing());
        assertEquals(null, CaseHistoryStorage.INSTANCE.loadCaseHistory(again).getPatientDto());
        assertEquals("", ((TextView) next(again).findViewById(R.id.add_patient_name)).getText().toString());
    }

    @Test
    public void emptyStepsAndSavingDuringABackupAreRefused() throws Exception {
        HomeActivityTest.signIn();
        // A name of a single space is treated as empty, so the patient step asks for a name first.
        CaseHistoryActivity patient = patientStep(" ");
        patient.findViewById(R.id.next).performClick();
        assertEquals(patient.getString(R.string.patient_name_hint), ShadowToast.getTextOfLatestToast());
        ((TextView) patient.findViewById(R.id.add_patient_name)).setText("Cy");
        patient.findViewById(R.id.next).performClick();
        // With a name but no visit date, the date is requested next and the step stays open.
        assertEquals(patient.getString(R.string.input_visit_time), ShadowToast.getTextOfLatestToast());
        assertFalse(patient.isFinishing());

        pickDate(patient, R.id.add_patient_visit_time_edittext);
        patient.findViewById(R.id.next).performClick();
        CaseHistoryActivity condition = next(patient);
        condition.findViewById(R.id.next).performClick();
        CaseHistoryActivity prescription = next(condition);
        prescription.findViewById(R.id.drug_media).findViewById(R.id.description_image).performClick();
        answer(prescription, new Intent().putExtra(ImageListActivity.extraKey, "/sdcard/DCIM/c.jpg"));
        answer(prescription, new Intent().putExtra(AppConstants.INSTANCE.getEditImagePathKey(), file(prescription, "c.jpg")));
        // This marks a backup as running; saving must then be refused with the backup toast.
        CaseHistoryManager.INSTANCE.setSyncing(true);
        prescription.findViewById(R.id.save).performClick();
        assertEquals(prescription.getString(R.string.on_auto_backup_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(prescription.isFinishing());
        // back after the refused save carries the prescription's picture to the condition step once
        prescription.findViewById(R.id.back).performClick();
        // Back from the prescription step reopens the condition step, which must show the
        // prescription's picture exactly once.
        RecyclerView pictures = next(prescription).findViewById(R.id.image_list_recycler);
        assertEquals(1, pictures.getAdapter().getItemCount());
    }

    // taps that land before a list is laid out again
    @Test
    public void quickTapsWhileWritingACaseAreTakenOrIgnored() throws Exception {
        OnServer.signIn("13900000063");
        CaseHistoryActivity patient = patientStep("Eve");
        pickDate(patient, R.id.add_patient_visit_time_edittext);
        patient.findViewById(R.id.next).performClick();
        CaseHistoryActivity condition = next(patient);
        ((TextView) condition.findViewById(R.id.add_patient_sympotms)).setText("发热");
        condition.findViewById(R.id.add_symptom).performClick();
        RecyclerView recommended = condition.findViewById(R.id.recommend_symptom_recycler_view);
        OnServer.until(() -> recommended.getAdapter().getItemCount() > 0);
        RecyclerView typed = condition.findViewById(R.id.input_symptom_recycler_view);
        View delete = typed.getChildAt(0).findViewById(R.id.symptom_delete);
        // Delete is tapped twice on the only typed chip before relayout; the list must end empty.
        delete.performClick();
        delete.performClick();
        assertEquals(0, typed.getAdapter().getItemCount());
        // new recommendations arrive and a chip is tapped at once
        SymptomsView symptoms = condition.findViewById(R.id.symptoms);
        // The recommendations are swapped for a copy and the old first chip is tapped before the
        // list rebinds.
        symptoms.setRecommendSymptoms(new ArrayList<>(((RecommendSymptomAdapter) recommended.getAdapter()).getSymptoms()));
        recommended.getChildAt(0).findViewById(R.id.symptom_add).performClick();
        condition.findViewById(R.id.next).performClick();

        CaseHistoryActivity prescription = next(condition);
        prescription.findViewById(R.id.add_chines_medicine).performClick();
        select(prescription, herbs -> {
            RecyclerView drugs = herbs.findViewById(R.id.recommend_medicine_recycler_view);
            OnServer.until(() -> drugs.getChildCount() > 0);
            // the recommended herbs are replaced and one is tapped at once
            RecommendDrugAdapter recommendations = (RecommendDrugAdapter) drugs.getAdapter();
            // The recommended herbs are replaced with a copy and the stale first row is tapped at
            // once.
            recommendations.setDrugs(new ArrayList<>(recommendations.getDrugs()));
            drugs.getChildAt(0).findViewById(R.id.symptom_add).performClick();
            herbs.findViewById(R.id.confirm).performClick();
        });
        prescription.findViewById(R.id.western_medicine).findViewById(R.id.title).performClick();
        select(prescription, found -> {
            search(found, "阿莫西林");
            // the results are replaced and a row is tapped at once
            RecyclerView results = found.findViewById(R.id.search_result_recycler_view);
            ((DrugListAdapter) results.getAdapter()).setDrugs(new ArrayList<>());
            results.getChildAt(0).performClick();
        });
        ShadowLooper.idleMainLooper();
        RecyclerView western = prescription.findViewById(R.id.western_medicine).findViewById(R.id.medicine_list_recycler_view);
        // a drug's counter tapped twice before the list is laid out again
        View increase = western.getChildAt(0).findViewById(R.id.caps_per_take_increase);
        // The capsule counter is tapped twice before relayout; after idling, the value shown must
        // read "2".
        increase.performClick();
        increase.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2", ((TextView) western.getChildAt(0).findViewById(R.id.caps_per_take_value)).getText().toString());
    }

    // a weight typed for one herb, then the list scrolled so that other rows are bound again
    @Test
    public void aTypedHerbWeightStaysWhenTheListScrolls() {
        HomeActivityTest.signIn();
        ArrayList<ChineseMedicine> list = new ArrayList<>();
        // Thirty herbs make the list long enough to scroll and recycle rows.
        for (int i = 1; i <= 30; i++) list.add(new ChineseMedicine(i, "herb" + i, i, ""));
        Intent intent = CaseHistoryActivity.launcher.createIntent(StudyMedicineApplication.Companion.getContext(), CaseHistoryActivity.addChineseMedicineAction)
                .putParcelableArrayListExtra(CaseHistoryActivity.keyNameExtra, list);
        CaseHistoryActivity herbs = Robolectric.buildActivity(CaseHistoryActivity.class, intent).setup().get();
        RecyclerView chosen = herbs.findViewById(R.id.add_chines_medicine_recycler);
        EditText weight = chosen.getChildAt(2).findViewById(R.id.medicine_weight);
        // Focus is given to the third row's weight field as a typing user would have it, then "7"
        // is entered.
        weight.requestFocus();
        weight.setText("7");
        // Scrolling past the fourth row's bottom makes rows bind again, the third one included.
        chosen.scrollBy(0, chosen.getChildAt(3).getBottom());
        ShadowLooper.idleMainLooper();
        herbs.findViewById(R.id.confirm).performClick();
        List<ChineseMedicine> result = shadowOf(herbs).getResultIntent().getParcelableArrayListExtra("list");
        // The confirmed result under "list" must still hold the weight 7 typed for the third herb.
        assertEquals(7, result.get(2).getWeight());
    }
}
