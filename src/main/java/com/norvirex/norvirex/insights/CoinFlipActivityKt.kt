/*
 * Runs a coin-toss screen. Tapping the coin logs an event, plays a sound, picks tails or heads at
 * random and spins the coin image, then shows the result text and the try-again controls once the
 * spin has ended. coinFace remembers the face the coin last landed on, so each spin starts from
 * that face. The MediaPlayer is released before every new flip and when the activity is destroyed.
 */
package com.norvirex.norvirex.insights

import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.Rotate3dAnimation
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.R

import java.util.Random

class CoinFlipActivityKt : MultiLingualBaseActivity() {
    private var random: Random? = null
    private var result = 0
    private var mediaPlayer: MediaPlayer? = null
    internal var filterType = ""
    /**
     * Face left showing after the last flip; it starts as heads and picks the start and end
     * drawables in animateCoinFlip.
     */
    private var coinFace = R.drawable.heads
    val list = ArrayList<String>()
    val spannableString = ArrayList<String>()

    companion object {
        fun newInstance(): CoinFlipActivityKt {
            return CoinFlipActivityKt()
        }
    }

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.raw_dialog_coin_flip)
        supportActionBar!!.elevation = 0f
        // get the support action bar
        val actionBar = supportActionBar

        actionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.toss)

        // Result controls stay hidden until a flip finishes.
        setResultVisible(false)
        findViewById<ImageView>(R.id.ivCoin).setOnClickListener {
            flipCoin()
        }
        findViewById<Button>(R.id.btnPositive).setOnClickListener {
            Utils.finishActivitySlide(this)
        }

    }

    private fun flipCoin() {
        // A logging failure is printed and does not stop the flip.
        try {
            FirebaseHelper.getInstance(this).logEvent("virtual_coin_flip")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        findViewById<TextView>(R.id.tvTitle).text = ""

        setResultVisible(false)

        // Create a new instance of Random
        // for generate random number
        random = Random()

        // 0 is tail and 1 is head
        result = random!!.nextInt(2)

        // Releasing before creating means a quick second tap stops and frees the previous sound
        // instead of leaving it playing.
        releaseMediaPlayer()
        mediaPlayer = MediaPlayer.create(this, R.raw.coin_flip)
        mediaPlayer?.start()
        // Check the result
        if (result == 0) {
            // Tails (0) makes the coin end on tails, and the face is stored for the next flip;
            // stayTheSame tells the animation whether the visible face already matches.
            val duration = animateCoinFlip(coinFace == R.drawable.tails)
            coinFace = R.drawable.tails

            // Show the result once the flip animation has finished
            Handler().postDelayed({
                findViewById<TextView>(R.id.tvTitle).text = getString(R.string.it_s_tail)
                // Shown 100 ms after the spin ends, e.g. a kept face takes 110 × (5 + 1) = 660 ms,
                // so the text appears at 760 ms; a changed face takes 110 × 7 = 770 ms and appears
                // at 870 ms.
                setResultVisible(true)
            }, duration + 100)

        } else {
            val duration = animateCoinFlip(coinFace == R.drawable.heads)
            coinFace = R.drawable.heads

            // Show the result once the flip animation has finished
            Handler().postDelayed({
                findViewById<TextView>(R.id.tvTitle).text = getString(R.string.it_s_head)
                setResultVisible(true)
            }, duration + 100)
        }

    }

    private fun animateCoinFlip(stayTheSame: Boolean): Long {
        //The execution time of the animation is equal to the duration * (repeatCount + 1)
        val animation: Rotate3dAnimation
        // Reads coinFace before flipCoin overwrites it, so the spin starts from the face shown
        // before this toss.
        if (coinFace == R.drawable.heads) {
            animation = Rotate3dAnimation(findViewById<ImageView>(R.id.ivCoin), R.drawable.heads, R.drawable.tails, 0f, 180f, 0f, 0f, 0f, 0f)
        } else {
            animation = Rotate3dAnimation(findViewById<ImageView>(R.id.ivCoin), R.drawable.tails, R.drawable.heads, 0f, 180f, 0f, 0f, 0f, 0f)
        }
        // Keeping the face uses 6 runs of the 0–180 degree rotation and changing it uses 7, so the
        // run counts differ by exactly one.
        if (stayTheSame) {
            animation.repeatCount = 5
        } else {
            animation.repeatCount = 6
        }
        animation.duration = 110
        animation.interpolator = LinearInterpolator()
        findViewById<ImageView>(R.id.ivCoin).startAnimation(animation)
        return animation.duration * (animation.repeatCount + 1)
    }

    /**
     * The line, the try-again text and the close button always appear or hide together.
     */
    private fun setResultVisible(isVisible: Boolean) {
        findViewById<ImageView>(R.id.ivLine).visibility = if (isVisible) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvTryAgain).visibility = if (isVisible) View.VISIBLE else View.GONE
        findViewById<Button>(R.id.btnPositive).visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun releaseMediaPlayer() {
        // If media player is not null then try to release it
        if (mediaPlayer != null) {
            mediaPlayer?.stop()
            // release the media player
            mediaPlayer?.release()
            mediaPlayer = null
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The up arrow acts like Back, and the item still passes to super for its return
                // value.
                onBackPressed()
            }
        }

        return super.onOptionsItemSelected(item)

    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        // Frees the sound player, if any, as the activity goes away.
        releaseMediaPlayer()
        super.onDestroy()
    }
}
