/*
 * Shows one list of players on a connections screen, either the players being followed or the
 * followers, depending on the "following" argument, and lets the user follow, unfollow, block or
 * unblock each row. The host pushes rows through setData, which replaces the adapter contents and
 * shows or hides the empty-state panel. A tap on a row control passes through a guest check, an
 * optional confirmation dialog and, for blocking, a pro-plan gate, and then queues an API call. On
 * success the callback flips the player's flag locally and redraws only that row, so the list is
 * never reloaded from the server here.
 */
package com.norvirex.norvirex.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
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
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.PlayerIdRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.insights.PayWallGoProBottomSheetFragmentKt;
import com.norvirex.norvirex.model.Player;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * The host finds the page through FollowsPagerAdapter and feeds it rows with setData. The layout
 * binds through FollowsListFragment_ViewBinding.
 */
public class FollowsListFragment extends Fragment {

    @BindView(R.id.rvStates)
    RecyclerView recyclerFollows;
    @BindView(R.id.txt_error)
    TextView txt_error;
    @BindView(com.razorpay.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.ivImage)
    ImageView ivImage;

    /**
     * Created in onViewCreated. Until then, rows given to setData are not stored anywhere.
     */
    public FollowsAdapter adapter;
    /**
     * following comes from the fragment arguments and picks the empty-state text. myProfile comes
     * from the host activity's intent. Together they decide whether the block button is hidden.
     */
    public boolean following, myProfile;

    public FollowsListFragment() {
    }

