/*
 * Shows players as cards sized to 30% of the screen width, with at most one card marked as
 * selected. convert binds the name, the photo, a keeper or substitute tag and the selected or
 * plain look. setPlayerSelect and setPlayerTwoSelect change the stored position and redraw every
 * row. getPlayer maps that position back to a Player from the same list the adapter shows.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;

import java.util.List;

public class ScorePlayerAdapter extends BaseQuickAdapter<Player,BaseViewHolder> {

    public List<Player> players;
    public Context context;
    public int cardWidth;
    /**
     * -1 means nothing is selected, and getPlayer then returns null. setPlayerTwoSelect toggles,
     * so selecting position 3 twice returns the selection to -1.
     */
    public int selectedPosition = -1;

    public ScorePlayerAdapter(Context context, List<Player> player) {
        super(R.layout.raw_fielder_player_and_team_item, player);
        this.players = player;
        this.context  = context;
        // Multiplying before dividing keeps the integer math from collapsing: a 1080-pixel-wide
        // screen gives 1080*30/100 = 324, whereas dividing 30/100 first would give 0.
        cardWidth = (context.getResources().getDisplayMetrics().widthPixels*30) / 100;


    }

    public final void unselectCard(View view){
        CardView cardView = view.findViewById(R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
        view.findViewById(R.id.imgSelected).setVisibility(View.GONE);
        view.findViewById(R.id.cvSelectedBackground).setVisibility(View.GONE);
    }


    public final void selectCard(View view){
        CardView cardView = view.findViewById(R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.green_background_color));
        view.findViewById(R.id.imgSelected).setVisibility(View.VISIBLE);
        view.findViewById(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
    }

    public Player getPlayer() {
        Player player;
        if (selectedPosition != -1){
            player =  players.get(selectedPosition);
        }else{
           player = null;
        }

        return  player;
    }

    public void setPlayerSelect(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setPlayerTwoSelect(int position) {

        if (selectedPosition == position){
            selectedPosition = -1;
            notifyDataSetChanged();

        }else {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public void convert(BaseViewHolder viewHolder, Player player) {

        CardView cv = viewHolder.getView(R.id.card_view);
        ViewGroup.LayoutParams lp = cv.getLayoutParams();
        lp.width = cardWidth;
        viewHolder.setText(com.norvirex.andhra.R.id.tvName,player.getName());
        CircleImageView img = viewHolder.getView(com.norvirex.andhra.R.id.img);
        // A null photo URL shows the default player image instead of loading one.
        if (player.getPhoto() == null){
            img.setImageResource(R.drawable.default_player);
        }else{
            Utils.setImageFromUrl(context,player.getPhoto(),img,false,
                    false,-1,false,null,"m","user_profile/");
        }

        // Rows are recycled, so each bind sets the selected or plain look explicitly; otherwise a
        // reused card could keep a previous row's green background.
        if (selectedPosition == viewHolder.getLayoutPosition()){
            selectCard(viewHolder.convertView);
        }else{
            unselectCard(viewHolder.convertView);
        }
        // setGone takes the visible state, so the tag is hidden for regular players. It shows "WK"
        // for keepers, which wins over "Sub" when a player is both.
        if (!player.isSubstitute() && player.getIsWicketKeeper()!=1){
            viewHolder.setGone(R.id.txtSub,false);
        }else{
            viewHolder.setGone(R.id.txtSub,true);
            if (player.getIsWicketKeeper()==1){
                viewHolder.setText(R.id.txtSub,"WK");
            }else{
                viewHolder.setText(R.id.txtSub,"Sub");
            }
        }
    }
}
