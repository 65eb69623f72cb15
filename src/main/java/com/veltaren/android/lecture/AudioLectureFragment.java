/*
 * Plays an audio lecture through the video fragment's MediaPlayer setup and registers itself under
 * "Audio". initializeAsset adds a visible background image on top of the parent's setup. addAsset
 * builds the player only after the surface exists and no preparation has begun. It picks a
 * downloaded local file when one is present, or else the streaming audio URL, then prepares
 * asynchronously with this fragment as the listener for prepare, seek and completion. When its
 * preconditions fail, it records a pending add in addAssetOnStartup.
 */
package com.veltaren.android.lecture;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.veltaren.android.R;
import com.veltaren.android.dao.model.DownloadState;
import com.veltaren.android.helper.L;
import com.veltaren.android.player.VideoControllerView;
import com.veltaren.android.service.DownloadManager;

import java.io.FileInputStream;
import java.io.IOException;

public class AudioLectureFragment extends VideoLectureFragment {

    static {
        LectureFragmentFactory.registerAssetView("Audio", AudioLectureFragment.class);
    }

    ImageView assetImageView;

    @Override
    public void initializeAsset() {
        super.initializeAsset();
        assetImageView = (ImageView) mAssetViewGroup.findViewById(R.id.assetAudioBackgroundImage);
        assetImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void addAsset() {
        // isAssetPreparationStarted is set at once, so a second call during async preparation does
        // not build a second player.
        if (mLecture != null && isSurfaceCreated && !isAssetPrepared && !isAssetPreparationStarted) {
            isAssetPreparationStarted = true;
            player = new MediaPlayer();
            controller = new VideoControllerView(mContext);
            try {
                // The audio player still attaches to the surface holder, which is why
                // isSurfaceCreated is required above.
                player.setDisplay(videoHolder);
                player.setOnSeekCompleteListener(this);
                player.setOnCompletionListener(this);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // The local copy is used only when the download has finished and the offline path
                // map holds an "audio" entry; the first element of that list is the file.
                if (DownloadState.DOWNLOADED.equals(mLecture.getAsset().getDownloadState()) && null != mLecture.getAsset().getOfflinePath() && mLecture.getAsset().getOfflinePath().containsKey("audio")) {
                    if (DownloadManager.isUsingInternalStorage()) {
                        // On internal storage the file is opened and its descriptor is handed
                        // over. try-with-resources closes the stream once setDataSource returns.
                        try (FileInputStream stream = new FileInputStream(mLecture.getAsset().getOfflinePath().get("audio").get(0))) {
                            player.setDataSource(stream.getFD());
                        }
                    } else {
                        // Otherwise the stored path is passed to the player as a Uri together with
                        // the context.
                        player.setDataSource(mContext, Uri.parse(mLecture.getAsset().getOfflinePath().get("audio").get(0)));
                    }
                    player.setOnPreparedListener(this);
                    player.prepareAsync();
                } else if (null != mLecture.getAsset().getDownloadUrl() && null != mLecture.getAsset().getDownloadUrl().getAudio()) {
                    player.setDataSource(mContext, Uri.parse(mLecture.getAsset().getDownloadUrl().getAudio().get(0)));
                    player.setOnPreparedListener(this);
                    player.prepareAsync();
                }
            } catch (IllegalArgumentException e) {
                L.e(e);
            } catch (SecurityException e) {
                L.e(e);
            } catch (IllegalStateException e) {
                L.e(e);
            } catch (IOException e) {
                L.e(e);
            }
        } else {
            // Reached whenever the preconditions fail, including when preparation is already under
            // way or finished.
            addAssetOnStartup = true;
        }
    }
}
