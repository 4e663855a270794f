package com.lanbeto.ads.display;

import android.app.Activity;
import android.util.Log;

import com.lanbeto.ads.util.Utils;
import com.lanbeto.lifecycle.LanbeToConfiguration;

import java.util.Arrays;
import java.util.List;

public class BannerPlacementBuilder {

  protected String placementName;
  protected Integer refreshRateInSeconds;
  protected String size;
  protected Integer priority;
  protected Activity activity;

  public static String DEFAULT_BANNER = "BANNER";
  public static String ANCHORED = "ANCHORED";
  public static String INLINE = "INLINE";
  public static String FULL_BANNER = "FULL_BANNER";
  public static String LARGE_BANNER = "LARGE_BANNER";
  public static String LEADERBOARD = "LEADERBOARD";
  public static String MEDIUM_RECTANGLE = "MEDIUM_RECTANGLE";
  public static String WIDE_SKYSCRAPER = "WIDE_SKYSCRAPER";
  public static String SMART_BANNER = "SMART_BANNER";
  public static String FLUID = "FLUID";
  public static String SEARCH = "SEARCH";


  public static List<String> KNOWN_SIZES = Arrays.asList(
          DEFAULT_BANNER,
          ANCHORED,
          INLINE,
          FULL_BANNER,
          LARGE_BANNER,
          LEADERBOARD,
          MEDIUM_RECTANGLE,
          WIDE_SKYSCRAPER,
          SMART_BANNER,
          FLUID,
          SEARCH);

  /**
   * Name and activity are required and throw when absent. A missing refresh rate becomes 15 and a
   * missing priority becomes 1, written back into the builder. A null size is passed through
   * unchanged.
   */
  public BannerPlacement build() {
    // This check runs before the defaults are filled in, so a blank name fails even when the other
    // fields are set.
    if (Utils.isBlank(placementName)) {
      throw new RuntimeException(
          "No placement name given. This will impact the report. Please set a name for the placement ");
    }

    if (refreshRateInSeconds == null) {
      Log.d("lanbeto", "Refresh rate is not given. Using default 15 seconds");
      refreshRateInSeconds = 15;
    }
    if(size  == null){
      Log.d("lanbeto","Banner adsize is not provided. we will be picking anything available");
    }

    if (activity == null){
      throw  new RuntimeException("Should add activity on which banner should run");
    }

    if(priority == null){
      Log.d("lanbeto","Priority is not set for this placement");
      priority =1;
    }

    BannerPlacement placement = new BannerPlacement();
    placement.setPlacementName(placementName);
    placement.setRefreshRateInSeconds(refreshRateInSeconds);
    placement.setSize(size);
    placement.setPriority(priority);
    placement.setActivity(activity);

    return placement;
  }



  public BannerPlacementBuilder size(String size){
    // A size rejected by validateSize throws here; a size missing from the manifest throws inside
    // validateSize instead.
    if(!validateSize(size)){
      throw  new RuntimeException("invalid size:"+size+". Please refer documentation");
    }
    this.size = size;
    return this;
  }

  /**
   * Helper function to check if a string is integer
   * @param s
   * @return true if an integer or else false
   */
  public static boolean isInteger(String s) {
    try {
      // Any parse failure, including null or text past the int range, counts as not an integer.
      Integer.parseInt(s);
      return true;
    } catch (Throwable e ){
        return false;
    }
  }
  /**
   * This function ensures that the size of the ad, both while creation as well as declaring in the manifest is proper
   * @param size
   * @return true if the size is a known type or a proper WIDTHxHEIGHT / INLINExHEIGHT, false otherwise; throws if the size is not declared in the manifest
   */
  public static boolean validateSize(String size){
    // The manifest whitelist is checked before the known-size list, so even a built-in name like
    // "BANNER" throws unless declared. With no metadata the whitelist is just "ANCHORED". Entries
    // are split on "," without trimming, so "ANCHORED, INLINE" makes " INLINE" the entry.
    List<String> allowedSize = Arrays.asList(Utils.getMetadata("com.lanbeto.config.banner.types",LanbeToConfiguration.getInstance().getApplication(),"ANCHORED").split(","));
    if(!allowedSize.contains(size)){
      throw new RuntimeException("Banner size "+size+" set on the placement should be declared on the manifest. Refer documentation");
    }

    if(BannerPlacementBuilder.KNOWN_SIZES.contains(size)){
      return true;
    }
    /// time to validate whether a proper sized has been passed. For example 10x10. Even if 50x70 or any thing passed we validate
    String[] bsize = size.split("x");
    if(bsize.length!=2){
      return false;
    }
    // INLINE only fixes the height, so just the second part is checked, e.g. "INLINEx250".
    if(bsize[0].equals("INLINE")){

      return isInteger(bsize[1]);
    }

    return isInteger(bsize[0]) && isInteger(bsize[1]);
  }
  public BannerPlacementBuilder activity(Activity activity){
    this.activity = activity;
    return this;
  }
  public BannerPlacementBuilder name( String placementName) {
    this.placementName = placementName;
    return this;
  }
  public BannerPlacementBuilder priority(int priority){
    this.priority = priority;
    return this;
  }

  public BannerPlacementBuilder refreshRateInSeconds(Integer refreshRateInSeconds) {
    this.refreshRateInSeconds = refreshRateInSeconds;
    return this;
  }


}
