/*
 * Drives a pro-upgrade screen made of three kinds of rows: an intro card, a swipeable benefits
 * pager and a plan picker, each with its own layout registered in init. The constructor works out
 * a usable height from the screen height and reads a remote-config flag that decides how prices
 * are shown. convert picks the binding branch by view type. In the plan row, a plan list and an
 * optional feature grid share one selected index: their click listeners update both adapters and
 * call bindPlanItem, which stores the plan that getSelectedPlan later returns.
 */
package com.norvirex.norvirex.insights

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.CircleIndicator
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ProMainABTesting
import com.norvirex.norvirex.model.ProPlanItem
import com.norvirex.norvirex.user.adapter.ProPlanAdapter
import com.norvirex.norvirex.user.adapter.ProPlanFeaturesGridAdapter
import com.orhanobut.logger.Logger
import java.util.WeakHashMap

/**
 * Takes the context, stores it in its own field and passes the row list to the multi-type base
 * adapter.
 */
class GoProABTestingAdapter(
    context: Context,
    data: List<ProMainABTesting>
) : BaseMultiItemQuickAdapter<ProMainABTesting, BaseViewHolder>(data) {
    /**
     * Set each time bindPlanItem runs, so it holds the plan most recently bound or clicked, and
     * stays null until a plan row has been bound.
     */
    var proPlanItem: ProPlanItem? = null
    internal var context: Context
    /**
     * Screen height in pixels minus 48dp. The intro card subtracts a further 60dp from it.
     */
    var height = 0
    /**
     * True only when the remote-config value is exactly "continue", and then bindPlanItem shows
     * the whole price in one view.
     */
    var isContinueButton = false
    /**
     * Keys are held weakly, so a RecyclerView that is no longer referenced elsewhere can drop out
     * of the map.
     */
    private val touchListeners = WeakHashMap<RecyclerView, RecyclerView.OnItemTouchListener>()

    /**
     * Recycled rows run convert again, so any listener added earlier for the same view is removed
     * first. Without this, each rebind would stack another listener and one tap would select a
     * plan several times.
     */
    private fun replaceTouchListener(view: RecyclerView, listener: RecyclerView.OnItemTouchListener) {
        touchListeners[view]?.let { view.removeOnItemTouchListener(it) }
        touchListeners[view] = listener
        view.addOnItemTouchListener(listener)
    }

    init {
        this.context = context
        addItemType(ProMainABTesting.TYPE_INTRO, R.layout.raw_go_pro_intro_card)
        addItemType(ProMainABTesting.TYPE_WHAT_YOU_GET, R.layout.raw_go_pro_benefits_main_ab_testing)
        addItemType(ProMainABTesting.TYPE_PLAN, R.layout.raw_go_pro_plans_main_ab_testing)
        val displayMetrics = context.resources.displayMetrics
        height = displayMetrics.heightPixels - Utils.convertDp2Pixels(context, 48)
        Logger.d("height $height")
        isContinueButton = Utils.getRemoteConfigDate().getString("pro_landing_buton") == "continue"
    }

    fun getSelectedPlan() : ProPlanItem? {
        return proPlanItem
    }

    /**
     * Records the plan as the current selection and fills in its title, icon and price. A null
     * plan passes null values through to the views.
     */
    fun bindPlanItem(proPlanItem: ProPlanItem?, helper: BaseViewHolder) {
        this.proPlanItem = proPlanItem
        helper.setText(R.id.tvPlanName, proPlanItem?.title)
        Utils.setImageFromUrl(
            mContext, proPlanItem?.icon, helper.getView<View>(R.id.ivPlanIcon) as ImageView, true, true,
            -1, false, null, "", ""
        )
        // Splits the price on spaces: the first token goes to the price label and the second to
        // the pay button, so "9.99 Pay" gives "9.99" and "Pay". The price needs at least two
        // space-separated tokens here.
        if (!isContinueButton) {
            helper.setText(R.id.tvPlanPrice, proPlanItem?.price.toString().split(" ").get(0))
            helper.setText(R.id.btnMakePayment, proPlanItem?.price.toString().split(" ").get(1))
        } else {
            // Leaves the pay button's text as the layout defines it.
            helper.setText(R.id.tvPlanPrice, proPlanItem?.price)
        }
    }
    override fun convert(helper: BaseViewHolder, item: ProMainABTesting) {
        when (helper.itemViewType) {
            ProMainABTesting.TYPE_INTRO -> {
                var layMain = helper.getView<LinearLayout>(R.id.layMain)
                // Fixes the intro card's height so it takes up the computed height less 60dp.
                layMain.layoutParams.height= height-Utils.convertDp2Pixels(mContext,60)
                Logger.d("layMain.layoutParams.height1 ${layMain.layoutParams.height}")
                val ivIntroImage = helper.getView<ImageView>(R.id.ivIntroImage)
                // Loads an image only when media is non-empty.
                if (!Utils.isEmptyString(item.media)) {
                    Utils.setImageFromUrl(
                        mContext, item.media, ivIntroImage, true, true,
                        -1, false, null, "", ""
                    )
                }
                helper.setText(R.id.tvIntoTitle, item.title)
                helper.setText(R.id.tvIntoInfo, item.footerNote)
                helper.setText(R.id.btnLearnMore, item.secondaryButtonText)
                helper.setText(R.id.btnViewPlan, item.primaryButtonText)
                // Registers these buttons with the base adapter's child-click callback, so the
                // screen that owns this adapter handles the taps.
                helper.addOnClickListener(R.id.btnLearnMore)
                helper.addOnClickListener(R.id.btnViewPlan)
            // Any exception from setting up the animation is swallowed, so the rest of the card
            // still binds.
            try {
                Utils.setLottieAnimation(
                    mContext,
                    helper.getView<LottieAnimationView>(R.id.rightArrow),
                    "https://media.example/android_resources/down-arrow.json"
                )
            } catch (e: Exception) {
            }
            }
            ProMainABTesting.TYPE_WHAT_YOU_GET -> {
                Logger.d("SECOND ${item.title}")
                helper.setText(R.id.tvTitle, item.title)
                // The footer note is treated as HTML, so its markup is rendered instead of shown
                // as text.
                helper.setText(R.id.tvInfo, Html.fromHtml(item.footerNote))
                var viewPager: ViewPager = helper.getView(R.id.viewPager)
                var pagerIndicator: CircleIndicator = helper.getView(R.id.pagerIndicator)
                viewPager.adapter = GoProBenifitsChildAdapter(item.whatYouGetData, mContext)
                // Keeps every benefit page in memory. A null list falls back to a limit of 1.
                viewPager.offscreenPageLimit = item.whatYouGetData?.size ?: 1
                viewPager.setClipToPadding(false)
                pagerIndicator.setViewPager(viewPager)
            }
            ProMainABTesting.TYPE_PLAN -> {
                helper.addOnClickListener(R.id.btnMakePayment)
                Logger.d("SECOND ${item.title}")
                var recyclerViewPlan: RecyclerView = helper.getView(R.id.recyclerViewPlan)
                var recyclerViewPlanGrid: RecyclerView = helper.getView(R.id.recyclerViewPlanGrid)
                // One column per plan puts all plans on a single row. 3 is used when the plan list
                // is null.
                recyclerViewPlan.layoutManager =
                    GridLayoutManager(mContext, item.proPlanData?.plans?.size ?: 3)
                // Preselect the second-to-last plan, or the only one
                var position = (item.proPlanData?.plans!!.size - 2).coerceAtLeast(0)
                var refAdapter: ProPlanAdapter? = null
                refAdapter = ProPlanAdapter(R.layout.raw_pro_plan_item, item.proPlanData?.plans!!, false)
                // The index is set before the adapter is attached. With three plans it is 1, and
                // with one plan it is 0.
                refAdapter?.selectedPos=position
                recyclerViewPlan.adapter = refAdapter
                // Binds the preselected plan at once, so the price and getSelectedPlan are correct
                // before any tap.
                bindPlanItem(item.proPlanData?.plans?.get(position), helper)

                var refGrid: ProPlanFeaturesGridAdapter? = null
                // The grid is built only when there are features. Otherwise refGrid stays null and
                // the ?. calls below skip it.
                if (item.proPlanData?.featuresList?.isNotEmpty() == true) {
                    refGrid = ProPlanFeaturesGridAdapter(
                        R.layout.raw_pro_plan_feature_grid_item
                        , item.proPlanData?.featuresList!!, item.proPlanData?.plans!!
                    )
                    // Starts the grid on the same plan index as the plan list.
                    refGrid?.selectedPos=refAdapter?.selectedPos?:-1
                    recyclerViewPlanGrid.adapter = refGrid
                }

                // A tap on a plan sends its position to both adapters and rebinds the price,
                // keeping the list, grid and selection in step.
                replaceTouchListener(recyclerViewPlan, object : OnItemClickListener() {
                    override fun onSimpleItemClick(
                        adapter: BaseQuickAdapter<*, *>?,
                        view: View?,
                        position: Int
                    ) {
                        refAdapter?.onPlanSelect(position)
                        refGrid?.onPlanSelect(position)
                        bindPlanItem(item.proPlanData!!.plans?.get(position), helper)
                    }
                })
                // Grid taps act only on the three column views, which map to plan indices 0, 1 and
                // 2. A plain row tap does nothing.
                replaceTouchListener(recyclerViewPlanGrid, object : OnItemClickListener() {
                    override fun onItemChildClick(
                        adapter: BaseQuickAdapter<*, *>?,
                        view: View?,
                        position: Int
                    ) {
                        when (view?.id) {
                            R.id.lnrRawOne -> {
                                refAdapter?.onPlanSelect(0)
                                refGrid?.onPlanSelect(0)
                                bindPlanItem(item.proPlanData!!.plans?.get(0), helper)
                            }
                            R.id.lnrRawTwo -> {
                                refAdapter?.onPlanSelect(1)
                                refGrid?.onPlanSelect(1)
                                bindPlanItem(item.proPlanData!!.plans?.get(1), helper)
                            }
                            R.id.lnrRawThree -> {
                                refAdapter?.onPlanSelect(2)
                                refGrid?.onPlanSelect(2)
                                bindPlanItem(item.proPlanData!!.plans?.get(2), helper)
                            }
                        }
                    }

                    override fun onSimpleItemClick(
                        adapter: BaseQuickAdapter<*, *>?,
                        view: View?,
                        position: Int
                    ) {
                    }

                })
            }
        }
    }

    /**
     * Equals the size of the backing list.
     */
    override fun getItemCount(): Int {
        return data.size
    }
}
