/*
 * Shows a list of players passed in through the launching intent, and lets the user open a
 * player's mini profile or follow that player. onCreate binds the views, reads the is_suggested
 * flag and then calls initViews. initViews may show a find-friends dialog and, only when the flag
 * is set, builds a SuggestedPlayerAdapter over the intent's player list. A tap on a row opens the
 * profile, and a tap on the follow button goes through followPlayer, whose callback marks the row
 * as followed, logs an analytics event and may ask the user to turn on notifications. Requests are
 * tagged by name so they can be cancelled when the activity stops or is destroyed.
 */
package com.norvirex.norvirex.newsfeed;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.andhra.R;
import com.norvirex.android.text.style.TypefaceSpan;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.PlayerIdRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.user.ConnectionsActivityKt;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class SuggestedPlayerActivity extends BaseActivity {


    /**
     * Created by setupAdapter and left null when is_suggested is false; followPlayer's callback
     * reads and updates its data by row position.
     */
    public SuggestedPlayerAdapter adapter;
    /**
     * Starts empty and is replaced in initViews by the intent's "Selected Player" list, which the
     * adapter then shows as its data.
     */
    public ArrayList<Player> selectedPlayers = new ArrayList<>();
    @BindView(R.id.layoutEmptyView)
    View viewEmpty;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.layoutNoInternet)
    LinearLayout layoutNoInternet;
    @BindView(R.id.recycle_notification)
    RecyclerView recyclePlayers;
    @BindView(com.razorpay.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.btnFindFriends)
    Button btnFindFriends;

    /**
     * Copied from the is_suggested extra, which defaults to false when absent; initViews builds
     * the list only when this is true, so otherwise the recycler view never gets an adapter.
     */
    public boolean isSuggested;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.activity_suggested_player);
        // Must come after setContentView, because the binding looks up every annotated view in the
        // inflated layout and fails if one is missing.
        ButterKnife.bind(this);

        layoutNoInternet.setVisibility(View.GONE);
        // Read before initViews, because initViews decides on this flag whether to build the list.
        isSuggested = getIntent().getBooleanExtra("is_suggested", false);
        initViews();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(com.norvirex.norvirex.R.string.suggested_player_to_follow));

        btnFindFriends.setOnClickListener(v -> {
            Intent connectionIntent = new Intent(SuggestedPlayerActivity.this, ConnectionsActivityKt.class);

            startActivity(connectionIntent);
            overridePendingTransition(com.norvirex.norvirex.R.anim.activity_start_in,
                    com.norvirex.norvirex.R.anim.activity_start_out);
        });
    }

    public final void initViews() {
        PreferenceUtil preference = PreferenceUtil.getInstance(this, AppConstants.APP_PREF);
        // The dialog appears while the stored counter is below 3, for example at stored values 0,
        // 1 or 2, and is skipped once it reaches 3.
        if (preference.getInteger(AppConstants.EXTRA_SAVE_SUGGESTION_CLICK) < 3) {
            showBoostDialog();
        }

        progressBar.setVisibility(View.GONE);
        recyclePlayers.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclePlayers.setNestedScrollingEnabled(false);
        if (isSuggested) {
            // Replaces the empty default list with the parcelable list passed under "Selected
            // Player"; setupAdapter hands this same list object to the adapter.
            selectedPlayers = getIntent().getParcelableArrayListExtra("Selected Player");
            setupAdapter();
        }
    }

    public final void showBoostDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this,
                com.norvirex.norvirex.R.style.CustomAlertDialogStyle);
        View dialogView = getLayoutInflater().inflate(com.norvirex.norvirex.R.layout.raw_dialog_boost, null);
        dialogBuilder.setView(dialogView);
        // Not cancelable, so the user must press one of its two buttons to close it.
        dialogBuilder.setCancelable(false);

        // These lookups search the dialog's own view, so these locals shadow the activity's bound
        // fields of the same names and leave those fields untouched.
        TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
        TextView tvDetail = dialogView.findViewById(R.id.tvDetail);
        ImageView ivImage = dialogView.findViewById(R.id.ivCenter);
        Button btnPositive = dialogView.findViewById(R.id.btnPositive);
        Button btnNegative = dialogView.findViewById(R.id.btnNegative);

        tvTitle.setText(getString(com.norvirex.norvirex.R.string.find_friends_note_one));
        tvDetail.setText(Html.fromHtml(getString(com.norvirex.norvirex.R.string.find_friends_desc)));
        btnPositive.setText(getString(com.norvirex.norvirex.R.string.get_started));
        btnPositive.setBackgroundResource(com.norvirex.norvirex.R.drawable.ripple_btn_save);
        ivImage.setImageResource(com.norvirex.norvirex.R.drawable.find_friends_graphic);
        btnNegative.setText(getString(com.norvirex.norvirex.R.string.close));

        // The dialog is created before the listeners are set because both lambdas capture it in
        // order to dismiss it.
        AlertDialog dialog = dialogBuilder.create();
        btnPositive.setOnClickListener(v -> {
            dialog.dismiss();
            Intent connectionIntent = new Intent(SuggestedPlayerActivity.this, ConnectionsActivityKt.class);
            startActivity(connectionIntent);
        });
        btnNegative.setOnClickListener(v -> dialog.dismiss());
        dialog.show();

    }

    public final void setupAdapter() {
        adapter = new SuggestedPlayerAdapter(com.norvirex.norvirex.R.layout.raw_all_suggested_player, this,
                selectedPlayers, false);
        recyclePlayers.setAdapter(adapter);
        // One touch listener handles both plain row taps and taps on the child views that the
        // adapter registers with addOnClickListener.
        recyclePlayers.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Player player = ((SuggestedPlayerAdapter) adapter).getItem(position);
                Utils.openMiniProfile(SuggestedPlayerActivity.this, player.getPkPlayerId(), null, null);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Guests may not follow: they get a login prompt instead, and no request is sent.
                if (NorviRex.getApp().isGuestUser()) {
                    CommonUtilsKt.showBottomWarningBar(SuggestedPlayerActivity.this,
                            getString(com.norvirex.norvirex.R.string.please_login_msg));
                } else {
                    switch (view.getId()) {
                        // Only the follow button is handled; taps on the other child views the
                        // adapter registers, such as the cross and remove buttons, fall through
                        // with no action here.
                        case R.id.btnFollow:
                            Player player2 = ((SuggestedPlayerAdapter) adapter).getItem(position);
                            // Checking isFollow skips rows that are already followed, so a second
                            // tap does not send another request.
                            if (player2.getIsFollow() == 0) {
                                followPlayer(player2, position);
                            }
                            break;
                    }
                }
            }

        });
    }


    /**
     * API call to follow player
     *
     * @param player   selected Player object
     * @param position position of selected player
     */
    public final void followPlayer(Player player, int position) {
        // The request carries the player's id as a string, and the call is tagged "follow-player"
        // so that onDestroy can cancel it by the same name.
        PlayerIdRequest request = new PlayerIdRequest(String.valueOf(player.getPkPlayerId()));
        ApiCallManager.enqueue("follow-player"
                , NorviRex.apiClient.followPlayer(Utils.udid(this), NorviRex.getApp().getAccessToken(), request),
                new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse errorResponse, BaseResponse result) {
                        // On an error the failure is only logged, and the row keeps its Follow
                        // state.
                        if (errorResponse != null) {
                            Logger.d("err " + errorResponse);
                            return;
                        }
                        JsonObject jsonObject = (JsonObject) result.getData();
                        // A non-null data object is treated as success; when the data is null,
                        // nothing on screen changes.
                        if (jsonObject != null) {
                            Logger.d("jsonObject " + jsonObject.toString());
                            CommonUtilsKt.showBottomSuccessBar(SuggestedPlayerActivity.this, "",
                                    getString(com.norvirex.norvirex.R.string.follow_player_msg));
                            // The position was captured when the user tapped, so it is checked
                            // against the current list size first; for example, position 4 is
                            // updated only if the list holds at least 5 players. Setting isFollow
                            // to 1 makes convert redraw the button as Following and drop its click
                            // registration.
                            if (adapter.getData().size() > position) {
                                adapter.getData().get(position).setIsFollow(1);
                                adapter.notifyItemChanged(position);
                            }
                            // The analytics call is wrapped, so an exception there cannot stop the
                            // notification prompt below.
                            try {
                                FirebaseHelper.getInstance(SuggestedPlayerActivity.this).logEvent("global_follow_click", "destination", "player", "destinationId", String.valueOf(player.getPkPlayerId()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The notification prompt appears only when Utils.isNotificationNudge
                            // allows it, and its message includes the followed player's name.
                            if (Utils.isNotificationNudge(SuggestedPlayerActivity.this)) {
                                showNotificationNudge(player.getName());
                            }
                        }
                    }
                });
    }

    public final void showNotificationNudge(String playerName) {
        // The positive button opens the screen reached through Utils.startNotiSettingsScreen, and
        // the negative button stores the current time in milliseconds under
        // key_last_notification_dialog_nudge_time.
        View.OnClickListener clickListener = view -> {
            Intent intent = new Intent();
            switch (view.getId()) {
                case R.id.btnPositive:
                    Utils.startNotiSettingsScreen(SuggestedPlayerActivity.this);
                    break;
                case R.id.btnNegative:
                    PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(SuggestedPlayerActivity.this, AppConstants.APP_PREF);
                    preferenceUtil.putLong("key_last_notification_dialog_nudge_time", System.currentTimeMillis());
                    break;
            }
        };
        Utils.ShowPermissionAlertCustom(this, com.norvirex.norvirex.R.drawable.ic_notification_nudge,
                getString(com.norvirex.norvirex.R.string.get_notified),
                getString(com.norvirex.norvirex.R.string.notification_nudge_msg_follow_player, playerName),
                getString(com.norvirex.norvirex.R.string.sure),
                getString(com.norvirex.norvirex.R.string.not_now), clickListener);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home closes the screen with the bottom exit transition, and the item is still
                // passed on to the superclass afterwards.
                Utils.finishActivityBottom(SuggestedPlayerActivity.this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels any call queued under the get-news-feed-like-user tag when the screen stops.
        ApiCallManager.cancelCall("get-news-feed-like-user");
    }

    @Override
    public void onDestroy() {
        // Cancels any follow request still queued under the tag that followPlayer uses, and does
        // so before the superclass teardown.
        ApiCallManager.cancelCall("follow-player");
        super.onDestroy();
    }

    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            // Wraps the whole title, from index 0 to its length, in the typeface span before
            // setting it; when there is no action bar, the plain platform title is used instead.
            SpannableString s = new SpannableString(title);
            s.setSpan(new TypefaceSpan(this, getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular)), 0,
                    s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            Utils.findTextViewTitle(s.toString(), getSupportActionBar(), this);
        } else {
            super.setTitle(title);
        }
    }

}
