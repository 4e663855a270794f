/*
 * Holds the ad objects of one screen and shows them through the Google Mobile Ads SDK. A banner is
 * loaded straight into a BannerView container, and its layout is revealed only when the load
 * succeeds. Interstitial and rewarded ads are loaded ahead and held in fields, and each field is
 * cleared just before its ad is shown. The daily interstitial cap is kept in two shared-preference
 * entries, a day string and a count, which canShowInterstitialToday reads and
 * countInterstitialShown writes. The show methods need an Activity context and otherwise return
 * without showing anything.
 */
package com.norvirex.norvirex.ads;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.AppAdsSettings;
import com.norvirex.norvirex.user.RemoveAdsBottomSheetFragmentKt;
import com.lanbeto.ads.banner.BannerView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * AdMob ads of one screen: an anchored banner inside the screen's ad holder (with its "remove ads"
 * link), interstitials limited to the daily count from the ad settings, and rewarded ads.
 * Whether ads may be shown at all is decided by the callers (checkAllowToDisplayAds and the ad
 * settings).
 */
public class AdsManager {
    /**
     * These two keys are stored together: the count applies only to the day held under
     * PREF_INTERSTITIAL_DAY, and a different stored day counts as zero.
     */
    public static final String PREF_INTERSTITIAL_DAY = "pref_interstitial_ads_day";
    public static final String PREF_INTERSTITIAL_COUNT = "pref_interstitial_ads_count";

    public final Context context;
    public TextView tvRemoveAds;
    public String removeAdsTag = "REMOVE_ADS";
    public AdView adView;
    public InterstitialAd interstitialAd;
    /**
     * True from the start of an interstitial load until its callback runs, so repeated calls in
     * the meantime start no second load.
     */
    public boolean interstitialLoading;
    public RewardedAd rewardedAd;

    public AdsManager(Context context) {
        this.context = context;
    }

    /**
     * @param tvRemoveAds  link under the banner that offers the pro plan; may be null
     * @param removeAdsTag source reported when that link is used
     */
    public AdsManager(Context context, TextView tvRemoveAds, String removeAdsTag) {
        this(context);
        this.tvRemoveAds = tvRemoveAds;
        // A null tag keeps the default "REMOVE_ADS".
        if (removeAdsTag != null) {
            this.removeAdsTag = removeAdsTag;
        }
    }

