/*
 * Lets a user choose round-robin and knock-out rounds for a tournament and send the choice to the
 * server. onCreate reads the tournament id and the rounds already chosen from the intent.
 * loadRounds then fetches every round, marks the ones already chosen, builds one adapter for each
 * non-empty list and fills the bonus-point panel. Taps on either list reveal the Done button; Done
 * merges both adapters' selections, and submitRounds and addRounds post them. The activity then
 * finishes with a result saying whether any chosen round has groups, while header taps expand or
 * collapse each list and the bonus switch sends each change to the server.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.norvirex.android.showcase.ShowcaseListener
import com.norvirex.android.showcase.ShowcaseViewBuilder
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.showBottomSuccessBar
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ScreenCaptureActivity
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.AddRoundsToTournamentRequestKt
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Round
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_add_rounds.*

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements View.OnClickListener for the Done button and the two section headers, and
 * InsightsFilter so that a language pick shows the round info alert again.
 */
class AddRoundsActivityKt : ScreenCaptureActivity(),View.OnClickListener,InsightsFilter {

    /**
     * Holds the progress dialog from the latest loadRounds or addRounds call; setBonusPointStatus
     * uses its own local dialog instead.
     */
    internal var dialog: Dialog? = null
    /**
     * Stays null until loadRounds finds at least one round-robin round, so Done and hasGroups
     * reach it only through ?.let.
     */
    internal var roundRobinAdapter: AddRoundAdapterKt? = null
    internal var roundKnockOutAdapter: AddRoundAdapterKt? = null
    /**
     * Read from the intent in initViews and sent with every server call made here.
     */
    internal var tournamentId: Int = 0


    var showcaseViewBuilder: ShowcaseViewBuilder? = null
    /**
     * Compared in onActivityResult, where a RESULT_OK for this request closes the screen with
     * RESULT_OK.
     */
    private val screenCaptureRequestCode = 561

    /**
     * Rounds parsed by loadRounds are appended here and passed to the matching adapter.
     */
    internal var roundsRobin : ArrayList<Round> = ArrayList()
    internal var roundsKnockOut : ArrayList<Round> = ArrayList()
    /**
     * Starts as the rounds already on the tournament, taken from the intent, whose masterRoundId
     * is matched against the roundId of loaded rounds. onClick and hasGroups later overwrite it
     * with the adapters' current selections.
     */
    internal var selectedRounds : ArrayList<Round> = ArrayList()



