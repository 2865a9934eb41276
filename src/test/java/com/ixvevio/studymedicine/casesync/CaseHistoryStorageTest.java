/*
 * Saves a case as a draft with CaseHistoryStorage, loads it back and compares it through equals,
 * then deletes the draft and expects an empty CaseHistoryContent.
 */
package com.ixvevio.studymedicine.casesync;

import android.app.Application;

import com.ixvevio.studymedicine.model.CaseAttachment;
import com.ixvevio.studymedicine.model.CaseHistoryContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CaseHistoryStorageTest {
    /** A draft comes back whole; once deleted, an empty case comes back. */
    @Test
    public void keepsTheDraft() {
        Application app = RuntimeEnvironment.getApplication();
        CaseHistoryContent draft = CaseHistoryManagerTest.newCase(3, Collections.singletonList(new CaseAttachment("/sdcard/a.jpg")));
        CaseHistoryStorage.INSTANCE.saveCaseHistory(app, draft);
        assertEquals(draft, CaseHistoryStorage.INSTANCE.loadCaseHistory(app));

        CaseHistoryStorage.INSTANCE.deleteCaseHistory(app);
        // After deletion, loading gives a default-constructed content rather than null, so callers
        // can compare it without a null check.
        assertEquals(new CaseHistoryContent(), CaseHistoryStorage.INSTANCE.loadCaseHistory(app));
    }
}
