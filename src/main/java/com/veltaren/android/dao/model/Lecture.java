/*
 * Adds behaviour to the lecture row: HTML-unescaped titles, lazily loaded links to its asset and
 * course, and derived checks and signatures. The asset and course links are cached objects that
 * fetch by assetId and courseId. postProcess copies ids back from the cached objects, onBeforeSave
 * marks both caches dirty, and cacheViewData and refreshDirtyData load or refetch them. The
 * safeGet methods prefer the pending update fields over the stored ones.
 */
package com.veltaren.android.dao.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.dao.AssetModel;
import com.veltaren.android.dao.CourseModel;

import de.greenrobot.dao.CachesViewData;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Entity mapped to table LECTURE.
 */
public class Lecture extends LectureBase implements PostProcessed, CachesViewData, SupportsUpdate<Lecture> {

    /**
     * LectureBase stores a constant's ordinal in __type and reads it back by position, so
     * reordering or inserting constants changes the meaning of stored rows.
     */
    public enum Type {
        lecture, chapter, quiz, curriculum_checkpoint
    }


    /**
     * The fetch reads the current assetId at call time, so changing assetId affects what a later
     * fetch returns.
     */
    private final transient ThreadSensitiveCachedObject<Asset> asset = new ThreadSensitiveCachedObject<Asset>() {
        @Override
        protected Asset fetch() {
            return UdemyApplication.get(AssetModel.class).load(assetId);
        }
    };


    private final transient ThreadSensitiveCachedObject<Course> course = new ThreadSensitiveCachedObject<Course>() {
        @Override
        protected Course fetch() {
            return UdemyApplication.get(CourseModel.class).load(courseId);
        }
    };


    public Lecture() {
    }

    public Lecture(Long id) {
        super(id);
    }

    /**
     * Goes straight to the base fields, so a title passed here is not unescaped the way setTitle
     * unescapes it.
     */
    public Lecture(Long id, Integer __type, String title, String description, String assetType, String contextInfo, Integer sortOrder, Integer lectureIndex, Integer chapterIndex, Integer index, String isFree, Integer completionRatio, String progressStatus, Integer startPosition, String progressStatusUpdate, Integer startPositionUpdate, Long courseId, Long assetId) {
        super(id, __type, title, description, assetType, contextInfo, sortOrder, lectureIndex, chapterIndex, index, isFree, completionRatio, progressStatus, startPosition, progressStatusUpdate, startPositionUpdate, courseId, assetId);
    }

    @Override
    public void setTitle(String title) {
        if (title == null) {
            super.setTitle(null);
        } else {
            // For example, a title of Q&amp;A is stored as Q&A.
            super.setTitle(StringEscapeUtils.unescapeHtml4(title));
        }
    }

    @Override
    public void onBeforeSave() {
        // Marks both links dirty after the base hook runs, so refreshDirtyData can later refetch
        // them through refetchIfDirty.
        super.onBeforeSave();
        asset.markDirty();
        course.markDirty();
    }

    public Asset getAsset() {
        return asset.get(false);
    }

    public void setAsset(Asset asset) {
        if (asset != null) {
            // Stamps this lecture's id onto the asset before caching it; an asset set while id is
            // still null gets a null lecture id.
            asset.setLectureId(id);
        }
        this.asset.set(asset);
    }

    public Asset getCachedAsset() {
        return asset.getCached();
    }

    public Course getCourse() {
        return course.get(false);
    }

    @Override
    public void postProcess() {
        // Consults only the cached objects, so nothing is loaded here. Their ids are copied into
        // courseId and assetId, and the asset is linked back to this lecture and post-processed in
        // turn.
        Course c = course.getCached();
        if (c != null) courseId = c.getId();
        Asset a = asset.getCached();
        if (a != null) {
            assetId = a.getId();
            a.setLecture(this);
            a.postProcess();
        }
    }

    public void setCourse(Course course) {
        this.course.set(course);
    }

    public boolean isTypeLecture() {
        return Type.lecture.equals(getType());
    }

    public boolean isTypeChapter() {
        return Type.chapter.equals(getType());
    }

    public boolean isLectureDownloadable() {
        if (isTypeLecture() && getAsset() != null) {
            Asset asset = getAsset();
            // Downloadable only when the asset has a download URL object with a non-null download
            // value and its type is not file, compared case-insensitively; for example, a
            // lecture-type entry whose asset type is FILE returns false.
            return !(asset.getDownloadUrl() == null || asset.getDownloadUrl().getDownload() == null) && !asset.getType().equalsIgnoreCase("file");
        }
        return false;
    }

    @JsonIgnore
    public int safeGetStartPosition() {
        int position;
        Integer updatePosition = getStartPositionUpdate();
        // The pending update wins: update 120 with stored 30 gives 120, update null with stored 30
        // gives 30, and both null gives 0.
        if (updatePosition != null) {
            position = updatePosition;
        } else {
            Integer stored = getStartPosition();
            position = stored != null ? stored : 0;
        }
        return position;
    }

    @JsonIgnore
    public String safeGetProgressStatus() {
        String updateProgress = getProgressStatusUpdate();
        // A null, empty or whitespace-only update falls back to the stored status, which may
        // itself be null.
        return StringUtils.isBlank(updateProgress) ? getProgressStatus() : updateProgress;
    }

    @Override
    public void cacheViewData() {
        asset.get(true);
        course.get(true);
    }

    @Override
    public void refreshDirtyData() {
        asset.refetchIfDirty();
        course.refetchIfDirty();
    }

    /**
     * @return signature of this data object
     */
    public int signature() {
        // Built from the stored position and status only, not the update fields. Null values
        // append as the text null, except startPosition, which appends 0. Changing any included
        // field, or for a lecture-type entry the asset's signature, changes the hash, though
        // different inputs can collide.
        StringBuffer signatureBuffer = new StringBuffer();
        signatureBuffer.append(getId());
        signatureBuffer.append(getTitle());
        signatureBuffer.append(getSortOrder());
        signatureBuffer.append(getProgressStatus());
        signatureBuffer.append(getStartPosition() == null ? "0" : getStartPosition());
        Asset a = getAsset();
        if (isTypeLecture() && a != null) {
            signatureBuffer.append(a.signature());
        }

        return signatureBuffer.toString().hashCode();
    }

    /**
     * @return signature of this data object, not taking asset into account
     */
    public int signatureWOAsset() {
        // Uses the same fields in the same order as signature but without the asset part, so for
        // non-lecture types or a null asset the two methods return equal values.
        StringBuffer signatureBuffer = new StringBuffer();
        signatureBuffer.append(getId());
        signatureBuffer.append(getTitle());
        signatureBuffer.append(getSortOrder());
        signatureBuffer.append(getProgressStatus());
        signatureBuffer.append(getStartPosition() == null ? "0" : getStartPosition());

        return signatureBuffer.toString().hashCode();
    }
}
