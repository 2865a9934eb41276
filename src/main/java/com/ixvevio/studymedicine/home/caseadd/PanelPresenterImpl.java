/*
 * Panel presenter that only stores the view handed to its constructor.
 */
package com.ixvevio.studymedicine.home.caseadd;

public final class PanelPresenterImpl implements PanelContract.PanelPresenter {
  public PanelPresenterImpl(PanelContract.PanelView view) {
    super();
    this.view = view;
  }

  private PanelContract.PanelView view;
}
