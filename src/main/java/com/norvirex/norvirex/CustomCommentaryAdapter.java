/*
 * Adapts a list of innings to rows that show a team label, "runs/wickets" and "(overs)". The
 * spinner's closed view and its drop-down rows use the same row builder. The constructor hands the
 * same list to ArrayAdapter, so getItem and getCount read the same innings. With displayMode 1
 * each row is labelled by team name alone; any other mode appends which innings it is, based on
 * the row's position.
 */
package com.norvirex.norvirex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvirex.norvirex.model.MatchInning;

import java.util.ArrayList;

public class CustomCommentaryAdapter extends ArrayAdapter<MatchInning> {
    public ArrayList<MatchInning> matchInnings = new ArrayList<MatchInning>();
    public ArrayList<String> labels =  new ArrayList<String>();
    public LayoutInflater inflater;
    public int displayMode;
    public Context context;
    public CustomCommentaryAdapter(Context context, int textViewResourceId, ArrayList<MatchInning> objects, ArrayList<String> labels, int displayMode) {
        super(context, textViewResourceId, objects);

        this.context=context;
        this.matchInnings = objects;
        this.labels = labels;
        this.displayMode=displayMode;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount(){
       // Counts the list passed to the constructor, which is also the list ArrayAdapter reads for
       // getItem.
       return matchInnings.size();
    }
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
       return getCommentaryView(convertView,position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       return getCommentaryView(convertView,position);

    }

    // Builds the row view for the given position
    public final View getCommentaryView(View convertView,int position){       //inflate the layout for each list row
        // The item at this position in the constructor's list; when it is null, the row is
        // returned with its labels unset.
        MatchInning matchInning = getItem(position);
       convertView = inflater.inflate(R.layout.raw_custom_spinner_item_for_commentary,  null);
        TextView tvLable= (com.norvirex.android.view.TextView) convertView.findViewById(com.norvirex.andhra.R.id.tvName);
        TextView tvStatus= (com.norvirex.android.view.TextView) convertView.findViewById(R.id.tvRunStatics);
        TextView tvOverStatus=(com.norvirex.android.view.TextView) convertView.findViewById(R.id.tvOverStatics);
        if(matchInning!=null){
            // For example, 145 runs for 3 wickets after 18.2 overs shows "145/3" and "(18.2)".
            tvStatus.setText(matchInning.getTotalRun()+"/"+matchInning.getTotalWicket());
            tvOverStatus.setText("("+matchInning.getOverPlayed()+")");
            if(displayMode==1){
                tvLable.setText(matchInning.getTeamName());
            }else{
                String innings="";
                // Positions 0 and 1 are labelled 1st innings and positions 2 and up 2nd innings;
                // for example, position 2 shows the team name followed by " 2nd innings".
                if(position>1){
                    innings=" 2nd innings";
                }else{
                    innings=" 1st innings";
                }
                tvLable.setText(matchInning.getTeamName()+innings);
            }
        }
        return convertView;
    }
}
