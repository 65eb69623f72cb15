/*
 * Shows a course's lectures as swipeable pages in a ViewPager and keeps the action bar in step
 * with whichever page is current. The lecture id comes from the launching Intent or from saved
 * state, and a background task loads that lecture. When it arrives, the task builds the pager, its
 * adapter and a page listener. Until then lecturePager and lectureActivityAdapter stay null, and
 * most handlers do nothing. Menu items cached in onPrepareOptionsMenu are updated by
 * restateActionBarButtons on resume, on page changes and on bus events, while download, delete and
 * completion actions go to the DownloadManager and JobExecuter. Orientation changes toggle full
 * screen and are posted on the EventBus.
 */
package com.veltaren.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import com.veltaren.android.activity.BaseActivity;
import com.veltaren.android.activity.SafeAsyncTask;
import com.veltaren.android.adapter.LectureActivityAdapter;
import com.veltaren.android.dao.LectureModel;
import com.veltaren.android.dao.model.Asset;
import com.veltaren.android.dao.model.Lecture;
import com.veltaren.android.event.AssetDownloadEvent;
import com.veltaren.android.event.ConnectivityUpdatedEvent;
import com.veltaren.android.event.LectureCompletedEvent;
import com.veltaren.android.event.LectureMarkedAsCompleteEvent;
import com.veltaren.android.event.LectureOrientationUpdatedEvent;
import com.veltaren.android.helper.L;
import com.veltaren.android.helper.MixpanelHelper;
import com.veltaren.android.helper.ThreadHelper;
import com.veltaren.android.job.JobExecuter;
import com.veltaren.android.job.LectureMarkCompleteJob;
import com.veltaren.android.job.UpdateCourseProgress;
import com.veltaren.android.job.UpdateMyCourses;
import com.veltaren.android.lecture.BaseLectureFragment;
import com.veltaren.android.lecture.IAssetCallback;
import com.veltaren.android.service.DownloadManager;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import soldebex.PDF.PDFNet;

public class LectureActivity extends BaseActivity implements IAssetCallback {
	private static final String TAG = LectureActivity.class.getSimpleName();

	/**
	 * Id used to load the lecture. It starts from the Intent extra (0 if absent) and is replaced
	 * by the saved page's lecture id after recreation.
	 */
	private Long lectureId;
	/**
	 * When true, no menu is inflated and restateActionBarButtons returns at once, so the cached
	 * menu item fields stay null.
	 */
	private Boolean isDiscover;
	ViewPager lecturePager;

	LectureActivityAdapter lectureActivityAdapter;
	/**
	 * Last orientation applied by updateOrientation, compared in onConfigurationChanged so the
	 * same orientation is not applied twice.
	 */
	private int currentOrientation;
	@Inject LectureModel lectureModel;
	@Inject EventBus eventBus;
    @Inject DownloadManager downloadManager;
	@Inject JobExecuter jobExecuter;
    /**
     * Result codes passed from the background step of saveOffline to its UI step, where each one
     * selects a toast, a dialog or nothing.
     */
    private static final int LECTURE_DOWNLOAD_CANCEL_REQUEST = 2;
    private static final int LECTURE_DOWNLOAD_DELETE_REQUEST = 1;
    private static final int LECTURE_DOWNLOAD_NOTHING_TODO = 0;
    private static final int LECTURE_DOWNLOAD_NO_CONNECTION = 3;
    private static final int LECTURE_DOWNLOAD_ENQUEUED = 4;

	/**
	 * Puts the extra that onCreate reads as lectureId, and returns the same Intent for chaining.
	 */
	public static Intent setArguments(Intent intent, long lectureId) {
		intent.putExtra("lectureId", lectureId);
		return intent;
	}

	/**
	 * Same as setArguments plus the isDiscover flag, which opens the lecture without the lecture
	 * menu.
	 */
	public static Intent setDiscoverArguments(Intent intent, long lectureId){
		intent.putExtra("lectureId", lectureId);
		intent.putExtra("isDiscover", true);
		return intent;
	}

