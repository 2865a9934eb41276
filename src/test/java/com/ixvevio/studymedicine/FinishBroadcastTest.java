package com.ixvevio.studymedicine;

import android.app.Activity;

import com.ixvevio.base.PreferenceHelper;
import com.ixvevio.studymedicine.helper.AppHelper;
import com.ixvevio.studymedicine.model.User;
import com.ixvevio.studymedicine.model.UserContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FinishBroadcastTest {

    @Test
    public void theFinishBroadcastClosesTheOpenActivities() throws Exception {
        Activity activity = Robolectric.buildActivity(AppStart.launcher().asSubclass(Activity.class)).setup().get();
        AppHelper.sendLogoutBroadcast(activity);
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
        assertEquals(42L, StudyMedicineApplication.Companion.getInstance().getUserId());

        AppHelper.logout();
        assertNull(StudyMedicineApplication.Companion.getInstance().getUser());
        assertEquals("", PreferenceHelper.getInstance().getString("user", ""));
    }
}
