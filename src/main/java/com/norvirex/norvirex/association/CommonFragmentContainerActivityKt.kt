package com.norvirex.norvirex.association

import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.GlobalConstant
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.matches.MyTeamsFragment
import com.norvirex.norvirex.tournament.AssociationToursFragment
import com.norvirex.norvirex.tournament.TournamentAboutUsFragment
import com.norvirex.norvirex.tournament.TournamentNewsFragment
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import org.json.JSONException
import org.json.JSONObject

class CommonFragmentContainerActivityKt : BaseActivity() {

    /**
     * Selects which fragment and title this shared container shows; passed in the intent extra
     * "Content Type".
     */
    enum class ContentType {
        CHILD_ASSOCIATION, NEWS, ABOUT_US, CONTACT_US, TOURS, MY_TEAMS_CRIC_PAY
    }

    /**
     * Defaults to ABOUT_US until the intent is read in onCreate.
     */
    var containerContentType: ContentType = ContentType.ABOUT_US

    /**
     * This method is responsible for on back pressed.
     *
     */
    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super, so the slide-out transition applies to the finishing activity.
        Utils.finishActivitySlide(this)
    }

    /**
     * This method is responsible for on create.
     *
     * @param savedInstanceState A mapping from String keys to various Parcelable values
     *
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_moments_of_match)

        supportActionBar?.elevation = 0F
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        loadContentFromIntent()
    }

    /**
     * This method is responsible for load content from intent.
     *
     */
    fun loadContentFromIntent() {
        // The cast throws if the "Content Type" extra is missing or not a ContentType, since null
        // cannot cast to the non-null type.
        containerContentType = intent.extras?.get("Content Type") as ContentType
        when (containerContentType) {
            ContentType.CHILD_ASSOCIATION -> {
                // The first comparison is always true, so the title comes from the app config
                // whenever that config is non-null.
                if ("1".equals("1", true) && NorviRex.getApp().yourAppConfig != null) {
                    title = NorviRex.getApp().yourAppConfig.leaguesOptionText
                } else {
                    title = getString(R.string.tab_title_child_association)
                }

                val associationFragment = AssociationFragment()
                showFragment(associationFragment)
                // Data is pushed 500 ms after the replace commit so the fragment is attached; if
                // it is not added by then, nothing is loaded.
                Handler().postDelayed({
                    setChildAssociationListIfAdded(associationFragment)
                }, 500)
            }

            ContentType.NEWS -> {
                title = getString(R.string.cricket_news)
                val tournamentNewsFragment = TournamentNewsFragment()
                showFragment(tournamentNewsFragment)
                Handler().postDelayed({
                    setNewsDataIfAdded(tournamentNewsFragment)
                }, 500)
            }
            ContentType.ABOUT_US -> {
                title = getString(R.string.tab_title_about_us)
                val tournamentAboutUsFragment = TournamentAboutUsFragment()
                showFragment(tournamentAboutUsFragment)
                // ABOUT_US loads at once by an API call; its result is set on the fragment when
                // the response arrives.
                getAssociationDetail(tournamentAboutUsFragment)
            }
            // CONTACT_US gets no data push after being shown.
            ContentType.CONTACT_US -> {
                title = getString(R.string.contact_us)
                val yourAppContactUsFragment = YourAppContactUsFragment()
                showFragment(yourAppContactUsFragment)
            }

            ContentType.TOURS -> {
                title = getString(R.string.tours)
                val associationToursFragment = AssociationToursFragment()
                showFragment(associationToursFragment)
                Handler().postDelayed({
                    setToursDataIfAdded(associationToursFragment)
                }, 500)
            }
            ContentType.MY_TEAMS_CRIC_PAY -> {
                title = getString(R.string.title_activity_select_team)
                val myTeamsFragment = MyTeamsFragment()
                showFragment(myTeamsFragment)
                Handler().postDelayed({
                    setTeamsDataIfAdded(myTeamsFragment)
                }, 500)
            }

            else -> {

            }
        }
    }

    /**
     * This method is responsible for set child association list if added.
     *
     * @param associationFragment A value of [AssociationFragment]
     *
     */
    private fun setChildAssociationListIfAdded(associationFragment: AssociationFragment) {
        if (associationFragment.isAdded) {
            associationFragment.setChildAssociationList(true, GlobalConstant.ASSOCIATION_ID.toString())
        }
    }

    /**
     * This method is responsible for set news data if added.
     *
     * @param tournamentNewsFragment A value of [TournamentNewsFragment]
     *
     */
    private fun setNewsDataIfAdded(tournamentNewsFragment: TournamentNewsFragment) {
        if (tournamentNewsFragment.isAdded) {
            tournamentNewsFragment.setAssociationNewsData(true)
        }
    }

    /**
     * This method is responsible for set tours data if added.
     *
     * @param associationToursFragment A value of [AssociationToursFragment]
     *
     */
    private fun setToursDataIfAdded(associationToursFragment: AssociationToursFragment) {
        if (associationToursFragment.isAdded) {
            // The second argument is passed as null.
            associationToursFragment.setToursData(GlobalConstant.ASSOCIATION_ID.toString(), null)
        }
    }

    /**
     * This method is responsible for set teams data if added.
     *
     * @param myTeamsFragment A value of [MyTeamsFragment]
     *
     */
    private fun setTeamsDataIfAdded(myTeamsFragment: MyTeamsFragment) {
        if (myTeamsFragment.isAdded) {
            // Passes false, unlike the true passed for child associations and news.
            myTeamsFragment.setTeamsData(false)
        }
    }

    /**
     * This method is responsible for get association detail.
     *
     * @param tournamentAboutUsFragment A value of [TournamentAboutUsFragment]
     *
     */
    fun getAssociationDetail(tournamentAboutUsFragment: TournamentAboutUsFragment) {
        // The progress dialog is hidden on both the error and success paths.
        val progressDialog = Utils.showProgress(this, true)
        val callResponseTournamentData = NorviRex.apiClient.getAssociationDetail(Utils.udid(this), NorviRex.getApp().accessToken, GlobalConstant.ASSOCIATION_ID.toString())
        ApiCallManager.enqueue("get_association_detail", callResponseTournamentData, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(progressDialog)
                if (err != null) {

                    Logger.d("err $err")
                    showBottomErrorBar(err.message)
                } else {
                    // On success, the response data is assumed to be a non-null JsonObject;
                    // anything else throws.
                    val data = response!!.data as JsonObject
                    Logger.d("getAssociationDetail $data")
                    try {
                        // The Gson object is re-parsed into org.json form for the fragment; a
                        // parse failure is only logged.
                        tournamentAboutUsFragment.setData(JSONObject(data.toString()), resources.getString(R.string.association_about_blank_stat))
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            }
        })
    }

    /**
     * This method is responsible for on options item selected.
     *
     * @param item The selected menu item.
     * @return the result of the super class implementation; the home item triggers back navigation first.
     *
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            // Home runs the back path, so the slide transition also applies here.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * This method is responsible for show fragment.
     *
     * @param fragment A value of [Fragment]
     *
     */
    fun showFragment(fragment: Fragment?) {
        // A null fragment is ignored; otherwise it replaces the container content, tagged with its
        // simple class name.
        fragment?.let {
            supportFragmentManager.beginTransaction()
                .replace(R.id.layContainer, fragment, fragment::class.java.simpleName)
                .commit()
        }

    }
}
