/*
 * Shows a referral screen that loads the user's invite campaign from the server, fills in the gift
 * text, prize image, promo code and invitee count, and lets the user share a captured image of the
 * screen through other apps. Guest users get a login prompt instead, and no request is made. A
 * share click stores its target in the value, isSms and isFacebook fields first, so that when
 * storage permission has to be asked, onRequestPermissionsResult can replay the same share. The
 * invitee request is tagged so onStop can cancel it, and onRestart reloads it when a load was cut
 * short. The action-bar badge and the invitee dialog both read inviteeCount, which only the server
 * response sets.
 */
package com.norvirex.norvirex.tournament;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.text.style.TypefaceSpan;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.CustomTypefaceSpan;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ScreenCaptureActivity;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.GlobalConstant;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.scorecard.SlideshowDialogFragment;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are injected by ButterKnife in onCreate, so none of the bound fields may be used before
 * bind runs.
 */
public class InviteFriendsActivity extends ScreenCaptureActivity {
    public static final String logTag = "InviteFriendsActivity";
    @BindView(R.id.imgPricePhoto)
    ImageView imgPricePhoto;
    @BindView(R.id.tvText)
    TextView txtText;
    @BindView(com.norvirex.andhra.R.id.tvInfo)
    TextView tvInfo;
    @BindView(R.id.tvPriceName)
    TextView txtPriceName;
    @BindView(R.id.tvPromoCode)
    TextView txtPromoCode;
    @BindView(R.id.txtCopy)
    TextView txtCopy;
    @BindView(R.id.rvGift)
    RecyclerView rvGiftView;
    @BindView(R.id.llGiftLayout)
    LinearLayout llGiftLayout;
    @BindView(R.id.llRootLayout)
    LinearLayout llRootLayout;
    @BindView(R.id.btnLogin)
    Button btnLogin;

    @BindView(R.id.imgWhatsApp)
    ImageView imgWhatsApp;

    @BindView(R.id.llFullLayout)
    LinearLayout llFullLayout;

    @BindView(R.id.layoutGuestUser)
    View llGuestUser;

    @BindView(com.norvirex.andhra.R.id.imgFacebook)
    ImageView imgFacebook;

    @BindView(R.id.imgSms)
    ImageView imgSms;
    /**
     * Holds the absolute prize image URL built in loadInviteeData; it stays empty until a response
     * is parsed.
     */
    public String priceImageUrl = "";

    /**
     * Filled from the response's photos array and passed to the full-screen slideshow.
     */
    public ArrayList<Media> giftPhotos = new ArrayList<>();
    /**
     * Share target set by the last share click: a package name for the two image shares, or the
     * SMS extra key for the text share. These are kept in fields so the permission callback can
     * repeat the share.
     */
    public String value = "";
    public boolean isFacebook, isSms;
    /**
     * Badge inside the menu's action view; it is null until onCreateOptionsMenu runs, which is why
     * updateFilterCount checks it.
     */
    public TextView filterCountView;
    /**
     * Defaults to 0, so the badge stays hidden and the dialog shows zero until the server answers.
     */
    public int inviteeCount = 0;
    public String campaignDetail;
    public boolean hasInvitees = false;
    /**
     * The progress dialog of the current invitee load, kept so onStop can hide it; reloadInvitees
     * records that it was hidden mid-load.
     */
    private Dialog inviteeProgress;
    private boolean reloadInvitees = false;