    /**
     * initViews must run before loadRounds, because the request and the preselection both read
     * tournamentId and selectedRounds set there.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_rounds)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_activity_add_rounds)

        initViews()

        loadRounds()

    }

    private fun initViews(){
        // Both extras must be present: a missing tournament_id casts null to Int and throws, and
        // the rounds extra is read with !!.
        tournamentId = intent.extras?.get("tournament_id") as Int
        selectedRounds = intent.extras!!.get("extra_tournament_rounds") as ArrayList<Round>

        // Done is visible at once when the tournament already has rounds; otherwise it appears
        // only after the first tap on any row.
        if (selectedRounds.size>0) btnDone.visibility = View.VISIBLE else btnDone.visibility = View.GONE

        rvRoundRobin.setBackgroundColor(ContextCompat.getColor(this, R.color.background_color_old))
        rvRoundRobin.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(this, androidx.recyclerview.widget.RecyclerView.VERTICAL, false)
        rvRoundRobin.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // Toggling a round's selection is left to the adapter's onRoundClick; the activity
                // only reveals Done after any tap.
                roundRobinAdapter!!.onRoundClick(position, roundRobinAdapter!!.data[position] as Round)
                btnDone.visibility = View.VISIBLE
            }
        })

        rvKnockOut.setBackgroundColor(ContextCompat.getColor(this, R.color.background_color_old))
        rvKnockOut.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(this, androidx.recyclerview.widget.RecyclerView.VERTICAL, false)
        rvKnockOut.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                roundKnockOutAdapter!!.onRoundClick(position, roundKnockOutAdapter!!.data[position] as Round)
                btnDone.visibility = View.VISIBLE
            }
        })

        rvRoundRobin.isNestedScrollingEnabled = false
        rvKnockOut.isNestedScrollingEnabled = false

        btnDone.setOnClickListener(this)
        tvRoundRobin.setOnClickListener(this)
        tvKnockOut.setOnClickListener(this)
    }

    private fun loadRounds(){
        // A progress dialog blocks the screen while all rounds for tournamentId are fetched; both
        // the error and the success branch hide it.
        val call = NorviRex.apiClient.getAllRounds(Utils.udid(this), NorviRex.getApp().accessToken,tournamentId)
        dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("getAllRounds", call,object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null){
                    Logger.d("err $err")
                    showBottomErrorBar(err.message)
                    Utils.hideProgress(dialog)
                } else {
                    val jsonObject = response!!.jsonObject
                    Logger.d("getAllRounds $jsonObject")
                    try {

                        // optJSONArray returns null when the key is absent, so an absent key is
                        // read as an empty list.
                        val roundRobinArray = jsonObject.optJSONArray("roundRobin") ?: JSONArray()
                        val knockOutArray = jsonObject.optJSONArray("knockOut") ?: JSONArray()

                        (0 until roundRobinArray.length()).mapTo(roundsRobin) { Round(roundRobinArray.getJSONObject(it)) }

                        (0 until knockOutArray.length()).mapTo(roundsKnockOut) { Round(knockOutArray.getJSONObject(it)) }

                        tvBonusHeader.text = jsonObject.optString("header")
                        tvBonusTitle.text = jsonObject.optString("title")
                        tvBonusDetail.text = jsonObject.optString("detail")

                        switchBonusPoint.text = jsonObject.optString("switch_text")
                        // Only the value 1 turns the switch on; a missing key reads as 0 and
                        // leaves it off.
                        switchBonusPoint.isChecked = jsonObject.optInt("is_bonus_point_enable")==1
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    val selectedRoundRobin = ArrayList<Round>()
                    val selectedKnockOut = ArrayList<Round>()

                    // For example, a chosen round with masterRoundId 7 sets isSelected on every
                    // loaded round whose roundId is 7, in either list. The flagged rounds are then
                    // gathered as each adapter's starting selection.
                    if (selectedRounds.size > 0){
                        selectedRounds.forEach { round ->
                            for (i in 0 until roundsRobin.size){
                                if (roundsRobin[i].roundId == round.masterRoundId) {
                                    roundsRobin[i].isSelected = true
                                }
                            }
                            for (i in 0 until roundsKnockOut.size){
                                if (roundsKnockOut[i].roundId == round.masterRoundId) {
                                    roundsKnockOut[i].isSelected = true
                                }
                            }
                        }
                        roundsRobin.forEach {
                            if(it.isSelected) {
                                selectedRoundRobin.add(it)
                            }
                        }

                        roundsKnockOut.forEach {
                            if (it.isSelected){
                                selectedKnockOut.add(it)
                            }
                        }
                    }
                    // An adapter is created only when its list is non-empty; the Done button and
                    // hasGroups skip a null adapter, and an empty round-robin or
                    // knock-out list leaves that adapter null.
                    if (roundsRobin.size>0) {
                        roundRobinAdapter =
                            AddRoundAdapterKt(R.layout.raw_add_rounds, roundsRobin, this@AddRoundsActivityKt, false,true)
                        roundRobinAdapter!!.selectedRounds = selectedRoundRobin
                        rvRoundRobin.adapter = roundRobinAdapter
                    }
                    if (roundsKnockOut.size > 0) {
                        roundKnockOutAdapter =
                            AddRoundAdapterKt(R.layout.raw_add_rounds, roundsKnockOut, this@AddRoundsActivityKt, false,true)
                        roundKnockOutAdapter!!.selectedRounds = selectedKnockOut
                        rvKnockOut.adapter = roundKnockOutAdapter
                    }
                    Utils.hideProgress(dialog)
                    // The listener is attached only after isChecked has been set from the
                    // response, so the server's own value does not fire setBonusPointStatus. Each
                    // later user toggle sends 1 or 0. On the error branch the switch gets no
                    // listener.
                    switchBonusPoint.setOnCheckedChangeListener { _, isChecked ->
                        setBonusPointStatus(if (isChecked) 1 else 0)
                    }

                }

            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_bedge_info, menu)
        val menuItem: MenuItem = menu.findItem(R.id.action_video_help)
        // Help video is turned off in this build
        if("1" == "0"){
            menuItem.isVisible = true
            Handler().post {
                val view = findViewById<View>(R.id.action_video_help)
                showVideoHelp(view)
            }
        }else
            menuItem.isVisible = false


        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> Utils.finishActivitySlide(this)
            R.id.action_info -> showRoundAlert()
            R.id.action_video_help->{
                try {
                    val intent = Intent(this, VideoYouTubePlayerActivity::class.java)
                    // Uses the round-group video id from the server when helpVideos is loaded,
                    // otherwise the id in string resources; every item still falls through to
                    // super.
                    intent.putExtra("extra_video_id", if(NorviRex.getApp().helpVideos != null) NorviRex.getApp().helpVideos.roundGroupVideo
                    else getString(R.string.help_video_round_group))
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }

        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Also called from onApplyFilter, so the alert is rebuilt in the newly chosen language.
     */
    private fun showRoundAlert(){
        Utils.showAlertNew(this, getString(R.string.about_round), getString(R.string.msg_round_info), "", true,
            4,getString(R.string.btn_ok), "",null,true)
    }
    /**
     * Builds one {round_id} object per round. Gson's JsonArray.contains compares by content, so a
     * repeated roundId is skipped: ids 4, 4, 9 give two entries.
     */
    private fun submitRounds(selectedRounds : ArrayList<Round>) {
        val rounds = JsonArray()
        var dialogMessage =""
        val size = selectedRounds.size
        for (i in 0 until size){
            val jsonObject = JsonObject()
            jsonObject.addProperty("round_id",selectedRounds[i].roundId)
            if (!rounds.contains(jsonObject)){
                rounds.add(jsonObject)
                dialogMessage += if (i == 0)"  " + getString(R.string.bullet_dot,selectedRounds[i].roundName) else "\n" +
                        "  " + getString(R.string.bullet_dot,selectedRounds[i].roundName)

            }
        }
        addRounds(rounds)
    }
    /*

    * Submit rounds to server
    * */
    private fun addRounds(rounds: JsonArray) {
        Logger.json(rounds.toString())
        // The request carries the tournament id as a string, together with the array of round
        // objects.
        val apiRequest = AddRoundsToTournamentRequestKt(rounds, tournamentId.toString())
        val call = NorviRex.apiClient.addTournamentRound(Utils.udid(this),NorviRex.getApp().accessToken, apiRequest)
        dialog = Utils.showProgress(this, true)

        ApiCallManager.enqueue("addTournamentRound", call,object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null){
                    Logger.d("err $err")

                    showBottomErrorBar(err.message)
                    Utils.hideProgress(dialog)
                } else {
                    val listener = View.OnClickListener { view ->
                        when (view.id) {
                            R.id.btnPositive -> {
                                val intent = Intent(this@AddRoundsActivityKt, TournamentGroupsActivityKt::class.java)
                                intent.putExtra("tournament_id", tournamentId)
                                startActivity(intent)
                            }
                            R.id.btnNegative -> {
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                        }
                    }
                    // The result extra hasGroups is true when any chosen round has hasGroup 1; the
                    // activity then closes with a slide transition.
                    val data = Intent()
                    data.putExtra("hasGroups", hasGroups())
                    setResult(Activity.RESULT_OK, data)
                    Utils.finishActivitySlide(this@AddRoundsActivityKt)

                    Utils.hideProgress(dialog)
                }

            }
        })

    }


    /*
    * check is round has groups
    * */
    private fun hasGroups() : Boolean{
        // Rebuilds selectedRounds from the adapters so it reflects the latest taps, and a null
        // adapter adds nothing. It returns true at the first round with hasGroup 1, and false when
        // nothing is selected.
        selectedRounds.clear()
        roundRobinAdapter?.let { selectedRounds.addAll(it.selectedRounds) }
        roundKnockOutAdapter?.let { selectedRounds.addAll(it.selectedRounds) }
        selectedRounds.forEach {
            if (it.hasGroup == 1) return true
        }
        return false


    }

    /**
     * Animation to collapse view
     *
     * @param v expnded view.
     */
    fun collapseView(v: View) {
        // Shrinks from the current measured height: 300 px at interpolatedTime 0.5 gives 150. At 1
        // the view is set GONE rather than left at a small height, which is the state onClick
        // checks to decide it is collapsed.
        val finalHeight = v.measuredHeight

        val a = object : Animation() {
            override fun willChangeBounds(): Boolean {
                return true
            }

            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                if (interpolatedTime == 1f) {
                    v.visibility = View.GONE
                } else {
                    v.layoutParams.height = finalHeight - (finalHeight * interpolatedTime).toInt()
                    v.requestLayout()
                }
            }


        }

        a.duration = 200L
        v.startAnimation(a)
    }

    /**
     * Handle expanded view style
     *
     * @param tvHeader header tview.
     */
    private fun setHeaderExpandedStyle(tvHeader: TextView) {
        tvHeader.setTextColor(ContextCompat.getColor(this, R.color.white))
        tvHeader.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_gray))
        tvHeader.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0)
    }
    /**
     * Does nothing when no showcase has been built yet.
     */
    fun hideShowCase() {
        if (showcaseViewBuilder != null) {
            showcaseViewBuilder!!.hide()
        }
    }
    private fun showVideoHelp(filterView: View) {
        val prefUtils = PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
        Logger.d("displayFilterHelp "+ prefUtils.getBoolean("key_video_help", false))
        // The help showcase appears only once. The key_video_help flag is written inside the
        // delayed block, so leaving within the one-second delay shows it again next time.
        if (prefUtils.getBoolean("key_video_help", false)) {
            return
        }


        Handler().postDelayed({
            showShowcase(filterView)
            PreferenceUtil.getInstance(applicationContext, AppConstants.APP_PREF)
                .putBoolean("key_video_help", true)
        }, 1000)
    }

    /**
     * Animation to expand view
     *
     * @param v collapsed view.
     */
    fun expandView(v: View) {
        // Measuring at the parent's width with unbounded height gives the wrapped content height
        // used as the animation target.
        v.measure(View.MeasureSpec.makeMeasureSpec((v.parent as View).width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val targetHeight = v.measuredHeight

        // Start from a non-zero height before animating
        v.layoutParams.height = 1
        v.visibility = View.VISIBLE
        val a = object : Animation() {
            override fun willChangeBounds(): Boolean {
                return true
            }

            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // Grows linearly toward the measured height: targetHeight 400 at 0.25 gives 100.
                // The last frame switches to WRAP_CONTENT so the list can resize when its content
                // changes.
                v.layoutParams.height = if (interpolatedTime == 1f)
                    ViewGroup.LayoutParams.WRAP_CONTENT
                else
                    (targetHeight * interpolatedTime).toInt()
                v.requestLayout()
            }

        }

        a.duration = 200L
        v.startAnimation(a)
    }




    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btnDone -> {
                // Merges both adapters' current selections; if nothing is selected, an error bar
                // asks for rounds and no request is sent.
                selectedRounds.clear()
                roundRobinAdapter?.let { selectedRounds.addAll(it.selectedRounds) }
                roundKnockOutAdapter?.let { selectedRounds.addAll(it.selectedRounds) }

                if (selectedRounds.size > 0) {
                    submitRounds(selectedRounds)
                } else {
                    showBottomErrorBar(getString(R.string.msg_add_rounds))
                }
            }
            R.id.tvRoundRobin -> {
                // A section counts as collapsed only when its list is GONE, which is where
                // collapseView leaves it; the header style and the animation are switched
                // together.
                if (rvRoundRobin.visibility == View.GONE) {
                    setHeaderExpandedStyle(tvRoundRobin)
                    expandView(rvRoundRobin)
                } else {
                    setHeaderCollapsedStyle(tvRoundRobin)
                    collapseView(rvRoundRobin)
                }
            }
            R.id.tvKnockOut -> {
                if (rvKnockOut.visibility == View.GONE) {
                    setHeaderExpandedStyle(tvKnockOut)
                    expandView(rvKnockOut)
                } else {
                    setHeaderCollapsedStyle(tvKnockOut)
                    collapseView(rvKnockOut)
                }
            }

        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            // A successful return from the screen-capture request closes this screen with
            // RESULT_OK and no extras.
            if (requestCode == screenCaptureRequestCode) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    /**
     * Handle collapsed view style
     *
     * @param tvHeader header tview.
     */
    private fun setHeaderCollapsedStyle(tvHeader: TextView) {
        tvHeader.setTextColor(ContextCompat.getColor(this, R.color.dark_gray))
        tvHeader.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        tvHeader.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_down_gray, 0)
    }

    private fun showShowcase(view: View?) {
        if(view == null)
            return
        // Tapping the language view changes the guide language and rebuilds the showcase on the
        // same view; tapping the target view closes it.
        val sListener = ShowcaseListener { index, _ ->
            if (index == R.id.tvShowCaseLanguage) {
                Utils.setAppGuideLanguage(this@AddRoundsActivityKt)
                hideShowCase()
                showShowcase(view)
            } else if (index == view.id) hideShowCase()
        }
        // Any earlier showcase is hidden first, so only the newest one stays on screen.
        hideShowCase()
        showcaseViewBuilder = ShowcaseViewBuilder(this, view)
        showcaseViewBuilder!!
            .setShowcaseShape(0)?.setTitle(Utils.getLocaleString(this, R.string.help_video))?.setDescription(
                Utils.getLocaleString(
                    this,
                    R.string.video_help
                )
            )?.setLanguage(Utils.getLocaleString(this, R.string.guide_language))?.addClickListenerOnView(R.id.tvShowCaseLanguage, sListener)?.setHideOnTargetClick(view.id, sListener)
        if (showcaseViewBuilder != null) showcaseViewBuilder!!.show()
    }

    /**
     * Reached from the title assignment in onCreate. With an action bar, the title gets a span
     * covering its full length with the roboto slab font and its text is passed to
     * Utils.findTextViewTitle; without one, the default setTitle runs.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val spannableString = SpannableString(title)
            spannableString.setSpan(
                    ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular),
                    0,
                    spannableString.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            supportActionBar!!.title = spannableString

            Utils.findTextViewTitle(spannableString.toString(), supportActionBar, this)

        } else {
            super.setTitle(title)
        }
    }

    override fun onApplyFilter(type: Int?, name: String?) {
        // Required by InsightsFilter; type must be non-null, and the new language is applied
        // before the round info alert is shown again.
        Utils.setMultiLang(this, type!!)
        showRoundAlert()
    }

    /*
    * set bonus point status on/off
    * */
    private fun setBonusPointStatus(status : Int){
        val call = NorviRex.apiClient.enableDisableBonusPoint(Utils.udid(this),NorviRex.getApp().accessToken, tournamentId, status)
        val dialog = Utils.showProgress(this,true)
        ApiCallManager.enqueue("enable_bonus_point_option", call,object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // The progress dialog is local and hidden before either branch runs, so no dialog
                // stays open on failure. On success the message field inside response data is
                // shown in a success bar.
                Utils.hideProgress(dialog)
                if (err != null){
                    Logger.d("err $err")
                    showBottomErrorBar(err.message)
                } else {
                    try {
                        val data = JSONObject(response!!.data.toString())
                        Logger.d("enable_bonus_point_option $data")
                        showBottomSuccessBar("",data.optString("message"))
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

            }
        })
    }



}
