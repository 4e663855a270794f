/*
 * Lets the user create a team from a name, a city picked from the local city table and an optional
 * logo, then passes the new team on to profile or playing-squad screens. The add button first asks
 * the server for similar teams through CheckSimilarTeamExistsCallback. addTeam runs when that
 * lookup fails, or when the similar-teams screen returns without a choice. It creates the team,
 * uploads any logo, writes the local rows and navigates. Screen results return through
 * onActivityResult keyed by the companion's request codes. The team being chosen travels in the
 * shared companion field selectedTeam.
 */
package com.norvirex.norvirex.matches

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.FilterQueryProvider
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.cursoradapter.widget.SimpleCursorAdapter
import androidx.fragment.app.Fragment

import com.norvirex.android.util.AESUtils
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.showBottomSuccessBar
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MetaDataIntentService
import com.norvirex.norvirex.OnPhotoSelect
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.AddPlayerToTeamRequest
import com.norvirex.norvirex.api.request.AddTeamRequest
import com.norvirex.norvirex.api.request.CheckUserCreateMatchRequest
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.database.NorviRexContract
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TeamPlayerMapping
import com.norvirex.norvirex.tournament.SelectTournamentGalleryKt
import com.norvirex.imagefileselector.ImageCropper
import com.norvirex.imagefileselector.ImageFileSelector
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.fragment_add_team.*

