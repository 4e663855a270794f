/*
 * Shows the coaches of one academy, loaded from the server, as a vertical list where each row can
 * be edited or deleted, with an empty state when there are none. onCreate reads the academy, city
 * and place ids and the publish flags from the intent, wires the views, then calls loadCoaches,
 * which rebuilds the shared coaches list and sets a new adapter after each successful response.
 * Adding or editing opens AddCoachActivityKt with addCoachRequestCode, and an OK result reloads
 * the list. Save goes on to ServicesImagesActivityKt only when at least one coach is loaded, and
 * an OK result from that screen is passed back to the caller. Deleting asks for confirmation,
 * calls the server, then removes the row locally by position.
 */
package com.norvirex.norvirex.booking

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.norvirex.android.text.style.TypefaceSpan
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.R
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.ScreenCaptureActivity
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.TeamPlayers
import com.google.gson.JsonArray
import com.orhanobut.logger.Logger

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class CoachesActivityKt : ScreenCaptureActivity() {
    /**
     * Progress dialog shared by loadCoaches and deleteCoach; each one replaces it before its
     * request and hides it in the callback.
     */
    internal var dialog: Dialog? = null
    /**
     * Stays null until a load returns at least one coach, and deleteCoach only edits the list once
     * it is set.
     */
    internal var coachesAdaperKt: CoachHorozontalAdapter? = null
    internal var academyId: Int = 0
    internal var cityId: Int = 0
    internal var isPublished: Int = 0
    internal var isActive: Int = 0
    /**
     * The two request codes let onActivityResult tell a finished add or edit, which reloads the
     * list, from a finished services step, which closes this screen.
     */
    private val addCoachRequestCode: Int = 5
    private val servicesRequestCode: Int = 6
    /**
     * loadCoaches clears and refills this same list object and passes it to each new adapter, and
     * deleteCoach removes from it by row position.
     */
    internal var coaches: ArrayList<TeamPlayers> = ArrayList()
    internal var placeId: String? = ""


    // Handles the bottom buttons and the add action of the empty view
    private val savecancelclick = View.OnClickListener { view ->
        when (view.id) {
            // Cancel still reports RESULT_OK to the caller before finishing.
            R.id.btnSaveCancel -> {
                setResult(Activity.RESULT_OK)
                finish()

            }
            R.id.btnSave -> {
                // Save needs at least one loaded coach; with an empty list it shows an error bar
                // and stays on this screen.
                if (coaches.size > 0) {

                    val serviceImagesActivity = Intent(this, ServicesImagesActivityKt::class.java)
                    serviceImagesActivity.putExtra("extra_academy_id", academyId)
                    serviceImagesActivity.putExtra("city_id", cityId)
                    serviceImagesActivity.putExtra("extra_place_id", placeId)
                    serviceImagesActivity.putExtra("extra_type_ID", 1)
                    serviceImagesActivity.putExtra("extra_is_published", isPublished)
                    serviceImagesActivity.putExtra("extra_is_active", isActive)

                    startActivityForResult(serviceImagesActivity, servicesRequestCode)
                    Utils.activityChangeAnimationSlide(this, true)

                } else {

                    val ss = getString(R.string.error_add_coatches_for_next)
                    CommonUtilsKt.showBottomErrorBar(this, ss)
                }
            }
            // ivAction is the add button shown inside the empty view; it opens the same add screen
            // as the menu action.
            R.id.ivAction -> {

                val intent = Intent(this, AddCoachActivityKt::class.java)
                intent.putExtra("extra_academy_id", academyId)
                intent.putExtra("city_id", cityId)

                startActivityForResult(intent, addCoachRequestCode)
                Utils.activityChangeAnimationSlide(this, true)

            }
        }
    }

    /**
     * The confirmation dialog's button clicks go to onCoachActionClick with the coach and its row
     * position captured here.
     */
    fun deleteTeamConfirmation(coach: TeamPlayers, position: Int) {
        val click = View.OnClickListener { v -> onCoachActionClick(coach, position, v) }
        Utils.showAlertNew(this, getString(R.string.mnu_title_delete),
                getString(R.string.alert_msg_confirmed_delete_coach),
                "", true, 1,
                getString(R.string.btn_delete),
                getString(R.string.btn_cancel), click, false)
    }


    /**
     * Only the dialog's action button starts the delete; a click on any other view does nothing.
     */
    private fun onCoachActionClick(coach: TeamPlayers, position: Int, view: View) {
        if (view.id == com.norvirex.andhra.R.id.btnAction) {
            deleteCoach(coach.playerId, position)
        }
    }


    /**
     * coachId is the playerId that loadCoaches filled from "service_id", sent to the server as a
     * string.
     */
    fun deleteCoach(coachId: Int, position: Int) {

        val call = NorviRex.apiClient.removeCoachFromAcademy(Utils.udid(this), NorviRex.getApp().accessToken, coachId.toString())

        dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("deleteTeamFromTournament", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")
                    CommonUtilsKt.showBottomErrorBar(this@CoachesActivityKt, err.getMessage())
                    Utils.hideProgress(dialog)
                    return
                }
                // The size check skips the removal if the position no longer exists, for example
                // after a reload shortened the list. Removal is local, with no reload from the
                // server.
                if (coachesAdaperKt != null && coaches.size > position) {
                    coaches.removeAt(position)
                    coachesAdaperKt!!.notifyDataSetChanged()


                }

                // Deleting the last coach switches to the empty state, and the bottom buttons keep
                // their current visibility.
                if (coaches.size == 0) {
                    emptyViewVisibility(true, "")
                }

                Utils.hideProgress(dialog)
            }
        })

    }

    /**
     * true shows the empty view with a fixed image, title, message and add button; false hides the
     * empty view.
     */
    fun emptyViewVisibility(b: Boolean, string: String) {
        if (b) {
            findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
            // If decoding the blank-state drawable runs out of memory, the error is printed and
            // the empty view stays visible without that image.
            try {

                (findViewById<View>(R.id.ivImage) as ImageView)
                    .setImageResource(R.drawable.coach_blank_state)
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
            }

            findViewById<TextView>(R.id.tvTitle).setText(R.string.no_coaches_title)

            findViewById<ImageView>(R.id.ivAction).apply {
                visibility = View.VISIBLE
            }

            findViewById<TextView>(R.id.tvDetail).setText(R.string.no_coaches_message)
        } else {
            findViewById<View>(R.id.viewEmpty).visibility = View.GONE
        }
    }


    /**
     * Every call shows a progress dialog and replaces the whole list; it runs on create and after
     * each successful add or edit.
     */
    fun loadCoaches() {
        val call = NorviRex.apiClient.getAcademyCoaches(
            Utils.udid(this),
            NorviRex.getApp().getAccessToken(),
            academyId
        )

        dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("getAllRounds", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // On error the bottom buttons are hidden and the empty view is shown, so Save
                // cannot be reached until a later load succeeds.
                if (err != null) {
                    Logger.d("err $err")
                    Utils.hideProgress(dialog)
                    findViewById<LinearLayout>(R.id.layBottom).visibility = View.GONE
                    emptyViewVisibility(true, "")
                    return
                }

                // The Gson array is converted to an org.json JSONArray through its string form, so
                // each field can be read with opt* calls.
                val result = response!!.data as JsonArray

                Logger.d("getAllCoaches $result")

                try {
                    var sTeam: TeamPlayers
                    // The list is cleared before parsing, so if a JSONException stops the loop
                    // partway, the coaches parsed before it are kept.
                    coaches.clear()
                    val groupsItemService = JSONArray(result.toString())
                    for (i in 0 until groupsItemService.length()) {

                        val `object` = groupsItemService.getJSONObject(i)
                        sTeam = TeamPlayers()
                        // The opt* reads return empty strings or 0 for missing keys instead of
                        // throwing.
                        sTeam.setName(`object`.optString("contact_person_name"))
                        sTeam.playerId = `object`.optInt("service_id")
                        sTeam.profilePhoto = `object`.optString("profile_photo");
                        sTeam.playerSkills = `object`.optString("coach_profile")
                        sTeam.mobile = `object`.optString("contact_no")
                        coaches.add(sTeam)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }


                // With one or more coaches, the bottom buttons are shown and a new adapter is set
                // on the list.
                if (coaches.size > 0) {
                    findViewById<LinearLayout>(R.id.layBottom).visibility = View.VISIBLE
                    coachesAdaperKt = CoachHorozontalAdapter(this@CoachesActivityKt, R.layout.raw_horizontal_coach, coaches, false)
                    (findViewById(R.id.rvCoaches) as RecyclerView).adapter = coachesAdaperKt
                    emptyViewVisibility(false, "")
                } else {

                    emptyViewVisibility(true, getString(R.string.no_groups_msg))
                }

                Utils.hideProgress(dialog)
            }
        })
    }


    /**
     * Must run before loadCoaches sets an adapter. It sets a vertical layout and routes row child
     * clicks and the three button clicks.
     */
    fun setupViews() {
        (findViewById(R.id.rvCoaches) as RecyclerView).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        (findViewById<View>(R.id.rvCoaches) as RecyclerView).addOnItemTouchListener(object : OnItemClickListener() {

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // Delete asks for confirmation first, while edit opens the add screen prefilled
                // with that coach.
                when (view!!.id) {
                    R.id.ivDelete -> {
                        deleteTeamConfirmation(adapter!!.data[position] as TeamPlayers, position)
                    }
                    R.id.ivEdit -> {
                        val intent = Intent(this@CoachesActivityKt, AddCoachActivityKt::class.java)
                        intent.putExtra("extra_academy_id", academyId)
                        intent.putExtra("city_id", cityId)
                        // The coach is passed as "extra_coaches", and the add request code is
                        // reused so an OK result also triggers a reload.
                        intent.putExtra("extra_coaches", adapter!!.data[position] as TeamPlayers)
                        startActivityForResult(intent, addCoachRequestCode)
                        Utils.activityChangeAnimationSlide(this@CoachesActivityKt, true)
                    }
                }
            }

            // A plain tap on a row does nothing.
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View,
                position: Int
            ) {

            }


        })

        findViewById<Button>(R.id.btnSaveCancel).setOnClickListener(savecancelclick)
        findViewById<Button>(R.id.btnSave).setOnClickListener(savecancelclick)
        findViewById<ImageView>(R.id.ivAction).setOnClickListener(savecancelclick)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == addCoachRequestCode) {
                loadCoaches()
            } else if (requestCode == servicesRequestCode) {
                // The services screen's result data is forwarded unchanged to this screen's
                // caller.
                setResult(Activity.RESULT_OK, data)
                finish()

            }

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_coaches)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // A missing academy or city id falls back to 0, and a missing place id leaves placeId
        // null.
        academyId = intent.extras?.get("extra_academy_id") as Int? ?: 0
        cityId = intent.extras?.get("city_id") as Int? ?: 0
        placeId = intent.extras?.get("extra_place_id") as String?
        isPublished = intent.getIntExtra("extra_is_published", 0)
        isActive = intent.getIntExtra("extra_is_active", 0)

        setupViews()

        // This assignment goes through the overridden setTitle below, which styles the action bar
        // title.
        title = getString(R.string.academy_coaches)
        loadCoaches()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_add_coach, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        when (id) {
            // Home finishes with a slide animation, and the call still falls through to super.
            android.R.id.home -> Utils.finishActivitySlide(this)
            R.id.action_add_coach -> {

                val intent = Intent(this, AddCoachActivityKt::class.java)
                intent.putExtra("extra_academy_id", academyId)
                intent.putExtra("city_id", cityId)
                startActivityForResult(intent, addCoachRequestCode)
                Utils.activityChangeAnimationSlide(this, true)

            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The whole title gets a Roboto Slab typeface span. Without an action bar, the platform title
     * is set unstyled.
     */
    override fun setTitle(title: CharSequence?) {
        val mCustomTitle: SpannableString

        if (supportActionBar != null) {
            mCustomTitle = SpannableString(title)
            mCustomTitle.setSpan(
                TypefaceSpan(applicationContext, getString(R.string.font_roboto_slab_regular)),
                0,
                mCustomTitle.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            supportActionBar!!.title = mCustomTitle
            Utils.findTextViewTitle(mCustomTitle.toString(), supportActionBar, this)
        } else
            super.setTitle(title)
    }
}
