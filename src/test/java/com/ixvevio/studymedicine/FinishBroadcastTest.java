package com.ixvevio.studymedicine;

import android.app.Application;
import android.content.Intent;

import com.ixvevio.base.AppConfig;
import com.ixvevio.other.FinishManager;
import com.ixvevio.studymedicine.config.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FinishBroadcastTest {

    @Test
    public void finishBroadcastClosesOpenActivities() {
        AppConfig config = new AppConfig.Builder(RuntimeEnvironment.getApplication())
                .setFileName("app.conf").setFinishAction(AppConstants.INSTANCE.getFinishAction()).build();
        FinishManager.getInstance().handleFinish(config);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.sendBroadcast(new Intent(AppConstants.INSTANCE.getFinishAction()));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
