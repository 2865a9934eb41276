/*
 * Robolectric tests of the attachment upload queue shown by UploadFileActivity. The first saves a
 * case with two small picture files, queues its new attachments and waits until both the list and
 * the stored queue are empty. The second queues a path with no file behind it and waits for three
 * failed attempts. After them the item is still listed and stored with status "-1". Each test
 * signs a fresh number in on StandInServer first.
 */
package com.ixvevio.studymedicine.upload;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixvevio.studymedicine.R;
import com.ixvevio.studymedicine.casesync.CaseHistoryManager;
import com.ixvevio.studymedicine.casesync.CaseHistoryManagerTest;
import com.ixvevio.studymedicine.config.AppConstants;
import com.ixvevio.studymedicine.db.MedicalDatabase;
import com.ixvevio.studymedicine.db.upload.LocalDBHelper;
import com.ixvevio.studymedicine.model.CaseAttachment;
import com.ixvevio.studymedicine.setting.OnServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UploadQueueTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs both before and after each test, so a case database left open by another test class is
     * closed as well.
     */
    @Before
    @After
    public void freshDatabase() {
        CaseHistoryManager.INSTANCE.closeDatabase();
    }

    private static File picture(File dir, String name) throws Exception {
        File file = new File(dir, name);
        // Three bytes are enough to make a non-empty file on disk; the content is not a real
        // image.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file.getAbsoluteFile();
    }

    private RecyclerView openQueue() {
        UploadFileActivity activity = Robolectric.buildActivity(UploadFileActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.upload_file_list);
        // The list is looked up before the upload click so the test can watch it shrink as items
        // are sent.
        activity.findViewById(R.id.btn_upload).performClick();
        return list;
    }

    /** The two new pictures of a saved case are queued, listed, sent, and leave the list. */
    @Test
    public void savedAttachmentsReachTheServer() throws Exception {
        OnServer.signIn("13900000003");
        // The id returned by saveCaseHistory is what uploadAddedAttachments uses to find this
        // case's new attachments.
        String id = CaseHistoryManager.INSTANCE.saveCaseHistory(CaseHistoryManagerTest.newCase(0, Arrays.asList(
                new CaseAttachment(picture(app.getFilesDir(), "a.jpg").getPath()), new CaseAttachment(picture(app.getFilesDir(), "b.jpg").getPath()))),
                MedicalDatabase.getInstance(app));
        CaseHistoryManager.INSTANCE.uploadAddedAttachments(id);

        RecyclerView list = openQueue();
        // The count is read before the main looper has been idled, so both pictures are still
        // listed.
        assertEquals(2, list.getAdapter().getItemCount());
        // Waiting for the manager to stop as well keeps the stored-queue check below from racing a
        // send still in progress.
        OnServer.until(() -> list.getAdapter().getItemCount() == 0 && !UploadManager.INSTANCE.isUploading());
        // A presenter with no view reads the stored queue directly. Zero shows the sent items left
        // storage as well as the screen.
        assertEquals(0, new UploadFilePresenter(null).getUploadList().size());
    }

    /** A file that cannot be sent is tried three times, and stays queued, marked failed. */
    @Test
    public void aFailedUploadStaysMarked() throws Exception {
        OnServer.signIn("13900000004");
        AtomicInteger failures = new AtomicInteger();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // An upload broadcast whose curBytes is -1 marks a failed attempt, so the counter
                // tracks how many tries were made.
                if (intent.getLongExtra("curBytes", 0) == -1L) failures.incrementAndGet();
            }
        }, new IntentFilter(AppConstants.INSTANCE.getFileUploadAction()));
        // The path points at no file, so every attempt to send it fails.
        LocalDBHelper.INSTANCE.addToCaseAttachmentDB(0, "/nowhere/c.jpg", null, 2, "5");
        RecyclerView list = openQueue();
        // The list is measured and laid out by hand at 480 by 800 on every round, because
        // getChildAt returns a row only after layout. The failed mark is the tips view of the
        // first row becoming visible.
        OnServer.until(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            return list.getChildAt(0).findViewById(R.id.upload_file_tips).getVisibility() == View.VISIBLE;
        });
        // Three failures with the manager idle mean retrying has stopped. The item must then still
        // be listed and stored with status "-1".
        OnServer.until(() -> failures.get() == 3 && !UploadManager.INSTANCE.isUploading());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("-1", new UploadFilePresenter(null).getUploadList().get(0).getStatus());
    }
}
