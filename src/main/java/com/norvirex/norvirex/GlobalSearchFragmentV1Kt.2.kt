package com.norvirex.norvirex

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.booking.CricketShopAdapter
import com.norvirex.norvirex.insights.DevicesFragment
import com.norvirex.norvirex.insights.GoProActivityKt
import com.norvirex.norvirex.insights.GroundInsightsActivityKt
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.insights.TeamInsighsActivity
import com.norvirex.norvirex.insights.TournamentInsightsActivityKt
import com.norvirex.norvirex.marketplace.adapter.MarketPlaceFeedAdapter
import com.norvirex.norvirex.marketplace.model.MarketPlaceFeed
import com.norvirex.norvirex.model.BookCoachModel
import com.norvirex.norvirex.model.MultipleMatchItem
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.StreamProviderModel
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TournamentModel
import com.norvirex.norvirex.search.SearchLoadMore
import com.norvirex.norvirex.search.SearchPlayerAdapter
import com.norvirex.norvirex.search.SearchTeamAdapter
import com.norvirex.norvirex.tournament.TournamentAdapter
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import org.json.JSONException
import retrofit2.Call

class GlobalSearchFragmentV1Kt : Fragment(), BaseQuickAdapter.RequestLoadMoreListener, MarketPlaceFeedAdapter.MarketPlaceItemClickListener, SponsorImpressionListener {

    private var matches: ArrayList<MultipleMatchItem>? = ArrayList()

    private var coachList: ArrayList<BookCoachModel>? = ArrayList()

    private var streamProviderList: ArrayList<StreamProviderModel>? = ArrayList()


    internal var searchType: String? = ""
    var mainSearchType: String? = ""
    var searchTerm: String? = ""

    private var isLoading = false
    private var dataLoaded = false

    private var lastResponse: BaseResponse? = null


    private var centerCardView: View? = null

