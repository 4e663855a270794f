/*
 * Loads one match's graph data from the API and renders it as worm, manhattan and run rate charts,
 * a stacked partnership chart, a dismissal pie, a grouped type of runs chart, a wagon wheel and a
 * ranked list of shot types. Loading is a chain of callbacks: over summary, then partnership
 * (which also starts type of runs), then wickets, then wagon wheel, then shots analysis, and each
 * parsed response is kept in fields together with the team names and ids that later steps rely on.
 * Every chart has an update method that rebuilds it from those fields and from an integer filter
 * index, which the filter dialogs set through onApplyFilter and spinners trigger through
 * onItemSelected. setupFilterSpinners must run before the partnership and wickets updates, because
 * their headers read the filter lists it builds. Sharing captures a view as a bitmap, frames it
 * with the logo, title and website text, and hands it to a share sheet, asking for storage
 * permission first on API 23 and above.
 */
package com.norvirex.norvirex.scorecard;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableRow;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator;
import com.norvirex.android.tooltip.Tooltip;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.android.view.WagonWheelImageView;
import com.norvirex.norvirex.AnalysisFilterPlayer;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.InsightsFilter;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.chart.PartnershipFormatter;
import com.norvirex.norvirex.chart.WormMarkerView;
import com.norvirex.norvirex.insights.FilterDialogFragmentKt;
import com.norvirex.norvirex.insights.SpinnerFilterDialogFragmentKt;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.GraphData;
import com.norvirex.norvirex.model.MatchGraphData;
import com.norvirex.norvirex.model.MatchGraphDataWickets;
import com.norvirex.norvirex.model.MatchGraphPartnership;
import com.norvirex.norvirex.model.MatchGraphWickets;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerDataItem;
import com.norvirex.norvirex.model.ShotType;
import com.norvirex.norvirex.model.WagonWheelData;
import com.norvirex.norvirex.model.WagonWheelDataItem;
import com.norvirex.norvirex.tournament.TypeOfRunGraphAdapter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener
        , AdapterView.OnItemSelectedListener, View.OnClickListener, InsightsFilter,
        AnalysisFilterPlayer,Tooltip.Callback {
    /**
     * Keys sent to the filter dialogs under "filterType"; onApplyFilter compares the returned key
     * case-insensitively to decide which chart's filter fields to update and which chart to
     * redraw.
     */
    public static final String FILTER_MANHATTAN = "filterManhattan";
    public static final String FILTER_WORM = "filterWorm";
    public static final String FILTER_RUN_RATE = "filterRunRate";
    public static final String FILTER_PARTNERSHIP = "filterPartnership";
    public static final String FILTER_WICKETS = "filterWickets";
    public static final String FILTER_WAGON_WHEEL = "filterWagonWheel";
    public static final String FILTER_SHOT_ANALYSIS = "filterShotAnalysis";
    public static final String FILTER_TYPE_OF_RUNS = "filterTypeOfRuns";
    /**
     * The annotated view fields are filled by ButterKnife.bind in onCreateView; every setup method
     * that touches them must run after that call.
     */
    @BindView(R.id.carShotsAnalysis)
    CardView carShotsAnalysis;
    @BindView(R.id.ivFilterShotsAnalysis)
    SquaredImageView ivFilterShotsAnalysis;
    @BindView(R.id.ivGround)
    WagonWheelImageView ivGround;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvLongOn)
    TextView tvLongOn;
    @BindView(R.id.tvSquareLeg)
    TextView tvSquareLeg;
    @BindView(R.id.tvPoint)
    TextView tvPoint;
    @BindView(R.id.tvThirdMan)
    TextView tvThirdMan;
    @BindView(R.id.tvFineLag)
    TextView tvFineLag;
    @BindView(R.id.tvLongOff)
    TextView tvLongOff;
    @BindView(R.id.tvCover)
    TextView tvCover;
    @BindView(R.id.tvMidWicket)
    TextView tvMidWicket;
    @BindView(R.id.tvOff)
    TextView tvOff;
    @BindView(R.id.tvLeg)
    TextView tvLeg;
    @BindView(R.id.tvShotsCount)
    TextView tvShotsCount;
    @BindView(R.id.tvWagonWheelNote)
    TextView tvWagonWheelNote;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.nested_scroll)
    NestedScrollView nested_scroll;
    @BindView(R.id.tvTypeOfRunsNote)
    TextView tvTypeOfRunsNote;
    @BindView(R.id.layWagonSpin)
    LinearLayout layWagonSpin;
    /**
     * Host activity cached in onAttach and onActivityCreated; getContext returns it when
     * getActivity is null, so API callbacks that arrive after detaching still have a context for
     * request arguments and chart markers.
     */
    public Activity activity;
    @BindView(R.id.carWagon)
    CardView carWagon;

    /**
     * Bound to the spinnerTeams id, which onItemSelected maps to the worm chart.
     */
    @BindView(R.id.spinnerTeams)
    Spinner spinnerWorm;
    @BindView(R.id.spinnerTeamsManhattan)
    Spinner spinnerManhattan;
    @BindView(R.id.spinnerRunRate)
    Spinner spinnerRunRate;
    @BindView(R.id.spinnerWickets)
    Spinner spinnerWickets;
    @BindView(R.id.spinnerPartnership)
    Spinner spinnerPartnership;
    /**
     * Innings selector for the type of runs player view; its position picks the branch in
     * onInningSpinnerSelected and in buildTypeOfRunsChart.
     */
    @BindView(R.id.spinnerInnings)
    Spinner spinnerInning;
    @BindView(R.id.spinnerInningsWagon)
    Spinner spinnerInningWagon;
    @BindView(R.id.spinnerBatsmen)
    Spinner spinnerBatsmen;
    /**
     * Bowler selector paired with spinnerBatsmen; onInningSpinnerSelected gives it a fresh adapter
     * for each innings choice, and buildTypeOfRunsChart reads its selected position and selected
     * Player.
     */
    @BindView(R.id.spinnerBowler)
    Spinner bowlerInning;
    /**
     * Wagon wheel player selectors, refilled by updateWagonSpinners from the wagon wheel response
     * each time the wagon innings spinner changes.
     */
    @BindView(R.id.spinnerBatsmenWagon)
    Spinner spinnerBatsmenWagon;
    @BindView(R.id.spinnerBowlerWagon)
    Spinner spinnerBowlerWagon;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.chartWorm)
    LineChart chartWorm;
    @BindView(R.id.chartManhattan)
    BarChart chartManhattan;
    @BindView(R.id.chartPartnership)
    HorizontalBarChart chartPartnership;
    @BindView(R.id.chartWickets)
    PieChart chartWickets;
    @BindView(R.id.chartRunRate)
    LineChart chartRunRate;
    @BindView(R.id.ivFilterWorm)
    SquaredImageView ivFilterWorm;
    @BindView(R.id.ivFilterWickets)
    SquaredImageView ivFilterWickets;
    @BindView(R.id.ivFilterPartnership)
    SquaredImageView ivFilterPartnership;
    @BindView(R.id.ivFilterRunRate)
    SquaredImageView ivFilterRunRate;
    @BindView(R.id.ivFilterMahattan)
    SquaredImageView ivFilterMahattan;
    @BindView(R.id.ivFilterWagonWheel)
    SquaredImageView ivFilterWagonWheel;
    @BindView(R.id.ivShareWorm)
    SquaredImageView ivShareWorm;
    @BindView(R.id.ivShareRunRate)
    SquaredImageView ivShareRunRate;
    @BindView(R.id.ivShareWickets)
    ImageView ivShareWickets;
    @BindView(R.id.ivSharePartnership)
    SquaredImageView ivSharePartnership;
    @BindView(R.id.ivShareManhattan)
    SquaredImageView ivShareManhattan;
    @BindView(R.id.ivShareWagonWheel)
    SquaredImageView ivShareWagonWheel;
    @BindView(R.id.ivShareShotsAnalysis)
    SquaredImageView ivShareShotsAnalysis;
    @BindView(R.id.ivInfoShotsAnalysis)
    SquaredImageView ivInfoShotsAnalysis;
    @BindView(R.id.tvInsightsMessage)
    TextView tvInsightsMessage;
    @BindView(R.id.btnViewInsights)
    Button btnViewInsights;
    @BindView(R.id.cardViewInsights)
    CardView cardViewInsights;
    @BindView(R.id.tvPartnershipTeam)
    TextView tvPartnershipTeam;
    @BindView(R.id.ivInfoPartnership)
    SquaredImageView ivInfoPartnership;
    @BindView(R.id.ivInfoManhattan)
    SquaredImageView ivInfoManhattan;
    @BindView(R.id.ivInfoRunRate)
    SquaredImageView ivInfoRunRate;
    @BindView(R.id.ivInfoWorm)
    SquaredImageView ivInfoWorm;
    @BindView(R.id.ivInfoWickets)
    SquaredImageView ivInfoWickets;
    @BindView(R.id.ivInfoWagonWheel)
    SquaredImageView ivInfoWagonWheel;
    @BindView(R.id.layWagonData)
    RelativeLayout layWagonData;
    @BindView(R.id.layLagend)
    LinearLayout layLagend;
    @BindView(R.id.layShotsAnalysisData)
    RelativeLayout layShotsAnalysisData;
    @BindView(R.id.layShotsAnalysisLegend)
    LinearLayout layShotsAnalysisLegend;
    @BindView(R.id.tvShotsAnalysisNote)
    TextView tvShotsAnalysisNote;
    @BindView(R.id.tvShotsAnalysisCount)
    TextView tvShotsAnalysisCount;
    @BindView(R.id.recyclerViewShotsAnalysis)
    RecyclerView recyclerViewShotsAnalysis;
    @BindView(R.id.tvNoDataShotsAnalysis)
    TextView tvNoDataShotsAnalysis;
    @BindView(R.id.layManhattan)
    LinearLayout layManhattan;
    @BindView(R.id.layRunRate)
    LinearLayout layRunRate;
    @BindView(R.id.layTop)
    LinearLayout layTop;
    @BindView(R.id.layBottom)
    LinearLayout layBottom;
    @BindView(R.id.layBottomCenter)
    LinearLayout layBottomCenter;
    @BindView(R.id.layTopCenter)
    LinearLayout layTopCenter;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.typeOfRunBarChart)
    HorizontalBarChart typeOfRunBarChart;
    @BindView(R.id.ivFilterTypeOfRuns)
    SquaredImageView ivFilterTypeOfRuns;
    @BindView(R.id.ivShareTypeOfRuns)
    SquaredImageView ivShareTypeOfRuns;
    @BindView(R.id.ivInfoTypeOfRuns)
    SquaredImageView ivInfoTypeOfRuns;
    /**
     * Wall clock time in milliseconds of the last accepted live refresh; 0 means none yet, which
     * onRefresh lets through at once.
     */
    public long lastRefreshTime;
    /**
     * Player lists for the type of runs spinners: after a reset allBatsmen and allBowlers hold a
     * single "All" placeholder, and the Copy lists are filled once from the originals and then
     * reused as adapter data.
     */
    public ArrayList<Player> allBatsmen = new ArrayList<>();
    public ArrayList<Player> allBatsmenCopy = new ArrayList<>();
    public ArrayList<Player> allBowlers = new ArrayList<>();
    public ArrayList<Player> allBowlersCopy = new ArrayList<>();
    public ArrayList<Player> batsmenInnings2 = new ArrayList<>();
    public ArrayList<Player> batsmenInnings2Copy = new ArrayList<>();
    public ArrayList<Player> bowlersInnings2 = new ArrayList<>();
    public ArrayList<Player> bowlersInnings2Copy = new ArrayList<>();
    /**
     * Per-delivery rows that buildTypeOfRunsChart buckets by team, player and run value.
     */
    public ArrayList<GraphData> graphData = new ArrayList<>();
    public ArrayList<Player> teamAPlayers = new ArrayList<>();
    public ArrayList<Player> teamBPlayers = new ArrayList<>();
    /**
     * Run value (0 to 6) mapped to the batsman-side rows with that value; addBatsmanRun fills it,
     * and buildTypeOfRunsChart replaces it and the per-run lists below on every rebuild.
     */
    public Map<Integer, ArrayList<GraphData>> batsmanRunsByType = new HashMap<>();
    /**
     * Same bucketing for the bowler-side rows, filled by addBowlerRun.
     */
    public Map<Integer, ArrayList<GraphData>> bowlerRunsByType = new HashMap<>();
    public ArrayList<GraphData> bowlerDots = new ArrayList<>();
    public ArrayList<GraphData> bowlerSingles = new ArrayList<>();
    public ArrayList<GraphData> bowlerTwos = new ArrayList<>();
    public ArrayList<GraphData> bowlerThrees = new ArrayList<>();
    public ArrayList<GraphData> bowlerFours = new ArrayList<>();
    public ArrayList<GraphData> bowlerFives = new ArrayList<>();
    public ArrayList<GraphData> bowlerSixes = new ArrayList<>();
    public ArrayList<GraphData> batsmanDots = new ArrayList<>();
    public ArrayList<GraphData> batsmanSingles = new ArrayList<>();
    public ArrayList<GraphData> batsmanTwos = new ArrayList<>();
    public ArrayList<GraphData> batsmanThrees = new ArrayList<>();
    public ArrayList<GraphData> batsmanFours = new ArrayList<>();
    public ArrayList<GraphData> batsmanFives = new ArrayList<>();
    public ArrayList<GraphData> batsmanSixes = new ArrayList<>();
    /**
     * Team names and ids from the latest match_info; the over summary, partnership and wickets
     * responses each overwrite them, and every filter compares row team ids against teamAId and
     * teamBId.
     */
    public String teamAName;
    public String teamBName;
    public int teamAId;
    public int teamBId;
    /**
     * Match format flag from match_info "inning", read with optInt so a missing key gives 0; only
     * the value 1 gives three-entry filter lists and shows the manhattan and run rate sections,
     * any other value gives six-entry lists.
     */
    public int inningsType;
    public Typeface regularTypeface;
    public Typeface lightTypeface;
    public int matchId;
    public ArrayList<PlayerDataItem> wagonBatsmanItems = new ArrayList<>();
    public ArrayList<PlayerDataItem> wagonBowlerItems = new ArrayList<>();
    /**
     * Shared "Overs" caption attached to the manhattan, worm and run rate charts; setupViews fills
     * it before the chart setup methods attach it.
     */
    public Description oversDescription = new Description();
    public Map<Integer, HashSet<String>> teamAFielderNames = new HashMap<>();
    public Map<Integer, HashSet<String>> teamBFielderNames = new HashMap<>();
    public ArrayList<MatchGraphData> matchGraphData = new ArrayList<>();
    public ArrayList<MatchGraphPartnership> partnershipData = new ArrayList<>();
    public ArrayList<MatchGraphWickets> wicketsData = new ArrayList<>();
    public ArrayList<Player> playerList = new ArrayList<>();
    /**
     * Filter names for the innings-based charts, in the same order as the spinner labels, so a
     * filter index is a position in this list; null until setupFilterSpinners runs on the first
     * over summary response.
     */
    public ArrayList<FilterModel> inningFilters;
    /**
     * Partnership filter names, two or four entries depending on inningsType;
     * updatePartnershipChart shows the selected name above the chart.
     */
    public ArrayList<FilterModel> partnershipFilters;
    /**
     * Selected filter index per chart; 0 is the default combined view and checkIsFilterApplied
     * tints the filter icon orange for any other value.
     */
    public int manhattanFilter = 0;
    public int wormFilter = 0;
    public int runRateFilter = 0;
    public int partnershipFilter = 0;
    public int wicketsFilter = 0;
    public int wagonFilter = 0;
    /**
     * Player ids for the wagon wheel filter; -1 means any player, so both at -1 keeps every
     * delivery of the selected innings.
     */
    public int wagonBatsmanId = -1;
    public int wagonBowlerId = -1;

    /**
     * Shots analysis filter: an innings index plus batsman and bowler ids, -1 meaning any player.
     */
    public int shotsFilter = 0;
    public int shotsBatsmanId = -1;
    public int shotsBowlerId = -1;

    /**
     * Type of runs filter read by setTypeOfRunsChartData and countRunsOfType, with the same -1
     * convention for players.
     */
    public int typeOfRunsFilter = 0;
    public int typeOfRunsBatsmanId = -1;
    public int typeOfRunsBowlerId = -1;

    /**
     * Title and message for the next share; onClick sets both before shareGraph, getLogoBitmap
     * draws the title and shareBitmap passes both to the share sheet.
     */
    public String shareTitle = "";
    public String shareMessage = "";
    /**
     * Eight series colours: index 0 is team A and index 1 team B in the line and bar charts, while
     * the wickets pie cycles through all eight for its slices.
     */
    public int[] teamColors = {Color.parseColor("#2a98cd"), Color.parseColor("#df7247"), Color.parseColor("#e5b344"),
            Color.parseColor("#c6dd4e"), Color.parseColor("#36e0a7"), Color.parseColor("#ad56a4"),
            Color.parseColor("#ed618e"), Color.parseColor("#52d9cb")};
    /**
     * Two colours for the stacked segments of each partnership bar, the first for player A and the
     * second for player B.
     */
    public int[] teamColorPair = {Color.parseColor("#2a98cd"), Color.parseColor("#df7247")};
    /**
     * Parsed responses kept so onClick can read their share message keys.
     */
    public JSONObject overSummaryJson;
    public JSONObject partnershipJson;
    public JSONObject wicketsJson;
    /**
     * View waiting to be shared; onRequestPermissionsResult shares it once storage permission has
     * been granted.
     */
    public View shareView;
    /**
     * Counts calls to onInningSpinnerSelected, so the reset for position 0 is skipped on the very
     * first call.
     */
    public int spinnerCallCount = 0;
    /**
     * Gates for the type of runs player spinners: the first selection callback after new adapters
     * only opens the gate, later ones rebuild the chart.
     */
    public boolean batsmanSpinnerReady = false;
    public boolean bowlerSpinnerReady = false;
    /**
     * Set after the first copy into the Copy lists, so choosing the same innings again does not
     * append the same players a second time.
     */
    public boolean batsmanListsLoaded = false;
    public boolean bowlerListsLoaded = false;
    /**
     * Gson-parsed responses; besides feeding the charts they are passed as Parcelable filter data
     * to the spinner filter dialogs.
     */
    public WagonWheelData typeOfRunsResponse;
    public WagonWheelData shotsAnalysisResponse;
    public WagonWheelData wagonWheelResponse;
    /**
     * Type of runs rows split by team and innings in setTypeOfRunsData; null until the first type
     * of runs response, and countRunsOfType needs them non-null.
     */
    public ArrayList<WagonWheelDataItem> runsTeamAFirstInnings;
    public ArrayList<WagonWheelDataItem> runsTeamBSecondInnings;
    public ArrayList<WagonWheelDataItem> runsTeamASuperOver;
    public ArrayList<WagonWheelDataItem> runsTeamBSuperOver;

    /**
     * Picks the wicket icon for a manhattan bar from the number of wickets in that over: 1 to 6
     * choose the matching numbered icon, set a for inning 1 and set b for any other inning, and a
     * count above 6 falls back to the first icon of the set. With no wicket list or an empty one
     * it returns null and the bar carries no icon. Example: three wickets in inning 2 give
     * wicket_b_3, seven in inning 1 give wicket_a_1.
     */
    public final Drawable wicketDrawable(MatchGraphData matchGraphData) {
        if (matchGraphData.getWicket() != null && matchGraphData.getWicket().size() > 0) {
            if (matchGraphData.getInning() == 1) {
                switch (matchGraphData.getWicket().size()) {
                    case 1:
                        return getResources().getDrawable(R.drawable.wicket_a_1);
                    case 2:
                        return getResources().getDrawable(R.drawable.wicket_a_2);
                    case 3:
                        return getResources().getDrawable(R.drawable.wicket_a_3);
                    case 4:
                        return getResources().getDrawable(R.drawable.wicket_a_4);
                    case 5:
                        return getResources().getDrawable(R.drawable.wicket_a_5);
                    case 6:
                        return getResources().getDrawable(R.drawable.wicket_a_6);

                }

                return getResources().getDrawable(R.drawable.wicket_a_1);
            } else {
                switch (matchGraphData.getWicket().size()) {
                    case 1:
                        return getResources().getDrawable(R.drawable.wicket_b_1);
                    case 2:
                        return getResources().getDrawable(R.drawable.wicket_b_2);
                    case 3:
                        return getResources().getDrawable(R.drawable.wicket_b_3);
                    case 4:
                        return getResources().getDrawable(R.drawable.wicket_b_4);
                    case 5:
                        return getResources().getDrawable(R.drawable.wicket_b_5);
                    case 6:
                        return getResources().getDrawable(R.drawable.wicket_b_6);

                }

                return getResources().getDrawable(R.drawable.wicket_b_1);
            }
        } else {
            return null;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Refreshes the cached activity once the host activity has been created.
        activity = getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context passed here is the host activity, cached for getContext.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Enabled before inflating so vector resources referenced by the layout load through the
        // compat path.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        View view = inflater.inflate(R.layout.graph_fragment, container, false);
        // Binding must come before setupViews and the chart setup calls, which all use the bound
        // fields.
        ButterKnife.bind(this, view);
        // Match id from the host intent; 0 when the extra is missing, and every graph request
        // sends it.
        matchId = getActivity().getIntent().getIntExtra("match_id", 0);
        // setupViews goes first because it creates the typefaces and the Overs caption that the
        // chart setup methods apply.
        setupViews();
        setupManhattanChart();
        setupWormChart();
        setupRunRateChart();
        setupPartnershipChart();
        setupWicketsChart();
        setupTypeOfRunsChart();
        return view;
    }

    /**
     * Returns the host as an Activity through a covariant override; a non-null getActivity also
     * refreshes the cached field, otherwise the last cached activity is returned.
     */
    @Override
    public Activity getContext() {
        if (getActivity() != null) {
            return activity = getActivity();
        }
        return activity;
    }

    public final LineDataSet createLineDataSet(ArrayList<Entry> values, String label, int color) {

        // Builds one innings line with width 2.5, no value labels and no circles, so the wicket
        // overlays from createCircleDataSet are the only dots on the chart.
        LineDataSet d = new LineDataSet(values, label);

        d.setLineWidth(2.5f);
        d.setDrawValues(false);
        d.setDrawCircles(false);
        d.setColor(color);

        return d;
    }

    // Transparent line that only draws circles, used to mark wickets
    public final ILineDataSet createCircleDataSet(ArrayList<Entry> values, int color) {

        LineDataSet d = new LineDataSet(values, "");

        // With radius 4 circles and no visible line, each entry appears as a single dot, placed by
        // the caller at the over's x and the wicket's y.
        d.setLineWidth(0f);
        d.setCircleRadius(4f);
        d.setDrawValues(false);
        d.setDrawCircles(true);
        d.setColor(Color.TRANSPARENT);
        d.setCircleColor(color);

        return d;
    }

    public final void loadShotsAnalysis(final boolean isRefresh) {
        // A refresh relies on the swipe indicator, so the full progress bar is shown only on a
        // normal load.
        if (!isRefresh)
            progressBar.setVisibility(View.VISIBLE);
        // Enqueued under a name that onStop cancels by; the device id, access token and matchId
        // identify the request.
        ApiCallManager.enqueue("getMatchShotsAnalysisGraph", NorviRex.apiClient.getMatchShotsAnalysisGraph(Utils.udid(getContext()),
                NorviRex.getApp().getAccessToken(), matchId),
                new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse err, BaseResponse response) {
                        // Hidden on every outcome, errors included.
                        progressBar.setVisibility(View.GONE);
                        if (err != null) {
                            if (isRefresh)
                                swipeLayout.setRefreshing(false);
                            Logger.d("getMatchShotsAnalysisGraph err " + err);
                            // On error the no-data text is shown and the whole shots card is
                            // hidden.
                            tvNoDataShotsAnalysis.setVisibility(View.VISIBLE);
                            carShotsAnalysis.setVisibility(View.GONE);
                        } else {

                            Logger.d("getMatchShotsAnalysisGraph" + ((JsonObject) response.getData()).toString());
                            try {
                                Gson gson = new Gson();
                                JSONObject jsonObject = response.getJsonObject();
                                // The full response JSON is parsed with Gson into WagonWheelData,
                                // whose shot data and player data lists drive updateShotsAnalysis.
                                shotsAnalysisResponse = gson.fromJson(jsonObject.toString(), WagonWheelData.class);

                                // The callback can arrive after the fragment has been removed;
                                // views and resources are touched only while it is still added.
                                if (isAdded()) {
                                    carShotsAnalysis.setVisibility(View.VISIBLE);
                                    // Legend rows are rebuilt first so their click handlers can
                                    // call updateShotsAnalysis with a run type.
                                    createShotsLegend();

                                    if (isRefresh)
                                        swipeLayout.setRefreshing(false);
                                    // -1 shows every shot that passes the current innings and
                                    // player filter.
                                    updateShotsAnalysis(-1);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();

                                if (isRefresh)
                                    swipeLayout.setRefreshing(false);
                            }
                        }
                    }
                });
    }

    // On success this also loads the wickets and type of runs graphs
    public final void loadPartnership(final boolean isRefresh) {
        // Second step of the chain, reached from loadOverSummary, with the same progress and
        // refresh handling as the other loaders.
        if (!isRefresh)
            progressBar.setVisibility(View.VISIBLE);
        ApiCallManager.enqueue("get-match-partnership-data", NorviRex.apiClient.getPartnershipGraph(Utils.udid(getContext()),
                NorviRex.getApp().getAccessToken(), matchId),
                new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse err, BaseResponse response) {
                        progressBar.setVisibility(View.GONE);
                        if (err != null) {
                            if (isRefresh)
                                swipeLayout.setRefreshing(false);
                            Logger.d("err " + err);
                        } else {

                            JsonObject jsonObject = (JsonObject) response.getData();
                            Logger.d("get-match-partnership-data " + jsonObject.toString());
                            try {
                                // The Gson tree is re-parsed into an org.json object so the match
                                // info and graph array can be read by key; partnershipJson is also
                                // kept for its share message.
                                partnershipJson = new JSONObject(jsonObject.toString());
                                JSONObject jsonMatchInfo = partnershipJson.getJSONObject("match_info");
                                // Team names and ids are overwritten with this response's values
                                // before the partnerships are sorted by team.
                                teamAName = jsonMatchInfo.getString("team_a_name");
                                teamBName = jsonMatchInfo.getString("team_b_name");
                                teamAId = jsonMatchInfo.getInt("team_a_id");
                                teamBId = jsonMatchInfo.getInt("team_b_id");
                                JSONArray jsonArray = partnershipJson.getJSONArray("graph_data");
                                // An empty graph array leaves the previous partnershipData and
                                // chart as they were; a missing key throws and lands in the catch.
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    partnershipData = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        MatchGraphPartnership matchGraphData = new MatchGraphPartnership(jsonArray.getJSONObject(i));
                                        partnershipData.add(matchGraphData);
                                    }
                                    // The server order is reversed before charting;
                                    // updatePartnershipChart numbers bars in list order within
                                    // each innings, so the last received row of an innings becomes
                                    // its bar 0.
                                    Collections.reverse(partnershipData);
                                    // Needs partnershipFilters from setupFilterSpinners, which
                                    // loadOverSummary has already run by the time this callback
                                    // fires.
                                    updatePartnershipChart();
                                }
                                // Continues the chain with the wickets graph only when parsing
                                // succeeded; the catch below does not call it.
                                loadWicketsGraph(isRefresh);
                            } catch (JSONException e) {
                                e.printStackTrace();

                                if (isRefresh)
                                    swipeLayout.setRefreshing(false);
                            }
                            // Type of runs is requested alongside the wickets chain, and it starts
                            // even after a parse failure above.
                            loadTypeOfRuns(isRefresh);
                        }
                    }
                });
    }

    // Counts the deliveries with the given run value that match the type of runs player filter
    public final int countRunsOfType(ArrayList<WagonWheelDataItem> runsTeamAFirstInnings, int run) {
        // Each matching delivery adds one; the player filter accepts a row when both ids are -1,
        // when both match, or when one matches and the other is -1. Example: typeOfRunsBatsmanId
        // 12 and typeOfRunsBowlerId -1 with run 4 counts the deliveries of value 4 faced by
        // batsman 12 off any bowler. The list must not be null, which setTypeOfRunsData guarantees
        // once it has run.
        int runCount = 0;
        for (int i = 0; i < runsTeamAFirstInnings.size(); i++) {
            WagonWheelDataItem wagonWheelDataItem = runsTeamAFirstInnings.get(i);
            if (wagonWheelDataItem.getRun() == run) {
                if ((typeOfRunsBatsmanId == -1 && typeOfRunsBowlerId == -1) ||
                        (typeOfRunsBatsmanId == wagonWheelDataItem.getBatPlayerId() && typeOfRunsBowlerId == wagonWheelDataItem.getBowlPlayerId()) ||
                        (typeOfRunsBatsmanId == wagonWheelDataItem.getBatPlayerId() && typeOfRunsBowlerId == -1) ||
                        (typeOfRunsBatsmanId == -1 && typeOfRunsBowlerId == wagonWheelDataItem.getBowlPlayerId())
                ) {
                    runCount++;
                }

            }
        }
        return runCount;
    }

    /**
     * Fetches the per-delivery run rows and hands them to setTypeOfRunsData; it is started from
     * the partnership callback, after the team ids have been read.
     */
    public final void loadTypeOfRuns(final boolean isRefresh) {
        if (!isRefresh)
            progressBar.setVisibility(View.VISIBLE);
        ApiCallManager.enqueue("get-match-type-of-run-data", NorviRex.apiClient.getTypeOfRunsGraph(Utils.udid(getContext()),
                NorviRex.getApp().getAccessToken(), matchId),
                new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse err, BaseResponse response) {
                        progressBar.setVisibility(View.GONE);
                        if (err != null) {
                            if (isRefresh)
                                swipeLayout.setRefreshing(false);
                            Logger.d("err " + err);
                        } else {

                            JsonObject jsonObject = (JsonObject) response.getData();
                            Logger.d("get-match-type-of-run-data" + jsonObject.toString());
                            try {

                                Gson gson = new Gson();
                                JSONObject jsonResponse = response.getJsonObject();
                                Logger.d("get-match-type-of-run-data" + jsonResponse.toString());

                                // Parsed into WagonWheelData, whose type of runs list is what
                                // setTypeOfRunsData partitions.
                                typeOfRunsResponse = gson.fromJson(jsonResponse.toString(), WagonWheelData.class);
                                // Runs without an isAdded check and relies on teamAId and teamBId
                                // from the earlier responses to assign rows to teams.
                                setTypeOfRunsData();

                            } catch (JSONException e) {
                                e.printStackTrace();

                                if (isRefresh)
                                    swipeLayout.setRefreshing(false);
                            }
                        }
                    }
                });
    }

    // Also starts loading the shots analysis graph
    public final void loadWagonWheel(final boolean isRefresh) {
        // Fourth step of the chain, started by loadWicketsGraph on success, error and parse
        // failure alike.
        if (!isRefresh)
            progressBar.setVisibility(View.VISIBLE);
        ApiCallManager.enqueue("get-match-wagon-wheel-data", NorviRex.apiClient.getWagonGraphData(Utils.udid(getContext()),
                NorviRex.getApp().getAccessToken(), matchId),
                new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse err, BaseResponse response) {
                        progressBar.setVisibility(View.GONE);
                        // Shots analysis is started before this response is inspected, so it loads
                        // whether this call succeeded or not.
                        loadShotsAnalysis(isRefresh);
                        if (err != null) {
                            if (isRefresh)
                                swipeLayout.setRefreshing(false);
                            Logger.d("err " + err);
                        } else {

                            try {

                                Gson gson = new Gson();
                                JSONObject jsonObject = response.getJsonObject();
                                Logger.d("get-match-wagon-wheel-data" + jsonObject.toString());

                                // Parsed into WagonWheelData; its wagon wheel list and player data
                                // feed the spinners and the ground view.
                                wagonWheelResponse = gson.fromJson(jsonObject.toString(), WagonWheelData.class);

                                // true as soon as one delivery has a wagon position
                                boolean isAllDataZero = false;
                                List<WagonWheelDataItem> wagonWheelDataItems = wagonWheelResponse.getWagonWheelData();
                                for (int i = 0; i < wagonWheelDataItems.size(); i++) {
                                    WagonWheelDataItem wagonWheelDataItem = wagonWheelDataItems.get(i);

                                    // A delivery counts as positioned unless its degrees and
                                    // percentage are both "0" or both empty. Example: degrees "0"
                                    // with percentage "35" counts and ends the loop.
                                    if (!(wagonWheelDataItem.getWagonDegrees().equalsIgnoreCase("0") &&
                                            wagonWheelDataItem.getWagonPercentage().equalsIgnoreCase("0"))
                                            && !(Utils.isEmptyString(wagonWheelDataItem.getWagonDegrees()) &&
                                            Utils.isEmptyString(wagonWheelDataItem.getWagonPercentage()))) {

                                        isAllDataZero = true;
                                        break;
                                    }
                                }
                                // With no positioned delivery at all the wagon card is hidden
                                // instead of drawn.
                                if (isAllDataZero) {
                                    if (isAdded()) {
                                        carWagon.setVisibility(View.VISIBLE);
                                        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                                        // Sets the drawing area's height to the screen width in
                                        // pixels, so on a full-width card the ground area is
                                        // square.
                                        layWagonData.getLayoutParams().height = displayMetrics.widthPixels;


                                        // The innings spinner gets its labels before the legend is
                                        // built and the first draw happens.
                                        setupWagonInningsSpinner();
                                        createWagonLegend();

                                        if (isRefresh)
                                            swipeLayout.setRefreshing(false);
                                        // Draws once now and once more 500 ms later through a
                                        // Handler, by which time the height set above has been
                                        // applied by layout.
                                        updateWagonWheel(-1);

                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {

                                                updateWagonWheel(-1);
                                            }
                                        }, 500);


                                    }
                                } else {
                                    carWagon.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();

                                if (isRefresh)
                                    swipeLayout.setRefreshing(false);
                            }
                        }
                    }
                });
    }

    /**
     * Builds the marker text for a point on the worm or run rate chart: with wickets in the over
     * it puts each wicket's commentary on its own line and ends with the running total, otherwise
     * it gives the over and the total. Example: two wickets with commentaries c1 and c2 at total
     * 87 give "c1\nc2\nScore: 87".
     */
    public final String buildWicketTooltip(MatchGraphData matchGraphData) {
        if (matchGraphData.getWicket() != null && matchGraphData.getWicket().size() > 0) {
            String tooltip = "";

            for (int i = 0; i < matchGraphData.getWicket().size(); i++) {
                MatchGraphDataWickets wicket = matchGraphData.getWicket().get(i);
                // An empty commentary leaves the text empty, so the next commentary starts it
                // without a leading newline.
                if (Utils.isEmptyString(tooltip))
                    tooltip = wicket.getCommentary();
                else
                    tooltip += ("\n" + wicket.getCommentary());
            }
            tooltip += ("\nScore: " + matchGraphData.getTotalScore());
            return tooltip;
        } else {
            return "Over: " + matchGraphData.getOver() + "\nScore: " + matchGraphData.getTotalScore();
        }
    }

    /**
     * Same layout as buildWicketTooltip, but it ends with getRuns, the value the manhattan bars
     * plot, instead of the running total.
     */
    public final String buildRunsTooltip(MatchGraphData matchGraphData) {
        if (matchGraphData.getWicket() != null && matchGraphData.getWicket().size() > 0) {
            String tooltip = "";

            for (int i = 0; i < matchGraphData.getWicket().size(); i++) {
                MatchGraphDataWickets wicket = matchGraphData.getWicket().get(i);
                if (Utils.isEmptyString(tooltip))
                    tooltip = wicket.getCommentary();
                else
                    tooltip += ("\n" + wicket.getCommentary());
            }
            tooltip += ("\nScore: " + matchGraphData.getRuns());
            return tooltip;
        } else {
            return "Over: " + matchGraphData.getOver() + "\nScore: " + matchGraphData.getRuns();
        }
    }

    // Always continues with the wagon wheel graph, also on error
    public final void loadWicketsGraph(final boolean isRefresh) {
        // Third step of the chain, reached from the partnership callback after a successful parse.
        if (!isRefresh)
            progressBar.setVisibility(View.VISIBLE);
        ApiCallManager.enqueue("get-match-how-to-out-data", NorviRex.apiClient.getWicketsGraph(Utils.udid(getContext()),
                NorviRex.getApp().getAccessToken(), matchId),
                new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse err, BaseResponse response) {
                        progressBar.setVisibility(View.GONE);
                        if (err != null) {
                            if (isRefresh)
                                swipeLayout.setRefreshing(false);
                            Logger.d("err " + err);
                            loadWagonWheel(isRefresh);
                        } else {

                            JsonObject jsonObject = (JsonObject) response.getData();
                            Logger.d("get-match-how-to-out-data " + jsonObject.toString());
                            try {
                                // Re-parsed for key access and kept for the wickets share message.
                                wicketsJson = new JSONObject(jsonObject.toString());
                                JSONObject jsonMatchInfo = wicketsJson.getJSONObject("match_info");
                                teamAName = jsonMatchInfo.getString("team_a_name");
                                teamBName = jsonMatchInfo.getString("team_b_name");
                                teamAId = jsonMatchInfo.getInt("team_a_id");
                                teamBId = jsonMatchInfo.getInt("team_b_id");
                                JSONArray jsonArray = wicketsJson.getJSONArray("graph_data");
                                // An empty graph array keeps the previous wicketsData and chart.
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    wicketsData = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        MatchGraphWickets matchGraphData = new MatchGraphWickets(jsonArray.getJSONObject(i));
                                        wicketsData.add(matchGraphData);
                                    }

                                    // updateWicketsChart reads inningFilters for its centre text,
                                    // built earlier by setupFilterSpinners.
                                    updateWicketsChart();
                                }

                                loadWagonWheel(isRefresh);
                            } catch (JSONException e) {
                                e.printStackTrace();

                                if (isRefresh)
                                    swipeLayout.setRefreshing(false);
                                // Even after a parse failure the chain still moves on to the wagon
                                // wheel.
                                loadWagonWheel(isRefresh);
                            }
                        }

                    }
                });
    }

    // First call of the graph chain; on success it continues with the partnership graph
    public final void loadOverSummary(final boolean isRefresh) {

        // Called with isRefresh false from setData and true from onRefresh; the flag is passed
        // down the whole chain, so each later step shows the progress bar or relies on the swipe
        // indicator to match.
        if (!isRefresh)
            progressBar.setVisibility(View.VISIBLE);
        ApiCallManager.enqueue("get_match_over_summary_graph", NorviRex.apiClient.getMatchOverSummaryGraph(Utils.udid(getContext()),
                NorviRex.getApp().getAccessToken(), matchId),
                new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse err, BaseResponse response) {
                        progressBar.setVisibility(View.GONE);
                        if (err != null) {
                            if (isRefresh)
                                swipeLayout.setRefreshing(false);

                            // Only error code 32006 switches the page to the full empty state with
                            // the server's message; other errors are only logged.
                            if (err.getCode() == 32006) {
                                emptyViewVisibility(true, err.getMessage());
                            }
                            Logger.d("err " + err);
                        } else {

                            JsonObject jsonObject = (JsonObject) response.getData();
                            Logger.d("get_match_over_summary_graph " + jsonObject.toString());
                            try {
                                // Kept as an org.json object for key access and for its worm, run
                                // rate and manhattan share messages.
                                overSummaryJson = new JSONObject(jsonObject.toString());
                                JSONObject jsonMatchInfo = overSummaryJson.getJSONObject("match_info");

                                teamAName = jsonMatchInfo.getString("team_a_name");
                                teamBName = jsonMatchInfo.getString("team_b_name");
                                teamAId = jsonMatchInfo.getInt("team_a_id");
                                teamBId = jsonMatchInfo.getInt("team_b_id");
                                inningsType = jsonMatchInfo.optInt("inning");

                                // Views, resources and strings below need an attached fragment,
                                // and the rest of the chain only continues inside this check.
                                if (getActivity() != null && isAdded()) {
                                    // Runs before any chart update: the filter lists it builds are
                                    // read by later steps, and the listeners it sets route spinner
                                    // selections to onItemSelected.
                                    setupFilterSpinners();

                                    JSONArray jsonArray = overSummaryJson.getJSONArray("graph_data");
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        // A non-empty array replaces the list; an empty one keeps
                                        // the old data and skips the redraw.
                                        matchGraphData = new ArrayList<>();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            MatchGraphData matchGraphData = new MatchGraphData(jsonArray.getJSONObject(i));
                                            // The local variable shadows the field, so the field
                                            // is reached through the outer instance.
                                            GraphFragment.this.matchGraphData.add(matchGraphData);
                                        }

                                        // With inningsType 1 all three over-based charts are shown
                                        // and drawn; otherwise manhattan and run rate are hidden
                                        // and only the worm is drawn.
                                        if (inningsType == 1) {
                                            layRunRate.setVisibility(View.VISIBLE);
                                            layManhattan.setVisibility(View.VISIBLE);
                                            updateManhattanChart();
                                            updateWormChart();
                                            updateRunRateChart();
                                        } else {
                                            layRunRate.setVisibility(View.GONE);
                                            layManhattan.setVisibility(View.GONE);
                                            updateWormChart();
                                        }
                                    }

                                    // The next step starts even when graph_data was empty, as long
                                    // as parsing succeeded.
                                    loadPartnership(isRefresh);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();

                                if (isRefresh)
                                    swipeLayout.setRefreshing(false);
                            }
                        }

                    }
                });
    }

    public final void setupViews() {
        // Fonts come from assets at paths kept in string resources; the axis, legend and marker
        // styling all use them, so this must run before any chart setup.
        lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.font_sourcesans_pro_light));
        regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.font_sourcesans_pro_regular));

        // Right-aligned caption in the chart corner, size 12 to match the axis labels.
        oversDescription.setText("Overs");
        oversDescription.setTextSize(12f);
        oversDescription.setTypeface(regularTypeface);
        oversDescription.setTextColor(getContext().getResources().getColor(R.color.black_text));
        oversDescription.setTextAlign(Paint.Align.RIGHT);

        // Pull to refresh goes to onRefresh, which reloads only live matches.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color, R.color.orange_dark,
                R.color.blue);


        // All share icons and the insights button route to onClick, which switches on the view id.
        ivShareManhattan.setOnClickListener(this);
        ivSharePartnership.setOnClickListener(this);
        ivShareRunRate.setOnClickListener(this);
        ivShareWickets.setOnClickListener(this);
        ivShareWorm.setOnClickListener(this);
        ivShareWagonWheel.setOnClickListener(this);
        ivShareShotsAnalysis.setOnClickListener(this);
        ivShareTypeOfRuns.setOnClickListener(this);
        btnViewInsights.setOnClickListener(this);
        // Guests see a sign-up prompt with a plain yes button; onClick sends them to
        // SignUpActivity instead of insights.
        if (NorviRex.getApp().isGuestUser()) {
            tvInsightsMessage.setText(getString(R.string.guest_analysis_msg));
            btnViewInsights.setText(getString(R.string.btn_yes));
            btnViewInsights.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            // The host must be a ScoreBoardActivity; its live flag picks the prompt text.
            if (((ScoreBoardActivity) getActivity()).isLivematch) {
                tvInsightsMessage.setText(getString(R.string.nalyse_in_depth_with));
            } else {
                tvInsightsMessage.setText(getString(R.string.what_went_right_wrong));
            }
            btnViewInsights.setText(getString(R.string.view_insights));
            btnViewInsights.setCompoundDrawablesWithIntrinsicBounds(R.drawable.insight_icon, 0, 0, 0);
        }
        // The insights card shows only when the app config exists and enables the feature; setData
        // can hide it again for 100-ball matches.
        if (NorviRex.getApp().getYourAppConfig() != null && NorviRex.getApp().getYourAppConfig().isProAndInsightsFeature()) {
            cardViewInsights.setVisibility(View.VISIBLE);
        } else {
            cardViewInsights.setVisibility(View.GONE);
        }


    }

    /**
     * Configures the manhattan bar chart with no zoom, shadows, grid background or right axis, the
     * shared Overs caption, and axes and legend styled by the shared helpers.
     */
    public final void setupManhattanChart() {
        chartManhattan.setPinchZoom(false);
        chartManhattan.setDrawBarShadow(false);
        chartManhattan.setDescription(oversDescription);
        chartManhattan.setDrawGridBackground(false);

        XAxis xAxis = chartManhattan.getXAxis();
        // Centred labels land in the middle of each over's bar group once updateManhattanChart
        // groups the bars.
        xAxis.setCenterAxisLabels(true);
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Turns a zero-based x value into a one-based over number; the int cast truncates,
                // so a centred label at 0.5 reads 1 and one at 4.5 reads 5.
                return String.valueOf((int) (value + 1));
            }
        });
        styleXAxis(xAxis);

        YAxis leftAxis = chartManhattan.getAxisLeft();
        styleYAxis(leftAxis);

        // Only the left axis shows run values.
        chartManhattan.getAxisRight().setEnabled(false);
        chartManhattan.setDrawValueAboveBar(false);
        Legend l = chartManhattan.getLegend();
        styleLegend(l);
    }

    /**
     * Configures the horizontal partnership chart with both value axes, x labels, grid lines and
     * legend hidden, so only the stacked bars and their value labels show.
     */
    public final void setupPartnershipChart() {

        chartPartnership.setDrawGridBackground(false);

        Description description = chartPartnership.getDescription();
        description.setEnabled(false);

        chartPartnership.setPinchZoom(false);

        chartPartnership.setDrawBarShadow(false);

        chartPartnership.setHighlightFullBarEnabled(false);

        // The right axis is not drawn, but it still holds the symmetric range and formatter set in
        // updatePartnershipChart because the data sets depend on it.
        YAxis leftAxis = chartPartnership.getAxisRight();
        leftAxis.setEnabled(false);

        chartPartnership.setDrawValueAboveBar(true);


        YAxis yl = chartPartnership.getAxisLeft();
        yl.setEnabled(false);

        XAxis xAxis = chartPartnership.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextSize(12f);

        xAxis.setCenterAxisLabels(true);
        // One category per partnership; with labels hidden, bar position is the only ordering cue.
        xAxis.setGranularity(1f);
        Legend l = chartPartnership.getLegend();
        l.setEnabled(false);
    }

    /**
     * Configures the wickets pie as a fixed, non-rotating donut whose hole holds the centre text
     * from updateWicketsChart; the legend is off and dismissal names are drawn as slice labels.
     */
    public final void setupWicketsChart() {
        chartWickets.getDescription().setEnabled(false);
        chartWickets.setExtraOffsets(5f, 10f, 5f, 5f);
        chartWickets.setDragDecelerationFrictionCoef(0.95f);
        chartWickets.setRotationEnabled(false);
        chartWickets.setCenterTextTypeface(regularTypeface);
        chartWickets.setCenterTextColor(getContext().getResources().getColor(R.color.black_text));
        chartWickets.setCenterTextSize(14f);
        chartWickets.setDrawHoleEnabled(true);
        chartWickets.setHoleColor(Color.WHITE);
        chartWickets.setTransparentCircleColor(Color.WHITE);
        chartWickets.setTransparentCircleAlpha(110);
        // Hole radius 58 and transparent ring radius 61 are percentages of the pie radius, leaving
        // a thin pale ring around the hole.
        chartWickets.setHoleRadius(58f);
        chartWickets.setTransparentCircleRadius(61f);
        chartWickets.setDrawCenterText(true);
        chartWickets.setRotationAngle(0f);
        chartWickets.setHighlightPerTapEnabled(true);
        chartWickets.getLegend().setEnabled(false);
        chartWickets.setEntryLabelColor(getContext().getResources().getColor(R.color.chart_text_color));
        chartWickets.setEntryLabelTypeface(regularTypeface);
        chartWickets.setEntryLabelTextSize(12f);
    }

    /**
     * Rebuilds the partnership chart for the current partnershipFilter: 0 shows inning 1, 1 inning
     * 2, 2 team A in innings 3 or 4, and 3 team B in innings 3 or 4. Each partnership becomes one
     * stacked bar whose two segments are the two batsmen's runs, and the value range is made
     * symmetric around zero so both sides get equal room.
     */
    public final void updatePartnershipChart() {
        try {

            // Clearing, invalidating and resetting touch tracking drops the previous data and any
            // open highlight before new entries are built.
            chartPartnership.clear();
            chartPartnership.invalidate();
            chartPartnership.resetTracking();
            // A fresh marker is attached to this chart on every rebuild to show tapped bars.
            MarkerView marker = new WormMarkerView(getContext());

            marker.setChartView(chartPartnership);
            chartPartnership.setMarker(marker);

            // Largest single-batsman score across all partnerships, whatever the filter, so the
            // axis range stays the same between filters.
            int runsMax = 0;

            ArrayList<BarEntry> values = new ArrayList<>();
            ArrayList<BarEntry> values2 = new ArrayList<>();
            ArrayList<MatchGraphPartnership> teamAMatchGraphPartnership = new ArrayList<>();
            ArrayList<MatchGraphPartnership> teamBMatchGraphPartnership = new ArrayList<>();
            ArrayList<BarEntry> values3 = new ArrayList<>();
            ArrayList<BarEntry> values4 = new ArrayList<>();
            ArrayList<MatchGraphPartnership> superOverTeamA = new ArrayList<>();
            ArrayList<MatchGraphPartnership> superOverTeamB = new ArrayList<>();
            for (int i = 0; i < partnershipData.size(); i++) {
                MatchGraphPartnership matchGraphPartnership = partnershipData.get(i);

                if (matchGraphPartnership.getPlayerRunA() > runsMax)
                    runsMax = matchGraphPartnership.getPlayerRunA();
                if (matchGraphPartnership.getPlayerRunB() > runsMax)
                    runsMax = matchGraphPartnership.getPlayerRunB();

                // Entry text with the totals, extras as total runs minus both batsmen's runs, then
                // each batsman's runs and balls. Example: a total of 45 off 30 balls with batsmen
                // on 20 and 22 gives Extras: 3.
                String name = "Total: " + matchGraphPartnership.getTotalRuns() + "(" + matchGraphPartnership.getTotalBalls() +
                        ")\nExtras: " + (matchGraphPartnership.getTotalRuns() - (matchGraphPartnership.getPlayerRunA() + matchGraphPartnership.getPlayerRunB())) +
                        "\n" + matchGraphPartnership.getPlayerNameA() +
                        ": " + matchGraphPartnership.getPlayerRunA() + "(" + matchGraphPartnership.getPlayerBallA() + ")" + "\n" +
                        matchGraphPartnership.getPlayerNameB() + ": " + matchGraphPartnership.getPlayerRunB() + "(" + matchGraphPartnership.getPlayerBallB() + ")";
                // player A runs are drawn to the left of the axis, player B runs to the right
                if (matchGraphPartnership.getInning() == 1) {
                    teamAMatchGraphPartnership.add(matchGraphPartnership);
                    // The x value is the number of bars already in this innings' list, so each
                    // innings is numbered from 0; the parallel partnership list keeps the same
                    // order for PartnershipFormatter.
                    values.add(new BarEntry(values.size(), new float[]{matchGraphPartnership.getPlayerRunA() * -1.0f, matchGraphPartnership.getPlayerRunB()}
                            , name));
                } else if (matchGraphPartnership.getInning() == 2) {
                    teamBMatchGraphPartnership.add(matchGraphPartnership);
                    values2.add(new BarEntry(values2.size(), new float[]{matchGraphPartnership.getPlayerRunA() * -1.0f, matchGraphPartnership.getPlayerRunB()}
                            , name));
                } else if (matchGraphPartnership.getInning() == 3 && matchGraphPartnership.getTeamId() == teamAId) {
                    // Innings 3 and 4 are grouped by team id rather than by innings number; a row
                    // whose team id matches neither team, or whose innings is outside 1 to 4, is
                    // skipped.
                    superOverTeamA.add(matchGraphPartnership);
                    values3.add(new BarEntry(values3.size(), new float[]{matchGraphPartnership.getPlayerRunA() * -1.0f, matchGraphPartnership.getPlayerRunB()}
                            , name));
                } else if (matchGraphPartnership.getInning() == 3 && matchGraphPartnership.getTeamId() == teamBId) {
                    superOverTeamB.add(matchGraphPartnership);
                    values4.add(new BarEntry(values4.size(), new float[]{matchGraphPartnership.getPlayerRunA() * -1.0f, matchGraphPartnership.getPlayerRunB()}
                            , name));
                } else if (matchGraphPartnership.getInning() == 4 && matchGraphPartnership.getTeamId() == teamAId) {
                    superOverTeamA.add(matchGraphPartnership);
                    values3.add(new BarEntry(values3.size(), new float[]{matchGraphPartnership.getPlayerRunA() * -1.0f, matchGraphPartnership.getPlayerRunB()}
                            , name));
                } else if (matchGraphPartnership.getInning() == 4 && matchGraphPartnership.getTeamId() == teamBId) {
                    superOverTeamB.add(matchGraphPartnership);
                    values4.add(new BarEntry(values4.size(), new float[]{matchGraphPartnership.getPlayerRunA() * -1.0f, matchGraphPartnership.getPlayerRunB()}
                            , name));
                }


            }
            // Adds 10 runs of padding and mirrors the range. Example: a top score of 52 gives an
            // axis from -62 to 62.
            runsMax += 10;
            chartPartnership.getAxisRight().setAxisMaximum(runsMax);
            chartPartnership.getAxisRight().setAxisMinimum(runsMax * -1);
            BarDataSet set1 = null;
            // An empty list for the selected filter leaves set1 null, and the chart is cleared
            // further down.
            if (partnershipFilter == 0) {
                if (values.size() > 0) {
                    set1 = new BarDataSet(values, "");
                    set1.setDrawIcons(false);
                    set1.setDrawValues(true);
                    // The formatter receives the partnerships in entry order, and the same list
                    // goes to the right axis formatter.
                    set1.setValueFormatter(new PartnershipFormatter(teamAMatchGraphPartnership));
                    chartPartnership.getAxisRight().setValueFormatter(new PartnershipFormatter(teamAMatchGraphPartnership));
                    set1.setValueTextSize(12f);
                    set1.setValueTextColor(getContext().getResources().getColor(R.color.chart_text_color));
                    set1.setValueTypeface(regularTypeface);
                    set1.setColors(teamColorPair);
                }
            } else if (partnershipFilter == 1) {
                if (values2.size() > 0) {
                    set1 = new BarDataSet(values2, "");
                    set1.setDrawIcons(false);
                    set1.setDrawValues(true);
                    set1.setValueFormatter(new PartnershipFormatter(teamBMatchGraphPartnership));
                    chartPartnership.getAxisRight().setValueFormatter(new PartnershipFormatter(teamBMatchGraphPartnership));
                    set1.setValueTextSize(12f);
                    set1.setValueTextColor(getContext().getResources().getColor(R.color.chart_text_color));
                    set1.setValueTypeface(regularTypeface);
                    set1.setColors(teamColorPair);
                }
            } else if (partnershipFilter == 2) {
                if (values3.size() > 0) {
                    set1 = new BarDataSet(values3, "");
                    set1.setDrawIcons(false);
                    set1.setDrawValues(true);
                    set1.setValueFormatter(new PartnershipFormatter(superOverTeamA));
                    chartPartnership.getAxisRight().setValueFormatter(new PartnershipFormatter(superOverTeamA));
                    set1.setValueTextSize(12f);
                    set1.setValueTextColor(getContext().getResources().getColor(R.color.chart_text_color));
                    set1.setValueTypeface(regularTypeface);
                    set1.setColors(teamColorPair);
                }
            } else if (partnershipFilter == 3) {
                if (values4.size() > 0) {
                    set1 = new BarDataSet(values4, "");
                    set1.setDrawIcons(false);
                    set1.setDrawValues(true);
                    set1.setValueFormatter(new PartnershipFormatter(superOverTeamB));
                    chartPartnership.getAxisRight().setValueFormatter(new PartnershipFormatter(superOverTeamB));
                    set1.setValueTextSize(12f);
                    set1.setValueTextColor(getContext().getResources().getColor(R.color.chart_text_color));
                    set1.setValueTypeface(regularTypeface);
                    set1.setColors(teamColorPair);
                }
            }

            // The header comes from partnershipFilters at the same index, so setupFilterSpinners
            // must have run; any exception in this method is caught by the empty catch and leaves
            // the chart as the clear above left it.
            tvPartnershipTeam.setText(partnershipFilters.get(partnershipFilter).getName());
            if (set1 != null) {
                // Bound to the right axis, where the symmetric range was set.
                set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
                set1.setStackLabels(new String[]{"Player A", "Player B"});
                BarData data = new BarData(set1);
                chartPartnership.setData(data);
            } else {
                chartPartnership.clear();
            }
            chartPartnership.invalidate();
        } catch (Exception ex) {

        }
    }

    /**
     * Configures the run rate line chart with touch, drag and pinch zoom, the shared Overs
     * caption, a one-based over axis and only the left value axis.
     */
    public final void setupRunRateChart() {
        chartRunRate.setDrawGridBackground(false);

        Description description = chartRunRate.getDescription();
        description.setEnabled(false);

        chartRunRate.setDrawBorders(false);
        chartRunRate.setTouchEnabled(true);
        chartRunRate.setDragEnabled(true);
        chartRunRate.setScaleEnabled(true);

        chartRunRate.setDescription(oversDescription);
        chartRunRate.setPinchZoom(true);

        XAxis xAxis = chartRunRate.getXAxis();
        styleXAxis(xAxis);
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Same zero-based to one-based conversion as the manhattan axis: x 0 shows as over
                // 1.
                return String.valueOf((int) (value + 1));
            }
        });

        YAxis leftAxis = chartRunRate.getAxisLeft();
        styleYAxis(leftAxis);

        YAxis rightAxis = chartRunRate.getAxisRight();
        rightAxis.setEnabled(false);

        Legend l = chartRunRate.getLegend();
        styleLegend(l);
    }

    /**
     * Same setup as the run rate chart, applied to the worm chart of cumulative score per over.
     */
    public final void setupWormChart() {
        chartWorm.setDrawGridBackground(false);

        Description description = chartWorm.getDescription();
        description.setEnabled(false);

        chartWorm.setDrawBorders(false);
        chartWorm.setTouchEnabled(true);
        chartWorm.setDragEnabled(true);
        chartWorm.setScaleEnabled(true);

        chartWorm.setDescription(oversDescription);

        chartWorm.setPinchZoom(true);


        XAxis xAxis = chartWorm.getXAxis();
        styleXAxis(xAxis);

        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return String.valueOf((int) (value + 1));
            }
        });

        YAxis leftAxis = chartWorm.getAxisLeft();
        styleYAxis(leftAxis);

        YAxis rightAxis = chartWorm.getAxisRight();
        rightAxis.setEnabled(false);

        Legend l = chartWorm.getLegend();
        styleLegend(l);
    }

    /**
     * Tints a filter icon grey for index 0, the default view, and orange for any other index, so a
     * narrowed chart is visible at a glance.
     */
    public void checkIsFilterApplied(SquaredImageView ivFilter, int index) {
        if (index == 0)
            ivFilter.setColorFilter(ContextCompat.getColor(getActivity(), R.color.sub_title_color), PorterDuff.Mode.SRC_IN);
        else {

            ivFilter.setColorFilter(ContextCompat.getColor(getActivity(), R.color.orange), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Handles the type of runs innings spinner: position 0 resets the player spinners to All
     * placeholders and charts both innings, 1 shows the first innings players and chart, and 2 the
     * second. It then installs fresh listeners on the batsman and bowler spinners.
     */
    public final void onInningSpinnerSelected(final AdapterView<?> adapterView, int position) {
        // Both gates close, so the selection callbacks caused by the new adapters below are
        // ignored once.
        batsmanSpinnerReady = false;
        bowlerSpinnerReady = false;
        // The reset happens only from the second call on; on the very first call, with
        // spinnerCallCount 0, position 0 changes no lists.
        if (position == 0 && spinnerCallCount > 0) {
            allBatsmen.clear();
            allBowlers.clear();

            Player p = new Player();
            p.setPlayerName("All Batsmen");
            allBatsmen.add(p);

            p = new Player();
            p.setPlayerName("All Bowlers");
            allBowlers.add(p);

            TypeOfRunGraphAdapter batsmanAdapter = new TypeOfRunGraphAdapter(getActivity(), R.layout.raw_spinner_item_chart, allBatsmen);
            TypeOfRunGraphAdapter bowlerAdapter = new TypeOfRunGraphAdapter(getActivity(), R.layout.raw_spinner_item_chart, allBowlers);
            spinnerBatsmen.setAdapter(batsmanAdapter);
            bowlerInning.setAdapter(bowlerAdapter);
            // A null player with both innings flags charts both teams' run counts.
            buildTypeOfRunsChart(null, true, true, false, false);
        } else if (position == 1) {
            // The Copy lists are appended only the first time this position is chosen; later
            // selections reuse them.
            if (!batsmanListsLoaded) {
                allBatsmenCopy.addAll(allBatsmen);
                allBowlersCopy.addAll(allBowlers);
            }

            TypeOfRunGraphAdapter batsmanAdapter = new TypeOfRunGraphAdapter(getActivity(), R.layout.raw_spinner_item_chart, allBatsmenCopy);
            TypeOfRunGraphAdapter bowlerAdapter = new TypeOfRunGraphAdapter(getActivity(), R.layout.raw_spinner_item_chart, allBowlersCopy);
            spinnerBatsmen.setAdapter(batsmanAdapter);
            bowlerInning.setAdapter(bowlerAdapter);
            // First innings only: team A rows go into the batsman buckets.
            buildTypeOfRunsChart(null, true, false, false, false);

            batsmanListsLoaded = true;

        } else if (position == 2) {
            if (!bowlerListsLoaded) {
                batsmenInnings2Copy.addAll(batsmenInnings2);
                bowlersInnings2Copy.addAll(bowlersInnings2);
            }

            TypeOfRunGraphAdapter batsmanAdapter = new TypeOfRunGraphAdapter(getActivity(), R.layout.raw_spinner_item_chart, batsmenInnings2Copy);
            TypeOfRunGraphAdapter bowlerAdapter = new TypeOfRunGraphAdapter(getActivity(), R.layout.raw_spinner_item_chart, bowlersInnings2Copy);

            spinnerBatsmen.setAdapter(batsmanAdapter);
            bowlerInning.setAdapter(bowlerAdapter);
            // Second innings only: team B rows go into the bowler buckets.
            buildTypeOfRunsChart(null, false, true, false, false);

            bowlerListsLoaded = true;

        }
        spinnerCallCount++;

        // the first selection callback after setting an adapter is skipped
        spinnerBatsmen.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The first callback after the adapter is set only opens the gate; a later user
                // pick rebuilds the chart for that player.
                if (batsmanSpinnerReady) {
                    Player player = (Player) adapterView.getItemAtPosition(i);
                    // isBatsman and isInningsSpinner are both true, so the chart takes
                    // batsman-side counts as series A and bowler-side counts as series B.
                    buildTypeOfRunsChart(player, false, false, true, true);
                } else
                    batsmanSpinnerReady = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        bowlerInning.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (bowlerSpinnerReady) {

                    Player player = (Player) adapterView.getItemAtPosition(i);
                    // Same call as the batsman spinner; buildTypeOfRunsChart tells the two apart
                    // through each spinner's selected position.
                    buildTypeOfRunsChart(player, false, false, true, true);

                } else
                    bowlerSpinnerReady = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Shared legend style for the line and manhattan charts: a horizontal, left-aligned row of
     * small squares under the chart with size 12 text in the regular typeface.
     */
    public final void styleLegend(Legend l) {
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setTextColor(getContext().getResources().getColor(R.color.chart_text_color));
        l.setFormSize(9f);
        l.setTypeface(regularTypeface);
        l.setStackSpace(8f);
        l.setTextSize(12f);
        l.setYEntrySpace(0f);
        l.setXEntrySpace(12f);
    }

    /**
     * Opens the list filter dialog for the manhattan chart with the innings filter names and the
     * current index; this fragment is set as target, and onApplyFilter handles the
     * FILTER_MANHATTAN key.
     */
    @OnClick(R.id.ivFilterMahattan)
    public void filterManhattan(View view) {
        FragmentManager fm = getActivity().getSupportFragmentManager();

        FilterDialogFragmentKt alertDialog = FilterDialogFragmentKt.Companion.newInstance();
        alertDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle args = new Bundle();

        args.putString("dialog_title", getString(R.string.manhattan));
        args.putString("filterType", FILTER_MANHATTAN);
        // inningFilters is null until setupFilterSpinners has run on the first over summary.
        args.putParcelableArrayList("filter_data", inningFilters);
        args.putInt("selectedFilter", manhattanFilter);


        alertDialog.setArguments(args);
        alertDialog.setCancelable(true);
        alertDialog.setTargetFragment(this, 0);
        alertDialog.show(fm, "fragment_alert");
    }

    /**
     * Same dialog with the partnership filter list, whose two or four entries map to the inning
     * branches in updatePartnershipChart.
     */
    @OnClick(R.id.ivFilterPartnership)
    public void filterPartnership(View view) {
        FragmentManager fm = getActivity().getSupportFragmentManager();

        FilterDialogFragmentKt alertDialog = FilterDialogFragmentKt.Companion.newInstance();
        alertDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle args = new Bundle();

        args.putString("dialog_title", getString(R.string.partnership));
        args.putString("filterType", FILTER_PARTNERSHIP);
        args.putParcelableArrayList("filter_data", partnershipFilters);
        args.putInt("selectedFilter", partnershipFilter);


        alertDialog.setArguments(args);
        alertDialog.setCancelable(true);
        alertDialog.setTargetFragment(this, 0);
        alertDialog.show(fm, "fragment_alert");
    }

    /**
     * Same dialog for the run rate chart, reusing the innings filter list.
     */
    @OnClick(R.id.ivFilterRunRate)
    public void filterRunRate(View view) {
        FragmentManager fm = getActivity().getSupportFragmentManager();

        FilterDialogFragmentKt alertDialog = FilterDialogFragmentKt.Companion.newInstance();
        alertDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle args = new Bundle();

        args.putString("dialog_title", getString(R.string.run_rate));
        args.putString("filterType", FILTER_RUN_RATE);
        args.putParcelableArrayList("filter_data", inningFilters);
        args.putInt("selectedFilter", runRateFilter);


        alertDialog.setArguments(args);
        alertDialog.setCancelable(true);
        alertDialog.setTargetFragment(this, 0);
        alertDialog.show(fm, "fragment_alert");
    }

    /**
     * Opens the spinner variant of the filter dialog, passing the whole shots response so it can
     * list innings and players, plus the current innings index and player ids to preselect; the
     * choice comes back through the five-argument onApplyFilter.
     */
    @OnClick(R.id.ivFilterShotsAnalysis)
    public void filterShotsAnalysis(View view) {
        FragmentManager fm = getActivity().getSupportFragmentManager();

        SpinnerFilterDialogFragmentKt alertDialog = SpinnerFilterDialogFragmentKt.Companion.newInstance();
        alertDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle args = new Bundle();

        args.putString("dialog_title", getString(R.string.shots_analysis));
        args.putString("filterType", FILTER_SHOT_ANALYSIS);
        // Null until the shots analysis response has arrived.
        args.putParcelable("filter_data_list", shotsAnalysisResponse);
        args.putInt("selectedFilter", shotsFilter);
        args.putInt("selectedFilterBatId", shotsBatsmanId);
        args.putInt("selectedFilterBowlId", shotsBowlerId);


        alertDialog.setArguments(args);
        alertDialog.setCancelable(true);
        alertDialog.setTargetFragment(this, 0);
        alertDialog.show(fm, "fragment_alert");
    }

    /**
     * Same spinner dialog for type of runs, built from the type of runs response.
     */
    @OnClick(R.id.ivFilterTypeOfRuns)
    public void filterTypeOfRuns(View view) {
        FragmentManager fm = getActivity().getSupportFragmentManager();

        SpinnerFilterDialogFragmentKt alertDialog = SpinnerFilterDialogFragmentKt.Companion.newInstance();
        alertDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle args = new Bundle();

        args.putString("dialog_title", getString(R.string.type_of_runs));
        args.putString("filterType", FILTER_TYPE_OF_RUNS);
        args.putParcelable("filter_data_list", typeOfRunsResponse);
        args.putInt("selectedFilter", wicketsFilter);
        args.putInt("selectedFilter", typeOfRunsFilter);
        args.putInt("selectedFilterBatId", typeOfRunsBatsmanId);
        args.putInt("selectedFilterBowlId", typeOfRunsBowlerId);


        alertDialog.setArguments(args);
        alertDialog.setCancelable(true);
        alertDialog.setTargetFragment(this, 0);
        alertDialog.show(fm, "fragment_alert");
    }

    /**
     * Same spinner dialog for the wagon wheel, with its own innings index and player ids.
     */
    @OnClick(R.id.ivFilterWagonWheel)
    public void filterWagonWheel(View view) {
        FragmentManager fm = getActivity().getSupportFragmentManager();

        SpinnerFilterDialogFragmentKt alertDialog = SpinnerFilterDialogFragmentKt.Companion.newInstance();
        alertDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle args = new Bundle();

        args.putString("dialog_title", getString(R.string.title_wagon_wheel));
        args.putString("filterType", FILTER_WAGON_WHEEL);
        args.putParcelable("filter_data_list", wagonWheelResponse);
        args.putInt("selectedFilter", wagonFilter);
        args.putInt("selectedFilterBatId", wagonBatsmanId);
        args.putInt("selectedFilterBowlId", wagonBowlerId);


        alertDialog.setArguments(args);
        alertDialog.setCancelable(true);
        alertDialog.setTargetFragment(this, 0);
        alertDialog.show(fm, "fragment_alert");
    }

    /**
     * List filter dialog for the wickets pie; the returned index picks one of the six slice lists.
     */
    @OnClick(R.id.ivFilterWickets)
    public void filterWickets(View view) {
        FragmentManager fm = getActivity().getSupportFragmentManager();

        FilterDialogFragmentKt alertDialog = FilterDialogFragmentKt.Companion.newInstance();
        alertDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle args = new Bundle();

        args.putString("dialog_title", getString(R.string.wickets));
        args.putString("filterType", FILTER_WICKETS);
        args.putParcelableArrayList("filter_data", inningFilters);
        args.putInt("selectedFilter", wicketsFilter);


        alertDialog.setArguments(args);
        alertDialog.setCancelable(true);
        alertDialog.setTargetFragment(this, 0);
        alertDialog.show(fm, "fragment_alert");
    }

    /**
     * List filter dialog for the worm chart.
     */
    @OnClick(R.id.ivFilterWorm)
    public void filterWorm(View view) {
        FragmentManager fm = getActivity().getSupportFragmentManager();

        FilterDialogFragmentKt alertDialog = FilterDialogFragmentKt.Companion.newInstance();
        alertDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle args = new Bundle();

        args.putString("dialog_title", getString(R.string.worm));
        args.putString("filterType", FILTER_WORM);
        args.putParcelableArrayList("filter_data", inningFilters);
        args.putInt("selectedFilter", wormFilter);


        alertDialog.setArguments(args);
        alertDialog.setCancelable(true);
        alertDialog.setTargetFragment(this, 0);
        alertDialog.show(fm, "fragment_alert");
    }

    // Adds the logo above and the graph title and website link around the shared graph image
    public final Bitmap getLogoBitmap(Bitmap originalBitmap) {

        // Stacks, top to bottom on a white canvas, the logo centred at y 10, an 80 px title strip,
        // the captured chart and an 80 px website strip. Example: a 1000 x 600 chart with a 120 px
        // logo gives a 910 px tall image, title strip at 130, chart from 210 to 810 and bottom
        // strip from 830 to 910.
        try {
            Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.norvirex_logo);

            // Both strips share the chart's width, so the final image keeps that width.
            Bitmap bottomBmp = Bitmap.createBitmap(originalBitmap.getWidth(), 80, Bitmap.Config.ARGB_8888);
            Bitmap imageBmp = Bitmap.createBitmap(originalBitmap.getWidth(), 80, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bottomBmp);
            Canvas canvasName = new Canvas(imageBmp);
            canvas.drawColor(ContextCompat.getColor(getActivity(), R.color.background_color));
            // The paint is centre-aligned, so x is the middle of the strip; y 50 is the text
            // baseline inside the 80 px strip.
            canvas.drawText(getString(R.string.website_link), canvas.getWidth() / 2, 50,
                    getPaint(R.color.black_text, 40, getString(R.string.font_sourcesans_pro_regular)));


            canvasName.drawColor(ContextCompat.getColor(getActivity(), R.color.background_color));
            // shareTitle, set by onClick just before sharing, in the semibold font.
            canvasName.drawText(shareTitle, canvasName.getWidth() / 2, 50,
                    getPaint(R.color.black_text, 40, getString(R.string.font_sourcesans_pro_semibold)));

            // Total height is chart plus logo plus both 80 px strips plus 30 px of gaps: 10 above
            // the logo and 20 above the bottom strip.
            Bitmap result = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight() + logoBitmap.getHeight() + imageBmp.getHeight() + bottomBmp.getHeight() + 30,
                    Bitmap.Config.ARGB_8888);
            Canvas resultCanvas = new Canvas(result);

            resultCanvas.drawColor(ContextCompat.getColor(getActivity(), R.color.white));
            resultCanvas.drawBitmap(logoBitmap, originalBitmap.getWidth() / 2 - logoBitmap.getWidth() / 2, 10, null);
            resultCanvas.drawBitmap(imageBmp, 0, logoBitmap.getHeight() + 10, null);
            resultCanvas.drawBitmap(originalBitmap, 0, logoBitmap.getHeight() + imageBmp.getHeight() + 10, null);
            resultCanvas.drawBitmap(bottomBmp, 0, imageBmp.getHeight() + originalBitmap.getHeight() + logoBitmap.getHeight() + 30, null);
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure returns null, which shareBitmap passes on unchanged.
            return null;
        }
    }

    /**
     * Builds a centre-aligned text paint from a colour resource id, a text size and an asset font
     * path; the typeface is loaded from assets on every call.
     */
    public Paint getPaint(int color, float size, String font) {
        Typeface robotoRegularFont = Typeface.createFromAsset(getActivity().getAssets(), font);
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(getActivity(), color));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(robotoRegularFont);
        paint.setTextSize(size);
        return paint;
    }

    /**
     * Maps a legend run type code to its display label: 0, 1, 2, 4, 6 and 7 give the labels of the
     * matching legend buckets, and any other code, including -1, gives an empty string. The wagon
     * wheel and shots analysis put it before the count, as "label : n".
     */
    public String getRunType(int type) {
        String shotType = "";
        switch (type) {
            case 0:
                shotType = getString(R.string.zeores);
                break;
            case 1:
                shotType = getString(R.string.singles);
                break;
            case 2:
                shotType = getString(R.string._2s);
                break;
            case 4:
                shotType = getString(R.string.fours_label);
                break;
            case 6:
                shotType = getString(R.string.sixes);
                break;
            case 7:
                shotType = getString(R.string.outs);
                break;
        }
        return shotType;
    }

    /**
     * Rebuilds the run rate chart: inning 1 overs form team A's line and every other inning team
     * B's, each point being the over's run rate, with wicket dots added as separate circle sets.
     * runRateFilter 0 shows both teams, 1 team A only and any other value team B only.
     */
    public final void updateRunRateChart() {
        try {

            chartRunRate.clear();
            chartRunRate.invalidate();
            chartRunRate.resetTracking();
            MarkerView marker = new WormMarkerView(getContext());

            marker.setChartView(chartRunRate);
            chartRunRate.setMarker(marker);


            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            ArrayList<Entry> runRateAL1 = new ArrayList<>();
            ArrayList<Entry> wicketsAL1 = new ArrayList<>();
            ArrayList<Entry> runRateAL2 = new ArrayList<>();
            ArrayList<Entry> wicketsAL2 = new ArrayList<>();
            for (int i = 0; i < matchGraphData.size(); i++) {
                MatchGraphData matchGraphData = this.matchGraphData.get(i);

                if (matchGraphData.getInning() == 1) {

                    if (matchGraphData.getWicket() != null && matchGraphData.getWicket().size() > 0) {

                        for (float j = 0; j < matchGraphData.getWicket().size(); j += 1) {
                            // Wicket dots share the over's x, the size of the line before this
                            // over's point is added; the first sits on the line and any further
                            // ones 0.2 below it. Example: run rate "7.5" with three wickets gives
                            // dots at 7.5, 7.3 and 7.3. A non-numeric rate throws in parseFloat,
                            // and the empty catch then leaves the chart cleared.
                            wicketsAL1.add(new Entry(runRateAL1.size(), Float.parseFloat(matchGraphData.getRunRate()) - (j == 0 ? j : .2f), buildWicketTooltip(matchGraphData)));
                        }

                    }
                    // The point is added after its wicket dots so both use the same x.
                    runRateAL1.add(new Entry(runRateAL1.size(), Float.parseFloat(matchGraphData.getRunRate()), buildWicketTooltip(matchGraphData)));
                } else {
                    if (matchGraphData.getWicket() != null && matchGraphData.getWicket().size() > 0) {

                        for (float j = 0; j < matchGraphData.getWicket().size(); j += 1) {
                            wicketsAL2.add(new Entry(runRateAL2.size(), Float.parseFloat(matchGraphData.getRunRate()) - (j == 0 ? j : .2f), buildWicketTooltip(matchGraphData)));
                        }

                    }
                    runRateAL2.add(new Entry(runRateAL2.size(), Float.parseFloat(matchGraphData.getRunRate()), buildWicketTooltip(matchGraphData)));


                }
            }

            if (runRateFilter == 0) {
                if (runRateAL1.size() > 0) {
                    LineDataSet lds1 = createLineDataSet(runRateAL1, teamAName, teamColors[0]);
                    dataSets.add(lds1);
                }
                if (runRateAL2.size() > 0) {
                    LineDataSet lds2 = createLineDataSet(runRateAL2, teamBName, teamColors[1]);
                    dataSets.add(lds2);
                }
                if (wicketsAL1.size() > 0) {

                    ILineDataSet ildsMarker1 = createCircleDataSet(wicketsAL1, teamColors[0]);
                    dataSets.add(ildsMarker1);
                }
                if (wicketsAL2.size() > 0) {
                    ILineDataSet ildsMarker2 = createCircleDataSet(wicketsAL2, teamColors[1]);
                    dataSets.add(ildsMarker2);
                }

            } else if (runRateFilter == 1) {
                if (runRateAL1.size() > 0) {
                    LineDataSet lds1 = createLineDataSet(runRateAL1, teamAName, teamColors[0]);
                    dataSets.add(lds1);
                }

                if (wicketsAL1.size() > 0) {
                    ILineDataSet ildsMarker1 = createCircleDataSet(wicketsAL1, teamColors[0]);
                    dataSets.add(ildsMarker1);
                }
            } else {
                if (runRateAL2.size() > 0) {
                    LineDataSet lds2 = createLineDataSet(runRateAL2, teamBName, teamColors[1]);
                    dataSets.add(lds2);
                }
                if (wicketsAL2.size() > 0) {
                    ILineDataSet ildsMarker2 = createCircleDataSet(wicketsAL2, teamColors[1]);
                    dataSets.add(ildsMarker2);
                }
            }

            // An empty data set list still replaces the old data, leaving an empty chart.
            LineData data = new LineData(dataSets);
            chartRunRate.setData(data);
            chartRunRate.invalidate();
        } catch (Exception ex) {

        }
    }


    // type: -1 all, 0 dots, 1 singles, 2 twos and threes, 4 fours, 6 sixes, 7 outs
    public final void updateShotsAnalysis(int type) {
        ivGround.setIsShowPercentage(false);
        List<WagonWheelDataItem> filteredData = new ArrayList<>();
        shotsAnalysisResponse.getMatchInfo();
        int batPlayerId = shotsBatsmanId;
        int bowlPlayerId = shotsBowlerId;
        // Batting hand defaults to right-handed and only changes when a specific batsman is
        // selected and found in the player data.
        boolean isRHB = true;

        for (int i = 0; i < shotsAnalysisResponse.getShotData().size(); i++) {
            WagonWheelDataItem shotDataItem = shotsAnalysisResponse.getShotData().get(i);
            boolean isAdd = false;
            // Same player rule as countRunsOfType: both ids -1, both matching, or one matching
            // with the other at -1.
            boolean isIncludeBatsman = (batPlayerId == -1 && bowlPlayerId == -1) ||
                    ((batPlayerId == shotDataItem.getBatPlayerId()) && (bowlPlayerId == shotDataItem.getBowlPlayerId())) ||
                    (batPlayerId == shotDataItem.getBatPlayerId() && bowlPlayerId == -1) ||
                    (batPlayerId == -1 && bowlPlayerId == shotDataItem.getBowlPlayerId());
            // The lookup repeats for every shot but always yields the same hand for the selected
            // batsman.
            if (batPlayerId > 0) {
                for (int j = 0; j < shotsAnalysisResponse.getPlayerData().size(); j++) {
                    PlayerDataItem playerDataItem = shotsAnalysisResponse.getPlayerData().get(j);
                    if (playerDataItem.getPlayerId() == batPlayerId) {
                        isRHB = playerDataItem.getBattingHand().equalsIgnoreCase("RHB");
                        break;
                    }

                }
            }
            if (isIncludeBatsman) {

                // shotsFilter index: 0 innings 1 and 2, 1 team A in inning 1, 2 team B in inning
                // 2, 3 innings 3 and 4, and 4 or 5 those innings for team A or team B only; any
                // other index keeps nothing.
                if (shotsFilter == 0 && (shotDataItem.getInning() == 1 ||
                        shotDataItem.getInning() == 2)) {
                    isAdd = true;
                } else if (shotsFilter == 1 && shotDataItem.getInning() == 1 &&
                        shotDataItem.getTeamId() == teamAId) {
                    isAdd = true;
                } else if (shotsFilter == 2 && shotDataItem.getInning() == 2 &&
                        shotDataItem.getTeamId() == teamBId) {
                    isAdd = true;
                } else if (shotsFilter == 3 && (shotDataItem.getInning() == 3 || shotDataItem.getInning() == 4)) {
                    isAdd = true;
                } else if (shotsFilter == 4 && (shotDataItem.getInning() == 3 || shotDataItem.getInning() == 4) &&
                        shotDataItem.getTeamId() == teamAId) {
                    isAdd = true;
                } else if (shotsFilter == 5 && (shotDataItem.getInning() == 3 || shotDataItem.getInning() == 4) &&
                        shotDataItem.getTeamId() == teamBId) {
                    isAdd = true;
                }

                if (isAdd) {
                    filteredData.add(shotDataItem);
                }
            }
        }
        // For a run type only matching shots are kept, judged on batsman runs alone. Example: a
        // non-boundary 4 has run 4 but isBoundary 0, so it falls in type 2 with the twos and
        // threes, not in fours.
        if (type >= 0) {
            List<WagonWheelDataItem> filterListShots = new ArrayList<>();
            for (int i = 0; i < filteredData.size(); i++) {
                WagonWheelDataItem shotDataItem = filteredData.get(i);
                Logger.d("shot ----- " + shotDataItem.getRun() + "   " + shotDataItem.getExtraRun());
                if (type == 7 && shotDataItem.isOut() == 1) {
                    filterListShots.add(shotDataItem);
                } else if (type == 0 && shotDataItem.getRun() == 0) {
                    filterListShots.add(shotDataItem);
                } else if (type == 1 && shotDataItem.getRun() == 1) {
                    filterListShots.add(shotDataItem);
                } else if (type == 4 && shotDataItem.getRun() == 4
                        && shotDataItem.isBoundary() == 1) {
                    filterListShots.add(shotDataItem);
                } else if (type == 6 && shotDataItem.getRun() == 6
                        && shotDataItem.isBoundary() == 1) {
                    filterListShots.add(shotDataItem);
                } else if (type == 2 && shotDataItem.getRun() > 1 && shotDataItem.isBoundary() == 0) {
                    filterListShots.add(shotDataItem);
                }
            }


            // The batting hand goes to the list adapter along with the shots.
            updateShotTypeList(filterListShots, isRHB, type);
            // Count label such as "label : 12"; the all view clears it.
            tvShotsAnalysisCount.setText(getRunType(type) + " : " + filterListShots.size());
        } else {

            updateShotTypeList(filteredData, isRHB, type);
            tvShotsAnalysisCount.setText("");

        }
    }

    // Groups the shots by shot type and shows them sorted by balls, wickets or runs
    public final void updateShotTypeList(List<WagonWheelDataItem> shotDataList1, boolean isRHB, final int filterType) {
        // Keyed by shot name, so shot type ids that resolve to the same name are merged into one
        // row.
        Map<String, ShotType> mapTypeOfShot = new HashMap<>();
        for (int i = 0; i < shotDataList1.size(); i++) {
            WagonWheelDataItem shotData = shotDataList1.get(i);
            // Shot types come from the local database by id; shots whose lookup returns null are
            // skipped.
            ShotType tempShotType = NorviRex.getApp().getDatabase().getShotTypeById(shotData.getShotTypeId());
            if (tempShotType != null) {
                // The first shot of a name uses a fresh database object; later ones add to the
                // object already in the map.
                if (mapTypeOfShot.containsKey(tempShotType.getShotName()))
                    tempShotType = mapTypeOfShot.get(tempShotType.getShotName());
                else tempShotType = NorviRex.getApp().getDatabase().getShotTypeById(shotData.getShotTypeId());
                // Each shot adds its runs, one ball and, if out, one wicket. Example: two drives
                // for 4 and 1, the second one out, add 5 runs, 2 balls and 1 wicket to that shot's
                // row.
                tempShotType.setRuns(tempShotType.getRuns() + shotData.getRun());
                tempShotType.setBalls(tempShotType.getBalls() + 1);
                if (shotData.isOut() == 1)
                    tempShotType.setWickets(tempShotType.getWickets() + 1);
                mapTypeOfShot.put(tempShotType.getShotName(), tempShotType);
            }

        }
        List<ShotType> shotTypes = new ArrayList<>(mapTypeOfShot.values());
        // Two-column grid, set on every call.
        recyclerViewShotsAnalysis.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        if (shotTypes.size() > 0) {
            // Scrolls the page to the list after a short delay.
            scrollToView(recyclerViewShotsAnalysis);
            // Descending sort: most balls first for dots (0), most wickets for outs (7), otherwise
            // most runs.
            Collections.sort(shotTypes, new Comparator<ShotType>() {
                @Override
                public int compare(ShotType shotType, ShotType t1) {
                    if (filterType == 0)
                        return Integer.compare(t1.getBalls(), shotType.getBalls());
                    else if (filterType == 7) {
                        return Integer.compare(t1.getWickets(), shotType.getWickets());
                    } else
                        return Integer.compare(t1.getRuns(), shotType.getRuns());
                }
            });
            ShotTypeSelectionAdapterKt shotTypeSelectionAdapter = new ShotTypeSelectionAdapterKt(R.layout.raw_shot_type, shotTypes, isRHB);
            // Dots show balls, outs show wickets, and every other type shows runs.
            shotTypeSelectionAdapter.setDisplayBalls(filterType == 0);
            shotTypeSelectionAdapter.setDisplayRuns((filterType == 0 || filterType == 7) ? false : true);
            shotTypeSelectionAdapter.setDisplayWickets(filterType == 7 ? true : false);
            recyclerViewShotsAnalysis.setAdapter(shotTypeSelectionAdapter);
            tvNoDataShotsAnalysis.setVisibility(View.GONE);
            recyclerViewShotsAnalysis.setVisibility(View.VISIBLE);
            ivFilterShotsAnalysis.setVisibility(View.VISIBLE);
        } else {
            // With no known shot types the no-data text replaces the list and the filter icon is
            // hidden.
            scrollToView(tvNoDataShotsAnalysis);
            tvNoDataShotsAnalysis.setVisibility(View.VISIBLE);
            recyclerViewShotsAnalysis.setVisibility(View.GONE);
            ivFilterShotsAnalysis.setVisibility(View.GONE);
        }


    }

    /**
     * Builds one tappable legend row per entry of the wagon colour array, labelled from the
     * parallel legend text array; tapping a row filters the shots list to that run type.
     */
    public final void createShotsLegend() {
        // Old rows are removed so a reload does not duplicate the legend.
        layShotsAnalysisLegend.removeAllViews();
        layShotsAnalysisLegend.setVisibility(View.VISIBLE);
        TypedArray colorResources = getResources().obtainTypedArray(R.array.wagon_colors);
        TypedArray legendTextResources = getResources().obtainTypedArray(R.array.wagon_legends);
        // The loop follows the colour array length, so the text array needs at least as many
        // entries.
        for (int i = 0; i < colorResources.length(); i++) {
            TableRow rawView = (TableRow) getLayoutInflater().inflate(R.layout.table_row_legend,
                    layShotsAnalysisLegend, false);
            layShotsAnalysisLegend.addView(rawView);
            // The label text becomes the row's tag; the click handler matches it against fixed
            // labels, and a tag that matches none of the cases does nothing when tapped.
            rawView.setTag(legendTextResources.getText(i));
            LinearLayout lay = (LinearLayout) rawView.getChildAt(0);
            TextView tv = (TextView) rawView.getChildAt(1);
            tv.setPadding(10, 0, 5, 0);
            tv.setPaintFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            lay.setBackgroundColor(colorResources.getColor(i, 0));
            tv.setText(legendTextResources.getText(i));
            tv.setSelected(true);
            rawView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String tag = view.getTag().toString().trim();
                    switch (tag) {
                        case "All":
                            updateShotsAnalysis(-1);
                            break;
                        case "Dots":
                            updateShotsAnalysis(0);
                            break;
                        case "Singles":
                            updateShotsAnalysis(1);
                            break;
                        case "2's and 3's":
                            updateShotsAnalysis(2);
                            break;
                        case "Fours":
                            updateShotsAnalysis(4);
                            break;
                        case "Sixes":
                            updateShotsAnalysis(6);
                            break;
                        case "Out":
                            updateShotsAnalysis(7);
                            break;

                    }
                }
            });
        }
    }

    /**
     * Refills the wagon wheel player spinners from the wagon response according to the wagon
     * innings spinner: position 0 leaves only the All players entry, position 1 puts team A
     * players in the batsman list and all others in the bowler list, and any other position does
     * the same with team B batting.
     */
    public final void updateWagonSpinners() {
        wagonBatsmanItems.clear();
        wagonBowlerItems.clear();

        // One shared placeholder with id -1, the any-player value, heads both lists.
        PlayerDataItem playerDataItem = new PlayerDataItem(-1, -1, "All players");
        wagonBatsmanItems.add(playerDataItem);
        wagonBowlerItems.add(playerDataItem);

        List<PlayerDataItem> playerDataItems = wagonWheelResponse.getPlayerData();

        if (spinnerInningWagon.getSelectedItemPosition() != 0) {
            for (int i = 0; i < playerDataItems.size(); i++) {
                playerDataItem = playerDataItems.get(i);

                if (spinnerInningWagon.getSelectedItemPosition() == 1) {
                    if (playerDataItem.getTeamId() == wagonWheelResponse.getMatchInfo().getTeamAId()) {
                        wagonBatsmanItems.add(playerDataItem);
                    } else
                        wagonBowlerItems.add(playerDataItem);
                } else {
                    if (playerDataItem.getTeamId() == wagonWheelResponse.getMatchInfo().getTeamBId()) {
                        wagonBatsmanItems.add(playerDataItem);
                    } else
                        wagonBowlerItems.add(playerDataItem);
                }
            }
        }

        // New adapters replace the old ones on both wagon player spinners.
        PlayerSpinAdapter playerSpinAdapter = new PlayerSpinAdapter(getContext(), R.layout.raw_spinner_item_chart, wagonBatsmanItems);
        PlayerSpinAdapter playerSpinAdapterBowler = new PlayerSpinAdapter(getContext(), R.layout.raw_spinner_item_chart, wagonBowlerItems);
        spinnerBatsmenWagon.setAdapter(playerSpinAdapter);
        spinnerBowlerWagon.setAdapter(playerSpinAdapterBowler);


    }

    /**
     * Appends a row to the list for its run value and stores that list in batsmanRunsByType under
     * the same key, so the map always holds the current list objects even after
     * buildTypeOfRunsChart replaces them; run values outside 0 to 6 are ignored.
     */
    public final void addBatsmanRun(int run, GraphData graphData) {
        if (run == 0) {
            batsmanDots.add(graphData);
            batsmanRunsByType.put(0, batsmanDots);
        } else if (run == 1) {
            batsmanSingles.add(graphData);
            batsmanRunsByType.put(1, batsmanSingles);
        } else if (run == 2) {
            batsmanTwos.add(graphData);
            batsmanRunsByType.put(2, batsmanTwos);
        } else if (run == 3) {
            batsmanThrees.add(graphData);
            batsmanRunsByType.put(3, batsmanThrees);
        } else if (run == 4) {
            batsmanFours.add(graphData);
            batsmanRunsByType.put(4, batsmanFours);
        } else if (run == 5) {
            batsmanFives.add(graphData);
            batsmanRunsByType.put(5, batsmanFives);
        } else if (run == 6) {
            batsmanSixes.add(graphData);
            batsmanRunsByType.put(6, batsmanSixes);
        }
    }

    /**
     * Same bucketing into the bowler lists and bowlerRunsByType.
     */
    public final void addBowlerRun(int run, GraphData graphData) {
        if (run == 0) {
            bowlerDots.add(graphData);
            bowlerRunsByType.put(0, bowlerDots);
        } else if (run == 1) {
            bowlerSingles.add(graphData);
            bowlerRunsByType.put(1, bowlerSingles);
        } else if (run == 2) {
            bowlerTwos.add(graphData);
            bowlerRunsByType.put(2, bowlerTwos);
        } else if (run == 3) {
            bowlerThrees.add(graphData);
            bowlerRunsByType.put(3, bowlerThrees);
        } else if (run == 4) {
            bowlerFours.add(graphData);
            bowlerRunsByType.put(4, bowlerFours);
        } else if (run == 5) {
            bowlerFives.add(graphData);
            bowlerRunsByType.put(5, bowlerFives);
        } else if (run == 6) {
            bowlerSixes.add(graphData);
            bowlerRunsByType.put(6, bowlerSixes);
        }
    }

    /**
     * Fills the wagon innings spinner with three labels when inningsType is 1 and six otherwise;
     * updateWagonSpinners reads position 1 as team A batting and any other non-zero position as
     * team B batting.
     */
    public final void setupWagonInningsSpinner() {


        ArrayList<String> filterList = new ArrayList<>();
        if (inningsType == 1) {
            filterList.add(getString(R.string.both_teams));
            filterList.add(teamAName);
            filterList.add(teamBName);
        } else {
            filterList.add(getString(R.string.both_teams) + " 1st innings");
            filterList.add(teamAName + " 1st innings");
            filterList.add(teamBName + " 1st innings");
            filterList.add(getString(R.string.both_teams) + " 2nd innings");
            filterList.add(teamAName + " 2nd innings");
            filterList.add(teamBName + " 2nd innings");
        }
        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), R.layout.raw_spinner_item_chart, filterList);


        spinnerInningWagon.setAdapter(arrayAdapter);
    }

    /**
     * Receives the list dialogs' choice: the filter key picks the chart, the index is stored, the
     * chart is rebuilt from stored data and its icon tint updated; an unknown key changes nothing.
     */
    @Override
    public void onApplyFilter(Integer data, String filterType) {
        if (filterType.equalsIgnoreCase(FILTER_MANHATTAN)) {
            this.manhattanFilter = data;

            updateManhattanChart();
            checkIsFilterApplied(ivFilterMahattan, manhattanFilter);
        } else if (filterType.equalsIgnoreCase(FILTER_WORM)) {
            this.wormFilter = data;

            updateWormChart();
            checkIsFilterApplied(ivFilterWorm, wormFilter);
        } else if (filterType.equalsIgnoreCase(FILTER_RUN_RATE)) {
            this.runRateFilter = data;
            updateRunRateChart();
            checkIsFilterApplied(ivFilterRunRate, runRateFilter);
        } else if (filterType.equalsIgnoreCase(FILTER_PARTNERSHIP)) {
            this.partnershipFilter = data;

            updatePartnershipChart();
            checkIsFilterApplied(ivFilterPartnership, partnershipFilter);
        } else if (filterType.equalsIgnoreCase(FILTER_WICKETS)) {
            this.wicketsFilter = data;
            updateWicketsChart();
            checkIsFilterApplied(ivFilterWickets, wicketsFilter);
        }
    }

    /**
     * Receives the spinner dialogs' choice: an innings index, batsman and bowler ids as strings,
     * and a note describing the selection that is shown under the chart.
     */
    @Override
    public void onApplyFilter(Integer data, String batPlayerId, String bowlPlayerId, String filterType, SpannableString note) {
        if (filterType.equalsIgnoreCase(FILTER_WAGON_WHEEL)) {
            wagonFilter = data;
            // Ids are parsed with Integer.parseInt, so the dialog must send numeric strings, "-1"
            // meaning any player.
            wagonBatsmanId = Integer.parseInt(batPlayerId);
            wagonBowlerId = Integer.parseInt(bowlPlayerId);
            // Redraws every run type; a legend run type picked earlier is not kept.
            updateWagonWheel(-1);
            // The icon stays grey only for the default innings with no player chosen.
            if (wagonFilter == 0 && wagonBatsmanId == -1 && wagonBowlerId == -1) {
                ivFilterWagonWheel.setColorFilter(ContextCompat.getColor(getActivity(), R.color.sub_title_color), PorterDuff.Mode.SRC_IN);
            } else {
                ivFilterWagonWheel.setColorFilter(ContextCompat.getColor(getActivity(), R.color.orange), PorterDuff.Mode.SRC_IN);
            }
            tvWagonWheelNote.setText(note);
            // the field side labels are mirrored for left handed batsmen
            if (note.toString().contains(getString(R.string.lhb))) {
                tvOff.setText(getString(R.string.leg_side));
                tvLeg.setText(getString(R.string.off));
            } else if (note.toString().contains(getString(R.string.rhb))) {
                tvOff.setText(getString(R.string.off));
                tvLeg.setText(getString(R.string.leg_side));
            } else {
                // A note naming neither hand clears both side labels.
                tvOff.setText("");
                tvLeg.setText("");
            }
        } else if (filterType.equalsIgnoreCase(FILTER_TYPE_OF_RUNS)) {
            typeOfRunsFilter = data;
            typeOfRunsBatsmanId = Integer.parseInt(batPlayerId);
            typeOfRunsBowlerId = Integer.parseInt(bowlPlayerId);
            // Needs the run lists from setTypeOfRunsData, so the type of runs response must
            // already have arrived.
            setTypeOfRunsChartData();
            if (typeOfRunsFilter == 0 && typeOfRunsBatsmanId == -1 && typeOfRunsBowlerId == -1) {
                ivFilterTypeOfRuns.setColorFilter(ContextCompat.getColor(getActivity(), R.color.sub_title_color), PorterDuff.Mode.SRC_IN);
            } else {
                ivFilterTypeOfRuns.setColorFilter(ContextCompat.getColor(getActivity(), R.color.orange), PorterDuff.Mode.SRC_IN);
            }
            tvTypeOfRunsNote.setText(note);
        } else if (filterType.equalsIgnoreCase(FILTER_SHOT_ANALYSIS)) {
            shotsFilter = data;
            shotsBatsmanId = Integer.parseInt(batPlayerId);
            shotsBowlerId = Integer.parseInt(bowlPlayerId);
            updateShotsAnalysis(-1);
            if (shotsFilter == 0 && shotsBatsmanId == -1 && shotsBowlerId == -1) {
                ivFilterShotsAnalysis.setColorFilter(ContextCompat.getColor(getActivity(), R.color.sub_title_color), PorterDuff.Mode.SRC_IN);
            } else {
                ivFilterShotsAnalysis.setColorFilter(ContextCompat.getColor(getActivity(), R.color.orange), PorterDuff.Mode.SRC_IN);
            }
            tvShotsAnalysisNote.setText(note);
        }
    }

    /**
     * Rebuilds the worm chart of cumulative score per over. Overs are split into four series,
     * inning 1, inning 2, and innings 3 or 4 for each team, and wormFilter picks which lines and
     * wicket dots show: 0 the first two, 1 or 2 one of them, 3 both innings 3 and 4 series, 4 or 5
     * one of those.
     */
    public final void updateWormChart() {

        try {

            chartWorm.clear();
            chartWorm.invalidate();
            chartWorm.resetTracking();
            Context context = getContext();
            MarkerView marker = new WormMarkerView(context);
            marker.setChartView(chartWorm);
            chartWorm.setMarker(marker);
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            ArrayList<Entry> values = new ArrayList<>();
            ArrayList<Entry> wicketsAL1 = new ArrayList<>();
            ArrayList<Entry> values2 = new ArrayList<>();
            ArrayList<Entry> wicketsAL2 = new ArrayList<>();
            ArrayList<Entry> values3 = new ArrayList<>();
            ArrayList<Entry> wicketsAL3 = new ArrayList<>();
            ArrayList<Entry> values4 = new ArrayList<>();
            ArrayList<Entry> wicketsAL4 = new ArrayList<>();
            // Rows in innings 3 or 4 whose team id matches neither team, and rows outside innings
            // 1 to 4, are dropped.
            for (int i = 0; i < matchGraphData.size(); i++) {
                MatchGraphData matchGraphData = this.matchGraphData.get(i);

                // several wickets in one over are drawn slightly below each other
                if (matchGraphData.getInning() == 1) {
                    if (matchGraphData.getWicket() != null && matchGraphData.getWicket().size() > 0) {

                        for (int j = 0; j < matchGraphData.getWicket().size(); j++) {
                            // Further wickets in the same over are lowered by j + 2 runs. Example:
                            // a total of 120 with three wickets puts dots at 120, 117 and 116.
                            wicketsAL1.add(new Entry(values.size(), matchGraphData.getTotalScore() - (j == 0 ? j : j + 2), buildWicketTooltip(matchGraphData)));
                        }

                    }

                    values.add(new Entry(values.size(), matchGraphData.getTotalScore(), buildWicketTooltip(matchGraphData)));
                } else if (matchGraphData.getInning() == 2) {
                    if (matchGraphData.getWicket() != null && matchGraphData.getWicket().size() > 0) {

                        for (int j = 0; j < matchGraphData.getWicket().size(); j++) {
                            wicketsAL2.add(new Entry(values2.size(), matchGraphData.getTotalScore() - (j == 0 ? j : j + 2), buildWicketTooltip(matchGraphData)));
                        }

                    }
                    values2.add(new Entry(values2.size(), matchGraphData.getTotalScore(), buildWicketTooltip(matchGraphData)));

                } else if (matchGraphData.getInning() == 3 && matchGraphData.getTeamId() == teamAId) {
                    if (matchGraphData.getWicket() != null && matchGraphData.getWicket().size() > 0) {

                        for (int j = 0; j < matchGraphData.getWicket().size(); j++) {
                            wicketsAL3.add(new Entry(values3.size(), matchGraphData.getTotalScore() - (j == 0 ? j : j + 2), buildWicketTooltip(matchGraphData)));
                        }

                    }
                    values3.add(new Entry(values3.size(), matchGraphData.getTotalScore(), buildWicketTooltip(matchGraphData)));

                } else if (matchGraphData.getInning() == 3 && matchGraphData.getTeamId() == teamBId) {
                    if (matchGraphData.getWicket() != null && matchGraphData.getWicket().size() > 0) {

                        for (int j = 0; j < matchGraphData.getWicket().size(); j++) {
                            wicketsAL4.add(new Entry(values4.size(), matchGraphData.getTotalScore() - (j == 0 ? j : j + 2), buildWicketTooltip(matchGraphData)));
                        }

                    }
                    values4.add(new Entry(values4.size(), matchGraphData.getTotalScore(), buildWicketTooltip(matchGraphData)));

                } else if (matchGraphData.getInning() == 4 && matchGraphData.getTeamId() == teamAId) {
                    if (matchGraphData.getWicket() != null && matchGraphData.getWicket().size() > 0) {

                        for (int j = 0; j < matchGraphData.getWicket().size(); j++) {
                            wicketsAL3.add(new Entry(values3.size(), matchGraphData.getTotalScore() - (j == 0 ? j : j + 2), buildWicketTooltip(matchGraphData)));
                        }

                    }
                    values3.add(new Entry(values3.size(), matchGraphData.getTotalScore(), buildWicketTooltip(matchGraphData)));

                } else if (matchGraphData.getInning() == 4 && matchGraphData.getTeamId() == teamBId) {
                    if (matchGraphData.getWicket() != null && matchGraphData.getWicket().size() > 0) {

                        for (int j = 0; j < matchGraphData.getWicket().size(); j++) {
                            wicketsAL4.add(new Entry(values4.size(), matchGraphData.getTotalScore() - (j == 0 ? j : j + 2), buildWicketTooltip(matchGraphData)));
                        }

                    }
                    values4.add(new Entry(values4.size(), matchGraphData.getTotalScore(), buildWicketTooltip(matchGraphData)));

                }

            }

            // A filter index outside 0 to 5 leaves dataSets empty and the chart blank.
            if (wormFilter == 0) {
                if (values.size() > 0) {
                    LineDataSet lds = createLineDataSet(values, teamAName, teamColors[0]);
                    dataSets.add(lds);
                }
                if (values2.size() > 0) {
                    LineDataSet lds2 = createLineDataSet(values2, teamBName, teamColors[1]);
                    dataSets.add(lds2);
                }
                if (wicketsAL1.size() > 0) {

                    ILineDataSet ildsMarker1 = createCircleDataSet(wicketsAL1, teamColors[0]);
                    dataSets.add(ildsMarker1);
                }
                if (wicketsAL2.size() > 0) {
                    ILineDataSet ildsMarker2 = createCircleDataSet(wicketsAL2, teamColors[1]);
                    dataSets.add(ildsMarker2);
                }
            } else if (wormFilter == 1) {
                if (values.size() > 0) {
                    LineDataSet lds = createLineDataSet(values, teamAName, teamColors[0]);
                    dataSets.add(lds);
                }
                if (wicketsAL1.size() > 0) {

                    ILineDataSet ildsMarker1 = createCircleDataSet(wicketsAL1, teamColors[0]);
                    dataSets.add(ildsMarker1);
                }
            } else if (wormFilter == 2) {
                if (values2.size() > 0) {
                    LineDataSet lds2 = createLineDataSet(values2, teamBName, teamColors[1]);
                    dataSets.add(lds2);
                }
                if (wicketsAL2.size() > 0) {
                    ILineDataSet ildsMarker2 = createCircleDataSet(wicketsAL2, teamColors[1]);
                    dataSets.add(ildsMarker2);
                }

            } else if (wormFilter == 3) {
                if (values3.size() > 0) {
                    LineDataSet lds = createLineDataSet(values3, teamAName, teamColors[0]);
                    dataSets.add(lds);
                }
                if (values4.size() > 0) {
                    LineDataSet lds2 = createLineDataSet(values4, teamBName, teamColors[1]);
                    dataSets.add(lds2);
                }
                if (wicketsAL3.size() > 0) {

                    ILineDataSet ildsMarker1 = createCircleDataSet(wicketsAL3, teamColors[0]);
                    dataSets.add(ildsMarker1);
                }
                if (wicketsAL4.size() > 0) {
                    ILineDataSet ildsMarker2 = createCircleDataSet(wicketsAL4, teamColors[1]);
                    dataSets.add(ildsMarker2);
                }

            } else if (wormFilter == 4) {
                if (values3.size() > 0) {
                    LineDataSet lds = createLineDataSet(values3, teamAName, teamColors[0]);
                    dataSets.add(lds);
                }
                if (wicketsAL3.size() > 0) {

                    ILineDataSet ildsMarker1 = createCircleDataSet(wicketsAL3, teamColors[0]);
                    dataSets.add(ildsMarker1);
                }
            } else if (wormFilter == 5) {
                if (values4.size() > 0) {
                    LineDataSet lds = createLineDataSet(values4, teamBName, teamColors[1]);
                    dataSets.add(lds);
                }
                if (wicketsAL4.size() > 0) {
                    ILineDataSet ildsMarker2 = createCircleDataSet(wicketsAL4, teamColors[1]);
                    dataSets.add(ildsMarker2);
                }
            }

            LineData data = new LineData(dataSets);
            chartWorm.setData(data);
            chartWorm.invalidate();
        } catch (Exception ex) {

        }
    }

    /**
     * Rebuilds the manhattan chart of runs per over: inning 1 overs form team A's bars and every
     * other inning team B's, each bar carrying a wicket icon and tooltip text; manhattanFilter 0
     * shows both as grouped bars, 1 team A and any other value team B.
     */
    public final void updateManhattanChart() {
        try {
            chartManhattan.clear();
            chartManhattan.invalidate();
            chartManhattan.resetTracking();
            MarkerView marker = new WormMarkerView(getContext());

            marker.setChartView(chartManhattan);
            chartManhattan.setMarker(marker);

            ArrayList<BarEntry> values = new ArrayList<>();
            ArrayList<BarEntry> values2 = new ArrayList<>();

            for (int i = 0; i < matchGraphData.size(); i++) {
                MatchGraphData matchGraphData = this.matchGraphData.get(i);

                if (matchGraphData.getInning() == 1) {
                    // x is the bar's position within its own innings, starting at 0.
                    values.add(new BarEntry(values.size(), matchGraphData.getRuns(), wicketDrawable(matchGraphData), buildRunsTooltip(matchGraphData)));
                } else {
                    values2.add(new BarEntry(values2.size(), matchGraphData.getRuns(), wicketDrawable(matchGraphData), buildRunsTooltip(matchGraphData)));
                }
            }

            BarData data = new BarData();
            if (manhattanFilter == 0) {
                if (values.size() > 0) {
                    BarDataSet set1 = new BarDataSet(values, teamAName);
                    set1.setDrawValues(false);
                    set1.setColor(teamColors[0]);
                    set1.setDrawIcons(true);
                    data.addDataSet(set1);
                }
                if (values2.size() > 0) {
                    BarDataSet set2 = new BarDataSet(values2, teamBName);
                    set2.setDrawValues(false);
                    set2.setColor(teamColors[1]);
                    set2.setDrawIcons(true);
                    data.addDataSet(set2);
                }

            } else if (manhattanFilter == 1) {
                if (values.size() > 0) {
                    BarDataSet set1 = new BarDataSet(values, teamAName);
                    set1.setColor(teamColors[0]);
                    set1.setDrawValues(false);
                    set1.setDrawIcons(true);
                    data.addDataSet(set1);
                }
            } else {
                if (values2.size() > 0) {
                    BarDataSet set2 = new BarDataSet(values2, teamBName);
                    set2.setColor(teamColors[1]);
                    set2.setDrawValues(false);
                    set2.setDrawIcons(true);
                    data.addDataSet(set2);
                }
            }
            data.setValueFormatter(new LargeValueFormatter());
            data.setValueTypeface(lightTypeface);

            chartManhattan.setData(data);
            // Bar width 0.42 with group space 0.1 and bar space 0.03 makes each two-bar group
            // exactly one x unit wide: (0.42 + 0.03) * 2 + 0.1 = 1.0.
            chartManhattan.getBarData().setBarWidth(.42f);
            chartManhattan.getXAxis().setAxisMinimum(0);
            // both teams are shown as grouped bars
            if (manhattanFilter == 0 && data.getDataSets().size() > 1) {
                float groupSpace = 0.1f;
                float barSpace = 0.03f;

                // The axis ends at the group width times the longer innings' over count. Example:
                // 20 and 18 overs give a maximum of 20.
                chartManhattan.getXAxis().setAxisMaximum(chartManhattan.getBarData().getGroupWidth(groupSpace, barSpace) * (values.size() > values2.size() ? (values.size()) : (values2.size())) + 0);
                // groupBars repositions the entries from x 0, one group per over, so centred
                // labels fall at 0.5, 1.5 and so on and read as overs 1, 2.
                chartManhattan.groupBars(0, groupSpace, barSpace);
            }

            chartManhattan.invalidate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds the dismissal pie: each row becomes a slice valued by its count and labelled by
     * dismissal type, kept per team and innings and also merged by label into a both-teams list
     * for innings 1 and 2 and another for innings 3 and 4.
     */
    public final void updateWicketsChart() {

        try {
            ArrayList<PieEntry> entries = new ArrayList<>();
            ArrayList<PieEntry> entries2 = new ArrayList<>();
            ArrayList<PieEntry> entriesTemp = new ArrayList<>();
            ArrayList<PieEntry> entriesN = new ArrayList<>();
            ArrayList<PieEntry> entriesN2 = new ArrayList<>();
            ArrayList<PieEntry> entriesSO = new ArrayList<>();
            int totalWicketsA = 0;
            int totalWicketsB = 0;
            int totalWicketsATA = 0;
            int totalWicketsATB = 0;

            // entriesTemp and entriesSO sum up the dismissal types of both teams
            for (int i = 0; i < wicketsData.size(); i++) {

                MatchGraphWickets matchGraphWickets = wicketsData.get(i);
                PieEntry pieEntry = new PieEntry(matchGraphWickets.getTotalCount(), matchGraphWickets.getDismissType());
                // Example: inning 1 Bowled 3 and inning 2 Bowled 2 give separate slices of 3 and 2
                // and a merged Bowled slice of 5 in entriesTemp.
                if (matchGraphWickets.getInning() == 1) {
                    totalWicketsA += matchGraphWickets.getTotalCount();
                    entries.add(pieEntry);
                    boolean isValueAdded = false;

                    for (int j = 0; j < entriesTemp.size(); j++) {
                        PieEntry tempPieEntry = entriesTemp.get(j);

                        // A null label never merges, so such rows stay separate slices.
                        if (tempPieEntry.getLabel() != null && tempPieEntry.getLabel().equals(pieEntry.getLabel())) {
                            Logger.d("VALU " + pieEntry.getLabel());
                            // A new PieEntry replaces the old one with the summed value and keeps
                            // the first label.
                            entriesTemp.set(j, new PieEntry(pieEntry.getValue() + tempPieEntry.getValue(), tempPieEntry.getLabel()));
                            isValueAdded = true;
                        }
                    }
                    if (!isValueAdded)
                        entriesTemp.add(pieEntry);
                } else if (matchGraphWickets.getInning() == 2) {
                    totalWicketsB += matchGraphWickets.getTotalCount();
                    entries2.add(pieEntry);
                    boolean isValueAdded = false;

                    for (int j = 0; j < entriesTemp.size(); j++) {
                        PieEntry tempPieEntry = entriesTemp.get(j);

                        if (tempPieEntry.getLabel() != null && tempPieEntry.getLabel().equals(pieEntry.getLabel())) {
                            Logger.d("VALU " + pieEntry.getLabel());
                            entriesTemp.set(j, new PieEntry(pieEntry.getValue() + tempPieEntry.getValue(), tempPieEntry.getLabel()));
                            isValueAdded = true;
                        }
                    }
                    if (!isValueAdded)
                        entriesTemp.add(pieEntry);
                } else if (matchGraphWickets.getInning() == 3 && matchGraphWickets.getTeamId() == teamAId) {
                    // Innings 3 and 4 rows are assigned by team id into entriesN or entriesN2 and
                    // merged into entriesSO.
                    totalWicketsATA += matchGraphWickets.getTotalCount();
                    entriesN.add(pieEntry);
                    boolean isValueAdded = false;

                    for (int j = 0; j < entriesSO.size(); j++) {
                        PieEntry tempPieEntry = entriesSO.get(j);

                        if (tempPieEntry.getLabel() != null && tempPieEntry.getLabel().equals(pieEntry.getLabel())) {
                            Logger.d("VALU " + pieEntry.getLabel());
                            entriesSO.set(j, new PieEntry(pieEntry.getValue() + tempPieEntry.getValue(), tempPieEntry.getLabel()));
                            isValueAdded = true;
                        }
                    }
                    if (!isValueAdded)
                        entriesSO.add(pieEntry);

                } else if (matchGraphWickets.getInning() == 3 && matchGraphWickets.getTeamId() == teamBId) {
                    totalWicketsATB += matchGraphWickets.getTotalCount();
                    entriesN2.add(pieEntry);
                    boolean isValueAdded = false;

                    for (int j = 0; j < entriesSO.size(); j++) {
                        PieEntry tempPieEntry = entriesSO.get(j);

                        if (tempPieEntry.getLabel() != null && tempPieEntry.getLabel().equals(pieEntry.getLabel())) {
                            Logger.d("VALU " + pieEntry.getLabel());
                            entriesSO.set(j, new PieEntry(pieEntry.getValue() + tempPieEntry.getValue(), tempPieEntry.getLabel()));
                            isValueAdded = true;
                        }
                    }

                    if (!isValueAdded)
                        entriesSO.add(pieEntry);
                } else if (matchGraphWickets.getInning() == 4 && matchGraphWickets.getTeamId() == teamAId) {
                    totalWicketsATA += matchGraphWickets.getTotalCount();
                    entriesN.add(pieEntry);
                    boolean isValueAdded = false;

                    for (int j = 0; j < entriesSO.size(); j++) {
                        PieEntry tempPieEntry = entriesSO.get(j);

                        if (tempPieEntry.getLabel() != null && tempPieEntry.getLabel().equals(pieEntry.getLabel())) {
                            Logger.d("VALU " + pieEntry.getLabel());
                            entriesSO.set(j, new PieEntry(pieEntry.getValue() + tempPieEntry.getValue(), tempPieEntry.getLabel()));
                            isValueAdded = true;
                        }
                    }
                    if (!isValueAdded)
                        entriesSO.add(pieEntry);

                } else if (matchGraphWickets.getInning() == 4 && matchGraphWickets.getTeamId() == teamBId) {
                    totalWicketsATB += matchGraphWickets.getTotalCount();
                    entriesN2.add(pieEntry);
                    boolean isValueAdded = false;

                    for (int j = 0; j < entriesSO.size(); j++) {
                        PieEntry tempPieEntry = entriesSO.get(j);

                        if (tempPieEntry.getLabel() != null && tempPieEntry.getLabel().equals(pieEntry.getLabel())) {
                            Logger.d("VALU " + pieEntry.getLabel());
                            entriesSO.set(j, new PieEntry(pieEntry.getValue() + tempPieEntry.getValue(), tempPieEntry.getLabel()));
                            isValueAdded = true;
                        }
                    }

                    if (!isValueAdded)
                        entriesSO.add(pieEntry);
                }

            }

            // wicketsFilter picks the slice list and centre text: 0 both teams in innings 1 and 2,
            // 1 and 2 one of them, 3 both teams in innings 3 and 4, 4 and 5 one of those; the
            // heading is the inningFilters name at the same index.
            PieDataSet dataSet = null;
            if (wicketsFilter == 0) {
                chartWickets.setCenterText(inningFilters.get(wicketsFilter).getName() + "\nTotal Wickets " + (totalWicketsA + totalWicketsB));
                dataSet = new PieDataSet(entriesTemp, "");
            } else if (wicketsFilter == 1) {
                chartWickets.setCenterText(inningFilters.get(wicketsFilter).getName() + "\nTotal Wickets " + totalWicketsA);
                dataSet = new PieDataSet(entries, "");
            } else if (wicketsFilter == 2) {
                chartWickets.setCenterText(inningFilters.get(wicketsFilter).getName() + "\nTotal Wickets " + totalWicketsB);
                dataSet = new PieDataSet(entries2, "");
            } else if (wicketsFilter == 3) {
                chartWickets.setCenterText(inningFilters.get(wicketsFilter).getName() + "\nTotal Wickets " + (totalWicketsATA + totalWicketsATB));
                dataSet = new PieDataSet(entriesSO, "");
            } else if (wicketsFilter == 4) {
                chartWickets.setCenterText(inningFilters.get(wicketsFilter).getName() + "\nTotal Wickets " + totalWicketsATA);
                dataSet = new PieDataSet(entriesN, "");
            } else if (wicketsFilter == 5) {
                chartWickets.setCenterText(inningFilters.get(wicketsFilter).getName() + "\nTotal Wickets " + totalWicketsATB);
                dataSet = new PieDataSet(entriesN2, "");
            }

            // For an index outside 0 to 5 no data set is built and the chart keeps its previous
            // data.
            if (dataSet != null) {
                dataSet.setDrawIcons(false);
                dataSet.setSliceSpace(3f);
                dataSet.setIconsOffset(new MPPointF(0, 40));
                dataSet.setSelectionShift(2f);

                // Slices cycle through the eight team colours in order.
                dataSet.setColors(teamColors);

                dataSet.setValueLinePart1OffsetPercentage(80.f);
                dataSet.setValueLinePart1Length(0.2f);
                dataSet.setValueLinePart2Length(0.4f);
                // Values are drawn outside the slices at the end of two-part lines.
                dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
                PieData data = new PieData(dataSet);
                // Zero decimals, so counts show as whole numbers.
                data.setValueFormatter(new DefaultValueFormatter(0));
                data.setValueTextSize(12f);
                data.setValueTextColor(getContext().getResources().getColor(R.color.chart_text_color));
                data.setValueTypeface(regularTypeface);
                chartWickets.setData(data);
            }

            // Clears any slice highlighted before the rebuild.
            chartWickets.highlightValues(null);
            chartWickets.invalidate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shared x axis style: bottom position, no vertical grid lines, a step of at least 1 so no
     * fractional overs are labelled, and up to 12 labels.
     */
    public final void styleXAxis(XAxis xAxis) {
        xAxis.setTypeface(lightTypeface);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(12f);
        xAxis.setTextColor(getContext().getResources().getColor(R.color.chart_text_color));
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(12);
    }

    /**
     * Shared value axis style: up to 8 labels, horizontal grid lines, 15 percent headroom above
     * the highest value and a floor at 0.
     */
    public final void styleYAxis(YAxis yAxis) {
        yAxis.setTypeface(lightTypeface);
        yAxis.setLabelCount(8, false);
        yAxis.setTextSize(12f);
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.setSpaceTop(15f);
        yAxis.setGridColor(getContext().getResources().getColor(R.color.grid_line_color));
        yAxis.setDrawGridLines(true);
        yAxis.setTextColor(getContext().getResources().getColor(R.color.chart_text_color));
        yAxis.setAxisMinimum(0f);
    }

    /**
     * Cancels the six graph requests by the names the load methods enqueue them under, so those
     * names must stay identical in both places.
     */
    @Override
    public void onStop() {
        ApiCallManager.cancelCall("get_match_over_summary_graph");
        ApiCallManager.cancelCall("get-match-how-to-out-data");
        ApiCallManager.cancelCall("get-match-type-of-run-data");
        ApiCallManager.cancelCall("get-match-partnership-data");
        ApiCallManager.cancelCall("get-match-wagon-wheel-data");
        ApiCallManager.cancelCall("getMatchShotsAnalysisGraph");
        super.onStop();
    }

    /**
     * Handles the storage permission request made from shareGraph with code 102: the permission is
     * checked again directly rather than through grantResults, and on success the remembered
     * shareView is shared; otherwise an error bar is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.d("requestCode " + requestCode);
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED) {
                if (shareView != null)
                    shareBitmap(shareView);
            } else {
                CommonUtilsKt.showBottomErrorBar(getActivity(), getString(R.string.permission_not_granted));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Starts the whole graph chain as a normal load with the progress bar, only while attached;
     * for 100-ball matches, by the host's match type, it also hides the insights card.
     */
    public void setData() {
        if (getActivity() != null && isAdded()) {
            loadOverSummary(false);


            ScoreBoardActivity activity = (ScoreBoardActivity) getActivity();
            if (Utils.is100BallsMatch(activity.matchType)) {
                cardViewInsights.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Rebuilds the type of runs chart from the split run lists: for each run value 1 to 6 it
     * counts matching deliveries with countRunsOfType and adds bars for team A, team B or both by
     * typeOfRunsFilter, where 0 uses both first-innings lists, 1 and 2 one of them, 3 both innings
     * 3 and 4 lists, and 4 and 5 one of those.
     */
    public void setTypeOfRunsChartData() {
        ArrayList<BarEntry> valueAData = new ArrayList<>();
        ArrayList<BarEntry> valueBData = new ArrayList<>();
        // Dots, run 0, are not charted; the bars cover run values 1 to 6.
        for (int i = 1; i <= 6; i++) {
            if (typeOfRunsFilter == 0) {
                int countA = countRunsOfType(runsTeamAFirstInnings, i);
                int countB = countRunsOfType(runsTeamBSecondInnings, i);
                // The entry's data is the "Number of shots" text from shotCountLabel.
                valueAData.add(new BarEntry(i, countA, shotCountLabel(i, countA)));
                valueBData.add(new BarEntry(i, countB, shotCountLabel(i, countB)));
            } else if (typeOfRunsFilter == 1) {
                int countA = countRunsOfType(runsTeamAFirstInnings, i);
                valueAData.add(new BarEntry(i, countA, shotCountLabel(i, countA)));
            } else if (typeOfRunsFilter == 2) {
                int countB = countRunsOfType(runsTeamBSecondInnings, i);
                valueBData.add(new BarEntry(i, countB, shotCountLabel(i, countB)));
            } else if (typeOfRunsFilter == 3) {
                int countA = countRunsOfType(runsTeamASuperOver, i);
                int countB = countRunsOfType(runsTeamBSuperOver, i);
                valueAData.add(new BarEntry(i, countA, shotCountLabel(i, countA)));
                valueBData.add(new BarEntry(i, countB, shotCountLabel(i, countB)));
            } else if (typeOfRunsFilter == 4) {
                int countA = countRunsOfType(runsTeamASuperOver, i);
                valueAData.add(new BarEntry(i, countA, shotCountLabel(i, countA)));
            } else if (typeOfRunsFilter == 5) {
                int countB = countRunsOfType(runsTeamBSuperOver, i);
                valueBData.add(new BarEntry(i, countB, shotCountLabel(i, countB)));
            }
        }

        typeOfRunBarChart.clear();
        typeOfRunBarChart.invalidate();
        typeOfRunBarChart.resetTracking();
        MarkerView marker = new WormMarkerView(getContext());

        marker.setChartView(typeOfRunBarChart);
        typeOfRunBarChart.setMarker(marker);

        if (typeOfRunBarChart.getData() != null &&
                typeOfRunBarChart.getData().getDataSetCount() > 0) {

            BarDataSet barDataSet1 = (BarDataSet) typeOfRunBarChart.getData().getDataSetByIndex(0);
            barDataSet1.setValues(valueAData);

            BarDataSet barDataSet2 = (BarDataSet) typeOfRunBarChart.getData().getDataSetByIndex(1);
            barDataSet2.setValues(valueBData);

            typeOfRunBarChart.getData().notifyDataChanged();
            typeOfRunBarChart.notifyDataSetChanged();
        } else {
            // Builds two sets, team A first and team B second, in the team colours with values
            // hidden and icons enabled.
            BarDataSet barDataSet1 = new BarDataSet(valueAData, teamAName);
            BarDataSet barDataSet2 = new BarDataSet(valueBData, teamBName);

            barDataSet1.setDrawIcons(true);
            barDataSet2.setDrawIcons(true);

            barDataSet1.setDrawValues(false);
            barDataSet2.setDrawValues(false);

            BarData data = new BarData();
            data.setValueTypeface(lightTypeface);
            // Bar width 0.4 with group space 0.14 and bar space 0.03 makes each group exactly one
            // unit wide: (0.4 + 0.03) * 2 + 0.14 = 1.0.
            data.setBarWidth(0.4f);

            barDataSet1.setColor(teamColors[0]);
            barDataSet2.setColor(teamColors[1]);

            data.addDataSet(barDataSet1);
            data.addDataSet(barDataSet2);
            typeOfRunBarChart.setData(data);
            typeOfRunBarChart.getBarData().setBarWidth(.4f);
            // Groups start at x 1, so six run values span 1 to 7.
            typeOfRunBarChart.getXAxis().setAxisMinimum(1);
            if (data.getDataSets().size() > 1) {
                float groupSpace = 0.14f;
                float barSpace = 0.03f;

                // The axis maximum is the group width times the longer list, plus the start.
                // Example: six entries in either list give 1.0 * 6 + 1 = 7, and with one list
                // empty the other still sets the length.
                typeOfRunBarChart.getXAxis().setAxisMaximum(typeOfRunBarChart.getBarData().getGroupWidth(groupSpace, barSpace) * (valueAData.size() > valueBData.size() ? (valueAData.size()) : (valueBData.size())) + 1);
                // groupBars places both sets side by side in each unit, replacing the x values
                // given to the entries.
                typeOfRunBarChart.groupBars(1, groupSpace, barSpace);
            }
            typeOfRunBarChart.invalidate();
        }
    }

    // Splits the type of runs data by team and innings (1st innings or super over)
    public void setTypeOfRunsData() {
        typeOfRunsResponse.getMatchInfo();
        // Fresh lists on every response, so rows from an earlier response never linger.
        runsTeamAFirstInnings = new ArrayList<>();
        runsTeamBSecondInnings = new ArrayList<>();
        runsTeamASuperOver = new ArrayList<>();
        runsTeamBSuperOver = new ArrayList<>();
        for (int i = 0; i < typeOfRunsResponse.getTypeOfRunsGraphData().size(); i++) {
            WagonWheelDataItem wagonWheelDataItem = typeOfRunsResponse.getTypeOfRunsGraphData().get(i);
            // Team A rows count only in inning 1 and team B rows only in inning 2; innings 3 and 4
            // go to each team's other list, and any other combination, such as team B in inning 1,
            // is dropped.
            if (wagonWheelDataItem.getTeamId() == teamAId && wagonWheelDataItem.getInning() == 1) {
                runsTeamAFirstInnings.add(wagonWheelDataItem);
            } else if (wagonWheelDataItem.getTeamId() == teamBId && wagonWheelDataItem.getInning() == 2) {
                runsTeamBSecondInnings.add(wagonWheelDataItem);
            } else if (wagonWheelDataItem.getTeamId() == teamAId
                    && (wagonWheelDataItem.getInning() == 3 || wagonWheelDataItem.getInning() == 4)) {
                runsTeamASuperOver.add(wagonWheelDataItem);
            } else if (wagonWheelDataItem.getTeamId() == teamBId
                    && (wagonWheelDataItem.getInning() == 3 || wagonWheelDataItem.getInning() == 4)) {
                runsTeamBSuperOver.add(wagonWheelDataItem);
            }
        }
        // Draws with whatever typeOfRunsFilter and player ids are current.
        setTypeOfRunsChartData();
    }

    /**
     * This method is called on click.
     */
    @Override
    public void onClick(View v) {
        // Each share case sets the title and share message before capturing its view; a message is
        // read only when its response has arrived, otherwise the previous shareMessage is kept.
        switch (v.getId()) {
            case R.id.ivShareWorm:
                shareTitle = "Worm";

                // optString gives an empty string for a missing key.
                if (overSummaryJson != null)
                    shareMessage = overSummaryJson.optString("share_message_worm");
                shareGraph(chartWorm);
                break;

            case R.id.ivShareRunRate:
                shareTitle = "Run Rate";
                if (overSummaryJson != null)
                    shareMessage = overSummaryJson.optString("share_message_run_rate");
                shareGraph(chartRunRate);
                break;

            case R.id.ivSharePartnership:
                shareTitle = "Partnership";
                if (partnershipJson != null)
                    shareMessage = partnershipJson.optString("share_message");
                shareGraph(chartPartnership);
                break;

            case R.id.ivShareManhattan:
                shareTitle = "Manhattan";
                if (overSummaryJson != null)
                    shareMessage = overSummaryJson.optString("share_message_manhattan");
                shareGraph(chartManhattan);
                break;

            case R.id.ivShareWickets:

                shareTitle = "Wickets";
                if (wicketsJson != null)
                    shareMessage = wicketsJson.optString("share_message");
                shareGraph(chartWickets);
                break;

            case R.id.ivShareWagonWheel:

                shareTitle = "Wagon Wheel";
                if (wagonWheelResponse != null)
                    shareMessage = wagonWheelResponse.getShareMessage();
                // The wagon wheel share captures only the ground view, not the legend or counts.
                shareGraph(ivGround);
                break;

            case R.id.ivShareShotsAnalysis:

                // The shots title appends the current filter note in brackets.
                shareTitle = getString(R.string.shots_analysis) + " (" + tvShotsAnalysisNote.getText().toString() + ")";
                if (shotsAnalysisResponse != null)
                    shareMessage = shotsAnalysisResponse.getShareMessage();
                // Shares the whole shots layout, legend and list included.
                shareGraph(layShotsAnalysisData);
                break;

            case R.id.ivShareTypeOfRuns:

                shareTitle = "Type Of Runs";
                if (typeOfRunsResponse != null)
                    shareMessage = typeOfRunsResponse.getShareMessage();
                shareGraph(typeOfRunBarChart);
                break;

            case R.id.ivInfoShotsAnalysis:
                showToolTip(ivInfoShotsAnalysis, getString(R.string.help_playing_wagon_wheel_data), 0L);
                break;

            case R.id.btnViewInsights:
                // Guests are sent to sign up with a slide transition; the analytics event is
                // logged separately and a logging failure is only printed.
                if (NorviRex.getApp().isGuestUser()) {
                    startActivity(new Intent(getActivity(), SignUpActivity.class));
                    Utils.activityChangeAnimationSlide(getActivity(), true);
                    try {
                        FirebaseHelper.getInstance(getActivity()).logEvent("yes_guest_mode_button_click");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    // Signed-in users open insights through the host activity, with a source
                    // string that depends on whether the match is live.
                    if (((ScoreBoardActivity) getActivity()).isLivematch)
                        ((ScoreBoardActivity) getActivity()).gotMatchInsights("LIVE_MATCH_INSIGHTS");
                    else
                        ((ScoreBoardActivity) getActivity()).gotMatchInsights("ANALYSYS_MATCH_INSIGHTS");

                }
                break;

            default:
                break;
        }
    }

    /**
     * Shows the chart's name as a tooltip under its info icon; the other info handlers do the same
     * with their own text.
     */
    @OnClick(R.id.ivInfoManhattan)
    public void showInfoManHattan(View view) {
        showToolTip(ivInfoManhattan, getString(R.string.manhattan), 0L);

    }

    @OnClick(R.id.ivInfoPartnership)
    public void showInfoPartnership(View view) {
        showToolTip(ivInfoPartnership, getString(R.string.partnership), 0L);

    }

    @OnClick(R.id.ivInfoRunRate)
    public void showInfoRunRate(View view) {
        showToolTip(ivInfoRunRate, getString(R.string.run_rate), 0L);

    }

    @OnClick(R.id.ivInfoShotsAnalysis)
    public void showInfoShotsAnalysis(View view) {
        showToolTip(ivInfoShotsAnalysis, getString(R.string.help_shot_analysis_data), 0L);

    }

    @OnClick(R.id.ivInfoTypeOfRuns)
    public void showInfoTypeOfRuns(View view) {

    }

    /**
     * Uses the same help text as the shots analysis info case in onClick.
     */
    @OnClick(R.id.ivInfoWagonWheel)
    public void showInfoWagonWheel(View view) {
        showToolTip(ivInfoWagonWheel, getString(R.string.help_playing_wagon_wheel_data), 0L);

    }

    @OnClick(R.id.ivInfoWickets)
    public void showInfoWickets(View view) {

    }

    @OnClick(R.id.ivInfoWorm)
    public void showInfoWorm(View view) {
        showToolTip(ivInfoWorm, getString(R.string.worm), 0L);

    }

    /**
     * This method is executed when nothing is selected from spinner.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Builds the filter name lists from the team names and inningsType and attaches them to the
     * chart spinners; inningFilters and partnershipFilters line up index for index with the
     * spinner labels, which the update methods and dialogs rely on.
     */
    public final void setupFilterSpinners() {

        // Listeners are in place before the adapters are attached, so the selections that follow
        // go to onItemSelected.
        spinnerWorm.setOnItemSelectedListener(this);
        spinnerManhattan.setOnItemSelectedListener(this);
        spinnerRunRate.setOnItemSelectedListener(this);
        spinnerPartnership.setOnItemSelectedListener(this);
        spinnerWickets.setOnItemSelectedListener(this);
        spinnerInning.setOnItemSelectedListener(this);


        ArrayList<String> inningList = new ArrayList<>();
        inningFilters = new ArrayList<>();
        if (inningsType == 1) {
            inningList.add(getString(R.string.both_teams));
            inningList.add(teamAName);
            inningList.add(teamBName);

            // The first filter starts selected, matching the default index 0.
            inningFilters.add(new FilterModel(getString(R.string.both_teams), true));
            inningFilters.add(new FilterModel(teamAName, false));
            inningFilters.add(new FilterModel(teamBName, false));
        } else {
            inningList.add(getString(R.string.both_teams) + " 1st innings");
            inningList.add(teamAName + " 1st innings");
            inningList.add(teamBName + " 1st innings");
            inningList.add(getString(R.string.both_teams) + " 2nd innings");
            inningList.add(teamAName + " 2nd innings");
            inningList.add(teamBName + " 2nd innings");


            inningFilters.add(new FilterModel(getString(R.string.both_teams) + " 1st innings", true));
            inningFilters.add(new FilterModel(teamAName + " 1st innings", false));
            inningFilters.add(new FilterModel(teamBName + " 1st innings", false));
            inningFilters.add(new FilterModel(getString(R.string.both_teams) + " 2nd innings", false));
            inningFilters.add(new FilterModel(teamAName + " 2nd innings", false));
            inningFilters.add(new FilterModel(teamBName + " 2nd innings", false));
        }

        ArrayList<String> partnershipList = new ArrayList<>();
        partnershipFilters = new ArrayList<>();
        // Partnership filters have no both-teams entry: index 0 is team A and 1 team B, with 2 and
        // 3 for the later innings in the six-entry format.
        if (inningsType == 1) {
            partnershipList.add(teamAName);
            partnershipList.add(teamBName);

            partnershipFilters.add(new FilterModel(teamAName, true));
            partnershipFilters.add(new FilterModel(teamBName, false));
        } else {
            partnershipList.add(teamAName + " 1st innings");
            partnershipList.add(teamBName + " 1st innings");
            partnershipList.add(teamAName + " 2nd innings");
            partnershipList.add(teamBName + " 2nd innings");

            partnershipFilters.add(new FilterModel(teamAName + " 1st innings", true));
            partnershipFilters.add(new FilterModel(teamBName + " 1st innings", false));
            partnershipFilters.add(new FilterModel(teamAName + " 2nd innings", false));
            partnershipFilters.add(new FilterModel(teamBName + " 2nd innings", false));
        }
        // One innings adapter is shared by five spinners, including the type of runs innings
        // spinner.
        ArrayAdapter innings = new ArrayAdapter(getContext(), R.layout.raw_spinner_item_chart, inningList);
        ArrayAdapter partnership = new ArrayAdapter(getContext(), R.layout.raw_spinner_item_chart, partnershipList);


        innings.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item);
        partnership.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item);

        spinnerWorm.setAdapter(innings);
        spinnerManhattan.setAdapter(innings);
        spinnerRunRate.setAdapter(innings);
        spinnerWickets.setAdapter(innings);
        spinnerPartnership.setAdapter(partnership);
        spinnerInning.setAdapter(innings);
    }

    /**
     * Dispatches spinner selections by view id; apart from the two innings spinners, the chart
     * updates read their stored filter fields rather than the picked position.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        switch (adapterView.getId()) {
            case R.id.spinnerTeams:
                updateWormChart();

                break;

            case R.id.spinnerTeamsManhattan:

                updateManhattanChart();

                break;

            case R.id.spinnerRunRate:
                updateRunRateChart();

                break;

            case R.id.spinnerPartnership:
                updatePartnershipChart();

                break;

            case R.id.spinnerWickets:
                updateWicketsChart();

                break;

            case R.id.spinnerInnings:
                // Only this case passes the picked position on.
                onInningSpinnerSelected(adapterView, i);
                break;

            case R.id.spinnerBatsmenWagon:
            case R.id.spinnerBowlerWagon:
                // Redraws with the stored wagon filter fields.
                updateWagonWheel(-1);

                break;

            case R.id.spinnerInningsWagon:
                // Player lists are rebuilt for the new innings before the redraw.
                updateWagonSpinners();
                updateWagonWheel(-1);

                break;

            default:
                break;
        }
    }


    // Live matches can be refreshed at most once every 10 seconds
    @Override
    public void onRefresh() {
        // Example: a refresh accepted at time t blocks reloads until t + 10 s, so a pull at t + 4
        // s only stops the spinner. Non-live matches never reload; the spinner is stopped at once.
        if (((ScoreBoardActivity) getActivity()).isLivematch) {
            if (lastRefreshTime > 0 && (System.currentTimeMillis() - lastRefreshTime >= 10000)) {
                lastRefreshTime = System.currentTimeMillis();
                loadOverSummary(true);
            } else if (lastRefreshTime == 0) {
                lastRefreshTime = System.currentTimeMillis();
                loadOverSummary(true);
            } else {
                swipeLayout.setRefreshing(false);
            }
        } else {
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * Draws the view into a bitmap of its current size, frames it with getLogoBitmap and shows the
     * share sheet with that image, shareMessage as text and shareTitle as content name.
     */
    public final void shareBitmap(View view) {
        try {
            // A view that has not been laid out has zero size and createBitmap then throws; the
            // catch only prints it.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            bitmap = getLogoBitmap(bitmap);
            ShareBottomSheetFragment shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(bitmap);
            Bundle args = new Bundle();
            args.putString("extra_share_type", "image/*");
            args.putString("dialog_title", "Share via");
            args.putString("extra_share_text", shareMessage);
            args.putBoolean("extra_is_share", true);
            args.putString("extra_share_content_type", "Graphs share");
            args.putString("extra_share_content_name", shareTitle);
            shareBottomSheetFragment.setArguments(args);
            shareBottomSheetFragment.show(getActivity().getSupportFragmentManager(),
                    shareBottomSheetFragment.getTag());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Entry point for sharing: remembers the view, then shares at once below API 23 or when
     * storage permission is already granted, and otherwise shows a permission prompt.
     */
    public void shareGraph(View view) {

        shareView = view;

        // Before API 23 permissions are granted at install time, so no runtime check is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareBitmap(view);

        } else {
            int requestPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (requestPermission == PackageManager.PERMISSION_GRANTED) {
                shareBitmap(view);
            } else {
                View.OnClickListener permissionListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the prompt's action button requests the permission; the result
                        // arrives in onRequestPermissionsResult under code 102.
                        if (view.getId() == R.id.btnAction) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                        }
                    }
                };
                Utils.showNewPermission(getActivity(), R.drawable.files_graphic, getString(R.string.permission_title),
                        getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now),
                        permissionListener, false);
            }
        }
    }

    @Override
    public void onTooltipClose(Tooltip.TooltipView view, boolean fromUser, boolean containsTouch) {

    }

    @Override
    public void onTooltipFailed(Tooltip.TooltipView view) {

    }

    @Override
    public void onTooltipHidden(Tooltip.TooltipView view) {

    }

    @Override
    public void onTooltipShown(Tooltip.TooltipView view) {

    }

    /**
     * Shows a text tooltip anchored below the view, fitted to the screen, closed by a touch
     * anywhere which it consumes, and reported to this fragment's Tooltip callbacks.
     */
    public void showToolTip(View view, String text, Long timeout) {
        Tooltip.make(getActivity(),
                new Tooltip.Builder(101)
                        .withStyleId(R.style.ToolTipLayout)
                        .anchor(view, Tooltip.Gravity.BOTTOM)
                        .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, timeout)
                        .fitToScreen(true)
                        .text(text)
                        .withOverlay(false)
                        .withCallback(GraphFragment.this)
                        .withArrow(true)
                        .typeface(regularTypeface)
                        .build()
        ).show();
    }

    // type: -1 all, 0 dots, 1 singles, 2 twos and threes, 4 fours, 6 sixes, 7 outs
    public final void updateWagonWheel(int type) {
        ivGround.setIsShowPercentage(false);
        List<WagonWheelDataItem> filteredData = new ArrayList<>();
        wagonWheelResponse.getMatchInfo();
        // Player ids come from the wagon filter fields that onApplyFilter sets.
        int batPlayerId = wagonBatsmanId;
        int bowlPlayerId = wagonBowlerId;

        for (int i = 0; i < wagonWheelResponse.getWagonWheelData().size(); i++) {
            WagonWheelDataItem wagonWheelDataItem = wagonWheelResponse.getWagonWheelData().get(i);
            boolean isAdd = false;
            // Same player rule as the shots analysis: both -1, both matching, or one matching with
            // the other at -1.
            boolean isIncludeBatsman = (batPlayerId == -1 && bowlPlayerId == -1) ||
                    ((batPlayerId == wagonWheelDataItem.getBatPlayerId()) && (bowlPlayerId == wagonWheelDataItem.getBowlPlayerId())) ||
                    (batPlayerId == wagonWheelDataItem.getBatPlayerId() && bowlPlayerId == -1) ||
                    (batPlayerId == -1 && bowlPlayerId == wagonWheelDataItem.getBowlPlayerId());
            if (isIncludeBatsman) {

                // wagonFilter uses the same innings indexes as shotsFilter.
                if (wagonFilter == 0 && (wagonWheelDataItem.getInning() == 1 ||
                        wagonWheelDataItem.getInning() == 2)) {
                    isAdd = true;
                } else if (wagonFilter == 1 && wagonWheelDataItem.getInning() == 1 &&
                        wagonWheelDataItem.getTeamId() == teamAId) {
                    isAdd = true;
                } else if (wagonFilter == 2 && wagonWheelDataItem.getInning() == 2 &&
                        wagonWheelDataItem.getTeamId() == teamBId) {
                    isAdd = true;
                } else if (wagonFilter == 3 && (wagonWheelDataItem.getInning() == 3 || wagonWheelDataItem.getInning() == 4)) {
                    isAdd = true;
                } else if (wagonFilter == 4 && (wagonWheelDataItem.getInning() == 3 || wagonWheelDataItem.getInning() == 4) &&
                        wagonWheelDataItem.getTeamId() == teamAId) {
                    isAdd = true;
                } else if (wagonFilter == 5 && (wagonWheelDataItem.getInning() == 3 || wagonWheelDataItem.getInning() == 4) &&
                        wagonWheelDataItem.getTeamId() == teamBId) {
                    isAdd = true;
                }

                if (isAdd) {

                    filteredData.add(wagonWheelDataItem);

                }
            }
        }
        // Filtering by run type also skips deliveries without a position, while the all view (-1)
        // passes every filtered delivery to the ground view.
        if (type >= 0) {
            List<WagonWheelDataItem> filterListShots = new ArrayList<>();
            for (int i = 0; i < filteredData.size(); i++) {
                WagonWheelDataItem shotDataItem = filteredData.get(i);
                // skip deliveries without a wagon position
                if ((shotDataItem.getWagonDegrees().equalsIgnoreCase("0") &&
                        shotDataItem.getWagonPercentage().equalsIgnoreCase("0")) ||
                        (Utils.isEmptyString(shotDataItem.getWagonDegrees()) &&
                                Utils.isEmptyString(shotDataItem.getWagonPercentage())))
                    continue;
                // Run types here match on batsman runs or extra runs. Example: run 0 with extra
                // run 1 counts as a single, while a dot needs both at 0.
                if (type == 7 && shotDataItem.isOut() == 1) {
                    filterListShots.add(shotDataItem);
                } else if (type == 0 && (shotDataItem.getRun() == 0 && shotDataItem.getExtraRun() == 0)) {
                    filterListShots.add(shotDataItem);
                } else if (type == 1 && ((shotDataItem.getRun() == 1 || shotDataItem.getExtraRun() == 1))) {
                    filterListShots.add(shotDataItem);
                } else if (type == 4 && ((shotDataItem.getRun() == 4 || shotDataItem.getExtraRun() == 4)
                        && shotDataItem.isBoundary() == 1)) {
                    filterListShots.add(shotDataItem);
                } else if (type == 6 && ((shotDataItem.getRun() == 6 || shotDataItem.getExtraRun() == 6)
                        && shotDataItem.isBoundary() == 1)) {
                    filterListShots.add(shotDataItem);
                } else if (type == 2 && ((shotDataItem.getRun() > 1 || shotDataItem.getExtraRun() > 1) && shotDataItem.isBoundary() == 0)) {
                    filterListShots.add(shotDataItem);
                }
            }


            // The ground view gets the list to draw, and the count label shows how many deliveries
            // matched.
            ivGround.setDrawDataAll(filterListShots);
            tvShotsCount.setText(getRunType(type) + " : " + filterListShots.size());
        } else {

            ivGround.setDrawDataAll(filteredData);
            tvShotsCount.setText("");

        }
    }

    /**
     * Same legend as createShotsLegend, but tapping a row redraws the wagon wheel for that run
     * type.
     */
    public final void createWagonLegend() {
        layLagend.removeAllViews();
        layLagend.setVisibility(View.VISIBLE);
        TypedArray colorResources = getResources().obtainTypedArray(R.array.wagon_colors);
        TypedArray legendTextResources = getResources().obtainTypedArray(R.array.wagon_legends);
        for (int i = 0; i < colorResources.length(); i++) {
            TableRow rawView = (TableRow) getLayoutInflater().inflate(R.layout.table_row_legend,
                    layLagend, false);
            layLagend.addView(rawView);
            rawView.setTag(legendTextResources.getText(i));
            LinearLayout lay = (LinearLayout) rawView.getChildAt(0);
            TextView tv = (TextView) rawView.getChildAt(1);
            tv.setPadding(10, 0, 5, 0);
            tv.setPaintFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            lay.setBackgroundColor(colorResources.getColor(i, 0));
            tv.setText(legendTextResources.getText(i));
            tv.setSelected(true);
            rawView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String tag = view.getTag().toString().trim();
                    switch (tag) {
                        case "All":
                            updateWagonWheel(-1);
                            break;
                        case "Dots":
                            updateWagonWheel(0);
                            break;
                        case "Singles":
                            updateWagonWheel(1);
                            break;
                        case "2's and 3's":
                            updateWagonWheel(2);
                            break;
                        case "Fours":
                            updateWagonWheel(4);
                            break;
                        case "Sixes":
                            updateWagonWheel(6);
                            break;
                        case "Out":
                            updateWagonWheel(7);
                            break;

                    }
                }
            });
        }
    }

    /**
     * Sets the default both-teams notes for the three player-filtered sections and styles the type
     * of runs chart.
     */
    public final void setupTypeOfRunsChart() {

        tvTypeOfRunsNote.setText(getText(R.string.both_teams_note));
        tvWagonWheelNote.setText(getText(R.string.both_teams_note));
        tvShotsAnalysisNote.setText(getText(R.string.both_teams_note));
        typeOfRunBarChart.setPinchZoom(false);
        typeOfRunBarChart.setDrawBarShadow(false);
        typeOfRunBarChart.setDrawGridBackground(false);
        typeOfRunBarChart.setDrawValueAboveBar(false);
        Description description = typeOfRunBarChart.getDescription();
        description.setEnabled(false);
        XAxis xAxisBar = typeOfRunBarChart.getXAxis();
        styleXAxis(xAxisBar);
        // Centred labels fall in the middle of each run value's bar group.
        xAxisBar.setCenterAxisLabels(true);

        YAxis leftYAxis = typeOfRunBarChart.getAxisLeft();
        styleYAxis(leftYAxis);
        // The left axis is styled and then hidden; the right axis carries the counts.
        leftYAxis.setEnabled(false);

        YAxis rightYAxis = typeOfRunBarChart.getAxisRight();
        styleYAxis(rightYAxis);
        // Granularity 1 keeps the count labels whole.
        rightYAxis.setGranularity(1f);

        Legend legend = typeOfRunBarChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setFormSize(8f);
        legend.setXEntrySpace(4f);
    }

    /**
     * Rebuilds the type of runs chart from graphData using the type of runs innings and player
     * spinners. isInnings1 and isBatsman each add the batsman-side counts as series A, isInnings2
     * and isInningsSpinner each add the bowler-side counts as series B, and player is the spinner
     * choice used when only one of batsman or bowler is picked.
     */
    public final void buildTypeOfRunsChart(Player player, boolean isInnings1,
                                      boolean isInnings2, boolean isBatsman, boolean isInningsSpinner) {
        try {
            // All buckets are replaced first, so counts never carry over from an earlier rebuild.
            batsmanRunsByType = new HashMap<>();
            bowlerRunsByType = new HashMap<>();

            bowlerDots = new ArrayList<>();
            bowlerSingles = new ArrayList<>();
            bowlerTwos = new ArrayList<>();
            bowlerThrees = new ArrayList<>();
            bowlerFours = new ArrayList<>();
            bowlerFives = new ArrayList<>();
            bowlerSixes = new ArrayList<>();

            batsmanDots = new ArrayList<>();
            batsmanSingles = new ArrayList<>();
            batsmanTwos = new ArrayList<>();
            batsmanThrees = new ArrayList<>();
            batsmanFours = new ArrayList<>();
            batsmanFives = new ArrayList<>();
            batsmanSixes = new ArrayList<>();

            for (int i = 0; i < graphData.size(); i++) {

                GraphData gData = graphData.get(i);

                // Innings position 0: team A rows fill the batsman buckets when isInnings1, and
                // team B rows the bowler buckets when isInnings2.
                if (spinnerInning.getSelectedItemPosition() == 0) {
                    if (gData.getTeamId() == teamAId && isInnings1) {

                        addBatsmanRun(gData.getRun(), gData);

                    } else if (gData.getTeamId() == teamBId && isInnings2) {
                        addBowlerRun(gData.getRun(), gData);

                    }
                } else if (spinnerInning.getSelectedItemPosition() == 1) {
                    // Position 1 takes team A rows: with no player picked all are kept, a batsman
                    // or a bowler picked alone is matched against player, and with both picked
                    // each is matched against its spinner's selected Player.
                    if (gData.getTeamId() == teamAId && spinnerBatsmen.getSelectedItemPosition() == 0 && bowlerInning.getSelectedItemPosition() == 0) {

                        addBatsmanRun(gData.getRun(), gData);

                    } else if (gData.getTeamId() == teamAId && spinnerBatsmen.getSelectedItemPosition() > 0 && bowlerInning.getSelectedItemPosition() == 0) {
                        if (gData.getBatPlayerId() == player.getPkPlayerId())
                            addBatsmanRun(gData.getRun(), gData);

                    } else if (gData.getTeamId() == teamAId && spinnerBatsmen.getSelectedItemPosition() == 0 && bowlerInning.getSelectedItemPosition() > 0) {

                        if (gData.getBowlPlayerId() == player.getPkPlayerId())
                            addBatsmanRun(gData.getRun(), gData);
                    } else if (gData.getTeamId() == teamAId && spinnerBatsmen.getSelectedItemPosition() > 0 && bowlerInning.getSelectedItemPosition() > 0
                            && gData.getBowlPlayerId() == ((Player) bowlerInning.getSelectedItem()).getPkPlayerId()
                            && gData.getBatPlayerId() == ((Player) spinnerBatsmen.getSelectedItem()).getPkPlayerId()) {
                        addBatsmanRun(gData.getRun(), gData);
                    }
                } else if (spinnerInning.getSelectedItemPosition() == 2) {
                    // Position 2 does the same for team B rows, into the bowler buckets.
                    if (gData.getTeamId() == teamBId && spinnerBatsmen.getSelectedItemPosition() == 0 && bowlerInning.getSelectedItemPosition() == 0) {

                        addBowlerRun(gData.getRun(), gData);

                    } else if (gData.getTeamId() == teamBId && spinnerBatsmen.getSelectedItemPosition() > 0 && bowlerInning.getSelectedItemPosition() == 0) {
                        if (gData.getBatPlayerId() == player.getPkPlayerId())
                            addBowlerRun(gData.getRun(), gData);

                    } else if (gData.getTeamId() == teamBId && spinnerBatsmen.getSelectedItemPosition() == 0 && bowlerInning.getSelectedItemPosition() > 0) {

                        if (gData.getBowlPlayerId() == player.getPkPlayerId())
                            addBowlerRun(gData.getRun(), gData);
                    } else if (gData.getTeamId() == teamBId && spinnerBatsmen.getSelectedItemPosition() > 0 && bowlerInning.getSelectedItemPosition() > 0
                            && gData.getBowlPlayerId() == ((Player) bowlerInning.getSelectedItem()).getPkPlayerId()
                            && gData.getBatPlayerId() == ((Player) spinnerBatsmen.getSelectedItem()).getPkPlayerId()) {
                        addBowlerRun(gData.getRun(), gData);
                    }
                }
            }

            typeOfRunBarChart.clear();
            typeOfRunBarChart.invalidate();
            typeOfRunBarChart.resetTracking();
            MarkerView marker = new WormMarkerView(getContext());

            marker.setChartView(typeOfRunBarChart);
            typeOfRunBarChart.setMarker(marker);
            ArrayList<BarEntry> valueAData = new ArrayList<>();
            ArrayList<BarEntry> valueBData = new ArrayList<>();

            // Each of these flags adds six entries to its series, one per run value 1 to 6, with a
            // zero bar and empty text where no row had that value; run 0 is bucketed but not
            // charted.
            if (isInnings1) {
                for (int i = 1; i <= 6; i++) {
                    if (batsmanRunsByType.get(i) != null) {
                        valueAData.add(new BarEntry(i, batsmanRunsByType.get(i).size(), shotCountLabel(i, batsmanRunsByType.get(i).size())));
                    } else {
                        valueAData.add(new BarEntry(i, 0f, ""));
                    }
                }
            }

            if (isBatsman) {
                for (int i = 1; i <= 6; i++) {
                    if (batsmanRunsByType.get(i) != null) {
                        valueAData.add(new BarEntry(i, batsmanRunsByType.get(i).size(), shotCountLabel(i, batsmanRunsByType.get(i).size())));
                    } else {
                        valueAData.add(new BarEntry(i, 0f, ""));
                    }
                }
            }

            if (isInnings2) {
                for (int i = 1; i <= 6; i++) {
                    if (bowlerRunsByType.get(i) != null) {
                        valueBData.add(new BarEntry(i, bowlerRunsByType.get(i).size(), shotCountLabel(i, bowlerRunsByType.get(i).size())));
                    } else {
                        valueBData.add(new BarEntry(i, 0f, ""));
                    }
                }
            }

            if (isInningsSpinner) {
                for (int i = 1; i <= 6; i++) {
                    if (bowlerRunsByType.get(i) != null) {
                        valueBData.add(new BarEntry(i, bowlerRunsByType.get(i).size(), shotCountLabel(i, bowlerRunsByType.get(i).size())));
                    } else {
                        valueBData.add(new BarEntry(i, 0f, ""));
                    }
                }
            }

            Logger.d("valuesTeamA " + valueAData.size());
            Logger.d("valuesTeamB " + valueBData.size());

            if (typeOfRunBarChart.getData() != null &&
                    typeOfRunBarChart.getData().getDataSetCount() > 0) {

                BarDataSet barDataSet1 = (BarDataSet) typeOfRunBarChart.getData().getDataSetByIndex(0);
                barDataSet1.setValues(valueAData);

                BarDataSet barDataSet2 = (BarDataSet) typeOfRunBarChart.getData().getDataSetByIndex(1);
                barDataSet2.setValues(valueBData);

                typeOfRunBarChart.getData().notifyDataChanged();
                typeOfRunBarChart.notifyDataSetChanged();
            } else {
                // Same two-set build as setTypeOfRunsChartData, team A first and team B second.
                BarDataSet barDataSet1 = new BarDataSet(valueAData, teamAName);
                BarDataSet barDataSet2 = new BarDataSet(valueBData, teamBName);

                barDataSet1.setDrawIcons(true);
                barDataSet2.setDrawIcons(true);

                barDataSet1.setDrawValues(false);
                barDataSet2.setDrawValues(false);

                BarData data = new BarData();
                data.setValueTypeface(lightTypeface);
                data.setBarWidth(0.4f);

                barDataSet1.setColor(teamColors[0]);
                barDataSet2.setColor(teamColors[1]);

                data.addDataSet(barDataSet1);
                data.addDataSet(barDataSet2);
                typeOfRunBarChart.setData(data);
                typeOfRunBarChart.getBarData().setBarWidth(.4f);
                typeOfRunBarChart.getXAxis().setAxisMinimum(1);
                // Same one-unit group width starting at x 1 as in setTypeOfRunsChartData.
                if (data.getDataSets().size() > 1) {
                    float groupSpace = 0.14f;
                    float barSpace = 0.03f;

                    typeOfRunBarChart.getXAxis().setAxisMaximum(typeOfRunBarChart.getBarData().getGroupWidth(groupSpace, barSpace) * (valueAData.size() > valueBData.size() ? (valueAData.size()) : (valueBData.size())) + 1);
                    typeOfRunBarChart.groupBars(1, groupSpace, barSpace);
                }
                typeOfRunBarChart.invalidate();
            }
        } catch (Exception ex) {
            // Errors are printed with their stack trace; a failed build leaves the chart empty.
            ex.printStackTrace();
        }
    }

    /**
     * Marker text for a type of runs bar. Example: a count of 7 gives "\nNumber of shots: 7".
     */
    public final String shotCountLabel(int i, int size) {
        String label = "\nNumber of shots: ";
        label += size;
        return label;
    }

    /**
     * After 300 ms, animates the page's NestedScrollView over 400 ms to the view's top; the top is
     * read when the runnable runs and is measured within the view's own parent.
     */
    public final void scrollToView(final View view) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator objAnim = ViewPropertyObjectAnimator.animate(nested_scroll).scrollY(view.getTop()).get();

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(objAnim);

                animatorSet.setDuration(400);
                animatorSet.start();
            }
        }, 300);

    }

    /**
     * true shows the full-page empty state with the message as title and hides the scroll view;
     * false only hides the empty view and does not bring the scroll view back.
     */
    public final void emptyViewVisibility(boolean isShow, String message) {
        if (!isShow) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            viewEmpty.setBackgroundResource(R.color.white);
            nested_scroll.setVisibility(View.GONE);
            ivImage.setImageResource(R.drawable.matchcricheroes_blankstate);
            tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);
        }
    }


}
