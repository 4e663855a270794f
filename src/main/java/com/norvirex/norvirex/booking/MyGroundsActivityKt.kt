/*
 * Lists the signed-in user's grounds and lets the user open, edit or delete one, or go on to add
 * an academy. onCreate attaches the layout manager and the touch listener before loadMyGrounds
 * fills groundsArrayList and creates a BookGroundAdapter over that same list. Click handlers index
 * directly into groundsArrayList by position. Deletion runs from deleteTeamConfirmation to
 * deleteAcademy, and a successful call removes the ground from the list by id. Every path that
 * opens a register screen also finishes this activity.
 */
package com.norvirex.norvirex.booking

import android.app.Dialog
import android.content.DialogInterface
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
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ScreenCaptureActivity
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BookGroundModel
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import org.json.JSONArray
import org.json.JSONException
import retrofit2.Call

class MyGroundsActivityKt : ScreenCaptureActivity() {

    /**
     * Shared by loadMyGrounds and deleteAcademy. Each assigns a new dialog here, and each callback
     * hides whatever dialog the field holds when it finishes.
     */
    internal var dialog: Dialog? = null
    var bookGroundAdapter: BookGroundAdapter? = null
    /**
     * This same list instance is handed to BookGroundAdapter, so removing from it and then
     * notifying the adapter updates the rows.
     */
    var groundsArrayList = arrayListOf<BookGroundModel>()


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reuses activity_coaches, which supplies rvCoaches, viewEmpty and layBottom.
        setContentView(R.layout.activity_coaches)
        // The !! requires the activity theme to provide an action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Must run before loadMyGrounds so the list already has its layout manager and click
        // listener when the adapter is set.
        setupRecyclerView()
        // Assigning title goes through the overridden setTitle below, which applies the custom
        // typeface.
        title = getString(R.string.my_grounds)
        loadMyGrounds()
    }

    /**
     * Sends the id as a string. On success the row is found by groundId rather than by position.
     * For example, with ids [7, 9, 12], deleting 9 finds index 1 and leaves [7, 12].
     */
    fun deleteAcademy(coachId: Int, position: Int) {
        val deletePowerPlay: Call<JsonObject> = NorviRex.apiClient.removeAcademy(
            Utils.udid(this), NorviRex.getApp().accessToken,
            "$coachId"
        )
        dialog = Utils.showProgress(this, true)

        ApiCallManager.enqueue("deleteTeamFromTournament",
            deletePowerPlay,
            object : CallbackAdapter() {
                override fun onApiResponse(
                    error: ErrorResponse?,
                    response: BaseResponse?
                ) {
                    // On error the list is left unchanged and only the message and dialog are
                    // handled.
                    if (error != null) {
                        Logger.d("err $error")
                        showBottomErrorBar(error.message)
                        Utils.hideProgress(dialog)
                        return
                    }
                    val index = groundsArrayList.indexOfFirst { it.groundId == coachId }
                    // Nothing is removed if no adapter exists yet or the id is no longer in the
                    // list. The emptiness check below still runs.
                    if (bookGroundAdapter != null && index >= 0) {
                        groundsArrayList.removeAt(index)
                        bookGroundAdapter!!.notifyDataSetChanged()
                    }

                    // Removing the last ground shows the empty state, while the adapter stays
                    // attached with an empty list.
                    if (groundsArrayList.size == 0) {
                        emptyViewVisibility(true,"")
                    }
                    Utils.hideProgress(dialog)
                }
            })
    }

    /**
     * Only the positive button triggers deleteAcademy. The negative button just closes the alert.
     */
    fun deleteTeamConfirmation(coach: BookGroundModel, position: Int) {
        val onClickListener =
            DialogInterface.OnClickListener { dialog, which ->
                when (which) {
                    DialogInterface.BUTTON_POSITIVE -> {
                        dialog.dismiss()
                        deleteAcademy(coach.groundId, position)
                    }

                    DialogInterface.BUTTON_NEGATIVE ->
                        dialog.dismiss()
                }
            }

        Utils.showAlert(
            this, getString(R.string.mnu_title_delete),
            getString(R.string.alert_msg_confirmed_delete_academy), "YES", "NO",
            onClickListener, true
        )
    }

    fun emptyViewVisibility(isEmptyView: Boolean, message: String) {
        if (isEmptyView) {
            findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
            try {
                // An OutOfMemoryError while setting the blank-state image is caught, so the rest
                // of the empty view still appears, just without the image.
                findViewById<ImageView>(R.id.ivImage).setImageResource(R.drawable.coach_blank_state)
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
            }

            findViewById<TextView>(R.id.tvTitle).setText(R.string.no_coaches_title)
            findViewById<ImageView>(R.id.ivAction).visibility = View.VISIBLE
            // Opens academy registration and finishes this screen, so the list only reloads when
            // this activity is started again.
            findViewById<ImageView>(R.id.ivAction).setOnClickListener {
                startActivity(Intent(this, RegisterAcademyActivityKt::class.java))
                finish()
            }

            findViewById<TextView>(R.id.tvDetail).setText(R.string.no_coaches_message)


        } else {
            findViewById<View>(R.id.viewEmpty).visibility = View.GONE
        }
    }

    fun loadMyGrounds() {
        val myGrounds: Call<JsonObject> = NorviRex.apiClient.getMyGrounds(
            Utils.udid(this),
            NorviRex.getApp().accessToken
        )
        dialog = Utils.showProgress(this, true)

        ApiCallManager.enqueue("get_my_grounds",
            myGrounds,
            object : CallbackAdapter() {
                override fun onApiResponse(
                    error: ErrorResponse?,
                    response: BaseResponse?
                ) {
                    // A failed load shows the empty state rather than an error bar.
                    if (error != null) {
                        Logger.d("err $error")
                        Utils.hideProgress(dialog)
                        emptyViewVisibility(true,"")
                        return
                    }

                    // Expects data to be a Gson JsonArray. It is converted through its string into
                    // an org.json JSONArray because BookGroundModel is built from a JSONObject.
                    val jsonArray: JsonArray = response!!.data as JsonArray
                    Logger.d("get_my_grounds $jsonArray")

                    try {
                        // Clearing first keeps a reload from duplicating rows. If parsing fails
                        // partway, the grounds parsed before the failure remain. For example, with
                        // three items and a bad second one, the list holds one ground.
                        groundsArrayList.clear()

                        val json = JSONArray(jsonArray.toString())

                        (0 until json.length()).forEach { i ->
                            val jsonObject = json.getJSONObject(i)
                            val groundModel = BookGroundModel(jsonObject)

                            groundsArrayList.add(groundModel)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    if (groundsArrayList.size > 0) {
                        // A new adapter is created on every non-empty load, and it is flagged
                        // isMyGround before being attached.
                        bookGroundAdapter = BookGroundAdapter(
                            this@MyGroundsActivityKt,
                            R.layout.raw_book_ground,
                            groundsArrayList
                        )
                        bookGroundAdapter!!.isMyGround = true
                        findViewById<RecyclerView>(R.id.rvCoaches).adapter = bookGroundAdapter

                        emptyViewVisibility(false,"")
                    } else {
                        emptyViewVisibility(true,"")
                    }
                    Utils.hideProgress(dialog)
                }
            })
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun setupRecyclerView() {
        // Hides the bottom bar that the shared layout includes.
        findViewById<LinearLayout>(R.id.layBottom).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rvCoaches).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        findViewById<RecyclerView>(R.id.rvCoaches).addOnItemTouchListener(object :
            OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View, position: Int
            ) {
                // Assigning intent replaces this activity's own intent through Activity.setIntent
                // before it is started. The ground id and the active flag travel as extras.
                intent = Intent(this@MyGroundsActivityKt, RegisterGroundActivityKt::class.java)
                intent.putExtra("extra_ground_id", groundsArrayList[position].groundId)
                intent.putExtra("extra_is_active", groundsArrayList[position].isActive)
                startActivity(intent)
                finish()


            }

            override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(baseQuickAdapter, view, position)

                // Only ivDelete and ivEdit react. Edit behaves exactly like tapping the row, and
                // other child views do nothing.
                if (view!!.id == R.id.ivDelete) {
                    deleteTeamConfirmation(groundsArrayList[position], position)

                } else if (view.id == R.id.ivEdit) {
                    intent = Intent(this@MyGroundsActivityKt, RegisterGroundActivityKt::class.java)
                    intent.putExtra("extra_ground_id", groundsArrayList[position].groundId)
                    intent.putExtra("extra_is_active", groundsArrayList[position].isActive)
                    startActivity(intent)
                    finish()
                }
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_add_coach, menu)
        val item = menu.findItem(R.id.action_add_coach)
        val item1 = menu.findItem(R.id.action_add_academy)
        // The shared menu holds both actions, and only "add academy" is shown on this screen.
        item.isVisible = false
        item1.isVisible = true
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Home uses Utils.finishActivitySlide and "add academy" opens registration and finishes this
     * screen. The return value always comes from super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                Utils.finishActivitySlide(this)
            }

            R.id.action_add_academy -> {
                startActivity(Intent(this, RegisterAcademyActivityKt::class.java))
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * With an action bar, the title is wrapped in a TypefaceSpan covering its whole length before
     * it is set. Without one, the plain super implementation is used.
     */
    override fun setTitle(title: CharSequence?) {
        if (null != supportActionBar) {
            val s = SpannableString(title)
            s.setSpan(
                TypefaceSpan(applicationContext, getString(R.string.font_roboto_slab_regular)),
                0,
                s.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            supportActionBar!!.title = s
            Utils.findTextViewTitle(s.toString(), supportActionBar, this)
        } else
            super.setTitle(title)
    }
}
