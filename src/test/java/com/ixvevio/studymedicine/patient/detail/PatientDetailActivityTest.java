/*
 * Walks one patient through the whole detail screen: add it with the form and its dialogs, open it
 * and compare, edit it, then delete it, checking each stage through PatientDAO. open builds the
 * screen for a PatientDetailType mode and an optional id. Every later stage depends on the id the
 * add stage stored. One attribute row is first inserted into OtherDatabase with SQL, so the form
 * gets an extra input, which attribute() reaches by position. Both databases are closed
 * afterwards, and OtherDatabase's instance is also set to null.
 */
package com.ixvevio.studymedicine.patient.detail;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvevio.studymedicine.R;
import com.ixvevio.studymedicine.StudyMedicineApplication;
import com.ixvevio.studymedicine.config.AppConstants;
import com.ixvevio.studymedicine.db.MedicalDatabase;
import com.ixvevio.studymedicine.db.OtherDatabase;
import com.ixvevio.studymedicine.db.PatientDAO;
import com.ixvevio.studymedicine.db.PatientInfoTable;
import com.ixvevio.studymedicine.model.User;
import com.ixvevio.studymedicine.model.UserContent;
import com.ixvevio.studymedicine.setting.OnServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PatientDetailActivityTest {

    @After
    public void closeDatabases() {
        MedicalDatabase.Companion.closeDatabase();
        OtherDatabase.Companion.getINSTANCE().close();
        OtherDatabase.Companion.setINSTANCE(null);
    }

    private static PatientDetailActivity open(PatientDetailType type, Long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatientDetailActivity.class)
                .putExtra(AppConstants.INSTANCE.getPatientDetailTypeKey(), type.getValue());
        // Add mode passes no id. Otherwise the id travels as a string, not a long.
        if (id != null) intent.putExtra(AppConstants.INSTANCE.getPatientIdKey(), String.valueOf(id));
        return Robolectric.buildActivity(PatientDetailActivity.class, intent).setup().get();
    }

    private static void type(PatientDetailActivity detail, int id, String text) {
        ((EditText) detail.findViewById(id)).setText(text);
    }

    private static String text(PatientDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    // the input of the first attribute row of the form
    private static EditText attribute(PatientDetailActivity detail) {
        // Goes by position: the first child of patient_params_layout is the form, its first child
        // is a row, and that row's second child is the input. Any change to this nesting breaks
        // the helper.
        LinearLayout form = (LinearLayout) ((LinearLayout) detail.findViewById(R.id.patient_params_layout)).getChildAt(0);
        return (EditText) ((LinearLayout) form.getChildAt(0)).getChildAt(1);
    }

    @Test
    public void aPatientIsAddedOpenedEditedAndDeleted() throws Exception {
        User user = new User();
        user.setLoginId("23");
        UserContent content = new UserContent();
        content.setContent(user);
        StudyMedicineApplication.Companion.getInstance().setUser(content);
        // Inserts one enabled, not-required attribute named "Blood type", with the name bound as a
        // parameter, so the add form builds one attribute row for it.
        OtherDatabase.Companion.getInstance(StudyMedicineApplication.Companion.getContext()).getOpenHelper().getWritableDatabase().execSQL(
                "insert into MI_ATTRIBUTE(ATTRIBUTE_NAME, PROPERTY_INDEX, IS_ENABLED, IS_REQUIRED, ATTRIBUTE_CLASSIC, MODIFY_DATE, CREATE_DATE)"
                        + " values (?, 0, 1, 0, 1, 0, 0)", new Object[]{"Blood type"});

        PatientDetailActivity add = open(PatientDetailType.PATIENT_ADD, null);
        // The attribute rows are added in the background, so the form is filled in only after at
        // least one row exists.
        OnServer.until(() -> ((LinearLayout) add.findViewById(R.id.patient_params_layout)).getChildCount() > 0);
        type(add, R.id.patient_detail_name_input, "Ann");
        add.findViewById(R.id.patient_detail_sex_layout).performClick();
        // Idling the looper lets the DialogFragment shown by the click be committed, so it can be
        // found by its tag.
        ShadowLooper.idleMainLooper();
        ((DialogFragment) add.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog()
                .findViewById(R.id.dialog_choose_woman).performClick();
        add.findViewById(R.id.patient_detail_birthday_layout).performClick();
        ShadowLooper.idleMainLooper();
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) add.getSupportFragmentManager().findFragmentByTag("datePicker")).getDialog();
        // DatePickerDialog counts months from 0, so 4 is May, which is read back below as
        // 1990-05-07.
        picker.updateDate(1990, 4, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        type(add, R.id.patient_detail_guomin_input, "penicillin");
        type(add, R.id.patient_detail_jiwang_input, "asthma");
        attribute(add).setText("A+");
        add.findViewById(R.id.btn_confirm).performClick();
        // Everything but the phone is filled in, so the first confirm is refused with the
        // empty-phone toast and the screen stays open.
        assertEquals(add.getString(R.string.patient_phone_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        type(add, R.id.patient_detail_phone_input, "13900000003");
        add.findViewById(R.id.btn_confirm).performClick();
        OnServer.until(add::isFinishing);
        PatientDAO dao = MedicalDatabase.Companion.getInstance(add).getPatientDAO();
        // Patients are loaded for 23, the login id set on the user at the start.
        List<PatientInfoTable> patients = dao.loadAllPatients(23);
        assertEquals(1, patients.size());
        long id = patients.get(0).getLDB_PATIENT_ID();
        assertEquals("penicillin", patients.get(0).getALLERGY_HISTORY());
        assertEquals("asthma", patients.get(0).getPAST_MI_HISTORY());

        PatientDetailActivity detail = open(PatientDetailType.PATIENT_DETAIL, id);
        // The stored values are loaded in the background. The name appearing is taken as the sign
        // that the whole form has been filled.
        OnServer.until(() -> text(detail, R.id.patient_detail_name_input).equals("Ann"));
        assertEquals(detail.getString(R.string.sex_woman), text(detail, R.id.patient_detail_sex_input));
        assertEquals("1990-05-07", text(detail, R.id.patient_detail_birthday_input));
        assertEquals("penicillin", text(detail, R.id.patient_detail_guomin_input));
        assertEquals("A+", attribute(detail).getText().toString());
        assertFalse(detail.isFinishing());

        // The fields are changed only after btn_update is clicked. The confirm that follows stores
        // both the new name and the new attribute value.
        detail.findViewById(R.id.btn_update).performClick();
        type(detail, R.id.patient_detail_name_input, "Anna");
        attribute(detail).setText("O-");
        detail.findViewById(R.id.btn_confirm).performClick();
        OnServer.until(detail::isFinishing);
        assertEquals("Anna", dao.getPatient(id).getPATIENT_NAME());
        // The new attribute value is read back through this patient's id.
        assertEquals("O-", dao.getAttributeList(id).get(0).getATTRIBUTE_VALUE());

        PatientDetailActivity again = open(PatientDetailType.PATIENT_DETAIL, id);
        // One click on delete is followed straight away by the wait for the screen to finish, with
        // no confirm step in between.
        again.findViewById(R.id.btn_delete).performClick();
        OnServer.until(again::isFinishing);
        assertNull(dao.getPatient(id));
    }
}