    public final Activity getActivity() {
        // Null for an application or service context, which makes showInterstitialAd and
        // showAdMobRewardedAd return without showing anything.
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * Loads an anchored adaptive banner for adUnitId into bannerView. The ad area (lnrAdView,
     * lnrAdHolder) is shown only once the banner has loaded and hidden again when it fails.
     */
    public void showBannerAds(final Activity activity, final View lnrAdView, final View lnrAdHolder, final BannerView bannerView,
                              String adUnitId, final OnAdListener listener) {
        // Each missing input is reported as a failure right away, so the caller can hide its ad
        // area without waiting for a load.
        if (activity == null || bannerView == null || Utils.isEmptyString(adUnitId)) {
            if (listener != null) listener.onAdFail();
            return;
        }
        setupRemoveAds(activity);
        // A second call replaces the earlier banner: the old view is destroyed before the new one
        // is made, and removeAllViews below detaches it from the container.
        if (adView != null) {
            adView.destroy();
        }
        adView = new AdView(activity);
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(getAdaptiveSize(activity));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (lnrAdView != null) lnrAdView.setVisibility(View.VISIBLE);
                if (lnrAdHolder != null) lnrAdHolder.setVisibility(View.VISIBLE);
                bannerView.setVisibility(View.VISIBLE);
                if (listener != null) listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Logger.d("Banner failed " + loadAdError.getCode());
                if (lnrAdView != null) lnrAdView.setVisibility(View.GONE);
                if (listener != null) listener.onAdFail();
            }
        });
        bannerView.removeAllViews();
        bannerView.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /** Releases the banner ad view; call from the screen's onDestroy. */
    public void onDestroyAdView() {
        if (adView != null) {
            // The ad view is detached from its parent first so the layout keeps no destroyed view;
            // the field is then cleared so a later showBannerAds does not destroy it a second
            // time.
            if (adView.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) adView.getParent()).removeView(adView);
            }
            adView.destroy();
            adView = null;
        }
    }

    public final void setupRemoveAds(final Activity activity) {
        if (tvRemoveAds == null) return;
        tvRemoveAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logging has its own try block, so a failure there still lets the sheet open.
                try {
                    FirebaseHelper.getInstance(activity).logEvent("remove_ads_click", "source", removeAdsTag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only a FragmentActivity has the fragment manager the sheet needs, and a
                // finishing activity is skipped; any other activity gets only the logged click.
                if (activity instanceof FragmentActivity && !activity.isFinishing()) {
                    RemoveAdsBottomSheetFragmentKt sheet = RemoveAdsBottomSheetFragmentKt.Companion.newInstance(null, removeAdsTag);
                    sheet.show(((FragmentActivity) activity).getSupportFragmentManager(), removeAdsTag);
                }
            }
        });
    }

    public static AdSize getAdaptiveSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Converts the screen width to dp, cut to a whole number: 1080 px at density 2.625 gives
        // 411.4, so 411 dp is passed.
        int widthDp = (int) (metrics.widthPixels / metrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, widthDp);
    }

    /**
     * Shows the interstitial loaded by an earlier call, if any, and loads the next one; the first
     * call therefore only preloads. At most admobInterstitialAdsPerDay ads are shown per day
     * (no limit when that setting is 0 or missing).
     */
    public void showInterstitialAd(final String adUnitId, final String tag) {
        final Activity activity = getActivity();
        if (activity == null || Utils.isEmptyString(adUnitId)) return;
        // An ad loaded by an earlier call is shown here. When the daily cap is reached, the method
        // returns and keeps that ad, so no new load starts until it has been shown.
        if (interstitialAd != null) {
            if (canShowInterstitialToday()) {
                InterstitialAd ad = interstitialAd;
                // The field is cleared before show so this ad cannot be shown twice, and the check
                // below then starts loading the next one.
                interstitialAd = null;
                ad.show(activity);
                // The show is counted as soon as show is called, not when the ad is closed.
                countInterstitialShown();
                try {
                    FirebaseHelper.getInstance(activity).logEvent("interstitial_ad_shown", "source", tag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                return;
            }
        }
        // Returns while a load is in flight. Otherwise one load starts, and its ad waits in
        // interstitialAd for the next call.
        if (interstitialLoading || interstitialAd != null) return;
        interstitialLoading = true;
        InterstitialAd.load(activity, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialLoading = false;
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                interstitialLoading = false;
                Logger.d("Interstitial failed " + loadAdError.getCode());
            }
        });
    }

    public final boolean canShowInterstitialToday() {
        AppAdsSettings settings = NorviRex.getApp().getAppAdsSetting();
        // The limit is looked up on every call. Null settings, or a null, zero or negative limit,
        // mean there is no cap.
        Integer limit = settings == null ? null : settings.getAdmobInterstitialAdsPerDay();
        if (limit == null || limit <= 0) return true;
        PreferenceUtil pref = PreferenceUtil.getInstance(context, AppConstants.APP_PREF);
        // Example with a limit of 3: a stored day of yesterday allows a show, today with count 2
        // allows one, and today with count 3 does not.
        if (!today().equals(pref.getString(PREF_INTERSTITIAL_DAY))) return true;
        return pref.getInteger(PREF_INTERSTITIAL_COUNT) < limit;
    }

    public final void countInterstitialShown() {
        PreferenceUtil pref = PreferenceUtil.getInstance(context, AppConstants.APP_PREF);
        String day = today();
        // The count restarts when the stored day differs, so the first show of a new day writes
        // today's date and a count of 1.
        int count = day.equals(pref.getString(PREF_INTERSTITIAL_DAY)) ? pref.getInteger(PREF_INTERSTITIAL_COUNT) : 0;
        pref.putString(PREF_INTERSTITIAL_DAY, day);
        pref.putInteger(PREF_INTERSTITIAL_COUNT, count + 1);
    }

    public static String today() {
        // Locale.ENGLISH keeps the date string the same whatever the device language, so the
        // stored day matches from one call to the next; the day follows the device's time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
    }

    /**
     * Loads a rewarded ad; the listener hears whether it can now be shown with showAdMobRewardedAd.
     */
    public void createAdmobRewardedAd(String adUnitId, final OnAdListener listener) {
        if (context == null || Utils.isEmptyString(adUnitId)) {
            if (listener != null) listener.onAdFail();
            return;
        }
        RewardedAd.load(context, adUnitId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                // Overwrites any earlier rewarded ad that was not shown; only the latest load is
                // kept.
                rewardedAd = ad;
                if (listener != null) listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // A failed load also drops an ad loaded earlier, so showAdMobRewardedAd then does
                // nothing until a later load succeeds.
                rewardedAd = null;
                Logger.d("Rewarded failed " + loadAdError.getCode());
                if (listener != null) listener.onAdFail();
            }
        });
    }

    /**
     * Shows the loaded rewarded ad once; the reward arrives through rewardListener.
     */
    public void showAdMobRewardedAd(OnUserEarnedRewardListener rewardListener) {
        Activity activity = getActivity();
        // Without a loaded ad or an Activity context nothing happens, and rewardListener is never
        // called.
        if (rewardedAd == null || activity == null) return;
        RewardedAd ad = rewardedAd;
        // The field is cleared before showing, so each loaded ad is shown once; another
        // createAdmobRewardedAd call is needed for the next one.
        rewardedAd = null;
        ad.show(activity, rewardListener);
    }
}
