/*
 * Fetches the association's officials from the API and shows them as one scrollable tab per group,
 * each tab backed by an AllRepresentativeFragment. onCreate sets up the toolbar and starts
 * loadRepresentatives with GlobalConstant.ASSOCIATION_ID. The enqueued callback does one of two
 * things: it switches the screen to its empty state with the error message, or it parses the
 * response with Gson into representativeModel, fills commonPagerAdapter and wires the TabLayout to
 * the ViewPager. The activity also listens to tab selection, so the custom tab views swap between
 * green and gray backgrounds as the user moves between groups.
 */
package com.norvirex.norvirex.tournament

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.GlobalConstant
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.RepresentativeListModel
import com.norvirex.norvirex.model.RepresentativeModel
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import org.json.JSONException

class RepresentativesActivity : BaseActivity(), TabLayout.OnTabSelectedListener {

    /**
     * Created in the success callback, so it is usable only after a response has been parsed.
     */
    internal lateinit var commonPagerAdapter: CommonPagerAdapter
    internal var representativeFragment: AllRepresentativeFragment? = null
    internal lateinit var gson: Gson
    val representativeDataSet: ArrayList<RepresentativeListModel> = ArrayList()
    /**
     * Parsed from the response data; officialsData is a list of groups, each with a key passed to
     * the adapter and values handed to that group's fragment.
     */
    internal lateinit var representativeModel: RepresentativeModel


    fun loadRepresentatives(associationId: String) {
        val call = NorviRex.apiClient.getRepresentatives(
            Utils.udid(this@RepresentativesActivity),
            NorviRex.getApp().accessToken, associationId
        )
        ApiCallManager.enqueue("getAllRepresentatives", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // On error the tabs and image are hidden, and viewEmpty shows err.message as its
                // title; the same message is repeated in a long toast.
                if (err != null) {
                    Logger.d("getAllRepresentatives err $err")
                    findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
                    findViewById<TabLayout>(R.id.tabLayout).visibility = View.GONE
                    findViewById<AppCompatImageView>(R.id.ivImage).visibility = View.GONE
                    findViewById<TextView>(R.id.tvTitle).text = err.message
                    findViewById<TextView>(R.id.tvDetail).visibility = View.GONE
                    Utils.showToast(this@RepresentativesActivity, err.message, Toast.LENGTH_LONG, false)
                } else {
                    try {
                        gson = Gson()
                        // The cast requires the response data to be a JSON object; it is turned
                        // back into a string so Gson can map it onto RepresentativeModel.
                        val jsonElements: JsonObject = response?.data as JsonObject
                        Logger.d("getAllRepresentatives $jsonElements")
                        representativeModel = gson.fromJson(jsonElements.toString(), RepresentativeModel::class.java)
                        // The adapter is sized by the group count, then gets one fragment per
                        // group in list order, each bundle holding that group's values under
                        // representativesData; officialsData and every key must be non-null or the
                        // !! throws. For example, three groups give three fragments and three
                        // tabs.
                        commonPagerAdapter = CommonPagerAdapter(
                            supportFragmentManager,
                            representativeModel.officialsData!!.size
                        )
                        for (i in representativeModel.officialsData!!.indices) {
                            val bundle = Bundle()
                            bundle.putParcelableArrayList(
                                "representativesData",
                                representativeModel.officialsData!![i]
                                    .values
                            )
                            commonPagerAdapter.addFragmentWithBundle(
                                AllRepresentativeFragment(),
                                bundle, representativeModel.officialsData!![i].key!!
                            )
                        }
                        findViewById<TabLayout>(R.id.tabLayout).tabGravity = TabLayout.GRAVITY_CENTER
                        findViewById<TabLayout>(R.id.tabLayout).tabMode = TabLayout.MODE_SCROLLABLE
                        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(this@RepresentativesActivity)
                        // setupWithViewPager runs before the adapter is set; TabLayout listens for
                        // the pager's adapter change and builds its tabs once the adapter is
                        // assigned two lines below.
                        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById(R.id.pager))
                        // Keeping every page in memory means no group fragment is destroyed while
                        // swiping; with three groups the limit is three.
                        findViewById<ViewPager>(R.id.pager).offscreenPageLimit = commonPagerAdapter.count
                        findViewById<ViewPager>(R.id.pager).adapter = commonPagerAdapter
                        findViewById<ViewPager>(R.id.pager).addOnPageChangeListener(
                            TabLayout.TabLayoutOnPageChangeListener(
                                findViewById<TabLayout>(R.id.tabLayout)
                            )
                        )
                        // Custom tab views can be attached only after the adapter has produced the
                        // tabs, so this loop must stay after the adapter assignment.
                        for (i in 0 until findViewById<TabLayout>(R.id.tabLayout).tabCount) {
                            val tab = findViewById<TabLayout>(R.id.tabLayout).getTabAt(i)
                            if (tab != null) {
                                tab.customView = commonPagerAdapter.getTabView(i, this@RepresentativesActivity)
                            }
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            }
        })
    }

    /**
     * The toolbar's Up button is routed here as well, so both exits run Utils.finishActivitySlide
     * after super.
     */
    public override fun onBackPressed() {
        super.onBackPressed()
        Utils.finishActivitySlide(this)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_representatives)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_representatives)

        loadRepresentatives(GlobalConstant.ASSOCIATION_ID.toString())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {}

    /**
     * The safe calls leave a tab unchanged when it has no custom view or no tvTabText;
     * onTabUnselected reverses this styling with gray and black_text.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        val tabView = tab?.customView
        tabView?.setBackgroundResource(R.drawable.round_corner_green_fill)
        tabView?.findViewById<TextView>(R.id.tvTabText)?.setTextColor(ContextCompat.getColor(this, R.color.white))

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

        val tabView = tab?.customView
        tabView?.setBackgroundResource(R.drawable.round_corner_gray_fill)
        tabView?.findViewById<TextView>(R.id.tvTabText)?.setTextColor(ContextCompat.getColor(this, R.color.black_text))
    }
}