import java.io.File
import java.util.Calendar
import java.util.TimeZone

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AddTeamFragmentKt : Fragment(), View.OnClickListener, OnPhotoSelect {
    /**
     * True when the launching intent has the MainActivity extra. A new team then opens its profile
     * under REQ_NEW_TEAM, and a RESULT_MATCH result finishes the activity instead of opening the
     * squad screen.
     */
    internal var callerActivity = false
    private var logoImagePath: String? = null
    /**
     * Id of the chosen city; 0 means no matching row. It is set from the user or preferences, the
     * city_id extra and list clicks. It is then recomputed from the typed text before any add.
     */
    internal var cityId = 0
    private var imageFileSelector: ImageFileSelector? = null
    private var imageCropper: ImageCropper? = null
    /**
     * Picked file waiting for cropping; handleCropResult clears it as soon as the crop result
     * arrives.
     */
    private var currentSelectFile: File? = null
    /**
     * Read from the teamId extra. When not 0, a team chosen under REQUEST_SELECT_TEAM must pass
     * checkTeamAdmin against this id before the squad screen opens.
     */
    internal var teamId = 0
    /**
     * Comes from the tournament_id extra or the MyMatchTeamSelection host. It is sent as a string
     * in AddTeamRequest, so with no tournament the request carries "0". It is also encrypted into
     * the invite link.
     */
    internal var tournamentId = 0
    /**
     * When true, a chosen or created team is handed back to the calling activity with RESULT_OK
     * instead of opening squad or profile screens.
     */
    var isTournamentMatch = false
    /**
     * Starts true. A logo is uploaded only when logoImagePath is non-empty and this flag is set.
     */
    private var logoChanged = true
    /**
     * Team that addPlayersToTeam and insertTeamPlayers write to. Both dereference it with !!, so
     * it must be assigned before either runs.
     */
    internal var mTeam: Team? = null
    /**
     * Progress dialog shared with CheckSimilarTeamExistsCallback and addTeam. addTeam only creates
     * a new one when this is null.
     */
    var dialog: Dialog? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * Set while a metadata sync broadcast is awaited; unregistered and cleared in onDestroy.
     */
    internal var receiver: SyncReceiver? = null
    /**
     * Filled from the extra_tournament_name extra and used only in the invite share text.
     */
    private var tournamentName: String? = null

    // Team name without a trailing "XI", "11" or "Eleven", used in the duplicate name hint
    private fun getNameWithoutSuffix(): String {
        val name = etSearchName.text.toString()
        // The suffix test ignores case, but then every occurrence of each word anywhere in the
        // name is removed. For example "Royal XI" becomes "Royal " with its trailing space kept.
        return if (name.endsWith("XI", true) || name.endsWith("11", true) || name.endsWith("Eleven", true)) {
            name.replace("XI", "", true).replace("11", "", true).replace("Eleven", "", true)
        } else {
            name
        }
    }

    /**
     * Builds the picker-to-cropper chain: a picked file is cropped, and the crop result lands in
     * handleCropResult.
     */
    private fun initImageSelectors() {
        imageFileSelector = ImageFileSelector(activity)
        imageFileSelector!!.setCallback(object : ImageFileSelector.Callback {
            override fun onSuccess(file: String?) {
                if (!TextUtils.isEmpty(file) && activity != null) {
                    currentSelectFile = File(file)
                    Logger.e("mCurrentSelectFile ", "- $currentSelectFile")
                    // Picked images are cropped square: 1:1 aspect, 800 by 800 output, with
                    // scaling on.
                    imageCropper?.setOutPut(800, 800)
                    imageCropper?.setOutPutAspect(1, 1)
                    imageCropper?.setScale(true)
                    imageCropper?.cropImage(currentSelectFile)

                } else {
                    if (activity != null) {
                        activity?.showBottomErrorBar("select image file error")
                    }
                }
            }

            override fun onError() {
                if (activity != null) {
                    activity?.showBottomErrorBar("select image file error")
                }
            }
        })
        // The cropper is bound to this fragment. Its activity results reach it through the final
        // forwarding branch of onActivityResult.
        imageCropper = ImageCropper(this)
        imageCropper!!.setCallback { result, file, dirFile, uri ->
            handleCropResult(result, file, dirFile, uri)
        }
    }

    private fun handleCropResult(result: ImageCropper.CropperResult?, file: File?, dirFile: File?, uri: Uri?) {
        // Clearing first means a failed crop does not leave an old file marked as selected.
        currentSelectFile = null

        if (result == ImageCropper.CropperResult.success) {
            // A success without a usable uri only resets the preview to the placeholder, and any
            // earlier logoImagePath is kept.
            if (uri == null || Utils.isEmptyString(uri.toString())) {
                imgVTeamProfilePicture.setBackgroundResource(R.drawable.ic_placeholder_player)
                return
            }

            // This path is what uploadTeamProfilePick later reads as the upload source.
            logoImagePath = uri.path

            logoChanged = true
            Logger.e("logoImagePath", "= $logoImagePath")
            imgVTeamProfilePicture.visibility = View.VISIBLE
            tvCircleOverlayButton.text = getString(R.string.btn_edit)
            Utils.setImageFromUri(activity, uri, imgVTeamProfilePicture, true, true)
        } else if (result == ImageCropper.CropperResult.error_illegal_input_file) {
            activity?.showBottomErrorBar("input file error")
        } else if (result == ImageCropper.CropperResult.error_illegal_out_file) {
            activity?.showBottomErrorBar("output file error")
        }
    }

    /**
     * Hands the restored bundle to both image helpers so a pick or crop in progress survives
     * recreation.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        imageFileSelector?.onRestoreInstanceState(savedInstanceState)
        imageCropper?.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * Lets both image helpers write their own state into the same bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        imageFileSelector?.onSaveInstanceState(outState)
        imageCropper?.onSaveInstanceState(outState)
    }

    /**
     * Listens for the metadata sync broadcast. When still attached, it drops the loading dialog
     * and retries loadCityAdapter, which starts another sync if the city table is still empty.
     */
    inner class SyncReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            if (isAdded) {
                progressDialog?.dismiss()
                loadCityAdapter()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_add_team, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initCompo()
        initImageSelectors()

        // Done on the city field only hides the keyboard. Returning true consumes the action so
        // nothing else handles it.
        atCityTown.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                Utils.hideSoftKeyboard(activity!!)
                true
            } else {
                false
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The receiver is released here rather than in onStop, so a sync that finishes while the
     * screen is stopped still reaches onReceive, which checks isAdded.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (receiver != null) {
            activity?.unregisterReceiver(receiver)
            receiver = null
        }
    }

    /**
     * Binds the city autocomplete to the local city table. When the table is empty or unreadable,
     * it starts a metadata sync and waits for that sync's broadcast instead.
     */
    private fun loadCityAdapter() {
        val cityCursor = NorviRex.database.allCitiesCursor
        if (cityCursor == null || cityCursor.count == 0) {
            cityCursor?.close()
            // The stored sync time is reset to 0 before MetaDataIntentService is started.
            PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).putLong("sync_date_time", 0)
            val intent = Intent(activity, MetaDataIntentService::class.java)
            // From Android O, a service started while the app may be in the background has to go
            // through startForegroundService. Older versions use startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity?.startForegroundService(intent)
            } else {
                activity?.startService(intent)
            }

            // Stays up until SyncReceiver dismisses it.
            progressDialog = Utils.showProgress(activity, getString(R.string.loadin_meta_data), false)
            // Only one receiver is registered at a time; onDestroy unregisters it and sets it back
            // to null.
            if (receiver == null) {
                receiver = SyncReceiver()
                activity?.registerReceiver(receiver, IntentFilter("intent_action_metadata_sync"))
            }
            return
        }
        // Suggestions appear once two characters are typed.
        atCityTown.threshold = 2
        val adapter1 = SimpleCursorAdapter(activity,
                android.R.layout.simple_list_item_1, cityCursor, arrayOf("cityName"), intArrayOf(android.R.id.text1))
        // On a pick, the field receives the row's C_CITYNAME value rather than the cursor's
        // default string.
        adapter1.cursorToStringConverter = SimpleCursorAdapter.CursorToStringConverter { cursor -> cursor.getString(cursor.getColumnIndexOrThrow(NorviRexContract.CityMaster.C_CITYNAME)) }

        // Each typed constraint runs a keyword query, and the adapter switches to the returned
        // cursor.
        adapter1.filterQueryProvider = FilterQueryProvider { constraint ->
            Logger.d("Query has ----$constraint")
            val cursor = NorviRex.database.getCitiesCursorByKeyword(constraint.toString())
            cursor
        }

        atCityTown.setAdapter(adapter1)
        atCityTown.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            Utils.hideSoftKeyboard(activity)
            val cursor = adapter1.getItem(position) as Cursor?

            if (cursor != null) {
                // getItem returns the adapter's cursor already moved to the clicked position, so
                // "_id" is read from that row.
                cityId = cursor.getInt(cursor.getColumnIndex("_id"))
            }
        }
    }

    /**
     * Fills the city field and resolves its id by name. Null or empty text is ignored, and so is a
     * call made before the view exists, when atCityTown is null.
     */
    fun setCurrentLocation(currentLocality: String?) {
        if (atCityTown != null && currentLocality != null && !currentLocality.equals("", ignoreCase = true)) {
            atCityTown.setText(currentLocality)
            cityId = NorviRex.getApp().database.getCityIdFromCity(currentLocality)
        }
    }

    /**
     * Prefills the team name with the cursor at its end and hides the keyboard. Ignored for null
     * or when detached.
     */
    fun onAddTeamClick(teamName: String?) {
        if (teamName != null && isAdded) {
            etSearchName.setText(teamName)
            etSearchName.requestFocus()
            etSearchName.setSelection(etSearchName.text!!.length)
            Utils.hideKeyboard(activity, etSearchName)
        }
    }

    fun initCompo() {

        cbAddMySelf.visibility = View.GONE

        // Each extra is read only if its key is present, so otherwise the defaults stay (0, false
        // or null).
        if (activity!!.intent != null) {
            if (activity!!.intent.hasExtra("teamId")) {
                val bundle = activity!!.intent.extras
                teamId = bundle!!.getInt("teamId")
            }
        }
        if (activity!!.intent != null && activity!!.intent.hasExtra("tournament_id")) {
            val bundle = activity!!.intent.extras
            tournamentId = bundle!!.getInt("tournament_id")
        } else if (activity is MyMatchTeamSelection) {
            tournamentId = (activity as MyMatchTeamSelection).tournamentId
        }

        if (activity!!.intent != null && activity!!.intent.hasExtra("is_tournament_match")) {
            val bundle = activity!!.intent.extras
            isTournamentMatch = bundle!!.getBoolean("is_tournament_match")
        }

        if (activity!!.intent != null && activity!!.intent.hasExtra("extra_tournament_name")) {
            val bundle = activity!!.intent.extras
            tournamentName = bundle!!.getString("extra_tournament_name")
        }

        imgVTeamProfilePicture.setOnClickListener(this)

        callerActivity = activity!!.intent.getBooleanExtra("MainActivity", false)

        if (callerActivity) {
            activity!!.setTitle(getString(R.string.create_your_team))
        }

        btnAdd.setOnClickListener(this)
        btnCancel.setOnClickListener(this)

        btnInviteViaLink.setOnClickListener(this)

        // City precedence: a city_id extra wins. Otherwise a signed-in user's own city is used,
        // and for a guest pref_city_id.
        if (!NorviRex.getApp().isGuestUser) {
            cityId = NorviRex.getApp().currentUser.cityId
        } else {
            val objPrefs = PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)
            cityId = objPrefs.getInteger("pref_city_id")
        }
        if (activity!!.intent.hasExtra("city_id")) {
            val bundle = activity!!.intent.extras
            cityId = bundle!!.getInt("city_id")
        }
        // cityId has to be settled before loadCityNameForId writes its name into the field;
        // loadCityAdapter then attaches the suggestions.
        loadCityNameForId()
        loadCityAdapter()

        cbAddMySelf.text = Utils.getLocaleString(activity, R.string.add_myself)
        tvAddTeamLogoText.text = Utils.getLocaleString(activity, R.string.team_photo)
        ilName.hint = Utils.getLocaleString(activity, R.string.hint_team_name)
        ilLocation.hint = Utils.getLocaleString(activity, R.string.hint_city_or_town)
    }

    /**
     * Cancels pending requests enqueued under these tags when the fragment stops.
     */
    override fun onStop() {
        ApiCallManager.cancelCall("add_player_to_team")
        ApiCallManager.cancelCall("add_team")
        ApiCallManager.cancelCall("upload_media")
        ApiCallManager.cancelCall("get-tournaments-by-scorer")
        ApiCallManager.cancelCall("check_user_create_match")

        super.onStop()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the camera code is handled here; grant leads to takePicture. Every other code goes
        // to imageFileSelector, which makes its own permission requests.
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePicture()
            } else {
                activity?.showBottomErrorBar("You need to grant camera permission to use camera")
            }
        } else {
            imageFileSelector?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Non-OK results are dropped entirely, including ones the image helpers would receive.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RESULT_MATCH) {
                if (!callerActivity) {
                    // If the result has no extras, mTeam keeps its earlier value. A null team
                    // stops here.
                    val bundle = data!!.extras
                    if (bundle != null) {
                        mTeam = bundle.getParcelable("team_name")
                    }

                    selectedTeam = mTeam
                    if (selectedTeam == null) {
                        return
                    }
                    val intent = Intent(activity, PlayingSquadActivityNew::class.java)
                    intent.putExtra("selected_team_name", selectedTeam)
                    startActivityForResult(intent, REQUEST_PLAYING_SQUAD)
                } else {
                    activity?.finish()
                }
            } else if (requestCode == REQUEST_SELECT_TEAM) {
                if (data != null && data.hasExtra("Selected Team")) {
                    // In a tournament match the picker's result intent is passed back unchanged.
                    if (isTournamentMatch && activity != null) {
                        activity?.setResult(Activity.RESULT_OK, data)
                        activity?.finish()
                    } else {
                        val bundle = data.extras
                        val team = bundle!!.getParcelableArrayList<Team>("Selected Team")
                        if (team != null) {
                            if (team.size > 0) {

                                // Only the first team of the returned list is used.
                                selectedTeam = team[0]
                                if (selectedTeam == null) {
                                    return
                                }

                                // With a teamId, the server must approve the pairing in
                                // checkTeamAdmin before the squad screen opens; otherwise it opens
                                // straight away with from_search.
                                if (teamId != 0) {
                                    checkTeamAdmin(teamId, selectedTeam!!.pk_teamID, tournamentId)
                                } else {
                                    val intent = Intent(activity, PlayingSquadActivityNew::class.java)
                                    intent.putExtra("selected_team_name", selectedTeam)
                                    intent.putExtra("from_search", true)
                                    startActivityForResult(intent, REQUEST_PLAYING_SQUAD)
                                    Utils.activityChangeAnimationSlide(activity, true)
                                }

                            }
                        }
                    }
                }

            } else if (requestCode == REQ_SEARCH) {
                // Same handling as REQUEST_SELECT_TEAM, except a single parcelable team is read.
                if (data != null && data.hasExtra("Selected Team")) {
                    if (isTournamentMatch && activity != null) {
                        activity?.setResult(Activity.RESULT_OK, data)
                        activity?.finish()
                    } else {
                        val intent = Intent(activity, PlayingSquadActivityNew::class.java)
                        val bundle = data.extras
                        selectedTeam = bundle!!.getParcelable("Selected Team")
                        intent.putExtra("selected_team_name", selectedTeam)
                        intent.putExtra("from_search", true)
                        startActivityForResult(intent, REQUEST_PLAYING_SQUAD)
                    }

                } else {
                    // Nothing was chosen. Any search text is carried over into the name field, and
                    // the add and cancel buttons that btnCancel hides are shown again.
                    if (data != null && data.hasExtra("search")) {
                        etSearchName.setText(data.extras?.getString("search"))
                        etSearchName.requestFocus()
                        etSearchName.setSelection(etSearchName.text!!.length)
                        Utils.showKeyboard(activity, etSearchName)
                    }

                    btnAdd.visibility = View.VISIBLE
                    btnCancel.visibility = View.VISIBLE
                }

            } else if (requestCode == REQ_NEW_TEAM) {
                // Returning from a new team's profile closes this screen. Any players picked there
                // are then added to mTeam, which navigateAfterTeamAdded set.
                activity?.onBackPressed()
                if (data != null && data.hasExtra("player_list")) {
                    val playerlist = data.getParcelableArrayListExtra<Player>("player_list")
                    addPlayersToTeam(playerlist!!)
                }
            } else if (requestCode == REQUEST_PLAYING_SQUAD) {
                // The squad screen's result goes back to the caller with selectedTeam added under
                // "Selected Team".
                data!!.putExtra("Selected Team", selectedTeam)
                activity?.setResult(Activity.RESULT_OK, data)
                activity?.finish()
            } else if (requestCode == RESULT_PICK_IMAGE) {
                // logoChanged is raised only if the key is present, but the path is read either
                // way and shown from the file.
                if (data!!.hasExtra(AppConstants.KEY_PROFILE_IMAGE_PATH)) {
                    logoChanged = true
                }
                logoImagePath = data.extras!!.getString(AppConstants.KEY_PROFILE_IMAGE_PATH)
                tvCircleOverlayButton.text = getString(R.string.btn_edit)

                Utils.setImageFromUrl(activity, "", imgVTeamProfilePicture, true,
                        true, -1, true
                        , File(logoImagePath), "", "")
            } else if (requestCode == Companion.REQUEST_SIMILAR_TEAMS) {
                // A chosen similar team is handled as in REQ_SEARCH. An OK result with no choice
                // means the typed team is created.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.hasExtra("Selected Team")) {
                        if (isTournamentMatch && activity != null) {
                            activity?.setResult(Activity.RESULT_OK, data)
                            activity?.finish()
                        } else {
                            val intent = Intent(activity, PlayingSquadActivityNew::class.java)
                            val bundle = data.extras
                            selectedTeam = bundle!!.getParcelable("Selected Team")
                            intent.putExtra("selected_team_name", selectedTeam)
                            intent.putExtra("from_search", true)
                            startActivityForResult(intent, REQUEST_PLAYING_SQUAD)
                        }

                    } else {
                        addTeam()
                    }
                }
            } else {
                // Any other code reaches both image helpers, each handling its own requests.
                imageFileSelector?.onActivityResult(requestCode, resultCode, data)
                imageCropper?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Creates the typed team on the server, then either uploads the logo or writes the team
     * locally and moves on.
     */
    fun addTeam() {
        ilName.error = null
        // The id is looked up again from the typed text, so a known name typed without picking
        // from the list still resolves. A result of 0 is treated as no such city.
        cityId = NorviRex.getApp().database.getCityIdFromCity(atCityTown.text.toString())
        if (cityId == 0) {
            Utils.hideProgress(dialog)
            activity?.showBottomErrorBar(getString(R.string.city_no_available))
            return
        }

        val teamName = etSearchName.text.toString().trim()

        val request = AddTeamRequest(teamName, cityId.toString(), tournamentId.toString())

        // The add button's similar-team check normally has already put a dialog here, and that
        // dialog is reused.
        if (dialog == null) {
            dialog = Utils.showProgress(activity, true)
        }

        ApiCallManager.enqueue("add_team", NorviRex.apiClient.addTeam(Utils.udid(activity),
                NorviRex.getApp().accessToken, request), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // The reply may arrive after detaching; views must not be touched then.
                if (!isAdded) {
                    return
                }
                Utils.hideProgress(dialog)
                // Every error is shown as the name-already-exists message, with the name stripped
                // of its suffix passed in as all five format arguments.
                if (err != null) {
                    Logger.d("err $err")

                    try {
                        val name = getNameWithoutSuffix()
                        ilName.error = getString(R.string.team_name_already_exist, name, name, name, name, name)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    return
                }
                Logger.d("SearchActivity", "response: $response")
                val json = response?.jsonObject

                Logger.d("JSON $json")

                if (json != null) {
                    try {
                        // The server's team JSON becomes the local Team, marked as created by the
                        // current user.
                        val o = Team(json)
                        o.fk_createdBy = NorviRex.getApp().currentUser.userId
                        // With a new logo, the local insert and navigation happen in
                        // uploadTeamProfilePick after the upload succeeds; otherwise the team is
                        // inserted now.
                        if (!TextUtils.isEmpty(logoImagePath) && logoChanged) {
                            uploadTeamProfilePick(o)
                        } else {
                            NorviRex.getApp().database.insert(NorviRexContract.TeamMaster.TABLE, arrayOf(o.getContentValue()))
                            if (activity != null) {
                                // When adding oneself, mTeam must be set first because
                                // addPlayersToTeam reads it.
                                if (cbAddMySelf.isChecked) {
                                    mTeam = o
                                    addPlayersToTeam(arrayListOf(Player(NorviRex.getApp().currentUser.userId, NorviRex.getApp().currentUser.name)))
                                } else {
                                    navigateAfterTeamAdded(o)
                                }
                            }

                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    internal fun takePicture() {
        // Photos are capped at 1000 by 1000 before the camera starts; reached once camera
        // permission is granted.
        imageFileSelector!!.setOutPutImageSize(1000, 1000)
        imageFileSelector!!.takePhoto(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.imgVTeamProfilePicture -> {
                selectImage(getString(R.string.add_team_logo))
            }
            R.id.btnAdd -> {

                // Nothing is sent unless the form passes; validate also marks the failing field.
                if (!validate()) {
                    return
                }

                Logger.d(callerActivity)
                // Tells a MyMatchTeamSelection host that a team is being added.
                if (activity is MyMatchTeamSelection) {
                    (activity as MyMatchTeamSelection).isTeamAdded = true
                }
                // The similar-team check runs first: its callback adds the team on an error, or
                // opens the similar teams, whose result comes back as REQUEST_SIMILAR_TEAMS.
                cityId = NorviRex.getApp().database.getCityIdFromCity(atCityTown.text.toString())
                // Kept in the field so that CheckSimilarTeamExistsCallback and addTeam can hide or
                // reuse it.
                dialog = Utils.showProgress(activity, true)
                val check = CheckSimilarTeamExistsCallback()
                check.fragment = this
                ApiCallManager.enqueue("check_similar_team", NorviRex.apiClient.getSimilarTeamsExists(Utils.udid(activity),
                        NorviRex.getApp().accessToken, etSearchName.text.toString().trim(), cityId, null, null, 12), check)
            }
            R.id.btnCancel -> {
                // Hides both buttons; a REQ_SEARCH result without a chosen team shows them again.
                btnCancel.visibility = View.GONE
                btnAdd.visibility = View.GONE
            }

            R.id.btnInviteViaLink -> {
                var encyptStr = ""
                // The tournament id is encrypted with AESUtils; a failure is only logged and the
                // share still goes ahead.
                try {
                    encyptStr = AESUtils.encrypt(tournamentId.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Epoch milliseconds, which are the same whatever time zone is used; appended
                // after the encrypted id.
                val timeStamp = Calendar.getInstance(TimeZone.getTimeZone("GMT")).time.time
                Logger.d("encypt str $encyptStr")
                Logger.d("timeStamp str $timeStamp")
                Logger.d("encypt str $encyptStr")

                val shareText = getString(R.string.invite_team_in_tournament_msg, tournamentName,
                        "https://teamshare.example/invite-tournament/" + encyptStr + "/" + timeStamp.toString())
                // A share sheet with plain-text content; its arguments carry the text and the
                // labels it shows.
                var fragment = ShareBottomSheetFragment.newInstance(null)

                var bundle = Bundle()
                bundle.putString("extra_share_type", "text/plain")
                bundle.putString("dialog_title", "Share via")
                bundle.putString("extra_share_text", shareText)
                bundle.putBoolean("extra_is_share", true)
                bundle.putString("extra_share_content_type", "Team Invitation")
                bundle.putString("extra_share_content_name", tournamentName)
                fragment.arguments = bundle

                fragment.show(activity!!.supportFragmentManager, fragment.tag)
            }
        }
    }

    /**
     * Stops at the first failure, which sets the field error, focuses that field and returns
     * false. Checks run in order: empty name, name format via Utils.isNameValid, then empty city.
     * Whether the city exists is checked later in addTeam.
     */
    fun validate(): Boolean {
        var isValid = true

        if (TextUtils.isEmpty(etSearchName.text.toString().trim())) {
            isValid = false
            ilName.error = getString(R.string.error_please_enter_name)
            etSearchName.requestFocus()
            return false
        } else if (!Utils.isNameValid(etSearchName.text.toString().trim())) {
            isValid = false
            ilName.error = getString(R.string.error_please_valid_name)
            etSearchName.requestFocus()
            return false
        } else if (TextUtils.isEmpty(atCityTown.text.toString().trim())) {
            isValid = false
            ilLocation.error = getString(R.string.error_please_enter_location)
            atCityTown.requestFocus()
            return false
        }

        return isValid
    }

    private fun uploadTeamProfilePick(team: Team) {
        // The multipart body is built from the cropped or gallery file at logoImagePath and sent
        // for the new team's pk_teamID.
        val body = ProgressRequestBody.createMultipartBodyPart(File(logoImagePath), null)

        val dialog = Utils.showProgress(activity, true)

        ApiCallManager.enqueue("upload_media",
                NorviRex.apiClient.uploadMedia(Utils.udid(activity),
                        if (!NorviRex.getApp().isGuestUser) {
                            // Guests send no access token.
                            NorviRex.getApp().currentUser.accessToken
                        } else {
                            null
                        }, null, team.pk_teamID,
                        null, null, null, null, null, null
                        , null, null, null, null, body), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                // This local dialog is hidden before any other check, so it never outlives the
                // reply.
                Utils.hideProgress(dialog)

                // On error only the message is shown; no local team row is written and there is no
                // navigation.
                if (err != null) {
                    Logger.d("err " + err)
                    activity?.showBottomErrorBar(err.message)
                    return
                } else {
                    val json = response?.jsonObject
                    if (json != null) {
                        try {
                            Logger.d("JSON $json")
                            // The returned url is stored on the team before insertion, so the
                            // local row carries the logo.
                            team.teamLogoUrl = json.optString("url")
                            NorviRex.getApp().database.insert(NorviRexContract.TeamMaster.TABLE, arrayOf(team.getContentValue()))

                            if (activity != null) {
                                // Same follow-up as addTeam without a logo: add oneself, or
                                // navigate.
                                if (cbAddMySelf.isChecked) {
                                    mTeam = team
                                    addPlayersToTeam(arrayListOf(Player(NorviRex.getApp().currentUser.userId, NorviRex.getApp().currentUser.name)))
                                } else {
                                    navigateAfterTeamAdded(team)
                                }
                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                }

            }
        })
    }

    /**
     * Sends the player ids to be added to mTeam, then stores mappings for those the server
     * accepted or already had.
     */
    fun addPlayersToTeam(playerList: ArrayList<Player>) {
        val jsonArray = JsonArray()
        for (i in playerList.indices) {
            jsonArray.add(playerList[i].pkPlayerId)
        }
        Logger.d("PLAYER IDS $jsonArray")

        val request = AddPlayerToTeamRequest(jsonArray, mTeam!!.pk_teamID.toString())

        ApiCallManager.enqueue("add_player_to_team", NorviRex.apiClient.addPlayerToTeam(Utils.udid(activity),
                NorviRex.getApp().accessToken, request), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) {
                    return
                }
                if (err != null) {
                    Logger.d("err $err")
                    // In the add-myself case, navigation still happens before the error bar is
                    // shown.
                    if (cbAddMySelf.isChecked) {
                        navigateAfterTeamAdded(mTeam!!)
                    }
                    activity?.showBottomErrorBar(err.message)
                } else {
                    // The Gson object is reparsed with org.json so the optional id arrays can be
                    // read.
                    val json = response!!.data as JsonObject
                    Logger.d("JSON $json")
                    try {
                        val responseJson = JSONObject(json.toString())

                        activity?.showBottomSuccessBar("",
                                responseJson.optString("message"))

                        var notAddedPlayer: JSONArray = responseJson.optJSONArray("not_added_players")
                        var alreadyAddedPlayer: JSONArray = responseJson.optJSONArray("already_added_players")
                        var addedPlayers = java.util.ArrayList<Player>()
                        // Players the server did not reject are stored locally
                        if (notAddedPlayer.length() > 0 || alreadyAddedPlayer.length() > 0) {

                            for (i in playerList.indices) {
                                var isContain = false
                                for (j in 0 until notAddedPlayer.length()) {
                                    if (notAddedPlayer.optInt(j) == playerList[i].pkPlayerId) {
                                        isContain = true;
                                        break
                                    }
                                }
                                if (!isContain && (0 until alreadyAddedPlayer.length()).none { alreadyAddedPlayer.optInt(it) == playerList[i].pkPlayerId }) {
                                    addedPlayers.add(playerList[i])
                                }

                            }
                        }

                        // Players that were already in the team are stored locally as well
                        if (alreadyAddedPlayer.length() > 0) {
                            for (i in playerList.indices) {
                                var isContain = false
                                for (j in 0 until alreadyAddedPlayer.length()) {
                                    if (alreadyAddedPlayer.optInt(j) == playerList[i].pkPlayerId) {
                                        isContain = true;
                                        break
                                    }
                                }
                                if (isContain) {
                                    addedPlayers.add(playerList[i])
                                }
                            }
                        }

                        // With both lists empty, every sent player is stored.
                        if (alreadyAddedPlayer.length() == 0 && notAddedPlayer.length() == 0) {
                            addedPlayers.addAll(playerList)
                        }
                        // For players 5, 7 and 9 with not_added [7] and already_added [9], the
                        // first loop keeps 5 and the second adds 9, so rows are written for 5 and
                        // 9.
                        insertTeamPlayers(addedPlayers)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * One mapping row per player for mTeam. isAdmin is 1 only for the row whose player id is the
     * current user's.
     */
    private fun insertTeamPlayers(addedPlayers: ArrayList<Player>) {
        val values = arrayOfNulls<ContentValues>(addedPlayers.size)
        for (i in addedPlayers.indices) {
            val isAdmin = if (NorviRex.getApp().currentUser!!.userId == addedPlayers[i].pkPlayerId) 1 else 0
            values[i] = TeamPlayerMapping(mTeam!!.pk_teamID, addedPlayers[i].pkPlayerId,
                    isAdmin, addedPlayers[i].playerSkill).getContentValue()
        }
        NorviRex.getApp().database.insert(NorviRexContract.TeamPlayerMapping.TABLE, values)

        // Navigation follows only in the add-myself path; a REQ_NEW_TEAM addition stops after
        // writing rows.
        if (cbAddMySelf.isChecked) {
            navigateAfterTeamAdded(mTeam!!)
        }
    }

    private fun navigateAfterTeamAdded(team: Team) {
        // Does nothing once detached. A tournament match returns an empty OK result; otherwise the
        // team's profile opens.
        if (isAdded) {
            if (isTournamentMatch) {
                val intent = Intent()
                activity?.setResult(Activity.RESULT_OK, intent)
                activity?.finish()
            } else {
                if (callerActivity) {
                    val intent = Intent(activity, TeamProfileActivity::class.java)
                    // The form is emptied before leaving, so coming back shows a blank form.
                    clearData()
                    // Remembered so the REQ_NEW_TEAM result can add its chosen players to this
                    // team.
                    mTeam = team

                    intent.putExtra("team_name", team)
                    intent.putExtra("new_team_added", true)
                    intent.putExtra("player_ids", "")
                    startActivityForResult(intent, REQ_NEW_TEAM)
                } else {
                    val intent = Intent(activity, TeamProfileActivity::class.java)
                    // Forwards the host's FromStartMatch flag; the result comes back as
                    // RESULT_MATCH.
                    intent.putExtra("FromStartMatch",
                            activity!!.intent.getBooleanExtra("FromStartMatch", false))

                    clearData()

                    intent.putExtra("team_name", team)
                    startActivityForResult(intent, RESULT_MATCH)
                }
            }
        }
    }

    fun clearData() {
        atCityTown.setText("")
        etSearchName.setText("")
    }

    private fun checkTeamAdmin(teamId: Int, otherTeamId: Int, tournamentId: Int) {

        // Asks the server whether the current user may set up a match between teamId and the
        // chosen team.
        val dialog = Utils.showProgress(activity, true)

        val request = CheckUserCreateMatchRequest(teamId, otherTeamId, tournamentId)

        ApiCallManager.enqueue("check_user_create_match", NorviRex.apiClient.checkUserCreateMatch(Utils.udid(activity),
                NorviRex.getApp().accessToken, request), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // Hidden before the isAdded check so the dialog is not left showing after
                // detaching.
                Utils.hideProgress(dialog)
                if (!isAdded) {
                    return
                }
                if (err != null) {
                    Logger.d("err $err")
                    // A refusal shows the server's message with a button for choosing another
                    // team, and nothing opens.
                    Utils.showAlertNew(activity, getString(R.string.msg_team_selection), err.message,
                            "", true, 3,
                            getString(R.string.btn_another_team),
                            "", null, false)

                } else {
                    Logger.d("Response  " + response?.data)
                    if (selectedTeam == null) {
                        return
                    }
                    // Only an approved pairing leads to the squad screen for selectedTeam.
                    val intent2 = Intent(activity, PlayingSquadActivityNew::class.java)
                    intent2.putExtra("selected_team_name", selectedTeam)
                    intent2.putExtra("from_search", true)
                    startActivityForResult(intent2, REQUEST_PLAYING_SQUAD)
                    Utils.activityChangeAnimationSlide(activity, true)

                }
            }
        })
    }

    private fun loadCityNameForId() {

        // When no name is found for cityId the field is left as it is.
        val cityName = NorviRex.getApp().database.getCityFromId(cityId)

        if (!Utils.isEmptyString(cityName))
            atCityTown.setText(cityName)

    }

    override fun onGalleryClick() {
        // Picks from the device at up to 1000 by 1000; the result reaches the picker via
        // onActivityResult forwarding.
        imageFileSelector!!.setOutPutImageSize(1000, 1000)
        imageFileSelector!!.selectImage(this)
    }

    override fun onCameraClick() {
        checkCameraPermission()
    }

    override fun onVideoClick() {

    }

    override fun onMultiPhotoClick() {

    }


    internal fun checkCameraPermission() {

        // Without camera permission a rationale is shown first; the system request is only made
        // from its button.
        if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            showCameraPermissionRationale()
        } else {
            takePicture()
        }
    }

    private fun showCameraPermissionRationale() {

        fun onButtonClick(view: View) {

            // Only the btnAction button triggers the request; any other button id causes none.
            if (view.id == R.id.btnAction) {
                requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_PERMISSION)

            }
        }
        Utils.showNewPermission(activity, R.drawable.camera_graphic, getString(R.string.permission_title),
                getString(R.string.camera_permission_msg), getString(R.string.im_ok), getString(R.string.not_now),
                View.OnClickListener { view -> onButtonClick(view) }, false)
    }

    /**
     * Shows the logo source dialog. The rel_camera row, relabelled as upload from device, opens
     * the device picker. The rel_gallery row opens the app's logo gallery under RESULT_PICK_IMAGE.
     * Both dismiss the dialog first.
     */
    fun selectImage(title: String) {
        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_select_image)

        val txtTitle = dialog.findViewById<View>(R.id.txt_title) as TextView
        val tvTakePhoto = dialog.findViewById<View>(R.id.tvCamera) as TextView
        val imgPhoto = dialog.findViewById<View>(R.id.imgPhoto) as ImageView
        imgPhoto.setImageResource(R.drawable.upload_icon)
        val tvGallery = dialog.findViewById<View>(R.id.tvGallery) as TextView
        tvTakePhoto.text = getString(R.string.upload_from_your_device)
        tvGallery.text = getString(R.string.select_from_our_gallery)
        txtTitle.text = title

        val relCamera = dialog.findViewById<View>(R.id.rel_camera) as RelativeLayout
        val laVideo = dialog.findViewById<View>(R.id.layVideo) as LinearLayout


        relCamera.setOnClickListener { view ->
            fun onGalleryOptionClick() {
                dialog.dismiss()
                onGalleryClick()
            }


            onGalleryOptionClick()
        }

        val relGallery = dialog.findViewById<View>(R.id.rel_gallery) as RelativeLayout
        relGallery.setOnClickListener { view ->
            fun onTournamentGalleryOptionClick() {
                dialog.dismiss()
                val intent = Intent(activity, SelectTournamentGalleryKt::class.java)
                intent.putExtra("galleryType", "logo")
                intent.putExtra("galleryFor", "team")
                startActivityForResult(intent, RESULT_PICK_IMAGE)
            }
            onTournamentGalleryOptionClick()
        }
        dialog.show()
    }

    /**
     * Request codes are 3, 4, 10, 12, 15, 16 and 1001, plus 23 for the camera permission; all
     * differ, so the branches of onActivityResult cannot collide.
     */
    companion object {
        val REQ_SEARCH = 4
        val RESULT_MATCH = 1001
        val REQ_NEW_TEAM = 10
        val REQUEST_SIMILAR_TEAMS = 16
        val REQUEST_CAMERA_PERMISSION = 23

        @JvmField
        var selectedTeam: Team? = null
        private val REQUEST_PLAYING_SQUAD = 12
        val REQUEST_SELECT_TEAM = 15
        private val RESULT_PICK_IMAGE = 3
    }
}
