/*
 * Lets the user find existing players or scorers by mobile number or email, and create the ones
 * the server does not know, then hands the collected list back to the calling activity. A search
 * typed into edtNumber or picked from contacts goes to searchPlayerByMobile. A player found on the
 * server lands in addedPlayers, while error code 19051 instead adds an editable row to newPlayers.
 * Pressing Add on such a row runs checkPlayerExists, then createPlayer or createScorer, then
 * uploadPlayerProfilePic when a photo was chosen, and finally addPlayer. Because these steps are
 * asynchronous, the row index and photo path travel through the shared fields selectedPosition and
 * imagePath. countryCode, countryId, minLength and maxLength are set in setupViews and can be
 * overwritten when a contact's number is parsed.
 */
package com.norvirex.norvirex.matches

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.ButterKnife

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.andhra.R
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.util.Utils.getLocaleString
import com.norvirex.android.util.Utils.hideKeyboard
import com.norvirex.android.util.Utils.hideProgress
import com.norvirex.android.util.Utils.hideSoftKeyboard
import com.norvirex.android.util.Utils.isEmptyString
import com.norvirex.android.util.Utils.showAlert
import com.norvirex.android.util.Utils.showKeyboard
import com.norvirex.android.util.Utils.showNewPermission
import com.norvirex.android.util.Utils.showProgress
import com.norvirex.android.util.Utils.udid
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.EditText
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.OnPhotoSelect
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.CheckPlayerExistRequest
import com.norvirex.norvirex.api.request.CreatePlayerRequest
import com.norvirex.norvirex.api.request.CreateUserRequest
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Country
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.team.AddPlayerViaPhoneNumberActivityKt
import com.norvirex.norvirex.user.BarcodeScannerActivityKt
import com.norvirex.imagefileselector.ImageCropper
import com.norvirex.imagefileselector.ImageFileSelector
import com.google.android.material.textfield.TextInputLayout
import com.orhanobut.logger.Logger

import java.io.File

import kotlinx.android.synthetic.main.fragment_add_player.*

import org.json.JSONException
import org.json.JSONObject

/**
 * Drives two RecyclerViews, rvPlayerList over addedPlayers and rvNewPlayerList over newPlayers.
 * The spinner, upload-progress, video, multi-photo and tooltip callbacks it implements have empty
 * bodies here.
 */
class AddPlayerFragment : Fragment(), AdapterView.OnItemSelectedListener,View.OnClickListener, ProgressRequestBody.UploadCallbacks, OnPhotoSelect,Tooltip.Callback {
    /**
     * Stays null until addPlayer receives its first player; the tvRemove handler does nothing
     * while it is null.
     */
    internal var addPlayerAdapter: AddPlayerAdapter?=null
    /**
     * Created lazily by addNewPlayer; removeNewPlayer ignores calls while it is still null.
     */
    internal var addNewPlayerAdapter: AddNewPlayerAdapter?=null
    internal var selectedTeam: Team?=null
    private var imageFileSelector: ImageFileSelector?=null
    private var imageCropper: ImageCropper?=null
    /**
     * Holds the picked or captured file between the selector's onSuccess and the cropper; the crop
     * callback clears it whatever the result.
     */
    private var selectedFile: File? = null
    /**
     * Read from the host intent's "isAddScorer" extra in setupViews; it picks createScorer over
     * createPlayer and switches every label to scorer wording.
     */
    internal var isScorer:Boolean=false
    /**
     * Zero means unset; createScorer replaces any value <= 0 with the current user's city before
     * building its request.
     */
    private var cityId:Int=0
    private var typeface:Typeface?=null
    private var country:Country?=null
    /**
     * Players confirmed by the server; Add All returns exactly this list under "player_list".
     */
    private val addedPlayers = ArrayList<Player>()
    /**
     * Unknown numbers or emails that still need a name and a press of Add; Add All refuses to
     * finish while this list is non-empty.
     */
    private val newPlayers = ArrayList<Player>()
    /**
     * Set for the chosen row just before checkPlayerExists; a non-empty value makes the create
     * callbacks upload this file before calling addPlayer, and null means no photo.
     */
    internal var imagePath:String?=""
    /**
     * Both default to 10 and bound the trimmed search length in validateSearchNumber; setupViews
     * or a parsed contact number replaces them with a country's limits.
     */
    internal var maxLength:Int=10
    internal var minLength:Int=10
    /**
     * Fallback used only when there is no current user; sent as a string in the create requests.
     */
    private var countryId:Int=1
    private var countryCode:String?=""
    /**
     * Taken from the "from_search" extra; while non-blank it becomes the default name of a
     * new-player row, suffixes the hint and relabels Find. Any error response from the search
     * clears it.
     */
    private var fromSearch:String?=""
    /**
     * Index into newPlayers for the row currently being photographed or created; -1 until a row is
     * used. The crop and create callbacks read it later.
     */
    internal var selectedPosition:Int=-1
    /**
     * Names of the countries list in the same order, built in setupViews.
     */
    internal var countryNameArray:ArrayList<String>?= ArrayList()
    /**
     * Loaded from the app database; both number parsers reload it if it is null or empty, and both
     * depend on its order.
     */
    internal var countries:ArrayList<Country>? = ArrayList()