    /**
     * Each call resets the flags so that onLoadMoreRequested ignores scroll events until this
     * request finishes. The spinner is shown only for a refresh; a next-page load relies on the
     * adapter's own load-more footer.
     */
    fun loadSearchResults(page: Long?, datetime: Long?, isRefresh: Boolean) {
        emptyViewVisibility(false, "")
        if (isRefresh)
            requireView().findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
        dataLoaded = false
        isLoading = true
        var call: Call<JsonObject>? = null
        // In the cricInsights mode, an empty search term lists the user's network instead of
        // searching. Only types 2, 4, 1, 3 and 8 have a network endpoint, so any other type issues
        // no request.
        if (mainSearchType.equals("cricInsights")) {
            if (searchTerm.isNullOrEmpty()) {
                if (searchType.equals("2"))
                    call = NorviRex.apiClient.getMyNetworkPlayerData(Utils.udid(activity), NorviRex.getApp().accessToken, page, datetime)
                else if (searchType.equals("4"))
                    call = NorviRex.apiClient.getMyNetworkMatchData(Utils.udid(activity), NorviRex.getApp().accessToken, page, datetime)
                else if (searchType.equals("1"))
                    call = NorviRex.apiClient.getMyNetworkTeamData(Utils.udid(activity), NorviRex.getApp().accessToken, page, datetime)
                else if (searchType.equals("3"))
                    call = NorviRex.apiClient.getMyNetworkTournamentData(Utils.udid(activity), NorviRex.getApp().accessToken, page, datetime)
                else if (searchType.equals("8"))
                    call = NorviRex.apiClient.getMyNetworkGroundData(Utils.udid(activity), NorviRex.getApp().accessToken, page, datetime)

            } else {
                call = NorviRex.apiClient.globalSearchAll(Utils.udid(activity), NorviRex.getApp().accessToken, searchTerm, searchType, page, datetime)
            }
        } else {
            call = NorviRex.apiClient.globalSearchAll(Utils.udid(activity), NorviRex.getApp().accessToken, searchTerm, searchType, page, datetime)
        }
        // Reached when no endpoint matched the type. Nothing is enqueued, so no callback will run.
        if (call == null) return
        // The "globalSearchAll" tag is also what onStop cancels by.
        ApiCallManager.enqueue("globalSearchAll", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // The response can arrive after the fragment has been detached. In that case
                // requireView() and the activity cast below would throw, so the result is dropped.
                if (!isAdded)
                    return
                try {
                    requireView().findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (err != null) {
                    Logger.d("globalSearchAll ${err.message}")
                    dataLoaded = true
                    isLoading = false
                    // A failed refresh replaces the list with the error message. A failed next
                    // page only marks load-more as failed, so the rows already shown stay.
                    if (isRefresh) emptyViewVisibility(true, err.message)
                    else loadMoreFailed()
                    return
                }

                // Stored before parsing because its page info drives the next onLoadMoreRequested,
                // even if rendering below throws.
                lastResponse = response

                Logger.d("globalSearchAll $response")
                try {
                    val jsonArray = response?.jsonArray ?: return
                    // Assumes the host is GlobalSearchActivityV1. A different host makes the cast
                    // throw, which the generic catch below swallows.
                    if ((activity as GlobalSearchActivityV1).findViewById<RelativeLayout>(R.id.mainLayoutForTab).visibility == View.GONE) {
                        (activity as GlobalSearchActivityV1).findViewById<RelativeLayout>(R.id.mainLayoutForTab).visibility = View.VISIBLE
                    }
                    // The codes "6", "11" and "12" share one renderer, and so do "14" and "15". An
                    // unknown code renders nothing.
                    if (searchType.equals("2")) {
                        setPlayerData(jsonArray, isRefresh)
                    } else if (searchType.equals("1")) {
                        setTeamData(jsonArray, isRefresh)
                    } else if (searchType.equals("3")) {
                        setTournamentData(jsonArray, isRefresh, false)
                    } else if (searchType.equals("4")) {
                        setMatchesData(jsonArray, isRefresh)
                    } else if (searchType.equals("5")) {
                        setMarketPlaceData(jsonArray, isRefresh)
                    } else if (searchType.equals("6") || searchType.equals("11") || searchType.equals("12")) {
                        setServicesData(jsonArray, isRefresh)
                    } else if (searchType.equals("7")) {
                        setAcademyData(jsonArray, isRefresh)
                    } else if (searchType.equals("8")) {
                        setGroundData(jsonArray, isRefresh)
                    } else if (searchType.equals("9")) {
                        setShopData(jsonArray, isRefresh)
                    } else if (searchType.equals("10")) {
                        setOrganiserData(jsonArray, isRefresh)
                    } else if (searchType.equals("13")) {
                        setLiveStreamProviderData(jsonArray, isRefresh)
                    } else if (searchType.equals("14")) {
                        setAssociationData(jsonArray, isRefresh)
                    } else if (searchType.equals("15")) {
                        setAssociationData(jsonArray, isRefresh)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }


    /**
     * Guests get no action. Pro users with a valid device open the insights screen for the current
     * type. Pro users on another device get the device dialog. Everyone else is sent to the
     * upgrade screen.
     */
    fun openInsights(id: Int, name: String?) {
        if (NorviRex.getApp().isGuestUser)
            return
        val user = NorviRex.getApp().currentUser
        if (user.isPro == 1) {
            if (user.isValidDevice == 1) {
                if (searchType.equals("2")) {
                    val intent = Intent(activity, PlayerInsighsActivity::class.java)
                    intent.putExtra("playerId", id)
                    intent.putExtra("pro_from_tag", "PRO_LANDING_SEARCH")
                    startActivity(intent)
                    Utils.activityChangeAnimationSlide(activity, true)
                } else if (searchType.equals("4")) {
                    openMatchInsights(id, true)
                } else if (searchType.equals("1")) {
                    val intent = Intent(activity, TeamInsighsActivity::class.java)
                    intent.putExtra("pro_from_tag", "PRO_LANDING_SEARCH")
                    // The team id goes as a String, while the other insights screens take it as an
                    // Int.
                    intent.putExtra("teamId", id.toString())
                    startActivity(intent)
                    Utils.activityChangeAnimationSlide(activity, true)
                } else if (searchType.equals("3")) {
                    val intent = Intent(activity, TournamentInsightsActivityKt::class.java)
                    intent.putExtra("tournament_id", id)
                    intent.putExtra("title", name)
                    intent.putExtra("pro_from_tag", "PRO_LANDING_SEARCH")
                    startActivity(intent)
                    Utils.activityChangeAnimationSlide(activity, true)
                } else if (searchType.equals("8")) {
                    val intent = Intent(activity, GroundInsightsActivityKt::class.java)
                    intent.putExtra("extra_ground_id", id)
                    intent.putExtra("extra_ground_name", name)
                    intent.putExtra("pro_from_tag", "PRO_LANDING_SEARCH")
                    startActivity(intent)
                    Utils.activityChangeAnimationSlide(activity, true)
                }
            } else {
                // The child fragment manager ties the dialog to this fragment's lifecycle.
                val fragmentManager = childFragmentManager
                DevicesFragment.newInstance().run {
                    setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                    isCancelable = true
                    show(fragmentManager, "fragment_alert")
                }
            }

        } else {
            val intent = Intent(activity, GoProActivityKt::class.java)
            intent.putExtra("pro_from_tag", "PRO_LANDING_SEARCH")
            // Ground searches ("8") get no isProFromType extra; only the id is passed.
            if (searchType.equals("2")) {
                intent.putExtra("isProFromType", "player")
            } else if (searchType.equals("1")) {
                intent.putExtra("isProFromType", "team")
            } else if (searchType.equals("4")) {
                intent.putExtra("isProFromType", "match")
            } else if (searchType.equals("3")) {
                intent.putExtra("isProFromType", "tournament")
            }
            intent.putExtra("isProFromTypeId", id)
            startActivity(intent)
            Utils.activityChangeAnimationSlide(activity, true)
        }
    }

    private var searchLoadMore: SearchLoadMore? = null
    private var teamAdapter: SearchTeamAdapter? = null
    private var playerAdapter: SearchPlayerAdapter? = null
    private var tournamentAdapter: TournamentAdapter? = null
    private var marketPlaceAdapter: MarketPlaceFeedAdapter? = null
    private var shopAdapter: CricketShopAdapter? = null

    private var teamList: ArrayList<Team>? = ArrayList()
    private var players: ArrayList<Player>? = ArrayList()
    private var marketPlaceFeedList = ArrayList<MarketPlaceFeed>()
    private var tournamentList: ArrayList<TournamentModel>? = ArrayList()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The host must implement SearchLoadMore. Otherwise the field stays null and the
            // mismatch is only logged.
            searchLoadMore = context as SearchLoadMore
        } catch (e: ClassCastException) {
            Logger.e("TAG", "must implement RefreshScroreBoard")
        }
    }


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_matches_live, container, false)
    }

    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        // A next page is fetched only when no request is running, the previous one finished, and
        // the server reported another page. It reuses the server's datetime so later pages stay
        // consistent with the first one.
        if (!isLoading && dataLoaded && lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.hasNextPage()) {
            loadSearchResults(lastResponse!!.page.nextPage, lastResponse!!.page.datetime, false)
        } else {
            // Closes the adapter's pending load-more state after 1.5 s so its footer spinner does
            // not stay up when there is nothing to fetch.
            Handler().postDelayed({ endPendingLoadMore(this@GlobalSearchFragmentV1Kt) }, 1500)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        when (requestCode) {
            102 -> {
                // The permission is re-checked directly instead of reading grantResults. The share
                // uses the card view stored when the request was made.
                if (activity?.let { ContextCompat.checkSelfPermission(it, Manifest.permission.WRITE_EXTERNAL_STORAGE) } != PackageManager.PERMISSION_GRANTED) {
                    activity?.showBottomErrorBar(getString(R.string.permission_not_granted))
                } else {
                    openShareIntent(centerCardView)
                }
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }


    override fun onStop() {
        // Cancels in-flight requests by the tags they were enqueued under, so results are not
        // handled while the fragment is stopped.
        ApiCallManager.cancelCall("get-custom-token")
        ApiCallManager.cancelCall("get_match_type")
        ApiCallManager.cancelCall("globalSearchAll")
        ApiCallManager.cancelCall("setMarketPlaceFeedLike")
        ApiCallManager.cancelCall("endorse-player")
        ApiCallManager.cancelCall("getPlayerTeams")
        ApiCallManager.cancelCall("getTeamPlayer")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.rvMatches).isNestedScrollingEnabled = false
        // setPadding takes raw pixels, so the inset varies with screen density.
        requireView().findViewById<RecyclerView>(R.id.rvMatches).setPadding(16, 16, 16, 16)
        // Pull-to-refresh is disabled; a refresh happens only through loadSearchResults(…, true).
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isEnabled = false
        requireView().findViewById<TextView>(R.id.txt_error).visibility = View.GONE
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        // Fresh lists so a recreated view does not show items from the previous view.
        teamList = ArrayList()
        players = ArrayList()
        tournamentList = ArrayList()
        matches = ArrayList()
        activity?.let {
            requireView().findViewById<RelativeLayout>(R.id.layRoot)
                    .setBackgroundColor(ContextCompat.getColor(it, R.color.background_color))
        }
        if (activity?.intent?.hasExtra("extra_search_type")!!) {
            // Must be read before initData() so the search mode is known when the first load
            // starts.
            mainSearchType = activity?.intent?.extras?.getString("extra_search_type", "")
        }
        initData()
    }
}
