package com.norvirex.norvirex;

/**
 * Implemented by the filter screens that host filter tabs: the tabs report apply, reset and close.
 */
public interface ApplyFilter {
  /** The filter was applied; the argument is the filter in the host's string form. */
  void onApplyFilter(String filter);

  void onResetClick();

  void onCloseClick();
}
