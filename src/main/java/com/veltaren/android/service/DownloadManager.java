/*
 * Queues lecture assets for offline use, downloads their files over HTTP on one worker thread, and
 * keeps the asset records, the stored download queue and one progress notification in step.
 * enqueue stores a queue entry and submits a DownloadConsumer to a single-thread executor. The
 * consumer takes entries one at a time, refreshes stale download URLs from the API, streams each
 * file into a per-asset temporary folder and moves it into a per-asset final folder, and
 * onComplete then records those final paths on the asset. onProgress, onComplete and onCancel
 * update the asset, post an AssetDownloadEvent and pass the asset to the notification processor,
 * whose builder and counters live in fields shared across calls. findZombieDownloads and
 * restoreZombieDownloadForLecture match folders already on disk with asset records by predicting
 * final paths with the same naming rule the consumer uses.
 */
package com.veltaren.android.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.veltaren.android.CourseDashboardActivity;
import com.veltaren.android.R;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.AssetModel;
import com.veltaren.android.dao.DownloadQueueModel;
import com.veltaren.android.dao.LectureModel;
import com.veltaren.android.dao.ZombieDownloadModel;
import com.veltaren.android.dao.model.Asset;
import com.veltaren.android.dao.model.AssetDownloadInfo;
import com.veltaren.android.dao.model.DownloadQueue;
import com.veltaren.android.dao.model.DownloadState;
import com.veltaren.android.dao.model.Lecture;
import com.veltaren.android.dao.model.ZombieDownload;
import com.veltaren.android.event.AssetDownloadEvent;
import com.veltaren.android.event.ConnectivityUpdatedEvent;
import com.veltaren.android.helper.L;
import com.veltaren.android.helper.ThreadHelper;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpResponseException;

import retrofit.RetrofitError;

/**
 * One shared instance holds the download folders, the single worker executor, the two control
 * flags and the notification state, so every caller sees the same queue progress and the same
 * notification.
 */
@Singleton
public class DownloadManager {

    /**
     * getDownloadUrlsForAsset matches these names against Asset.getType() ignoring case. VIDEO,
     * AUDIO, PDF and PRESENTATION also serve as the keys of the URL maps and the offline-path
     * maps, while VIDEO_MASHUP and FILE are only matched as types.
     */
    public static final String VIDEO_STRING    = "video";
    public static final String VIDEO_MASHUP_STRING    = "videomashup";
    public static final String AUDIO_STRING    = "audio";
    public static final String PDF_STRING      = "pdf";
    public static final String FILE_STRING     = "file";
    public static final String PRESENTATION_STRING     = "presentation";

    /**
     * Displays with a density at or below this value get the 480p video list when the asset has a
     * non-empty one.
     */
    private static final float HDPI_DENSITY = 1.5f;
    /**
     * The folder names are resolved under the external app files folder when external storage is
     * mounted, or else under the internal files folder (see getDownloadDirWithName).
     */
    private static final String TMP_DOWNLOAD_PATH = "udemy-tmp-downloads";
    private static final String FINAL_DOWNLOAD_PATH = "udemy-final-downloads";

    /**
     * Starts as false and takes the preference value, which defaults to true, once the
     * constructor's background read has run. Until then downloadNotificationProcessor treats
     * notifications as disabled.
     */
    public boolean isDownloadNotificationEnabled;
    /**
     * A null builder means no download notification is in progress. It is created by the first
     * update that finds downloads remaining, and it is dropped after the "completed" notice is
     * posted, on removal with reset, or after a failure.
     */
    private NotificationCompat.Builder mBuilder;
    /**
     * Counts the onComplete calls since the notification last reset. It drives the progress bar
     * and the "downloaded" text, and it goes back to 0 when the completed notice is posted or when
     * removeDownloadNotification(true) runs.
     */
    private int downloadedLectureCount;
    /**
     * These two assets feed the expanded notification text: the last one that reached DOWNLOADED
     * and the one currently downloading.
     */
    private Asset lastDownloadedAsset;
    private Asset currentDownloadingAsset;

    @Inject DownloadQueueModel downloadQueueModel;
    @Inject AssetModel assetModel;
    @Inject LectureModel lectureModel;
    @Inject ZombieDownloadModel zombieDownloadModel;
    @Inject UdemyAPI.UdemyAPIClient udemyApi;
    @Inject EventBus eventBus;
    @Inject UdemyApplication application;

    private File tmpDownloadFolder;
    private File finalDownloadFolder;

    /**
     * With a single thread, at most one DownloadConsumer runs at a time. Every enqueue submits
     * another consumer, and the extra ones run after it; each ends as soon as the queue store
     * returns no entry.
     */
    private ExecutorService threadPoolExecutor;

    public File getFinalDownloadFolder() {
        return finalDownloadFolder;
    }

    /**
     * The read loop checks this after every chunk. When set, it is cleared and the transfer is
     * aborted with status 501, which is not 4xx, so the queue entry stays and the consumer pass
     * ends. Each new asset download clears it before starting.
     */
    public boolean stopCurrentDownloadOperation;
    /**
     * While true, the consumer loop takes no entries and downloadNotificationProcessor returns
     * without doing anything. cancelAllDownloads sets it and clears it in its finally block.
     */
    protected boolean isCancellingAllDownloads;

