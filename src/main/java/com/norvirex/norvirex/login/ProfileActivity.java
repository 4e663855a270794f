/*
 * Collects a signed-in user's profile: full name, a city picked from a locally stored city list,
 * gender, player skills, email, referral code, PIN and a WhatsApp opt-in, then sends it and
 * uploads a profile photo. onCreate binds the views, makes sure the city table for the stored
 * country has rows, and wires listeners. To fill that table it fetches pages from the server, or
 * falls back to a metadata sync job plus a broadcast receiver. onResume and onActivityResult both
 * re-run loadIntentData, which prefills fields from intent extras, the current user and a shared
 * TrueProfile. The photo path is shared through the camera preference key KEY_PROFILE_IMAGE_PATH:
 * the avatar download handler writes it, and showProfileImage and uploadProfilePicture read it.
 * Saving runs isFormValid, resolves a city id, posts the update, stores the returned user and then
 * uploads the photo; an empty photo path or a successful upload ends in showPinSheet.
 */
package com.norvirex.norvirex.login;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.cursoradapter.widget.SimpleCursorAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.andhra.R;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CircularButton;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.DownloadImage;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CheckBox;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.MetaDataIntentJobService;
import com.norvirex.norvirex.OnPhotoSelect;
import com.norvirex.norvirex.PinActivity;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.ApiConstant;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.request.UpdateProfileRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.database.NorviRexContract;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.norvirex.imagefileselector.ImageFileSelector;
import com.norvirex.squarecamera.stickercamera.app.camera.CameraManager;
import com.norvirex.squarecamera.stickercamera.app.camera.ui.PhotoProcessActivity;
import com.norvirex.squarecamera.stickercamera.app.model.PhotoItem;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueProfile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Extends PinActivity, from which it inherits the PIN fields used here (setPINListeners,
 * setVisibility, mPinHiddenEditText). The skill buttons, the show/hide PIN label and the save
 * button all go through the one onClick, and gallery picks arrive through the OnPhotoSelect
 * callbacks.
 */
public class ProfileActivity extends PinActivity implements View.OnClickListener, OnPhotoSelect {
    @BindView(R.id.imgVProfilePicture)
    CircleImageView imgVProfilePicture;
    @BindView(R.id.atCityTown)
    AutoCompleteTextView acCityOrTown;
    @BindView(R.id.imgBlurBackground)
    ImageView imgBlurBackground;
    @BindView(R.id.radioMale)
    RadioButton radioMale;
    @BindView(R.id.radioFemale)
    RadioButton radioFemale;
    @BindView(R.id.radioNotToSay)
    RadioButton radioNotToSay;
    @BindView(R.id.btnSave)
    Button btnSave;
    @BindView(R.id.edtMobile)
    EditText edtMobile;
    @BindView(R.id.ilPhoneNumber)
    TextInputLayout ilPhoneNumber;
    @BindView(R.id.ilLocation)
    TextInputLayout ilLocation;
    @BindView(R.id.cbWhatsappUpdate)
    CheckBox cbWhatsappUpdate;
    @BindView(R.id.layoutNoInternet)
    LinearLayout layoutNoInternet;
    /**
     * Set from the "phone_no" extra in loadIntentData, shown in the locked mobile field, and
     * forwarded to ChoosePhotoActivity when the picture is tapped.
     */
    public String phoneNumber;
    /**
     * Read only when the phone extra is present; a non-empty value prefills and locks the email
     * field.
     */
    public String emailAddress;
    public String countryCode;
    @BindView(com.norvirex.norvirex.R.id.imgBatting)
    CircularButton imgBatting;
    @BindView(com.norvirex.norvirex.R.id.imgBowling)
    CircularButton imgBowling;
    @BindView(com.norvirex.norvirex.R.id.imgAllRounder)
    CircularButton imgAllRounder;
    @BindView(com.norvirex.norvirex.R.id.tvBatting)
    public TextView tvBatting;
    @BindView(com.norvirex.norvirex.R.id.tvBowling)
    public TextView tvBowling;
    @BindView(com.norvirex.norvirex.R.id.tvAllRounder)
    public TextView tvAllRounder;
    @BindView(com.norvirex.norvirex.R.id.etEmail)
    EditText etEmail;
    @BindView(com.norvirex.norvirex.R.id.etReferralCode)
    EditText etPromoCode;
    @BindView(com.norvirex.norvirex.R.id.ilEmail)
    TextInputLayout ilEmail;
    @BindView(com.norvirex.norvirex.R.id.tvEmailInfoText)
    TextView tvEmailInfoText;
    @BindView(com.norvirex.norvirex.R.id.layRaferralCode)
    LinearLayout layRaferralCode;
    @BindView(com.norvirex.norvirex.R.id.lnrApplyCode)
    LinearLayout lnrApplyCode;
    @BindView(com.norvirex.norvirex.R.id.ivClearReferralCode)
    ImageView imgReferralCode;
    @BindView(com.norvirex.norvirex.R.id.tvApplyNow)
    TextView tvApplyNow;
    @BindView(com.norvirex.norvirex.R.id.etFullName)
    EditText etFullName;
    @BindView(com.norvirex.norvirex.R.id.ilFullname)
    TextInputLayout ilayoutfullname;
    @BindView(com.norvirex.norvirex.R.id.txtAddPhoto)
    TextView txtAddPhoto;
    @BindView(com.norvirex.norvirex.R.id.tvLookLikeStar)
    TextView txtLoolLikeStar;
    @BindView(com.norvirex.norvirex.R.id.tvShowPin)
    TextView tvShowPin;

