/*
 * Fills the brand details screen from the brand details API reply. It hides the progress dialog,
 * parses the JSON into a MarketBrandDataModel stored on the activity, and writes the name,
 * description, location with view count, logo and cover image pager into the activity's views.
 * After the header is filled it wires the app bar listener and title typeface. Last, it starts
 * loading the brand's marketplace feed, so the feed request is made only after a successful
 * details reply.
 */
package com.norvirex.norvirex.marketplace

import android.app.Dialog
import android.text.Html
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import com.norvirex.android.util.Utils
import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.viewindicator.ScrollingPagerIndicator
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.booking.ImagePagerAdapter
import com.norvirex.norvirex.marketplace.model.MarketBrandDataModel
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import org.json.JSONException

class MarketBrandDetailsCallback(var dialog: Dialog,private var activity: MarketBrandDetailsActivityKt) :
        CallbackAdapter() {

    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        Utils.hideProgress(dialog)
        // The main layout is shown before the error check and hidden again on error, so it stays
        // visible only for a successful reply.
        activity.findViewById<CoordinatorLayout>(R.id.lnrMain).visibility = View.VISIBLE
        if (err != null) {
            Logger.d("getMarketPlaceBrandDetails $err")
            activity.findViewById<CoordinatorLayout>(R.id.lnrMain).visibility = View.GONE
            return
        }
        Logger.d("getMarketPlaceBrandDetails $response")
        val jsonObject = response?.jsonObject
        jsonObject?.let {
            try {
                val mGson = Gson()
                // The parsed model is kept on the activity, and every later line in this block
                // reads it back from there.
                activity.marketBrandDataModel =
                        mGson.fromJson(jsonObject.toString(), MarketBrandDataModel::class.java)
                activity.setTitle(activity.marketBrandDataModel?.marketplaceBrandName)
                activity.findViewById<TextView>(R.id.tvBrandName).text = activity.marketBrandDataModel?.marketplaceBrandName
                activity.findViewById<TextView>(R.id.tvDescription).text = Html.fromHtml(activity.marketBrandDataModel?.marketplaceBrandDescription)
                // Example: country India and 1200 views give "India  •  1200 Views"; a null part
                // appears as the text null.
                activity.findViewById<TextView>(R.id.tvLocationAndViewer).text =
                        activity.marketBrandDataModel?.marketplaceBrandCountry + "  •  " + activity.marketBrandDataModel?.totalViews + " Views"
                // Without a logo URL the circle image falls back to the default_player drawable.
                if (!Utils.isEmptyString(activity.marketBrandDataModel?.marketplaceBrandLogo)) {
                    Utils.setImageFromUrl(activity, activity.marketBrandDataModel?.marketplaceBrandLogo,
                            activity.findViewById<CircleImageView>(R.id.imgLogo),
                            true, true, -1, false,
                            null, "m", "market_brand_logo/")
                } else {
                    activity.findViewById<CircleImageView>(R.id.imgLogo).setImageResource(R.drawable.default_player)
                }
                activity.setupAppBarListener()
                activity.applyTitleTypeface()
                // The pager is set up only for a non-empty media list; otherwise the default image
                // is shown and the pager is hidden.
                if (activity.marketBrandDataModel?.mediaList != null && activity.marketBrandDataModel?.mediaList?.isNotEmpty()!!) {
                    val imagePagerAdapter =
                            ImagePagerAdapter(activity, activity.marketBrandDataModel?.mediaList)
                    // Cover images use the market_brand_cover/ bucket, while the logo above uses
                    // market_brand_logo/.
                    imagePagerAdapter.bucket = "market_brand_cover/"
                    activity.findViewById<ViewPager>(R.id.pagerImages).adapter = imagePagerAdapter
                    activity.findViewById<ScrollingPagerIndicator>(R.id.indicator).attachToPager(activity.findViewById<ViewPager>(R.id.pagerImages))
                    activity.findViewById<ViewPager>(R.id.pagerImages).clipToPadding = false
                } else {
                    activity.findViewById<AppCompatImageView>(R.id.ivDefault).visibility = View.VISIBLE
                    activity.findViewById<ViewPager>(R.id.pagerImages).visibility = View.GONE
                }
                // This is the only place here that starts the feed load, so the feed loads only
                // after the brand header has been filled.
                activity.loadMarketPlaceFeed(null, null, false)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
}
