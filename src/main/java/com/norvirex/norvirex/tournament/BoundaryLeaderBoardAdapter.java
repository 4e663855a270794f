/*
 * Fills leaderboard rows with a player's name, team, photo, pro badge and either fours or sixes,
 * and highlights the top row. Because rows are recycled, convert styles position 0 and, for every
 * other position, restores each size, color and background it changed. It restores them from
 * layout defaults captured from the first row it binds. That capture is a one-time step shared by
 * all later calls, so the first bind must see an untouched row.
 */
package com.norvirex.norvirex.tournament;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.andhra.R;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.model.Player;

import java.util.List;

public class BoundaryLeaderBoardAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {
    public Context context;
    public List<Player> players;
    /**
     * Set at construction: true shows each player's fours and false their sixes in the boundary
     * count text.
     */
    public boolean showFours;
    /**
     * Layout defaults are read once in convert and reapplied to non-top rows; defaultNameColors
     * doubles as the flag that they have been read.
     */
    private ColorStateList defaultNameColors, defaultTeamColors;
    private int defaultImageHeight, defaultImageWidth, defaultLayHeight, defaultLayWidth;

    public BoundaryLeaderBoardAdapter(Context context, int layoutResId, @Nullable List<Player> data, boolean showFours) {
        super(layoutResId, data);
        this.players = data;
        this.context = context;
        this.showFours = showFours;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void convert(BaseViewHolder holder, final Player player) {
        if (defaultNameColors == null) {
            // The first bound row is freshly inflated, so its styles are the layout defaults.
            CircleImageView ivDefault = holder.getView(R.id.ivPlayer);
            RelativeLayout layDefault = holder.getView(com.norvirex.norvirex.R.id.layImage);
            defaultImageHeight = ivDefault.getLayoutParams().height;
            defaultImageWidth = ivDefault.getLayoutParams().width;
            defaultLayHeight = layDefault.getLayoutParams().height;
            defaultLayWidth = layDefault.getLayoutParams().width;
            defaultNameColors = ((TextView) holder.getView(R.id.tvPlayerName)).getTextColors();
            defaultTeamColors = ((TextView) holder.getView(R.id.tvTeamName)).getTextColors();
        }

        // Layout position 0 is the top row; it gets a larger image frame and text, a red gradient
        // background and white text.
        if (holder.getLayoutPosition() == 0) {
            CircleImageView ivImage = holder.getView(R.id.ivPlayer);
            RelativeLayout layImage = holder.getView(com.norvirex.norvirex.R.id.layImage);

            // A fixed 64dp image inside a 74dp frame is set on the layout params; the defaults
            // captured above put the original sizes back on other rows.
            ivImage.getLayoutParams().height = Utils.convertDp2Pixels(context, 64);
            ivImage.getLayoutParams().width = Utils.convertDp2Pixels(context, 64);

            layImage.getLayoutParams().height = Utils.convertDp2Pixels(context, 74);
            layImage.getLayoutParams().width = Utils.convertDp2Pixels(context, 74);

            TextView tvPlayerName = holder.getView(R.id.tvPlayerName);
            tvPlayerName.setTextSize(20);
            TextView tvteamName = holder.getView(R.id.tvTeamName);
            tvteamName.setTextSize(12);
            TextView tvBoundary = holder.getView(com.norvirex.norvirex.R.id.tvBoundary);
            tvBoundary.setTextSize(36);

            holder.setBackgroundRes(com.norvirex.norvirex.R.id.llBoundryData, com.norvirex.norvirex.R.drawable.red_shade_horizontal_gradient);
            holder.setTextColor(R.id.tvPlayerName,ContextCompat.getColor(context,com.norvirex.norvirex.R.color.white));
            holder.setTextColor(R.id.tvTeamName,ContextCompat.getColor(context,com.norvirex.norvirex.R.color.white));

        } else {
            // The background is reset to white explicitly, because a holder last used for position
            // 0 still carries the gradient.
            holder.setBackgroundRes(com.norvirex.norvirex.R.id.llBoundryData, com.norvirex.norvirex.R.color.white);

            CircleImageView ivImage = holder.getView(R.id.ivPlayer);
            RelativeLayout layImage = holder.getView(com.norvirex.norvirex.R.id.layImage);
            ivImage.getLayoutParams().height = defaultImageHeight;
            ivImage.getLayoutParams().width = defaultImageWidth;
            layImage.getLayoutParams().height = defaultLayHeight;
            layImage.getLayoutParams().width = defaultLayWidth;

            // Text color is restored to the layout default, so a view recycled from position 0
            // drops its white text.
            TextView tvPlayerName = holder.getView(R.id.tvPlayerName);
            // Sizes are hardcoded here rather than captured like the colors, so every non-top row
            // uses 14, 11 and 28, whatever the layout declares.
            tvPlayerName.setTextSize(14);
            tvPlayerName.setTextColor(defaultNameColors);
            TextView tvteamName = holder.getView(R.id.tvTeamName);
            tvteamName.setTextSize(11);
            tvteamName.setTextColor(defaultTeamColors);
            TextView tvBoundary = holder.getView(com.norvirex.norvirex.R.id.tvBoundary);
            tvBoundary.setTextSize(28);
        }

        holder.setText(R.id.tvPlayerName, player.getName());
        holder.setText(R.id.tvTeamName, player.getTeamName());
        // The count follows showFours: with showFours false, a player with 3 fours and 5 sixes
        // shows 5; String.valueOf keeps setText from treating the number as a resource id.
        holder.setText(com.norvirex.norvirex.R.id.tvBoundary, String.valueOf(showFours ? player.getTotalFour() : player.getTotalSix()));

        CircleImageView ivPlayer = holder.getView(R.id.ivPlayer);
        // An empty photo value shows the bundled placeholder; otherwise the image is loaded from
        // its URL with the user profile folder argument.
        if (Utils.isEmptyString(player.getPhoto()))
            ivPlayer.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
        else
            Utils.setImageFromUrl(context, player.getPhoto(), ivPlayer,
                    true, true, -1, false, null, "s", "user_profile/");

        // Registers the photo as a child view, so taps on it reach the adapter's child click
        // listener rather than the row click.
        holder.addOnClickListener(R.id.ivPlayer);

        TextView tvProTag = holder.getView(com.norvirex.norvirex.R.id.tvProTag);
        // Passing 0 when the player is not pro clears any badge left on a recycled row; only the
        // value 1 shows it.
        tvProTag.setCompoundDrawablesWithIntrinsicBounds(0, 0, player.getIsPlayerPro() == 1 ? com.norvirex.norvirex.R.drawable.pro_badge_green_without_shadow : 0, 0);
    }

    @Override
    public int getItemCount() {
        return players.size();
    }
}
