/*
 * Backs a sticky-header list of a course's lectures grouped under chapter headers. The constructor
 * splits the curriculum into chapter items and lecture items. Positions count only lectures, and
 * each lecture's chapter index gives both its header id and its chapter in mChapters. getView
 * binds recycled rows through ViewHolder; outside discover mode it shows progress circles and
 * download state, and in discover mode a preview label for free lectures. updateDownloadProgress
 * and updateLectureProgress refresh rows already on screen, and onItemClick filters repeated taps
 * before posting a LectureSelectedEvent on the injected EventBus.
 */
package com.veltaren.android.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltaren.android.R;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.activity.BaseActivity;
import com.veltaren.android.dao.model.Asset;
import com.veltaren.android.dao.model.DownloadState;
import com.veltaren.android.dao.model.Lecture;
import com.veltaren.android.event.LectureSelectedEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class LectureListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, StickyListHeadersAdapter {

	private BaseActivity mContext;
	private List<Lecture> mCurriculum;
	private List<Lecture> mChapters;
	private static final int LAYOUT_TYPE_CHAPTER = 0;
	private static final int LAYOUT_TYPE_LECTURE = 1;

	/**
	 * When true, rows show preview labels instead of progress and download state, and only free
	 * lectures can be opened.
	 */
	private boolean isDiscoverCurriculum;

	/**
	 * Time in milliseconds of the last accepted click; onItemClick ignores taps less than 600 ms
	 * after it.
	 */
	long lastClickTime = 0;
	private StickyListHeadersListView mLectureListView;

	@Inject EventBus eventBus;
    @Inject UdemyApplication udemyApplication;
	
	public LectureListAdapter(BaseActivity c, List<Lecture> curriculum, StickyListHeadersListView lectureListView) {
        // Injection comes first so eventBus and udemyApplication are set before any row is bound
        // or clicked.
        UdemyApplication.getObjectGraph().inject(this);
        
		this.mContext = c;
		this.mCurriculum = new ArrayList<Lecture>();
		this.mChapters = new ArrayList<Lecture>();
		this.mLectureListView = lectureListView;
		
		this.isDiscoverCurriculum = false;
		
		// Items that are neither chapter nor lecture are dropped, and chapters keep curriculum
		// order, so the nth chapter sits at index n-1 as getHeaderView expects.
		for (Lecture lecture : curriculum) {
			if (lecture.isTypeChapter()) {
				this.mChapters.add(lecture);
			} else if (lecture.isTypeLecture()) {
				this.mCurriculum.add(lecture);
			}
		}
	}
	/**
	 * @param c
	 * @param curriculum
	 * @param lectureListView
	 * @param isDiscoverCurriculum true when shown from the discover page
	 */
	public LectureListAdapter(BaseActivity c, List<Lecture> curriculum, StickyListHeadersListView lectureListView,boolean isDiscoverCurriculum) {
		this(c,curriculum,lectureListView);
		// Set after the delegated constructor, which resets the flag to false.
		this.isDiscoverCurriculum = isDiscoverCurriculum;
	}

	public void updateDownloadProgress(Lecture lecture) {
		// Lecture indexes are 1-based and are used as the row position; e.g. index 7 with first
		// visible position 4 maps to child 2.
		int lectureRowIndex = lecture.getLectureIndex().intValue() - 1;
		int visibleChildCount = this.mLectureListView.getListChildCount();
	    int firstVisiblePosition = mLectureListView.getFirstVisiblePosition();
	    int childIndexToUpdate = lectureRowIndex - firstVisiblePosition;
	    
	    if ( childIndexToUpdate < 0 || childIndexToUpdate >= visibleChildCount ) {
	        // This row isn't on the screen right now, so we repopulate when it scrolls into view
	        return;
	    }
	    
		// Children are counted from the first visible row, not from the start of the adapter.
		View view = mLectureListView.getListChildAt(childIndexToUpdate);
	    // A child without a lectureListRow view is left unchanged.
	    view = view.findViewById(R.id.lectureListRow) ;
	    if ( view == null ) {
	        return;
	    }
	    
		TextView downloadProgressView = (TextView) view.findViewById(R.id.lectureListDownloadProgressView);
		ImageView offlineReadyImage =  (ImageView) view.findViewById(R.id.lectureListOfflineReadyImageView);

		if ( (offlineReadyImage == null) || (downloadProgressView == null)) 
	    {
	        return;  // we have no UI
	    }
	    
	    updateDownloadProgressViews(downloadProgressView, offlineReadyImage, view, lecture);
	}

	/**
	 * Re-applies the viewed and completed circles on every visible row, and stops at the first row
	 * that lacks a child view, a lecture or its circle views.
	 */
	public void updateLectureProgress() {
		
		int visibleChildCount = this.mLectureListView.getListChildCount();
	    int firstVisiblePosition = mLectureListView.getFirstVisiblePosition();
	    
		// Only on-screen positions are visited; e.g. first visible 3 with 5 children covers
		// positions 3 through 7.
		for ( int position = firstVisiblePosition; position < firstVisiblePosition+visibleChildCount ; position++ ) {
	  	    View view = mLectureListView.getListChildAt(position - firstVisiblePosition);
		    if ( view == null ) {
		        return;
		    }
		    
		    Lecture lecture = this.mCurriculum.get(position);
		    if (lecture == null) {
		    	return;
		    }
		    
			ImageView progressCircleViewed = (ImageView) view.findViewById(R.id.lectureProgressCircleViewed);
			ImageView progressCircleCompleted = (ImageView) view.findViewById(R.id.lectureProgressCircleCompleted);

			if ( (progressCircleViewed == null) || (progressCircleCompleted == null)) {
		        return;  // we have no UI
		    }
		    
		    // Both circles are hidden first because updateLectureProgressViews only turns one on.
		    progressCircleCompleted.setVisibility(View.INVISIBLE);
		    progressCircleViewed.setVisibility(View.INVISIBLE);
		    updateLectureProgressViews(progressCircleViewed, progressCircleCompleted, lecture);
		}
	}
	
	public int getCount() {
		return this.mCurriculum.size();
	}

	public Lecture getItem(int position) {
		return this.mCurriculum.get(position);
	}

	public long getItemId(int position) {
		// Row ids are lecture ids.
		return getItem(position).getId();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View lectureListRowView = convertView;
		ViewHolder viewHolder;
		Lecture lecture = this.getItem(position);
		
		// A new row is inflated and its child views cached in a ViewHolder tag; a recycled row
		// reuses that tag instead of repeating the lookups.
		if (lectureListRowView == null) {
			LayoutInflater vi = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			viewHolder = new ViewHolder();
			lectureListRowView = vi.inflate(R.layout.lecture_list_lecture_row, parent, false);
			viewHolder.titleView = (TextView) lectureListRowView.findViewById(R.id.lectureListLectureTitleView);
			viewHolder.indexView = (TextView) lectureListRowView.findViewById(R.id.lectureListLectureIndexView);
			viewHolder.assetTypeView = (TextView) lectureListRowView.findViewById(R.id.lectureListLectureAssetTypeView);
			viewHolder.contentLengthView = (TextView) lectureListRowView.findViewById(R.id.lectureListLectureContentLengthView);
			viewHolder.progressCircleViewed = (ImageView) lectureListRowView.findViewById(R.id.lectureProgressCircleViewed);
			viewHolder.progressCircleCompleted = (ImageView) lectureListRowView.findViewById(R.id.lectureProgressCircleCompleted);
			viewHolder.offlineReadyImage = (ImageView) lectureListRowView.findViewById(R.id.lectureListOfflineReadyImageView);
			viewHolder.downloadProgressView = (TextView) lectureListRowView.findViewById(R.id.lectureListDownloadProgressView);
			viewHolder.previewView = (TextView) lectureListRowView.findViewById(R.id.lectureListPreviewLabel);
			lectureListRowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) lectureListRowView.getTag();
		}

		viewHolder.titleView.setText(lecture.getTitle());
		viewHolder.indexView.setText(lecture.getLectureIndex().toString());
		viewHolder.assetTypeView.setText(lecture.getAssetType());
		viewHolder.contentLengthView.setText(lecture.getContextInfo());
		// The circles are reset because a recycled row may still show a previous lecture's state.
		viewHolder.progressCircleCompleted.setVisibility(View.INVISIBLE);
		viewHolder.progressCircleViewed.setVisibility(View.INVISIBLE);
		
		if(!isDiscoverCurriculum) {
			updateLectureProgressViews(viewHolder.progressCircleViewed, viewHolder.progressCircleCompleted, lecture);
			viewHolder.previewView.setVisibility(View.GONE);
		} else {
			// A lecture is free only when getIsFree is non-blank and equals "Yes" ignoring case;
			// "yes" counts, null or "No" does not.
			boolean isFree = StringUtils.isNotBlank(lecture.getIsFree()) && lecture.getIsFree().equalsIgnoreCase("Yes") ? true : false;
			if(isFree){
				viewHolder.previewView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.previewView.setVisibility(View.GONE);
			}
		}
		
		// Download views and the row's dimming are reset for the same recycling reason and only
		// filled in outside discover mode.
		viewHolder.downloadProgressView.setVisibility(View.GONE);
		viewHolder.offlineReadyImage.setVisibility(View.GONE);
		// Full opacity is restored here because onItemClick reads the row alpha to decide whether
		// the lecture may open.
		lectureListRowView.setAlpha(1);
		if(!isDiscoverCurriculum)
			updateDownloadProgressViews(viewHolder.downloadProgressView, viewHolder.offlineReadyImage, lectureListRowView, lecture);
		
		return lectureListRowView;
	}

	/* For StickyListHeadersListView */
	public View getHeaderView(int position, View view, ViewGroup parent) {
		View chapterRowView = view;
		// Placeholder headers are tagged with a String and are never reused, so a real chapter
		// always gets a row with a ViewHolder.
		if (view != null && view.getTag() instanceof String) {
			chapterRowView = null;
		}
		Lecture lecture = this.getItem(position);
		ViewHolder viewHolder;
		
		Lecture chapter = null;
		// Chapter indexes are 1-based. Index 0, an empty chapter list or an index past the last
		// chapter gives no header; e.g. index 2 with three chapters takes mChapters.get(1).
		if ((lecture.getChapterIndex().intValue() == 0)  || mChapters.size() == 0 || mChapters.size() < lecture.getChapterIndex().intValue()) {
			chapter = null; // no chapter found
		} else {
			chapter = mChapters.get(lecture.getChapterIndex().intValue() - 1);
		}

		if (chapterRowView == null) {
			LayoutInflater vi = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			viewHolder = new ViewHolder();
			chapterRowView = vi.inflate(R.layout.lecture_list_chapter_row, parent, false);
			viewHolder.titleView = (TextView) chapterRowView.findViewById(R.id.lectureListChapterTitleView);
			viewHolder.indexView = (TextView) chapterRowView.findViewById(R.id.lectureListChapterIndexView);
			chapterRowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) chapterRowView.getTag();
		}

		if (chapter != null) {
			viewHolder.titleView.setText(chapter.getTitle());
			// The toast is built once per bind and shown on tap only when the title's first line
			// is ellipsized.
			final Toast viewToast = Toast.makeText(viewHolder.titleView.getContext(), chapter.getTitle(), Toast.LENGTH_SHORT);
			viewHolder.titleView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					TextView tv = (TextView)v;
					Layout l = tv.getLayout();
					int count = l.getEllipsisCount(0);
					/* see if the text is ellipsized */
					if ( count > 0 ) { // if so, show it
						viewToast.show();
					}
	            }
		    });                       
			viewHolder.indexView.setText(lecture.getChapterIndex().toString());
		} else {
			// Without a chapter, an empty View tagged with a String stands in and is refused for
			// reuse by the check above.
			chapterRowView = new View(mContext);
			chapterRowView.setTag("empty header line");
		}
		return chapterRowView;
	}

	/**
	 * The header id is the chapter index, so adjacent lectures with the same index share one
	 * header, and index 0 lectures share the empty one.
	 */
	public long getHeaderId(int position) {
		Lecture lecture = this.getItem(position);
		return lecture.getChapterIndex().intValue();
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget .AdapterView, android.view.View, int, long)
	 */
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		long clickTime = System.currentTimeMillis();
		// Taps less than 600 ms after the last accepted one are ignored without moving the
		// timestamp; e.g. clicks at 1000, 1400 and 1700 ms open at 1000 and 1700.
		if(clickTime - lastClickTime < 600 ){
			return;
		} else {
			lastClickTime = clickTime;
		}
		Lecture lecture = this.getItem(position);
		boolean isFree = StringUtils.isNotBlank(lecture.getIsFree()) && lecture.getIsFree().equalsIgnoreCase("Yes") ? true : false;
		// Outside discover mode any lecture opens; in discover mode only free ones do.
		if(!isDiscoverCurriculum || isFree ){
			if (lecture.getLectureIndex() != null) {
				// Rows shown dimmed have no content available offline
				if (view.getAlpha() == 1.0f) {
					eventBus.post(new LectureSelectedEvent(lecture.getId(),isDiscoverCurriculum));
				} else {
					new AlertDialog.Builder(mContext)
					.setTitle(mContext.getString(R.string.information))
					.setMessage(mContext.getString(R.string.no_offline_content_available_lecture))
					.setPositiveButton("OK", null)
					.show();
				}
			}
		}
	}
	
	private void updateDownloadProgressViews(TextView downloadProgressView, ImageView offlineReadyImage, View parentView, Lecture lecture) {
		if (lecture != null) {
			// Upcoming lectures hide both download views and keep whatever alpha the caller set.
			if( StringUtils.isNotBlank(lecture.getAssetType()) && lecture.getAssetType().equalsIgnoreCase("upcoming")){
				offlineReadyImage.setVisibility(View.GONE);
				downloadProgressView.setVisibility(View.GONE);
			} else {
				Asset asset = lecture.getAsset();
				// Without an asset the views keep the caller's state, which getView has already
				// hidden and reset.
				if (asset == null) {
					// no asset, nothing to show
					return;
				}
				if ( (asset == null) || (offlineReadyImage == null) || (downloadProgressView == null) || (parentView == null) ) {
					// nothing to update without an asset or the views
				} else {
					if ( (asset != null) && (asset.getDownloadState() != null) ) {
					    if ( DownloadState.DOWNLOADED.equals(asset.getDownloadState()) ) {
				            offlineReadyImage.setVisibility(View.VISIBLE);
					    } else {
					    	offlineReadyImage.setVisibility(View.GONE);
					    }
					    // Progress text shows only while downloading with a ratio above 0, as the
					    // ratio followed by "%", e.g. 42 gives "42%".
					    if ( DownloadState.DOWNLOADING.equals(asset.getDownloadState()) && asset.getDownloadProgressRatio() > 0 ) {
					    	downloadProgressView.setText(asset.getDownloadProgressRatio().toString() + "%");
					    	downloadProgressView.setVisibility(View.VISIBLE);
					    } else {
					    	downloadProgressView.setVisibility(View.GONE);
					    }
					    // The row dims to half opacity when there is no network and the asset is
					    // not downloaded, which makes onItemClick show the no-offline-content
					    // dialog.
					    if ( (!udemyApplication.haveNetworkConnection()) && (!DownloadState.DOWNLOADED.equals(asset.getDownloadState())) ){
					    	parentView.setAlpha((float) .5);
					    } else {
					    	parentView.setAlpha(1);
					    }
					} else {
						offlineReadyImage.setVisibility(View.GONE);
						downloadProgressView.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * Shows the completed circle for status "completed" in any case, the viewed circle for any
	 * other non-blank status, and neither for a blank one; callers hide both beforehand.
	 */
	private void updateLectureProgressViews(ImageView progressCircleViewed, ImageView progressCircleCompleted, Lecture lecture) {
		String status = lecture.safeGetProgressStatus();
		if (StringUtils.isNotBlank(status)) {
			if (status.equalsIgnoreCase("completed")) {
				progressCircleCompleted.setVisibility(View.VISIBLE);
			} else {
				progressCircleViewed.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Caches a row's child views; lecture rows fill every field, and chapter header rows fill only
	 * titleView and indexView.
	 */
	public static class ViewHolder {
		public TextView titleView;
		public TextView indexView;
		public TextView assetTypeView;
		public TextView contentLengthView;
		public ImageView progressCircleViewed;
		public ImageView progressCircleCompleted;
		public ImageView offlineReadyImage;
		public TextView downloadProgressView;
		public TextView previewView;
	}
}
