package com.ixvevio.studymedicine.helper;

import android.content.Intent;

import com.ixvevio.httpclient.ApiCallback;
import com.ixvevio.studymedicine.StudyMedicineApplication;
import com.ixvevio.studymedicine.login.LoginActivity;

/**
 * App-wide session manager singleton.
 */
public final class SessionManager implements ApiCallback {
   
    /**
     * Volatile so a thread that skips the lock in getOrCreateInstance still sees a fully built
     * instance.
     */
    private static volatile SessionManager instance;

    /**
     * Resets the app helper state and redirects to the login screen.
     */
    private void redirectToLogin() {
        AppHelper.logout();
        AppHelper.sendLogoutBroadcast(StudyMedicineApplication.Companion.getContext());
        final Intent intent = new Intent(StudyMedicineApplication.Companion.getContext(), LoginActivity.class);
        // The start comes from the application context, not an activity, so a new task flag is
        // required.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        StudyMedicineApplication.Companion.getContext().startActivity(intent);
    }

    /**
     * Redirects to the login screen.
     */
    @Override
    public synchronized void onError(final String msg) {
        // Any error is treated like an expired session and sends the user to login.
        redirectToLogin();
    }

    /**
     * Redirects to the login screen.
     */
    @Override
    public void onSessionExpired(final String msg) {
        redirectToLogin();
    }

    /**
     * Companion object holding the lazily created instance.
     */
    public static final class SessionManagerCompanion {

        private SessionManagerCompanion() {
        }

        private final void setInstance(SessionManager sessionManager) {
            instance = sessionManager;
        }

        private final SessionManager getInstance() {
            return instance;
        }

        /**
         * Returns the single session manager instance, creating it on first use.
         */
        public final SessionManager getOrCreateInstance() {
            if (getInstance() == null) {
                synchronized (SessionManager.class) {
                    // Checked again under the lock so two racing threads create only one instance.
                    if (SessionManager.companion.getInstance() == null)
                        companion.setInstance(new SessionManager());

                }
            }

            SessionManager sessionManager = getInstance();

            return sessionManager;
        }
    }

    public static final SessionManagerCompanion companion;

    static {
        companion = new SessionManagerCompanion();
    }

}
