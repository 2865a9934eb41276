/*
 * Pairs a settings view that shows messages and a loading indicator with a presenter that starts
 * sync.
 */
package com.ixvevio.studymedicine.setting;

public interface SettingContract {

    public static interface SettingView {

        public void showMessage(String message);

        public void showLoading();

        public void hideLoading();
    }

    public static interface SettingPresenter {

        public void startSync();

    }
}
