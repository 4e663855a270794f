/*
 * Shows a swipeable pager of gamification badges passed in the intent, or a single badge fetched
 * from the server when opened from the news feed, and lets the user share the current badge card
 * as a composed image. onCreate reads the intent extras, builds the Player whose details the cards
 * show, and installs the adapter; each page change refreshes the lock controls and the arrow
 * buttons. Sharing one's own badges without a profile photo first goes through the camera:
 * pendingShare is set, the camera writes an image path into the camera preference, onResume
 * uploads it, and the upload callback rebuilds the pager and resumes the share. The share captures
 * the current page view, frames it with a logo, header and footer, and hands the bitmap to a
 * bottom sheet. Permission request codes 1 (camera and storage) and 102 (storage) resume the
 * camera or the share once answered.
 */
package com.norvirex.norvirex.badges;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ScreenCaptureActivity;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.database.NorviRexContract;
import com.norvirex.norvirex.insights.PayWallGoProBottomSheetFragmentKt;
import com.norvirex.norvirex.model.Gamification;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.User;
import com.norvirex.squarecamera.stickercamera.app.camera.CameraManager;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own page-change listener and the adapter's image-click listener, so page
 * swipes and taps on a card's image both come back into this class.
 */
public class BadgeDetailActivity extends ScreenCaptureActivity implements
        ViewPager.OnPageChangeListener, BadgesPagerAdapter.ImageClickListner {

    @BindView(com.norvirex.andhra.R.id.btnShare)
    Button btnShare;

    @BindView(R.id.viewPagerBadge)
    ViewPager viewPagerBadge;

    @BindView(com.norvirex.andhra.R.id.layMain)
    RelativeLayout layMain;

    @BindView(com.norvirex.andhra.R.id.tvDetail)
    TextView tvDetail;

    @BindView(com.norvirex.andhra.R.id.tvTitle)
    TextView tvTitle;

    @BindView(com.norvirex.andhra.R.id.ivImage)
    ImageView ivImage;

    @BindView(com.norvirex.andhra.R.id.layoutEmptyView)
    View viewEmpty;

    @BindView(R.id.btnViewAll)
    Button btnViewAll;

    @BindView(com.razorpay.R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.viewKonfetti)
    KonfettiView viewKonfetti;

    @BindView(R.id.ivLeft)
    ImageButton ivLeft;

    @BindView(R.id.ivRight)
    ImageButton ivRight;

    @BindView(R.id.ivAward)
    ImageView ivAward;

    @BindView(R.id.tvAward)
    TextView tvAward;

    @BindView(R.id.btn_back)
    ImageButton btnBack;

    @BindView(R.id.layViewAll)
    RelativeLayout layViewAll;

    @OnClick(R.id.btn_back)
    public void btnBack(View view) {
        // RESULT_OK is returned only on the news feed path, so only that caller gets a result; the
        // steps match onBackPressed.
        if (isNewsFeed) {
            setResult(Activity.RESULT_OK);
        }
        finish();
        Utils.activityChangeAnimationSlide(this, false);
    }

    public BadgesPagerAdapter pagerAdapter;
    /**
     * Replaced from the intent in onCreate and, on the news feed path, cleared and refilled with
     * the one fetched badge.
     */
    public ArrayList<Gamification> gamifications = new ArrayList<>();
    /**
     * First page to show, from the "position" extra; setPagerAdapter selects it and reads
     * gamifications at this index, so it must be within the list.
     */
    public int position;
    /**
     * Player whose name and photo the cards show; stays null for a guest on their own badges, and
     * on the news feed path until the fetch returns.
     */
    public Player player;
    /**
     * Id used for the share link or the fetch; btnShare overwrites it with the current card's
     * player gamification id.
     */
    public int gamificationId;
    public boolean isMyBadges;
    public String shareUrl;
    /**
     * Set by both the permission check and the result handler when the camera is granted; the
     * result handler opens the camera only when it is true.
     */
    public boolean cameraPermissionGranted = false;
    /**
     * The view-match button of the captured card, hidden during capture; its tag, 1 or 0, records
     * whether it must be shown again.
     */
    public Button viewMatchButton;
    /**
     * True while a share waits on a profile photo upload; the upload callback clears it and runs
     * the share.
     */
    public boolean pendingShare = false;
    public String shareMessage = "";
    public boolean isNewsFeed;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.parseColor("#1F282F"));
        setContentView(R.layout.activity_badge_detail);
        ButterKnife.bind(this);

        // Clears any path left by an earlier camera session, so onResume does not upload an old
        // photo when the screen first shows.
        PreferenceUtil pref = PreferenceUtil.getInstance(BadgeDetailActivity.this, AppConstants.CAMERA_PREF);
        pref.putString(AppConstants.KEY_PROFILE_IMAGE_PATH, "");

        // The size check below dereferences this list, so callers are expected to pass
        // "badges_list", even on the news feed path where the list is later replaced.
        gamifications = getIntent().getParcelableArrayListExtra("badges_list");
        position = getIntent().getIntExtra("position", 0);
        // Defaults to true, so an intent without "my_badges" is treated as the signed-in user's
        // own badges.
        isMyBadges = getIntent().getBooleanExtra("my_badges", true);
        isNewsFeed = getIntent().getBooleanExtra("extra_is_news_feed", false);

        if (isMyBadges) {
            // A guest viewing their own badges leaves player null. btnShare then skips the
            // profile photo check.
            if (!NorviRex.getApp().isGuestUser()) {
                // The card player is built from the signed-in user, so the photo check in btnShare
                // looks at the user's own photo.
                Player p = new Player();
                p.setPkPlayerId(NorviRex.getApp().getCurrentUser().getUserId());
                p.setName(NorviRex.getApp().getCurrentUser().getName());
                p.setPhoto(NorviRex.getApp().getCurrentUser().getProfilePhoto());
                p.setIsPlayerPro(NorviRex.getApp().getCurrentUser().getIsPro());
                player = p;

            }
            btnShare.setText(getString(R.string.share_success));
        } else {
            if (isNewsFeed) {
                // The badge is loaded from the server; the callback of fetchBadgeDetail replaces
                // the list, sets player and installs the pager.
                gamificationId = getIntent().getIntExtra("gamification_id", 0);
                btnShare.setText(getString(R.string.share_this_success));

                //show badge detail in newsfeed
                fetchBadgeDetail(gamificationId);
            } else {
                btnShare.setText(getString(R.string.share_this_success));
                // The card player comes from the extras of the profile being viewed; a missing id
                // or pro flag defaults to 0.
                Player p = new Player();
                p.setPkPlayerId(getIntent().getIntExtra("playerId", 0));
                p.setName(getIntent().getStringExtra("Selected Player"));
                p.setPhoto(getIntent().getStringExtra("photo_url"));
                p.setIsPlayerPro(getIntent().getIntExtra("extra_is_pro_user", 0));
                player = p;
                Logger.d("PLayre id " + player.getPkPlayerId());
            }
        }

        // An empty list leaves the pager without an adapter; on the news feed path
        // fetchBadgeDetail installs it later.
        if (gamifications.size() > 0) {
            setPagerAdapter();
        }

        // The view-all control is shown only when the pro feature check allows it.
        if (CommonUtilsKt.checkAllowProFeature(this)) {
            layViewAll.setVisibility(View.VISIBLE);
        } else {
            layViewAll.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Refreshes the lock controls for the newly shown badge and hides the left arrow on the
        // first page and the right arrow on the last. With 3 badges and position 2, left is
        // visible and right is gone; with one badge both are hidden.
        updateLockState(gamifications.get(position));

        ivLeft.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        ivRight.setVisibility(position == gamifications.size() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @OnClick(R.id.btnShare)
    public void btnShare(View view) {
        // The message and id come from the card now shown; with an empty list the message stays
        // empty and gamificationId keeps its previous value.
        shareMessage = "";
        if (gamifications.size() > 0) {
            gamificationId = gamifications.get(viewPagerBadge.getCurrentItem()).getPlayerGamificationId();
            shareMessage = gamifications.get(viewPagerBadge.getCurrentItem()).getShareMessage();
        }

        // Own badges with no photo, or one whose URL contains "default.png", go through the camera
        // first; the upload callback then continues the share. Viewing someone else's badges, or a
        // null player, shares at once.
        if (isMyBadges && player != null && (Utils.isEmptyString(player.getPhoto())
                || player.getPhoto().contains("default.png"))) {
            openCameraIfPermitted();

            // Set whether the camera opened or the permission dialog appeared instead, so in both
            // cases the share waits for a later upload.
            pendingShare = true;
        } else {
            prepareShareLink();
        }

    }

    @OnClick({R.id.btnViewAll, R.id.layViewAll})
    public void btnViewAll(View view) {
        // Gating applies only when the premium setting exists and marks this leaderboard as a pro
        // feature; otherwise any user goes straight to the leaderboard.
        if (NorviRex.getApp().getPremiumFeaturesSetting() != null
                && NorviRex.getApp().getPremiumFeaturesSetting().getPlayerWithThisBadgeLeaderboard() == 1) {
            //show leaerboard to pro accounts
            if (NorviRex.getApp().isGuestUser() || NorviRex.getApp().getCurrentUser().getIsPro() != 1) {
                OnUserEarnedRewardListener onUserEarnedRewardListener = new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        if (gamifications.size() > 0) {
                            Intent intent = new Intent(BadgeDetailActivity.this,
                                    BadgeLederboardActivity.class);
                            intent.putExtra("gamification_id", gamifications.get(viewPagerBadge.getCurrentItem()).getGamificationId());
                            startActivity(intent);
                            Utils.activityChangeAnimationSlide(BadgeDetailActivity.this, true);
                        }
                    }
                };
                // The paywall sheet is created with the source key "players_with_badge".
                PayWallGoProBottomSheetFragmentKt payWallFragment = PayWallGoProBottomSheetFragmentKt.Companion.newInstance("players_with_badge");
                payWallFragment.show(getSupportFragmentManager(), payWallFragment.getTag());
            } else {
                if (gamifications.size() > 0) {
                    Intent intent = new Intent(BadgeDetailActivity.this,
                            BadgeLederboardActivity.class);
                    // The leaderboard receives the badge's gamification id, not the player
                    // gamification id that btnShare uses for the share link.
                    intent.putExtra("gamification_id", gamifications.get(viewPagerBadge.getCurrentItem()).getGamificationId());
                    startActivity(intent);
                    Utils.activityChangeAnimationSlide(BadgeDetailActivity.this, true);
                }
            }
        } else if (gamifications.size() > 0) {
            //show leaerboard to other accounts
            Intent intent = new Intent(BadgeDetailActivity.this,
                    BadgeLederboardActivity.class);
            // Like the gated branches, this path opens the leaderboard only when gamifications is
            // not empty.
            intent.putExtra("gamification_id", gamifications.get(viewPagerBadge.getCurrentItem()).getGamificationId());
            startActivity(intent);
            Utils.activityChangeAnimationSlide(BadgeDetailActivity.this, true);
        }
    }


    public final void setPagerAdapter() {
        // The adapter reads gamifications and player as they are now, so both must be set before
        // this call.
        pagerAdapter = new BadgesPagerAdapter(BadgeDetailActivity.this, gamifications, player);
        viewPagerBadge.setAdapter(pagerAdapter);
        viewPagerBadge.addOnPageChangeListener(this);
        // Selecting the page the pager already shows, such as 0 on a fresh adapter, does not call
        // onPageSelected, so the lock state and arrows are applied directly below.
        viewPagerBadge.setCurrentItem(position);

        updateLockState(gamifications.get(position));

        ivLeft.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        ivRight.setVisibility(position == gamifications.size() - 1 ? View.GONE : View.VISIBLE);
    }


    public final void emptyViewVisibility(boolean visibility, String message) {
        // Hiding ignores message; showing puts message in the title, sets the blank badge image
        // and hides the detail line.
        if (visibility == false) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);

            ivImage.setImageResource(R.drawable.badge_blank_stat);

            tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);
        }
    }

    public final void updateLockState(Gamification gamification) {
        // Locked badges hide the share button and confetti and switch the view-all styling;
        // unlocked ones show share and fire a new confetti burst, so swiping back to an unlocked
        // badge bursts again.
        if (gamification.isLocked()) {
            ivAward.setImageResource(R.drawable.award_inactive);
            tvAward.setText(getString(R.string.badge_locked));
            btnShare.setVisibility(View.GONE);
            layViewAll.setBackgroundResource(R.drawable.ripple_btn_save);
            btnViewAll.setTextColor(ContextCompat.getColor(this, R.color.white));
            viewKonfetti.setVisibility(View.GONE);
            // Clearing the animation and invalidating stops a burst left running from an earlier
            // unlocked page.
            viewKonfetti.clearAnimation();
            viewKonfetti.invalidate();
        } else {
            ivAward.setImageResource(R.drawable.award_icon);
            tvAward.setText(getString(R.string.badge_unlocked));
            btnShare.setVisibility(View.VISIBLE);
            layViewAll.setBackgroundResource(R.drawable.ripple_btn_from_gallary);
            btnViewAll.setTextColor(ContextCompat.getColor(this, R.color.gray_text));
            viewKonfetti.setVisibility(View.VISIBLE);
            showConfettiBurst();
        }
    }

    @Override
    public void onBackPressed() {
        // Same steps as the back button; finish is called directly, with no call to the
        // superclass.
        if (isNewsFeed) {
            setResult(Activity.RESULT_OK);
        }
        finish();
        Utils.activityChangeAnimationSlide(this, false);
    }

    /**
     * On API 23 and up, returns true only when write storage, read storage and camera are all
     * granted; otherwise it shows an explanation dialog and returns false, and the answer arrives
     * under request code 1. Below API 23 it always returns true, since permissions are granted at
     * install.
     */
    public final boolean checkCameraAndStoragePermissions() {
        //check camera and storage permissions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writePermission = ContextCompat.checkSelfPermission(BadgeDetailActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermission = ContextCompat.checkSelfPermission(BadgeDetailActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
            int cameraPermission = ContextCompat.checkSelfPermission(BadgeDetailActivity.this, Manifest.permission.CAMERA);
            final List<String> permissionsNeeded = new ArrayList<>();

            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (readPermission != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(android.Manifest.permission.CAMERA);
            } else {
                // The flag is set when the camera alone is granted, even if storage is missing and
                // false is returned.
                cameraPermissionGranted = true;
            }
            if (!permissionsNeeded.isEmpty()) {

                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a click on the dialog's action button requests the missing
                        // permissions, under code 1.
                        if (v.getId() == com.norvirex.andhra.R.id.btnAction)
                            requestPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()]), 1);
                    }
                };
                Utils.showNewPermission(BadgeDetailActivity.this, R.drawable.camera_graphic, getString(R.string.permission_title),
                        getString(R.string.camera_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), clickListener, false);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onImageClick() {
        // Tapping a card image opens the camera only on own badges; pendingShare is not set, so no
        // share follows the upload unless one was already waiting.
        if (isMyBadges)
            openCameraIfPermitted();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Each granted permission is matched by name, since the request holds only the
                // missing ones and their order varies.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                Logger.e("msg", "storage granted");
                            }
                        } else if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                Logger.e("msg", "READ granted");
                            }
                        } else if (permissions[i].equals(Manifest.permission.CAMERA)) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                Logger.e("msg", "CAMERA granted");
                                cameraPermissionGranted = true;
                            }
                        }
                    }

                }
                // The camera opens once it is granted, even if storage was denied; the flag also
                // stays true from an earlier grant.
                if (cameraPermissionGranted) {
                    openCamera2();
                }
                break;
            case 102:
                if (ContextCompat.checkSelfPermission(BadgeDetailActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // Restarts from prepareBadgeShare, which hides the view-match button again,
                    // because shareViewWithStoragePermission restored it before asking.
                    prepareBadgeShare();
                } else {
                    CommonUtilsKt.showBottomErrorBar(BadgeDetailActivity.this, getString(R.string.permission_not_granted));
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        PreferenceUtil pref = PreferenceUtil.getInstance(BadgeDetailActivity.this, AppConstants.CAMERA_PREF);
        // The camera flow stores the captured image path under this key; a non-empty path means a
        // new photo waits. It is uploaded only for signed-in users, and the upload callback clears
        // it on success so a later resume does not upload it twice.
        String userImagePath = pref.getString(AppConstants.KEY_PROFILE_IMAGE_PATH);
        if (!Utils.isEmptyString(userImagePath) && !NorviRex.getApp().isGuestUser()) {
            Logger.e("userImagePath null", "= " + userImagePath);
            uploadProfilePhoto(userImagePath);
        }
    }

    /**
     * open camera
     */
    public final void openCamera2() {
        PreferenceUtil pref = PreferenceUtil.getInstance(BadgeDetailActivity.this, AppConstants.CAMERA_PREF);
        // The path is cleared before launching, so onResume only sees a path written by this
        // camera session.
        pref.putString(AppConstants.KEY_PROFILE_IMAGE_PATH, "");
        CameraManager.getInst().openCamera(BadgeDetailActivity.this);
    }

    public final void openCameraIfPermitted() {
        // When the dialog is shown instead, the camera opens later from request code 1.
        if (checkCameraAndStoragePermissions())
            openCamera2();
    }

    public final void shareViewWithStoragePermission(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionStorageCheck = ContextCompat.checkSelfPermission(BadgeDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Without storage permission the capture cannot run, so the hidden button is restored
            // before asking; code 102 later restarts the whole capture.
            if (permissionStorageCheck == PackageManager.PERMISSION_GRANTED) {
                shareViewAsImage(view);
            } else {
                restoreViewMatchButton();
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == com.norvirex.andhra.R.id.btnAction)
                            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    102);
                    }
                };
                Utils.showNewPermission(BadgeDetailActivity.this, R.drawable.files_graphic, getString(R.string.permission_title),
                        getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), clickListener, false);
            }
        } else {
            shareViewAsImage(view);
        }
    }

    public final void shareViewAsImage(View view) {
        try {
            Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.norvirex_logo);
            // Logo band is the view's width and 20 px taller than the logo; the logo is centred
            // across it with a 10 px top margin.
            Bitmap logoBitmap = Bitmap.createBitmap(view.getWidth(), logo.getHeight() + 20, Bitmap.Config.ARGB_8888);
            Canvas logoCanvas = new Canvas(logoBitmap);
            logoCanvas.drawColor(ContextCompat.getColor(this, R.color.white));
            logoCanvas.drawBitmap(logo, view.getWidth() / 2 - logo.getWidth() / 2, 10, null);

            Bitmap shareBg = BitmapFactory.decodeResource(getResources(), R.drawable.badge_share_bg);

            // The view must be laid out: a zero width or height makes createBitmap throw, which
            // the catch below absorbs.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            view.draw(c);

            //show congratulation text with clap
            Bitmap clapbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.left_clap);
            // The rotated copy of the clap image is placed on the right of the header, mirroring
            // the original on the left.
            Bitmap clapbitmapRotate = Utils.rotateBitmap(clapbitmap);

            Bitmap headerBitmap = Utils.headerBitmap(this, view.getWidth(),
                    Utils.convertDp2Pixels(this, 100), R.color.white, R.color.dark_gray,
                    Utils.convertDp2Pixels(this, 65), getString(R.string.congratulations),
                    Utils.convertDp2Pixels(this, 28), "");

            //show footer
            int footerHeight = Utils.convertDp2Pixels(this, 40);
            Bitmap bmp = Bitmap.createBitmap(view.getWidth(), footerHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            Typeface fontFace = Typeface.createFromAsset(this.getAssets(), (getString(R.string.font_sourcesans_pro_regular)));
            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(this, R.color.color_72797f)); // Text Color
            paint.setTextAlign(Paint.Align.CENTER); // Text Alignment
            paint.setTypeface(fontFace);
            paint.setTextSize(Utils.convertDp2Pixels(this, 14)); // Text Size
            canvas.drawColor(ContextCompat.getColor(this, R.color.background_color_old));
            canvas.drawText(getString(R.string.website_link), canvas.getWidth() / 2, Utils.convertDp2Pixels(this, 20), paint);

            // Height is card plus logo plus header plus footer. With a 60 px logo, 300 px header,
            // 1200 px card and 120 px footer it is 1680: logo band 0–80, header 80–380, card
            // 360–1560, footer 1560–1680.
            Bitmap finalBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() + logo.getHeight() + headerBitmap.getHeight()
                    + bmp.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas finalCanvas = new Canvas(finalBitmap);
            finalCanvas.drawColor(ContextCompat.getColor(this, R.color.dark_gray));
            finalCanvas.drawBitmap(logoBitmap, 0, 0, null);
            finalCanvas.drawBitmap(headerBitmap, 0f, logo.getHeight() + 20, null);
            finalCanvas.drawBitmap(clapbitmap, 0f, logo.getHeight() + 20, null);
            finalCanvas.drawBitmap(clapbitmapRotate, bitmap.getWidth() - Utils.convertDp2Pixels(this, 70), logo.getHeight() + 20, null);
            // The card starts at logo plus header height, so it covers the last 20 px of the
            // header that was drawn 20 px lower.
            finalCanvas.drawBitmap(bitmap, 0, logo.getHeight() + headerBitmap.getHeight(), null);
            finalCanvas.drawBitmap(bmp, 0, logo.getHeight() + headerBitmap.getHeight() + bitmap.getHeight(), null);
            // The background image is drawn last, so it lies over the header and card from the
            // bottom of the logo band downward.
            finalCanvas.drawBitmap(shareBg, 0, logo.getHeight() + 20, null);

            // The sheet gets the bitmap and the share message; the content name falls back to the
            // guest label when player is null.
            ShareBottomSheetFragment fragment = ShareBottomSheetFragment.newInstance(finalBitmap);
            Bundle args = new Bundle();
            args.putString("extra_share_type", "image/*");
            args.putString("dialog_title", "Share via");
            args.putString("extra_share_text", shareMessage);
            args.putBoolean("extra_is_share", true);
            args.putString("extra_share_content_type", "Badges share");
            args.putString("extra_share_content_name", player != null ? player.getName() : getString(R.string.guest));
            fragment.setArguments(args);
            fragment.show(getSupportFragmentManager(), fragment.getTag());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            restoreViewMatchButton();
        }
    }

    // The tag is 1 only when prepareBadgeShare hid the button before the capture. The
    // button is restored once the share sheet is shown, the capture fails or storage is missing.
    private void restoreViewMatchButton() {
        // The cast expects the Integer tag; viewMatchButton is only assigned in prepareBadgeShare,
        // right before its tag is set.
        if (viewMatchButton != null && (int) viewMatchButton.getTag() == 1)
            viewMatchButton.setVisibility(View.VISIBLE);
    }

    public final void prepareShareLink() {
        // Built from the gamificationId chosen in btnShare, with any spaces replaced by hyphens,
        // before the capture starts.
        shareUrl = "https://badges-app.example/gamification/" + gamificationId;
        shareUrl = shareUrl.replace(" ", "-");
        prepareBadgeShare();
    }


    public final void prepareBadgeShare() {

        // Looks up the page view tagged "myview" plus the current index, for example "myview2" on
        // the third page; if none carries the tag, nothing is shared and nothing is shown.
        View v = viewPagerBadge.findViewWithTag("myview" + viewPagerBadge.getCurrentItem());

        if (v != null) {
            viewMatchButton = (Button) v.findViewById(R.id.btnViewMatch);

            // hide the view match button while capturing; restored after sharing
            if (viewMatchButton.getVisibility() == View.VISIBLE) {
                viewMatchButton.setVisibility(View.GONE);
                viewMatchButton.setTag(1);
            } else {
                viewMatchButton.setTag(0);
            }

            // The 200 ms delay lets the layout pass that removes the hidden button run before the
            // view is drawn into a bitmap.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    shareViewWithStoragePermission(v);
                }
            }, 200);
        }
    }

    public final void uploadProfilePhoto(String imagePath) {

        File file = new File(imagePath);
        MultipartBody.Part vData = ProgressRequestBody.createMultipartBodyPart(file, null);

        final Dialog progressDialog = Utils.showProgress(this, true);

        ApiCallManager.enqueue("upload_media",
                NorviRex.apiClient.uploadMedia(Utils.udid(this),
                        (!NorviRex.getApp().isGuestUser() ? NorviRex.getApp().getAccessToken() : null),
                        NorviRex.getApp().getCurrentUser().getUserId(), null, null,
                        null, null, null, null, null, null,
                        null, null, null, vData), new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse err, BaseResponse data) {
                        Utils.hideProgress(progressDialog);
                        if (err != null) {
                            Logger.d("err " + err);
                            // On error the stored path is kept and pendingShare stays set, so the
                            // next onResume tries the upload again.
                            CommonUtilsKt.showBottomErrorBar(BadgeDetailActivity.this, err.getMessage());
                            return;
                        }

                        JsonObject json = (JsonObject) data.getData();
                        Logger.d("uploadPlayerProfilePic " + json);
                        try {
                            User localUser = NorviRex.getApp().getCurrentUser();

                            JSONObject data1 = new JSONObject(json.toString());
                            // optString gives an empty string when the response has no "url"
                            // field.
                            localUser.setProfilePhoto(data1.optString("url"));

                            NorviRex.getApp().getCurrentUser().setProfilePhoto(data1.optString("url"));
                            // The updated user is saved as the login JSON and inserted as a row in
                            // the user table, so the new photo outlives this screen.
                            NorviRex.getApp().loginUser(localUser.toJson());
                            NorviRex.database.insert(NorviRexContract.UserMaster.TABLE,
                                    new ContentValues[]{localUser.getContentValue()});

                            // Rebuilding the adapter redraws the cards with the new photo. The
                            // pager is then returned to the page the user was on.
                            player.setPhoto(data1.optString("url"));
                            int currentItem = viewPagerBadge.getCurrentItem();
                            pagerAdapter = new BadgesPagerAdapter(BadgeDetailActivity.this,
                                    gamifications, player);
                            viewPagerBadge.setAdapter(pagerAdapter);
                            viewPagerBadge.setCurrentItem(currentItem, false);

                            PreferenceUtil pref = PreferenceUtil.getInstance(BadgeDetailActivity.this, AppConstants.CAMERA_PREF);
                            // Clears the path so onResume does not upload the same photo again.
                            pref.putString(AppConstants.KEY_PROFILE_IMAGE_PATH, "");


                            //prepared share link after update success
                            if (pendingShare) {
                                pendingShare = false;
                                // The delay lets the rebuilt pager lay out its cards, so
                                // prepareBadgeShare can find the tagged view.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        prepareShareLink();
                                    }
                                }, 200);
                            }
                        } catch (JSONException e) {
                            // A parse failure skips everything after it, leaving the path and
                            // pendingShare as they were.
                            e.printStackTrace();
                        }
                    }
                });
    }

    public final void fetchBadgeDetail(int gamificationID) {
        // The progress bar is hidden in the callback on both success and error.
        progressBar.setVisibility(View.VISIBLE);
        ApiCallManager.enqueue("get-gamification-detail", NorviRex.apiClient.getGamificationInfo(
                Utils.udid(this), NorviRex.getApp().getAccessToken(),
                gamificationID), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse data) {
                progressBar.setVisibility(View.GONE);
                if (err != null) {
                    Logger.d("err " + err);
                    layMain.setVisibility(View.GONE);
                    // On error the main layout is hidden and the blank state shows the server's
                    // message.
                    emptyViewVisibility(true, err.getMessage());
                } else {
                    layMain.setVisibility(View.VISIBLE);
                    emptyViewVisibility(false, "");
                    try {
                        // Cleared first so the list holds exactly the fetched badge, which the
                        // player below is built from.
                        gamifications.clear();
                        JSONObject json = data.getJsonObject();
                        Logger.d("getGamificationDeail " + json.toString());
                        Gamification gamification = new Gamification(json);
                        gamifications.add(gamification);

                        player = new Player();
                        player.setPkPlayerId(gamifications.get(0).getPlayerId());
                        player.setName(gamifications.get(0).getPlayerName());
                        player.setPhoto(gamifications.get(0).getPlayerPhoto());
                        player.setIsPlayerPro(gamifications.get(0).getIsPlayerPro());
                        setPagerAdapter();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @OnClick(R.id.ivLeft)
    public void ivLeft(View view) {
        // arrowScroll moves one page that way; the page change then runs onPageSelected, which
        // updates the arrows and lock state.
        viewPagerBadge.arrowScroll(View.FOCUS_LEFT);
    }

    @OnClick(R.id.ivRight)
    public void ivRight(View view) {
        viewPagerBadge.arrowScroll(View.FOCUS_RIGHT);
    }

    public final void showConfettiBurst() {
        // Posted so it runs after layout, when the confetti view's width and height are known.
        new Handler().post(new Runnable() {

            @Override
            public void run() {

                final int x = viewKonfetti.getWidth() / 2;
                // The origin is centred and two fifths down: a 1080 by 1500 view gives x 540 and y
                // 600, with 200 pieces thrown in all directions and living up to 10 seconds.
                final int y = (viewKonfetti.getHeight() / 5) * 2;
                viewKonfetti.build().
                        addColors(Color.parseColor("#f99f0d"), Color.parseColor("#5acab2"), Color.parseColor("#ad2112"))
                        .setDirection(0.0, 359.0)
                        .setSpeed(3F, 10F)
                        .setFadeOutEnabled(true)
                        .setTimeToLive(10000L)
                        .addShapes(Shape.RECT, Shape.CIRCLE)
                        .addSizes(new Size(12, 5))
                        .setPosition(x, y)
                        .burst(200);
            }
        });
    }
}
