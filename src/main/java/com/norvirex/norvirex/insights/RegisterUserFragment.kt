/*
 * Shows a dialog that collects a full name, phone number and city or town, checks them and sends a
 * create-user request built from those values and the current user's country. onCreateView
 * inflates the layout over a transparent window, then onViewCreated runs initViews, which fills
 * the phone field, wires both buttons, loads cities from the app database and builds the city
 * suggestions. selectedCityId is shared state: setupCityAutoComplete seeds it and updates it on
 * each pick, validateInputs resets or looks it up, and registerNewUser sends it. Register sends
 * the request only after validateInputs returns true.
 */
package com.norvirex.norvirex.insights

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.CreateUserRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.Player
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.raw_dialog_register_user.*
import org.json.JSONException
import org.json.JSONObject

class RegisterUserFragment : DialogFragment() {
    /**
     * Replaced in initViews with the database list; both the suggestion setup and validation scan
     * it.
     */
    internal var cities = ArrayList<City>()
    /**
     * Zero means no city chosen; otherwise it holds a pkCityId from the user's saved city, a
     * picked suggestion or a lookup by typed name.
     */
    private var selectedCityId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    companion object {
        fun newInstance(): RegisterUserFragment {

            return RegisterUserFragment()
        }
    }

    fun initViews() {
        if (arguments != null) {
            // newInstance attaches no Bundle, so the phone is prefilled only when the caller sets
            // arguments with "phone_no".
            edtNumber.setText(arguments!!.getString("phone_no"))
        }
        btnRegister.setOnClickListener {
            if (validateInputs()) {
                registerNewUser()
            }
        }
        btnCancel.setOnClickListener { dialog!!.dismiss() }
        // Must run before setupCityAutoComplete, which sizes its name array from this list.
        cities = NorviRex.getApp().database.cities
        setupCityAutoComplete()
    }

    fun registerNewUser() {
        val user = NorviRex.getApp().currentUser

        // Country code and id come from the current user, not from the form; the id is turned into
        // a string by concatenating it with "".
        val countryCode: String
        val countryId: String
        countryCode = user.countryCode
        countryId = "" + user.countryId


        val request = CreateUserRequest(countryCode,
                countryId,
                "" + edtNumber.getText(),
                "" + edtName.getText().toString().trim { it <= ' ' },
                "" + selectedCityId,
                       null)
        // The progress dialog is hidden first in the callback, on both the error path and the
        // success path.
        val dialog = Utils.showProgress(activity, true)
        ApiCallManager.enqueue("create_user", NorviRex.apiClient.createUser(Utils.udid(activity),NorviRex.getApp().accessToken,request), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(dialog)
                // On error the message is shown in a bottom bar and nothing else happens.
                if (err != null) {
                    Logger.d("err $err")
                    activity.showBottomErrorBar(err.message)

                    return
                }
                // The Gson object is re-parsed through its string form because Player is built
                // from an org.json JSONObject; a parse failure is only printed.
                val jResult = response!!.data as JsonObject

                Logger.d("JSON $jResult")

                try {
                    val jsonObject = JSONObject(jResult.toString())
                    Player(jsonObject, true)

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        })
    }


    fun setupCityAutoComplete() {
        if (activity != null) {
            val cityNames = arrayOfNulls<String>(cities.size)

            val isGuestUser = NorviRex.getApp().isGuestUser

            // Guests start with 0, so no city is preset; for others, the loop below writes the
            // name of the city whose id matches the user's cityId into the field.
            selectedCityId = if (isGuestUser) 0 else NorviRex.getApp().currentUser.cityId

            var i = 0
            val size = cityNames.size
            while (i < size) {
                cityNames[i] = this.cities[i].cityName
                if (selectedCityId == this.cities[i].pkCityId) {
                    atCityTown.setText(this.cities[i].cityName)
                }
                ++i
            }
            val adapter = ArrayAdapter(activity!!,
                    R.layout.raw_autocomplete_city_item, cityNames)
            // Suggestions appear after a single typed character.
            atCityTown.threshold = 1
            atCityTown.setAdapter(adapter)
            // Maps the picked name back to an id by case-insensitive name match; the loop does not
            // break, so with duplicate names the last matching city wins.
            atCityTown.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                Utils.hideSoftKeyboard(activity)
                for (city in cities) {
                    if (adapter.getItem(position)!!.equals(city.cityName, true)) {
                        selectedCityId = city.pkCityId
                    }
                }
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure, which sets the error and focuses that
     * field; each check that passes clears its error.
     */
    fun validateInputs(): Boolean {
        if (TextUtils.isEmpty(edtName.getText().toString().trim { it <= ' ' })) {
            ilName.error = getString(R.string.error_valid_fullname)
            edtName.requestFocus()
            return false
        } else {

            ilName.isErrorEnabled = false
        }

        // The trimmed name must contain a space, so a single word fails and two words pass.
        if (!edtName.getText().toString().trim { it <= ' ' }.contains(" ")) {
            ilName.error = getString(R.string.error_valid_fullname)
            edtName.requestFocus()
            return false
        } else {
            ilName.isErrorEnabled = false
        }

        if (!Utils.isNameValid(edtName.getText().toString().trim { it <= ' ' })) {
            ilName.error = getString(R.string.error_please_valid_name)
            edtName.requestFocus()
            return false
        } else {
            ilName.isErrorEnabled = false
        }

        if (TextUtils.isEmpty(atCityTown.getText().toString().trim { it <= ' ' })) {
            ilLocation.error = getString(R.string.error_please_enter_location)
            atCityTown.requestFocus()
            return false
        } else {
            ilLocation.isErrorEnabled = false
        }

        // If the typed text no longer matches the selected city's name, for example after a
        // suggestion was picked and then edited, the selection is dropped.
        if (cities.none { it.pkCityId == selectedCityId && it.cityName.equals(atCityTown.getText().toString(), true) }) {
            selectedCityId = 0
        }
        if (selectedCityId == 0) {
            // No city picked from the list, look it up by the typed name
            selectedCityId = NorviRex.getApp().database.getCityIdFromCity(atCityTown.getText().toString())
            // A lookup result of 0 means no city has that name.
            if (selectedCityId == 0) {
                ilLocation.error = getString(R.string.error_Please_enter_valid_city_town)
                atCityTown.requestFocus()
                return false
            } else {
                ilLocation.isErrorEnabled = false
            }
        }
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Relies on the dialog already existing; the transparent background lets the inflated
        // layout's own shape show.
        val window = dialog!!.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.raw_dialog_register_user, container)
    }

    /**
     * Commits with state loss allowed, so showing after state is saved does not throw; any other
     * exception is printed.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
