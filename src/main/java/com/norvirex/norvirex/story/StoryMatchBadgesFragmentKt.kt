/*
 * Shows one match-story card listing either badges or media moments, parsed from a JSON string in
 * its arguments, and lets the user share a snapshot of the card or toggle whether the story is
 * saved. onViewCreated reads the arguments and fills the grid first, then wires the share, heart
 * and footer-swipe listeners. Sharing hides the footer and, on API levels 23 to 32, goes through a
 * storage-permission check. It then draws layMain into a bitmap with a hashtag strip and a logo
 * added near the bottom. Save state and the share message come from the parent
 * StoryMatchResultFragmentKt, which this fragment casts to directly.
 */
package com.norvirex.norvirex.story

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.OnSwipeTouchListener
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Gamification
import com.norvirex.norvirex.model.Media
import com.norvirex.norvirex.scorecard.MediaAdapter
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.orhanobut.logger.Logger

import java.io.File

import kotlinx.android.synthetic.main.fragment_story_match_badges_card.*

import org.json.JSONObject

/**
 * The parent fragment must be a StoryMatchResultFragmentKt, since the share, heart and
 * loadArguments code casts parentFragment to it and would throw ClassCastException otherwise.
 */
class StoryMatchBadgesFragmentKt:Fragment() {
    private var shareMessage:String?= null
    private var shareToken:String?= null
    var shareImage:File?=null
    var jsonObj:JSONObject?=null
    var matchId:Int=0
    var arrayList= ArrayList<Gamification>()
    var arrayListMedia= ArrayList<Media>()
    companion object {
        // No arguments are set here, so the caller must attach a bundle with match_id,
        // filter_data_list and my_badges before the view is created, because loadArguments
        // dereferences arguments with !!.
        fun newInstance(): StoryMatchBadgesFragmentKt {
            val fragment =
                StoryMatchBadgesFragmentKt()
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflate the layout for this fragment

        return inflater.inflate(R.layout.fragment_story_match_badges_card,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // loadArguments runs before bindListeners, and both need the inflated view because the
        // synthetic view references resolve against it.
        loadArguments()
        bindListeners()
    }

     fun bindListeners(){
        ivShare.setOnClickListener{
            onShareClicked(it)
        }
        ivHart.setOnClickListener {
            onHeartClicked(it)
        }
         // A swipe up on the footer logs an analytics event and opens ScoreBoardActivity for
         // matchId, while a swipe down only logs.
         viewFooter.setOnTouchListener(object : OnSwipeTouchListener(activity) {
             override fun onSwipeTop() {
                 // The analytics call has its own try, so a logging failure still lets the
                 // scoreboard open.
                 try {
                     FirebaseHelper.getInstance(activity)
                         .logEvent("story_seemore", "categories", "Your Match")
                 } catch (e: java.lang.Exception) {
                     e.printStackTrace()
                 }
                 Logger.d("onSwipeTop")
                 val intent = Intent(activity, ScoreBoardActivity::class.java)
                 intent.putExtra("match_id", matchId)
                 intent.putExtra("showHeroes", true)
                 intent.putExtra("fromMatch", true)
                 startActivity(intent)
                 Utils.activityChangeAnimationBottom(this@StoryMatchBadgesFragmentKt.activity, true)
             }

             override fun onSwipeBottom() {
                 Logger.d("onSwipeBottom")
             }
         })
    }

     private fun onShareClicked(view: View) {
        // An empty token lets shareBadges proceed, since it starts the share only when shareToken
        // is empty. The footer is hidden here, and every share path turns it back on.
        shareToken = ""
        shareMessage = (parentFragment as  StoryMatchResultFragmentKt).shareMessage
         setFooterVisible(false)
        checkPermissionAndShare()
    }

     /**
      * Logs the highlight event, then hands the save toggle to the parent. Within this fragment
      * the heart icon changes only when setSaveState is called.
      */
     private fun onHeartClicked(view: View?) {
        try {
            FirebaseHelper.getInstance(activity)
                .logEvent("story_highlights", "categories", "Your Match")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        (parentFragment as  StoryMatchResultFragmentKt).saveUnsaveStory()
    }

     fun setFooterVisible(isShow: Boolean) {
            viewFooter?.visibility = if(isShow) View.VISIBLE else View.GONE
    }
     fun loadArguments(){
            // filter_data_list must be a JSON object string whose title fills tvTitle and whose
            // data array fills the grid.
            matchId =arguments!!.getInt("match_id")
            jsonObj= JSONObject(arguments!!.getString("filter_data_list"))
            tvTitle.text=jsonObj!!.optString("title")
            // The heart is shown only when the parent reports isStorySaveEnable equal to 1; any
            // other value hides it.
            ivHart.visibility=if((parentFragment as StoryMatchResultFragmentKt).isStorySaveEnable==1) View.VISIBLE else View.GONE
            layLottie.visibility=View.VISIBLE
            // The swipe-up animation is loaded 200 ms later. isAdded skips it if the fragment was
            // detached in between, and any load error is ignored so the card still shows.
            Handler().postDelayed(
                {
                    if (isAdded) {
                        try {
                            Utils.setLottieAnimation(
                                activity,
                                lottieView,
                                "https://media.app.example/android_resources/swipe_up.json"
                            )
                        } catch (e: Exception) {

                        }
                    }
                }, 200
            )
        // A my_badges value of true gives the two-column badge grid, while false or a missing key
        // gives the three-column media grid.
        if(arguments!!.getBoolean("my_badges"))
            setBadgesData()
        else setMomentsData()
    }


     /**
      * Builds the snapshot and passes it with shareMessage to Utils.startShare, and the footer is
      * made visible again whether sharing succeeds or throws.
      */
     fun shareBadges(){

        try {
            if (Utils.isEmptyString(shareToken)) {
                Utils.startShare(
                    activity,
                    getShareBitmap(),
                    "image/*",
                    "Share via",
                    shareMessage,
                    true,
                    "Story Match Badges",
                    ""
                )
            }
            setFooterVisible(true)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            setFooterVisible(true)
        }
    }
    /**
     * Returns the snapshot, or null after restoring the footer if any step throws, for example
     * when layMain has not been laid out and its zero width makes createBitmap throw.
     */
    fun getShareBitmap(): Bitmap? {

        try {
            val bitmap = Bitmap.createBitmap(
                layMain.width, layMain.height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            layMain.draw(canvas)

            val bitmapLogo =
                BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)
            // The hashtag strip is as wide as the capture and 50 px tall, and it stays transparent
            // except for the text.
            val bitmapText = Bitmap.createBitmap(canvas.width, 50, Bitmap.Config.ARGB_8888)


            val canvasText = android.graphics.Canvas(bitmapText)


          val paint =
                getPaint(R.color.white,40f, getString(R.string.font_sourcesans_pro_regular))
            // With center alignment, x is the strip's middle, for example 540 on a 1080 px wide
            // capture, and 30 is the text baseline inside the 50 px strip.
            canvasText.drawText(tvHasTag.text.toString(), (canvasText.width / 2).toFloat(),30f, paint)

            // The strip sits 20 px above the logo, and the logo 30 px above the bottom edge. For
            // example, a 1000 px tall capture with a 100 px logo puts the strip's top at 1000 -
            // 30 - 100 - 50 - 20 = 800.
            canvas.drawBitmap(
                bitmapText,
                (bitmap.width/ 2 - bitmapText.width/2).toFloat(),
                (bitmap.height - bitmapLogo.height -30 - bitmapText.height -20).toFloat(),
                null
            )
            // The logo is centered and its bottom sits 30 px above the capture's bottom, so a 200
            // x 100 logo on a 1080 x 1920 capture is drawn at (440, 1790).
            canvas.drawBitmap(
                bitmapLogo,
                (bitmap.width/ 2 - bitmapLogo.width/2).toFloat(),
                (bitmap.height - bitmapLogo.height -30).toFloat(),
                null
            )
            return bitmap
        } catch (e: Exception) {

            e.printStackTrace()
            setFooterVisible(true)
            return null
        }
    }
     fun checkPermissionAndShare() {
        // Below API 23 and from API 33 on, sharing starts with no storage check, and only API 23
        // to 32 consult WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            shareBadges()
        } else if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED
        ) {
            shareBadges()
        } else {
            // The explanation dialog comes first. Its action button makes the system request with
            // code 102, which onRequestPermissionsResult matches, while cancel only restores the
            // footer.
            Utils.showNewPermission(activity!!,
                R.drawable.files_graphic,
                getString(R.string.permission_title),
                getString(R.string.file_permission_msg),
                getString(R.string.im_ok),
                getString(R.string.not_now), View.OnClickListener { v ->
                    when (v.id) {
                        com.norvirex.andhra.R.id.btnAction -> {
                            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
                        }
                        com.norvirex.andhra.R.id.btnCancel -> {
                            setFooterVisible(true)

                        }
                    }
                }, false)

            // The footer comes back while the dialog is up, and onRequestPermissionsResult hides
            // it again before sharing if the permission is granted.
            setFooterVisible(true)
        }
    }


    /**
     * color is a color resource id resolved against the activity, and typefaceName is an asset
     * path. The typeface is loaded from assets again on each call.
     */
    fun getPaint(color:Int,fontSize: Float,typefaceName: String): Paint {
        val typeface = Typeface.createFromAsset(activity?.assets, typefaceName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(activity!!, color)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = typeface
        paint.textSize = fontSize
        return paint
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The outcome is read back with checkSelfPermission rather than from grantResults, and a
        // denial restores the footer and shows a bottom error bar.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
            ) {

                setFooterVisible(false)
                shareBadges()
            } else {

                setFooterVisible(true)
                activity?.let {
                    showBottomErrorBar(
                        it,
                        getString(R.string.permission_not_granted),

                    )
                }
            }
        }
    }
    fun setBadgesData(){
         val tempList=jsonObj!!.optJSONArray("data")
        // The list is cleared so that reloading does not duplicate badges. setMomentsData clears
        // its list the same way.
        arrayList.clear()
        // An empty data array gives the range 0..-1, so no badges are added and the grid stays
        // empty.
        for(i in 0..tempList.length()-1){
            val temp=Gamification(tempList.getJSONObject(i) )

            arrayList.add(temp)
        }

        // Badges use two columns on the grey background, while setMomentsData uses three columns
        // and leaves the background unchanged.
        recyclerViewBadges.layoutManager = GridLayoutManager(activity, 2)
        layMain.setBackgroundResource(R.drawable.grey_bg)
        recyclerViewBadges?.adapter = StoryMatchBadgesAdapterKt(activity!!, arrayList)

    }
     fun setMomentsData(){
         val tempList=jsonObj!!.optJSONArray("data")
         arrayListMedia.clear()

         for(i in 0..tempList.length()-1){
             val temp=Media(tempList.getJSONObject(i) )

             arrayListMedia.add(temp)
         }

         recyclerViewBadges.layoutManager = GridLayoutManager(activity, 3)
         // Moments are bound with the raw_media row layout through MediaAdapter instead of the
         // badge adapter.
         recyclerViewBadges?.adapter =MediaAdapter(R.layout.raw_media,arrayListMedia)

    }
     /**
      * Sets the footer text and hashtag, and shows the filled heart only when isStorySave is 1.
      * The hashtag set here is the text that getShareBitmap later draws into the shared snapshot.
      */
     fun setSaveState(isStorySave: Int, hasCode: String?, bottomText: String?) {
        tvSeeMore.setText(bottomText)
        tvHasTag.setText(hasCode)
        ivHart.setImageResource(if (isStorySave == 1) R.drawable.ic_filled_hart_white else R.drawable.ic_hart_white)


    }

}
