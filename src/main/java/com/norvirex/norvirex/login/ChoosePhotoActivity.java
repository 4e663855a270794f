/*
 * Screen where the user picks a profile photo and then continues to the profile screen. onCreate
 * binds the image view and creates a PhotoPicker. The choose button starts the picker, whose
 * callback previews the image and saves its path to preferences. The activity forwards result and
 * permission callbacks to the picker so it can finish a pick.
 */
package com.norvirex.norvirex.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.andhra.R;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.PhotoPicker;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.ScreenCaptureActivity;

public class ChoosePhotoActivity extends ScreenCaptureActivity {
    public static final String EXTRA_PHONE_NUMBER = "phone_number";
    @BindView(R.id.imgVProfilePicture)
    ImageView imgProfilePhoto;

    public PhotoPicker photoPicker;

    public void btnDoneClick(View view) {
        //opens the profile screen, passing the phone number along
        Intent intentProfile = new Intent(ChoosePhotoActivity.this, ProfileActivity.class);
        String phone_no = getIntent().getStringExtra("phone_no");
        intentProfile.putExtra("phone_no", phone_no);
        // With CLEAR_TOP and SINGLE_TOP, a profile screen already in the task is brought forward
        // with the new intent and the screens above it are finished, instead of stacking a second
        // copy.
        intentProfile.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intentProfile);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.activity_choose_photo);
        // Binding must follow setContentView so that the image view exists in the window.
        ButterKnife.bind(this);
        photoPicker = new PhotoPicker(this);
    }

    public void btnChoosePhotoFromCameraorGallery(View view) {
        photoPicker.pickPhoto(new PhotoPicker.PhotoPickerListener() {

            @Override
            public void onPhoto(Uri uri, String imagePath) {
                // The path is kept where the profile screen shows and uploads its photo from.
                Utils.setResizedImage(imagePath, imgProfilePhoto);
                PreferenceUtil.getInstance(ChoosePhotoActivity.this, AppConstants.CAMERA_PREF)
                        .putString(AppConstants.KEY_PROFILE_IMAGE_PATH, imagePath);

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera or gallery result arrives here, so forwarding it is how a pick reaches the
        // picker.
        photoPicker.handleOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        photoPicker.handleOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }


}
