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

/**
 * Global search screen that shows one result list per search type, with load-more paging,
 * marketplace item clicks and sponsor impressions.
 */
class GlobalSearchFragmentV1Kt : Fragment(),
    BaseQuickAdapter.RequestLoadMoreListener, MarketPlaceFeedAdapter.MarketPlaceItemClickListener,
    SponsorImpressionListener {
    var searchLoadMore: SearchLoadMore? = null
    private var dataLoaded: Boolean = false
    private var lastResponse: BaseResponse? = null
    private var isLoading: Boolean = false
    private var centerCardView: View? = null
    private var isSearching: Boolean = false
    private var teamAdapter: SearchTeamAdapter? = null
    private var playerAdapter: SearchPlayerAdapter? = null
    private var tournamentAdapter: TournamentAdapter? = null
    private var matchesAdapter: MyMatchesAdapter? = null
    private var marketPlaceAdapter: MarketPlaceFeedAdapter? = null
    private var umpireAdapter: BookUmpireAdapter? = null
    private var coachAdapter: BookCoachAdapter? = null
    private var bookGroundAdapter: BookGroundAdapter? = null
    private var shopAdapter: CricketShopAdapter? = null
    private var tournamentOrganizerAdapter: TournamentOrganizerAdapter? = null
    private var streamProviderAdapter: StreamProviderAdapter? = null
    private var associationAdapter: AssociationAdapter? = null
    private var isInitialized = false
    private var teamList: ArrayList<Team>? = ArrayList()
    private var players: ArrayList<Player>? = ArrayList()
    private var marketPlaceFeedList: ArrayList<MarketPlaceFeed> = ArrayList()
    private var tournamentList: ArrayList<TournamentModel>? = ArrayList()
    private var matches: ArrayList<MultipleMatchItem>? = ArrayList()
    private var bookGroundList: ArrayList<BookGroundModel>? = ArrayList()
    private var coachList: ArrayList<BookCoachModel>? = ArrayList()
    private var shopList: ArrayList<CricketShopsModel>? = ArrayList()
    private var streamProviderList: ArrayList<StreamProviderModel>? = ArrayList()
    private var associationList: ArrayList<AssociationModel>? = ArrayList()
    /**
     * searchType selects the result list and adapter. mainSearchType picks the empty-state
     * variant.
     */
    private var searchType: String? = ""
    private var mainSearchType: String? = ""
    private var searchTerm: String? = ""
    private var filterText: String? = ""
    private var searchKeyword: String = ""

    private fun emptyViewVisibility(visible: Boolean, msg: String?) {
        try {
            // requireView throws once the fragment is detached, so the method returns before
            // touching any view.
            if (!isAdded) return
            val params = requireView().findViewById<View>(R.id.viewEmpty).layoutParams as RelativeLayout.LayoutParams
            // The empty view is re-centred with zero margins each time, so earlier layout changes
            // do not shift it.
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
                // Share and invite buttons replace the image only for the cricInsights search with
                // no term. Every other empty state shows the image and hides both buttons.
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

    private fun setShareListeners() {
        requireView().findViewById<Button>(R.id.btnAction).setOnClickListener {
            Utils.startShare(activity, null, "text/plain", "Share Via", getString(R.string.share_app_text), true, "App share", getString(R.string.app_name))
        }
        requireView().findViewById<Button>(R.id.btnActionSecondary).setOnClickListener {
            // The invite text is formatted with the current user's name, so a user must be signed
            // in when the button is tapped.
            Utils.startShare(activity, null, "text/plain", "Share Via", getString(R.string.invite_message, NorviRex.getApp().currentUser.name), true, "App share", getString(R.string.app_name))
        }
    }

    /**
     * Promotes the given tournament on the marketplace
     */
    private fun checkCanPostOnMarketPlace(tournamentId: Int) {
        // Promotion needs a live activity as its context. When detached, the call is skipped
        // without any message.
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
     * searchType holds numeric codes as strings. Several codes share one adapter: "4" and "5" use
     * matchesAdapter, "6", "11" and "12" use umpireAdapter, and "14" and "15" use
     * associationAdapter. A null or unlisted code does nothing.
     */
    private fun endLoadMoreForType() {
        if (searchType.equals("2")) {
            // Passing true to loadMoreEnd hides the load-more footer instead of showing an
            // end-of-list view.
            playerAdapter?.loadMoreEnd(true)
        } else if (searchType.equals("1")) {
            teamAdapter?.loadMoreEnd(true)
        } else if (searchType.equals("3")) {
            tournamentAdapter?.loadMoreEnd(true)
        } else if (searchType.equals("4")) {
            matchesAdapter?.loadMoreEnd(true)
        } else if (searchType.equals("5")) {
            matchesAdapter?.loadMoreEnd(true)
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

    private fun captureViewAsBitmap(view: View): Bitmap? {
        try {
            // createBitmap throws when the view has zero width or height, such as before layout.
            // The catch below turns that into a null return, so callers must handle null.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            val bitmapCanvas = Canvas(bitmap)
            val logoBitmap = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)
            view.draw(bitmapCanvas)

            val weblinkBitmap = Bitmap.createBitmap(bitmapCanvas.width, 80, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(weblinkBitmap)
            val tf = Typeface.createFromAsset(activity?.assets, getString(R.string.font_sourcesans_pro_regular))

            val textPaint = Paint()
            activity?.let {
                textPaint.color = ContextCompat.getColor(it, R.color.black_text)
            }
            textPaint.textAlign = Paint.Align.CENTER
            textPaint.typeface = tf
            textPaint.textSize = 40F

            // The text is centred on x = width/2 with its baseline at y=30 inside the 80-pixel
            // strip.
            canvas.drawText(getString(R.string.website_link), (canvas.width / 2).toFloat(), 30F, textPaint)

            // The combined height adds the logo and the 80-pixel link strip to the captured view.
            // With a 1080x1500 view and a 200-pixel logo, the result is 1080x1780: logo at y=10,
            // view at y=220 and strip at y=1730.
            val combinedBitmap = Bitmap.createBitmap(
                bitmap.width,
                bitmap.height + logoBitmap.height + weblinkBitmap.height,
                Bitmap.Config.ARGB_8888
            )
            val combineCanvas = Canvas(combinedBitmap)
            // activity!! throws when the fragment is detached. That is also caught, and the method
            // returns null.
            combineCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.white))
            // The logo is centred horizontally. With a 1080-wide view and a 300-wide logo it
            // starts at x=390.
            combineCanvas.drawBitmap(logoBitmap, (bitmap.width / 2 - logoBitmap.width / 2).toFloat(), 10f, null)
            combineCanvas.drawBitmap(bitmap, 0f, (logoBitmap.height + 20).toFloat(), null)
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
                    // The response can arrive after the fragment has left its activity. Returning
                    // here keeps getString and the fragment manager from being used while
                    // detached.
                    if (!isAdded) {
                        return
                    }

                    Utils.hideProgress(dialog)
                    // On any error the user sees a no-players warning and no dialog opens.
                    if (errorResponse != null) {
                        Logger.d("getTeamPlayer err " + errorResponse)
                        CommonUtilsKt.showBottomWarningBar(activity, getString(R.string.no_team_players))
                        return
                    }
                    val teamPlayers = result?.data as JsonArray
                    try {
                        Logger.d("getTeamPlayer " + teamPlayers)
                        val players = ArrayList<Player>()
                        val ja = JSONArray(teamPlayers.toString())
                        // Every element of the response array becomes a Player in server order. An
                        // empty array still opens the dialog with no players.
                        for (i in 0 until ja.length()) {
                            val playerJson = ja.getJSONObject(i)
                            val player = Player(playerJson, false)
                            players.add(player)
                        }

                        val ft = activity?.supportFragmentManager?.beginTransaction()
                        val prev = activity?.supportFragmentManager?.findFragmentByTag(getString(R.string.verify))
                        if (prev != null) {
                            ft?.remove(prev)
                        }
                        ft?.addToBackStack(null)

                        // teamFilter is passed through unchanged to the verification dialog.
                        val newFragment = TeamVerificationFragment.newInstance(team, players, teamFilter)
                        newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                        //ShowFragment
                        activity?.supportFragmentManager?.let { newFragment.show(it, getString(R.string.verify)) }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * A null player is ignored and no progress dialog is shown. Otherwise the dialog is handed to
     * the callback along with the player.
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
         * The search type is set right after construction, before the fragment is attached.
         */
        fun newInstance(searchType: String?) = GlobalSearchFragmentV1Kt().apply {
            setSearchType(searchType)
        }

        @JvmStatic
        fun endPendingLoadMore(f: GlobalSearchFragmentV1Kt) {
            // Load-more is only ended after the first data has arrived. Before that, the call does
            // nothing.
            if (f.dataLoaded) {
                f.endLoadMoreForType()
            }
        }

        @JvmStatic
        fun onStoragePermissionClick(f: GlobalSearchFragmentV1Kt, v: View) {
            if (v.id == com.norvirex.andhra.R.id.btnAction) {
                // The result is delivered to this fragment's onRequestPermissionsResult with
                // request code 102.
                f.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
            }
        }

        @JvmStatic
        fun onNotificationDialogClick(f: GlobalSearchFragmentV1Kt, v: View) {
            when (v.id) {
                com.norvirex.andhra.R.id.btnPositive -> Utils.startNotiSettingsScreen(f.activity)
                // Dismissing stores the current time in milliseconds under this preference key,
                // marking when the nudge was last declined.
                com.norvirex.andhra.R.id.btnNegative -> PreferenceUtil.getInstance(
                    f.activity,
                    AppConstants.APP_PREF
                ).putLong("key_last_notification_dialog_nudge_time", System.currentTimeMillis())
            }
        }

    }
}
