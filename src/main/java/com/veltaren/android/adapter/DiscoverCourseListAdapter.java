/*
 * Backs a list of course rows: each row shows the title, joined instructor names, rating, review
 * and student counts, a price and an optional discount ribbon, and loads a thumbnail with Picasso.
 * getView inflates a row once, keeps its subviews in a ViewHolder tag and reuses it for recycled
 * rows, resetting the price state each time. One image LayoutParams object is computed on the
 * first inflation and shared by all rows. The adapter registers itself as the list's recycler
 * listener so that image loads for rows sent to the scrap heap are cancelled.
 */
package com.veltaren.android.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.veltaren.android.R;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.activity.BaseActivity;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.helper.L;
import com.veltaren.android.util.DisplayUtils;

import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class DiscoverCourseListAdapter extends BaseAdapter implements AbsListView.RecyclerListener {
    private static final float ASPECT_RATIO_HEIGHT = 16.f / 9;
    /**
     * Height per unit of width for a 16:9 image: 9/16 = 0.5625.
     */
    private static final float ASPECT_RATIO = 9.f / 16;
    private BaseActivity mContext;
    private List<Course> mCourses;
    /**
     * Created lazily on the first inflated row and then set on every row's image view as the same
     * object.
     */
    private RelativeLayout.LayoutParams imageLayoutParams;

    @Inject CourseModel courseModel;
    @Inject Picasso picasso;

    /**
     * Injection runs before any row is built. Registering as recycler listener ties this adapter
     * to the given list view for image cancellation.
     */
    public DiscoverCourseListAdapter(BaseActivity context, List<Course> courses, AbsListView view) {
        UdemyApplication.getObjectGraph().inject(this);
        mContext = context;
        mCourses = courses;
        view.setRecyclerListener(this);
    }

    @Override
    public int getCount() {
        return mCourses.size();
    }

    @Override
    public Course getItem(int position) {
        return mCourses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row returns id 0; BaseAdapter's hasStableIds is false by default, so the list does
        // not rely on these ids.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        if (view == null) {
            // Image layout is computed once and shared by all rows
            if (imageLayoutParams == null) {
                // Example: a 1080 px wide display gives 1080 / 2.5 = 432 px and a height of
                // round(432 × 0.5625) = 243 px; the lines after this replace both values.
                long displayWidth = DisplayUtils.getWidth(mContext);
                long imageWidth = Math.round((displayWidth / 2.5));
                imageLayoutParams = new RelativeLayout.LayoutParams(Math.round(imageWidth), Math.round(imageWidth * ASPECT_RATIO));
                imageLayoutParams.height = (int) mContext.getResources().getDimension(R.dimen.my_course_box_image_height);
                // The compound assignment converts back to int and truncates: a dimension of 201
                // px becomes 100.
                imageLayoutParams.height *= 0.5f;                                               // Make the image smaller
                // Integer math multiplies before dividing: a height of 100 gives 1600 / 9 = 177 px
                // wide.
                imageLayoutParams.width = imageLayoutParams.height * 16 / 9;
                imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent, the layout_* attributes on the row's root are not applied by the
            // inflater.
            view = inflater.inflate(R.layout.discover_course_box, null);
            holder = new ViewHolder();
            holder.courseTitleView = (TextView) view.findViewById(R.id.discoverCourseBoxCourseTitle);
            holder.instructorTitleView = (TextView) view.findViewById(R.id.discoverCourseBoxInstructorTitle);
            holder.courseImageView = (ImageView) view.findViewById(R.id.discoverCourseBoxCourseImageView);
            holder.courseRatingBar = (RatingBar) view.findViewById(R.id.discoverCourseBoxRatingBar);
            holder.numOfRatingView = (TextView) view.findViewById(R.id.discoverCourseBoxNumOfReviewsView);
            holder.numOfSubscribersView = (TextView) view.findViewById(R.id.discoverCourseBoxNumOfSubscribersView);
            holder.priceView = (TextView) view.findViewById(R.id.discoverCourseBoxPrice);
            holder.originalPriceView = (TextView) view.findViewById(R.id.discoverCourseBoxOriginalPrice);
            holder.discountRibbonView = (TextView) view.findViewById(R.id.discoverCourseBoxDiscountRibbon);
            holder.courseImageView.setLayoutParams(imageLayoutParams);
            // The tag lets recycled rows skip the lookups, and lets onMovedToScrapHeap find the
            // image view.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Course course = getItem(i);
        if (course != null) {
            holder.courseTitleView.setText(course.getTitle());

            // Joins names with ", " only between entries: A, B, C gives "A, B, C", one name has no
            // separator and an empty list gives "".
            StringBuffer instructorNameBuffer = new StringBuffer();
            Iterator<User> it = course.getVisibleInstructors().iterator();
            while (it.hasNext()) {
                instructorNameBuffer.append(it.next().getTitle());
                if (it.hasNext()) {
                    instructorNameBuffer.append(", ");
                }
            }
            // A null average rating shows zero stars; the bar is only an indicator, so users
            // cannot change it.
            holder.courseRatingBar.setRating((course.getAvgRating() == null) ? 0 : course.getAvgRating().floatValue());
            holder.courseRatingBar.setIsIndicator(true);
            holder.numOfRatingView.setText("(" + course.getNumOfReviews() + ")");
            holder.numOfSubscribersView.setText(mContext.getResources().getQuantityString(R.plurals.num_of_students, course.getNumSubscribers(), course.getNumSubscribers()));

            // Keep default
            holder.originalPriceView.setVisibility(View.GONE);
            holder.discountRibbonView.setVisibility(View.GONE);
            holder.priceView.setTypeface(null, Typeface.NORMAL);
            // The discount path needs the in-app purchase flag to be true and a non-blank price
            // text; otherwise the original price text is shown.
            if (course.getIsInAppPurchaseEnabled() != null && course.getIsInAppPurchaseEnabled() && StringUtils.isNotBlank(course.getInAppPurchasePriceText())) {

                try {
                    // Only "$" is stripped before parsing, so text with another currency sign or a
                    // thousands separator throws and lands in the catch below.
                    Float inAppPurchasePrice = new Float(course.getInAppPurchasePriceText().replace("$", ""));
                    // Example: price 50 with in-app price 19.99 gives 45 > 19.99, so the discount
                    // is shown; price 20 gives 15 > 19.99, which is false, so no discount appears.
                    if (course.getPrice().intValue() - 5 > inAppPurchasePrice) {

                        holder.originalPriceView.setVisibility(View.VISIBLE);                                       // Show the original price
                        holder.originalPriceView.setText(course.getOriginalPriceText());
                        holder.originalPriceView.setPaintFlags(holder.originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                        holder.priceView.setTypeface(null, Typeface.BOLD);                             // Make it bold

                        holder.discountRibbonView.setVisibility(View.VISIBLE);                                      // Show the discount ribbon
                        // Example: 19.99 / 50 × 100 = 39.98, cast to 39, and 99 − 39 gives "60%".
                        int discountNumber = 99 - (int) ((inAppPurchasePrice / course.getPrice().intValue()) * 100.0F); // Subtract 1% to avoid rounding to 100%
                        holder.discountRibbonView.setText(mContext.getString(R.string.discount_ribbon, discountNumber + "%"));
                    }
                } catch (Throwable t) {
                    L.e(t);
                    holder.originalPriceView.setVisibility(View.GONE);                                      // Keep hidden
                    holder.discountRibbonView.setVisibility(View.GONE);                                     // Keep hidden
                }

                // The in-app price text is shown whether or not the discount was applied.
                holder.priceView.setText(course.getInAppPurchasePriceText());

            } else {
                holder.priceView.setText(course.getOriginalPriceText());
            }
            holder.instructorTitleView.setText(instructorNameBuffer.toString());
            // Picasso loads asynchronously into the row's image view, so the load can still be
            // pending when the row is recycled.
            picasso.load(course.getImg240x135()).into(holder.courseImageView);
        }
        return view;
    }

    private static class ViewHolder {
        public TextView courseTitleView;
        public TextView instructorTitleView;
        public ImageView courseImageView;
        public RatingBar courseRatingBar;
        public TextView numOfRatingView;
        public TextView numOfSubscribersView;
        public TextView priceView;
        public TextView originalPriceView;
        public TextView discountRibbonView;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        // Only views built by getView carry a ViewHolder tag, so other views are ignored.
        Object tag = view.getTag();
        if (tag instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) tag;
            // cancel the pending image load for the recycled view
            picasso.cancelRequest(holder.courseImageView);
        }
    }
}
