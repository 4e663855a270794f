/*
 * Stand-in for the Google Places SDK legacy API (com.google.android.libraries.places:places 2.x/3.x,
 * not served in a fitting version),
 * com.google.android.libraries.places.widget.Autocomplete: builds the intent that opens the
 * place search screen (AutocompleteActivity) and reads the chosen place from its result.
 */
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.libraries.places.api.model.LocationBias;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Packs the search settings into extras of an intent for AutocompleteActivity, and reads the
 * picked place back from the extras of a result intent.
 */
public final class Autocomplete {

    static final String EXTRA_PLACE = "places/selected_place";
    static final String EXTRA_MODE = "places/mode";
    static final String EXTRA_FIELDS = "places/fields";
    static final String EXTRA_COUNTRY = "places/country";
    static final String EXTRA_TYPE_FILTER = "places/type_filter";

    private Autocomplete() {
    }

    /** The place the user picked, from the result intent of the search screen. */
    public static Place getPlaceFromIntent(Intent intent) {
        if (intent == null) {
            throw new NullPointerException("Intent must not be null.");
        }
        return intent.getParcelableExtra(EXTRA_PLACE);
    }

    public static class IntentBuilder {

        private final AutocompleteActivityMode mMode;
        private final List<Place.Field> mFields;
        private String mCountry;
        private LocationBias mLocationBias;
        private TypeFilter mTypeFilter;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> placeFields) {
            if (mode == null || placeFields == null) {
                throw new NullPointerException("Mode and place fields must not be null.");
            }
            mMode = mode;
            mFields = new ArrayList<>(placeFields);
        }

        public IntentBuilder setCountry(String country) {
            mCountry = country;
            return this;
        }

        /**
         * The bias is stored here, but build never puts it on the intent. In the Places SDK, the
         * bias does shape which predictions the search screen shows.
         */
        public IntentBuilder setLocationBias(LocationBias locationBias) {
            mLocationBias = locationBias;
            return this;
        }

        public IntentBuilder setTypeFilter(TypeFilter typeFilter) {
            mTypeFilter = typeFilter;
            return this;
        }

        /** An intent for AutocompleteActivity carrying the search settings. */
        public Intent build(Context context) {
            Intent intent = new Intent(context, AutocompleteActivity.class);
            intent.putExtra(EXTRA_MODE, mMode.name());
            ArrayList<String> fields = new ArrayList<>();
            for (Place.Field field : mFields) {
                fields.add(field.name());
            }
            intent.putStringArrayListExtra(EXTRA_FIELDS, fields);
            if (mCountry != null) {
                intent.putExtra(EXTRA_COUNTRY, mCountry);
            }
            if (mTypeFilter != null) {
                intent.putExtra(EXTRA_TYPE_FILTER, mTypeFilter.name());
            }
            return intent;
        }
    }
}
