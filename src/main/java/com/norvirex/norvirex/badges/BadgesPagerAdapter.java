/*
 * Builds one ViewPager page per badge, choosing the layout's views and images by whether the badge
 * is locked and by whose name and photo are available. The host Context must implement
 * ImageClickListner, because the constructor casts it and the photo click reports to it.
 * instantiateItem fills a page from the badge list and the optional current player, wires its
 * three click targets, adds it to the container and tags it "myview" plus its index so callers can
 * find a page with findViewWithTag. destroyItem removes the same view object, and isViewFromObject
 * compares by identity because the page view itself is the key.
 */
package com.norvirex.norvirex.badges;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.norvirex.andhra.R;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.model.Gamification;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.orhanobut.logger.Logger;

import java.util.List;

public class BadgesPagerAdapter extends PagerAdapter {

    /**
     * The Context starts activities, resolves colours and loads images; it also doubles as the
     * click listener.
     */
    public Context context;
    public LayoutInflater inflater;
    /**
     * Holds only the most recently instantiated page and is overwritten on every instantiateItem
     * call, so it need not be the page on screen.
     */
    public View currentView;
    public ImageClickListner listener;
    /**
     * May be null; the profile clicks then do nothing, and unlocked badges without a player name
     * keep the layout's default photo and name.
     */
    public Player currentPlayerItem;

    /**
     * Implemented by the host; called when the tapped photo is a default image instead of opening
     * a profile.
     */
    public interface ImageClickListner {
        void onImageClick();
    }

    public List<Gamification> badges;

