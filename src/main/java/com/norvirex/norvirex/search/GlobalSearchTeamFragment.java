/*
 * Shows team search results in a list layout whose views ButterKnife binds into the annotated
 * fields. Each new view starts in a loading state: progress bar visible, error text hidden,
 * pull-to-refresh disabled and both team lists empty. The fragment instance is retained across
 * configuration changes, but onCreateView rebuilds the view and rebinds it each time.
 * onDestroyView releases the binding so the fields stop pointing at the discarded view.
 */
package com.norvirex.norvirex.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayers;
import com.razorpay.R;

import java.util.ArrayList;

public class GlobalSearchTeamFragment extends Fragment {

    public ArrayList<Team> teams;
    public ArrayList<TeamPlayers> teamPlayers;


    @BindView(com.norvirex.andhra.R.id.rvMatches)
    RecyclerView recyclerView;
    @BindView(com.norvirex.andhra.R.id.txt_error)
    TextView txt_error;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(com.norvirex.andhra.R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment object survives configuration changes, but onCreateView still replaces both
        // lists, so their contents are not carried into a new view.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_matches_live, container, false);
        // The annotated fields stay null until this bind runs, so every view access below must
        // come after it.
        unbinder = ButterKnife.bind(this, rootView);
        recyclerView.setNestedScrollingEnabled(false);
        // setPadding takes pixels, so the top gap is 15 px on every screen density.
        recyclerView.setPadding(0, 15, 0, 0);
        swipeLayout.setEnabled(false);
        txt_error.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        teams = new ArrayList<>();
        teamPlayers = new ArrayList<>();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset stop a second unbind, which the binding rejects with
        // IllegalStateException.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }


}
