package com.norvirex.android.util;

/**
 * App-wide constants: preference file names and keys, intent extra keys, plan codes, and the
 * labels of the insights filters.
 */
public final class AppConstants {

    private AppConstants() {
    }

    // Preference files
    public static final String APP_PREF = "norvirex_app_pref";
    public static final String CAMERA_PREF = "norvirex_camera_pref";

    // Preference keys
    public static final String KEY_PROFILE_IMAGE_PATH = "key_profile_image_path";
    public static final String KEY_RATING_ENABLE = "key_rating_enable";
    public static final String KEY_RATING_DATE_FISRT_LAUNCH = "key_rating_date_first_launch";
    public static final String KEY_RATING_DONT_SHOW = "key_rating_dont_show";
    public static final String KEY_INSIGHTS_INTRO_DONE = "key_insights_intro_done";
    public static final String KEY_INTRO_DONE = "key_intro_done";
    public static final String KEY_IS_APP_FIRST = "key_is_app_first";
    public static final String KEY_ROUND_ADDED = "key_round_added_";
    public static final String KEY_GROUP_ADDED = "key_group_added_";
    public static final String PREF_USER_WHATSAPP_PERMISSION_NOT_NOW_LAST_NUDGE = "pref_user_whatsapp_permission_not_now_last_nudge";
    public static final String PREF_KEY_CONTACT_US_WHATSAPP = "pref_key_contact_us_whatsapp";
    /** Counter of taps on saved suggestions (a preference key despite the EXTRA_ prefix). */
    public static final String EXTRA_SAVE_SUGGESTION_CLICK = "extra_save_suggestion_click";

    // Last values used when starting a match of a tournament (suffixed with "_" + tournament id)
    public static final String TOUR_PREF_CITY = "tour_pref_city";
    public static final String TOUR_PREF_OVERS = "tour_pref_overs";
    public static final String TOUR_PREF_BALLS = "tour_pref_balls";
    public static final String TOUR_PREF_BALL_TYPE = "tour_pref_ball_type";
    public static final String TOUR_PREF_GROUND = "tour_pref_ground";

    // Intent / argument extras
    public static final String EXTRA_TOURNAMENT_CATEGORY = "extra_tournament_category";
    public static final String EXTRA_IS_INSIGHTS_FILTER = "extra_is_insights_filter";
    public static final String EXTRA_HIDE_KEYBOARD = "extra_hide_keyboard";
    public static final String EXTRA_ACTIVITY_TITLE = "extra_activity_title";
    public static final String EXTRA_HTML = "extra_html";
    public static final String EXTRA_TOURNAMENT_LOGO = "extra_tournament_logo";
    public static final String EXTRA_TOURNAMENT_TITLE = "extra_tournament_title";
    public static final String EXTRA_TOURNAMENT_ID = "extra_tournament_id";
    public static final String EXTRA_TOURNAMENT_DATE = "extra_tournament_date";
    public static final String EXTRA_TOURNAMENT_STATUS = "extra_tournament_status";
    public static final String EXTRA_TEAM = "extra_team";
    public static final String EXTRA_TEAM_ID = "extra_team_id";
    public static final String EXTRA_LINKED_PLAYERS = "extra_linked_players";

    // Live stream plan types as the server names them
    public static final String LIVE_STREAM_PLAN_MATCH = "MATCH";
    public static final String LIVE_STREAM_PLAN_BULK = "BULK";
    public static final String LIVE_STREAM_PLAN_UNLIMITED = "UNLIMITED";

    // Insights filters
    public static final String ALL = "ALL";
    public static final String FROM_TYPE_OF_RUNS_SCORED = "type_of_runs_scored";
    public static final String FROM_TYPE_OF_RUNS_GIVEN = "type_of_runs_given";
    public static final String LABEL_TOTAL = "Total";
    public static final String LABEL_SPLIT = "Split";
    public static final String LABEL_RUNS = "Runs";
    public static final String LABEL_WICKETS = "Wickets";
    public static final String LABEL_MAIDENS = "Maidens";
    public static final String LABEL_FOUR = "Fours";
    public static final String LABEL_SIXES = "Sixes";
    public static final String LABEL_WIDES = "Wides";
    public static final String LABEL_NOBALLS = "No Balls";
    public static final String LABEL_OTHEREXTRAS = "Other Extras";
    public static final String LABEL_2Runs = "2s";
    public static final String LABEL_ONES = "1s";
    public static final String LABEL_SINGLES = "Singles";
    public static final String LABEL_DOTS = "Dots";

    // Help videos (YouTube id and start second)
    public static final String ADD_TEAM_YOUTUBE_ID = "";
    public static final float ADD_TEAM_YOUTUBE_SEEK_TIME = 0f;
    public static final String CREATE_MATCH_YOUTUBE_ID = "";
    public static final float CREATE_MATCH_YOUTUBE_SEEK_TIME = 0f;

    /** WhatsApp number (with country code) that receives the rating feedback. */
    public static final String NPS_WHATSAPP_NUMBER = "";

    /** Default text font in the assets. */
    public static final String GLOBAL_FONT_REGULAR = "fonts/SourceSansPro-Regular.ttf";
}
