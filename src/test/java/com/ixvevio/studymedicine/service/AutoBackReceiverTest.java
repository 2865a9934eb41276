/*
 * Checks what happens when AutoBackReceiver fires while there are unsynced changes. It should
 * start a backup to the server, clear the change flags once the backup ends, and schedule the next
 * alarm. The test makes those changes through CaseHistoryManager: it saves a case, and it adds a
 * doctor and then deletes it. CaseHistoryManager's database is closed both before and after the
 * test.
 */
package com.ixvevio.studymedicine.service;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.ixvevio.studymedicine.casesync.AutoBackup;
import com.ixvevio.studymedicine.casesync.CaseHistoryManager;
import com.ixvevio.studymedicine.casesync.CaseHistoryManagerTest;
import com.ixvevio.studymedicine.db.DoctorInfoTable;
import com.ixvevio.studymedicine.db.MedicalDatabase;
import com.ixvevio.studymedicine.model.CaseAttachment;
import com.ixvevio.studymedicine.setting.OnServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AutoBackReceiverTest {
    @Before
    @After
    public void close() {
        CaseHistoryManager.INSTANCE.closeDatabase();
    }

    /** A saved case and a doctor the server knows, deleted here; the alarm then backs them up. */
    @Test
    public void backsUpWhenDueThenClearsTheFlags() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OnServer.signIn("13900000001");
        MedicalDatabase db = MedicalDatabase.getInstance(app);
        // Saving the case with no attachments is already enough to give the backup a case to send.
        CaseHistoryManager.INSTANCE.saveCaseHistory(CaseHistoryManagerTest.newCase(0, Collections.<CaseAttachment>emptyList()), db);
        DoctorInfoTable doctor = new DoctorInfoTable("王医生");
        doctor.setTEACHER_ID(7);
        String doctorId = String.valueOf(db.getDoctorDAO().addDoctor(doctor));
        // deleteDoctorRecord takes the id as a string, so the long returned by addDoctor is
        // converted first.
        CaseHistoryManager.INSTANCE.deleteDoctorRecord(doctorId, db.getDoctorDAO());
        assertTrue(AutoBackup.INSTANCE.hasUnsyncedChanges());

        // onReceive is called directly with an explicit intent. The backup it starts is still
        // running when it returns.
        new AutoBackReceiver().onReceive(app, new Intent(app, AutoBackReceiver.class));
        assertTrue(CaseHistoryManager.INSTANCE.isSyncing());
        OnServer.until(() -> !CaseHistoryManager.INSTANCE.isSyncing());

        assertFalse(AutoBackup.INSTANCE.hasUnsyncedChanges());
        // After the sync, the deleted doctor's row no longer exists locally.
        assertNull(db.getDoctorDAO().getDoctor(doctorId));
        // Another alarm is scheduled, so backups keep repeating.
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }
}