    /**
     * The one dialog currently tracked. dismissAlertDialog closes it before a new one is shown,
     * and onDestroy closes it and drops the reference.
     */
    AlertDialog alertDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("");
		getActionBar().setDisplayShowTitleEnabled(true);
		getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.lecture_activity_action_bar_bgcolor));
		setContentView(R.layout.activity_lecture);
		// Intent values are read first, and a saved state below overrides them.
		lectureId = getIntent().getLongExtra("lectureId", 0);
		isDiscover = getIntent().getBooleanExtra("isDiscover", false);

		if (savedInstanceState != null) {
			lectureId = savedInstanceState.getLong("lectureId", lectureId);
			isDiscover = savedInstanceState.getBoolean("isDiscover", isDiscover);
		}

		// PDFNet is initialized off the main thread and a failure is only logged. onDestroy calls
		// PDFNet.terminate in every case.
		ThreadHelper.executeOnBackgroundThread(new Runnable() {
			@Override
			public void run() {
				try {
					PDFNet.initialize(LectureActivity.this, R.raw.pdfnet);
				} catch (Exception e) {
					L.e(e);
				}
			}
		});

		// Starts GetLectureTask, which builds the pager once the lecture has been loaded.
		refresh();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Any orientation that is not landscape counts as portrait, so updateOrientation always
		// receives one of the two values it handles.
		int orientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
		BaseLectureFragment.saveOrientation(this, orientation);
		updateOrientation(orientation);
		currentOrientation = orientation;

		// Menu items may already exist from an earlier prepare, so they are updated to match the
		// current page.
		restateActionBarButtons();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		PDFNet.terminate();
        dismissAlertDialog();
        alertDialog = null;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (lecturePager != null && lectureActivityAdapter != null) {
			// Saves the lecture on the page now shown, not the one first opened, so recreation
			// returns to the page the user swiped to.
			outState.putLong("lectureId", lectureActivityAdapter.getLectureItem(lecturePager.getCurrentItem()).getId());
			outState.putBoolean("isDiscover", isDiscover);
		}

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		if (savedInstanceState != null) {
			// onCreate has already read this value, so the lecture is reloaded only if the saved
			// id differs from the one now held.
			long savedLectureId = savedInstanceState.getLong("lectureId", lectureId);
			if (lectureId != savedLectureId) {
				lectureId = savedLectureId;
				refresh();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (!isDiscover) getMenuInflater().inflate(R.menu.lecture, menu);
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only a real change of orientation is applied; other configuration changes go straight to
		// the superclass.
		if (newConfig.orientation != currentOrientation) {
			updateOrientation(newConfig.orientation);
			currentOrientation = newConfig.orientation;
		}

		super.onConfigurationChanged(newConfig);
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(AssetDownloadEvent assetDownloadEvent) {
		Asset asset = assetDownloadEvent.getAsset();
		// Asset events are ignored until the pager and adapter exist.
		if (asset != null && lectureActivityAdapter != null && lecturePager != null) {
			Lecture lecture = lectureActivityAdapter.getLectureItem(lecturePager.getCurrentItem());
			// Only a download event for the asset of the page now shown refreshes the buttons, so
			// progress from other lectures' downloads leaves the menu alone.
			if (lecture.getAsset().getId().equals(asset.getId())){
                restateActionBarButtons();
            }
		}
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(LectureCompletedEvent lectureCompletedEvent) {
		// Advances only when the event asks for it, a next page exists and the completed lecture
		// is the one on screen. On the last page nothing happens.
		if (lectureCompletedEvent.isGoToNextLecture() && lecturePager.getCurrentItem() < lectureActivityAdapter.getCount() - 1) {
			Lecture lecture = lectureActivityAdapter.getLectureItem(lecturePager.getCurrentItem());
			if (lecture.getId().equals(lectureCompletedEvent.getLecture().getId())) {
				goNextLecture();
			}
		}
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(LectureMarkedAsCompleteEvent lectureMarkedAsCompleteEvent){
		// item_mark_as_complete is null in discover mode and before the menu is prepared, and in
		// those cases the event is ignored.
		if (lecturePager != null && item_mark_as_complete != null) {
			Lecture lecture = lectureActivityAdapter.getLectureItem(lecturePager.getCurrentItem());
			if (lecture.getId().equals(lectureMarkedAsCompleteEvent.getLecture().getId())) {
				// The title follows the lecture's stored progress status, and markAsComplete later
				// reads that title back to decide which way to toggle.
				if (lecture.safeGetProgressStatus().equalsIgnoreCase("completed")) {
                    item_mark_as_complete.setTitle(getString(R.string.completed));
                    udemyApplication.sendToMixpanel("Lecutre marked as complete", MixpanelHelper.getLectureParams(lecture));
                } else {
                    item_mark_as_complete.setTitle(getString(R.string.mark_as_complete));
                }

				// Course progress and the course list are refreshed after any change in
				// completion, in both directions.
				jobExecuter.addJob(new UpdateCourseProgress(lecture.getCourseId()));
				jobExecuter.addJob(new UpdateMyCourses());
			}
		}
	}

	@Inject
	UdemyApplication udemyApplication;
	@SuppressWarnings("unused")
	public void onEventMainThread(ConnectivityUpdatedEvent connectivityUpdatedEvent){
		if (lecturePager != null && lectureActivityAdapter != null) {
			// Redraws the adapter's pages whenever connectivity changes.
			lectureActivityAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reloads the lecture for lectureId and builds a new pager adapter from the result.
	 */
	public void refresh() {
		new GetLectureTask().execute();
	}

	@Override
	public void assetStarted() {
		L.d("ASSET STARTED");
	}

	@Override
	public void assetCompleted() {
		L.d("ASSET COMPLETED");
	}

    /**
     * Cached by onPrepareOptionsMenu. They are null until the menu is prepared and always null in
     * discover mode.
     */
    MenuItem item_next;
    MenuItem item_prev;
    MenuItem item_save_offline;
    MenuItem item_mark_as_complete;
    MenuItem item_download_progress;
    MenuItem item_stop_download;
    MenuItem item_delete_offline;
    MenuItem item_download_lecture;
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
            // Save Offline
			case R.id.action_save_offline:
			// Every download-related item calls saveOffline(false), which picks the action from
			// the asset's current download state, not from the item pressed.
			case R.id.action_lecture_download_progress:
			case R.id.action_stop_lecture_download:
			case R.id.action_delete_download:
			case R.id.action_start_lecture_download:
                saveOffline(false);
                break;
			case R.id.action_prev_lecture:
				goPrevLecture();
				break;
			case R.id.action_next_lecture:
				goNextLecture();
				break;
			case R.id.action_mark_as_complete:
				markAsComplete();
				break;
		}
		// Handled items still fall through to the superclass; only home returns directly after
		// finishing.
		return super.onOptionsItemSelected(item);
	}

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (!isDiscover) {
            // Looked up on every prepare so the fields point at the items of the current menu.
            item_next = menu.findItem(R.id.action_next_lecture);
            item_prev = menu.findItem(R.id.action_prev_lecture);
            item_save_offline = menu.findItem(R.id.action_save_offline);
            item_mark_as_complete = menu.findItem(R.id.action_mark_as_complete);
            item_stop_download = menu.findItem(R.id.action_stop_lecture_download);
            item_download_progress = menu.findItem(R.id.action_lecture_download_progress);
            item_delete_offline = menu.findItem(R.id.action_delete_download);
            item_download_lecture = menu.findItem(R.id.action_start_lecture_download);
            restateActionBarButtons();
        }

        return super.onPrepareOptionsMenu(menu);
    }

    private void restateActionBarButtons() {
        if (isDiscover) return;
        // Nothing to update until the menu has been prepared.
        if (item_next == null || item_prev == null || item_save_offline == null || item_mark_as_complete == null) return;
        item_next.setVisible(true).setEnabled(true);
        item_prev.setVisible(true).setEnabled(true);
        // Save-offline starts hidden. It is shown again below only for downloadable lectures that
        // have at least one download URL.
        item_save_offline.setVisible(false).setEnabled(false);

        // Disable next if we are at the end
        if (lecturePager != null) {
            // Next is disabled on the last page and previous on the first; with a single lecture
            // both are disabled.
            if (lecturePager.getCurrentItem() == lectureActivityAdapter.getCount()-1) {
                item_next.setVisible(true).setEnabled(false);
            }

            if (lecturePager.getCurrentItem() == 0) {
                item_prev.setVisible(true).setEnabled(false);
            }

            Lecture lecture = lectureActivityAdapter.getLectureItem(lecturePager.getCurrentItem());
			// Upcoming lectures keep the defaults set above, and their completion title and
			// download items are left as they were.
			if(lecture.getAssetType().equalsIgnoreCase("Upcoming")) return;
            // Completed/ Mark as Complete
            if ("completed".equalsIgnoreCase(lecture.safeGetProgressStatus())) {
                item_mark_as_complete.setTitle(getString(R.string.completed));
            } else {
                item_mark_as_complete.setTitle(getString(R.string.mark_as_complete));
            }

            // Save Offline / Delete Offline
            if(lecture.isLectureDownloadable() && DownloadManager.getDownloadUrlsForAsset(lecture.getAsset()).size() > 0){
                Asset asset = lecture.getAsset();
                // For each state, exactly one choice is shown: download, stop plus progress, or
                // delete.
                switch (asset.getDownloadState()){
                    case NONE:
                        // show menu item to download
                        item_save_offline.setIcon(android.R.drawable.stat_sys_download);
                        item_save_offline.setTitle(R.string.save_offline);
                        item_download_lecture.setVisible(true).setEnabled(true);
                        item_delete_offline.setVisible(false).setEnabled(false);
                        item_stop_download.setVisible(false).setEnabled(false);
                        item_download_progress.setVisible(false).setEnabled(false);
                        break;
                    case DOWNLOADING:
                        item_save_offline.setIcon(null);
                        // Progress appears twice: as the save-offline title through the ratio's
                        // toString, and as a whole number through intValue in the progress item.
                        item_save_offline.setTitle(asset.getDownloadProgressRatio().toString()+"%");
                        item_stop_download.setVisible(true).setEnabled(true);
                        item_download_progress.setVisible(true).setEnabled(true);
                        item_download_progress.setTitle(getString(R.string.download_ratio, asset.getDownloadProgressRatio().intValue(), "%"));
                        item_delete_offline.setVisible(false).setEnabled(false);
                        item_download_lecture.setVisible(false).setEnabled(false);
                        break;
                    case DOWNLOADED:
                        item_save_offline.setIcon(R.drawable.ab_offline);
                        item_save_offline.setTitle(R.string.delete_offline);
                        item_stop_download.setVisible(false).setEnabled(false);
                        item_download_progress.setVisible(false).setEnabled(false);
                        item_delete_offline.setVisible(true).setEnabled(true);
                        item_download_lecture.setVisible(false).setEnabled(false);
                        break;
                }
	            item_save_offline.setVisible(true).setEnabled(true);
            } else {
	            item_save_offline.setVisible(false).setEnabled(false);
	            item_stop_download.setVisible(false).setEnabled(false);
	            item_download_progress.setVisible(false).setEnabled(false);
	            item_delete_offline.setVisible(false).setEnabled(false);
	            item_download_lecture.setVisible(false).setEnabled(false);
            }
        }
    }

	/**
	 * Moves one page forward with animation, and onPageSelected then refreshes the menu.
	 */
	public void goNextLecture() {
		if (lecturePager != null)
			lecturePager.setCurrentItem(lecturePager.getCurrentItem() + 1, true);
	}

	public void goPrevLecture() {
		if (lecturePager != null)
			lecturePager.setCurrentItem(lecturePager.getCurrentItem() - 1, true);
	}

	private void markAsComplete() {
		if (lectureActivityAdapter != null && lecturePager != null) {
			Lecture lecture = lectureActivityAdapter.getLectureItem(lecturePager.getCurrentItem());
			if (lecture != null) {
				// Completion is toggled from the menu title. If it reads completed, the job
				// unmarks the lecture; otherwise it marks it, so the title must match the
				// lecture's status.
				if(item_mark_as_complete.getTitle().equals(getString(R.string.completed))){
					jobExecuter.addJob(new LectureMarkCompleteJob(lecture, false));
				} else {
					jobExecuter.addJob(new LectureMarkCompleteJob(lecture, true));
				}
			}
		}
	}

    private void saveOffline(final boolean cancelDownload){
        new SafeAsyncTask<Integer>(this) {
            @Override
            protected Integer onSafeRun() throws Throwable {
                // Check the download state of the current lecture's asset
                Lecture lecture = lectureActivityAdapter.getLectureItem(lecturePager.getCurrentItem());
                // Runs off the main thread and only decides or starts work. Dialogs and toasts are
                // left to onSafeResult.
                switch(lecture.getAsset().getDownloadState()){
                    case NONE:
                        // With no network nothing is enqueued, and the UI step shows a warning
                        // dialog.
                        if(!udemyApplication.haveNetworkConnection()){
                            return LECTURE_DOWNLOAD_NO_CONNECTION;
                        } else {
                            udemyApplication.sendToMixpanel("Lecture started to download", MixpanelHelper.getLectureParams(lecture));
                            downloadManager.enqueue(lecture.getAsset());
                            return LECTURE_DOWNLOAD_ENQUEUED;
                        }
                    case DOWNLOADED:
                        // With cancelDownload true this case falls through to DOWNLOADING, so a
                        // confirmed delete is carried out by downloadManager.cancelDownload.
                        if(!cancelDownload){
                            return LECTURE_DOWNLOAD_DELETE_REQUEST;
                        }
                    case DOWNLOADING:
                        // cancelDownload is false on the first tap, which asks for confirmation.
                        // It is true only when called from the dialogs' yes buttons.
                        if(!cancelDownload){
                            return LECTURE_DOWNLOAD_CANCEL_REQUEST;
                        } else {
                            downloadManager.cancelDownload(lecture.getAsset());
                            return LECTURE_DOWNLOAD_NOTHING_TODO;
                        }
                    default:
                        return LECTURE_DOWNLOAD_NOTHING_TODO;
                }
            }

            @Override
            protected void onSafeResult(Integer result) {
                // NOTHING_TODO shows nothing, and ENQUEUED shows at most a toast, never a dialog.
                if (result != LECTURE_DOWNLOAD_NOTHING_TODO) {
                    if(result == LECTURE_DOWNLOAD_ENQUEUED) {
                        // The network is checked again here because it may have changed since the
                        // background step. On mobile data, a toast warns when the download_on_wwan
                        // preference is off.
                        if (udemyApplication.haveNetworkConnection() && !udemyApplication.isConnectedThroughWifi()) {
                            boolean downloadOverMobile = PreferenceManager.getDefaultSharedPreferences(LectureActivity.this).getBoolean("download_on_wwan", false);
                            if(!downloadOverMobile) {
                                Toast.makeText(LectureActivity.this, R.string.download_wwan_not_enabled, Toast.LENGTH_LONG).show();
                            }
                        } else if(!udemyApplication.haveNetworkConnection()){
                            Toast.makeText(LectureActivity.this, R.string.download_offline_message, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Any dialog still showing is closed first, so alertDialog only ever
                        // refers to the newest one.
                        dismissAlertDialog();
                        if (result == LECTURE_DOWNLOAD_CANCEL_REQUEST) {
                            alertDialog = new AlertDialog.Builder(LectureActivity.this)
                                    .setTitle(getString(R.string.stop_download_title))
                                    .setMessage(getString(R.string.stop_download)).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Re-enters saveOffline with cancelDownload true,
                                            // which cancels the running download.
                                            LectureActivity.this.saveOffline(true);
                                        }
                                    }).setNegativeButton(R.string.no, null).show();
                        } else if (result == LECTURE_DOWNLOAD_NO_CONNECTION) {
                            alertDialog = new AlertDialog.Builder(LectureActivity.this)
                                    .setTitle(getString(R.string.warning))
                                    .setMessage(getString(R.string.no_internet_connection))
                                    .setPositiveButton(R.string.ok, null).show();
                        } else {
                            // The remaining result here is LECTURE_DOWNLOAD_DELETE_REQUEST.
                            alertDialog = new AlertDialog.Builder(LectureActivity.this)
                                    .setTitle(getString(R.string.delete_download_title))
                                    .setMessage(getString(R.string.delete_download)).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Re-runs with cancelDownload true, and the DOWNLOADED
                                            // case then falls through to the cancel call.
                                            LectureActivity.this.saveOffline(true);
                                        }
                                    }).setNegativeButton(R.string.no, null).show();
                        }
                    }
                }
            }

            @Override
            protected void onSafeThrowable(Throwable throwable) {
                Toast.makeText(LectureActivity.this, "could not change the download: " + throwable.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }.execute();
    }

	/**
	 * Landscape hides the action bar and goes full screen, and portrait reverses both. Each posts
	 * the new orientation on the bus; any other value does nothing.
	 */
	private void updateOrientation(int orientation) {
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getActionBar().hide();
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			eventBus.post(new LectureOrientationUpdatedEvent(Configuration.ORIENTATION_LANDSCAPE));
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getActionBar().show();
			eventBus.post(new LectureOrientationUpdatedEvent(Configuration.ORIENTATION_PORTRAIT));
		}
	}

    public void dismissAlertDialog(){
        // Only a dialog that is showing is dismissed and forgotten. A dialog the user closed keeps
        // its reference until replaced.
        if(alertDialog != null && alertDialog.isShowing()){
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

	/**
	 * Loads the lecture off the main thread, then builds the pager around it on the main thread.
	 */
	private class GetLectureTask extends SafeAsyncTask<Lecture> {

		public GetLectureTask() {
			super(LectureActivity.this);
		}

		@Override
		protected Lecture onSafeRun() throws Throwable {
			// Errors are passed on to onSafeThrowable; a lecture not found gives a null
			// result, and onSafeResult returns without building the pager.
			return lectureModel.getLecture(lectureId);
		}

		@Override
		protected void onSafeResult(Lecture lecture) {
			if(lecture == null)	return;
			lecturePager = (ViewPager) findViewById(R.id.lecturePager);
			// restateActionBarButtons and the event handlers assume lecturePager and this adapter
			// are set together.
			lectureActivityAdapter = new LectureActivityAdapter(LectureActivity.this, lecture, isDiscover);
			lecturePager.setPageMargin(1);
			lecturePager.setAdapter(lectureActivityAdapter);
			// Lecture indexes count from 1 and pages from 0, so a lecture index of 3 opens page 2.
			lecturePager.setCurrentItem(lecture.getLectureIndex() - 1);
			lecturePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int position) {
					// Refreshes the next, previous, completion and download items for the lecture
					// now shown.
					restateActionBarButtons();
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
			// The menu may have been prepared before the pager existed, so it is brought in line
			// with the page now shown.
			restateActionBarButtons();
		}

		@Override
		protected void onSafeThrowable(Throwable throwable) {
			Toast.makeText(LectureActivity.this, "could not get lecture" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

}
