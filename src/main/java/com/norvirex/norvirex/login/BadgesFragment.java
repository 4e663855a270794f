/*
 * Shows either a player's badges in a paged three-column grid or a match's badges in a
 * single-column list, filled from API responses. setData stores the player and, after a short
 * delay, drops the old adapter and list and calls loadBadges for the first page. Later pages come
 * through onLoadMoreRequested, which reuses the next page and datetime from lastResponse. Both
 * adapters read the shared gamifications list, which click handlers index by position. The
 * hasLoaded and requestInProgress flags gate paging, and both requests share the "get_badges" tag
 * that onStop cancels.
 */
package com.norvirex.norvirex.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.andhra.R;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.badges.BadgeDetailActivity;
import com.norvirex.norvirex.badges.BadgesActivity;
import com.norvirex.norvirex.badges.BadgeLederboardActivity;
import com.norvirex.norvirex.badges.BadgesAdapter;
import com.norvirex.norvirex.insights.PayWallGoProBottomSheetFragmentKt;
import com.norvirex.norvirex.model.Gamification;
import com.norvirex.norvirex.model.PlayerData;
import com.norvirex.norvirex.scorecard.MatchBadgesAdapter;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.WhatsAppPermissionDialogFragment;
import com.google.gson.JsonArray;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own load-more listener, so the grid adapter calls onLoadMoreRequested when the user
 * scrolls near the end.
 */
