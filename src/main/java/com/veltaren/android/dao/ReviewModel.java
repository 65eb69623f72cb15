package com.veltaren.android.dao;

import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.Review;
import com.veltaren.android.dao.model.ReviewDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class ReviewModel extends BaseModel<Review, Long> {

    private ReviewDao reviewDao;

    @Inject
    ReviewModel(DBHelper dbHelper) {
        super(dbHelper.getDaoSession().getReviewDao());
        reviewDao = dbHelper.getDaoSession().getReviewDao();
    }

    @Override
    protected Long resolveKey(Review review) {
        return review.getId();
    }

    public void saveReview(Review review) {
        _save(review);
    }

    public void saveReviews(List<Review> reviews) {
        _saveAll(reviews);
    }

    /**
     * The course must be non-null, since its id is read. Reviews come back in ascending SortOrder.
     */
    public List<Review> getReviewsForCourse(Course course) {
        return reviewDao.queryBuilder()
                .where(ReviewDao.Properties.CourseId.eq(course.getId()))
                .orderAsc(ReviewDao.Properties.SortOrder).list();
    }

    /**
     * Saves given reviews to DB. Checks signature attribute to decide if a REVIEW needs to be persisted to DB.
     * If the REVIEW signature and its DB counterpart signature match, the REVIEW does not get saved as the
     * attributes of the REVIEW have not changed. If the signatures imply that the the given REVIEW has changed
     * then the REVIEW gets saved to DB.
     *
     * @param newReviews new REVIEWS that can change existing REVIEWS in DB attribute wise
     * @param course     the COURSE that the REVIEWS in newReviews belong to
     */
    public void saveReviewsForCourse(final List<Review> newReviews, final Course course) {
        // When nothing is stored for the course, every new review is saved as given, and its
        // sortOrder is left untouched.
        List<Review> dbReviews = getReviewsForCourse(course);
        if (dbReviews.size() == 0) {
            runInTx(
                    new Runnable() {
                        public void run() {
                            saveReviews(newReviews);
                        }
                    }
            );
        } else {
            final List<Review> updatedReviews = new ArrayList<>();
            HashMap<Long, Review> dbReviewIdToReviewMap = new HashMap<Long, Review>();
            HashMap<Long, Review> newReviewIdToReviewMap = new HashMap<Long, Review>();
            // New reviews get sort orders that continue after the stored count. With 3 stored and
            // 2 new, they get 3 and 4, even when their ids are already stored.
            int sortOrder = dbReviews.size();

            //set sortOrder for new reviews and create new review id -> review map
            for (Review newReview : newReviews) {
                newReview.setSortOrder(sortOrder++);
                // When newReviews holds duplicate ids, the last one wins in the map, but each
                // duplicate still used up a sortOrder. For example, two reviews with id 7 take 3
                // and 4, and only the one with 4 is kept.
                newReviewIdToReviewMap.put(newReview.getId(), newReview);
            }

            //create db review id -> review map
            for (Review dbReview : dbReviews) {
                dbReviewIdToReviewMap.put(dbReview.getId(), dbReview);
            }

            //decide which reviews to update
            for (Long reviewId : newReviewIdToReviewMap.keySet()) {
                if (!dbReviewIdToReviewMap.containsKey(reviewId)) {
                    //New to the course, doesn't exist in the DB, thus adding.
                    updatedReviews.add(newReviewIdToReviewMap.get(reviewId));
                }else{
                    Review newReview = newReviewIdToReviewMap.get(reviewId);
                    Review dbReview = dbReviewIdToReviewMap.get(reviewId);
                    // A stored review is rewritten only when its signature differs. A matching one
                    // is skipped and keeps its stored sortOrder.
                    if(newReview.signature() != dbReview.signature()){
                        updatedReviews.add(newReview);
                    }
                }
            }

            // Stored reviews missing from newReviews stay in the database, because this method
            // never deletes.
            runInTx(
                    new Runnable() {
                        public void run() {
                            saveReviews(updatedReviews);
                        }
                    }
            );
        }
    }

}
