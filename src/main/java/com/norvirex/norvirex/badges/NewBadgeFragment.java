/*
 * Shows newly earned badges in a swipeable dialog, plays confetti on the visible page and lets the
 * user share that page as an image. onCreateView reads the badge list and starting position from
 * the arguments, builds a Player from the signed-in user unless the user is a guest, and attaches
 * NewBadgesPagerAdapter to the pager. Pages are found again through their "myview" plus index tag,
 * which the confetti, sharing and permission-result code all rely on. Sharing goes from btnShare
 * to scheduleShare, then shareViewOrRequestPermission, then shareBitmap, with a storage permission
 * request using code 102 in between when needed.
 */
package com.norvirex.norvirex.badges;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.model.Gamification;
import com.norvirex.norvirex.model.Player;

import java.util.ArrayList;

import nl.dionsegijn.konfetti.KonfettiView;

public class NewBadgeFragment extends DialogFragment implements ViewPager.OnPageChangeListener {

    /**
     * Stays null for guest users; the share dialog then uses the guest string as the content name.
     */
    public Player player;
    public ArrayList<Gamification> badges = new ArrayList<>();
    @BindView(R.id.viewPagerBadge)
    ViewPager viewPagerBadge;
    @BindView(R.id.ivLeft)
    ImageButton ivLeft;
    @BindView(R.id.ivRight)
    ImageButton ivRight;
    /**
     * The starting page index, read from the arguments and defaulting to 0.
     */
    public int position;
    public NewBadgesPagerAdapter pagerAdapter;
    /**
     * Set only by the startup delay, to the starting page's confetti view.
     */
    public KonfettiView konfettiView;

    /**
     * New instance of fragment
     */
    public static NewBadgeFragment newInstance() {
        return new NewBadgeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title-less style with DialogStyle is applied in onCreate, before the dialog is
        // created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View v = inflater.inflate(R.layout.raw_dialog_new_badge, container);
        ButterKnife.bind(this, v);

        // The arguments must contain "badges_list"; without it badges is null and the size checks
        // below throw.
        badges = getArguments().getParcelableArrayList("badges_list");
        position = getArguments().getInt("position", 0);
        if (!NorviRex.getApp().isGuestUser()) {
            player = new Player();
            player.setName(NorviRex.getApp().getCurrentUser().getName());
            player.setPhoto(NorviRex.getApp().getCurrentUser().getProfilePhoto());
        }

        pagerAdapter = new NewBadgesPagerAdapter(getActivity(), badges, player);
        viewPagerBadge.setAdapter(pagerAdapter);
        viewPagerBadge.addOnPageChangeListener(this);
        viewPagerBadge.setCurrentItem(position);

        // Arrows hide at the ends: with three badges and position 2, the right arrow is hidden and
        // the left shown; with a single badge both are hidden.
        ivLeft.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        ivRight.setVisibility(position == badges.size() - 1 ? View.GONE : View.VISIBLE);

        // The delay gives the pager time to instantiate and tag its pages. Only the starting page
        // is looked up, so confetti plays at start only when that page has been created.
        new Handler().postDelayed(() -> {
            if (viewPagerBadge != null) {
                View vD = viewPagerBadge.findViewWithTag("myview" + viewPagerBadge.getCurrentItem());

                if (vD != null) {
                    konfettiView = vD.findViewById(R.id.viewKonfetti);
                    getPagerAdapter(NewBadgeFragment.this).animateConfittie(konfettiView);
                }
            }
        }, 200L);

        return v;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Uses the same end rules as onCreateView so the arrows follow swipes as well as arrow
        // clicks.
        ivLeft.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        ivRight.setVisibility(position == badges.size() - 1 ? View.GONE : View.VISIBLE);

        // The page tagged with the current index is used; if the pager has not created it yet, no
        // confetti plays.
        View vD = viewPagerBadge.findViewWithTag("myview" + viewPagerBadge.getCurrentItem());
        if (vD != null) {
            KonfettiView pageKonfettiView = vD.findViewById(R.id.viewKonfetti);
            pagerAdapter.animateConfittie(pageKonfettiView);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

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

    @OnClick(R.id.btnClose)
    public void btnBack(View view) {
        getDialog().dismiss();
    }

    @OnClick(R.id.ivLeft)
    public void ivLeft(View view) {
        // arrowScroll moves one page in that direction, which then triggers onPageSelected to
        // update the arrows.
        viewPagerBadge.arrowScroll(View.FOCUS_LEFT);
    }

    @OnClick(R.id.ivRight)
    public void ivRight(View view) {
        viewPagerBadge.arrowScroll(View.FOCUS_RIGHT);
    }

    @OnClick(R.id.btnViewAll)
    public void btnViewAll(View view) {
        // Unlike the intro dialog, this always starts BadgesActivity, even when the host is
        // already that activity.
        startActivity(new Intent(getActivity(), BadgesActivity.class));
        Utils.activityChangeAnimationSlide(getActivity(), true);
        getDialog().dismiss();
    }

    @OnClick(R.id.btnShare)
    public void btnShare(View view) {
        // konfettiView is the starting page's view from the startup delay; it stays null if that page
        // was not found then.
        if (konfettiView != null) {
            pagerAdapter.animateConfittie(konfettiView);
        }

        scheduleShare();
    }

    public final void scheduleShare() {
        // The page is captured now, at tap time, so a swipe during the delay does not change which
        // page is shared.
        final View vD = viewPagerBadge.findViewWithTag("myview" + viewPagerBadge.getCurrentItem());

        new Handler().postDelayed(new Runnable() {
            public void run() {
                // The delayed task can outlive the dialog; a detached fragment has no activity for
                // the permission check or the share sheet.
                if (!isAdded()) {
                    return;
                }
                shareView(NewBadgeFragment.this, vD);

            }
        }, 200L);
    }

    public final void shareViewOrRequestPermission(final View viewShare) {
        // Below API 23 storage permission is granted at install time, so the page is shared
        // without a runtime check.
        if (Build.VERSION.SDK_INT < 23) {
            shareBitmap(viewShare);
        } else {
            int permission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permission == PackageManager.PERMISSION_GRANTED) {
                shareBitmap(viewShare);
            } else {
                // The listener acts only for the dialog's action button; any other id, such as
                // dismissal through "not now", requests nothing.
                View.OnClickListener okClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isAdded()) {
                            return;
                        }

                        if (view.getId() == com.norvirex.andhra.R.id.btnAction) {
                            // Code 102 must match the case in onRequestPermissionsResult, which
                            // resumes the share.
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    102);
                        }
                    }
                };

