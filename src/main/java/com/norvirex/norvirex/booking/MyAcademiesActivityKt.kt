/*
 * Lists the signed-in user's own listings of one kind (academies, grounds, shops, live-stream
 * providers or other service providers), chosen by the "ecosystemType" extra, and lets the user
 * open, edit, promote or delete each one. onCreate reads the type, then initControl styles the
 * screen, starts the matching load method and registers one row touch listener for that type. Each
 * load method fetches a JSON array, refills that type's list field and attaches a new adapter, or
 * shows the empty view when no rows arrive. A delete goes through a confirmation dialog, then a
 * remove request, then removal of the row at the same position in the list. Every startActivity
 * call here is followed by finish(), so the list is fetched again the next time the screen is
 * opened.
 */
package com.norvirex.norvirex.booking

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.core.content.ContextCompat
import com.norvirex.android.text.style.TypefaceSpan
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.android.util.promoteServiceToMarket
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.ScreenCaptureActivity
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.OnCallBackResponse
import com.norvirex.norvirex.model.BookCoachModel
import com.norvirex.norvirex.model.BookGroundModel
import com.norvirex.norvirex.model.CricketShopsModel
import com.norvirex.norvirex.model.EcoSystemModel
import com.norvirex.norvirex.model.OtherServiceProviderModel
import com.norvirex.norvirex.model.StreamProviderModel
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_coaches.*

import org.json.JSONArray
import org.json.JSONException

class MyAcademiesActivityKt : ScreenCaptureActivity(), ImpressionListener {

    /**
     * Progress dialog of the most recent request. Every load and delete method overwrites it
     * before enqueuing, and each callback hides whatever this field holds when the response
     * arrives.
     */
    internal var dialog: Dialog ?= null
    /**
     * Adapters are assigned only by the load methods, and only when the fetched list is non-empty.
     * The delete callbacks test them for null before touching the list, so a successful delete
     * with no adapter attached changes nothing locally.
     */
    var coachAdapter: BookCoachAdapter ?= null
    var groundAdapter: BookGroundAdapter ?= null
    var shopAdapter: CricketShopAdapter ?= null
    private var streamProviderAdapter: StreamProviderAdapter ?= null
    private var otherServiceProviderAdapter: OtherServiceProviderAdapter ?= null
    /**
     * Category record passed in as the "ecosystemData" extra. It is set only for
     * OTHER_SERVICE_PROVIDER, where its typeText filters the fetch and the record is forwarded to
     * the edit screen.
     */
    private var ecoSystemModel : EcoSystemModel?= null
    /**
     * Plain read/write view of ecoSystemModel, read when building the edit intents for other
     * service providers.
     */
    var presentEcosystemModel: EcoSystemModel?
        get() = ecoSystemModel
        set(ecoSystemModel) {this.ecoSystemModel = ecoSystemModel}

    /**
     * Backing lists for the adapters. The row touch listeners and the delete callbacks index them
     * by adapter position, so each list must hold exactly the rows on screen, in the same order.
     */
    var academyList = ArrayList<BookCoachModel>()
    var groundList = ArrayList<BookGroundModel>()
    var shopList = ArrayList<CricketShopsModel>()
    var streamProviderList = ArrayList<StreamProviderModel>()
    private var otherServiceProviderList = ArrayList<OtherServiceProviderModel>()
    /**
     * Expected to be ACADEMY, GROUND, SHOP, LIVE_STREAM_PROVIDER or OTHER_SERVICE_PROVIDER. Every
     * when and if in the class branches on it, and any other value matches no case.
     */
    var ecosystemType= ""

