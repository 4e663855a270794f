package com.norvirex.norvirex.shots.util.cache;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Downloads the videos of nearby list items ahead of time into a disk cache, so that the video the
 * user scrolls to can start from a local file.
 *
 * Each item adds a task for its URL and position when bound and removes it when it leaves the
 * screen. While the list scrolls, tasks in the scroll direction are paused; once it settles they
 * run again. {@link #getPlayUrl} answers the cached file when the whole video is there, otherwise
 * the original URL. The cache keeps at most {@link #MAX_CACHE_BYTES}, dropping the least recently
 * used files first; a video larger than {@link #MAX_FILE_BYTES} is not cached.
 */
public class PreloadManager {

    private static final long MAX_FILE_BYTES = 40L * 1024 * 1024;
    private static final long MAX_CACHE_BYTES = 300L * 1024 * 1024;
    private static final int THREADS = 2;
    private static final int TIMEOUT_MS = 15000;
    private static final String PARTIAL_SUFFIX = ".part";

    private static volatile PreloadManager sPreloadManager;

    private final ExecutorService mExecutorService = Executors.newFixedThreadPool(THREADS);
    private final LinkedHashMap<String, PreloadTask> mPreloadTasks = new LinkedHashMap<>();
    private final File mCacheDir;
    private final AtomicLong mPartialSeq = new AtomicLong();

    /** False while the list scrolls: new tasks wait for resumePreload. */
    private volatile boolean mIsStartPreload = true;

    private PreloadManager(Context context) {
        mCacheDir = new File(context.getApplicationContext().getCacheDir(), "video-preload");
        //noinspection ResultOfMethodCallIgnored
        mCacheDir.mkdirs();
    }

    public static PreloadManager getInstance(Context context) {
        if (sPreloadManager == null) {
            synchronized (PreloadManager.class) {
                if (sPreloadManager == null) {
                    sPreloadManager = new PreloadManager(context);
                }
            }
        }
        return sPreloadManager;
    }

    /** Queues the download of {@code rawUrl}, the video of the item at {@code position}. */
    public synchronized void addPreloadTask(String rawUrl, int position) {
        if (TextUtils.isEmpty(rawUrl) || isPreloaded(rawUrl)) {
            return;
        }
        PreloadTask old = mPreloadTasks.get(rawUrl);
        if (old != null) {
            old.mPosition = position;
            return;
        }
        PreloadTask task = new PreloadTask(rawUrl, position);
        mPreloadTasks.put(rawUrl, task);
        if (mIsStartPreload) {
            task.executeOn(mExecutorService);
        }
    }

    /** Stops and forgets the download of {@code rawUrl} (a finished file stays cached). */
    public synchronized void removePreloadTask(String rawUrl) {
        if (rawUrl == null) {
            return;
        }
        PreloadTask task = mPreloadTasks.remove(rawUrl);
        if (task != null) {
            task.cancel();
        }
    }

    public synchronized void removeAllPreloadTask() {
        for (PreloadTask task : mPreloadTasks.values()) {
            task.cancel();
        }
        mPreloadTasks.clear();
    }

    /**
     * The list started to move from {@code position}: downloads the user is scrolling away from
     * keep running, the others (at or past position in the scroll direction) stop until it settles.
     */
    public synchronized void pausePreload(int position, boolean isReverseScroll) {
        mIsStartPreload = false;
        for (PreloadTask task : mPreloadTasks.values()) {
            if (isReverseScroll) {
                if (task.mPosition >= position) {
                    task.cancel();
                }
            } else if (task.mPosition <= position) {
                task.cancel();
            }
        }
    }

    /** The list settled at {@code position}: downloads ahead in the scroll direction run again. */
    public synchronized void resumePreload(int position, boolean isReverseScroll) {
        mIsStartPreload = true;
        for (PreloadTask task : mPreloadTasks.values()) {
            boolean ahead = isReverseScroll ? task.mPosition < position : task.mPosition > position;
            if (ahead && !isPreloaded(task.mRawUrl)) {
                task.executeOn(mExecutorService);
            }
        }
    }

    /** The URL to play: the cached file when the whole video was downloaded, else {@code rawUrl}. */
    public String getPlayUrl(String rawUrl) {
        if (TextUtils.isEmpty(rawUrl)) {
            return rawUrl;
        }
        File file = cacheFile(rawUrl);
        if (file.isFile() && file.length() > 0) {
            //noinspection ResultOfMethodCallIgnored
            file.setLastModified(System.currentTimeMillis());
            return file.getAbsolutePath();
        }
        return rawUrl;
    }

    private boolean isPreloaded(String rawUrl) {
        return cacheFile(rawUrl).isFile();
    }

    private File cacheFile(String rawUrl) {
        return new File(mCacheDir, md5(rawUrl) + extensionOf(rawUrl));
    }

    private static String extensionOf(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot > slash && path.length() - dot <= 5) {
            return path.substring(dot);
        }
        return ".mp4";
    }

    private static String md5(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            return Integer.toHexString(value.hashCode());
        }
    }

    /** Keeps the cache under its size limit, least recently used files first. */
    private void trimCache() {
        File[] files = mCacheDir.listFiles();
        if (files == null) {
            return;
        }
        List<File> done = new ArrayList<>();
        long total = 0;
        for (File f : files) {
            if (!f.getName().endsWith(PARTIAL_SUFFIX)) {
                done.add(f);
                total += f.length();
            }
        }
        if (total <= MAX_CACHE_BYTES) {
            return;
        }
        File[] sorted = done.toArray(new File[0]);
        Arrays.sort(sorted, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : sorted) {
            if (total <= MAX_CACHE_BYTES) {
                break;
            }
            total -= f.length();
            //noinspection ResultOfMethodCallIgnored
            f.delete();
        }
    }

    private final class PreloadTask implements Runnable {
        final String mRawUrl;
        volatile int mPosition;
        private volatile boolean mIsCanceled;
        private Future<?> mFuture;

        PreloadTask(String rawUrl, int position) {
            mRawUrl = rawUrl;
            mPosition = position;
        }

        synchronized void executeOn(ExecutorService executorService) {
            if (mFuture != null && !mFuture.isDone()) {
                return;
            }
            mIsCanceled = false;
            mFuture = executorService.submit(this);
        }

        synchronized void cancel() {
            mIsCanceled = true;
            if (mFuture != null) {
                mFuture.cancel(false);
            }
        }

        @Override
        public void run() {
            if (mIsCanceled || isPreloaded(mRawUrl)) {
                return;
            }
            File target = cacheFile(mRawUrl);
            File partial = new File(target.getPath() + "." + mPartialSeq.incrementAndGet() + PARTIAL_SUFFIX);
            HttpURLConnection connection = null;
            boolean complete = false;
            try {
                connection = (HttpURLConnection) new URL(mRawUrl).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                int code = connection.getResponseCode();
                long length = connection.getContentLength();
                if (code / 100 != 2 || length > MAX_FILE_BYTES) {
                    return;
                }
                long written = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                    byte[] buffer = new byte[16 * 1024];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        if (mIsCanceled) {
                            return;
                        }
                        written += read;
                        if (written > MAX_FILE_BYTES) {
                            return;
                        }
                        out.write(buffer, 0, read);
                    }
                }
                complete = written > 0 && (length < 0 || written == length) && partial.renameTo(target);
            } catch (IOException | RuntimeException e) {
                complete = false;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                if (!complete) {
                    //noinspection ResultOfMethodCallIgnored
                    partial.delete();
                }
            }
            if (complete) {
                trimCache();
            }
        }
    }
}