                com.norvirex.android.util.Utils.showNewPermission(getActivity(), R.drawable.files_graphic, getString(R.string.permission_title),
                        getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), okClickListener, false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 102:
                // The grant is checked again instead of reading grantResults, and the page is
                // looked up anew because the captured view is not kept.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // The current page is looked up by the tag the adapter sets for its index.
                    shareBitmap(viewPagerBadge.findViewWithTag("myview" + viewPagerBadge.getCurrentItem()));
                } else {
                    Utils.showToast(getActivity(), getString(R.string.permission_not_granted), Toast.LENGTH_LONG, false);
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public final void shareBitmap(View viewShare) {
        try {
            // The bitmap takes the page's current size; a page of zero width or height makes
            // createBitmap throw, and the catch below only prints it.
            Bitmap bitmap = Bitmap.createBitmap(viewShare.getWidth(), viewShare.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            viewShare.draw(canvas);
            // The background is cleared only after drawing, so the shared bitmap still contains it
            // while the page on screen loses it.
            viewShare.setBackgroundResource(0);
            ShareBottomSheetFragment shareBottomSheetDialogFragment = ShareBottomSheetFragment.newInstance(bitmap);

            Bundle b = new Bundle();
            b.putString("extra_share_type", "image/*");
            b.putString("dialog_title", "Share via");
            b.putString("extra_share_text", "");
            b.putBoolean("extra_is_share", true);
            b.putString("extra_share_content_type", "Badges share");
            b.putString("extra_share_content_name", player != null ? player.getName() : getString(R.string.guest));

            shareBottomSheetDialogFragment.setArguments(b);
            shareBottomSheetDialogFragment.show(getActivity().getSupportFragmentManager(), shareBottomSheetDialogFragment.getTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain accessors used from the delayed tasks to reach the adapter and the share path.
     */
    public static NewBadgesPagerAdapter getPagerAdapter(NewBadgeFragment fragment) {
        return fragment.pagerAdapter;
    }

    public static void shareView(NewBadgeFragment fragment, View view) {
        fragment.shareViewOrRequestPermission(view);
    }
}