    /**
     * Impression callback required by ImpressionListener; this screen takes no action on it.
     */
    override fun onItemView(item: Any) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coaches)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Must be read before initControl, which branches on it. If the extra is missing, toString
        // on the null result yields the text "null", so no type branch runs.
        ecosystemType = intent.extras?.getString("ecosystemType").toString()

        initControl()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_add_coach, menu)
        var menuAddGround = menu.findItem(R.id.action_add_ground)
        var menuAddCoach = menu.findItem(R.id.action_add_coach)
        // The add item is visible only for academies and grounds; the coach item is set hidden on
        // every call.
        menuAddGround.isVisible =
            ecosystemType == "ACADEMY" || ecosystemType == "GROUND"
        menuAddCoach.isVisible = false
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Android's home-as-up id, enabled in onCreate.
            android.R.id.home -> Utils.finishActivitySlide(this)
            R.id.action_add_ground -> {
                // The same add item opens the academy form for ACADEMY and the ground form for
                // anything else; the menu shows it only for those two types.
                if (ecosystemType == "ACADEMY")
                    startActivity(Intent(this, RegisterAcademyActivityKt::class.java))
                else
                    startActivity(Intent(this, RegisterGroundActivityKt::class.java))

                // This list is closed, so a fresh instance refetches when the user comes back to
                // it.
                finish()
            }
        }


        // Every item, handled or not, is also passed to the base class.
        return super.onOptionsItemSelected(item)
    }

    fun initControl() {
        // Only the lnr_btm bar is used here; the OTHER_SERVICE_PROVIDER branch hides it again
        // below.
        layBottom.visibility = View.GONE
        lnr_btm.visibility = View.VISIBLE
        when (ecosystemType) {
            "ACADEMY" -> {
                // Assigning title calls the setTitle override at the end of the class, which
                // restyles the action bar text.
                title = getString(R.string.my_academies)
                // The load starts before the click listeners and layout manager below are set up;
                // its results are applied inside the request callback.
                getMyAcademies()
                txt_tour_title.text = Html.fromHtml(getString(R.string.get_academy_app_title))
                lnr_btm.setBackgroundResource(R.color.light_red_academy)
                btn_contact.setBackgroundResource(R.drawable.ripple_btn_red_corner)
                txt_tour_title.setTextColor(ContextCompat.getColor(this, R.color.pie_text))
            }
            "GROUND" -> {
                title = getString(R.string.my_grounds)
                loadMyGrounds()
                txt_tour_title.text = Html.fromHtml(getString(R.string.get_booking_app_title))
                lnr_btm.setBackgroundResource(R.color.header_green)
                btn_contact.setBackgroundResource(R.drawable.ripple_btn_yellow)
                btn_contact.setTextColor(ContextCompat.getColor(this, R.color.dark_bold_text))
                txt_tour_title.setTextColor(ContextCompat.getColor(this, R.color.pie_text))
            }
            "SHOP" -> {
                title = getString(R.string.my_shops)
                loadMyShops()
                txt_tour_title.text = getString(R.string.are_shop_owner)
            }
            "LIVE_STREAM_PROVIDER" -> {
                title = getString(R.string.my_profile)
                loadMyLiveStreamProviders()
                txt_tour_title.text = getString(R.string.are_live_steam_provider)
            }
            "OTHER_SERVICE_PROVIDER" -> {
                // Read before loadMyOtherServiceProviders, whose request sends this model's
                // typeText.
                ecoSystemModel = intent.extras?.get("ecosystemData") as EcoSystemModel?
                title = getString(R.string.my_profile)
                loadMyOtherServiceProviders()
                lnr_btm.visibility = View.GONE
            }

        }

        // Shop and stream-provider users get a register button that opens an in-app form; every
        // other type gets the get-app label, which for academies and grounds opens a Play Store
        // page.
        if (ecosystemType == "SHOP" || ecosystemType == "LIVE_STREAM_PROVIDER")
            btn_contact.text = getString(R.string.register).uppercase()
        else
            btn_contact.text = getString(R.string.get_app_title).uppercase()

        btn_contact.setOnClickListener {
            var intent: Intent? = null
            // Maps the type to a Play Store view intent (ACADEMY, GROUND) or to a registration
            // screen (SHOP, LIVE_STREAM_PROVIDER); OTHER_SERVICE_PROVIDER has no case here.
            when (ecosystemType) {
                "ACADEMY" -> {
                    intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.playstore_academy_app_url))
                    )
                }
                "GROUND" -> {
                    intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.playstore_booking_app_url))
                    )
                }
                "SHOP" -> {
                    intent = Intent(this, RegisterShopActivityKt::class.java)
                }
                "LIVE_STREAM_PROVIDER" -> {
                    intent = Intent(this, AddLiveStreamProviderActivityKt::class.java)
                }
            }

            startActivity(intent)
            finish()

        }

        // Set once here; the adapter itself is attached later by whichever load callback finds
        // rows.
        rvCoaches.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // Registers exactly one touch listener, for the current type. Each listener resolves the
        // tapped position against that type's own list.
        when (ecosystemType) {
            "ACADEMY" -> {
                // Child clicks: delete asks for confirmation first, edit opens the academy form
                // with the row's id and status flags, and promote sends the id together with the
                // type string.
                rvCoaches.addOnItemTouchListener(object : OnItemClickListener() {

                    override fun onItemChildClick(
                        adapter: BaseQuickAdapter<*, *>?,
                        view: View?,
                        position: Int
                    ) {
                        super.onItemChildClick(adapter, view, position)

                        if (view?.id == R.id.ivDelete) {
                            // The position is passed along so that a successful delete removes the
                            // same row.
                            deleteAcademyConfirmation(academyList[position], position)
                        } else if (view?.id == R.id.ivEdit) {
                            val intent = Intent(this@MyAcademiesActivityKt, RegisterAcademyActivityKt::class.java)
                            // The academy form gets its id under extra_academy_id, plus the active
                            // and published flags under the shared extra_ keys.
                            intent.putExtra("extra_academy_id", academyList[position].centerId)
                            intent.putExtra("extra_is_active", academyList[position].isActive)
                            intent.putExtra("extra_is_published", academyList[position].isPublished)
                            startActivity(intent)
                            finish()
                        } else if (view?.id == R.id.btnPromote) {
                            // Both outcome callbacks are empty, so this screen neither shows nor
                            // changes anything after a promote request.
                            promoteServiceToMarket(this@MyAcademiesActivityKt, academyList[position].centerId, "ACADEMY", object : OnCallBackResponse{
                                override fun doOnError(err: Any?) {

                                }

                                override fun doOnSuccess(response: Any?) {

                                }

                            })
                        }
                    }

                    // Tapping anywhere else on the row opens the same edit form as ivEdit.
                    override fun onSimpleItemClick(
                        adapter: BaseQuickAdapter<*, *>?,
                        view: View,
                        position: Int
                    ) {
                        val intent = Intent(this@MyAcademiesActivityKt, RegisterAcademyActivityKt::class.java)
                        intent.putExtra("extra_academy_id", academyList[position].centerId)
                        intent.putExtra("extra_is_active", academyList[position].isActive)
                        intent.putExtra("extra_is_published", academyList[position].isPublished)
                        startActivity(intent)
                        finish()
                    }
                })
            }
            "GROUND" -> {
                // Same pattern as for academies, against groundList. The id goes under
                // extra_ground_id and the published flag comes from isPublish.
                rvCoaches.addOnItemTouchListener(object : OnItemClickListener() {
                    override fun onItemChildClick(
                        adapter: BaseQuickAdapter<*, *>?,
                        view: View?,
                        position: Int
                    ) {
                        super.onItemChildClick(adapter, view, position)

                        if (view?.id == R.id.ivDelete) {
                            deleteGroundConfirmation(groundList[position], position)
                        } else if (view?.id == R.id.ivEdit) {
                            intent = Intent(this@MyAcademiesActivityKt, RegisterGroundActivityKt::class.java)
                            intent.putExtra("extra_ground_id", groundList[position].groundId)
                            intent.putExtra("extra_is_active", groundList[position].isActive)
                            intent.putExtra("extra_is_published", groundList[position].isPublish)
                            startActivity(intent)
                            finish()
                        } else if (view?.id == R.id.btnPromote) {
                            promoteServiceToMarket(this@MyAcademiesActivityKt, groundList[position].groundId, "GROUND", object : OnCallBackResponse{
                                override fun doOnError(err: Any?) {

                                }

                                override fun doOnSuccess(response: Any?) {

                                }

                            })
                        }
                    }

                    override fun onSimpleItemClick(
                        adapter: BaseQuickAdapter<*, *>?,
                        view: View,
                        position: Int
                    ) {
                        val intent = Intent(this@MyAcademiesActivityKt, RegisterGroundActivityKt::class.java)
                        intent.putExtra("extra_ground_id", groundList[position].groundId)
                        intent.putExtra("extra_is_active", groundList[position].isActive)
                        intent.putExtra("extra_is_published", groundList[position].isPublish)
                        startActivity(intent)
                        finish()
                    }
                })
            }
            "SHOP" -> {
                // Same pattern against shopList, with the id under extra_shop_id.
                rvCoaches.addOnItemTouchListener(object : OnItemClickListener() {

                    override fun onItemChildClick(
                        adapter: BaseQuickAdapter<*, *>?,
                        view: View?,
                        position: Int
                    ) {
                        super.onItemChildClick(adapter, view, position)

                        if (view?.id == R.id.ivDelete) {
                            deleteShopConfirmation(shopList[position], position)
                        } else if (view?.id == R.id.ivEdit) {
                            val intent = Intent(this@MyAcademiesActivityKt, RegisterShopActivityKt::class.java)
                            intent.putExtra("extra_shop_id", shopList[position].shopId)
                            intent.putExtra("extra_is_active", shopList[position].isActive)
                            intent.putExtra("extra_is_published", shopList[position].isPublish)
                            startActivity(intent)
                            finish()
                        } else if (view?.id == R.id.btnPromote) {
                            promoteServiceToMarket(this@MyAcademiesActivityKt, shopList[position].shopId, "SHOP", object : OnCallBackResponse{
                                override fun doOnError(err: Any?) {

                                }

                                override fun doOnSuccess(response: Any?) {

                                }

                            })
                        }
                    }

                    override fun onSimpleItemClick(
                        adapter: BaseQuickAdapter<*, *>?,
                        view: View,
                        position: Int
                    ) {
                        val intent = Intent(this@MyAcademiesActivityKt, RegisterShopActivityKt::class.java)
                        intent.putExtra("extra_shop_id", shopList[position].shopId)
                        intent.putExtra("extra_is_active", shopList[position].isActive)
                        intent.putExtra("extra_is_published", shopList[position].isPublish)
                        startActivity(intent)
                        finish()
                    }
                })
            }
            "LIVE_STREAM_PROVIDER" -> {
                // Stream providers pass their id under "ecosystemId" instead of a type-specific
                // key.
                rvCoaches.addOnItemTouchListener(object : OnItemClickListener() {
                    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                        super.onItemChildClick(adapter, view, position)
                        if (view?.id == R.id.ivDelete) {
                            deleteLiveStreamConfirmation(streamProviderList[position], position)
                        } else if (view?.id == R.id.ivEdit) {
                            val intent = Intent(this@MyAcademiesActivityKt, AddLiveStreamProviderActivityKt::class.java)
                            intent.putExtra("ecosystemId", streamProviderList[position].liveStreamProviderId)
                            intent.putExtra("extra_is_active", streamProviderList[position].isActive)
                            intent.putExtra("extra_is_published", streamProviderList[position].isPublish)
                            startActivity(intent)
                            finish()
                        } else if (view?.id == R.id.btnPromote) {
                            promoteServiceToMarket(this@MyAcademiesActivityKt, streamProviderList[position].liveStreamProviderId, "LIVE_STREAM_PROVIDER", object : OnCallBackResponse{
                                override fun doOnError(err: Any?) {

                                }

                                override fun doOnSuccess(response: Any?) {

                                }

                            })
                        }
                    }

                    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                        val intent = Intent(this@MyAcademiesActivityKt, AddLiveStreamProviderActivityKt::class.java)
                        intent.putExtra("ecosystemId", streamProviderList[position].liveStreamProviderId)
                        intent.putExtra("extra_is_active", streamProviderList[position].isActive)
                        intent.putExtra("extra_is_published", streamProviderList[position].isPublish)
                        startActivity(intent)
                        finish()
                    }
                })
            }
            "OTHER_SERVICE_PROVIDER" -> {
                // Other service providers send no status flags. Instead the edit screen gets the
                // id and the category record held in presentEcosystemModel.
                rvCoaches.addOnItemTouchListener(object : OnItemClickListener() {
                    override fun onItemChildClick(
                        adapter: BaseQuickAdapter<*, *>?,
                        view: View?,
                        position: Int
                    ) {
                        super.onItemChildClick(adapter, view, position)
                        if (view?.id == R.id.ivDelete) {
                            deleteOtherConfirmation(otherServiceProviderList[position], position)
                        } else if (view?.id == R.id.ivEdit) {
                            val intent = Intent(this@MyAcademiesActivityKt, AddUpdateOtherServiceProviderActivityKt::class.java)
                            intent.putExtra("ecosystemId", otherServiceProviderList[position].serviceProviderId)
                            intent.putExtra("ecosystemData", presentEcosystemModel)

                            startActivity(intent)
                            finish()
                        } else if (view?.id == R.id.btnPromote) {
                            promoteServiceToMarket(
                                this@MyAcademiesActivityKt,
                                otherServiceProviderList[position].serviceProviderId,
                                "OTHER_SERVICE_PROVIDER",
                                object :
                                    OnCallBackResponse {
                                    override fun doOnError(err: Any?) {

                                    }

                                    override fun doOnSuccess(response: Any?) {

                                    }

                                }
                            )
                        }
                    }

                    override fun onSimpleItemClick(
                        adapter: BaseQuickAdapter<*, *>?,
                        view: View,
                        position: Int
                    ) {
                        val intent = Intent(this@MyAcademiesActivityKt, AddUpdateOtherServiceProviderActivityKt::class.java)
                        intent.putExtra("ecosystemId", otherServiceProviderList[position].serviceProviderId)
                        intent.putExtra("ecosystemData", presentEcosystemModel)
                        startActivity(intent)
                        finish()

                    }
                })
            }

        }

    }

    /**
     * Fetches the user's academies using the device id and the app's access token, then replaces
     * academyList and the adapter.
     */
    fun getMyAcademies() {
        val call =
            NorviRex.apiClient.getMyAcademies(Utils.udid(this@MyAcademiesActivityKt), NorviRex.getApp().accessToken)

        dialog = Utils.showProgress(this@MyAcademiesActivityKt, true)
        ApiCallManager.enqueue(
            "get_my_academies", call,
            object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    // On failure the dialog is closed and the empty view is shown; academyList
                    // keeps whatever it held before.
                    if (error != null) {
                        Logger.d("err $error")
                        Utils.hideProgress(dialog)
                        emptyViewVisibility(true, error.message)
                        return
                    }

                    val dataArray = baseResponse!!.getData() as JsonArray
                    Logger.d("getAllCoaches $dataArray")

                    try {
                        // Cleared first so that a reload never appends to earlier rows.
                        academyList.clear()
                        // The Gson array is re-parsed as an org.json array through its string
                        // form, so each entry can be handed to BookCoachModel as a JSONObject.
                        val dataObj = JSONArray(dataArray.toString())
                        for (i in 0 until dataObj.length()) {
                            val notificationObj = dataObj.getJSONObject(i)
                            val model = BookCoachModel(notificationObj)

                            academyList.add(model)
                        }
                    } catch (e: JSONException) {
                        // A parse error stops the loop but keeps the rows already added. With five
                        // entries where the third is not an object, getJSONObject(2) throws and
                        // academyList holds two rows.
                        e.printStackTrace()
                    }
                    // A new adapter is built and attached only when rows exist; otherwise only the
                    // empty view is shown.
                    if (academyList.size > 0) {
                        coachAdapter = BookCoachAdapter(
                            this@MyAcademiesActivityKt,
                            R.layout.raw_book_coaching,
                            academyList
                        )
                        coachAdapter!!.isMyAcademy = true
                        rvCoaches.adapter = coachAdapter
                        emptyViewVisibility(false, "")
                    } else {
                        emptyViewVisibility(true, "")
                    }
                    // On the success path the dialog is closed last, after the list and the empty
                    // view are updated.
                    Utils.hideProgress(dialog)
                }
            })

    }

    /**
     * Shows a two-button alert. Only a click on btnAction starts deleteAcademy, so cancel leaves
     * the list and server untouched, and the position captured here is the one removed on success.
     */
    fun deleteAcademyConfirmation(coach: BookCoachModel, position: Int) {
        Utils.showAlertNew(this, getString(R.string.mnu_title_delete), getString(R.string.alert_msg_confirmed_delete_academy), "", true, 1, getString(R.string.btn_delete), getString(R.string.btn_cancel), View.OnClickListener { v ->
            when (v.id) {
                R.id.btnAction ->
                    deleteAcademy(coach.centerId, position)
            }
        }, false)
    }

    /**
     * coachId.toString() sends the text "null" for a null id. The request is enqueued under the
     * tag "deleteTeamFromTournament", the same tag used by the ground, shop and stream-provider
     * removals.
     */
    fun deleteAcademy(coachId: Int?, c: Int) {
        val call =
            NorviRex.apiClient.removeAcademy(
                Utils.udid(this@MyAcademiesActivityKt),
                NorviRex.getApp().accessToken,
                coachId.toString()
            )

        dialog = Utils.showProgress(this@MyAcademiesActivityKt, true)
        ApiCallManager.enqueue(
            "deleteTeamFromTournament", call,
            object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    // On failure an error bar shows the server message, and the row stays in the
                    // list.
                    if (error != null) {
                        Logger.d("err $error")
                        showBottomErrorBar(this@MyAcademiesActivityKt, error.message)
                        Utils.hideProgress(dialog)
                        return
                    }

                    // Removes the row only when an adapter exists and c lies inside the list: with
                    // three rows, c = 2 removes the last row and c = 3 removes nothing.
                    // notifyDataSetChanged redraws every row, so later rows move up one position
                    // for the next tap.
                    if (coachAdapter != null && academyList.size > c) {
                        academyList.removeAt(c)
                        coachAdapter!!.notifyDataSetChanged()
                    }
                    // Deleting the last row switches the screen to the empty view.
                    if (academyList.size == 0)
                        emptyViewVisibility(true, "")
                    Utils.hideProgress(dialog)
                }
            })
    }

    /**
     * Same flow as getMyAcademies for grounds, except that a failure shows the empty view with an
     * empty message and the rows go to a BookGroundAdapter.
     */
    fun loadMyGrounds() {
        val call =
            NorviRex.apiClient.getMyGrounds(Utils.udid(this@MyAcademiesActivityKt), NorviRex.getApp().accessToken)

        dialog = Utils.showProgress(this@MyAcademiesActivityKt, true)
        ApiCallManager.enqueue(
            "get_my_grounds", call,
            object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (error != null) {
                        Logger.d("err $error")
                        Utils.hideProgress(dialog)
                        emptyViewVisibility(true, "")
                        return
                    }

                    val dataArray = baseResponse!!.getData() as JsonArray
                    Logger.d("get_my_grounds $dataArray")

                    try {
                        groundList.clear()
                        val dataObj = JSONArray(dataArray.toString())
                        for (i in 0 until dataObj.length()) {
                            val notificationObj = dataObj.getJSONObject(i)
                            val model = BookGroundModel(notificationObj)

                            groundList.add(model)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    if (groundList.size > 0) {
                        groundAdapter = BookGroundAdapter(
                            this@MyAcademiesActivityKt,
                            R.layout.raw_book_ground,
                            groundList
                        )
                        groundAdapter!!.isMyGround = true
                        rvCoaches.adapter = groundAdapter
                        emptyViewVisibility(false, "")
                    } else {
                        emptyViewVisibility(true, "")
                    }
                    Utils.hideProgress(dialog)
                }
            })
    }

    /**
     * Same confirmation flow as for academies, ending in deleteGround with the tapped position.
     */
    fun deleteGroundConfirmation(coach: BookGroundModel, position: Int) {
        Utils.showAlertNew(this, getString(R.string.mnu_title_delete), getString(R.string.alert_msg_confirmed_delete_ground), "", true, 1, getString(R.string.btn_delete), getString(R.string.btn_cancel), View.OnClickListener { v ->
            when (v.id) {
                R.id.btnAction ->
                    deleteGround(coach.groundId, position)
            }
        }, false)
    }

    /**
     * Ground counterpart of deleteAcademy, with the same bounds check on c and the same switch to
     * the empty view.
     */
    fun deleteGround(coachId: Int?, c: Int) {
        val call =
            NorviRex.apiClient.removeGround(
                Utils.udid(this@MyAcademiesActivityKt),
                NorviRex.getApp().accessToken,
                coachId.toString()
            )

        dialog = Utils.showProgress(this@MyAcademiesActivityKt, true)
        ApiCallManager.enqueue(
            "deleteTeamFromTournament", call,
            object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (error != null) {
                        Logger.d("err $error")
                        showBottomErrorBar(this@MyAcademiesActivityKt, error.message)
                        Utils.hideProgress(dialog)
                        return
                    }

                    if (groundAdapter != null && groundList.size > c) {
                        groundList.removeAt(c)
                        groundAdapter!!.notifyDataSetChanged()
                    }
                    if (groundList.size == 0)
                        emptyViewVisibility(true, "")

                    Utils.hideProgress(dialog)
                }
            })
    }

    /**
     * Shop fetch. Each entry is mapped by Gson from its JSON text instead of through a JSONObject
     * constructor, and one Gson instance serves the whole array.
     */
    fun loadMyShops() {
        val call =
            NorviRex.apiClient.getMyShops(Utils.udid(this@MyAcademiesActivityKt), NorviRex.getApp().accessToken)

        dialog = Utils.showProgress(this@MyAcademiesActivityKt, true)
        ApiCallManager.enqueue(
            "get_my_shops", call,
            object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (error != null) {
                        Logger.d("err $error")
                        Utils.hideProgress(dialog)
                        emptyViewVisibility(true, "")
                        return
                    }

                    val dataArray = baseResponse!!.getData() as JsonArray
                    Logger.d("get_my_shops $dataArray")

                    try {
                        shopList.clear()
                        val dataObj = JSONArray(dataArray.toString())
                        val gson = Gson()
                        for (i in 0 until dataObj.length()) {
                            val notificationObj = dataObj.getJSONObject(i)
                            val model = gson.fromJson(
                                notificationObj.toString(),
                                CricketShopsModel::class.java
                            )

                            shopList.add(model)
                        }
                    } catch (e: JSONException) {
                        // As with academies, rows parsed before an org.json failure stay in
                        // shopList.
                        e.printStackTrace()
                    }
                    if (shopList.size > 0) {
                        shopAdapter = CricketShopAdapter(
                            R.layout.raw_cricket_shops,
                            shopList
                        )
                        shopAdapter?.isMyShop = true
                        rvCoaches.adapter = shopAdapter
                        emptyViewVisibility(false, "")
                    } else {
                        emptyViewVisibility(true, "")
                    }
                    Utils.hideProgress(dialog)
                }
            })
    }

    /**
     * Confirmation for a shop delete; only btnAction proceeds to deleteShop.
     */
    fun deleteShopConfirmation(coach: CricketShopsModel, position: Int) {
        Utils.showAlertNew(this, getString(R.string.mnu_title_delete), getString(R.string.alert_msg_confirmed_delete_shop), "", true, 1, getString(R.string.btn_delete), getString(R.string.btn_cancel), View.OnClickListener { v ->
            when (v.id) {
                R.id.btnAction ->
                    deleteShop(coach.shopId, position)
            }
        }, false)
    }

    /**
     * Shop counterpart of deleteAcademy, with the same bounds check and the same empty-view
     * switch.
     */
    fun deleteShop(coachId: Int?, c: Int) {
        val call =
            NorviRex.apiClient.removeShop(
                Utils.udid(this@MyAcademiesActivityKt),
                NorviRex.getApp().accessToken,
                coachId.toString()
            )

        dialog = Utils.showProgress(this@MyAcademiesActivityKt, true)
        ApiCallManager.enqueue(
            "deleteTeamFromTournament", call,
            object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (error != null) {
                        Logger.d("err $error")
                        showBottomErrorBar(this@MyAcademiesActivityKt, error.message)
                        Utils.hideProgress(dialog)
                        return
                    }

                    if (shopAdapter != null && shopList.size > c) {
                        shopList.removeAt(c)
                        shopAdapter!!.notifyDataSetChanged()
                    }
                    if (shopList.size == 0)
                        emptyViewVisibility(true, "")

                    Utils.hideProgress(dialog)
                }
            })
    }

    /**
     * Shows or hides viewEmpty. When shown, it picks the image, text and target screen for the
     * current type. It is called after every load and after any delete that empties the list.
     */
    fun emptyViewVisibility(visible: Boolean, message: String) {
        if (visible) {
            viewEmpty.visibility = View.VISIBLE

            tvTitle.visibility = View.GONE
            // ivAction is shown by default and hidden again only for OTHER_SERVICE_PROVIDER, which
            // has no add screen here.
            ivAction.visibility = View.VISIBLE



            // Captured by the click listener below. It stays null for OTHER_SERVICE_PROVIDER, and
            // the null check there makes the button do nothing in that case.
            var intent: Intent? = null
            if (ecosystemType == "ACADEMY") {
                intent = Intent(this, RegisterAcademyActivityKt::class.java)
                ivImage.setImageResource(R.drawable.ic_cricket_academies_blank_stat)
                tvDetail.setText(R.string.no_academy_message)
            } else if (ecosystemType == "GROUND") {
                intent = Intent(this, RegisterGroundActivityKt::class.java)
                ivImage.setImageResource(R.drawable.ic_cricket_ground_blanck_stat)
                tvDetail.setText(R.string.no_ground_message)
            } else if (ecosystemType == "SHOP") {
                intent = Intent(this, RegisterShopActivityKt::class.java)
                ivImage.setImageResource(R.drawable.ic_cricket_shop_blank_stat)
                tvDetail.setText(R.string.no_shop_message)
            } else if (ecosystemType == "LIVE_STREAM_PROVIDER") {
                intent = Intent(this, AddLiveStreamProviderActivityKt::class.java)
                ivImage.setImageResource(R.drawable.ic_live_stream_providers)
                tvDetail.setText(R.string.no_live_stream_provider_message)
            } else if (ecosystemType == "OTHER_SERVICE_PROVIDER") {
                ivImage.setImageResource(R.drawable.ic_live_stream_providers)
                tvDetail.setText(R.string.no_other_service_provider_message)
                ivAction.visibility = View.GONE
            }
            // Each call replaces the previous listener, so the target matches the branch chosen in
            // this call.
            ivAction.setOnClickListener {
                if (intent != null) {
                    startActivity(intent)
                    finish()
                }
            }

        } else {
            // Hiding affects only viewEmpty; tvTitle and ivAction keep the state set by the last
            // visible call.
            viewEmpty.visibility = View.GONE
        }

    }

    /**
     * Confirmation for a stream-provider delete; only btnAction proceeds.
     */
    fun deleteLiveStreamConfirmation(streamProviderModel: StreamProviderModel, position: Int) {
        Utils.showAlertNew(this, getString(R.string.mnu_title_delete), getString(R.string.alert_msg_confirmed_delete_stream_provider), "", true, 1, getString(R.string.btn_delete), getString(R.string.btn_cancel), View.OnClickListener { v ->
            when (v.id) {
                R.id.btnAction ->
                    deleteLiveStreamProvider(streamProviderModel.liveStreamProviderId, position)
            }
        }, false)
    }

    /**
     * Stream-provider counterpart of deleteAcademy: the row is removed at c only when the adapter
     * exists and c is in range.
     */
    fun deleteLiveStreamProvider(liveStreamProviderId: Int?, c: Int) {
        val call =
            NorviRex.apiClient.removeLiveStreamProvider(
                Utils.udid(this@MyAcademiesActivityKt),
                NorviRex.getApp().accessToken,
                liveStreamProviderId.toString()
            )

        dialog = Utils.showProgress(this@MyAcademiesActivityKt, true)
        ApiCallManager.enqueue(
            "deleteTeamFromTournament", call,
            object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (error != null) {
                        Logger.d("err $error")
                        showBottomErrorBar(this@MyAcademiesActivityKt, error.message)
                        Utils.hideProgress(dialog)
                        return
                    }

                    if (streamProviderAdapter != null && streamProviderList.size > c) {
                        streamProviderList.removeAt(c)
                        streamProviderAdapter?.notifyDataSetChanged()
                    }
                    if (streamProviderList.size == 0)
                        emptyViewVisibility(true, "")

                    Utils.hideProgress(dialog)
                }
            })
    }

    /**
     * Stream-provider fetch. Entries are read with optJSONObject and mapped by Gson into
     * StreamProviderModel, and the rows use the raw_book_umpire layout.
     */
    fun loadMyLiveStreamProviders() {
        val call =
            NorviRex.apiClient.getMyLiveStreamProvider(
                Utils.udid(this@MyAcademiesActivityKt),
                NorviRex.getApp().accessToken
            )

        dialog = Utils.showProgress(this@MyAcademiesActivityKt, true)
        ApiCallManager.enqueue(
            "getMyLiveStreamProvider", call,
            object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (error != null) {
                        Logger.d("getMyLiveStreamProvider err $error")
                        Utils.hideProgress(dialog)
                        emptyViewVisibility(true, "")
                        return
                    }

                    val dataArray = baseResponse!!.getData() as JsonArray
                    Logger.d("getMyLiveStreamProvider $dataArray")

                    try {
                        streamProviderList.clear()
                        val dataObj = JSONArray(dataArray.toString())
                        val gson = Gson()
                        for (i in 0 until dataObj.length()) {
                            val notificationObj = dataObj.optJSONObject(i)
                            val model = gson.fromJson(
                                notificationObj.toString(),
                                StreamProviderModel::class.java
                            )

                            streamProviderList.add(model)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    if (streamProviderList.size > 0) {
                        streamProviderAdapter = StreamProviderAdapter(
                            R.layout.raw_book_umpire, streamProviderList, null
                        )
                        streamProviderAdapter?.isMyProvider = true
                        rvCoaches.adapter = streamProviderAdapter
                        emptyViewVisibility(false, "")
                    } else {
                        emptyViewVisibility(true, "")
                    }
                    Utils.hideProgress(dialog)
                }
            })
    }

    /**
     * The request is filtered by ecoSystemModel?.typeText, which is null when the ecosystemData
     * extra was missing, so initControl sets the model before calling this.
     */
    fun loadMyOtherServiceProviders() {
        val call =
            NorviRex.apiClient.getMyOtherServiceProvider(
                Utils.udid(this@MyAcademiesActivityKt),
                NorviRex.getApp().accessToken,
                ecoSystemModel?.typeText
            )

        dialog = Utils.showProgress(this@MyAcademiesActivityKt, true)
        ApiCallManager.enqueue(
            "getMyOtherServiceProvider", call,
            object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (error != null) {
                        Logger.d("getMyOtherServiceProvider err $error")
                        Utils.hideProgress(dialog)
                        emptyViewVisibility(true, "")
                        return
                    }

                    val dataArray = baseResponse!!.getData() as JsonArray
                    Logger.d("getMyOtherServiceProvider $dataArray")

                    try {
                        otherServiceProviderList.clear()
                        val dataObj = JSONArray(dataArray.toString())
                        val gson = Gson()
                        for (i in 0 until dataObj.length()) {
                            val notificationObj = dataObj.optJSONObject(i)
                            val model = gson.fromJson(
                                notificationObj.toString(),
                                OtherServiceProviderModel::class.java
                            )

                            otherServiceProviderList.add(model)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    if (otherServiceProviderList.size > 0) {
                        // Shares the raw_book_umpire row layout with the stream adapter, but
                        // receives the activity as its third argument where the stream adapter
                        // gets null.
                        otherServiceProviderAdapter = OtherServiceProviderAdapter(R.layout.raw_book_umpire, otherServiceProviderList,  this@MyAcademiesActivityKt)
                        otherServiceProviderAdapter?.isMyProvider = true
                        rvCoaches.adapter = otherServiceProviderAdapter
                        emptyViewVisibility(false, "")
                    } else {
                        emptyViewVisibility(true, "")
                    }
                    Utils.hideProgress(dialog)
                }
            })
    }

    /**
     * Confirmation for an other-service-provider delete; only btnAction proceeds.
     */
    fun deleteOtherConfirmation(otherServiceProviderModel: OtherServiceProviderModel, position: Int) {
        Utils.showAlertNew(this, getString(R.string.mnu_title_delete), getString(R.string.alert_msg_confirmed_delete_other_provider), "", true, 1, getString(R.string.btn_delete), getString(R.string.btn_cancel), View.OnClickListener { v ->
            when (v.id) {
                R.id.btnAction ->
                    deleteOtherServiceProvider(otherServiceProviderModel.serviceProviderId, position)
            }
        }, false)
    }

    /**
     * Same delete flow as the other types, enqueued under the tag "removeOtherServiceProvider".
     */
    fun deleteOtherServiceProvider(serviceProviderId: Int?, c: Int) {
        val call =
            NorviRex.apiClient.removeOtherServiceProvider(
                Utils.udid(this@MyAcademiesActivityKt),
                NorviRex.getApp().accessToken,
                serviceProviderId.toString()
            )

        dialog = Utils.showProgress(this@MyAcademiesActivityKt, true)
        ApiCallManager.enqueue(
            "removeOtherServiceProvider", call,
            object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (error != null) {
                        Logger.d("err $error")
                        showBottomErrorBar(this@MyAcademiesActivityKt, error.message)
                        Utils.hideProgress(dialog)
                        return
                    }

                    if (otherServiceProviderAdapter != null && otherServiceProviderList.size > c) {
                        otherServiceProviderList.removeAt(c)
                        otherServiceProviderAdapter?.notifyDataSetChanged()
                    }
                    if (otherServiceProviderList.size == 0)
                        emptyViewVisibility(true, "")

                    Utils.hideProgress(dialog)
                }
            })
    }

    // Shows the title in the action bar using the Roboto Slab font
    override fun setTitle(title: CharSequence?) {
        // Without an action bar, the plain title goes to the base class instead.
        if (supportActionBar != null) {
            // The font span covers the whole title, from 0 to its length, and
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps it from growing when text is inserted at either edge.
            val titleText = SpannableString(title)
            titleText.setSpan(
                TypefaceSpan(applicationContext, getString(R.string.font_roboto_slab_regular)),
                0,
                titleText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            supportActionBar!!.title = titleText
            // Called after the styled text is set on the action bar, with the title's plain
            // string.
            Utils.findTextViewTitle(titleText.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }

    /**
     * Only delegates to the base class; this screen handles no request codes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }
}
