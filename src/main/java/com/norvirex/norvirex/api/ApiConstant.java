/*
 * Holds only string constants: the JSON keys for reading the lists of the metadata reply, grouped
 * by list in nested classes. Some keys repeat across classes with the same value, such as
 * "is_active" and "type_code", so code reading each list can name its own class.
 */
package com.norvirex.norvirex.api;

/**
 * Keys of the metadata reply: NAME is the key of each list, the other constants are the keys of
 * the fields inside one list item.
 */
public final class ApiConstant {

    /**
     * Only constants are held here, so no instance is needed, and the private constructor keeps
     * one from being made.
     */
    private ApiConstant() {
    }

    /**
     * Fields of one item of the "countries" list: id, names, the minimum and maximum mobile number
     * length, currency symbol, country code, active flag and position, followed by the C_ flags
     * read from the same item.
     */
    public static final class Countries {
        public static final String NAME = "countries";
        public static final String COUNTRY_ID = "country_id";
        public static final String COUNTRY_NAME = "country_name";
        public static final String COUNTRY_SHORT_NAME = "country_short_name";
        public static final String MOBILE_MAX_LENGTH = "mobile_max_length";
        public static final String MOBILE_MIN_LENGTH = "mobile_min_length";
        public static final String CURRENCY_SYMBOL = "currency_symbol";
        public static final String COUNTRY_CODE = "country_code";
        public static final String IS_ACTIVE = "is_active";
        public static final String POSITION = "position";
        public static final String C_IS_EMAIL_LOGIN_ENABLE = "is_email_login_enable";
        public static final String C_IS_HAVING_STATE = "is_having_state";
        public static final String C_IS_EVTETRA_LOGIN_ENABLED = "is_evtetra_login_enabled";
        public static final String C_IS_CAPTCHA_ENABLED = "is_captcha_enabled";
        public static final String C_IS_DEFAULT_PIN_ENABLED = "is_default_pin_enabled";
        public static final String C_IS_MOBILE_LOGIN_ENABLED = "is_mobile_login_enabled";
        public static final String C_IS_OTPLESS_ENABLED = "is_otpless_enabled";
    }

    /**
     * Only the list key is defined for states, and likewise for cities, extra types, bowling
     * types, playing roles and skills; no field keys for their items are defined here.
     */
    public static final class States {
        public static final String NAME = "states";
    }

    public static final class Cities {
        public static final String NAME = "cities";
    }

    /**
     * Fields of one "grounds" item. CITY_ID here is the same "city_id" string as
     * UpdateUserProfile.CITY_ID.
     */
    public static final class Grounds {
        public static final String NAME = "grounds";
        public static final String GROUND_ID = "ground_id";
        public static final String CITY_ID = "city_id";
        public static final String IS_ACTIVE = "is_active";
        public static final String GROUND_NAME = "ground_name";
        public static final String LATITUDE = "latitude";
        public static final String LONGITUDE = "longitude";
        public static final String DISTANCE = "distance";
        public static final String MATCH_COUNT = "match_count";
    }

    public static final class ExtraTypes {
        public static final String NAME = "extra_types";
    }

    public static final class BowlingTypes {
        public static final String NAME = "bowling_types";
    }

    public static final class PlayingRoles {
        public static final String NAME = "playing_roles";
    }

    /**
     * Dismiss types and match note types share the keys type, type_code, display_template and
     * is_active, so apart from the id field both kinds of item use the same keys.
     */
    public static final class DismissTypes {
        public static final String NAME = "dismiss_types";
        public static final String DISMISS_TYPE_ID = "dismiss_type_id";
        public static final String TYPE = "type";
        public static final String TYPE_CODE = "type_code";
        public static final String IS_ACTIVE = "is_active";
        public static final String DISPLAY_TEMPLATE = "display_template";
    }

    public static final class Skills {
        public static final String NAME = "skills";
    }

    public static final class MatchNoteTypes {
        public static final String NAME = "match_note_types";
        public static final String MATCH_NOTE_TYPE_ID = "match_note_type_id";
        public static final String TYPE_CODE = "type_code";
        public static final String TYPE = "type";
        public static final String DISPLAY_TEMPLATE = "display_template";
        public static final String IS_ACTIVE = "is_active";
    }

    /**
     * Besides its name and image name, a shot item has a bowling_type_id key and a wagon_part key.
     */
    public static final class ShotTypes {
        public static final String NAME = "shot_types";
        public static final String SHOT_TYPE_ID = "shot_type_id";
        public static final String BOWLING_TYPE_ID = "bowling_type_id";
        public static final String WAGON_PART = "wagon_part";
        public static final String SHOT_NAME = "shot_name";
        public static final String SHOT_IMAGE_NAME = "shot_image_name";
        public static final String IS_ACTIVE = "is_active";
    }

    /**
     * Keys of the user object returned by the profile update.
     */
    public static final class UpdateUserProfile {
        public static final String CITY_ID = "city_id";
    }
}
