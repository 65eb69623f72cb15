/*
 * Course entity that adds lazily loaded relations and derived download flags on top of the stored
 * columns in CourseBase. Four transient holders each wrap a fetch: one loads the owner, one the
 * curriculum, one the next lecture, and one builds a DownloadStates summary from the curriculum.
 * Plain getters read the holders with get(false), cacheViewData fills all four with get(true), and
 * the getCached variants return only what a holder already has. onBeforeSave encodes the base
 * fields and marks the three relation holders dirty, and refreshDirtyData calls refetchIfDirty on
 * the same three. postProcess copies ids from the held owner and next lecture into the foreign-key
 * columns and links each held lecture back to this course.
 */
package com.veltaren.android.dao.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.dao.LectureModel;
import com.veltaren.android.dao.UserModel;
import com.veltaren.android.util.ModelUtil;

import de.greenrobot.dao.CachesViewData;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;

public class Course extends CourseBase implements PostProcessed, CachesViewData, SupportsUpdate<Course> {

    /**
     * Owner loaded through the application's UserModel by ownerId; the fetch returns null without
     * a lookup when ownerId is null. Being transient, this holder is skipped by Java
     * serialization, as are the other three.
     */
    private final transient ThreadSensitiveCachedObject<User> owner = new ThreadSensitiveCachedObject<User>() {
        @Override
        protected User fetch() {
            return ownerId != null ? UdemyApplication.get(UserModel.class).load(ownerId) : null;
        }
    };

    /**
     * Lectures of this course, loaded by LectureModel.getCurriculum with this course's id.
     */
    private final transient ThreadSensitiveCachedObject<List<Lecture>> curriculum = new ThreadSensitiveCachedObject<List<Lecture>>() {
        @Override
        protected List<Lecture> fetch() {
            return UdemyApplication.get(LectureModel.class).getCurriculum(id);
        }
    };

    /**
     * Next lecture, loaded from LectureModel by nextLectureId as the field stands.
     */
    private final transient ThreadSensitiveCachedObject<Lecture> nextLecture = new ThreadSensitiveCachedObject<Lecture>() {
        @Override
        protected Lecture fetch() {
            return UdemyApplication.get(LectureModel.class).load(nextLectureId);
        }
    };

    /**
     * Derived from the curriculum rather than loaded. onBeforeSave does not mark it dirty and
     * refreshDirtyData does not refetch it; cacheViewData fills it after the curriculum.
     */
    private final transient ThreadSensitiveCachedObject<DownloadStates> downloadStates =
            new ThreadSensitiveCachedObject<DownloadStates>() {
                @Override
                protected DownloadStates fetch() {
                    // Starts from the answer for an empty curriculum: nothing downloadable and,
                    // vacuously, everything downloaded.
                    DownloadStates downloadStates = new DownloadStates();
                    downloadStates.hasDownloadableLectures = false;
                    downloadStates.isAllLecturesDownloaded = true;
                    downloadStates.hasDownloadedLectures = false;
                    downloadStates.hasDownloadingLectures = false;

                    for (Lecture lecture : getCurriculum()) {
                        // Only lectures of lecture type count, and only when their asset has a
                        // download URL with a non-null download entry; assets whose type is file,
                        // matched case-insensitively, are skipped as well.
                        if (!lecture.isTypeLecture() || lecture.getAsset() == null || lecture.getAsset().getDownloadUrl() == null
                                || lecture.getAsset().getDownloadUrl().getDownload() == null
                                || lecture.getAsset().getType().equalsIgnoreCase("file")) {
                            continue;
                        }
                        if (!downloadStates.hasDownloadableLectures) {
                            downloadStates.hasDownloadableLectures = true;
                        }
                        // One pass sets all four flags. For eligible lectures in states
                        // DOWNLOADED, DOWNLOADING, DOWNLOADED the result is downloadable true, all
                        // downloaded false, downloaded true and downloading true.
                        if (downloadStates.isAllLecturesDownloaded
                                && !DownloadState.DOWNLOADED.equals(lecture.getAsset().getDownloadState())) {
                            downloadStates.isAllLecturesDownloaded = false;
                        }

                        if (!downloadStates.hasDownloadedLectures
                                && DownloadState.DOWNLOADED.equals(lecture.getAsset().getDownloadState())) {
                            downloadStates.hasDownloadedLectures = true;
                        }

                        if (!downloadStates.hasDownloadingLectures && DownloadState.DOWNLOADING.equals(lecture
                                .getAsset().getDownloadState())) {
                            downloadStates.hasDownloadingLectures = true;
                        }
                    }

                    return downloadStates;
                }
            };

    public Course() {
        super();
    }

    public Course(Long id) {
        super(id);
    }

    public Course(Long id, String title, String headline, String description, String url,
                  Integer numLectures, Integer numSubscribers, String contentInfo,
                  Integer numOfReviews,
                  Float avgRating, Integer price, Integer sortOrder, Integer progress,
                  Boolean isPaid, Boolean hasCertificate, String img_480x270, String img_240x135,
                  byte[] __faq, byte[] __whatYouWillLearnData, byte[] __requirementsData,
                  byte[] __whoShouldAttendData,
                  byte[] __visibleInstructors, Long ownerId, Long nextLectureId, Boolean isMyCourse,
                  Boolean isInAppPurchaseEnabled, String inAppPurchasePriceText,
                  String originalPriceText, byte[] __promoAsset,
                  Long lastVisitOnDevice) {
        super(id, title, headline, description, url, numLectures, numSubscribers, contentInfo,
                numOfReviews, avgRating, price, sortOrder, progress, isPaid, hasCertificate,
                img_480x270, img_240x135, __faq, __whatYouWillLearnData, __requirementsData,
                __whoShouldAttendData, __visibleInstructors, ownerId, nextLectureId, isMyCourse, isInAppPurchaseEnabled,
                inAppPurchasePriceText, originalPriceText, __promoAsset, lastVisitOnDevice);
    }

