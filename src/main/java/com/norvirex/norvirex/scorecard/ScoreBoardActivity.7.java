package com.norvirex.norvirex.scorecard;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MediaUploadListener;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.RefreshScroreBoard;
import com.norvirex.norvirex.model.CommentaryModel;
import com.norvirex.norvirex.model.MatchInning;
import com.norvirex.norvirex.model.PlayerStatsData;
import com.norvirex.norvirex.model.StreamDetails;
import com.norvirex.norvirex.tournament.CommonPagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreBoardActivity extends MultiLingualBaseActivity implements TabLayout.OnTabSelectedListener, RefreshScroreBoard, MediaUploadListener {
    public String groundName = "";
    public boolean isShowPhotoOption = false;
    public PhotoOrVideoUploadManager uploadManager;
    public int matchId;
    public int groundId;
    public String cityName;
    /**
     * Both team names start with the same default until refreshScore reads the real names.
     */
    public String team1 = "TeamA";
    public String team2 = "TeamA";
    public int position = -1;
    public boolean isWachLive = false;
    public String shareUrl;
    public int matchCurrentInning = 0;
    public CommonPagerAdapter pagerAdapter;
    public ArrayList<MatchInning> matchInnings = new ArrayList<>();
    public String inningsLabel;
    public HashSet<Integer> uniqueIds = new HashSet<>();
    public int currentTab;
    public String inningsNumber = "0", LastSyncLabel = "";
    public int inningsIndex;

    public CommentaryFragment commentaryFragment;
    public int ballCount;
    public int matchState;

    public PlayerStatsData outBatsmanData;
    public PlayerStatsData newBatsmanData;
    public PlayerStatsData newBowlerData;
    public String dateLabel = "";

    public HighlightFragment highlightFragment;
    public CommentaryModel latestCommentary;
    public boolean isFullscreenRequested;

    @BindView(com.norvirex.andhra.R.id.tabLayoutScoreBoard)
    TabLayout tabLayoutScoreCard;

    @BindView(com.norvirex.andhra.R.id.pagerTeam)
    public ViewPager viewPager;

    public MatchInfoFragmentKt matchInfoFragment;
    public int overCount;
    public int overNumber;

    @Override
    public void refreshScore(JSONObject data, String ponint, boolean isRefreshHeroes, int scoreCounter, boolean showDialog, boolean refreshOverview, boolean isSecondBatting) {
        Logger.d("refreshScore " + isSecondBatting);
        // The guest-user result is not used here.
        if (getIntent().getBooleanExtra("showHeroes", false)) {
            NorviRex.getApp().isGuestUser();
        }
        // A heroes refresh only moves the pager to page 1; data is not read at all.
        if (isRefreshHeroes) {
            viewPager.setCurrentItem(1);
        } else {
            if (data != null) {

                groundName = data.optString("ground_name");
                groundId = data.optInt("ground_id");
                currentTab = data.optInt("is_super_over");
                cityName = data.optString("city_name");
                try {
                    JSONObject jTeamA = data.getJSONObject("team_a");
                    JSONObject jTeamb = data.getJSONObject("team_b");
                    team1 = jTeamA.optString("name");
                    team2 = jTeamb.optString("name");
                    // The trimmed summaries of team A and team B are kept in inningsLabel and
                    // shareUrl respectively.
                    this.inningsLabel = jTeamA.optString("summary").trim();
                    this.shareUrl = jTeamb.optString("summary").trim();
                    overCount = jTeamA.optInt("id");
                    overNumber = jTeamb.optInt("id");
                    // match_inning feeds inningsIndex and current_inning feeds ballCount; both are
                    // passed unchanged to every fragment below.
                    inningsIndex = data.optInt("match_inning");
                    ballCount = data.optInt("current_inning");
                    // The team ids and names are written back into the intent so later readers of
                    // the intent see the latest values.
                    getIntent().putExtra("teamId_A", overCount);
                    getIntent().putExtra("teamId_B", overNumber);
                    getIntent().putExtra("team1", team1);
                    getIntent().putExtra("team2", team2);
                    this.setTitle(team1 + " vs " + team2);
                    JSONArray inningsA = jTeamA.optJSONArray("innings");
                    JSONArray inningsB = jTeamb.optJSONArray("innings");
                    JSONArray mScoreCardA = jTeamA.optJSONArray("scorecard");
                    JSONArray mScoreCardB = jTeamb.optJSONArray("scorecard");
                    MatchInning mInnings;
                    ArrayList<MatchInning> matchInningsA = new ArrayList<>();
                    ArrayList<MatchInning> matchInningsB = new ArrayList<>();

                    if (inningsA != null && inningsA.length() > 0) {

                        for (int i = 0; i < inningsA.length(); i++) {
                            JSONObject JsonMatchInningsA = inningsA.getJSONObject(i);
                            mInnings = new MatchInning(JsonMatchInningsA, team1);
                            mInnings.setTeamA(team1);
                            mInnings.setCurrentInning(ballCount);
                            matchInningsA.add(mInnings);
                        }
                    }
                    if (inningsB != null && inningsB.length() > 0) {
                        for (int i = 0; i < inningsB.length(); i++) {
                            JSONObject JsonMatchInningsB = inningsB.getJSONObject(i);
                            mInnings = new MatchInning(JsonMatchInningsB, team2);
                            mInnings.setTeamB(team2);
                            mInnings.setCurrentInning(ballCount);
                            matchInningsB.add(mInnings);
                        }
                    }
                    // The list is rebuilt in place, team A's innings first, so fragments holding
                    // this same list see the new contents.
                    matchInnings.clear();
                    matchInnings.addAll(matchInningsA);
                    matchInnings.addAll(matchInningsB);

                    if (refreshOverview) {
                        // Fragments are cached in fields the first time the current page is of
                        // their type; after that they are updated on every refresh even when
                        // another page is showing.
                        Fragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
                        if (commentaryFragment == null && fragment instanceof CommentaryFragment) {
                            commentaryFragment = (CommentaryFragment) pagerAdapter.getFragment(viewPager.getCurrentItem());
                            if (commentaryFragment != null)
                                commentaryFragment.setData(matchInnings, inningsIndex, ballCount, isSecondBatting, currentTab);
                        } else if (commentaryFragment != null) {
                            commentaryFragment.setData(matchInnings, inningsIndex, ballCount, isSecondBatting, currentTab);
                        }

                        if (highlightFragment == null && fragment instanceof HighlightFragment) {
                            highlightFragment = (HighlightFragment) pagerAdapter.getFragment(viewPager.getCurrentItem());
                            if (highlightFragment != null)
                                highlightFragment.setData(matchInnings, inningsIndex, ballCount, currentTab, latestCommentary);
                        } else if (highlightFragment != null) {
                            highlightFragment.setData(matchInnings, inningsIndex, ballCount, currentTab, latestCommentary);
                        }

                    } else {
                        // Without refreshOverview only the fragment on the visible page is
                        // updated, and only if it was cached before.
                        if (commentaryFragment != null && pagerAdapter.getFragment(viewPager.getCurrentItem()) instanceof CommentaryFragment)
                            commentaryFragment.setData(matchInnings, inningsIndex, ballCount, isSecondBatting, currentTab);
                        else if (highlightFragment != null && pagerAdapter.getFragment(viewPager.getCurrentItem()) instanceof HighlightFragment)
                            highlightFragment.setData(matchInnings, inningsIndex, ballCount, currentTab, latestCommentary);
                    }
                    // When match_inning is 1 only slots 1 and 2 are used, and the placeholder
                    // passes the team's own name as the opponent argument instead of an empty
                    // string.
                    if (inningsIndex == 1) {
                        TeamScoreCardFragment fragmentScoreCard = (TeamScoreCardFragment) pagerAdapter.getFragment(2);
                        if (fragmentScoreCard != null) {
                            if (matchInningsA.size() > 0 && mScoreCardA != null && mScoreCardA.length() > 0)
                                fragmentScoreCard.setScoreCardData(1, matchInningsA.get(0), mScoreCardA.getJSONObject(0), team1, team2, inningsIndex, currentTab, isSecondBatting);
                            else
                                fragmentScoreCard.setScoreCardData(1, null, null, "Yet To Bat", team1, inningsIndex, currentTab, isSecondBatting);
                            if (matchInningsB.size() > 0 && mScoreCardB != null && mScoreCardB.length() > 0)
                                fragmentScoreCard.setScoreCardData(2, matchInningsB.get(0), mScoreCardB.getJSONObject(0), team2, team1, inningsIndex, currentTab, isSecondBatting);
                            else
                                fragmentScoreCard.setScoreCardData(2, null, null, "Yet To Bat", team2, inningsIndex, currentTab, isSecondBatting);
                            // position stays -1 unless set elsewhere; only then does the pager
                            // follow scoreCounter, so an explicit position is honoured by the tab
                            // search at the end instead.
                            if (position == -1)
                                viewPager.setCurrentItem(scoreCounter);

                            ((TeamScoreCardFragment) pagerAdapter.getFragment(2)).lastInningVisible();
                        }
                    } else {
                        TeamScoreCardFragment fragmentScoreCard = (TeamScoreCardFragment) pagerAdapter.getFragment(2);
                        if (fragmentScoreCard != null) {
                            try {

                                // When is_super_over is 0, slots 1 and 2 always get a call; a team
                                // with no innings or no scorecard entry gets a "Yet To Bat"
                                // placeholder so a stale card is replaced.
                                if (currentTab == 0) {
                                    if (matchInningsA.size() > 0 && mScoreCardA != null && mScoreCardA.length() > 0)
                                        fragmentScoreCard.setScoreCardData(1, matchInningsA.get(0), mScoreCardA.getJSONObject(0), team1, team2, inningsIndex, currentTab, isSecondBatting);
                                    else
                                        fragmentScoreCard.setScoreCardData(1, null, null, "Yet To Bat", "", inningsIndex, currentTab, isSecondBatting);
                                    if (matchInningsB.size() > 0 && mScoreCardB != null && mScoreCardB.length() > 0)
                                        fragmentScoreCard.setScoreCardData(2, matchInningsB.get(0), mScoreCardB.getJSONObject(0), team2, team1, inningsIndex, currentTab, isSecondBatting);
                                    else
                                        fragmentScoreCard.setScoreCardData(2, null, null, "Yet To Bat", "", inningsIndex, currentTab, isSecondBatting);

                                    // A follow-on second innings for team B takes slot 3 and
                                    // pushes team A's second innings to slot 4; otherwise the
                                    // usual alternation A, B holds for slots 3 and 4.
                                    if (matchInningsB.size() > 1 && mScoreCardB != null && mScoreCardB.length() > 1 && matchInningsB.get(1).getIsFollowon() == 1) {
                                        fragmentScoreCard.setScoreCardData(3, matchInningsB.get(1), mScoreCardB.getJSONObject(1), team2, team1, inningsIndex, currentTab, isSecondBatting);
                                        if (matchInningsA.size() > 1 && mScoreCardA != null && mScoreCardA.length() > 1)
                                            fragmentScoreCard.setScoreCardData(4, matchInningsA.get(1), mScoreCardA.getJSONObject(1), team1, team2, inningsIndex, currentTab, isSecondBatting);
                                    } else {
                                        if (matchInningsA.size() > 1 && mScoreCardA != null && mScoreCardA.length() > 1)
                                            fragmentScoreCard.setScoreCardData(3, matchInningsA.get(1), mScoreCardA.getJSONObject(1), team1, team2, inningsIndex, currentTab, isSecondBatting);
                                        if (matchInningsB.size() > 1 && mScoreCardB != null && mScoreCardB.length() > 1)
                                            fragmentScoreCard.setScoreCardData(4, matchInningsB.get(1), mScoreCardB.getJSONObject(1), team2, team1, inningsIndex, currentTab, isSecondBatting);
                                    }
                                    if (position == -1)
                                        viewPager.setCurrentItem(scoreCounter);
                                    fragmentScoreCard.lastInningVisible();
                                } else {
                                    // When is_super_over is nonzero, up to five innings per team
                                    // fill slots 1 to 10 in the order A1, B1, B2, A2, A3, B3, B4,
                                    // A4, A5, B5. Each extra slot is filled only when that team
                                    // has that many innings.
                                    int inningA = matchInningsA.size();
                                    int inningB = matchInningsB.size();
                                    Logger.d("matchInningsA " + matchInningsA.size() + " matchInningsB " + matchInningsB.size());

                                    if (matchInningsA.size() > 0 && mScoreCardA != null && mScoreCardA.length() > 0)
                                        fragmentScoreCard.setScoreCardData(1, matchInningsA.get(0), mScoreCardA.getJSONObject(0), team1, team2, inningsIndex, currentTab, isSecondBatting);
                                    else
                                        fragmentScoreCard.setScoreCardData(1, null, null, "Yet To Bat", "", inningsIndex, currentTab, isSecondBatting);
                                    if (matchInningsB.size() > 0 && mScoreCardB != null && mScoreCardB.length() > 0)
                                        fragmentScoreCard.setScoreCardData(2, matchInningsB.get(0), mScoreCardB.getJSONObject(0), team2, team1, inningsIndex, currentTab, isSecondBatting);
                                    else
                                        fragmentScoreCard.setScoreCardData(2, null, null, "Yet To Bat", "", inningsIndex, currentTab, isSecondBatting);

                                    if (matchInningsB.size() > 1 && mScoreCardB != null && mScoreCardB.length() > 1)
                                        fragmentScoreCard.setScoreCardData(3, matchInningsB.get(1), mScoreCardB.getJSONObject(1), team2, team1, inningsIndex, currentTab, isSecondBatting);
                                    if (matchInningsA.size() > 1 && mScoreCardA != null && mScoreCardA.length() > 1)
                                        fragmentScoreCard.setScoreCardData(4, matchInningsA.get(1), mScoreCardA.getJSONObject(1), team1, team2, inningsIndex, currentTab, isSecondBatting);

                                    // The scorecard array length is only checked against 1 here,
                                    // so getJSONObject(2) can throw when the array is shorter than
                                    // the innings list; the surrounding catch absorbs it and the
                                    // remaining slots for this refresh are not filled.
                                    if (matchInningsA.size() > 2 && mScoreCardA != null && mScoreCardA.length() > 1)
                                        fragmentScoreCard.setScoreCardData(5, matchInningsA.get(2), mScoreCardA.getJSONObject(2), team1, team2, inningsIndex, currentTab, isSecondBatting);

                                    if (matchInningsB.size() > 2 && mScoreCardB != null && mScoreCardB.length() > 1)
                                        fragmentScoreCard.setScoreCardData(6, matchInningsB.get(2), mScoreCardB.getJSONObject(2), team2, team1, inningsIndex, currentTab, isSecondBatting);

                                    if (matchInningsB.size() > 3 && mScoreCardB != null && mScoreCardB.length() > 1)
                                        fragmentScoreCard.setScoreCardData(7, matchInningsB.get(3), mScoreCardB.getJSONObject(3), team2, team1, inningsIndex, currentTab, isSecondBatting);
                                    if (matchInningsA.size() > 3 && mScoreCardA != null && mScoreCardA.length() > 1)
                                        fragmentScoreCard.setScoreCardData(8, matchInningsA.get(3), mScoreCardA.getJSONObject(3), team1, team2, inningsIndex, currentTab, isSecondBatting);

                                    if (matchInningsA.size() > 4 && mScoreCardA != null && mScoreCardA.length() > 1)
                                        fragmentScoreCard.setScoreCardData(9, matchInningsA.get(4), mScoreCardA.getJSONObject(4), team1, team2, inningsIndex, currentTab, isSecondBatting);
                                    if (matchInningsB.size() > 4 && mScoreCardB != null && mScoreCardB.length() > 1)
                                        fragmentScoreCard.setScoreCardData(10, matchInningsB.get(4), mScoreCardB.getJSONObject(4), team2, team1, inningsIndex, currentTab, isSecondBatting);

                                    if (position == -1)
                                        viewPager.setCurrentItem(scoreCounter);
                                    fragmentScoreCard.lastInningVisible();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after any successful or failed parse, but only when data is non-null.
                updateAdVisibility(0);
            } //end if data
            Logger.d("position >>" + position);
            // With a set position the tab is found by its visible text, compared
            // case-insensitively with the localised Heroes label, so it depends on the tab titles
            // matching that string resource.
            if (position != -1) {
                for (int aa = 0; aa < tabLayoutScoreCard.getTabCount(); aa++) {
                    if (tabLayoutScoreCard.getTabAt(aa).getText().toString().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.menu_Heroes))) {
                        viewPager.setCurrentItem(aa);

                        break;
                    }
                }

            }
        }

    }

    /**
     * Any of the three player objects may be absent. The dialog opens when at least one is present
     * and shows a single player, preferring the out batsman, then the new batsman, then the new
     * bowler.
     */
    public final void showNewPlayerDialog(JSONObject data) {
        JSONObject outBatsman = data.optJSONObject("out_batsman");
        JSONObject newBatsman = data.optJSONObject("next_batsman");
        JSONObject newBowler = data.optJSONObject("next_bowler");
        Gson gson = new Gson();

        if (outBatsman != null) {
            outBatsmanData = gson.fromJson(outBatsman.toString(),
                    PlayerStatsData.class);

        } else {
            outBatsmanData = null;
        }

        if (newBatsman != null) {
            newBatsmanData = gson.fromJson(newBatsman.toString(),
                    PlayerStatsData.class);
        } else {
            newBatsmanData = null;
        }

        if (newBowler != null) {
            newBowlerData = gson.fromJson(newBowler.toString(),
                    PlayerStatsData.class);
        } else {
            newBowlerData = null;
        }

        // With all three missing no dialog is shown and the previous values are cleared to null.
        if (outBatsmanData != null || newBatsmanData != null || newBowlerData != null) {
            FragmentManager fm = getSupportFragmentManager();
            NewPlayerDialogFragmentKt alertDialog = NewPlayerDialogFragmentKt.Companion.newInstance();
            alertDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            Bundle bundle = new Bundle();
            bundle.putInt("match_id", matchId);

            if (outBatsmanData != null) {
                bundle.putBoolean("isBatsman", true);
                bundle.putBoolean("extra_is_out", true);
                bundle.putParcelable("extra_new_player_data", outBatsmanData);

            } else if (newBatsmanData != null) {
                bundle.putBoolean("isBatsman", true);
                bundle.putBoolean("extra_is_out", false);
                bundle.putParcelable("extra_new_player_data", newBatsmanData);

            } else {
                bundle.putBoolean("isBatsman", false);
                bundle.putBoolean("extra_is_out", false);
                bundle.putParcelable("extra_new_player_data", newBowlerData);

            }


            alertDialog.setArguments(bundle);
            alertDialog.setCancelable(true);
            alertDialog.show(fm, "fragment_alert");
        }
    }


    public void scoreViewSelectionOption() {
        try {
            // Any failure while building or showing the dialog is logged and the dialog is simply
            // not shown.
            final AlertDialog.Builder builder = new AlertDialog.Builder(ScoreBoardActivity.this, com.norvirex.norvirex.R.style.DialogStyle);
            final LayoutInflater inflater = getLayoutInflater();
            final View dialoglayout = inflater.inflate(com.norvirex.norvirex.R.layout.raw_dialog_pin_score_selection, null);
            builder.setView(dialoglayout);

            final AlertDialog d = builder.create();
            // A transparent window background lets the custom layout's own shape show as the
            // dialog outline.
            d.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            d.setCancelable(true);
            final Button btnOptionOnPhone = (Button) dialoglayout.findViewById(com.norvirex.norvirex.R.id.btnOnePhoneScreen);
            final Button btnNotification = (Button) dialoglayout.findViewById(com.norvirex.norvirex.R.id.btnOneNotificationScreen);
            final ImageButton btnClose = (ImageButton) dialoglayout.findViewById(com.norvirex.andhra.R.id.btnClose);

            // Pin the score on the phone screen
            btnOptionOnPhone.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    d.dismiss();
                    pinMatchScore(false);
                }
            });

            // Show the score as a notification
            btnNotification.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    d.dismiss();
                    showScoreNotification();
                }
            });

            btnClose.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    d.dismiss();
                }
            });
            d.show();

        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The upload manager is created lazily on first use and then reused, so it keeps the matchId
     * current at that moment.
     */
    public void selectImage() {
        if (uploadManager != null) {
            uploadManager.selectImage();
        } else {
            uploadManager = new PhotoOrVideoUploadManager(this, matchId, false);
            uploadManager.selectImage();
        }
    }

    public void setCurrentPossition(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Only jumps to the highlight page when full screen was requested; latestCommentary is kept
     * for the next highlight refresh.
     */
    public void setHighlightTab(CommentaryModel commentaryModel) {
        if (viewPager != null && isFullscreenRequested) {
            latestCommentary = commentaryModel;
            // Page 3 is assumed to be the highlight page in full-screen layout.
            viewPager.setCurrentItem(3);
        }
    }

    /**
     * Nothing happens until the pager adapter exists, and page 0 must be the info fragment for the
     * data to reach it; matchState is still taken from overs in either case once the adapter
     * exists.
     */
    public void setInfoDetails(final JSONObject data, boolean isFirst) {
        if (pagerAdapter != null) {
            Fragment f = pagerAdapter.getFragment(0);
            matchState = data.optInt("overs");

            if (f instanceof MatchInfoFragmentKt) {
                matchInfoFragment = ((MatchInfoFragmentKt) f);
                if (matchInfoFragment != null)
                    matchInfoFragment.setInfoDetails(data, isFirst);
            }
        }
    }

    /**
     * Inning 1 never triggers an animation.
     */
    public void setLastBallCommentary(CommentaryModel model, boolean updateLastBallCommentary, boolean showOutAnimation, int currentInning) {
        if (currentInning == 1) {
            return;
        }

        // The same ball label arriving twice is ignored so a repeated update does not replay the
        // animation; an empty stored label never blocks.
        if (updateLastBallCommentary) {
            if (!Utils.isEmptyString(dateLabel) && dateLabel.equalsIgnoreCase(model.getBall())) {
                return;
            }
            dateLabel = model.getBall();
        }

        // A dismissal with a known player and out animation enabled takes no action here and
        // suppresses the boundary check.
        if (model.getIsOut() == 1 && model.getDismissPlayerId() > 0 && showOutAnimation) {

        } else if (model.getIsBoundry() == 1) {
            // A boundary with 4 runs, either off the bat or as extras, plays the four animation;
            // any other boundary plays the six.
            if (model.getRun() == 4 || model.getExtraRun() == 4) {
                playAnimation(com.norvirex.norvirex.R.drawable.animated_four);
            } else {
                playAnimation(com.norvirex.norvirex.R.drawable.animated_six);
            }
        }
    }

    /**
     * The MVP page is one index further in full-screen mode, 7 instead of 6.
     */
    public void setMVPTab() {
        if (viewPager != null) {
            if (isFullscreenRequested)
                viewPager.setCurrentItem(7);
            else
                viewPager.setCurrentItem(6);
        }
    }

    /**
     * streamList must be non-null; any stream marks the match as watchable live. The options menu
     * is rebuilt to reflect the new values.
     */
    public void setMatchInning(int currentInning, String inningsNumber, String lastSyncLabel, ArrayList<StreamDetails> streamList, int inningWicketList) {
        this.matchCurrentInning = currentInning;
        this.inningsNumber = inningsNumber;
        this.LastSyncLabel = lastSyncLabel;
        this.isWachLive = streamList.size() > 0 ? true : false;
        this.inningsIndex = inningWicketList;
        Logger.d("matchCurrentInning" + matchCurrentInning);
        invalidateOptionsMenu();
    }

    /**
     * The menu is rebuilt so the photo option appears or disappears at once.
     */
    public void setMediaOption(boolean isShowPhotoOption) {
        this.isShowPhotoOption = isShowPhotoOption;
        invalidateOptionsMenu();
    }
}