    public BadgesPagerAdapter(Context context, final List<Gamification> objects, Player player) {
        this.context = context;
        // Throws ClassCastException at construction if the context does not implement
        // ImageClickListner.
        listener = (ImageClickListner) context;
        this.badges = objects;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.currentPlayerItem = player;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // The list must not be null; its size sets the page count and valid positions run from 0
        // to size minus one.
        return badges.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        final Gamification badge = badges.get(position);

        // Inflated without attaching, because addView further down attaches it exactly once.
        currentView = inflater.inflate(com.norvirex.norvirex.R.layout.raw_gamification_pager, view, false);
        ImageView ivBadge = currentView.findViewById(R.id.ivBadge);
        ImageView ivProTag = currentView.findViewById(R.id.ivProTag);
        CircleImageView ivPlayerUnlockBadge = currentView.findViewById(com.norvirex.norvirex.R.id.ivUnlockedBadge);
        CircleImageView ivPlayerPhoto = currentView.findViewById(R.id.ivPlayerPhoto);
        TextView tvPlayerName = currentView.findViewById(R.id.tvPlayerName);
        TextView tvBadgeName = currentView.findViewById(R.id.tvName);
        TextView tvTitle = currentView.findViewById(R.id.tvDesc);
        com.norvirex.android.view.Button btnViewMatch = currentView.findViewById(com.norvirex.norvirex.R.id.btnViewMatch);
        RelativeLayout layCenter = currentView.findViewById(R.id.layCenter);

        tvBadgeName.setText(badge.getName());
        tvTitle.setText(badge.getDescription());

        // A match id of 0 or less hides the button, so only badges tied to a match offer the
        // scoreboard.
        btnViewMatch.setVisibility(badge.getMatchId() > 0 ? View.VISIBLE : View.GONE);
        btnViewMatch.setOnClickListener(view1 -> {
            Logger.d("On MATCH CLICK");

            Intent intent = new Intent(context, ScoreBoardActivity.class);
            intent.putExtra("showHeroes", true);
            intent.putExtra("fromMatch", true);
            intent.putExtra("match_id", badge.getMatchId());
            intent.putExtra("extra_from_notification", true);
            context.startActivity(intent);
        });

        ivPlayerPhoto.setOnClickListener(view1 -> {
            // A photo path containing "default.png" means no real photo, so the listener is asked
            // to handle it instead of opening the profile; a null getPhoto() opens the profile.
            if (currentPlayerItem != null && currentPlayerItem.getPhoto() != null
                    && currentPlayerItem.getPhoto().contains("default.png")) {
                listener.onImageClick();
            } else if (currentPlayerItem != null) {
                Intent intent = new Intent(context, PlayerProfileActivity.class);
                intent.putExtra("playerId", currentPlayerItem.getPkPlayerId());
                context.startActivity(intent);
            }
        });

        // Tapping the centre area always opens the profile when a player is known, even where the
        // photo tap would call the listener.
        layCenter.setOnClickListener(view1 -> {
            if (currentPlayerItem != null) {
                Intent intent = new Intent(context, PlayerProfileActivity.class);
                intent.putExtra("playerId", currentPlayerItem.getPkPlayerId());
                context.startActivity(intent);
            }
        });

        // Locked badges show only the plain badge icon with white text. Unlocked ones show the
        // circular icon, a player photo and name, and green text.
        if (badge.isLocked()) {
            ivPlayerPhoto.setVisibility(View.GONE);
            tvBadgeName.setTextColor(ContextCompat.getColor(context, com.norvirex.norvirex.R.color.white));
            tvPlayerName.setVisibility(View.GONE);
            ivPlayerUnlockBadge.setVisibility(View.GONE);
            ivBadge.setVisibility(View.VISIBLE);

            // An empty icon falls back to the placeholder drawable instead of a remote load.
            if (Utils.isEmptyString(badge.getIcon())) {
                ivBadge.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
            } else {
                Utils.setImageFromUrl(context, badge.getIcon(), ivBadge, true, true, -1, false, null, "m", "gamification_icon/");
            }
            ivProTag.setVisibility(View.GONE);
        } else {
            ivPlayerPhoto.setVisibility(View.VISIBLE);
            ivPlayerUnlockBadge.setVisibility(View.VISIBLE);
            ivBadge.setVisibility(View.GONE);

            if (Utils.isEmptyString(badge.getIcon())) {
                ivPlayerUnlockBadge.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
            } else {
                Utils.setImageFromUrl(context, badge.getIcon(), ivPlayerUnlockBadge, true, true, -1, false, null, "m", "gamification_icon/");
            }

            tvBadgeName.setTextColor(ContextCompat.getColor(context, com.norvirex.norvirex.R.color.green_background_color));
            // The player on the badge takes precedence; the current player is used only when the
            // badge has no name. With neither, the name, photo and pro tag keep their layout
            // defaults.
            if (!Utils.isEmptyString(badge.getPlayerName())) {
                if (Utils.isEmptyString(badge.getPlayerPhoto())) {
                    ivPlayerPhoto.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
                } else {
                    Utils.setImageFromUrl(context, badge.getPlayerPhoto(), ivPlayerPhoto, true, true, -1, false, null, "m", "user_profile/");
                }
                tvPlayerName.setVisibility(View.VISIBLE);
                tvPlayerName.setText(badge.getPlayerName());
                // Only a value of exactly 1 shows the pro tag; 0 or any other value hides it.
                ivProTag.setVisibility(badge.getIsPlayerPro() == 1 ? View.VISIBLE : View.GONE);
            } else if (currentPlayerItem != null) {
                if (Utils.isEmptyString(currentPlayerItem.getPhoto())) {
                    ivPlayerPhoto.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
                } else {
                    Utils.setImageFromUrl(context, currentPlayerItem.getPhoto(), ivPlayerPhoto, true, true, -1, false, null, "m", "user_profile/");
                }
                tvPlayerName.setVisibility(View.VISIBLE);
                tvPlayerName.setText(currentPlayerItem.getName());
                ivProTag.setVisibility(currentPlayerItem.getIsPlayerPro() == 1 ? View.VISIBLE : View.GONE);
            }
        }

        view.addView(currentView);
        // The tag encodes the index, for example "myview2" for the third badge, and it is the only
        // link other code has to a page.
        currentView.setTag("myview" + position);
        return currentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the exact view returned by instantiateItem, which ViewPager hands back as the
        // object.
        container.removeView((View) object);
    }
}
