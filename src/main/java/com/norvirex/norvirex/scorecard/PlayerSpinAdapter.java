/*
 * Spinner adapter showing each player's name, using one row layout for both the closed spinner and
 * its drop-down. The constructor gives the superclass a copy of the players and keeps a second
 * copy in playerList. getCount reads playerList while getItem reads the superclass copy, so both
 * must hold the same players in the same order.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.PlayerDataItem;

import java.util.ArrayList;

public class PlayerSpinAdapter extends ArrayAdapter<PlayerDataItem> {

    public ArrayList<PlayerDataItem> playerList = new ArrayList<>();
    public LayoutInflater inflater;
    public Context context;

    public PlayerSpinAdapter(Context context, int resource, ArrayList<PlayerDataItem> players) {
        super(context, resource, new ArrayList<>(players));
        this.context = context;
        this.playerList.addAll(players);

        inflater = LayoutInflater.from(context);

    }

    @Override

    public int getCount() {
        return playerList.size();

    }

    @Override

    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createItemView(convertView, position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(convertView, position);

    }

    /**
     * Inflates a new row on every call and ignores convertView. The layout must hold an
     * android.R.id.text1 of the app's TextView type, or the cast fails.
     */
    public final View createItemView(View convertView, int position) {

        PlayerDataItem item = getItem(position);
        final TextView textView;
        convertView = inflater.inflate(R.layout.raw_spinner_item_chart, null);
        textView = ((TextView) convertView.findViewById(android.R.id.text1));
        textView.setText(item.getPlayerName());
        return convertView;
    }


}
