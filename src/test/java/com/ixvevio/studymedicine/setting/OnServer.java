/*
 * Drives asynchronous app calls to completion in tests. until idles the Robolectric main looper
 * and polls its condition every 50 ms. It stops after at most 200 rounds, about ten seconds of
 * sleep, and then fails. call turns a callback request into a blocking return by storing the reply
 * and waiting on until. signIn chains two such calls on StandInServer, one for an SMS code and one
 * to register with it, and makes the reply the application's user.
 */
package com.ixvevio.studymedicine.setting;

import com.ixvevio.httpclient.HttpCallback;
import com.ixvevio.studymedicine.StandInServer;
import com.ixvevio.studymedicine.StudyMedicineApplication;
import com.ixvevio.studymedicine.model.UserContent;
import com.ixvevio.studymedicine.model.VerCodeContent;
import com.ixvevio.studymedicine.network.MedicineRepository;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Waits for work that comes back through the main looper, and signs a new user in on the stand-in
 * server.
 */
public final class OnServer {

    public static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200; i++) {
            // Idled before each check, so callbacks already posted to the main thread have run
            // when done is asked.
            ShadowLooper.idleMainLooper();
            if (done.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    private static Object call(java.util.function.Consumer<HttpCallback> request) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        request.accept(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                result.set(o);
            }

            @Override
            public void onFailure(String msg) {
                // A failure is stored as an error object so the wait ends either way, and call
                // then rethrows it on the test thread.
                result.set(new AssertionError(msg));
            }
        });
        until(() -> result.get() != null);
        if (result.get() instanceof AssertionError) throw (AssertionError) result.get();
        return result.get();
    }

    /** A user registered with the given phone through the app's own repository, then stored. */
    public static void signIn(String mobile) throws Exception {
        StandInServer.start();
        VerCodeContent code = (VerCodeContent) call(cb -> MedicineRepository.instance.requestSmsCode(mobile, "2", null, cb));
        // The SMS code is read back from StandInServer for this number. Registration gets it
        // together with the code number from the first reply.
        String sms = StandInServer.smsCode(mobile);
        UserContent user = (UserContent) call(cb -> MedicineRepository.instance.registerByMobile(
                code.getContent().getCodeNo(), mobile, sms, "2", cb));
        StudyMedicineApplication.Companion.getInstance().setUser(user);
    }
}
