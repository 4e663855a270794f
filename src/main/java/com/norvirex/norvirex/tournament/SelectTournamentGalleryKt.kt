/*
 * Fetches a list of image URLs from one of three gallery endpoints and shows them as a two-column
 * grid for logos or as a vertical list otherwise, so the user can pick one to download. onCreate
 * calls initViews to read the intent extras, then loadGallery refills the shared galleryList and
 * builds a TournamentGalleryAdapterKt over it; pull-to-refresh repeats the load. Tapping an item
 * marks it through the adapter and reveals Done, which checks storage permission before saveImage
 * starts a DownloadImage wired to the handler. When the handler gets the download message it
 * returns the saved file path as the activity result and closes the screen.
 */
package com.norvirex.norvirex.tournament

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.andhra.R
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.DownloadImage
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.GalleryModelKt
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException

import retrofit2.Call

class SelectTournamentGalleryKt : MultiLingualBaseActivity(), SwipeRefreshLayout.OnRefreshListener {
    internal lateinit var download: DownloadImage
    /**
     * The handler acts only on messages whose what equals this value, so a download message must
     * carry 0 to produce a result.
     */
    private var downloadMessageWhat = 0
    internal var dialog: Dialog? = null
    internal var galleryAdapterKt: TournamentGalleryAdapterKt? = null
    /**
     * Only a granted READ_EXTERNAL_STORAGE sets this, and nothing resets it to false.
     */
    internal var storageGranted = false
    private val permissionRequestCode = 1
    /**
     * Shared by loadGallery, which clears and refills it, by the adapter built over it, and by
     * saveImage, which indexes it with the adapter's selectedPos.
     */
    internal var galleryList = ArrayList<GalleryModelKt>()
    /**
     * Read from the galleryType extra and sent as the gallery type; "logo" in any case selects the
     * grid layout and the small image size.
     */
    internal var type: String = ""
    /**
     * Picks the endpoint: "tournament" in any case, exactly "LIVE_STREAM_PROVIDER", or anything
     * else for the team gallery.
     */
    internal var galleryFor = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_my_match)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = getString(R.string.title_activity_gallery)
        // initViews must run first because it fills type and galleryFor; otherwise loadGallery
        // would send an empty type to the team endpoint.
        initViews()
        loadGallery(type)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // After the slide finish the call still falls through to super, which also sees the
            // home item.
            android.R.id.home -> Utils.finishActivitySlide(this)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Returns true below Android M or when both read and write storage are granted; otherwise it
     * shows the permission dialog and returns false, so the caller skips the save and it happens
     * later from onRequestPermissionsResult.
     */
    fun checkStoragePermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissionWriteStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val permissionReadStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
            val permissionCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            val listPermissionsNeeded = ArrayList<String>()
            if (permissionWriteStorage != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            if (permissionReadStorage != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            if (listPermissionsNeeded.isNotEmpty()) {
                Utils.showNewPermission(this,
                        R.drawable.files_graphic,
                        getString(R.string.permission_title),
                        getString(R.string.file_permission_msg),
                        getString(R.string.im_ok),
                        getString(R.string.not_now),
                        View.OnClickListener { view ->
                            when (view.id) {
                                R.id.btnAction -> {
                                    // Only the action button requests permissions; dismissing with
                                    // the other button requests nothing, and Done must be pressed
                                    // again.
                                    requestPermissions(listPermissionsNeeded.toTypedArray(), permissionRequestCode)
                                }
                            }
                        }, false)
                return false
            }
        }
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            permissionRequestCode -> {
                // Android delivers empty results when the request is interrupted, so nothing is
                // saved in that case.
                if (grantResults.isNotEmpty()) {
                    for (i in permissions.indices) {
                        val permission = permissions[i]
                        if (permission == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                Logger.e("msg", "storage granted")
                            }
                        } else if (permission == Manifest.permission.READ_EXTERNAL_STORAGE) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                Logger.e("msg", "READ granted")
                                // Only the read grant enables saving; for example, write denied
                                // and read granted still calls saveImage, while only the write
                                // grant just logs.
                                storageGranted = true
                            }
                        }
                    }
                }
                if (storageGranted) {
                    saveImage()
                }
                return
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    fun saveImage() {
        // A negative selectedPos means nothing is selected, and the call does nothing.
        if (galleryAdapterKt!!.selectedPos >= 0) {
            // A new DownloadImage replaces the field on each save, and the handler later reads
            // fileOutPath from this latest one.
            download = DownloadImage(this, handler)
            download.execute(galleryList[galleryAdapterKt!!.selectedPos].url)
        }
    }

    /**
     * Switches between the data layout and the empty layout; the add or search button gets a label
     * but stays hidden in the empty state.
     */
    fun emptyViewVisibility(isEmpty: Boolean, message: String) {
        if (isEmpty) {
            findViewById<RelativeLayout>(R.id.layoutTeamData).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.layoutEmptyView).visibility = View.VISIBLE
            findViewById<Button>(R.id.btnAddOrSearch).visibility = View.GONE
            findViewById<TextView>(R.id.tvMsgEmpty).text = message
            findViewById<Button>(R.id.btnAddOrSearch).text = getString(R.string.title_activity_add_rounds)
        } else {
            findViewById<RelativeLayout>(R.id.layoutTeamData).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.layoutEmptyView).visibility = View.GONE
        }
    }

    override fun onRefresh() {
        loadGallery(type)
    }


    fun loadGallery(galleryType: String) {
        val call: Call<JsonObject>
        if (galleryFor.equals("tournament", true))
            call = NorviRex.apiClient.getTournamentGallery(Utils.udid(this), NorviRex.getApp().accessToken, galleryType)
        else if (galleryFor == "LIVE_STREAM_PROVIDER") {
            call = NorviRex.apiClient.getLiveStreamProviderGallery(Utils.udid(this), NorviRex.getApp().accessToken, galleryType)
        } else
            call = NorviRex.apiClient.getTeamGallery(Utils.udid(this), NorviRex.getApp().accessToken, galleryType)

        // The progress dialog is hidden on both the error path and the success path of the
        // callback.
        dialog = Utils.showProgress(this, true)
        // The same tag is used whichever of the three endpoints was chosen.
        ApiCallManager.enqueue("getTournamentGallery", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // The refresh spinner is stopped first, whatever the outcome.
                if (findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing)
                    findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false

                if (err != null) {
                    Logger.d("err $err")
                    Utils.hideProgress(dialog)
                    emptyViewVisibility(true, err.message!!)
                    return
                }
                // The data is expected to be a JSON array of URL strings, each wrapped in a
                // GalleryModelKt.
                val data = response!!.data as JsonArray
                Logger.d("getTournamentGallery $data")

                try {
                    // The list is cleared before parsing; a JSONException is only printed, so
                    // items parsed before it stay in the list.
                    galleryList.clear()
                    val jsonArray = JSONArray(data.toString())
                    for (i in 0 until jsonArray.length()) {
                        galleryList.add(GalleryModelKt(jsonArray.get(i) as String))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // An empty result keeps the previous adapter, which is told that its list is now
                // empty, and hides Done; the empty view is shown only for an API error.
                if (galleryList.size > 0) {
                    if (galleryType.equals("logo", true)) {
                        // Logos use the small image size and banners the large one, and each load
                        // sets a new adapter on the list.
                        galleryAdapterKt = TournamentGalleryAdapterKt(R.layout.raw_tournamet_gallery_logo, galleryList, this@SelectTournamentGalleryKt, true)
                        galleryAdapterKt!!.imageSize = "s"
                        findViewById<RecyclerView>(R.id.rvTeams).adapter = galleryAdapterKt
                    } else {
                        galleryAdapterKt = TournamentGalleryAdapterKt(R.layout.raw_tournamet_gallery_banner, galleryList, this@SelectTournamentGalleryKt, true)
                        galleryAdapterKt!!.imageSize = "l"
                        findViewById<RecyclerView>(R.id.rvTeams).adapter = galleryAdapterKt
                    }
                    emptyViewVisibility(false, "")
                } else {
                    galleryAdapterKt?.notifyDataSetChanged()
                    findViewById<Button>(R.id.btnDone).visibility = View.GONE
                }
                Utils.hideProgress(dialog)
            }
        })
    }

    fun initViews() {
        // Both extras are cast to String; a missing galleryFor extra fails the !! here.
        type = intent.extras?.get("galleryType") as String
        galleryFor = intent.extras!!.get("galleryFor") as String
        findViewById<Button>(R.id.btnDone).visibility = View.GONE
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener(this)
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color, R.color.orange_dark, R.color.blue)
        findViewById<RecyclerView>(R.id.rvTeams).setBackgroundColor(ContextCompat.getColor(this, R.color.background_color_old))

        if (type.equals("logo", true)) {
            // Two columns for logos; every other type gets a single vertical list.
            findViewById<RecyclerView>(R.id.rvTeams).layoutManager = GridLayoutManager(this, 2)
        } else {
            findViewById<RecyclerView>(R.id.rvTeams).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        }
        findViewById<RecyclerView>(R.id.rvTeams).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // The tapped position indexes the adapter's data; Done becomes visible only after
                // a tap and is hidden again by initViews and by an empty load.
                galleryAdapterKt!!.onRoundClick(position, galleryAdapterKt!!.data[position] as GalleryModelKt)
                findViewById<Button>(R.id.btnDone).visibility = View.VISIBLE
            }
        })
        findViewById<Button>(R.id.btnDone).setOnClickListener {
            // When permission is missing, the save is deferred to onRequestPermissionsResult.
            if (checkStoragePermission())
                saveImage()
        }
        findViewById<Button>(R.id.btnAddOrSearch).setOnClickListener { }
    }

    /**
     * Opens TournamentGroupsActivityKt when the clicked view's id is btnPositive; other ids are
     * ignored.
     */
    val listener = View.OnClickListener { v ->
        if (v.id == R.id.btnPositive) {
            val dialogIntent = Intent(this, TournamentGroupsActivityKt::class.java)
            startActivity(dialogIntent)
        }
    }

    /**
     * A Handler built with no looper argument uses the looper of the thread creating it, here the
     * thread initializing the activity.
     */
    internal var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == downloadMessageWhat) {
                // Return the downloaded image path to the caller
                if (download != null) {
                    val intent = Intent()
                    // The caller gets RESULT_OK with the downloaded file path under
                    // KEY_PROFILE_IMAGE_PATH, then the screen slides closed.
                    intent.putExtra(AppConstants.KEY_PROFILE_IMAGE_PATH, download.fileOutPath)
                    setResult(Activity.RESULT_OK, intent)
                    Logger.d("getTournamentGallery " + download.fileOutPath)
                    Utils.finishActivitySlide(this@SelectTournamentGalleryKt)
                }
            }
        }
    }
}
