/*
 * Puts the views of a MeamberFragment layout into the fragment's fields, including a search card
 * and its EditText plus two buttons. Later it sets them to null again. The constructor must run
 * before unbind(), and unbind() may run only once.
 */
package com.norvirex.norvirex.team;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;

public class MeamberFragment_ViewBinding implements Unbinder {
  public MeamberFragment target;

  @UiThread
  public MeamberFragment_ViewBinding(MeamberFragment target, View source) {
    this.target = target;

    // The fragment's recyclerView field is bound to the rvMatches id. So the layout given as
    // source must contain that id, even though the fragment is not MatchesFragment.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvMatches, "field 'recyclerView'", RecyclerView.class);
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.viewSearch = Utils.findRequiredViewAsType(source, R.id.viewSearch, "field 'viewSearch'", CardView.class);
    // The field edtSearch is filled from the id edt_tool_search. If either name is renamed, this
    // mapping must still match.
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_tool_search, "field 'edtSearch'", EditText.class);
    // Unlike the other ids here, this one comes from a separate package's R class. Lookup still
    // happens only in source, and a missing view throws.
    target.progressBar = Utils.findRequiredViewAsType(source, com.razorpay.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnDone, "field 'btnDone'", Button.class);
    target.btnAction = Utils.findRequiredViewAsType(source, R.id.btnAction, "field 'btnAction'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeamberFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // this.target is cleared before the fields are set to null. Any later unbind() call then
    // throws instead of running silently.
    this.target = null;

    // The cleared fields match the ten assigned in the constructor. A field added there must also
    // be set to null here, or the fragment keeps that view after unbinding.
    target.recyclerView = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.viewSearch = null;
    target.edtSearch = null;
    target.progressBar = null;
    target.btnDone = null;
    target.btnAction = null;
  }
}
