/*
 * Shows the officials of one type that belong to a tournament in a three-column grid, and lets the
 * user add, remove or pick an official. The types are 1 umpire, 2 scorer, 3 commentator and 7 live
 * streamer, judged by the labels the code assigns to each number. onViewCreated reads the
 * tournament and type from the host activity's intent and the fragment bundle, loads the list from
 * the API and then wires the clicks. The officials list is shared by every path and backs the
 * adapter; signed-in users get an "add new" placeholder at index 0 of it. Additions come back
 * through onActivityResult from the search screens, and removals go through a confirmation dialog.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.booking.EcosystemListingActivityKt
import com.norvirex.norvirex.model.MatchOfficials
import com.norvirex.norvirex.search.SearchLiveStreamerActivity
import com.norvirex.norvirex.search.SearchMatchOfficialsActivity
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.fragment_reviews.*

import org.json.JSONArray
import org.json.JSONException

import java.util.Locale

class TournamentOfficialsFragmentKt : Fragment() {
    /**
     * Stays null until setupAdapter builds it from a non-empty list. The other paths check it to
     * choose between building the adapter and just calling notifyDataSetChanged.
     */
    internal var tournamentOfficialAdapterKt: TournamentOfficialAdapterKt? = null
    /**
     * Taken from the host intent's "tournament_id" extra. It stays 0 when that extra is absent.
     */
    private var tournamentId = 0
    /**
     * Taken from the host intent's "scorerId" extra and handed to the adapter as a string.
     */
    var creatorId = 0
    /**
     * When true, tapping an official sends it back to the host activity as a result and closes
     * that activity.
     */
    var isSelectOfficial = false
    /**
     * This same list instance is given to the adapter, so every change here is followed by
     * notifyDataSetChanged or by a rebuild in setupAdapter.
     */
    private val officials = ArrayList<MatchOfficials>()
    /**
     * Stays -1 unless newInstance stored "official_type" in the arguments. With -1, every label
     * and image falls to its generic branch.
     */
    internal var serviceType = -1
    /**
     * These three fields track an in-flight list load. onStop uses them to hide the progress and
     * mark a reload, and onStart then runs loadOfficials again.
     */
    private var officialsLoading = false
    private var reloadOfficials = false
    private var hideLoadProgress: (() -> Unit)? = null

    companion object {
        //Get instance
        fun newInstance(serviceType: Int): TournamentOfficialsFragmentKt {
            // The type is stored under "official_type", and readIntentArguments later reads it
            // back into serviceType.
            val fragment = TournamentOfficialsFragmentKt()
            val bundle = Bundle()
            bundle.putInt("official_type", serviceType)
            fragment.arguments = bundle
            return fragment
        }

        const val REQUEST_MATCH_OFFICIAL = 2
        const val REQUEST_LIVE_STREAMER = 3
    }

    /**
     * Type 7 opens the live streamer search without a tournament id; every other type opens the
     * match officials search with the type and the tournament id. Both forward "association_id"
     * only when the host intent has it. The chosen official comes back in onActivityResult, told
     * apart by the request code.
     */
    private fun openSearchScreen(view: View) {
        // Type 7 is the live streamer
        if (serviceType == 7) {
            val intent = Intent(activity, SearchLiveStreamerActivity::class.java)
            intent.putExtra("official_type", 7)
            if (activity != null && activity!!.intent.hasExtra("association_id")) {
                intent.putExtra(
                    "association_id",
                    activity?.intent?.getIntExtra("association_id", -1)
                )
            }
            startActivityForResult(intent, REQUEST_LIVE_STREAMER)
            Utils.activityChangeAnimationSlide(activity, true)

        } else {
            val intent = Intent(activity, SearchMatchOfficialsActivity::class.java)
            intent.putExtra("official_type", serviceType)
            intent.putExtra("tournament_id", tournamentId)
            if (activity != null && activity!!.intent.hasExtra("association_id")) {
                intent.putExtra(
                    "association_id",
                    activity?.intent?.getIntExtra("association_id", -1)
                )
            }
            startActivityForResult(intent, REQUEST_MATCH_OFFICIAL)
            Utils.activityChangeAnimationSlide(activity, true)
        }
    }

    /**
     * Handles the empty-state add button. It triggers the hidden btnWriteReview listener so that
     * it opens the same search screen, then logs a Firebase event. Only types 1–3 have a label;
     * for type 7 and others the label stays empty and nothing is logged. A logging failure is only
     * printed and does not stop the flow.
     */
    private fun logAddButtonEvent(view: View) {
        btnWriteReview.callOnClick()
        var label = ""
        when (serviceType) {
            1 -> {
                label = "add_umpire_button_click"
            }
            2 -> {
                label = "add_scorer_button_click"
            }
            3 -> {
                label = "add_commentators_button_click"
            }
        }
        try {
            if (!Utils.isEmptyString(label)) {
                FirebaseHelper.getInstance(activity).logEvent(label)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the general listing screen with the same slide animation used elsewhere.
     */
    private fun openEcosystemListing(view: View) {
        startActivity(Intent(activity, EcosystemListingActivityKt::class.java))
        Utils.activityChangeAnimationSlide(activity, true)
    }

    //Initialize click listener
    private fun setupClickListeners() {
        // The button stays hidden but keeps a listener, because logAddButtonEvent and the
        // placeholder tap both trigger it through callOnClick.
        btnWriteReview.visibility = View.GONE
        btnWriteReview.setOnClickListener { openSearchScreen(it) }
        btnAction.setOnClickListener { logAddButtonEvent(it) }
        btnActionSecondary.setOnClickListener { openEcosystemListing(it) }
        rvReviews.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                // Only the delete button inside a cell acts. The position indexes officials
                // directly, because the adapter holds the same list.
                if (view!!.id == R.id.btnDelete) {
                    val official = adapter!!.data[position] as MatchOfficials
                    deleteTeamConfirmation(official, position)

                }
            }

            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // For signed-in users, index 0 is the "add new" placeholder inserted by
                // setupAdapter, so tapping it opens search. Guests get no placeholder, so their
                // index 0 is a real official.
                if (position == 0 && !NorviRex.getApp().isGuestUser) {
                    btnWriteReview.callOnClick()
                } else {
                    // Outside select mode, tapping an official does nothing. In select mode,
                    // "position" and "match_official_id" are copied back from the host intent so
                    // the caller can tell which slot the result fills.
                    if (isSelectOfficial) {
                        val intent = Intent()
                        val official = adapter.data[position] as MatchOfficials
                        intent.putExtra("selected_official", official)
                        intent.putExtra("from_add", false)
                        intent.putExtra("official_type", serviceType)
                        val activity = requireActivity()
                        if (activity.intent.hasExtra("position")) {
                            intent.putExtra(
                                "position",
                                activity.intent.getIntExtra("position", 0)
                            )
                        }
                        if (activity.intent.hasExtra("match_official_id")) {
                            intent.putExtra(
                                "match_official_id",
                                activity.intent.getIntExtra("match_official_id", 0)
                            )
                        }
                        activity.setResult(RESULT_OK, intent)
                        activity.finish()
                        Utils.activityChangeAnimationSlide(activity, false)
                    }
                }

            }

        })
    }

    /***
     * A method to change view visibility empty or no data
     */
    fun emptyViewVisibility(isEmpty: Boolean, msg: String) {
        // Returns early when detached, because getString and requireActivity below need an
        // attached fragment.
        if (!isAdded) {
            return
        }
        if (!isEmpty) {
            viewEmpty.visibility = View.GONE
            scrollViewViewEmpty.visibility = View.GONE
            viewData.visibility = View.VISIBLE
        } else {
            viewEmpty.visibility = View.VISIBLE
            scrollViewViewEmpty.visibility = View.VISIBLE
            viewData.visibility = View.GONE
            ivImage.visibility = View.VISIBLE
            btnAction.visibility = View.VISIBLE
            btnActionSecondary.visibility =
                if (isSelectOfficial || "1".equals("1", true)) View.GONE else View.VISIBLE
            btnActionSecondary.setBackgroundResource(R.drawable.ripple_btn_from_gallary_corner)
            btnActionSecondary.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    (R.color.pie_text)
                )
            )
            btnWriteReview.visibility = View.GONE
            // Example: serviceType 2 gives the add-scorer label here, but the generic blank image
            // below, because the image mapping has no case for 2.
            btnAction.text = when (serviceType) {
                1 -> getString(R.string.title_add_umpire)
                2 -> getString(R.string.add_scorer)
                3 -> getString(R.string.title_add_commentator)
                7 -> getString(R.string.add_live_streamer)
                else -> getString(R.string.btn_title_add)
            }
            btnActionSecondary.text = when (serviceType) {
                1 -> getString(R.string.find_umpire)
                2 -> getString(R.string.find_scorer)
                3 -> getString(R.string.find_commentator)
                7 -> getString(R.string.find_live_streamer)
                else -> "Find"
            }
            ivImage.setImageResource(
                when (serviceType) {
                    1 -> R.drawable.ic_umpire_blank_stat
                    3 -> R.drawable.ic_commentator_blank_stat
                    7 -> R.drawable.ic_live_streamer_blankstate
                    else -> R.drawable.rating_blankstate
                }
            )
            tvTitle.text = getString(R.string.its_empty_in_here)
            tvDetail.text = msg
        }
    }

    //Load tournament officials
    private fun loadOfficials() {
        // The progress dialog is captured in hideLoadProgress so that onStop can close it if the
        // call is cancelled.
        val d = Utils.showProgress(activity, true)
        officialsLoading = true
        hideLoadProgress = { Utils.hideProgress(d) }
        ApiCallManager.enqueue(
            "getTournamentOfficials", NorviRex.apiClient.getTournamentOfficials(
                Utils.udid(activity), NorviRex.getApp().accessToken, tournamentId,
                serviceType, Utils.getAppGuideLanguage(activity)
            ), object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, resObj: BaseResponse?) {
                    // Cleared before the isAdded check, so a reply that reaches a stopped fragment
                    // is not treated as still loading.
                    officialsLoading = false
                    //Check for fragment attached or not
                    if (!isAdded) {
                        return
                    }
                    if (err != null) {
                        Utils.hideProgress(d)
                        val msg: String = err.message!!
                        Logger.d("err $err")
                        emptyViewVisibility(true, msg)
                        return
                    }
                    Utils.hideProgress(d)

                    val json = resObj!!.jsonArray
                    Logger.d("getTournamentOfficials " + resObj.jsonArray)
                    try {
                        // Clearing first also removes the old placeholder; setupAdapter adds a
                        // fresh one. Example: two officials returned for a signed-in user give a
                        // list of three, with "ADD NEW" at index 0.
                        officials.clear()
                        // Re-parses the response array through its string form into org.json,
                        // which the MatchOfficials constructor receives.
                        val jsonArray = JSONArray(json.toString())
                        if (jsonArray.length() > 0) {
                            for (i in 0 until jsonArray.length()) {
                                val official = MatchOfficials(jsonArray.optJSONObject(i))
                                officials.add(official)
                            }
                        }

                        setupAdapter()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }

            })
    }

    /**
     * Has to run after the view exists, because it also sets up rvReviews and btnWriteReview
     * through the synthetic view references.
     */
    private fun readIntentArguments() {
        val activity = requireActivity()
        if (activity.intent.hasExtra("tournament_id"))
            tournamentId = requireActivity().intent!!.extras!!.getInt("tournament_id")
        if (activity.intent.hasExtra("scorerId"))
            // The extra is cast straight to Int.
            creatorId = requireActivity().intent.extras?.get("scorerId") as Int

        arguments?.let {
            if (it.containsKey("official_type")) {
                serviceType = it.getInt("official_type")
            }
        }

        if (activity.intent.hasExtra("extra_select_tournament")) {
            isSelectOfficial = requireActivity().intent.getBooleanExtra("extra_select_tournament", false)
        }
        val layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        rvReviews.layoutManager = layoutManager
        btnWriteReview.text = when (serviceType) {
            1 -> getString(R.string.title_add_umpire)
            2 -> getString(R.string.add_scorer)
            3 -> getString(R.string.title_add_commentator)
            else -> getString(R.string.btn_title_add)
        }

    }

    /**
     * Asks the server to remove the official by its tournamentOfficialId. On success it removes
     * the same index from the shared list.
     */
    private fun removeOfficial(official: MatchOfficials?, position: Int) {
        if (official == null)
            return

        val removeBoardCall = NorviRex.apiClient.removeOfficialFromTournament(
            Utils.udid(activity), NorviRex.getApp().accessToken, official.tournamentOfficialId
        )

        val d = Utils.showProgress(activity, true)
        ApiCallManager.enqueue("removeOfficialFromTournament", removeBoardCall, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, resObj: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")
                    activity?.apply {
                        showBottomErrorBar(this, err.message!!)
                    }
                    Utils.hideProgress(d)
                    return
                }
                Logger.d("removeOfficialFromTournament " + resObj?.jsonObject)
                // The size check skips the local removal when the list has shrunk since the dialog
                // was shown, for example after a reload.
                if (tournamentOfficialAdapterKt != null && officials.size > position) {
                    officials.removeAt(position)
                    tournamentOfficialAdapterKt!!.notifyDataSetChanged()
                }
                // A signed-in user left with only the placeholder counts as empty. Example: the
                // list is [ADD NEW, A]; removing A leaves a size of 1, so the empty view is shown.
                if (officials.size == 0 || (officials.size == 1 && !NorviRex.getApp().isGuestUser)) {
                    val messageNoRecord = getString(R.string.no_data)
                    emptyViewVisibility(true, messageNoRecord)
                }
                Utils.hideProgress(d)

            }
        })
    }

    /**
     * Sends a registration request only when id is 0, and sends "tournament_official_id" as -1.
     * Officials in the response array are appended to the list. In select mode for umpires, or
     * when officialType is 7, the chosen official is then returned to the host activity and that
     * activity finishes.
     */
    private fun setOfficialOnServer(official: MatchOfficials, officialType: Int, index: Int, id: Int) {
        if (id != 0)
            return

        val jsonObject = JsonObject()
        jsonObject.addProperty("tournament_id", tournamentId)
        jsonObject.addProperty("type", serviceType)
        jsonObject.addProperty("service_user_id", official.serviceId)
        jsonObject.addProperty("tournament_official_id", -1)


        val d = Utils.showProgress(activity, true)
        ApiCallManager.enqueue(
            "create_official",
            NorviRex.apiClient.setTournamentMatchOfficial(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                jsonObject
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, resObj: BaseResponse?) {
                    //Check for fragment attached or not
                    if (!isAdded) {
                        return
                    }
                    Utils.hideProgress(d)
                    if (err != null) {
                        Logger.d("err $err")
                        activity?.apply {
                            showBottomErrorBar(this, err.message!!)
                        }
                        return
                    }

                    val json = resObj?.jsonArray
                    Logger.d("JSON SET OFFICIAL " + json)
                    try {
                        // A null or empty array adds nothing, but the adapter is still built or
                        // refreshed.
                        if (json != null && json.length() > 0) {
                            for (i in 0 until json.length()) {
                                val officials = MatchOfficials(json.optJSONObject(i))
                                this@TournamentOfficialsFragmentKt.officials.add(officials)
                            }
                        }
                        if (tournamentOfficialAdapterKt == null) {
                            setupAdapter()
                        } else {
                            tournamentOfficialAdapterKt?.notifyDataSetChanged()
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // This branch tests serviceType, while the next one tests the officialType
                    // passed in by onActivityResult.
                    if (serviceType == 1 && isSelectOfficial) {
                        val intent = Intent()
                        intent.putExtra("selected_official", official)
                        intent.putExtra("from_add", false)
                        intent.putExtra("official_type", serviceType)
                        val activity = requireActivity()
                        if (activity.intent.hasExtra("position")) {
                            intent.putExtra(
                                "position",
                                activity.intent.getIntExtra("position", 0)
                            )
                        }
                        if (activity.intent.hasExtra("match_official_id")) {
                            intent.putExtra(
                                "match_official_id",
                                activity.intent.getIntExtra("match_official_id", 0)
                            )
                        }
                        activity.setResult(RESULT_OK, intent)
                        activity.finish()
                        Utils.activityChangeAnimationSlide(activity, false)
                    } else if (officialType == 7) {
                        val intent = Intent()
                        intent.putExtra("selected_official", official)
                        intent.putExtra("from_add", false)
                        intent.putExtra("official_type", serviceType)
                        val activity = requireActivity()
                        if (activity.intent.hasExtra("position")) {
                            intent.putExtra(
                                "position",
                                activity.intent.getIntExtra("position", 0)
                            )
                        }
                        if (activity.intent.hasExtra("match_official_id")) {
                            intent.putExtra(
                                "match_official_id",
                                activity.intent.getIntExtra("match_official_id", 0)
                            )
                        }
                        activity.setResult(RESULT_OK, intent)
                        activity.finish()
                        Utils.activityChangeAnimationSlide(activity, false)

                    }
                }
            })
    }

    /**
     * Builds the grid adapter from the shared list, or shows the empty view when the list has
     * nothing. The placeholder is only added to a non-empty list, so a list with no officials goes
     * straight to the empty view rather than to a lone "ADD NEW" cell.
     */
    private fun setupAdapter() {
        if (!NorviRex.getApp().isGuestUser) {
            if (officials.size > 0) {
                val official = MatchOfficials()
                official.name = getString(R.string.add_new).uppercase(Locale.getDefault())
                official.profilePhoto = ""
                officials.add(0, official)
            }
        }
        if (officials.size == 0) {
            val message = getString(R.string.no_data)
            emptyViewVisibility(true, message)
        } else {
            emptyViewVisibility(false, "")
            tournamentOfficialAdapterKt = TournamentOfficialAdapterKt(
                R.layout.raw_team_data_grid_activity,
                officials,
                requireActivity(),
                true
            )
            // Both ids are given to the adapter as strings.
            tournamentOfficialAdapterKt!!.creatorId = creatorId.toString()
            tournamentOfficialAdapterKt!!.loginUserId = NorviRex.getApp().currentUser.userId.toString()
            rvReviews.adapter = tournamentOfficialAdapterKt
        }

    }

    /**
     * Handles the results of the two search screens started by openSearchScreen. Results other
     * than RESULT_OK are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_MATCH_OFFICIAL) {
                if (data!!.hasExtra("selected_official")) {
                    val selectedOfficial: MatchOfficials? = data.extras!!.getParcelable("selected_official")
                    // Defaults apply when the search screen omits these extras: position 1, id 0
                    // and type 1.
                    val position = data.getIntExtra("position", 1)
                    val id = data.getIntExtra("match_official_id", 0)
                    val officialType = data.getIntExtra("official_type", 1)
                    // "from_add" true means the official only needs adding locally, and only if
                    // the list does not already contain an equal entry. Otherwise it is registered
                    // through setOfficialOnServer, which returns at once unless id is 0.
                    if (data.getBooleanExtra("from_add", false)) {
                        if (selectedOfficial != null) {
                            if (!officials.contains(selectedOfficial)) {
                                officials.add(selectedOfficial)
                            }
                        }
                        if (tournamentOfficialAdapterKt == null) {
                            setupAdapter()
                        } else {
                            tournamentOfficialAdapterKt?.notifyDataSetChanged()
                        }
                    } else {
                        selectedOfficial?.let { setOfficialOnServer(it, officialType, position, id) }
                    }
                }
            } else if (requestCode == REQUEST_LIVE_STREAMER) {
                if (data!!.hasExtra("selected_official")) {
                    val selectedOfficial: MatchOfficials? = data.extras!!.getParcelable("selected_official")
                    val id = data.getIntExtra("match_official_id", 0)
                    // The live streamer result always passes type 7 and index 1.
                    setOfficialOnServer(selectedOfficial!!, 7, 1, id)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout
        val rootView = inflater.inflate(R.layout.fragment_reviews, container, false)
        // Reset here; readIntentArguments fills it in from the host intent once the view is
        // created.
        tournamentId = 0

        return rootView
    }


    /**
     * Shows a remove dialog naming the official. The listener receives the clicked button, and
     * onDeleteButtonClick acts only on btnAction, so dismissing does nothing.
     */
    fun deleteTeamConfirmation(officials: MatchOfficials?, position: Int) {
        val listener = View.OnClickListener {
            onDeleteButtonClick(officials, position, it)
        }
        Utils.showAlertNew(
            activity,
            getString(R.string.remove),
            getString(R.string.remove_city_confirmation, officials?.name),
            "",
            true,
            1,
            getString(R.string.btn_remove),
            getString(R.string.btn_cancel),
            listener,
            false
        )
    }

    private fun onDeleteButtonClick(officials: MatchOfficials?, position: Int, view: View) {
        if (view.id == R.id.btnAction) {
            removeOfficial(officials, position)
        }
    }

    /**
     * Cancels the list-load and remove calls by the tags they were enqueued with. If the load was
     * still running, it closes that progress dialog and sets reloadOfficials so that onStart loads
     * again.
     */
    override fun onStop() {
        super.onStop()
        ApiCallManager.cancelCall("getTournamentOfficials")
        ApiCallManager.cancelCall("removeOfficialFromTournament")
        if (officialsLoading) {
            officialsLoading = false
            reloadOfficials = true
            hideLoadProgress?.invoke()
        }

    }

    override fun onStart() {
        super.onStart()
        // The view check ensures loadOfficials and setupAdapter have views to populate.
        if (reloadOfficials && view != null) {
            reloadOfficials = false
            loadOfficials()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // readIntentArguments must come first, because loadOfficials sends the tournamentId and
        // serviceType it sets.
        readIntentArguments()
        loadOfficials()
        setupClickListeners()
    }
}
