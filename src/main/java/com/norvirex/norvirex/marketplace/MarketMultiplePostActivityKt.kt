/*
 * Builds one pager page for each post id and passes any successful result back to its own caller.
 * The ids come from "market_place_ids". If that list is empty or absent, they come from a single
 * "market_place_id" instead. A "position" outside the list is ignored, and the pager opens on the
 * first page.
 */
package com.norvirex.norvirex.marketplace

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.norvirex.andhra.R
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.tournament.CommonPagerAdapter

/**
 * Swipes through several marketplace posts ("market_place_ids", starting at "position"), one
 * MarketPlacePostDetailFragmentKt each. Results of the detail screen (e.g. a post changed or an
 * ad draft) are passed straight back to the caller.
 */
class MarketMultiplePostActivityKt : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_market_multiple_post)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.market_posts_title)
        val ids = intent.getIntegerArrayListExtra("market_place_ids") ?: ArrayList()
        if (ids.isEmpty() && intent.hasExtra("market_place_id")) ids.add(intent.getIntExtra("market_place_id", -1))
        val adapter = CommonPagerAdapter(supportFragmentManager, ids.size)
        for (id in ids) adapter.addFragment(MarketPlacePostDetailFragmentKt.newInstance(id), "")
        val pager = findViewById<ViewPager>(R.id.pager)
        pager.adapter = adapter
        // Keeps one page on each side of the current one alive; each page fragment sends its own
        // detail request.
        pager.offscreenPageLimit = 1
        val start = intent.getIntExtra("position", 0)
        if (start in 0 until ids.size) pager.currentItem = start
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code counts, including REQUEST_POST_DETAILS, which the page fragments start
        // through this activity; canceled results leave the pager open.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
