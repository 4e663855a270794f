/*
 * Builds one pager page per badge. instantiateItem inflates a page layout and fills in the badge
 * name, description and icon, the player's photo and a congratulation line. It then adds the page
 * to the container and returns the page itself as the pager's key object. Because the key is the
 * view, isViewFromObject is a plain identity check and destroyItem only removes that view. The
 * page count follows the badge list passed in, and the same player is shown on every page.
 */
package com.norvirex.norvirex.badges;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.norvirex.andhra.R;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.model.Gamification;
import com.norvirex.norvirex.model.Player;

import java.util.List;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

public class NewBadgesPagerAdapter extends PagerAdapter {
    public Context context;
    public List<Gamification> badges;
    public LayoutInflater inflater;
    /**
     * Every instantiateItem call overwrites this, so it holds the most recently created page. That
     * need not be the page on screen, since a ViewPager also builds the pages next to the current
     * one.
     */
    public View currentView;
    public Player player;

    public interface ImageClickListner {
        void onImageClick();
    }

    public NewBadgesPagerAdapter(Context context, List<Gamification> badges, Player player) {
        this.context = context;
        this.badges = badges;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.player = player;
    }

    @Override
    public int getCount() {
        // An empty list yields no pages, so instantiateItem is never called.
        return badges.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Gamification badge = badges.get(position);
        currentView = inflater.inflate(com.norvirex.norvirex.R.layout.raw_new_badge_pager, container,
                false);
        ImageView ivBadgeImage = (ImageView) currentView.findViewById(R.id.ivBadge);
        KonfettiView viewKonfettiView = (KonfettiView) currentView.findViewById(com.norvirex.norvirex.R.id.viewKonfetti);
        CircleImageView ivPlayer = (CircleImageView) currentView.findViewById(R.id.ivPlayerPhoto);
        TextView tvPlayerName = (com.norvirex.android.view.TextView) currentView.findViewById(R.id.tvPlayerName);
        TextView tvName = (com.norvirex.android.view.TextView) currentView.findViewById(R.id.tvName);
        TextView tvDesc = (com.norvirex.android.view.TextView) currentView.findViewById(R.id.tvDesc);
        tvName.setText(badge.getName());
        tvDesc.setText(badge.getDescription());

        // An empty icon name uses the local placeholder drawable. Otherwise the icon is loaded
        // through Utils.setImageFromUrl with the "gamification_icon/" folder argument, while the
        // player photo below uses "user_profile/".
        if (Utils.isEmptyString(badge.getIcon()))
            ivBadgeImage.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
        else
            Utils.setImageFromUrl(context, badge.getIcon(), ivBadgeImage, true, true, -1, false, null, "m", "gamification_icon/");

        if (Utils.isEmptyString(player.getPhoto()))
            ivPlayer.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
        else
            Utils.setImageFromUrl(context, player.getPhoto(), ivPlayer, true, true, -1, false, null, "m", "user_profile/");

        // The format string receives the player's name as its single argument.
        tvPlayerName.setText(context.getString(com.norvirex.norvirex.R.string.new_badge_got, player.getName()));
        container.addView(currentView);

        // The tag is "myview" plus the position, for example "myview2" for the third badge, so a
        // page can be found later with findViewWithTag.
        currentView.setTag("myview" + position);

        // Records the badge name as a Firebase user property, and any exception is swallowed so
        // that the page is still returned. Pages are built ahead of display, so the property holds
        // the last badge instantiated, which need not be the one being viewed.
        try {
            FirebaseHelper.getInstance(context).setUserProperty("Latest_Badges", badge.getName());
        } catch (Exception e) {

        }
        return currentView;
    }

    public void animateConfittie(final KonfettiView viewKonfettiView) {
        // Posting moves the work to a later message on the current thread's looper, so the width
        // and height are read after pending work such as layout has run.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                // The emitter sits at the horizontal centre, two fifths of the way down. For a
                // 1000 by 1500 view, X is 500 and Y is (1500 / 5) * 2 = 600.
                final int X = viewKonfettiView.getWidth() / 2;
                int Y = (viewKonfettiView.getHeight() / 5) * 2;
                // Streams 500 particles per second for 60000 ms in all directions from 0 to 359
                // degrees. Each particle lives up to 10000 ms and fades out.
                viewKonfettiView.build()
                        .addColors(Color.parseColor("#f99f0d"))
                        .setDirection(0.0, 359.0)
                        .setSpeed(5f, 10f)
                        .setFadeOutEnabled(true)
                        .setTimeToLive(10000L)
                        .addShapes(Shape.RECT)
                        .addSizes(new Size(7, 2f))
                        .setPosition(X, Y)
                        .stream(500, 60000L);

            }
        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view returned by instantiateItem, so removing it undoes the
        // addView made there.
        container.removeView((View) object);
    }
}
