/*
 * Loads a tournament's hero players from the API and shows each one as a page in a carousel
 * ViewPager, where users can like a player or share a page as an image. setTournamentHeroesData
 * stores the tournament id and calls getTournamentHeroes, which parses the response into the
 * shared players list and installs a fresh MyTournamentPagerAdapter; instantiateItem then binds
 * each page from that list. A like tap goes through endorsePlayer, which updates the Player and
 * redraws the tapped page found by its position tag. A share tap records the page and share text
 * in fields, checks storage permission, then shareBitmap renders the page, adds a header, passes
 * it through getLogoBitmap and opens a share sheet. onCreateView must run before any load, because
 * the loader and callbacks use the bound views and viewPager.
 */
package com.norvirex.norvirex.tournament;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.andhra.R;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CarouselEffectTransformer;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.EndorsePlayerRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as a load-more listener: onLoadMoreRequested reads the paging state kept in
 * hasLoadedData, isRequestPending and lastResponse.
 */
public class TournamentHeroesFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.btnAction)
    Button btnAction;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(com.norvirex.norvirex.R.id.rel_progress)
    RelativeLayout rel_progress;
    /**
     * Assigned in setupViewPager from the inflated layout, so it is null until onCreateView has
     * run.
     */
    public ViewPager viewPager;
    public View rootView;
    /**
     * Page view that shareBitmap renders; set while the pager scrolls and set again to a page's
     * main layout when its share button is tapped, so the permission callback can share the same
     * page later.
     */
    public View shareView;
    /**
     * The share fields are filled by a page's share click just before shareBitmap reads them, and
     * shareBitmap may overwrite shareUrl itself.
     */
    public String shareText = "";
    public String shareSubject = "";
    public String shareUrl = "";
    public String shareHeading = "";
    /**
     * Sent with every heroes request and put into the extra for the heroes change screen.
     */
    public int tournamentId;
    public MyTournamentPagerAdapter pagerAdapter;
    /**
     * Single list read by the adapter count, page binding, like clicks and share clicks; cleared
     * and refilled on each successful response.
     */
    public List<Player> players = new ArrayList<>();
    /**
     * False while a request is running and true once any response has been handled, whether error
     * or success; also decides whether the progress overlay is shown.
     */
    public boolean hasLoadedData;
    /**
     * True from request start until its response is handled; onLoadMoreRequested refuses to start
     * a second request while it is set.
     */
    public boolean isRequestPending = false;
    /**
     * Last successful response, kept only for its page data (next page number and datetime) used
     * by load more.
     */
    public BaseResponse lastResponse;
    /**
     * Only when true can the empty state show the button that opens the heroes change screen.
     */
    public boolean canEditHeroes;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife must bind before emptyViewVisibility runs, because that method touches the
        // bound views.
        rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_heroes, container, false);
        ButterKnife.bind(this, rootView);
        emptyViewVisibility(false, "");
        setupViewPager();
        return rootView;
    }

    /**
     * With isError false only the empty view is hidden; with true it shows a white panel with
     * errorMessage as title, the blank heroes image, and no detail text.
     */
    public final void emptyViewVisibility(boolean isError, String errorMessage) {
        if (!isError) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            viewEmpty.setBackgroundResource(com.norvirex.norvirex.R.color.white);
            tvTitle.setText(errorMessage);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.heroes_blank_state);
            tvDetail.setVisibility(View.GONE);

            // open the screen for setting tournament heroes
            if (canEditHeroes) {
                // The button appears only when the host is TournamentMatchesActivity and its
                // adapter reports more than five pages; otherwise the empty state shows without an
                // action.
                if (getActivity() instanceof TournamentMatchesActivity && ((TournamentMatchesActivity) getActivity()).adapter.getCount() > 5) {
                    btnAction.setVisibility(View.VISIBLE);
                    btnAction.setText(Utils.getLocaleString(getActivity(), com.norvirex.norvirex.R.string.set_tournament_heroes));

                    btnAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), TournamentHeroesChangeActivityKt.class);
                            intent.putExtra("tournament_id", tournamentId);
                            // Request code 5 is what onActivityResult checks to reload the heroes
                            // after the change screen returns RESULT_OK.
                            startActivityForResult(intent, 5);
                        }
                    });
                }
            }
        }
    }


    /**
     * Stacks the app logo, the given bitmap and an 80 px text strip holding the website string
     * into one white-backed bitmap; any exception is printed and null is returned.
     */
    public Bitmap getLogoBitmap(Bitmap bitmap) {
        try {
            Bitmap logobmp = BitmapFactory.decodeResource(this.getResources(), com.norvirex.norvirex.R.drawable.norvirex_logo);

            // Text strip is as wide as the input bitmap and 80 px high, with the text baseline at
            // y 50 and centered horizontally.
            Bitmap textBitmap = Bitmap.createBitmap(bitmap.getWidth(), 80, Bitmap.Config.ARGB_8888);
            Canvas tempCanvas = new Canvas(textBitmap);

            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_regular));
            Paint textPain = new Paint();
            textPain.setColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.gray_text));
            textPain.setTextAlign(Paint.Align.CENTER);
            textPain.setTypeface(font);
            textPain.setTextSize(Utils.convertDp2Pixels(getActivity(), 14));


            tempCanvas.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.background_color_old));
            tempCanvas.drawText(getString(com.norvirex.norvirex.R.string.website_link), tempCanvas.getWidth() / 2, 50, textPain);
            // Height is input plus logo plus 80. With a 600 px image and a 100 px logo the result
            // is 780 px tall, the logo is drawn centered at y 30, the image at y 150 and the strip
            // at y 710.
            Bitmap combined = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() + logobmp.getHeight() + textBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(combined);

            canvas.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.white));
            canvas.drawBitmap(logobmp, bitmap.getWidth() / 2 - (logobmp.getWidth() / 2), 30, null);
            canvas.drawBitmap(bitmap, 0, logobmp.getHeight() + 50, null);
            canvas.drawBitmap(textBitmap, 0, logobmp.getHeight() + bitmap.getHeight() + 10, null);

            return combined;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * page and dateTime go to the API unchanged, with null for the first page; isRefresh only
     * appears in the log line.
     */
    public void getTournamentHeroes(final Long page, Long dateTime, final boolean isRefresh) {
        // The progress overlay shows only when the previous request finished with hasLoadedData
        // false, which is the state before any response; repeat loads after a response keep it
        // hidden.
        if (!hasLoadedData)
            this.rel_progress.setVisibility(View.VISIBLE);
        hasLoadedData = false;
        isRequestPending = true;
        emptyViewVisibility(false, "");
        ApiCallManager.enqueue("get_matches", NorviRex.apiClient.getTournamentHeroes(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), tournamentId, page, dateTime), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse data) {
                // Responses that arrive after the fragment is detached are dropped, so no view or
                // getString call runs without an Activity.
                if (getActivity() != null && isAdded()) {
                    rel_progress.setVisibility(View.GONE);
                    if (err != null) {
                        // On error both flags are reset before returning, so a later load-more or
                        // refresh can still start.
                        hasLoadedData = true;
                        isRequestPending = false;
                        Logger.d("getLiveMatches err " + err);
                        emptyViewVisibility(true, err.getMessage());
                        return;
                    }

                    lastResponse = data;
                    List<Player> playerList = new ArrayList<>();
                    JsonArray jsonArray = (JsonArray) data.getData();
                    try {

                        emptyViewVisibility(false, "");
                        // The Gson array is turned back into text and parsed as an org.json array,
                        // because Player is built from a JSONObject.
                        JSONArray jsonArr = new JSONArray(jsonArray.toString());
                        Logger.d("getLiveMatches " + isRefresh + " >" + jsonArray);

                        // Clearing before adding means each response replaces the list; a later
                        // page shows only that page's players.
                        players.clear();
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject jsonObject = jsonArr.getJSONObject(i);
                            // Each Player gets the whole JSON object plus its name and the
                            // is_match_heroes flag, which defaults to false when missing.
                            playerList.add(new Player(jsonObject, jsonObject.optString("name"), jsonObject.optBoolean("is_match_heroes", false)));
                        }

                        players.addAll(playerList);
                        Logger.d("activity not null");

                        // A new adapter is built on each response instead of notifying the old
                        // one, so every page is instantiated again from the new list.
                        pagerAdapter = new MyTournamentPagerAdapter(false);
                        viewPager.setAdapter(pagerAdapter);
                        // Keeping as many offscreen pages as there are players keeps every page
                        // attached, which lets endorsePlayer find any page by its position tag.
                        viewPager.setOffscreenPageLimit(players.size());
                        viewPager.setClipToPadding(false);
                        // Side padding is 35 and vertical padding 25 scaled by screen density;
                        // with clipToPadding off, neighbouring pages peek in at the edges for the
                        // carousel look.
                        viewPager.setPadding((int) (35 * Utils.getScreenDensity(getActivity())), (int) (25 * Utils.getScreenDensity(getActivity())), (int) (35 * Utils.getScreenDensity(getActivity())), (int) (25 * Utils.getScreenDensity(getActivity())));

                        if (getActivity() != null)
                            viewPager.setPageTransformer(false, new CarouselEffectTransformer(getActivity(), true));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    hasLoadedData = true;
                    // An empty list shows the empty state with the no heroes message, and the edit
                    // button when allowed.
                    if (players.size() == 0) {
                        emptyViewVisibility(true, getString(com.norvirex.norvirex.R.string.error_no_tournament_heroes_geneated));
                    }
                    isRequestPending = false;
                }
            }
        });
    }

    /**
     * Finds the pager in rootView, so it needs onCreateView to have assigned rootView first.
     */
    public final void setupViewPager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        viewPager = (ViewPager) rootView.findViewById(com.norvirex.norvirex.R.id.overlap_pager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Each scroll step records the pager child at that index as shareView, so it
                // follows scrolling until a share tap sets it again.
                View v = viewPager.getChildAt(position);
                shareView = v;
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Sends a like or unlike for the player at position; status is 1 to like and 0 to unlike, as
     * chosen by the page click handler.
     */
    public final void endorsePlayer(int playerId, final int status, final int position, View v) {
        EndorsePlayerRequest request;

        int matchId = players.get(position).getMatchId();
        int tournamentId = players.get(position).getTournamentId();
        // The match and tournament ids come from the Player, not from this fragment, and each is
        // sent as "0" when not positive; the player's type is sent as a string.
        request = new EndorsePlayerRequest(String.valueOf(matchId > 0 ? matchId : "0"), String.valueOf(tournamentId > 0 ? tournamentId : "0"), String.valueOf(players.get(position).getType()), playerId, status);

        ApiCallManager.enqueue("endorse-player", NorviRex.apiClient.endorsePlayer(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), request), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse data) {
                rel_progress.setVisibility(View.GONE);
                if (err != null) {
                    Logger.d("err " + err);
                    return;
                }
                // Only a non-null object in the response updates anything; an error is logged and
                // the UI is left as it was.
                JsonObject jsonObject = (JsonObject) data.getData();
                if (jsonObject != null) {
                    Logger.d("jsonObject " + jsonObject.toString());
                    try {
                        JSONObject json = new JSONObject(jsonObject.toString());
                        // Stored on the Player so that a later tap reads the new liked state and
                        // sends the opposite status.
                        players.get(position).setEndorse(json.optInt("total_endorse_count"));
                        players.get(position).setIsEndorsed(json.optInt("is_loggedin_endorse"));

                        // The like views are found on the page that was tapped, using the
                        // position the click handler passed in.
                        TextView btnEndorseTextView = (TextView) viewPager.findViewWithTag(position).findViewById(com.norvirex.norvirex.R.id.btnEndorseRaw);
                        ImageView btnEndorseImageView = (ImageView) viewPager.findViewWithTag(position).findViewById(com.norvirex.norvirex.R.id.btnLikeRaw);
                        pagerAdapter.refreshLikeAdapter(btnEndorseTextView, btnEndorseImageView, players.get(position).getEndorse(), players.get(position).getIsEndorsed());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Builds one page per entry in players; isCompact is stored but not read by the methods below.
     */
    public class MyTournamentPagerAdapter extends PagerAdapter {

        public boolean isCompact;

        public MyTournamentPagerAdapter(boolean compactView) {
            isCompact = compactView;
        }

        /**
         * Liked state 1 shows the white like icon, any other value the normal one. Count 0 shows
         * "LIKE" and 3 shows "LIKE (3)".
         */
        public void refreshLikeAdapter(TextView btnEndorseTextView, ImageView btnEndorseImageView, int endorseCount, int isLoggedInEndorse) {
            if (isLoggedInEndorse == 1)
                btnEndorseImageView.setImageResource(com.norvirex.norvirex.R.drawable.like_white);
            else
                btnEndorseImageView.setImageResource(com.norvirex.norvirex.R.drawable.like);

            btnEndorseTextView.setText(endorseCount == 0 ? "LIKE" : "LIKE (" + endorseCount + ")");

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are removed from the container when the pager drops them; with the offscreen
            // limit set to the list size this happens only when the adapter is replaced.
            container.removeView((View) object);
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            View view = LayoutInflater.from(getActivity()).inflate(com.norvirex.norvirex.R.layout.raw_heroes_new_match, container, false);

            TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            // The page position is stored as the view's tag. endorsePlayer finds the tapped page
            // with findViewWithTag(position), so the tag must stay the adapter position.
            view.setTag(position);

            TextView tvPlayerName = (TextView) view.findViewById(R.id.tvPlayerName);
            TextView tvTeamName = (TextView) view.findViewById(R.id.tvTeamName);
            TextView tvBatValue = (TextView) view.findViewById(com.norvirex.norvirex.R.id.tvBatValue);
            TextView tvBowlValue = (TextView) view.findViewById(com.norvirex.norvirex.R.id.tvBowlValue);
            ImageView ivDivider = (ImageView) view.findViewById(R.id.ivDivider);
            ImageView ivProTag = (ImageView) view.findViewById(R.id.ivProTag);
            ImageView ivPlayer = (ImageView) view.findViewById(R.id.ivPlayer);
            LinearLayout rlMain = (LinearLayout) view.findViewById(com.norvirex.norvirex.R.id.rlMain);
            RelativeLayout layShare = (RelativeLayout) view.findViewById(com.norvirex.norvirex.R.id.layShare);

            LinearLayout llBottom = (LinearLayout) view.findViewById(com.norvirex.norvirex.R.id.llBottom);
            LinearLayout llMainData = (LinearLayout) view.findViewById(com.norvirex.norvirex.R.id.llMainData);

            TextView tvTeamRunOrWicket = (TextView) view.findViewById(com.norvirex.norvirex.R.id.tvTeamRunOrWicket);
            TextView tvRunWicketStatus = (TextView) view.findViewById(com.norvirex.norvirex.R.id.tvRunWicketStatus);
            ImageView ivBottomVertical = (ImageView) view.findViewById(com.norvirex.norvirex.R.id.ivBottomVertical);
            ImageView imgDividerOne = (ImageView) view.findViewById(com.norvirex.norvirex.R.id.imgDividerOne);
            RelativeLayout layEndorseRaw = (RelativeLayout) view.findViewById(com.norvirex.norvirex.R.id.layEndorseRaw);
            TextView btnEndorseTextView = (TextView) view.findViewById(com.norvirex.norvirex.R.id.btnEndorseRaw);
            ImageView btnEndorseImageView = (ImageView) view.findViewById(com.norvirex.norvirex.R.id.btnLikeRaw);

            // position indexes the shared players list, so the list must not change size while
            // this adapter is installed.
            final Player player = players.get(position);

            tvTeamName.setText(player.getTeamName());
            ivProTag.setVisibility(player.getIsPlayerPro() == 1 ? View.VISIBLE : View.GONE);
            if (Utils.isEmptyString(player.getPhoto())) {
                ivPlayer.setImageResource(com.norvirex.norvirex.R.drawable.default_player);
            } else {
                // Remote photos are loaded through Utils with the "sq" size and the user_profile
                // folder; a missing photo falls back to the default player image.
                Utils.setImageFromUrl(getContext(), player.getPhoto(), ivPlayer, false, false, -1, false, null, "sq", "user_profile/");
            }

            tvPlayerName.setText(player.getPlayerName());

            tvTitle.setText(player.getHeroesType());


            // Batting lines appear only when the list is non-empty; otherwise both the batting
            // text and the divider are hidden.
            if (player.getHeroesBattingInfo() != null && player.getHeroesBattingInfo().size() > 0) {
                displayBattingStats(player, tvBatValue);
            } else {

                tvBatValue.setVisibility(View.GONE);
                ivDivider.setVisibility(View.GONE);
            }

            if (player.getHeroesBowlingInfo() != null && player.getHeroesBowlingInfo().size() > 0) {
                displayBowlingStats(player, tvBowlValue);
            } else {
                tvBowlValue.setVisibility(View.GONE);
                ivDivider.setVisibility(View.GONE);
            }

            // Fielding is checked after bowling and writes into the same bowling view, so when
            // fielding data exists it replaces any bowling text and hides batting.
            if (player.getScoreInfoField() != null) {
                displayFieldingStats(player, tvBowlValue);
                tvBatValue.setVisibility(View.GONE);
                ivDivider.setVisibility(View.GONE);
            }

            // The title color is applied to both the header and the data block only when a string
            // is present, while the stats background is applied only when Utils accepts it as a
            // valid hex value.
            if (!Utils.isEmptyString(player.getTitleColor())) {
                rlMain.setBackgroundColor(Color.parseColor(player.getTitleColor()));
                llMainData.setBackgroundColor(Color.parseColor(player.getTitleColor()));
            }

            if (Utils.isValidHex(player.getStatsBgColor())) {
                llBottom.setBackgroundColor(Color.parseColor(player.getStatsBgColor()));
            }


            // Type 4 hides the run and wicket row. Type 5 shows first-innings runs with "R", type
            // 6 shows first-innings wickets with "W" and forces the bowling line visible, and any
            // other type hides the row like type 4 but still tints the vertical divider.
            if (player.getType() == 4) {
                tvRunWicketStatus.setVisibility(View.GONE);
                tvTeamRunOrWicket.setVisibility(View.GONE);
                imgDividerOne.setVisibility(View.GONE);
            } else if (player.getType() == 5) {
                ivBottomVertical.setImageResource(com.norvirex.norvirex.R.color.white_50_opacity);
                tvTeamRunOrWicket.setText(player.getScoreInfoBat1st().getOnlyRuns());
                tvRunWicketStatus.setText("R");
            } else if (player.getType() == 6) {
                ivBottomVertical.setImageResource(com.norvirex.norvirex.R.color.white_50_opacity);
                tvBowlValue.setVisibility(View.VISIBLE);
                tvTeamRunOrWicket.setText(player.getScoreInfoBowl1st().getOnlyWickets());
                tvRunWicketStatus.setText("W");
            } else {
                ivBottomVertical.setImageResource(com.norvirex.norvirex.R.color.white_50_opacity);
                tvRunWicketStatus.setVisibility(View.GONE);
                tvTeamRunOrWicket.setVisibility(View.GONE);
                imgDividerOne.setVisibility(View.GONE);
            }

            // Sets the initial like icon and label from the Player before the click listener is
            // attached.
            refreshLikeAdapter(btnEndorseTextView, btnEndorseImageView, player.getEndorse(), player.getIsEndorsed());
            layEndorseRaw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guest users get a login warning and no request; others send the opposite of
                    // the current liked state, read from the list at click time so it reflects the
                    // last response.
                    if (NorviRex.getApp().isGuestUser()) {
                        CommonUtilsKt.showBottomWarningBar(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
                    } else
                        endorsePlayer(players.get(position).getPkPlayerId(), (players.get(position).getIsEndorsed() == 1 ? 0 : 1), position, v);
                }
            });


            ivPlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.showFullImage(getActivity(), player.getPhoto());

                }
            });

            final LinearLayout mainLayout = rlMain;
            layShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share fields are filled from this page's Player at tap time, and spaces
                    // in the URL are turned into hyphens; the cast assumes the host is
                    // TournamentMatchesActivity.
                    shareText = players.get(position).getShareText();
                    shareSubject = "match between " + players.get(position).getTeamName() + " and " + players.get(position).getOppositeTeamName();
                    shareUrl = "https://scoreapp.example/scorecard/" + tournamentId + "/individual/" + ((TournamentMatchesActivity) getActivity()).title;
                    shareUrl = shareUrl.replace(" ", "-");

                    // This page's main layout becomes shareView, so the permission result path
                    // shares the same page that was tapped.
                    shareView = mainLayout;
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        shareBitmap(shareView);
                    } else {
                        // no storage permission yet, explain and ask for it
                        final View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only the dialog's btnAction triggers the request; request code 1
                                // is what onRequestPermissionsResult handles.
                                if (v.getId() == R.id.btnAction) {
                                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                }
                            }
                        };
                        Utils.showNewPermission(getActivity(), com.norvirex.norvirex.R.drawable.files_graphic, getString(com.norvirex.norvirex.R.string.permission_title), getString(com.norvirex.norvirex.R.string.file_permission_msg), getString(com.norvirex.norvirex.R.string.im_ok), getString(com.norvirex.norvirex.R.string.not_now), listener, false);
                    }
                }
            });

            // The view is added here and returned as the key object, which isViewFromObject
            // compares by identity.
            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            return players.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    /**
     * Each batting entry becomes one line of runs, fours, sixes and strike rate, with lines joined
     * by <br>; two innings give two lines. The first three values go through
     * Utils.getSpanTextSingle with a "|" separator in half-white, and the whole string is rendered
     * with Html.fromHtml.
     */
    public final void displayBattingStats(Player mPlayer, TextView tvBatValue) {
        StringBuilder sb = new StringBuilder();
        tvBatValue.setVisibility(View.VISIBLE);
        tvBatValue.setText("");
        for (int i = 0; i < mPlayer.getHeroesBattingInfo().size(); i++) {
            if (i > 0) {
                sb.append("<br>");
            }
            sb.append(Utils.getSpanTextSingle(getActivity(), mPlayer.getHeroesBattingInfo().get(i).getBatRun() + "<font color='#BA4234'>&#160&#160&#160&#160</font>", "|", ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.white_50_opacity), 1));
            sb.append(Utils.getSpanTextSingle(getActivity(), mPlayer.getHeroesBattingInfo().get(i).getBatFour() + "<font color='#BA4234'>&#160&#160&#160&#160</font>", "|", ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.white_50_opacity), 1));
            sb.append(Utils.getSpanTextSingle(getActivity(), mPlayer.getHeroesBattingInfo().get(i).getBatSix() + "<font color='#BA4234'>&#160&#160&#160&#160</font>", "|", ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.white_50_opacity), 1));
            sb.append(mPlayer.getHeroesBattingInfo().get(i).getStrikeRate());
        }
        tvBatValue.setText(Html.fromHtml(sb.toString()));
    }

    /**
     * Same layout as the batting lines with overs, maidens, runs, wickets and economy; the runs
     * part is left out of a line when it is an empty string.
     */
    public final void displayBowlingStats(Player mPlayer, TextView tvBowlValue) {
        StringBuilder sb = new StringBuilder();
        tvBowlValue.setVisibility(View.VISIBLE);
        tvBowlValue.setText("");
        for (int i = 0; i < mPlayer.getHeroesBowlingInfo().size(); i++) {
            if (i > 0) {
                sb.append("<br>");
            }
            sb.append(Utils.getSpanTextSingle(getActivity(), mPlayer.getHeroesBowlingInfo().get(i).getBowlOver() + "<font color='#BA4234'>&#160&#160&#160&#160</font>", "|", ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.white_50_opacity), 1));
            sb.append(Utils.getSpanTextSingle(getActivity(), mPlayer.getHeroesBowlingInfo().get(i).getMaidenOvers() + "<font color='#BA4234'>&#160&#160&#160&#160</font>", "|", ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.white_50_opacity), 1));
            if (!Utils.isEmptyString(mPlayer.getHeroesBowlingInfo().get(i).getBowlRun())) {
                sb.append(Utils.getSpanTextSingle(getActivity(), mPlayer.getHeroesBowlingInfo().get(i).getBowlRun() + "<font color='#BA4234'>&#160&#160&#160&#160</font>", "|", ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.white_50_opacity), 1));
            }
            sb.append(Utils.getSpanTextSingle(getActivity(), mPlayer.getHeroesBowlingInfo().get(i).getBowlWicket() + "<font color='#BA4234'>&#160&#160&#160&#160</font>", "|", ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.white_50_opacity), 1));
            sb.append(mPlayer.getHeroesBowlingInfo().get(i).getBowlEco());
        }
        tvBowlValue.setText(Html.fromHtml(sb.toString()));
    }


    /**
     * Builds a single line of catches, run outs, stumpings, runs saved and brilliant catches,
     * written into the view normally used for bowling.
     */
    public final void displayFieldingStats(Player mPlayer, TextView tvBowlValue) {
        StringBuilder sb = new StringBuilder();
        tvBowlValue.setVisibility(View.VISIBLE);
        tvBowlValue.setText("");
        sb.append(Utils.getSpanTextSingle(getActivity(), mPlayer.getScoreInfoField().getCathches() + "<font color='#BA4234'>&#160&#160&#160&#160</font>", "|", ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.white_50_opacity), 1));
        sb.append(Utils.getSpanTextSingle(getActivity(), mPlayer.getScoreInfoField().getRunOuts() + "<font color='#BA4234'>&#160&#160&#160&#160</font>", "|", ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.white_50_opacity), 1));
        sb.append(Utils.getSpanTextSingle(getActivity(), mPlayer.getScoreInfoField().getStumpings() + "<font color='#BA4234'>&#160&#160&#160&#160</font>", "|", ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.white_50_opacity), 1));
        sb.append(Utils.getSpanTextSingle(getActivity(), mPlayer.getScoreInfoField().getRunSaved() + "<font color='#BA4234'>&#160&#160&#160&#160</font>", "|", ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.white_50_opacity), 1));
        sb.append(mPlayer.getScoreInfoField().getBrilliantCatches());

        tvBowlValue.setText(Html.fromHtml(sb.toString()));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        // Reloads only when the heroes change screen (request code 5) returns RESULT_OK; other
        // results are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 5) {
            getTournamentHeroes(null, null, true);
        }
    }

    /**
     * Must be called after onCreateView, since it starts a load that uses the pager and progress
     * views; hasLoadedPlayerList is not used here.
     */
    public void setTournamentHeroesData(int tournamentId, boolean hasLoadedPlayerList, String shareHeading, boolean canEditHeroes) {
        this.tournamentId = tournamentId;
        this.canEditHeroes = canEditHeroes;
        this.shareHeading = shareHeading;
        getTournamentHeroes(null, null, false);
    }

    @Override
    public void onLoadMoreRequested() {
        // Load more is skipped while a request runs, before the first response, without a stored
        // response, or when the response has no page data or no next page; the skip only posts a
        // log after 1.5 seconds.
        if (isRequestPending || !hasLoadedData || lastResponse == null || !lastResponse.hasPage() || !lastResponse.getPage().hasNextPage()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (hasLoadedData)
                        Logger.d("END LOAD MORE");
                }
            }, 1500);
            return;
        }
        // Passes the server's next page number and datetime, which getTournamentHeroes forwards to
        // the API.
        getTournamentHeroes(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // The permission is checked again instead of reading grantResults; when granted
                // the page last stored in shareView is shared, otherwise an error bar is shown.
                if (grantResults.length > 0) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        shareBitmap(shareView);
                    } else {
                        CommonUtilsKt.showBottomErrorBar(getActivity(), getString(com.norvirex.norvirex.R.string.permission_not_granted));
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * A null view is ignored; any failure while drawing or showing the sheet is printed and
     * nothing is shared.
     */
    public void shareBitmap(View v) {

        if (v == null) {
            return;
        }
        try {
            // The view is drawn at its current laid-out size, so a page with zero width or height
            // cannot be drawn this way.
            Bitmap view = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(view);
            v.draw(canvas);

            Bitmap myLogo = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas cLogo = new Canvas(myLogo);
            cLogo.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.dark_gray));
            cLogo.drawBitmap(view, 0, 0, null);


            //Set Header Title
            Bitmap headerBitmap = Bitmap.createBitmap(view.getWidth(), Utils.convertDp2Pixels(getActivity(), 30), Bitmap.Config.ARGB_8888);
            Canvas headerCanvas = new Canvas(headerBitmap);

            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_italic));
            Paint textPain = new Paint();
            textPain.setColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.white));
            textPain.setTextAlign(Paint.Align.CENTER);
            textPain.setTypeface(font);
            textPain.setTextSize(Utils.convertDp2Pixels(getActivity(), 12));


            headerCanvas.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.dark_gray));

            headerCanvas.drawText(shareHeading, headerCanvas.getWidth() / 2, Utils.convertDp2Pixels(getActivity(), 20), textPain);


            // Canvas is 120 px wider and header plus 90 px taller than the page. With a 400 by 500
            // page and a 60 px header it is 520 by 650, the page sits at x 60 and y 80, and the
            // header at x 50 and y 10, since the header is as wide as the page.
            Bitmap combined = Bitmap.createBitmap(view.getWidth() + 120, view.getHeight() + headerBitmap.getHeight() + 90, Bitmap.Config.ARGB_8888);
            Canvas combineCanvas = new Canvas(combined);
            combineCanvas.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.dark_gray));
            combineCanvas.drawBitmap(view, 60, headerBitmap.getHeight() + 20, null);
            combineCanvas.drawBitmap(headerBitmap, (view.getWidth() / 2) - (headerBitmap.getWidth() / 2) + 50, 10, null);

            // The logo and website strip wrap the composed image; getLogoBitmap returns null if
            // its own drawing fails.
            Bitmap watermark = getLogoBitmap(combined);
            if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity) {
                shareUrl = shareUrl = "http://scoreapp.example/tournament/" + tournamentId + "/" + ((TournamentMatchesActivity) getActivity()).title;
                shareUrl = shareUrl.replace(" ", "-");
            }

            // The sheet gets the image plus the share text, the image MIME type and labels through
            // its arguments bundle.
            ShareBottomSheetFragment shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(watermark);

            Bundle args = new Bundle();
            args.putString("extra_share_type", "image/*");
            args.putString("dialog_title", "Share via");
            args.putString("extra_share_text", shareText);
            args.putBoolean("extra_is_share", true);
            args.putString("extra_share_content_type", "Player stats share");
            args.putString("extra_share_content_name", "Hero of tournament");
            shareBottomSheetFragment.setArguments(args);

            shareBottomSheetFragment.show(getActivity().getSupportFragmentManager(), shareBottomSheetFragment.getTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Triggers the share click of the pager child at the current item index; nothing happens when
     * there is no child at that index.
     */
    public void shareViewClick() {
        View v = viewPager.getChildAt(viewPager.getCurrentItem());
        if (v != null) {
            v.findViewById(com.norvirex.norvirex.R.id.layShare).callOnClick();
        }
    }
}