    /**
     * These codes route results in onActivityResult and onRequestPermissionsResult; any other code
     * is handed to the image selector and cropper.
     */
    companion object {
        private val REQUEST_PICK_CONTACT = 15
        private val REQUEST_SELECT_PLAYER = 5
        private val REQUEST_CAMERA_PERMISSION = 23
        private val REQUEST_CONTACTS_PERMISSION = 12
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_add_player, container, false)
        // ButterKnife binds the inflated view, while the rest of the class reaches views through
        // the synthetic fragment_add_player properties.
        ButterKnife.bind(this, view)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupViews runs first because it fixes phone-or-email mode and the length limits that
        // the listeners' validation relies on.
        setupViews()
        initImageSelectors()
        setupListeners()
    }

    private fun setupListeners() {
        txt_why_phone.setOnClickListener(this)
        btnAddFromContact.setOnClickListener(this)

        // Searching only starts after validateSearchNumber passes, and that check also hides the
        // keyboard.
        btnFind.setOnClickListener {
            if(validateSearchNumber())
            searchPlayerByMobile()
        }

        // The keyboard's search action runs the same validate-then-search path. It returns true
        // for that action even when validation fails, so the event is consumed either way, and it
        // returns false for every other action.
        edtNumber.setOnEditorActionListener { v, actionId, _ ->
            if(actionId == EditorInfo.IME_ACTION_SEARCH){
                if(validateSearchNumber())
                    searchPlayerByMobile()
                true
            } else {
                false
            }
        }

        // Handles the Remove control on a found player's row; plain row taps are ignored.
        rvPlayerList.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if(view!=null && view.id==R.id.tvRemove) {
                    if(addPlayerAdapter!=null) {
                        // The adapter position indexes addedPlayers directly, because the adapter
                        // was built over this same list.
                        addedPlayers.removeAt(position)
                        // Once the last row is removed, the whole section is hidden instead of
                        // animating the removal, and the button text is then recomputed from the
                        // new count.
                        if(addedPlayers.size==0)
                            lnrPlayerListView.visibility = View.GONE
                        else addPlayerAdapter?.notifyItemRemoved(position)
                        updateAddAllButton()
                    }
                }

            }

        })

        // Handles Close, Add and photo taps on the rows for players not yet created.
        rvNewPlayerList.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if(view!=null && view.id==R.id.btnClose) {
                    removeNewPlayer(position)
                } else if(view!=null && view.id==R.id.btnAdd) {
                    // Add starts the asynchronous chain only when the row's name passes
                    // validation. The position and photo path are stored first, because the
                    // callbacks run later and read them from fields.
                    if(validateNewPlayerAt(position)) {
                        // The cast assumes the row is bound and visible, since getViewByPosition
                        // reads the view from the RecyclerView.
                        val editName: EditText = addNewPlayerAdapter?.getViewByPosition(rvNewPlayerList, position, R.id.etPlayerName) as EditText
                        selectedPosition = position
                        val player = newPlayers[position]

                        // A row with no image, or an empty URI, leaves imagePath null so that no
                        // upload follows creation.
                        if(player.imageUri!=null && !Utils.isEmptyString(player.imageUri.toString()))
                            imagePath = player.imageUri.path
                        else imagePath = null
                        // The name comes from the row's input field rather than player.name, which
                        // only holds what was copied there earlier.
                        checkPlayerExists(player.countryCode,player.mobile, player.email,editName.text.toString())
                        editName.setText("")
                    }

                } else if(view!=null && view.id==R.id.imgVPlayerProfilePicture) {
                    // Before the picker opens, the typed name is copied into newPlayers, so the
                    // model matches the field when notifyDataSetChanged redraws the list.
                    val editName: EditText = addNewPlayerAdapter?.getViewByPosition(rvNewPlayerList, position, R.id.etPlayerName) as EditText
                    imagePath = null
                    selectPhoto()
                    // Setting selectedPosition after selectPhoto still works, because the crop
                    // callback that reads it fires only after the picker returns.
                    selectedPosition=position
                    newPlayers[selectedPosition].name = editName.text.toString()
                    addNewPlayerAdapter?.notifyDataSetChanged()

                }

            }

        })

        // With no pending new players, it returns addedPlayers as RESULT_OK and finishes. The
        // analytics event, for example count "3" for three players, is logged afterwards inside
        // try so that a logging failure cannot block the result.
        btnAddAll.setOnClickListener {
            if(newPlayers.isEmpty()) {
                val returnIntent = Intent()
                returnIntent.putParcelableArrayListExtra("player_list", addedPlayers)
                activity?.setResult(Activity.RESULT_OK, returnIntent)
                activity?.finish()
                try {
                    FirebaseHelper.getInstance(activity).logEvent("added_player_in_team", *arrayOf("source", getString(
                        R.string.add_via_phone_number), "count", addedPlayers.size.toString(), "teamId", selectedTeam?.getPk_teamID().toString()))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // Otherwise it scrolls to the pending rows and points a tooltip at the first row's
                // Add button. No tooltip appears if that row's view is not laid out.
                scrollView.smoothScrollTo(0,rvNewPlayerList.top)
                val addView: View? =  addNewPlayerAdapter?.getViewByPosition(rvNewPlayerList, 0, R.id.btnAdd)
                if(addView!=null)
                    showToolTip(addView,getString(R.string.add_new_player_first, if(isScorer) "scorer" else "player"),0)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The camera result must hold exactly one grant, and on success the photo is taken
        // straight away.
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if(grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                takePicture()
            } else {
                showBottomErrorBar(activity, "You need to grant camera permission to use camera")
            }
        } else if(requestCode == REQUEST_CONTACTS_PERMISSION) {
            // The contacts result needs a grant in its first slot before the picker opens.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickContact()
            } else {
                showBottomErrorBar(activity, "You need to grant contacts permission to pick contacts")
            }
        } else {
            // Every other request code belongs to the image selector.
            imageFileSelector?.onRequestPermissionsResult(requestCode,permissions,grantResults)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is acted on, so cancelled scans, contact picks and image picks are all
        // dropped here.
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode == REQUEST_SELECT_PLAYER) {
                // The scanner's result intent is passed back to the caller unchanged, apart from
                // the added "from_search" flag, and this activity finishes without touching
                // addedPlayers.
                if(data!=null && data.hasExtra("Selected Player")) {
                    val bundle = data.extras
                    if (bundle?.getParcelable<Player>("Selected Player") != null) {
                        data.putExtra("from_search",true)
                        activity?.setResult(Activity.RESULT_OK, data)
                        activity?.finish()
                    }
                }
            } else if(requestCode == REQUEST_PICK_CONTACT) {
                // The picked contact URI is queried for its number, display name and id.
                var cursor: Cursor? = null
                //get uri data
                val uri = data?.data
                Logger.d("Uri $uri")
                //get string column we are interested in
                val projection = arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts._ID)
                //prepare cursor and execute query
                cursor = uri?.let { activity?.contentResolver?.query(it, projection, null, null, null)}
                // Only the first row of the cursor is read.
                if(cursor!=null && cursor.count > 0) {
                    cursor.moveToFirst()
                    //get actual number string
                    var phoneNumber: String = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))

                    // Spaces, hyphens and parentheses are removed, so "+91 (98765) 43-210" becomes
                    // "+919876543210" before validation.
                    phoneNumber = phoneNumber.trim().replace(" ", "").replace("-", "").replace("(", "").replace(")", "")
                    if (isValidPhoneNumber(phoneNumber)) {
                        // Parsing also switches countryCode, countryId and both length limits to
                        // the matched country, and the search that follows uses those values.
                        val countryCodeNumber = getMobileNumberAndCountryCode(phoneNumber)
                        val contactName: String = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                        val name = contactName.trim()
                        Logger.d("contactId ${cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID))}")
                        onAddFromContacts(name, countryCodeNumber)
                    } else
                        showBottomErrorBar(activity, getString(R.string.error_phone_number_not_valid))
                }
                // The cursor is closed whether or not a row was read.
                cursor?.close()
            } else {
                Logger.e("call ", "on ac")
                // Both the selector and the cropper receive the result, and each handles only its
                // own requests. If the selector was lost, it is rebuilt, but this result is not
                // replayed.
                if (imageFileSelector != null) {
                    imageFileSelector?.onActivityResult(requestCode, resultCode, data)
                    imageCropper?.onActivityResult(requestCode, resultCode, data)
                } else {
                    initImageSelectors()
                }
            }
        }
    }

    /**
     * Fills the search field with the parsed number and simulates a Find click, which runs
     * validation and the server search.
     */
    fun onAddFromContacts(name: String, number: String) {
        Utils.isEmptyString(name)
        edtNumber.setText(number)
        btnFind.visibility = View.VISIBLE
        btnFind.callOnClick()
    }

    /**
     * The intent is ignored; this only refocuses the search field when it exists.
     */
    fun onAddNewItemClick(data: Intent?){
        if(edtNumber!=null)
            edtNumber.requestFocus()
    }

    override fun onClick(v: View) {
        // Clicks arriving after the fragment is detached are dropped, because every branch needs
        // the activity or resources.
        if(!isAdded)
            return
        when(v.id) {
            R.id.txt_why_phone -> {
                showWhyPhoneNumberDialog()
            }
            R.id.btnAddFromContact ->{
                requestContactsPermission()
            }

            R.id.btnScanCode -> {
                // Any team carried by the host intent is forwarded to the scanner and also stored
                // in selectedTeam; the scanner's answer comes back as REQUEST_SELECT_PLAYER.
                var intent = Intent(activity, BarcodeScannerActivityKt::class.java)
                intent.putExtra("barcodeScanType", "addPlayer")
                if (activity?.intent != null) {
                    if(activity!!.intent.hasExtra("team_name")){
                        selectedTeam = activity!!.intent.getParcelableExtra<Team>("team_name")
                        intent.putExtra("team_name", selectedTeam)
                    }
                }

                startActivityForResult(intent, REQUEST_SELECT_PLAYER)
                activity?.overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)
            }
        }
    }

    private fun showWhyPhoneNumberDialog() {
        // The only button dismisses the dialog.
        val positiveClick = DialogInterface.OnClickListener { dialog, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                dialog.dismiss()
            }
        }

        //show alert to user
        showAlert(activity, "Why phone number?", getString(R.string.why_need_user_number), "OK", "", positiveClick, true)
    }
    internal fun takePicture() {
        // The camera output is requested at 1000x1000 and later cropped to 800x800 by the selector
        // callback.
        imageFileSelector?.setOutPutImageSize(1000,1000)
        imageFileSelector?.takePhoto(this@AddPlayerFragment)
    }

    private fun setupViews() {
        // With no signed-in user, the fallbacks are "+91" and id 1. The country record found by
        // that id decides phone mode (isEmailLoginEnabled == 0) or email mode everywhere below.
        countryCode = if(NorviRex.getApp().currentUser!=null)
            NorviRex.getApp().currentUser.countryCode
        else "+91"
        countryId = if(NorviRex.getApp().currentUser!=null)
            NorviRex.getApp().currentUser.countryId
        else  1
        country = NorviRex.getApp().database.getCountryFromId(countryId)

        isScorer = activity?.intent?.extras?.getBoolean("isAddScorer", false) ?: false

        // This typeface is used only for tooltips.
        typeface = Typeface.createFromAsset(activity!!.assets, getString(R.string.font_sourcesans_pro_regular))
        if(!isScorer) {
            tvAddContactNote.text = getLocaleString(activity, R.string.add_player_from_contacts_or_link)
            if(country!=null && country?.isEmailLoginEnabled==0) {
                tvNoteOne.text = getLocaleString(activity, R.string.add_player_note_phone)
                tvNoteTwo.text = getString(R.string.add_more_player_note_phone)
            } else {
                tvNoteOne.text = getLocaleString(activity, R.string.add_player_note_email)
                tvNoteTwo.text = getString(R.string.add_more_player_note_email)
            }
            // In player mode, the search prefill and the team come from the host intent, and a
            // non-blank "from_search" turns Find into an add button.
            fromSearch = activity?.intent?.extras?.getString("from_search","")
            selectedTeam = activity?.intent?.getParcelableExtra<Team>("team_name")
            btnFind.text = getLocaleString(activity, R.string.find)
            if (!fromSearch.isNullOrBlank())
                btnFind.text = getString(R.string.btn_title_add)
        } else {
            tvAddContactNote.text = getLocaleString(activity, R.string.add_scorer_from_contacts)

            // In scorer mode, a "city_id" extra, defaulting to 0, is kept for createScorer.
            cityId = activity?.intent?.getIntExtra("city_id",0) ?: 0
            if(country!=null && country?.isEmailLoginEnabled==0) {
                tvNoteOne.text = getLocaleString(activity, R.string.add_scorer_note_phone)
                tvNoteTwo.text = getString(R.string.add_more_scorer_note_phone)
            } else {
                tvNoteOne.text = getLocaleString(activity, R.string.add_scorer_note_email)
                tvNoteTwo.text = getString(R.string.add_more_scorer_note_email)
            }

            tvWeWillSendSms.text = getString(R.string.sms_msg)
            btnFind.text = getLocaleString(activity, R.string.find)
        }

        if(country!=null && country?.isEmailLoginEnabled==0)
            // A non-blank fromSearch appends " of X" to the hint, where X is its value.
            edtNumber.hint = getLocaleString(activity, R.string.valid_mobile_number_phone) + if (!fromSearch.isNullOrBlank()) " of $fromSearch" else ""
        else edtNumber.hint = getLocaleString(activity, R.string.valid_mobile_number) + if (!fromSearch.isNullOrBlank()) " of $fromSearch" else ""

        countries = NorviRex.getApp().database.countries
        var size = countries!!.size
        countryNameArray = ArrayList()
        for (i in 0 until size) {
            countryNameArray?.add(countries!![i].countryName)
            val countryId = countries?.get(i)?.pk_CountryId
        }
        // Phone mode caps input at the country's maximum length and shows a number keyboard. Email
        // mode switches to email text input and sets no length filter here.
        if(country!=null && country?.isEmailLoginEnabled==0){
            maxLength = country?.mobileMaxLength!!
            minLength = country?.mobileMinLength!!
            val filters = arrayOfNulls<InputFilter>(1)
            filters[0] = InputFilter.LengthFilter(maxLength)
            edtNumber.filters = filters
            edtNumber.inputType = InputType.TYPE_CLASS_NUMBER
        } else {
            edtNumber.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }
        val llm = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rvPlayerList.layoutManager = llm
        val llmNewPlayer = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rvNewPlayerList.layoutManager = llmNewPlayer
        lnrPlayerListView.visibility = View.GONE
        // When hosted by AddPlayerViaPhoneNumberActivityKt, the contacts option, the "or" divider
        // and the first note are hidden.
        if(activity is AddPlayerViaPhoneNumberActivityKt) {
            lnrAddFromContacts.visibility = View.GONE
            lnrOr.visibility = View.GONE
            tvNoteOne.visibility = View.GONE
        }
        // The search field takes focus with the keyboard open, so the user can type at once.
        edtNumber.requestFocus()
        showKeyboard(activity, edtNumber)
    }

    private fun searchPlayerByMobile() {
        val progress = showProgress(activity, true)
        // Sends the current countryCode with the trimmed field text, which may be a mobile number
        // or an email.
        val call = NorviRex.apiClient.getPlayerProfileByMobileOrEmail(udid(activity), NorviRex.getApp().accessToken, countryCode, edtNumber.text.toString().trim())
        ApiCallManager.enqueue("getPlayerProfileByMobile", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                // A response that arrives after the fragment is detached is dropped before any
                // view is touched.
                if (!isAdded)
                    return

                // Every response, success or error, resets the hint and turns Find into "add
                // more".
                edtNumber.hint = getString(R.string.valid_mobile_number_phone)
                btnFind.text = getString(R.string.add_more)
                hideProgress(progress)
                if (error != null) {
                    Logger.d("getPlayerProfileByMobile err $error")
                    if (error.code == 19051) {
                        val player = Player()
                        if (!fromSearch.isNullOrBlank())
                            player.name = fromSearch
                        if(TextUtils.isDigitsOnly(edtNumber.text.toString()))
                            player.mobile = edtNumber.text.toString()
                        else player.email = edtNumber.text.toString()
                        player.countryCode = countryCode
                        addNewPlayer(player)
                    } else {
                        showBottomErrorBar(activity, error.message)
                    }
                    fromSearch = ""
                    return
                }

                // On success, the body is parsed into a Player and listed. Parse failures are only
                // printed, so the user sees nothing.
                val json: JSONObject? = response?.getJsonObject()
                Logger.d("getPlayerProfileByMobile JSON $json")
                json?.let {
                    try {
                        val player = Player(json, true)
                        addPlayer(player)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Does nothing while detached. Duplicates are judged by Player equality through contains, but
     * the list is still shown and the field cleared either way.
     */
    internal fun addPlayer(player: Player?){
        if(player!=null) {
            if (activity != null) {
                if (!addedPlayers.contains(player))
                    addedPlayers.add(player)
                lnrPlayerListView.visibility = View.VISIBLE
                // The first player creates the adapter over addedPlayers, and later calls only
                // refresh it.
                if (addPlayerAdapter == null) {
                    addPlayerAdapter = AddPlayerAdapter(R.layout.raw_add_player_list_item, addedPlayers)
                    rvPlayerList.visibility = View.VISIBLE
                    rvPlayerList.adapter = addPlayerAdapter!!
                } else {
                    addPlayerAdapter?.notifyDataSetChanged()
                }
                edtNumber.setText("")
                updateAddAllButton()
            }
        }
    }

    /**
     * Appends without a duplicate check, so searching the same unknown number twice yields two
     * rows.
     */
    private fun addNewPlayer(player: Player?){
        if(player!=null) {
            newPlayers.add(player)
            rvNewPlayerList.visibility = View.VISIBLE
            if (addNewPlayerAdapter == null) {
                addNewPlayerAdapter = AddNewPlayerAdapter(R.layout.raw_add_new_player_list_item, newPlayers, isScorer)
                rvNewPlayerList.adapter = addNewPlayerAdapter!!
            } else {
                addNewPlayerAdapter?.notifyDataSetChanged()
            }
            edtNumber.setText("")
        }
    }


    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {

    }

    override fun onNothingSelected(parent: AdapterView<*>) {
    }


    /**
     * Wires picking and cropping together. A picked file is cropped to 800x800 at 1:1, and a
     * successful crop stores the returned sourceUri on the row named by selectedPosition.
     */
    private fun initImageSelectors() {
        imageFileSelector = ImageFileSelector(activity)
        imageFileSelector?.setCallback(object : ImageFileSelector.Callback {
            override fun onError() {
                showBottomErrorBar(activity, "select image file error")
            }

            override fun onSuccess(file: String) {
                // An empty path from the selector is reported with the same message as onError.
                if (!Utils.isEmptyString(file)) {
                    selectedFile = File(file)
                    Logger.e("mCurrentSelectFile ", "- $selectedFile")
                    imageCropper?.setOutPut(800, 800)
                    imageCropper?.setOutPutAspect(1, 1)
                    imageCropper?.setScale(true)
                    imageCropper?.cropImage(selectedFile)
                } else {
                    showBottomErrorBar(activity, "select image file error")
                }
            }
        })
        imageCropper = ImageCropper(this@AddPlayerFragment)
        imageCropper?.setCallback { result, source, output, sourceUri -> run {
            // Cleared for every crop result, so it never outlives a single crop.
            selectedFile = null
            if (result === ImageCropper.CropperResult.success) {
                if(sourceUri!=null && !Utils.isEmptyString(sourceUri.toString())) {
                    // The write is skipped when selectedPosition is past the end of newPlayers or
                    // the list is empty.
                    if(selectedPosition<newPlayers.size && newPlayers.size>0) {
                        newPlayers[selectedPosition].imageUri = sourceUri
                        addNewPlayerAdapter?.notifyDataSetChanged()
                    }

                }
            } else if (result === ImageCropper.CropperResult.error_illegal_input_file) {
                showBottomErrorBar(activity, "input file error")
            } else if (result === ImageCropper.CropperResult.error_illegal_out_file) {
                showBottomErrorBar(activity, "output file error")
            }
        }
        }
    }


    /**
     * Gallery picks use the same 1000x1000 output size as the camera.
     */
    override fun onGalleryClick() {
        imageFileSelector?.setOutPutImageSize(1000,1000)
        imageFileSelector?.selectImage(this)
    }

    override fun onCameraClick() {
        // Camera use always goes through the permission check first.
        checkCameraPermission()
    }

    override fun onVideoClick() {
    }

    override fun onMultiPhotoClick() {
    }

    internal fun checkCameraPermission() {
        // Without the CAMERA permission, a rationale dialog is shown, and the system request is
        // made only if the user taps its action button.
        if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            showCameraPermissionRationale()
        } else {
            takePicture()
        }
    }

    private fun showCameraPermissionRationale() {
        showNewPermission(
            activity, R.drawable.camera_graphic, getString(R.string.permission_title),
            getString(R.string.camera_permission_msg), getString(R.string.im_ok), getString(R.string.not_now),
            View.OnClickListener { view ->
                if (view.id == R.id.btnAction) {
                    // The answer arrives in onRequestPermissionsResult under
                    // REQUEST_CAMERA_PERMISSION.
                    requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_PERMISSION)
                }
            }, false
        )
    }

    private fun selectPhoto() {
        // Passes this fragment, which implements OnPhotoSelect, so the gallery and camera
        // callbacks above can be reached.
        Utils.selectImage(activity, this, false, getString(R.string.title_select_photo))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The selector and cropper state is saved only when the selector exists, so that a pick in
        // progress survives recreation.
        if(imageFileSelector!=null) {
            imageFileSelector?.onSaveInstanceState(outState)
            imageCropper?.onSaveInstanceState(outState)
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // If the selector is missing, fresh selectors are built instead of restoring state.
        if (imageFileSelector != null)
            imageFileSelector?.onRestoreInstanceState(savedInstanceState)
        else initImageSelectors()
        if (imageCropper != null) imageCropper?.onRestoreInstanceState(savedInstanceState)
    }

    override fun onStop() {
        // The create and upload calls are cancelled by tag when the fragment stops. The search
        // call is not cancelled here and relies on its isAdded check instead.
        ApiCallManager.cancelCall("upload_media")
        ApiCallManager.cancelCall("check_player_exist")
        ApiCallManager.cancelCall("create_player")
        ApiCallManager.cancelCall("create_user")
        super.onStop()
    }

    override fun onProgressUpdate(percentage: Int) {

    }


    private fun pickContact() {
        try {
            // The phone content type limits the picker to phone entries. A failure to start the
            // picker is only printed.
            val pickContacts = Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"))
            pickContacts.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE     // Show user only contacts with phone numbers.
            startActivityForResult(pickContacts, REQUEST_PICK_CONTACT)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The first country in the list whose code prefixes the number decides the result, by checking
     * the remaining length against that country's limits. For example, "+919876543210" leaves 10
     * digits, which passes when the limits are 10 and 10. When one code prefixes another, list
     * order picks the winner.
     */
    private fun isValidPhoneNumber(number:String ):Boolean {
        if(countries == null || countries?.size==0)
            countries = NorviRex.getApp().database.countries

        val size = countries!!.size
        for (i in 0 until size) {
            var code = countries?.get(i)?.countryCode
            if(number.startsWith(code!!)) {
                var numberWithoutCode = number.replace(code, "")
                numberWithoutCode = numberWithoutCode.trim()
                if(numberWithoutCode.length<=countries?.get(i)?.mobileMaxLength!! && numberWithoutCode.length>=countries?.get(i)?.mobileMinLength!!)
                    return true
                else
                    return false
            }
        }
        // A number matching no country code is accepted as valid.
        return true
    }
    /**
     * Strips the first matching country code and one leading zero, and as a side effect switches
     * countryCode, countryId, maxLength and minLength to that country. Example: "+9109876543210" gives
     * "9876543210" with the "+91" country's limits.
     */
    fun getMobileNumberAndCountryCode(number:String ):String {
        var numberWithCountryCode = number
        if(countries == null || countries?.size==0)
            countries = NorviRex.getApp().database.countries
        val size = countries!!.size
        // This loop walks countries in the same order as isValidPhoneNumber, so both pick the same
        // country for a given number.
        for (i in 0 until size) {
            var code = countries?.get(i)?.countryCode
            if(numberWithCountryCode.startsWith(code!!)) {
                numberWithCountryCode = numberWithCountryCode.replace(code, "")
                countryCode = code
                countryId = countries?.get(i)?.pk_CountryId!!
                maxLength = countries?.get(i)?.mobileMaxLength!!
                minLength = countries?.get(i)?.mobileMinLength!!
                break
            }
        }

        // The leading zero is dropped even when no code matched, so a local "09876543210" becomes
        // "9876543210" and the country settings stay unchanged.
        if(numberWithCountryCode.startsWith("0")) {
            numberWithCountryCode = numberWithCountryCode.substring(1)
        }
        return numberWithCountryCode
    }
    fun showToolTip(view: View,msg:String,autoHideDuration:Long) {
        // Tooltip id 101 anchors below the view and closes on any touch. Add All passes 0 as
        // autoHideDuration.
        Tooltip.make(activity!!, Tooltip.Builder(101)
            .withStyleId(R.style.ToolTipLayout)
            .anchor(view, Tooltip.Gravity.BOTTOM)
            .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, autoHideDuration)
            .fitToScreen(true)
            .text(msg)
            .withCallback(this)
            .withOverlay(false)
            .withArrow(true)
            .typeface(typeface)
            .build()
        ).show()
    }
    override fun onTooltipHidden(view: Tooltip.TooltipView?) {

    }

    override fun onTooltipShown(view: Tooltip.TooltipView?) {

    }

    override fun onTooltipFailed(view: Tooltip.TooltipView?) {

    }

    override fun onTooltipClose(view: Tooltip.TooltipView?, fromUser: Boolean, containsTouch: Boolean) {

    }

    /**
     * Negative positions, a detached fragment or a missing adapter make this a no-op. The create
     * callbacks call it with selectedPosition once the server has created the player.
     */
    internal fun removeNewPlayer(position: Int){
        if (position >= 0 && isAdded) {
            if(addNewPlayerAdapter!=null) {
                newPlayers.removeAt(position)
                if (newPlayers.size == 0) {
                    rvNewPlayerList.visibility = View.GONE
                } else {
                    addNewPlayerAdapter?.notifyItemRemoved(position)
                }
            }
        }
    }

    /**
     * The label is singular for zero or one added entries and plural from two upwards, with scorer
     * or team wording chosen by isScorer.
     */
    private fun updateAddAllButton() {
        if(isScorer)
        {
            if(addedPlayers.size<2) {
                btnAddAll.text = getString(R.string.add_scorer_title)
            } else {
                btnAddAll.text = getString(R.string.add_scorers_title)
            }
        } else {
            if(addedPlayers.size<2) {
                btnAddAll.text = getString(R.string.add_in_team)
            } else {
                btnAddAll.text = getString(R.string.add_them_in_team)
            }
        }
    }

    private fun requestContactsPermission() {
        // Below API 23, permissions are granted at install time, so the picker opens directly.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                showNewPermission(
                    activity, R.drawable.contact_graphic, getString(R.string.permission_title),
                    getString(R.string.contact_permission_msg), getString(R.string.im_ok), getString(R.string.not_now),
                    View.OnClickListener { view ->
                        if (view.id == R.id.btnAction) {
                            // requestPermissions needs the fragment attached, and the dialog's
                            // button can be tapped after it has detached.
                            if(!isAdded)
                                return@OnClickListener
                            requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), REQUEST_CONTACTS_PERMISSION)
                         }
                    }, false
                )

            } else {
                pickContact()
            }
        } else {
            pickContact()
        }
    }

    /**
     * Rejects an empty field in both modes. Phone mode also bounds the trimmed length, so with
     * limits 10 and 10, 9 or 11 digits fail. Email mode checks only emptiness.
     */
    private fun validateSearchNumber(): Boolean {
        hideKeyboard(activity, edtNumber)
        if (isEmptyString(edtNumber.text.toString())) {
            showBottomErrorBar(activity, getString(R.string.search_validation))
            return false
        }

        if(country!=null && country?.isEmailLoginEnabled==0) {
            if(edtNumber.text.toString().trim().length>maxLength || edtNumber.text.toString().trim().length<minLength) {
                edtNumber.requestFocus()
                showBottomErrorBar(activity, getString(R.string.error_please_enter_valid__phone_number))
                return false
            }
        }

        return true
    }

    /**
     * Errors are shown on the row's TextInputLayout. With no adapter, there is nothing to check
     * and it returns true.
     */
    private fun validateNewPlayerAt(position: Int): Boolean{
        hideSoftKeyboard(activity)
        if (addNewPlayerAdapter != null) {
            val editName: EditText = addNewPlayerAdapter?.getViewByPosition(rvNewPlayerList, position, R.id.etPlayerName) as EditText
            val tilName: TextInputLayout = addNewPlayerAdapter?.getViewByPosition(rvNewPlayerList, position, R.id.ilName) as TextInputLayout

            // The name must be non-blank after trimming before Utils.isNameValid is even
            // consulted.
            if (TextUtils.isEmpty(editName.text.toString().trim())) {
                tilName.error =  getString(R.string.error_please_enter_name)
                editName.requestFocus()
                return false
            }

            if (!Utils.isNameValid(editName.text.toString().trim())) {
                tilName.error =  getString(R.string.error_please_valid_name)
                editName.requestFocus()
                return false
            }
        }

        return true
    }
    private fun checkPlayerExists(countryCode: String?, mobile: String?, email:String?, name:String?) {
        val request = CheckPlayerExistRequest(countryCode, mobile, email, name)

        // Only success matters here; the response body is never read before the create call is
        // chosen.
        val progressDialog = Utils.showProgress(activity, true)
        val call = NorviRex.apiClient.checkPlayerExist(Utils.udid(activity), NorviRex.getApp().accessToken, request)
        ApiCallManager.enqueue("check_player_exist", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                // The progress dialog is hidden before the isAdded check, so it closes even when
                // the fragment has gone.
                hideProgress(progressDialog)
                if (!isAdded)
                    return
                if (error != null) {
                    showBottomErrorBar(activity, error.message)
                    return
                }
                // isScorer decides whether a user or a team player is created, and both receive
                // the same four values.
                if (isScorer)
                    createScorer(countryCode, mobile, name, email)
                else createPlayer(countryCode, mobile, name, email)
            }
        })
    }


    internal fun createPlayer(countryCode: String?, mobile: String?, name: String?,email: String?) {
        // countryId is the current field value, which reflects the last contact-number parse or
        // setupViews. The team id comes from selectedTeam.
        val request = CreatePlayerRequest(countryCode, countryId.toString(), mobile, name,selectedTeam?.getPk_teamID().toString(),email)
        Logger.d("create_player request $request")

        val progressDialog = Utils.showProgress(activity, true)
        val call = NorviRex.apiClient.createPlayer(Utils.udid(activity), NorviRex.getApp().accessToken, request)
        ApiCallManager.enqueue("create_player", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                hideProgress(progressDialog)
                if (!isAdded)
                    return
                if (error != null) {
                    showBottomErrorBar(activity, error.message)
                    return
                }
                val json: JSONObject? = response?.getJsonObject()
                json?.let {
                    try {
                        val player = Player(json, true)
                        // The pending row is removed first. The player then joins addedPlayers
                        // directly, or only after the photo upload when imagePath is non-empty.
                        removeNewPlayer(selectedPosition)
                        if (!Utils.isEmptyString(imagePath))
                            uploadPlayerProfilePic(player)
                        else addPlayer(player)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    internal fun createScorer(countryCode: String?, mobile: String?, name: String?,email: String?) {
        // A non-positive cityId, whether from the intent or the default, is replaced with the
        // current user's city.
        if(cityId<=0)
            cityId = NorviRex.getApp().getCurrentUser().cityId
        val request = CreateUserRequest(countryCode, countryId.toString(), mobile, name,cityId.toString(),email)
        Logger.d("request $request")

        val progressDialog = Utils.showProgress(activity, true)
        val call = NorviRex.apiClient.createUser(Utils.udid(activity), NorviRex.getApp().accessToken, request)
        ApiCallManager.enqueue("create_user", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                hideProgress(progressDialog)
                if (!isAdded)
                    return
                if (error != null) {
                    showBottomErrorBar(activity, error.message)
                    return
                }
                val json: JSONObject? = response?.getJsonObject()
                json?.let {
                    try {
                        val player = Player(json, true)
                        // This mirrors createPlayer, removing the row and then uploading or
                        // listing the new user.
                        removeNewPlayer(selectedPosition)
                        if (!Utils.isEmptyString(imagePath))
                            uploadPlayerProfilePic(player)
                        else addPlayer(player)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }


    internal fun uploadPlayerProfilePic(player: Player) {
        // The file at imagePath is sent as a multipart part for the new player's id.
        val fileToUpload = ProgressRequestBody.createMultipartBodyPart(File(imagePath), null)
        val progressDialog = Utils.showProgress(activity, true)
        // Guest users send a null access token.
        val call = NorviRex.apiClient.uploadMedia(Utils.udid(activity), if(NorviRex.getApp().isGuestUser) null else NorviRex.getApp().accessToken, player.pkPlayerId, null, null, null, null, null, null, null, null, null, null, null, fileToUpload)
        ApiCallManager.enqueue("upload_media", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                hideProgress(progressDialog)
                if (!isAdded)
                    return
                if (error != null) {
                    showBottomErrorBar(activity, error.message)
                    return
                }
                // On a successful upload, the player is added to the found list.
                addPlayer(player)
            }
        })
    }
}
