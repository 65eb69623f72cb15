/*
 * Shows one course's dashboard. It reads the course id and source from the launching intent, loads
 * the stored course off the main thread with GetCourseTask, and then render fills the header, the
 * pager and the share intent. Bus events for course updates, enrollment, asset downloads and
 * connectivity either reload the course or recompute the action bar, which restateActionBarButtons
 * does from download flags gathered in the background. The save, stop and delete actions go
 * through confirmation dialogs to tasks that reload the course and hand each lecture asset to
 * DownloadManager. isMainApp picks between two modes, and each mode has its own startup jobs,
 * pager adapter and menu.
 */
package com.veltaren.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ShareActionProvider;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.veltaren.android.activity.BaseActivity;
import com.veltaren.android.activity.SafeAsyncTask;
import com.veltaren.android.activity.State;
import com.veltaren.android.adapter.CourseDashboardAdapter;
import com.veltaren.android.adapter.CourseDashboardMiniAppAdapter;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.DownloadState;
import com.veltaren.android.dao.model.Lecture;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.event.AssetDownloadEvent;
import com.veltaren.android.event.ConnectivityUpdatedEvent;
import com.veltaren.android.event.CourseEnrollCompleteEvent;
import com.veltaren.android.event.CourseProgressUpdatedEvent;
import com.veltaren.android.event.CourseUpdatedEvent;
import com.veltaren.android.event.FullScreenBannerReceivedEvent;
import com.veltaren.android.event.LectureSelectedEvent;
import com.veltaren.android.helper.L;
import com.veltaren.android.helper.MixpanelHelper;
import com.veltaren.android.helper.ThreadHelper;
import com.veltaren.android.job.EnrollCourseJob;
import com.veltaren.android.job.GetCourse;
import com.veltaren.android.job.GetFullScreenBannerJob;
import com.veltaren.android.job.JobExecuter;
import com.veltaren.android.job.UpdateCourseProgress;
import com.veltaren.android.service.DownloadManager;
import com.viewpagerindicator.TitlePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;

import javax.inject.Inject;

/**
 * Activity of Course Dashboard. Has the action bar with the save as offline menu.
 */
public class CourseDashboardActivity extends BaseActivity implements ShareActionProvider.OnShareTargetSelectedListener {
	@Inject
	CourseModel courseModel;

	@Inject
	Picasso picasso;
	
	@Inject
	UdemyApplication udemyApplication;
	
	@Inject
	DownloadManager downloadManager;
	
	@Inject
	EventBus eventBus;
	
	@Inject
	JobExecuter jobExecuter;
	
	/**
	 * Taken from the intent extra, with 0 meaning the extra was missing; bus handlers compare it
	 * with event ids through longValue().
	 */
	protected Long courseId;
	
	/**
	 * Null until the first GetCourseTask succeeds; it is assigned on the background thread and
	 * read on the main thread by render and restateActionBarButtons.
	 */
	protected Course mCourse;
	
	/**
	 * Passed into the analytics parameters for the first dashboard view only.
	 */
	protected String source;
	
	private RelativeLayout courseDashboardTitleLayout;
	private ImageView courseImageView;
	
	/**
	 * Animated view installed as the save item's action view while downloads run; the delayed
	 * highlight reset also reads it.
	 */
	private ImageView downloadImageView;
	
	
	/**
	 * Null until onCreateOptionsMenu runs, so render sets the share intent only if the menu
	 * already exists.
	 */
	private ShareActionProvider mShareActionProvider;
	
	/**
	 * These menu items stay null until the menu is inflated; restateActionBarButtons does nothing
	 * while saveAllItem or deleteAllItem is null.
	 */
	private MenuItem saveAllItem;
	private MenuItem deleteAllItem;
	/**
	 * Set only from the mini-app menu, so in the main app it stays null and the continue-item
	 * logic is skipped.
	 */
	private MenuItem contineLectureMenuItem;
	
	private MenuItem stopDownloadsItem;
	private MenuItem startDownloadItem;
	
	
	private RelativeLayout loadingView;
	