    /**
     * Both folders are chosen once, using the storage state at construction time, and the executor
     * is created here so that enqueue can submit work at once.
     */
    @Inject
    DownloadManager(final UdemyApplication application) {
        tmpDownloadFolder = getDownloadDirWithName(application, TMP_DOWNLOAD_PATH);
        finalDownloadFolder = getDownloadDirWithName(application, FINAL_DOWNLOAD_PATH);
        threadPoolExecutor = Executors.newSingleThreadExecutor();
        // The notification preference is read away from the constructing thread. Any notification
        // processed before this read finishes sees the field's default of false.
        ThreadHelper.executeOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                isDownloadNotificationEnabled = PreferenceManager.getDefaultSharedPreferences(application.getApplicationContext()).getBoolean("enable_download_progress_notification", true);
            }
        });
    }

    /**
     * Runs onEnqueue on a background thread, so the caller gets no result. Callers that need to
     * know whether the asset was queued use onEnqueue directly.
     */
    public void enqueue(final Asset asset) {
        ThreadHelper.executeOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                onEnqueue(asset);
            }
        });
    }

    /**
     * Returns false without queuing anything when isAlreadyDownloaded holds. Otherwise it stores
     * an entry whose temporary path is the temp folder plus the asset id (asset 42 gives
     * ".../udemy-tmp-downloads/42"), submits a consumer, posts an event and updates the
     * notification, then returns true.
     */
    public boolean onEnqueue(Asset asset) {
        if (!isAlreadyDownloaded(asset)) {
            DownloadQueue downloadQueue = new DownloadQueue(null, asset.getId(), new File(tmpDownloadFolder, asset.getId().toString()).getAbsolutePath());
            downloadQueueModel.insertDownload(downloadQueue, asset);
            threadPoolExecutor.execute(new DownloadConsumer());
            eventBus.post(new AssetDownloadEvent(asset));
            downloadNotification(asset);
            return true;
        }
        return false;
    }

    /**
     * Only resets the asset. The queue entry is left in place, and the consumer deletes it when it
     * reaches an entry whose asset is no longer DOWNLOADING (the final else branch of the loop).
     */
    public void cancelDownload(final Asset asset) {
        ThreadHelper.executeOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                onCancel(asset);
            }
        });
    }

    /**
     * True only when the asset is DOWNLOADED, has an offline map, and for every type key in the
     * current URL map it holds the same number of paths and each of those files exists. Example: a
     * video with one URL and offline {video:[p]} gives true while p exists and false once p is
     * gone. Extra keys in the offline map are ignored, and an empty URL map counts as downloaded.
     */
    private synchronized boolean isAlreadyDownloaded(Asset asset) {
        boolean result = false;
        if (DownloadState.DOWNLOADED.equals(asset.getDownloadState())) {
            if (asset.getOfflinePath() != null) {
                HashMap<String, List<String>> originalPathMap = getDownloadUrlsForAsset(asset);
                for (String key : originalPathMap.keySet()) {
                    if (asset.getOfflinePath().containsKey(key)) {
                        if (asset.getOfflinePath().get(key).size() == originalPathMap.get(key).size()) {
                            for (String path : asset.getOfflinePath().get(key)) {
                                File file = new File(path);
                                if (!file.exists()) {
                                    return false;
                                }
                            }
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
                result = true;
            }
        }
        return result;
    }

    /**
     * Stores the final paths, sets the ratio to 100 and the state to DOWNLOADED, and increases the
     * notification's completed count. This happens here even when called from findZombieDownloads
     * or restoreZombieDownloadForLecture, not only after a real transfer.
     */
    private void onComplete(Asset asset, Map<String, List<String>> downloadMap) {
        asset.setOfflinePath(downloadMap);
        asset.setDownloadProgressRatio(100);
        asset.setDownloadState(DownloadState.DOWNLOADED);
        downloadedLectureCount += 1;
        assetModel.saveAsset(asset);
        downloadNotification(asset);
        eventBus.post(new AssetDownloadEvent(asset));
    }

    /**
     * Resets and saves the asset on the calling thread, then deletes files on another thread. For
     * each recorded path that is not a folder, the parent folder is removed, which is the
     * per-asset final folder. Several files in one folder remove the same folder again, and
     * deleteQuietly ignores what is already gone. The offline map itself is not cleared.
     */
    private void onCancel(final Asset asset) {
        asset.setDownloadProgressRatio(0);
        asset.setDownloadState(DownloadState.NONE);
        assetModel.saveAsset(asset);
        downloadNotification(asset);
        eventBus.post(new AssetDownloadEvent(asset));
        ThreadHelper.executeOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                if (asset.getOfflinePath() != null) {
                    for (String key : asset.getOfflinePath().keySet()) {
                        for (String path : asset.getOfflinePath().get(key)) {
                            File file = new File(path);
                            if ((file != null) && !file.isDirectory()) {
                                FileUtils.deleteQuietly(file.getParentFile());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Deletes the queue entry before resetting the asset, so later passes of the consumer no
     * longer see this entry.
     */
    private void onCancel(final Asset asset, final DownloadQueue downloadQueue) {
        File file = new File(downloadQueue.getTmpPath());
        if ((file != null) && file.isDirectory()) {
            FileUtils.deleteQuietly(file.getParentFile());
        }
        downloadQueueModel.delete(downloadQueue);
        onCancel(asset);
    }

    /**
     * The ratio always changes in memory, while the database save happens only on multiples of 5:
     * 37 is not saved and 40 is. The download loop can skip values, so some multiples of 5 are
     * never saved.
     */
    private void onProgress(Asset asset, int percentage) {
        asset.setDownloadProgressRatio(percentage);
        if ((percentage % 5) == 0) {
            //Only update asset on every 5%, saving on updating db unnecessarily, which will lock the UI
            assetModel.saveAsset(asset);
        }
        downloadNotification(asset);
        eventBus.post(new AssetDownloadEvent(asset));
    }

    /**
     * Runs on the calling thread. It loads every queued entry's asset first and only then resets
     * each one, and it removes the notification with its counters reset. The queue entries
     * themselves are not deleted here. The isCancellingAllDownloads flag is cleared in finally
     * even if loading fails.
     */
    public void cancelAllDownloads() {
        isCancellingAllDownloads = true;
        stopCurrentDownloadOperation = true;
        try {
            Collection<DownloadQueue> downloadQueueCollection = downloadQueueModel.loadAll();
            Iterator<DownloadQueue> downloadQueueIterator = downloadQueueCollection.iterator();
            List<Asset> assetList = new ArrayList<>();
            if (downloadQueueIterator != null) {
                while (downloadQueueIterator.hasNext()) {
                    DownloadQueue downloadQueue = downloadQueueIterator.next();
                    assetList.add(assetModel.load(downloadQueue.getAssetId()));
                }
                for (Asset asset : assetList) {
                    onCancel(asset);
                }
                removeDownloadNotification(true);
            }
        } finally {
            isCancellingAllDownloads = false;
        }
    }

    //Download requires network connection. But it can either be WIFI or WWAN connection based on the "download_on_wwan" setting
    private boolean isConnected() {
        if (application.haveNetworkConnection()) {
            if (application.isConnectedThroughWifi()) {
                return true;
            } else {
                // On a non-Wi-Fi connection, downloading needs the preference to be true, and it
                // counts as false when the preference was never set.
                return PreferenceManager.getDefaultSharedPreferences(application.getApplicationContext()).getBoolean("download_on_wwan", false);
            }
        }
        return false;
    }

    /**
     * Does nothing when isConnected is false, so a later call, for example after a connectivity
     * change, has to submit the consumer again.
     */
    public void considerResumingDownloads() {
        if (isConnected()) {
            threadPoolExecutor.execute(new DownloadConsumer());
        }
    }


    /**
     * Works through stored queue entries in the order the queue store returns them. A pass ends
     * when the store has no entry left, when refreshing URLs fails with a non-4xx error, or when a
     * transfer fails with a non-4xx error other than FileNotFoundException. Entries whose asset is
     * missing, cancelled, already downloaded or has no URLs are deleted, and the loop goes on.
     */
    private class DownloadConsumer implements Runnable {
        @Override
        public void run() {
            while (true) {
                if (isConnected() && (!isCancellingAllDownloads)) {
                    // The only normal exit: no entry left in the queue store.
                    final DownloadQueue downloadQueue = downloadQueueModel.getNextInQueue();
                    if (downloadQueue == null) {
                        return;
                    }
                    final Asset asset = assetModel.load(downloadQueue.getAssetId());
                    // An entry whose asset record no longer exists is dropped, and the loop moves
                    // on.
                    if (asset == null) {
                        downloadQueueModel.delete(downloadQueue);
                        continue;
                    } else if (!isAlreadyDownloaded(asset) && DownloadState.DOWNLOADING.equals(asset.getDownloadState())) {
                        // Download URLs that are stale or were never dated are refreshed from the
                        // lecture before use. If the server refuses that (4xx), the asset is
                        // cancelled; any other failure ends this pass and the entry stays queued.
                        if ((asset.getUpdatedAt() == null) || asset.isExpired()) {
                            try {
                                Lecture lecture = udemyApi.getLecture(asset.getLectureId());
                                Asset newAsset = lecture.getAsset();
                                if (newAsset != null) {
                                    if (!newAsset.getId().equals(asset.getId())) {
                                        //If asset deleted and re-created from backend, it's id will be different. In that case, cancel the download request.
                                        onCancel(asset, downloadQueue);
                                        continue;
                                    } else {
                                        // Only the download URLs are taken from the fresh asset;
                                        // the local record keeps its state and progress.
                                        AssetDownloadInfo newDownloadInfo = newAsset.getDownloadUrl();
                                        asset.setDownloadUrl(newDownloadInfo);
                                        assetModel.saveAsset(asset);
                                        L.d("Asset updated");
                                    }
                                }
                            } catch (Throwable t) {
                                L.e(t);
                                if (RequestHelper.is4xx(t)) {
                                    onCancel(asset, downloadQueue);
                                    continue;
                                }
                                return;
                            }
                        }
                        // An empty map (file assets or unknown types) leads to the entry being
                        // deleted, while the asset's state is left untouched.
                        HashMap<String, List<String>> downloadUrls = getDownloadUrlsForAsset(asset);
                        if (downloadUrls.size() == 0) {
                            downloadNotification(asset);
                            downloadQueueModel.delete(downloadQueue);
                            continue;
                        }
                        // freeSpace reports whole MiB, so this threshold is 50 MiB. Below it, the
                        // no-space notice is shown at most once per day, and the entry is neither
                        // deleted nor changed.
                        long freeSpaceLeft = DownloadManager.this.freeSpace();
                        if (freeSpaceLeft < 50) {
                            L.e("Cannot download more. Less than 50MB space left. Free space left on device: " + freeSpaceLeft);
                            noSpaceLeftNotification();
                            continue;
                        }
                        try {
                            // A stop request left over from an earlier transfer must not abort
                            // this new asset.
                            stopCurrentDownloadOperation = false;
                            // Saves 0% at once, because 0 is a multiple of 5.
                            DownloadManager.this.onProgress(asset, 0);

                            Map<String, List<String>> downloadMap = new HashMap<>();
                            long totalContentLength = 0;
                            long totalDownloadedContentLength = 0;

                            // The first pass sums the header lengths of all of the asset's URLs,
                            // so the percentage below covers the whole asset and not each file on
                            // its own.
                            for (List<String> assetUrls : downloadUrls.values()) {
                                for (String assetUrl : assetUrls) {
                                    URL url = new URL(assetUrl);
                                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                                    totalContentLength += connection.getContentLength();
                                    connection.disconnect();
                                }
                            }

                            File tmpDownloadDir = new File(tmpDownloadFolder, asset.getId().toString());
                            if (!tmpDownloadDir.exists()) {
                                tmpDownloadDir.mkdirs();
                            }

                            // Emptying the final folder first removes files from any earlier
                            // attempt. It also means FileUtils.moveFile below finds no existing
                            // destination.
                            File finalDownloadDir = new File(finalDownloadFolder, asset.getId().toString());
                            if (finalDownloadDir.exists()) {
                                FileUtils.deleteQuietly(finalDownloadDir);
                            }
                            finalDownloadDir.mkdirs();

                            // downloadMap mirrors downloadUrls, with each type key holding the
                            // final paths of its files in the order they were downloaded.
                            for (String assetType : downloadUrls.keySet()) {
                                if (!downloadMap.containsKey(assetType)) {
                                    downloadMap.put(assetType, new ArrayList<String>());
                                }
                                for (String assetUrl : downloadUrls.get(assetType)) {
                                    URL url = new URL(assetUrl);
                                    HttpURLConnection connection = null;

                                    // totalBytes and total track this one file, and thisSession
                                    // limits the reads to its length. lastPercentage starts at -2,
                                    // so the first percentage computed, 0, counts as an increase.
                                    long totalBytes = 0, thisSession = 0, total = 0;
                                    int lastPercentage = -2, nextProgressDiff = 1;

                                    InputStream input = null;
                                    OutputStream output = null;
                                    InputStream urlStream = null;
                                    BufferedOutputStream bos = null;

                                    try {
                                        connection = (HttpURLConnection) url.openConnection();
                                        // The file name comes from the URL path without its query
                                        // string, so a URL ending "clip.mp4?sig=1" is stored as
                                        // "clip.mp4".
                                        File tmpFile = new File(tmpDownloadDir, getFileNameFromUrl(assetUrl));
                                        connection.connect();
                                        tmpFile.createNewFile();
                                        output = new FileOutputStream(tmpFile);

                                        int contentLength = connection.getContentLength();
                                        // The length comes from connection, while the bytes are
                                        // read through a separate request made by
                                        // url.openStream().
                                        urlStream = url.openStream();
                                        input = new BufferedInputStream(urlStream);
                                        byte data[] = new byte[1024];
                                        totalBytes = contentLength;
                                        int count;
                                        bos = new BufferedOutputStream(output, 1024);

                                        // Each read asks for at most 1024 bytes and never past the
                                        // header length, and the loop stops at that length or at
                                        // end of stream. Example: a length of 2500 reads 1024,
                                        // 1024 and then 452.
                                        while ((contentLength > thisSession) && ((count = input.read(data, 0, (int) Math.min(1024L, contentLength - thisSession))) >= 0)) {
                                            // A state other than DOWNLOADING raises 405, which is
                                            // 4xx, so the catch below cancels the asset and drops
                                            // its queue entry.
                                            if (!DownloadState.DOWNLOADING.equals(asset.getDownloadState())) {
                                                throw new HttpResponseException(HttpStatus.SC_METHOD_NOT_ALLOWED, "Download cancelled");
                                            }
                                            if (stopCurrentDownloadOperation) {
                                                stopCurrentDownloadOperation = false;
                                                throw new HttpResponseException(HttpStatus.SC_NOT_IMPLEMENTED, "Stop download because there are no wi-fi connection");
                                            }
                                            thisSession += count;
                                            total += count;
                                            totalDownloadedContentLength += count;
                                            bos.write(data, 0, count);

                                            // The percentage is taken over all of the asset's
                                            // files. Example: 500,000 of 2,000,000 bytes gives 25.
                                            int percentage = (int) Math.floor(100.0f * totalDownloadedContentLength / totalContentLength);
                                            // Below 10%, every increase is reported. After that, a
                                            // report needs a gap above nextProgressDiff, which is
                                            // drawn again as 1–2 below 50% and as 1–3 from 50% up.
                                            // Example: last 20 with a diff of 2 reports next at 23
                                            // or higher.
                                            if (((percentage < 10) && (percentage > lastPercentage)) || (percentage > (lastPercentage + nextProgressDiff))) {
                                                onProgress(asset, percentage);
                                                lastPercentage = percentage;
                                                if (percentage < 50) {
                                                    nextProgressDiff = new Random().nextInt(2) + 1;
                                                } else {
                                                    nextProgressDiff = new Random().nextInt(3) + 1;
                                                }
                                            }
                                        }

                                        // A stream that ends early raises 407, which counts as 4xx
                                        // and cancels the asset instead of keeping the entry for a
                                        // retry.
                                        if (totalBytes > total) {
                                            L.e("could not download whole file");
                                            throw new HttpResponseException(HttpStatus.SC_PROXY_AUTHENTICATION_REQUIRED, "could not download whole file");
                                        }

                                        File finalPath = new File(finalDownloadDir, getFileNameFromUrl(assetUrl));
                                        // The state is checked once more after the last chunk, so
                                        // a cancel that comes during the final read stops the file
                                        // being moved into place.
                                        if (!DownloadState.DOWNLOADING.equals(asset.getDownloadState())) {
                                            throw new HttpResponseException(HttpStatus.SC_METHOD_NOT_ALLOWED, "Download cancelled");
                                        }
                                        // Flushing pushes the buffered tail into the temporary
                                        // file before it is moved.
                                        bos.flush();
                                        FileUtils.moveFile(tmpFile, finalPath);
                                        downloadMap.get(assetType).add(finalPath.getAbsolutePath());

                                        // Completion is judged by bytes against the summed header
                                        // lengths, not by how many files are done. Example: with
                                        // files of 300 and 700 bytes, onComplete runs only after
                                        // the second file brings the count to 1000.
                                        if (totalDownloadedContentLength >= totalContentLength) {
                                            onComplete(asset, downloadMap);
                                            downloadQueueModel.delete(downloadQueue);
                                        }
                                    } finally {
                                        // Every stream and the connection are closed whether the
                                        // file finished, was cancelled or failed.
                                        IOUtils.closeQuietly(bos);
                                        IOUtils.closeQuietly(urlStream);
                                        IOUtils.closeQuietly(input);
                                        IOUtils.closeQuietly(output);
                                        if (connection != null) {
                                            connection.disconnect();
                                        }
                                    }
                                }
                            }
                        } catch (Throwable t) {
                            // Codes from 400 to 499 (including the 405 and 407 thrown above) and
                            // FileNotFoundException cancel the asset and drop its queue entry. Any
                            // other error keeps the entry for a later attempt, signals a change in
                            // connectivity and ends this pass; the next connectivity change or
                            // enqueue starts another.
                            if (RequestHelper.is4xx(t) || (t instanceof FileNotFoundException)) {
                                onCancel(asset, downloadQueue);
                            } else {
                                application.onEvent(new ConnectivityUpdatedEvent());
                                downloadNotification(asset);
                                return;
                            }
                        }
                    } else {
                        // Reached when the asset is already fully on disk or is no longer
                        // DOWNLOADING, for example after cancelDownload. Its entry is removed
                        // without any transfer.
                        downloadNotification(asset);
                        downloadQueueModel.delete(downloadQueue);
                    }
                }
            }
        }
    }

    /**
     * Maps storage keys to URL lists. An unknown type or a "file" type gives an empty map, and a
     * mashup gives two keys. Video on a display of density 1.5 or lower with a non-empty 480p list
     * uses that list (so density 2.0 gets the full-quality list). E-books and presentations map
     * their single download URL under "pdf".
     */
    public static HashMap<String, List<String>> getDownloadUrlsForAsset(Asset asset) {
        HashMap<String, List<String>> map = new HashMap<>();
        if (asset.getType().equalsIgnoreCase(VIDEO_STRING)) {
            UdemyApplication udemyApplication = UdemyApplication.getInstance();

            //Pick lower quality video for devices up to hdpi density
            if (((udemyApplication.getResources().getDisplayMetrics().density <= HDPI_DENSITY)) && (asset.getDownloadUrl().getVideo480p() != null) && (asset.getDownloadUrl().getVideo480p().size() > 0)) {
                map.put(VIDEO_STRING, asset.getDownloadUrl().getVideo480p());
            } else {
                map.put(VIDEO_STRING, asset.getDownloadUrl().getVideo());
            }
        } else if (asset.getType().equalsIgnoreCase(AUDIO_STRING)) {
            map.put(AUDIO_STRING, asset.getDownloadUrl().getAudio());
        } else if (asset.getType().equalsIgnoreCase(VIDEO_MASHUP_STRING)) {
            map.put(VIDEO_STRING, asset.getDownloadUrl().getVideo());
            map.put(PRESENTATION_STRING, asset.getDownloadUrl().getPresentation());
        } else if (asset.getType().equalsIgnoreCase("e-book") ||
                asset.getType().equalsIgnoreCase("ebook") ||
                asset.getType().equalsIgnoreCase(PRESENTATION_STRING)) {
            List<String> list = new ArrayList<>();
            list.add(asset.getDownloadUrl().getDownload());
            map.put(PDF_STRING, list);
        } else if (asset.getType().equalsIgnoreCase(FILE_STRING)) {
            //File assets have no download urls
        }
        return map;
    }

    /**
     * Drops the query string, then joins base name and extension with a dot:
     * "files/clip.mp4?sig=1" gives "clip.mp4". A name without an extension still gets a trailing
     * dot, as in "clip.".
     */
    public static String getFileNameFromUrl(String url) {
        String cleanUrl = url.split("\\?")[0];
        String baseName = FilenameUtils.getBaseName(cleanUrl);
        String ext = FilenameUtils.getExtension(cleanUrl);
        return baseName + "." + ext;
    }

    /**
     * Predicts final paths without any network access, using the same folder and file-name rule as
     * the consumer. Example: asset 42 with one video URL ending in clip.mp4 gives {video:[<final
     * folder>/42/clip.mp4]}. The density rule still decides which video list is used.
     */
    public Map<String, List<String>> generateDownloadMapForAsset(Asset asset) {
        HashMap<String, List<String>> urlMap = getDownloadUrlsForAsset(asset);
        HashMap<String, List<String>> downloadMap = new HashMap<>();
        for (String key : urlMap.keySet()) {
            List<String> fileNames = new ArrayList<>();
            for (String url : urlMap.get(key)) {
                File finalDownloadDir = new File(finalDownloadFolder, asset.getId().toString());
                File finalPath = new File(finalDownloadDir, getFileNameFromUrl(url));
                fileNames.add(finalPath.getAbsolutePath());
            }
            downloadMap.put(key, fileNames);
        }

        return downloadMap;
    }

    /**
     * Rebuilds the zombie table from scratch on each call, unless the final folder has no
     * qualifying subfolders, in which case the table is left as it is. The folder names already
     * passed a numeric check in getDownloadFolders, so parsing them here succeeds.
     */
    public void findZombieDownloads() {
        String[] downloadFolders = getDownloadFolders(application);
        if (downloadFolders.length == 0) {
            return;
        }

        zombieDownloadModel.deleteAll();

        List<ZombieDownload> zombieDownloads = new ArrayList<>();

        for (String assetIdStr : downloadFolders) {
            Long assetId = Long.parseLong(assetIdStr);

            Asset asset = assetModel.load(assetId);

            // A known asset with all its files on disk is marked complete. A folder with no asset
            // record is kept as a zombie download, which can be restored later for its lecture.
            if (asset != null) {
                if (!DownloadState.DOWNLOADED.equals(asset.getDownloadState()) && filesExist(generateDownloadMapForAsset(asset))) {
                    onComplete(asset, generateDownloadMapForAsset(asset));
                }
            } else if (!zombieDownloadModel.isAssetZombieDownloadExists(assetId)) {
                ZombieDownload zombieDownload = new ZombieDownload();
                zombieDownload.setAssetId(assetId);
                zombieDownloads.add(zombieDownload);
            }
        }

        // All the new zombie records are saved together after the scan.
        zombieDownloadModel.saveZombieDownloads(zombieDownloads);
    }

    /**
     * Returns true for an empty map or for empty lists, so an asset with no URLs counts as
     * present.
     */
    private static boolean filesExist(Map<String, List<String>> downloadMap) {
        for (List<String> paths : downloadMap.values()) {
            for (String path : paths) {
                if (!new File(path).exists()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns the names of subfolders of the final folder that parse as a long and hold at least
     * one entry. It returns an empty array when the final folder cannot be resolved or is not a
     * folder.
     */
    public static String[] getDownloadFolders(final Context context) {
        File finalDownloadFolder = getDownloadDirWithName(context, FINAL_DOWNLOAD_PATH);

        if (finalDownloadFolder == null || !finalDownloadFolder.isDirectory()) {
            return new String[0];
        }

        return finalDownloadFolder.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                try {
                    Long.parseLong(name);
                    File subItem = new File(dir, name);
                    if (subItem.isDirectory() && (subItem.list().length > 0)) {
                        return true;
                    }
                } catch (NumberFormatException e) {
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * External storage is used only while it is mounted. The internal path is just built here; the
     * folder is created later, when the download code calls mkdirs.
     */
    private static File getDownloadDirWithName(final Context context, String name) {
        return (!DownloadManager.isUsingInternalStorage())
                ? context.getExternalFilesDir(name)
                : new File(context.getFilesDir().getAbsolutePath() + "/" + name);
    }

    /**
     * Any state other than MEDIA_MOUNTED, read-only mounts included, selects internal storage.
     */
    public static boolean isUsingInternalStorage() {
        String state = Environment.getExternalStorageState();

        return !Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * True only when a zombie record exists for the lecture and every predicted file is on disk.
     * The asset is then marked complete and the record deleted. In every other case nothing
     * changes.
     */
    public boolean restoreZombieDownloadForLecture(Lecture lecture) {
        if ((lecture == null) || (lecture.getAsset() == null)) {
            return false;
        }
        Asset asset = lecture.getAsset();
        ZombieDownload zombieDownload = zombieDownloadModel.getZombieDownloadForLecture(lecture);
        if (zombieDownload != null && filesExist(generateDownloadMapForAsset(asset))) {
            onComplete(asset, generateDownloadMapForAsset(asset));
            zombieDownloadModel.delete(zombieDownload);
            return true;
        }

        return false;
    }

    public long freeSpace() {
        final StatFs statFs = new StatFs(finalDownloadFolder.getParent());
        // Measures the storage that holds the download folder, through its parent, which exists
        // before the first download. The result is in whole MiB, for example 25600 blocks of 4096
        // bytes gives 100.
        return statFs.getAvailableBlocks() * (long) statFs.getBlockSize() / 1048576;
    }

    /*
     * Update Notification for Downloaded and Queued lectures
     */
    public synchronized void downloadNotification(final Asset asset) {
        ThreadHelper.executeOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                downloadNotificationProcessor(asset);
            }
        });
    }

    /**
     * Cancels the shared download notification id. With resetData true it also clears the counters
     * and the tracked assets, so the next download starts a fresh notification.
     */
    protected synchronized void removeDownloadNotification(boolean resetData) {
        try {
            NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(134234);
            if (resetData) {
                downloadedLectureCount = 0;
                mBuilder = null;
                lastDownloadedAsset = null;
                currentDownloadingAsset = null;
            }
        } catch (Throwable t) {
            L.e(t);
        }
    }

    private synchronized void downloadNotificationProcessor(Asset asset) {
        try {
            // cancelAllDownloads removes the notification itself, so updates from the assets it
            // cancels are ignored here.
            if (isCancellingAllDownloads) {
                return;
            }
            if (!isDownloadNotificationEnabled){
                if(mBuilder != null){
                    //...remove notification, no matter what happens
                    removeDownloadNotification(false);
                    mBuilder = null;
                }
                return;
            }
            // Remaining downloads come from the asset store's count of downloading assets, not
            // from the queue store.
            int numOfRemainingDownloads = (int)assetModel.downloadingAssetCount();
            if (mBuilder == null) {
                //...Begin Downloading
                if(numOfRemainingDownloads == 0){
                    return;
                }
                mBuilder = new NotificationCompat.Builder(application);
                mBuilder.setSmallIcon(R.drawable.notification_icon);
                mBuilder.setAutoCancel(true);
            } else if (numOfRemainingDownloads == 0) {
                if(downloadedLectureCount == 0) {
                    removeDownloadNotification(true);
                    return;
                }
            }


            // The text joins the downloaded part and the remaining part, for example plural
            // strings for 2 downloaded and 3 remaining. When nothing remains, only the downloaded
            // part is kept.
            String contentText = ((downloadedLectureCount == 0) ?
                    application.getString(R.string.number_of_downloaded_item_zero) : application.getResources().getQuantityString(R.plurals.number_of_downloaded_item, downloadedLectureCount, downloadedLectureCount))
                    + application.getResources().getQuantityString(R.plurals.number_of_remaining_item, numOfRemainingDownloads, numOfRemainingDownloads);

            if (numOfRemainingDownloads == 0) {
                contentText = application.getResources().getQuantityString(R.plurals.number_of_downloaded_item, downloadedLectureCount, downloadedLectureCount);
            }

            // Any state other than DOWNLOADED or DOWNLOADING, such as NONE after a cancel, clears
            // the current asset from the expanded text.
            if (DownloadState.DOWNLOADED.equals(asset.getDownloadState())) {
                lastDownloadedAsset = asset;
            } else if (DownloadState.DOWNLOADING.equals(asset.getDownloadState())) {
                currentDownloadingAsset = asset;
            } else {
                currentDownloadingAsset = null;
            }

            mBuilder.setContentText(contentText);

            // Remaining downloads show "paused" while isConnected is false, and the bar shows the
            // completed count out of completed plus remaining: 2 done with 3 left gives 2 of 5.
            if (numOfRemainingDownloads > 0) {
                if (!isConnected()) {
                    mBuilder.setContentTitle(application.getString(R.string.download_notification_title_paused));
                } else {
                    mBuilder.setContentTitle(application.getString(R.string.download_notification_title_in_progress));
                }
                mBuilder.setProgress(downloadedLectureCount + numOfRemainingDownloads, downloadedLectureCount, false);
                mBuilder.setOngoing(true);
            } else {
                //Downloaded everything - success
                mBuilder.setContentTitle(application.getString(R.string.download_notification_title_completed));
                // The completed notice shows a full bar and is not ongoing, so the user can
                // dismiss it.
                mBuilder.setProgress(downloadedLectureCount, downloadedLectureCount, false);
                currentDownloadingAsset = null;
                mBuilder.setOngoing(false);
            }

            String bigStyleMessage = "";

            if (currentDownloadingAsset != null) {
                bigStyleMessage += application.getString(R.string.download_notification_current,
                        currentDownloadingAsset.getLecture().getTitle(),
                        currentDownloadingAsset.getLecture().getCourse().getTitle() + "\n\n");
            }

            if (lastDownloadedAsset != null) {
                bigStyleMessage += application.getString(R.string.download_notification_latest,
                        lastDownloadedAsset.getLecture().getTitle(),
                        lastDownloadedAsset.getLecture().getCourse().getTitle());
            }

            if (StringUtils.isNotBlank(bigStyleMessage)) {
                mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(bigStyleMessage).setSummaryText(contentText));
            }

            // Tapping opens the course dashboard for the course of the asset passed to this call,
            // with its parent activities behind it.
            Intent resultIntent = new Intent(application.getApplicationContext(), CourseDashboardActivity.class);

            CourseDashboardActivity.setArguments(resultIntent, asset.getLecture().getCourseId(), "mini-app");

            try {
                // The stack builder object will contain an artificial back stack for the
                // started Activity.
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(application);
                // Adds the back stack for the Intent (but not the Intent itself)
                stackBuilder.addParentStack(CourseDashboardActivity.class);

                // Adds the Intent that starts the Activity to the top of the stack
                stackBuilder.addNextIntent(resultIntent);
                PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(resultPendingIntent);
                NotificationManager mNotificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
                // The same fixed id is used on every update, so each update replaces the one
                // notification, and removeDownloadNotification cancels this id.
                mNotificationManager.notify(134234, mBuilder.build());

                // After the completed notice is posted, all state is reset, so the next download
                // starts a new notification with its count at 0.
                if(numOfRemainingDownloads == 0){
                    downloadedLectureCount = 0;
                    mBuilder = null;
                    lastDownloadedAsset = null;
                    currentDownloadingAsset = null;
                }
            } catch (Exception ex) {
                L.e("Error in sending download notification." + ex);
            }

        } catch (Throwable t) {
            L.e(t);
            removeDownloadNotification(false);
            mBuilder = null;
        }
    }

    /**
     * Shows the notice at most once every 24 hours, based on a timestamp stored in the "UserInfo"
     * preferences. The timestamp is written after the try block, so it is updated even when
     * posting fails. The notice uses id 0, separate from the download notification.
     */
    public synchronized void noSpaceLeftNotification() {
        //send notification only once in a day
        SharedPreferences sharedPreferences = application.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        long lastNotificationTime = sharedPreferences.getLong("last_no_space_notification_time", 0);
        long ONE_DAY_MILLIS = 1000*60*60*24;
        if (lastNotificationTime == 0 || lastNotificationTime <= System.currentTimeMillis()-ONE_DAY_MILLIS) {
            try {
                final PackageManager pm = application.getPackageManager();
                Intent launchIntent = pm.getLaunchIntentForPackage(application.getPackageName());

                launchIntent.setAction(Intent.ACTION_MAIN);
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);

                CharSequence notificationTitle = application.getString(R.string.no_space_left_on_device);
                CharSequence notificationText = application.getString(R.string.no_space_left_on_device_description);
                int notificationIcon = R.drawable.notification_icon;
                PendingIntent contentIntent = PendingIntent.getActivity(application.getApplicationContext(), 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(application)
                        .setSmallIcon(notificationIcon).setWhen(System.currentTimeMillis())
                        .setContentTitle(notificationTitle).setContentText(notificationText)
                        .setContentIntent(contentIntent);
                NotificationManager mNotificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
                int noSpaceNotificationId = 0;
                mNotificationManager.notify(noSpaceNotificationId, notificationBuilder.build());
            } catch (Throwable t) {
                L.e(t);
            }
            sharedPreferences.edit().putLong("last_no_space_notification_time", System.currentTimeMillis()).commit();
        }
    }

    /**
     * Classifies a failure by its HTTP status. This decides whether the consumer cancels an asset
     * or keeps its entry and ends the pass.
     */
    private static class RequestHelper {
        public static final int UNKNOWN_CODE = -1;

        /**
         * Returns -1 for anything that is not an HttpResponseException or an API error with a
         * response, so that kind of error counts as neither 4xx nor 5xx.
         */
        public static int getResponseCode(Throwable t) {
            if (t instanceof RetrofitError && ((RetrofitError) t).getResponse() != null) {
                return ((RetrofitError) t).getResponse().getStatus();
            }
            if (!(t instanceof HttpResponseException)) {
                return UNKNOWN_CODE;
            }
            HttpResponseException re = (HttpResponseException) t;
            return re.getStatusCode();
        }

        /**
         * Example: an API error with a 404 response gives true, the 405 or 407 thrown by the read
         * loop give true, and a plain I/O error gives -1 and so false.
         */
        public static boolean is4xx(Throwable throwable) {
            return is4xx(getResponseCode(throwable));
        }

        public static boolean is5xx(Throwable throwable) {
            return is5xx(getResponseCode(throwable));
        }

        public static boolean is4xx(int code) {
            return (code >= 400) && (code < 500);
        }

        public static boolean is5xx(int code) {
            return (code >= 500) && (code < 600);
        }
    }

    /**
     * Compares only the text after the last dot of the URL path, ignoring case and the query: a
     * path ending "guide.PDF" gives true. A null or malformed URL gives false, and the malformed
     * case is also logged.
     */
    public static boolean isPDFUrl(String url) {
        if (url != null) {
            try {
                URL urlObj = new URL(url);
                String path = urlObj.getPath();
                if (path != null) {
                    String ext = path.substring(path.lastIndexOf(".") + 1);
                    return (ext.equalsIgnoreCase(DownloadManager.PDF_STRING));
                }
            } catch (MalformedURLException e) {
                L.e(e);
            }
        }
        return false;
    }
}
