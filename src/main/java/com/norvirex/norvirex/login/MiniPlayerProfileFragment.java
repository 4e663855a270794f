/*
 * Shows a compact player profile dialog, fetched from the server, with follow, chat,
 * share-as-image, full-profile and insights actions. onCreateView reads the arguments, sets which
 * buttons are visible and calls loadPlayerProfile, which fills the views, followStatus and
 * statesList and then builds the stats grid. followStatus is shared by loadPlayerProfile,
 * btnFollow, sendFollowRequest and refreshFollowButton: the request type is picked from it, and it
 * is flipped only after a successful response. Sharing runs btnShare, then
 * checkStoragePermissionAndShare, then (after a permission prompt and onRequestPermissionsResult
 * if needed) shareBitmap and getLogoBitmap. onStop cancels a pending profile load and onStart
 * issues it again.
 */
package com.norvirex.norvirex.login;

import android.Manifest;
import android.app.Dialog;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.andhra.R;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.PositionedCropTransformation;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.GlideApp;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.PlayerIdRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.chat.ChatActivity;
import com.norvirex.norvirex.insights.DevicesFragment;
import com.norvirex.norvirex.insights.PlayerInsighsActivity;
import com.norvirex.norvirex.model.StatesModel;
import com.norvirex.norvirex.model.User;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class MiniPlayerProfileFragment extends DialogFragment {

    /**
     * Read from the "playerId" argument with default 0; 0 means there is no player, so
     * onCreateView dismisses the dialog instead of loading and btnFollow ignores taps.
     */
    public int playerId;

    /**
     * Set from the "isFinishActivity" argument; when true, cancelling the dialog or pressing back
     * also finishes the host activity.
     */
    public boolean finishActivity = false;
    /**
     * True only for a signed-in user looking at their own id; assigned at the end of onCreateView
     * and read by refreshFollowButton to hide follow and chat.
     */
    public boolean ownProfile = false;
    /**
     * Carries the "load was still running" state from onStop to onStart; onStart clears it before
     * reloading.
     */
    private boolean reloadProfileOnStart = false;
    /**
     * Its visibility also serves as the in-flight marker for the profile load: loadPlayerProfile
     * shows it, the callback hides it, and onStop reads it.
     */
    @BindView(com.razorpay.R.id.progressBar)ProgressBar progressBar;

    @BindView(R.id.tvPlayerName)TextView tvPlayerName;
    @BindView(R.id.tvCity)TextView tvCity;
    @BindView(com.norvirex.norvirex.R.id.tvSkills)TextView tvSkills;
    @BindView(R.id.ivProTag)ImageView ivProTag;
    @BindView(R.id.tvAssociationTag)TextView tvAssociationTag;
    @BindView(R.id.ivPlayerPhoto)ImageView ivPlayerPhoto;
    @BindView(R.id.ivFollow)ImageView ivFollow;
    @BindView(R.id.recycleStats)RecyclerView recycleStats;
    public StatesAdapter statesAdapter;
    /**
     * Filled by each successful profile load and handed by reference to StatesAdapter in
     * setupStatsRecycler.
     */
    public List<StatesModel> statesList = new ArrayList<>();
    /**
     * 1 means the viewer follows this player, 0 means not; loaded from "is_follow" and toggled
     * after each successful follow or unfollow call.
     */
    public int followStatus;
    /**
     * associationId and associationsYears come from optional arguments and are passed on to
     * PlayerProfileActivity only when non-empty.
     */
    public String associationId;
    public String associationsYears;
    public String profilePhotoUrl;
    @BindView(R.id.layContent)
    LinearLayout layContent;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    /**
     * Taken from "share_message" in the profile response and used as the share text in
     * shareBitmap.
     */
    public String shareMessage;
    @BindView(com.norvirex.norvirex.R.id.ivChat)
    ImageView ivChat;
    @BindView(com.norvirex.norvirex.R.id.ivBottomShadow)
    ImageView ivBottomShadow;
    @BindView(R.id.btnViewProfile)
    Button btnViewProfile;
    @BindView(com.norvirex.norvirex.R.id.tvBatterStyle)
    TextView tvBatterStyle;
    public String batterCategoryInfo;
    @BindView(R.id.btnViewInsights)
    LinearLayout btnViewInsights;

    /**
     * Callers must attach an arguments Bundle before showing, because onCreateView reads
     * getArguments() directly and expects "playerId".
     */
    public static MiniPlayerProfileFragment newInstance() {
        return new MiniPlayerProfileFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar; DialogStyle supplies the window theme.
        setStyle(STYLE_NO_TITLE, com.norvirex.norvirex.R.style.DialogStyle);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (finishActivity) {
            getActivity().finish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View rootView = inflater.inflate(com.norvirex.norvirex.R.layout.raw_dialog_mini_player_profile, container);
        ButterKnife.bind(this, rootView);
        // Missing key gives 0, which leads to the dismiss branch below.
        playerId = getArguments().getInt("playerId", 0);
        if (getArguments().containsKey("association_id")) associationId = getArguments().getString("association_id", null);
        if (getArguments().containsKey("associations_years")) associationsYears = getArguments().getString("associations_years", null);
        if (getArguments().containsKey("isFinishActivity")) finishActivity = getArguments().getBoolean("isFinishActivity", false);

        // The insights button shows only when the app config exists with isHavingInsights() == 1
        // and a signed-in user has getIsPro() == 1; a guest, a non-pro user or a missing config
        // hides it.
        if (NorviRex.getApp().getYourAppConfig() != null && NorviRex.getApp().getYourAppConfig().isHavingInsights() == 1) {
            if (!NorviRex.getApp().isGuestUser() && NorviRex.getApp().getCurrentUser().getIsPro() == 1) {
                btnViewInsights.setVisibility(View.VISIBLE);
            } else {
                btnViewInsights.setVisibility(View.GONE);
            }
        } else {
            btnViewInsights.setVisibility(View.GONE);
        }

        if (playerId != 0) {
            // Guests and players viewing themselves get no follow or chat buttons;
            // refreshFollowButton recomputes this once the profile arrives.
            if (NorviRex.getApp().isGuestUser() || playerId == NorviRex.getApp().getCurrentUser().getUserId()) {
                ivFollow.setVisibility(View.GONE);
                ivChat.setVisibility(View.GONE);
            }
            loadPlayerProfile();
        } else
            getDialog().dismiss();

        // Guests keep ownProfile false; this runs after the load has been started.
        if (!NorviRex.getApp().isGuestUser())
            ownProfile = playerId == NorviRex.getApp().getCurrentUser().getUserId();

        return rootView;
    }

    @OnClick(R.id.btnBack)
    public void btnBack(View view) {
        Dialog dialog = getDialog();
        dialog.dismiss();
        if (finishActivity) {
            getActivity().finish();
        }
    }

    @OnClick(R.id.btnFollow)
    public void btnFollow(View view) {

        if (playerId == 0 || NorviRex.getApp().isGuestUser())
            return;
        if (followStatus == 1) {
            View.OnClickListener dialogListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.btnAction) {
                        sendFollowRequest();
                        try {
                            FirebaseHelper.getInstance(getActivity()).logEvent("player_mini_profile_activity", "actionType", "UnFollow");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            };

            // The alert text embeds the name currently shown in tvPlayerName, which is filled by
            // loadPlayerProfile.
            Utils.showAlertNew(getActivity(), getString(com.norvirex.norvirex.R.string.following),
                    getString(com.norvirex.norvirex.R.string.alert_msg_unfollow, tvPlayerName.getText().toString()), "", true, 3, getString(com.norvirex.norvirex.R.string.yes_i_am_sure), getString(com.norvirex.norvirex.R.string.btn_cancel), dialogListener, false);
        } else {
            sendFollowRequest();

            try {
                FirebaseHelper.getInstance(getActivity()).logEvent("player_mini_profile_activity", "actionType", "Follow");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Follow visibility depends on guest state and ownProfile, and the icon depends on
     * followStatus: 1 shows the following circle, any other value shows the follow circle.
     */
    public final void refreshFollowButton() {
        if (NorviRex.getApp().isGuestUser() || ownProfile)
            ivFollow.setVisibility(View.GONE);
        else
            ivFollow.setVisibility(View.VISIBLE);

        // Chat copies the follow button's visibility, so the two are always shown or hidden
        // together here.
        ivChat.setVisibility(ivFollow.getVisibility());

        if (followStatus == 1) {
            ivFollow.setImageResource(com.norvirex.norvirex.R.drawable.ic_following_circle);
        } else {
            ivFollow.setImageResource(com.norvirex.norvirex.R.drawable.ic_follow_circle);
        }
    }

    /**
     * A followStatus of 0 sends followPlayer; any other value sends unFollowPlayer. followStatus
     * itself is changed only in the success callback, not when the call is made.
     */
    public final void sendFollowRequest() {
        PlayerIdRequest params = new PlayerIdRequest(String.valueOf(playerId));

        Call<JsonObject> callObject;
        if (followStatus==0) {
            callObject = NorviRex.apiClient.followPlayer(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), params);
            try {
                FirebaseHelper.getInstance(getActivity()).logEvent("global_follow_click", "destination", "player", "destinationId", String.valueOf(playerId));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            callObject = NorviRex.apiClient.unFollowPlayer(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), params);
        }

        // Queued under "follow-player"; onStop cancels only the profile tag, so this request keeps
        // running after the dialog stops.
        ApiCallManager.enqueue("follow-player", callObject, new CallbackAdapter() {

            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                // Stops here once the fragment is detached, since getString and getActivity below
                // need an attached fragment.
                if (!isAdded()) {
                    return;
                }

                if (err != null) {
                    Logger.d("err " + err);
                } else {
                    // The state flips only when data is non-null; a response with no error and no
                    // data leaves followStatus and the icon unchanged.
                    JsonObject jsonObject=(JsonObject)baseResponse.getData();

                    if (jsonObject != null) {
                        Logger.d("jsonObject " + jsonObject.toString());

                        // Example: status 0, follow succeeds, status becomes 1, the success toast
                        // shows, the notification nudge may open, and the icon switches to
                        // following.
                        followStatus = followStatus == 1 ? 0 : 1;

                        if (followStatus == 1) {
                            Utils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.follow_player_msg), 2, true);
                            // The nudge is offered only after a new follow, never after an
                            // unfollow.
                            if (Utils.isNotificationNudge(getActivity())) {
                                showNotificationNudgeDialog();
                            }
                        }

                        refreshFollowButton();
                    }
                }
            }
        });
    }

    /**
     * Asks the user to turn on notifications for this player. Positive opens the notification
     * settings screen; negative stores the current time in app preferences under
     * "key_last_notification_dialog_nudge_time".
     */
    public final void showNotificationNudgeDialog() {
        Utils.ShowPermissionAlertCustom(getActivity(),com.norvirex.norvirex.R.drawable.ic_notification_nudge, getString(com.norvirex.norvirex.R.string.get_notified),
               getString(com.norvirex.norvirex.R.string.notification_nudge_msg_follow_player,tvPlayerName.getText().toString()),
                getString(com.norvirex.norvirex.R.string.sure), getString(com.norvirex.norvirex.R.string.not_now), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent();
                        switch (v.getId()) {
                            case R.id.btnPositive:
                                Utils.startNotiSettingsScreen(getActivity());
                                break;

                            case R.id.btnNegative:
                                PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).
                                        putLong("key_last_notification_dialog_nudge_time", System.currentTimeMillis());
                                break;
                        }
                    }
                });
    }

    /**
     * Shows the progress bar and requests the mini profile, passing the config's child association
     * ids or null when there is no config. The "get_player_profile_mini" tag is the one onStop
     * cancels.
     */
    public final void loadPlayerProfile() {

        progressBar.setVisibility(View.VISIBLE);

        Call<JsonObject> call = NorviRex.apiClient.getPlayerProfileMini(Utils.udid(getActivity()),
                NorviRex.getApp().getAccessToken(), playerId, NorviRex.getApp().getYourAppConfig() != null ? NorviRex.getApp().getYourAppConfig().getChildAssociationIds() : null);

        ApiCallManager.enqueue("get_player_profile_mini", call, new CallbackAdapter() {

            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                // Hidden on every response, before the isAdded check, so onStop no longer sees
                // this load as pending.
                progressBar.setVisibility(View.GONE);

                if (!isAdded()) {
                    return;
                }

                // Three outcomes: an association-locked error dismisses the dialog and shows the
                // locked screen; a deleted-user error dismisses it and shows the server message
                // with an OK button that only closes the alert; any other error shows a toast.
                if (err != null) {
                    if (CommonUtilsKt.isShowAssociationDataLockedDialog(getActivity(),err)) {
                        dismiss();
                        Utils.showAssociationDataLocked(getActivity(),err,false);
                    } else if (CommonUtilsKt.isUserDeletedDialog(getActivity(),err)) {
                        dismiss();
                        View.OnClickListener alertButtonListner = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        };

                        Utils.showAlertNew(getActivity(), getString(com.norvirex.norvirex.R.string.title_user_deleted), err.getMessage(), "", false, 1, getString(com.norvirex.norvirex.R.string.btn_ok), "", alertButtonListner, false);
                    } else {
                        Logger.d("err " + err);
                        Utils.showToast(getActivity(), err.getMessage(), 1, false);
                    }
                } else {
                    try {
                        JSONObject jsonObject = baseResponse.getJsonObject();
                        Logger.d("getPlayerProfileApi " + jsonObject);

                        // optString returns "" for missing keys, so absent fields show as empty
                        // text instead of throwing.
                        tvPlayerName.setText(jsonObject.optString("name"));
                        shareMessage = jsonObject.optString("share_message");
                        tvBatterStyle.setVisibility(View.GONE);
                        batterCategoryInfo = jsonObject.optString("batter_category_info");
                        // A non-empty city is shown in parentheses, e.g. "Pune" becomes "(Pune)";
                        // an empty one clears the text.
                        if (Utils.isEmptyString(jsonObject.optString("city_name"))) {
                            tvCity.setText("");
                        } else {
                            tvCity.setText("("+jsonObject.optString("city_name")+")");
                        }

                        // A missing "is_follow" counts as 0, not following.
                        followStatus = jsonObject.optInt("is_follow", 0); //follow = 1, unfollow = 0

                        refreshFollowButton();

                        // Builds the skills text from role, batting hand and bowling style. Each
                        // separator check looks at the whole builder so far. Example: "Batter",
                        // "Right", "Off spin" gives "Batter\nRight, Off spin"; "", "Right", ""
                        // gives "Right, ".
                        StringBuilder sb = new StringBuilder();
                        sb.append(jsonObject.optString("playing_role"));

                        if (!Utils.isEmptyString(sb.toString()))
                            sb.append("\n");

                        sb.append(jsonObject.optString("batting_hand"));
                        if (!Utils.isEmptyString(sb.toString()))
                            sb.append(", ");

                        sb.append(jsonObject.optString("bowling_style"));

                        // The skills view is hidden when all three fields are empty.
                        if (Utils.isEmptyString(sb.toString())) {
                            tvSkills.setVisibility(View.GONE);
                        } else {
                            tvSkills.setText(sb.toString());
                        }

                        // "is_player_pro" controls the tag for the viewed player, while "is_pro"
                        // below updates the signed-in user.
                        if (jsonObject.optInt("is_player_pro")==1) {
                            ivProTag.setVisibility(View.VISIBLE);
                        } else {
                            ivProTag.setVisibility(View.GONE);
                        }

                        if (!Utils.isEmptyString(jsonObject.optString("association_tag"))) {
                            tvAssociationTag.setVisibility(View.VISIBLE);
                            tvAssociationTag.setText(jsonObject.optString("association_tag"));
                        } else {
                            tvAssociationTag.setVisibility(View.GONE);
                            tvAssociationTag.setText("");
                        }

                        profilePhotoUrl = jsonObject.optString("profile_photo");

                        // The signed-in user's pro and valid-device flags are refreshed from this
                        // response and saved through loginUser; btnViewInsights relies on these
                        // saved values.
                        if (!NorviRex.getApp().isGuestUser()) {
                            User user = NorviRex.getApp().getCurrentUser();
                            user.setIsPro(jsonObject.optInt("is_pro"));
                            user.setIsValidDevice(jsonObject.optInt("is_valid_device"));
                            NorviRex.getApp().loginUser(user.toJson());
                        }

                        // Loads the photo with a positioned crop when a URL exists; otherwise the
                        // placeholder drawable is shown.
                        if (!Utils.isEmptyString(profilePhotoUrl))
                            GlideApp.with(getActivity()).load(profilePhotoUrl)
                                    .transform(new PositionedCropTransformation(getContext(), 1, 0.25f))
                                    .into(ivPlayerPhoto);
                        else
                            ivPlayerPhoto.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);

                        // Each statistics entry becomes a StatesModel. An entry that fails to
                        // parse is skipped and the rest are kept. The grid is built only when the
                        // array has at least one item.
                        JSONArray stats = jsonObject.optJSONArray("statistics");

                        if (stats != null && stats.length() > 0) {
                            recycleStats.setVisibility(View.VISIBLE);
                            for (int i = 0; i < stats.length(); i++) {
                                try {
                                    StatesModel team = new StatesModel(stats.getJSONObject(i));
                                    statesList.add(team);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            setupStatsRecycler();
                        } else {
                            recycleStats.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Three-column grid; each call creates a new adapter over the shared statesList.
     */
    public final void setupStatsRecycler() {
        recycleStats.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        statesAdapter = new StatesAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_player_states, statesList);
        recycleStats.setAdapter(statesAdapter);
    }

    @OnClick(R.id.ivChat)
    public void ivChat(View view) {
        if (NorviRex.getApp().isGuestUser()) {
            Utils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg), 3, false);
            return;
        }
        Dialog dialog = getDialog();
        dialog.dismiss();
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("playerId", playerId);
        intent.putExtra("isFromSource", "mini_profile");
        startActivity(intent);
        try {
            FirebaseHelper.getInstance(getActivity()).logEvent("player_mini_profile_chat", "actionType", "Chat");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @OnClick(R.id.ivShare)
    public void btnShare(View view) {
        setShareIconVisible(false);
        checkStoragePermissionAndShare();
        try {
            FirebaseHelper.getInstance(getActivity()).logEvent("player_mini_profile_activity", "actionType", "Share");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void checkStoragePermissionAndShare() {

        // Below API 23 permissions are granted at install time, so the image is shared directly.
        // Otherwise WRITE_EXTERNAL_STORAGE is checked, and if missing an explanation dialog runs
        // first; its btnAction sends the system request with code 102, which
        // onRequestPermissionsResult handles.
        if (Build.VERSION.SDK_INT < 23) {
            shareBitmap(layContent);
        } else {
            int readExternalPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (readExternalPermission == PackageManager.PERMISSION_GRANTED) {
                shareBitmap(layContent);
            } else {
                View.OnClickListener permissionClickListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btnAction:
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                                break;

                            case R.id.btnCancel:
                                setShareIconVisible(true);
                                break;
                        }
                    }
                };

                Utils.showNewPermission(getActivity(), com.norvirex.norvirex.R.drawable.files_graphic, getString(com.norvirex.norvirex.R.string.permission_title), getString(com.norvirex.norvirex.R.string.file_permission_msg), getString(com.norvirex.norvirex.R.string.im_ok), getString(com.norvirex.norvirex.R.string.not_now), permissionClickListener, false);
            }
        }
    }

    public final void shareBitmap(View view) {
        // Draws the view at its current laid-out size into an ARGB_8888 bitmap. A view with zero
        // width or height makes createBitmap throw, and the catch then restores the share icon.
        try {
            Bitmap image = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(image);
            view.draw(c);

            // getLogoBitmap can return null if building the composite fails, and that null is
            // passed to the share sheet as is.
            ShareBottomSheetFragment sheetFragment = ShareBottomSheetFragment.newInstance(getLogoBitmap(image));

            Bundle b = new Bundle();
            b.putString("extra_share_type", "image/*");
            b.putString("dialog_title", "Share via");
            b.putString("extra_share_text", shareMessage);
            b.putBoolean("extra_is_share", true);
            b.putString("extra_share_content_type", "Player Min Profile share");
            b.putString("extra_share_content_name", tvPlayerName.getText().toString());
            sheetFragment.setArguments(b);
            // Shown on the activity's fragment manager, so the sheet does not depend on this
            // dialog staying open.
            sheetFragment.show(getActivity().getSupportFragmentManager(), sheetFragment.getTag());
            setShareIconVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
            setShareIconVisible(true);
        }
    }

    /**
     * Both the success and failure paths of sharing call this with true to bring the icon back.
     */
    public final void setShareIconVisible(Boolean isVisible) {
        if (!NorviRex.getApp().isGuestUser())
            NorviRex.getApp().getCurrentUser().getUserId();

        ivShare.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.ivPlayerPhoto)
    public void ivPlayerPhoto(View view) {
        if (!Utils.isEmptyString(profilePhotoUrl))
            Utils.showFullImage(getActivity(), profilePhotoUrl);
    }

    // Stacks the app logo, the given image and a footer with the website link into one bitmap
    public final Bitmap getLogoBitmap(Bitmap bmp) {
        try {
            // The footer strip is 100 px tall, with its text centred at baseline 45 and size 40.
            // The result is logo height + image height + 100 tall. Example: logo 150 and image
            // 1000x800 give a 1000x1050 canvas, with the logo at y 10, the image at y 170 and the
            // footer strip at y 985.
            Bitmap bmLogo = BitmapFactory.decodeResource(getResources(), com.norvirex.norvirex.R.drawable.norvirex_logo);
            int heightLogo = 100;
            Bitmap b = Bitmap.createBitmap(bmp.getWidth(), heightLogo, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);

            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_regular));
            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.black_text));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(typeface);
            paint.setTextSize(40);
            c.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.background_color));

            String urlText = getString(com.norvirex.norvirex.R.string.website_link);
            // Integer division gives the horizontal centre, and Align.CENTER centres the text on
            // it.
            c.drawText(urlText, c.getWidth() / 2, 45, paint);



            Bitmap bmOverlay = Bitmap.createBitmap(bmp.getWidth(), bmLogo.getHeight() + bmp.getHeight() + heightLogo, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmOverlay);

            canvas.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.white));

            canvas.drawBitmap(bmLogo, (bmp.getWidth() / 2) - (bmLogo.getWidth() / 2), 10, null);
            canvas.drawBitmap(bmp, 0, (bmLogo.getHeight() + 20), null);
            canvas.drawBitmap(b, 0, (bmLogo.getHeight() + bmp.getHeight() + 35), null);

            return bmOverlay;
        } catch (Exception e) {
            e.printStackTrace();
            setShareIconVisible(true);
        }
        return null;
    }


    @OnClick(R.id.btnViewProfile)
    public void btnViewProfile(View view) {
        Dialog dialog = getDialog();
        dialog.dismiss();

        Intent profileIntent = new Intent(getActivity(), PlayerProfileActivity.class);

        if (NorviRex.getApp().isGuestUser() || playerId != NorviRex.getApp().getCurrentUser().getUserId())
            profileIntent.putExtra("myProfile", false);
        else
            profileIntent.putExtra("myProfile", true);

        if (!Utils.isEmptyString(associationId))
            profileIntent.putExtra("association_id", associationId);

        if (!Utils.isEmptyString(associationsYears))
            profileIntent.putExtra("associations_years", associationsYears);

        profileIntent.putExtra("playerId", playerId);
        startActivity(profileIntent);
        Utils.activityChangeAnimationSlide(getActivity(), true);

        try {
            FirebaseHelper.getInstance(getActivity()).logEvent("player_mini_profile_activity", "actionType", btnViewProfile.getText().toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.d("requestCode " + requestCode);
        switch (requestCode) {
            case 102:
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    shareBitmap(layContent);
                } else {
                    setShareIconVisible(true);
                    Utils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.permission_not_granted), 1, false);
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (reloadProfileOnStart) {
            reloadProfileOnStart = false;
            loadPlayerProfile();
        }
    }

    @Override
    public void onStop() {
        // Only the profile load is cancelled when the dialog stops; a follow request already sent
        // is not. A load still in progress is started again in onStart.
        reloadProfileOnStart = progressBar.getVisibility() == View.VISIBLE;
        ApiCallManager.cancelCall("get_player_profile_mini");
        super.onStop();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tvBatterStyle)
    public void tvBatterStyle(View view) {
        String url = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getString("pref_key_batter_style_more_info_url");

        Utils.openInAppBrowser(getActivity(), url);
        try {
            FirebaseHelper.getInstance(getActivity()).logEvent("batter_tag_redirect", "source", "PLAYER_MINI_PROFILE");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @OnClick(R.id.btnViewInsights)
    public void btnViewInsights(View view) {
        if (NorviRex.getApp().isGuestUser()) {
            Utils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg), 3, false);
        } else {
            User user = NorviRex.getApp().getCurrentUser();
            if (user.getIsPro() == 1) {
                if (user.getIsValidDevice() == 1) {
                    Intent intent = new Intent(getActivity(), PlayerInsighsActivity.class);
                    intent.putExtra("playerId",playerId);
                    intent.putExtra("pro_from_tag","MiniProfile");
                    startActivity(intent);
                    getDialog().dismiss();
                } else {
                    FragmentManager fm = getChildFragmentManager();
                    DevicesFragment alertDialog = DevicesFragment.Companion.newInstance();
                    alertDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    alertDialog.setCancelable(true);
                    alertDialog.show(fm, "fragment_alert");
                }
            } else {
                Intent intent = new Intent(getActivity(), PlayerInsighsActivity.class);
                intent.putExtra("playerId",playerId);
                intent.putExtra("pro_from_tag","MiniProfile");
                startActivity(intent);
                getDialog().dismiss();
            }
        }

        try {
            FirebaseHelper.getInstance(getActivity()).logEvent("player_mini_profile_activity", "actionType", "Insights");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