	/**
	 * At most one dialog is tracked; it is dismissed before a new menu action is handled and again
	 * in onDestroy.
	 */
	private AlertDialog alertDialog;
	
	/**
	 * Writes the two extras under the keys onCreate reads and returns the same intent so calls can
	 * be chained.
	 */
	public static Intent setArguments(Intent intent, long courseId, String source) {
		intent.putExtra("courseId", courseId);
		intent.putExtra("source", source);

		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_course_dashboard);
		
		// Up navigation is offered only in the main app; the title is hidden in both modes.
		if ( udemyApplication.isMainApp() )	{
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		getActionBar().setDisplayShowTitleEnabled(false);
		
		courseId = getIntent().getLongExtra("courseId", 0l);
		
		// A missing or zero id ends the activity before any view lookup or job is queued.
		if ( courseId == 0l )	{
			finish();
		}
		else	{
			source = getIntent().getStringExtra("source");
			
			loadingView = (RelativeLayout) findViewById(R.id.loading);
			loadingView.setVisibility(View.VISIBLE);
			
			// Mini-app mode asks for a fullscreen banner and enrolls the user; the
			// CourseEnrollCompleteEvent that follows triggers getCourse.
			if ( !udemyApplication.isMainApp() )		{
				jobExecuter.addJob(new GetFullScreenBannerJob());
				jobExecuter.addJob(new EnrollCourseJob(courseId));
				
				findViewById(R.id.courseDashboardMiniAppButton).setVisibility(View.VISIBLE);
				findViewById(R.id.courseDashboardMiniAppButton).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						openMainAppMarketPage();
					}
				});
			}
			else	{
				// Main-app mode fetches the course with a job; its CourseUpdatedEvent then makes
				// getCourse reload the stored copy.
				jobExecuter.addJob(new GetCourse(courseId).bindTo(this, State.destroyed));
			}

			// Phones are locked to portrait and tablets keep free rotation.
			if ( !getResources().getBoolean(R.bool.is_tablet) ) {
				// Set to portrait mode
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Reloads the stored course every time the activity becomes visible, so data changed on
		// other screens shows up on return.
		getCourse();
	}
	
	@Override
	protected void onResume()	{
		super.onResume();
		
		// On first launch mCourse is still null, so render does nothing here and the loaded course
		// is drawn later from GetCourseTask.
		render();
		
		jobExecuter.addJob(new UpdateCourseProgress(courseId));
		
		restateActionBarButtons();
		
		eventBus.post(new CourseProgressUpdatedEvent(courseId));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Closing the dialog here keeps it from outliving the activity's window.
		if ( alertDialog != null )	alertDialog.dismiss();
		alertDialog = null;
	};
	
	
	/**
	 * Each call starts a new task; whichever finishes sets mCourse and renders.
	 */
	public void getCourse() {
		new GetCourseTask().execute();
	}
	
	/**
	 * The bus delivers this on the main thread; events for other courses are ignored.
	 */
	public void onEventMainThread(CourseUpdatedEvent event)	{
		if ( event.courseId == courseId.longValue() )	{
			getCourse();
		}
	}
	
	public void onEventMainThread(CourseEnrollCompleteEvent event)	{
		if ( event.getCourseId() == courseId.longValue() )	{
			getCourse();
		}
	}
	
	/**
	 * The banner overlay appears only after Picasso has loaded the image, and the action bar stays
	 * hidden while the overlay is visible.
	 */
	public void onEventMainThread(final FullScreenBannerReceivedEvent event)	{
		if ( event.getFullscreenBanner() != null )	{
			final ImageView imageView = (ImageView) findViewById(R.id.courseDashboardFullscreenBannerImageView);
			
			picasso.load(event.getFullscreenBanner().getImg()).into(imageView, new Callback() {
				@Override
				public void onSuccess() {
					findViewById(R.id.courseDashboardFullscreenBannerLayout).setVisibility(View.VISIBLE);
					getActionBar().hide();
					
					imageView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Opens the banner's URL in an external viewer, records the click and
							// then closes the overlay the same way the close button does.
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(event.getFullscreenBanner().getUrl())));
							
							udemyApplication.sendToMixpanel("Click more course button", null);
							
							findViewById(R.id.courseDashboardFullscreenBannerLayout).setVisibility(View.GONE);
							getActionBar().show();
						}
					});
					
					findViewById(R.id.courseDashboardFullscreenBannerCloseImageView).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							findViewById(R.id.courseDashboardFullscreenBannerLayout).setVisibility(View.GONE);
							getActionBar().show();
						}
					});
					
					// Tapping the dim area around the image also closes the overlay.
					findViewById(R.id.courseDashboardFullscreenBannerLayout).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							findViewById(R.id.courseDashboardFullscreenBannerLayout).setVisibility(View.GONE);
							getActionBar().show();
						}
					});
				}
				
				@Override
				public void onError() {
					L.e("An error occurred while loading fullscreen banner image");
				}
			});
		}
	}
	
	/**
	 * Any selected lecture opens LectureActivity, including selections this activity posts from
	 * its own continue item.
	 */
	public void onEventMainThread(LectureSelectedEvent event)	{
		Intent intent = new Intent(this, LectureActivity.class);
		startActivity(LectureActivity.setArguments(intent, event.lectureId));
	}
	
	public void onEventMainThread(AssetDownloadEvent event)	{
		// Only assets whose lecture belongs to this course count; Long.equals compares the boxed
		// id with the lecture's course id.
		if ( event.getAsset().getLecture() != null && courseId.equals(event.getAsset().getLecture().getCourseId()) )		{
			// The analytics event fires only once an asset is fully downloaded, but every matching
			// event recomputes the menu.
			if ( DownloadState.DOWNLOADED.equals(event.getAsset().getDownloadState()) )		{
				udemyApplication.sendToMixpanel("Lecture downloaded", MixpanelHelper.getLectureParams(event.getAsset().getLecture()));
			}
			
			restateActionBarButtons();
		}
	}
	
	/**
	 * Connectivity changes which download items are shown, so the menu is recomputed.
	 */
	public void onEventMainThread(ConnectivityUpdatedEvent event)	{
		restateActionBarButtons();
	}

	
	@SuppressWarnings("deprecation")
	protected void render()	{
		if ( (mCourse != null) )	{
			courseDashboardTitleLayout = (RelativeLayout) findViewById(R.id.courseDashboardParent);
			courseImageView = (ImageView)findViewById(R.id.courseDashboardCourseImageView);
			
			picasso.load(mCourse.getImg480x270()).into(courseImageView);
						
			TextView courseTitleView = (TextView) findViewById(R.id.courseDashboardCourseTitleView);
			courseTitleView.setText(mCourse.getTitle());
			
			TextView instructorTitleView = (TextView) findViewById(R.id.courseDashboardCourseInstructorView);
			// Joins instructor titles with a comma only between items, so three instructors A, B,
			// C give "A, B, C" with no trailing separator.
			StringBuffer instructorNameBuffer = new StringBuffer();
			Iterator<User> instructorIterator = mCourse.getVisibleInstructors().iterator();
			while ( instructorIterator.hasNext() )	{
				instructorNameBuffer.append(instructorIterator.next().getTitle());
				if ( instructorIterator.hasNext() )	{
					instructorNameBuffer.append(", ");
				}
			}
			instructorTitleView.setText(instructorNameBuffer.toString());
			
			final ViewPager pager = (ViewPager) findViewById(R.id.courseDashboardViewPager);
			// The adapter and title indicator are set up only once, and later renders only
			// invalidate the pager, so the adapter keeps the Course it first received.
			if (pager.getAdapter() == null) {
				if  ( udemyApplication.isMainApp() )	{
					pager.setAdapter(new CourseDashboardAdapter(this, mCourse));
				}
				else	{
					pager.setAdapter(new CourseDashboardMiniAppAdapter(this, mCourse));
					// The mini-app pager opens on its second page.
					pager.setCurrentItem(1);
				}
				
				// Bind the title indicator to the pager
				TitlePageIndicator titleIndicator = (TitlePageIndicator) findViewById(R.id.courseDashboardViewPagerTitles);
				titleIndicator.setViewPager(pager);
			}
			else	{
				pager.invalidate();
			}
			
			// Action menu
			// ActionBar Share Action Provider
			if (mShareActionProvider != null && mCourse.getOwner() != null) {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.course_share_text, mCourse.getTitle(),
						mCourse.getOwner().getTitle(), mCourse.getUrl()));
				mShareActionProvider.setShareIntent(shareIntent);
			}
			
			// Hides the loading indicator shown in onCreate once a course is drawn.
			if ( loadingView != null )	{
				loadingView.setVisibility(View.GONE);
			}
			
			restateActionBarButtons();
		}
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu resource depends on the mode, and only the mini-app menu's continue item is
		// kept.
		if ( udemyApplication.isMainApp() )	{
			getMenuInflater().inflate(R.menu.course_dashboard, menu);
		}
		else	{
			getMenuInflater().inflate(R.menu.course_dashboard_mini_app, menu);
			contineLectureMenuItem = menu.findItem(R.id.action_continue_course);
		}
		
		MenuItem shareItem = menu.findItem(R.id.action_share_course);
		mShareActionProvider = (ShareActionProvider) shareItem.getActionProvider();
		// Registering this activity lets onShareTargetSelected record each share.
		mShareActionProvider.setOnShareTargetSelectedListener(this);
		
		saveAllItem = menu.findItem(R.id.action_save_offline);
		deleteAllItem = menu.findItem(R.id.action_delete_offline);
		
		stopDownloadsItem = menu.findItem(R.id.action_stop_download);
		startDownloadItem = menu.findItem(R.id.action_start_download);
		
		// The menu can be created after the course has already loaded, so the item states are
		// applied here as well.
		restateActionBarButtons();
		
		return true;
	}

	
	@Override
	public boolean onShareTargetSelected(ShareActionProvider source, Intent intent) {
		// Records the share against the current mCourse and returns false.
		udemyApplication.sendToMixpanel("Share course", MixpanelHelper.getCourseDashboardParams(mCourse, "Course Dashboard"));
		return false;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		if ( !getResources().getBoolean(R.bool.is_tablet) ) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		else	{
			if ( courseDashboardTitleLayout != null )		{
				LayoutParams courseDashboardTitleLayoutParams = courseDashboardTitleLayout.getLayoutParams();
				courseDashboardTitleLayoutParams.height = (int) getResources().getDimension(R.dimen.course_dashboard_top_text_height);
				
				courseDashboardTitleLayout.requestLayout();
			}
			
			if ( courseImageView != null )	{
				
				LayoutParams courseImageViewParams = courseImageView.getLayoutParams();
				courseImageViewParams.height = (int) getResources().getDimension(R.dimen.course_dashboard_image_height);
				
				courseImageView.requestLayout();
			}
		}

    }
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any open dialog is closed first, so a new choice never leaves an older dialog behind.
		if ( alertDialog != null && alertDialog.isShowing() )	{
			alertDialog.dismiss();
			alertDialog = null;
		}
		
		switch (item.getItemId()) {
			// Respond to the action bar's Up/Home button
			case android.R.id.home:
				// Home finishes this activity instead of starting a parent.
				finish();
				return true;
			
			case R.id.action_delete_offline:
				alertDialog = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.delete_all_downloads_title))
					.setMessage(getString(R.string.delete_all_downloads))
					.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							deleteOffline();
						}
					})
					.setNegativeButton(R.string.no, null)
					.show();
				break;
				
				
			case R.id.action_stop_download:
				alertDialog = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.stop_all_downloads_title))
					.setMessage(getString(R.string.stop_all_downloads))
					.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							cancelDownloadOffline();
						}
					})
					.setNegativeButton(R.string.no, null)
					.show();
				break;
			
				
			case R.id.action_start_download:	
			// Start and save share one branch chosen by the save item's current title. When
			// restate has set it to all_offline_ready, the tap offers to delete. Offline, it shows
			// a warning, and otherwise it starts saveOffline.
			case R.id.action_save_offline:
				if ( saveAllItem.getTitle().equals(getString(R.string.all_offline_ready)) )		{
					alertDialog = new AlertDialog.Builder(this)
						.setTitle(getString(R.string.delete_all_downloads_title))
						.setMessage(getString(R.string.delete_all_downloads))
						.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								deleteOffline();
							}
						})
						.setNegativeButton(R.string.no, null)
						.show();
				
				
				}	
				else if (!udemyApplication.haveNetworkConnection())		{
				
					
					alertDialog = new AlertDialog.Builder(this)
						.setTitle(getString(R.string.warning))
						.setMessage(getString(R.string.no_internet_connection))
						.setPositiveButton(R.string.ok, null)
						.show();
				
				}else{
					
					//se está conectado a internet
					saveOffline();
				}
				break;
				
			case R.id.action_continue_course:
				// The posted event is handled by this activity's own LectureSelectedEvent handler,
				// which opens the next lecture.
				if ( mCourse != null && mCourse.getNextLecture() != null )	{
					eventBus.post(new LectureSelectedEvent(mCourse.getNextLecture().getId()));
				}
				break;

			case R.id.action_settings:
				openSettings();
				break;
		}

		// Every path except home falls through to the superclass result.
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Does nothing until the menu exists. With no course it shows only a disabled delete item;
	 * otherwise it gathers download flags on a background task and applies them on the main
	 * thread.
	 */
	private void restateActionBarButtons()		{
		if ( saveAllItem != null && deleteAllItem != null )	{
			if (mCourse == null)	{
				saveAllItem.setEnabled(false).setVisible(false);
				startDownloadItem.setEnabled(false).setVisible(false);
				deleteAllItem.setEnabled(false).setVisible(true);
				stopDownloadsItem.setEnabled(false).setVisible(false);
			}
			else	{
				new SafeAsyncTask<HashMap<String, Boolean>>(this)	{
					@Override
					protected HashMap<String, Boolean> onSafeRun() throws Throwable {
						mCourse.cacheViewData();
						
						// Flags default to false. The downloaded and downloading checks run only
						// for courses with downloadable lectures, and the all-downloaded check is
						// skipped while anything is downloading. Example: 5 downloadable lectures
						// with 3 downloaded and 1 in progress give downloadable, downloaded and
						// downloading true and all-downloaded false.
						Boolean hasDownloadedLectures = false;
						Boolean hasDownloadingLectures = false;
						Boolean isAllLecturesDownloaded = false;
						
						Boolean hasDownloadableLectures = mCourse.hasDownloadableLectures();
						if ( hasDownloadableLectures )	{
							hasDownloadedLectures = mCourse.hasDownloadedLectures();
							hasDownloadingLectures = mCourse.hasDownloadingLectures();
							
							if ( !hasDownloadingLectures )	{
								isAllLecturesDownloaded = mCourse.isAllLecturesDownloaded();
							}
						}
						
						HashMap<String, Boolean> map = new HashMap<String, Boolean>();
						map.put("hasDownloadableLectures", hasDownloadableLectures);
						map.put("hasDownloadedLectures", hasDownloadedLectures);
						map.put("hasDownloadingLectures", hasDownloadingLectures);
						map.put("isAllLecturesDownloaded", isAllLecturesDownloaded);
						return map;
					}

					@Override
					protected void onSafeResult(HashMap<String, Boolean> result) {
						if ( contineLectureMenuItem != null && mCourse != null )		{
							// The continue item is shown while a next lecture exists and progress
							// is below 100, titled with that lecture's index; otherwise it is
							// hidden.
							if ( mCourse.getNextLecture() != null && mCourse.getProgress() < 100 )		{
								contineLectureMenuItem.setVisible(true);
								contineLectureMenuItem.setTitle(getString(R.string.continue_from_lecture_index, mCourse.getNextLecture().getLectureIndex()));
							}
							else	{
								contineLectureMenuItem.setVisible(false);
								contineLectureMenuItem.setTitle(R.string.completed);
							}
							
						}
						
						
						if ( saveAllItem != null && deleteAllItem != null )	{
							Boolean hasDownloadableLectures = result.get("hasDownloadableLectures");
							Boolean hasDownloadingLectures = result.get("hasDownloadingLectures");
							Boolean isAllLecturesDownloaded = result.get("isAllLecturesDownloaded");
							Boolean hasDownloadedLectures = result.get("hasDownloadedLectures");
							
							Boolean isConnected = udemyApplication.haveNetworkConnection();
							
							// While offline the save item appears only as the all-offline-ready
							// indicator, delete is enabled only if something is downloaded, and
							// start is disabled.
							if ( !isConnected )	{
								// Offline
								if (isAllLecturesDownloaded)	{
									saveAllItem.setEnabled(true).setVisible(true);
									saveAllItem.setTitle(R.string.all_offline_ready);
									saveAllItem.setIcon(R.drawable.ab_offline);
									saveAllItem.setActionView(null);
								}
								else	{
									saveAllItem.setEnabled(false).setVisible(false);
								}
								
								if ( hasDownloadedLectures )	{
									deleteAllItem.setEnabled(true).setVisible(true);
								}
								else	{
									deleteAllItem.setEnabled(false).setVisible(true);
								}
								startDownloadItem.setEnabled(false);
								
								if ( hasDownloadingLectures )	{
									stopDownloadsItem.setEnabled(false).setVisible(true);
								}
							}
							else		{
								// While online, with the example flags above, the downloading
								// branch runs: stop is enabled, start is hidden and the save item
								// shows the animation.
								if ( hasDownloadableLectures ) {
									saveAllItem.setEnabled(true).setVisible(true);
									saveAllItem.setTitle(R.string.save_offline);
									
									if ( hasDownloadedLectures )	{
										deleteAllItem.setEnabled(true).setVisible(true);
									}
									else	{
										deleteAllItem.setEnabled(false).setVisible(true);
									}
									
									if ( hasDownloadingLectures )	{
										startDownloadItem.setEnabled(false).setVisible(false);
										stopDownloadsItem.setEnabled(true).setVisible(true);
										
										saveAllItem.setTitle(R.string.downloading);
										
										// The animated action view is built only once, so later
										// recomputes during the same download run keep the running
										// animation.
										if (saveAllItem.getActionView() == null)	{
											downloadImageView = (ImageView) getLayoutInflater().inflate(R.layout.download_animation_image, null, false).findViewById(R.id.downloadImagePlaceholder);
											downloadImageView.setImageResource(R.anim.download_animation);

											downloadImageView.setOnClickListener(new OnClickListener() {
												@Override
												public void onClick(View v) {
													// The tap briefly tints the view, and the delayed
													// runnable clears it after 200 ms.
													v.setBackgroundResource(android.R.color.holo_blue_dark);
													
													if ( alertDialog != null && alertDialog.isShowing() )	{
														alertDialog.dismiss();
													}
													
													alertDialog = new AlertDialog.Builder(CourseDashboardActivity.this)
														.setTitle(getString(R.string.stop_all_downloads_title))
														.setMessage(getString(R.string.stop_all_downloads))
														.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog, int which) {
																cancelDownloadOffline();
															}
														})
														.setNegativeButton(R.string.no, null)
														.show();
													
													ThreadHelper.executeOnMainThread(new Runnable()	{
														@Override
														public void run() {
															if ( downloadImageView != null)		{
																downloadImageView.setBackgroundResource(0);
															}
														}
													}, 200);
												}
											});
											
											// The image set from R.anim.download_animation is an
											// AnimationDrawable that has to be started by hand.
											AnimationDrawable downloadAnimation = (AnimationDrawable) downloadImageView.getDrawable();
											downloadAnimation.start();
											
											// The icon is cleared so that only the action view
											// shows.
											saveAllItem.setIcon(null);
											saveAllItem.setActionView(downloadImageView);
										}
									}
									else if (isAllLecturesDownloaded)	{
										startDownloadItem.setEnabled(false).setVisible(false);
										stopDownloadsItem.setEnabled(false).setVisible(false);
										
										// This title is what onOptionsItemSelected compares
										// against to turn a save tap into a delete prompt.
										saveAllItem.setTitle(R.string.all_offline_ready);
										saveAllItem.setIcon(R.drawable.ab_offline);
										saveAllItem.setActionView(null);
									}
									else	{
										// A partly downloaded course offers start, and the save
										// item shows the system download icon without the
										// animation.
										startDownloadItem.setEnabled(true).setVisible(true);
										stopDownloadsItem.setEnabled(false).setVisible(false);
										
										saveAllItem.setTitle(R.string.save_offline);
										saveAllItem.setIcon(android.R.drawable.stat_sys_download);
										saveAllItem.setActionView(null);
									}
								}
								else	{
									// A course with nothing downloadable leaves only a disabled
									// delete item visible.
									startDownloadItem.setEnabled(false).setVisible(false);
									saveAllItem.setEnabled(false).setVisible(false);
									deleteAllItem.setEnabled(false).setVisible(true);
									stopDownloadsItem.setEnabled(false).setVisible(false);
								}
							}
						}
					}

					@Override
					protected void onSafeThrowable(Throwable t) {
					}
				}.execute();
			}
		}
	}
	
	/**
	 * Reloads the course by id instead of using mCourse. If the save item reads downloading it
	 * cancels running downloads; otherwise it queues each downloadable lecture whose asset state
	 * is NONE.
	 */
	private void saveOffline()	{
		new SafeAsyncTask<Integer>(this)
		{
			@Override
			protected Integer onSafeRun()
				throws Throwable
			{
				Course course = courseModel.load(courseId);

				int retVal = 0;

				// The comparison uses the save item's title as restate last set it.
				if (getString(R.string.downloading).equals(saveAllItem.getTitle()))
				{
					for (final Lecture lecture : course.getCurriculum())
					{
						if (lecture.isLectureDownloadable() && DownloadState.DOWNLOADING.equals(lecture.getAsset().getDownloadState()))
						{
							downloadManager.cancelDownload(lecture.getAsset());
						}
					}
				}
				else
				{
					
					//aqui começa o codigo de download das aulas
					
					for (final Lecture lecture : course.getCurriculum())
					{
						if (lecture.isLectureDownloadable() && DownloadState.NONE.equals(lecture.getAsset().getDownloadState()))
						{
							udemyApplication.sendToMixpanel("Lecture started to download", MixpanelHelper.getLectureParams(lecture));
							downloadManager.enqueue(lecture.getAsset());

							// Only the first queued lecture posts the toast. Example: 3 lectures
							// in state NONE give three enqueues, one toast and a result of 1.
							if (retVal == 0)
							{
								ThreadHelper.executeOnMainThread(new Runnable()
								{
									@Override
									public void run()
									{
										Toast.makeText(CourseDashboardActivity.this, R.string.downloads_added_to_the_queue, Toast.LENGTH_LONG).show();
									}
								});
							}
							retVal = 1;
						}
					}
				}
				// Refreshes cached view data so the next recompute sees the new asset states.
				course.cacheViewData();

				return retVal;
			}

			@Override
			protected void onSafeResult(Integer retVal)
			{
				// After queuing it warns when on mobile data with download_on_wwan off (default
				// false), or when there is no connection at all.
				if (retVal == 1)
				{
					// a downloadable object was added to the queue
					if (udemyApplication.haveNetworkConnection() && !udemyApplication.isConnectedThroughWifi() )
					{
						boolean downloadWWanEnabled = PreferenceManager.getDefaultSharedPreferences(CourseDashboardActivity.this).getBoolean(
							"download_on_wwan", false);
						if (!downloadWWanEnabled)
						{
							Toast.makeText(CourseDashboardActivity.this, R.string.download_wwan_not_enabled, Toast.LENGTH_LONG).show();
						}
					}
					else if (!udemyApplication.haveNetworkConnection())
					{
						Toast.makeText(CourseDashboardActivity.this, R.string.download_offline_message, Toast.LENGTH_LONG).show();
					}
				}
				// Recomputed so the menu switches to the downloading state.
				restateActionBarButtons();
			}

			@Override
			protected void onSafeThrowable(Throwable t)
			{
				// Shows the failure message and still recomputes the menu.
				Toast.makeText(CourseDashboardActivity.this, "could not save offline: " + t.getMessage(), Toast.LENGTH_SHORT).show();
				restateActionBarButtons();
			}
		}.execute();
	}
	
	/**
	 * The toast appears at once because cancelling runs in the background and can take time.
	 */
	private void cancelDownloadOffline()		{
		Toast.makeText(this, R.string.cancel_all_may_take_while, Toast.LENGTH_LONG).show();
		
		new SafeAsyncTask<Integer>(this) {
			@Override
			protected Integer onSafeRun() throws Throwable {
				Course course = courseModel.load(courseId);
				for (final Lecture lecture : course.getCurriculum())		{
					// Only assets that are currently downloading are cancelled; the returned 0 is
					// ignored.
					if (lecture.isLectureDownloadable() && DownloadState.DOWNLOADING.equals(lecture.getAsset().getDownloadState()))		{
						downloadManager.cancelDownload(lecture.getAsset());
					}
				}
				
				course.cacheViewData();
				
				return 0;
			}

			@Override
			protected void onSafeResult(Integer result) {
				restateActionBarButtons();
			}

			@Override
			protected void onSafeThrowable(Throwable t) {
			}
		}.execute();
		
	}
	
	/**
	 * Reloads the course and calls cancelDownload on each downloadable asset that is downloading
	 * or downloaded, then recomputes the menu.
	 */
	private void deleteOffline()		{
		Toast.makeText(this, R.string.delete_all_may_take_while, Toast.LENGTH_LONG).show();
		
		new SafeAsyncTask<Void>(this)
		{
			@Override
			protected Void onSafeRun()
				throws Throwable
			{
				Course course = courseModel.load(courseId);
				for (final Lecture lecture : course.getCurriculum())		{
					if (lecture.isLectureDownloadable() && (DownloadState.DOWNLOADING.equals(lecture.getAsset().getDownloadState()) || DownloadState.DOWNLOADED.equals(lecture.getAsset().getDownloadState()))) 		{
						downloadManager.cancelDownload(lecture.getAsset());
					}
				}
				
				return null;
			}

			@Override
			protected void onSafeResult(Void result)
			{
				restateActionBarButtons();
			}

			@Override
			protected void onSafeThrowable(Throwable t)
			{
			}
		}.execute();
	}
	
	

	/**
	 * Loads the course and its view data in the background, marks it visited, assigns mCourse, and
	 * then renders on the main thread.
	 */
	public class GetCourseTask extends SafeAsyncTask<Course> {
		
		public GetCourseTask() {
			super(CourseDashboardActivity.this);
		}

		@Override
		protected Course onSafeRun() throws Throwable {
			// Failures are passed on to onSafeThrowable. A course not stored yet returns null and
			// skips the render until the course job's CourseUpdatedEvent loads it again.
			Course course = courseModel.getCourse(courseId);
			if (course == null) return null;

			// Load the child objects of lectures and retrieve their view
			// data as well
			course.cacheViewData();
			// Only curriculum items of lecture type cache their view data; other item types are
			// skipped.
			for (Lecture curriculumItem : course.getCurriculum()) {
				if (curriculumItem.isTypeLecture()) {
					curriculumItem.cacheViewData();
				}
			}
			
			courseModel.setCourseVisited(CourseDashboardActivity.this, course);

			// Because mCourse is assigned just after, the dashboard-view event is sent once per
			// activity instance, on the first successful load.
			if ( mCourse == null )	{
				udemyApplication.sendToMixpanel("View course dashboard", MixpanelHelper.getCourseExtendedDashboardParams(course, source));
			}
			
			mCourse = course;

			return course;
		}

		// This is called on the main thread
		@Override
		protected void onSafeResult(Course result) {
			// A null result means the course is not stored yet, so rendering waits for the next
			// load.
			if (result != null)	{
				render();
			}
		}

		// This is called on the main thread
		@Override
		protected void onSafeThrowable(Throwable t) {
			// On failure a short toast is shown and the current view, including any loading
			// indicator, stays as it is.
			Toast.makeText(CourseDashboardActivity.this, "could not get course" + t.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

}
