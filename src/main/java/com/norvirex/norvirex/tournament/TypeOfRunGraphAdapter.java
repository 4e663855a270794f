/*
 * Binds a list of Player objects to a spinner, showing each player's name both in the closed
 * spinner and in its drop-down rows. getView and getDropDownView both go through one bind method,
 * so the two share the same layout resource and recycling rule.
 */
package com.norvirex.norvirex.tournament;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norvirex.norvirex.model.Player;

import java.util.List;

/**
 * Spinner adapter of players (batsmen / bowlers) for the "type of runs" graph filter.
 */
public class TypeOfRunGraphAdapter extends ArrayAdapter<Player> {
    /**
     * Layout inflated for a row whenever no view is recycled; the same resource is also handed to
     * the ArrayAdapter super constructor.
     */
    private final int resource;
    private final LayoutInflater inflater;

    public TypeOfRunGraphAdapter(@NonNull Context context, int resource, @NonNull List<Player> players) {
        super(context, resource, players);
        this.resource = resource;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return bind(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return bind(position, convertView, parent);
    }

    /**
     * Reuses convertView when given, otherwise inflates a fresh row. A null item or null name sets
     * empty text, so a recycled row never keeps the previous player's name.
     */
    private View bind(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(resource, parent, false);
        TextView text = TeamSpinnerAdapter.findText(view, android.R.id.text1);
        Player player = getItem(position);
        if (text != null) {
            text.setText(player != null && player.getPlayerName() != null ? player.getPlayerName() : "");
        }
        return view;
    }
}
