/*
 * A dialog offering a spinner of new match lengths. onCreateView reads the match and ball
 * statistics from the arguments "match" and "extra_ball_statistics". newInstance sets no
 * arguments, so the caller must supply them. For 100-ball matches it lists ball counts in steps of
 * 5, from the balls bowled (rounded up) to 100. Otherwise it lists over counts from the current
 * over (at least 1) to the match's overs plus 25. OK passes the chosen text to the host activity,
 * which must implement OnMaxOverChangeListener; Cancel only dismisses.
 */
package com.norvirex.norvirex.scorecard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.andhra.R;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.Match;

public class ChangeMaxOverFragment extends DialogFragment implements AdapterView.OnItemSelectedListener {

    @BindView(com.norvirex.norvirex.R.id.spOverPicker)
    Spinner spOverPicker;
    @BindView(R.id.btnOk)
    Button btnOk;
    @BindView(R.id.btnCancel)
    Button btnCancel;

    /**
     * Index the spinner starts on; it stays 0 when no listed value matches.
     */
    public int selectedOverIndex = 0;
    public BallStatistics ballStatistics;

    @BindView(R.id.tvMessage)
    TextView tvMessage;
    @BindView(com.norvirex.norvirex.R.id.tvMessage1)
    TextView tvMessage1;

    public Match match;

    public ChangeMaxOverFragment() {
    }

    public static ChangeMaxOverFragment newInstance() {
        return new ChangeMaxOverFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is shown without a title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, com.norvirex.norvirex.R.style.DialogStyle);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.raw_change_max_over, container);
        ButterKnife.bind(this, view);
        match = getArguments().getParcelable("match");
        ballStatistics = getArguments().getParcelable("extra_ball_statistics");
        String[] overs;
        int oversPlayed = 0, until;

        if (Utils.is100BallsMatch(match)) {
            tvMessage.setText(com.norvirex.norvirex.R.string.title_change_match_balls);
            tvMessage1.setText(com.norvirex.norvirex.R.string.msg_you_cannot_change_max_balls_in_second_innings);
            // With no statistics the count starts at 1, which the rounding below turns into 5.
            int matchBalls = ballStatistics != null ? ballStatistics.getBalls() : 1;
            int remainder = matchBalls % 5;
            // Rounds up to the next multiple of 5, and 0 counts as needing rounding: 23 becomes
            // 25, 0 becomes 5, and 25 stays 25.
            if (remainder != 0 || matchBalls == 0) {
                int mod = 5 - remainder;
                matchBalls = matchBalls + mod;
            }
            // Example: from 25 the size is (100 - 25) / 5 + 1 = 16, giving the entries 25, 30, …
            // 100.
            int size = ((100 - matchBalls) / 5) + 1;
            overs = new String[size];
            int index = 0;
            int overValue = matchBalls;
            while (overValue <= 100) {
                overs[index] = String.valueOf(overValue);
                // matchBalls is always the first value, so index 0 is selected.
                if (overValue == matchBalls) {
                    selectedOverIndex = index;
                }
                index++;
                overValue = overValue + 5;
            }

        } else {

            oversPlayed = ballStatistics != null ? ballStatistics.getCurrentOver() : 0;
            // Integer.parseInt throws NumberFormatException if the match's overs text is not a
            // plain integer.
            int intOvers = Integer.parseInt(match.getOvers());
            until = intOvers + 25;
            // Before the first over has started the list still begins at 1.
            if (oversPlayed == 0) {
                oversPlayed++;
            }
            // Example: with 20 overs and current over 5 the range 5..45 needs 41 entries, and 20
            // is selected at index 15.
            overs = new String[until - oversPlayed + 1];

            int index = 0;
            for (int i = oversPlayed; i <= until; i++) {
                overs[index] = String.valueOf(i);
                if (i == intOvers) {
                    selectedOverIndex = index;
                }
                index++;
            }
        }


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, overs);
        spOverPicker.setAdapter(adapter);
        spOverPicker.setOnItemSelectedListener(this);
        // The preselection is set after the adapter, so the index refers to the overs array.
        spOverPicker.setSelection(selectedOverIndex);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        // The host activity is cast to the listener, which throws if it does not implement it; the
        // chosen entry is passed as text, such as "25".
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ChangeMaxOverFragment.OnMaxOverChangeListener) getActivity()).onMaxOverChanged(spOverPicker.getSelectedItem().toString());
                getDialog().dismiss();
            }
        });

        return view;
    }

    /**
     * Selection changes are ignored; the value is read only when OK is pressed.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public interface OnMaxOverChangeListener {
        void onMaxOverChanged(String popupSelectedOver);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the dialog be added after the host's state is saved; unlike
        // BowlingStyleFragment, nothing here catches an exception.
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.add(this, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }


}
