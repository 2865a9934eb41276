/*
 * Presenter for the home screen that only holds the view it receives.
 */
package com.ixvevio.studymedicine.home;

public final class HomePresenterImpl implements HomeContract.HomePresenter {
    private HomeContract.HomeView view;

    public HomePresenterImpl(HomeContract.HomeView view) {
        super();
        this.view = view;
    }
}
