/*
 * Runs a net run rate calculator screen for one tournament. The user picks their team from an
 * autocomplete list, which loads that team's group standings. They then pick a group position, an
 * opponent, who bats first, and runs and overs, and the screen posts these to the server. The
 * server returns a statement shown in a dialog, and that dialog's view can be shared as a
 * screenshot. The fields selectedTeamId, myTeamName, oppositeTeamId, standings and teams carry the
 * user's choices between the callbacks. Choosing another tournament resets all of them and reloads
 * the team list page by page.
 */
package com.norvirex.norvirex.tournament

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.GenerateNrrRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.login.SpinnerAdapter
import com.norvirex.norvirex.model.StandingTeamModel
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TournamentModel
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_calculate_nrr.*

import org.json.JSONArray
import org.json.JSONException

import adapters.TeamStandingsAdapter

/**
 * Screen state lives in the fields below, and each network callback writes back into them. Steps
 * must run in order: team choice, then standings, then the spinners, then generate.
 */
class CalculateNRRActivityKt : MultiLingualBaseActivity() {
    /**
     * Request code checked in onActivityResult; a result from another screen with this code
     * replaces the tournament and clears every choice.
     */
    val RQ_SELECT_TOURNAMENT: Int=2
    /**
     * Null until it comes from the "tournaments" intent extra or a selection result; generateNrr,
     * fetchStandings, fetchTeams and shareScreenshot all dereference it with !!.
     */
    internal var tournamentDetails:TournamentModel?=null
    /**
     * Raw JSON array text from the "teams" extra; onCreate parses it into teams before the
     * autocomplete is built.
     */
    var teamData:String=""
    /**
     * Source list for the team autocomplete; fetchTeams clears it on the first page and appends
     * each later page.
     */
    private var teams=ArrayList<Team>()
    /**
     * Group standings for the chosen team, filled by fetchStandings. The team spinner lists these
     * names after a placeholder, so spinner index i+1 matches standings[i].
     */
    private var standings=ArrayList<StandingTeamModel>()
    internal lateinit var gson: Gson
    /**
     * Id of the user's own team, set when an autocomplete item is picked; 0 means none chosen yet.
     */
    private var selectedTeamId:Int=0
    private var myTeamName=""
    /**
     * Set in validateInput by matching the spinner text to a standings name; equal to
     * selectedTeamId means the same team was picked twice.
     */
    private var oppositeTeamId=0
    /**
     * Progress dialog shared by the network calls; each response handler hides it before showing
     * results or errors.
     */
    internal var dialog: Dialog? = null
    /**
     * Set only when the share button of the result dialog is pressed; the permission callback
     * reads it later to take the screenshot.
     */
    private lateinit var shareLayout: View


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calculate_nrr)
        title=getString(R.string.title_nrr_calculate)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclePoints.layoutManager=layoutManager

        // With a tournament passed in, the autocomplete is built at once from the passed teams,
        // without calling fetchTeams.
        tournamentDetails= intent.getParcelableExtra("tournaments")
        teamData= intent.getStringExtra("teams").toString()

        // The target prompt changes with the batting order: batting first asks what target my team
        // sets, bowling first asks what target must be chased.
        rbBatFirst.setOnCheckedChangeListener { _, isChecked ->
            if(isChecked){
                tvTargetTitle.text=getString(R.string.set_the_target,myTeamName)
            }
        }

        rbBowlFirst.setOnCheckedChangeListener { _, isChecked ->
            if(isChecked){
                tvTargetTitle.text=getString(R.string.what_is_the_target)

            }
        }

        // Keyboard is hidden and the request sent only after every check in validateInput passes.
        btnGenerateNRR.setOnClickListener {
            if(validateInput()){
                Utils.hideSoftKeyboard(this)
                generateNrr()
            }
        }


        // Each element becomes a Team; missing keys fall back to optInt 0 or optString "", and a
        // bad element is skipped by the catch while the rest are still added.
        if(!Utils.isEmptyString(teamData)){
            val jsonMyTeams = JSONArray(teamData)
            for (k in 0 until jsonMyTeams.length()) {
                try {
                    val myTeam = Team()
                    val jsonObject = jsonMyTeams.getJSONObject(k)
                    myTeam.pk_teamID = jsonObject.optInt("team_id")
                    myTeam.name = jsonObject.optString("team_name")
                    myTeam.teamLogoUrl = jsonObject.optString("logo")
                    myTeam.fk_cityID = jsonObject.optInt("city_id")
                    teams.add(myTeam)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        }

        // Without a tournament the autocomplete stays empty until a selection result arrives
        // through onActivityResult.
        if(tournamentDetails!=null){
            etTournamentName.setText(tournamentDetails!!.name)
            setupTeamAutoComplete()
        }

        etTournamentName.onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    if (Utils.isEmptyString(etTournamentName.text.toString())) {
                    }
                }
            }

        etTournamentName.setOnClickListener {
            if (Utils.isEmptyString(etTournamentName.text.toString())) {
            }
        }

        etTournamentName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (Utils.isEmptyString(etTournamentName.text.toString())) {
                }
            }
        })

        try {
            // Spread vararg passes key and value pairs; a null tournament logs the text "null" as
            // its id.
            FirebaseHelper.getInstance(this).logEvent("nrr_calcualtor_visit", *arrayOf("tournamentId", tournamentDetails?.tournamentId.toString()))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the result code and this screen's request code must match, so other results are
        // ignored.
        if (resultCode == RESULT_OK && requestCode == RQ_SELECT_TOURNAMENT) {
            tournamentDetails = data!!.getParcelableExtra<TournamentModel>("tournaments")
            if (tournamentDetails != null) {
                etTournamentName.setText(this.tournamentDetails!!.name)

                // Hides the detail block and button until fetchStandings runs again for the new
                // team.
                layDetail.visibility=View.GONE
                btnGenerateNRR.visibility=View.GONE

                // Clears the previous team choice, opponent and inputs so nothing from the old
                // tournament reaches generateNrr.
                selectedTeamId=0
                myTeamName=""
                oppositeTeamId=0
                etTeamName.setText("")
                spinTeamNameB.setSelection(0)
                edtRuns.setText("")
                edtOvers.setText("")

                // Null page and since start a fresh paged load, which clears teams before adding
                // the first page.
                fetchTeams(null,null)

            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up arrow closes the screen; the call still goes to the superclass afterward.
        if (item.itemId == android.R.id.home) {
            Utils.hideSoftKeyboard(this)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun validateInput(): Boolean{
        // Index 0 is the "Select Team" placeholder added by setupTeamSpinner, so it means no
        // opponent chosen.
        if(spinTeamNameB.selectedItemPosition==0){
            val msg = getString(R.string.error_msg_please_select_any_team)
            showBottomErrorBar(this,msg)
            return false
        }else if(TextUtils.isEmpty(edtRuns.text.toString().trim { it <= ' ' })){
            val msg = getString(R.string.error_enter_run)
            showBottomErrorBar(this,msg)
            edtRuns.requestFocus()
            return false
        }else if(TextUtils.isEmpty(edtOvers.text.toString().trim { it <= ' ' })){
            val msg = getString(R.string.error_Please_enter_overs)
            showBottomErrorBar(this,msg)
            edtOvers.requestFocus()
            return false
        }else{

            // Looks up the opponent id by name; for example, a spinner showing "Tigers" takes the
            // teamId of the standings row named "Tigers".
            for(i in 0 until standings.size){
                if(standings[i].teamName!! == spinTeamNameB.selectedItem.toString()){
                    oppositeTeamId=standings[i].teamId
                    break
                }
            }

            // Picking one's own team as opponent is refused, since both ids then come from the
            // same standings row.
            if(selectedTeamId==oppositeTeamId){
                val msg = getString(R.string.error_opp_team_shouild_diff)
                showBottomErrorBar(this,msg)
                return false

            }

        }
        return true
    }

    private fun generateNrr(){
        try {
            FirebaseHelper.getInstance(this).logEvent("show_me_prediction_click", *arrayOf("tournamentId", tournamentDetails?.tournamentId.toString()))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        dialog = Utils.showProgress(this, true)
        // Batting order is sent as a code: 1 for bat first, 2 for bowl first.
        val firstPref=if(rbBatFirst.isChecked){1}else{2}
        val tId=tournamentDetails!!.tournamentId
        val myTeamId=selectedTeamId
        // Spinner entries are the strings "1", "2", …, built by setupPositionSpinner, so they
        // parse back to integers.
        val myTeamPosition=spinPosition.selectedItem.toString().toInt()
        val oppsiteTeamId=oppositeTeamId
        val runs=edtRuns.text.toString().toInt()
        val overs=edtOvers.text.toString().toInt()

        val generateNrrRequest = GenerateNrrRequest(tId, myTeamId, myTeamPosition, oppsiteTeamId, firstPref, runs, overs)
        val call = NorviRex.apiClient.generateNrr(Utils.udid(this), NorviRex.getApp().accessToken, generateNrrRequest)
        // On success the reply's statement and is_share flag drive the dialog; on error the
        // message goes to the bottom bar after the progress is hidden.
        ApiCallManager.enqueue("generate_nrr", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, responsePacket: BaseResponse?) {
                Utils.hideProgress(dialog)

                if (error != null) {
                    Logger.d("generate_nrr err: %s", error)
                    showBottomErrorBar(this@CalculateNRRActivityKt,error.message)
                    return
                }

                Logger.json(responsePacket!!.getData().toString())
                val jsonObject = responsePacket.jsonObject
                // No dialog is shown when the reply has no JSON object.
                if (jsonObject != null) {
                    showConfirmDialog(this@CalculateNRRActivityKt,
                        getString(R.string.smart_nrr_calulator),
                        jsonObject.optString("statement"),getString(R.string.share),getString(
                            R.string.btn_cancel
                        ),false,jsonObject.optInt("is_share"))
                }

            }
        })

    }

    private fun fetchStandings(){
        val call = NorviRex.apiClient.getTournamentGroupStandingsForNrr(
            Utils.udid(this),
            NorviRex.getApp()
                .accessToken, tournamentDetails!!.tournamentId,
            selectedTeamId)
        // Standings are requested for the chosen team, so selectedTeamId must be set first; the
        // autocomplete click sets it just before calling here.
        ApiCallManager.enqueue("get_standing", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, responsePacket: BaseResponse?) {
                if (error != null) {
                    Logger.d("standings err: %s", error)
                    showBottomErrorBar(this@CalculateNRRActivityKt, error.message)

                } else {

                    Logger.json(responsePacket!!.getData().toString())
                    // Old rows are cleared so a new team or tournament never mixes with the
                    // previous group.
                    standings.clear()
                    // Each element of the data array is decoded by Gson into a StandingTeamModel
                    // in the order sent.
                    val jsonArray  = responsePacket.data as JsonArray
                    gson=Gson()
                    jsonArray.forEach {
                        val standingModel=gson.fromJson(it.toString(),StandingTeamModel::class.java)
                        standings.add(standingModel)
                    }

                    Logger.d("Standings: %s", standings.toString())

                    // The adapter receives myTeamName, so the rows can be matched to the user's
                    // team.
                    val teamStandingsAdapter = TeamStandingsAdapter(this@CalculateNRRActivityKt, R.layout.raw_team_standings, standings, myTeamName)
                    recyclePoints.adapter=teamStandingsAdapter

                    layDetail.visibility=View.VISIBLE

                    // Groups of more than three teams use their own size; smaller groups use 5,
                    // which gives positions 1 to 4.
                    if(standings.size>3){

                        setupPositionSpinner(standings.size)
                    }else{
                        setupPositionSpinner(5)
                    }

                }

            }
        })
    }

    /**
     * Loads one page of up to 20 teams and calls itself with the next page and timestamp until
     * none is left. Only the last page builds the autocomplete.
     */
    private fun fetchTeams(page: Long?, since: Long?) {
        // Any dialog from a previous page is hidden before a new one opens, so only one stays
        // visible during paging.
        Utils.hideProgress(dialog)
        dialog = Utils.showProgress(this, true)
        val call = NorviRex.apiClient.getTournamentTeams( Utils.udid(this), NorviRex.getApp().accessToken,tournamentDetails!!.tournamentId , page, since, 20)
        ApiCallManager.enqueue("my_team", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, responsePacket: BaseResponse?) {

                if (error != null) {
                    Utils.hideProgress(dialog)

                    Logger.d("generate_nrr err: %s", error)
                    showBottomErrorBar(this@CalculateNRRActivityKt,error.message)

                } else {

                    Logger.d("JSON " + responsePacket)
                    try {
                        val jsonArrayTeams = responsePacket!!.jsonArray

                        // Only the first call (page null) clears the list; later pages append.
                        if (page == null)
                            teams.clear()

                        if (jsonArrayTeams != null && jsonArrayTeams.length() > 0) {
                            for (i in 0 until jsonArrayTeams.length()) {
                                val jsonObject = jsonArrayTeams.getJSONObject(i)
                                val data = Team(jsonObject)
                                teams.add(data)
                            }
                        }

                        // Example: page 1 reports a next page, so page 2 loads and teams gets its
                        // items added; when page 2 has no next page, the progress closes and the
                        // autocomplete is rebuilt.
                        if (responsePacket.hasPage() && responsePacket.getPage().hasNextPage()) {
                            fetchTeams(
                                responsePacket.page.nextPage, responsePacket.page.datetime
                            )
                        }else{
                            Utils.hideProgress(dialog)
                            setupTeamAutoComplete()
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                        Utils.hideProgress(dialog)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Utils.hideProgress(dialog)
                    }

                }


            }
        })
    }

     /**
      * Fills the position spinner and the labels that name the user's team, then shows the
      * generate button and the opponent spinner.
      */
     fun setupPositionSpinner(size:Int){
         tvPositionTitle.text=getString(R.string.select_group_position_title,myTeamName)

         // Creates size - 1 entries, "1" to "size-1"; for example size 6 gives "1".."5".
         val position = arrayOfNulls<String>(size - 1)
         for (i in 1 until size)
             position[i - 1] = "" + i
         val spinnerArrayAdapter = SpinnerAdapter(this,position)

         spinPosition.adapter = spinnerArrayAdapter

         tvOtherTeamSelectionTitle.text=getString(R.string.other_team_selection_title,myTeamName)

         // From Android N the HTML flag form is used; older versions take the one-argument
         // fromHtml.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
             rbBatFirst.text=Html.fromHtml(getString(R.string.team_bat_1st,myTeamName),Html.FROM_HTML_MODE_LEGACY)
             rbBowlFirst.text=Html.fromHtml(getString(R.string.team_bowl_1st,myTeamName),Html.FROM_HTML_MODE_LEGACY)
         } else {
             rbBatFirst.text=Html.fromHtml(getString(R.string.team_bat_1st,myTeamName))
             rbBowlFirst.text=Html.fromHtml(getString(R.string.team_bowl_1st,myTeamName))
         }

         btnGenerateNRR.visibility=View.VISIBLE

         setupTeamSpinner()
         Utils.hideSoftKeyboard(this)

    }

    private fun setupTeamSpinner() {
        // With no standings the opponent spinner keeps its previous adapter.
        if(standings.size>0) {
            // First entry is the placeholder, followed by the standing teams
            val items = arrayOfNulls<String>(standings.size + 1)
            items[0] = "Select Team"
            for (i in standings.indices)
                items[i + 1] = standings[i].teamName
            spinTeamNameB.adapter = SpinnerAdapter(this, items)
        }
    }


    /**
     * Rebuilt after every team list change; picking an item is the only path that sets
     * selectedTeamId and myTeamName.
     */
    private fun setupTeamAutoComplete() {
        val items = arrayOfNulls<String>(teams.size)
        for (i in teams.indices) {
            items[i]=teams[i].name
        }
        val adapter = ArrayAdapter<String>(
            this,
            R.layout.raw_autocomplete_city_item, items
        )
        etTeamName.threshold = 1 //will start working from first character
        etTeamName.setAdapter(adapter)//setting the adapter data into the AutoCompleteTextView
        // The clicked text is matched to a team by case-insensitive name; the first match wins,
        // and the loop stops there.
        etTeamName.onItemClickListener =
            AdapterView.OnItemClickListener { _: AdapterView<*>?, _: View?, i: Int, _: Long ->

                for (team in teams){
                    if(adapter.getItem(i)!!.equals(team.name,true)){
                        selectedTeamId=team.pk_teamID
                        myTeamName=team.name
                        tvTargetTitle.text=getString(R.string.set_the_target,myTeamName)
                        fetchStandings()
                        break
                    }
                }
            }

    }

    /**
     * 102 is the code used in requestSharePermission; the share runs only if storage write access
     * is now granted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        Logger.d("requestCode $requestCode")
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED) {
                shareScreenshot(shareLayout)
            } else {
                // Sorry! Permission denied
                showBottomErrorBar(this,getString(R.string.permission_not_granted))
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

    }
    /**
     * Draws the given view into a bitmap of its current size and hands it with the share text and
     * tournament name to the share sheet. A null view passes a null bitmap.
     */
    private fun shareScreenshot(imageView: View?) {
        try {
            var bmp: Bitmap? = null
            if (imageView != null) {
                // The view's current width and height set the bitmap size, so it must already be
                // laid out.
                bmp = Bitmap.createBitmap(
                    imageView.width, imageView
                        .height, Bitmap.Config.ARGB_8888
                )
                val c = Canvas(bmp!!)
                imageView.draw(c)
            }

            val shareMsg = getString(R.string.share_msg_smart_nrr,myTeamName)

            val content = ShareBottomSheetFragment.newInstance(bmp)
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareMsg)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Smart NRR share")
            bundle.putString("extra_share_content_name", tournamentDetails!!.name)
            content.arguments = bundle
            content.show(supportFragmentManager, content.tag)

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }
    /**
     * Shares at once where the permission is already granted, or shows an explanation whose action
     * button asks for it.
     */
    private fun requestSharePermission() {
        // Below Android M storage permission is granted at install, so no runtime request is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareScreenshot(shareLayout)
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
            ) {
                shareScreenshot(shareLayout)
            } else {
                // Only the btnAction view starts the system request; the result returns through
                // onRequestPermissionsResult with code 102.
                val yesListener = View.OnClickListener { view ->
                    if (view.id == R.id.btnAction) {
                        requestPermissions(
                            arrayOf<String>(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ),
                            102
                        )
                    }
                }
                Utils.showNewPermission(
                    this, R.drawable.files_graphic, getString(R.string.permission_title), getString(
                        R.string.file_permission_msg),
                    getString(
                        R.string.im_ok), getString(R.string.not_now),
                    yesListener, false
                )


            }
        }
    }

    /**
     * Shows the server statement as HTML in a custom dialog. The positive button shares when
     * isShare is 1 and otherwise only closes, though its text then reads "try again". Nothing is
     * shown if the activity is finishing.
     */
    private fun showConfirmDialog(activity: Activity, msgTitle: String, msgBody: String, positiveLabel: String, negativeLabel: String, isCancelable: Boolean,isShare:Int) {
        if (!activity.isFinishing) {
            try {
                //prepare the alert box
                val alertBox = AlertDialog.Builder(activity, R.style.CustomAlertDialogStyle)
                val inflater = activity.layoutInflater
                val alertView = inflater.inflate(R.layout.raw_confirm_dialog_custom, null)
                alertBox.setView(alertView)
                val alertDialog = alertBox.create()
                alertDialog.setCancelable(isCancelable)
                val tvTitle = alertView.findViewById<View>(R.id.tvTitle) as TextView
                val tvMsg = alertView.findViewById<View>(R.id.tvMsg) as TextView

                val btnPositive = alertView.findViewById<View>(R.id.btnPositive) as Button

                val btnNegative = alertView.findViewById<View>(R.id.btnNegative) as Button
                // This layDetail is the dialog's own layout, not the screen's block of the same
                // name; it is what gets captured for sharing.
                val layDetail = alertView.findViewById<View>(R.id.layDetail) as LinearLayout
                tvTitle.text = msgTitle
                tvMsg.text = Html.fromHtml(msgBody)
                tvMsg.movementMethod = ScrollingMovementMethod()

                if (Utils.isEmptyString(positiveLabel)) {
                    btnPositive.visibility = View.GONE
                } else {
                    btnPositive.visibility = View.VISIBLE
                    // With isShare 1 the button shows the given share label; any other value shows
                    // the try-again text.
                    if(isShare==1)
                        btnPositive.text = positiveLabel
                    else
                        btnPositive.text = getString(R.string.try_again)
                }

                if (Utils.isEmptyString(negativeLabel)) {
                    btnNegative.visibility = View.GONE
                } else {
                    btnNegative.visibility = View.VISIBLE
                    btnNegative.text = negativeLabel
                }

                btnPositive.setOnClickListener {
                    alertDialog.dismiss()

                    // Sets shareLayout before asking for permission, so the permission callback
                    // has a view to capture.
                    if(isShare==1){
                        shareLayout=layDetail
                        requestSharePermission()
                    }


                }

                btnNegative.setOnClickListener { alertDialog.dismiss() }
                alertDialog.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }


}
