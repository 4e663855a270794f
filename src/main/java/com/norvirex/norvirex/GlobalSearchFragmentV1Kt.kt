/*
 * Shows one tab of global search results in a single RecyclerView, where the string code in
 * searchType picks the request, the model parsing and the adapter. initData or setData calls
 * loadSearchResults, and its callback passes the JSON array to one set...Data method. Each of
 * those methods builds its adapter and tap handlers on the first page, replaces the data on a
 * refresh and appends on later pages. The shared fields dataLoaded, isLoading and lastResponse
 * decide in onLoadMoreRequested whether another page is fetched, and a nextPage of 0 ends paging.
 * When the host intent's extra_search_type is cricInsights, taps open insights screens and an
 * empty term lists the user's network instead of running a search; taps also start detail screens,
 * marketplace likes, bookmarks and image shares, team and player lookups, and tournament follows,
 * each through its own tagged API call.
 */
package com.norvirex.norvirex

import android.Manifest
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.association.AssociationAdapter
import com.norvirex.norvirex.booking.BookCoachAdapter
import com.norvirex.norvirex.booking.BookGroundAdapter
import com.norvirex.norvirex.booking.BookUmpireAdapter
import com.norvirex.norvirex.booking.CricketShopAdapter
import com.norvirex.norvirex.booking.StreamProviderAdapter
import com.norvirex.norvirex.booking.TournamentOrganizerAdapter
import com.norvirex.norvirex.marketplace.adapter.MarketPlaceFeedAdapter
import com.norvirex.norvirex.marketplace.model.MarketPlaceFeed
import com.norvirex.norvirex.model.AssociationModel
import com.norvirex.norvirex.model.BookCoachModel
import com.norvirex.norvirex.model.BookGroundModel
import com.norvirex.norvirex.model.CricketShopsModel
import com.norvirex.norvirex.model.MultipleMatchItem
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.StreamProviderModel
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TournamentModel
import com.norvirex.norvirex.search.SearchLoadMore
import com.norvirex.norvirex.search.SearchPlayerAdapter
import com.norvirex.norvirex.search.SearchTeamAdapter
import com.norvirex.norvirex.search.TeamVerificationFragment
import com.norvirex.norvirex.tournament.TournamentAdapter
import com.google.gson.JsonArray
import com.orhanobut.logger.Logger
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONException

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.insights.DevicesFragment
import com.norvirex.norvirex.insights.GoProActivityKt
import com.norvirex.norvirex.insights.GroundInsightsActivityKt
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.insights.TeamInsighsActivity
import com.norvirex.norvirex.insights.TournamentInsightsActivityKt
import com.google.gson.JsonObject
import retrofit2.Call
import android.net.Uri
import androidx.core.app.ShareCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils.convertDp2Pixels
import com.norvirex.android.util.Utils.isEmptyString
import com.norvirex.android.util.Utils.openDefaultAppBrowser
import com.norvirex.android.util.showBottomWarningBar
import com.norvirex.norvirex.booking.CoachDetailActivity
import com.norvirex.norvirex.chat.ChatActivity
import com.norvirex.norvirex.insights.LiveMatchInsightsActivityKt
import com.norvirex.norvirex.insights.PastMatchInsightActivityKT
import com.norvirex.norvirex.insights.UpcomingMatchInsightsActivityKt
import com.norvirex.norvirex.marketplace.MarketPlaceFragmentKt
import com.norvirex.norvirex.marketplace.SellerProfileActivityKt
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt
import org.json.JSONObject
import com.norvirex.norvirex.association.AssociationDetailActivity
import com.norvirex.norvirex.booking.BookGroundDetailActivity
import com.norvirex.norvirex.booking.LiveStreamProviderDetailsActivityKt
import com.google.gson.Gson
import com.norvirex.norvirex.marketplace.MarketPlacePostDetailActivity
import com.norvirex.norvirex.newsfeed.ViewAllPlayerActivity
import com.norvirex.norvirex.booking.TournamentOrganizersDetailsActivityKt
import com.norvirex.norvirex.notification.NotificationSettingsActivityKt
import androidx.appcompat.app.AppCompatActivity
import com.norvirex.norvirex.booking.CricketShopDetailActivity
import com.norvirex.norvirex.booking.ServicesProfileActivity
import android.app.Activity
import com.norvirex.norvirex.api.request.SetTournametAsFavoriteRequest
import com.norvirex.norvirex.team.TeamDetailProfileActivity
import com.norvirex.norvirex.tournament.TournamentMatchesActivity
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.os.Build
import com.norvirex.norvirex.marketplace.model.MarketBrandDataModel
import com.norvirex.norvirex.model.SponsorPromotion
/**
 * Besides being a Fragment, the class is the load-more listener for every adapter it builds, the
 * click listener passed to MarketPlaceFeedAdapter in setMarketPlaceData, and a
 * SponsorImpressionListener. The last two are met by the empty overrides at the end of the class.
 */
