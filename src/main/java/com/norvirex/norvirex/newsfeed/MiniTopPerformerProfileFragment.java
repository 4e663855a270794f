/*
 * Shows a dialog card for one player from a ranked top-performer list, fills it from a network
 * call, and lets the user page through neighbouring players, open the match scorecard, or share an
 * image of the card. onCreateView reads the player list, start position and options from the
 * arguments. It then picks loadStoryProfile when a story is passed and loadPerformerProfile
 * otherwise, while the arrow handlers move currentPosition and always reload through
 * loadPerformerProfile. Both loaders enqueue under the same tag, which onStop cancels. Sharing
 * captures the content layout, stacks it between a logo and a text strip in getLogoBitmap, and
 * hands the result to a share sheet, asking for storage permission first where needed.
 */
package com.norvirex.norvirex.newsfeed;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.DailyTopPerformersHelpModel;
import com.norvirex.norvirex.model.MVPPLayerModel;
import com.norvirex.norvirex.model.StoryHome;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * The ButterKnife-bound fields are only usable after the bind call in onCreateView, and the
 * loaders and click handlers all touch them, so none of these may run before the view exists.
 */
public class MiniTopPerformerProfileFragment extends DialogFragment {
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tvTimeFilter)
    TextView tvTimeFilter;
    @BindView(R.id.btnViewMatch)
    Button btnViewMatch;
    @BindView(R.id.tvMVPScoreTittle)
    TextView tvMVPScoreTittle;
    @BindView(R.id.tvRunGiven)
    TextView tvRunGiven;
    @BindView(R.id.tvWickets)
    TextView tvWickets;
    @BindView(R.id.tvEconomy)
    TextView tvEconomy;
    @BindView(R.id.tvMaiden)
    TextView tvMaiden;
    @BindView(R.id.tvOver)
    TextView tvOver;
    @BindView(R.id.tvSR)
    TextView tvSR;
    @BindView(R.id.tvSix)
    TextView tvSix;
    @BindView(R.id.tvFour)
    TextView tvFour;
    @BindView(R.id.layBatting)
    LinearLayout layBatting;
    @BindView(R.id.layBowling)
    LinearLayout layBowling;
    @BindView(R.id.layMVP)
    LinearLayout layMVP;
    @BindView(R.id.tvRank)
    TextView tvRank;
    @BindView(R.id.tvOrdinal)
    TextView tvOrdinal;
    @BindView(R.id.tvMVPScore)
    TextView tvMVPScore;
    @BindView(R.id.tvPlayerRole)
    TextView tvPlayerRole;
    @BindView(R.id.ivPreviousArrow)
    ImageView ivPreviousArrow;
    @BindView(R.id.ivNextArrow)
    ImageView ivNextArrow;
    @BindView(R.id.layContent)
    LinearLayout layContent;
    @BindView(R.id.tvPlayerName)
    TextView tvPlayerName;
    @BindView(R.id.tvTeamName)
    TextView tvTeamName;
    @BindView(R.id.tvBall)
    TextView tvBall;
    @BindView(R.id.tvRun)
    TextView tvRun;
    @BindView(R.id.ivPlayerPhoto)
    ImageView ivPlayerPhoto;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivBadge)
    ImageView ivBadge;

    /**
     * When true, cancelling the dialog or pressing the back button also finishes the host
     * activity.
     */
    public boolean finishOnDismiss = false;
    /**
     * Compared case-insensitively with the localized weekly and monthly strings to choose the
     * endpoint; an empty value selects the per-match call.
     */
    public String topPerformerType = "";
    public ArrayList<MVPPLayerModel> playerList = new ArrayList<>();
    /**
     * Index into playerList of the player on screen; the arrow handlers keep it between 0 and the
     * list size minus one.
     */
    public int currentPosition;
    /**
     * Filled from the last successful response and sent as the share text, so it stays null until
     * a load finishes.
     */
    public String shareMessage;
    public String playerPhotoUrl;
    /**
     * When true, the weekly and monthly branches are skipped even if topPerformerType matches, and
     * the per-match call is used.
     */
    public boolean isAwardDtp;
    /**
     * Optional; when present, its title and icon replace the default heading and badge.
     */
    public DailyTopPerformersHelpModel helpData;
    public MVPPLayerModel currentPlayer;
    /**
     * Non-null only when the caller passes a story, which routes the first load through
     * loadStoryProfile.
     */
    public StoryHome story = null;

    public static MiniTopPerformerProfileFragment newInstance() {
        return new MiniTopPerformerProfileFragment();
    }

    /**
     * Runs when the dialog is cancelled, such as by the back key; the back button handler below
     * dismisses instead, so both places check finishOnDismiss.
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        if (finishOnDismiss)
            getActivity().finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the dialog title bar and applies the app's dialog theme before the dialog is
        // created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background leaves only the inflated layout's own drawing visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.raw_dialog_mini_top_performer_profile, container);
        ButterKnife.bind(this, view);

        // The arguments must hold the list and a valid position: a missing list throws
        // NullPointerException, and a position outside the list makes get throw
        // IndexOutOfBoundsException.
        playerList = getArguments().getParcelableArrayList("extra_new_player_data");
        currentPosition = getArguments().getInt("position");
        isAwardDtp = getArguments().getBoolean("extra_is_award_dtp");
        topPerformerType = getArguments().getString("extra_top_performer_type", "");
        currentPlayer = playerList.get(currentPosition);
        helpData = getArguments().getParcelable("extra_help_data");
        story = getArguments().getParcelable("extra_story");
        // Arrow visibility is set once here and again after each page change.
        updateArrows();

        // A null entry in the list closes the dialog instead of loading anything.
        if (currentPlayer != null) {
            if (story == null)
                loadPerformerProfile();
            else
                loadStoryProfile();
        } else {
            getDialog().dismiss();
        }

        return view;
    }

    /**
     * Fetches award help text for the story's type code and the player's match, but uses the
     * response only for the share message. The title and badge come from helpData and the stats
     * from the list entry, so helpData must be non-null here because its title is read
     * unconditionally.
     */
    public final void loadStoryProfile() {
        progressBar.setVisibility(View.VISIBLE);
        Call<JsonObject> call = NorviRex.apiClient.getDailyTopPerformersAwardHelpText(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), String.valueOf(story.getTypeCode()), currentPlayer.getMatchId());
        ApiCallManager.enqueue("get_top_performer_profile_mini", call, new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse br) {
                progressBar.setVisibility(View.GONE);
                // On error the progress bar is already hidden and a toast shows the message, while
                // the card keeps whatever it held.
                if (err != null) {
                    Logger.d("err " + err);
                    Utils.showToast(getActivity(), err.getMessage(), 1, false);
                } else {
                    try {
                        JSONObject joPerformers = br.getJsonObject();
                        Logger.d("getDailyTopPerformersHelpText: " + joPerformers.toString());
                        // Gson maps the JSON into the model by field name; a null result leaves
                        // the card unchanged.
                        DailyTopPerformersHelpModel model = new Gson().fromJson(joPerformers.toString(), DailyTopPerformersHelpModel.class);
                        if (model != null) {
                            tvTitle.setText(helpData.getTitle());
                            ivBadge.setVisibility(View.VISIBLE);
                            Utils.setImageFromUrl(getActivity(), helpData.getIcon(), ivBadge, false, false, -1, false, null, "m", "gamification_icon/");

                            // The MVP score block is hidden for story cards.
                            layMVP.setVisibility(View.GONE);

                            tvPlayerName.setText(currentPlayer.getName());
                            tvRank.setText(Html.fromHtml(currentPlayer.getRank().toString()));
                            tvOrdinal.setText(Html.fromHtml(currentPlayer.getOrdinal()));
                            shareMessage = model.getShareMessage();
                            if (!Utils.isEmptyString(currentPlayer.getTeamName())) {
                                tvTeamName.setText("(" + currentPlayer.getTeamName() + ")");
                            }

                            // Type code 25 shows only the bowling figures; every other code shows
                            // only the batting figures.
                            if (story.getTypeCode() == 25) {

                                layBatting.setVisibility(View.GONE);

                                tvOver.setText(currentPlayer.getOvers());
                                tvMaiden.setText(String.valueOf(currentPlayer.getMaiden()));
                                tvRunGiven.setText(currentPlayer.getRuns());
                                tvWickets.setText(String.valueOf(currentPlayer.getWickets()));
                                tvEconomy.setText(currentPlayer.getEconomyRate());

                            } else {
                                layBowling.setVisibility(View.GONE);

                                tvRun.setText(currentPlayer.getRuns());
                                tvBall.setText(currentPlayer.getBalls());
                                tvFour.setText(String.valueOf(currentPlayer.getFours()));
                                tvSix.setText(String.valueOf(currentPlayer.getSixes()));
                                tvSR.setText(currentPlayer.getStrikeRate());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Dismissing directly does not go through onCancel, so the activity finish is repeated here.
     */
    @OnClick(R.id.btnBack)
    public void btnBack(View view) {
        getDialog().dismiss();
        if (finishOnDismiss)
            getActivity().finish();
    }

    @OnClick(R.id.btnShare)
    public void btnShare(View view) {
        shareProfile();
    }

    /**
     * Closes the dialog and opens the scoreboard for the current player's match id, passing a
     * showHeroes flag and a fromMatch flag.
     */
    @OnClick(R.id.btnViewMatch)
    public void btnViewMatch(View view) {
        getDialog().dismiss();
        Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
        intent.putExtra("showHeroes", true);
        intent.putExtra("fromMatch", true);
        intent.putExtra("match_id", currentPlayer.getMatchId());
        startActivity(intent);
    }


    /**
     * Chooses one of three endpoints and then fills the card from both the list entry and the
     * response. The weekly and monthly calls send the player's location, year, week or month, ball
     * type and over slot, and hide the view-match button because their figures cover a period
     * rather than one match; otherwise only the player and match ids are sent.
     */
    public final void loadPerformerProfile() {
        progressBar.setVisibility(View.VISIBLE);
        Call<JsonObject> call;
        if (!isAwardDtp && !Utils.isEmptyString(topPerformerType) && topPerformerType.equalsIgnoreCase(getString(R.string.weekly))) {
            call = NorviRex.apiClient.getTopPerformerWeeklyMini(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), currentPlayer.countryId, currentPlayer.stateId, currentPlayer.cityId, currentPlayer.year, currentPlayer.weekMonth, currentPlayer.ballType, currentPlayer.overSlot, currentPlayer.getPlayerId());
            tvTimeFilter.setText(getString(R.string.week_number, String.valueOf(currentPlayer.weekMonth)));
            btnViewMatch.setVisibility(View.GONE);
        } else if (!isAwardDtp && !Utils.isEmptyString(topPerformerType) && topPerformerType.equalsIgnoreCase(getString(R.string.monthly))) {
            call = NorviRex.apiClient.getTopPerformerMonthlyMini(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), currentPlayer.countryId, currentPlayer.stateId, currentPlayer.cityId, currentPlayer.year, currentPlayer.weekMonth, currentPlayer.ballType, currentPlayer.overSlot, currentPlayer.getPlayerId());
            // Passes weekMonth minus one, so a weekMonth of 3 reaches the month-name helper as 2.
            tvTimeFilter.setText(getString(R.string.month_name, Utils.getMonthNameFromNumer(currentPlayer.weekMonth - 1)));
            btnViewMatch.setVisibility(View.GONE);
        } else {
            call = NorviRex.apiClient.getTopPerformerMini(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), currentPlayer.getPlayerId(), currentPlayer.getMatchId());
        }

        ApiCallManager.enqueue("get_top_performer_profile_mini", call, new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse br) {
                // The progress bar is hidden before the isAdded check, so it is cleared even when
                // the rest is skipped.
                progressBar.setVisibility(View.GONE);

                // The callback can arrive after the fragment is detached, when getString and
                // getActivity would fail, so it returns early.
                if (!isAdded())
                    return;

                if (err != null) {
                    Logger.d("err " + err);
                    Utils.showToast(getActivity(), err.getMessage(), 1, false);
                } else {

                    try {
                        // Sets a heading built from the type, for example the weekly string;
                        // helpData may override it further down.
                        if (!isAwardDtp && !Utils.isEmptyString(topPerformerType))
                            tvTitle.setText(getString(R.string.top_performers, topPerformerType));

                        JSONObject joPerformer = br.getJsonObject();
                        Logger.d("getPlayerProfileApi " + joPerformer);

                        tvPlayerName.setText(currentPlayer.getName());
                        tvRank.setText(Html.fromHtml(currentPlayer.getRank().toString()));
                        tvOrdinal.setText(Html.fromHtml(currentPlayer.getOrdinal()));
                        // Name, rank, ordinal and score come from the list entry, not the
                        // response; rank and ordinal go through Html.fromHtml so any markup in
                        // them renders.
                        tvMVPScore.setText(currentPlayer.getTotal());
                        if (Utils.isEmptyString(currentPlayer.getPlayerRole())) {
                            tvPlayerRole.setVisibility(View.GONE);
                        } else {
                            tvPlayerRole.setVisibility(View.GONE);
                            tvPlayerRole.setText(currentPlayer.getPlayerRole());
                        }
                        // An empty team name clears the previous player's team text when paging.
                        if (!Utils.isEmptyString(currentPlayer.getTeamName())) {
                            tvTeamName.setText("(" + currentPlayer.getTeamName() + ")");
                        } else {
                            tvTeamName.setText("");
                        }

                        // optString gives an empty string when share_message is absent.
                        shareMessage = joPerformer.optString("share_message");

                        // optJSONObject returns null when a key is missing, so an empty object is
                        // used instead and the stats below fall back to "0".
                        JSONObject joBatting = joPerformer.optJSONObject("batting");
                        JSONObject joBowling = joPerformer.optJSONObject("bowling");
                        if (joBatting == null)
                            joBatting = new JSONObject();
                        if (joBowling == null)
                            joBowling = new JSONObject();

                        // Each optString falls back to "0" for a missing key, so a response
                        // without a batting object shows zeros throughout.
                        tvRun.setText(joBatting.optString("runs", "0"));
                        tvBall.setText(joBatting.optString("balls", "0"));
                        tvFour.setText(joBatting.optString("4s", "0"));
                        tvSix.setText(joBatting.optString("6s", "0"));
                        tvSR.setText(joBatting.optString("striker_rate", "0"));

                        tvOver.setText(joBowling.optString("overs", "0"));
                        tvMaiden.setText(joBowling.optString("maidens", "0"));
                        tvRunGiven.setText(joBowling.optString("runs", "0"));
                        tvWickets.setText(joBowling.optString("wickets", "0"));
                        tvEconomy.setText(joBowling.optString("economy_rate", "0"));

                        // Without a profile photo URL a placeholder drawable is set, which also
                        // replaces the previous player's photo when paging.
                        if (!Utils.isEmptyString(currentPlayer.getProfilePhoto())) {
                            Utils.setImageFromUrl(getActivity(), currentPlayer.getProfilePhoto(), ivPlayerPhoto, false, false, -1, false, null, "m", "user_profile/");
                        } else {
                            ivPlayerPhoto.setImageResource(R.drawable.ic_placeholder_player);
                        }

                        // With helpData, the MVP title is hidden and one stats block is dropped.
                        // This branch reads the story's type code, so a story must accompany
                        // helpData.
                        if (helpData != null) {
                            tvTitle.setText(helpData.getTitle());
                            Utils.setImageFromUrl(getActivity(), helpData.getIcon(), ivBadge, false, false, -1, false, null, "m", "gamification_icon/");
                            ivBadge.setVisibility(View.VISIBLE);
                            tvMVPScoreTittle.setVisibility(View.GONE);

                            if (story.getTypeCode() == 25)
                                layBatting.setVisibility(View.GONE);
                            else
                                layBowling.setVisibility(View.GONE);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Hides the previous arrow at the first entry and the next arrow at the last. With three
     * players, position 0 shows only next, 1 shows both, and 2 shows only previous; a single
     * player hides both. INVISIBLE keeps the arrows' space, so the layout does not shift.
     */
    public final void updateArrows() {
        if (currentPosition == 0) {
            ivPreviousArrow.setVisibility(View.INVISIBLE);
        } else {
            ivPreviousArrow.setVisibility(View.VISIBLE);
        }

        if (currentPosition == playerList.size() - 1) {
            ivNextArrow.setVisibility(View.INVISIBLE);
        } else {
            ivNextArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ignores taps at the last entry; otherwise it advances, reloads and refreshes the arrows. The
     * new load always goes through loadPerformerProfile, even if the dialog opened on a story.
     */
    @OnClick(R.id.ivNextArrow)
    public void ivNextArrow(View v) {
        if (currentPosition < playerList.size() - 1) {
            currentPosition++;
            currentPlayer = playerList.get(currentPosition);
            loadPerformerProfile();
            updateArrows();
        }
    }

    /**
     * Mirrors the next handler: it ignores taps at position 0, otherwise steps back, reloads and
     * refreshes the arrows.
     */
    @OnClick(R.id.ivPreviousArrow)
    public void ivPreviousArrow(View v) {
        if (currentPosition > 0) {
            currentPosition--;
            currentPlayer = playerList.get(currentPosition);
            loadPerformerProfile();
            updateArrows();
        }
    }

    /**
     * Opens a full-screen image only when playerPhotoUrl holds a non-empty value.
     */
    @OnClick(R.id.ivPlayerPhoto)
    public void ivPlayerPhoto(View v) {
        if (!Utils.isEmptyString(playerPhotoUrl))
            Utils.showFullImage(getActivity(), playerPhotoUrl);
    }

    /**
     * Below API 23, storage permission is granted at install, so the card is shared at once. On
     * later versions it is shared if the permission is already granted; otherwise an explanation
     * dialog is shown, and its action button requests the permission with code 102.
     */
    public final void shareProfile() {
        if ((android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M)) {
            shareBitmap(layContent);
        } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            shareBitmap(layContent);
        } else {
            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the dialog's action button triggers the request; other buttons do
                    // nothing here.
                    switch (v.getId()) {
                        case R.id.btnAction:
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                            break;
                    }
                }
            };
            Utils.showNewPermission(getActivity(), R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), click, false);
        }
    }

    /**
     * For code 102 it rechecks the permission rather than reading grantResults, sharing if granted
     * and otherwise showing a toast. Other request codes only reach the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Logger.d("requestCode " + requestCode);
        switch (requestCode) {
            case 102: {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    shareBitmap(layContent);
                } else {
                    Utils.showToast(getActivity(), getString(R.string.permission_not_granted), 1, false);
                }
                break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStop() {
        // Both loaders use this tag, so stopping cancels whichever load is pending, and no
        // callback updates the views after the fragment stops.
        ApiCallManager.cancelCall("get_top_performer_profile_mini");
        super.onStop();
    }

    /**
     * Draws the view at its current size into a bitmap, so the view must already be laid out; a
     * zero width or height makes createBitmap throw, the catch absorbs it, and nothing is shared.
     * The share sheet receives whatever getLogoBitmap returns, the last share message as text, and
     * the player's name as the content name.
     */
    public final void shareBitmap(View v) {
        try {
            // capture the whole content view
            Bitmap screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(screenshot);
            v.draw(canvas);

            Bitmap finalBitmap = getLogoBitmap(screenshot);
            ShareBottomSheetFragment fragment = ShareBottomSheetFragment.newInstance(finalBitmap);

            Bundle bundle = new Bundle();
            bundle.putString("extra_share_type", "image/*");
            bundle.putString("dialog_title", "Share via");
            bundle.putString("extra_share_text", shareMessage);
            bundle.putBoolean("extra_is_share", true);
            bundle.putString("extra_share_content_type", "Player Min Profile share");
            bundle.putString("extra_share_content_name", tvPlayerName.getText().toString());
            fragment.setArguments(bundle);
            fragment.show(getActivity().getSupportFragmentManager(), fragment.getTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stacks three parts on a white canvas: the logo centred at y 10, the profile at the logo
     * height plus 20, and a 100-pixel text strip at the logo height plus the profile height plus
     * 35. With a 1080 by 1500 profile and a 300 by 120 logo, the canvas is 1080 by 1720, the
     * logo's left edge is 540 minus 150, that is 390, and the profile starts at y 140. Any
     * exception returns null.
     */
    public final Bitmap getLogoBitmap(Bitmap profileBM) {
        try {

            Bitmap logoBM = BitmapFactory.decodeResource(getResources(), R.drawable.norvirex_logo);
            Bitmap tempBottomBitMap = Bitmap.createBitmap(profileBM.getWidth(), 100, Bitmap.Config.ARGB_8888);
            Canvas tempCanvas = new Canvas(tempBottomBitMap);

            Typeface textTypeface = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.font_sourcesans_pro_regular));

            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(getActivity(), R.color.black_text));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(textTypeface);
            paint.setTextSize(40);

            tempCanvas.drawColor(ContextCompat.getColor(getActivity(), R.color.background_color));
            // The text is centred horizontally, with its baseline at y 45 in the 100-pixel strip.
            tempCanvas.drawText(getString(R.string.website_link), tempCanvas.getWidth() / 2, 45, paint);

            Bitmap tempResultBitmap = Bitmap.createBitmap(profileBM.getWidth(), profileBM.getHeight() + logoBM.getHeight() + tempBottomBitMap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas tempResultCanvas = new Canvas(tempResultBitmap);
            tempResultCanvas.drawColor(ContextCompat.getColor(getActivity(), R.color.white));
            tempResultCanvas.drawBitmap(logoBM, (profileBM.getWidth() / 2) - (logoBM.getWidth() / 2), 10f, null);
            int profileTopBlockHeight = 20;
            tempResultCanvas.drawBitmap(profileBM, 0, logoBM.getHeight() + profileTopBlockHeight, null);
            int lastPadding = 35;
            tempResultCanvas.drawBitmap(tempBottomBitMap, 0, logoBM.getHeight() + profileBM.getHeight() + lastPadding, null);
            return tempResultBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Commits with state loss allowed, so showing after the host has saved its state does not
     * throw, though the dialog may then be dropped on restore. Any other failure is printed, and
     * the dialog is not shown.
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