public class BadgesFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Stays null until the first player response is parsed; loadBadges uses that null to tell a
     * first page from a later one, and setData sets it back to null to force a fresh build.
     */
    public BadgesAdapter badgesAdapter;
    /**
     * Created only on the first successful match response; later match responses do not replace
     * it.
     */
    public MatchBadgesAdapter matchBadgesAdapter;

    /**
     * False while a loadBadges request is running and true once its callback finishes, including
     * on error; a false value before a request is also what makes the progress bar appear.
     */
    public boolean hasLoaded;

    public int playerId;
    public PlayerData playerData;

    public String playerName, playerPhotoUrl, extraInfo;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    public String playerRole;
    /**
     * Holds the page metadata (next page, datetime, whether paging exists) that drives the next
     * load-more request and the end-of-list checks.
     */
    public BaseResponse lastResponse;
    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;
    @BindView(com.razorpay.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.txt_error)
    TextView txt_error;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * Backing data passed to whichever adapter is built; click positions index into it, and the
     * whole list is sent to the detail screen.
     */
    public ArrayList<Gamification> gamifications = new ArrayList<>();
    /**
     * Set for the whole span of a player request so that a load-more callback cannot start a
     * second request for the same page.
     */
    public boolean requestInProgress = false;
    /**
     * Kept between the share click and the permission result, because onRequestPermissionsResult
     * has no other way to know which card and message to share.
     */
    public String shareText;
    public View shareView;

    public BadgesFragment() {

    }

    /**
     * With status false it only hides the empty view; with true it shows the blank-badge image and
     * msg as the title and hides the detail line.
     */
    public final void emptyViewVisibility(boolean status, String msg) {
        if (!status) {
            viewEmpty.setVisibility(View.GONE);
            return;
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.badge_blank_stat);
            tvTitle.setText(msg);
            tvDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_player_matches, container, false);
        ButterKnife.bind(this, view);
        // This grid is replaced by a new three-column manager when the first page builds its
        // adapter.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));


        // Handles clicks for both adapters; each handler decides by the hosting activity type, so
        // the same fragment behaves differently per screen.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                super.onItemChildClick(adapter, view, position);
                // Child views such as the leaderboard and share buttons only exist in the match
                // layout, so child clicks act only when hosted by ScoreBoardActivity.
                if (getActivity() != null && getActivity() instanceof ScoreBoardActivity) {
                    if (view.getId() == com.norvirex.norvirex.R.id.layLeaderboard) {
                        openLeaderboard(gamifications.get(position).getGamificationId());
                    } else if (view.getId() == com.norvirex.norvirex.R.id.layShare) {
                        shareText = gamifications.get(position).getShareMessage();
                        // Fetches the layShareView of the clicked row from the match adapter,
                        // giving the card that shareBitmap renders into the image.
                        shareView = matchBadgesAdapter.getViewByPosition(recyclerView, position, com.norvirex.norvirex.R.id.layShareView);
                        shareBadgeView(shareView);
                    }
                }
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {
                Logger.d("PLayer Id " + playerId);
                // Single taps open the detail screen only on the profile and my-badges screens.
                // The extras carry the clicked position and the full list, and my_badges is true
                // only under BadgesActivity. When playerData is null, the name and photo fall back
                // to empty strings and the pro flag to 0.
                if (getActivity() != null && (getActivity() instanceof PlayerProfileActivity || getActivity() instanceof BadgesActivity)) {
                    Intent intent = new Intent(getActivity(), BadgeDetailActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("playerId", playerId);
                    intent.putExtra("my_badges", getActivity() instanceof BadgesActivity);
                    intent.putExtra("Selected Player", playerData != null ? playerData.getName() : "");
                    intent.putExtra("photo_url", playerData != null ? playerData.getProfilePhoto() : "");
                    intent.putExtra("extra_is_pro_user", playerData != null ? playerData.getIsPlayerPro() : 0);
                    intent.putExtra("badges_list", gamifications);
                    startActivity(intent);
                    Utils.activityChangeAnimationSlide(getActivity(), true);
                }

            }
        });
        return view;
    }

    /**
     * Requests the next page only when no request is running, the previous one has finished, and
     * the last response has a next page. For example, a response reporting next page 3 leads to
     * loadBadges(3, thatDatetime). Otherwise, after 1.5 s, it ends load-more, but only if no load
     * is running at that moment.
     */
    @Override
    public void onLoadMoreRequested() {
        Logger.d("LOAD MORE " + lastResponse.getPage().hasNextPage());
        if (!requestInProgress && hasLoaded && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            loadBadges(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime());
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (hasLoaded) {
                        badgesAdapter.loadMoreEnd(true);
                    }
                }
            }, 1500);
        }
    }

    /**
     * Code 102 is the one shareBadgeView requests with. The permission is read back through
     * checkSelfPermission instead of grantResults. If it is granted, the stored shareView is
     * drawn; if not, an error bar is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 102:
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    shareBitmap(shareView);
                } else {
                    CommonUtilsKt.showBottomErrorBar(getActivity(), getString(com.norvirex.norvirex.R.string.permission_not_granted));
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onStop() {
        // Both player and match requests use this tag, so stopping the fragment cancels whichever
        // one is in flight.
        ApiCallManager.cancelCall("get_badges");
        super.onStop();
    }

    /**
     * Shows the nudge only to a signed-in user looking at their own badges, whose stored
     * permission flag is 0 and for whom the utility enables the nudge. The dialog cannot be
     * cancelled and receives the popup JSON saved in preferences as json_data.
     */
    public final void showWhatsappPermissionNudge() {
        if (!NorviRex.getApp().isGuestUser() && NorviRex.getApp().getCurrentUser().getUserId() == playerId &&
                PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getInteger("pref_key_user_whatsapp_permission") == 0
                && Utils.isEnableNudgeForWhatsappPermission(getActivity())) {
            String nudgeJson = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getString("pref_key_user_whatsapp_popup_badges");
            WhatsAppPermissionDialogFragment whatsappPermissionFragment = WhatsAppPermissionDialogFragment.Companion.newInstance();
            whatsappPermissionFragment.setCancelable(false);
            whatsappPermissionFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            Bundle args = new Bundle();
            args.putString("json_data", nudgeJson);
            whatsappPermissionFragment.setArguments(args);
            whatsappPermissionFragment.show(getActivity().getSupportFragmentManager(), "Dialog Fragmenft");
        }
    }

    /**
     * Pass null for both arguments to get the first page; later pages pass the next page number
     * and the datetime returned with the previous page.
     */
    public final void loadBadges(Long pageNo, Long datetime) {
        if (!hasLoaded) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Clearing hasLoaded here blocks onLoadMoreRequested from starting a new page and from
        // ending load-more while this request runs.
        hasLoaded = false;
        requestInProgress = true;
        txt_error.setVisibility(View.GONE);
        ApiCallManager.enqueue("get_badges", NorviRex.apiClient.getPlayerBadges(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), playerId, pageNo, datetime), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse response) {
                // The callback can arrive after the fragment is detached, so it returns before
                // touching any bound view.
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // On error, rows already on screen stay and only load-more is marked failed. The
                // empty view with the error message replaces the list only when nothing has loaded
                // yet.
                if (error != null) {
                    hasLoaded = true;
                    requestInProgress = false;
                    Logger.d("getPlayerTeams err " + error);
                    if (badgesAdapter != null)
                        badgesAdapter.loadMoreFail();
                    if (gamifications.size() > 0)
                        return;
                    emptyViewVisibility(true, error.getMessage());
                    recyclerView.setVisibility(View.GONE);
                    return;
                }
                lastResponse = response;
                ArrayList<Gamification> tempList = new ArrayList<>();
                // The payload comes back as a Gson JsonArray and is re-parsed as an org.json array
                // through its string form, because Gamification is built from a JSONObject.
                JsonArray mGson = (JsonArray) response.getData();
                try {
                    JSONArray jsonArray = new JSONArray(mGson.toString());
                    Logger.d("getPlayerBadges " + mGson);
                    // Items are parsed and the adapter is touched only while an activity is
                    // attached; otherwise only the flags and the empty-state check below run.
                    if (getActivity() != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject team = jsonArray.getJSONObject(i);
                            Gamification gamification = new Gamification(team);
                            tempList.add(gamification);
                        }

                        // First page: the list is filled and a new grid adapter is attached with
                        // this fragment as its load-more listener. The WhatsApp nudge is
                        // considered once per fresh load.
                        if (badgesAdapter == null) {
                            gamifications.addAll(tempList);
                            badgesAdapter = new BadgesAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_badge_item, gamifications);
                            badgesAdapter.setEnableLoadMore(true);
                            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                            recyclerView.setAdapter(badgesAdapter);
                            badgesAdapter.setOnLoadMoreListener(BadgesFragment.this, recyclerView);
                            // A response without page metadata is treated as the whole set, so
                            // load-more is ended at once.
                            if (lastResponse != null && !lastResponse.hasPage()) {
                                badgesAdapter.loadMoreEnd(true);
                            }
                            showWhatsappPermissionNudge();
                        } else {
                            // Later pages are appended, and a next-page value of 0 marks the last
                            // page; for example, page 4 returning next page 0 ends load-more after
                            // adding its rows.
                            badgesAdapter.addData(tempList);
                            badgesAdapter.loadMoreComplete();
                            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                                badgesAdapter.loadMoreEnd(true);
                            }
                        }

                    }


                } catch (JSONException e) {
                    // A malformed item stops parsing of this response and marks load-more failed;
                    // the flag resets below still run.
                    e.printStackTrace();
                    if (badgesAdapter != null)
                        badgesAdapter.loadMoreFail();
                }
                hasLoaded = true;
                // An empty list after a finished request, from an empty payload or a parse
                // failure, shows the "no badges" message.
                if (gamifications.size() == 0 && getActivity() != null) {
                    emptyViewVisibility(true, getString(com.norvirex.norvirex.R.string.no_badges_found));
                }
                requestInProgress = false;
            }
        });
    }

    /**
     * When the premium setting flags this leaderboard as paid (value 1), guests and non-pro users
     * get the paywall sheet. Pro users open the leaderboard only if badges are loaded. When the
     * setting is missing or not 1, the leaderboard opens for everyone.
     */
    public final void openLeaderboard(int gamificationId) {
        if (NorviRex.getApp().getPremiumFeaturesSetting() != null && NorviRex.getApp().getPremiumFeaturesSetting().getPlayerWithThisBadgeLeaderboard() == 1) {
            if (NorviRex.getApp().isGuestUser() || NorviRex.getApp().getCurrentUser().getIsPro() != 1) {
                PayWallGoProBottomSheetFragmentKt payWallGoProBottomSheetFragment = PayWallGoProBottomSheetFragmentKt.Companion.newInstance("players_with_badge");
                payWallGoProBottomSheetFragment.show(getChildFragmentManager(), payWallGoProBottomSheetFragment.getTag());
            } else {
                if (gamifications.size() > 0) {
                    Intent intent = new Intent(getActivity(), BadgeLederboardActivity.class);
                    intent.putExtra("gamification_id", gamificationId);
                    startActivity(intent);
                    Utils.activityChangeAnimationSlide(getActivity(), true);
                }
            }
        } else {
            Intent intent = new Intent(getActivity(), BadgeLederboardActivity.class);
            intent.putExtra("gamification_id", gamificationId);
            startActivity(intent);
            Utils.activityChangeAnimationSlide(getActivity(), true);
        }
    }

    /**
     * Must run after onCreateView, since it touches the bound progress bar. The reload is posted
     * 400 ms later on a new Handler, so a second call within that window schedules a second reset
     * and load.
     */
    public void setData(int playerId, String playerName, String playerRole, String playerPhotoUrl, String extraInfo, PlayerData playerData) {
        this.playerId = playerId;
        this.playerName = playerName;
        this.playerRole = playerRole;
        this.playerPhotoUrl = playerPhotoUrl;
        this.extraInfo = extraInfo;
        this.playerData = playerData;
        progressBar.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Empties the old adapter and clears the recycled view pool so the previous
                // player's badge rows are not shown or reused before the new adapter is built.
                if (badgesAdapter != null) {
                    badgesAdapter.setNewData(new ArrayList<>());
                    badgesAdapter.notifyDataSetChanged();
                    recyclerView.getRecycledViewPool().clear();
                }
                emptyViewVisibility(false, "");
                // Dropping the adapter and clearing the list makes the coming response take the
                // first-page branch in loadBadges.
                badgesAdapter = null;
                gamifications.clear();
                loadBadges(null, null);
            }
        }, 400);
    }

    /**
     * Fetches a match's badges once, with no paging or flag handling. Items are added only while
     * matchBadgesAdapter is null, so a repeat call after success parses the data but shows nothing
     * new.
     */
    public void setMatchBadgesData(int matchId) {
        ApiCallManager.enqueue("get_badges", NorviRex.apiClient.getMatchBadges(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), matchId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse response) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (error != null) {
                    Logger.d("getPlayerTeams err " + error);
                    emptyViewVisibility(true, error.getMessage());
                    // Centers the empty view in its parent for this screen; the cast requires
                    // viewEmpty to sit inside a RelativeLayout.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    viewEmpty.setLayoutParams(layoutParams);
                    recyclerView.setVisibility(View.GONE);
                    return;
                }
                lastResponse = response;
                ArrayList<Gamification> tempList = new ArrayList<>();
                JsonArray mGson = (JsonArray) response.getData();
                try {
                    JSONArray jsonArray = new JSONArray(mGson.toString());
                    Logger.d("getPlayerBadges " + mGson);
                    if (getActivity() != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject team = jsonArray.getJSONObject(i);
                            Gamification gamification = new Gamification(team);
                            tempList.add(gamification);
                        }

                        if (matchBadgesAdapter == null) {
                            gamifications.addAll(tempList);
                            matchBadgesAdapter = new MatchBadgesAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_match_gamification, gamifications);
                            recyclerView.setBackgroundResource(com.norvirex.norvirex.R.color.color_434D55);
                            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            recyclerView.setAdapter(matchBadgesAdapter);
                            showWhatsappPermissionNudge();

                        }
                    }


                } catch (JSONException e) {
                    // A parse failure shows the "no badges" message and hides the list, even if
                    // some items were parsed before the failure.
                    e.printStackTrace();
                    emptyViewVisibility(true, getString(com.norvirex.norvirex.R.string.no_badges_found));
                    recyclerView.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Records the current time as the moment the user last chose "not now" on the WhatsApp prompt.
     */
    public void setWhatsappPermissionsNotNow() {
        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putLong(AppConstants.PREF_USER_WHATSAPP_PERMISSION_NOT_NOW_LAST_NUDGE, System.currentTimeMillis());
    }

    /**
     * Builds one tall image from top to bottom: a white strip with the centred logo, the
     * congratulations header flanked by clap images, the card view itself, and a footer with the
     * website text. It then hands the image to the share sheet. Any exception, such as a
     * zero-sized view, is printed and nothing is shown.
     */
    public final void shareBitmap(View view) {
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), com.norvirex.norvirex.R.drawable.norvirex_logo);
            // The strip is 20 px taller than the logo, which is drawn 10 px from its top, leaving
            // 10 px of margin above and below.
            Bitmap ob = Bitmap.createBitmap(view.getWidth(), bitmap.getHeight() + 20, Bitmap.Config.ARGB_8888);
            Canvas canvasHeader = new Canvas(ob);
            canvasHeader.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.white));
            // Integer-centred: a 1080 px view with a 200 px logo places it at x = 540 - 100 = 440.
            canvasHeader.drawBitmap(bitmap, (float) (view.getWidth() / 2 - bitmap.getWidth() / 2), 10, null);

            Bitmap shareBg = BitmapFactory.decodeResource(getResources(), com.norvirex.norvirex.R.drawable.badge_share_bg);
            Bitmap bitmapDown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas mc = new Canvas(bitmapDown);
            view.draw(mc);

            Bitmap bdClap = BitmapFactory.decodeResource(getResources(), com.norvirex.norvirex.R.drawable.left_clap);
            // The rotated copy is drawn at the right edge, 70 dp in from the right.
            Bitmap bdClapRight = Utils.rotateBitmap(bdClap);

            // The header is 100 dp tall, as wide as the card, and carries the congratulations
            // string on a white and dark-grey scheme from the utility.
            Bitmap headerBitmap = Utils.headerBitmap(getActivity(), view.getWidth(), Utils.convertDp2Pixels(getActivity(), 100), com.norvirex.norvirex.R.color.white, com.norvirex.norvirex.R.color.dark_gray, Utils.convertDp2Pixels(getActivity(), 65), getString(com.norvirex.norvirex.R.string.congratulations), Utils.convertDp2Pixels(getActivity(), 28), "");

            int footerHeight = Utils.convertDp2Pixels(getActivity(), 40);
            Bitmap footer = Bitmap.createBitmap(view.getWidth(), footerHeight, Bitmap.Config.ARGB_8888);
            canvasHeader = new Canvas(footer);
            Typeface tfRegular = Typeface.createFromAsset(getActivity().getAssets(), getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_regular));

            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.color_72797f));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(tfRegular);
            paint.setTextSize((float) Utils.convertDp2Pixels(getActivity(), 14));

            canvasHeader.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.background_color_old));
            // The website text is centred horizontally, with its baseline 20 dp down in the 40 dp
            // footer.
            canvasHeader.drawText(getString(com.norvirex.norvirex.R.string.website_link), canvasHeader.getWidth() / 2, Utils.convertDp2Pixels(getActivity(), 20), paint);

            // Total height is card + logo + header + footer. For example, with a 500 px card, 60
            // px logo, 300 px header and 120 px footer, that is 980 px. The strip's extra 20 px is
            // not added, because the card overlaps the header's bottom.
            Bitmap fullChartBitmap = Bitmap.createBitmap(bitmapDown.getWidth(), ((bitmapDown.getHeight() + bitmap.getHeight()) + headerBitmap.getHeight()) + footerHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(fullChartBitmap);
            canvas.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.dark_gray));
            canvas.drawBitmap(ob, 0, 0, null);
            // The header starts just below the strip, at logo height + 20 (80 px in the example).
            // The clap images share that top edge.
            canvas.drawBitmap(headerBitmap, 0, bitmap.getHeight() + 20, null);
            canvas.drawBitmap(bdClap, 0, bitmap.getHeight() + 20, null);
            canvas.drawBitmap(bdClapRight, (float) (bitmapDown.getWidth() - Utils.convertDp2Pixels(getActivity(), 70)), bitmap.getHeight() + 20, null);
            // The card starts at logo + header (360 px in the example), 20 px above the header's
            // end. The footer follows it at 860 px and ends exactly at the 980 px total.
            canvas.drawBitmap(bitmapDown, 0, (bitmap.getHeight() + headerBitmap.getHeight()), null);
            canvas.drawBitmap(footer, 0, (bitmap.getHeight() + headerBitmap.getHeight() + bitmapDown.getHeight()), null);
            // The share background is drawn last, from the header's top, so it sits over the
            // layers already painted.
            canvas.drawBitmap(shareBg, 0, bitmap.getHeight() + 20, null);

            // The share sheet receives the composed bitmap, the image MIME type, and the stored
            // shareText of the clicked badge.
            ShareBottomSheetFragment newFragment = ShareBottomSheetFragment.newInstance(fullChartBitmap);
            Bundle bundle = new Bundle();
            bundle.putString("extra_share_type", "image/*");
            bundle.putString("dialog_title", "Share via");
            bundle.putString("extra_share_text", shareText);
            bundle.putBoolean("extra_is_share", true);

            bundle.putString("extra_share_content_type", "Badges share");
            bundle.putString("extra_share_content_name", "");
            newFragment.setArguments(bundle);
            newFragment.show(getChildFragmentManager(), newFragment.getTag());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Below API 23, storage permission needs no runtime grant, so the view is drawn directly.
     * Otherwise it is drawn at once if the permission is held. If not, an explanation sheet is
     * shown whose action button requests the permission with code 102.
     */
    public final void shareBadgeView(View view) {
        if (Build.VERSION.SDK_INT < 23) {
            shareBitmap(view);
        } else {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareBitmap(view);
            } else {
                View.OnClickListener listener = v ->
                {
                    switch (v.getId()) {
                        // Only the sheet's action button triggers the request; the "not now"
                        // button is ignored by this listener.
                        case R.id.btnAction:
                            getActivity().requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                            break;
                    }
                };
                Utils.showNewPermission(getActivity(), com.norvirex.norvirex.R.drawable.files_graphic,
                        getString(com.norvirex.norvirex.R.string.permission_title), getString(com.norvirex.norvirex.R.string.file_permission_msg),
                        getString(com.norvirex.norvirex.R.string.im_ok), getString(com.norvirex.norvirex.R.string.not_now), listener, false);

            }
        }
    }
}
