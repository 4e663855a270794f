/*
 * Lets a user create a new "looking for" post or edit an existing one, and returns the server's
 * reply to the caller through setResult. For a new post, onCreate loads the post types from the
 * server and shows them as cards in a grid; tapping a card stores the matching LookingForTypeData
 * in postType. For an edit, onCreate fetches that one post's type data and calls populateForm
 * directly. For each label text that is not empty on postType, the matching init*Field method
 * shows that field and wires it. Picks are kept in whatValue, dateValue and howValue or read back
 * from the city and ground text. Cities and grounds come from the local database; when the city
 * table is empty the code waits for a metadata broadcast, and for type id 3 it syncs one city's
 * grounds page by page before offering them. Done runs validateInputs, then submitPost, which
 * sends an add or update request and finishes the screen on success.
 */
package com.norvirex.norvirex.lookingfor

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.MultiAutoCompleteTextView.CommaTokenizer

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.andhra.R
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.DateTimePicker
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.view.AutoCompleteTextView
import com.norvirex.android.view.MultiAutoCompleteTextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.MetaDataIntentService
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.booking.EcoSystemAdapter
import com.norvirex.norvirex.database.NorviRexContract
import com.norvirex.norvirex.lookingfor.adapter.CustomStringAdapter
import com.norvirex.norvirex.lookingfor.adapter.PostCityAdapterKt
import com.norvirex.norvirex.lookingfor.model.LookingForTypeData
import com.norvirex.norvirex.lookingfor.model.LookingPostAddPopUp
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.EcoSystemModel
import com.norvirex.norvirex.model.Ground
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.orhanobut.logger.Logger

import java.util.Date

import kotlinx.android.synthetic.main.activity_looking_for_post.*

import org.json.JSONException

import retrofit2.Call

/**
 * Also acts as the DateTimePicker listener, so a date picked through dateTimePicker comes back
 * through onDatePicked.
 */
class LookingForPostActivity : MultiLingualBaseActivity(), DateTimePicker.DateTimePickerListener {
    /**
     * Progress dialog for the type-list load, the edit load and the add or update request; each
     * request's callback hides it on both error and success.
     */
    lateinit var dialog: Dialog
    /**
     * Assigned only inside the loadPostForEdit and loadPostTypes callbacks, so submitPost can
     * parse its reply only after one of those loads has run.
     */
    internal lateinit var gson: Gson
    var cityAdapter: ArrayAdapter<String>? = null
    internal lateinit var dateTimePicker: DateTimePicker
    /**
     * Set only when a dropdown item whose text matches an entry of whatValueList
     * case-insensitively is picked, or when an edit is restored, so free text typed into atWhat is
     * never stored here.
     */
    var whatValue: String? = null
    /**
     * Set by onDatePicked or by the edit restore; validateInputs and submitPost read this value,
     * not the text field.
     */
    var dateValue: String? = null
    var locationAdapter: PostCityAdapterKt? = null
    /**
     * Set the same way as whatValue, from howValueList picks or the edit restore.
     */
    var howValue: String? = null
    /**
     * True only when the intent carries is_tournament_edit; the init*Field methods then restore
     * the post's selected values.
     */
    var isEdit = false
    /**
     * Assigned on a card tap or when the edit data parses; validateInputs and loadPostForEdit
     * check isInitialized before they use it.
     */
    lateinit var postType: LookingForTypeData
    /**
     * Shared by the metadata wait in initWhereField and by syncGrounds; null means no such dialog
     * is showing, and syncGrounds only opens a new one in that case.
     */
    private var progressDialog: ProgressDialog? = null
    internal var receiver: SyncReceiver? = null
    /**
     * Filled from the database in initWhereField; getSelectedCity and getCityIdsJson map typed
     * names back to City rows through this list.
     */
    private var cities: ArrayList<City>? = ArrayList()
    /**
     * Grounds of the city last passed to setupGroundField; getGroundId maps the ground text back
     * to an id through it.
     */
    private var grounds: ArrayList<Ground>? = ArrayList()
    /**
     * Same order as ecoSystemModels, so the grid position of a tapped card indexes straight into
     * this list.
     */
    private var postTypes: ArrayList<LookingForTypeData> = ArrayList<LookingForTypeData>()
    private var ecoSystemModels: ArrayList<EcoSystemModel> = ArrayList()
    var postId = ""
    var groundAdapter: ArrayAdapter<String>? = null
    /**
     * Upper bound on how many cities the where field keeps: 3 for most types and 1 for type id 3,
     * set before initWhereField runs.
     */
    var maxCities = 3


    override fun onDateTimePicked(dateTime: String?) {
    }

    override fun onTimePicked(time: String?) {
    }

    /**
     * Passed as the button listener of the notification alert; only the btnAction button opens the
     * system notification settings.
     */
    fun handleNotificationSettingsClick(view: View) {
        if (view.id == R.id.btnAction) {
            Utils.startNotiSettingsScreen(this)
        }
    }


