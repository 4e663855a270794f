/*
 * Provides a screen where the user adds a match official by name and phone number, with an
 * optional square profile photo. Intent extras read in loadExtras pick the labels, and the user's
 * country sets the phone length limits. Add runs validateInput and then createOfficial. If the
 * server marks the official as new and a photo was cropped, uploadProfilePhoto runs before
 * returnOfficial; otherwise returnOfficial runs at once and either sends the official back with
 * RESULT_OK or opens the already-exists dialog. The photo passes from the OnPhotoSelect callbacks
 * through ImageFileSelector and then ImageCropper into selectedImagePath, so both helpers need
 * activity results, permission results and saved state forwarded to them.
 */
package com.norvirex.norvirex.matches;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.andhra.R;
import com.norvirex.android.text.style.TypefaceSpan;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.OnPhotoSelect;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.CreateMatchOfficialRequest;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Country;
import com.norvirex.norvirex.model.MatchOfficials;
import com.norvirex.imagefileselector.ImageCropper;
import com.norvirex.imagefileselector.ImageFileSelector;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.io.File;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AddNewOfficialActivity extends MultiLingualBaseActivity implements View.OnClickListener, OnPhotoSelect {
    @BindView(R.id.etSearchName)
    EditText etName;
    @BindView(R.id.ilName)
    TextInputLayout ilName;
    @BindView(R.id.ilPhoneNumber)
    TextInputLayout ilPhoneNumber;
    @BindView(R.id.etPhoneNumber)
    EditText etPhoneNumber;
    @BindView(R.id.btnAdd)
    public Button btnAdd;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.imgVPlayerProfilePicture)
    CircleImageView imgVPlayerProfilePicture;
    @BindView(com.norvirex.norvirex.R.id.tvCountryCodePicker)
    TextView tvCountryCodePicker;

    /**
     * Read from the "official_type" extra. Values 1, 2 and 3 pick their own labels; any other
     * value gets the referee title. mapOfficialType combines it with position to build the type
     * sent to the server.
     */
    public int officialType;
    /**
     * Passed back unchanged in the result intent. For umpires it also chooses between server types
     * 1, 4 and 5.
     */
    public int position;
    /**
     * The caller's own id from the extra, echoed back in the result. It is not the id of the
     * official the server creates.
     */
    public int matchOfficialId;
    public int matchId;
    /**
     * Path of the cropped photo, or null when none is chosen. A null value makes createOfficial
     * skip the upload.
     */
    public String selectedImagePath;
    @BindView(R.id.tvWeWillSendSms)
    TextView tvWeWillSendSms;

    /**
     * Used only to look up the city for the new official.
     */
    public int groundId;
    @BindView(R.id.txt_why_phone)
    Button txt_why_phone;

    public ImageFileSelector imageFileSelector;
    public ImageCropper imageCropper;
    public File currentSelectFile;
    /**
     * Both limits default to 10 and stay there for guests or when no country row is found. Guests
     * get no length filter, but validateInput still applies these bounds to them.
     */
    public int maxPhoneLength = 10;
    public int minPhoneLength = 10;
    /**
     * Stays 0 when the caller passes no "tournament_id". A zero value also stops the tournament
     * removal in the already-exists dialog.
     */
    public int tournamentId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.activity_add_new_official);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loadExtras();
    }

    /**
     * Every value except tournament_id is read with getExtras() without a null check, so the
     * caller must start this activity with extras. getInt gives 0 for any absent key.
     */
    public final void loadExtras() {
        matchId = getIntent().getExtras().getInt("match_id");
        groundId = getIntent().getExtras().getInt("extra_ground_id");
        officialType = getIntent().getExtras().getInt("official_type");
        position = getIntent().getExtras().getInt("position");
        matchOfficialId = getIntent().getExtras().getInt("match_official_id");

        if (getIntent().hasExtra("tournament_id")) {
            tournamentId = getIntent().getExtras().getInt("tournament_id");
        }

        // Prefills the name with the caller's "search" text, so a search that found nobody carries
        // over into the form.
        etName.setText(getIntent().getExtras().getString("search"));
        if (officialType == 1) {
            ilName.setHint(getString(com.norvirex.norvirex.R.string.umpire_name));
            ilPhoneNumber.setHint(getString(com.norvirex.norvirex.R.string.umpire_number));
            tvWeWillSendSms.setText(getString(com.norvirex.norvirex.R.string.label_we_will_send_sms_umpire));
            setTitle(getString(com.norvirex.norvirex.R.string.add_an_umpire));
        } else if (officialType == 2) {
            ilName.setHint(getString(com.norvirex.norvirex.R.string.scorer_name));
            ilPhoneNumber.setHint(getString(com.norvirex.norvirex.R.string.scorer_number));
            tvWeWillSendSms.setText(getString(com.norvirex.norvirex.R.string.label_we_will_send_sms_scorer));
            setTitle(getString(com.norvirex.norvirex.R.string.add_a_scorer));
        } else if (officialType == 3) {
            ilName.setHint(getString(com.norvirex.norvirex.R.string.name_field));
            ilPhoneNumber.setHint(getString(com.norvirex.norvirex.R.string.mobile_field));
            tvWeWillSendSms.setText(getString(com.norvirex.norvirex.R.string.label_we_will_send_sms_other));
            setTitle(getString(com.norvirex.norvirex.R.string.add_a_commentator));
        } else {
            ilName.setHint(getString(com.norvirex.norvirex.R.string.name_field));
            ilPhoneNumber.setHint(getString(com.norvirex.norvirex.R.string.mobile_field));
            tvWeWillSendSms.setText(getString(com.norvirex.norvirex.R.string.label_we_will_send_sms_other));
            setTitle(getString(com.norvirex.norvirex.R.string.add_a_referee));
        }

        btnAdd.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        txt_why_phone.setOnClickListener(this);
        imgVPlayerProfilePicture.setOnClickListener(this);

        // Guests keep the country code shown in the layout and the default length limits.
        if (!NorviRex.getApp().isGuestUser()) {
            String countryCode = NorviRex.getApp().getCurrentUser().getCountryCode();
            int countryId = NorviRex.getApp().getCurrentUser().getCountryId();
            tvCountryCodePicker.setText(countryCode);
            InputFilter[] FilterArray = new InputFilter[1];
            // Country rows may hold their own min and max mobile lengths. For example, a row with
            // min 9 and max 10 accepts 9- or 10-digit numbers.
            Country country = NorviRex.database.getMobileMaxLengthBaseOnCountry(countryId);
            if (country != null) {
                maxPhoneLength = country.getMobileMaxLength();
                minPhoneLength = country.getMobileMinLength();
            }
            // The filter drops keystrokes beyond the max, so with max 10 an eleventh digit never
            // appears. validateInput still checks the minimum.
            FilterArray[0] = new InputFilter.LengthFilter(maxPhoneLength);
            etPhoneNumber.setFilters(FilterArray);
        }
        setupImagePickers();
        // The Done key only hides the keyboard; it does not submit the form.
        etPhoneNumber.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Utils.hideSoftKeyboard(AddNewOfficialActivity.this);
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * Builds the two-stage photo pipeline: the selector yields a file path and the cropper turns
     * it into a square image. The selector callback uses imageCropper, which is assigned further
     * down, but that callback fires only after a later pick, by which time the field is set.
     */
    public final void setupImagePickers() {

        imageFileSelector = new ImageFileSelector(this);
        imageFileSelector.setCallback(new ImageFileSelector.Callback() {
            @Override
            public void onSuccess(final String file) {
                if (!TextUtils.isEmpty(file)) {
                    currentSelectFile = new File(file);
                    Logger.e("mCurrentSelectFile ", "- " + currentSelectFile);
                    // The crop is requested at 800 by 800 with a 1:1 aspect, so the profile photo
                    // is always square.
                    imageCropper.setOutPut(800, 800);
                    imageCropper.setOutPutAspect(1, 1);
                    imageCropper.setScale(true);
                    imageCropper.cropImage(currentSelectFile);
                } else {
                    CommonUtilsKt.showBottomErrorBar(AddNewOfficialActivity.this, "select image file error");
                }
            }

            @Override
            public void onError() {
                CommonUtilsKt.showBottomErrorBar(AddNewOfficialActivity.this, "select image file error");
            }
        });

        imageCropper = new ImageCropper(this);
        imageCropper.setCallback(new ImageCropper.ImageCropperCallback() {

            @Override
            public void onCropperCallback(ImageCropper.CropperResult result, File inputFile, File outputFile, Uri outputUri) {
                // The source file is cleared whatever the crop result. Only outputUri's path
                // survives, in selectedImagePath.
                currentSelectFile = null;
                if (result == ImageCropper.CropperResult.success) {
                    // A success with no usable URI leaves selectedImagePath as it was and shows
                    // the placeholder background instead.
                    if (outputUri != null && !Utils.isEmptyString(outputUri.toString())) {
                        selectedImagePath = outputUri.getPath();
                        Logger.e("imagePath", "= " + selectedImagePath);

                        imgVPlayerProfilePicture.setVisibility(View.VISIBLE);
                        Utils.setImageFromUri(AddNewOfficialActivity.this, outputUri, imgVPlayerProfilePicture, true, true);
                    } else {
                        imgVPlayerProfilePicture.setBackgroundResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
                    }
                } else if (result == ImageCropper.CropperResult.error_illegal_input_file) {
                    CommonUtilsKt.showBottomErrorBar(AddNewOfficialActivity.this, "input file error");

                } else if (result == ImageCropper.CropperResult.error_illegal_out_file) {
                    CommonUtilsKt.showBottomErrorBar(AddNewOfficialActivity.this, "output file error");
                }
            }
        });

    }

    /**
     * Each result goes to both helpers, because either one may have started the activity that is
     * now returning.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        imageFileSelector.onActivityResult(requestCode, resultCode, data);
        imageCropper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnAdd:
                // A failed check returns before the keyboard is hidden, so the user can fix the
                // field that just got focus.
                if (!validateInput()) {
                    return;
                }
                Utils.hideKeyboard(AddNewOfficialActivity.this, view);
                createOfficial();
                break;
            case R.id.btnCancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.imgVPlayerProfilePicture:
                // The old path is cleared before picking, so a cancelled pick leaves no photo to
                // upload.
                selectedImagePath = null;
                selectImage();
                break;
            case R.id.txt_why_phone:
                showWhyPhoneDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Posts the official to the server and then moves on to the photo upload or straight to
     * returnOfficial. A progress dialog stays up until the callback runs.
     */
    public final void createOfficial() {
        int cityId = NorviRex.database.getCityIdFromGroundId(groundId);
        Logger.d("cityId " + cityId);

        // A city id of 0 means the ground gave no city, so the current user's city is used
        // instead.
        if (cityId == 0) {
            cityId = NorviRex.getApp().getCurrentUser().getCityId();
        }

        // The country code comes from the picker text and the country id from the user's profile.
        // The type is the mapped server type, not the raw extra.
        CreateMatchOfficialRequest createMatchOfficialRequest = new CreateMatchOfficialRequest(matchId, tournamentId, mapOfficialType(officialType, position), cityId, tvCountryCodePicker.getText().toString(), etPhoneNumber.getText().toString(), etName.getText().toString(), NorviRex.getApp().getCurrentUser().getCountryId());
        Logger.d("create_official request " + createMatchOfficialRequest.toString());

        Dialog progressDialog = Utils.showProgress(this, true);

        ApiCallManager.enqueue("create_official", NorviRex.apiClient.addMatchOfficial(Utils.udid(this), NorviRex.getApp().getAccessToken(), createMatchOfficialRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                Utils.hideProgress(progressDialog);
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    CommonUtilsKt.showBottomErrorBar(AddNewOfficialActivity.this, errorResponse.getMessage());
                } else {
                    // The Gson object is turned back into text and parsed by org.json, because the
                    // MatchOfficials constructor takes a JSONObject.
                    JsonObject jsonResponse = (JsonObject) baseResponse.getData();
                    Logger.d("JSON " + jsonResponse);
                    try {
                        JSONObject json = new JSONObject(jsonResponse.toString());
                        MatchOfficials matchOfficial = new MatchOfficials(json);

                        // The photo is uploaded only for a newly created official. An existing
                        // official goes to returnOfficial, and from there to the already-exists
                        // dialog, without any upload.
                        if (selectedImagePath != null && matchOfficial.getIsNewMatchOfficial() == 1) {
                            uploadProfilePhoto(matchOfficial);
                        } else {
                            returnOfficial(matchOfficial);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Ends the flow for a new official by returning it with the caller's position and
     * match_official_id. When the server reports the official already existed, the user is asked
     * to confirm instead.
     */
    public final void returnOfficial(MatchOfficials matchOfficial) {
        if (matchOfficial.getIsNewMatchOfficial() == 1) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("selected_official", matchOfficial);
            resultIntent.putExtra("position", position);
            resultIntent.putExtra("match_official_id", matchOfficialId);
            setResult(RESULT_OK, resultIntent);
            finish();
            // The slide animation is set after finish() so that it applies to the closing
            // transition.
            Utils.activityChangeAnimationSlide(AddNewOfficialActivity.this, false);
        } else {
            showAlreadyExistsDialog(matchOfficial);
        }
    }


    /**
     * Turns the screen's type and slot into the server's type code. For example, (1,1) and (1,2)
     * give 1, (1,3) gives 4, (1,4) gives 5, (4,any) gives 6, and (2,x) gives 2. An umpire in any
     * other slot, such as (1,5), falls through and returns 1.
     */
    public final int mapOfficialType(int officialType, int position) {
        if (officialType == 1 && (position == 1 || position == 2))
            return 1; //for umpire
        if (officialType == 1 && position == 3)
            return 4;
        if (officialType == 1 && position == 4)
            return 5;
        if (officialType == 4) //for other
            return 6;
        else
            return officialType; //2 for scorer and 3 for commentators
    }

    /**
     * Runs the checks in order and stops at the first failure, which gets an inline error and
     * focus. Lengths are measured on trimmed text; with min 10 and max 10, "98765" fails on length
     * 5. An empty number and a wrong length show the same message.
     */
    public final boolean validateInput() {
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            ilName.setError(getString(com.norvirex.norvirex.R.string.error_please_enter_name));
            etName.requestFocus();
            return false;
        }
        if (!Utils.isNameValid(etName.getText().toString().trim())) {
            ilName.setError(getString(com.norvirex.norvirex.R.string.error_please_valid_name));
            etName.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(etPhoneNumber.getText().toString().trim())) {
            ilPhoneNumber.setError(getString(com.norvirex.norvirex.R.string.error_please_enter_phone_number));
            etPhoneNumber.requestFocus();
            return false;
        }
        if ((etPhoneNumber.getText().toString().trim().length() > maxPhoneLength || etPhoneNumber.getText().toString().trim().length() < minPhoneLength)) {
            ilPhoneNumber.setError(getString(com.norvirex.norvirex.R.string.error_please_enter_phone_number));
            etPhoneNumber.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Asks the server to remove the match official record. The result is only logged: the user
     * sees no message and the screen stays open.
     */
    public final void removeMatchOfficial(int matchOfficialId) {
        Dialog progressDialog = Utils.showProgress(this, true);
        // This call is tagged "remove_official", which onStop does not cancel.
        ApiCallManager.enqueue("remove_official", NorviRex.apiClient.removeMatchOfficial(Utils.udid(this), NorviRex.getApp().getAccessToken(), matchId, matchOfficialId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                Utils.hideProgress(progressDialog);
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                } else {
                    JsonObject jsonResponse = (JsonObject) baseResponse.getData();
                    Logger.d("JSON REMOVE OFFICIAL " + jsonResponse);
                }
            }
        });
    }

    /**
     * Works like removeMatchOfficial but uses the tournament official id, and likewise only logs
     * the outcome.
     */
    public final void removeTournamentOfficial(int tournamentOfficialId) {
        Dialog progressDialog = Utils.showProgress(this, true);
        ApiCallManager.enqueue("remove_official", NorviRex.apiClient.removeOfficialFromTournament(Utils.udid(this), NorviRex.getApp().getAccessToken(), tournamentOfficialId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                Utils.hideProgress(progressDialog);
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                } else {
                    JsonObject jsonResponse = (JsonObject) baseResponse.getData();
                    Logger.d("JSON REMOVE OFFICIAL " + jsonResponse);
                }
            }
        });
    }

    /**
     * Request code 1 is the camera request made in requestCameraPermission. Every other code
     * belongs to ImageFileSelector's own requests.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // Exactly one permission was requested, so one granted entry is needed before the
            // camera opens.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                CommonUtilsKt.showBottomErrorBar(AddNewOfficialActivity.this, "You need to grant camera permission to use camera");
            }
        } else {
            imageFileSelector.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The selector output is capped at 1000 by 1000, and the cropper later shrinks it to 800 by
     * 800.
     */
    @Override
    public void onGalleryClick() {
        imageFileSelector.setOutPutImageSize(1000, 1000);
        imageFileSelector.selectImage(AddNewOfficialActivity.this);
    }

    /**
     * This screen takes a single photo, so the multi-photo option is ignored.
     */
    @Override
    public void onMultiPhotoClick() {
        //Do Nothing
    }

    @Override
    public void onCameraClick() {
        checkCameraPermission();
    }

    /**
     * Video is not used here, so this callback is ignored.
     */
    @Override
    public void onVideoClick() {
        // do nothings
    }

    /**
     * Opens the camera straight away if permission is already granted; otherwise the explanation
     * dialog comes first.
     */
    public void checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(AddNewOfficialActivity.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
        } else {
            takePhoto();
        }
    }

    public void takePhoto() {
        imageFileSelector.setOutPutImageSize(1000, 1000);
        imageFileSelector.takePhoto(this);
    }

    /**
     * Shows an explanation dialog before the system prompt. Only btnAction triggers the request;
     * any other button just leaves the camera unopened.
     */
    public final void requestCameraPermission() {

        View.OnClickListener onCameraClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btnAction:
                        // Request code 1 must match the check in onRequestPermissionsResult;
                        // otherwise the grant would be sent to the selector.
                        ActivityCompat.requestPermissions(AddNewOfficialActivity.this, new String[]{android.Manifest.permission.CAMERA}, 1);
                        break;
                }
            }
        };

        Utils.showNewPermission(AddNewOfficialActivity.this, com.norvirex.norvirex.R.drawable.camera_graphic, getString(com.norvirex.norvirex.R.string.permission_title),
                getString(com.norvirex.norvirex.R.string.camera_permission_msg), getString(com.norvirex.norvirex.R.string.im_ok), getString(com.norvirex.norvirex.R.string.not_now),
                onCameraClickListener, false);
    }

    /**
     * Sends the cropped file as multipart, linked to the official's service id, and passes a null
     * token for guests. An upload failure still returns the official, only without a photo. On
     * success the returned "url" becomes the profile photo.
     */
    public final void uploadProfilePhoto(MatchOfficials matchOfficial) {
        MultipartBody.Part file = ProgressRequestBody.createMultipartBodyPart(new File(selectedImagePath), null);

        Dialog progressDialog = Utils.showProgress(this, true);

        ApiCallManager.enqueue("upload_media", NorviRex.apiClient.uploadMedia(Utils.udid(this), !NorviRex.getApp().isGuestUser() ? NorviRex.getApp().getAccessToken() : null, null, null, null, null, null, matchOfficial.getServiceId(), null, null, null, null, null, null, file), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                Utils.hideProgress(progressDialog);
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    CommonUtilsKt.showBottomErrorBar(AddNewOfficialActivity.this, errorResponse.getMessage());
                    returnOfficial(matchOfficial);
                } else {
                    JsonObject jsonResponse = (JsonObject) baseResponse.getData();
                    Logger.d("JSON " + jsonResponse);
                    try {
                        JSONObject json = new JSONObject(jsonResponse.toString());
                        // If "url" is missing, getString throws, the catch only prints the trace,
                        // and the screen does not close.
                        matchOfficial.setProfilePhoto(json.getString("url"));

                        returnOfficial(matchOfficial);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Only the create and upload calls are cancelled when the screen stops; the remove calls keep
     * running.
     */
    @Override
    public void onStop() {
        ApiCallManager.cancelCall("upload_media");
        ApiCallManager.cancelCall("create_official");
        super.onStop();
    }

    /**
     * The title and message show the existing official's name, number and service type. btnAction
     * returns that official just as a new one would. btnCancel asks the server to remove it from
     * the match when matchId is positive, and from the tournament when both tournament ids are
     * positive; the screen stays open either way.
     */
    public final void showAlreadyExistsDialog(MatchOfficials matchOfficials) {
        String msg = getString(com.norvirex.norvirex.R.string.already_exists_official_msg, matchOfficials.getName(), matchOfficials.getPrimaryNumber(), matchOfficials.getMatchServiceType());
        String title = getString(com.norvirex.norvirex.R.string.already_exists_official_title, matchOfficials.getMatchServiceType());
        View.OnClickListener mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btnAction:
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("selected_official", matchOfficials);
                        resultIntent.putExtra("position", position);
                        resultIntent.putExtra("match_official_id", matchOfficialId);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                        Utils.activityChangeAnimationSlide(AddNewOfficialActivity.this, false);
                        break;
                    case R.id.btnCancel:
                        if (matchId > 0) {
                            removeMatchOfficial(matchOfficials.getMatchOfficialId());
                        }
                        if (tournamentId > 0 && matchOfficials.getTournamentOfficialId() > 0) {
                            removeTournamentOfficial(matchOfficials.getTournamentOfficialId());
                        }
                        break;
                }
            }
        };

        // The confirm label fills the action button and the cancel label fills btnCancel, and both
        // go to mClickListener.
        Utils.showAlertNew(AddNewOfficialActivity.this, title, msg, "", Boolean.TRUE, 3, getString(com.norvirex.norvirex.R.string.yes_i_am_sure), getString(com.norvirex.norvirex.R.string.btn_cancel), mClickListener, false);

    }

    /**
     * The helpers restore their pending pick or crop state, so a result that arrives after the
     * activity is recreated can still be handled.
     */
    @Override
    public void onRestoreInstanceState(Bundle inState) {
        super.onRestoreInstanceState(inState);
        imageFileSelector.onRestoreInstanceState(inState);
        imageCropper.onRestoreInstanceState(inState);
    }

    /**
     * Saves the helpers' state along with the activity's, to match onRestoreInstanceState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        imageFileSelector.onSaveInstanceState(outState);
        imageCropper.onSaveInstanceState(outState);
    }

    /**
     * Home closes the screen without setting a result, so the caller gets the default cancelled
     * result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Applies the Roboto Slab typeface span across the whole title before it is shown. loadExtras
     * calls this, so the action bar must exist by then for the styled path to run.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new TypefaceSpan(AddNewOfficialActivity.this, getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            Utils.findTextViewTitle(s.toString(), getSupportActionBar(), AddNewOfficialActivity.this);
        } else {
            super.setTitle(title);
        }

    }

    /**
     * Opens the photo source chooser with this activity as the OnPhotoSelect, so the choice comes
     * back through onGalleryClick or onCameraClick.
     */
    public final void selectImage() {
        Utils.selectImage(AddNewOfficialActivity.this, this, false, getString(com.norvirex.norvirex.R.string.title_select_photo));
    }


    /**
     * Shows a single OK alert explaining why the number is needed; it has no click listener
     * because it takes no action.
     */
    public final void showWhyPhoneDialog() {
        Utils.showAlertNew(AddNewOfficialActivity.this, getString(com.norvirex.norvirex.R.string.why_number_title), getString(com.norvirex.norvirex.R.string.why_need_user_number), "", Boolean.TRUE, 4, getString(com.norvirex.norvirex.R.string.btn_ok), "", null, false);
    }
}
