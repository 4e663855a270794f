/*
 * Shows tournament search results in a list layout whose recycler, progress bar and empty-state
 * views ButterKnife binds. onCreateView gives the list a vertical LinearLayoutManager, disables
 * its nested scrolling, starts with an empty tournament list and shows the progress bar.
 * onDestroyView unbinds and clears the binding reference. Unlike the team fragment, this one is
 * not retained, so the framework builds a new instance after a configuration change.
 */
package com.norvirex.norvirex.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norvirex.andhra.R;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.model.TournamentModel;

import java.util.ArrayList;

public class GlobalSearchTournamentFragment extends Fragment {


    public ArrayList<TournamentModel> tournaments;
    private Unbinder unbinder;
    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;
    @BindView(com.razorpay.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.ivImage)
    ImageView ivImage;

    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public GlobalSearchTournamentFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_player_matches, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // A RecyclerView lays out no items until it has a layout manager.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);

        tournaments = new ArrayList<>();
        progressBar.setVisibility(View.VISIBLE);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Skipping the unbind when the reference is already null avoids the IllegalStateException
        // a second unbind would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Only the superclass runs here; nothing in this fragment depends on the activity being
        // created.
        super.onActivityCreated(savedInstanceState);

    }

}
