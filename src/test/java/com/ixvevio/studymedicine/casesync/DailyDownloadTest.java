/*
 * End-to-end test of the daily download. The test backs up a saved case through AutoBackReceiver,
 * adds a doctor only to the local database, and then opens HomeActivity on a simulated Wi-Fi
 * connection. It waits until the preference holding the last download date equals today's date. It
 * then checks that MedicalDatabase and OtherDatabase were both replaced by the server's copies,
 * and that a core backup file exists.
 */
package com.ixvevio.studymedicine.casesync;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixvevio.base.PreferenceHelper;
import com.ixvevio.studymedicine.StudyMedicineApplication;
import com.ixvevio.studymedicine.database.MedicalDatabaseManager;
import com.ixvevio.studymedicine.db.DoctorInfoTable;
import com.ixvevio.studymedicine.db.MedicalDatabase;
import com.ixvevio.studymedicine.db.OtherDatabase;
import com.ixvevio.studymedicine.home.HomeActivity;
import com.ixvevio.studymedicine.model.CaseAttachment;
import com.ixvevio.studymedicine.service.AutoBackReceiver;
import com.ixvevio.studymedicine.setting.OnServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DailyDownloadTest {
    /**
     * The method runs both before and after each test, so both database singletons are closed at
     * the start and none stays open for the next test.
     */
    @Before
    @After
    public void close() {
        CaseHistoryManager.INSTANCE.closeDatabase();
        OtherDatabase.Companion.closeDatabase();
    }

    /** A backed-up case, then a doctor kept only here: on Wi-Fi the home screen brings back the server's files. */
    @Test
    public void homeReplacesBothDatabasesWithTheServers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OnServer.signIn("13900000002");
        String id = CaseHistoryManager.INSTANCE.saveCaseHistory(CaseHistoryManagerTest.newCase(0, Collections.<CaseAttachment>emptyList()), MedicalDatabase.getInstance(app));
        new AutoBackReceiver().onReceive(app, new Intent());
        // The backup runs off the test thread, so the test polls isSyncing until the upload has
        // finished before it changes anything locally.
        OnServer.until(() -> !CaseHistoryManager.INSTANCE.isSyncing());
        MedicalDatabase.getInstance(app).getDoctorDAO().addDoctor(new DoctorInfoTable("本地医生"));
        // The modify flag is reset, so the new doctor is not marked as a pending change; it exists
        // in the local file only.
        MedicalDatabase.getInstance(app).getDoctorDAO().resetModifyFlag();
        // OtherDatabase starts empty, so the nonzero count at the end can only come from the
        // download.
        assertEquals(0, OtherDatabase.getInstance(app).getOtherDAO().getAllAttributeList().size());
        // The home screen's download is expected to run on Wi-Fi, so the active network is set to
        // a connected Wi-Fi network before the activity starts.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        Robolectric.buildActivity(HomeActivity.class).setup();
        // The wait ends when the last download date equals today's date, the same check
        // HomeActivityTest.signIn satisfies ahead of time to skip the download.
        OnServer.until(() -> AutoBackup.INSTANCE.getCurrentDate().equals(PreferenceHelper.getInstance().getString(AutoBackup.INSTANCE.getLastGetDbDateKey(), "")));

        MedicalDatabase db = MedicalDatabase.getInstance(app);
        assertEquals("头痛", db.getMedicalDAO().getMedical(id).getSYMPTOMS());
        // Zero doctors shows that the local file was replaced, not merged: the locally added
        // doctor was never on the server.
        assertEquals(0, db.getDoctorDAO().loadAllDoctors(StudyMedicineApplication.Companion.getInstance().getUserId()).size());
        assertTrue(OtherDatabase.getInstance(app).getOtherDAO().getAllAttributeList().size() > 0);
        assertTrue(new File(MedicalDatabaseManager.INSTANCE.getCoreBackupPath()).exists());
    }
}
