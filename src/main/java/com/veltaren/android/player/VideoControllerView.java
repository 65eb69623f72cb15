/*
 * Builds its control bar in code and keeps it in step with the MediaPlayerControl given to
 * setMediaPlayer. show makes the bar visible and starts a progress loop on the view's Handler that
 * refreshes the seek bar and times every second while visible. It also schedules hideRunnable
 * after the timeout, and hide and destroy cancel both. The seek bar works in thousandths of the
 * duration. While the user drags it, progress updates and auto-hide wait until the touch ends.
 */
package com.veltaren.android.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Media controller laid over an anchor view: play/pause, elapsed time, seek bar, duration and a
 * fullscreen toggle along the bottom edge. It hides itself after a timeout.
 */
public class VideoControllerView extends FrameLayout {
    /**
     * Milliseconds the controller stays visible after show() before hideRunnable hides it.
     */
    private static final int DEFAULT_TIMEOUT = 3000;
    /**
     * Milliseconds between progress refreshes while the view is visible.
     */
    private static final int PROGRESS_INTERVAL = 1000;

    private MediaPlayerControl player;
    /**
     * Bound to the looper of the thread that constructs the view; both runnables are posted here
     * so removeCallbacks can cancel them.
     */
    private final Handler handler = new Handler();
    private final ImageButton pauseButton;
    private final ImageButton fullscreenButton;
    private final SeekBar seekBar;
    private final TextView currentTime;
    private final TextView endTime;
    /**
     * True while the user drags the seek bar; updateProgress does nothing then, so the thumb is
     * not pulled back to the playback position.
     */
    private boolean dragging;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Reposts itself only while visible, so the loop ends on its own once the view is
            // hidden.
            if (getVisibility() == VISIBLE) {
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public VideoControllerView(Context context) {
        super(context);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.argb(0xB0, 0, 0, 0));
        // The bar fills the width at the bottom edge; the rest of the frame over the anchor stays
        // empty.
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        pauseButton = new ImageButton(context);
        pauseButton.setBackgroundColor(Color.TRANSPARENT);
        pauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before setMediaPlayer, or after destroy, do nothing.
                if (player == null) {
                    return;
                }
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
                updatePausePlay();
                // Restarts the hide timer so the controller stays up after a click.
                show();
            }
        });
        bar.addView(pauseButton);

        currentTime = newTimeView(context);
        bar.addView(currentTime);

        seekBar = new SeekBar(context);
        // Progress is kept in thousandths of the duration rather than milliseconds, so the scale
        // is the same for any video length.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && player != null) {
                    // Multiplies as long before dividing: a 2-hour video has a duration of
                    // 7,200,000 ms. Times progress 500 that is 3.6 billion, which is beyond int,
                    // and the result is position 3,600,000.
                    int position = (int) ((long) player.getDuration() * progress / 1000L);
                    player.seekTo(position);
                    currentTime.setText(formatTime(position));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                dragging = true;
                // Keeps the controller shown for the whole drag; onStopTrackingTouch restores the
                // normal timeout.
                show(Integer.MAX_VALUE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                dragging = false;
                show();
            }
        });
        bar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        endTime = newTimeView(context);
        bar.addView(endTime);

        fullscreenButton = new ImageButton(context);
        fullscreenButton.setBackgroundColor(Color.TRANSPARENT);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    player.toggleFullScreen();
                }
                show();
            }
        });
        bar.addView(fullscreenButton);

        updatePausePlay();
        // Starts hidden; nothing shows until show() is called.
        setVisibility(GONE);
    }

    private static TextView newTimeView(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setPadding(8, 0, 8, 0);
        view.setText(formatTime(0));
        return view;
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
        // Reapplies the enabled state so the seek bar becomes usable when the new player can seek.
        setEnabled(true);
        updatePausePlay();
    }

    /**
     * Lays the controller over the anchor, or detaches it when the anchor is null.
     */
    public void setAnchorView(ViewGroup anchor) {
        // Leaves any previous parent first; a view can have only one parent, and addView throws
        // for a view that already has one.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (anchor != null) {
            anchor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    /**
     * Shows the controller for timeoutMs; Integer.MAX_VALUE keeps it shown.
     */
    public void show(int timeoutMs) {
        setVisibility(VISIBLE);
        updatePausePlay();
        // Removing before posting keeps a single progress loop, so repeated show calls do not
        // stack refreshes.
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
        handler.removeCallbacks(hideRunnable);
        // With Integer.MAX_VALUE no hide is scheduled, so the bar stays until hide or a later
        // show.
        if (timeoutMs != Integer.MAX_VALUE) {
            handler.postDelayed(hideRunnable, timeoutMs);
        }
    }

    public void hide() {
        setVisibility(GONE);
        handler.removeCallbacks(progressRunnable);
        handler.removeCallbacks(hideRunnable);
    }

    /**
     * Hides the seek bar and the times, leaving play/pause and fullscreen.
     */
    public void hideProgressBar() {
        seekBar.setVisibility(GONE);
        currentTime.setVisibility(GONE);
        endTime.setVisibility(GONE);
    }

    public void destroy() {
        hide();
        setAnchorView(null);
        // With no player, every later click, seek and refresh does nothing.
        player = null;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        pauseButton.setEnabled(enabled);
        fullscreenButton.setEnabled(enabled);
        // The seek bar is enabled only with a player that can seek in at least one direction.
        seekBar.setEnabled(enabled && player != null && (player.canSeekBackward() || player.canSeekForward()));
    }

    private void updatePausePlay() {
        boolean playing = player != null && player.isPlaying();
        pauseButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private void updateProgress() {
        // While dragging, the user's thumb position wins over the playback position.
        if (player == null || dragging) {
            return;
        }
        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        // A duration of zero or less leaves the seek bar where it is and avoids dividing by zero.
        if (duration > 0) {
            // Position 90,000 of duration 360,000 gives 1000 × 90,000 / 360,000 = 250, a quarter
            // of the bar; long math keeps 1000 × position from overflowing.
            seekBar.setProgress((int) (1000L * position / duration));
        }
        // The 0–100 buffer percentage is scaled to the 0–1000 bar, so 45 becomes 450.
        seekBar.setSecondaryProgress(player.getBufferPercentage() * 10);
        currentTime.setText(formatTime(position));
        endTime.setText(formatTime(duration));
        updatePausePlay();
    }

    /**
     * Shows whole seconds with ASCII digits, whatever the locale. 3,725,000 ms is 3725 s and is
     * shown as 1:02:05, and under an hour 125,000 ms is shown as 02:05.
     */
    private static String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds / 60) % 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * What the controller drives: a player and its fullscreen state.
     */
    public interface MediaPlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        boolean isFullScreen();

        void toggleFullScreen();
    }
}
