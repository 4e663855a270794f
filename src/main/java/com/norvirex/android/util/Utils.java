/*
 * Stateless static helpers that screens call directly: text validation and masking, date
 * conversion between device time and UTC in the server format, over and ball arithmetic and
 * summary rows for the local scorer, dialogs, toasts and message bars, Glide image loading and
 * bitmap work, share and browser intents, notification routing and view animations. The only state
 * it touches lies outside the class: the PreferenceUtil store (guide language, pseudo device id,
 * nudge times, per-match super-over rule flags), the app singleton's current user and the cache
 * directory. Many helpers funnel into a few shared ones. isEmptyString guards most inputs.
 * showAlertNew and bindImageDialog build the custom dialogs. setImageFromUrl backs the image
 * helpers. startIntent launches most share and link intents, showing a toast when no app can
 * handle them. Helpers that build dialogs or views belong on the main thread; only showToast
 * re-posts itself there.
 */
package com.norvirex.android.util;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.norvirex.andhra.R;
import com.norvirex.android.flashbar.Flashbar;
import com.norvirex.android.reaction.ReactionPopup;
import com.norvirex.android.tooltip.Tooltip;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.ImageDetailActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.OnPhotoSelect;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.login.MiniPlayerProfileFragment;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.NewsfeedComment;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayerBowlingInfo;
import com.norvirex.norvirex.model.ScoringSummaryData;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.model.UserMention;
import com.norvirex.norvirex.database.NorviRexContract;
import com.norvirex.norvirex.user.ChooseLanguageDialogFragmentKt;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared static helpers of the app: strings and dates, dialogs and progress, images (Glide),
 * share/browser intents, permissions prompts, keyboard and view animations, and a few scoring
 * rules of the local (offline) scorer.
 */
public class Utils {

    private static final String TAG = "Utils";

    /** Preference key of the language used for the in-app guides and multi-language screens. */
    public static final String PREF_KEY_APP_GUIDE_LANGUAGE = "pref_key_app_guide_language";
    /** Preference key holding the epoch time of the last "not now" on the notification nudge. */
    public static final String PREF_KEY_NOTIFICATION_NUDGE_TIME = "pref_key_notification_nudge_time";
    /** Preference key holding the installation's pseudo device id. */
    public static final String PREF_KEY_PSEUDO_ID = "key_pseudo_id";

    /** Language codes offered by the multi-language popup, in adapter order. */
    private static final String[] LANGUAGE_CODES = {"en", "hi"};

    /** Server date format used by the API and the local scoring tables. */
    public static final String SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    /** Extra type ids of the scoring metadata. */
    public static final int EXTRA_TYPE_WIDE = 1;
    /**
     * isExtraTypeWide and isExtraTypeNoBall compare against these two ids; any other id is neither
     * a wide nor a no-ball.
     */
    public static final int EXTRA_TYPE_NO_BALL = 2;

    /** Tabs of the scoreboard screen, passed as a Serializable extra. */
    public enum SelectedTabs {
        /**
         * A constant sent as a Serializable extra is written by its name, so renaming a constant
         * changes what the receiving screen reads back.
         */
        SUMMARY, SCORECARD, COMMENTARY, HIGHLIGHTS, ANALYSIS, HEROES, MVP
    }

    // ------------------------------------------------------------------------------------------
    // Strings and validation
    // ------------------------------------------------------------------------------------------

    /** True for null, blank, or the literal "null" the server sends for missing values. */
    public static boolean isEmptyString(String str) {
        // Trimming before both checks means surrounding whitespace never hides a value. "  NULL "
        // counts as empty, while " a " does not.
        return str == null || str.trim().length() == 0 || str.trim().equalsIgnoreCase("null");
    }

    /**
     * True when the field has text (not only spaces): callers use {@code !isNotEmpty(field)} to
     * reject a blank field.
     */
    public static boolean isNotEmpty(EditText editText) {
        // A null field or a null Editable counts as having no text rather than throwing.
        return editText != null && editText.getText() != null && editText.getText().toString().trim().length() > 0;
    }

    /**
     * Blank or "null" names fail before the pattern runs. The pattern is matched against the
     * trimmed name, so "O'Neil-Smith" passes and "..." fails because it has no letter or digit.
     */
    public static boolean isNameValid(String name) {
        if (isEmptyString(name)) {
            return false;
        }
        // Letters (any script), digits, spaces, dots, apostrophes and hyphens; at least one letter or digit.
        return name.trim().matches("[\\p{L}\\p{M}\\p{N} .'\\-]*[\\p{L}\\p{N}][\\p{L}\\p{M}\\p{N} .'\\-]*");
    }

