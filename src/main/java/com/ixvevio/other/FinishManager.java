/*
 * Lazily creates one shared FinishManager and exposes the broadcast action that ReceiverActivity
 * listens for, read from the system property finishAction. handleFinish only forwards to
 * BaseManager while holding this object's lock.
 */
package com.ixvevio.other;

import com.ixvevio.common.BaseData;
import com.ixvevio.common.BaseManager;

public class FinishManager extends BaseManager {

    private static volatile FinishManager instance = null;

    private FinishListener listener;

    protected FinishManager(){}

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a half-built
     * instance.
     */
    public static FinishManager getInstance() {
        if (instance == null) {
            synchronized (FinishManager.class) {
                if (instance == null) {
                    instance = new FinishManager();
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized void handleFinish(BaseData data) {
        super.handleFinish(data);
    }

    public void setListener(FinishListener listener) {
        this.listener = listener;
    }

    // finish广播的action从System properties中读取
    public String getFinishAction() {
        return System.getProperty("finishAction");
    }

}
