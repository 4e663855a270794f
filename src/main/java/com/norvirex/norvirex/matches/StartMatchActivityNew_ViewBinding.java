/*
 * Binds StartMatchActivityNew's view fields and click handlers with ButterKnife. The constructor
 * looks up each view by id under the given root, writes it into the activity's field, and attaches
 * a DebouncingOnClickListener that forwards taps to an activity method; unbind undoes both. Each
 * clickable view is also kept in its own field here, so unbind can detach its listener, whose
 * anonymous class holds the final target. The constructor needs the layout to be in place already,
 * and unbind may run only once.
 */
package com.norvirex.norvirex.matches;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.norvirex.R;

/**
 * Binds the start-match form: teams, squads, match settings, officials and the save / next buttons.
 */
public class StartMatchActivityNew_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is cleared in unbind, and a null value there marks
   * the bindings as already cleared.
   */
  public StartMatchActivityNew target;

  /**
   * Each view* field keeps the view a listener was set on, one per click binding, so unbind can
   * remove exactly those listeners even after the activity's own fields are nulled.
   */
  public View viewbtnStartMatch;

  public View viewbtnMatchOfficial;

  public View viewlayoutSectionBottom6;

  /**
   * Kept separately from target.edtGround because the ground field is bound both as a field and as
   * a click source.
   */
  public View viewedtGround;

  public View viewbtnNext;

  public View viewlayPlayingSquadForTeamA;

  public View viewbtnEditADetails;

  public View viewlayPlayingSquadForTeamB;

  public View viewbtnEditBDetails;

  public View viewetDateOrTime;

  public View viewbtnTeamA;

  public View viewimgTeamA;

  public View viewbtnTeamB;

  public View viewimgTeamB;

  public View viewtvSelectPowerPlay;

  public View viewbtnSaveForLater;

  /**
   * Binds against the window's decor view, so setContentView must already have run. Otherwise
   * every required lookup fails.
   */
  @UiThread
  public StartMatchActivityNew_ViewBinding(StartMatchActivityNew target) {
    // Delegates to the two-argument constructor with the whole window as the search root.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id. A view outside it counts as missing.
   */
  @UiThread
  public StartMatchActivityNew_ViewBinding(final StartMatchActivityNew target, View source) {
    // Stored before any lookup, so unbind can later reach the activity through this field.
    this.target = target;

    // Reused for each click binding below, and then copied into its own field.
    View view;
    // findRequiredViewAsType throws IllegalStateException, with the quoted field description in
    // the message, when the id is absent or the view is of another class. A layout change that
    // drops or retypes a view therefore fails here, at bind time.
    target.edtGround = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.edtGround, "field 'edtGround'", com.norvirex.android.view.EditText.class);
    target.ilGrounds = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ilGrounds, "field 'ilGrounds'", com.google.android.material.textfield.TextInputLayout.class);
    // This id constant comes from com.norvirex.andhra.R instead of the imported R. The view found
    // is whichever view in the layout carries that id value, and the same holds for every lookup
    // that names that class.
    target.ilCityOrTown = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.ilCityOrTown, "field 'ilCityOrTown'", com.google.android.material.textfield.TextInputLayout.class);
    target.edtCityTown = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.edtCityTown, "field 'edtCityTown'", com.norvirex.android.view.EditText.class);
    target.etDateTime = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.etDateOrTime, "field 'etDateTime'", com.norvirex.android.view.EditText.class);
    target.etOvers = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.etOvers, "field 'etOvers'", com.norvirex.android.view.EditText.class);
    target.etOversLimit = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.etOversLimit, "field 'etOversLimit'", com.norvirex.android.view.EditText.class);
    target.etOversPair = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.etOversPair, "field 'etOversPair'", com.norvirex.android.view.EditText.class);
    target.etBalls = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.etBalls, "field 'etBalls'", com.norvirex.android.view.EditText.class);
    target.rbOther = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.rbOther, "field 'rbOther'", com.norvirex.android.view.RadioButton.class);
    target.rbTennis = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.rbTennis, "field 'rbTennis'", com.norvirex.android.view.RadioButton.class);
    target.rbLeather = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.rbLeather, "field 'rbLeather'", com.norvirex.android.view.RadioButton.class);
    target.btnNext = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btnNext, "field 'btnNext'", com.norvirex.android.view.Button.class);
    target.btnSaveForLater = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnSaveForLater, "field 'btnSaveForLater'", com.norvirex.android.view.Button.class);
    target.imgTeamA = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.imgTeamA, "field 'imgTeamA'", com.norvirex.android.view.CircleImageView.class);
    target.imgTeamB = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.imgTeamB, "field 'imgTeamB'", com.norvirex.android.view.CircleImageView.class);
    target.tvTeamA = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvTeamA, "field 'tvTeamA'", com.norvirex.android.view.TextView.class);
    target.tvTeamB = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvTeamB, "field 'tvTeamB'", com.norvirex.android.view.TextView.class);
    target.imgTeamA1 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.imgTeamA1, "field 'imgTeamA1'", com.norvirex.android.view.CircleImageView.class);
    target.imgTeamB1 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.imgTeamB1, "field 'imgTeamB1'", com.norvirex.android.view.CircleImageView.class);
    target.cvTeamA = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.cvTeamA, "field 'cvTeamA'", com.norvirex.android.view.CircleImageView.class);
    target.cvTeamB = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.cvTeamB, "field 'cvTeamB'", com.norvirex.android.view.CircleImageView.class);
    target.tvTeamA1 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTeamA1, "field 'tvTeamA1'", com.norvirex.android.view.TextView.class);
    target.tvTeamB1 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTeamB1, "field 'tvTeamB1'", com.norvirex.android.view.TextView.class);
    target.tvTeamASquad = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTeamASquad, "field 'tvTeamASquad'", com.norvirex.android.view.TextView.class);
    target.tvTeamBSquad = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTeamBSquad, "field 'tvTeamBSquad'", com.norvirex.android.view.TextView.class);
    target.tvTeamASquad1 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTeamASquad1, "field 'tvTeamASquad1'", com.norvirex.android.view.TextView.class);
    target.tvTeamBSquad1 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTeamBSquad1, "field 'tvTeamBSquad1'", com.norvirex.android.view.TextView.class);
    target.ilOvers = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ilOvers, "field 'ilOvers'", com.google.android.material.textfield.TextInputLayout.class);
    target.ilBalls = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ilBalls, "field 'ilBalls'", com.google.android.material.textfield.TextInputLayout.class);
    // A plain Android Spinner, unlike most neighbours, which use the com.norvirex.android.view
    // widget classes. The declared field type in the activity must accept the class named here.
    target.spinMatchFormat = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.spinMatchFormat, "field 'spinMatchFormat'", android.widget.Spinner.class);
    target.cvTeamB1 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.cvTeamB1, "field 'cvTeamB1'", com.norvirex.android.view.CircleImageView.class);
    target.layTeamB2 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layTeamB2, "field 'layTeamB2'", android.widget.FrameLayout.class);
    target.cvTeamA1 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.cvTeamA1, "field 'cvTeamA1'", com.norvirex.android.view.CircleImageView.class);
    target.layTeamA2 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layTeamA2, "field 'layTeamA2'", android.widget.FrameLayout.class);
    target.imgPlusB = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.imgPlusB, "field 'imgPlusB'", android.widget.ImageView.class);
    target.imgPlusA = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.imgPlusA, "field 'imgPlusA'", android.widget.ImageView.class);
    target.imgPlusB1 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.imgPlusB1, "field 'imgPlusB1'", android.widget.ImageView.class);
    target.imgPlusA1 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.imgPlusA1, "field 'imgPlusA1'", android.widget.ImageView.class);
    // Both chip clouds are bound only as fields. Any selection handling is attached by the
    // activity itself.
    target.chipCloudMatchType = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.chipCloudMatchType, "field 'chipCloudMatchType'", com.norvirex.android.chipcloud.ChipCloud.class);
    target.chipCloudPitchType = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.chipCloudPitchType, "field 'chipCloudPitchType'", com.norvirex.android.chipcloud.ChipCloud.class);
    target.imgBackground = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.imgBackground, "field 'imgBackground'", android.widget.ImageView.class);
    target.imgCaptainTeamA = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.imgCaptainTeamA, "field 'imgCaptainTeamA'", com.norvirex.android.view.CircleImageView.class);
    target.imgCaptainTeamA1 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.imgCaptainTeamA1, "field 'imgCaptainTeamA1'", com.norvirex.android.view.CircleImageView.class);
    target.imgCaptainTeamB = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.imgCaptainTeamB, "field 'imgCaptainTeamB'", com.norvirex.android.view.CircleImageView.class);
    target.imgCaptainTeamB1 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.imgCaptainTeamB1, "field 'imgCaptainTeamB1'", com.norvirex.android.view.CircleImageView.class);
    target.ivLiveStreamer = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivLiveStreamer, "field 'ivLiveStreamer'", com.norvirex.android.view.CircleImageView.class);
    target.ivOthers = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivOthers, "field 'ivOthers'", com.norvirex.android.view.CircleImageView.class);
    target.ivScorer = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivScorer, "field 'ivScorer'", com.norvirex.android.view.CircleImageView.class);
    target.ivUmpire = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.ivUmpire, "field 'ivUmpire'", com.norvirex.android.view.CircleImageView.class);
    target.layOvers = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.layOvers, "field 'layOvers'", android.widget.LinearLayout.class);
    target.layPowerPlay = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layPowerPlay, "field 'layPowerPlay'", android.widget.LinearLayout.class);
    target.layTeamA1 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layTeamA1, "field 'layTeamA1'", android.widget.FrameLayout.class);
    target.layTeamB1 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layTeamB1, "field 'layTeamB1'", android.widget.FrameLayout.class);
    target.layTeamNameA1 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layTeamNameA1, "field 'layTeamNameA1'", android.widget.LinearLayout.class);
    target.layTeamNameA2 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layTeamNameA2, "field 'layTeamNameA2'", android.widget.LinearLayout.class);
    target.layTeamNameB1 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layTeamNameB1, "field 'layTeamNameB1'", android.widget.LinearLayout.class);
    target.layTeamNameB2 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layTeamNameB2, "field 'layTeamNameB2'", android.widget.LinearLayout.class);
    target.layoutButtonSaveOrNext = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layoutButtonSaveOrNext, "field 'layoutButtonSaveOrNext'", android.widget.LinearLayout.class);
    target.layoutMatchData = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layoutMatchData, "field 'layoutMatchData'", android.widget.LinearLayout.class);
    target.lnrBallType = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnrBallType, "field 'lnrBallType'", android.widget.LinearLayout.class);
    target.lnrMatchFormat = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnrMatchFormat, "field 'lnrMatchFormat'", android.widget.LinearLayout.class);
    // Typed as RelativeLayout despite the lnr prefix. The class argument, not the name, decides
    // the cast.
    target.lnrMatchType = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnrMatchType, "field 'lnrMatchType'", android.widget.RelativeLayout.class);
    target.lnrPitchType = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnrPitchType, "field 'lnrPitchType'", android.widget.RelativeLayout.class);
    target.tvInfoOfTheHundred = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvInfoOfTheHundred, "field 'tvInfoOfTheHundred'", com.norvirex.android.view.TextView.class);
    target.tvLiveStreamerNumber = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvLiveStreamerNumber, "field 'tvLiveStreamerNumber'", com.norvirex.android.view.TextView.class);
    target.tvOthersNumber = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvOthersNumber, "field 'tvOthersNumber'", com.norvirex.android.view.TextView.class);
    target.tvPowerPlayNumber = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvPowerPlayNumber, "field 'tvPowerPlayNumber'", com.norvirex.android.view.TextView.class);
    target.tvScorerNumber = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvScorerNumber, "field 'tvScorerNumber'", com.norvirex.android.view.TextView.class);
    target.tvSelectPowerPlay = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvSelectPowerPlay, "field 'tvSelectPowerPlay'", com.norvirex.android.view.TextView.class);
    target.tvUmpireNumber = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvUmpireNumber, "field 'tvUmpireNumber'", com.norvirex.android.view.TextView.class);
    // The two VS containers are bound only so the activity can reach them; no click is wired to
    // them here.
    target.viewVS = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.viewVS, "field 'viewVS'", android.widget.RelativeLayout.class);
    target.viewVS2 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.viewVS2, "field 'viewVS2'", android.widget.RelativeLayout.class);
    // Last field lookup. The click bindings follow, and all fields are set before any listener
    // exists.
    target.ilOversPair = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.ilOversPair, "field 'ilOversPair'", com.google.android.material.textfield.TextInputLayout.class);
    // findRequiredView throws if the id is missing. The quoted text names the handler method for
    // the error message.
    view = Utils.findRequiredView(source, R.id.btnStartMatch, "method 'btnMatchOfficial'");
    viewbtnStartMatch = view;
    // ButterKnife's DebouncingOnClickListener drops a second click that arrives before the first
    // has finished and the listener has re-armed on the main thread. Its flag is shared by all
    // such listeners, so two bound views tapped in the same instant call only one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Forwards the clicked view, so the handler can tell which of its several sources fired.
        target.btnMatchOfficial(p0);
      }
    });
    // btnStartMatch, btnMatchOfficial, layoutSectionBottom6 and edtGround all route to the same
    // btnMatchOfficial handler, each held in its own field for unbind.
    view = Utils.findRequiredView(source, R.id.btnMatchOfficial, "method 'btnMatchOfficial'");
    viewbtnMatchOfficial = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnMatchOfficial(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutSectionBottom6, "method 'btnMatchOfficial'");
    viewlayoutSectionBottom6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnMatchOfficial(p0);
      }
    });
    // Setting a click listener on the ground field makes it clickable, so taps on it reach the
    // handler.
    view = Utils.findRequiredView(source, R.id.edtGround, "method 'btnMatchOfficial'");
    viewedtGround = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnMatchOfficial(p0);
      }
    });
    // The only binding that calls btnNext.
    view = Utils.findRequiredView(source, R.id.btnNext, "method 'btnNext'");
    viewbtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnNext(p0);
      }
    });
    // The squad row and the edit button of team A share btnPlayingSquadForTeamA. Team B's pair
    // below mirrors this.
    view = Utils.findRequiredView(source, R.id.layPlayingSquadForTeamA, "method 'btnPlayingSquadForTeamA'");
    viewlayPlayingSquadForTeamA = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnPlayingSquadForTeamA(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEditADetails, "method 'btnPlayingSquadForTeamA'");
    viewbtnEditADetails = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnPlayingSquadForTeamA(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layPlayingSquadForTeamB, "method 'btnPlayingSquadForTeamB'");
    viewlayPlayingSquadForTeamB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnPlayingSquadForTeamB(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEditBDetails, "method 'btnPlayingSquadForTeamB'");
    viewbtnEditBDetails = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnPlayingSquadForTeamB(p0);
      }
    });
    // The date field's id is resolved through com.norvirex.andhra.R, matching the lookup that
    // bound target.etDateTime. Both therefore point at the same view.
    view = Utils.findRequiredView(source, com.norvirex.andhra.R.id.etDateOrTime, "method 'etDateOrTime'");
    viewetDateOrTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.etDateOrTime(p0);
      }
    });
    // Team A's button and its image both open the team A selection. The image uses the
    // com.norvirex.andhra.R id, as in the field binding of imgTeamA.
    view = Utils.findRequiredView(source, com.norvirex.andhra.R.id.btnTeamA, "method 'selectTeamAClick'");
    viewbtnTeamA = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTeamAClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.andhra.R.id.imgTeamA, "method 'selectTeamAClick'");
    viewimgTeamA = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTeamAClick(p0);
      }
    });
    // Team B's button and image use the imported R, unlike team A's pair, and both go to
    // selectTeamBClick.
    view = Utils.findRequiredView(source, R.id.btnTeamB, "method 'selectTeamBClick'");
    viewbtnTeamB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTeamBClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgTeamB, "method 'selectTeamBClick'");
    viewimgTeamB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTeamBClick(p0);
      }
    });
    // tvSelectPowerPlay is bound both as a field and as a click source.
    view = Utils.findRequiredView(source, R.id.tvSelectPowerPlay, "method 'tvSelectPowerPlay'");
    viewtvSelectPowerPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This handler takes no view argument, so the clicked view is not passed on.
        target.tvSelectPowerPlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSaveForLater, "method 'btnSaveForLater'");
    viewbtnSaveForLater = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Like the power-play handler, it is called without the view.
        target.btnSaveForLater();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StartMatchActivityNew target = this.target;
    // A second unbind fails fast instead of writing into a detached activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the target is marked unbound before any field is touched.
    this.target = null;

    // Nulls every view field the constructor set, so the activity no longer holds views after its
    // layout is gone. Code that runs after unbind and reads these fields will see null.
    target.edtGround = null;
    target.ilGrounds = null;
    target.ilCityOrTown = null;
    target.edtCityTown = null;
    target.etDateTime = null;
    target.etOvers = null;
    target.etOversLimit = null;
    target.etOversPair = null;
    target.etBalls = null;
    target.rbOther = null;
    target.rbTennis = null;
    target.rbLeather = null;
    target.btnNext = null;
    target.btnSaveForLater = null;
    target.imgTeamA = null;
    target.imgTeamB = null;
    target.tvTeamA = null;
    target.tvTeamB = null;
    target.imgTeamA1 = null;
    target.imgTeamB1 = null;
    target.cvTeamA = null;
    target.cvTeamB = null;
    target.tvTeamA1 = null;
    target.tvTeamB1 = null;
    target.tvTeamASquad = null;
    target.tvTeamBSquad = null;
    target.tvTeamASquad1 = null;
    target.tvTeamBSquad1 = null;
    target.ilOvers = null;
    target.ilBalls = null;
    target.spinMatchFormat = null;
    target.cvTeamB1 = null;
    target.layTeamB2 = null;
    target.cvTeamA1 = null;
    target.layTeamA2 = null;
    target.imgPlusB = null;
    target.imgPlusA = null;
    target.imgPlusB1 = null;
    target.imgPlusA1 = null;
    target.chipCloudMatchType = null;
    target.chipCloudPitchType = null;
    target.imgBackground = null;
    target.imgCaptainTeamA = null;
    target.imgCaptainTeamA1 = null;
    target.imgCaptainTeamB = null;
    target.imgCaptainTeamB1 = null;
    target.ivLiveStreamer = null;
    target.ivOthers = null;
    target.ivScorer = null;
    target.ivUmpire = null;
    target.layOvers = null;
    target.layPowerPlay = null;
    target.layTeamA1 = null;
    target.layTeamB1 = null;
    target.layTeamNameA1 = null;
    target.layTeamNameA2 = null;
    target.layTeamNameB1 = null;
    target.layTeamNameB2 = null;
    target.layoutButtonSaveOrNext = null;
    target.layoutMatchData = null;
    target.lnrBallType = null;
    target.lnrMatchFormat = null;
    target.lnrMatchType = null;
    target.lnrPitchType = null;
    target.tvInfoOfTheHundred = null;
    target.tvLiveStreamerNumber = null;
    target.tvOthersNumber = null;
    target.tvPowerPlayNumber = null;
    target.tvScorerNumber = null;
    target.tvSelectPowerPlay = null;
    target.tvUmpireNumber = null;
    target.viewVS = null;
    target.viewVS2 = null;
    target.ilOversPair = null;
    // Removes each listener before dropping the field. The anonymous listeners hold the activity,
    // so a view that outlives the activity would otherwise keep it reachable.
    viewbtnStartMatch.setOnClickListener(null);
    viewbtnStartMatch = null;
    viewbtnMatchOfficial.setOnClickListener(null);
    viewbtnMatchOfficial = null;
    viewlayoutSectionBottom6.setOnClickListener(null);
    viewlayoutSectionBottom6 = null;
    viewedtGround.setOnClickListener(null);
    viewedtGround = null;
    viewbtnNext.setOnClickListener(null);
    viewbtnNext = null;
    viewlayPlayingSquadForTeamA.setOnClickListener(null);
    viewlayPlayingSquadForTeamA = null;
    viewbtnEditADetails.setOnClickListener(null);
    viewbtnEditADetails = null;
    viewlayPlayingSquadForTeamB.setOnClickListener(null);
    viewlayPlayingSquadForTeamB = null;
    viewbtnEditBDetails.setOnClickListener(null);
    viewbtnEditBDetails = null;
    viewetDateOrTime.setOnClickListener(null);
    viewetDateOrTime = null;
    viewbtnTeamA.setOnClickListener(null);
    viewbtnTeamA = null;
    viewimgTeamA.setOnClickListener(null);
    viewimgTeamA = null;
    viewbtnTeamB.setOnClickListener(null);
    viewbtnTeamB = null;
    viewimgTeamB.setOnClickListener(null);
    viewimgTeamB = null;
    viewtvSelectPowerPlay.setOnClickListener(null);
    viewtvSelectPowerPlay = null;
    viewbtnSaveForLater.setOnClickListener(null);
    // Every view field set in the constructor is now cleared, so the binding holds no views.
    viewbtnSaveForLater = null;
  }
}
