package com.norvirex.norvirex.association

import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R

class ClubsActivityKt : BaseActivity() {

    /**
     * This method is responsible for on create.
     *
     * @param savedInstanceState A mapping from String keys to various Parcelable values
     *
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_moments_of_match)

        // The !! throws if the theme supplies no action bar.
        supportActionBar!!.elevation = 0F

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.cricket_clubs)

        // Category 4 is pushed to the fragment after it is added, not passed as an argument.
        val associationFragment = supportFragmentManager.findFragmentById(R.id.layContainer) as? AssociationFragment
                ?: AssociationFragment()
        if (!associationFragment.isAdded) {
            val ft = supportFragmentManager.beginTransaction()
            ft.add(R.id.layContainer, associationFragment)
            ft.commit()
        }
        // The 500 ms delay gives the commit time to attach the fragment; the isAdded check skips
        // the call if it has not.
        Handler().postDelayed({
            setAssociationCategoryIfAdded(associationFragment)
        }, 500)
    }

    /**
     * This method is responsible for association category if added.
     *
     * @param associationFragment A value of [AssociationFragment]
     *
     */
    private fun setAssociationCategoryIfAdded(associationFragment: AssociationFragment) {
        if (associationFragment.isAdded) {
            associationFragment.setAssociationCategory(4)
        }
    }

    /**
     * This method is responsible for on options item selected.
     *
     * @param item The selected menu item.
     * @return the result of the super class implementation; the home item finishes the activity first.
     *
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Home finishes the activity, then still returns the super result.
        if (id == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

}
