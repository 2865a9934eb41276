/*
 * Checks the app's session jobs under Robolectric: the logout broadcast closing open screens,
 * storing and clearing the signed-in user, and the sign-out that follows when StandInServer
 * rejects the user's session.
 */
package com.ixvevio.studymedicine;

import android.app.Activity;

import com.ixvevio.base.PreferenceHelper;
import com.ixvevio.httpclient.HttpCallback;
import com.ixvevio.studymedicine.login.LoginActivity;
import com.ixvevio.studymedicine.network.MedicineRepository;
import com.ixvevio.studymedicine.setting.OnServer;
import com.ixvevio.studymedicine.helper.AppHelper;
import com.ixvevio.studymedicine.model.User;
import com.ixvevio.studymedicine.model.UserContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {

    @Test
    public void theFinishBroadcastClosesTheOpenActivities() throws Exception {
        Activity activity = Robolectric.buildActivity(AppStart.launcher().asSubclass(Activity.class)).setup().get();
        AppHelper.sendLogoutBroadcast(activity);
        // Idling the main looper lets the broadcast reach the activity before the check.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theStoredUserIsKeptAsItsIdAndClearedOnLogout() {
        User user = new User();
        user.setLoginId("42");
        UserContent content = new UserContent();
        content.setContent(user);
        StudyMedicineApplication.Companion.getInstance().setUser(content);
        // The login id is set as the string "42" and read back as the number 42.
        assertEquals(42L, StudyMedicineApplication.Companion.getInstance().getUserId());

        AppHelper.logout();
        assertNull(StudyMedicineApplication.Companion.getInstance().getUser());
        // Logout clears both the in-memory user and the copy stored under "user".
        assertEquals("", PreferenceHelper.getInstance().getString("user", ""));
    }

    @Test
    public void anExpiredSessionSignsOutAndReturnsToSignIn() throws Exception {
        StandInServer.start();
        Activity activity = Robolectric.buildActivity(AppStart.launcher().asSubclass(Activity.class)).setup().get();
        User user = new User();
        // HttpClientTest expects the server to answer this same id with code 2.
        user.setLoginId("999999");
        UserContent content = new UserContent();
        content.setContent(user);
        StudyMedicineApplication.Companion.getInstance().setUser(content);

        // The callback does nothing, so the sign-out has to come from the session-expiry path.
        MedicineRepository.instance.getUserInfo(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
            }
        });
        // Waits until the launcher activity is closing, which the expiry sign-out causes.
        OnServer.until(activity::isFinishing);
        assertNull(StudyMedicineApplication.Companion.getInstance().getUser());
        // The screen started after the expiry must be the sign-in screen.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