class GlobalSearchFragmentV1Kt : Fragment(),
    BaseQuickAdapter.RequestLoadMoreListener, MarketPlaceFeedAdapter.MarketPlaceItemClickListener,
    SponsorImpressionListener {
    /**
     * Set in onAttach by casting the host context. If the host does not implement SearchLoadMore,
     * the cast fails, the error is logged and the field stays null.
     */
    var searchLoadMore: SearchLoadMore? = null
    /**
     * False from the start of each request until a set...Data method finishes or the request
     * fails. onLoadMoreRequested asks for another page only when it is true, and
     * endPendingLoadMore ends the footer only when it is true.
     */
    private var dataLoaded: Boolean = false
    /**
     * The most recent successful search response, stored before its list is parsed. Its page block
     * drives paging: no page block ends load-more when an adapter is first built, a nextPage of 0
     * ends it after any page, and nextPage with datetime feed the next request.
     */
    private var lastResponse: BaseResponse? = null
    /**
     * True while a search request is in flight. It keeps onLoadMoreRequested from starting a
     * second page request before the first one returns.
     */
    private var isLoading: Boolean = false
    /**
     * The card view of the marketplace post being shared. It is kept in a field so that
     * onRequestPermissionsResult can still share the same card after the storage permission dialog
     * returns.
     */
    private var centerCardView: View? = null
    /**
     * Read by openShareIntent: true shares the captured card through Utils.startShareOnWhatsApp,
     * and false opens ShareBottomSheetFragment. Only the shareOnWhatsApp property writes it.
     */
    private var isSearching: Boolean = false
    /**
     * One adapter per result type, each null until the first page of its type arrives. A null
     * adapter tells a set...Data method that it is handling the first page and must set up the
     * RecyclerView. onViewCreated sets them all back to null.
     */
    private var teamAdapter: SearchTeamAdapter? = null
    private var playerAdapter: SearchPlayerAdapter? = null
    internal var tournamentAdapter: TournamentAdapter? = null
    private var matchesAdapter: MyMatchesAdapter? = null
    private var marketPlaceAdapter: MarketPlaceFeedAdapter? = null
    private var umpireAdapter: BookUmpireAdapter? = null
    private var coachAdapter: BookCoachAdapter? = null
    private var bookGroundAdapter: BookGroundAdapter? = null
    private var shopAdapter: CricketShopAdapter? = null
    private var tournamentOrganizerAdapter: TournamentOrganizerAdapter? = null
    private var streamProviderAdapter: StreamProviderAdapter? = null
    private var associationAdapter: AssociationAdapter? = null
    /**
     * Set to true only at the end of setMatchesData, even when parsing there failed.
     */
    private var isInitialized = false
    /**
     * Backing lists for the adapters. On the first page each list is filled and handed to its
     * adapter's constructor. On a refresh it is cleared and refilled, and onViewCreated replaces
     * each one with a new empty list.
     */
    private var teamList: ArrayList<Team>? = ArrayList()
    private var players: ArrayList<Player>? = ArrayList()
    private var marketPlaceFeedList: ArrayList<MarketPlaceFeed> = ArrayList()
    private var tournamentList: ArrayList<TournamentModel>? = ArrayList()
    private var matches: ArrayList<MultipleMatchItem>? = ArrayList()
    /**
     * Shared by three result types: grounds in setGroundData, services in setServicesData (codes
     * 6, 11 and 12) and organisers in setOrganiserData (code 10). A fragment shows one code, and
     * each of those loaders clears this list on a refresh.
     */
    private var bookGroundList: ArrayList<BookGroundModel>? = ArrayList()
    private var coachList: ArrayList<BookCoachModel>? = ArrayList()
    private var shopList: ArrayList<CricketShopsModel>? = ArrayList()
    private var streamProviderList: ArrayList<StreamProviderModel>? = ArrayList()
    private var associationList: ArrayList<AssociationModel>? = ArrayList()
    /**
     * The result type code, a string from "1" to "15" set by newInstance. Every branch compares it
     * with equals, so a null or unknown code matches no branch and no adapter is touched. In the
     * insights search with no term, such a code also makes no request.
     */
    internal var searchType: String? = ""
    /**
     * Read from the host intent's extra_search_type in onViewCreated. The value cricInsights
     * switches taps to the insights screens and, while no term is set, switches the first load to
     * the user's network lists.
     */
    private var mainSearchType: String? = ""
    /**
     * Set by setData. When it is null or empty in the insights search, the network endpoints are
     * used instead of globalSearchAll. In other searches initData waits until it is non-empty.
     */
    private var searchTerm: String? = ""
    /**
     * The link text built when a marketplace post is shared, with spaces turned into dashes. It is
     * the second format argument of share_market_place_post in openShareIntent.
     */
    private var filterText: String? = ""
    /**
     * Title of the marketplace post being shared, or an empty string when the post has none.
     * openShareIntent passes an empty first format argument when it is empty.
     */
    private var searchKeyword: String = ""

    /**
     * Centres the empty view and then shows or hides it. When shown, it sets the search icon and
     * msg and hides the detail line. The insights search with no term is the exception: there the
     * icon gives way to the share and invite buttons. The method returns at once when the fragment
     * is not added, and any exception, such as a view that cannot be found, is printed and
     * ignored.
     */
    private fun emptyViewVisibility(visible: Boolean, msg: String?) {
        try {
            if (!isAdded) return
            // The cast needs viewEmpty's parent to be a RelativeLayout. The centring rule and zero
            // margins are applied again on every call, so the view is centred whatever state it
            // was left in.
            val params = requireView().findViewById<View>(R.id.viewEmpty).layoutParams as RelativeLayout.LayoutParams
            params.addRule(RelativeLayout.CENTER_IN_PARENT)
            params.setMargins(0, 0, 0, 0)
            requireView().findViewById<View>(R.id.viewEmpty).layoutParams = params
            if (!visible) {
                requireView().findViewById<View>(R.id.viewEmpty).visibility = View.GONE
            } else {
                requireView().findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.ivImage).setImageResource(R.drawable.ic_search_gray_100)
                requireView().findViewById<TextView>(R.id.tvTitle).text = msg
                requireView().findViewById<TextView>(R.id.tvDetail).visibility = View.GONE
                // Both buttons are wired once in setShareListeners, so this branch only changes
                // their visibility and labels.
                if (mainSearchType.equals("cricInsights") && (searchTerm == null || searchTerm.isNullOrEmpty())) {
                    requireView().findViewById<Button>(R.id.btnAction).visibility = View.VISIBLE
                    requireView().findViewById<Button>(R.id.btnActionSecondary).visibility = View.VISIBLE
                    requireView().findViewById<Button>(R.id.btnAction).text = getString(R.string.share)
                    requireView().findViewById<Button>(R.id.btnActionSecondary).text = getString(R.string.invite)
                    requireView().findViewById<AppCompatImageView>(R.id.ivImage).visibility = View.GONE
                } else {
                    requireView().findViewById<AppCompatImageView>(R.id.ivImage).visibility = View.VISIBLE
                    requireView().findViewById<Button>(R.id.btnAction).visibility = View.GONE
                    requireView().findViewById<Button>(R.id.btnActionSecondary).visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Wires the two empty-state buttons: the main one shares the app text, and the secondary one
     * sends the invite message formatted with the current user's name. initData calls it before
     * the first load, so the buttons already work when the empty view first appears.
     */
    private fun setShareListeners() {
        requireView().findViewById<Button>(R.id.btnAction).setOnClickListener {
            Utils.startShare(activity, null, "text/plain", "Share Via", getString(R.string.share_app_text), true, "App share", getString(R.string.app_name))
        }
        requireView().findViewById<Button>(R.id.btnActionSecondary).setOnClickListener {
            Utils.startShare(activity, null, "text/plain", "Share Via", getString(R.string.invite_message, NorviRex.getApp().currentUser.name), true, "App share", getString(R.string.app_name))
        }
    }

    /**
     * The seller's own share goes straight to WhatsApp; openShareIntent reads it as isSearching.
     */
    private var shareOnWhatsApp: Boolean
        get() = isSearching
        set(value) {
            isSearching = value
        }

    /**
     * Sets up the empty-state buttons and starts the first load. The insights search lists the
     * user's network before anything is typed; other searches wait for setData unless a term is
     * already set.
     */
    private fun initData() {
        // The listeners go on before the load because the first response may show the empty view
        // and its buttons straight away.
        setShareListeners()
        // Example: the insights tab with no term loads the network list now, and a normal tab
        // whose term is already set loads its results. A normal tab with no term shows only the
        // progress bar set in onViewCreated until setData runs.
        if (mainSearchType.equals("cricInsights") || !searchTerm.isNullOrEmpty()) {
            loadSearchResults(null, null, true)
        }
    }

    // A failed next page marks load-more as failed on the adapter of the current search type
    private fun loadMoreFailed() {
        // Codes 6, 11 and 12 share the umpire adapter, and 14 and 15 share the association
        // adapter. This is the same grouping loadSearchResults uses to route results, and a code
        // with no branch does nothing.
        if (searchType.equals("2")) {
            playerAdapter?.loadMoreFail()
        } else if (searchType.equals("1")) {
            teamAdapter?.loadMoreFail()
        } else if (searchType.equals("3")) {
            tournamentAdapter?.loadMoreFail()
        } else if (searchType.equals("4")) {
            matchesAdapter?.loadMoreFail()
        } else if (searchType.equals("5")) {
            marketPlaceAdapter?.loadMoreFail()
        } else if (searchType.equals("6") || searchType.equals("11") || searchType.equals("12")) {
            umpireAdapter?.loadMoreFail()
        } else if (searchType.equals("7")) {
            coachAdapter?.loadMoreFail()
        } else if (searchType.equals("8")) {
            bookGroundAdapter?.loadMoreFail()
        } else if (searchType.equals("9")) {
            shopAdapter?.loadMoreFail()
        } else if (searchType.equals("10")) {
            tournamentOrganizerAdapter?.loadMoreFail()
        } else if (searchType.equals("13")) {
            streamProviderAdapter?.loadMoreFail()
        } else if (searchType.equals("14") || searchType.equals("15")) {
            associationAdapter?.loadMoreFail()
        }
    }

    // Insights of a match open on the screen for its type (live, past or upcoming)
    private fun openMatchInsights(matchId: Int, isPro: Boolean) {
        // Gives openInsights one call for matches. The screen is chosen only after openMatchByType
        // has fetched the match state, and isPro is always true on this path.
        openMatchByType(matchId, isPro)
    }

    /**
     * A null view drops the tap. Otherwise toggleLike sends the like or unlike request and later
     * animates the like label inside this view.
     */
    private fun likeMarketPlaceFeed(feed: MarketPlaceFeed?, position: Int, view: View?) {
        view?.let { toggleLike(feed, position, it) }
    }

    /**
     * Works the same way as likeMarketPlaceFeed: a null view drops the tap, otherwise
     * toggleBookmark runs and later animates this view.
     */
    private fun bookmarkMarketPlaceFeed(feed: MarketPlaceFeed?, position: Int, view: View?) {
        view?.let { toggleBookmark(feed, position, it) }
    }

    // The action button of someone else's post contacts its seller; contactSeller asks guests to log in where needed
    private fun promptSignIn(feed: MarketPlaceFeed?) {
        contactSeller(feed)
    }

    // The saved collection hint leads to the user's seller profile
    private fun openSavedCollection() {
        openSellerProfile()
    }

    /**
     * Called from the tvTeams child tap in the player list. A null player is ignored inside
     * getTeamsOfPlayer.
     */
    private fun showPlayerTeams(player: Player?) {
        getTeamsOfPlayer(player)
    }

    /**
     * Used by the follow button when the current user organises the tournament. Every other
     * logged-in user goes through setAsFavorite instead.
     */
    private fun promoteTournament(tournamentId: Int) {
        checkCanPostOnMarketPlace(tournamentId)
    }

    /**
     * Promotes the given tournament on the marketplace
     */
    private fun checkCanPostOnMarketPlace(tournamentId: Int) {
        // The helper takes the activity as its context, so nothing is sent once the fragment is
        // detached. The result goes to a new CheckCanPostOnMarketPlace object, with tournament as
        // the type string.
        if (isAdded && activity != null) {
            activity?.let {
                CommonUtilsKt.promoteServiceToMarket(
                    it,
                    tournamentId,
                    "tournament",
                    CheckCanPostOnMarketPlace()
                )
            }
        }
    }

    /**
     * Marks the adapter of the current code as having no more pages, using the same code grouping
     * as loadMoreFailed. It is reached only through endPendingLoadMore, after onLoadMoreRequested
     * has declined to fetch.
     */
    private fun endLoadMoreForType() {
        if (searchType.equals("2")) {
            playerAdapter?.loadMoreEnd(true)
        } else if (searchType.equals("1")) {
            teamAdapter?.loadMoreEnd(true)
        } else if (searchType.equals("3")) {
            tournamentAdapter?.loadMoreEnd(true)
        } else if (searchType.equals("4")) {
            matchesAdapter?.loadMoreEnd(true)
        } else if (searchType.equals("5")) {
            marketPlaceAdapter?.loadMoreEnd(true)
        } else if (searchType.equals("6") || searchType.equals("11") || searchType.equals("12")) {
            umpireAdapter?.loadMoreEnd(true)
        } else if (searchType.equals("7")) {
            coachAdapter?.loadMoreEnd(true)
        } else if (searchType.equals("8")) {
            bookGroundAdapter?.loadMoreEnd(true)
        } else if (searchType.equals("9")) {
            shopAdapter?.loadMoreEnd(true)
        } else if (searchType.equals("10")) {
            tournamentOrganizerAdapter?.loadMoreEnd(true)
        } else if (searchType.equals("13")) {
            streamProviderAdapter?.loadMoreEnd(true)
        } else if (searchType.equals("14")) {
            associationAdapter?.loadMoreEnd(true)
        } else if (searchType.equals("15")) {
            associationAdapter?.loadMoreEnd(true)
        }
    }

    /**
     * Builds a share image with the logo centred at the top, the captured view below it, and then
     * a strip with the website link text. Example with a 1000 x 600 view and a 200 x 100 logo: the
     * result is 1000 wide and 600 + 100 + 80 = 780 tall, the logo is drawn at x 400, y 10, and the
     * view at y 120. Any exception returns null, for example a view not yet laid out with zero
     * width, which createBitmap rejects.
     */
    private fun captureViewAsBitmap(view: View): Bitmap? {
        try {
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            val bitmapCanvas = Canvas(bitmap)
            val logoBitmap = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)
            // The view paints itself onto the first bitmap at its current width and height, so the
            // image shows what that card shows on screen.
            view.draw(bitmapCanvas)

            // The link strip is 80 px tall and as wide as the view. Its text is centred
            // horizontally, with the baseline at y 30.
            val weblinkBitmap = Bitmap.createBitmap(bitmapCanvas.width, 80, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(weblinkBitmap)
            // The font path comes from a string resource and is loaded from the activity's assets.
            // A font file that cannot be found throws and ends in the catch below, which returns
            // null.
            val tf = Typeface.createFromAsset(activity?.assets, getString(R.string.font_sourcesans_pro_regular))

            val textPaint = Paint()
            // The text colour is set only when an activity is present; otherwise Paint keeps its
            // default colour.
            activity?.let {
                textPaint.color = ContextCompat.getColor(it, R.color.black_text)
            }
            textPaint.textAlign = Paint.Align.CENTER
            textPaint.typeface = tf
            textPaint.textSize = 40F

            canvas.drawText(getString(R.string.website_link), (canvas.width / 2).toFloat(), 30F, textPaint)

            val combinedBitmap = Bitmap.createBitmap(
                bitmap.width,
                bitmap.height + logoBitmap.height + weblinkBitmap.height,
                Bitmap.Config.ARGB_8888
            )
            val combineCanvas = Canvas(combinedBitmap)
            // Filled with white first, so any transparent area of the card or logo comes out white
            // in the shared image.
            combineCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.white))
            // The logo is centred: for a 1000 px view and a 200 px logo, x = 500 - 100 = 400. It
            // sits 10 px below the top.
            combineCanvas.drawBitmap(logoBitmap, (bitmap.width / 2 - logoBitmap.width / 2).toFloat(), 10f, null)
            // The card starts 20 px below the top edge plus the logo height, which leaves a 10 px
            // gap under the logo. A 100 px logo puts the card at y 120.
            combineCanvas.drawBitmap(bitmap, 0f, (logoBitmap.height + 20).toFloat(), null)
            // The link strip starts 30 px below the sum of the logo and card heights. With a 100
            // px logo and a 600 px card it starts at y 730.
            combineCanvas.drawBitmap(
                weblinkBitmap,
                0f,
                (logoBitmap.height + bitmap.height + 30).toFloat(),
                null
            )
            return combinedBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Loads the team's players and opens TeamVerificationFragment with them. A null team returns
     * before the progress dialog appears, and the dialog is hidden on every callback path.
     */
    private fun showTeamVerification(team: Team?, teamFilter: Boolean) {
        if (team == null)
            return

        val dialog = Utils.showProgress(activity, true)
        ApiCallManager.enqueue(
            "getTeamPlayer",
            NorviRex.apiClient.getTeamPlayer(Utils.udid(activity), NorviRex.getApp().accessToken,
                team.pk_teamID.toString(), 0, 100),
            object : CallbackAdapter() {
                override fun onApiResponse(errorResponse: ErrorResponse?, result: BaseResponse?) {
                    // The progress dialog is hidden even when the fragment is no longer added, so
                    // it does not stay on screen.
                    if (!isAdded) {
                        Utils.hideProgress(dialog)
                        return
                    }

                    Utils.hideProgress(dialog)
                    // On any API error only a warning bar is shown, and no dialog opens.
                    if (errorResponse != null) {
                        Logger.d("getTeamPlayer err " + errorResponse)
                        CommonUtilsKt.showBottomWarningBar(activity, getString(R.string.no_team_players))
                        return
                    }
                    // The result data is cast to a Gson JsonArray and then read again through
                    // org.json, because the Player constructor used here takes an org.json
                    // JSONObject.
                    val teamPlayers = result?.data as JsonArray
                    try {
                        Logger.d("getTeamPlayer " + teamPlayers)
                        val players = ArrayList<Player>()
                        val ja = JSONArray(teamPlayers.toString())
                        for (i in 0 until ja.length()) {
                            val playerJson = ja.getJSONObject(i)
                            // Players built for this dialog pass false as the second constructor
                            // argument, while the player search list passes true.
                            val player = Player(playerJson, false)
                            players.add(player)
                        }

                        // Any dialog already shown under the verify tag is removed in the same
                        // transaction, so a second tap does not stack two dialogs. addToBackStack
                        // lets the back key undo the transaction.
                        val ft = activity?.supportFragmentManager?.beginTransaction()
                        val prev = activity?.supportFragmentManager?.findFragmentByTag(getString(R.string.verify))
                        if (prev != null) {
                            ft?.remove(prev)
                        }
                        ft?.addToBackStack(null)

                        // teamFilter is passed straight through; the tvMembers tap in setTeamData
                        // always passes false.
                        val newFragment = TeamVerificationFragment.newInstance(team, players, teamFilter)
                        newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                        //ShowFragment
                        ft?.let { newFragment.show(it, getString(R.string.verify)) }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Requests the given player's teams with every optional filter left null. The progress dialog,
     * this fragment and the player go to GetTeamsOfPlayerCallback. onStop cancels the
     * getPlayerTeams tag.
     */
    private fun getTeamsOfPlayer(player: Player?) {
        if (player == null) {
            return
        }

        val dialog = Utils.showProgress(activity, true)
        ApiCallManager.enqueue(
            "getPlayerTeams",
            NorviRex.apiClient.getPlayerTeams(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                player.pkPlayerId,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null
            ),
            GetTeamsOfPlayerCallback(dialog, this@GlobalSearchFragmentV1Kt, player)
        )
    }


    companion object {

        /**
         * Creates the fragment for one result type by writing the code straight into searchType.
         * See searchType for what happens with an unknown code.
         */
        fun newInstance(searchType: String?): GlobalSearchFragmentV1Kt {
            val f = GlobalSearchFragmentV1Kt()
            f.searchType = searchType // Store search type
            return f
        }

        /**
         * Runs from the delayed callback in onLoadMoreRequested. It ends load-more only when no
         * request is in progress, so a load started during the delay keeps its footer.
         */
        @JvmStatic
        fun endPendingLoadMore(f: GlobalSearchFragmentV1Kt) {
            if (f.dataLoaded) {
                f.endLoadMoreForType()
            }
        }

        /**
         * Click handler for the storage permission explanation shown by checkPermissionAndShare.
         * Only its btnAction button asks for WRITE_EXTERNAL_STORAGE, using request code 102, which
         * is the code onRequestPermissionsResult looks for.
         */
        @JvmStatic
        fun onStoragePermissionClick(f: GlobalSearchFragmentV1Kt, v: View) {
            if (v.id == com.norvirex.andhra.R.id.btnAction) {
                f.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
            }
        }

        /**
         * Handles both buttons of the follow-tournament dialog. The positive one opens the
         * notification settings screen. The negative one stores the current time in milliseconds
         * under key_last_notification_dialog_nudge_time in the APP_PREF preferences.
         */
        @JvmStatic
        fun onNotificationDialogClick(f: GlobalSearchFragmentV1Kt, v: View) {
            when (v.id) {
                com.norvirex.andhra.R.id.btnPositive -> Utils.startNotiSettingsScreen(f.activity)
                com.norvirex.andhra.R.id.btnNegative -> PreferenceUtil.getInstance(
                    f.activity,
                    AppConstants.APP_PREF
                ).putLong("key_last_notification_dialog_nudge_time", System.currentTimeMillis())
            }
        }

    }

    /**
     * Starts one page of results. A refresh passes null page and datetime and shows the progress
     * bar; a later page passes the values from lastResponse. The response is routed by searchType
     * to one set...Data method. On an error, a refresh shows the message in the empty view, and a
     * later page marks load-more as failed.
     */
    fun loadSearchResults(page: Long?, datetime: Long?, isRefresh: Boolean) {
        // The empty view is hidden first, so an old message does not stay over the new results.
        emptyViewVisibility(false, "")
        if (isRefresh)
            requireView().findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
        // Both flags change before the call, so onLoadMoreRequested, which may fire while this
        // request runs, sees a load in progress.
        dataLoaded = false
        isLoading = true
        var call: Call<JsonObject>? = null
        // The insights search with no term uses the network endpoints, which exist only for codes
        // 2, 4, 1, 3 and 8. Any other code leaves call null, and the method returns below without
        // a request. With a term, and in every other search, globalSearchAll gets the term and the
        // type code.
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
        if (call == null) return
        // The globalSearchAll tag is what onStop cancels, which stops a pending search when the
        // fragment stops.
        ApiCallManager.enqueue("globalSearchAll", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // A response that comes back after the fragment is detached is dropped before any
                // view is looked up.
                if (!isAdded)
                    return
                try {
                    requireView().findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (err != null) {
                    Logger.d("globalSearchAll ${err.message}")
                    // On an error dataLoaded is set true, so later load-more requests are allowed
                    // again. Example: a failed first load with message m shows m in the empty
                    // view, while a failed third page only puts the footer into its failed state.
                    dataLoaded = true
                    isLoading = false
                    if (isRefresh) emptyViewVisibility(true, err.message)
                    else loadMoreFailed()
                    return
                }

                // Stored before parsing, because each set...Data method reads its page block to
                // decide whether more pages exist.
                lastResponse = response

                Logger.d("globalSearchAll $response")
                try {
                    // A response without an array ends the callback here, before any list is
                    // updated.
                    val jsonArray = response?.jsonArray ?: return
                    // The host activity must be GlobalSearchActivityV1. Its tab layout is made
                    // visible by the first response that carries a list.
                    if ((activity as GlobalSearchActivityV1).findViewById<RelativeLayout>(R.id.mainLayoutForTab).visibility == View.GONE) {
                        (activity as GlobalSearchActivityV1).findViewById<RelativeLayout>(R.id.mainLayoutForTab).visibility = View.VISIBLE
                    }
                    // Routing by code: 2 goes to setPlayerData, 1 to setTeamData, 3 to
                    // setTournamentData, 4 to setMatchesData and 5 to setMarketPlaceData. Codes 6,
                    // 11 and 12 go to setServicesData, 7 to setAcademyData, 8 to setGroundData, 9
                    // to setShopData, 10 to setOrganiserData, 13 to setLiveStreamProviderData, and
                    // 14 and 15 to setAssociationData.
                    if (searchType.equals("2")) {
                        setPlayerData(jsonArray, isRefresh)
                    } else if (searchType.equals("1")) {
                        setTeamData(jsonArray, isRefresh)
                    } else if (searchType.equals("3")) {
                        // The third argument is false, so a tapped tournament opens its matches or
                        // its insights rather than being returned to a calling screen.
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
     * Opens the insights screen for a tapped item of the current code. Guests get nothing. A pro
     * user on a valid device goes to the insights screen, a pro user on another device sees
     * DevicesFragment, and anyone else goes to GoProActivityKt with the item's type and id.
     */
    fun openInsights(id: Int, name: String?) {
        if (NorviRex.getApp().isGuestUser)
            return
        val user = NorviRex.getApp().currentUser
        // Both flags are compared with 1, so any other value, including 0, counts as false.
        if (user.isPro == 1) {
            if (user.isValidDevice == 1) {
                if (searchType.equals("2")) {
                    val intent = Intent(activity, PlayerInsighsActivity::class.java)
                    intent.putExtra("playerId", id)
                    intent.putExtra("pro_from_tag", "PRO_LANDING_SEARCH")
                    startActivity(intent)
                    Utils.activityChangeAnimationSlide(activity, true)
                } else if (searchType.equals("4")) {
                    // A match has several insights screens, so the choice waits until
                    // openMatchByType has fetched whether the match is live, upcoming or finished.
                    openMatchInsights(id, true)
                } else if (searchType.equals("1")) {
                    val intent = Intent(activity, TeamInsighsActivity::class.java)
                    intent.putExtra("pro_from_tag", "PRO_LANDING_SEARCH")
                    // The team id travels as a string here, while the other insights screens
                    // receive an Int.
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
                // The devices dialog is placed in the child fragment manager, and the user can
                // dismiss it.
                val fragmentManager = childFragmentManager
                DevicesFragment.newInstance().run {
                    setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                    isCancelable = true
                    show(fragmentManager, "fragment_alert")
                }
            }

        } else {
            // Non-pro users are sent to the upgrade screen with the tapped type and id. A ground
            // (code 8) sets no isProFromType.
            val intent = Intent(activity, GoProActivityKt::class.java)
            intent.putExtra("pro_from_tag", "PRO_LANDING_SEARCH")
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

    /**
     * The host is expected to implement SearchLoadMore; a host that does not is only logged, and
     * searchLoadMore stays null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            searchLoadMore = context as SearchLoadMore
        } catch (e: ClassCastException) {
            Logger.e("TAG", "must implement RefreshScroreBoard")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The layout is shared with the live matches screen. This class uses its rvMatches,
        // progressBar, swipeLayout, txt_error, layRoot and viewEmpty views.
        return inflater.inflate(R.layout.fragment_matches_live, container, false)
    }

    /**
     * Called by the adapter when the list nears its end. A next page is fetched only when no
     * request is running, the last one has finished, and its page block reports a next page. For
     * example, after a response with nextPage 2, this asks for page 2 with the same datetime.
     * Otherwise, after a delay, the footer is ended if nothing is loading by then.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        if (!isLoading && dataLoaded && lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.hasNextPage()) {
            loadSearchResults(lastResponse!!.page.nextPage, lastResponse!!.page.datetime, false)
        } else {
            // postDelayed takes milliseconds, so the decision waits 1.5 seconds.
            // endPendingLoadMore is static and receives the fragment.
            Handler().postDelayed({ endPendingLoadMore(this@GlobalSearchFragmentV1Kt) }, 1500)
        }
    }

    /**
     * Only request code 102 is handled. The permission is checked again instead of reading
     * grantResults, and when it is granted the card saved in centerCardView is shared;
     * openShareIntent returns at once if that card is null.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        when (requestCode) {
            102 -> {
                // With no activity the check yields null, which is not PERMISSION_GRANTED, and the
                // error bar call then does nothing.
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

    /**
     * Cancels by tag the calls this fragment starts, so their callbacks do not run against a
     * stopped fragment. The setMarketPlaceFeedLike tag covers both like and bookmark calls, and
     * endorse-player is the tag setAsFavorite uses.
     */
    override fun onStop() {
        ApiCallManager.cancelCall("get-custom-token")
        ApiCallManager.cancelCall("get_match_type")
        ApiCallManager.cancelCall("globalSearchAll")
        ApiCallManager.cancelCall("setMarketPlaceFeedLike")
        ApiCallManager.cancelCall("endorse-player")
        ApiCallManager.cancelCall("getPlayerTeams")
        ApiCallManager.cancelCall("getTeamPlayer")
        super.onStop()
    }

    /**
     * Prepares the shared layout and resets all list and adapter state, then starts the first load
     * through initData.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The padding here is 16 raw pixels; each set...Data method replaces it with dp-based
        // padding when it builds its adapter. Pull to refresh is switched off for search results.
        requireView().findViewById<RecyclerView>(R.id.rvMatches).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvMatches).setPadding(16, 16, 16, 16)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isEnabled = false
        requireView().findViewById<TextView>(R.id.txt_error).visibility = View.GONE
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        // Fresh lists and adapters so a recreated view does not show items from the previous view.
        teamList = ArrayList()
        players = ArrayList()
        tournamentList = ArrayList()
        matches = ArrayList()
        marketPlaceFeedList = ArrayList()
        bookGroundList = ArrayList()
        coachList = ArrayList()
        shopList = ArrayList()
        streamProviderList = ArrayList()
        associationList = ArrayList()
        teamAdapter = null
        playerAdapter = null
        tournamentAdapter = null
        matchesAdapter = null
        marketPlaceAdapter = null
        // The marketplace mirror is cleared too, because the tap handlers and the like and
        // bookmark callbacks read it instead of marketPlaceAdapter.
        marketPlaceFeedAdapter = null
        umpireAdapter = null
        coachAdapter = null
        bookGroundAdapter = null
        shopAdapter = null
        tournamentOrganizerAdapter = null
        streamProviderAdapter = null
        associationAdapter = null
        activity?.let {
            requireView().findViewById<RelativeLayout>(R.id.layRoot)
                    .setBackgroundColor(ContextCompat.getColor(it, R.color.background_color))
        }
        // mainSearchType must be set before initData, which uses it to decide whether to load
        // before a term exists.
        if (activity?.intent?.hasExtra("extra_search_type")!!) {
            mainSearchType = activity?.intent?.extras?.getString("extra_search_type", "")
        }
        initData()
    }

    /**
     * Shares the captured card of a marketplace post with a text built from
     * share_market_place_post and share_via_app. Example: title Red Bat and link text L give
     * share_market_place_post formatted with Red Bat and L, followed by a space and share_via_app.
     * A null view does nothing.
     */
    fun openShareIntent(view: View?) {

        if(view == null){
            return
        }
        val text: String
        if (isEmptyString(searchKeyword)) {
             text = getString(R.string.share_market_place_post, "", filterText) + " " + getString(
                 R.string.share_via_app)
        }else {

            text = getString(R.string.share_market_place_post, searchKeyword, filterText) + " " + getString(
                R.string.share_via_app)
        }

        // A share of the seller's own post goes out straight away. Any other share goes through
        // the bottom sheet, which receives the image type, the text and the marketplace content
        // name in its arguments.
        if (isSearching) {
            Utils.startShareOnWhatsApp(activity, captureViewAsBitmap(view), text )
        } else {
            val contentName = getString(R.string.market_place)
            // captureViewAsBitmap returns null if drawing fails, and that null is passed to the
            // sheet as it is.
            val share= ShareBottomSheetFragment.newInstance(captureViewAsBitmap(view))
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", text)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "NewsFeed share")
            bundle.putString("extra_share_content_name", contentName)

            share.arguments = bundle
            // The sheet is added only while the fragment is attached. commitAllowingStateLoss lets
            // the transaction run even after the state has been saved, in which case the sheet is
            // not restored.
            if (isAdded) {
                val manager = childFragmentManager
                val ft = manager.beginTransaction()
                ft.add(share, share.tag)
                ft.commitAllowingStateLoss()
            }
        }
    }

    /**
     * Asks the server for the match type, then opens the screen that fits it. With isPro it opens
     * the live, upcoming or past insights screen; otherwise it opens the scoreboard for types 1
     * and 3 and the upcoming match info for type 2. Errors are only logged, and a type outside 1
     * to 3 opens nothing. Example: type 3 without pro opens ScoreBoardActivity with showHeroes
     * true.
     */
    fun openMatchByType(matchId: Int, isPro: Boolean) {
        ApiCallManager.enqueue("get_match_type", NorviRex.apiClient.getMatchType(Utils.udid(activity), NorviRex.getApp().accessToken, matchId), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) {
                    return
                }
                if (err != null) {
                    Logger.d("err $err")
                } else {
                    // The data must be a Gson JsonObject. It is read again with org.json to get
                    // the int field type; an absent field throws a JSONException, which is
                    // printed.
                    val jsonObject: JsonObject = response!!.data as JsonObject
                    Logger.d("JSON match Type$jsonObject")
                    try {
                        val result = JSONObject(jsonObject.toString())
                        val type = result.getInt("type")
                        NorviRex.getApp().getCurrentUser()
                        // type: 1 live, 2 upcoming, 3 finished
                        when (type) {
                            1 -> if (isPro) {

                                val mIntent = Intent(activity, LiveMatchInsightsActivityKt::class.java)
                                mIntent.putExtra("match_id", matchId)
                                mIntent.putExtra("pro_from_tag", "PRO_LANDING_SEARCH")
                                startActivity(mIntent)
                                Utils.activityChangeAnimationSlide(activity, true)
                            } else {
                                // A live match without pro opens the scoreboard without heroes;
                                // the finished case below sets showHeroes to true.
                                val live = Intent(activity, ScoreBoardActivity::class.java)
                                live.putExtra("showHeroes", false)
                                live.putExtra("fromMatch", true)
                                live.putExtra("match_id", matchId)
                                live.putExtra("extra_from_notification", true)
                                startActivity(live)
                                Utils.activityChangeAnimationSlide(activity, true)
                            }
                            2 -> if (isPro) {
                                val mIntent = Intent(activity, UpcomingMatchInsightsActivityKt::class.java)
                                mIntent.putExtra("match_id", matchId)
                                mIntent.putExtra("pro_from_tag", "PRO_LANDING_SEARCH")
                                startActivity(mIntent)
                                Utils.activityChangeAnimationSlide(activity, true)

                            } else {

                                val upcoming = Intent(activity, UpcomingMatchInfoActivityKt::class.java)
                                upcoming.putExtra("matchId", matchId)
                                upcoming.putExtra("from_notification", true)
                                startActivity(upcoming)
                                Utils.activityChangeAnimationSlide(activity, true)
                            }
                            3 -> if (isPro) {
                                val mIntent = Intent(activity, PastMatchInsightActivityKT::class.java)
                                mIntent.putExtra("match_id", matchId)
                                mIntent.putExtra("pro_from_tag", "PRO_LANDING_SEARCH")
                                startActivity(mIntent)
                                Utils.activityChangeAnimationSlide(activity, true)
                            } else {
                                val fn = Intent(activity, ScoreBoardActivity::class.java)
                                fn.putExtra("showHeroes", true)
                                fn.putExtra("fromMatch", true)
                                fn.putExtra("match_id", matchId)
                                fn.putExtra("extra_from_notification", true)
                                startActivity(fn)
                                Utils.activityChangeAnimationSlide(activity, true)
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            }
        })
    }

    /**
     * Reaches the seller according to the post's contactType, compared without case. CALL_ME opens
     * the dialer, WHATSAPP_ME passes the number to Utils.startShareWhatsAppStatus, CHAT opens
     * ChatActivity for logged-in users, EMAIL_ME opens a mail chooser and WEBSITE opens the
     * browser. Any other or absent type does nothing.
     */
    fun contactSeller(marketPlaceFeed: MarketPlaceFeed?) {
        if (marketPlaceFeed?.marketPlaceData?.contactType.equals("CALL_ME", true)) {
            try {
                val intent =
                    Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + marketPlaceFeed?.marketPlaceData?.countryCode + marketPlaceFeed?.marketPlaceData?.mobile))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e: Exception) {
                // A device that cannot handle ACTION_DIAL throws when the activity starts, and the
                // user then sees the device-not-supported error.
                e.printStackTrace()
                activity?.showBottomErrorBar(
                    getString(R.string.error_device_not_supported)
                )
            }
        } else if (marketPlaceFeed?.marketPlaceData?.contactType.equals("WHATSAPP_ME", true)) {
            Utils.startShareWhatsAppStatus(activity, "", marketPlaceFeed?.marketPlaceData?.countryCode + marketPlaceFeed?.marketPlaceData?.mobile)
        } else if (marketPlaceFeed?.marketPlaceData?.contactType.equals("CHAT", true)) {
            // Chat needs an account, so guests get a login warning instead.
            if (NorviRex.getApp().isGuestUser) {
                activity?.showBottomWarningBar(getString(R.string.please_login_msg))
            } else {
                val i = Intent(requireActivity(), ChatActivity::class.java)
                i.putExtra("playerId", marketPlaceFeed?.marketPlaceData?.userId)
                i.putExtra("isFromSource", "search")
                startActivity(i)
            }
        } else if (marketPlaceFeed?.marketPlaceData?.contactType.equals("EMAIL_ME", true)) {
            try {

                activity?.let {
                    // The message/rfc822 type asks for apps that send mail. A null email becomes
                    // an empty address, and any failure is ignored.
                    ShareCompat.IntentBuilder.from(it)
                        .setType("message/rfc822")
                        .addEmailTo(marketPlaceFeed?.marketPlaceData?.email?:"")
                        .setSubject(marketPlaceFeed?.marketPlaceData?.title)
                        .setText("")
                        .setChooserTitle("Email")
                        .startChooser()
                }
            } catch (e: Exception) {

            }
        }else if(marketPlaceFeed?.marketPlaceData?.contactType.equals("WEBSITE", true)){
            // Only a non-empty URL opens the default browser.
            if(!isEmptyString(marketPlaceFeed?.marketPlaceData?.websiteUrl)){
                openDefaultAppBrowser(activity, marketPlaceFeed?.marketPlaceData?.websiteUrl)
            }

        }
    }

    /**
     * After following a tournament, offers to open the notification settings; "not now" stores the
     * time so the nudge is not shown again too soon.
     */
    fun showNotificationNudge(tournamentName: String?) {
        val listener = View.OnClickListener { v ->
            when (v.id) {
                R.id.btnPositive -> Utils.startNotiSettingsScreen(activity)
                R.id.btnNegative -> PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)
                    .putLong("key_last_notification_dialog_nudge_time", System.currentTimeMillis())
            }
        }
        // Both buttons behave as in onNotificationDialogClick; this variant builds its listener
        // inline.
        Utils.ShowPermissionAlertCustom(
            activity, R.drawable.ic_notification_nudge,
            getString(R.string.get_notified),
            getString(R.string.notification_nudge_msg_follow_tournament, tournamentName),
            getString(R.string.sure), getString(R.string.not_now),
            listener
        )
    }

    /**
     * Logged-in users open their seller profile for a result with the code
     * REQUEST_ADD_UPDATE_POST; guests get the guest popup.
     */
    fun openSellerProfile(){
        if (NorviRex.getApp().isGuestUser.not()){
            val update = Intent(activity, SellerProfileActivityKt::class.java)
            startActivityForResult(update, MarketPlaceFragmentKt.REQUEST_ADD_UPDATE_POST)
            Utils.activityChangeAnimationSlide(activity, true)
        } else {
            Utils.openGusetUserPopup(activity)
        }
    }

    /**
     * Fills the coaching list (code 7). The other set...Data methods follow the same pattern. The
     * first page sets padding and the layout manager and creates the adapter with its tap handler
     * and load-more listener. A refresh replaces the data, and a later page appends and completes
     * load-more. Then a nextPage of 0 ends paging, the flags are cleared and the empty view
     * follows the list. A response that arrives while the fragment is not visible is dropped here.
     */
    fun setAcademyData(jsonArray: JSONArray?, isRefresh: Boolean) {
        if (!isVisible || !isAdded) {
            return
        }
        if (isRefresh) {
            coachList?.clear()
        }
        requireView().findViewById<TextView>(R.id.txt_error).visibility = View.GONE

        // A null adapter means this is the first page, so the RecyclerView is set up only once.
        if (coachAdapter == null) {
            requireView().findViewById<RecyclerView>(R.id.rvMatches).setPadding(0, convertDp2Pixels(activity, 4), 0, convertDp2Pixels(activity, 8))
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rvMatches).layoutManager = LinearLayoutManager(activity)

        }

        requireView().findViewById<RecyclerView>(R.id.rvMatches).visibility = View.VISIBLE
        val list: MutableList<BookCoachModel> = ArrayList()

        try {
            // A JSONException stops parsing, but the objects read before it are kept and shown.
            jsonArray?.run {
                for (i in 0 until length()) {
                    val jsonObject = getJSONObject(i)
                    list.add(BookCoachModel(jsonObject))
                }
            }
        } catch (ignore: JSONException) {
            ignore.printStackTrace()
        }

        this@GlobalSearchFragmentV1Kt.requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        // coachList is given to the adapter on the first page; later pages reach the adapter
        // through addData or setNewData.
        if (coachAdapter == null) {


            coachList?.addAll(list)
            coachAdapter = BookCoachAdapter(activity, R.layout.raw_book_coaching, coachList)
            coachAdapter?.setEnableLoadMore(true)
            requireView().findViewById<RecyclerView>(R.id.rvMatches).adapter = coachAdapter

                // The touch listener is added once, together with the adapter, so each tap is
                // handled once. A tap opens CoachDetailActivity with zero coordinates.
                this@GlobalSearchFragmentV1Kt.requireView().findViewById<RecyclerView>(R.id.rvMatches).addOnItemTouchListener(object : OnItemClickListener() {
                    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                        val bookCoachModel: BookCoachModel? = coachAdapter?.data?.get(position)
                        if (bookCoachModel != null) {
                            val intent = Intent(activity, CoachDetailActivity::class.java)
                            intent.putExtra("centerId", bookCoachModel.centerId)
                            intent.putExtra("title", bookCoachModel.centerName)
                            intent.putExtra("key_eco_latitude", 0.0)
                            intent.putExtra("key_eco_longitude", 0.0)
                            startActivity(intent)
                        }
                    }
                })


            // Registers this fragment as the listener, so reaching the end of the list calls
            // onLoadMoreRequested.
            coachAdapter?.setOnLoadMoreListener(this@GlobalSearchFragmentV1Kt, this@GlobalSearchFragmentV1Kt.requireView().findViewById<RecyclerView>(R.id.rvMatches))
            if (lastResponse != null) {
                // A first response with no page block has no further pages.
                if (!lastResponse!!.hasPage()) {
                    coachAdapter?.loadMoreEnd(true)
                }
            }
        } else {
            // A refresh clears the adapter data and coachList, shows the new page through
            // setNewData and enables load-more again. A later page is appended, and
            // loadMoreComplete resets the footer.
            if (isRefresh) {
                coachAdapter?.data?.clear()
                coachList?.clear()
                coachList?.addAll(list)
                coachAdapter?.setNewData(list)
                coachAdapter?.setEnableLoadMore(true)
            } else {
                coachAdapter?.addData(list)
                coachAdapter?.loadMoreComplete()
            }
        }
        if (lastResponse != null && lastResponse!!.hasPage()) {
            // Checked after every page: page 1 with nextPage 0 ends load-more at once, while page
            // 1 with nextPage 2 leaves it open.
            if (lastResponse!!.page.nextPage == 0L) {
                coachAdapter!!.loadMoreEnd(true)
            }
        }
        // Clearing the flags here, after the adapter has been updated, is what lets
        // onLoadMoreRequested ask for the next page.
        dataLoaded = true
        isLoading = false

        // The empty view shows the search_error text when coachList has no items.
        emptyViewVisibility(coachList.isNullOrEmpty(),getString(R.string.search_error))

    }

    private var isSearchRequested = false

    private var playerList: ArrayList<Player>? = ArrayList()

    /**
     * Fills the association list (codes 14 and 15) in the same pattern as setAcademyData. The work
     * sits inside a try for JSONException, and the progress bar and empty view are still updated
     * after it when parsing fails.
     */
    fun setAssociationData(jsonArray: JSONArray?, isRefresh: Boolean) {
        if (!isVisible || !isAdded) {
            return
        }
        try {
            if (isRefresh) {
                associationList?.clear()
            }

            view!!.findViewById<TextView>(R.id.txt_error).visibility = View.GONE

            //check if first page
            if (associationAdapter == null) {
                view!!.findViewById<RecyclerView>(R.id.rvMatches).setPadding(
                    Utils.convertDp2Pixels(activity, 8),
                    Utils.convertDp2Pixels(activity, 4),
                    Utils.convertDp2Pixels(activity, 8),
                    Utils.convertDp2Pixels(activity, 8)
                )
                view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                view!!.findViewById<RecyclerView>(R.id.rvMatches).layoutManager = LinearLayoutManager(activity)
            }

            view!!.findViewById<RecyclerView>(R.id.rvMatches).visibility = View.VISIBLE

            val list = ArrayList<AssociationModel>()
            if (jsonArray != null) {
                for (i in 0 until jsonArray.length()) {
                    // optJSONObject is used, so an entry that is not an object is passed on as
                    // null instead of throwing here.
                    val associationModel = AssociationModel(jsonArray.optJSONObject(i))
                    list.add(associationModel)
                }
            }

            if (associationAdapter == null) {
                associationList?.addAll(list)
                associationAdapter = AssociationAdapter(
                    activity, associationList,
                    false, 0
                )
                associationAdapter!!.setEnableLoadMore(true)
                view!!.findViewById<RecyclerView>(R.id.rvMatches).adapter = associationAdapter
                view!!.findViewById<RecyclerView>(R.id.rvMatches).addOnItemTouchListener(object : OnItemClickListener() {
                    override fun onSimpleItemClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                    ) {
                        val associationModel = associationAdapter?.data?.get(position)

                        if (associationModel != null) {
                            val intent = Intent(activity, AssociationDetailActivity::class.java)
                            // A tap opens AssociationDetailActivity with the id from
                            // getAssociationId.
                            intent.putExtra("association_id", associationModel.getAssociationId())
                            startActivity(intent)
                        }
                    }
                })
                associationAdapter?.setOnLoadMoreListener(this, view!!.findViewById<RecyclerView>(R.id.rvMatches))
                if (lastResponse != null && !lastResponse!!.hasPage()) {
                    associationAdapter?.loadMoreEnd(true)
                }
            } else {
                if (isRefresh) {
                    associationAdapter?.data?.clear()
                    associationList?.clear()
                    associationList?.addAll(list)
                    associationAdapter?.setNewData(list)
                    associationAdapter?.setEnableLoadMore(true)
                } else {
                    associationAdapter?.addData(list)
                    associationAdapter?.loadMoreComplete()
                }
            }

            if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.nextPage == 0L) {
                associationAdapter?.loadMoreEnd(true)
            }

            // When a JSONException is thrown, these two lines are skipped, leaving dataLoaded
            // false and isLoading true.
            dataLoaded = true
            isLoading = false
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        emptyViewVisibility(associationList.isNullOrEmpty(), getString(R.string.search_error))
    }

    /**
     * Entry point for the host when the user searches. It stores the term, hides the list until
     * the new results arrive, and loads the first page. With isRefresh false, the results are
     * appended to the current list instead of replacing it.
     */
    fun setData(searchTerm: String, isRefresh: Boolean) {
        this.searchTerm = searchTerm

        view!!.findViewById<RecyclerView>(R.id.rvMatches).visibility = View.GONE
        loadSearchResults(null, null, isRefresh)
    }

    /**
     * Fills the ground list (code 8). In the insights search the adapter is told so, and a tap
     * opens the ground's insights; otherwise a tap opens BookGroundDetailActivity. The btn_contact
     * child opens the ground's sponsoredUrl in the in-app browser.
     */
    fun setGroundData(jsonArray: JSONArray?, isRefresh: Boolean) {
        if (!isVisible || !isAdded) {
            return
        }
        if (isRefresh) {
            bookGroundList?.clear()
        }

        view!!.findViewById<TextView>(R.id.txt_error).visibility = View.GONE

        //check if first page
        if (bookGroundAdapter == null) {
            view!!.findViewById<RecyclerView>(R.id.rvMatches).setPadding(
                0,
                Utils.convertDp2Pixels(activity, 4),
                0,
                Utils.convertDp2Pixels(activity, 8)
            )
            view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            view!!.findViewById<RecyclerView>(R.id.rvMatches).layoutManager = LinearLayoutManager(activity)
        }

        view!!.findViewById<RecyclerView>(R.id.rvMatches).visibility = View.VISIBLE

        val list = ArrayList<BookGroundModel>()
        // Grounds are built from each object by the BookGroundModel JSON constructor. A bad entry
        // stops the loop, and the grounds read so far are kept.
        if (jsonArray != null) {
            try {
                for (i in 0 until jsonArray.length()) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    list.add(BookGroundModel(jsonObject))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

        if (bookGroundAdapter == null) {
            bookGroundList?.addAll(list)
            bookGroundAdapter = BookGroundAdapter(activity, R.layout.raw_book_ground, bookGroundList)
            bookGroundAdapter!!.setEnableLoadMore(true)
            // isInsights is set only when the adapter is built.
            bookGroundAdapter?.isInsights = mainSearchType.equals("cricInsights")
            view!!.findViewById<RecyclerView>(R.id.rvMatches).adapter = bookGroundAdapter
            view!!.findViewById<RecyclerView>(R.id.rvMatches).addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(
                    adapter: BaseQuickAdapter<*, *>?,
                    view: View,
                    position: Int
                ) {
                    val groundModel = bookGroundAdapter?.data?.get(position)

                    if (groundModel != null) {
                        // Insights search opens the ground's insights instead of its detail screen
                        if (mainSearchType.equals("cricInsights")) {
                            openInsights(groundModel.groundId, groundModel.name)
                        } else {
                            val intent =
                                Intent(activity, BookGroundDetailActivity::class.java)
                            intent.putExtra("groundId", groundModel.groundId)
                            intent.putExtra("title", groundModel.name)
                            intent.putExtra("extra_is_registered", groundModel.isRegistered)
                            intent.putExtra("key_eco_latitude", 0.0)
                            intent.putExtra("key_eco_longitude", 0.0)
                            startActivity(intent)
                        }
                    }
                }

                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    super.onItemChildClick(adapter, view, position)
                    val groundModel = bookGroundAdapter?.data?.get(position)

                    if (groundModel != null && view != null) {
                        when (view.id) {
                            com.norvirex.andhra.R.id.btn_contact -> {
                                Utils.openInAppBrowser(activity, groundModel.sponsoredUrl)
                            }
                        }
                    }
                }
            })
            bookGroundAdapter?.setOnLoadMoreListener(this, view!!.findViewById<RecyclerView>(R.id.rvMatches))
            if (lastResponse != null && !lastResponse!!.hasPage()) {
                bookGroundAdapter?.loadMoreEnd(true)
            }
        } else {
            if (isRefresh) {
                bookGroundAdapter?.data?.clear()
                bookGroundList?.clear()
                bookGroundList?.addAll(list)
                bookGroundAdapter?.setNewData(list)
                bookGroundAdapter?.setEnableLoadMore(true)
            } else {
                bookGroundAdapter?.addData(list)
                bookGroundAdapter?.loadMoreComplete()
            }
        }

        if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.nextPage == 0L) {
            bookGroundAdapter!!.loadMoreEnd(true)
        }

        dataLoaded = true
        isLoading = false
        emptyViewVisibility(bookGroundList.isNullOrEmpty(), getString(R.string.search_error))
    }

    /**
     * Fills the live stream provider list (code 13), mapping each entry with Gson into
     * StreamProviderModel. A tap opens LiveStreamProviderDetailsActivityKt with the provider id as
     * ecosystemId, and img_pic shows the logo full screen.
     */
    fun setLiveStreamProviderData(jsonArray: JSONArray?, isRefresh: Boolean) {
        if (!isVisible || !isAdded) {
            return
        }
        try {

            if (isRefresh) {
                streamProviderList?.clear()
            }

            view!!.findViewById<TextView>(R.id.txt_error).visibility = View.GONE

            //check if first page
            if (streamProviderAdapter == null) {
                view!!.findViewById<RecyclerView>(R.id.rvMatches).setPadding(
                    0,
                    Utils.convertDp2Pixels(activity, 4),
                    0,
                    Utils.convertDp2Pixels(activity, 8)
                )
                view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                view!!.findViewById<RecyclerView>(R.id.rvMatches).layoutManager = LinearLayoutManager(activity)
            }

            view!!.findViewById<RecyclerView>(R.id.rvMatches).visibility = View.VISIBLE

            val list = ArrayList<StreamProviderModel>()
            if (jsonArray != null) {
                val gson = Gson()
                for (i in 0 until jsonArray.length()) {
                    // Each entry passes through its JSON text into Gson, so the fields follow
                    // Gson's mapping for StreamProviderModel.
                    list.add(gson.fromJson(jsonArray.optJSONObject(i).toString(), StreamProviderModel::class.java))
                }
            }

            if (streamProviderAdapter == null) {
                streamProviderList?.addAll(list)
                // The provider adapter reuses the raw_book_umpire row layout and receives null as
                // its third argument.
                streamProviderAdapter = StreamProviderAdapter(
                    R.layout.raw_book_umpire, streamProviderList,
                    null
                )
                streamProviderAdapter!!.setEnableLoadMore(true)
                view!!.findViewById<RecyclerView>(R.id.rvMatches).adapter = streamProviderAdapter
                view!!.findViewById<RecyclerView>(R.id.rvMatches).addOnItemTouchListener(object : OnItemClickListener() {
                    override fun onSimpleItemClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                    ) {
                        val streamProviderModel = streamProviderAdapter?.data?.get(position)

                        if (streamProviderModel != null) {
                            val intent =
                                Intent(activity, LiveStreamProviderDetailsActivityKt::class.java)
                            intent.putExtra("ecosystemId", streamProviderModel.liveStreamProviderId)
                            startActivity(intent)
                        }
                    }

                    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                        super.onItemChildClick(adapter, view, position)
                        val streamProviderModel = streamProviderAdapter?.data?.get(position)

                        if (streamProviderModel != null && view != null) {
                            when (view.id) {
                                R.id.img_pic -> {
                                    Utils.showFullImage(
                                        activity,
                                        streamProviderModel.logo
                                    )
                                }
                            }
                        }
                    }
                })
                streamProviderAdapter?.setOnLoadMoreListener(this, view!!.findViewById<RecyclerView>(R.id.rvMatches))
                if (lastResponse != null && !lastResponse!!.hasPage()) {
                    streamProviderAdapter?.loadMoreEnd(true)
                }
            } else {
                if (isRefresh) {
                    streamProviderAdapter?.data?.clear()
                    streamProviderList?.clear()
                    streamProviderList?.addAll(list)
                    streamProviderAdapter?.setNewData(list)
                    streamProviderAdapter?.setEnableLoadMore(true)
                } else {
                    streamProviderAdapter?.addData(list)
                    streamProviderAdapter?.loadMoreComplete()
                }
            }

            if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.nextPage == 0L) {
                streamProviderAdapter?.loadMoreEnd(true)
            }

            dataLoaded = true
            isLoading = false
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        emptyViewVisibility(streamProviderList.isNullOrEmpty(), getString(R.string.search_error))
    }

    var searchPlayerAdapter: SearchPlayerAdapter? = null

    var myMatchesAdapter: MyMatchesAdapter? = null

    var bookUmpireAdapter: BookUmpireAdapter? = null

    var cricketShopAdapter: CricketShopAdapter? = null

    /**
     * Fills the marketplace list (code 5). Inside the try, a local marketPlaceFeedList holds the
     * parsed page and shadows the field, which is reached as this.marketPlaceFeedList. Row taps
     * open the post; child taps handle like, bookmark, share, contact, the likes list, the saved
     * collection and the city list.
     */
    fun setMarketPlaceData(jsonArray: JSONArray?, isRefresh: Boolean) {

        if (!isVisible || !isAdded)
            return
        try {
            if (isRefresh)
                marketPlaceFeedList.clear()
            requireView().findViewById<TextView>(R.id.txt_error).visibility = View.GONE
            if (marketPlaceAdapter == null) {
                requireView().findViewById<RecyclerView>(R.id.rvMatches).setPadding(0, Utils.convertDp2Pixels(activity, 8), 0, Utils.convertDp2Pixels(activity, 8))
                requireView().findViewById<RecyclerView>(R.id.rvMatches).layoutManager = LinearLayoutManager(activity)
            }

            requireView().findViewById<RecyclerView>(R.id.rvMatches).visibility = View.VISIBLE

            val marketPlaceFeedList = ArrayList<MarketPlaceFeed>()

            if (jsonArray != null) {
                for (index in 0 until jsonArray.length()) {
                    val marketPlaceFeed = MarketPlaceFeed(jsonArray.getJSONObject(index))
                    // Entries with itemType 0 are skipped and never shown.
                    if (marketPlaceFeed.itemType == 0)
                        continue
                    marketPlaceFeedList.add(marketPlaceFeed)
                }
            }
            if (marketPlaceAdapter == null) {
                this.marketPlaceFeedList.addAll(marketPlaceFeedList)
                // The fragment is the adapter's click listener, and isSearch is set for search
                // results. The same adapter is stored in marketPlaceFeedAdapter, which the
                // handlers and the like and bookmark callbacks use.
                marketPlaceAdapter = MarketPlaceFeedAdapter(this, this.marketPlaceFeedList).apply { isSearch = true }
                marketPlaceFeedAdapter = marketPlaceAdapter
                marketPlaceAdapter?.setEnableLoadMore(true)
                requireView().findViewById<RecyclerView>(R.id.rvMatches).adapter = marketPlaceAdapter
                requireView().findViewById<RecyclerView>(R.id.rvMatches).addOnItemTouchListener(object : OnItemClickListener() {
                    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        // A row tap opens MarketPlacePostDetailActivity for the post id.
                        if (marketPlaceFeedAdapter == null)
                            return
                        val entity: MarketPlaceFeed? = marketPlaceFeedAdapter?.data?.get(position)
                        val intent = Intent(activity, MarketPlacePostDetailActivity::class.java)
                        intent.putExtra("market_place_id", entity?.marketPlaceId)
                        startActivity(intent)
                        Utils.activityChangeAnimationSlide(activity, true)
                    }

                    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {


                        if (marketPlaceFeedAdapter == null)
                            return
                        val entity: MarketPlaceFeed? = marketPlaceFeedAdapter?.data?.get(position)
                        when (view?.id) {
                            // Like and bookmark need an account; guests get the login warning.
                            R.id.layLike -> {
                                if (NorviRex.getApp().isGuestUser) {
                                    activity?.run {
                                        showBottomWarningBar(this, getString(R.string.please_login_msg))
                                    }
                                } else
                                    likeMarketPlaceFeed(entity, position, view)

                            }
                            R.id.imgBookMark -> {
                                if (NorviRex.getApp().isGuestUser) {
                                    activity?.run {
                                        showBottomWarningBar(this, getString(R.string.please_login_msg))
                                    }
                                } else {
                                    bookmarkMarketPlaceFeed(entity, position, view)
                                }

                            }
                            // The action button does one of two things. On the user's own post,
                            // found by a matching sellerId, it shares the card straight away. On
                            // another seller's post, or for a guest, it goes to contactSeller.
                            R.id.layAction -> {
                                if (!NorviRex.getApp().isGuestUser) {
                                    val user = NorviRex.getApp().currentUser
                                    // The current user is the seller of this post
                                    var isD = false
                                    entity?.run {
                                        marketPlaceData?.let {
                                            if (user.sellerId == it.sellerId) {
                                                isD = true
                                            }
                                        }
                                    }
                                    if (isD) {
                                        // These fields are set before the permission check. When
                                        // the permission has to be asked for, openShareIntent runs
                                        // later from onRequestPermissionsResult and reads them
                                        // then.
                                        shareOnWhatsApp = true
                                        filterText = "https://app-host.example/market-place/${entity?.marketPlaceId}/${entity?.marketPlaceData?.title}"
                                        // getViewByPosition gives null when the row's card is not
                                        // found in the RecyclerView, and then nothing is shared.
                                        centerCardView = adapter?.getViewByPosition(requireView().findViewById<RecyclerView>(R.id.rvMatches), position, R.id.layCenterCard)
                                        searchKeyword = entity?.marketPlaceData?.title ?: ""
                                        if (centerCardView != null) {
                                            Utils.clickViewScalAnimation(activity, view!!.findViewById(com.norvirex.andhra.R.id.tvShare))
                                            // Spaces become dashes in the link text; for example,
                                            // the title Red Bat gives Red-Bat.
                                            filterText = filterText?.replace(" ", "-")
                                            checkPermissionAndShare(centerCardView)
                                        }

                                    } else
                                        promptSignIn(entity)
                                } else {
                                    promptSignIn(entity)
                                }


                            }
                            // The share button works for everyone and always uses the bottom
                            // sheet.
                            R.id.layShare -> {
                                filterText = "https://app-host.example/market-place/${entity?.marketPlaceId?.toInt()}/${entity?.marketPlaceData?.title}"
                                shareOnWhatsApp = false
                                centerCardView = adapter?.getViewByPosition(requireView().findViewById<RecyclerView>(R.id.rvMatches), position, R.id.layCenterCard)
                                searchKeyword = entity?.marketPlaceData?.title ?: ""
                                if (centerCardView != null) {
                                    Utils.clickViewScalAnimation(activity, view!!.findViewById(com.norvirex.andhra.R.id.tvShare))
                                    filterText = filterText?.replace(" ", "-")
                                    checkPermissionAndShare(centerCardView)
                                }

                            }
                            // The list of people who liked the post opens only when the post has
                            // at least one like.
                            R.id.layLikes -> {


                                if ((entity?.totalLikes ?: 0) > 0) {
                                    val intent = Intent(activity, ViewAllPlayerActivity::class.java)
                                    intent.putExtra("is_suggested", false)
                                    intent.putExtra("is_market_place", true)
                                    intent.putExtra("extra_news_feed_id", entity?.id)
                                    startActivity(intent)
                                }
                            }
                            R.id.rtlSavedCollection -> {
                                openSavedCollection()
                            }
                            // A tap on the city chip shows all cities when there are two or more,
                            // and a tap on the expanded list collapses it again. Each tap redraws
                            // only this row.
                            com.norvirex.andhra.R.id.cvCity -> {
                                if (entity?.marketPlaceData?.cities != null && (entity.marketPlaceData?.cities?.size
                                                ?: 0) > 1) {
                                    entity.setShowAllCities(true)
                                    marketPlaceFeedAdapter?.notifyItemChanged(position)
                                }


                            }

                            com.norvirex.andhra.R.id.rvCities -> {
                                if (entity?.marketPlaceData?.cities != null) {
                                    entity.marketPlaceData?.cities?.size?.let {
                                        if (it > 1) {
                                            entity.setShowAllCities(false)
                                            marketPlaceFeedAdapter?.notifyItemChanged(position)
                                        }
                                    }


                                }

                            }


                        }
                    }
                })
                marketPlaceAdapter?.setOnLoadMoreListener(this, requireView().findViewById<RecyclerView>(R.id.rvMatches))

                if (lastResponse != null && !lastResponse!!.hasPage()) {
                    marketPlaceAdapter?.loadMoreEnd(true)
                }
            }

            else if (isRefresh) {
                marketPlaceAdapter?.data?.clear()
                this.marketPlaceFeedList.clear()
                this.marketPlaceFeedList.addAll(marketPlaceFeedList)

                marketPlaceAdapter?.setNewData(marketPlaceFeedList)
                marketPlaceAdapter?.setEnableLoadMore(true)
            }


            else {
                // A later page is appended to the adapter, and the footer is reset.
                marketPlaceAdapter?.addData(marketPlaceFeedList)
                marketPlaceAdapter?.loadMoreComplete()
            }

            if (lastResponse != null && lastResponse!!.hasPage()) {
                if (lastResponse!!.page.nextPage == 0L) {
                    marketPlaceAdapter?.loadMoreEnd(true)
                }
            }

            dataLoaded = true
            isLoading = false
        } catch (jsonException: JSONException) {
            jsonException.printStackTrace()
        }
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

        // This line is outside the try, so the name refers to the field, not to the parsed page.
        emptyViewVisibility(marketPlaceFeedList.isEmpty(), getString(R.string.search_error))
    }

    /**
     * Fills the match list (code 4). The adapter receives this fragment, shows notification icons
     * when the app config flag is 1, and is told about the insights search. In the insights search
     * a tap opens the match insights. Otherwise a tap opens the scoreboard or the upcoming match
     * info, and the bell opens the match notification settings.
     */
    fun setMatchesData(jsonArray: JSONArray?, isRefresh: Boolean) {
        if (!isVisible || !isAdded) {
            return
        }
        try {
            if (isRefresh) {
                matches?.clear()
            }
            requireView().findViewById<TextView>(R.id.txt_error).visibility = View.GONE
            if (matchesAdapter == null) {
                requireView().findViewById<RecyclerView>(R.id.rvMatches).setPadding(
                    Utils.convertDp2Pixels(activity, 8),
                    Utils.convertDp2Pixels(activity, 4),
                    Utils.convertDp2Pixels(activity, 8),
                    Utils.convertDp2Pixels(activity, 8)
                )
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE

                requireView().findViewById<RecyclerView>(R.id.rvMatches)
                    .setLayoutManager(LinearLayoutManager(activity))
            }
            requireView().findViewById<RecyclerView>(R.id.rvMatches).visibility = View.VISIBLE

            val arrayList = ArrayList<MultipleMatchItem>()
            if (jsonArray != null) {
                for (i in 0 until jsonArray.length()) {
                    val c = jsonArray.getJSONObject(i)
                    arrayList.add(MultipleMatchItem(c))
                }
            }
            if (matchesAdapter == null) {
                matches?.addAll(arrayList)
                matchesAdapter = MyMatchesAdapter(activity, matches, false, this)
                matchesAdapter?.isNotificationEnable =
                    NorviRex.getApp().yourAppConfig?.isHavingNotification == 1
                matchesAdapter?.setEnableLoadMore(true)
                matchesAdapter?.isInsights = (mainSearchType == "cricInsights")
                requireView().findViewById<RecyclerView>(R.id.rvMatches)
                    .setAdapter(matchesAdapter)

                requireView().findViewById<RecyclerView>(R.id.rvMatches)
                    .addOnItemTouchListener(object : OnItemClickListener() {
                        override fun onSimpleItemClick(
                            adapter: BaseQuickAdapter<*, *>?,
                            view: View,
                            i: Int
                        ) {
                            // Match types 1 and 3 open the scoreboard, as live for type 1 and as
                            // finished for type 3, unless the match was abandoned or won by
                            // walkover. Every other type opens the upcoming match info.
                            if (adapter != null && adapter.data.size > 0) {

                                val item = (adapter.data as ArrayList<MultipleMatchItem>)[i]

                                if (mainSearchType == "cricInsights") {
                                    openInsights(item.matchId, "")
                                } else {
                                    // Example: a type 3 match won by walkover that has team A
                                    // innings opens the finished scoreboard; the same match with
                                    // no innings opens the upcoming match info.
                                    if (item.type == 1 || item.type == 3) {
                                        if (!item.matchResult.equals(
                                                getString(R.string.abandoned),
                                                true
                                            ) && !item.winby.equals(
                                                getString(R.string.walkover),
                                                true
                                            )
                                        ) {
                                            val intent =
                                                Intent(
                                                    activity,
                                                    ScoreBoardActivity::class.java
                                                )
                                            intent.putExtra("fromMatch", true)
                                            if (item.type == 1) {
                                                intent.putExtra("showHeroes", false)
                                                intent.putExtra("isLiveMatch", true)
                                            } else {
                                                intent.putExtra("showHeroes", true)
                                                intent.putExtra("isLiveMatch", false)
                                            }
                                            // The team that batted first goes first. If
                                            // batFirstTeamId is team B's id, B is sent as team1,
                                            // with its id and logo in the A extras.
                                            if (item.batFirstTeamId == item.teamAId) {
                                                intent.putExtra("team1", item.teamA)
                                                intent.putExtra("team2", item.teamB)
                                                intent.putExtra("teamId_A", item.teamAId)
                                                intent.putExtra("teamId_B", item.teamBId)
                                                intent.putExtra("team_A_logo", item.teamALogo)
                                                intent.putExtra("team_B_logo", item.teamBLogo)
                                            } else {
                                                intent.putExtra("team1", item.teamB)
                                                intent.putExtra("team2", item.teamA)
                                                intent.putExtra("teamId_A", item.teamBId)
                                                intent.putExtra("teamId_B", item.teamAId)
                                                intent.putExtra("team_A_logo", item.teamBLogo)
                                                intent.putExtra("team_B_logo", item.teamALogo)
                                            }
                                            intent.putExtra("groundName", item.groundName)
                                            intent.putExtra("match_id", item.matchId)
                                            startActivity(intent)
                                            Utils.activityChangeAnimationSlide(
                                                activity,
                                                true
                                            )
                                        } else if ((item.teamAInnings != null && item.teamAInnings.size > 0) || item.teamBInnings != null && item.teamBInnings.size > 0) {
                                            val i = Intent(
                                                activity,
                                                ScoreBoardActivity::class.java
                                            )
                                            i.putExtra("fromMatch", true)
                                            i.putExtra("showHeroes", true)
                                            i.putExtra("isLiveMatch", false)

                                            if (item.batFirstTeamId == item.teamAId) {
                                                i.putExtra("team1", item.teamA)
                                                i.putExtra("team2", item.teamB)
                                                i.putExtra("teamId_A", item.teamAId)
                                                i.putExtra("teamId_B", item.teamBId)
                                                i.putExtra("team_A_logo", item.teamALogo)
                                                i.putExtra("team_B_logo", item.teamBLogo)
                                            } else {
                                                i.putExtra("team1", item.teamB)
                                                i.putExtra("team2", item.teamA)
                                                i.putExtra("teamId_A", item.teamBId)
                                                i.putExtra("teamId_B", item.teamAId)
                                                i.putExtra("team_A_logo", item.teamBLogo)
                                                i.putExtra("team_B_logo", item.teamALogo)
                                            }
                                            i.putExtra("groundName", item.groundName)
                                            i.putExtra("match_id", item.matchId)

                                            startActivity(i)
                                            Utils.activityChangeAnimationSlide(
                                                activity,
                                                true
                                            )
                                        } else {
                                            val intent =
                                                Intent(
                                                    activity,
                                                    UpcomingMatchInfoActivityKt::class.java
                                                )
                                            intent.putExtra("matchId", item.matchId)
                                            intent.putExtra("team1", item.teamA)
                                            intent.putExtra("team2", item.teamB)
                                            intent.putExtra("team_A", item.teamAId)
                                            intent.putExtra("team_B", item.teamBId)
                                            intent.putExtra("tournament_id", item.tournamentId)

                                            startActivity(intent)
                                        }
                                    } else {
                                        val intent = Intent(
                                            activity,
                                            UpcomingMatchInfoActivityKt::class.java
                                        )
                                        intent.putExtra("matchId", item.matchId)
                                        intent.putExtra("team1", item.teamA)
                                        intent.putExtra("team2", item.teamB)
                                        intent.putExtra("team_A", item.teamAId)
                                        intent.putExtra("team_B", item.teamBId)
                                        intent.putExtra("tournament_id", item.tournamentId)

                                        startActivity(intent)
                                        Utils.activityChangeAnimationSlide(
                                            activity,
                                            true
                                        )
                                    }
                                }
                            }
                        }

                        // The bell needs an account. For logged-in users it opens the notification
                        // settings for this match, where canChagne is false for a type 3 match.
                        override fun onItemChildClick(
                            baseQuickAdapter: BaseQuickAdapter<*, *>?,
                            view: View?,
                            position: Int
                        ) {
                            super.onItemChildClick(baseQuickAdapter, view, position)
                            if (view != null && view.id == R.id.imgNotification) {
                                if (NorviRex.getApp().isGuestUser()) {
                                    showBottomWarningBar(
                                        activity,
                                        getString(R.string.please_login_msg)
                                    )
                                    return
                                }
                                if (matchesAdapter != null) {
                                    if ((matchesAdapter?.data?.size
                                            ?: 0) > 0
                                    ) {
                                        val item: MultipleMatchItem? =
                                            matchesAdapter?.data?.get(position)
                                        if (item != null) {
                                            val intent =
                                                Intent(
                                                    activity,
                                                    NotificationSettingsActivityKt::class.java
                                                )
                                            intent.putExtra("match_id", item.matchId)
                                            intent.putExtra("tournament_id", item.tournamentId)
                                            intent.putExtra("type", "matches")
                                            intent.putExtra("canChagne", item.type != 3)
                                            startActivity(intent)
                                            Utils.activityChangeAnimationSlide(
                                                activity,
                                                true
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    })
                matchesAdapter?.setOnLoadMoreListener(
                    this,
                    requireView().findViewById<RecyclerView>(R.id.rvMatches)
                )
                if (lastResponse != null && !lastResponse!!.hasPage()) {
                    matchesAdapter?.loadMoreEnd(true)
                }
            } else if (isRefresh) {
                matchesAdapter?.data?.clear()
                matches?.clear()
                matches?.addAll(arrayList)
                matchesAdapter?.setNewData(arrayList)
                matchesAdapter?.setEnableLoadMore(true)
            } else {
                matchesAdapter?.addData(arrayList)
                matchesAdapter?.loadMoreComplete()
            }
            if (lastResponse != null && lastResponse!!.hasPage()) {
                if (lastResponse!!.page.nextPage == 0L) {
                    matchesAdapter?.loadMoreEnd(true)
                }
            }
            dataLoaded = true
            isLoading = false
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        isInitialized = true
        emptyViewVisibility(matches.isNullOrEmpty(), getString(R.string.search_error))
    }

    /**
     * Fills the tournament organiser list (code 10) in bookGroundList, building each
     * BookGroundModel through setTournamentData. A tap opens TournamentOrganizersDetailsActivityKt
     * with the serviceId as ecosystemId, and img_pic shows the profile photo.
     */
    fun setOrganiserData(jsonArray: JSONArray?, isRefresh: Boolean) {

        if (!isVisible || !isAdded) {
            return
        }
        try {
            if (isRefresh) {
                bookGroundList?.clear()
            }
            requireView().findViewById<TextView>(R.id.txt_error).visibility = View.GONE
            if (tournamentOrganizerAdapter == null) {
                requireView().findViewById<RecyclerView>(R.id.rvMatches).setPadding(
                    0,
                    Utils.convertDp2Pixels(activity, 4),
                    0,
                    Utils.convertDp2Pixels(activity, 8)
                )
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE

                requireView().findViewById<RecyclerView>(R.id.rvMatches)
                    .setLayoutManager(LinearLayoutManager(activity))
            }
            requireView().findViewById<RecyclerView>(R.id.rvMatches).visibility = View.VISIBLE

            val arrayList = ArrayList<BookGroundModel>()
            if (jsonArray != null) {
                for (i in 0 until jsonArray.length()) {
                    val c = jsonArray.getJSONObject(i)
                    val bookGroundModel = BookGroundModel()
                    bookGroundModel.setTournamentData(c)
                    arrayList.add(bookGroundModel)
                }
            }
            if (tournamentOrganizerAdapter == null) {
                bookGroundList?.addAll(arrayList)
                tournamentOrganizerAdapter = TournamentOrganizerAdapter(
                    activity,
                    R.layout.raw_book_umpire,
                    bookGroundList
                )

                tournamentOrganizerAdapter?.setEnableLoadMore(true)
                requireView().findViewById<RecyclerView>(R.id.rvMatches)
                    .setAdapter(tournamentOrganizerAdapter)

                requireView().findViewById<RecyclerView>(R.id.rvMatches)
                    .addOnItemTouchListener(object :
                        OnItemClickListener() {
                        override fun onSimpleItemClick(
                            adapter: BaseQuickAdapter<*, *>,
                            view: View,
                            position: Int
                        ) {

                            val item: BookGroundModel? =
                                tournamentOrganizerAdapter?.data?.get(position)

                            if (item != null) {
                                val intent = Intent(
                                    activity,
                                    TournamentOrganizersDetailsActivityKt::class.java
                                )
                                intent.putExtra("ecosystemId", item.serviceId)
                                startActivity(intent)
                            }
                        }

                        override fun onItemChildClick(
                            adapter: BaseQuickAdapter<*, *>?,
                            view: View?,
                            position: Int
                        ) {
                            super.onItemChildClick(adapter, view, position)

                            val item: BookGroundModel? =
                                tournamentOrganizerAdapter?.data?.get(position)

                            if (item != null && view != null) {
                                if (view.id == R.id.img_pic) {
                                    Utils.showFullImage(activity, item.profilePhoto)
                                }
                            }
                        }
                    })
                tournamentOrganizerAdapter?.setOnLoadMoreListener(
                    this,
                    requireView().findViewById<RecyclerView>(R.id.rvMatches)
                )
                if (lastResponse != null && !lastResponse!!.hasPage()) {
                    tournamentOrganizerAdapter?.loadMoreEnd(true)
                }
            } else if (isRefresh) {
                tournamentOrganizerAdapter?.data?.clear()
                bookGroundList?.clear()
                bookGroundList?.addAll(arrayList)
                tournamentOrganizerAdapter?.setNewData(arrayList)
                tournamentOrganizerAdapter?.setEnableLoadMore(true)
            } else {
                tournamentOrganizerAdapter?.addData(arrayList)
                tournamentOrganizerAdapter?.loadMoreComplete()
            }
            if (lastResponse != null && lastResponse!!.hasPage()) {
                if (lastResponse!!.page.nextPage == 0L) {
                    tournamentOrganizerAdapter?.loadMoreEnd(true)
                }
            }
            dataLoaded = true
            isLoading = false
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        emptyViewVisibility(bookGroundList.isNullOrEmpty(), getString(R.string.search_error))
    }

    /**
     * Fills the player list (code 2). In the insights search a tap opens player insights,
     * otherwise the mini profile; the tvTeams child loads that player's teams. Unlike most
     * loaders, the work is wrapped in an if instead of starting with an early return.
     */
    fun setPlayerData(meamberDataArray: JSONArray?, isRefresh: Boolean) {
        if (isVisible && isAdded) {
            if (isRefresh) {
                players?.clear()
            }
            view!!.findViewById<TextView>(R.id.txt_error).visibility = View.GONE
            if (playerAdapter == null) {
                view!!.findViewById<RecyclerView>(R.id.rvMatches).setPadding(
                    Utils.convertDp2Pixels(activity, 8),
                    Utils.convertDp2Pixels(activity, 4),
                    Utils.convertDp2Pixels(activity, 8),
                    Utils.convertDp2Pixels(activity, 8)
                )
                view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                view!!.findViewById<RecyclerView>(R.id.rvMatches).layoutManager = LinearLayoutManager(activity)
            }
            view!!.findViewById<RecyclerView>(R.id.rvMatches).visibility = View.VISIBLE
            val list = ArrayList<Player>()
            meamberDataArray?.let {
                try {
                    for (index in 0 until it.length()) {
                        val jsonObject = it.getJSONObject(index)
                        // Players here pass true as the second constructor argument. A bad entry
                        // stops the loop, and the players read so far are kept.
                        list.add(Player(jsonObject, true))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

            view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

            if (playerAdapter == null) {
                players?.addAll(list)
                playerAdapter = SearchPlayerAdapter(
                    R.layout.raw_player_search,
                    players,
                    activity,
                    false
                )
                playerAdapter?.setEnableLoadMore(true)

                // equals is called with ignoreCase false, the same exact comparison the other
                // cricInsights checks use.
                playerAdapter?.isInsights =
                    mainSearchType.equals("cricInsights", false)
                view!!.findViewById<RecyclerView>(R.id.rvMatches).adapter = playerAdapter
                view!!.findViewById<RecyclerView>(R.id.rvMatches).addOnItemTouchListener(object : OnItemClickListener() {
                    override fun onSimpleItemClick(
                        adapter: BaseQuickAdapter<*, *>?,
                        view: View,
                        position: Int
                    ) {
                        adapter?.data?.let {
                            if (it.size > 0) {
                                if (mainSearchType.equals("cricInsights", false)) {
                                    val player: Player = it[position] as Player
                                    openInsights(player.pkPlayerId, "")
                                } else {
                                    val player: Player = it[position] as Player
                                    Utils.openMiniProfile(activity as AppCompatActivity?, player.pkPlayerId, null, null)
                                }
                            }
                        }

                    }

                    override fun onItemChildClick(
                        adapter: BaseQuickAdapter<*, *>?,
                        view: View?,
                        position: Int
                    ) {
                        super.onItemChildClick(adapter, view, position)
                        when (view?.id) {
                            com.norvirex.andhra.R.id.tvTeams -> {
                                val player: Player? = playerAdapter?.data?.get(position)
                                showPlayerTeams(player)
                            }
                        }
                    }
                })
                playerAdapter?.setOnLoadMoreListener(this, view!!.findViewById<RecyclerView>(R.id.rvMatches))

                lastResponse?.let {
                    if (!it.hasPage()) {
                        playerAdapter?.loadMoreEnd(true)
                    }
                }

            } else {
                if (isRefresh) {
                    playerAdapter?.data?.clear()
                    players?.clear()
                    players?.addAll(list)
                    playerAdapter?.setNewData(list)
                    playerAdapter?.setEnableLoadMore(true)
                } else {
                    playerAdapter?.addData(list)
                    playerAdapter?.loadMoreComplete()
                }
            }

            lastResponse?.let {
                if (it.hasPage() && it.page.nextPage == 0L) {
                    playerAdapter!!.loadMoreEnd(true)
                }
            }

            dataLoaded = true
            isLoading = false
            emptyViewVisibility(
                players == null || players!!.isEmpty(),
                getString(R.string.search_error)
            )
        }
    }

    /**
     * Fills the services list (codes 6, 11 and 12) in bookGroundList, building each entry through
     * setCommentatorData. The card label depends on the code, a tap opens ServicesProfileActivity
     * with the serviceId, and img_pic shows the profile photo full screen.
     */
    fun setServicesData(jsonArray: JSONArray?, isRefresh: Boolean) {
        if (isVisible && isAdded) {
            try {

                if (isRefresh) {
                    bookGroundList?.clear()
                }
                view!!.findViewById<TextView>(R.id.txt_error).visibility = View.GONE
                if (umpireAdapter == null) {
                    view!!.findViewById<RecyclerView>(R.id.rvMatches).setPadding(
                        0,
                        Utils.convertDp2Pixels(activity, 4),
                        0,
                        Utils.convertDp2Pixels(activity, 8)
                    )
                    view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                    view!!.findViewById<RecyclerView>(R.id.rvMatches).layoutManager = LinearLayoutManager(activity)
                }
                view!!.findViewById<RecyclerView>(R.id.rvMatches).visibility = View.VISIBLE


                val list = ArrayList<BookGroundModel>()

                if (jsonArray != null) {
                    for (i in 0 until jsonArray.length()) {
                        val jObject = jsonArray.getJSONObject(i)
                        val bookGroundModel = BookGroundModel()
                        bookGroundModel.setCommentatorData(jObject)
                        list.add(bookGroundModel)
                    }
                }




                if (umpireAdapter == null) {
                    bookGroundList?.addAll(list)
                    umpireAdapter =
                        BookUmpireAdapter(activity, R.layout.raw_book_umpire, bookGroundList, "")
                    // The label on each card depends on the searched service type
                    var name = ""
                    // Example: code 11 gives the label Scored; a code outside the three leaves the
                    // label empty.
                    if (searchType.equals("12", false))
                        name = "Commentated"
                    else if (searchType.equals("6", false))
                        name = "Umpired"
                    else if (searchType.equals("11", false))
                        name = "Scored"
                    umpireAdapter?.setName(name)
                    umpireAdapter!!.setEnableLoadMore(true)
                    view!!.findViewById<RecyclerView>(R.id.rvMatches).adapter = umpireAdapter
                    view!!.findViewById<RecyclerView>(R.id.rvMatches).addOnItemTouchListener(object : OnItemClickListener() {
                        override fun onSimpleItemClick(
                            adapter: BaseQuickAdapter<*, *>,
                            view: View,
                            position: Int
                        ) {

                            // A tap with no model at that position does nothing.
                            val bookGroundModel = umpireAdapter?.data?.get(position)
                            bookGroundModel?.let {
                                val intent =
                                    Intent(activity, ServicesProfileActivity::class.java).apply {
                                        putExtra("ecosystemId", it.serviceId)
                                    }
                                startActivity(intent)
                            }

                        }

                        override fun onItemChildClick(
                            adapter: BaseQuickAdapter<*, *>?,
                            view: View?,
                            position: Int
                        ) {
                            super.onItemChildClick(adapter, view, position)
                            val bookGroundModel = umpireAdapter?.data?.get(position)
                            when {
                                bookGroundModel != null -> when {
                                    view != null -> when (view.id) {
                                        R.id.img_pic -> {
                                            Utils.showFullImage(
                                                activity,
                                                bookGroundModel.profilePhoto
                                            )
                                        }
                                    }
                                }
                            }
                        }

                    })
                    umpireAdapter?.setOnLoadMoreListener(this, view!!.findViewById<RecyclerView>(R.id.rvMatches))
                    lastResponse?.let {
                        if (!it.hasPage()) {
                            umpireAdapter?.loadMoreEnd(true)
                        }
                    }
                } else {
                    if (isRefresh) {
                        umpireAdapter?.data?.clear()
                        bookGroundList?.clear()
                        bookGroundList?.addAll(list)
                        umpireAdapter?.setNewData(list)
                        umpireAdapter?.setEnableLoadMore(true)
                    } else {
                        umpireAdapter?.addData(list)
                        umpireAdapter?.loadMoreComplete()
                    }
                }




                lastResponse?.let {
                    if (it.hasPage() && it.page.nextPage == 0L) {
                        umpireAdapter?.loadMoreEnd(true)
                    }
                }

                dataLoaded = true
                isLoading = false
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            emptyViewVisibility(
                bookGroundList == null || bookGroundList!!.isEmpty(),
                getString(R.string.search_error)
            )
        }
    }

    /**
     * Fills the cricket shop list (code 9), mapping each entry with Gson into CricketShopsModel. A
     * tap opens CricketShopDetailActivity with the shop id, the shop name and zero coordinates.
     */
    fun setShopData(jsonArray: JSONArray?, isRefresh: Boolean) {
        if (isVisible && isAdded) {
            if (isRefresh) {
                shopList?.clear()
            }
            view!!.findViewById<TextView>(R.id.txt_error).visibility = View.GONE
            if (shopAdapter == null) {
                view!!.findViewById<RecyclerView>(R.id.rvMatches).setPadding(
                    0,
                    Utils.convertDp2Pixels(activity, 4),
                    0,
                    Utils.convertDp2Pixels(activity, 8)
                )
                view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                view!!.findViewById<RecyclerView>(R.id.rvMatches).layoutManager = LinearLayoutManager(activity)
            }
            view!!.findViewById<RecyclerView>(R.id.rvMatches).visibility = View.VISIBLE

            val list = ArrayList<CricketShopsModel>()
            if (jsonArray != null) {
                try {
                    val gson = Gson()
                    for (i in 0 until jsonArray.length()) {
                        val cricketShopsModel: CricketShopsModel =
                            gson.fromJson(jsonArray.getJSONObject(i).toString(),
                                CricketShopsModel::class.java)
                        list.add(cricketShopsModel)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

            if (shopAdapter == null) {
                shopList?.addAll(list)
                // shopList is assigned only new lists in this class, so the assertion holds once
                // onViewCreated has run.
                shopAdapter = CricketShopAdapter(R.layout.raw_cricket_shops, shopList!!)
                shopAdapter!!.setEnableLoadMore(true)
                view!!.findViewById<RecyclerView>(R.id.rvMatches).adapter = shopAdapter
                view!!.findViewById<RecyclerView>(R.id.rvMatches).addOnItemTouchListener(object : OnItemClickListener() {
                    override fun onSimpleItemClick(
                        adapter: BaseQuickAdapter<*, *>?,
                        view: View,
                        position: Int
                    ) {

                        val bookGroundModel = shopAdapter?.data?.get(position)
                        bookGroundModel?.let {
                            val intent =
                                Intent(activity, CricketShopDetailActivity::class.java).apply {
                                    putExtra("extra_shop_id", it.shopId)
                                    putExtra("title", it.shopName)
                                    putExtra("key_eco_latitude", 0.0)
                                    putExtra("key_eco_longitude", 0.0)
                                }
                            startActivity(intent)
                        }
                    }
                })
                shopAdapter?.setOnLoadMoreListener(this, view!!.findViewById<RecyclerView>(R.id.rvMatches))
                lastResponse?.let {
                    if (!it.hasPage()) {
                        shopAdapter?.loadMoreEnd(true)
                    }
                }

            } else {
                if (isRefresh) {
                    shopAdapter?.data?.clear()
                    shopList?.clear()
                    shopList?.addAll(list)
                    shopAdapter?.setNewData(list)
                    shopAdapter?.setEnableLoadMore(true)
                } else {
                    shopAdapter?.addData(list)
                    shopAdapter?.loadMoreComplete()
                }
            }

            lastResponse?.let {
                if (it.hasPage() && it.page.nextPage == 0L) {
                    shopAdapter!!.loadMoreEnd(true)
                }
            }

            dataLoaded = true
            isLoading = false

            emptyViewVisibility(
                shopList == null || shopList!!.isEmpty(),
                getString(R.string.search_error)
            )
        }
    }

    /**
     * Fills the team list (code 1); isClear plays the role of isRefresh. In the insights search a
     * tap opens team insights, otherwise TeamDetailProfileActivity. The tvMembers child opens the
     * team verification dialog.
     */
    fun setTeamData(teamDataArray: JSONArray?, isClear: Boolean) {
        if (!isVisible || !isAdded) {
            return
        }
        if (isClear) {
            teamList?.clear()
        }
        view!!.findViewById<TextView>(R.id.txt_error).visibility = View.GONE
        if (teamAdapter == null) {
            view!!.findViewById<RecyclerView>(R.id.rvMatches).setPadding(Utils.convertDp2Pixels(activity, 8), Utils.convertDp2Pixels(activity, 4), Utils.convertDp2Pixels(activity, 8), Utils.convertDp2Pixels(activity, 8))
            view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE

            val lm = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            view!!.findViewById<RecyclerView>(R.id.rvMatches).layoutManager = lm
        }

        view!!.findViewById<RecyclerView>(R.id.rvMatches).visibility = View.VISIBLE

        val teamTempList: ArrayList<Team> = ArrayList()
        if (teamDataArray != null) {
            val len = teamDataArray.length()
            for (i in 0 until len) {
                try {

                    val obj = Team()
                    val jsonObj = teamDataArray.getJSONObject(i)

                    // The opt getters return 0 or an empty string for absent keys, so a team with
                    // absent fields is still listed.
                    obj.setPk_teamID(jsonObj.optInt("team_id"))
                    obj.setCityName(jsonObj.optString("city_name"))
                    obj.setCaptainName(jsonObj.optString("captain_name"))
                    obj.setIsVerified(jsonObj.optInt("is_verified"))
                    // team_name is used when it is non-empty; otherwise the name key fills the
                    // same field.
                    if (!Utils.isEmptyString(jsonObj.optString("team_name"))) {
                        obj.setName(jsonObj.optString("team_name"))
                    } else {
                        obj.setName(jsonObj.optString("name"))
                    }
                    obj.setTeamLogoUrl(jsonObj.optString("logo"))
                    teamTempList.add(obj)

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }

        view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        if (teamAdapter == null) {
            teamList?.addAll(teamTempList)
            teamAdapter = SearchTeamAdapter(R.layout.raw_team_search, teamList, activity, true)
            teamAdapter?.setEnableLoadMore(true)
            teamAdapter?.isInsights = mainSearchType.equals("cricInsights")
            view!!.findViewById<RecyclerView>(R.id.rvMatches).adapter = teamAdapter

            view!!.findViewById<RecyclerView>(R.id.rvMatches).addOnItemTouchListener(object : OnItemClickListener() {

                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    super.onItemChildClick(adapter, view, position)
                    when {
                        // The team is read from the adapter data at the tapped position. With no
                        // data, a null team reaches showTeamVerification, which returns at once.
                        view?.id == R.id.tvMembers -> {
                            val team = teamAdapter?.let {
                                if (teamAdapter?.data != null) {
                                    teamAdapter?.data!![position]
                                } else null
                            }
                            showTeamVerification(team, false)
                        }
                    }
                }

                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {

                    adapter?.let {
                        if (it.data.size > 0) {
                            if (mainSearchType.equals("cricInsights")) {
                                val team = it.data[position] as Team
                                openInsights(team.getPk_teamID(), "")
                            } else {
                                val intentMatch = Intent(activity, TeamDetailProfileActivity::class.java)
                                // The team id is sent as a string.
                                intentMatch.putExtra("teamId", "" + (it.data[position] as Team).getPk_teamID())
                                startActivity(intentMatch)
                            }
                        }
                    }
                }
            })
            teamAdapter?.setOnLoadMoreListener(this, view!!.findViewById<RecyclerView>(R.id.rvMatches))
            if (lastResponse != null && !lastResponse!!.hasPage()) {
                teamAdapter?.loadMoreEnd(true)
            }
        } else {
            if (isClear) {
                teamAdapter?.data?.clear()
                teamList?.clear()
                teamList?.addAll(teamTempList)
                teamAdapter?.setNewData(teamTempList)
                teamAdapter?.setEnableLoadMore(true)
            } else {
                teamAdapter?.addData(teamTempList)
                teamAdapter?.loadMoreComplete()
            }
        }

        // A next page of 0 means there is nothing more to load
        if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.getPage().nextPage == 0L) {
            teamAdapter?.loadMoreEnd(true)
        }
        dataLoaded = true
        isLoading = false

        emptyViewVisibility(teamList == null || teamList?.isEmpty()!!, getString(R.string.search_error))
    }

    /**
     * Fills the tournament list (code 3). With isForStories, a tap returns the tournament to the
     * calling activity and closes it. Otherwise the insights search opens tournament insights, and
     * other searches open TournamentMatchesActivity. The bell opens tournament notification
     * settings, and the follow button either promotes the tournament or marks it as a favourite.
     */
    fun setTournamentData(
        arrayOfMatchRecord: JSONArray?,
        isClear: Boolean,
        isForStories: Boolean
    ) {
        if (!isVisible || !isAdded) {
            return
        }
        try {
            if (isClear) {
                tournamentList?.clear()
            }

            view!!.findViewById<TextView>(R.id.txt_error).visibility = View.GONE
            if (tournamentAdapter == null) {
                view!!.findViewById<RecyclerView>(R.id.rvMatches).setPadding(Utils.convertDp2Pixels(activity, 8), Utils.convertDp2Pixels(activity, 4), Utils.convertDp2Pixels(activity, 8), Utils.convertDp2Pixels(activity, 8))
                view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE

                val lm = LinearLayoutManager(activity)
                view!!.findViewById<RecyclerView>(R.id.rvMatches).layoutManager = lm


            }

            view!!.findViewById<RecyclerView>(R.id.rvMatches).visibility = View.VISIBLE

            val itemList2: ArrayList<TournamentModel> = ArrayList()

            if (arrayOfMatchRecord != null) {
                val len = arrayOfMatchRecord.length()
                for (i in 0 until len) {
                    val jsonObj = arrayOfMatchRecord.getJSONObject(i)
                    val newsItems = TournamentModel(jsonObj)
                    itemList2.add(newsItems)
                }
            }


            if (tournamentAdapter == null) {
                tournamentList?.addAll(itemList2)
                tournamentAdapter =
                    TournamentAdapter(activity, R.layout.raw_tournament, tournamentList, this)
                // Notification icons show only when the app config exists and its flag is 1.
                tournamentAdapter?.isNotificationEnable =
                    NorviRex.getApp().yourAppConfig != null && NorviRex.getApp().yourAppConfig.isHavingNotification == 1

                tournamentAdapter?.isInsights = mainSearchType.equals("cricInsights")
                tournamentAdapter?.setEnableLoadMore(true)
                view!!.findViewById<RecyclerView>(R.id.rvMatches).adapter = tournamentAdapter

                view!!.findViewById<RecyclerView>(R.id.rvMatches).addOnItemTouchListener(object : OnItemClickListener() {

                    override fun onItemChildClick(
                        adapter: BaseQuickAdapter<*, *>?,
                        view: View?,
                        position: Int
                    ) {
                        super.onItemChildClick(adapter, view, position)
                        val tm = tournamentAdapter?.let {
                            if (tournamentAdapter?.data != null) {
                                tournamentAdapter?.data!![position]
                            } else null
                        }

                        tm?.let {
                            if (view?.id == R.id.imgNotification) {
                                if (NorviRex.getApp().isGuestUser) {
                                    showBottomWarningBar(activity, getString(R.string.please_login_msg))
                                } else {
                                    if (adapter != null && adapter.data.size > 0) {
                                        val intent = Intent(
                                            activity,
                                            NotificationSettingsActivityKt::class.java
                                        )
                                        // Tournament-level settings are sent with match_id -1 and
                                        // type tournaments. canChagne is false for a tournament of
                                        // type 3.
                                        intent.putExtra("match_id", -1)
                                        intent.putExtra("tournament_id", tm.getTournamentId())
                                        intent.putExtra("type", "tournaments")
                                        intent.putExtra("canChagne", tm.getType() != 3)

                                        startActivity(intent)
                                        Utils.activityChangeAnimationSlide(activity, true)
                                    }
                                }

                            } else if (view?.id == com.norvirex.andhra.R.id.btnFollow) {
                                if (NorviRex.getApp().isGuestUser) {
                                    showBottomWarningBar(activity, getString(R.string.please_login_msg))
                                } else {
                                    if ((tournamentAdapter!!.data[position] as TournamentModel).isOrganizer)
                                        promoteTournament((tournamentAdapter!!.data[position] as TournamentModel).getTournamentId())
                                    else
                                        setAsFavorite(position)
                                }
                            }
                        }
                    }

                    override fun onSimpleItemClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                    ) {


                        val tm = tournamentAdapter?.let {
                            if (tournamentAdapter?.data != null) {
                                tournamentAdapter?.data!![position]
                            } else null
                        }

                        tm?.let {
                            if (isForStories) {
                                // Hand the picked tournament back to the calling screen
                                val intent = Intent()
                                // The model goes into the result intent as an extra, and the host
                                // activity finishes with RESULT_OK.
                                intent.putExtra("tournaments", it)
                                activity?.setResult(Activity.RESULT_OK, intent)
                                activity?.finish()
                            } else if (mainSearchType.equals("cricInsights")) {
                                openInsights(it.getTournamentId(), it.getName())
                            } else {
                                val intentMatch = Intent(activity, TournamentMatchesActivity::class.java)
                                intentMatch.putExtra("title", it.getName())
                                intentMatch.putExtra("tournamentId", it.getTournamentId())
                                intentMatch.putExtra("tournament_logo", it.getLogo())
                                intentMatch.putExtra("tournament_cover", it.getCoverPhoto())
                                startActivity(intentMatch)
                            }
                        }
                    }
                })
                tournamentAdapter?.setOnLoadMoreListener(this, view!!.findViewById<RecyclerView>(R.id.rvMatches))
                if (lastResponse != null && !lastResponse!!.hasPage()) {
                    tournamentAdapter?.loadMoreEnd(true)
                }
            } else {
                if (isClear) {
                    tournamentAdapter?.data?.clear()
                    tournamentList?.clear()
                    tournamentList?.addAll(itemList2)
                    tournamentAdapter?.setNewData(itemList2)
                    tournamentAdapter?.setEnableLoadMore(true)
                } else {
                    tournamentAdapter?.addData(itemList2)
                    tournamentAdapter?.loadMoreComplete()
                }
            }
            // A next page of 0 means there is nothing more to load
            if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.getPage().nextPage == 0L) {
                tournamentAdapter?.loadMoreEnd(true)
            }
            dataLoaded = true
            isLoading = false

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        emptyViewVisibility(tournamentList == null || tournamentList!!.isEmpty(), getString(R.string.search_error))
    }

    /**
     * Toggles the favourite state of the tournament at position: isFavourite 1 sends 0, and any
     * other value sends 1. The request, the fragment, the model and the position go to
     * SetAsFavoriteCallback under the endorse-player tag, which onStop cancels. When there is no
     * adapter or data, nothing happens.
     */
    fun setAsFavorite(position: Int) {
        val tournamentModel = tournamentAdapter?.let {
            if (tournamentAdapter?.data != null) {
                tournamentAdapter?.data!![position]
            } else null
        }

        tournamentModel?.let {
            val setTournametAsFavoriteRequest =
                SetTournametAsFavoriteRequest(
                    tournamentModel.getTournamentId(),
                    if (tournamentModel.isFavourite == 1) 0 else 1
                )
            val callSetTournaamentAsFavorite =
                NorviRex.apiClient.setTournamentAsFavorite(
                    Utils.udid(
                        activity
                    ), NorviRex.getApp().accessToken, setTournametAsFavoriteRequest
                )
            ApiCallManager.enqueue(
                "endorse-player",
                callSetTournaamentAsFavorite,
                SetAsFavoriteCallback(
                    setTournametAsFavoriteRequest,
                    this,
                    tournamentModel,
                    position
                )
            )
        }
    }

    internal var isShareOnWhatsApp: Boolean = false

    /**
     * Holds the same adapter object as marketPlaceAdapter once the marketplace list is built;
     * onViewCreated resets it.
     */
    internal var marketPlaceFeedAdapter: MarketPlaceFeedAdapter? = null

    /**
     * Sends like or unlike, chosen from the current isLike, and then updates the row at position
     * when a JSON object comes back. Errors are only logged, and the row stays unchanged.
     */
    fun toggleLike(feed: MarketPlaceFeed?, position: Int, view: View) {
        Logger.d("is like ${feed?.isLike}")
        val call = NorviRex.apiClient.setMarketPlaceFeedLike(
            Utils.udid(activity),
            NorviRex.getApp().accessToken,
            feed?.id,
            if (feed?.isLike == 1) "unlike" else "like"
        )
        ApiCallManager.enqueue("setMarketPlaceFeedLike", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) {
                    return
                }
                if (err != null) {
                    Logger.d("err $err")
                } else {
                    try {
                        val jsonObject = response?.jsonObject
                        if (jsonObject != null) {
                            Logger.d("setMarketPlaceFeedLike $jsonObject")
                            Logger.d("POSITION  $position")

                            Utils.clickViewScalAnimation(activity, view.findViewById<View>(R.id.tvLike))

                            // From the marketplace taps, feed is the row object itself, so the
                            // count is computed from the old isLike before it is flipped below.
                            // Example: isLike 1 with 5 likes becomes 4 likes and isLike 0; isLike
                            // 0 with 5 likes becomes 6 likes and isLike 1.
                            marketPlaceFeedAdapter?.data?.get(position)?.let {
                                it.totalLikes =
                                    if (feed?.isLike == 1) (feed.totalLikes - 1) else (feed?.totalLikes ?: 0) + 1
                            }

                            marketPlaceFeedAdapter?.data?.get(position)?.let {
                                it.isLike =
                                    if (feed?.isLike == 1) 0 else 1
                            }

                            // Only this row is redrawn.
                            marketPlaceFeedAdapter?.notifyItemChanged(position)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Sends bookmark or unbookmark, chosen from the current isBookmark, under the same tag as
     * likes. It then updates the row and animates the tapped view.
     */
    fun toggleBookmark(feed: MarketPlaceFeed?, position: Int, view: View) {
        Logger.d("is Bookmark ${feed?.isBookmark}")
        val call = NorviRex.apiClient.setMarketPlaceFeedBookMark(
            Utils.udid(activity),
            NorviRex.getApp().accessToken,
            feed?.id,
            if (feed?.isBookmark == 1) "unbookmark" else "bookmark"
        )
        ApiCallManager.enqueue("setMarketPlaceFeedLike", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) {
                    return
                }
                if (err != null) {
                    Logger.d("err $err")
                } else {
                    try {
                        val jsonObject = response?.jsonObject
                        if (jsonObject != null) {
                            Logger.d("setMarketPlaceFeedLike $jsonObject")
                            Logger.d("POSITION  $position")

                            Utils.clickViewScalAnimation(activity, view)


                            marketPlaceFeedAdapter?.data?.get(position)?.let {
                                it.isBookmark =
                                    if (feed?.isBookmark == 1) 0 else 1
                            }

                            // Runs after isBookmark has been flipped above on the same row object,
                            // so it reads the new value: a post just bookmarked gets
                            // isViewSavedCollection true, and one just unbookmarked gets false.
                            marketPlaceFeedAdapter?.data?.get(position)?.let {
                                it.isViewSavedCollection =
                                    feed?.isBookmark == 1
                            }

                            marketPlaceFeedAdapter?.notifyItemChanged(position)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Shares the card, asking for storage permission first where needed. Below API 23 it shares at
     * once. From API 23, a missing WRITE_EXTERNAL_STORAGE grant shows an explanation whose OK
     * button triggers the request, and the share then continues in onRequestPermissionsResult. A
     * null view does nothing.
     */
    fun checkPermissionAndShare(view: View?) {

        if (view == null) return
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //not required for < @api 23
            openShareIntent(view)
        } else {
            if (activity?.let {
                    ContextCompat.checkSelfPermission(
                        it, WRITE_EXTERNAL_STORAGE
                    )
                } != PackageManager.PERMISSION_GRANTED) {

                // The listener goes through the static onStoragePermissionClick, which requests
                // the permission only for the btnAction button.
                val listener: View.OnClickListener = View.OnClickListener { view1: View? -> onStoragePermissionClick(this, view1!!) }
                Utils.showNewPermission(
                    activity, R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    listener, false
                )

            } else {
                openShareIntent(view)
            }
        }
    }

    /**
     * Shows the same follow-tournament nudge as showNotificationNudge, with its clicks handled by
     * onNotificationDialogClick.
     */
    fun showFollowTournamentDialog(tournamentName: String?) {
        Utils.ShowPermissionAlertCustom(activity,
            R.drawable.ic_notification_nudge,
            getString(R.string.get_notified),
            getString(R.string.notification_nudge_msg_follow_tournament, tournamentName),
            getString(R.string.sure),
            getString(R.string.not_now),
            View.OnClickListener { view ->
                onNotificationDialogClick(this, view)
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * MarketPlaceFeedAdapter callback with no action; row and child taps are handled by the touch
     * listener added in setMarketPlaceData.
     */
    override fun onFeedView(s: String?, type: String?, item: MarketPlaceFeed?) {

    }

    /**
     * No action is taken when a sponsor card is viewed.
     */
    override fun onCardView(sponsorPromotion: SponsorPromotion?) {
    }

    /**
     * No action is taken on featured brand taps.
     */
    override fun onFeaturedBrandClick(marketBrandDataModel: MarketBrandDataModel?) {

    }
}