    /**
     * The four flag getters read the same DownloadStates value, so their answers come from one
     * pass over one curriculum.
     */
    public boolean hasDownloadableLectures() {
        return downloadStates.get(false).hasDownloadableLectures;
    }

    public boolean isAllLecturesDownloaded() {
        return downloadStates.get(false).isAllLecturesDownloaded;
    }

    public boolean hasDownloadedLectures() {
        return downloadStates.get(false).hasDownloadedLectures;
    }

    public boolean hasDownloadingLectures() {
        return downloadStates.get(false).hasDownloadingLectures;
    }

    /**
     * Identifier string built from the course id, so the id must be set; id 42 gives
     * android.course.42.
     */
    public String getGoogleSku() {
        return "android.course." + getId().toString();
    }

    /**
     * The base call runs first and re-encodes the decoded fields into their byte columns. Marking
     * the three relation holders dirty lets a later refreshDirtyData refetch them.
     */
    @Override
    public void onBeforeSave() {
        super.onBeforeSave();
        owner.markDirty();
        curriculum.markDirty();
        nextLecture.markDirty();
    }

    /**
     * The setters store into the holders directly, so postProcess and the getCached methods see
     * the value without any load.
     */
    public void setCurriculum(List<Lecture> curriculum) {
        this.curriculum.set(curriculum);
    }

    public void setNextLecture(final Lecture nextLecture) {
        this.nextLecture.set(nextLecture);
    }

    public List<Lecture> getCachedCurriculum() {
        return this.curriculum.getCached();
    }

    public Lecture getCachedNextLecture() {
        return this.nextLecture.getCached();
    }

    public void setOwner(final User owner) {
        this.owner.set(owner);
    }

    /**
     * The regular getters go through get(false), which may run the fetch; the getCached variants
     * do not load.
     */
    public User getOwner() {
        return owner.get(false);
    }

    public List<Lecture> getCurriculum() {
        return curriculum.get(false);
    }

    public Lecture getNextLecture() {
        return nextLecture.get(false);
    }

    public User getCachedOwner() {
        return owner.getCached();
    }

    /**
     * Works only on values the holders already have, read with getCached, so nothing is fetched
     * here.
     */
    @Override
    public void postProcess() {
        {
            // Keeps ownerId in step with the held owner; when no owner is held, ownerId is left
            // unchanged.
            User o = owner.getCached();
            if (o != null) {
                ownerId = o.getId();
            }
        }
        {
            List<Lecture> curr = curriculum.getCached();
            if (curr != null) {
                // Each lecture gets its back-reference before ModelUtil.postProcess runs on the
                // list, so that step already sees the course.
                for (Lecture l : curr) {
                    l.setCourse(this);
                }
                ModelUtil.postProcess(curr);
            }
        }
        {
            Lecture next = nextLecture.getCached();
            if (next != null) {
                // Same pattern as the owner: the foreign key follows the held lecture, which is
                // then post-processed on its own.
                nextLectureId = next.getId();
                next.postProcess();
            }
        }
    }

    @Override
    public void cacheViewData() {
        // curriculum is loaded before downloadStates, whose fetch walks getCurriculum.
        owner.get(true);
        nextLecture.get(true);
        curriculum.get(true);
        downloadStates.get(true);
    }

    @Override
    public void refreshDirtyData() {
        owner.refetchIfDirty();
        nextLecture.refetchIfDirty();
        curriculum.refetchIfDirty();
    }

    @JsonProperty("images")
    public void setImages(Map<String, String> images) {
        if (images != null) {
            if (images.get("img_480x270") != null) {
                setImg480x270(images.get("img_480x270"));
            }
            if (images.get("img_240x135") != null) {
                setImg240x135(images.get("img_240x135"));
            }
        }
    }

    /**
     * Titles are stored with HTML4 entities decoded, for example "R&amp;D" becomes "R&D". null is
     * kept as null.
     */
    @Override
    public void setTitle(String title) {
        if (title == null) {
            super.setTitle(null);
        } else {
            super.setTitle(StringEscapeUtils.unescapeHtml4(title));
        }
    }

    /**
     * Result of one curriculum pass, read by the four public flag getters.
     */
    private static class DownloadStates {
        boolean hasDownloadableLectures;
        boolean hasDownloadedLectures;
        boolean hasDownloadingLectures;
        boolean isAllLecturesDownloaded;
    }

    /**
     * Concatenates id, title, headline, lecture count, progress, sort order, price text, the
     * owner's signature and the next lecture's signatureWOAsset, then hashes the string. Nulls
     * append as the text null, so id 7, title A, the rest null and no owner or next lecture gives
     * the hash of 7Anullnullnullnullnull. Fields not listed, such as description or rating, do not
     * affect the result, and different courses can share a hash.
     */
    public int signature() {
        StringBuffer buff = new StringBuffer();
        buff.append(getId());
        buff.append(getTitle());
        buff.append(getHeadline());
        buff.append(getNumLectures());
        buff.append(getProgress());
        buff.append(getSortOrder());
        buff.append(getInAppPurchasePriceText());
        // Uses the loading getters, not getCached, so the owner and the next lecture may be
        // fetched here.
        User u = getOwner();
        if (u != null) {
            buff.append(u.signature());
        }
        Lecture lec = getNextLecture();
        if (lec != null) {
            buff.append(lec.signatureWOAsset());
        }
        return buff.toString().hashCode();
    }
}
