/*
 * Hosts a match's commentary: a team/inning spinner and a commentary-type spinner choose what a
 * child CommentaryDetailFragment shows in layContainer. A caller passes inning data through
 * setData, which runs applyData. applyData rebuilds the team spinner, which sets teamId and
 * currentInning, then creates the detail fragment on first use and feeds it those values, delaying
 * the first push. Later spinner picks update the shared fields teamId, currentInning,
 * commentaryType and the two filters, then call the detail fragment again. onCreateView must run
 * first, since it binds the views, reads matchId and sets up the type spinner.
 */
package com.norvirex.norvirex.scorecard;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.andhra.R;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.CommentaryDetailFragment;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.model.MatchInning;
import com.google.android.material.tabs.TabLayout;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CommentaryFragment extends Fragment implements View.OnClickListener, TabLayout.OnTabSelectedListener,
        AdapterView.OnItemSelectedListener {

    @BindView(R.id.rel_error)
    RelativeLayout relError;
    @BindView(R.id.txt_error)
    TextView txt_error;
    @BindView(R.id.layNoInternet)
    LinearLayout layNoInternet;
    @BindView(R.id.btnTryAgain)
    Button btnTryAgain;

    @BindView(R.id.spinnerTeamName)
    Spinner spinnerTeamName;
    @BindView(R.id.spinnerCommentaryType)
    Spinner spinnerCommentaryType;

    /**
     * Read from the activity intent's "match_id" extra in onCreateView, 0 when absent, and passed
     * with every detail-fragment request.
     */
    public int matchId;
    /**
     * teamId and currentInning name the inning shown; setupTeamSpinner and the team spinner
     * listener set them, and the delayed runnables in loadCommentary read them when they run, not
     * when they are posted.
     */
    public int teamId;
    public int currentInning;
    /**
     * Child fragment manager, set in setupViews; showFragment needs it, so setupViews must run
     * before any data arrives.
     */
    public FragmentManager fragmentManager;
    public CommentaryDetailFragment detailFragment;
    public ArrayList<MatchInning> inningList = new ArrayList<>();
    /**
     * Holds numberOfInning from the last applyData call.
     */
    public int selectedIndex;
    /**
     * The inning number requested in the last applyData call, before setupTeamSpinner may raise it
     * for a super over.
     */
    public int selectedPosition;
    /**
     * Swallows the first team-spinner callback: setupTeamSpinner resets it to false each time it
     * sets a new adapter, the first callback flips it to true, and only later picks reload
     * commentary.
     */
    public boolean skipTeamSelection = false;
    /**
     * Starts true so the callback that follows setting the type adapter in setupViews is ignored;
     * after that it stays false, so every later type pick is handled.
     */
    public boolean skipTypeSelection = true;
    public List<String> commentaryTypes = new ArrayList<>();
    /**
     * Query filters sent with commentary requests: type position 2 sets firstFilter to "1",
     * position 3 sets secondFilter to "1", position 0 clears both and position 1 leaves them as
     * they were.
     */
    public String firstFilter;
    public String secondFilter;
    /**
     * Selected commentary-type position; 1 loads over data through setOverData, and any other
     * value loads ball data through setData with the filters.
     */
    public int commentaryType = 0;


    public CommentaryFragment() {
        // Required empty public constructor
    }

    /**
     * Must run after ButterKnife.bind, since it uses the bound spinners and button; the initial
     * selection made here produces the callback that skipTypeSelection skips.
     */
    public final void setupViews() {
        fragmentManager = getChildFragmentManager();
        relError.setVisibility(View.GONE);
        spinnerCommentaryType.setOnItemSelectedListener(this);
        btnTryAgain.setOnClickListener(this);
        commentaryTypes = Arrays.asList(getResources().getStringArray(com.norvirex.norvirex.R.array.arrayCommentaryTypes));
        setSpinnerAdapter(spinnerCommentaryType, commentaryTypes, 0);
    }

    /**
     * Hides the no-internet layout before showing the WebView, so only the page is visible.
     */
    public final void showUrlInWebView(WebView webViewUpdates, String url) {
        layNoInternet.setVisibility(View.GONE);
        webViewUpdates.setVisibility(View.VISIBLE);
        webViewUpdates.loadUrl(url);
    }

    /**
     * Shows the given fragment in the container, passing the match, team and inning.
     *
     * @param detailFragment fragment to show
     */
    public final void showFragment(Fragment detailFragment) {
        // Any arguments already set on the fragment are replaced by this bundle, built from the
        // current field values.
        Bundle bundle = new Bundle();
        bundle.putInt("match_id", matchId);
        bundle.putInt("teamId", teamId);
        bundle.putInt("current_inning", currentInning);

        detailFragment.setArguments(bundle);
        // The replace goes on the back stack, and commitAllowingStateLoss lets it proceed even
        // after state was saved; the commit runs later on the main thread, so the new fragment is
        // not attached yet when this returns.
        fragmentManager.beginTransaction().replace(com.norvirex.norvirex.R.id.layContainer, detailFragment).addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }


    /**
     * Keeps link navigation inside the WebView it is attached to, checking connectivity on the
     * string-URL callback.
     */
    public class myWebClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // With no activity the navigation is dropped, since the error bar and connectivity
            // check need a context.
            if (getActivity() == null)
                return true;

            Uri uri = Uri.parse(url);
            // Online, the URL loads in the same view; offline, the bar and the no-internet layout
            // appear and the current page stays.
            if (Utils.isNetworkAvailable(getActivity())) {
                showUrlInWebView(view, url);
            } else {
                CommonUtilsKt.showBottomErrorBar(getActivity(), getString(com.norvirex.norvirex.R.string.alert_no_internet_found));
                layNoInternet.setVisibility(View.VISIBLE);
            }
            // Always true, so the WebView never navigates on its own; loading happens only through
            // showUrlInWebView.
            return true;
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // On API 24 and later this overload is used instead and reloads the URL with no
            // connectivity check.
            view.loadUrl(request.getUrl().toString());
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }


    /**
     * selectedInningPosition is compared with MatchInning.getInning(), so it is an inning number,
     * not a list index.
     */
    public void setData(ArrayList<MatchInning> inningList, int numberOfInning, int selectedInningPosition, boolean updateOrSync, int isSuperOver) {
        applyData(inningList, numberOfInning, selectedInningPosition, updateOrSync, isSuperOver);
    }

    public final void setupTeamSpinner(ArrayList<MatchInning> inningList, int numberOfInning, int selectedInningPosition, int isSuperOver) {
        ArrayList<String> inningString = new ArrayList<>();

        List<String> listTeams = new ArrayList<>();

        ArrayList<MatchInning> inningListFinal = new ArrayList<>();

        // Sorts the caller's list in place by inning number, so the inningList that applyData
        // stores is reordered too; entries with equal inning numbers keep their input order.
        Collections.sort(inningList, new java.util.Comparator<MatchInning>() {
            @Override
            public int compare(MatchInning lhs, MatchInning rhs) {
                return lhs.getInning() - rhs.getInning();
            }
        });

        // For a super over the target starts at 2 and is raised below to the highest inning
        // present, so the latest super-over inning is selected.
        if (isSuperOver == 1) {
            selectedInningPosition = 2;
        }

        // Drops repeated (teamId, inning) pairs and keeps the first; entries (A,1),(A,1),(B,2)
        // leave (A,1),(B,2). The labels are built from this list in order, so spinner position i
        // maps to inningListFinal.get(i).
        for (MatchInning inning : inningList) {
            boolean flag = false;
            for (MatchInning matchInning : inningListFinal) {
                if (matchInning.getTeamId() == inning.getTeamId() && matchInning.getInning() == inning.getInning()) {
                    flag = true;
                    break;
                }
            }
            if (!flag)
                inningListFinal.add(inning);

        }
        for (MatchInning inning : inningListFinal) {
            listTeams.add(inning.getTeamName());
            Logger.d("inning number " + inning.getInning() + " team " + inning.getTeamName());

            if (isSuperOver == 1 && selectedInningPosition < inning.getInning()) {
                selectedInningPosition = inning.getInning();
            }
        }

        int pos = 0;
        try {

            // Picks the first entry with the target inning; if none matches, pos stays 0 and
            // teamId and currentInning keep their old values.
            for (int i = 0; i < inningListFinal.size(); i++) {
                if (inningListFinal.get(i).getInning() == selectedInningPosition) {
                    pos = i;
                    teamId = inningListFinal.get(i).getTeamId();
                    currentInning = inningListFinal.get(i).getInning();
                    break;
                }
            }

            if (inningListFinal.size() > 0) {
                // Lists the first inning and, once it exists, the second; super overs use the
                // labelled branch below.
                if (numberOfInning == 1 && isSuperOver != 1) {
                    inningString.add(listTeams.get(0));
                    if (listTeams.size() > 1)
                        inningString.add(listTeams.get(1));
                } else {
                    if (isSuperOver == 1) {
                        // Super-over labels: the first two names are plain, then each pair shares
                        // a number; with six entries, positions 2 and 3 read "SO 1" and positions
                        // 4 and 5 read "SO 2".
                        int soInning = 1;
                        for (int i = 0; i < listTeams.size(); i++) {
                            if (i < 2) {
                                inningString.add(listTeams.get(i));
                            } else {
                                if (i % 2 == 0) {
                                    inningString.add(listTeams.get(i) + " SO " + soInning);
                                } else {
                                    inningString.add(listTeams.get(i) + " SO " + soInning);
                                    soInning++;
                                }
                            }
                        }
                    } else {
                        // Entries 0 and 1 are labelled first innings and entries 2 and 3 second
                        // innings; with a single entry get(1) throws, and the catch below ends the
                        // method before any adapter is set.
                        inningString.add(listTeams.get(0) + " 1st innings");
                        inningString.add(listTeams.get(1) + " 1st innings");
                        if (listTeams.size() > 2)
                            inningString.add(listTeams.get(2) + " 2nd innings");
                        if (listTeams.size() > 3)
                            inningString.add(listTeams.get(3) + " 2nd innings");
                    }

                }
                Logger.d("inning position .. " + pos);
                setSpinnerAdapter(spinnerTeamName, inningString, pos);
                // Reset right after the new adapter, so the callback the adapter triggers is
                // swallowed by the listener below.
                skipTeamSelection = false;


                spinnerTeamName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        // the first callback comes from setSelection and is ignored
                        if (!skipTeamSelection) {
                            skipTeamSelection = true;
                        } else {
                            // position indexes inningListFinal directly, which relies on the
                            // labels being built in that list's order.
                            MatchInning inning = inningListFinal.get(position);
                            teamId = inning.getTeamId();
                            currentInning = inning.getInning();
                            Logger.d("onItemSelected team id " + teamId);
                            Logger.d("onItemSelected team bane " + inning.getTeamName());
                            Logger.d("onItemSelected inning " + currentInning);
                            if (detailFragment != null) {
                                // Mirrors the type positions in onItemSelected: 0 has no filter, 1
                                // is over commentary, 2 uses firstFilter and 3 uses secondFilter,
                                // all fetched at once for the new team and inning.
                                if (spinnerCommentaryType.getSelectedItemPosition() == 0) {
                                    firstFilter = null;
                                    secondFilter = null;
                                    detailFragment.getCommentaryApi(matchId, teamId, currentInning, firstFilter, secondFilter, false);
                                } else if (spinnerCommentaryType.getSelectedItemPosition() == 1) {
                                    detailFragment.getOverCommentaryApi(matchId, teamId, currentInning);
                                } else if (spinnerCommentaryType.getSelectedItemPosition() == 2) {
                                    firstFilter = "1";
                                    secondFilter = null;
                                    detailFragment.getCommentaryApi(matchId, teamId, currentInning, firstFilter, secondFilter, false);
                                } else if (spinnerCommentaryType.getSelectedItemPosition() == 3) {
                                    firstFilter = null;
                                    secondFilter = "1";
                                    detailFragment.getCommentaryApi(matchId, teamId, currentInning, firstFilter, secondFilter, false);
                                }
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

                Logger.d("pos selection " + pos);

            }

        } catch (Exception e) {
            // Only printed; teamId and currentInning may already hold the values found above.
            e.printStackTrace();
        }

    }

    /**
     * setupTeamSpinner runs first, so teamId and this.currentInning hold the chosen inning before
     * they go into the detail fragment's arguments; the currentInning parameter shadows the field,
     * which is why the bundle reads this.currentInning.
     */
    public final void applyData(ArrayList<MatchInning> inningList, int numberOfInning, int currentInning, boolean updateOrSync, int isSuperOver) {
        Logger.d("setPagerAdapter " + currentInning);
        Logger.d("setPagerAdapter set spinner" + currentInning);
        selectedPosition = currentInning;

        this.inningList = inningList;
        selectedIndex = numberOfInning;
        setupTeamSpinner(inningList, numberOfInning, currentInning, isSuperOver);
        // The first call creates and shows the detail fragment and delays the first load; later
        // calls reuse it and load at once.
        if (detailFragment == null) {
            //load commentary detail fragment
            Bundle bundle = new Bundle();
            bundle.putInt("match_id", matchId);
            bundle.putInt("teamId", teamId);
            bundle.putInt("current_inning", this.currentInning);
            detailFragment = new CommentaryDetailFragment();
            detailFragment.setArguments(bundle);
            showFragment(detailFragment);
            // Delayed because the commit scheduled in showFragment has not run yet when this line
            // executes.
            loadCommentary(commentaryType, true, updateOrSync);
        } else {
            loadCommentary(commentaryType, false, updateOrSync);
        }
    }

    /**
     * isDelay posts the push 1000 ms later on the current thread's looper, and the runnable reads
     * teamId, currentInning and the filters when it fires, so any change made in that second is
     * used. updateOrSync reaches setData only, not setOverData.
     */
    public final void loadCommentary(int commentaryType, boolean isDelay, boolean updateOrSync) {
        //load detail commentary fragment
        if (detailFragment == null) {
            detailFragment = new CommentaryDetailFragment();
            showFragment(detailFragment);
        }

        if (commentaryType == 1) {
            if (isDelay) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (detailFragment != null) {
                            detailFragment.setOverData(teamId, currentInning);
                        }
                    }
                }, 1000);
            } else {
                if (detailFragment != null) {
                    detailFragment.setOverData(teamId, currentInning);
                }
            }

        } else {
            Logger.d("isDelay " + isDelay);
            if (isDelay) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (detailFragment != null) {
                            detailFragment.setData(teamId, currentInning, firstFilter, secondFilter, updateOrSync);
                        }
                    }
                }, 1000);
            } else {
                if (detailFragment != null) {
                    detailFragment.setData(teamId, currentInning, firstFilter, secondFilter, updateOrSync);
                }
            }
        }

    }

    /**
     * Does nothing, leaving visibility as it was, when items is null or empty or the fragment is
     * detached; any exception is printed rather than thrown.
     */
    public final void setSpinnerAdapter(Spinner spinner, List<String> items, int position) {
        try {

            if (items != null && items.size() > 0 && getActivity() != null) {
                spinner.setVisibility(View.VISIBLE);
                // raw_spinner_item_chart draws the closed spinner and
                // raw_simple_spinner_dropdown_item the open list.
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), com.norvirex.norvirex.R.layout.raw_spinner_item_chart, items);
                dataAdapter.setDropDownViewResource(com.norvirex.norvirex.R.layout.raw_simple_spinner_dropdown_item);
                spinner.setAdapter(dataAdapter);
                spinner.setSelection(position);
                Logger.d("inning position " + position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        // Only the retry button is handled: it rechecks connectivity and, when online, reloads the
        // current type with no delay and no sync flag.
        switch (v.getId()) {
            case R.id.btnTryAgain:
                if (!Utils.isNetworkAvailable(getActivity())) {
                    CommonUtilsKt.showBottomErrorBar(getActivity(), getString(com.norvirex.norvirex.R.string.alert_no_internet_found));
                    layNoInternet.setVisibility(View.VISIBLE);
                } else {
                    layNoInternet.setVisibility(View.GONE);
                    loadCommentary(commentaryType, false, false);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_commentary, container, false);
        ButterKnife.bind(this, v);


        // Reads the match from the hosting activity's intent and defaults to 0; the fragment is
        // attached during onCreateView, so getActivity() returns the host here.
        matchId = getActivity().getIntent().getIntExtra("match_id", 0);
        setupViews();

        return v;
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Logger.d("PositiononItemSelected: " + position);

        // The first type callback, fired for the initial selection set in setupViews, only clears
        // skipTypeSelection.
        if (!skipTypeSelection) {

            // The team spinner has its own listener from setupTeamSpinner, so this method receives
            // only type-spinner events.
            if (parent.getId() == R.id.spinnerTeamName) {

            } else if (parent.getId() == R.id.spinnerCommentaryType) {
                // Position 1 keeps the previous filters, which setOverData does not use.
                commentaryType = position;
                if (position == 0) {
                    firstFilter = null;
                    secondFilter = null;
                } else if (position == 2) {
                    firstFilter = "1";
                    secondFilter = null;
                } else if (position == 3) {
                    firstFilter = null;
                    secondFilter = "1";
                }

                loadCommentary(position, false, false);
            }

        } else {
            skipTypeSelection = false;

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onStop() {
        // Cancels the pending request tagged "get_mini_score_" before the fragment stops.
        ApiCallManager.cancelCall("get_mini_score_");
        super.onStop();
    }
}
