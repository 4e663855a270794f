/*
 * Shows a list of Team objects in a spinner, writing each team's name into a TextView of the row
 * for both the closed view and the drop-down list. Both paths go through bind, which reuses or
 * inflates the given layout and locates the text view with findText.
 */
package com.norvirex.norvirex.tournament;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norvirex.norvirex.model.Team;

import java.util.List;

/**
 * Spinner adapter showing team names (boundary tracker team filter).
 */
public class TeamSpinnerAdapter extends ArrayAdapter<Team> {
    private final int resource;
    private final int textViewResourceId;
    /**
     * Starts equal to resource, so the drop-down uses the closed layout until
     * setDropDownViewResource is called.
     */
    private int dropDownResource;
    private final LayoutInflater inflater;

    public TeamSpinnerAdapter(@NonNull Context context, int resource, int textViewResourceId, @NonNull List<Team> teams) {
        super(context, resource, textViewResourceId, teams);
        this.resource = resource;
        this.dropDownResource = resource;
        this.textViewResourceId = textViewResourceId;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void setDropDownViewResource(int resource) {
        // The superclass keeps its own copy, but bind reads only this field, so both must be
        // updated.
        super.setDropDownViewResource(resource);
        this.dropDownResource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return bind(position, convertView, parent, resource);
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return bind(position, convertView, parent, dropDownResource);
    }

    private View bind(int position, View convertView, ViewGroup parent, int layout) {
        // A recycled convertView is reused as it is, which assumes it was inflated from the same
        // layout.
        View view = convertView != null ? convertView : inflater.inflate(layout, parent, false);
        TextView text = findText(view, textViewResourceId);
        Team team = getItem(position);
        if (text != null) {
            // A null team or a team with a null name shows an empty string.
            text.setText(team != null && team.getName() != null ? team.getName() : "");
        }
        return view;
    }

    /**
     * Search order: the view itself if it is a TextView, then the view with the given id (skipped
     * when id is 0), then the first direct child that is a TextView; for example, id 0 and a
     * LinearLayout whose second child is a TextView gives that child, and no match gives null.
     */
    static TextView findText(View view, int id) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        View v = id != 0 ? view.findViewById(id) : null;
        if (v instanceof TextView) {
            return (TextView) v;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof TextView) {
                    return (TextView) group.getChildAt(i);
                }
            }
        }
        return null;
    }
}
