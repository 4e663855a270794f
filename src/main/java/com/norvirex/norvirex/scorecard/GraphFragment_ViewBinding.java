/*
 * Looks up every view the graph screen's fragment needs in an inflated layout, stores each one in
 * a field of that fragment, and connects sixteen filter and info icons to click-handling methods
 * on the fragment. The constructor does all of the binding in one pass. If any required id is
 * missing, or a view has the wrong type, it fails straight away. unbind() undoes the work: it
 * clears the fragment's fields, detaches the click listeners through the views kept in this
 * object's own fields, and may run only once per binding.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.android.view.WagonWheelImageView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.razorpay.R;

/**
 * Implements ButterKnife's Unbinder contract: the constructor fills the fragment's view fields,
 * and unbind() reverses that, so the owner must keep this instance until it tears down its view.
 */
public class GraphFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind() sets it to null, which acts as the "already unbound"
   * marker checked on a second call.
   */
  public GraphFragment target;

  /**
   * Each of these sixteen fields holds the same View whose click listener the constructor set.
   * unbind() nulls the fragment's fields before it clears listeners, so these private references
   * are the only way left to reach the views.
   */
  public View viewFilterManhattan;

  public View viewFilterRunRate;

  public View viewFilterPartnership;

  public View viewFilterTypeOfRuns;

  public View viewFilterWickets;

  public View viewFilterWagonWheel;

  public View viewFilterShotsAnalysis;

  public View viewFilterWorm;

  /**
   * The eight info icons are kept the same way as the eight filter icons above. Adding a clickable
   * view means adding a field here, assigning it in the constructor and clearing it in unbind().
   */
  public View viewInfoWagonWheel;

  public View viewInfoShotsAnalysis;

  public View viewInfoManhattan;

  public View viewInfoWorm;

  public View viewInfoRunRate;

  public View viewInfoPartnership;

  public View viewInfoWickets;

  public View viewInfoTypeOfRuns;

  /**
   * Must run on the UI thread, since it reads the view hierarchy and attaches listeners, and it
   * must run after the layout holding these ids has been inflated into source.
   */
  @UiThread
  public GraphFragment_ViewBinding(final GraphFragment target, View source) {
    this.target = target;

    // Reused scratch variable for each clickable view: it is found as a plain View first, then
    // cast and stored, so the same instance can also receive a listener.
    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field in the quoted
    // description, when the id is absent from source or the view is not of the given class. A bad
    // layout therefore fails here instead of later with a NullPointerException.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // Ids come from more than one R class, so each id must exist in the named class and match a
    // view inside this particular layout.
    target.swipeLayout = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    // The field spinnerWorm is bound to the id spinnerTeams, so a change to that layout id has to
    // be made on this line as well.
    target.spinnerWorm = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.spinnerTeams, "field 'spinnerWorm'", Spinner.class);
    target.spinnerRunRate = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.spinnerRunRate, "field 'spinnerRunRate'", Spinner.class);
    // The field spinnerManhattan is bound to the id spinnerTeamsManhattan.
    target.spinnerManhattan = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.spinnerTeamsManhattan, "field 'spinnerManhattan'", Spinner.class);
    target.spinnerPartnership = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.spinnerPartnership, "field 'spinnerPartnership'", Spinner.class);
    target.spinnerWickets = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.spinnerWickets, "field 'spinnerWickets'", Spinner.class);
    target.layManhattan = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layManhattan, "field 'layManhattan'", LinearLayout.class);
    target.layRunRate = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layRunRate, "field 'layRunRate'", LinearLayout.class);
    target.ivShareManhattan = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivShareManhattan, "field 'ivShareManhattan'", SquaredImageView.class);
    target.ivShareWorm = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivShareWorm, "field 'ivShareWorm'", SquaredImageView.class);
    target.ivShareRunRate = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivShareRunRate, "field 'ivShareRunRate'", SquaredImageView.class);
    target.ivShareWagonWheel = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.ivShareWagonWheel, "field 'ivShareWagonWheel'", SquaredImageView.class);
    target.ivShareShotsAnalysis = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivShareShotsAnalysis, "field 'ivShareShotsAnalysis'", SquaredImageView.class);
    target.ivShareTypeOfRuns = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.ivShareTypeOfRuns, "field 'ivShareTypeOfRuns'", SquaredImageView.class);
    target.ivSharePartnership = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivSharePartnership, "field 'ivSharePartnership'", SquaredImageView.class);
    // Unlike the other share icons, this one is checked only against ImageView, so any ImageView
    // subclass in the layout passes the cast.
    target.ivShareWickets = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivShareWickets, "field 'ivShareWickets'", ImageView.class);
    // The field spinnerInning is bound to the id spinnerInnings (plural).
    target.spinnerInning = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.spinnerInnings, "field 'spinnerInning'", Spinner.class);
    target.spinnerBatsmen = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.spinnerBatsmen, "field 'spinnerBatsmen'", Spinner.class);
    // The field bowlerInning is bound to the id spinnerBowler, so the field name does not match
    // the id.
    target.bowlerInning = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.spinnerBowler, "field 'bowlerInning'", Spinner.class);
    // The chart fields are typed as the MPAndroidChart classes. Putting a different chart class on
    // one of these ids in the layout makes the type check throw.
    target.chartWorm = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.chartWorm, "field 'chartWorm'", LineChart.class);
    target.chartRunRate = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.chartRunRate, "field 'chartRunRate'", LineChart.class);
    target.chartManhattan = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.chartManhattan, "field 'chartManhattan'", BarChart.class);
    target.chartPartnership = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.chartPartnership, "field 'chartPartnership'", HorizontalBarChart.class);
    target.chartWickets = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.chartWickets, "field 'chartWickets'", PieChart.class);
    target.typeOfRunBarChart = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.typeOfRunBarChart, "field 'typeOfRunBarChart'", HorizontalBarChart.class);
    target.layWagonData = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.layWagonData, "field 'layWagonData'", RelativeLayout.class);
    target.layLagend = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layLagend, "field 'layLagend'", LinearLayout.class);
    target.layShotsAnalysisLegend = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layShotsAnalysisLegend, "field 'layShotsAnalysisLegend'", LinearLayout.class);
    target.layWagonSpin = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layWagonSpin, "field 'layWagonSpin'", LinearLayout.class);
    target.cardViewInsights = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.cardViewInsights, "field 'cardViewInsights'", CardView.class);
    target.spinnerInningWagon = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.spinnerInningsWagon, "field 'spinnerInningWagon'", Spinner.class);
    target.spinnerBatsmenWagon = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.spinnerBatsmenWagon, "field 'spinnerBatsmenWagon'", Spinner.class);
    target.spinnerBowlerWagon = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.spinnerBowlerWagon, "field 'spinnerBowlerWagon'", Spinner.class);
    // The ground image uses a custom WagonWheelImageView type, so a plain ImageView under this id
    // would fail the cast.
    target.ivGround = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.ivGround, "field 'ivGround'", WagonWheelImageView.class);
    // Each clickable view is bound in four steps: find it untyped, cast it into the fragment's
    // field, keep it in this binder's own field for unbind(), then attach a listener. The
    // description string names both the field and the method, so an error points at either
    // binding.
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.ivFilterMahattan, "field 'ivFilterMahattan' and method 'filterManhattan'");
    // castView checks the type of the view already found and throws with the field description on
    // a mismatch, so the listener below is only attached once the type is valid.
    target.ivFilterMahattan = Utils.castView(view, com.norvirex.norvirex.R.id.ivFilterMahattan, "field 'ivFilterMahattan'", SquaredImageView.class);
    // Saved here as well as on the fragment, because unbind() needs it after the fragment's field
    // has been set to null.
    viewFilterManhattan = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread re-enables
    // clicks. The flag it uses is shared by every such listener, so quick taps on two different
    // icons can lose the second tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view through to the fragment, which must declare
        // filterManhattan(View) with this exact name and signature.
        target.filterManhattan(v);
      }
    });
    // The run-rate filter icon is bound the same way and forwards to filterRunRate(View).
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.ivFilterRunRate, "field 'ivFilterRunRate' and method 'filterRunRate'");
    target.ivFilterRunRate = Utils.castView(view, com.norvirex.norvirex.R.id.ivFilterRunRate, "field 'ivFilterRunRate'", SquaredImageView.class);
    viewFilterRunRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.filterRunRate(v);
      }
    });
    // The partnership filter icon is bound the same way; its id comes from the norvirex R class.
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.ivFilterPartnership, "field 'ivFilterPartnership' and method 'filterPartnership'");
    target.ivFilterPartnership = Utils.castView(view, com.norvirex.norvirex.R.id.ivFilterPartnership, "field 'ivFilterPartnership'", SquaredImageView.class);
    viewFilterPartnership = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.filterPartnership(v);
      }
    });
    // The type-of-runs filter icon takes its id from the andhra R class, which differs from the
    // neighbouring partnership and wickets icons.
    view = Utils.findRequiredView(source, com.norvirex.andhra.R.id.ivFilterTypeOfRuns, "field 'ivFilterTypeOfRuns' and method 'filterTypeOfRuns'");
    target.ivFilterTypeOfRuns = Utils.castView(view, com.norvirex.andhra.R.id.ivFilterTypeOfRuns, "field 'ivFilterTypeOfRuns'", SquaredImageView.class);
    viewFilterTypeOfRuns = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.filterTypeOfRuns(v);
      }
    });
    // The wickets filter forwards to filterWickets(View). Its field is a SquaredImageView, while
    // the wickets share icon bound earlier is a plain ImageView.
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.ivFilterWickets, "field 'ivFilterWickets' and method 'filterWickets'");
    target.ivFilterWickets = Utils.castView(view, com.norvirex.norvirex.R.id.ivFilterWickets, "field 'ivFilterWickets'", SquaredImageView.class);
    viewFilterWickets = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.filterWickets(v);
      }
    });
    // The wagon wheel filter icon takes its id from the andhra R class and forwards to
    // filterWagonWheel(View).
    view = Utils.findRequiredView(source, com.norvirex.andhra.R.id.ivFilterWagonWheel, "field 'ivFilterWagonWheel' and method 'filterWagonWheel'");
    target.ivFilterWagonWheel = Utils.castView(view, com.norvirex.andhra.R.id.ivFilterWagonWheel, "field 'ivFilterWagonWheel'", SquaredImageView.class);
    viewFilterWagonWheel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.filterWagonWheel(v);
      }
    });
    // The shots analysis filter is bound the same way and forwards to filterShotsAnalysis(View).
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.ivFilterShotsAnalysis, "field 'ivFilterShotsAnalysis' and method 'filterShotsAnalysis'");
    target.ivFilterShotsAnalysis = Utils.castView(view, com.norvirex.norvirex.R.id.ivFilterShotsAnalysis, "field 'ivFilterShotsAnalysis'", SquaredImageView.class);
    viewFilterShotsAnalysis = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.filterShotsAnalysis(v);
      }
    });
    // The worm filter is the last of the eight filter icons; the eight info icons follow.
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.ivFilterWorm, "field 'ivFilterWorm' and method 'filterWorm'");
    target.ivFilterWorm = Utils.castView(view, com.norvirex.norvirex.R.id.ivFilterWorm, "field 'ivFilterWorm'", SquaredImageView.class);
    viewFilterWorm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.filterWorm(v);
      }
    });
    // The info icons use the same four steps but call showInfo… methods on the fragment instead of
    // filter methods.
    view = Utils.findRequiredView(source, com.norvirex.andhra.R.id.ivInfoWagonWheel, "field 'ivInfoWagonWheel' and method 'showInfoWagonWheel'");
    target.ivInfoWagonWheel = Utils.castView(view, com.norvirex.andhra.R.id.ivInfoWagonWheel, "field 'ivInfoWagonWheel'", SquaredImageView.class);
    viewInfoWagonWheel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showInfoWagonWheel(v);
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.ivInfoShotsAnalysis, "field 'ivInfoShotsAnalysis' and method 'showInfoShotsAnalysis'");
    target.ivInfoShotsAnalysis = Utils.castView(view, com.norvirex.norvirex.R.id.ivInfoShotsAnalysis, "field 'ivInfoShotsAnalysis'", SquaredImageView.class);
    viewInfoShotsAnalysis = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showInfoShotsAnalysis(v);
      }
    });
    // The handler name is showInfoManHattan, with a capital H, while the field is ivInfoManhattan.
    // The call must match the fragment's method name exactly.
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.ivInfoManhattan, "field 'ivInfoManhattan' and method 'showInfoManHattan'");
    target.ivInfoManhattan = Utils.castView(view, com.norvirex.norvirex.R.id.ivInfoManhattan, "field 'ivInfoManhattan'", SquaredImageView.class);
    viewInfoManhattan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showInfoManHattan(v);
      }
    });
    // The worm info icon forwards to showInfoWorm(View).
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.ivInfoWorm, "field 'ivInfoWorm' and method 'showInfoWorm'");
    target.ivInfoWorm = Utils.castView(view, com.norvirex.norvirex.R.id.ivInfoWorm, "field 'ivInfoWorm'", SquaredImageView.class);
    viewInfoWorm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showInfoWorm(v);
      }
    });
    // The run-rate info icon forwards to showInfoRunRate(View).
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.ivInfoRunRate, "field 'ivInfoRunRate' and method 'showInfoRunRate'");
    target.ivInfoRunRate = Utils.castView(view, com.norvirex.norvirex.R.id.ivInfoRunRate, "field 'ivInfoRunRate'", SquaredImageView.class);
    viewInfoRunRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showInfoRunRate(v);
      }
    });
    // The partnership info icon forwards to showInfoPartnership(View).
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.ivInfoPartnership, "field 'ivInfoPartnership' and method 'showInfoPartnership'");
    target.ivInfoPartnership = Utils.castView(view, com.norvirex.norvirex.R.id.ivInfoPartnership, "field 'ivInfoPartnership'", SquaredImageView.class);
    viewInfoPartnership = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showInfoPartnership(v);
      }
    });
    // The wickets info icon forwards to showInfoWickets(View).
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.ivInfoWickets, "field 'ivInfoWickets' and method 'showInfoWickets'");
    target.ivInfoWickets = Utils.castView(view, com.norvirex.norvirex.R.id.ivInfoWickets, "field 'ivInfoWickets'", SquaredImageView.class);
    viewInfoWickets = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showInfoWickets(v);
      }
    });
    // The type-of-runs info icon is the sixteenth and last view that gets a listener. From here
    // on, views are only looked up and stored.
    view = Utils.findRequiredView(source, com.norvirex.andhra.R.id.ivInfoTypeOfRuns, "field 'ivInfoTypeOfRuns' and method 'showInfoTypeOfRuns'");
    target.ivInfoTypeOfRuns = Utils.castView(view, com.norvirex.andhra.R.id.ivInfoTypeOfRuns, "field 'ivInfoTypeOfRuns'", SquaredImageView.class);
    viewInfoTypeOfRuns = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showInfoTypeOfRuns(v);
      }
    });
    // These TextView lookups use the app's own com.norvirex.android.view.TextView. A stock
    // android.widget.TextView under one of these ids fails the type check.
    target.tvPartnershipTeam = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvPartnershipTeam, "field 'tvPartnershipTeam'", TextView.class);
    target.tvTypeOfRunsNote = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTypeOfRunsNote, "field 'tvTypeOfRunsNote'", TextView.class);
    target.tvWagonWheelNote = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvWagonWheelNote, "field 'tvWagonWheelNote'", TextView.class);
    target.tvShotsAnalysisNote = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvShotsAnalysisNote, "field 'tvShotsAnalysisNote'", TextView.class);
    // tvShotsCount and tvShotsAnalysisCount are separate views with ids from different R classes,
    // so they are not interchangeable.
    target.tvShotsCount = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvShotsCount, "field 'tvShotsCount'", TextView.class);
    target.tvShotsAnalysisCount = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvShotsAnalysisCount, "field 'tvShotsAnalysisCount'", TextView.class);
    target.layShotsAnalysisData = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layShotsAnalysisData, "field 'layShotsAnalysisData'", RelativeLayout.class);
    target.tvNoDataShotsAnalysis = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvNoDataShotsAnalysis, "field 'tvNoDataShotsAnalysis'", TextView.class);
    target.recyclerViewShotsAnalysis = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.recyclerViewShotsAnalysis, "field 'recyclerViewShotsAnalysis'", RecyclerView.class);
    // These ten text views sit around the wagon wheel ground image, one for each fielding region,
    // and all take their ids from the andhra R class.
    target.tvOff = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvOff, "field 'tvOff'", TextView.class);
    target.tvLeg = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvLeg, "field 'tvLeg'", TextView.class);
    target.tvThirdMan = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvThirdMan, "field 'tvThirdMan'", TextView.class);
    target.tvFineLag = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvFineLag, "field 'tvFineLag'", TextView.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvPoint, "field 'tvPoint'", TextView.class);
    target.tvSquareLeg = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvSquareLeg, "field 'tvSquareLeg'", TextView.class);
    target.tvCover = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvCover, "field 'tvCover'", TextView.class);
    target.tvMidWicket = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvMidWicket, "field 'tvMidWicket'", TextView.class);
    target.tvLongOff = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvLongOff, "field 'tvLongOff'", TextView.class);
    target.tvLongOn = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvLongOn, "field 'tvLongOn'", TextView.class);
    // The app's own Button type is used here, so the layout must use that class under
    // btnViewInsights.
    target.btnViewInsights = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btnViewInsights, "field 'btnViewInsights'", Button.class);
    target.carWagon = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.carWagon, "field 'carWagon'", CardView.class);
    target.carShotsAnalysis = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.carShotsAnalysis, "field 'carShotsAnalysis'", CardView.class);
    target.layTop = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.layTop, "field 'layTop'", LinearLayout.class);
    target.layTopCenter = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.layTopCenter, "field 'layTopCenter'", LinearLayout.class);
    target.layBottomCenter = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.layBottomCenter, "field 'layBottomCenter'", LinearLayout.class);
    target.layBottom = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.layBottom, "field 'layBottom'", LinearLayout.class);
    target.tvInsightsMessage = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvInsightsMessage, "field 'tvInsightsMessage'", TextView.class);
    // Bound with findRequiredView and no cast, so any View type is accepted here. It still throws
    // if the id is absent.
    target.viewEmpty = Utils.findRequiredView(source, com.norvirex.andhra.R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.ivImage, "field 'ivImage'", ImageView.class);
    // The last lookup. If every earlier lookup succeeded, all of the fragment's bound fields are
    // now non-null.
    target.nested_scroll = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.nested_scroll, "field 'nested_scroll'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy keeps the fragment reachable for the clearing below after the field is nulled.
    GraphFragment target = this.target;
    // A second call finds target null and throws, so the owner must call unbind() exactly once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Set to null before the work below, so even a partly completed unbind counts as done.
    this.target = null;

    // Nulling every bound field releases the fragment's references to the old view hierarchy.
    // Fragment code that touches these fields after unbind() will see null.
    target.progressBar = null;
    target.swipeLayout = null;
    target.spinnerWorm = null;
    target.spinnerRunRate = null;
    target.spinnerManhattan = null;
    target.spinnerPartnership = null;
    target.spinnerWickets = null;
    target.layManhattan = null;
    target.layRunRate = null;
    target.ivShareManhattan = null;
    target.ivShareWorm = null;
    target.ivShareRunRate = null;
    target.ivShareWagonWheel = null;
    target.ivShareShotsAnalysis = null;
    target.ivShareTypeOfRuns = null;
    target.ivSharePartnership = null;
    target.ivShareWickets = null;
    target.spinnerInning = null;
    target.spinnerBatsmen = null;
    target.bowlerInning = null;
    target.chartWorm = null;
    target.chartRunRate = null;
    target.chartManhattan = null;
    target.chartPartnership = null;
    target.chartWickets = null;
    target.typeOfRunBarChart = null;
    target.layWagonData = null;
    target.layLagend = null;
    target.layShotsAnalysisLegend = null;
    target.layWagonSpin = null;
    target.cardViewInsights = null;
    target.spinnerInningWagon = null;
    target.spinnerBatsmenWagon = null;
    target.spinnerBowlerWagon = null;
    target.ivGround = null;
    target.ivFilterMahattan = null;
    target.ivFilterRunRate = null;
    target.ivFilterPartnership = null;
    target.ivFilterTypeOfRuns = null;
    target.ivFilterWickets = null;
    target.ivFilterWagonWheel = null;
    target.ivFilterShotsAnalysis = null;
    target.ivFilterWorm = null;
    target.ivInfoWagonWheel = null;
    target.ivInfoShotsAnalysis = null;
    target.ivInfoManhattan = null;
    target.ivInfoWorm = null;
    target.ivInfoRunRate = null;
    target.ivInfoPartnership = null;
    target.ivInfoWickets = null;
    target.ivInfoTypeOfRuns = null;
    target.tvPartnershipTeam = null;
    target.tvTypeOfRunsNote = null;
    target.tvWagonWheelNote = null;
    target.tvShotsAnalysisNote = null;
    target.tvShotsCount = null;
    target.tvShotsAnalysisCount = null;
    target.layShotsAnalysisData = null;
    target.tvNoDataShotsAnalysis = null;
    target.recyclerViewShotsAnalysis = null;
    target.tvOff = null;
    target.tvLeg = null;
    target.tvThirdMan = null;
    target.tvFineLag = null;
    target.tvPoint = null;
    target.tvSquareLeg = null;
    target.tvCover = null;
    target.tvMidWicket = null;
    target.tvLongOff = null;
    target.tvLongOn = null;
    target.btnViewInsights = null;
    target.carWagon = null;
    target.carShotsAnalysis = null;
    target.layTop = null;
    target.layTopCenter = null;
    target.layBottomCenter = null;
    target.layBottom = null;
    target.tvInsightsMessage = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.nested_scroll = null;

    // The listeners are removed through the saved views, because the fragment's matching fields
    // were cleared just above. This relies on the constructor having set all sixteen, which it
    // always does or else throws.
    viewFilterManhattan.setOnClickListener(null);
    viewFilterManhattan = null;
    viewFilterRunRate.setOnClickListener(null);
    viewFilterRunRate = null;
    viewFilterPartnership.setOnClickListener(null);
    viewFilterPartnership = null;
    viewFilterTypeOfRuns.setOnClickListener(null);
    viewFilterTypeOfRuns = null;
    viewFilterWickets.setOnClickListener(null);
    viewFilterWickets = null;
    viewFilterWagonWheel.setOnClickListener(null);
    viewFilterWagonWheel = null;
    viewFilterShotsAnalysis.setOnClickListener(null);
    viewFilterShotsAnalysis = null;
    viewFilterWorm.setOnClickListener(null);
    viewFilterWorm = null;
    viewInfoWagonWheel.setOnClickListener(null);
    viewInfoWagonWheel = null;
    viewInfoShotsAnalysis.setOnClickListener(null);
    viewInfoShotsAnalysis = null;
    viewInfoManhattan.setOnClickListener(null);
    viewInfoManhattan = null;
    viewInfoWorm.setOnClickListener(null);
    viewInfoWorm = null;
    viewInfoRunRate.setOnClickListener(null);
    viewInfoRunRate = null;
    viewInfoPartnership.setOnClickListener(null);
    viewInfoPartnership = null;
    viewInfoWickets.setOnClickListener(null);
    viewInfoWickets = null;
    viewInfoTypeOfRuns.setOnClickListener(null);
    // After this, neither this binder nor the fragment holds any of the bound views.
    viewInfoTypeOfRuns = null;
  }
}
