/*
 * Shows a lecture whose asset type is "File" as a line of text and a button. When the asset is
 * downloaded and has an offline "file" path, the button opens that file with an ACTION_VIEW
 * intent. Otherwise the button queues a system DownloadManager request and marks the lecture
 * complete. initializeAsset finds the views, and addAsset fills them once per isAssetPrepared
 * cycle. A matching AssetDownloadEvent clears that flag and calls addAsset again, so the button
 * switches between download and open. The playback hooks do nothing.
 */
package com.veltaren.android.lecture;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veltaren.android.R;
import com.veltaren.android.dao.model.DownloadState;
import com.veltaren.android.event.AssetDownloadEvent;
import com.veltaren.android.job.LectureMarkCompleteJob;

import java.io.File;

public class FileLectureFragment extends BaseLectureFragment {
    static {
        // This runs only when the class is initialized, which LectureFragmentFactory forces with
        // Class.forName.
        LectureFragmentFactory.registerAssetView("File", FileLectureFragment.class);
    }

    TextView                      textView;
    Button                        downloadButton;

    @Override
    int getContentLayoutId() {
        return R.layout.asset_file_view;
    }

    @Override
    void onAssetViewCreated(View view, Bundle savedInstanceState) {
        initializeAsset();
    }

    @Override
    public boolean isAssetPlaying() {
        return true;
    }

    @Override
    public int getAssetPosition() {
        return 0;
    }

    @Override
    public void onEventMainThread(AssetDownloadEvent assetDownloadEvent) {
        super.onEventMainThread(assetDownloadEvent);

        // Only events for this lecture whose asset reached DOWNLOADED or went back to NONE rebuild
        // the view; other states, such as a download in progress, are ignored.
        if (assetDownloadEvent.getAsset().getLecture() != null && mLecture.getId().equals(assetDownloadEvent.getAsset().getLecture().getId())
                && (DownloadState.DOWNLOADED.equals(assetDownloadEvent.getAsset().getDownloadState()) || DownloadState.NONE.equals(
                assetDownloadEvent.getAsset().getDownloadState()))) {

            // Clearing the flag lets addAsset pass its guard and rewrite the text and the click
            // listener.
            isAssetPrepared = false;
            addAsset();
        }
    }

    @Override
    public void initializeAsset() {
        textView = (TextView) mAssetViewGroup.findViewById(R.id.assetFileText);
        downloadButton = (Button) mAssetViewGroup.findViewById(R.id.assetFileButton);
    }

    @Override
    public void addAsset() {
        // textView is null until initializeAsset has run, and isAssetPrepared keeps the views from
        // being rebound on repeated calls.
        if (mLecture != null && textView != null && !isAssetPrepared) {
            if (DownloadState.DOWNLOADED.equals(mLecture.getAsset().getDownloadState()) && mLecture.getAsset().getOfflinePath() != null &&
                    mLecture.getAsset().getOfflinePath().containsKey("file")) {
                // downloaded
                textView.setText(getString(R.string.file_open_text, mLecture.getAsset().getData().getName(), mLecture.getAsset().getContextInfo()));
                downloadButton.setText(R.string.file_open_button_text);
                downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            // Only the first path stored under "file" is opened.
                            Uri file = Uri.fromFile(new File(mLecture.getAsset().getOfflinePath().get("file").get(0)));
                            Intent intent = new Intent(Intent.ACTION_VIEW, file);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            new AlertDialog.Builder(getActivity()).setTitle(R.string.warning).setMessage(R.string.no_suitable_app_found).setPositiveButton("OK", null).show();
                        } catch (Throwable t) {
                            new AlertDialog.Builder(getActivity()).setTitle(R.string.warning).setMessage(R.string.error_in_file_open).setPositiveButton("OK", null).show();
                        }

                    }
                });
            } else {
                // download
                textView.setText(getString(R.string.file_download_text, mLecture.getAsset().getData().getName(), mLecture.getAsset().getContextInfo()));
                downloadButton.setText(R.string.file_download_button);

                downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        DownloadManager dm = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mLecture.getAsset().getDownloadUrl().getFile().get(0)));

                        // Either Wi-Fi or mobile data is allowed, but not roaming.
                        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE).setAllowedOverRoaming(false)
                                .setTitle(mLecture.getAsset().getTitle()).setDescription(mLecture.getAsset().getDescription());

                        dm.enqueue(request);
                        // After confirming, the button is disabled, so this view cannot queue a
                        // second request for the same file.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new AlertDialog.Builder(getActivity()).setTitle(R.string.information).setMessage(R.string.file_added_to_download_queue)
                                        .setPositiveButton("OK", null).show();

                                if (downloadButton != null)
                                    downloadButton.setEnabled(false);
                            }
                        });

                        // The lecture is marked complete as soon as the download is queued, not
                        // when it finishes.
                        jobExecuter.addJob(new LectureMarkCompleteJob(mLecture, true));
                    }
                });
            }
            // Set after either branch, so only a download event or another reset of the flag
            // rebinds the views.
            isAssetPrepared = true;
        }
    }

    @Override
    public void startAsset() {
    }

    @Override
    public void stopAsset() {
    }

    @Override
    public void releaseAsset() {
    }

    @Override
    public void destroyAsset() {
    }

    @Override
    void orientationUpdated(int orientation) {
    }

    @Override
    ProgressResponse getCurrentProgress() {
        // The same fixed values are returned on every call, since a file has no position to track.
        return new ProgressResponse(false, 1, 1);
    }
}
