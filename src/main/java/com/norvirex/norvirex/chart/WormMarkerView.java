/*
 * Shows a tooltip over a highlighted chart point by inflating a marker layout and writing the
 * entry's attached data object into its text view. The offset places the marker centered above the
 * point.
 */
package com.norvirex.norvirex.chart;

import android.content.Context;

import com.norvirex.andhra.R;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.model.MatchGraphData;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;

public class WormMarkerView extends MarkerView {

    public TextView infoText;

    public ArrayList<MatchGraphData> graphData = new ArrayList<>();



    public WormMarkerView(Context context) {
        super(context, com.norvirex.norvirex.R.layout.worm_marker_view);

        infoText = (TextView) findViewById(R.id.tvInfo);

    }

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The text is the string form of the object attached to the entry, so an entry with no
        // data shows "null", and it is set before the base refresh so the marker is measured with
        // the new text.
        infoText.setText(String.valueOf(e.getData()));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Half the width left and the full height up puts the marker's bottom center on the
        // touched point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