    /**
     * dateTimePicker and the listeners from initWidgetControl must exist before either load
     * starts, because the load callbacks fill fields whose listeners read them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_looking_for_post)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_looking_for)
        dateTimePicker = DateTimePicker(this)
        initWidgetControl()
        isEdit = intent.getBooleanExtra("is_tournament_edit", false)
        if (isEdit) {
            postId = "" + intent.getStringExtra("extra_post_feed_id")
            btnDone.setText(getString(R.string.update_post))
            loadPostForEdit()
        } else {
            loadPostTypes()
        }
    }

    /**
     * Keeps the date both as visible text and in dateValue; the field has no keyboard input, so
     * this callback is the only way a new post gets a date.
     */
    override fun onDatePicked(date: String?) {
        etDateOrTime.setText(date)
        dateValue = date
    }

    /**
     * The home arrow finishes without calling setResult, so the caller receives the default
     * cancelled result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Unregisters the metadata receiver if one was registered and clears the field, so the
     * activity does not keep a live receiver after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()

        if (receiver != null) {
            unregisterReceiver(receiver)
            receiver = null
        }
    }

    /**
     * Adds a JSON key only when the post type has the matching label, the same test that decides
     * whether the field was shown. For example, a type with only what and where labels sends type,
     * type_id, what_value and a city_id array, plus comment_value if text was typed.
     */
    fun submitPost() {
        try {
            // The analytics event is wrapped in try/catch so that a logging failure cannot stop
            // the request from being sent.
            FirebaseHelper.getInstance(this).logEvent(
                "looking_for_post_click",
                *arrayOf(
                    "CategoryName",
                    postType?.iAmValueText,
                    "Location",
                    atWhere.text.toString()
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val jsonObject = JsonObject()
        jsonObject.addProperty("type", postType.type)
        jsonObject.addProperty("type_id", postType.typeId)
        if (!Utils.isEmptyString(postType.whatLabelText)) {
            jsonObject.addProperty("what_value", whatValue)
        }
        if (!Utils.isEmptyString(postType.whenLabelText)) {
            jsonObject.addProperty("when_value", dateValue)
        }

        if (!Utils.isEmptyString(postType.whereLabelText)) {
            // Becomes an array of city ids for the comma-separated names in atWhere; names with no
            // match in cities are dropped.
            jsonObject.add("city_id", getCityIdsJson())
        }
        if (!Utils.isEmptyString(postType.howLabelText)) {
            jsonObject.addProperty("how_value", howValue)
        }

        if (!Utils.isEmptyString("" + edtPostDescription.text)) {
            jsonObject.addProperty("comment_value", "" + edtPostDescription.text)
        }

        // Ground is sent only for type id 3 and only when ground text exists; getGroundId yields 0
        // if the text matches no ground of the loaded city.
        if (postType.typeId != null && postType.typeId == 3) {
            if (!Utils.isEmptyString("" + atGround.text.toString())) {
                jsonObject.addProperty("ground_id", getGroundId())
            }
        }
        if (!Utils.isEmptyString(postType.ballTypeLabelText)) {
            // Each checked box adds its fixed id (Tennis 1, Leather 2, Other 3), so Tennis plus
            // Other sends [1,3]; with none checked an empty array is still sent.
            val ballTypeValue = JsonArray()
            if (cbTennis.isChecked) {
                ballTypeValue.add(1)
            }
            if (cbLeather.isChecked) {
                ballTypeValue.add(2)
            }
            if (cbOther.isChecked) {
                ballTypeValue.add(3)
            }
            Logger.d("ballTypeValue $ballTypeValue")
            jsonObject.add("ball_type_id", ballTypeValue)
        }
        Logger.d("request $jsonObject")
        dialog = Utils.showProgress(this, true)

        var call: Call<JsonObject>
        // An edit adds the post's _id and calls the update endpoint; both paths share the request
        // tag and the callback below.
        if (isEdit) {
            jsonObject.addProperty("_id", postId)
            call = NorviRex.apiClient.updateLookingForPost(
                Utils.udid(
                    this
                ), NorviRex.getApp().accessToken, jsonObject
            )
        } else {
            call = NorviRex.apiClient.addLookingForPost(
                Utils.udid(
                    this
                ), NorviRex.getApp().accessToken, jsonObject
            )
        }
        ApiCallManager.enqueue(
            "add_looking_for_post", call,
            object : CallbackAdapter() {
                // On error the progress dialog is hidden and a bar is shown while the screen stays
                // open, so the user can tap Done again.
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                    if (err != null) {
                        Logger.d("err $err")
                        Utils.hideProgress(dialog)
                        CommonUtilsKt.showBottomErrorBar(
                            this@LookingForPostActivity,
                            "",
                            err.message
                        )
                        return
                    }

                    // A reply that cannot be parsed leaves responseObject null, yet the screen
                    // still finishes with RESULT_OK and a null extra_post_add_response.
                    val j = response!!.jsonObject

                    var responseObject: LookingPostAddPopUp? = null
                    if (j != null) {

                        Logger.d("add_looking_for_post $j")
                        try {
                            responseObject =
                                gson.fromJson<LookingPostAddPopUp>(
                                    j.toString(),
                                    LookingPostAddPopUp::class.java
                                )
                        } catch (e: JsonParseException) {
                            e.printStackTrace()
                        }

                    }
                    var data = Intent()
                    data.putExtra("extra_post_add_response", responseObject)
                    Utils.hideProgress(dialog)
                    setResult(Activity.RESULT_OK, data)
                    finish()
                }
            })
    }


    /**
     * Each checkbox is shown only if ballTypeValueList holds its exact upper-case key. In an edit
     * the selected ids are mapped back to boxes with the same 1/2/3 mapping that submitPost uses.
     */
    fun initBallTypeField() {
        layBallType.visibility = View.VISIBLE
        tvBallTypeLabel.text = postType.ballTypeLabelText
        edtPostDescription.hint = postType.commentLabelText

        cbTennis.visibility =
            if (postType.ballTypeValueList!!.contains("TENNIS")) View.VISIBLE else View.GONE
        cbLeather.visibility =
            if (postType.ballTypeValueList!!.contains("LEATHER")) View.VISIBLE else View.GONE
        cbOther.visibility =
            if (postType.ballTypeValueList!!.contains("OTHER")) View.VISIBLE else View.GONE

        if (isEdit) {
            cbTennis.isChecked = postType.ballTyepSelectedValue!!.contains(1)
            cbLeather.isChecked = postType.ballTyepSelectedValue!!.contains(2)
            cbOther.isChecked = postType.ballTyepSelectedValue!!.contains(3)
        }
    }

    /**
     * The counter shows the current length out of 280, for example "12/280", and turns red_link
     * only when the length is exactly 280.
     */
    fun initCommentField() {
        edtPostDescription.visibility = View.VISIBLE
        tvDescriptionCharacterLimit.visibility = View.VISIBLE
        edtPostDescription.hint = postType.commentLabelText
        tvDescriptionCharacterLimit.text = "0/280"
        edtPostDescription.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                tvDescriptionCharacterLimit.text = "${edtPostDescription.text!!.length}/280"
                if (edtPostDescription.text!!.length == 280) {
                    tvDescriptionCharacterLimit.setTextColor(
                        ContextCompat.getColor(
                            this@LookingForPostActivity,
                            R.color.red_link
                        )
                    )
                } else {
                    tvDescriptionCharacterLimit.setTextColor(
                        ContextCompat.getColor(
                            this@LookingForPostActivity,
                            R.color.sign_up_text_light
                        )
                    )
                }
            }

        })

