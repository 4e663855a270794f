/*
 * Dialog that makes a guest pick a country and a city before entering the app. Countries come from
 * the local database into a spinner; choosing one either points the city field's suggestions at
 * that country's stored cities or, when none are stored, downloads them page by page into the
 * local city table and then points the suggestions there. The field and the spinner share cityId
 * and countryId: picking a suggestion sets cityId, any edit resets it to 0, and Done resolves it
 * by name while it is still 0. On success both ids are saved to preferences and control passes to
 * the host activity or to the association screen.
 */
package com.norvirex.norvirex.login;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FilterQueryProvider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.andhra.R;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.database.NorviRexContract;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.Country;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class CitySelectionFragment extends DialogFragment {

    /**
     * Id of the country whose cities the city field currently suggests; it starts at 0 and is
     * replaced on each new spinner selection.
     */
    private int countryId;
    /**
     * Id of the chosen city; 0 means none is chosen yet, which makes Done look the typed name up
     * instead.
     */
    private int cityId = 0;
    /**
     * Spinner labels, index-aligned with countries, so a spinner position maps straight to a
     * Country.
     */
    private String[] countryNames;
    private ArrayList<Country> countries;

    @BindView(R.id.spCountryPicker)
    AppCompatSpinner spCountryPicker;
    @BindView(R.id.atCityTown)
    AutoCompleteTextView atCityTown;

    /**
     * Progress shown while cities download; it is kept across paged requests so a later page does
     * not open a second one.
     */
    private ProgressDialog progressDialog = null;

    public static CitySelectionFragment newInstance() {
        return new CitySelectionFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.raw_dialog_city_selection, container);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        atCityTown.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the city text, including the clear in setupCityAdapter, drops the
                // chosen id so that Done validates the text against the database again.
                cityId = 0;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //show spinner with country name
        countries = NorviRex.getApp().database.getCountries();
        countryNames = new String[countries.size()];
        int k = 0;
        for (Country country : countries) {
            countryNames[k] = country.getCountryName();
            k++;
        }
        // With no stored countries the spinner stays empty and no city suggestions are wired.
        if (countries.size() > 0 && getActivity() != null) {
            ArrayAdapter adapter = new ArrayAdapter(getActivity(),
                    com.norvirex.norvirex.R.layout.raw_autocomplete_city_item, countryNames);

            spCountryPicker.setAdapter(adapter);
            spCountryPicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position,
                                           long id) {

                    // if same country selected then no need to reload city
                    if (countryId == countries.get(position).getPk_CountryId()) {
                        return;
                    }

                    countryId = countries.get(position).getPk_CountryId();
                    // This cursor only counts the country's stored cities and is closed straight
                    // away; the adapter opens its own.
                    Cursor cursor =
                            NorviRex.getApp().database.getCitiesCursorOfCountry(countryId);
                    boolean hasCities = cursor != null && cursor.getCount() > 0;
                    if (cursor != null) {
                        cursor.close();
                    }
                    // Example: a country with stored cities gets suggestions at once; one with
                    // none triggers a server download that rebuilds the adapter when its last page
                    // arrives.
                    if (hasCities) {
                        setupCityAdapter(atCityTown);
                    } else {
                        fetchCities(Utils.udid(getActivity()), null, null);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Wires suggestions right away with whatever countryId holds now; the spinner reports
            // its first selection after layout and then swaps in that country's cities.
            setupCityAdapter(atCityTown);
        }
    }

    @Override
    public void onDestroyView() {
        // Closes the suggestion cursor before the views go away so it does not outlive them.
        closeCityCursor();
        super.onDestroyView();
    }

    /**
     * changeCursor(null) makes the adapter close its current cursor and hold none; any other
     * adapter type is left alone.
     */
    private void closeCityCursor() {
        if (atCityTown != null && atCityTown.getAdapter() instanceof SimpleCursorAdapter) {
            ((SimpleCursorAdapter) atCityTown.getAdapter()).changeCursor(null);
        }
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        // commitAllowingStateLoss lets the dialog be added even after the host saved its state;
        // any other failure is only printed, and the dialog then does not appear.
        try {
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.add(this, tag);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception s) {
            s.printStackTrace();
        }
    }

    @OnClick(R.id.btnClose)
    public void btnBack(View view) {
        getDialog().dismiss();
    }

    /**
     * Done needs non-empty text and a city id. Text typed without tapping a suggestion is resolved
     * by name among the selected country's cities in the local database, and an id of 0 there
     * blocks the selection.
     */
    @OnClick(R.id.btnDone)
    public void btnAllBadges(View view) {
        if (Utils.isEmptyString(atCityTown.getText().toString())) {
            Utils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_Please_enter_city_town), 1,
                    true);
            return;
        }

        // A tapped suggestion has already set cityId, so the lookup by name runs only for typed or
        // edited text.
        if (cityId == 0) {
            //check validation from sqlite db
            cityId = NorviRex.getApp().database.getCityIdFromCity(atCityTown.getText().toString(), countryId);
            if (cityId == 0) {
                Utils.showToast(getActivity(),
                        getString(com.norvirex.norvirex.R.string.error_Please_enter_valid_city_town), 1, true);
                return;
            }
        }

        finishSelection();
    }

    private void finishSelection() {
        // The analytics and keyboard steps are wrapped so that a failure there cannot stop the
        // selection from being saved.
        try {
            FirebaseHelper.getInstance(getActivity()).logEvent("guest_login");
            Utils.hideKeyboard(getActivity(), atCityTown);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The typed text, not a stored name, becomes the City user property.
        FirebaseHelper.getInstance(getActivity()).setUserProperty("City",
                atCityTown.getText().toString());
        // Both ids go into the app preference file before the host is told to continue, so they
        // are in place when it resumes.
        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF)
                .putInteger("pref_city_id", cityId);
        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF)
                .putInteger("pref_country_id", countryId);

        // A sign-up or verification host continues as guest itself; any other host is replaced by
        // the association main screen.
        if (getActivity() instanceof SignUpActivity) {
            ((SignUpActivity) getActivity()).resumeAppAsGuest();
        } else if (getActivity() instanceof VerificationActivity) {
            ((VerificationActivity) getActivity()).resumeAppAsGuest();
        } else {
            Utils.hideSoftKeyboard(getActivity());
            startActivity(new Intent(getActivity(), AssociationMainActivity.class));
            getActivity().finish();
        }
        // The dialog is dismissed in every branch.
        getDialog().dismiss();
    }

    private void setupCityAdapter(final AutoCompleteTextView atCityTown) {
        if (getActivity() == null) {
            return;
        }
        // Clearing the text also resets cityId through the text watcher, so a city from the
        // previous country cannot carry over.
        atCityTown.setText("");
        // Suggestions start after one typed character.
        atCityTown.setThreshold(1);

        // The previous adapter's cursor is closed before a new one is opened for countryId.
        closeCityCursor();
        // Rows show the cityName column in a one-line layout; CursorAdapter needs an _id column,
        // which the click handler reads back as the city id.
        final SimpleCursorAdapter cursorAdapter = new SimpleCursorAdapter(getActivity(),
                android.R.layout.simple_list_item_1, NorviRex.getApp().database.getCitiesCursorOfCountry(
                countryId),
                new String[] { "cityName" },
                new int[] { android.R.id.text1 });

        // Decides what text a picked suggestion puts into the field: the row's city name from the
        // contract column.
        cursorAdapter.setCursorToStringConverter(new SimpleCursorAdapter.CursorToStringConverter() {
            @Override
            public CharSequence convertToString(Cursor cursor) {
                final int columnIndex = cursor.getColumnIndexOrThrow(
                        NorviRexContract.CityMaster.C_CITYNAME);
                return cursor.getString(columnIndex);
            }
        });

        // Typed text is filtered through getCitiesCursorByKeyword within countryId, so only the
        // selected country's cities are suggested.
        cursorAdapter.setFilterQueryProvider(new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence keyword) {
                Logger.d("Query has ----" + keyword);
                // The filter runs this off the main thread, and the adapter then swaps in the
                // returned cursor and closes the old one.
                return NorviRex.getApp().database.getCitiesCursorByKeyword(keyword.toString(), countryId);
            }
        });

        atCityTown.setAdapter(cursorAdapter);
        atCityTown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
                Utils.hideSoftKeyboard(getActivity());
                // The item at the picked position is the cursor moved to that row.
                Cursor cursor = (Cursor) cursorAdapter.getItem(pos);
                if (cursor != null) {
                    // Then you can get the column values from selected row
                    cityId = cursor.getInt(cursor.getColumnIndex("_id"));
                }
            }
        });
    }

    /**
     * page and dateTime are null for the first request and then come from each response's paging
     * data, so each call fetches one page and calls itself for the next.
     */
    private void fetchCities(final String udid, Long page, Long dateTime) {
        //fetch cities from server
        if ((progressDialog == null || !progressDialog.isShowing()) && getActivity() != null
                && !getActivity().isFinishing()) {
            // A progress dialog opens only if none is showing and the host is alive; a failure to
            // open it is ignored and the download still goes ahead.
            try {
                progressDialog =
                        Utils.showProgress(getActivity(), getString(com.norvirex.norvirex.R.string.loadin_country_data),
                                false);
            } catch (Exception ex) {

            }
        }

        // The request is tagged get_metadata and asks for cities of the current countryId.
        ApiCallManager.enqueue("get_metadata",
                NorviRex.apiClient.getCities(udid, countryId, page, dateTime, 1000),
                new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse errorResponse,
                                              BaseResponse baseResponse) {
                        // On an error the progress closes and the city field keeps its current
                        // adapter.
                        if (errorResponse != null) {
                            Utils.hideProgress(progressDialog);
                            Logger.d(errorResponse.getMessage());
                        } else {
                            Logger.d("Cities", "response: " + baseResponse);
                            try {
                                JSONArray response = baseResponse.getJsonArray();
                                if (response != null && response.length() > 0) {
                                    // Each JSON object becomes a City, then a content row; all
                                    // rows of one page go to the city table in a single insert
                                    // call.
                                    ContentValues[] cpiContentValueList =
                                            new ContentValues[response.length()];
                                    for (int i = 0; i < response.length(); i++) {
                                        City city = new City(response.getJSONObject(i));
                                        //call model and get cv from model
                                        cpiContentValueList[i] = city.getContentValue();
                                    }
                                    NorviRex.getApp().database.insert(
                                            NorviRexContract.CityMaster.TABLE,
                                            cpiContentValueList);
                                }
                            } catch (JSONException e) {
                                // A malformed page skips its insert, but the paging below still
                                // continues.
                                e.printStackTrace();
                            }

                            // While another page exists the progress stays up and the next page is
                            // requested; the last page, or a response without paging data, hides
                            // it and rebuilds the adapter so the new rows are suggested. Example:
                            // three pages mean three requests and one rebuild.
                            if (baseResponse.hasPage()) {
                                if (baseResponse.getPage().hasNextPage()) {
                                    fetchCities(udid, baseResponse.getPage().getNextPage(),
                                            baseResponse.getPage().getDatetime());
                                } else {
                                    Utils.hideProgress(progressDialog);
                                    setupCityAdapter(atCityTown);
                                }
                            } else {
                                Utils.hideProgress(progressDialog);
                                setupCityAdapter(atCityTown);
                            }
                        }
                    }
                });
    }
}
