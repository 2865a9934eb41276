package com.ixvevio.studymedicine.casesync;

import android.app.Application;
import android.content.Intent;

import com.ixvevio.httpclient.HttpCallback;
import com.ixvevio.studymedicine.StudyMedicineApplication;
import com.ixvevio.studymedicine.database.MedicalDatabaseManager;
import com.ixvevio.studymedicine.db.DoctorInfoTable;
import com.ixvevio.studymedicine.db.MedicalDatabase;
import com.ixvevio.studymedicine.db.OtherDatabase;
import com.ixvevio.studymedicine.model.CaseAttachment;
import com.ixvevio.studymedicine.network.MedicineRepository;
import com.ixvevio.studymedicine.service.AutoBackReceiver;
import com.ixvevio.studymedicine.setting.OnServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DailyDownloadTest {
    @Before
    @After
    public void close() {
        CaseHistoryManager.INSTANCE.closeDatabase();
        OtherDatabase.Companion.closeDatabase();
    }

    private static void await(java.util.function.Consumer<HttpCallback> request) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        request.accept(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                result.set(o);
            }

            @Override
            public void onFailure(String msg) {
                result.set(msg);
            }
        });
        OnServer.until(() -> result.get() != null);
    }

    /** A backed-up case, then a doctor added only here: the download brings back the server's files. */
    @Test
    public void replacesBothDatabasesWithTheServers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OnServer.signIn("13900000002");
        String id = CaseHistoryManager.INSTANCE.saveCaseHistory(CaseHistoryManagerTest.newCase(0, Collections.<CaseAttachment>emptyList()), MedicalDatabase.getInstance(app));
        new AutoBackReceiver().onReceive(app, new Intent());
        OnServer.until(() -> !CaseHistoryManager.INSTANCE.isSyncing());
        MedicalDatabase.getInstance(app).getDoctorDAO().addDoctor(new DoctorInfoTable("本地医生"));
        assertEquals(0, OtherDatabase.getInstance(app).getOtherDAO().getAllAttributeList().size());

        // As HomeActivity.get7zBase: the case database is closed, then the base file, then the core file.
        CaseHistoryManager.INSTANCE.closeDatabase();
        await(cb -> MedicineRepository.instance.downloadBaseFile(MedicalDatabaseManager.INSTANCE.getBaseServerPath(), cb));
        await(cb -> MedicineRepository.instance.downloadFile(MedicalDatabaseManager.INSTANCE.getCoreServerPath(), cb));

        MedicalDatabase db = MedicalDatabase.getInstance(app);
        assertEquals("头痛", db.getMedicalDAO().getMedical(id).getSYMPTOMS());
        assertEquals(0, db.getDoctorDAO().loadAllDoctors(StudyMedicineApplication.Companion.getInstance().getUserId()).size());
        assertTrue(OtherDatabase.getInstance(app).getOtherDAO().getAllAttributeList().size() > 0);
        assertTrue(new File(MedicalDatabaseManager.INSTANCE.getCoreBackupPath()).exists());
    }
}
