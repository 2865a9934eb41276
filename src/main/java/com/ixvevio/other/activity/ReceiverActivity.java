/*
 * Gives activities a base that closes itself when the finish broadcast arrives: onCreate registers
 * an inner receiver for the action FinishManager supplies, and onDestroy unregisters it. Every
 * open instance of a subclass closes on one such broadcast.
 */
package com.ixvevio.other.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import com.ixvevio.other.FinishManager;

/**
 * 描述：activity管理正确退出 注意针对activity的一个父类的封装写法
 */
public class ReceiverActivity extends AppCompatActivity {

    protected FinishReceiver receiver = new FinishReceiver();

    protected void registerFinishReceiver() {
        IntentFilter filter = new IntentFilter();
        // The action is read at registration time, so the finishAction property must be set before
        // onCreate runs.
        filter.addAction(FinishManager.getInstance().getFinishAction());
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerFinishReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    // Closes this activity when the finish broadcast comes.
    protected class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }
}