    /**
     * Trims before matching, so an address pasted with surrounding spaces still passes. The
     * platform's EMAIL_ADDRESS pattern decides the rest.
     */
    public static boolean isEmailValid(String email) {
        return !isEmptyString(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * Spaces, hyphens, brackets and plus signs are removed first, then 6 to 15 digits must remain.
     * "+91 (98765) 43210" leaves twelve digits and passes; "12-34" leaves four and fails.
     */
    public static boolean isValidMobileNumber(String number) {
        if (isEmptyString(number)) {
            return false;
        }
        String digits = number.replaceAll("[\\s\\-()+]", "");
        return digits.matches("\\d{6,15}");
    }

    /**
     * Accepts # followed by exactly 3, 6 or 8 hex digits in either case. "#1a2b3c" passes;
     * "1a2b3c" and "#12345" fail.
     */
    public static boolean isValidHex(String color) {
        return !isEmptyString(color) && color.trim().matches("^#([A-Fa-f0-9]{8}|[A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$");
    }

    public static boolean isValidUrl(String url) {
        return !isEmptyString(url) && Patterns.WEB_URL.matcher(url.trim()).matches();
    }

    /**
     * Unlike isValidUrl, this takes any CharSequence and treats only a null reference as missing,
     * not the text "null".
     */
    public static boolean isWebUrl(CharSequence text) {
        return text != null && Patterns.WEB_URL.matcher(text.toString().trim()).matches();
    }

    /**
     * Before the @ it needs 2 to 256 word characters, dots or hyphens. After the @ it needs a
     * letter followed by 1 to 64 letters or digits. "name.1@bank" passes; "a@bank" fails because
     * only one character precedes the @.
     */
    public static boolean validateUPI(String vpa) {
        return !isEmptyString(vpa) && vpa.trim().matches("^[\\w.\\-]{2,256}@[a-zA-Z][a-zA-Z0-9]{1,64}$");
    }

    /**
     * Anything Double.parseDouble accepts counts as a number, including "1e3", "-0.5" and "NaN".
     * Blank text and "null" do not count.
     */
    public static boolean isStringNumber(String value) {
        if (isEmptyString(value)) {
            return false;
        }
        try {
            Double.parseDouble(value.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Tries integer parsing first, then falls back to decimal parsing, truncating toward zero.
     * "42" gives 42, "12.7" gives 12 and "-3.9" gives -3. Blank, "null" or "abc" give 0. Values
     * beyond int range reach the double path, where the cast clamps them to Integer.MAX_VALUE or
     * Integer.MIN_VALUE.
     */
    public static int parseInt(String value) {
        if (isEmptyString(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    /**
     * Splits the trimmed text on whitespace runs, so "a  b\tc" counts 3. Blank text returns 0
     * instead of the 1 that splitting an empty string would give.
     */
    public static int wordCount(String text) {
        if (isEmptyString(text)) {
            return 0;
        }
        return text.trim().split("\\s+").length;
    }

    /** First match of the pattern in the text (e.g. a 5 digit OTP), or null. */
    public static String findTextWithRegex(String text, String regex) {
        // A null text or a null pattern returns null instead of throwing.
        if (text == null || regex == null) {
            return null;
        }
        // The pattern is compiled on every call. An invalid regex reaches the caller as a
        // PatternSyntaxException.
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group() : null;
    }

    /** "9876543210" becomes "98******10". */
    public static String convertPhonePrivate(String mobile) {
        // Blank or "null" input gives an empty string.
        if (isEmptyString(mobile)) {
            return "";
        }
        String m = mobile.trim();
        // Text of four characters or fewer is returned as it is, without masking.
        if (m.length() <= 4) {
            return m;
        }
        StringBuilder sb = new StringBuilder(m.substring(0, 2));
        // Writes one asterisk per middle character, so the masked text keeps the original length:
        // an 11-character number keeps its first two and last two and gets 7 asterisks.
        for (int i = 2; i < m.length() - 2; i++) {
            sb.append('*');
        }
        return sb.append(m.substring(m.length() - 2)).toString();
    }

    /** "player@mail.com" becomes "pl****r@mail.com". */
    public static String convertEmailToPrivate(String email) {
        if (isEmptyString(email)) {
            return "";
        }
        // Text with no @, or with @ as its first character (at <= 0), is returned unchanged.
        int at = email.indexOf('@');
        if (at <= 0) {
            return email;
        }
        String name = email.substring(0, at);
        if (name.length() <= 3) {
            return name.charAt(0) + "**" + email.substring(at);
        }
        StringBuilder sb = new StringBuilder(name.substring(0, 2));
        for (int i = 2; i < name.length() - 1; i++) {
            sb.append('*');
        }
        return sb.append(name.charAt(name.length() - 1)).append(email.substring(at)).toString();
    }

    /** Strips a leading "+&lt;country code&gt;" or "00&lt;code&gt;" and keeps the last 10 digits. */
    public static String getMobileNumberByRemovingCountryCode(String number) {
        if (isEmptyString(number)) {
            return "";
        }
        // First drops everything except digits and the plus sign, so "+91 98765-43210" becomes
        // "+919876543210".
        String digits = number.replaceAll("[^0-9+]", "");
        // Strips at most one prefix, checked in this order: a plus sign, then a leading 00, then a
        // single leading 0 when the number has exactly 11 digits.
        if (digits.startsWith("+")) {
            digits = digits.substring(1);
        } else if (digits.startsWith("00")) {
            digits = digits.substring(2);
        } else if (digits.startsWith("0") && digits.length() == 11) {
            digits = digits.substring(1);
        }
        // Anything still longer than 10 digits keeps only its last 10, so "919876543210" becomes
        // "9876543210". Shorter numbers come back as they are.
        if (digits.length() > 10) {
            digits = digits.substring(digits.length() - 10);
        }
        return digits;
    }

    /** Comma separated list of the names, empty for null or empty lists. */
    public static String getStringFromList(List<String> list) {
        // Skips blank and "null" entries without leaving empty separators, so ["A", "", "B"] gives
        // "A, B".
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String s : list) {
            if (isEmptyString(s)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * A null text gives "<u></u>". The text is not HTML-escaped, so any markup inside it stays
     * markup.
     */
    public static String getUnderLineHtml(String text) {
        return "<u>" + (text == null ? "" : text) + "</u>";
    }

    /**
     * The three stringHas* checks delegate to the matching getter and test only for a non-null
     * result, so they accept exactly the same words.
     */
    public static boolean stringHasNumber(List<String> words) {
        return getStringNumber(words) != null;
    }

    public static boolean stringHasEmail(List<String> words) {
        return getStringEmailAddress(words) != null;
    }

    public static boolean stringHasUrl(List<String> words) {
        return getStringWebUrl(words) != null;
    }

    /** The first word that looks like a phone number. */
    public static String getStringNumber(List<String> words) {
        // Returns the matching word trimmed, not the digits-only form that isValidMobileNumber
        // tested.
        if (words == null) {
            return null;
        }
        for (String w : words) {
            if (isValidMobileNumber(w)) {
                return w.trim();
            }
        }
        return null;
    }

    /**
     * Runs the same search as getStringNumber, but returns an empty string instead of null when
     * nothing matches.
     */
    public static String extractNumberFromString(List<String> words) {
        String number = getStringNumber(words);
        return number == null ? "" : number;
    }

    public static String getStringEmailAddress(List<String> words) {
        if (words == null) {
            return null;
        }
        for (String w : words) {
            if (isEmailValid(w)) {
                return w.trim();
            }
        }
        return null;
    }

    public static String getStringWebUrl(List<String> words) {
        if (words == null) {
            return null;
        }
        for (String w : words) {
            if (!isEmptyString(w) && !isEmailValid(w) && isWebUrl(w)) {
                return w.trim();
            }
        }
        return null;
    }

    /**
     * Rank helper of the leaderboard lists: 1 when the value equals the previous row's value
     * (same rank), 0 otherwise.
     */
    public static int countLeaderBoard(String previous, String next) {
        // If either value is null, the row counts as a new rank (0).
        if (previous == null || next == null) {
            return 0;
        }
        // The comparison ignores case and surrounding spaces, so "12.5 " and "12.5" give 1.
        return previous.trim().equalsIgnoreCase(next.trim()) ? 1 : 0;
    }

    /** Stable id of the one-to-one conversation between two users, same for both sides. */
    public static long getConversationId(long userA, long userB) {
        // Ordering the pair first makes the id the same for both users. The smaller id is
        // multiplied by 10^10 and the larger is added: users 345 and 12 give 12 * 10000000000 +
        // 345 = 120000000345.
        long min = Math.min(userA, userB);
        long max = Math.max(userA, userB);
        return min * 10000000000L + max;
    }

    /**
     * Both ids are widened to long before the multiplication, so the arithmetic runs in long
     * rather than int.
     */
    public static long getConversationId(int userA, int userB) {
        return getConversationId((long) userA, (long) userB);
    }

    public static long getConversationId(long userA, int userB) {
        return getConversationId(userA, (long) userB);
    }

    /**
     * Each run of characters other than ASCII letters and digits becomes one hyphen, and the slug
     * is lower-cased. Type "team", id 12 and name "Royal XI!" give the media base +
     * "team/12/royal-xi-". A null or empty name drops the slug segment.
     */
    public static String getQrCodeUrl(String type, Integer id, String name) {
        String slug = name == null ? "" : name.trim().replaceAll("[^A-Za-z0-9]+", "-").toLowerCase(Locale.ENGLISH);
        return getMediaBaseUrl() + type + "/" + id + (slug.isEmpty() ? "" : "/" + slug);
    }

    /** Rewrites a facebook page link so the Facebook app opens it when installed. */
    public static String getFacebookPageURL(String url, Context context) {
        // Without a context or a URL, the URL is returned unchanged.
        if (context == null || isEmptyString(url)) {
            return url;
        }
        try {
            // Reads the installed Facebook app's version code. If the package is absent,
            // NameNotFoundException is thrown and the code falls through to the plain web URL.
            int versionCode = context.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
            // Only installs at or above this version code get the facewebmodal link; older
            // installs keep the web URL.
            if (versionCode >= 3002850) {
                return "fb://facewebmodal/f?href=" + url;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Facebook app not installed: use the web link.
        }
        return url;
    }

    /**
     * Clamps negative positions to 0 before the modulo, and wraps every 26 positions: 0 gives "A",
     * 2 gives "C", 27 gives "B".
     */
    public static String getAnswerLater(int position) {
        return String.valueOf((char) ('A' + Math.max(0, position) % 26));
    }

    /**
     * The month is zero-based, as in Calendar.MONTH, and names are always English. 0 gives
     * "January", 11 gives "December", and anything outside 0 to 11 gives an empty string.
     */
    public static String getMonthNameFromNumer(int month) {
        String[] months = new DateFormatSymbols(Locale.ENGLISH).getMonths();
        if (month < 0 || month > 11) {
            return "";
        }
        return months[month];
    }

    /**
     * Only 1, 2 and 3 get their own suffixes; every other value, including 0 and negatives, gets
     * "th".
     */
    public static String getInningText(int inning) {
        switch (inning) {
            case 1:
                return "1st Innings";
            case 2:
                return "2nd Innings";
            case 3:
                return "3rd Innings";
            default:
                return inning + "th Innings";
        }
    }

    /**
     * Super-over innings come in pairs. (inning + 1) / 2 is the super-over number, shown only from
     * the second super over on, and an odd inning is the 1st of its pair. Inning 1 gives "Super
     * Over (1st Innings)"; inning 4 gives "Super Over 2 (2nd Innings)".
     */
    public static String getInningTextSuperOver(int inning) {
        int number = (inning + 1) / 2;
        return "Super Over " + (number <= 1 ? "" : number + " ") + "(" + (inning % 2 == 1 ? "1st" : "2nd") + " Innings)";
    }

    // ------------------------------------------------------------------------------------------
    // Dates
    // ------------------------------------------------------------------------------------------

    /** Reformats a date string; returns the input unchanged when it cannot be parsed. */
    public static String changeDateformate(String date, String fromFormat, String toFormat) {
        // Blank input returns an empty string. A parse failure, by contrast, returns the input as
        // it was.
        if (isEmptyString(date)) {
            return "";
        }
        try {
            // Parsing and formatting both use the device time zone and English month and day
            // names, so only the layout changes, never the wall-clock time.
            Date d = new SimpleDateFormat(fromFormat, Locale.ENGLISH).parse(date);
            return d == null ? date : new SimpleDateFormat(toFormat, Locale.ENGLISH).format(d);
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * Returns null both for blank input and for text that does not parse; parse failures are
     * logged.
     */
    public static Date getDateFromString(String date, String format) {
        if (isEmptyString(date)) {
            return null;
        }
        try {
            return new SimpleDateFormat(format, Locale.ENGLISH).parse(date);
        } catch (ParseException e) {
            Logger.e("getDateFromString " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns 0 for blank or unparsable text, so callers cannot tell that result apart from the
     * epoch itself.
     */
    public static long getDateMilisecFromString(String date, String format) {
        Date d = getDateFromString(date, format);
        return d == null ? 0 : d.getTime();
    }

    /**
     * Both calendars use the device's default zone, and a match needs the same year and the same
     * day of the year. A time a few minutes before midnight therefore stops being today once
     * midnight passes.
     */
    public static boolean isToday(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(millis);
        return now.get(Calendar.YEAR) == other.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }

    /** Now, in UTC, in the server format (local scoring rows). */
    public static String getCurrentDateTime() {
        // The output carries no zone marker, yet it represents UTC.
        // getCurrentDateTimeCurrentTimeZone produces the same layout in device time, so values
        // from the two look alike but differ by the device's UTC offset.
        SimpleDateFormat sdf = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date());
    }

    /** Now, in the device time zone, in the server format. */
    public static String getCurrentDateTimeCurrentTimeZone() {
        return new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.ENGLISH).format(new Date());
    }

    /**
     * Builds a fresh formatter on each call, because SimpleDateFormat keeps mutable parsing state
     * and is not safe to share across threads.
     */
    public static String getCurrentDateByFormat(String format) {
        return new SimpleDateFormat(format, Locale.ENGLISH).format(new Date());
    }

    /** Today as yyyy-MM-dd (daily counters). */
    public static String getCurrentDate() {
        return getCurrentDateByFormat("yyyy-MM-dd");
    }

    public static String getMyCurrentDateTime() {
        return getCurrentDateByFormat("dd MMM, hh:mm a");
    }

    public static String getMyCurrentDateTimeWithYear() {
        return getCurrentDateByFormat("dd MMM yyyy, hh:mm:ss a");
    }

    /**
     * Subtracts whole years from the device-local current time with Calendar.add, which adjusts
     * the day of the month when the target year lacks it, then formats the result with English
     * names.
     */
    public static String getCurrentDateWithMinusYears(String format, int years) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -years);
        return new SimpleDateFormat(format, Locale.ENGLISH).format(calendar.getTime());
    }

    /** Converts a local date-time in the given format to UTC in the target format. */
    public static String getUTCTimeZoneDate(String date, String fromFormat, String toFormat) {
        if (isEmptyString(date)) {
            return "";
        }
        try {
            // Reads the input in the device time zone and writes it in UTC, so the hour shifts by
            // the device offset. On a device at UTC+5:30, an input of 10:00 comes out as 04:30.
            Date d = new SimpleDateFormat(fromFormat, Locale.ENGLISH).parse(date);
            if (d == null) {
                return date;
            }
            SimpleDateFormat out = new SimpleDateFormat(toFormat, Locale.ENGLISH);
            out.setTimeZone(TimeZone.getTimeZone("UTC"));
            return out.format(d);
        } catch (ParseException e) {
            return date;
        }
    }

    /** Converts the start-match picker's local "dd-MM-yyyy hh:mm a" (or server format) to UTC. */
    public static String getUTCTimeZoneDate(String date) {
        if (isEmptyString(date)) {
            return "";
        }
        // Tries the formats in this order, and the first one that parses wins. The result is
        // always in the server format and in UTC. Input that matches none of the formats comes
        // back untouched.
        String[] formats = {"dd-MM-yyyy hh:mm a", "dd-MM-yyyy HH:mm", SERVER_DATE_FORMAT, "yyyy-MM-dd HH:mm:ss"};
        for (String f : formats) {
            try {
                Date d = new SimpleDateFormat(f, Locale.ENGLISH).parse(date);
                if (d != null) {
                    SimpleDateFormat out = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.ENGLISH);
                    out.setTimeZone(TimeZone.getTimeZone("UTC"));
                    return out.format(d);
                }
            } catch (ParseException ignored) {
                // try the next format
            }
        }
        return date;
    }

    // ------------------------------------------------------------------------------------------
    // Cricket scoring helpers
    // ------------------------------------------------------------------------------------------

    public static boolean is100BallsMatch(String matchType) {
        // Compares match type names case-insensitively. Both "The Hundred" and "100 Balls" count
        // as 100-ball matches; a null type does not.
        return matchType != null && (matchType.equalsIgnoreCase("The Hundred") || matchType.equalsIgnoreCase("100 Balls"));
    }

    /**
     * Null-safe overload that reads the match type from the match.
     */
    public static boolean is100BallsMatch(Match match) {
        return match != null && is100BallsMatch(match.getMatchType());
    }

    public static boolean isPairCricket(String matchType) {
        return matchType != null && matchType.equalsIgnoreCase("Pair Cricket");
    }

    public static boolean isPairCricket(Match match) {
        return match != null && isPairCricket(match.getMatchType());
    }

    public static boolean isBoxCricket(String matchType) {
        return matchType != null && matchType.equalsIgnoreCase("Box Cricket");
    }

    /**
     * Accepts both "Test" and "Test Match", ignoring case.
     */
    public static boolean isTestMatch(String matchType) {
        return matchType != null && (matchType.equalsIgnoreCase("Test") || matchType.equalsIgnoreCase("Test Match"));
    }

    /**
     * The per-match wide/no-ball settings (runs for a wide, "legal ball" wides) are special rules
     * of the regular innings. In a super over they are ignored unless the scorer kept them, which
     * the isIgnoreFor* checks read per match.
     */
    public static boolean isIgnoreSpecialRule(Match match, MatchScore battingTeamMatchDetail) {
        // A null match never ignores the rules. Otherwise the super-over flag (getIsSuperOver() ==
        // 1) alone decides.
        if (match == null) {
            return false;
        }
        return match.getIsSuperOver() == 1;
    }

    /** In a super over, true unless the scorer kept the match's no-ball run setting. */
    public static boolean isIgnoreForNoBallRun(int matchId) {
        // The preference key is the prefix plus the match id, for example
        // "pref_super_over_ignore_no_ball_runs-42" for match 42.
        return getMatchRuleFlag(matchId, "pref_super_over_ignore_no_ball_runs-");
    }

    public static boolean isIgnoreForWideBallRun(int matchId) {
        return getMatchRuleFlag(matchId, "pref_super_over_ignore_wide_ball_runs-");
    }

    public static boolean isIgnoreForWideLegal(int matchId) {
        return getMatchRuleFlag(matchId, "pref_super_over_ignore_wide_ball_legal-");
    }

    public static boolean isIgnoreForNoBallLegal(int matchId) {
        return getMatchRuleFlag(matchId, "pref_super_over_ignore_no_ball_legal-");
    }

    /**
     * Defaults to true, so a match with no stored choice ignores the rule in a super over. Any
     * exception while reading preferences also yields true.
     */
    private static boolean getMatchRuleFlag(int matchId, String keyPrefix) {
        try {
            PreferenceUtil pref = PreferenceUtil.getInstance(NorviRex.getApp(), AppConstants.APP_PREF);
            return pref.getBoolean(keyPrefix + matchId, true);
        } catch (Exception e) {
            return true;
        }
    }

    public static boolean isExtraTypeWide(int extraTypeId) {
        return extraTypeId == EXTRA_TYPE_WIDE;
    }

    public static boolean isExtraTypeNoBall(int extraTypeId) {
        return extraTypeId == EXTRA_TYPE_NO_BALL;
    }

    /** Wagon-wheel shot metadata has one set for pace (1) and one for spin (2). */
    public static int getShotBowlingTypeId(int bowlingTypeId) {
        // Every id other than 2 maps to 1, including 0 and unknown ids.
        return bowlingTypeId == 2 ? 2 : 1;
    }

    /** Name of the team of the given innings row. */
    public static String getTeamName(Match match, MatchScore matchScore) {
        // A null match or a null innings row gives an empty name.
        if (match == null || matchScore == null) {
            return "";
        }
        return getTeamName(match, matchScore.getFkTeamId());
    }

    public static String getTeamName(Match match, int teamId) {
        if (match == null) {
            return "";
        }
        // Checks the id against team A first, then team B. An id that belongs to neither team
        // gives an empty string.
        if (teamId == match.getFkATeamID()) {
            return match.getTeamAName();
        } else if (teamId == match.getFkBTeamID()) {
            return match.getTeamBName();
        }
        return "";
    }

    /** "12.3" overs → 75 balls. */
    public static float getOverToBalls(String overs) {
        // Blank text, or text that fails integer parsing, counts as 0 balls.
        if (isEmptyString(overs)) {
            return 0;
        }
        String o = overs.trim();
        try {
            // The digit after the dot is a ball count, not a decimal fraction. "12.3" is 12 * 6 +
            // 3 = 75 balls, and ".4" is 4 balls.
            if (o.contains(".")) {
                String[] parts = o.split("\\.");
                int full = parts[0].isEmpty() ? 0 : Integer.parseInt(parts[0]);
                int balls = parts.length > 1 && !parts[1].isEmpty() ? Integer.parseInt(parts[1]) : 0;
                return full * 6 + balls;
            }
            // Whole overs without a dot are simply multiplied by 6, so "20" gives 120.
            return Integer.parseInt(o) * 6;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * First turns the float back into "o.b" text, so 12.3f reads as 12 overs and 3 balls (75), not
     * as 12.3 overs.
     */
    public static float getOverToBalls(float overs) {
        return getOverToBalls(getOverString(overs));
    }

    private static String getOverString(float overs) {
        int full = (int) overs;
        // Rounding the tenfold remainder absorbs float error. 12.3f minus 12 is not exactly 0.3,
        // but it rounds to 3, giving "12.3".
        int balls = Math.round((overs - full) * 10);
        return balls == 0 ? String.valueOf(full) : full + "." + balls;
    }

    /** 75 balls → "12.3". */
    public static String getBallToOver(float balls) {
        // Rounds the balls and floors them at 0, then splits them into overs and remaining balls.
        // 75 gives 12 overs remainder 3, "12.3"; 72 gives "12", with no ".0".
        int b = Math.max(0, Math.round(balls));
        int overs = b / 6;
        int rem = b % 6;
        return rem == 0 ? String.valueOf(overs) : overs + "." + rem;
    }

    /** Shown overs; with {@code isNext} a completed over reads as the start of the next one. */
    public static String getOver(String oversPlayed, boolean isNext) {
        // Blank input shows "0".
        if (isEmptyString(oversPlayed)) {
            return "0";
        }
        float balls = getOverToBalls(oversPlayed);
        // Applies only with isNext and a whole number of overs. "12.0" (72 balls) reads "12.0"
        // here, whereas the plain path below would print "12". "3.4" comes out the same either
        // way.
        if (isNext && balls > 0 && ((int) balls) % 6 == 0) {
            return (((int) balls) / 6) + ".0";
        }
        return getBallToOver(balls);
    }

    /** Runs per over for the given runs and overs ("3.4" = 3 overs 4 balls). */
    public static float getEconomy(int runs, String overs) {
        // Works in balls so that partial overs count exactly. 30 runs in "3.4" (22 balls) give 30
        // * 6 / 22 = 8.18 after rounding to two decimals. No balls gives 0 instead of a division
        // by zero.
        float balls = getOverToBalls(overs);
        if (balls <= 0) {
            return 0;
        }
        return roundTo2(runs * 6f / balls);
    }

    /** Runs needed per over from the runs needed and the balls left. */
    public static float getRunRate(int runs, float balls) {
        // Unlike getEconomy, the result is not rounded. 50 runs off 36 balls gives 8.333…; zero or
        // negative balls give 0.
        if (balls <= 0) {
            return 0;
        }
        return runs * 6f / balls;
    }

    /** Run rate of a partnership: overs are "o.b" as a number. */
    public static double getFloatForRunRate(float overs, int runs) {
        // The overs pass through getOverToBalls(float), so 10.2f is 62 balls. 75 runs then give 75
        // * 6 / 62 = 7.258…, rounded in double arithmetic to 7.26.
        float balls = getOverToBalls(overs);
        if (balls <= 0) {
            return 0;
        }
        return Math.round(runs * 6d / balls * 100d) / 100d;
    }

    /**
     * Rounds half up to two decimals via Math.round: 8.1818 becomes 818, which divides back to
     * 8.18.
     */
    private static float roundTo2(float value) {
        return Math.round(value * 100f) / 100f;
    }

    /** Header label of the first innings of a super over: team name then the "1st" tag small. */
    public static CharSequence getFirstInnSupTabText(String text) {
        return superScriptLastWord(text);
    }

    /**
     * Identical to getFirstInnSupTabText; both delegate to superScriptLastWord.
     */
    public static CharSequence getSecondInnSupTabText(String text) {
        return superScriptLastWord(text);
    }

    private static CharSequence superScriptLastWord(String text) {
        if (text == null) {
            return "";
        }
        // Only the text after the last space is shrunk to 70%, so in "Team A 1st" the "1st" is
        // smaller. Text with no space, or ending in a space, gets no span.
        int idx = text.lastIndexOf(' ');
        SpannableString ss = new SpannableString(text);
        if (idx >= 0 && idx < text.length() - 1) {
            ss.setSpan(new RelativeSizeSpan(0.7f), idx + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /** The batting row of an over summary as stored in MatchOverSummary.batsmanAData. */
    public static JSONObject getBatsmanJsonData(PlayerBattingInfo info) {
        // A null input gives an empty object rather than null, so callers can always store the
        // result.
        JSONObject json = new JSONObject();
        if (info == null) {
            return json;
        }
        try {
            // Uses the batting table's column names from the contract as keys, so the JSON carries
            // the same field names as a stored row.
            json.put(NorviRexContract.MatchPlayerBat.C_FK_TEAMID, info.getFkTeamId());
            json.put(NorviRexContract.MatchPlayerBat.C_FK_MATCHID, info.getFkMatchId());
            json.put(NorviRexContract.MatchPlayerBat.C_FK_PLAYERID, info.getFkPlayerId());
            json.put(NorviRexContract.MatchPlayerBat.C_INNING, info.getInning());
            json.put(NorviRexContract.MatchPlayerBat.C_POSITION, info.getPosition());
            json.put(NorviRexContract.MatchPlayerBat.C_RUNSCORED, info.getRunScored());
            json.put(NorviRexContract.MatchPlayerBat.C_BALLFACED, info.getBallFaced());
            json.put(NorviRexContract.MatchPlayerBat.C_MINUTESBATTED, info.getMinutesBatted());
            json.put(NorviRexContract.MatchPlayerBat.C_RN0S, info.getRn0s());
            json.put(NorviRexContract.MatchPlayerBat.C_RN1S, info.getRn1s());
            json.put(NorviRexContract.MatchPlayerBat.C_RN2S, info.getRn2s());
            json.put(NorviRexContract.MatchPlayerBat.C_RN3S, info.getRn3s());
            json.put(NorviRexContract.MatchPlayerBat.C_RN4S, info.getRn4s());
            json.put(NorviRexContract.MatchPlayerBat.C_RN6S, info.getRn6s());
            json.put(NorviRexContract.MatchPlayerBat.C_SR, info.getSr());
            json.put(NorviRexContract.MatchPlayerBat.C_STATUS, info.getStatus());
            json.put(NorviRexContract.MatchPlayerBat.C_FK_DISMISS_TYPEID, info.getFkDismissTypeId());
            json.put(NorviRexContract.MatchPlayerBat.C_FK_BOWLERID, info.getFkBowlerId());
            json.put(NorviRexContract.MatchPlayerBat.C_FK_DAP1_PLAYERID, info.getFkDAP1PlayerId());
            json.put(NorviRexContract.MatchPlayerBat.C_FK_DAP2_PLAYERID, info.getFkDAP2PlayerId());
            json.put(NorviRexContract.MatchPlayerBat.C_FK_WK_PLAYERID, info.getFkWKPlayerId());
            json.put(NorviRexContract.MatchPlayerBat.C_IS_BRILLIANT_CATCH, info.getIsBrilliantCatch());
            json.put(NorviRexContract.MatchPlayerBat.C_BONUS_RUNS, info.getBonusRuns());
            json.put(NorviRexContract.MatchPlayerBat.C_CREATEDDATE, info.getCreatedDate());
            json.put(NorviRexContract.MatchPlayerBat.C_MODIFIEDDATE, info.getModifiedDate());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Blank or "null" data is parsed as "{}". Malformed JSON yields an object from the no-argument
     * constructor instead of an exception.
     */
    public static PlayerBattingInfo getBatsmanFromJson(String data) {
        try {
            return new PlayerBattingInfo(new JSONObject(isEmptyString(data) ? "{}" : data));
        } catch (JSONException e) {
            e.printStackTrace();
            return new PlayerBattingInfo();
        }
    }

    /**
     * Unlike the batting side, the bowler's JSON comes from the model's own toJSON method.
     */
    public static JSONObject getBowlerJsonData(PlayerBowlingInfo info) {
        return info == null ? new JSONObject() : info.toJSON();
    }

    /**
     * Handles blank and malformed input the same way getBatsmanFromJson does.
     */
    public static PlayerBowlingInfo getBowlerFromJson(String data) {
        try {
            return new PlayerBowlingInfo(new JSONObject(isEmptyString(data) ? "{}" : data));
        } catch (JSONException e) {
            e.printStackTrace();
            return new PlayerBowlingInfo();
        }
    }

    /**
     * Second-innings summary at the end of the given over of an edited scorecard: the chasing
     * side's score comes from the innings row, the target from the first innings total.
     */
    public static ScoringSummaryData getScoringSummaryDataEditScore(Match match, MatchScore battingTeamMatchDetail,
                                                                    MatchScore bowlingTeamMatchDetail, int runsAtOver, int overs) {
        // If any input is null, the summary comes back freshly constructed, with no setter called.
        ScoringSummaryData data = new ScoringSummaryData();
        if (match == null || battingTeamMatchDetail == null || bowlingTeamMatchDetail == null) {
            return data;
        }
        data.setBattingTeamId(battingTeamMatchDetail.getFkTeamId());
        data.setBowlingTeamId(bowlingTeamMatchDetail.getFkTeamId());
        data.setTotalRun(runsAtOver);
        data.setBattingTeamWickets(battingTeamMatchDetail.getTotalWicket());
        data.setBowlingTeamWickets(bowlingTeamMatchDetail.getTotalWicket());
        data.setTotalExtraRun(battingTeamMatchDetail.getTotalExtra());
        data.setOverPlayed(overs);
        // overs is a whole-over count here, so the balls are exactly overs * 6.
        data.setBalls(overs * 6);
        int totalBalls;
        // A 100-ball match takes its ball limit from the match. Other matches convert the innings'
        // revised overs to balls, or the match's overs when none were revised.
        if (is100BallsMatch(match.getMatchType())) {
            totalBalls = match.getBalls();
            data.setBallsOf100Balls(totalBalls);
        } else {
            String matchOvers = isEmptyString(battingTeamMatchDetail.getRevisedOvers()) ? match.getOvers() : battingTeamMatchDetail.getRevisedOvers();
            totalBalls = (int) getOverToBalls(matchOvers);
        }
        // Remaining balls never go below 0. With 120 balls in the innings and 12 overs done, 48
        // remain.
        data.setRemainingBalls(Math.max(0, totalBalls - overs * 6));
        // A positive revised target wins. Otherwise the target is the other side's total plus one:
        // a total of 150 gives 151, and with 90 scored at this over the required runs are 61,
        // never below 0.
        int target = battingTeamMatchDetail.getRevisedTarget() > 0 ? battingTeamMatchDetail.getRevisedTarget() : bowlingTeamMatchDetail.getTotalRun() + 1;
        data.setTargetRun(target);
        data.setRequiredRun(Math.max(0, target - runsAtOver));
        // Writes the over mark in "o.b" form. A whole over prints without a decimal, so 12 overs
        // appear as "12".
        data.setScotAt(getBallToOver(overs * 6));
        return data;
    }

    public static JSONObject getSummaryJsonData(ScoringSummaryData data) {
        JSONObject json = new JSONObject();
        if (data == null) {
            return json;
        }
        try {
            // Uses snake_case keys, one per summary field. A null summary gives an empty object.
            json.put("total_run", data.getTotalRun());
            json.put("batting_team_wickets", data.getBattingTeamWickets());
            json.put("bowling_team_wickets", data.getBowlingTeamWickets());
            json.put("balls", data.getBalls());
            json.put("over_played", data.getOverPlayed());
            json.put("balls_of_100_balls", data.getBallsOf100Balls());
            json.put("total_extra_run", data.getTotalExtraRun());
            json.put("remaining_balls", data.getRemainingBalls());
            json.put("target_run", data.getTargetRun());
            json.put("required_run", data.getRequiredRun());
            json.put("batting_team_id", data.getBattingTeamId());
            json.put("bowling_team_id", data.getBowlingTeamId());
            json.put("scot_at", data.getScotAt());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    // ------------------------------------------------------------------------------------------
    // Device, network, language
    // ------------------------------------------------------------------------------------------

    /** Device id sent with every API call: the installation id plus the white-label app name. */
    public static String udid(Context context) {
        // Joins the base id and the app_name string with all whitespace removed: base "abc" and
        // name "My App" give "abc_MyApp". A missing or blank name leaves the base id alone.
        String base = udidWithoutYourAppName(context);
        String appName = "";
        if (context != null) {
            try {
                appName = context.getString(R.string.app_name).replaceAll("\\s+", "");
            } catch (Resources.NotFoundException e) {
                appName = "";
            }
        }
        return isEmptyString(appName) ? base : base + "_" + appName;
    }

    /** The device's ANDROID_ID, or a generated id kept in preferences when that is unavailable. */
    public static String udidWithoutYourAppName(Context context) {
        // A null context gives an empty id.
        if (context == null) {
            return "";
        }
        String id = null;
        try {
            // Reads ANDROID_ID first. An exception or a blank value falls back to the stored
            // pseudo id.
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            id = null;
        }
        if (isEmptyString(id)) {
            PreferenceUtil pref = PreferenceUtil.getInstance(context, AppConstants.APP_PREF);
            id = pref.getString(PREF_KEY_PSEUDO_ID);
            // The pseudo id is generated once, as a random UUID with its hyphens removed (32 hex
            // characters), and stored so later calls return the same value.
            if (isEmptyString(id)) {
                id = java.util.UUID.randomUUID().toString().replace("-", "");
                pref.putString(PREF_KEY_PSEUDO_ID, id);
            }
        }
        return id;
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // On API 23 and later, the active network must advertise internet capability. This means
        // the network claims internet access, not that a request will succeed. No active network
        // gives null capabilities and so false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
            return caps != null && (caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET));
        }
        // Older releases fall back to the connected state of the deprecated NetworkInfo.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Alias of isNetworkAvailable; the two always give the same answer.
     */
    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * A heuristic over build properties: a single matching fingerprint, model, manufacturer, brand
     * and device pair, product or hardware marker is enough to count as an emulator.
     */
    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86") || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT) || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu");
    }

    /**
     * Walks every interface and address, skipping loopback, and returns the first address of the
     * requested family. An empty string means no such address was found or enumeration failed.
     */
    public static String getMyIpAddress(boolean useIPv4) {
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    if (addr.isLoopbackAddress()) {
                        continue;
                    }
                    String host = addr.getHostAddress();
                    if (host == null) {
                        continue;
                    }
                    // Textual IPv6 addresses always contain a colon, and IPv4 addresses never do.
                    boolean isIPv4 = host.indexOf(':') < 0;
                    if (useIPv4 && isIPv4) {
                        return host;
                    } else if (!useIPv4 && !isIPv4) {
                        // Cuts any scope suffix after % and upper-cases the address, so
                        // "fe80::1%wlan0" becomes "FE80::1".
                        int zone = host.indexOf('%');
                        return zone < 0 ? host.toUpperCase(Locale.ENGLISH) : host.substring(0, zone).toUpperCase(Locale.ENGLISH);
                    }
                }
            }
        } catch (Exception e) {
            Logger.e("getMyIpAddress " + e.getMessage());
        }
        return "";
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent or not visible to
     * this app; that is the false case.
     */
    public static boolean appInstalledOrNot(String packageName, Context context) {
        if (context == null || isEmptyString(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Compares the fully qualified class names of the running services with the given class.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        if (context == null || serviceClass == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** True when an activity of this app whose class simple name matches is in a task. */
    public static boolean checkIsActivityRunning(Context context, String activitySimpleName) {
        if (context == null || activitySimpleName == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        for (ActivityManager.AppTask task : manager.getAppTasks()) {
            try {
                // getTaskInfo can throw if the task was removed between listing and reading; such
                // tasks are skipped.
                ActivityManager.RecentTaskInfo info = task.getTaskInfo();
                ComponentName top = info.topActivity;
                ComponentName base = info.baseActivity;
                // Matching on "." plus the simple name means "MainActivity" matches
                // "com.x.MainActivity" but not "com.x.OtherMainActivity". Both the task's top
                // activity and its base activity are checked.
                if ((top != null && top.getClassName().endsWith("." + activitySimpleName))
                        || (base != null && base.getClassName().endsWith("." + activitySimpleName))) {
                    return true;
                }
            } catch (Exception e) {
                // task went away
            }
        }
        return false;
    }

    /** True when this activity is the only one left in its task. */
    public static boolean isLastActivity(Activity activity) {
        if (activity == null) {
            return false;
        }
        // A task root counts as the last screen without any further checks.
        if (activity.isTaskRoot()) {
            return true;
        }
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.AppTask task : manager.getAppTasks()) {
                try {
                    ActivityManager.RecentTaskInfo info = task.getTaskInfo();
                    // Otherwise, a task holding exactly one activity whose top class equals this
                    // activity's class also counts.
                    if (info.numActivities == 1 && info.topActivity != null
                            && info.topActivity.getClassName().equals(activity.getClass().getName())) {
                        return true;
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        return false;
    }

    public static void enableWebDebuging() {
        try {
            // Remote debugging of web views is enabled only when the app is built debuggable.
            if ((NorviRex.getApp().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        } catch (Exception e) {
            Logger.e("enableWebDebuging " + e.getMessage());
        }
    }

    public static FirebaseRemoteConfig getRemoteConfigDate() {
        // Returns the remote config of the default Firebase app. FirebaseApp.getInstance throws if
        // Firebase has not been initialised.
        return FirebaseRemoteConfig.getInstance(com.google.firebase.FirebaseApp.getInstance());
    }

    /** Language code of the in-app guides, "en" by default. */
    public static String getAppGuideLanguage(Context context) {
        // A null context, or no stored value, gives the first code, "en".
        if (context == null) {
            return LANGUAGE_CODES[0];
        }
        String lang = PreferenceUtil.getInstance(context, AppConstants.APP_PREF).getString(PREF_KEY_APP_GUIDE_LANGUAGE);
        return isEmptyString(lang) ? LANGUAGE_CODES[0] : lang;
    }

    /** Switches the guide language to the next offered language (English ⇄ Hindi). */
    public static void setAppGuideLanguage(Context context) {
        if (context == null) {
            return;
        }
        // Cycles to the next code in LANGUAGE_CODES: "en" becomes "hi" and "hi" becomes "en". An
        // unknown stored code maps to index 0 and therefore becomes "hi".
        int index = getSelectedLanguageIndex(getAppGuideLanguage(context));
        String next = LANGUAGE_CODES[(index + 1) % LANGUAGE_CODES.length];
        PreferenceUtil.getInstance(context, AppConstants.APP_PREF).putString(PREF_KEY_APP_GUIDE_LANGUAGE, next);
    }

    /** Sets the guide language from the multi-language popup's selected index. */
    public static void setMultiLang(Context context, int index) {
        if (context == null) {
            return;
        }
        // Indexes out of range store "en", through getSelectedLanguageCode.
        PreferenceUtil.getInstance(context, AppConstants.APP_PREF).putString(PREF_KEY_APP_GUIDE_LANGUAGE, getSelectedLanguageCode(index));
    }

    /**
     * An index outside the array falls back to "en" instead of throwing.
     */
    public static String getSelectedLanguageCode(int index) {
        if (index < 0 || index >= LANGUAGE_CODES.length) {
            return LANGUAGE_CODES[0];
        }
        return LANGUAGE_CODES[index];
    }

    /**
     * Looks up the code case-insensitively; null or an unknown code gives index 0.
     */
    public static int getSelectedLanguageIndex(String languageCode) {
        if (languageCode != null) {
            for (int i = 0; i < LANGUAGE_CODES.length; i++) {
                if (LANGUAGE_CODES[i].equalsIgnoreCase(languageCode)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /** The string in the guide language. */
    public static String getLocaleString(Context context, int resId) {
        return getLocaleString(context, getAppGuideLanguage(context), resId);
    }

    /** The formatted string in the guide language. */
    public static String getLocaleString(Context context, int resId, Object... formatArgs) {
        // Without arguments the pattern is returned as it is. If the pattern does not fit the
        // arguments (IllegalFormatException), it is also returned unformatted instead of throwing.
        String pattern = getLocaleString(context, resId);
        if (formatArgs == null || formatArgs.length == 0) {
            return pattern;
        }
        try {
            return String.format(pattern, formatArgs);
        } catch (java.util.IllegalFormatException e) {
            return pattern;
        }
    }

    /** The string in the given language (falls back to the default resources). */
    public static String getLocaleString(Context context, String languageCode, int resId) {
        // A null context gives an empty string.
        if (context == null) {
            return "";
        }
        try {
            if (isEmptyString(languageCode)) {
                return context.getString(resId);
            }
            // Copies the current configuration with only the locale changed and reads the string
            // through a configuration context, so the app's own resources and locale stay
            // untouched. A string missing in that language resolves to the default resources in
            // the usual way.
            Configuration config = new Configuration(context.getResources().getConfiguration());
            config.setLocale(new Locale(languageCode));
            return context.createConfigurationContext(config).getResources().getString(resId);
        } catch (Exception e) {
            // If the localized lookup throws, the string is read in the current locale, and an
            // empty string is the last resort.
            try {
                return context.getString(resId);
            } catch (Exception e2) {
                return "";
            }
        }
    }

    /** Applies the locale to the context's resources (date pickers and formatted text). */
    public static void changeLocale(Locale locale, Context context) {
        if (locale == null || context == null) {
            return;
        }
        // Locale.setDefault changes the default for the whole process, so every later
        // default-locale formatting changes too, not just this context. The resources are then
        // updated through the deprecated updateConfiguration.
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /** Opens the language chooser; the host must implement the insights filter callback. */
    public static void openMultiLanguagePopup(FragmentActivity activity) {
        // Shows nothing for a null or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ArrayList<FilterModel> languages = new ArrayList<>();
        String current = getAppGuideLanguage(activity);
        int[] names = {R.string.english, R.string.hindi};
        // names must stay index-aligned with LANGUAGE_CODES. Each entry is marked selected when
        // its code equals the current guide language.
        for (int i = 0; i < LANGUAGE_CODES.length; i++) {
            languages.add(new FilterModel(LANGUAGE_CODES[i], activity.getString(names[i]), LANGUAGE_CODES[i].equalsIgnoreCase(current)));
        }
        ChooseLanguageDialogFragmentKt fragment = ChooseLanguageDialogFragmentKt.Companion.newInstance();
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("dialog_title", activity.getString(R.string.change_language));
        bundle.putParcelableArrayList("filter_data", languages);
        bundle.putString("filterType", "language");
        // The selected index is the current code's position in LANGUAGE_CODES, the same index
        // setMultiLang expects back.
        bundle.putInt("selectedFilter", getSelectedLanguageIndex(current));
        fragment.setArguments(bundle);
        fragment.show(activity.getSupportFragmentManager(), "fragment_alert");
    }

    // ------------------------------------------------------------------------------------------
    // Units and screen
    // ------------------------------------------------------------------------------------------

    public static int convertDp2Pixels(Context context, int dp) {
        // Without a context the value is returned unconverted, as if the density were 1. Otherwise
        // 10 dp at density 2.625 gives 26.25, rounded to 26.
        if (context == null) {
            return dp;
        }
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * Same as the int overload, for a fractional dp.
     */
    public static int convertDp2Pixels(Context context, float dp) {
        if (context == null) {
            return Math.round(dp);
        }
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * Returns the result unrounded, unlike convertDp2Pixels. resources must not be null.
     */
    public static float dp2px(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * sp units also follow the user's font size setting, not just the display density.
     */
    public static float sp2px(Resources resources, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.getDisplayMetrics());
    }

    /**
     * Uses the system display metrics, so no context is needed: 8 dp at density 3 gives 24.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * A null context falls back to the system display metrics.
     */
    public static float getScreenDensity(Context context) {
        if (context == null) {
            return Resources.getSystem().getDisplayMetrics().density;
        }
        return context.getResources().getDisplayMetrics().density;
    }

    /** How many columns of the given width (dp) fit on the screen; at least 1. */
    public static int calculateNoOfColumns(Context context, int columnWidthDp) {
        // Converts the screen width to dp and divides it by the column width, truncating. 1080 px
        // at density 2.625 is about 411 dp, so 120 dp columns give 3. A column width below 1 is
        // treated as 1, and the result never drops below 1.
        DisplayMetrics metrics = context == null ? Resources.getSystem().getDisplayMetrics() : context.getResources().getDisplayMetrics();
        float screenWidthDp = metrics.widthPixels / metrics.density;
        return Math.max(1, (int) (screenWidthDp / Math.max(1, columnWidthDp)));
    }

    /**
     * Looks up a drawable by name in this package. getIdentifier returns 0 for unknown names, and
     * blank input also gives 0.
     */
    public static int getResourceFromName(Context context, String name) {
        if (context == null || isEmptyString(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * A null context gives null.
     */
    public static Drawable setVectorForPreLollipop(int resId, Context context) {
        if (context == null) {
            return null;
        }
        // From Lollipop on, the platform inflates vector drawables itself; earlier releases go
        // through VectorDrawableCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return ContextCompat.getDrawable(context, resId);
        }
        return VectorDrawableCompat.create(context.getResources(), resId, context.getTheme());
    }

    /** A random soft colour used as an image placeholder. */
    public static ColorDrawable getRandomColor(Context context) {
        // Picks uniformly from a fixed palette of eight colours with a new Random on each call, so
        // consecutive placeholders may repeat a colour.
        int[] colors = {0xFFE0E0E0, 0xFFCFD8DC, 0xFFD7CCC8, 0xFFC5CAE9, 0xFFB2DFDB, 0xFFFFE0B2, 0xFFF8BBD0, 0xFFDCEDC8};
        return new ColorDrawable(colors[new Random().nextInt(colors.length)]);
    }

    // ------------------------------------------------------------------------------------------
    // Activity transitions and keyboard
    // ------------------------------------------------------------------------------------------

    /** Slide-in from the right when opening a screen, from the left when going back. */
    public static void activityChangeAnimationSlide(Activity activity, boolean isOpen) {
        if (activity == null) {
            return;
        }
        // Must run right after startActivity or finish, because overridePendingTransition applies
        // to the transition that is pending at that moment.
        if (isOpen) {
            activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        } else {
            activity.overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
        }
    }

    /** Slide up from the bottom when opening, slide down when closing. */
    public static void activityChangeAnimationBottom(Activity activity, boolean isOpen) {
        if (activity == null) {
            return;
        }
        // The hold animation keeps the other screen still while this one slides.
        if (isOpen) {
            activity.overridePendingTransition(R.anim.activity_start_in, R.anim.hold);
        } else {
            activity.overridePendingTransition(R.anim.hold, R.anim.util_slide_down);
        }
    }

    public static void finishActivitySlide(Activity activity) {
        if (activity == null) {
            return;
        }
        // finish comes first so that the back animation attaches to the closing transition.
        activity.finish();
        activityChangeAnimationSlide(activity, false);
    }

    public static void finishActivityBottom(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.finish();
        activityChangeAnimationBottom(activity, false);
    }

    public static void hideSoftKeyboard(Context context) {
        // Only an Activity has a focused view to ask about; other contexts return without doing
        // anything.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view still provides the window token that
        // hideSoftInputFromWindow needs.
        if (view == null) {
            view = activity.getWindow() == null ? null : activity.getWindow().getDecorView();
        }
        if (view != null) {
            hideKeyboard(activity, view);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 hides the keyboard whether it was shown implicitly or explicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // The view is focused first, because the input method shows the keyboard for the focused
        // view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Shows the keyboard even when the view has not been laid out yet. */
    public static void showKeyboardForce(Context context, final View view) {
        if (context == null || view == null) {
            return;
        }
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        // The 200 ms delay gives the view time to attach and take focus before the request.
        // SHOW_FORCED keeps the keyboard up until it is explicitly hidden.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (imm != null) {
                    imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                }
            }
        }, 200);
    }

    /**
     * Takes its arguments in the opposite order to showKeyboardForce: the view first, then the
     * context.
     */
    public static void openKeyBoard(View view, Context context) {
        showKeyboardForce(context, view);
    }

    // ------------------------------------------------------------------------------------------
    // Progress, toasts, snack bars, dialogs
    // ------------------------------------------------------------------------------------------

    public static ProgressDialog showProgress(Context context, boolean isCancelable) {
        // Without a message, the text line of the spinner layout is hidden.
        return showProgress(context, null, isCancelable);
    }

    /** Progress with a cancelable flag and a flag to dim the screen behind. */
    public static ProgressDialog showProgress(Context context, boolean isCancelable, boolean isDim) {
        ProgressDialog dialog = showProgress(context, null, isCancelable);
        // The dialog has already been shown at this point. Clearing FLAG_DIM_BEHIND afterwards
        // leaves the screen behind it bright when isDim is false.
        if (dialog != null && dialog.getWindow() != null && !isDim) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return dialog;
    }

    /** A spinner (with the message when given) that blocks the screen until hideProgress. */
    public static ProgressDialog showProgress(Context context, String message, boolean isCancelable) {
        // Returns null when there is no window to attach to, that is, for a null context or a
        // finishing activity.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCancelable(isCancelable);
        // Touches outside the dialog never cancel it, even when isCancelable lets the back key do
        // so.
        dialog.setCanceledOnTouchOutside(false);
        try {
            // show comes before setContentView because showing runs the dialog's onCreate, which
            // installs ProgressDialog's own layout and would replace any layout set earlier.
            dialog.show();
        } catch (Exception e) {
            Logger.e("showProgress " + e.getMessage());
            // If show fails, the dialog is returned unstyled and not showing; hideProgress still
            // accepts it.
            return dialog;
        }
        dialog.setContentView(R.layout.util_dialog_progress);
        if (dialog.getWindow() != null) {
            // A transparent window background leaves only the layout's own card visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        TextView tvMessage = dialog.findViewById(R.id.tvMessage);
        if (tvMessage != null) {
            if (isEmptyString(message)) {
                tvMessage.setVisibility(View.GONE);
            } else {
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText(message);
            }
        }
        return dialog;
    }

    /**
     * Dismisses any Dialog, not only progress dialogs; the alert click handlers in this class use
     * it too. It does nothing for a null or already hidden dialog.
     */
    public static void hideProgress(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            // Dismissing after the host window has gone can throw; the exception is only logged.
            Logger.e("hideProgress " + e.getMessage());
        }
    }

    /**
     * Toast with the message; {@code type} is 1 error, 2 success, 3 info (used for the icon) and
     * {@code isLong} picks the long duration.
     */
    public static void showToast(Context context, String message, int type, boolean isLong) {
        // Shows nothing for a null context or a blank message.
        if (context == null || isEmptyString(message)) {
            return;
        }
        // Using the application context lets the toast outlive the screen that asked for it.
        final Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        final String text = message;
        final int duration = (isLong || type == Toast.LENGTH_LONG) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, text, duration).show();
            }
        };
        // A toast needs a looper thread, so calls from a background thread are posted to the main
        // looper instead of running inline.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    /** A long toast stretched to the screen width at the top. */
    public static void showToastFull(Context context, String message) {
        if (context == null || isEmptyString(message)) {
            return;
        }
        // Unlike showToast, this does not switch threads, so it must be called on the main thread.
        Toast toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.show();
    }

    /**
     * Flashbar message bar. {@code type}: 1 error (red), 2 success (green), 3 warning (amber).
     * A duration of 0 keeps the bar until an action dismisses it.
     */
    public static Flashbar showSnackBar(Activity activity, Flashbar.Gravity gravity, long duration, String title, String message,
                                        int type, boolean isDismissOnTap, String positiveText, Flashbar.OnActionTapListener positiveListener,
                                        String negativeText, Flashbar.OnActionTapListener negativeListener) {
        // Returns null without a live activity. Otherwise the built bar is returned, even if
        // showing it failed.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // A missing gravity defaults to the bottom, and a duration of 0 or less becomes
        // DURATION_INDEFINITE. Swipe to dismiss is always enabled.
        Flashbar.Builder builder = new Flashbar.Builder(activity)
                .gravity(gravity == null ? Flashbar.Gravity.BOTTOM : gravity)
                .duration(duration <= 0 ? Flashbar.DURATION_INDEFINITE : duration)
                .enableSwipeToDismiss();
        if (!isEmptyString(title)) {
            builder.title(title);
        }
        builder.message(message == null ? "" : message);
        int colorRes;
        // Any type other than 1 or 2 gets the warning colour.
        switch (type) {
            case 1:
                colorRes = R.color.util_error_bar;
                break;
            case 2:
                colorRes = R.color.util_success_bar;
                break;
            default:
                colorRes = R.color.util_warning_bar;
                break;
        }
        builder.backgroundColorRes(colorRes);
        if (isDismissOnTap) {
            builder.dismissOnTapOutside();
            // With isDismissOnTap, both a tap outside the bar and a tap on the bar itself dismiss
            // it.
            builder.listenBarTaps(new Flashbar.OnActionTapListener() {
                @Override
                public void onActionTapped(Flashbar bar) {
                    bar.dismiss();
                }
            });
        }
        if (!isEmptyString(positiveText)) {
            builder.positiveActionText(positiveText);
            // An action shown without its own listener still dismisses the bar when tapped; the
            // same holds for the negative action below.
            builder.positiveActionTapListener(positiveListener != null ? positiveListener : new Flashbar.OnActionTapListener() {
                @Override
                public void onActionTapped(Flashbar bar) {
                    bar.dismiss();
                }
            });
        }
        if (!isEmptyString(negativeText)) {
            builder.negativeActionText(negativeText);
            builder.negativeActionTapListener(negativeListener != null ? negativeListener : new Flashbar.OnActionTapListener() {
                @Override
                public void onActionTapped(Flashbar bar) {
                    bar.dismiss();
                }
            });
        }
        Flashbar flashbar = builder.build();
        try {
            flashbar.show();
        } catch (Exception e) {
            Logger.e("showSnackBar " + e.getMessage());
        }
        return flashbar;
    }

    /** Error message in an alert with a title (used where a bar is not visible enough). */
    public static void showErrorResponseWithTitle(Activity activity, String message, String title) {
        // Uses the error icon (type 1), a single OK button and no listener. With a null activity,
        // showAlertNew returns at once.
        showAlertNew(activity, title, message, "", true, 1, activity == null ? "OK" : activity.getString(R.string.util_btn_ok), "", null, false);
    }

    /** Plain two-button alert. */
    public static AlertDialog showAlert(Context context, String title, String message, String positive, String negative,
                                        DialogInterface.OnClickListener listener, boolean isCancelable) {
        // Same alert without a cancel listener.
        return showAlert(context, title, message, positive, negative, listener, isCancelable, null);
    }

    public static AlertDialog showAlert(Context context, String title, String message, String positive, String negative,
                                        DialogInterface.OnClickListener listener, boolean isCancelable,
                                        DialogInterface.OnCancelListener cancelListener) {
        // Returns null for a null context or a finishing activity.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!isEmptyString(title)) {
            builder.setTitle(title);
        }
        // A blank title is left out, but the message is always set. The same listener is given to
        // both buttons and tells them apart by its which argument (BUTTON_POSITIVE or
        // BUTTON_NEGATIVE).
        builder.setMessage(message);
        if (!isEmptyString(positive)) {
            builder.setPositiveButton(positive, listener);
        }
        if (!isEmptyString(negative)) {
            builder.setNegativeButton(negative, listener);
        }
        builder.setCancelable(isCancelable);
        if (cancelListener != null) {
            builder.setOnCancelListener(cancelListener);
        }
        AlertDialog dialog = builder.create();
        try {
            dialog.show();
        } catch (Exception e) {
            Logger.e("showAlert " + e.getMessage());
        }
        return dialog;
    }

    /** Reads a string resource whose id was passed as decimal text; the text itself otherwise. */
    private static String resolveTextId(Context context, String text, String formatArg) {
        // Blank text gives an empty string.
        if (isEmptyString(text)) {
            return "";
        }
        try {
            // Treats the text as a resource id only when it parses as an int and the
            // guide-language lookup returns a non-blank string. Otherwise, or if any step throws,
            // the text itself is returned as given.
            int id = Integer.parseInt(text.trim());
            String value = getLocaleString(context, id);
            if (!isEmptyString(value)) {
                // The optional argument fills the resource's format specifier.
                return formatArg == null ? value : String.format(value, formatArg);
            }
        } catch (Exception e) {
            // not a resource id
        }
        return text;
    }

    /**
     * The app's alert: an icon for the {@code type} (1 delete/error, 2 success, 3 question,
     * 4 info), title, message, optional note, the action button (id btnAction) and the cancel
     * button (id btnCancel). Both buttons dismiss the dialog and then reach the listener. With
     * {@code isLangText}, title and message are string resource ids written as text.
     */
    public static Dialog showAlertNew(Context context, String title, String message, String note, boolean isCancelable,
                                      int type, String positive, String negative, View.OnClickListener listener,
                                      boolean isLangText) {
        // Same alert with no format arguments for the title or message.
        return showAlertNew(context, title, message, note, isCancelable, type, positive, negative, listener, isLangText, null, null);
    }

    public static Dialog showAlertNew(Context context, String title, String message, String note, boolean isCancelable,
                                      int type, String positive, String negative, final View.OnClickListener listener,
                                      boolean isLangText, String titleArg, String messageArg) {
        // No dialog for a null context or a finishing activity; callers get null.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        final Dialog dialog = new Dialog(context);
        // The window feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.util_dialog_alert);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Full screen width, height fitting the content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Resource ids are resolved only when isLangText is set; otherwise the strings are shown
        // exactly as given.
        String t = isLangText ? resolveTextId(context, title, titleArg) : title;
        String m = isLangText ? resolveTextId(context, message, messageArg) : message;
        ImageView imgIcon = dialog.findViewById(R.id.imgIcon);
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvMessage = dialog.findViewById(R.id.tvMessage);
        TextView tvNote = dialog.findViewById(R.id.tvNote);
        TextView btnAction = dialog.findViewById(R.id.btnAction);
        TextView btnCancel = dialog.findViewById(R.id.btnCancel);
        int icon;
        // Types outside 1 to 3 get the info icon.
        switch (type) {
            case 1:
                icon = R.drawable.util_ic_alert_delete;
                break;
            case 2:
                icon = R.drawable.util_ic_alert_success;
                break;
            case 3:
                icon = R.drawable.util_ic_alert_question;
                break;
            default:
                icon = R.drawable.util_ic_alert_info;
                break;
        }
        imgIcon.setImageResource(icon);
        setTextOrHide(tvTitle, t);
        setTextOrHide(tvMessage, m);
        setTextOrHide(tvNote, note);
        // A blank positive or negative text hides that button, so passing "" gives a one-button
        // alert.
        setTextOrHide(btnAction, positive);
        setTextOrHide(btnCancel, negative);
        // One handler serves both buttons. It dismisses the dialog through hideProgress before
        // calling the listener, so the listener sees a closed dialog and checks v.getId() against
        // btnAction or btnCancel.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgress(dialog);
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
        btnAction.setOnClickListener(click);
        btnCancel.setOnClickListener(click);
        dialog.setCancelable(isCancelable);
        try {
            dialog.show();
        } catch (Exception e) {
            Logger.e("showAlertNew " + e.getMessage());
        }
        return dialog;
    }

    /** Same alert with the title and message given as string resources. */
    public static Dialog showAlertWithLangChange(Context context, int titleRes, int messageRes, String positive, String negative,
                                                 final DialogInterface.OnClickListener listener, boolean isCancelable) {
        // A null context returns null before any string lookup.
        if (context == null) {
            return null;
        }
        // The one-element array lets the click handler reach the dialog that showAlertNew returns.
        // Clicks can only happen after show, and by then the slot has been filled.
        final Dialog[] holder = new Dialog[1];
        // Title and message are looked up in the guide language; type 3 selects the question icon.
        holder[0] = showAlertNew(context, getLocaleString(context, titleRes), getLocaleString(context, messageRes), "", isCancelable, 3,
                positive, negative, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // btnAction maps to BUTTON_POSITIVE, and any other button to
                            // BUTTON_NEGATIVE.
                            listener.onClick(holder[0], v.getId() == R.id.btnAction ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
                        }
                    }
                }, false);
        return holder[0];
    }

    /** Success alert after an upload; {@code typeId} picks the service wording in the title. */
    public static Dialog successPopup(Context context, String message, String title, int typeId, View.OnClickListener listener) {
        // Uses the success icon (type 2) and a single OK button, and cannot be dismissed by back
        // or an outside touch.
        return showAlertNew(context, title, message, "", false, 2, context == null ? "OK" : context.getString(R.string.util_btn_ok), "", listener, false);
    }

    /**
     * Whitespace-only text hides the view just as null does, and a view with text is made visible
     * again, so reused views always follow the latest text.
     */
    private static void setTextOrHide(TextView textView, CharSequence text) {
        if (textView == null) {
            return;
        }
        if (text == null || text.toString().trim().isEmpty()) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * Permission explainer: graphic, title, message, the action button (id btnAction) and the
     * "not now" button (id btnCancel). The listener gets the tapped button after the dialog
     * closes; the caller asks for the permission on btnAction.
     */
    public static Dialog showNewPermission(Context context, int imageRes, String title, String message, String positive, String negative,
                                           View.OnClickListener listener, boolean isCancelable) {
        // Returns null for a null context or a finishing activity.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.util_dialog_permission);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // This layout names its buttons btnAction and btnCancel, and bindImageDialog fills them.
        bindImageDialog(dialog, imageRes, title, message, positive, negative, R.id.btnAction, R.id.btnCancel, listener);
        dialog.setCancelable(isCancelable);
        try {
            dialog.show();
        } catch (Exception e) {
            Logger.e("showNewPermission " + e.getMessage());
        }
        return dialog;
    }

    public static Dialog showNewPermission(Context context, int imageRes, String title, String message, String positive, String negative,
                                           View.OnClickListener listener) {
        // Defaults to cancelable.
        return showNewPermission(context, imageRes, title, message, positive, negative, listener, true);
    }

    private static void bindImageDialog(final Dialog dialog, int imageRes, String title, String message, String positive, String negative,
                                        int positiveId, int negativeId, final View.OnClickListener listener) {
        ImageView imgIcon = dialog.findViewById(R.id.imgIcon);
        if (imgIcon != null) {
            // An image id of 0 or less hides the graphic instead of leaving an empty slot.
            if (imageRes > 0) {
                imgIcon.setVisibility(View.VISIBLE);
                imgIcon.setImageResource(imageRes);
            } else {
                imgIcon.setVisibility(View.GONE);
            }
        }
        setTextOrHide((TextView) dialog.findViewById(R.id.tvTitle), title);
        setTextOrHide((TextView) dialog.findViewById(R.id.tvMessage), message);
        TextView btnPositive = dialog.findViewById(positiveId);
        TextView btnNegative = dialog.findViewById(negativeId);
        setTextOrHide(btnPositive, positive);
        setTextOrHide(btnNegative, negative);
        // Both buttons close the dialog through hideProgress and then pass the tapped view to the
        // listener. A button missing from a layout is simply skipped.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgress(dialog);
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
        if (btnPositive != null) {
            btnPositive.setOnClickListener(click);
        }
        if (btnNegative != null) {
            btnNegative.setOnClickListener(click);
        }
    }

    /** Custom alert with a graphic and btnPositive / btnNegative buttons. */
    private static Dialog showCustomImageAlert(Context context, int imageRes, String title, String message, String positive,
                                               String negative, boolean isCancelable, View.OnClickListener listener) {
        // Returns null for a null context or a finishing activity.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.util_dialog_custom_alert);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // This layout names its buttons btnPositive and btnNegative, unlike the permission
        // dialog's btnAction and btnCancel.
        bindImageDialog(dialog, imageRes, title, message, positive, negative, R.id.btnPositive, R.id.btnNegative, listener);
        dialog.setCancelable(isCancelable);
        try {
            dialog.show();
        } catch (Exception e) {
            Logger.e("showCustomImageAlert " + e.getMessage());
        }
        return dialog;
    }

    public static Dialog ShowPermissionAlertCustom(Context context, int imageRes, String title, String message, String positive,
                                                   String negative, View.OnClickListener listener) {
        // Always cancelable.
        return showCustomImageAlert(context, imageRes, title, message, positive, negative, true, listener);
    }

    public static Dialog ShowRateUsAlertCustom(Context context, int imageRes, String title, String message, String positive,
                                               String negative, boolean isCancelable, View.OnClickListener listener) {
        return showCustomImageAlert(context, imageRes, title, message, positive, negative, isCancelable, listener);
    }

    public static Dialog showAlertCustomWithImage(Context context, int imageRes, String title, String message, String positive,
                                                  String negative, View.OnClickListener listener) {
        return showCustomImageAlert(context, imageRes, title, message, positive, negative, true, listener);
    }

    public static Dialog showConfirmAlertCustom(Context context, String title, String message, String positive, String negative,
                                                boolean isCancelable, View.OnClickListener listener, boolean isShowNegative) {
        // When isShowNegative is false, an empty negative text is passed, which hides that button.
        // Image id 0 hides the graphic.
        return showCustomImageAlert(context, 0, title, message, positive, isShowNegative ? negative : "", isCancelable, listener);
    }

    /** Custom alert whose graphic is loaded from a URL, optionally on a coloured circle. */
    public static Dialog showAlertCustomWithUrlImage(Context context, String imageUrl, boolean isColorBackground, String color,
                                                     String title, String message, String positive, String negative,
                                                     View.OnClickListener listener) {
        // Built with image id 0, so the graphic starts hidden; it is shown again below only when a
        // URL is given.
        Dialog dialog = showCustomImageAlert(context, 0, title, message, positive, negative, true, listener);
        if (dialog != null) {
            ImageView imgIcon = dialog.findViewById(R.id.imgIcon);
            if (imgIcon != null && !isEmptyString(imageUrl)) {
                imgIcon.setVisibility(View.VISIBLE);
                // The circle colour applies only with isColorBackground and a value that passes
                // isValidHex.
                if (isColorBackground && isValidHex(color)) {
                    imgIcon.setBackgroundColor(Color.parseColor(color));
                }
                // Loads with no placeholder, no crop, no size code and no folder, so a relative
                // URL resolves against the root of the media host.
                setImageFromUrl(context, imageUrl, imgIcon, false, false, -1, false, null, "", "");
            }
        }
        return dialog;
    }

    /** Guests are asked to sign in before using a member feature. */
    public static void openGusetUserPopup(final Context context) {
        if (context == null) {
            return;
        }
        // Uses the info icon (type 4) with a login button and a not-now button; only the login
        // button does anything beyond closing.
        showAlertNew(context, context.getString(R.string.util_guest_title), context.getString(R.string.util_guest_message), "", true, 4,
                context.getString(R.string.util_btn_login), context.getString(R.string.util_btn_not_now), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.btnAction) {
                            Intent intent = new Intent();
                            // The sign-up screen is named as text, so a missing class surfaces as
                            // ActivityNotFoundException, which is only logged.
                            intent.setClassName(context, "com.norvirex.norvirex.login.SignUpActivity");
                            intent.putExtra("isFromGuest", true);
                            try {
                                context.startActivity(intent);
                                // The slide animation runs only when the popup was opened from an
                                // Activity.
                                if (context instanceof Activity) {
                                    activityChangeAnimationSlide((Activity) context, true);
                                }
                            } catch (ActivityNotFoundException e) {
                                Logger.e("openGusetUserPopup " + e.getMessage());
                            }
                        }
                    }
                }, false);
    }

    /**
     * Association data locked (error 1910): the message is shown in an alert; with
     * {@code isFinish} the screen closes when it is dismissed.
     */
    public static void showAssociationDataLocked(final Activity activity, ErrorResponse error, final boolean isFinish) {
        if (activity == null || error == null) {
            return;
        }
        // Not cancelable, so only the OK button closes it. The server's message is shown exactly
        // as sent.
        Dialog dialog = showAlertNew(activity, activity.getString(R.string.util_data_locked_title), error.getMessage(), "", false, 4,
                activity.getString(R.string.util_btn_ok), "", null, false);
        if (dialog != null) {
            // The dismiss listener is added after show. The screen closes only once the alert has
            // been dismissed, and only with isFinish.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (isFinish) {
                        finishActivitySlide(activity);
                    }
                }
            });
        }
    }

    public static void showToolTip(Context context, View anchor, String text, Tooltip.Callback callback) {
        if (context == null || anchor == null || isEmptyString(text)) {
            return;
        }
        // Shown below the anchor, kept within the screen, and closed by any touch (which it
        // consumes) or after 5000 ms.
        Tooltip.make(context, new Tooltip.Builder(anchor)
                .anchor(anchor, Tooltip.Gravity.BOTTOM)
                .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, 5000)
                .text(text)
                .withArrow(true)
                .withOverlay(false)
                .fitToScreen(true)
                .withCallback(callback)
                .build()).show();
    }

    public static ReactionPopup getReactionPopup(Context context) {
        // Lists the icons in the same order as REACTION_ICONS and REACTION_NAMES: like, love,
        // respect, wellplayed, wow, sad.
        int[] reactions = {R.drawable.like_reaction_small, R.drawable.love_reaction_small, R.drawable.respect_reaction_small,
                R.drawable.wellplayed_reaction_small, R.drawable.wow_reaction_small, R.drawable.sad_reaction_small};
        return new ReactionPopup(context, reactions);
    }

    // ------------------------------------------------------------------------------------------
    // Images (Glide 4)
    // ------------------------------------------------------------------------------------------

    private static boolean isContextAlive(Context context) {
        // A null context is never alive.
        if (context == null) {
            return false;
        }
        Context c = context;
        // Unwraps ContextWrapper layers until it reaches an Activity or a non-wrapper. A wrapper
        // that returns itself as its base stops the loop.
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == c) {
                break;
            }
            c = base;
        }
        // An Activity is alive while it is not finishing and, from API 17, not destroyed. Any
        // other kind of context, such as the application, counts as alive.
        if (c instanceof Activity) {
            Activity a = (Activity) c;
            return !a.isFinishing() && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && a.isDestroyed());
        }
        return true;
    }

    /** Target edge in pixels for the server's size codes: s(mall), m(edium), l(arge), sq(uare). */
    private static int sizeForCode(Context context, String size) {
        // A blank code gives 0, which means no size override.
        if (isEmptyString(size)) {
            return 0;
        }
        // Unknown codes also give 0, and "m", "sq" and "pt" share the 160 dp edge. At density 3,
        // "s" is 192 px and "l" is 1440 px.
        switch (size) {
            case "s":
                return convertDp2Pixels(context, 64);
            case "m":
            case "sq":
            case "pt":
                return convertDp2Pixels(context, 160);
            case "l":
                return convertDp2Pixels(context, 480);
            default:
                return 0;
        }
    }

    /**
     * Loads an image into the view.
     *
     * @param isPlaceholder   show {@code placeholderRes} (or a soft colour when -1) while loading
     *                        and on failure
     * @param isCenterCrop    crop to fill the view instead of fitting inside it
     * @param placeholderRes  drawable shown for an empty URL, -1 for none
     * @param isFile          load {@code file} from disk instead of the URL
     * @param size            the server's size code (s, m, l, sq), used to downsample
     * @param folder          the media folder of the image (user_profile/, news_media/ …), used
     *                        only to resolve a bare file name against the media host
     */
    public static void setImageFromUrl(Context context, String url, ImageView imageView, boolean isPlaceholder, boolean isCenterCrop,
                                       int placeholderRes, boolean isFile, File file, String size, String folder) {
        // Does nothing for a missing view, or for a context whose activity is finishing or
        // destroyed, where Glide refuses to start a load.
        if (imageView == null || !isContextAlive(context)) {
            return;
        }
        RequestOptions options = new RequestOptions();
        if (isCenterCrop) {
            options = options.centerCrop();
        }
        // A positive placeholderRes is shown both while loading and on error. Otherwise a random
        // palette colour is shown while loading only.
        if (isPlaceholder) {
            if (placeholderRes > 0) {
                options = options.placeholder(placeholderRes).error(placeholderRes);
            } else {
                options = options.placeholder(getRandomColor(context));
            }
        }
        int px = sizeForCode(context, size);
        // Downsampling to a square box applies only to network loads that have a known size code.
        if (px > 0 && !isFile) {
            options = options.override(px, px);
        }
        if (isFile) {
            if (file == null) {
                return;
            }
            // Local files skip both the disk and memory caches, so a file rewritten under the same
            // path is read fresh every time.
            Glide.with(context).load(file).apply(options.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)).into(imageView);
            return;
        }
        if (isEmptyString(url)) {
            // A blank URL only shows the fallback drawable when one is given.
            if (placeholderRes > 0) {
                Glide.with(context).load(placeholderRes).apply(options).into(imageView);
            }
            return;
        }
        String fullUrl = url.trim();
        // Anything not starting with http, file, content or / is treated as a bare name on the
        // media host. "a.jpg" with folder "user_profile/" loads the base URL +
        // "user_profile/a.jpg".
        if (!fullUrl.startsWith("http") && !fullUrl.startsWith("file") && !fullUrl.startsWith("content") && !fullUrl.startsWith("/")) {
            fullUrl = getMediaBaseUrl() + (folder == null ? "" : folder) + fullUrl;
        }
        Glide.with(context).load(fullUrl).apply(options).into(imageView);
    }

    private static String getMediaBaseUrl() {
        String base = com.norvirex.norvirex.api.GlobalConstant.BASE_URL;
        if (base == null) {
            return "";
        }
        // Ensures the base ends with a slash so paths can be appended directly. A null base gives
        // an empty prefix.
        return base.endsWith("/") ? base : base + "/";
    }

    /** Loads the image through a target; with {@code isBlur} the bitmap is blurred first. */
    public static void setImageFromUrlWithTarget(final Context context, String url, final ImageView imageView, final boolean isBlur) {
        // Loads a bitmap into a custom target so the blur can run before display. No placeholder
        // is used, and Glide's default caching applies.
        if (imageView == null || !isContextAlive(context) || isEmptyString(url)) {
            return;
        }
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // Glide calls this on the main thread, so the blur runs there.
                imageView.setImageBitmap(isBlur ? getBlurBitmap(context, resource) : resource);
            }

            // Nothing is reset when the load is cleared; the view keeps the bitmap it was given.
            @Override
            public void onLoadCleared(Drawable placeholder) {
                // keep the current image
            }
        });
    }

    public static void setImageFromUri(Context context, Uri uri, ImageView imageView, boolean isPlaceholder, boolean isCenterCrop) {
        if (imageView == null || !isContextAlive(context) || uri == null) {
            return;
        }
        // Skips both caches, as for local files, so an image picked or edited at the same URI
        // always reloads.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
        if (isCenterCrop) {
            options = options.centerCrop();
        }
        if (isPlaceholder) {
            options = options.placeholder(getRandomColor(context));
        }
        Glide.with(context).load(uri).apply(options).into(imageView);
    }

    public static void setImageFromUri(Context context, String path, ImageView imageView, boolean isPlaceholder, boolean isCenterCrop) {
        if (isEmptyString(path)) {
            return;
        }
        // Strings starting with content: or file: are parsed as URIs; anything else is taken as a
        // filesystem path.
        Uri uri = path.startsWith("content:") || path.startsWith("file:") ? Uri.parse(path) : Uri.fromFile(new File(path));
        setImageFromUri(context, uri, imageView, isPlaceholder, isCenterCrop);
    }

    /** Decodes a local photo at a size fitting the view and shows it. */
    public static void setResizedImage(String path, ImageView imageView) {
        if (isEmptyString(path) || imageView == null) {
            return;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first decode pass reads only the image dimensions, without allocating pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        // The target is the view's width, but never less than 720 px. Before layout the width is
        // 0, so 720 applies.
        int target = Math.max(imageView.getWidth(), 720);
        int sample = 1;
        // Doubles the sample size while both halved dimensions still reach the target. A 4000 x
        // 3000 photo with a target of 720 stops at 4 and decodes at 1000 x 750.
        while (bounds.outWidth / (sample * 2) >= target && bounds.outHeight / (sample * 2) >= target) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        // Decoding runs on the calling thread.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Blurred background image: the URL (or {@code bitmap}, or the drawable) scaled to
     * width x height (-1 keeps the source size) and blurred.
     */
    public static void setImageBlur(final Context context, String url, int drawableRes, Bitmap bitmap, final int width, final int height,
                                    final ImageView imageView) {
        if (imageView == null || !isContextAlive(context)) {
            return;
        }
        // A supplied bitmap takes priority over the URL and the drawable, and is blurred at once
        // without Glide.
        if (bitmap != null) {
            imageView.setImageBitmap(getBlurBitmap(context, scaleIfNeeded(bitmap, width, height)));
            return;
        }
        RequestBuilder<Bitmap> request;
        // The URL comes next, then a positive drawable id; with neither, nothing is loaded.
        if (!isEmptyString(url)) {
            request = Glide.with(context).asBitmap().load(url);
        } else if (drawableRes > 0) {
            request = Glide.with(context).asBitmap().load(drawableRes);
        } else {
            return;
        }
        request.into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                imageView.setImageBitmap(getBlurBitmap(context, scaleIfNeeded(resource, width, height)));
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                // keep the current image
            }
        });
    }

    private static Bitmap scaleIfNeeded(Bitmap bitmap, int width, int height) {
        // A width or height of 0 or less, such as -1, leaves the bitmap unscaled. Otherwise it is
        // stretched to exactly width x height, ignoring the aspect ratio.
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Box blur on a downscaled copy (no RenderScript needed). */
    public static Bitmap getBlurBitmap(Context context, Bitmap source) {
        if (source == null) {
            return null;
        }
        // Blurring a quarter-size copy is cheaper and widens the effect: a radius of 6 there
        // reaches about 24 source pixels to each side. A 400 x 200 image is blurred at 100 x 50,
        // and the result is scaled back to the source size.
        int w = Math.max(1, source.getWidth() / 4);
        int h = Math.max(1, source.getHeight() / 4);
        // copy with mutable set to true gives a bitmap that setPixels is allowed to write.
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int radius = 6;
        int[] pix = new int[w * h];
        small.getPixels(pix, 0, w, 0, 0, w, h);
        // A horizontal pass followed by a vertical pass makes a separable box blur, equal to one
        // 13 x 13 box away from the edges.
        pix = boxBlurPass(pix, w, h, radius, true);
        pix = boxBlurPass(pix, w, h, radius, false);
        small.setPixels(pix, 0, w, 0, 0, w, h);
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
    }

    /**
     * Horizontal passes walk rows (line is y, index line * w + k). Vertical passes walk columns
     * (line is x, index k * w + line).
     */
    private static int[] boxBlurPass(int[] in, int w, int h, int r, boolean horizontal) {
        int[] out = new int[in.length];
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, and n counts only the pixels actually
                // summed, so a pixel at an edge averages 7 values instead of 13.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    // The unsigned shift keeps alpha non-negative. Each channel is averaged
                    // separately and each average stays within 0 to 255, so no masking is needed
                    // when packing the result.
                    a += (p >>> 24) & 0xff;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                int idx = horizontal ? line * w + i : i * w + line;
                out[idx] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
        return out;
    }

    /** Downloads an image synchronously (call off the main thread), null on failure. */
    public static Bitmap getBitmapfromUrl(String imageUrl) {
        // Blocks for up to 15 s to connect and up to 15 s per read. Any failure, including a
        // malformed URL, gives null.
        if (isEmptyString(imageUrl)) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            URL url = new URL(imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.connect();
            InputStream input = connection.getInputStream();
            // decodeStream returns null for data that is not an image, and that null is passed
            // straight back.
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            return bitmap;
        } catch (Exception e) {
            Logger.e("getBitmapfromUrl " + e.getMessage());
            return null;
        } finally {
            // The connection is released whether the download succeeded or failed.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Draws the view as it is laid out now. */
    public static Bitmap getBitmapfromView(View view) {
        // A view that has not been laid out (zero width or height) gives null.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bg = view.getBackground();
        // The background is drawn first, or white when there is none, so transparent areas come
        // out filled.
        if (bg != null) {
            bg.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Screenshot of the view. With isTransparent false, areas the view does not paint come out
     * white instead of transparent.
     */
    public static Bitmap takeScreenShot(View view, boolean isTransparent) {
        // A view with zero width or height gives null.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (!isTransparent) {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Adds the bitmap to the device gallery and returns its content URI as a string, or null when
     * there is no bitmap or it could not be stored.
     */
    public static String insertImage(android.content.ContentResolver resolver, Bitmap bitmap, String title, String description) {
        if (resolver == null || bitmap == null) {
            return null;
        }
        try {
            // Any failure from the media store, such as a missing write permission, is printed and
            // gives null.
            return android.provider.MediaStore.Images.Media.insertImage(resolver, bitmap, title, description);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Loads the image at url into imageView without placeholder or cropping. */
    public static void setImage(ImageView imageView, String url, Context context) {
        // Because no folder is passed, a relative URL resolves against the root of the media host.
        setImageFromUrl(context, url, imageView, false, false, -1, false, null, "", "");
    }

    /** Screenshot of the whole content of the view (e.g. a RecyclerView's visible rows). */
    public static Bitmap takeScreenShotForView(View view) {
        // Draws only what is laid out at this moment, exactly as getBitmapfromView does.
        return getBitmapfromView(view);
    }

    /** Saves the screenshot as a PNG in the app's pictures folder. */
    public static File saveScreenshot(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Uses the app-specific external pictures folder, falling back to the cache directory when
        // external storage is unavailable.
        File dir = NorviRex.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = NorviRex.getApp().getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond timestamp in the name keeps successive screenshots from overwriting each
        // other.
        File file = new File(dir, "screenshot_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            Logger.e("saveScreenshot " + e.getMessage());
            return null;
        }
        return file;
    }

    /** Writes the bitmap as a JPEG named {@code name} in the app cache and returns the file. */
    public static File bitmapToFile(Context context, Bitmap bitmap, String name) {
        if (context == null || bitmap == null) {
            return null;
        }
        // No name gives "image_" plus the current milliseconds. A name without a dot gets ".jpg"
        // appended; a name with any other extension keeps it, although the content is written as
        // JPEG.
        String fileName = isEmptyString(name) ? "image_" + System.currentTimeMillis() : name;
        if (!fileName.contains(".")) {
            fileName = fileName + ".jpg";
        }
        // An existing file with the same name in the cache is overwritten.
        File file = new File(context.getCacheDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            Logger.e("bitmapToFile " + e.getMessage());
            return null;
        }
        return file;
    }

    /** The mirror image (a right clap from the left clap graphic). */
    public static Bitmap rotateBitmap(Bitmap source) {
        if (source == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // preScale(-1, 1) mirrors the image left to right; nothing is rotated.
        matrix.preScale(-1f, 1f);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * A share-card header strip: {@code bgColorRes} background, or {@code headerColor} ("#RRGGBB")
     * where one is given, {@code text} in {@code textColorRes} at {@code textSize} px, centred,
     * starting after {@code leftPadding} px (room for the logo).
     */
    public static Bitmap headerBitmap(Context context, int width, int height, int textColorRes, int bgColorRes, int leftPadding,
                                      String text, int textSize, String headerColor) {
        // Width and height are clamped to at least 1 px, because createBitmap rejects zero sizes.
        int w = Math.max(1, width);
        int h = Math.max(1, height);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A non-blank headerColor overrides bgColorRes. It goes through Color.parseColor, so it
        // must be in a form that parser accepts, such as "#RRGGBB".
        canvas.drawColor(isEmptyString(headerColor) ? ContextCompat.getColor(context, bgColorRes) : Color.parseColor(headerColor));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(context, textColorRes));
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        // Centres the text in the area to the right of the padding: width 1000 with padding 200
        // puts the centre at 600.
        float centerX = leftPadding + (w - leftPadding) / 2f;
        // Offsetting the baseline by half of ascent plus descent centres the glyphs vertically
        // instead of resting them on the middle line.
        float baseline = h / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(text == null ? "" : text, centerX, baseline, paint);
        return bitmap;
    }

    /** Opens the image full screen (zoomable). */
    public static void showFullImage(Context context, String url) {
        if (context == null || isEmptyString(url)) {
            return;
        }
        Intent intent = new Intent(context, ImageDetailActivity.class);
        intent.putExtra("userPicUrl", url);
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            activityChangeAnimationBottom((Activity) context, true);
        }
    }

    public static void setLottieAnimation(Context context, LottieAnimationView view, String url) {
        if (view == null || isEmptyString(url)) {
            return;
        }
        // Fetches the animation from the URL and starts playback immediately.
        view.setAnimationFromUrl(url);
        view.playAnimation();
    }

    /** Adds the media file to the gallery. */
    public static void scanMountedMedia(Context context, File file) {
        if (context == null || file == null) {
            return;
        }
        // Asks the media scanner to index the file, with no MIME type and no completion callback.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{file.getAbsolutePath()}, null, null);
    }

    /** Human readable size of the file ("1.2 MB"). */
    public static String fileSize(File file) {
        if (file == null || !file.exists()) {
            return "0 B";
        }
        // Uses binary units: 1536 bytes show as "1.5 KB" and 5242880 bytes as "5.0 MB". A missing
        // file shows "0 B".
        long bytes = file.length();
        if (bytes < 1024) {
            return bytes + " B";
        }
        double kb = bytes / 1024d;
        if (kb < 1024) {
            return String.format(Locale.ENGLISH, "%.1f KB", kb);
        }
        return String.format(Locale.ENGLISH, "%.1f MB", kb / 1024d);
    }

    /** Downloads a highlight video into the public Downloads folder. */
    public static void downloadVideo(Context context, String videoUrl) {
        if (context == null || isEmptyString(videoUrl)) {
            return;
        }
        // Hands the URL to DownloadVideo, passing null as its second constructor argument.
        new DownloadVideo(context, null).execute(videoUrl);
    }

    /** Picture source chooser: camera, gallery and (with {@code isVideo}) video. */
    public static Dialog selectImage(Context context, OnPhotoSelect listener, boolean isVideo, String title) {
        return showPhotoSourceDialog(context, listener, isVideo, title, false);
    }

    /** Same chooser where the gallery allows picking several items. */
    public static Dialog selectMultiImage(Context context, OnPhotoSelect listener, boolean isVideo, String title) {
        return showPhotoSourceDialog(context, listener, isVideo, title, true);
    }

    private static Dialog showPhotoSourceDialog(Context context, final OnPhotoSelect listener, boolean isVideo, String title,
                                                final boolean isMulti) {
        // Returns null for a null context or a finishing activity.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.util_dialog_select_image);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Docked at the bottom of the screen at full width.
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        setTextOrHide((TextView) dialog.findViewById(R.id.tvTitle), title);
        View tvVideo = dialog.findViewById(R.id.tvVideo);
        // The video row is shown only when isVideo is set.
        tvVideo.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tap, cancel included, closes the dialog first. Cancel then matches none of
                // the branches below, so it only closes.
                hideProgress(dialog);
                if (listener == null) {
                    return;
                }
                int id = v.getId();
                if (id == R.id.tvCamera) {
                    listener.onCameraClick();
                } else if (id == R.id.tvGallery) {
                    // With isMulti, the gallery row calls onMultiPhotoClick instead of
                    // onGalleryClick.
                    if (isMulti) {
                        listener.onMultiPhotoClick();
                    } else {
                        listener.onGalleryClick();
                    }
                } else if (id == R.id.tvVideo) {
                    listener.onVideoClick();
                }
            }
        };
        dialog.findViewById(R.id.tvCamera).setOnClickListener(click);
        dialog.findViewById(R.id.tvGallery).setOnClickListener(click);
        tvVideo.setOnClickListener(click);
        dialog.findViewById(R.id.btnCancel).setOnClickListener(click);
        try {
            dialog.show();
        } catch (Exception e) {
            Logger.e("selectImage " + e.getMessage());
        }
        return dialog;
    }

    // ------------------------------------------------------------------------------------------
    // Spans and styled text
    // ------------------------------------------------------------------------------------------

    /** {@code part} inside {@code text} in bold. */
    public static SpannableString getSpanTextSingle(Context context, String text, String part) {
        SpannableString ss = new SpannableString(text == null ? "" : text);
        // Only the first occurrence of part is bolded; a part that does not occur leaves the text
        // plain.
        applySpan(ss, part, new StyleSpan(Typeface.BOLD), 0, 0f);
        return ss;
    }

    /** {@code part} inside {@code text} in bold, the given colour and relative size. */
    public static SpannableString getSpanTextSingle(Context context, String text, String part, int color, float relativeSize) {
        SpannableString ss = new SpannableString(text == null ? "" : text);
        // A colour of 0 skips the colour span, and a relativeSize of 0 or 1 skips the size span
        // (see applySpan).
        applySpan(ss, part, new StyleSpan(Typeface.BOLD), color, relativeSize);
        return ss;
    }

    /** {@code part} in the colour and size, without bold. */
    public static SpannableString getSpanTextSingleNormal(String text, String part, int color, float relativeSize) {
        SpannableString ss = new SpannableString(text == null ? "" : text);
        applySpan(ss, part, null, color, relativeSize);
        return ss;
    }

    /** {@code part} underlined, in the colour and size (a "click here" inside a sentence). */
    public static SpannableString getSpanTextSingleNormalUnderLine(String text, String part, int color, float relativeSize) {
        SpannableString ss = new SpannableString(text == null ? "" : text);
        applySpan(ss, part, new UnderlineSpan(), color, relativeSize);
        return ss;
    }

    public static SpannableString getSpanTextSingleNormalUnderLine(Context context, String text, String part, float relativeSize) {
        // Without a context, the link colour is plain blue.
        int color = context == null ? Color.BLUE : ContextCompat.getColor(context, R.color.util_link);
        return getSpanTextSingleNormalUnderLine(text, part, color, relativeSize);
    }

    public static SpannableString getStrikeThroughSpanTextSingle(Context context, String text, String part) {
        SpannableString ss = new SpannableString(text == null ? "" : text);
        applySpan(ss, part, new StrikethroughSpan(), 0, 0f);
        return ss;
    }

    /** The whole text underlined when {@code part} is the full text, else only {@code part}. */
    public static SpannableString getUnderLineText(Context context, String text, String part) {
        // When part equals the whole text, its first occurrence is the whole text, so all of it is
        // underlined.
        SpannableString ss = new SpannableString(text == null ? "" : text);
        applySpan(ss, part, new UnderlineSpan(), 0, 0f);
        return ss;
    }

    public static SpannableString getSubScriptSpan(String text, String part) {
        SpannableString ss = new SpannableString(text == null ? "" : text);
        // Lowers the first occurrence of part and shrinks it to 60%: "H2O" with part "2" lowers
        // only the "2".
        if (!isEmptyString(part) && text != null) {
            int start = text.indexOf(part);
            if (start >= 0) {
                ss.setSpan(new SubscriptSpan(), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new RelativeSizeSpan(0.6f), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ss;
    }

    /**
     * Spans go on the first occurrence only. A colour value of 0 means no colour, so fully
     * transparent black cannot be applied, and a size of 0 or 1 means no size change.
     */
    private static void applySpan(SpannableString ss, String part, Object style, int color, float relativeSize) {
        if (isEmptyString(part)) {
            return;
        }
        String text = ss.toString();
        int start = text.indexOf(part);
        if (start < 0) {
            return;
        }
        int end = start + part.length();
        if (style != null) {
            ss.setSpan(style, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (color != 0) {
            ss.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (relativeSize > 0f && relativeSize != 1f) {
            ss.setSpan(new RelativeSizeSpan(relativeSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** Every listed phrase inside the text in bold and the app's dark text colour. */
    public static SpannableString getSpanText(Context context, String text, List<String> parts) {
        SpannableString ss = new SpannableString(text == null ? "" : text);
        if (parts == null) {
            return ss;
        }
        // Without a context no colour span is added, but the bold span still is.
        int color = context == null ? 0 : ContextCompat.getColor(context, R.color.util_dark_text);
        String s = ss.toString();
        for (String part : parts) {
            if (isEmptyString(part)) {
                continue;
            }
            int from = 0;
            int idx;
            // Styles every occurrence, resuming the search at the end of the previous match, so
            // overlapping repeats are not styled twice: "aaa" with part "aa" styles only the first
            // two characters.
            while ((idx = s.indexOf(part, from)) >= 0) {
                ss.setSpan(new StyleSpan(Typeface.BOLD), idx, idx + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (color != 0) {
                    ss.setSpan(new ForegroundColorSpan(color), idx, idx + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                from = idx + part.length();
            }
        }
        return ss;
    }

    /** Each span's title inside the text in its own colour and relative size, bold. */
    public static SpannableString getMultiSpanText(Context context, String text, List<com.norvirex.norvirex.model.SpannableTextKt> spans) {
        SpannableString ss = new SpannableString(text == null ? "" : text);
        if (spans == null) {
            return ss;
        }
        for (com.norvirex.norvirex.model.SpannableTextKt span : spans) {
            if (span == null) {
                continue;
            }
            // Each span styles only the first occurrence of its title; its colour and size follow
            // applySpan's rules for 0.
            applySpan(ss, span.getTitleData(), new StyleSpan(Typeface.BOLD), span.getTextColor(), span.getTextSize());
        }
        return ss;
    }

    /** Hashtags (#word) and mentions (@word) in the commentary in bold link colour. */
    public static SpannableString getMultiSpanHasText(Context context, String text) {
        SpannableString ss = new SpannableString(text == null ? "" : text);
        if (text == null) {
            return ss;
        }
        int color = context == null ? Color.BLUE : ContextCompat.getColor(context, R.color.util_link);
        // Matches # or @ followed by letters, digits or underscores in any script, so "#final,"
        // stops before the comma.
        Matcher m = Pattern.compile("[#@][\\p{L}\\p{N}_]+").matcher(text);
        while (m.find()) {
            ss.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new StyleSpan(Typeface.BOLD), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /** "145/6 (20.0 Ov)": the part in brackets smaller than the score. */
    public static SpannableString makeSpannableText(String text) {
        SpannableString ss = new SpannableString(text == null ? "" : text);
        if (text == null) {
            return ss;
        }
        // Everything from the first "(" to the end of the text is drawn at 75% size.
        int start = text.indexOf('(');
        if (start >= 0) {
            ss.setSpan(new RelativeSizeSpan(0.75f), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int slash = text.indexOf('/');
        // The part before the bracket, or the whole text if there is none, is bolded only when a
        // "/" appears after the first character. "145/6 (20.0 Ov)" bolds "145/6 ".
        if (slash > 0) {
            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, start >= 0 ? start : text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * The comment with each tagged user's name (written "@Name" or "@[id]") shown as "@Name":
     * the mention markup the server sends is replaced by the display names.
     */
    public static String getClickableSpanText(String comment, List<UserMention> taggedUsers) {
        if (comment == null) {
            return "";
        }
        String result = comment;
        if (taggedUsers != null) {
            for (UserMention user : taggedUsers) {
                if (user == null || user.getDisplayName() == null) {
                    continue;
                }
                // Replaces two markup forms per user: "@[42]" anywhere, and "@42 " only when a
                // space follows. A bare "@42" at the very end of the comment is left as it is.
                result = result.replace("@[" + user.getUserId() + "]", "@" + user.getDisplayName());
                result = result.replace("@" + user.getUserId() + " ", "@" + user.getDisplayName() + " ");
            }
        }
        return result;
    }

    /** Turns each phrase into a clickable link with its span. */
    public static void makeLinks(TextView textView, String[] links, ClickableSpan[] clickableSpans) {
        if (textView == null || links == null || clickableSpans == null) {
            return;
        }
        // Starts from the view's current text, so setText must be called before this method.
        SpannableString ss = new SpannableString(textView.getText());
        String text = ss.toString();
        // Pairs phrases and spans by index, up to the shorter array. Each phrase links only its
        // first occurrence, and a phrase that is not found is skipped.
        for (int i = 0; i < links.length && i < clickableSpans.length; i++) {
            if (isEmptyString(links[i])) {
                continue;
            }
            int start = text.indexOf(links[i]);
            if (start >= 0) {
                ss.setSpan(clickableSpans[i], start, start + links[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // LinkMovementMethod is what routes taps to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(ss, TextView.BufferType.SPANNABLE);
    }

    public static void setTypeFace(Context context, TextView textView, String fontAsset) {
        if (context == null || textView == null || isEmptyString(fontAsset)) {
            return;
        }
        try {
            // createFromAsset throws when the asset is missing or unreadable; the view then keeps
            // its current font.
            textView.setTypeface(Typeface.createFromAsset(context.getAssets(), fontAsset));
        } catch (RuntimeException e) {
            Logger.e("setTypeFace " + e.getMessage());
        }
    }

    /** The action bar's title TextView (found by its text), or null. */
    public static TextView findTextViewTitle(String title, ActionBar actionBar, Activity activity) {
        if (activity == null || title == null) {
            return null;
        }
        View decor = activity.getWindow() == null ? null : activity.getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        if (decor != null) {
            // findViewsWithText matches contained text case-insensitively, so the first TextView
            // containing the title anywhere in the window is returned, not necessarily the
            // toolbar's.
            decor.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        }
        for (View v : found) {
            if (v instanceof TextView) {
                return (TextView) v;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------------------------------
    // News feed reactions
    // ------------------------------------------------------------------------------------------

    private static final int[] REACTION_ICONS = {R.drawable.like_reaction_small, R.drawable.love_reaction_small,
            R.drawable.respect_reaction_small, R.drawable.wellplayed_reaction_small, R.drawable.wow_reaction_small,
            R.drawable.sad_reaction_small};
    /**
     * Index i names the icon at REACTION_ICONS[i], so both arrays must keep the same order and
     * length. setReactionButton matches stored reactions by prefix, so "wellplay" also covers any
     * longer value that starts with it.
     */
    private static final String[] REACTION_NAMES = {"like", "love", "respect", "wellplay", "wow", "sad"};

    public static boolean isFeedReacted(MainNewsFeed feed) {
        // getIsLike is converted to text so the same check works whether it holds a number, a
        // boolean or a reaction name.
        return feed != null && isReactedValue(String.valueOf(feed.getIsLike()));
    }

    public static boolean isFeedReacted(NewsfeedComment comment) {
        return comment != null && isReactedValue(String.valueOf(comment.getIsLike()));
    }

    private static boolean isReactedValue(String isLike) {
        // Blank, "null", "0" and "false" mean no reaction; anything else, such as "1" or "love",
        // means the user reacted.
        return !isEmptyString(isLike) && !"0".equals(isLike.trim()) && !"false".equalsIgnoreCase(isLike.trim());
    }

    public static int[] getMyReactionIcon(MainNewsFeed feed, int count) {
        // A null feed still returns count slots (at least one), all set to 0.
        if (feed == null) {
            return new int[Math.max(1, count)];
        }
        return topReactionIcons(new String[]{String.valueOf(feed.getTotalLikes()), String.valueOf(feed.getTotalLove()), String.valueOf(feed.getTotalRespect()), String.valueOf(feed.getTotalWellplay()),
                String.valueOf(feed.getTotalWow()), String.valueOf(feed.getTotalSad())}, count);
    }

    public static int[] getMyReactionIcon(NewsfeedComment comment, int count) {
        if (comment == null) {
            return new int[Math.max(1, count)];
        }
        return topReactionIcons(new String[]{String.valueOf(comment.getTotalLikes()), String.valueOf(comment.getTotalLove()), String.valueOf(comment.getTotalRespect()),
                String.valueOf(comment.getTotalWellplay()), String.valueOf(comment.getTotalWow()), String.valueOf(comment.getTotalSad())}, count);
    }

    /** Icons of the {@code count} most used reactions, most used first; 0 for an empty slot. */
    private static int[] topReactionIcons(String[] totals, int count) {
        // Returns at least one slot, even for a count of 0 or less.
        int n = Math.max(1, count);
        Integer[] order = new Integer[totals.length];
        final int[] values = new int[totals.length];
        for (int i = 0; i < totals.length; i++) {
            order[i] = i;
            values[i] = parseInt(totals[i]);
        }
        // Sorts the indexes by their totals, highest first. Arrays.sort on objects is stable, so
        // ties keep the like, love, respect… order.
        Arrays.sort(order, new java.util.Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return values[b] - values[a];
            }
        });
        int[] result = new int[n];
        for (int i = 0; i < n && i < order.length; i++) {
            // A total of 0 leaves an empty slot. Totals [3, 10, 0, 3, 0, 0] with count 3 give
            // love, like, wellplayed; with count 8, slots 3 to 7 stay 0.
            result[i] = values[order[i]] > 0 ? REACTION_ICONS[order[i]] : 0;
        }
        return result;
    }

    /** Sets the like button to the user's own reaction (icon, label, colour) or the plain like. */
    public static void getReactionResource(Context context, MainNewsFeed feed, TextView tvLike) {
        setReactionButton(context, feed == null ? null : String.valueOf(feed.getIsLike()), tvLike);
    }

    public static void getReactionResource(Context context, NewsfeedComment comment, TextView tvLike) {
        setReactionButton(context, comment == null ? null : String.valueOf(comment.getIsLike()), tvLike);
    }

    private static void setReactionButton(Context context, String isLike, TextView tvLike) {
        if (context == null || tvLike == null) {
            return;
        }
        // The default look is the outline like icon, the like label and grey text.
        int icon = R.drawable.like_newsfeed;
        String label = context.getString(R.string.util_like);
        int color = ContextCompat.getColor(context, R.color.util_gray_text);
        // Any reacted value switches to the filled like icon and the link colour. A name prefix
        // then picks the reaction's own icon and label, so "love" shows the love icon labelled
        // "Love", while "1" keeps the filled like icon with the default label.
        if (isReactedValue(isLike)) {
            icon = R.drawable.like_filled_news_feed;
            color = ContextCompat.getColor(context, R.color.util_link);
            String value = isLike.trim().toLowerCase(Locale.ENGLISH);
            for (int i = 0; i < REACTION_NAMES.length; i++) {
                if (value.startsWith(REACTION_NAMES[i])) {
                    icon = REACTION_ICONS[i];
                    // The label is the reaction name with its first letter upper-cased, so a
                    // stored "wellplayed" shows "Wellplay".
                    label = REACTION_NAMES[i].substring(0, 1).toUpperCase(Locale.ENGLISH) + REACTION_NAMES[i].substring(1);
                    break;
                }
            }
        }
        tvLike.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        tvLike.setText(label);
        tvLike.setTextColor(color);
    }

    // ------------------------------------------------------------------------------------------
    // Sharing, browser, calls, mail
    // ------------------------------------------------------------------------------------------

    private static Uri shareUriForBitmap(Context context, Bitmap bitmap) {
        // No bitmap means no stream, so text-only shares skip this step.
        if (bitmap == null) {
            return null;
        }
        // Images go into a share folder in the cache, named by timestamp, so earlier shares are
        // not overwritten.
        File dir = new File(context.getCacheDir(), "share");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            Logger.e("share bitmap " + e.getMessage());
            return null;
        }
        return fileUri(context, file);
    }

    private static Uri fileUri(Context context, File file) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        } catch (IllegalArgumentException e) {
            return Uri.fromFile(file);
        }
    }

    private static void logShare(Context context, String eventName, String subject) {
        // No event name means no analytics event is logged.
        if (isEmptyString(eventName)) {
            return;
        }
        try {
            FirebaseHelper.getInstance(context).logEvent("share", "type", eventName, "subject", subject == null ? "" : subject);
        } catch (Exception e) {
            // analytics must never block sharing
        }
    }

    /**
     * Share sheet with the text and, when given, the bitmap as an image.
     *
     * @param isChooser  wrap the intent in a chooser titled {@code chooserTitle}
     * @param eventName  analytics label of the share
     */
    public static void startShare(Context context, Bitmap bitmap, String type, String chooserTitle, String text, boolean isChooser,
                                  String eventName, String subject) {
        // No target package, so the chooser is shown whenever isChooser is set.
        startShareOnsocialMedia(context, bitmap, type, chooserTitle, text, isChooser, eventName, subject, null);
    }

    /** Same as startShare, sent straight to {@code packageName} when that app is installed. */
    public static void startShareOnsocialMedia(Context context, Bitmap bitmap, String type, String chooserTitle, String text,
                                               boolean isChooser, String eventName, String subject, String packageName) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // A blank type defaults to text/plain; the type is not derived from whether an image is
        // attached.
        intent.setType(isEmptyString(type) ? "text/plain" : type);
        if (!isEmptyString(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        Uri uri = shareUriForBitmap(context, bitmap);
        if (uri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // The URI is also placed in ClipData so that FLAG_GRANT_READ_URI_PERMISSION reaches
            // the receiving app, including through the chooser.
            intent.setClipData(ClipData.newRawUri("", uri));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Direct sending needs both a package name and that app installed; otherwise the share
        // behaves as if no package was given.
        boolean direct = !isEmptyString(packageName) && appInstalledOrNot(packageName, context);
        if (direct) {
            intent.setPackage(packageName);
        }
        logShare(context, eventName, subject);
        // A direct share never goes through the chooser, even with isChooser set. A blank title
        // leaves the chooser with its default title.
        startIntent(context, (isChooser && !direct) ? Intent.createChooser(intent, isEmptyString(chooserTitle) ? null : chooserTitle) : intent);
    }

    /** Shares the file at {@code path} (video/image) with the text. */
    public static void shareWithFile(Context context, String type, String path, String chooserTitle, String text, boolean isChooser,
                                     String eventName, String subject) {
        if (context == null || isEmptyString(path)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(isEmptyString(type) ? "*/*" : type);
        // The path is not checked for existence; the receiving app gets whatever the URI resolves
        // to.
        Uri uri = fileUri(context, new File(path));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        if (!isEmptyString(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        logShare(context, eventName, subject);
        // chooserTitle is passed on as it is, including null.
        startIntent(context, isChooser ? Intent.createChooser(intent, chooserTitle) : intent);
    }

    public static void shareText(Context context, String text) {
        // Always goes through a chooser titled with util_share_via, and logs no analytics event
        // because the event name is empty.
        startShare(context, null, "text/plain", context == null ? "" : context.getString(R.string.util_share_via), text, true, "", "");
    }

    /** Several images in one share, to {@code packageName} when given and installed. */
    public static void shareMultipleImages(Context context, String text, ArrayList<Uri> uris, String packageName) {
        // Does nothing for a null context or an empty URI list. The URIs are shared as given, and
        // no file is written here.
        if (context == null || uris == null || uris.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!isEmptyString(packageName) && appInstalledOrNot(packageName, context)) {
            intent.setPackage(packageName);
            startIntent(context, intent);
        } else {
            startIntent(context, Intent.createChooser(intent, context.getString(R.string.util_share_via)));
        }
    }

    /** Shares the bitmap and text to WhatsApp (or the chooser when it is not installed). */
    public static void startShareOnWhatsApp(Context context, Bitmap bitmap, String text) {
        // Prefers the consumer WhatsApp app, then the business app. With neither installed, pkg is
        // null and the chooser opens.
        String pkg = appInstalledOrNot("com.whatsapp", context) ? "com.whatsapp"
                : (appInstalledOrNot("com.whatsapp.w4b", context) ? "com.whatsapp.w4b" : null);
        startShareOnsocialMedia(context, bitmap, bitmap == null ? "text/plain" : "image/*",
                context == null ? "" : context.getString(R.string.util_share_via), text, true, "WhatsApp share", "", pkg);
    }

    /**
     * Opens a WhatsApp chat with {@code number} (digits with country code) and the message.
     * False when WhatsApp cannot be opened.
     */
    public static boolean startShareWhatsAppStatus(Context context, String message, String number) {
        if (context == null) {
            return false;
        }
        // Keeps only digits, so "+91 98765 43210" becomes "919876543210".
        String phone = number == null ? "" : number.replaceAll("[^0-9]", "");
        try {
            // The message is encoded with Uri.encode so that spaces and ampersands do not break
            // the query string.
            String url = "https://api.whatsapp.com/send?phone=" + phone + "&text=" + Uri.encode(message == null ? "" : message);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (appInstalledOrNot("com.whatsapp", context)) {
                intent.setPackage("com.whatsapp");
            } else if (appInstalledOrNot("com.whatsapp.w4b", context)) {
                intent.setPackage("com.whatsapp.w4b");
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            showToast(context, context.getString(R.string.util_whatsapp_not_installed), 1, false);
            return false;
        }
    }

    private static void startIntent(Context context, Intent intent) {
        try {
            // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If no app handles the intent, an error toast is shown instead of a crash.
            showToast(context, context.getString(R.string.util_no_app_found), 1, false);
        }
    }

    /** Opens the link in the default browser (adds https:// when the scheme is missing). */
    public static void openDefaultAppBrowser(Context context, String url) {
        if (context == null || isEmptyString(url)) {
            return;
        }
        String link = url.trim();
        if (!link.startsWith("http://") && !link.startsWith("https://") && !link.contains("://")) {
            link = "https://" + link;
        }
        startIntent(context, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    /** Opens the link in a full-screen in-app web view with a close button. */
    public static void openInAppBrowser(Context context, String url) {
        if (context == null || isEmptyString(url)) {
            return;
        }
        // A dialog needs a live activity window; other contexts open the external browser instead.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            openDefaultAppBrowser(context, url);
            return;
        }
        String link = url.trim();
        if (!link.startsWith("http://") && !link.startsWith("https://")) {
            link = "https://" + link;
        }
        // Full-screen light theme without an action bar.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Material_Light_NoActionBar);
        dialog.setContentView(R.layout.util_dialog_in_app_browser);
        final WebView webView = dialog.findViewById(R.id.webView);
        final ProgressBar progressBar = dialog.findViewById(R.id.progressBar);
        final TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        tvTitle.setText(link);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this web view instead of handing it
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The progress bar hides once loading reaches 100.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!isEmptyString(title)) {
                    // When the page title arrives, it replaces the URL in the header.
                    tvTitle.setText(title);
                }
            }
        });
        dialog.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, android.view.KeyEvent event) {
                // Back on key-up goes back in the page history while there is any. At the first
                // page the key falls through and closes the dialog.
                if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getAction() == android.view.KeyEvent.ACTION_UP && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
                return false;
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // The web view is destroyed once the dialog is gone, so it cannot be reused; every
                // call builds a new dialog.
                webView.destroy();
            }
        });
        webView.loadUrl(link);
        dialog.show();
    }

    public static void startCallIntent(Context context, String number) {
        if (context == null || isEmptyString(number)) {
            return;
        }
        // ACTION_DIAL only fills in the dialer, so no call permission is involved.
        startIntent(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.trim())));
    }

    public static void emailIntent(Context context, String to, String subject, String body) {
        if (context == null) {
            return;
        }
        // mailto: with ACTION_SENDTO limits the chooser to email apps. Null fields become empty
        // strings.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (to == null ? "" : to.trim())));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject == null ? "" : subject);
        intent.putExtra(Intent.EXTRA_TEXT, body == null ? "" : body);
        startIntent(context, Intent.createChooser(intent, context.getString(R.string.util_send_email)));
    }

    /** Opens the app's Play Store page. */
    public static void rateApp(Context context) {
        if (context == null) {
            return;
        }
        String pkg = context.getPackageName();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
            // These flags open the store page as a separate document task that leaves no history
            // entry in this app.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Without a store app, the web page of the listing opens in a browser.
            openDefaultAppBrowser(context, "https://play.google.com/store/apps/details?id=" + pkg);
        }
    }

    // ------------------------------------------------------------------------------------------
    // Notifications and nudges
    // ------------------------------------------------------------------------------------------

    /** Opens the system notification settings of this app. */
    public static void startNotiSettingsScreen(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        // API 26 and later have a per-app notification settings screen; earlier releases open the
        // app details page instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
        }
        startIntent(context, intent);
    }

    /**
     * True when the "turn on notifications" nudge may be shown: notifications are off for the
     * app and the last "not now" is more than a week old.
     */
    public static boolean isNotificationNudge(Context context) {
        if (context == null) {
            return false;
        }
        // There is nothing to nudge about when notifications are already enabled.
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return false;
        }
        long last = PreferenceUtil.getInstance(context, AppConstants.APP_PREF).getLong(PREF_KEY_NOTIFICATION_NUDGE_TIME, 0L);
        // Seven days is 604800000 ms. With no stored "not now" (0), the nudge is allowed at once.
        return System.currentTimeMillis() - last > 7L * 24 * 60 * 60 * 1000;
    }

    /** The WhatsApp-permission nudge shows again only 7 days after the last "not now". */
    public static boolean isEnableNudgeForWhatsappPermission(Context context) {
        if (context == null) {
            return false;
        }
        long last = PreferenceUtil.getInstance(context, AppConstants.APP_PREF)
                .getLong(AppConstants.PREF_USER_WHATSAPP_PERMISSION_NOT_NOW_LAST_NUDGE, 0L);
        // Applies the same seven-day rule as the notification nudge, read from its own preference
        // key.
        return System.currentTimeMillis() - last > 7L * 24 * 60 * 60 * 1000;
    }

    public static void removeNotifications(Context context) {
        if (context == null) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            // Cancels every notification this app has posted.
            nm.cancelAll();
        }
    }

    /**
     * The screen a notification opens. {@code id} is the notification's target id (match,
     * news…), {@code mappingId} the related id; {@code isFromNotification} marks the intent and
     * {@code isNewTask} is set when started from outside an activity (push service).
     */
    public static Intent startNotificationActivity(Context context, String type, String subType, String id, int mappingId,
                                                   boolean isFromNotification, boolean isNewTask) {
        if (context == null) {
            return null;
        }
        // The type is compared upper-cased, but the original text is what goes into the
        // notification_type extra.
        String t = type == null ? "" : type.toUpperCase(Locale.ENGLISH);
        // A non-numeric id becomes 0 for screens that take an int; the feed screens receive the id
        // as text.
        int numericId = parseInt(id);
        Intent intent;
        if (t.equals("POST_MATCH_EDIT")) {
            // an edited scorecard: its change log first, then the scoreboard
            intent = new Intent();
            intent.setClassName(context, "com.norvirex.norvirex.scorecardedit.EditMatchScorecardNotification");
            intent.putExtra("match_id", numericId);
        } else if (t.equals("MATCH") || t.equals("MATCH_SCORING_REQUEST") || t.endsWith("_TOURNAMENT")) {
            intent = new Intent();
            intent.setClassName(context, "com.norvirex.norvirex.scorecard.ScoreBoardActivity");
            intent.putExtra("match_id", numericId);
            intent.putExtra("fromMatch", true);
            intent.putExtra("showHeroes", t.equals("HEROES_TOURNAMENT"));
            intent.putExtra("extra_from_notification", isFromNotification);
        } else if (t.equals("UPCOMING_MATCH") || t.equals("UPCOMING_MATCH_SCHEDULE")) {
            intent = new Intent();
            intent.setClassName(context, "com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt");
            intent.putExtra("matchId", numericId);
            intent.putExtra("from_notification", isFromNotification);
        } else if (t.startsWith("PRO_")) {
            intent = new Intent();
            intent.setClassName(context, "com.norvirex.norvirex.insights.ProLandingScreenActivityKt");
            intent.putExtra("pro_from_tag", "NOTIFICATION_" + t);
            // Pro notifications pass a tag built from the type, plus the player id for signed-in
            // users only.
            if (!NorviRex.getApp().isGuestUser()) {
                intent.putExtra("playerId", NorviRex.getApp().getCurrentUser().getUserId());
            }
        } else if (t.equals("NEWS_UPDATE")) {
            intent = new Intent();
            intent.setClassName(context, "com.norvirex.norvirex.NewsDetailActivity");
            intent.putExtra("newsId", numericId);
        } else if (t.equals("REPLY_FEED_COMMENT")) {
            intent = new Intent();
            intent.setClassName(context, "com.norvirex.norvirex.newsfeed.NewsFeedCommentActivity");
            intent.putExtra("extra_post_feed_id", id);
        } else if (t.equals("ADMIN_NEWSFEED")) {
            intent = new Intent();
            intent.setClassName(context, "com.norvirex.norvirex.newsfeed.NewsFeedDetailActivity");
            intent.putExtra("EXTRA_DEEPLINK_FEED_ID", id);
        } else {
            // Unknown types open the app's launcher screen; if there is none, null is returned.
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent == null) {
                return null;
            }
        }
        // These extras are added to whichever intent was chosen, including the launcher fallback.
        intent.putExtra("notification_type", type);
        intent.putExtra("notification_sub_type", subType);
        intent.putExtra("notification_id", id);
        intent.putExtra("mapping_id", mappingId);
        intent.putExtra("isFromNotification", isFromNotification);
        if (isNewTask) {
            // With NEW_TASK, CLEAR_TOP reuses an existing instance of the screen in the task and
            // drops whatever was above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return intent;
    }

    public static Intent startNotificationActivity(Context context, String type, int subType, String id, int mappingId,
                                                   boolean isFromNotification, boolean isNewTask) {
        // The numeric sub-type is passed on as text.
        return startNotificationActivity(context, type, String.valueOf(subType), id, mappingId, isFromNotification, isNewTask);
    }

    // ------------------------------------------------------------------------------------------
    // Account and navigation
    // ------------------------------------------------------------------------------------------

    /** Shows the player's mini profile sheet. */
    public static void openMiniProfile(AppCompatActivity activity, Integer playerId, String associationId, String associationYears) {
        if (activity == null || activity.isFinishing() || playerId == null) {
            return;
        }
        MiniPlayerProfileFragment fragment = MiniPlayerProfileFragment.newInstance();
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putInt("playerId", playerId);
        // The association fields are added only when given, and the sheet is shown under a fixed
        // tag.
        if (associationId != null) {
            bundle.putString("association_id", associationId);
        }
        if (associationYears != null) {
            bundle.putString("associations_years", associationYears);
        }
        fragment.setArguments(bundle);
        try {
            fragment.show(activity.getSupportFragmentManager(), "fragment_mini_profile");
        } catch (IllegalStateException e) {
            Logger.e("openMiniProfile " + e.getMessage());
        }
    }

    /** Whether players are added with their national id (white-label setting). */
    public static boolean isAddPlayerViaNationalId() {
        try {
            com.norvirex.norvirex.model.YourAppConfig config = NorviRex.getApp().yourAppConfig;
            // Only an explicit 1 enables it. A null config, a null flag or any exception means no.
            return config != null && config.isNationalid() != null && config.isNationalid() == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The Pro plans screen for a paywall. Guests are asked to sign in first (null is returned).
     */
    public static Intent goCricInsightsPro(Context context, String tag, String planType, boolean isLimitedOffer, boolean isUpgradePlan) {
        if (context == null) {
            return null;
        }
        // Guests get the sign-in prompt and a null intent, so callers must check for null before
        // starting it.
        if (NorviRex.getApp().isGuestUser()) {
            openGusetUserPopup(context);
            return null;
        }
        Intent intent = new Intent();
        intent.setClassName(context, "com.norvirex.norvirex.insights.ProLandingScreenActivityKt");
        intent.putExtra("pro_from_tag", tag == null ? "" : tag);
        intent.putExtra("playerId", NorviRex.getApp().getCurrentUser().getUserId());
        if (!isEmptyString(planType)) {
            intent.putExtra("plan_type", planType);
        }
        intent.putExtra("is_limited_offer", isLimitedOffer);
        intent.putExtra("is_upgrade_plan", isUpgradePlan);
        return intent;
    }

    /** The home screen after sign-in, clearing the sign-in screens from the back stack. */
    public static Intent getIntentAfterLogin(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.norvirex.norvirex.tournament.AssociationMainActivity");
        // NEW_TASK with CLEAR_TASK empties the task, so pressing back on the home screen cannot
        // return to the sign-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /** Sends the signed-in user's id and profile properties to analytics. */
    public static void logUserData(Context context) {
        // Any failure, including a missing app instance, is only logged.
        try {
            User user = NorviRex.getApp().getCurrentUser();
            if (user == null || context == null) {
                return;
            }
            FirebaseHelper helper = FirebaseHelper.getInstance(context);
            helper.setUserId(String.valueOf(user.getUserId()));
            helper.setUserProperty("city_id", String.valueOf(user.getCityId()));
            helper.setUserProperty("country_id", String.valueOf(user.getCountryId()));
            helper.setUserProperty("is_pro", String.valueOf(user.getIsPro()));
            // A null role is sent as an empty string.
            helper.setUserProperty("player_role", user.getPlayerRole() == null ? "" : user.getPlayerRole());
        } catch (Exception e) {
            Logger.e("logUserData " + e.getMessage());
        }
    }

    /** Signs out locally: clears preferences, the local database and cached files. */
    public static void clearAppData(Context context) {
        if (context == null) {
            return;
        }
        // Clears things in this order: preferences, the local database file, the cache contents,
        // then the in-memory current user.
        PreferenceUtil.getInstance(context, AppConstants.APP_PREF).clearAll();
        try {
            // deleteDatabase takes a name, so only the file name of the resolved path is passed.
            context.deleteDatabase(context.getDatabasePath("norvirex.db").getName());
        } catch (Exception e) {
            Logger.e("clearAppData " + e.getMessage());
        }
        // The cache directory itself is kept; only its contents are removed.
        deleteRecursive(context.getCacheDir());
        NorviRex.getApp().currentUser = null;
    }

    private static void deleteRecursive(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Empties child directories depth-first before deleting them, because a directory must be
        // empty to be deleted. The starting directory itself stays in place.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteRecursive(child);
                }
                child.delete();
            }
        }
    }

    // ------------------------------------------------------------------------------------------
    // View animations
    // ------------------------------------------------------------------------------------------

    public static void expand(final View view) {
        if (view == null) {
            return;
        }
        // Measures at the parent's exact width with unbounded height to find the height the
        // content wants. The parent must already have been laid out.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The height grows linearly with the fraction, then returns to WRAP_CONTENT at the
                // end, so later content changes resize the view.
                view.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // The duration is one millisecond per dp of height, at least 150 ms: 480 px at density 3
        // is 160 dp, so 160 ms.
        animation.setDuration(Math.max(150, (int) (targetHeight / view.getContext().getResources().getDisplayMetrics().density)));
        view.startAnimation(animation);
    }

    public static void collapse(final View view) {
        if (view == null) {
            return;
        }
        // Starts from the last measured height, so the view should have been laid out already.
        final int initialHeight = view.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the end the view goes GONE and its height returns to WRAP_CONTENT, ready for
                // a later expand to measure it afresh.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                    view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // Uses the same timing rule as expand: one millisecond per dp, at least 150 ms.
        animation.setDuration(Math.max(150, (int) (initialHeight / view.getContext().getResources().getDisplayMetrics().density)));
        view.startAnimation(animation);
    }

    /** Quick press feedback: shrink and bounce back. */
    public static void clickViewScalAnimation(Context context, View view) {
        if (view == null) {
            return;
        }
        // Shrinks to 80% around the centre, then a single reversed repeat grows it back, 240 ms in
        // all.
        ScaleAnimation scale = new ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(120);
        scale.setRepeatCount(1);
        scale.setRepeatMode(Animation.REVERSE);
        view.startAnimation(scale);
    }

    /** A pulsing scale that draws attention to the view until clearAnimation. */
    public static void highlightViewScalAnimation(Context context, View view) {
        if (view == null) {
            return;
        }
        ScaleAnimation scale = new ScaleAnimation(1f, 1.06f, 1f, 1.06f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(500);
        // Repeats forever until clearAnimation is called on the view.
        scale.setRepeatCount(Animation.INFINITE);
        scale.setRepeatMode(Animation.REVERSE);
        view.startAnimation(scale);
    }

    public static void clearAnimation(View view) {
        if (view != null) {
            view.clearAnimation();
        }
    }

    /** Fades the view in. */
    public static void animateVisible(View view) {
        if (view == null) {
            return;
        }
        // The view is made visible before the fade starts, so the animation runs from fully
        // transparent.
        view.setVisibility(View.VISIBLE);
        AlphaAnimation fade = new AlphaAnimation(0f, 1f);
        fade.setDuration(400);
        view.startAnimation(fade);
    }

    /** The new digit rolls in from below (score ticker style). */
    public static void animateTextDigitChange(final TextView textView, final String value) {
        if (textView == null) {
            return;
        }
        // Setting the same text again does nothing, so repeated score updates do not re-animate.
        if (value != null && value.equals(textView.getText().toString())) {
            return;
        }
        // The old value slides up by the view's height. When that ends, the new text is set and
        // slides in from one height below.
        TranslateAnimation out = new TranslateAnimation(0, 0, 0, -textView.getHeight());
        out.setDuration(150);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                textView.setText(value);
                TranslateAnimation in = new TranslateAnimation(0, 0, textView.getHeight(), 0);
                in.setDuration(150);
                textView.startAnimation(in);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        textView.startAnimation(out);
    }

    /** Blinks the background between two colours a few times. */
    public static void animateColorView(final View view, int fromColor, int toColor) {
        if (view == null) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        animator.setDuration(500);
        // One run plus 3 reversed repeats goes from, to, from, to, from, taking 2000 ms in all and
        // ending on fromColor.
        animator.setRepeatCount(3);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The ARGB evaluator yields a boxed Integer colour, which is unboxed for
                // setBackgroundColor.
                view.setBackgroundColor((int) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public static void removeViewFormParent(View view) {
        // Only a ViewGroup parent can remove the view; a detached view is left alone.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
