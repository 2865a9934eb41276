/*
 * Robolectric tests for HomeActivity: switching tabs from the toolbar, the progress dialog helper
 * across two screens, and the two-press back exit. The static helpers signIn and shownTab are
 * shared with CaseAddFragmentTest. signIn marks today's download as already done, so the home
 * screen does not start the daily download during these tests.
 */
package com.ixvevio.studymedicine.home;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.ixvevio.base.PreferenceHelper;
import com.ixvevio.other.dialog.ProgressDialogHelper;
import com.ixvevio.studymedicine.R;
import com.ixvevio.studymedicine.StandInServer;
import com.ixvevio.studymedicine.StudyMedicineApplication;
import com.ixvevio.studymedicine.casesync.AutoBackup;
import com.ixvevio.studymedicine.config.AppConstants;
import com.ixvevio.studymedicine.db.MedicalDatabase;
import com.ixvevio.studymedicine.home.caseadd.CaseAddFragment;
import com.ixvevio.studymedicine.home.casesearch.CaseSearchFragment;
import com.ixvevio.studymedicine.home.events.EventsFragment;
import com.ixvevio.studymedicine.model.User;
import com.ixvevio.studymedicine.model.UserContent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** A signed-in user whose databases were already downloaded today. */
    public static void signIn() {
        User user = new User();
        user.setLoginId("7");
        UserContent content = new UserContent();
        content.setContent(user);
        StudyMedicineApplication.Companion.getInstance().setUser(content);
        // Today's date is written under the last download key; this is the same value
        // DailyDownloadTest waits for, so HomeActivity treats the download as done.
        PreferenceHelper.getInstance().putString(AutoBackup.INSTANCE.getLastGetDbDateKey(), AutoBackup.INSTANCE.getCurrentDate());
    }

    /** The one tab of the container that is not hidden. */
    public static Fragment shownTab(HomeActivity home) {
        // Fragment transactions are committed on the main looper, so pending tab switches run
        // before the fragments are inspected.
        ShadowLooper.idleMainLooper();
        Fragment shown = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.home_fragment_container && !fragment.isHidden()) {
                // More than one visible fragment in the container fails the test; if none is
                // visible the method returns null.
                assertNull(shown);
                shown = fragment;
            }
        }
        return shown;
    }

    @After
    public void closeDatabase() {
        MedicalDatabase.Companion.closeDatabase();
    }

    @Test
    public void showsTheAddTabAndSwitchesTabs() throws Exception {
        StandInServer.start();
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(shownTab(home) instanceof CaseAddFragment);
        home.findViewById(R.id.home_toolbar_search).performClick();
        assertTrue(shownTab(home) instanceof CaseSearchFragment);
        ImageView search = home.findViewById(R.id.home_toolbar_search);
        // The search button also switches to its selected drawable, checked through the resource
        // id it was created from.
        assertEquals(R.drawable.ic_home_cass_search_selected, shadowOf(search.getDrawable()).getCreatedFromResId());
        home.findViewById(R.id.home_toolbar_events).performClick();
        assertTrue(shownTab(home) instanceof EventsFragment);
        home.findViewById(R.id.home_toolbar_add).performClick();
        assertTrue(shownTab(home) instanceof CaseAddFragment);
    }

    @Test
    public void theProgressDialogOfAClosedScreenIsNotReusedOnTheNextOne() {
        signIn();
        ActivityController<HomeActivity> closed = Robolectric.buildActivity(HomeActivity.class).setup();
        // ProgressDialogHelper is a singleton, so this dialog belongs to a screen that is
        // destroyed next.
        ProgressDialogHelper.getInstance().show(closed.get(), "syncing");
        closed.get().finish();
        closed.pause().stop().destroy();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ProgressDialogHelper.getInstance().show(home, "syncing");
        // The new dialog must be owned by the live activity and not by the destroyed one.
        assertSame(home, ShadowDialog.getLatestDialog().getOwnerActivity());
        // Dismissing here keeps the dialog from leaking into later tests through the singleton.
        ProgressDialogHelper.getInstance().dismiss();
    }

    @Test
    public void doubleBackSendsTheFinishBroadcast() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The first back press is consumed and only shows the exit tip; the activity keeps
        // running.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        ShadowLooper.idleMainLooper();
        assertEquals(home.getString(R.string.exit_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // A second press within the delay finishes the activity.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        ShadowLooper.idleMainLooper();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aSecondBackAfterTheDelayOnlyWarnsAgain() throws Exception {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        // The real sleep puts the gap 100 ms past the delay, so the second press counts as a fresh
        // first press and only warns again.
        Thread.sleep(AppConstants.INSTANCE.getDelayMillis() + 100);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        ShadowLooper.idleMainLooper();
        assertFalse(home.isFinishing());
    }
}
