/*
 * Binds the team player fragment's views by looking up each id in the inflated layout and
 * assigning the matching fragment field. unbind later clears those fields. Each lookup is
 * required, so a missing view or one of the wrong type fails at bind time rather than later.
 */
package com.norvirex.norvirex.matches;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;

public class TeamPlayerFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind sets it to null, which also marks the binding as finished.
   */
  public TeamPlayerFragment target;

  @UiThread
  public TeamPlayerFragment_ViewBinding(TeamPlayerFragment target, View source) {
    this.target = target;

    // Butter Knife throws if the id is absent or the view is not a RecyclerView; the quoted text
    // names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvMatches, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // viewEmpty is kept as a plain View, so no type check is made.
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.laySearch = Utils.findRequiredViewAsType(source, R.id.laySearch, "field 'laySearch'", LinearLayout.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
    target.btnAddPlayer = Utils.findRequiredViewAsType(source, R.id.btnAddPlayer, "field 'btnAddPlayer'", Button.class);
    // The id img_tool_cross is bound to the field ivCross.
    target.ivCross = Utils.findRequiredViewAsType(source, R.id.img_tool_cross, "field 'ivCross'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamPlayerFragment target = this.target;
    // A second unbind fails here, because target is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the views once the binding is
    // released.
    target.recyclerView = null;
    target.progressBar = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.mSwipeRefreshLayout = null;
    target.laySearch = null;
    target.edtSearch = null;
    target.btnAddPlayer = null;
    target.ivCross = null;
  }
}
