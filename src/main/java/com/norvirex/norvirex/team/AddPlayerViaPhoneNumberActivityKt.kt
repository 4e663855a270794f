/*
 * Shows AddPlayerFragment inside layContainer under a toolbar title for phone-only or
 * phone-and-email invites, chosen by the current user's country. onCreate sets the layout and
 * calls initView, which picks the title and swaps in the fragment.
 */
package com.norvirex.norvirex.team

import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.matches.AddPlayerFragment

class AddPlayerViaPhoneNumberActivityKt : MultiLingualBaseActivity() {

    fun initView() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        if (NorviRex.getApp().currentUser != null) {
            NorviRex.getApp().currentUser.countryCode
        }
        // Without a signed-in user the country id falls back to 1.
        val countryId = if (NorviRex.getApp().currentUser != null)
            NorviRex.getApp().currentUser.countryId
        else
            1
        val countryInfo = NorviRex.getApp().database.getCountryFromId(countryId)
        // The phone-only title is used only when the country is found and its email-login flag is
        // exactly 0; a missing country or any other value gives the phone-and-email title.
        if (countryInfo != null && countryInfo.isEmailLoginEnabled == 0) {
            title = getString(R.string.add_player_via_phone_number)
        } else {
            title = getString(R.string.add_player_via_phone_number_email)
        }
        showFragment(AddPlayerFragment())
    }

    fun showFragment(fragment: Fragment?) {
        if (fragment != null) {
            // Replaces whatever layContainer holds and tags the fragment with its simple class
            // name; the layout set in onCreate must contain layContainer.
            supportFragmentManager.beginTransaction().replace(R.id.layContainer, fragment, fragment.javaClass.simpleName).commit()
        }
    }

    override fun onBackPressed() {
        // Hiding the keyboard and the slide finish run after the default back handling.
        super.onBackPressed()
        Utils.hideSoftKeyboard(this)
        Utils.finishActivitySlide(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_moments_of_match)
        initView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            android.R.id.home -> {
                onBackPressed()
            }

        }
        return super.onOptionsItemSelected(item)
    }
}
