/*
 * Process-wide coordinator that decides when a banner placement can show an ad. showBannerAd picks
 * the attachment to use, asks mediation for a banner and checks the foreground activity and
 * container visibility. If any check fails, the attachment goes into a pending set. A background
 * thread retries that set every two seconds. A successful show hands control to
 * AdCompletionCallback, whose refresh timer later calls showBannerAd again, so each placement
 * cycles. The attachment maps and the pending set are shared between the UI and the retry thread,
 * and they are guarded by synchronizing on this manager.
 */
package com.lanbeto.ads.display;

import android.app.Activity;
import android.util.Log;

import com.lanbeto.ads.banner.BannerPlacementAttachment;
import com.lanbeto.ads.banner.KempaBannerAd;
import com.lanbeto.ads.mediation.KempaMediationAdapter;
import com.lanbeto.lifecycle.LanbetoLifeCycleListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class BannerAdManager {
    /**
     * Keyed by getAttachmentKey (container plus activity class). It holds the last attachment
     * shown in each container, so that a newer show can stop the older one's refresh.
     */
    public Map<String, BannerPlacementAttachment> attachmentsByKey = new HashMap<>();
    /**
     * One attachment per placement. Placements are equal when their names match, so two placement
     * objects with the same name share one entry.
     */
    public Map<BannerPlacement, BannerPlacementAttachment> attachmentsByPlacement;

    /**
     * Set while processPendingAds runs, so that overlapping calls return at once instead of
     * retrying the same entries twice.
     */
    public AtomicBoolean pendingInProgress = new AtomicBoolean(false);
    public Set<BannerPlacementAttachment> pendingAttachments = new HashSet<>();

    public BannerMonitor bannerMonitor = new BannerMonitor();
    /**
     * Built eagerly, so loading this class starts the retry thread. Each additional instance
     * starts another endless thread.
     */
    public static BannerAdManager INSTANCE = new BannerAdManager();
    public BannerAdManager() {
        attachmentsByPlacement = new HashMap<>();
        startPendingThread();
    }


    public final void processPendingAds( ) {
        // getAndSet returns the previous value, so only the caller that flips false to true goes
        // on.
        if (pendingInProgress.getAndSet(true)) return;

        Set<BannerPlacementAttachment> processedAttachments = new HashSet<>();

        Set<BannerPlacementAttachment> pendingSnapshot;
        // The set is copied under the lock because showBannerAd, which holds the same lock, adds
        // to it. Iterating the copy lets those additions happen during the loop.
        synchronized (this) {
            pendingSnapshot = new HashSet<>(pendingAttachments);
        }
        for (BannerPlacementAttachment attachment : pendingSnapshot) {
            BannerPlacement bannerPlacement = attachment.getBannerPlacement();

            // Entries whose activity is gone are dropped without a retry. The others stay queued
            // unless the show succeeds.
            if (bannerPlacement.getActivity().isDestroyed() || bannerPlacement.getActivity().isFinishing()) {
                processedAttachments.add(attachment);
            } else  {
                    if(showBannerAd(attachment)) {
                        processedAttachments.add(attachment);
                    }
            }
        }

        for (BannerPlacementAttachment bannerPlacementAttachment : processedAttachments) {
            Log.d("ruivd", bannerPlacementAttachment.getBannerPlacement().getPlacementName() + " removed from pending ");

        }
        // Only entries handled in this pass are removed. Entries added meanwhile, and failed
        // retries that showBannerAd queued again, remain.
        synchronized (this) {
            pendingAttachments.removeAll(processedAttachments);
        }
        // Not reached if the loop throws. In that case showPendingAds clears the flag.
        pendingInProgress.set(false);
    }

    // Retries pending banners every two seconds.
    public final void startPendingThread() {
        new Thread() {
            @Override
            public void run() {
                // The loop never ends, and any error in a pass is caught, so retries go on for the
                // life of the process.
                while (true) {
                    try {
                        Thread.sleep(2 * 1000);
                        showPendingAds();

                    } catch (Throwable e) {
                        Log.d("lanbeto", e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    public final void registerAttachment(BannerPlacementAttachment newAttachment) {
        // Links the container back to its attachment and makes this attachment the current one for
        // its placement.
        newAttachment.getViewGroup().setBannerPlacementAttachment(newAttachment);
        attachmentsByPlacement.put(newAttachment.getBannerPlacement(), newAttachment);
    }

    public synchronized boolean showBannerAd(BannerPlacementAttachment newAttachment) {
        Log.d("ruivd", newAttachment.getBannerPlacement().getPlacementName() + " to show");

        // There are three cases. With no earlier attachment, the new one is registered. With a
        // live earlier one in the same container and activity class, the old attachment is kept
        // with the new view, so its timer and handler carry over. If the container or class
        // differs, the old attachment's refresh is stopped but it stays registered. If the earlier
        // activity is gone, its view is destroyed and the new attachment is registered.
        BannerPlacementAttachment existingAttachment = attachmentsByPlacement.get(newAttachment.getBannerPlacement());
        if (existingAttachment == null) {
            registerAttachment(newAttachment);
        } else if (!existingAttachment.getBannerPlacement().getActivity().isDestroyed()
                && !existingAttachment.getBannerPlacement().getActivity().isFinishing()) {
            String existingKey = getAttachmentKey(existingAttachment);
            String newKey = getAttachmentKey(newAttachment);
            if (!existingKey.equals(newKey)) {
                Log.d("ruivd", "Banner placement's view id has changed. Can cause potential trouble:" + newAttachment.getBannerPlacement().getPlacementName());
                existingAttachment.disableRefresh();
            } else {
                existingAttachment.setViewGroup(newAttachment.getViewGroup());
                registerAttachment(existingAttachment);
                newAttachment = existingAttachment;
            }
        } else {
            if (existingAttachment.getViewGroup() != null) {
                existingAttachment.getViewGroup().destroy();
            }
            registerAttachment(newAttachment);
        }

        KempaMediationAdapter mediationAdapter = KempaMediationAdapter.getInstance();
        // A placement still inside its refresh window returns false without being queued, so a
        // retry does not cut short a banner that is showing.
        if (bannerMonitor.isAdRunning(newAttachment.getBannerPlacement())) {
            Log.d("ruivd", newAttachment.getBannerPlacement().getPlacementName() + " already running");
            return false;
        }

        KempaBannerAd bannerAd = null;
        if (mediationAdapter != null) {
            // The ad is requested before the activity checks, and the placement's size is passed
            // so mediation can filter by size.
            bannerAd = mediationAdapter.getAdFromMediation(KempaBannerAd.class, newAttachment.getBannerPlacement().getSize());
        }

        final Activity currentActivity = LanbetoLifeCycleListener.getInstance().getCurrentActivity();
        if (currentActivity == null) {
            pendingAttachments.add(newAttachment);
            return false;
        }

        final Activity bannerActivity = newAttachment.getBannerPlacement().getActivity();
        // If the banner's activity has finished, a live activity of the same class takes over the
        // placement. Any other class ends the call without queuing.
        if (bannerActivity.isFinishing() || bannerActivity.isDestroyed()) {
            if (currentActivity.getClass() != bannerActivity.getClass()) return false;
            newAttachment.getBannerPlacement().setActivity(currentActivity);
        }

        if (bannerAd == null) {
            Log.d("ruivd", newAttachment.getBannerPlacement().getPlacementName() + " no ads to pending");

            pendingAttachments.add(newAttachment);
            return false;
        }

        // This compares against the original activity's class, which still matches after the
        // rebinding above.
        if (currentActivity.getClass() != bannerActivity.getClass()) {
            Log.d("ruivd", newAttachment.getBannerPlacement().getPlacementName() + "wrong activity to pending");

            pendingAttachments.add(newAttachment);
            return false;
        }

        // A container outside the viewport is queued, so the banner is retried once it becomes
        // visible.
        if (!newAttachment.getViewGroup().isVisible()) {
            Log.d("ruivd", newAttachment.getBannerPlacement().getPlacementName() + "viewgroup invisible to pending");

            pendingAttachments.add(newAttachment);
            Log.d("rui ", "Placement " + newAttachment.getBannerPlacement().getPlacementName() + " container not in view port");
            return false;
        }

        // The callback carries this manager and the attachment, so the later refresh can call
        // showBannerAd on the same attachment.
        AdCompletionCallback completionCallback =  new AdCompletionCallback(BannerAdManager.this, newAttachment, bannerAd);

        boolean isShown = bannerAd.show(newAttachment.getViewGroup(), completionCallback);
        Log.d("ruivd", newAttachment.getBannerPlacement().getPlacementName() + " adshown status " + isShown);

        if (isShown) {
            // Any attachment last shown in this container has its refresh disabled before this one
            // takes the slot, so stale timers do not show again into the same view.
            BannerPlacementAttachment leftOverAttachment = attachmentsByKey.get(getAttachmentKey(newAttachment));
            if (leftOverAttachment != null) {
                leftOverAttachment.disableRefresh();
            }

            attachmentsByKey.put(getAttachmentKey(newAttachment), newAttachment);
            // Starts the refresh window that isAdRunning checks for this placement.
            bannerMonitor.markAdAsRunning(newAttachment.getBannerPlacement());

            if (newAttachment.getAdCompletionHandler() != null) {
                newAttachment.getAdCompletionHandler().onAdReady(newAttachment.getBannerPlacement());
            }
        }
        return isShown;
    }

    public void showPendingAds() {
        try {
            processPendingAds();
        } catch(Throwable e) {
            // Clears the flag so a failed pass does not block every later tick.
            e.printStackTrace();
            pendingInProgress.set(false);
        }

    }

    public static BannerAdManager getInstance() {
        return INSTANCE;
    }

    public final String getAttachmentKey(BannerPlacementAttachment attachment) {
        // Identifies a container within an activity class. For example, view hash 123 and class
        // a.b.Main give "123#a.b.Main". A new instance of the same activity with the same view
        // object gives the same key.
        StringBuilder builder = new StringBuilder();
        builder.append(attachment.getViewGroup().hashCode());
        builder.append("#");
        builder.append(attachment.getBannerPlacement().getActivity().getClass().getName());
        return builder.toString();
    }
}
