package com.norvirex.norvirex;

public interface InsightsFilter {
  /**
   * Callback for a chosen filter; both the id and the name are passed through as given.
   */
  void onApplyFilter(Integer Id, String name);

  /**
   * Callback for a team and season chosen on an insights screen; screens that do not filter by
   * team ignore it.
   */
  default void onInsightsFilterApply(String selectedTeamId, String sessionId, String season) {
  }
}
