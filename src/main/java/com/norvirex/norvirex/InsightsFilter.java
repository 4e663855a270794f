package com.norvirex.norvirex;

public interface InsightsFilter {
  /**
   * Callback for a chosen filter; both the id and the name are passed through as given.
   */
  void onApplyFilter(Integer Id, String name);
}