    /**
     * When hiding, msg is ignored. When showing, the image is always reset to the
     * blank-connections drawable and the detail line is always hidden, so only the title carries
     * msg.
     */
    public final void emptyViewVisibility(boolean isVisible, String msg) {
        if (!isVisible) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.connections_blank_stat);
            tvTitle.setText(msg);
            tvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * The block value sent is the opposite of the current one: isBlock 0 sends 1, and any other
     * value sends 0. The analytics call sits in its own try so that a logging failure cannot stop
     * the request.
     */
    public final void toggleBlockPlayer(final Player player, final int position) {
        if (player == null) {
            return;
        }
        try {
            FirebaseHelper.getInstance(getActivity()).logEvent("global_follow_click", "destination", "player", "destinationId", player.getPkPlayerId() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Call<JsonObject> blockFollowerPlayer = NorviRex.apiClient
                .blockUnblockFollowerPlayer(Utils.udid(getActivity()),
                        NorviRex.getApp().getAccessToken(),
                        player.getPkPlayerId(),
                        player.getIsBlock() == 0 ? 1 : 0);
        // This call is queued under the tag "follow-team", not "follow-player", so the onStop
        // cancellation does not touch it.
        ApiCallManager.enqueue("follow-team", blockFollowerPlayer, new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // On an error only a log line is written. The player and the row are left as they
                // were.
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    return;
                }

                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                // The UI is updated only when the response carries data and the fragment is still
                // attached. Otherwise getString and the bar would need a missing activity.
                if (jsonObject != null && getActivity() != null) {
                    Logger.d("jsonObject " + jsonObject.toString());
                    // The flag is flipped locally instead of read back from the server. For
                    // example, isBlock 0 sends 1, becomes 1 here, and shows the success bar.
                    // Unblocking (1 to 0) shows no message.
                    player.setIsBlock(player.getIsBlock() == 1 ? 0 : 1);
                    // Writes the player back at the position captured when the row was tapped and
                    // redraws only that item.
                    adapter.setData(position, player);
                    adapter.notifyItemChanged(position);

                    if (player.getIsBlock() == 1) {
                        CommonUtilsKt.showBottomSuccessBar(getActivity(), "", getString(com.norvirex.norvirex.R.string.block_successfully_msg));
                    }
                }
            }
        });


    }

    /**
     * isFollow 0 calls the follow endpoint and logs the analytics event. Any other value calls
     * unFollowPlayer with the same request and logs nothing.
     */
    public final void toggleFollowPlayer(final Player player, final int position) {
        if (player == null) {
            return;
        }

        PlayerIdRequest request = new PlayerIdRequest(String.valueOf(player.getPkPlayerId()));

        Call<JsonObject> followPlayer;

        if (player.getIsFollow() == 0) {
            followPlayer = NorviRex.apiClient
                    .followPlayer(Utils.udid(getActivity()),
                            NorviRex.getApp().getAccessToken(),
                            request);

            try {
                FirebaseHelper.getInstance(getActivity()).logEvent("global_follow_click", "destination", "player", "destinationId", player.getPkPlayerId() + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            followPlayer = NorviRex.apiClient
                    .unFollowPlayer(Utils.udid(getActivity()),
                            NorviRex.getApp().getAccessToken(),
                            request);
        }
        // The tag "follow-player" is the one cancelled in onStop, so a reply that arrives after
        // the screen stops never updates the row.
        ApiCallManager.enqueue("follow-player", followPlayer, new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    return;
                }

                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                if (jsonObject != null && getActivity() != null) {
                    Logger.d("jsonObject " + jsonObject.toString());
                    // Same local flip as for blocking: 0 becomes 1 and 1 becomes 0, matching the
                    // endpoint chosen above.
                    player.setIsFollow(player.getIsFollow() == 1 ? 0 : 1);
                    adapter.setData(position, player);
                    adapter.notifyItemChanged(position);
                    // Only a new follow gets the success bar, and it can also get the notification
                    // nudge. Unfollowing updates the row silently.
                    if (player.getIsFollow() == 1) {
                        CommonUtilsKt.showBottomSuccessBar(getActivity(), "", getString(com.norvirex.norvirex.R.string.follow_player_msg));
                        if (Utils.isNotificationNudge(getActivity())) {
                            showNotificationNudge(player.getName());
                        }
                    }
                }
            }
        });
    }

    /**
     * The positive button opens the system notification settings. The negative button records the
     * current time under "key_last_notification_dialog_nudge_time" in APP_PREF. Any other id does
     * nothing.
     */
    public final void showNotificationNudge(String playerName) {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                switch (view.getId()) {
                    case R.id.btnPositive:
                        Utils.startNotiSettingsScreen(getActivity());
                        break;

                    case R.id.btnNegative:
                        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putLong("key_last_notification_dialog_nudge_time", System.currentTimeMillis());
                        break;
                }
            }
        };

        // playerName fills the placeholder in notification_nudge_msg_follow_player, so the dialog
        // names the player just followed.
        Utils.ShowPermissionAlertCustom(getActivity(), com.norvirex.norvirex.R.drawable.ic_notification_nudge,
                getString(com.norvirex.norvirex.R.string.get_notified), getString(com.norvirex.norvirex.R.string.notification_nudge_msg_follow_player, playerName),
                getString(com.norvirex.norvirex.R.string.sure), getString(com.norvirex.norvirex.R.string.not_now), clickListener);
    }

    /**
     * Only blocking asks for confirmation. A player whose isBlock is not 0 is unblocked straight
     * away.
     */
    public final void confirmBlockPlayer(final Player player, final int position) {
        if (player.getIsBlock() == 0) {
            View.OnClickListener unfollowClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The block runs only when the dialog's action button is pressed. Any other
                    // button leaves the player unchanged.
                    if (v.getId() == R.id.btnAction) {
                        toggleBlockPlayer(player, position);
                    }
                }
            };
            Utils.showAlertNew(getActivity(), getString(com.norvirex.norvirex.R.string.block_user), getString(com.norvirex.norvirex.R.string.alert_msg_block, player.getName()), "", Boolean.TRUE, 1, getString(com.norvirex.norvirex.R.string.btn_block), getString(com.norvirex.norvirex.R.string.btn_cancel), unfollowClick, false);
        } else {
            toggleBlockPlayer(player, position);
        }
    }

    /**
     * With no adapter yet, the rows are only logged and dropped. The empty panel is still updated
     * below.
     */
    public final void updatePlayerList(List<Player> data) {
        if (adapter != null) {
            Logger.e("setData", "adapter");
            adapter.setNewData(data);
            Logger.e("setData", "adapter size " + adapter.getData().size());
        } else {
            Logger.e("setData", "NULL");
        }

        // The empty panel appears only for a non-null empty list. A null list hides it just as a
        // non-empty one does.
        if (data != null && data.size() == 0) {
            emptyViewVisibility(true, getString(following ? com.norvirex.norvirex.R.string.no_following_connections : com.norvirex.norvirex.R.string.no_followers_connections));
        } else {
            emptyViewVisibility(false, "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view fields are usable only after ButterKnife.bind, so every field access in this
        // class must come after this point.
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_states_list, container, false);
        ButterKnife.bind(this, view);
        Bundle args = getArguments();
        // Set by FollowsPagerAdapter: true on page 0 (players being followed), false on page 1
        // (followers).
        following = args.getBoolean("following", false);
        // Starts with the panel hidden. The message is built but unused while hiding.
        emptyViewVisibility(false, getString(following ? com.norvirex.norvirex.R.string.no_following_connections : com.norvirex.norvirex.R.string.no_followers_connections));
        // Read from the host activity rather than the fragment arguments, so every page in the
        // same activity shares the same value.
        myProfile = getActivity().getIntent().getBooleanExtra("myProfile", false);
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops pending follow or unfollow replies, so their callbacks never reach a stopped
        // fragment.
        ApiCallManager.cancelCall("follow-player");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerFollows.setLayoutManager(new LinearLayoutManager(getActivity()));

        // One touch listener serves the whole list. Child clicks are told apart by view id, and a
        // plain row tap goes to onSimpleItemClick.
        recyclerFollows.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, final View view, final int position) {
                // The player is read from the adapter passed to the listener, so it matches the
                // row that was tapped.
                final Player player = (Player) baseQuickAdapter.getData().get(position);
                if (view.getId() == R.id.btnFollow) {
                    // Guest users get a login warning and no request is made, for both follow and
                    // block.
                    if (NorviRex.getApp().isGuestUser()) {
                        CommonUtilsKt.showBottomWarningBar(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
                        return;
                    }

                    // Unfollowing needs confirmation, but following fires at once.
                    if (player.getIsFollow() == 1) {
                        View.OnClickListener unfollowClick = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getId() == R.id.btnAction) {
                                    toggleFollowPlayer(player, position);
                                }
                            }
                        };
                        Utils.showAlertNew(getActivity(), getString(com.norvirex.norvirex.R.string.following), getString(com.norvirex.norvirex.R.string.alert_msg_unfollow, player.getName()), "", Boolean.TRUE, 3, getString(com.norvirex.norvirex.R.string.yes_i_am_sure), getString(com.norvirex.norvirex.R.string.btn_cancel), unfollowClick, false);
                    } else {
                        toggleFollowPlayer(player, position);
                    }
                } else if (view.getId() == com.norvirex.norvirex.R.id.tvBlock) {
                    if (NorviRex.getApp().isGuestUser()) {
                        CommonUtilsKt.showBottomWarningBar(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
                        return;
                    }
                    // Blocking is a pro feature only when the premium settings exist and
                    // blockerFollower is 1. Then non-pro users get the paywall opened with
                    // "block_follower". If the settings are missing or the flag has any other
                    // value, every signed-in user reaches confirmBlockPlayer.
                    if (NorviRex.getApp().getPremiumFeaturesSetting() != null && NorviRex.getApp().getPremiumFeaturesSetting().getBlockerFollower() == 1) {
                        if (!NorviRex.getApp().isGuestUser() && NorviRex.getApp().getCurrentUser().getIsPro() == 1) {
                            confirmBlockPlayer(player, position);
                        } else {
                            PayWallGoProBottomSheetFragmentKt paywall = PayWallGoProBottomSheetFragmentKt.Companion.newInstance("block_follower");
                            paywall.show(getChildFragmentManager(), paywall.getTag());
                        }
                    } else {
                        confirmBlockPlayer(player, position);
                    }

                } else if (view.getId() == R.id.ivPlayer) {
                    Utils.showFullImage(getActivity(), player.getPhoto());
                }
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                final Player player = (Player) baseQuickAdapter.getData().get(position);
                // A plain row tap opens the mini profile for that player's id. Both trailing
                // arguments are null.
                Utils.openMiniProfile((AppCompatActivity) getActivity(), player.getPkPlayerId(), null,null);
            }
        });

        // The adapter starts with an empty list. Rows arrive later through setData.
        adapter = new FollowsAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_player_follow, new ArrayList<Player>());
        // True only on the followers page (following false) of the user's own profile. In the
        // three other combinations it is false.
        adapter.hideBlockButton = !following && myProfile;
        recyclerFollows.setAdapter(adapter);
    }

    /**
     * Public entry point for the host. It just forwards to updatePlayerList.
     */
    public void setData(List<Player> data) {
        Logger.e("setData", "call");
        updatePlayerList(data);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
}
