/*
 * Declares empty view and presenter interfaces for the panel screen.
 */
package com.ixvevio.studymedicine.home.caseadd;

public interface PanelContract {
  public interface PanelView {

  }

  public interface PanelPresenter {

  }
}
