/*
 * Lets the user pick an existing player or scorer, or fill in a new one's name, phone number and
 * cropped photo; the mode comes from the host intent's isAddScorer extra. The search field and the
 * scan button open other activities with request codes 4 and 5. When either returns a "Selected
 * Player", the fragment hands that intent back as the host activity's result, flagged with
 * from_search, and finishes the activity. Photos flow from the OnPhotoSelect callbacks into
 * ImageFileSelector, then ImageCropper, and end as imagePath. Unmatched activity results and
 * permission results are routed to those helpers, so initImageHelpers must run before any photo is
 * requested.
 */
package com.norvirex.norvirex.matches;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.andhra.R;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.OnPhotoSelect;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.model.Country;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.search.SearchActivity;
import com.norvirex.norvirex.user.BarcodeScannerActivityKt;
import com.norvirex.imagefileselector.ImageCropper;
import com.norvirex.imagefileselector.ImageFileSelector;
import com.google.android.material.textfield.TextInputLayout;
import com.orhanobut.logger.Logger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class AddOrSearchPlayerFragment extends Fragment implements View.OnClickListener, ProgressRequestBody.UploadCallbacks, OnPhotoSelect, View.OnFocusChangeListener {


    /**
     * Read from the host intent's "team_name" extra in player mode, and again when the scan button
     * is tapped; its name goes into the screen title.
     */
    public Team team;
    public ArrayList<Player> players = new ArrayList<>();
    /**
     * Path of the last successful crop's result URI; stays null until a crop succeeds and is reset
     * on each tap of the profile picture.
     */
    public String imagePath;

    /**
     * Created together with imageCropper in initImageHelpers; onSaveInstanceState and
     * onActivityResult check only this field to decide whether both exist.
     */
    public ImageFileSelector imageFileSelector;
    public ImageCropper imageCropper;
    /**
     * The picked source image, held only between the selector's callback and the cropper's
     * callback, which resets it to null.
     */
    public File selectedImageFile;

    @BindView(R.id.layoutAddNewplayer)
    LinearLayout layoutAddNewplayer;
    @BindView(R.id.etSearchName)
    EditText etName;
    @BindView(R.id.etPhoneNumber)
    EditText etPhoneNumber;

    @BindView(R.id.edt_tool_search)
    EditText etSearchPlayerName;
    @BindView(R.id.ilName)
    TextInputLayout ilName;
    @BindView(R.id.ilPhoneNumber)
    TextInputLayout ilPhoneNumber;
    @BindView(R.id.imgVPlayerProfilePicture)
    CircleImageView imgVPlayerProfilePicture;

    @BindView(com.norvirex.norvirex.R.id.layoutSearch)
    LinearLayout layoutSearch;
    @BindView(com.norvirex.norvirex.R.id.lnrOrPart)
    LinearLayout lnrOrPart;
    @BindView(R.id.btnScanCode)
    Button btnScanCode;
    @BindView(R.id.txt_why_phone)
    Button txt_why_phone;
    @BindView(R.id.tvWeWillSendSms)
    TextView tvWeWillSendSms;
    /**
     * Read in onViewCreated and passed on to SearchActivity with every search request.
     */
    public boolean isAddScorer;
    /**
     * Read from the "city_id" extra, default 0, and only in scorer mode.
     */
    public int cityId;
    @BindView(com.norvirex.norvirex.R.id.tvCountryCodePicker)
    TextView tvCountryCodePicker;
    @BindView(com.norvirex.norvirex.R.id.tvNoteScanCode)
    TextView tvNoteScanCode;
    @BindView(com.norvirex.norvirex.R.id.tvWeWillSearchTeam)
    TextView tvWeWillSearchTeam;
    /**
     * Defaults used when no country record is found; the max length becomes the phone field's
     * length filter.
     */
    public int mobileMaxLength = 10;
    public int mobileMinLength = 10;

    /**
     * Check camera permission
     */
    public void checkCameraPermission() {
        // Without the permission, a rationale dialog is shown first; its action button requests
        // CAMERA with code 23, and onRequestPermissionsResult calls takePhoto once it is granted.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            showCameraPermissionRationale();
        } else {
            //handle camera permission
            takePhoto();
        }
    }

    /**
     * The selector callback uses imageCropper, which is assigned further down; this works because
     * the callback only fires later, from a forwarded onActivityResult.
     */
    public final void initImageHelpers() {
        imageFileSelector = new ImageFileSelector(getActivity());
        imageFileSelector.setCallback(new ImageFileSelector.Callback() {
            @Override
            public void onSuccess(String file) {
                // An empty path shows an error bar and no crop is started.
                if (!TextUtils.isEmpty(file)) {
                    selectedImageFile = new File(file);
                    Logger.e("mCurrentSelectFile ", "- " + selectedImageFile);
                    // The crop is a square 800x800 with a 1:1 aspect ratio, scaled, and runs from
                    // the 1000x1000 capture size set before selection.
                    imageCropper.setOutPut(800, 800);
                    imageCropper.setOutPutAspect(1, 1);
                    imageCropper.setScale(true);
                    imageCropper.cropImage(selectedImageFile);
                } else {
                    CommonUtilsKt.showBottomErrorBar(getActivity(), "select image file error");
                }
            }

            @Override
            public void onError() {
                CommonUtilsKt.showBottomErrorBar(getActivity(), "select image file error");
            }
        });

        imageCropper = new ImageCropper(this);
        imageCropper.setCallback(new ImageCropper.ImageCropperCallback() {
            @Override
            public void onCropperCallback(ImageCropper.CropperResult result, File inputFile, File outputFile, Uri resultUri) {
                // Cleared whatever the outcome, so a failed crop does not leave a stale source
                // file behind.
                selectedImageFile = null;
                if (result == ImageCropper.CropperResult.success) {
                    // Only a non-null URI with a non-empty string gives a path; otherwise the
                    // picture falls back to the placeholder background and imagePath keeps its
                    // previous value.
                    if (resultUri != null && !Utils.isEmptyString(resultUri.toString())) {
                        imagePath = resultUri.getPath();
                        Logger.e("imagePath", "= " + imagePath);
                        imgVPlayerProfilePicture.setVisibility(View.VISIBLE);
                        Utils.setImageFromUri(getActivity(), resultUri, imgVPlayerProfilePicture, true, true);
                    } else {
                        imgVPlayerProfilePicture.setBackgroundResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
                    }
                } else if (result == ImageCropper.CropperResult.error_illegal_input_file) {
                    CommonUtilsKt.showBottomErrorBar(getActivity(), "input file error");
                } else if (result == ImageCropper.CropperResult.error_illegal_out_file) {
                    CommonUtilsKt.showBottomErrorBar(getActivity(), "output file error");
                }
            }
        });
    }

    /**
     * Builds the contact's photo directory URI from the numeric id (id "42" gives
     * .../contacts/42/photo; a non-numeric id makes Long.parseLong throw). It reads the first
     * row's PHOTO blob and passes the bytes to saveContactImage. Returns null when the query
     * yields no cursor, "" when there is no photo, or else the saved file's absolute path.
     */
    public String getContactInputStream(Uri contactUri, String contactId, String isFromScanCode) {

        Uri photoUri = Uri.withAppendedPath(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                Long.parseLong(contactId)), ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);

        Logger.d("PHOTO URI " + photoUri);
        Cursor cursor = getActivity().getContentResolver().query(photoUri,
                new String[]{ContactsContract.Contacts.Photo.PHOTO}, null, null, null);

        if (cursor == null) {
            return null;
        }
        InputStream inputStream = null;
        try {
            Logger.d("COUNT " + cursor.getCount());
            // No row, or a null blob, leaves inputStream null, so saveContactImage returns ""
            // without writing anything.
            if (cursor.moveToFirst()) {
                byte[] data = cursor.getBlob(0);
                if (data != null) {
                    inputStream = new ByteArrayInputStream(data);
                }
            }
        } finally {
            // Closed in finally so the cursor is released even if reading the blob throws.
            cursor.close();
        }

        String imagePath = saveContactImage(inputStream, isFromScanCode);
        return imagePath;

    }

    /**
     * Writes the stream to a JPEG in the external storage root, named from the prefix and the
     * current millis; prefix "scan" at 1000 ms gives "scan_1000.jpg". Returns the absolute path,
     * or "" for a null stream or any failure.
     */
    public String saveContactImage(InputStream inputStream, String isFromScanCode) {
        String fileName = "";
        // A null stream returns "" before any file is created.
        if (inputStream == null)
            return fileName;
        try {
            File outputFile = new File(Environment.getExternalStorageDirectory().getPath(), isFromScanCode + "_" +
                    System.currentTimeMillis() + ".jpg");
            OutputStream out = new FileOutputStream(outputFile);
            // a failed copy is logged, the partial file is deleted and "" is returned
            try {
                // The inner finally closes the output even when read or write throws; the outer
                // catch then logs, deletes the partly written file and returns "".
                try {
                    // Copies in 4096-byte chunks until read returns -1 at end of stream.
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.flush();
                } finally {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                outputFile.delete();
                return fileName;
            }

            Logger.d("PHOTO ", " Contact Image Path ===>" + outputFile.getAbsolutePath());
            fileName = outputFile.getAbsolutePath();
            return fileName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileName;
    }

    public final void showCameraPermissionRationale() {
        // Create an alert dialog to explain the user
        // why we need the CAMERA permission
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the dialog's action button triggers the request; any other view id does
                // nothing here.
                if (v.getId() == R.id.btnAction) {
                    // Request code 23 is the one onRequestPermissionsResult checks to call
                    // takePhoto.
                    requestPermissions(new String[]{Manifest.permission.CAMERA},
                            23);
                }
            }
        };
        // show permission alert
        Utils.showNewPermission(getActivity(), com.norvirex.norvirex.R.drawable.camera_graphic,
                getString(com.norvirex.norvirex.R.string.permission_title),
                getString(com.norvirex.norvirex.R.string.camera_permission_msg), getString(com.norvirex.norvirex.R.string.im_ok), getString(com.norvirex.norvirex.R.string.not_now), listener, false);
    }

    public final void showWhyPhoneDialog() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button is handled; the negative label passed below is empty.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    dialog.dismiss();
                }
            }
        };
        Utils.showAlert(getActivity(), "Why phone number?",
                getString(com.norvirex.norvirex.R.string.why_need_user_number), "OK", "", listener, true);
    }

    /**
     * Callback contract for passing an added Player to a listener.
     */
    public interface OnPlayerAddedListener {
        void onPlayerAdded(Player player);
    }

    public void takePhoto() {
        // The capture is set to 1000x1000 before the camera opens; the result arrives through
        // onActivityResult and then the selector callback.
        imageFileSelector.setOutPutImageSize(1000, 1000);
        imageFileSelector.takePhoto(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are dropped here, including cancelled photo picks and
        // crops, so the helpers never see them.
        if (resultCode == Activity.RESULT_OK) {

            // Code 5 is the barcode scanner started from onClick; without a "Selected Player"
            // extra nothing happens, unlike code 4.
            if (requestCode == 5) {

                if (data.hasExtra("Selected Player")) {
                    Player player = data.getExtras().getParcelable("Selected Player");

                    etSearchPlayerName.setText("");
                    // Keeping the field non-focusable stops onFocusChange from opening the search
                    // again.
                    etSearchPlayerName.setFocusable(false);

                    layoutSearch.setVisibility(View.VISIBLE);
                    layoutAddNewplayer.setVisibility(View.GONE);

                    isSearchMode = false;
                    if (player != null) {

                        // The incoming intent itself becomes the activity result, so the caller
                        // gets the Selected Player plus from_search=true, and the host activity
                        // closes.
                        data.putExtra("from_search", true);
                        getActivity().setResult(Activity.RESULT_OK, data);
                        getActivity().finish();
                    }
                }
            } else if (requestCode == 15) {
                //   contact picker result
                Uri contactData = data.getData();
                Logger.d("Uri " + contactData);

                // Number, display name and row id are requested from the picked contact URI.
                String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone._ID};
                Cursor cursors = getActivity().getContentResolver().query(contactData, projection, null, null, null);

                // With an empty or null cursor nothing is filled in. The cursor is closed once it
                // has been read.
                if (cursors != null && cursors.getCount() > 0) {
                    cursors.moveToFirst();
                    String number = (cursors.getString(cursors.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.NUMBER)));
                    // Strips formatting before the country code is removed: " (987) 654-3210"
                    // becomes "(987)654-3210" after trim and removing spaces, then "(987)6543210",
                    // then "9876543210".
                    number = number.trim().replace(" ", "");
                    number = number.replace("-", "");
                    number = number.replace("(", "");
                    number = number.replace(")", "");
                    number = Utils.getMobileNumberByRemovingCountryCode(number);

                    String name = (cursors.getString(cursors.getColumnIndex(
                            ContactsContract.PhoneLookup.DISPLAY_NAME))).trim();

                    String contactId = cursors.getString(cursors.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone._ID));

                    Logger.d("contactId " + contactId);

                    // Passes the cleaned name and number on to fill the add-new form.
                    onAddFromContacts(name, number);
                }
                if (cursors != null) {
                    cursors.close();
                }
            } else if (requestCode == 4) {

                // Code 4 is SearchActivity; a selected player finishes like the scan path, while a
                // result without one is treated as a request to add a new entry.
                if (data.hasExtra("Selected Player")) {
                    Player player = data.getExtras().getParcelable("Selected Player");

                    etSearchPlayerName.setText("");
                    etSearchPlayerName.setFocusable(false);

                    layoutSearch.setVisibility(View.VISIBLE);
                    layoutAddNewplayer.setVisibility(View.GONE);


                    isSearchMode = false;
                    if (player != null) {

                        data.putExtra("from_search", true);
                        getActivity().setResult(Activity.RESULT_OK, data);
                        getActivity().finish();
                    }
                } else {
                    onAddNewItemClick(data);
                }
            } else {
                // Any other code is handed to both the selector and the cropper so each can claim
                // its own result; if the helpers are missing they are created instead and this
                // result is dropped.
                Logger.e("call ", "on ac");
                if (imageFileSelector != null) {
                    imageFileSelector.onActivityResult(requestCode, resultCode, data);
                    imageCropper.onActivityResult(requestCode, resultCode, data);
                } else {
                    initImageHelpers();
                }
            }
        }
    }

    /**
     * Set true in onCreateView and false once a player is selected from search or scan.
     */
    public boolean isSearchMode;

    /**
     * Fills the add-new form from a contact: the name (trimmed) with the cursor at its end, and
     * the phone number. An empty name leaves the name field unchanged, and the search section is
     * hidden so only the form shows.
     */
    public void onAddFromContacts(String name, String numberNew) {
        if (!Utils.isEmptyString(name)) {
            etName.setText(name.trim());
            if (!Utils.isEmptyString(etName.getText().toString()))
                etName.setSelection(etName.getText().toString().trim().length());
        }
        etName.requestFocus();
        etPhoneNumber.setText(numberNew);
        //hide keyboard
        Utils.hideKeyboard(getActivity(), etName);
        Utils.showKeyboard(getActivity(), etName);

        Logger.d("name " + etName.getText());
        Logger.d("number " + etPhoneNumber.getText());
        layoutSearch.setVisibility(View.GONE);
    }

    public void onAddNewItemClick(Intent intent) {
        if (isAdded() || getActivity() != null) {
            // Focus is cleared and disabled before the handoff so the focus listener does not
            // start another search.
            if (etSearchPlayerName.hasFocus()) {
                etSearchPlayerName.clearFocus();
            }
            etSearchPlayerName.setFocusable(false);
            ((AddPlayerActivity) getActivity()).addPlayerFromSearch(intent);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnScanCode:
                Intent intent = new Intent(getActivity(), BarcodeScannerActivityKt.class);
                intent.putExtra("barcodeScanType", "addPlayer");
                // The team is copied into the scanner intent only when the host intent carries
                // "team_name".
                if (getActivity().getIntent() != null && getActivity().getIntent().hasExtra("team_name")) {
                    team = getActivity().getIntent().getParcelableExtra("team_name");
                    intent.putExtra("team_name", team);
                }
                // Request code 5 routes the scanner's result to the matching branch in
                // onActivityResult.
                startActivityForResult(intent, 5);
                getActivity().overridePendingTransition(com.norvirex.norvirex.R.anim.activity_start_in, com.norvirex.norvirex.R.anim.activity_start_out);
                break;
            case R.id.edt_tool_search:
                Intent i = new Intent(getActivity(), SearchActivity.class);
                //search only player name
                i.putExtra("extra_search_type", "player");
                i.putExtra("hasAddOption", true);
                i.putExtra("isAddScorer", isAddScorer);
                // The shared transition name lets the search field animate into SearchActivity;
                // onFocusChange builds the same request.
                etSearchPlayerName.setTransitionName(getString(com.norvirex.norvirex.R.string.activity_text_trans));
                Pair pair1 = Pair.create((View) etSearchPlayerName, etSearchPlayerName.getTransitionName());

                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation
                        (getActivity(), pair1);
                // Request code 4 routes the result to the search branch in onActivityResult.
                startActivityForResult(i, 4, options.toBundle());

                break;
            case R.id.imgVPlayerProfilePicture:
                // Cleared before a new pick so a cancelled pick or failed crop leaves no earlier
                // path.
                imagePath = null;
                selectImage();
                break;
            case R.id.txt_why_phone:
                showWhyPhoneDialog();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_add_or_search_player, container, false);
        ButterKnife.bind(this, view);

        // Search mode is the starting state for each newly created view.
        isSearchMode = true;
        return view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus on the search field opens the search; any exception from the
        // transition or the launch is printed and swallowed.
        if (v.getId() == R.id.edt_tool_search && hasFocus) {
            Intent i = new Intent(getActivity(), SearchActivity.class);
            //search only player name
            i.putExtra("extra_search_type", "player");
            i.putExtra("hasAddOption", true);
            i.putExtra("isAddScorer", isAddScorer);
            try {
                etSearchPlayerName.setTransitionName(getString(com.norvirex.norvirex.R.string.activity_text_trans));
                Pair pair1 = Pair.create((View) etSearchPlayerName, etSearchPlayerName.getTransitionName());

                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation
                        (getActivity(), pair1);
                startActivityForResult(i, 4, options.toBundle());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCameraClick() {
        // The camera goes through the permission check; the gallery below needs no such step here.
        checkCameraPermission();
    }

    @Override
    public void onGalleryClick() {
        // Same 1000x1000 output as the camera path, so both feed the 800x800 crop from the same
        // size.
        imageFileSelector.setOutPutImageSize(1000, 1000);
        imageFileSelector.selectImage(this);
    }

    @Override
    public void onVideoClick() {

    }

    @Override
    public void onMultiPhotoClick() {

    }

    @Override
    public void onProgressUpdate(int percentage) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 23 is the camera request from the rationale dialog; exactly one grant result equal
        // to PERMISSION_GRANTED is needed to proceed.
        if (requestCode == 23) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                CommonUtilsKt.showBottomErrorBar(getActivity(), "You need to grant camera permission to use camera");
            }
        } else {
            // Every other code is left to the selector, which can make its own permission
            // requests.
            imageFileSelector.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The two helpers are created together, so checking the selector alone covers the cropper
        // as well.
        if (imageFileSelector != null) {
            imageFileSelector.onSaveInstanceState(outState);
            imageCropper.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStop() {
        // Cancels any API call tagged "upload_media" whenever the fragment stops.
        ApiCallManager.cancelCall("upload_media");
        super.onStop();
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The add-new form starts hidden; onAddFromContacts does not change its visibility.
        layoutAddNewplayer.setVisibility(View.GONE);

        txt_why_phone.setOnClickListener(this);
        imgVPlayerProfilePicture.setOnClickListener(this);
        btnScanCode.setOnClickListener(this);

        // Non-focusable, so a tap reaches onClick, which opens SearchActivity instead of typing in
        // place.
        etSearchPlayerName.setFocusable(false);

        Drawable drawable = Utils.setVectorForPreLollipop(com.norvirex.norvirex.R.drawable.ic_qr_code_red_18, getActivity());
        btnScanCode.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);

        etSearchPlayerName.setOnClickListener(this);
        etSearchPlayerName.setOnFocusChangeListener(this);

        // With no current user, the code falls back to "+91" and country id 1.
        String countryCode = NorviRex.getApp().getCurrentUser() != null ? NorviRex.getApp().getCurrentUser().getCountryCode() : "+91";
        int countryId = NorviRex.getApp().getCurrentUser() != null ? NorviRex.getApp().getCurrentUser().getCountryId() : 1;
        tvCountryCodePicker.setText(countryCode);

        isAddScorer = getActivity().getIntent().getExtras().getBoolean("isAddScorer", false);

        // Player mode reads the team from "team_name" and uses its name in the title, so that
        // extra is expected here; scorer mode reads city_id and switches hints and labels instead.
        if (!isAddScorer) {
            tvNoteScanCode.setText(Utils.getLocaleString(getActivity(), com.norvirex.norvirex.R.string.note_scan_code, "player"));
            team = getActivity().getIntent().getParcelableExtra("team_name");
            etSearchPlayerName.setHint(Utils.getLocaleString(getActivity(), com.norvirex.norvirex.R.string.search_by_player_name));
            tvWeWillSearchTeam.setText(Utils.getLocaleString(getActivity(), com.norvirex.norvirex.R.string.label_we_will_search_the_player));
            String teamName = team.getName();
            getActivity().setTitle(getString(com.norvirex.norvirex.R.string.add_player_to_squad, teamName));
        } else {
            tvNoteScanCode.setText(Utils.getLocaleString(getActivity(), com.norvirex.norvirex.R.string.note_scan_code, getString(com.norvirex.norvirex.R.string.scorer_title)));
            cityId = getActivity().getIntent().getIntExtra("city_id", 0);
            ilName.setHint(getString(com.norvirex.norvirex.R.string.scorer_name));
            etSearchPlayerName.setHint(Utils.getLocaleString(getActivity(), com.norvirex.norvirex.R.string.search_by_scorer_name));
            tvWeWillSearchTeam.setText(Utils.getLocaleString(getActivity(), com.norvirex.norvirex.R.string.label_we_will_search_the_scorer));
            tvWeWillSendSms.setText(getString(com.norvirex.norvirex.R.string.sms_msg));
            getActivity().setTitle(Utils.getLocaleString(getActivity(), com.norvirex.norvirex.R.string.add_scorer_title));
            btnScanCode.setText(Utils.getLocaleString(getActivity(), com.norvirex.norvirex.R.string.scan_a_code));
        }

        // Hidden in both modes after its text is set.
        tvWeWillSearchTeam.setVisibility(View.GONE);

        // Country-specific phone limits replace the defaults of 10 only when a record exists for
        // the country id.
        Country mCountry = NorviRex.database.getMobileMaxLengthBaseOnCountry(countryId);
        if (mCountry != null) {
            mobileMaxLength = mCountry.getMobileMaxLength();
            mobileMinLength = mCountry.getMobileMinLength();
        }
        // With a max of 10, any characters typed past the tenth are rejected by the filter.
        etPhoneNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mobileMaxLength)});

        // Creates the selector and cropper before any photo callback can need them.
        initImageHelpers();

        etPhoneNumber.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
                // Done hides the keyboard and consumes the event; other actions return false so
                // default handling runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Utils.hideSoftKeyboard(getActivity());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // This runs after onViewCreated, so the helpers normally exist already; if not, they are
        // created and the selector skips its restore, while the cropper is then restored.
        if (imageFileSelector != null) {
            imageFileSelector.onRestoreInstanceState(savedInstanceState);
        } else {
            initImageHelpers();
        }
        if (imageCropper != null) {
            imageCropper.onRestoreInstanceState(savedInstanceState);
        }
    }

    public final void selectImage() {
        // This fragment is passed as the handler, so the chooser's camera and gallery picks arrive
        // at onCameraClick and onGalleryClick.
        Utils.selectImage(getActivity(), this, false, getString(com.norvirex.norvirex.R.string.title_select_photo));
    }

}