        // The watcher is already attached here, so restoring the saved comment also runs
        // afterTextChanged and updates the counter colour.
        if (isEdit) {
            edtPostDescription.setText(postType.commentSelectedValue)
            tvDescriptionCharacterLimit.text = "${edtPostDescription.text.length}/280"
        }
    }

    /**
     * Runs after syncGrounds ends, on success or error, and reads whatever grounds for the city
     * are in the database. The name array is built in grounds order, so getGroundId can map a
     * chosen name back to its row; threshold 0 lists every ground without typing.
     */
    fun setupGroundField(city: City?) {
        if (city != null) {
            ilGround.visibility = View.VISIBLE
            ilGround.hint = postType.groundLabelText
            grounds = NorviRex.getApp().database.getGrounds(city.pkCityId)
            Logger.d("grounds size ${grounds!!.size}")
            val grd = arrayOfNulls<String>(grounds!!.size)
            for (i in grounds!!.indices) {
                grd[i] = grounds!![i].groundName
            }
            groundAdapter = ArrayAdapter(
                this, R.layout.raw_autocomplete_city_item,
                grd
            )
            atGround.threshold = 0
            atGround.setAdapter(groundAdapter)
            atGround.onFocusChangeListener =
                View.OnFocusChangeListener { view, hasFocus ->
                    onGroundFocusChanged(view, hasFocus)
                }
            atGround.setOnClickListener(View.OnClickListener { view -> onGroundClicked(view) })
            // In an edit, only the first saved ground id is restored, and only when it parses to a
            // number above 0.
            if (isEdit) {
                if (!postType.groundSelectedSalue!!.isEmpty() && postType.groundSelectedSalue!!.get(
                        0
                    ).toInt() > 0
                )
                    atGround.setText(NorviRex.getApp().database.getGroundFromId(postType.groundSelectedSalue!!.get(0).toInt()))
            }
        }
    }

    /**
     * Opens the full ground list on a tap, since threshold 0 lets an empty text match every entry.
     */
    private fun onGroundClicked(view: View?) {

        (view as AutoCompleteTextView?)!!.showDropDown()
    }

    /**
     * Unlike the what and how fields, this opens the list on every focus change, whether focus is
     * gained or lost.
     */
    private fun onGroundFocusChanged(view: View?, b: Boolean) {

        (view as AutoCompleteTextView?)!!.showDropDown()
    }


    /**
     * howValue is filled only by the atHow item listener in initWidgetControl or by the edit
     * restore below.
     */
    fun initHowField() {
        ilHow.visibility = View.VISIBLE
        tvHowInfo.visibility = View.VISIBLE
        ilHow.hint = postType.howLabelText

        val adapter = CustomStringAdapter(
            this, R.layout.raw_autocomplete_city_item,
            postType.howValueList!!
        )
        atHow.threshold = 0
        atHow.setAdapter(adapter)
        // Picked from the list only, as the date field: with TYPE_NULL no keyboard types into it.
        atHow.inputType = InputType.TYPE_NULL
        atHow.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            onHowFocusChanged(view, hasFocus)
        }
        if (isEdit) {
            // Passing false restores the saved text without running the adapter's filter, so no
            // dropdown pops up during setup.
            atHow.setText(postType.howSelectedSalue, false)
            howValue = postType.howSelectedSalue
        }
        atHow.setOnClickListener(View.OnClickListener { view -> onHowClicked(view) })
    }

    private fun onHowClicked(view: View?) {
        atHow.showDropDown()
    }

    private fun onHowFocusChanged(view: View?, b: Boolean) {
        if (b)
            atHow.showDropDown()
    }


    /**
     * TYPE_NULL stops the keyboard, so the date comes only from the picker opened by the listeners
     * set in initWidgetControl.
     */
    fun initWhenField() {
        ilWhen.visibility = View.VISIBLE
        ilWhen.hint = postType.whenLabelText
        etDateOrTime.inputType = InputType.TYPE_NULL
        if (isEdit) {
            etDateOrTime.setText(postType.whenSelectedSalue)
            dateValue = postType.whenSelectedSalue
        }
    }

    /**
     * When the city table is empty, this starts the metadata service, shows a blocking dialog and
     * returns; SyncReceiver calls this method again once the sync broadcast arrives. Otherwise it
     * wires the multi-city field, restores or pre-fills the city text, and for type id 3 starts a
     * ground sync for that city.
     */
    fun initWhereField() {
        layWhere.visibility = View.VISIBLE
        ilWhere.hint = postType.whereLabelText
        // The limit note is hidden for type id 3, where maxCities is 1.
        if (postType.typeId == null || postType.typeId != 3) {
            tvCityLimit.visibility = View.VISIBLE
        } else {
            tvCityLimit.visibility = View.GONE
        }
        tvCityLimit.text =
            getString(R.string.choose_location_limit_msg, maxCities.toString())

        cities = NorviRex.getApp().database.cities
        if (cities != null && cities!!.isEmpty()) {
            val prefs =
                PreferenceUtil.getInstance(
                    this,
                    AppConstants.APP_PREF
                )
            // The stored metadata sync time is reset to 0 before the service is started.
            prefs.putLong("sync_date_time", 0)
            val intent = Intent(this, MetaDataIntentService::class.java)
            // From Android O on, a service started while the app may be in the background has to
            // be started as a foreground service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent)
            } else {
                startService(intent)
            }

            progressDialog = Utils.showProgress(
                this,
                getString(R.string.loadin_meta_data),
                false
            )
            // Only one receiver is registered at a time. onDestroy unregisters it and sets it back
            // to null, so a later call registers it again.
            if (receiver == null) {
                receiver = SyncReceiver()
                registerReceiver(receiver, IntentFilter("intent_action_metadata_sync"))
            }
        } else {
            Logger.d("city size ${cities!!.size}")
            val cty = arrayOfNulls<String>(cities!!.size)
            for (i in cities!!.indices) {
                cty[i] = cities!![i].cityName
            }
            cityAdapter = ArrayAdapter(
                this, R.layout.raw_autocomplete_city_item,
                cty
            )
            atWhere.threshold = 0
            atWhere.setAdapter(cityAdapter)
            // CommaTokenizer lets the field hold several names; each dropdown pick completes only
            // the token after the last comma.
            atWhere.setTokenizer(CommaTokenizer())
            atWhere.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
                onCityFocusChanged(view, hasFocus)
            }
            atWhere.setOnClickListener(View.OnClickListener { view -> onCityClicked(view) })
            // Cities are scanned in database order, so with rows A(1), B(2), C(5) and saved ids
            // ["5","1"] the text becomes "A, C," and selectedCity ends as C, the last match.
            if (isEdit) {
                var sb = ""
                var selectedCity: City? = null
                for (idx in 0 until cities!!.size) {
                    for (cid in 0 until postType.whereSelectedSalue!!.size) {
                        if (cities!!.get(idx)!!.pkCityId == postType.whereSelectedSalue!!.get(cid)
                                .toInt()
                        ) {
                            selectedCity = cities!!.get(idx)
                            sb = if (Utils.isEmptyString(sb)) cities!!.get(idx)!!.cityName
                            else sb + ", " + cities!!.get(idx)!!.cityName
                            break
                        }
                    }
                }

                if (!Utils.isEmptyString(sb))
                    // The trailing comma makes the next typed text start a new token.
                    atWhere.setText(sb + ",")
                if (selectedCity != null) {
                    if (postType.typeId != null && postType.typeId == 3) {
                        val prefs =
                            PreferenceUtil.getInstance(
                                this,
                                AppConstants.APP_PREF
                            )
                        // Only one city is allowed for type id 3, so its grounds are synced, and
                        // the ground field is then set up from the callback.
                        syncGrounds(
                            null,
                            null,
                            prefs.getLong("sync_ground_date_time", 0),
                            selectedCity
                        )
                    }
                }
            } else {
                // A new post starts with the current user's city filled in, if that city id is
                // found in the database.
                var myCity: City? = null
                myCity =
                    NorviRex.getApp().database.getCityFromCityId(NorviRex.getApp().currentUser.cityId)
                if (myCity != null) {
                    Logger.d("city id ${myCity?.cityName}")
                    atWhere.setText(myCity?.cityName + ",")
                    if (postType.typeId != null && postType.typeId == 3) {
                        val prefs =
                            PreferenceUtil.getInstance(
                                this,
                                AppConstants.APP_PREF
                            )
                        syncGrounds(
                            null,
                            null,
                            prefs.getLong("sync_ground_date_time", 0),
                            myCity
                        )
                    }
                }
            }

        }
    }

    private fun onCityClicked(view: View?) {
        (view as MultiAutoCompleteTextView?)!!.showDropDown()
    }

    private fun onCityFocusChanged(view: View?, b: Boolean) {
        (view as MultiAutoCompleteTextView?)!!.showDropDown()
    }

    /**
     * The what field offers the type's whatValueList; whatValue is set only by the item listener
     * in initWidgetControl or by the edit restore below.
     */
    fun initWhatField() {
        ilWhat.visibility = View.VISIBLE
        ilWhat.hint = postType.whatLabelText
        val adapter = ArrayAdapter(
            this, R.layout.raw_autocomplete_city_item,
            postType.whatValueList!!
        )
        atWhat.threshold = 0
        atWhat.setAdapter(adapter)
        atWhat.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            onWhatFocusChanged(view, hasFocus)
        }
        atWhat.setOnClickListener(View.OnClickListener { view -> onWhatClicked(view) })
        if (isEdit) {
            atWhat.setText(postType.whatSelectedSalue)
            whatValue = postType.whatSelectedSalue
        }
    }

    private fun onWhatClicked(view: View?) {
        (view as AutoCompleteTextView?)!!.showDropDown()
    }

    private fun onWhatFocusChanged(view: View?, b: Boolean) {
        if (b)
            (view as AutoCompleteTextView?)!!.showDropDown()
    }

    /**
     * Only prompts when notifications are turned off for the app; the enable button goes to
     * handleNotificationSettingsClick.
     */
    fun showNotificationPermissionDialog() {
        val notificationManager = NotificationManagerCompat.from(this)
        if (!notificationManager.areNotificationsEnabled()) {
            Utils.showAlertNew(
                this,
                getString(R.string.chat_notification_title),
                getString(R.string.chat_looking_notification_msg),
                "",
                true,
                3,
                getString(R.string.btn_enable),
                getString(R.string.not_now),
                View.OnClickListener { handleNotificationSettingsClick(it) },
                false
            )
        }
    }

    /**
     * Wires all listeners once, from onCreate. Tapping a card hides the grid, clears every field
     * and stored value so nothing carries over from an earlier type, then takes postTypes[i] and
     * shows only the fields whose labels are set.
     */
    fun initWidgetControl() {
        val mLayoutManager = GridLayoutManager(this, 2)
        recycleLookingOptions.setLayoutManager(mLayoutManager)
        recycleLookingOptions.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, i: Int) {
                recycleLookingOptions.visibility = View.GONE
                layMain.visibility = View.VISIBLE
                layWhere.visibility = View.GONE
                ilWhat.visibility = View.GONE
                ilWhen.visibility = View.GONE
                ilHow.visibility = View.GONE
                tvHowInfo.visibility = View.GONE
                ilGround.visibility = View.GONE
                whatValue = null
                dateValue = null
                howValue = null
                etDateOrTime.setText("")
                atWhere.setText("")
                atWhat.setText("")
                atHow.setText("")
                atHow.setText("")
                atGround.setText("")
                layBallType.visibility = View.GONE
                // The card index matches postTypes because loadPostTypes builds the cards and the
                // types together in the same loop.
                postType = postTypes[i]
                tvIamLooking.text = getString(R.string.looking_for, postType.iAmValueText)
                if (postType != null) {
                    // maxCities must be set before initWhereField, which shows it in the limit
                    // note and is bounded by it on city picks.
                    if (postType.typeId == null || postType.typeId != 3) {
                        maxCities = 3
                    } else {
                        maxCities = 1
                    }
                    if (!Utils.isEmptyString(postType.whatLabelText)) {
                        initWhatField()
                    }
                    if (!Utils.isEmptyString(postType.whenLabelText)) {
                        initWhenField()
                    }
                    if (!Utils.isEmptyString(postType.whereLabelText)) {
                        initWhereField()
                    }

                    if (!Utils.isEmptyString(postType.howLabelText)) {
                        initHowField()
                    }

                    if (!Utils.isEmptyString(postType.commentLabelText)) {
                        initCommentField()
                    }

                    if (!Utils.isEmptyString(postType.ballTypeLabelText)) {
                        initBallTypeField()
                    }

                    btnDone.visibility = View.VISIBLE
                }
                // Scrolls the form so the "looking for" heading sits at the top after the fields
                // appear.
                nestedScrollView.smoothScrollTo(0, tvIamLooking.top)
            }
        })

        // The picked text is compared with each list entry ignoring case, and the list's own
        // spelling is stored, so a text "abc" matching an entry "ABC" stores "ABC".
        atWhat.setOnItemClickListener { adapterView, view, pos, l ->
            val val1 = atWhat.text.toString()
            for (i in 0 until postType.whatValueList!!.size) {
                if (val1.equals(postType.whatValueList!![i], true)) {
                    whatValue = postType.whatValueList!![i]
                    break
                }
            }
        }

        atHow.setOnItemClickListener { adapterView, view, pos, l ->
            val val1 = atHow.text.toString()
            for (i in 0 until postType.howValueList!!.size) {
                if (val1.equals(postType.howValueList!![i], true)) {
                    howValue = postType.howValueList!![i]
                    break
                }
            }
            Logger.d("howValue " + howValue)
            // Picking the CHAT option, in any case, triggers the notification prompt when
            // notifications are off.
            if (howValue.equals("CHAT", true)) {
                showNotificationPermissionDialog()
            }
        }

        // Latest selectable date: 30 days from now
        val maxDate: Long = System.currentTimeMillis() + 2592000000L

        // Focus and click both open the picker with today as the minimum and initial date; maxDate
        // was computed once, when this method ran in onCreate.
        etDateOrTime.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                Utils.hideKeyboard(this, view)
                dateTimePicker.showDatePicker(
                    this, "yyyy-MM-dd", Date().time,
                    maxDate, Date().time
                )
            }
        }
        etDateOrTime.setOnClickListener(View.OnClickListener { view ->
            Utils.hideKeyboard(this, view)
            dateTimePicker.showDatePicker(
                this, "yyyy-MM-dd", Date().time,
                maxDate, Date().time
            )

        })

        // After each pick the text is split, duplicates are removed and the text is rewritten.
        // With maxCities 3, "A, B, C, D" becomes "A, B, C, " and an error bar appears; with
        // maxCities 1 the ground text is cleared and the first city's grounds are synced.
        atWhere.setOnItemClickListener { adapterView, view, pos, l ->
            val displayValues = ArrayList<String>()
            displayValues.addAll(getEnteredCityNames())
            if (displayValues.size <= maxCities) {
                setCityText(displayValues)
                if (maxCities == 1) {
                    atGround.text.clear()
                    val prefs =
                        PreferenceUtil.getInstance(
                            this,
                            AppConstants.APP_PREF
                        )
                    syncGrounds(null, null, prefs.getLong("sync_ground_date_time", 0), getSelectedCity())
                }
            } else {
                setLimitedCityText(displayValues)
                Utils.hideSoftKeyboard(this)
                val msg = getString(
                    R.string.choose_location_limit_msg,
                    maxCities.toString()
                )
                CommonUtilsKt.showBottomErrorBar(this, "", msg)
            }
        }

        // The delete icon on a row of rvCity asks for confirmation before the row is removed from
        // locationAdapter.
        rvCity.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                super.onItemChildClick(adapter, view, i)
                when (view!!.id) {
                    R.id.imgDeleteLocation -> {
                        val model =
                            locationAdapter!!.data[i]
                        showRemoveCityConfirmation(i, model.cityName)
                    }
                }
            }

        })


        btnDone.setOnClickListener(View.OnClickListener { view -> onDoneClicked(view) })

    }

    /**
     * Fetches the type data of post postId; populateForm runs only when the reply parsed into
     * postType, so a failed parse leaves the screen behind the progress step with no fields shown.
     */
    fun loadPostForEdit() {
        dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue(
            "get_looking_for_edit_data", NorviRex.apiClient.getLookingForTypeById(
                Utils.udid(this), NorviRex.getApp().accessToken, postId
            ), object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (err != null) {
                        Logger.d("err " + err.message)
                        Utils.hideProgress(dialog)
                        CommonUtilsKt.showBottomErrorBar(
                            this@LookingForPostActivity,
                            "",
                            err.message
                        )
                        return
                    }

                    val j = response!!.jsonObject
                    if (j != null) {

                        Logger.d("get_looking_for_edit_data $j")
                        try {
                            gson = Gson()
                            postType =
                                gson.fromJson<LookingForTypeData>(
                                    j.toString(),
                                    LookingForTypeData::class.java
                                )
                        } catch (e: JsonParseException) {
                            e.printStackTrace()
                        }

                    }
                    Utils.hideProgress(dialog)

                    if (::postType.isInitialized) {
                        populateForm()
                    }
                }
            })
    }

    /**
     * Same field setup as a card tap but without clearing anything; isEdit is true here, so each
     * init method fills in the saved selections.
     */
    fun populateForm() {
        layMain.visibility = View.VISIBLE
        recycleLookingOptions.visibility = View.GONE
        tvIamLooking.text = getString(R.string.looking_for, postType.iAmValueText)
        if (postType.typeId == null || postType.typeId != 3) {
            maxCities = 3
        } else {
            maxCities = 1
        }
        if (!Utils.isEmptyString(postType.whatLabelText)) {
            initWhatField()
        }
        if (!Utils.isEmptyString(postType.whenLabelText)) {
            initWhenField()
        }
        if (!Utils.isEmptyString(postType.whereLabelText)) {
            initWhereField()
        }

        if (!Utils.isEmptyString(postType.howLabelText)) {
            initHowField()
        }

        if (!Utils.isEmptyString(postType.commentLabelText)) {
            initCommentField()
        }

        if (!Utils.isEmptyString(postType.ballTypeLabelText)) {
            initBallTypeField()
        }

        btnDone.visibility = View.VISIBLE
    }


    /**
     * Shows one card per entry of ecoSystemModels in the two-column grid set up in
     * initWidgetControl.
     */
    fun showEcoSystemOptions() {
        var adapter = EcoSystemAdapter(R.layout.raw_eco_system_card, ecoSystemModels)

        recycleLookingOptions.adapter = adapter
    }

    /**
     * Requests the type list in the app guide language. Each item of the reply's "list" array
     * becomes a LookingForTypeData in postTypes and a card model at the same index; if the list is
     * empty or missing, the grid is never filled.
     */
    fun loadPostTypes() {
        dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue(
            "get_looking_for_data", NorviRex.apiClient.getLookingForTypeList(
                Utils.udid(this), NorviRex.getApp().accessToken, Utils.getAppGuideLanguage(
                    this
                )
            ), object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (err != null) {
                        Logger.d("err " + err.message)
                        Utils.hideProgress(dialog)
                        CommonUtilsKt.showBottomErrorBar(
                            this@LookingForPostActivity,
                            "",
                            err.message
                        )
                        return
                    }

                    val j = response!!.jsonObject
                    if (j != null) {

                        Logger.d("get_looking_for_data $j")
                        val data = j.optJSONArray("list")
                        if (data != null) {
                            // A JSONException part-way stops the loop, keeping only the items that
                            // parsed before it, still in matching order.
                            try {
                                if (data.length() > 0) {
                                    gson = Gson()
                                    ecoSystemModels.clear()
                                    for (i in 0 until data.length()) {
                                        var looking =
                                            gson.fromJson<LookingForTypeData>(
                                                data.getJSONObject(
                                                    i
                                                ).toString(), LookingForTypeData::class.java
                                            )
                                        postTypes.add(looking)
                                        ecoSystemModels.add(
                                            EcoSystemModel(
                                                looking.iAmValueText,
                                                looking.typeIcon,
                                                looking.typeColor
                                            )
                                        )
                                    }
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    }
                    Utils.hideProgress(dialog)
                    if (postTypes.size > 0) {
                        onPostTypesReady()
                        showEcoSystemOptions()
                    }
                }
            })
    }

    fun onPostTypesReady() {

    }


    /**
     * Done sends the post only when every required field passes validateInputs.
     */
    private fun onDoneClicked(view: View?) {
        if (validateInputs()) {
            submitPost()
        }
    }

    /**
     * Checks run in order and the first failure shows its error bar and returns false. With no
     * type chosen, the message uses the first loaded type's iAmLabelText, or an empty string when
     * none loaded. Where only needs some text; comment and ball type are never required.
     */
    fun validateInputs(): Boolean {
        if (!::postType.isInitialized) {
            CommonUtilsKt.showBottomErrorBar(
                this,
                "",
                getString(
                    R.string.error_post_type,
                    postTypes.firstOrNull()?.iAmLabelText ?: ""
                )
            )
            return false
        }
        if (!Utils.isEmptyString(postType.whatLabelText) && Utils.isEmptyString(whatValue)) {
            CommonUtilsKt.showBottomErrorBar(
                this,
                "",
                getString(R.string.error_post_type, postType.whatLabelText)
            )
            return false
        }
        if (!Utils.isEmptyString(postType.whenLabelText) && Utils.isEmptyString(dateValue)) {
            CommonUtilsKt.showBottomErrorBar(
                this,
                "",
                getString(R.string.error_post_type, postType.whenLabelText)
            )
            return false
        }

        if (!Utils.isEmptyString(postType.whereLabelText) && Utils.isEmptyString(atWhere.text.toString())) {
            CommonUtilsKt.showBottomErrorBar(
                this,
                "",
                getString(R.string.error_post_type, postType.whereLabelText)
            )
            return false
        }

        if (!Utils.isEmptyString(postType.howLabelText) && Utils.isEmptyString(howValue)) {
            CommonUtilsKt.showBottomErrorBar(
                this,
                "",
                getString(R.string.error_post_type, postType.howLabelText)
            )
            return false
        }

        return true
    }

    /**
     * Splits on commas with any spaces around them and drops trailing empty parts, so "A, " gives
     * ["A"]. The first name is matched ignoring case, and null is returned when nothing matches.
     */
    private fun getSelectedCity(): City? {
        val input = atWhere.text.toString().trim()
        val displayValues = input.split("\\s*,\\s*".toRegex()).dropLastWhile { it.isEmpty() }
            .toMutableList()
        var cityModel: City? = null
        for (i in 0 until cities!!.size) {
            if (displayValues.size > 0 && cities!!.get(i)!!.cityName
                    .equals(displayValues[0], true)
            ) {
                cityModel = cities!!.get(i)
            }
        }
        return cityModel

    }

    /**
     * Case-insensitive full-name match against the loaded grounds; the last match wins and 0 is
     * returned when none matches.
     */
    fun getGroundId(): Int {
        var groundId = 0
        for (i in 0 until grounds!!.size) {
            if (grounds!!.get(i).groundName.equals(atGround.text.toString(), true)) {
                groundId = grounds!!.get(i).pkGroundId
            }
        }
        return groundId
    }

    /**
     * The outer loop runs over cities, so ids come out in database order rather than typed order,
     * and typed names with no city are skipped.
     */
    fun getCityIdsJson(): JsonArray {
        val ids = JsonArray()
        val input = atWhere.text.toString().trim()
        val displayValues = input.split("\\s*,\\s*".toRegex()).dropLastWhile { it.isEmpty() }
            .toMutableList()
        for (i in 0 until cities!!.size) {
            for (j in 0 until displayValues.size) {
                if (cities!!.get(i)!!.cityName.equals(displayValues[j], true)) {
                    ids.add(cities!!.get(i)!!.pkCityId)
                }
            }
        }
        return ids
    }

    /**
     * Keeps the first copy of each exact name in typed order; the check is case-sensitive, so "A"
     * and "a" both stay, and nothing is sorted.
     */
    fun getEnteredCityNames(): Collection<String> {
        val input = atWhere.text.toString().trim()
        val displayValues = input.split("\\s*,\\s*".toRegex()).dropLastWhile { it.isEmpty() }
            .toMutableList()
        Logger.d("list before sort $displayValues")

        val result = ArrayList<String>()
        for (i in 0 until displayValues.size) {
            if (!result.contains(displayValues[i])) {
                result.add(displayValues[i])
            }
        }
        Logger.d("list after sort $result")
        return result
    }

    /**
     * Each name is followed by ", " and the cursor is moved to the end, ready for the next token.
     */
    fun setCityText(displayValues: ArrayList<String>) {
        Logger.d("remove list " + displayValues)
        val sb = StringBuilder()
        for (k in displayValues) {
            sb.append("" + k.trim() + ", ")
        }
        atWhere.setText(sb.toString())
        atWhere.setSelection(sb.toString().length)
        Logger.d("remove duplicate $sb")
    }

    /**
     * Keeps only the first maxCities names, in the same ", " form as setCityText.
     */
    fun setLimitedCityText(displayValues: ArrayList<String>) {
        Logger.d("remove 3 " + displayValues)
        val sb = StringBuilder()
        var limit = 0
        for (k in displayValues) {
            if (limit >= maxCities)
                break
            sb.append("" + k.trim() + ", ")
            limit++
        }
        Logger.d("remove more then $sb")
        atWhere.setText(sb.toString())

        atWhere.setSelection(sb.toString().length)
    }


    private fun showRemoveCityConfirmation(pos: Int, str: String) {
        val listener = DialogInterface.OnClickListener { dialog, which ->
            onRemoveCityDialogClick(
                pos,
                dialog,
                which
            )
        }

        Utils.showAlert(
            this, getString(R.string.remove),
            getString(
                R.string.remove_city_confirmation,
                str
            ), "YES", "NO", listener, true
        )
    }

    /**
     * Yes removes the row at pos; when rows remain, only that row is animated out, otherwise the
     * whole list is refreshed.
     */
    private fun onRemoveCityDialogClick(pos: Int, dialog: DialogInterface?, which: Int) {
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                dialog!!.dismiss()
                locationAdapter!!.data.removeAt(pos)
                if (locationAdapter!!.data.size > 0)
                    locationAdapter!!.notifyItemRemoved(pos)
                else
                    locationAdapter!!.notifyDataSetChanged()
            }
            DialogInterface.BUTTON_NEGATIVE -> {
                dialog!!.dismiss()
            }
        }
    }

    /**
     * Inner class, so it can reach the activity's fields. Broadcasts that arrive while the
     * activity is finishing are ignored.
     */
    inner class SyncReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (!isFinishing) {

                if (progressDialog != null)
                    progressDialog?.dismiss()
                // Cleared so that syncGrounds, which opens its dialog only when this is null, can
                // show its own later.
                progressDialog = null

                // Runs the where setup again; it now finds the synced cities, or restarts the
                // service if the table is still empty.
                initWhereField()
            }
        }
    }

    /**
     * The first call passes null page and datetime. Each reply's grounds are written to
     * GroundMaster, and the method calls itself with the reply's nextPage and datetime while more
     * pages remain. Only the last page, or an error, closes the dialog and calls setupGroundField
     * for c.
     */
    fun syncGrounds(
        page: Long?,
        datetime: Long?,
        d: Long?,
        c: City?
    ) {

        // The progress dialog opens only on the first page, because later pages find
        // progressDialog already set; a failure to show it is ignored so the sync still runs.
        if (!isFinishing && (progressDialog == null)) {
            try {
                progressDialog = Utils.showProgress(
                    this, getString(R.string.loadin_ground_data),
                    false
                )
            } catch (e: Exception) {

            }
        }

        // c must not be null, because its pkCityId is read for the request.
        ApiCallManager.enqueue(
            "get_metadata",
            NorviRex.apiClient.getGround(
                Utils.udid(this),
                c!!.pkCityId,
                page,
                datetime,
                null,
                5000
            ),
            object : CallbackAdapter() {

                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                    // On error the dialog is closed and the ground field is still set up from
                    // whatever grounds are already stored.
                    if (err != null) {
                        Utils.hideProgress(progressDialog)
                        progressDialog = null
                        Logger.d(err.getMessage())
                        setupGroundField(c)
                        return
                    }

                    Logger.d("Cities", "response: " + response!!)
                    try {
                        val jsonArray = response.jsonArray
                        // All grounds of one page go into a single insert call.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            val cv = arrayOfNulls<ContentValues>(jsonArray.length())
                            for (i in 0 until jsonArray.length()) {
                                val ground = Ground(jsonArray.getJSONObject(i))
                                cv[i] = ground.contentValue
                            }
                            NorviRex.getApp().database.insert(
                                NorviRexContract.GroundMaster.TABLE,
                                cv
                            )
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    if (response.hasPage() && response.page.hasNextPage()) {
                        syncGrounds(
                            response.page.nextPage,
                            response.page.datetime,
                            d,
                            c
                        )
                    } else {
                        Utils.hideProgress(progressDialog)
                        progressDialog = null
                        val prefs =
                            PreferenceUtil.getInstance(
                                this@LookingForPostActivity,
                                AppConstants.APP_PREF
                            )
                        // The server time is stored as the new ground sync time only when the
                        // reply carries page data.
                        if (response.hasPage()) {
                            prefs.putLong(
                                "sync_ground_date_time",
                                response.page.serverdatetime
                            )
                        }
                        setupGroundField(c)
                    }
                }
            })
    }

}
