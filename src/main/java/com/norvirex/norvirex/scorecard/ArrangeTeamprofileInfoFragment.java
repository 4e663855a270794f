/*
 * Shows a fixed team-profile information layout; the fragment keeps no state and binds no views.
 */
package com.norvirex.norvirex.scorecard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norvirex.norvirex.R;

public class ArrangeTeamprofileInfoFragment extends Fragment {

    /**
     * The framework re-creates fragments through this no-argument constructor, so it must stay
     * public.
     */
    public ArrangeTeamprofileInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_arrange_teamprofile_info, container, false);
    }
}
