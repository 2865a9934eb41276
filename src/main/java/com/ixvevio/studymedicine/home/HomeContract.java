/*
 * Declares empty view and presenter interfaces for the home screen.
 */
package com.ixvevio.studymedicine.home;

public interface HomeContract {

  public interface HomeView {

  }

  public interface HomePresenter {

  }
}