    /**
     * Zero means no city is chosen yet. Every edit of the city field resets it, and it is set
     * either by tapping a suggestion or by a name lookup in updateUserProfile.
     */
    public int cityId;
    /**
     * Recomputed from the default display on every call to loadIntentData.
     */
    public Point screenSize;
    /**
     * One dialog shared by the city fetch, the metadata sync, the profile update and the photo
     * upload, so whichever step finishes the chain is the one that hides it.
     */
    public ProgressDialog progressDialog;
    /**
     * Non-null only after setupCityAdapter found no stored cities and registered it; onDestroy
     * unregisters it.
     */
    public SyncReceiver syncReceiver;
    public ImageFileSelector imageFileSelector;
    public File selectedFile;
    /**
     * Taken from the "new_user" extra, which defaults to true when absent.
     */
    public boolean newUser;
    public DownloadImage downloadImage;
    /**
     * Becomes true from checkPermissions(1) when the camera is already granted, or from a granted
     * camera result; nothing in this class sets it back to false.
     */
    public boolean cameraPermissionGranted = false;
    /**
     * Set only by a granted READ_EXTERNAL_STORAGE result for request code 2, which then triggers
     * saveImage.
     */
    public boolean storagePermissionGranted = false;
    /**
     * The three skill toggles are flipped by onClick and read by getPlayerSkills, so any
     * combination, including none, can be sent.
     */
    public Boolean battingSelected = false;
    public Boolean bowlingSelected = false;
    public Boolean allRounderSelected = false;
    /**
     * Mirrors the "is_campaign_start" extra and decides whether the referral prompt is visible.
     */
    public Boolean campaignStarted = false;
    /**
     * Stays -1 until onCreate reads "pref_country_id"; every city cursor query here filters by it.
     */
    public int countryId = -1;
    /**
     * Guards the one-time fill from the TrueProfile in loadIntentData, so later resumes do not
     * overwrite what the user typed.
     */
    private boolean trueProfileLoaded = false;
    // Download propic
    public Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(final Message message) {
            super.handleMessage(message);
            if (message.what == 0) {
                if (downloadImage != null) {
                    PreferenceUtil.getInstance(ProfileActivity.this, AppConstants.CAMERA_PREF).putString(AppConstants.KEY_PROFILE_IMAGE_PATH, downloadImage.fileOutPath);
                    showProfileImage();
                }

            }
        }
    };

    /**
     * On a shared profile it stores the profile and copies the name and city into the form. A
     * failure is only logged, and the verification-required callback does nothing.
     */
    public final ITrueCallback trueCallback = new ITrueCallback() {
        @Override
        public void onSuccessProfileShared(@NonNull TrueProfile profile) {

            Logger.d("Verified Successfully firstName: " + profile.firstName);
            Logger.d("Verified Successfully email: " + profile.email);
            Logger.d("Verified Successfully lastName: " + profile.lastName);
            Logger.d("Verified Successfully phoneNumber: " + profile.phoneNumber);
            Logger.d("Verified Successfully companyName: " + profile.companyName);
            Logger.d("Verified Successfully city: " + profile.city);
            Logger.d("Verified Successfully countryCode: " + profile.countryCode);
            Logger.d("Verified Successfully avatarUrl: " + profile.avatarUrl);
            Logger.d("Verified Successfully url: " + profile.url);

            // Must be assigned before fillFromTrueProfile, which reads the field rather than
            // taking the profile as an argument.
            trueProfile = profile;
            fillFromTrueProfile();
        }

        @Override
        public void onFailureProfileShared(@NonNull TrueError error) {
            Logger.d("onFailureProfileShared: " + error.getErrorType());

        }

        @Override
        public void onVerificationRequired(@Nullable TrueError error) {

        }
    };

    /**
     * Assigned either by trueCallback or from the app in loadIntentData; saveImage checks it for
     * null, while fillFromTrueProfile assumes it is set.
     */
    public TrueProfile trueProfile;

    /**
     * Final step after a successful profile update. An empty saved path hides the dialog and goes
     * straight to the PIN sheet; a missing user hides the dialog and stops without the sheet.
     * Otherwise it uploads the file as the only non-null multipart field. On success it records
     * the returned "url" on the user, clears the saved path and opens the PIN sheet; on an error
     * it shows the message and the user stays on this screen.
     */
    public final void uploadProfilePicture() {
        // Upload profile pic
        String profilePicFilePath = PreferenceUtil.getInstance(this, AppConstants.CAMERA_PREF).getString(AppConstants.KEY_PROFILE_IMAGE_PATH);
        Logger.d("Profile pic file path: %s" + profilePicFilePath);

        User user = NorviRex.getApp().getCurrentUser();

        // trim() makes a path of only spaces count as empty, so it also skips the upload.
        if (profilePicFilePath.trim().length() == 0) {
            Utils.hideProgress(progressDialog);
            showPinSheet();
            return;
        }

        if (user == null) {
            Utils.hideProgress(progressDialog);
            return;
        }


        // The progress callback only logs; the screen shows the indeterminate dialog instead of a
        // percentage.
        MultipartBody.Part filePart = ProgressRequestBody.createMultipartBodyPart(new File(profilePicFilePath), new ProgressRequestBody.UploadCallbacks() {
            @Override
            public void onProgressUpdate(final int percentage) {
                Logger.i("Upload progress: %d" + percentage);
            }
        });

        // The "upload_media" tag is the one onStop cancels, so leaving the screen aborts an upload
        // in flight.
        ApiCallManager.enqueue("upload_media",
                NorviRex.apiClient.uploadMedia(Utils.udid(this),
                        user.getAccessToken(),
                        user.getUserId(),
                        null,
                        null,
                        null,
                        null,
                        null, null, null, null, null, null, null, filePart), new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                        Utils.hideProgress(progressDialog);
                        if (errorResponse != null) {
                            CommonUtilsKt.showBottomErrorBar(ProfileActivity.this, errorResponse.getMessage());

                        } else {
                            // Clears the app's stored TrueProfile, so a later visit does not
                            // prefill from it again.
                            NorviRex.getApp().clearTrueProfile();
                            Logger.d("Upload response: %s" + baseResponse);
                            String profilePhoto = ((JsonObject) baseResponse.getData()).get("url").getAsString();
                            user.setProfilePhoto(profilePhoto);

                            // Clearing the path after the server has the photo means the next
                            // showProfileImage falls back to the default avatar.
                            PreferenceUtil.getInstance(ProfileActivity.this, AppConstants.CAMERA_PREF).putString(AppConstants.KEY_PROFILE_IMAGE_PATH, "");
                            showPinSheet();

                        }
                    }
                });


    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {

        // Views are bound before any of them are touched below. imageFileSelector is created here
        // by setupImageSelector, before the permission and activity-result callbacks that use it.
        super.onCreate(savedInstanceState);
        // init firebase
        FirebaseHelper.getInstance(this);
        setContentView(com.norvirex.norvirex.R.layout.activity_profile);
        ButterKnife.bind(this);
        layoutNoInternet.setVisibility(View.GONE);
        // Set true on entry and set back to false only in showPinSheet, so it stays true while the
        // profile flow is unfinished.
        PreferenceUtil.getInstance(this, AppConstants.APP_PREF).putBoolean("profile_flow_started", true);

        // When offline, only the view is changed through the inherited helper with an empty
        // action; the city check below still runs.
        if (!Utils.isNetworkAvailable(this)) {
            loadNoInternetConnectionView(R.id.layoutNoInternet, com.norvirex.norvirex.R.id.layoutProfile, view -> {
            });
        }

        acCityOrTown.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
                // The Done key hides the keyboard and consumes the event; any other action returns
                // false so the default handling runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Utils.hideSoftKeyboard(ProfileActivity.this);
                    return true;
                }
                return false;
            }
        });
        acCityOrTown.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change to the text, including a programmatic setText, drops the chosen id. A
                // name that was not picked from the list is then resolved by name lookup on save.
                cityId = 0;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Forwards the tap to the picture's click listener, which loadIntentData sets to open
        // ChoosePhotoActivity.
        txtAddPhoto.setOnClickListener(v -> imgVProfilePicture.callOnClick());

        // The clear icon only empties the referral code field; the row stays visible.
        imgReferralCode.setOnClickListener(view -> {
            etPromoCode.setText("");
        });
        // check if user came from register activity or signin activity
        newUser = getIntent().getBooleanExtra("new_user", true);
        countryId = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getInteger("pref_country_id");

        NorviRex.getApp();
        // This cursor is opened only to count rows and is closed straight away; the adapter opens
        // its own cursor later.
        Cursor citycursor = NorviRex.database.getCitiesCursorOfCountry(countryId);
        boolean noCities = citycursor == null || citycursor.getCount() == 0;
        if (citycursor != null) {
            citycursor.close();
        }
        // With no stored cities it fetches from the first page (null page and datetime); otherwise
        // it builds the suggestion adapter at once.
        if (noCities) {
            fetchCities(Utils.udid(this), null, null);

        } else {
            setupCityAdapter();
        }
        init();
        setupImageSelector();

        setPINListeners();
        // The PIN digits start hidden; tvShowPin toggles them through onClick.
        setVisibility(false);

        // Analytics failures are caught and printed, so they cannot stop the screen from opening.
        try {
            FirebaseHelper.getInstance(this).logEvent("profile_complete_screen");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // "Apply now" swaps the referral prompt for the code entry row.
        tvApplyNow.setOnClickListener(view -> {
            layRaferralCode.setVisibility(View.GONE);

            lnrApplyCode.setVisibility(View.VISIBLE);

        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver exists only when setupCityAdapter took the no-cities path; unregistering a
        // receiver that was never registered would throw.
        if (syncReceiver != null) {
            unregisterReceiver(syncReceiver);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The home button finishes the activity, and the item is still passed to super afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // Request codes match the argument given to checkPermissions: 1 is the camera flow and 2
        // is storage for the avatar download. Any other code goes to super.
        switch (requestCode) {
            case 1: {
                // An empty result array means the request was interrupted. The loop is then
                // skipped, but the flag check after it still runs, so an earlier camera grant
                // still opens the camera.
                if (grantResults.length > 0) {
                    for (int i = 0, len = permissions.length; i < len; i++) {
                        String permission = permissions[i];
                        if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                // user has allowed this permission
                                Logger.e("msgstorage granted");
                            }
                        } else if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                // user has allowed this permission
                                Logger.e("msgREAD granted");
                            }
                        } else if (permission.equals(Manifest.permission.CAMERA)) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                // user has allowed this permission
                                Logger.e("msgCAMERA granted");
                                // Only the camera result changes state in this branch; the storage
                                // results are only logged.
                                cameraPermissionGranted = true;
                            }
                        }
                    }
                }

                if (cameraPermissionGranted) {
                    openCamera();
                }
            }
            break;
            case 2: {
                if (grantResults.length > 0) {
                    for (int i = 0, len = permissions.length; i < len; i++) {
                        String permission = permissions[i];
                        if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            int results = grantResults[i];
                        } else if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)
                                && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            // Only a granted READ_EXTERNAL_STORAGE result enables the avatar
                            // download; the write result is read but not acted on.
                            storagePermissionGranted = true;
                        }
                    }
                }

                if (storagePermissionGranted) {
                    saveImage();
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

        // Runs after the switch for every request code, including 1 and 2, so the image selector
        // also sees results for requests it made itself.
        imageFileSelector.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Prefill and listener wiring are repeated on each resume. The image refresh afterwards
        // shows any path that was saved while the activity was in the background.
        loadIntentData();
        showProfileImage();
    }

    /**
     * The argument is both the mode and the request code. Below API 23 it returns true without
     * checking. Otherwise it lists the storage permissions that are missing, adds the camera only
     * when i is 1, and requests any missing ones with code i, returning false; the answer then
     * arrives in onRequestPermissionsResult. Example: i is 1 and all three are granted, so
     * cameraPermissionGranted becomes true, nothing is requested and it returns true.
     */
    public final boolean checkPermissions(int i) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int writeResult = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readResult = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int cameraResult = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

            List<String> listPermissionsNeeded = new ArrayList<>();

            if (writeResult != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (readResult != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (1 == i) {
                if (cameraResult != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(Manifest.permission.CAMERA);
                } else {
                    cameraPermissionGranted = true;
                }
            }
            if (!listPermissionsNeeded.isEmpty()) {
                requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), i);
                return false;
            }
        }
        return true;
    }

    /**
     * A non-empty path is kept in selectedFile and handed to CameraManager as a PhotoItem stamped
     * with the current time. An empty path or an error shows the same bottom error bar.
     */
    public final void setupImageSelector() {
        imageFileSelector = new ImageFileSelector(this);
        imageFileSelector.setCallback(new ImageFileSelector.Callback() {
            @Override
            public void onSuccess(String file) {
                Logger.d("path " + file);
                if (!Utils.isEmptyString(file)) {
                    selectedFile = new File(file);
                    Logger.e("mCurrentSelectFile ", "- " + selectedFile);
                    CameraManager.getInst().processPhotoItem(ProfileActivity.this, new PhotoItem(file, System.currentTimeMillis()));
                } else {
                    CommonUtilsKt.showBottomErrorBar(ProfileActivity.this, getString(com.norvirex.norvirex.R.string.error_select_file));
                }
            }

            @Override
            public void onError() {
                CommonUtilsKt.showBottomErrorBar(ProfileActivity.this, getString(com.norvirex.norvirex.R.string.error_select_file));
            }
        });
    }

    // load intent data which might have phone and country data sent from previous screen
    public final void loadIntentData() {
        // A phone number from the previous screen locks the mobile field. Email and country code
        // are read only inside this branch, so they are never set without a phone extra.
        if (getIntent().hasExtra("phone_no")) {
            phoneNumber = getIntent().getStringExtra("phone_no");
            emailAddress = getIntent().getStringExtra("extra_email_address");
            countryCode = getIntent().getStringExtra("country_code");
            edtMobile.setText(phoneNumber);
            edtMobile.setFocusable(false);
            edtMobile.setEnabled(false);
        }

        // The campaign flag is persisted to "pref_is_campaign_start", which showPinSheet clears.
        // Without the extra, the referral prompt keeps whatever visibility it already had.
        if (getIntent().hasExtra("is_campaign_start")) {
            campaignStarted = getIntent().getBooleanExtra("is_campaign_start", false);
            PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
                    .putBoolean("pref_is_campaign_start", campaignStarted);
            if (campaignStarted) {
                layRaferralCode.setVisibility(View.VISIBLE);
            } else {
                layRaferralCode.setVisibility(View.GONE);
            }
        }

        Display display = getWindowManager().getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);

        // setOnClickListener replaces any earlier listener, so repeating this on every resume does
        // not stack handlers.
        imgVProfilePicture.setOnClickListener(v -> {

            Logger.d("button clicked");
            startActivity(new Intent(this, ChoosePhotoActivity.class).putExtra("phone_no", phoneNumber));
        });

        imgBatting.setOnClickListener(this);
        imgBowling.setOnClickListener(this);
        imgAllRounder.setOnClickListener(this);
        tvShowPin.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        // The account name is used only for a non-guest user whose name field is still empty, so
        // text the user typed survives resumes and activity results.
        if (!NorviRex.getApp().isGuestUser() && Utils.isEmptyString(etFullName.getText().toString())) {
            etFullName.setText(NorviRex.getApp().getCurrentUser().getName());
        }

        // This runs from onResume and onActivityResult, but the caller-ID profile fills the name
        // and city and asks for storage only once, so what the user typed is kept.
        if (NorviRex.getApp().getTrueProfile() != null && !trueProfileLoaded) {
            trueProfileLoaded = true;
            trueProfile = NorviRex.getApp().getTrueProfile();
            fillFromTrueProfile();

            // When storage is already granted the avatar is handled at once. Otherwise the
            // permission request goes out, and saveImage runs later from
            // onRequestPermissionsResult after a read grant.
            if (checkPermissions(2)) {
                saveImage();
            }
        }

        // A known email is shown read-only, and the info text for optional email is hidden.
        if (!Utils.isEmptyString(emailAddress)) {
            etEmail.setText(emailAddress);
            etEmail.setEnabled(false);
            tvEmailInfoText.setVisibility(View.GONE);
        }

    }

    /**
     * Downloads the TrueProfile avatar only when no photo path is saved and the profile has an
     * avatar URL; in every other case it just redraws the current image. A finished download comes
     * back through downloadHandler.
     */
    public void saveImage() {
        String params = PreferenceUtil.getInstance(ProfileActivity.this, AppConstants.CAMERA_PREF).getString(AppConstants.KEY_PROFILE_IMAGE_PATH);
        if (Utils.isEmptyString(params) && trueProfile != null && !Utils.isEmptyString(trueProfile.avatarUrl)) {
            downloadImage = new DownloadImage(ProfileActivity.this, downloadHandler);
            downloadImage.execute(trueProfile.avatarUrl);
        } else {
            showProfileImage();
        }
    }

    @Override
    public void onClick(final View v) {
        // Each skill button toggles its flag and recolours its shadow and label: blue when
        // selected, black when not, while the button body stays white. Save hides the keyboard
        // before submitting.
        switch (v.getId()) {
            case com.norvirex.norvirex.R.id.imgBatting:

                if (battingSelected) {

                    imgBatting.setButtonColor(Color.WHITE);
                    imgBatting.setShadowColor(Color.BLACK);
                    tvBatting.setTextColor(Color.BLACK);
                    battingSelected = false;
                } else {
                    imgBatting.setButtonColor(Color.WHITE);
                    imgBatting.setShadowColor(Color.BLUE);
                    tvBatting.setTextColor(Color.BLUE);
                    battingSelected = true;
                }
                break;
            case com.norvirex.norvirex.R.id.imgBowling:
                if (bowlingSelected) {
                    imgBowling.setButtonColor(Color.WHITE);
                    imgBowling.setShadowColor(Color.BLACK);
                    tvBowling.setTextColor(Color.BLACK);
                    bowlingSelected = false;
                } else {
                    imgBowling.setButtonColor(Color.WHITE);
                    imgBowling.setShadowColor(Color.BLUE);
                    tvBowling.setTextColor(Color.BLUE);
                    bowlingSelected = true;
                }
                break;
            case com.norvirex.norvirex.R.id.imgAllRounder:
                if (allRounderSelected) {
                    imgAllRounder.setButtonColor(Color.WHITE);
                    imgAllRounder.setShadowColor(Color.BLACK);
                    tvAllRounder.setTextColor(Color.BLACK);
                    allRounderSelected = false;
                } else {
                    imgAllRounder.setButtonColor(Color.WHITE);
                    imgAllRounder.setShadowColor(Color.BLUE);
                    tvAllRounder.setTextColor(Color.BLUE);
                    allRounderSelected = true;
                }
                break;
            case R.id.btnSave:
                Utils.hideKeyboard(this, v);
                updateUserProfile();
                break;
            case com.norvirex.norvirex.R.id.tvShowPin:

                // The PIN toggle decides from its own label, compared case-insensitively with the
                // show_pin string, and then flips the label to match the new state.
                if (tvShowPin.getText().toString().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.show_pin))) {
                    setVisibility(true);
                    tvShowPin.setText(getString(com.norvirex.norvirex.R.string.hide_pin));
                } else {
                    setVisibility(false);
                    tvShowPin.setText(getString(com.norvirex.norvirex.R.string.show_pin));
                }
                break;
        }
    }

    // fetch cities from server and save in local database
    public final void fetchCities(final String udId, final Long currentPage, final Long datetime) {

        // A dialog is created only if none exists yet, so the recursive page calls reuse the first
        // one; an exception while showing it is ignored.
        if (progressDialog == null && !isFinishing()) {
            try {
                progressDialog = Utils.showProgress(this, this.getString(com.norvirex.norvirex.R.string.loadin_country_data), false);
            } catch (Exception e) {

            }
        }
        // Asks for up to 1000 cities of countryId per page; currentPage and datetime are null on
        // the first call and come from the previous response after that.
        ApiCallManager.enqueue("get_metadata", NorviRex.apiClient.getCities(udId, countryId, currentPage, datetime, 1000), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                if (error != null) {
                    Utils.hideProgress(progressDialog);
                    Logger.d(error.getMessage());
                    // On error the stored cities are used as they are; when none are stored,
                    // setupCityAdapter falls back to the metadata sync job.
                    setupCityAdapter();
                } else {

                    Logger.d("Cities", "response: " + baseResponse);
                    try {
                        // Each JSON object becomes ContentValues through City, and one batch is
                        // inserted per page. A null or empty array inserts nothing, and a
                        // JSONException is only printed; in both cases the paging check below
                        // still runs.
                        JSONArray cityArray = baseResponse.getJsonArray();
                        if (cityArray != null && cityArray.length() > 0) {
                            ContentValues[] contentValues = new ContentValues[cityArray.length()];
                            for (int i = 0; i < cityArray.length(); i++) {
                                contentValues[i] = new City(cityArray.getJSONObject(i)).getContentValue();
                            }
                            NorviRex.getApp();
                            NorviRex.database.insert(NorviRexContract.CityMaster.TABLE, contentValues);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // check if has next page fetch cities again
                    if (baseResponse.hasPage() && baseResponse.getPage().hasNextPage()) {
                        // Each page starts the next request with the page number and datetime from
                        // the response. The dialog is hidden and the adapter built only after the
                        // last page.
                        fetchCities(udId, baseResponse.getPage().getNextPage(), baseResponse.getPage().getDatetime());
                    } else {
                        Utils.hideProgress(progressDialog);
                        setupCityAdapter();
                    }
                }

            }
        });
    }

    /**
     * Setup city auto complete adapter
     */
    public final void setupCityAdapter() {

        // Counts the stored cities of countryId with a cursor that is closed immediately. The rows
        // decide between the suggestion adapter and the sync fallback.
        NorviRex.getApp();
        Cursor citycursor = NorviRex.database.getCitiesCursorOfCountry(countryId);
        boolean noCities = citycursor == null || citycursor.getCount() == 0;
        if (citycursor != null) {
            citycursor.close();
        }
        if (noCities) {
            // With no cities stored, it sets the stored "sync_date_time" to 0 before enqueuing the
            // sync job, then shows a dialog that SyncReceiver dismisses. The receiver calls this
            // method again, so if the table is still empty the same path repeats.
            PreferenceUtil.getInstance(this, AppConstants.APP_PREF).putLong("sync_date_time", 0);
            enqueueMetaDataSync();
            this.progressDialog = Utils.showProgress(this, this.getString(com.norvirex.norvirex.R.string.loadin_meta_data), false);
            if (syncReceiver != null) {
                unregisterReceiver(syncReceiver);
            }
            syncReceiver = new SyncReceiver();
            // The receiver is kept in syncReceiver so onDestroy can unregister it; a second call
            // to this method unregisters the earlier receiver before registering a new one.
            registerReceiver(syncReceiver, new IntentFilter("intent_action_metadata_sync"));
        } else {

            // Suggestions appear only after two typed characters.
            acCityOrTown.setThreshold(2);
            NorviRex.getApp();
            // This cursor stays open because it becomes the adapter's data.
            Cursor citycursor1 = NorviRex.database.getCitiesCursorOfCountry(countryId);
            String[] from = new String[]{"cityName"};
            int[] to = new int[]{android.R.id.text1};

            final SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
                    android.R.layout.simple_list_item_1, citycursor1, from, to);

            // Set column which should be displayed to user(for single column)
            adapter.setCursorToStringConverter(new SimpleCursorAdapter.CursorToStringConverter() {
                @Override
                public CharSequence convertToString(Cursor cursor) {
                    // The text written into the field when a suggestion is picked comes from the
                    // city name column.
                    return cursor.getString(cursor.getColumnIndexOrThrow(NorviRexContract.CityMaster.C_CITYNAME));
                }
            });

            adapter.setFilterQueryProvider(new FilterQueryProvider() {
                @Override
                public Cursor runQuery(CharSequence constraint) {
                    // Search for cities matching the typed keyword.
                    Logger.d("Query has ----" + constraint);
                    Cursor cursor = null;
                    NorviRex.getApp();
                    // Each filter pass replaces the adapter's cursor with the result of a keyword
                    // query built from the typed text.
                    cursor = NorviRex.database.getCitiesCursorByKeyword(constraint.toString());
                    return cursor;
                }
            });

            acCityOrTown.setAdapter(adapter);
            acCityOrTown.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
                    Utils.hideSoftKeyboard(ProfileActivity.this);
                    // Get the cursor, positioned to the corresponding row in the result set
                    Cursor cursor = (Cursor) adapter.getItem(position);
                    if (cursor != null) {
                        // The adapter item is the filtered cursor, and it is moved to the tapped
                        // row before the id is read, so the id comes from the chosen row.
                        cursor.moveToPosition(position);

                        // Get the selected city id
                        int cityId = cursor.getInt(cursor.getColumnIndex("_id"));
                        ProfileActivity.this.cityId = cityId;
                    }
                }
            });
        }
    }

    /**
     * Hands the work to MetaDataIntentJobService. It is called both when the city table is empty
     * and from showPinSheet.
     */
    public final void enqueueMetaDataSync() {
        Intent intent = new Intent(this, MetaDataIntentJobService.class);
        MetaDataIntentJobService.enqueueWork(this, intent);
    }

    public final void openCameraIfPermitted() {
        // Opens the camera at once when allowed; otherwise it opens later from the permission
        // result for request code 1.
        if (checkPermissions(1)) {
            openCamera();
        }
    }

    /**
     * Update user profile
     */
    public void updateUserProfile() {
        // validate form data


        if (!isFormValid()) {
            // Validation errors are already shown on their fields, so the method just stops here.
            return;
        }

        //validate city
        if (cityId == 0) {
            NorviRex.getApp();
            // A typed city that was not picked from the list is looked up by name. A result of 0
            // means no match, so an error bar is shown and nothing is sent.
            cityId = NorviRex.database.getCityIdFromCity(acCityOrTown.getText().toString());

            if (cityId == 0) {
                CommonUtilsKt.showBottomErrorBar(this, this.getString(com.norvirex.norvirex.R.string.city_no_available));
                return;
            }
        }
        FirebaseHelper.getInstance(this).setUserProperty("City", acCityOrTown.getText().toString());
        User user = NorviRex.getApp().getCurrentUser();
        // With no current user nothing is sent and no dialog is shown.
        if (user != null) {
            // Gender codes: 0 male, 1 female, 2 prefer not to say. With no radio checked, the
            // value stays 0, the same as male.
            int gender = 0;
            if (radioMale.isChecked()) {
                gender = 0;
            } else if (radioFemale.isChecked()) {
                gender = 1;
            } else if (radioNotToSay.isChecked()) {
                gender = 2;
            }

            progressDialog = Utils.showProgress(this, getString(com.norvirex.norvirex.R.string.updating_profile), false);
            // The city id is sent as a string, the skills as a comma list from getPlayerSkills,
            // the PIN from the inherited hidden field, and the WhatsApp opt-in as 1 or 0.
            UpdateProfileRequest request = new UpdateProfileRequest(user.getUserId(),
                    etFullName.getText().toString().trim(),
                    cityId + "",
                    getPlayerSkills(),
                    gender,
                    etEmail.getText().toString(),
                    etPromoCode.getText().toString(),
                    mPinHiddenEditText.getText().toString(),
                    cbWhatsappUpdate.isChecked() ? 1 : 0

            );

            ApiCallManager.enqueue("update_profile",
                    NorviRex.apiClient.updateUserProfile(Utils.udid(this), user.getAccessToken(), request), new CallbackAdapter() {
                        @Override
                        public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                            // An error hides the dialog. On success it stays open for
                            // uploadProfilePicture to hide.
                            if (error != null) {
                                Utils.hideProgress(progressDialog);
                                CommonUtilsKt.showBottomErrorBar(ProfileActivity.this, error.getMessage());
                            } else {
                                try {
                                    FirebaseHelper.getInstance(ProfileActivity.this).logEvent("sign_up");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Only name, player skill and city id are copied, and only when
                                // the response contains them; the email comes from the form and
                                // only when it is non-empty.
                                User user = NorviRex.getApp().getCurrentUser();
                                Logger.d("response" + baseResponse.getData().toString());
                                PreferenceUtil.getInstance(ProfileActivity.this, AppConstants.APP_PREF).putBoolean("key_is_first_time_user", true);
                                JsonObject userObj = (JsonObject) baseResponse.getData();
                                if (userObj.has("name")) {
                                    user.setName(userObj.get("name").getAsString());
                                }

                                if (userObj.has("player_skill")) {
                                    user.setPlayerSkill(userObj.get("player_skill").getAsString());
                                }

                                if (userObj.has(ApiConstant.UpdateUserProfile.CITY_ID)) {
                                    user.setCityId(userObj.get(ApiConstant.UpdateUserProfile.CITY_ID).getAsInt());
                                }

                                if (!Utils.isEmptyString(etEmail.getText().toString()))
                                    user.setEmail(etEmail.getText().toString());

                                // The updated user is saved through loginUser before the photo
                                // upload, so the profile fields are stored even if the upload
                                // later fails.
                                NorviRex.getApp().loginUser(user.toJson());
                                NorviRex.getApp().clearTrueProfile();
                                uploadProfilePicture();
                            }
                        }
                    });
        }
    }

    /**
     * Checks run in order, and the first failure sets an error on its field, focuses it and
     * returns false. The trimmed name must be non-empty, must contain a space and must pass
     * Utils.isNameValid: "First" fails the space check, while "First Last" passes it. An email is
     * optional but must be valid if given. The location must be non-blank; whether the city exists
     * is checked later in updateUserProfile.
     */
    public final boolean isFormValid() {
        if (etFullName.getText().toString().trim().isEmpty()) {
            ilayoutfullname.setError(getString(com.norvirex.norvirex.R.string.hint_full_name));
            etFullName.requestFocus();
            return false;
        } else {
            ilayoutfullname.setErrorEnabled(false);
        }

        if (!etFullName.getText().toString().trim().contains(" ")) {
            ilayoutfullname.setError(getString(com.norvirex.norvirex.R.string.hint_full_name));
            etFullName.requestFocus();
            return false;
        } else {
            ilayoutfullname.setErrorEnabled(false);
        }

        if (!Utils.isNameValid(etFullName.getText().toString().trim())) {
            ilayoutfullname.setError(getString(com.norvirex.norvirex.R.string.error_please_valid_name));
            etFullName.requestFocus();
            return false;
        } else {
            ilayoutfullname.setErrorEnabled(false);
        }

        if (!Utils.isEmptyString(etEmail.getText().toString()) && !Utils.isEmailValid(etEmail.getText().toString())) {

            ilEmail.setError(getString(com.norvirex.norvirex.R.string.error_please_enter_valid_email));
            etEmail.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(acCityOrTown.getText().toString().trim())) {
            ilLocation.setError(getString(com.norvirex.norvirex.R.string.error_please_enter_location));
            acCityOrTown.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Builds a comma list in the fixed order BAT, BOWL, ALL and drops one trailing comma. Example:
     * batting and bowling give "BAT,BOWL," and then "BAT,BOWL"; all three give "BAT,BOWL,ALL";
     * none gives "".
     */
    public final String getPlayerSkills() {
        StringBuilder sb = new StringBuilder();

        if (battingSelected) {
            sb.append("BAT");
            sb.append(",");
        }
        if (bowlingSelected) {
            sb.append("BOWL");
            sb.append(",");
        }
        if (allRounderSelected) {
            sb.append("ALL");
        }

        String result = sb.toString();

        if (result.endsWith(",")) {
            result = result.substring(0, result.length() - 1);
        }

        return result;
    }

    public void startHomeScreen() {
        Intent intent = new Intent(this, AssociationMainActivity.class);
        // Clearing the task leaves AssociationMainActivity as the only screen in it, so back does
        // not return here; the chosen cityId goes along as an extra.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("cityId", cityId);
        startActivity(intent);
        finish();
    }

    // show the saved profile image, or the default avatar when none is saved
    public final void showProfileImage() {
        String profileImagePath = PreferenceUtil.getInstance(this, AppConstants.CAMERA_PREF).getString(AppConstants.KEY_PROFILE_IMAGE_PATH);
        // An empty saved path shows the default user drawable. A saved path is decoded from the
        // file, and the captions change to the finished-profile text and "change".
        if (profileImagePath.equalsIgnoreCase("")) {
            imgVProfilePicture.setImageResource(com.norvirex.norvirex.R.drawable.user);
        } else {

            imgVProfilePicture.setImageBitmap(BitmapFactory.decodeFile(profileImagePath));
            txtLoolLikeStar.setText(getString(com.norvirex.norvirex.R.string.label_look_like_star_finish_profile));
            txtLoolLikeStar.setGravity(Gravity.CENTER);
            txtAddPhoto.setText(getString(com.norvirex.norvirex.R.string.change));
        }
    }

    public final void fillFromTrueProfile() {
        // The name is first name plus a space plus the last name if present. An empty first name
        // blanks the field even when a last name exists, and a missing last name leaves a trailing
        // space that the trimmed checks and request ignore.
        etFullName.setText(Utils.isEmptyString(trueProfile.firstName) ? "" : trueProfile.firstName + " " + (!Utils.isEmptyString(trueProfile.lastName) ? trueProfile.lastName : ""));
        // Setting the city text fires the text watcher and resets cityId to 0, so a prefilled city
        // is resolved by name on save.
        acCityOrTown.setText(trueProfile.city);

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // Prefill runs before the result is handled, so a TrueProfile that arrived meanwhile is
        // applied once here as well.
        loadIntentData();
        // Any result other than RESULT_OK shows the placeholder drawable and returns before super
        // is called.
        switch (resultCode) {

            case RESULT_OK:

                if (resultCode == RESULT_OK) {
                    // photo picked from the camera flow
                    if (requestCode == 9162) {
                        // For this request code, the returned URI's path goes to CameraManager as
                        // a new PhotoItem.
                        CameraManager.getInst().processPhotoItem(ProfileActivity.this, new PhotoItem(data.getData().getPath(), System.currentTimeMillis()));
                    // cropped photo
                    } else if (requestCode == 6709) {
                        // For this request code, the returned URI is passed on to
                        // PhotoProcessActivity.
                        Intent intent = new Intent(ProfileActivity.this, PhotoProcessActivity.class);
                        intent.setData(data.getData());
                        startActivity(intent);
                    } else {
                        // Every other request code with RESULT_OK goes to the image selector,
                        // which reports back through the callback set in setupImageSelector.
                        imageFileSelector.onActivityResult(requestCode, resultCode, data);
                    }
                }

                break;
            case RESULT_CANCELED:
            default:
                imgVProfilePicture.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
                return;
        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // imageFileSelector exists from onCreate, so it is ready for the restore that follows
        // onCreate.
        imageFileSelector.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        imageFileSelector.onSaveInstanceState(outState);
    }

    @Override
    public void onGalleryClick() {
        // Gallery picks are requested at a 1000 by 1000 output size before the selector opens.
        imageFileSelector.setOutPutImageSize(1000, 1000);
        imageFileSelector.selectImage(this, false);
    }

    /**
     * Camera, video and multi-photo choices do nothing on this screen; the camera path runs
     * through openCameraIfPermitted instead.
     */
    @Override
    public void onCameraClick() {

    }

    @Override
    public void onVideoClick() {

    }

    @Override
    public void onMultiPhotoClick() {
    }

    public final void openCamera() {
        CameraManager.getInst().openCamera(ProfileActivity.this);

    }

    /**
     * Registered for "intent_action_metadata_sync". On receipt it dismisses the dialog that
     * setupCityAdapter showed, then rebuilds the adapter from the newly stored cities.
     */
    public class SyncReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            progressDialog.dismiss();
            setupCityAdapter();
        }
    }

    @Override
    public void onStop() {
        // Only the update and upload calls are cancelled by tag; a city fetch under "get_metadata"
        // keeps running.
        ApiCallManager.cancelCall("upload_media");
        ApiCallManager.cancelCall("update_profile");
        super.onStop();
    }

    public final void showPinSheet() {
        // Queues a metadata sync and writes the current user into the UserMaster table before the
        // PIN sheet is shown.
        enqueueMetaDataSync();
        User user = NorviRex.getApp().getCurrentUser();

        NorviRex.getApp();
        NorviRex.database.insert(NorviRexContract.UserMaster.TABLE, new ContentValues[]{user.getContentValue()});

        // cache player id
        String mylist = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getString("my_player_ids");
        // The id is added only when it is not already in the stored comma list, for example "12"
        // becomes "12,34"; the check compares whole ids, so an id that is only part of a longer
        // stored id does not count as present.
        if (!Arrays.asList(mylist.split(",")).contains(String.valueOf(user.getUserId()))) {
            // An empty list takes the id alone, so no leading comma is stored.
            if (mylist.equalsIgnoreCase(""))
                mylist = String.valueOf(user.getUserId());
            else
                mylist += "," + String.valueOf(user.getUserId());

            PreferenceUtil.getInstance(this, AppConstants.APP_PREF).putString("my_player_ids", mylist);

        }
        // Both flow flags are cleared here, marking the profile flow as finished before the PIN
        // step.
        PreferenceUtil.getInstance(this, AppConstants.APP_PREF).putBoolean("profile_flow_started", false);
        PreferenceUtil.getInstance(this, AppConstants.APP_PREF).putBoolean("pref_is_campaign_start", false);

        SetResetPinBottomSheetFragmentKt setResetPinBottomSheetFragment = SetResetPinBottomSheetFragmentKt.Companion.newInstance();
        // The sheet cannot be dismissed by back or an outside tap; it is added with the verify
        // string as its fragment tag.
        setResetPinBottomSheetFragment.setCancelable(false);
        setResetPinBottomSheetFragment.show(getSupportFragmentManager(), getString(com.norvirex.norvirex.R.string.verify));
    }
}
