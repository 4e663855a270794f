/*
 * Binds each view field of DLMethodDialogFragment to the view with the matching id under the root
 * passed to the constructor, which runs on the UI thread. Each Butter Knife findRequired lookup
 * throws if the id is missing or the view has another type, and the message names the field. Four
 * clickable views are also kept here so unbind can remove their listeners later. unbind works
 * once: it nulls the target and every bound field, and a second call throws.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the DLMethodDialogFragment views by id and wires its click handlers, and clears them again on unbind.
 */
public class DLMethodDialogFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; set to null by unbind, which is how a repeated unbind is detected.
   */
  public DLMethodDialogFragment target;
  /**
   * These four fields keep the clickable views so unbind can detach their listeners after the
   * fragment's own fields are cleared.
   */
  public View viewViewContinue;
  public View viewViewEnd;
  public View viewViewTeam1;
  public View viewViewTeam2;

  @UiThread
  public DLMethodDialogFragment_ViewBinding(final DLMethodDialogFragment target, View source) {
    this.target = target;

    // Reused for each clickable view, which needs both a field assignment and a listener.
    View view;
    target.rbDLS = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbDLS, "field 'rbDLS'", com.norvirex.android.view.RadioButton.class);
    target.rbVJDOther = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbVJDOther, "field 'rbVJDOther'", com.norvirex.android.view.RadioButton.class);
    target.rgDLSOptions = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rgDLSOptions, "field 'rgDLSOptions'", android.widget.RadioGroup.class);
    target.layDLS = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layDLS, "field 'layDLS'", android.widget.LinearLayout.class);
    target.tvDlsInfoMsg = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvDlsInfoMsg, "field 'tvDlsInfoMsg'", com.norvirex.android.view.TextView.class);
    target.edtOversLost = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.edtOversLost, "field 'edtOversLost'", com.norvirex.android.view.EditText.class);
    target.tvDlsInfoMsg2 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvDlsInfoMsg2, "field 'tvDlsInfoMsg2'", com.norvirex.android.view.TextView.class);
    target.layVJD = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layVJD, "field 'layVJD'", android.widget.LinearLayout.class);
    target.tvVjdInfoMsg2 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvVjdInfoMsg2, "field 'tvVjdInfoMsg2'", com.norvirex.android.view.TextView.class);
    target.tvRevisedTarget = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvRevisedTarget, "field 'tvRevisedTarget'", com.norvirex.android.view.TextView.class);
    // The description names both the field and the handler method, so a missing id reports both.
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.viewContinue, "field 'viewContinue' and method 'viewContinue'");
    target.viewContinue = view;
    viewViewContinue = view;
    // Butter Knife's debouncing listener ignores further clicks on bound views until the main
    // thread has handled the first one, so a double tap calls viewContinue once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewContinue(p0);
      }
    });
    // Bound the same way as viewContinue, forwarding clicks to viewEnd.
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.viewEnd, "field 'viewEnd' and method 'viewEnd'");
    target.viewEnd = view;
    viewViewEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewEnd(p0);
      }
    });
    // These views are only looked up and cast; no listener is attached.
    target.layContinueMain = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layContinueMain, "field 'layContinueMain'", android.widget.LinearLayout.class);
    target.layEndMain = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layEndMain, "field 'layEndMain'", android.widget.LinearLayout.class);
    target.tvInfoMsgCont = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvInfoMsgCont, "field 'tvInfoMsgCont'", com.norvirex.android.view.TextView.class);
    target.tvInfoMsgEnd = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvInfoMsgEnd, "field 'tvInfoMsgEnd'", com.norvirex.android.view.TextView.class);
    target.layRunCont = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layRunCont, "field 'layRunCont'", android.widget.LinearLayout.class);
    target.edtOversCont = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.edtOversCont, "field 'edtOversCont'", com.norvirex.android.view.EditText.class);
    target.edtRunsCont = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.edtRunsCont, "field 'edtRunsCont'", com.norvirex.android.view.EditText.class);
    target.layEndFirst = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layEndFirst, "field 'layEndFirst'", android.widget.LinearLayout.class);
    target.edtOversEnd = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.edtOversEnd, "field 'edtOversEnd'", com.norvirex.android.view.EditText.class);
    target.edtRunsEnd = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.edtRunsEnd, "field 'edtRunsEnd'", com.norvirex.android.view.EditText.class);
    // viewTeam1 and viewTeam2 follow the viewContinue pattern, each calling its own handler.
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.viewTeam1, "field 'viewTeam1' and method 'viewTeam1'");
    target.viewTeam1 = view;
    viewViewTeam1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewTeam1(p0);
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.viewTeam2, "field 'viewTeam2' and method 'viewTeam2'");
    target.viewTeam2 = view;
    viewViewTeam2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewTeam2(p0);
      }
    });
    target.layWinRun = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layWinRun, "field 'layWinRun'", android.widget.LinearLayout.class);
    target.edtRunsWin = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.edtRunsWin, "field 'edtRunsWin'", com.norvirex.android.view.EditText.class);
    target.layEndSecond = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layEndSecond, "field 'layEndSecond'", android.widget.LinearLayout.class);
    target.cbTie = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.cbTie, "field 'cbTie'", com.norvirex.android.view.CheckBox.class);
    target.layTeams = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layTeams, "field 'layTeams'", android.widget.LinearLayout.class);
    target.btnOk = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btnOk, "field 'btnOk'", com.norvirex.android.view.Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btnCancel, "field 'btnCancel'", com.norvirex.android.view.Button.class);
    target.btnCalculateTarget = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnCalculateTarget, "field 'btnCalculateTarget'", com.norvirex.android.view.Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvTitle, "field 'tvTitle'", com.norvirex.android.view.TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DLMethodDialogFragment target = this.target;
    // The target doubles as the bound flag: it is cleared first, so a second unbind throws instead
    // of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views of the layout being torn
    // down.
    target.rbDLS = null;
    target.rbVJDOther = null;
    target.rgDLSOptions = null;
    target.layDLS = null;
    target.tvDlsInfoMsg = null;
    target.edtOversLost = null;
    target.tvDlsInfoMsg2 = null;
    target.layVJD = null;
    target.tvVjdInfoMsg2 = null;
    target.tvRevisedTarget = null;
    target.viewContinue = null;
    target.viewEnd = null;
    target.layContinueMain = null;
    target.layEndMain = null;
    target.tvInfoMsgCont = null;
    target.tvInfoMsgEnd = null;
    target.layRunCont = null;
    target.edtOversCont = null;
    target.edtRunsCont = null;
    target.layEndFirst = null;
    target.edtOversEnd = null;
    target.edtRunsEnd = null;
    target.viewTeam1 = null;
    target.viewTeam2 = null;
    target.layWinRun = null;
    target.edtRunsWin = null;
    target.layEndSecond = null;
    target.cbTie = null;
    target.layTeams = null;
    target.btnOk = null;
    target.btnCancel = null;
    target.btnCalculateTarget = null;
    target.tvTitle = null;

    // Listeners are removed through the kept views, since the fragment's fields are already null
    // here; this also drops the anonymous listeners that hold the target.
    viewViewContinue.setOnClickListener(null);
    viewViewContinue = null;
    viewViewEnd.setOnClickListener(null);
    viewViewEnd = null;
    viewViewTeam1.setOnClickListener(null);
    viewViewTeam1 = null;
    viewViewTeam2.setOnClickListener(null);
    viewViewTeam2 = null;
  }
}
