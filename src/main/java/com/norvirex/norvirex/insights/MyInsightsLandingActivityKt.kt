/*
 * Shows a carousel of cards that are built from content fetched from the server. onCreate sets up
 * the header, requests the content and wires the action button. When the response arrives, Gson
 * maps it into MyInsightsLandingModel, and setupViewPager adds one fragment for each section that
 * may be displayed. If no section qualifies, the activity finishes. Selecting a page copies that
 * card's header texts into the shared header views, and a matching activity result is passed back
 * to this screen's caller.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.norvirex.android.util.Utils
import com.norvirex.android.view.CarouselEffectTransformer
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.MyInsightsLandingModel
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_go_pro_personalized.*

import org.json.JSONException

class MyInsightsLandingActivityKt : BaseActivity() {
    internal var dialog: Dialog? = null
    internal var adapter: CommonPagerAdapter? = null
    /**
     * Stays null until a response parses. setupViewPager and the page listener read it only
     * through safe calls, so a missing section leaves the header texts null rather than throwing.
     */
    internal var myInsightsLandingModel: MyInsightsLandingModel? = null

    /**
     * Always reports RESULT_OK to the caller, both for the hardware back key and for the toolbar
     * home arrow that is routed here.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        Utils.finishActivitySlide(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_go_pro_personalized)

        // The `!!` throws if the theme provides no action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0f
        title = getString(R.string.nav_my_insights)

        setupHeaderLayout()
        loadMyInsightsStaticContent()
        setupActionButton()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }



        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        // Cancels any pending call registered under the tag "getPricingPlans" before the activity
        // stops.
        ApiCallManager.cancelCall("getPricingPlans")
        super.onStop()
    }

    fun setupActionButton() {
        btnAction.setOnClickListener {
            // The branch is chosen by the button's current label, which is compared
            // case-insensitively with the my_insights string.
            if (btnAction.text.toString().equals(getString(R.string.my_insights), true)) {
                val currentUSer = NorviRex.getApp().currentUser
                // Insights open only for a non-null user whose isValidDevice is 1. finish() runs
                // in both cases, so other users simply leave this screen.
                if (currentUSer != null && currentUSer.isValidDevice == 1) {
                    val intent1 = Intent(this, PlayerInsighsActivity::class.java)
                    intent1.putExtra("pro_from_tag", GoProActivityKt::class.java.simpleName)
                    intent1.putExtra("playerId", currentUSer.userId)
                    startActivity(intent1)
                    Utils.activityChangeAnimationSlide(this, true)
                }
                finish()
            } else {
                // Any other label hides the payment status layout and reveals the main layout
                // instead of navigating.
                layoutPaymentStatus.visibility = View.GONE
                mainLayout.visibility = View.VISIBLE
            }
        }
    }

    fun loadMyInsightsStaticContent() {

        ApiCallManager.enqueue("getMyInsightsStaticContent",
                NorviRex.apiClient.getMyInsightsStaticContent(Utils.udid(this@MyInsightsLandingActivityKt), NorviRex.getApp().accessToken),
                object : CallbackAdapter() {
                    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                        // Errors are only logged, so the pager keeps no adapter and the screen
                        // stays on its initial layout.
                        if (err != null) {
                            Logger.d("getMyInsightsStaticContent err $err")
                            return
                        }

                        // A null err is taken to mean a non-null response.
                        val jsonObject = response!!.jsonObject
                        Logger.d("getMyInsightsStaticContent JSON $jsonObject")

                        try {
                            val gson = Gson()
                            // setupViewPager replaces this adapter straight away with a fresh one.
                            adapter = CommonPagerAdapter(supportFragmentManager, 0)
                            // A payload that Gson cannot map raises JsonParseException, which is
                            // caught below. Setup then stops before the pager or headers change.
                            myInsightsLandingModel = gson.fromJson(jsonObject.toString(), MyInsightsLandingModel::class.java)
                            setupViewPager()
                            // The header starts with the myInsightsData texts, which match page 0
                            // whenever that section exists.
                            tvName.text = myInsightsLandingModel?.myInsightsData?.headerTextOne
                            tvHeaderTitle.text = myInsightsLandingModel?.myInsightsData?.headerTextTwo

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: JsonParseException) {
                            e.printStackTrace()
                        }

                    }
                })
    }

    fun setupHeaderLayout() {
        // Converts 18 dp to pixels. For example, a density of 2.0 gives 36 px of left padding.
        tvName.setPadding((18 * Utils.getScreenDensity(this)).toInt(), 0, 0, 0)
        tvHeaderTitle.setPadding((18 * Utils.getScreenDensity(this)).toInt(), 0, 0, 0)
        // Unlike the action button, this reads currentUser without a null check.
        if (NorviRex.getApp().currentUser.isPro == 0) {
            btnBecomeProFooter.visibility = View.VISIBLE
        } else {
            btnBecomeProFooter.visibility = View.GONE
        }

    }

    /**
     * Pages are added in a fixed order. MY_INSIGHTS is added whenever its data is non-null, while
     * CLAIM_T_SHIRT and PARTNER_SHOP need isDisplay == 1. For example, all three sections present
     * with the T-shirt's isDisplay at 0 gives two pages: insights, then shop.
     */
    fun setupViewPager() {
        adapter = CommonPagerAdapter(supportFragmentManager, 0)
        myInsightsLandingModel?.let {
            if (myInsightsLandingModel?.myInsightsData != null) {
                adapter!!.addFragment(MyInsightsLandingFragmentKt.newInstance("MY_INSIGHTS", myInsightsLandingModel?.myInsightsData), "")
            }

            if (myInsightsLandingModel?.claimTShirtData != null && myInsightsLandingModel?.claimTShirtData?.isDisplay == 1) {
                adapter!!.addFragment(MyInsightsLandingFragmentKt.newInstance("CLAIM_T_SHIRT", myInsightsLandingModel?.claimTShirtData), "")
            }

            if (myInsightsLandingModel?.partnerShopData != null && myInsightsLandingModel?.partnerShopData?.isDisplay == 1) {
                adapter!!.addFragment(MyInsightsLandingFragmentKt.newInstance("PARTNER_SHOP", myInsightsLandingModel?.partnerShopData), "")
            }
        }

        // Nothing to show when no card is available
        if (adapter != null && adapter!!.count == 0) {
            // If none of the three sections qualified, the screen closes instead of showing an
            // empty pager.
            finish()
            return
        }

        viewPager.adapter = adapter
        // Keeping every page offscreen keeps all card fragments alive, so getFragment(position) in
        // the listener can find any of them.
        viewPager.offscreenPageLimit = adapter!!.count
        viewPager.clipToPadding = false
        // Equal side padding with clipToPadding off lets the neighbouring cards show at the edges
        // for the carousel transformer.
        viewPager.setPadding((18 * Utils.getScreenDensity(this)).toInt(), 0, (18 * Utils.getScreenDensity(this)).toInt(), 0)
        viewPager.setPageTransformer(false, CarouselEffectTransformer(this, false))
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Ignores pages whose fragment is missing, of another type, or not yet attached to an
            // activity.
            override fun onPageSelected(position: Int) {
                val f: Fragment? = adapter?.getFragment(position)
                if (f != null && f is MyInsightsLandingFragmentKt) {
                    val frag = adapter?.getFragment(position) as MyInsightsLandingFragmentKt?
                    if (frag == null || frag.activity == null) {
                        return
                    }

                    // Show the header texts of the selected card
                    if (f.cardType.equals("MY_INSIGHTS")) {
                        tvName.text = myInsightsLandingModel?.myInsightsData?.headerTextOne
                        tvHeaderTitle.text = myInsightsLandingModel?.myInsightsData?.headerTextTwo
                    } else if (frag.cardType.equals("CLAIM_T_SHIRT")) {
                        tvName.text = myInsightsLandingModel?.claimTShirtData?.headerTextOne
                        tvHeaderTitle.text = myInsightsLandingModel?.claimTShirtData?.headerTextTwo
                    } else if (frag.cardType.equals("PARTNER_SHOP")) {
                        tvName.text = myInsightsLandingModel?.partnerShopData?.headerTextOne
                        tvHeaderTitle.text = myInsightsLandingModel?.partnerShopData?.headerTextTwo
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request code 561 is passed on. The incoming data is handed
        // to this screen's own caller, and then the activity closes.
        if (resultCode == Activity.RESULT_OK && requestCode == activityRequestCode) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    private val activityRequestCode = 561
}
