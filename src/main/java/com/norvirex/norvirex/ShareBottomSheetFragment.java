/*
 * Shows a bottom sheet listing the apps that can receive a share, and sends the share to the one
 * tapped. onViewCreated fills the title, an image preview and a four-column grid from
 * getShareTargets. A tap calls share, which builds the intent through buildShareIntent and
 * getImageUri, starts the picked app or the system chooser, logs the event and dismisses the
 * sheet. The image comes from the shareBitmap or imagePath field, set before the sheet is shown;
 * the text and type come from the fragment arguments.
 */
package com.norvirex.norvirex;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.android.util.Utils;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet that shares a text and, optionally, an image to an app the user picks.
 * <p>
 * The image comes from newInstance; the rest from the arguments: "extra_share_type" (MIME type),
 * "dialog_title", "extra_share_text", "extra_is_share", and "extra_share_content_type" /
 * "extra_share_content_name" for analytics. The image is written to the cache and handed out
 * through the app's FileProvider (authority package name + ".provider").
 */
public class ShareBottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Argument keys read through getArgString; callers put them in the fragment's arguments
     * bundle.
     */
    public static final String EXTRA_SHARE_TYPE = "extra_share_type";
    public static final String EXTRA_DIALOG_TITLE = "dialog_title";
    public static final String EXTRA_SHARE_TEXT = "extra_share_text";
    public static final String EXTRA_IS_SHARE = "extra_is_share";
    public static final String EXTRA_CONTENT_TYPE = "extra_share_content_type";
    public static final String EXTRA_CONTENT_NAME = "extra_share_content_name";

    /**
     * Kept in memory only; a sheet recreated by the system shares the text alone.
     */
    public Bitmap shareBitmap;
    /**
     * An image file to share instead of a bitmap (used for screenshots).
     */
    public String imagePath;

    /**
     * Found in onViewCreated; null before the view exists.
     */
    public RecyclerView rvShareApps;
    public TextView tvTitle;
    public ImageView ivPreview;

    /**
     * A null bitmap gives a text-only share unless imagePath is set afterwards.
     */
    public static ShareBottomSheetFragment newInstance(@Nullable Bitmap bitmap) {
        ShareBottomSheetFragment fragment = new ShareBottomSheetFragment();
        fragment.shareBitmap = bitmap;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to container; the fragment machinery adds the view itself.
        return inflater.inflate(R.layout.bottom_sheet_share, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle = view.findViewById(R.id.tvShareTitle);
        ivPreview = view.findViewById(R.id.ivSharePreview);
        rvShareApps = view.findViewById(R.id.rvShareApps);

        String title = getArgString(EXTRA_DIALOG_TITLE);
        // An empty or missing title falls back to the share string; share uses the same rule for
        // the chooser title.
        tvTitle.setText(Utils.isEmptyString(title) ? getString(R.string.share) : title);

        // The preview prefers the bitmap and decodes imagePath only when no bitmap is set. A file
        // that cannot be decoded leaves preview null, which hides the image view.
        Bitmap preview = shareBitmap;
        if (preview == null && !Utils.isEmptyString(imagePath)) {
            preview = BitmapFactory.decodeFile(imagePath);
        }
        if (preview != null) {
            ivPreview.setImageBitmap(preview);
            ivPreview.setVisibility(View.VISIBLE);
        } else {
            ivPreview.setVisibility(View.GONE);
        }

        // The grid shows four apps per row.
        rvShareApps.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rvShareApps.setAdapter(new ShareAppsAdapter(getShareTargets()));
    }

    public final String getArgString(String key) {
        // Null when there is no arguments bundle or the key is absent.
        return getArguments() == null ? null : getArguments().getString(key);
    }

    public final String getShareType() {
        String type = getArgString(EXTRA_SHARE_TYPE);
        if (Utils.isEmptyString(type)) {
            return hasImage() ? "image/*" : "text/plain";
        }
        return type;
    }

    public final boolean hasImage() {
        return shareBitmap != null || !Utils.isEmptyString(imagePath);
    }

    /**
     * Apps that accept the share, plus a last entry (null) that opens the system chooser.
     */
    public final List<ResolveInfo> getShareTargets() {
        List<ResolveInfo> targets = new ArrayList<>();
        Context context = getContext();
        if (context != null) {
            // The probe has the same type the shared intent will get, so the listed apps are those
            // that accept it.
            Intent probe = new Intent(Intent.ACTION_SEND);
            probe.setType(getShareType());
            List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(probe, 0);
            if (found != null) {
                targets.addAll(found);
            }
        }
        // The null entry is added even when there is no context or no app was found, so the list
        // always ends with the chooser entry and never comes back empty.
        targets.add(null);
        return targets;
    }

    /**
     * The share intent with text and (when present) the image as a content URI.
     */
    public final Intent buildShareIntent() throws IOException {
        // Built afresh on each tap; getImageUri may write a file, which is why this can throw
        // IOException.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(getShareType());
        String text = getArgString(EXTRA_SHARE_TEXT);
        if (!Utils.isEmptyString(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        Uri imageUri = getImageUri();
        if (imageUri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            // Grants the receiving app read access to the content URI; without it that app could
            // not open the image.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return intent;
    }

    public final Uri getImageUri() throws IOException {
        Context context = requireContext();
        File file = null;
        // A set imagePath is used directly and takes precedence over a bitmap; the file's
        // existence is not checked here.
        if (!Utils.isEmptyString(imagePath)) {
            file = new File(imagePath);
        } else if (shareBitmap != null) {
            File dir = new File(context.getCacheDir(), "shared_images");
            // If the cache directory neither exists nor can be created, the share ends with an
            // IOException, which share catches.
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            // A millisecond timestamp in the name gives each shared bitmap its own file in the
            // cache.
            file = new File(dir, "share_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality value 100 has no effect. The stream is closed in
                // finally even when compress throws.
                shareBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        }
        // With neither bitmap nor path, the intent carries text only.
        if (file == null) return null;
        // The authority is the package name plus .provider and must match the app's FileProvider
        // declaration. getUriForFile throws IllegalArgumentException for a file outside the
        // provider's configured paths, and share catches that.
        return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
    }

    /**
     * Starts the share to the picked app (or the chooser for null) and logs it.
     */
    public void share(@Nullable ResolveInfo target) {
        try {
            Intent intent = buildShareIntent();
            String title = getArgString(EXTRA_DIALOG_TITLE);
            // The null last entry of the grid opens the system chooser, titled like the sheet.
            if (target == null) {
                startActivity(Intent.createChooser(intent, Utils.isEmptyString(title) ? getString(R.string.share) : title));
            } else {
                // Setting the class name makes the intent explicit, so it goes straight to the
                // picked activity without a chooser.
                intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
                startActivity(intent);
            }
            // Reached only when starting the activity did not throw, so failed shares are not
            // logged.
            logShare(target == null ? "chooser" : target.activityInfo.packageName);
        } catch (ActivityNotFoundException | IOException | IllegalArgumentException e) {
            Logger.d("Share failed " + e.getMessage());
            // The failure message is shown to the user as a toast.
            Utils.showToast(getActivity(), e.getMessage(), 0, false);
        }
        // Runs after success and failure alike. The state-loss variant avoids an exception if the
        // activity's state has already been saved while the other app opens.
        dismissAllowingStateLoss();
    }

    public final void logShare(String app) {
        try {
            // Logs a share event with the content type, the content name and the app, which is its
            // package name or "chooser". Missing arguments are passed as null.
            FirebaseHelper.getInstance(getActivity()).logEvent("share",
                    "content_type", getArgString(EXTRA_CONTENT_TYPE),
                    "item_name", getArgString(EXTRA_CONTENT_NAME),
                    "share_app", app);
        } catch (Exception e) {
            // Any failure in logging is caught here, so it cannot block a share that has already
            // started.
            e.printStackTrace();
        }
    }

    /**
     * An inner class, so a tap can call the enclosing fragment's share. items may end with the
     * null chooser entry.
     */
    public class ShareAppsAdapter extends RecyclerView.Adapter<ShareAppsAdapter.Holder> {
        public final List<ResolveInfo> items;

        public ShareAppsAdapter(List<ResolveInfo> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_share_app, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final ResolveInfo info = items.get(position);
            PackageManager pm = holder.itemView.getContext().getPackageManager();
            // The null chooser entry gets the platform share icon and the more-apps label instead
            // of an app's own icon and label.
            if (info == null) {
                holder.ivIcon.setImageResource(android.R.drawable.ic_menu_share);
                holder.tvName.setText(R.string.share_more_apps);
            } else {
                holder.ivIcon.setImageDrawable(info.loadIcon(pm));
                holder.tvName.setText(info.loadLabel(pm));
            }
            // A new listener on each bind captures this position's entry and replaces the one from
            // the row's previous use.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(info);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Includes the chooser entry, so the count is at least one.
            return items.size();
        }

        public class Holder extends RecyclerView.ViewHolder {
            public final ImageView ivIcon;
            public final TextView tvName;

            /**
             * Looks the views up once per holder, so binding only sets their contents.
             */
            public Holder(View itemView) {
                super(itemView);
                ivIcon = itemView.findViewById(R.id.ivShareAppIcon);
                tvName = itemView.findViewById(R.id.tvShareAppName);
            }
        }
    }
}
