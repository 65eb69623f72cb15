/*
 * Fills a list of course reviews. Each row shows the review title and content when they are not
 * blank, the reviewer's name and image, the first ten characters of the creation string and a
 * read-only star rating. The constructor injects Picasso from the object graph and registers
 * itself as the list view's recycler listener. getView reuses rows through a ViewHolder tag, and
 * onMovedToScrapHeap cancels the reviewer image load of a row being recycled.
 */
package com.veltaren.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.veltaren.android.R;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.activity.BaseActivity;
import com.veltaren.android.dao.model.Review;
import com.veltaren.android.dao.model.User;

import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class ReviewListAdapter extends BaseAdapter implements AbsListView.RecyclerListener {

    private List<Review> mReviews;

    private BaseActivity mContext;

    private static final float ASPECT_RATIO = 0.5625f;

    /**
     * Keeps a row's child views on its tag so recycled rows skip findViewById.
     */
    private static class ViewHolder {

        public TextView userTitleTextView;
        public TextView contentTextView;
        public TextView titleTextView;
        public TextView createdTextView;
        public RatingBar reviewRatingBar;
        public ImageView userImageView;
    }

    @Inject
    Picasso picasso;

    public ReviewListAdapter(BaseActivity c, List<Review> reviews, AbsListView listView) {
        UdemyApplication.getObjectGraph().inject(this);
        
        mContext = c;
        mReviews = reviews;
        listView.setRecyclerListener(this);
    }

    @Override
    public int getCount() {
        return mReviews.size();
    }

    @Override
    public Review getItem(int position) {
        return mReviews.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View reviewRowItemView = convertView;
        ViewHolder viewHolder;

        if (reviewRowItemView == null) {

            reviewRowItemView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.review_row_item, null);

            viewHolder = new ViewHolder();
            viewHolder.contentTextView = (TextView) reviewRowItemView.findViewById(R.id.reviewContentView);
            viewHolder.titleTextView = (TextView) reviewRowItemView.findViewById(R.id.reviewTitleView);
            viewHolder.userTitleTextView = (TextView) reviewRowItemView.findViewById(R.id.reviewUserTitleView);
            viewHolder.createdTextView = (TextView) reviewRowItemView.findViewById(R.id.reviewCreatedView);
            viewHolder.userImageView = (ImageView) reviewRowItemView.findViewById(R.id.reviewUserImage);
            viewHolder.reviewRatingBar = (RatingBar) reviewRowItemView.findViewById(R.id.reviewRatingBar);

            reviewRowItemView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) reviewRowItemView.getTag();
        }

        Review review = getItem(position);

        // StringUtils.isNotBlank treats null, empty and whitespace-only text as blank, so such
        // content hides the view instead of leaving an empty gap. Each branch sets visibility
        // because a recycled row may still carry the previous review's state.
        if (StringUtils.isNotBlank(review.getContent())) {
            viewHolder.contentTextView.setText(review.getContent());
            viewHolder.contentTextView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.contentTextView.setVisibility(View.GONE);
        }
        
        if (StringUtils.isNotBlank(review.getTitle())) {
        	viewHolder.titleTextView.setText(review.getTitle());
        	viewHolder.titleTextView.setVisibility(View.VISIBLE);
        } else {
        	viewHolder.titleTextView.setVisibility(View.GONE);
        }

        User user = review.getUser();

        // A missing user shows an empty name.
        viewHolder.userTitleTextView.setText(user == null ? "" : user.getTitle());
        // Keeps the first ten characters of the created string; created must be non-null and at
        // least ten characters long, or substring throws.
        viewHolder.createdTextView.setText(review.getCreated().substring(0, 10));
        
        // With no user image no load starts and the image is cleared, so a recycled row does not
        // keep the previous image.
        if (user != null && user.getImg100x100() != null) {
        	picasso.load(user.getImg100x100()).into(viewHolder.userImageView);
        } else {
        	viewHolder.userImageView.setImageDrawable(null);
        }
        
        // intValue truncates, so a rating of 4.7 shows 4 stars.
        viewHolder.reviewRatingBar.setRating(review.getRating().intValue());
        // Indicator mode makes the bar display-only, so touches cannot change the rating.
        viewHolder.reviewRatingBar.setIsIndicator(true);

        return reviewRowItemView;
    }

    @Override
    public void onMovedToScrapHeap(View view) {

        // Rows without a ViewHolder tag are skipped; otherwise the reviewer image request is
        // cancelled so it cannot finish on a reused row.
        Object tag = view.getTag();
        if (tag instanceof ViewHolder) {
        	picasso.cancelRequest(((ViewHolder) tag).userImageView);
        }
    }
}
