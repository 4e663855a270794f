/*
 * Shows a full-screen, swipeable gallery of match media and lets the user share the current photo
 * as an image. onCreateView reads the "images", "position" and "isShare" arguments and builds the
 * pager. It shows the share button only for photos when isShare is false. onActivityCreated then
 * wires that button, so it relies on onCreateView having run first. A share tap checks storage
 * permission, loads the bitmap on a background thread in ShareImageTask, and hands it to
 * shareBitmapContent, which opens a share sheet. If permission has to be requested,
 * onRequestPermissionsResult restarts the same load.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.norvirex.android.util.Utils;
import com.norvirex.android.view.HackyViewPager;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.model.Media;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;

public class SlideshowDialogFragment extends DialogFragment {
    public ArrayList<Media> mediaList;
    public ImageSlideAdapter imageSlideAdapter;
    /**
     * When true, the share button stays hidden for every item, photo or not.
     */
    public boolean isShare = false;
    public int position = 0;
    public HackyViewPager viewPager;
    public ImageView shareButton;

    public static SlideshowDialogFragment newInstance() {
        SlideshowDialogFragment f = new SlideshowDialogFragment();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is created, so the full-screen black theme
        // without a title bar applies to it.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_image_slider, container, false);
        // Unlocks rotation so the viewer follows the device orientation.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        viewPager = rootView.findViewById(R.id.viewpager);

        if (getArguments() != null) {
            isShare = getArguments().getBoolean("isShare");
        }
        shareButton = rootView.findViewById(R.id.img_share);
        mediaList = getArguments().getParcelableArrayList("images");
        position = getArguments().getInt("position");

        imageSlideAdapter = new ImageSlideAdapter(getActivity(), mediaList);
        viewPager.setAdapter(imageSlideAdapter);
        // Each page turns around the Y axis in proportion to its offset. The centred page (0)
        // stays flat, a page one full width to the right (1) is rotated -30 degrees, and one to
        // the left (-1) is rotated +30 degrees.
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                page.setRotationY(position * -30);
            }
        });
        viewPager.addOnPageChangeListener(pageChangeListener);
        // The share button for the starting item is set just below, separately from the page
        // change listener.
        setPage(position);
        imageSlideAdapter.notifyDataSetChanged();

        // The size check avoids reading from an empty list; position is expected to lie within the
        // list.
        if (mediaList.size()>0) {
            if (mediaList.get(position).getIsPhoto() != 0 && !isShare) {
                shareButton.setVisibility(View.VISIBLE);
            } else {
                shareButton.setVisibility(View.GONE);
            }
        }

        return rootView;
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        // This method will be invoked when a new page becomes selected.
        @Override
        public void onPageSelected(int position) {
            // The same rule as at creation: the share button appears only for items whose isPhoto
            // flag is non-zero, and only when isShare is false.
            if (mediaList.get(position).getIsPhoto() != 0 && !isShare) {
                shareButton.setVisibility(View.VISIBLE);
            } else {
                shareButton.setVisibility(View.GONE);
            }
        }

        // This method will be invoked when the current page is scrolled
        @Override
        public void onPageScrolled(int position,
                                   float positionOffset,
                                   int positionOffsetPixels) {

        }

        // Called when the scroll state changes:
        // SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING, SCROLL_STATE_SETTLING
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * The adapter's data and mediaList both take the new list; the share action reads mediaList.
     * Any exception here is swallowed.
     */
    public void updateData(ArrayList<Media> images) {
        // Does nothing until onCreateView has built the adapter, so earlier calls are dropped. The
        // log reports the old list's size, because it runs before the list is replaced.
        if (imageSlideAdapter != null) {
            try {
                Logger.d("images " + mediaList.size());
                mediaList = images;
                imageSlideAdapter.updateData(images);
                imageSlideAdapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
        }
    }

    public final void setPage(int position) {
        viewPager.setCurrentItem(position, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Shares only when the current item's URL is non-empty. If permission is missing,
        // isStoragePermissionGranted requests it and returns false, and the share resumes in
        // onRequestPermissionsResult.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isStoragePermissionGranted() && !Utils.isEmptyString(mediaList.get(viewPager.getCurrentItem()).getMediaUrl())) {

                    new ShareImageTask().execute(mediaList.get(viewPager.getCurrentItem()).getMediaUrl());
                }
            }
        });
    }

    /**
     * The bitmap field carries the result from the background thread to onPostExecute, which runs
     * on the main thread where the share sheet can be shown. A null bitmap ends the share without
     * showing anything.
     */
    public class ShareImageTask extends AsyncTask<String, String, String> {
        public Bitmap bitmap;


        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            if (bitmap != null) {
                shareBitmapContent(bitmap);
            }
        }

        @Override
        public String doInBackground(String... strings) {
            // Only the first URL is used. The return value is always null, because the result
            // travels through the field instead.
            bitmap = Utils.getBitmapfromUrl(strings[0]);
            return null;
        }
    }

    /**
     * Enqueues a DownloadManager request that saves the URL into the public "temp_image" folder
     * under the current milliseconds followed by "norvirex.jpg". It may use Wi-Fi or mobile data
     * but not roaming. It returns the expected path right after enqueuing, before the download has
     * finished, or "" if anything throws.
     */
    public String file_download(String url) {

        try {

            String path = Environment.getExternalStorageDirectory()
                    + "/temp_image";
            File root = new File(path);
            if (!root.exists()) {
                root.mkdirs();
            }

            DownloadManager mManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
            Uri Download_Uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
            String name = System.currentTimeMillis() + "norvirex.jpg";
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.setAllowedOverRoaming(false);
            request.setTitle("Share");
            request.setDescription("Something useful. No, really.");

            request.setDestinationInExternalPublicDir("/temp_image", name);

            mManager.enqueue(request);

            return path + "/" + name;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Chooses one of four share texts from which of title and groundName are non-empty. For
     * example, a title "A v B" with an empty ground uses share_match_media_match with the title
     * alone. Both stay empty unless the host is a ScoreBoardActivity. Any exception is printed and
     * the sheet is not shown; the method always returns null.
     */
    public final String shareBitmapContent(Bitmap bitmap) {
        try {

            String shareText = "";
            String title = "";
            String groundName = "";

            if (getActivity() != null && getActivity() instanceof ScoreBoardActivity) {
                title = ((ScoreBoardActivity) getActivity()).title;
                groundName = ((ScoreBoardActivity) getActivity()).groundName;
            }


            if (!title.equalsIgnoreCase("") && !groundName.equalsIgnoreCase("")) {
                shareText = getString(R.string.share_match_media, title, groundName);
            } else if (title.equalsIgnoreCase("") && groundName.equalsIgnoreCase("")) {
                shareText = getString(R.string.share_match_media_no_para);
            } else if (title.equalsIgnoreCase("")) {
                shareText = getString(R.string.share_match_media_ground, groundName);
            } else if (groundName.equalsIgnoreCase("")) {
                shareText = getString(R.string.share_match_media_match, title);
            } else {
                shareText = "";
            }

            ShareBottomSheetFragment dialogFragment = ShareBottomSheetFragment.newInstance(bitmap);

            Bundle arguments = new Bundle();
            arguments.putString("extra_share_type", "image/*");
            arguments.putString("dialog_title", "Share via");
            arguments.putString("extra_share_text", shareText);
            arguments.putBoolean("extra_is_share", true);
            arguments.putString("extra_share_content_type", "Media share");
            arguments.putString("extra_share_content_name", "");
            dialogFragment.setArguments(arguments);

            // Uses the activity's support fragment manager, so the fragment must still be attached
            // when the bitmap arrives.
            dialogFragment.show(getActivity().getSupportFragmentManager(), dialogFragment.getTag());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * On API 23 and above the runtime grant is checked. When it is missing, the permission is
     * requested with code 1, which onRequestPermissionsResult matches, and false is returned so
     * the caller does not start the share yet.
     */
    public  boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Logger.v("SlideshowDialogFragment", "Permission is granted");
                return true;
            } else {

                Logger.v("SlideshowDialogFragment", "Permission is revoked");
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Logger.v("SlideshowDialogFragment", "Permission is granted");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled. The share restarts for whichever item is current when
        // the result arrives.
        if (requestCode == 1) {
            //resume tasks needing this permission
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                new ShareImageTask().execute(mediaList.get(viewPager.getCurrentItem()).getMediaUrl());

        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Committing with state loss allowed means showing after the activity has saved its state
        // does not throw IllegalStateException. The add is not part of that saved state.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The back key dismisses the viewer and is consumed by returning true; other keys get
            // default handling. The catch covers a dialog that is not available at this point.
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        SlideshowDialogFragment.this.dismiss();
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




}
