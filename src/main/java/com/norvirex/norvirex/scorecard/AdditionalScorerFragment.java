package com.norvirex.norvirex.scorecard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.norvirex.R;

/**
 * Dialog that shows the additional scorer layout and closes when its done button is pressed.
 */
public class AdditionalScorerFragment extends DialogFragment {

    @BindView(R.id.btnAdditionalScorerDone)
    Button btnAdditionalScorerDone;

    public AdditionalScorerFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment AdditionalScorerFragment.
     */
    public static AdditionalScorerFragment newInstance() {
        // No arguments are set, so the fragment keeps no state of its own when it is recreated.
        AdditionalScorerFragment fragment = new AdditionalScorerFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_additional_scorer, container, false);
        // Binding must happen before the button field is used below; before that the field is
        // null.
        ButterKnife.bind(this, view);


        btnAdditionalScorerDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }

}
