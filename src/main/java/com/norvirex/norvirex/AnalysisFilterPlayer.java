package com.norvirex.norvirex;

import android.text.SpannableString;

/**
 * Receives the choice made in an analysis filter dialog (innings, batsman/bowler or ground, ...).
 */
public interface AnalysisFilterPlayer {
  /**
   * @param index    selected innings or list index (0 = all)
   * @param batId    selected batsman id or batting/bowling style, "-1" or "" for none
   * @param bowlId   selected bowler id, "-1" or "" for none
   * @param type     which filter this result belongs to
   * @param note     text describing the applied filter, or null
   */
  void onApplyFilter(Integer index, String batId, String bowlId, String type, SpannableString note);
}