    /**
     * Returns true only when the share may go ahead now. On API 23 and up without the permission,
     * it shows an explanation dialog and returns false. The system request is sent only if the
     * user taps the dialog's action button, and its answer arrives in onRequestPermissionsResult
     * under request code 1.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(InviteFriendsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Logger.v(logTag, "Permission is granted");
                return true;
            } else {
                Logger.v(logTag, "Permission is revoked");



                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int id = view.getId();
                        if (id == com.norvirex.andhra.R.id.btnAction) {
                            // Request code 1 must match the check in onRequestPermissionsResult,
                            // or a grant will not restart the share.
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        }
                    }
                };
                Utils.showNewPermission(InviteFriendsActivity.this, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), onClickListener,false);


                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Logger.v(logTag, "Permission is granted");
            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        ButterKnife.bind(this);
        // Starts the network load right after binding; the callback only touches views that bind
        // has already filled.
        loadInviteeData();
        setTitle(getString(R.string.title_game_is_on));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Horizontal list for the gift row; no adapter is set here.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(InviteFriendsActivity.this, LinearLayoutManager.HORIZONTAL, false);
        rvGiftView.setLayoutManager(layoutManager);

        txtCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any failure while copying is swallowed, so the user then sees neither the
                    // success bar nor an error.
                    ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Copied", txtPromoCode.getText());
                    clipboard.setPrimaryClip(clip);
                    CommonUtilsKt.showBottomSuccessBar(InviteFriendsActivity.this, "", "Copied");
                } catch (Exception ex) {

                }

            }
        });

        imgWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                value = "com.whatsapp";
                isSms = false;
                isFacebook = false;
                // When this returns false, the share is deferred until permission is granted; the
                // fields set above tell the permission callback what to share.
                if(isStoragePermissionGranted()) {
                    shareInviteImage(llFullLayout, value, isSms, isFacebook);
                }
            }
        });

        imgFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                value = "com.facebook.katana";
                isSms = false;
                isFacebook = true;
                if(isStoragePermissionGranted()) {
                    shareInviteImage(llFullLayout, value, isSms, isFacebook);
                }
            }
        });

        imgSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here value is not a package but the extra key under which the SMS app reads the
                // message body.
                value = "sms_body";
                isSms = true;
                isFacebook = false;

                if(isStoragePermissionGranted()){
                    shareInviteImage(llFullLayout, value, isSms, isFacebook);
                }
            }
        });

        imgPricePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // viewing all images in full screen
                rvGiftView.setVisibility(View.VISIBLE);
                // The slideshow always opens at the first photo, with sharing enabled.
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("images", giftPhotos);
                bundle.putBoolean("isShare", true);
                bundle.putInt("position", 0);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                // Create and show the dialog.
                SlideshowDialogFragment newFragment = SlideshowDialogFragment.newInstance();
                newFragment.setArguments(bundle);
                newFragment.show(ft, "slideshow");
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InviteFriendsActivity.this, SignUpActivity.class);
                startActivity(intent);
                // Finishing means back navigation from sign-up does not return to this guest view.
                finish();
            }
        });
    }

    /**
     * Captures llFullLayout with the logo and website strip added, writes it to a PNG on external
     * storage and starts an intent for the chosen target. isFacebook wins over isSms when both are
     * true. When neither is set, the image and the message text are sent together to the package
     * in value.
     */
    public final void shareInviteImage(final LinearLayout llFullLayout,
                                  final String value, final boolean isSms,
                                  final boolean isFacebook) {

        // Hides the copy link so it is not part of the captured image; it is shown again in both
        // outcomes below.
        txtCopy.setVisibility(View.GONE);
        Handler handler = new Handler();
        // The capture runs 200 ms later on this Handler's looper, which is the main thread when
        // called from a click or the permission callback. The delay gives the hidden link time to
        // leave the layout before drawing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // shareText returns null when the layout has no size yet; compress then
                    // throws, and the catch below reports the failure.
                    Bitmap bitmap = shareText(llFullLayout);
                    String path = getApplicationContext().getPackageName() + File.separator + "photo-picker";
                    // The target folder is packageName/photo-picker under the external storage
                    // root; mkdirs does nothing if the folder already exists.
                    File sendFile = new File(Environment.getExternalStorageDirectory() +
                            File.separator + path + File.separator);
                    sendFile.mkdirs();
                    sendFile = new File(sendFile, "Promocode.png");
                    // Any earlier capture is removed first, so the stream writes a fresh file.
                    if (sendFile.exists()) {
                        sendFile.delete();
                    }
                    // The quality value 100 has no effect for PNG.
                    try (FileOutputStream fileOutputStream = new FileOutputStream(sendFile)) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    }
                    // Makes the file readable by all users, not just the owner.
                    sendFile.setReadable(true, false);
                    Logger.d("path " + sendFile.getAbsolutePath());
                    // The message goes into the SMS body and into the text of the package-targeted
                    // send; the branch with isFacebook true sends only the image.
                    String message = "Hey, Please " + "download The NorviRex App" + " and register using my referral code " + txtPromoCode.getText().toString() + " to help me win this awesome gift. You can also win this if you invite your friends from the app. " + getString(R.string.Url);
                    if (isSms || isFacebook) {
                        if (isFacebook) {
                            //Share
                            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                            sharingIntent.setType("image/*");
                            sharingIntent.setPackage(value);
                            // FileProvider builds a content URI under the authority
                            // packageName.provider. It throws if that provider does not cover the
                            // file's folder, which lands in the catch.
                            sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(InviteFriendsActivity.this, getApplicationContext().getPackageName() + ".provider", sendFile));
                            startActivity(Intent.createChooser(sharingIntent, "Share via"));

                        } else {
                            Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                            // The sms: URI with no number lets the user pick the recipient; only
                            // the message text is passed, not the image.
                            smsIntent.setData(Uri.parse("sms:"));
                            smsIntent.putExtra(value, message);
                            smsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(smsIntent);
                        }
                    } else {

                        // setPackage limits the send to the app whose package name is in value,
                        // carrying both the message text and the image URI.
                        Intent shareWhatsApp = new Intent(Intent.ACTION_SEND);
                        shareWhatsApp.setType("image/*");
                        shareWhatsApp.setPackage(value);
                        shareWhatsApp.putExtra(Intent.EXTRA_TEXT, message);
                        shareWhatsApp.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(InviteFriendsActivity.this, getApplicationContext().getPackageName() + ".provider", sendFile));
                        startActivity(Intent.createChooser(shareWhatsApp, "Share via"));
                    }
                    // The copy link is shown again once a share intent has been started, or
                    // when the share fails.
                    txtCopy.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    e.printStackTrace();
                    txtCopy.setVisibility(View.VISIBLE);
                    CommonUtilsKt.showBottomErrorBar(InviteFriendsActivity.this, "Please try again.");
                }

            }
        }, 200);


    }

    /**
     * Shows the guest layout and returns without a request when the user is a guest. Otherwise it
     * fetches the invitee campaign with the device id and access token and fills the screen from
     * it. Each handled outcome of the callback hides the progress dialog.
     */
    public final void loadInviteeData() {


        if (NorviRex.getApp().isGuestUser()) {
            llGuestUser.setVisibility(View.VISIBLE);
            llRootLayout.setVisibility(View.GONE);
            return;
        }

        final Dialog dialog = Utils.showProgress(InviteFriendsActivity.this, true);
        inviteeProgress = dialog;
        // The tag get_invitee_gift is the same one onStop cancels; changing one without the other
        // leaves the callback running after the screen stops.
        ApiCallManager.enqueue("get_invitee_gift", NorviRex.apiClient.getInviteeData(Utils.udid(this),
                NorviRex.getApp().getAccessToken()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);

                    Utils.hideProgress(dialog);
                    CommonUtilsKt.showBottomErrorBar(InviteFriendsActivity.this, errorResponse.getMessage());
                } else {
                    Logger.d(logTag, "onApiResponse: " + String.valueOf(response.getData()));

                    // A missing data object is reported as a generic retry error rather than
                    // parsed.
                    JsonObject mJsonObject = (JsonObject) response.getData();
                    if (mJsonObject == null) {

                        Utils.hideProgress(dialog);
                        CommonUtilsKt.showBottomErrorBar(InviteFriendsActivity.this, "Please try again.");
                        return;
                    }

                    JSONObject object = null;
                    try {
                        // The Gson object is turned into text and reparsed with org.json so the
                        // opt getters can be used; optString gives an empty string and optInt
                        // gives 0 for missing keys.
                        object = new JSONObject(response.getData().toString());
                        String text = object.optString("text");
                        String price = object.optString("price");
                        String priceName = object.optString("price_name");
                        String priceImageUrl = object.optString("price_photo");
                        String promoCode = object.optString("promo_code");
                        String footerText = object.optString("footer_text");

                         campaignDetail = object.optString("campaign_detail");
                         inviteeCount = object.optInt("invitee_counter");

                        tvInfo.setText(footerText);
                        // The field, not the local of the same name, gets the full URL: a
                        // price_photo of gifts/a.png becomes BASE_URL + "/gifts/a.png".
                        InviteFriendsActivity.this.priceImageUrl = GlobalConstant.BASE_URL + "/" + priceImageUrl;
                        // Unlike the opt calls above, getJSONArray throws when photos is missing
                        // or not an array. That sends the whole load to the error branch after the
                        // footer text was already set.
                        JSONArray jsonArray = object.getJSONArray("photos");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Media media = new Media(jsonArray.getJSONObject(i));
                            giftPhotos.add(media);
                        }
                        ArrayList<String> arrayList = new ArrayList<>();
                        // Only the price string is styled inside the campaign text.
                        arrayList.add(price);
                        txtText.setText(styleText(InviteFriendsActivity.this, text, arrayList));
                        txtPriceName.setText(priceName);
                        txtPromoCode.setText(promoCode);

                        // show current count invite count
                        if (inviteeCount > 0) {
                            hasInvitees = true;
                            // If the menu is not built yet, this returns at once.
                            // invalidateOptionsMenu below rebuilds the menu, and
                            // onCreateOptionsMenu reapplies inviteeCount, so the badge is right
                            // either way.
                            updateFilterCount(inviteeCount);
                        } else {
                            hasInvitees = false;
                            updateFilterCount(0);
                        }

                        invalidateOptionsMenu();

                        Utils.setImageFromUrl(getApplicationContext(), InviteFriendsActivity.this.priceImageUrl, imgPricePhoto, false, false, -1, false, null, "", "");
                        Utils.hideProgress(dialog);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utils.hideProgress(dialog);
                        CommonUtilsKt.showBottomErrorBar(InviteFriendsActivity.this, "Please try again.");
                    }
                }
            }
        });
    }

    /**
     * Sets the semibold asset font on the first occurrence of each keyword in str; later repeats
     * stay plain. Example: str "Win a phone worth 500" with keyword "500" gives indexOf 18, so the
     * span covers 18 to 21. SPAN_EXCLUSIVE_INCLUSIVE makes text inserted right after the keyword
     * take the font too.
     */
    public final SpannableString styleText(Context context, String str, ArrayList<String> keywords) {
        // Apply StyleSpans
        Typeface font = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_sourcesans_pro_semibold));
        SpannableString builder = new SpannableString(str);
        for (int i = 0; i < keywords.size(); i++) {
            CustomTypefaceSpan customTypefaceSpan = new CustomTypefaceSpan("", font);
            // indexOf returns -1 when the keyword is not in str. Such a keyword is skipped.
            int start = str.indexOf(keywords.get(i));
            if (start < 0) {
                continue;
            }
            builder.setSpan(customTypefaceSpan, start, start + keywords.get(i).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return builder;
    }

    /**
     * Wraps the title in the slab font span when an action bar exists and also passes it to
     * Utils.findTextViewTitle; without an action bar, the plain title goes to the platform.
     */
    @Override
    public void setTitle(CharSequence title) {
        // convert title to custom font
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new TypefaceSpan(this, getString(R.string.font_roboto_slab_regular)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            Utils.findTextViewTitle(s.toString(), getSupportActionBar(), InviteFriendsActivity.this);
        } else {
            super.setTitle(title);
        }
    }

    /**
     * Builds the shared image from top to bottom: the logo centred near the top, the layout below
     * it, then an 80 px strip with the website text. Any exception is printed and null is
     * returned.
     */
    public final Bitmap shareText(LinearLayout llFullLayout) {
        try {
            // Requires the layout to be measured; a width or height of 0 makes createBitmap throw.
            Bitmap bitmapA = Bitmap.createBitmap(llFullLayout.getWidth(), llFullLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvasA = new Canvas(bitmapA);

            // get company logo
            Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.norvirex_logo);

            // draw the layout
            llFullLayout.draw(canvasA);

            Bitmap website = Bitmap.createBitmap(canvasA.getWidth(), 80, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(website);

            Typeface sourceSansProRegular = Typeface.createFromAsset(getAssets(), getString(R.string.font_sourcesans_pro_regular));

            String textToDraw = getString(R.string.website_link);

            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(InviteFriendsActivity.this, R.color.black_text));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(sourceSansProRegular);
            paint.setTextSize(40);
            // Text is centred on the strip's mid-x, with its baseline at y 30 in the 80 px strip.
            canvas.drawText(textToDraw, canvas.getWidth() / 2, 30, paint);
            // Example: a 1080 x 1500 layout with a 200 px logo gives a 1080 x 1780 result; the
            // layout is drawn from y 200 and the strip from y 1720.
            Bitmap bitmapB = Bitmap.createBitmap(bitmapA.getWidth(), (bitmapA.getHeight() + logo.getHeight()
                    + website.getHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvasB = new Canvas(bitmapB);

            canvasB.drawBitmap(logo, (bitmapA.getWidth() / 2) - (logo.getWidth() / 2), 10, null);
            canvasB.drawBitmap(bitmapA, 0, logo.getHeight(), null);
            canvasB.drawBitmap(website, 0, logo.getHeight() + bitmapA.getHeight() + 20, null);


            return bitmapB;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_invite, menu);
        // The count item is forced visible regardless of the menu XML.
        menu.findItem(R.id.action_count).setVisible(true);
        View count = menu.findItem(R.id.action_count).getActionView();
        filterCountView = (TextView) count.findViewById(R.id.txtCount);
        // Reapplies the current count each time the menu is rebuilt, including after
        // invalidateOptionsMenu in the load callback.
        updateFilterCount(inviteeCount);
        count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInviteeDialog();
            }
        });
        return true;
    }

    /**
     * Hides the badge for 0 and shows the number otherwise; runOnUiThread runs at once when
     * already on the main thread and posts the work otherwise.
     */
    public void updateFilterCount(final int count) {
        if (filterCountView == null)
            return;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (count == 0) {
                    filterCountView.setVisibility(View.GONE);
                } else {
                    filterCountView.setVisibility(View.VISIBLE);
                    filterCountView.setText(Integer.toString(count));
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes this activity rather than navigating to a parent; the super call still runs.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Replays the share stored by the last click; a denial or an empty result array does
        // nothing.
        if ((requestCode == 1) && (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            shareInviteImage(llFullLayout, value, isSms, isFacebook);
        }
    }

    @Override
    public void onStop() {
        // Cancels the invitee request when the screen stops, so its callback does not touch views
        // afterwards. A load cut short this way is started again in onRestart.
        ApiCallManager.cancelCall("get_invitee_gift");
        if (inviteeProgress != null && inviteeProgress.isShowing()) {
            Utils.hideProgress(inviteeProgress);
            reloadInvitees = true;
        }
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is cleared before reloading, so a later restart loads again only if the new
        // load is also cut short.
        if (reloadInvitees) {
            reloadInvitees = false;
            loadInviteeData();
        }
    }

    /**
     * Opens the invitee dialog with the current count and campaign text; before the load finishes,
     * these are 0 and null.
     */
    public final void showInviteeDialog(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        InviteeCountFragment newFragment = InviteeCountFragment.newInstance();
        newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        final Bundle args = new Bundle();
        args.putInt("extra_count_invite", inviteeCount);
        args.putString("campaign_detail", campaignDetail);
        newFragment.setArguments(args);
        newFragment.show(fragmentManager, "fragment_alert");
    }
}
