/*
 * Tests the personal information screen against the server: changing nick, email and phone through
 * the edit page, showing a failed refresh, uploading a picked picture, and signing out. edit
 * drives the round trip a result-based edit needs. It clicks a row and builds
 * PersonMsgModifyActivity from the recorded request. It then lets a Fill enter and submit a value,
 * waits for the page to finish with RESULT_OK, and hands the result back to PersonActivity. Most
 * tests sign in through OnServer first, and then check both the shown text and the user stored on
 * the application.
 */
package com.ixvevio.studymedicine.person;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvevio.studymedicine.R;
import com.ixvevio.studymedicine.StandInServer;
import com.ixvevio.studymedicine.StudyMedicineApplication;
import com.ixvevio.studymedicine.casesync.AutoBackup;
import com.ixvevio.studymedicine.db.DoctorInfoTable;
import com.ixvevio.studymedicine.db.MedicalDatabase;
import com.ixvevio.studymedicine.image.ImageListActivity;
import com.ixvevio.studymedicine.login.LoginActivity;
import com.ixvevio.studymedicine.model.User;
import com.ixvevio.studymedicine.model.UserContent;
import com.ixvevio.studymedicine.person.modify.PersonMsgModifyActivity;
import com.ixvevio.studymedicine.person.modify.phone.ModifyPhoneFragment;
import com.ixvevio.studymedicine.person.modify.request.CountdownPresenter;
import com.ixvevio.studymedicine.setting.OnServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonActivityTest {

    @After
    public void closeDatabase() {
        MedicalDatabase.Companion.closeDatabase();
    }

    private static User user() {
        // Read from the application on every call, so each check sees whatever user is stored at
        // that moment.
        return StudyMedicineApplication.Companion.getInstance().getUser().getContent();
    }

    private static String shown(PersonActivity person, int id) {
        return ((TextView) person.findViewById(id)).getText().toString();
    }

    // opens the row's edit page, lets fill() enter and send the value, and hands the result back
    private static void edit(PersonActivity person, int row, Fill fill) throws Exception {
        person.findViewById(row).performClick();
        // Must follow the click, because the row starts the edit page for a result and the shadow
        // records that request.
        ShadowActivity.IntentForResult request = shadowOf(person).getNextStartedActivityForResult();
        PersonMsgModifyActivity page = Robolectric.buildActivity(PersonMsgModifyActivity.class, request.intent).setup().get();
        fill.into(page);
        OnServer.until(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The request intent is passed back so the shadow can match the result to the
        // startActivityForResult call that made it.
        shadowOf(person).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(page).getResultIntent());
    }

    /**
     * Unlike Runnable, this lets the lambdas throw, which they need because they wait and sleep.
     */
    private interface Fill {
        void into(PersonMsgModifyActivity page) throws Exception;
    }

    @Test
    public void nickEmailAndPhoneAreChangedOnTheServer() throws Exception {
        OnServer.signIn("13700000001");
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();

        edit(person, R.id.person_nick_layout, page -> {
            ((EditText) page.findViewById(R.id.modify_nick_input)).setText("Dr Ann");
            page.findViewById(R.id.btn_confirm).performClick();
        });
        // The nick shown on the person screen changes only after the result has been handled, so
        // it is polled.
        OnServer.until(() -> shown(person, R.id.person_nick).equals("Dr Ann"));

        edit(person, R.id.person_email_layout, page -> {
            EditText email = page.findViewById(R.id.modify_nick_input);
            // "ann@example" is refused with the email hint toast and the page stays open. The full
            // address typed next is accepted.
            email.setText("ann@example");
            page.findViewById(R.id.btn_confirm).performClick();
            assertEquals(page.getString(R.string.person_modify_email_hint), ShadowToast.getTextOfLatestToast());
            email.setText("ann@example.org");
            page.findViewById(R.id.btn_confirm).performClick();
        });
        OnServer.until(() -> shown(person, R.id.person_email).equals("ann@example.org"));

        edit(person, R.id.person_phone_layout, page -> {
            ((EditText) page.findViewById(R.id.login_phone)).setText("137");
            page.findViewById(R.id.btn_ver_code).performClick();
            // As on the login screen, a short number brings the format toast and enables the code
            // button again.
            OnServer.until(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()) && page.findViewById(R.id.btn_ver_code).isEnabled());
            ((EditText) page.findViewById(R.id.login_phone)).setText("13700000002");
            page.findViewById(R.id.btn_ver_code).performClick();
            // The phone form is a fragment inside the edit page. Its presenter's code number shows
            // when the server has answered.
            CountdownPresenter presenter = (CountdownPresenter) ((ModifyPhoneFragment) page.getFragment()).getPresenter();
            OnServer.until(() -> presenter.getCodeNo() != null);
            String codeNo = presenter.getCodeNo();
            ((EditText) page.findViewById(R.id.ver_code)).setText(StandInServer.smsCode("13700000002"));
            // The code button stays disabled while its countdown runs.
            assertFalse(page.findViewById(R.id.btn_ver_code).isEnabled());
            // a second request while the countdown runs is not sent
            presenter.sendCode("13700000002");
            // Gives a second request time to go out and come back. An unchanged code number shows
            // that none was sent.
            Thread.sleep(500);
            ShadowLooper.idleMainLooper();
            assertEquals(codeNo, presenter.getCodeNo());
            page.findViewById(R.id.btn_sign_in).performClick();
        });
        OnServer.until(() -> shown(person, R.id.person_phone).equals("13700000002"));
        // The stored user's mobile changes, not only the shown text.
        assertEquals("13700000002", user().getMobile());
    }

    @Test
    public void aFailedRefreshIsShown() throws Exception {
        // No one signs in through OnServer here. The server is started directly, and a user with
        // login id 999999 is set by hand.
        StandInServer.start();
        User unknown = new User();
        unknown.setLoginId("999999");
        UserContent content = new UserContent();
        content.setContent(unknown);
        StudyMedicineApplication.Companion.getInstance().setUser(content);
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
        // refresh is called on the presenter directly. The user-does-not-exist toast is the answer
        // the test waits for.
        person.presenter.refresh();
        OnServer.until(() -> "用户不存在，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aNewPictureIsUploaded() throws Exception {
        OnServer.signIn("13700000003");
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
        // An 8x8 PNG is written to the cache dir to be returned as the picked picture.
        File picture = new File(person.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        person.findViewById(R.id.person_icon_layout).performClick();
        // The choose dialog exists only after the click has been handled, so it is polled.
        OnServer.until(() -> person.dialog.getDialog() != null);
        person.dialog.getDialog().findViewById(R.id.dialog_choose_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(person).getNextStartedActivityForResult();
        assertEquals(ImageListActivity.class.getName(), pick.intent.getComponent().getClassName());

        // ImageListActivity is not run. Its result is delivered directly, with the file path under
        // extraKey.
        shadowOf(person).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra(ImageListActivity.extraKey, picture.getPath()));
        // The upload counts as done once the user's head image is non-empty. The stored value ends
        // with the uploaded file's name.
        OnServer.until(() -> !user().getHeadImage().isEmpty());
        assertTrue(user().getHeadImage().endsWith("face.png"));
    }

    @Test
    public void signingOutBacksUpFirstAndForgetsTheUser() throws Exception {
        OnServer.signIn("13700000004");
        // The added doctor gives sign-out local data to back up, and no unsynced changes remain
        // afterwards.
        MedicalDatabase.Companion.getInstance(StudyMedicineApplication.Companion.getContext())
                .getDoctorDAO().addDoctor(new DoctorInfoTable("Adams"));
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();

        person.findViewById(R.id.btn_sign_out).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_btn_confirm).performClick();
        // Sign-out counts as done once the application's user is null.
        OnServer.until(() -> StudyMedicineApplication.Companion.getInstance().getUser() == null);
        assertFalse(AutoBackup.INSTANCE.hasUnsyncedChanges());
        // LoginActivity is started from the application context, so its intent is read from the
        // application's shadow, not the activity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
