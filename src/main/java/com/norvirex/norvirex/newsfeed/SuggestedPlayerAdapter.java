/*
 * Binds Player items into row views for a BaseQuickAdapter list, showing a name, photo, follow
 * button and pro tag for each player. The constructor stores the list, the context and the
 * showFollowers mode, works out a card width from the screen, and reads the signed-in user once.
 * convert runs for every bound row and sets each view it touches, because holders are reused
 * across players. The follow button's text, colours and click registration all depend on the
 * player's isFollow value. The activity reads rows back through getItem and sets isFollow to 1
 * after a follow succeeds.
 */
package com.norvirex.norvirex.newsfeed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.User;

import java.util.ArrayList;
import java.util.List;

public class SuggestedPlayerAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {

    public final User currentUser;
    public List<Player> players;
    public Context context;
    public ArrayList<Player> allPlayers;
    public boolean showFollowers;
    /**
     * 38% of the screen width in pixels, using integer division: a screen 1080 pixels wide gives
     * 1080*38 = 41040, then 41040/100 = 410.
     */
    public int cardWidth;

    public SuggestedPlayerAdapter(int feed_player_list_item, Context context, List<Player> players, boolean showFollowers) {
        super(feed_player_list_item, players);
        this.players = players;
        this.context = context;
        cardWidth = (context.getResources().getDisplayMetrics().widthPixels * 38) / 100;
        this.showFollowers = showFollowers;

        // Read once here, so a change of signed-in user after construction does not reach later
        // rows.
        currentUser = NorviRex.getApp().getCurrentUser();
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Player player) {
        // In followers mode the card is narrowed to cardWidth and the count line shows the
        // follower total; otherwise that line shows the player's skill text.
        if (showFollowers) {
            CardView cardView = baseViewHolder.getView(R.id.card_view);
            cardView.getLayoutParams().width = cardWidth;
        }

        if (showFollowers) {
            baseViewHolder.setText(com.norvirex.andhra.R.id.tvFollowersCount, player.getFollowersCount() + " followers");
        } else {
            baseViewHolder.setText(com.norvirex.andhra.R.id.tvFollowersCount, player.getPlayerSkill());
        }
        SquaredImageView ivPlayer = baseViewHolder.getView(com.norvirex.andhra.R.id.ivPlayer);
        ivPlayer.setScaleType(ImageView.ScaleType.CENTER_CROP);
        baseViewHolder.getView(com.norvirex.andhra.R.id.btnFollow).setVisibility(View.VISIBLE);
        baseViewHolder.setText(com.norvirex.andhra.R.id.tvName, player.getName());

        // The follow button is hidden for the signed-in user's own player id; INVISIBLE keeps the
        // button's space, so the row layout does not shift.
        if (currentUser != null && currentUser.getUserId() == player.getPkPlayerId()) {
            baseViewHolder.getView(com.norvirex.andhra.R.id.btnFollow).setVisibility(View.INVISIBLE);
         } else {
            baseViewHolder.getView(com.norvirex.andhra.R.id.btnFollow).setVisibility(View.VISIBLE);
        }

        // A missing photo falls back to the bundled default image.
        if (player.getPhoto() == null) {
            ivPlayer.setImageResource(R.drawable.default_player);
        } else {
            Utils.setImageFromUrl(context, player.getPhoto(), ivPlayer, false, false, -1, false, null, "m", "user_profile/");
        }

        if (player.getIsFollow() == 1) {
            baseViewHolder.setText(com.norvirex.andhra.R.id.btnFollow, context.getString(R.string.following));
            baseViewHolder.setTextColor(com.norvirex.andhra.R.id.btnFollow, context.getResources().getColor(R.color.gray_text));
            baseViewHolder.setBackgroundRes(com.norvirex.andhra.R.id.btnFollow, R.drawable.ripple_btn_from_gallary_corner);
            // Removing these ids undoes registrations left by an earlier bind of this reused
            // holder, so a followed row stops reporting taps on the follow and cross views.
            baseViewHolder.getChildClickViewIds().remove(com.norvirex.andhra.R.id.btnFollow);
            baseViewHolder.getChildClickViewIds().remove(com.norvirex.andhra.R.id.ivCross);
        } else {
            // Unfollowed rows register both views, so taps on them reach the activity's
            // onItemChildClick.
            baseViewHolder.addOnClickListener(com.norvirex.andhra.R.id.btnFollow);
            baseViewHolder.addOnClickListener(com.norvirex.andhra.R.id.ivCross);
            baseViewHolder.setText(com.norvirex.andhra.R.id.btnFollow, context.getString(R.string.follow));
            baseViewHolder.setTextColor(com.norvirex.andhra.R.id.btnFollow, context.getResources().getColor(R.color.white));
            baseViewHolder.setBackgroundRes(com.norvirex.andhra.R.id.btnFollow, R.drawable.ripple_btn_save_corner);
        }
        // The remove button is registered on every row, whether or not the player is followed.
        baseViewHolder.addOnClickListener(R.id.btnRemove);

        // The pro tag's visibility is set on every bind from whether isPlayerPro equals 1, so a
        // reused holder never keeps the previous player's tag.
        if (player.getIsPlayerPro() == 1) {
            baseViewHolder.setGone(com.norvirex.andhra.R.id.ivProTag, true);
        } else {
            baseViewHolder.setGone(com.norvirex.andhra.R.id.ivProTag, false);
        }


    }


    /**
     * Returns the list set through setDataAll, which is separate from the list on screen and is
     * null until setDataAll is called.
     */
    public List<Player> getDataAll() {
        return allPlayers;

    }

    public void setDataAll(ArrayList<Player> playersList) {
        allPlayers = playersList;

    }
}
