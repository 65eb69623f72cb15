/*
 * Holds every persisted lecture column plus an enum view of the type column, and merges partial
 * updates field by field. The type is stored as the integer ordinal __type and exposed as a
 * Lecture.Type under the JSON key __class. getType derives the enum lazily, and setType keeps both
 * forms in step. updateNotNull copies each non-null field of a source lecture into this one; the
 * course id is the only field that is filled just when it is still empty.
 */
package com.veltaren.android.dao.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.greenrobot.dao.CachesViewData;

public abstract class LectureBase implements PostProcessed, CachesViewData, SupportsUpdate<Lecture> {
    /**
     * Cached enum form of __type; it is not a column itself and is filled lazily by getType.
     */
    private Lecture.Type type;
    protected Long id;
    /**
     * Ordinal of Lecture.Type as stored in the database; null means no type.
     */
    protected Integer __type;
    protected String title;
    protected String description;
    protected String assetType;
    protected String contextInfo;
    protected Integer sortOrder;
    protected Integer lectureIndex;
    protected Integer chapterIndex;
    protected Integer index;
    protected String isFree;
    protected Integer completionRatio;
    protected String progressStatus;
    protected Integer startPosition;
    /**
     * Pending update values kept apart from progressStatus and startPosition; their accessors are
     * JsonIgnore'd, and Lecture's safeGet methods read them first.
     */
    protected String progressStatusUpdate;
    protected Integer startPositionUpdate;
    protected Long courseId;
    protected Long assetId;

    public LectureBase() {
    }

    public LectureBase(Long id) {
        this.id = id;
    }

    /**
     * Assigns fields directly, leaving type null until getType derives it from __type.
     */
    public LectureBase(Long id, Integer __type, String title, String description, String assetType, String contextInfo, Integer sortOrder, Integer lectureIndex, Integer chapterIndex, Integer index, String isFree, Integer completionRatio, String progressStatus, Integer startPosition, String progressStatusUpdate, Integer startPositionUpdate, Long courseId, Long assetId) {
        this.id = id;
        this.__type = __type;
        this.title = title;
        this.description = description;
        this.assetType = assetType;
        this.contextInfo = contextInfo;
        this.sortOrder = sortOrder;
        this.lectureIndex = lectureIndex;
        this.chapterIndex = chapterIndex;
        this.index = index;
        this.isFree = isFree;
        this.completionRatio = completionRatio;
        this.progressStatus = progressStatus;
        this.startPosition = startPosition;
        this.progressStatusUpdate = progressStatusUpdate;
        this.startPositionUpdate = startPositionUpdate;
        this.courseId = courseId;
        this.assetId = assetId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer get__type() {
        return __type;
    }

    public void set__type(Integer __type) {
        this.__type = __type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAssetType() {
        return assetType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public String getContextInfo() {
        return contextInfo;
    }

    public void setContextInfo(String contextInfo) {
        this.contextInfo = contextInfo;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Integer getLectureIndex() {
        return lectureIndex;
    }

    public void setLectureIndex(Integer lectureIndex) {
        this.lectureIndex = lectureIndex;
    }

    public Integer getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(Integer chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public Integer getCompletionRatio() {
        return completionRatio;
    }

    public void setCompletionRatio(Integer completionRatio) {
        this.completionRatio = completionRatio;
    }

    public String getProgressStatus() {
        return progressStatus;
    }

    public void setProgressStatus(String progressStatus) {
        this.progressStatus = progressStatus;
    }

    public Integer getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(Integer startPosition) {
        this.startPosition = startPosition;
    }

    @JsonIgnore
    public String getProgressStatusUpdate() {
        return progressStatusUpdate;
    }

    @JsonIgnore
    public void setProgressStatusUpdate(String progressStatusUpdate) {
        this.progressStatusUpdate = progressStatusUpdate;
    }

    @JsonIgnore
    public Integer getStartPositionUpdate() {
        return startPositionUpdate;
    }

    @JsonIgnore
    public void setStartPositionUpdate(Integer startPositionUpdate) {
        this.startPositionUpdate = startPositionUpdate;
    }

    public Long getCourseId() {
        return courseId;
    }

    public void setCourseId(Long courseId) {
        this.courseId = courseId;
    }

    public Long getAssetId() {
        return assetId;
    }

    public void setAssetId(Long assetId) {
        this.assetId = assetId;
    }

    public void updateNotNull(Lecture source) {
        // Merging a lecture into itself is skipped, and null source fields never clear values held
        // here.
        if (this != source) {
            if (source.id != null) {
                id = source.id;
            }
            // Goes through setType so __type follows; getType on source also derives the enum when
            // source holds only __type.
            if (source.getType() != null) {
                setType(source.getType());
            }
            if (source.title != null) {
                title = source.title;
            }
            if (source.description != null) {
                description = source.description;
            }
            if (source.assetType != null) {
                assetType = source.assetType;
            }
            if (source.contextInfo != null) {
                contextInfo = source.contextInfo;
            }
            if (source.sortOrder != null) {
                sortOrder = source.sortOrder;
            }
            if (source.lectureIndex != null) {
                lectureIndex = source.lectureIndex;
            }
            if (source.chapterIndex != null) {
                chapterIndex = source.chapterIndex;
            }
            if (source.index != null) {
                index = source.index;
            }
            if (source.isFree != null) {
                isFree = source.isFree;
            }
            if (source.completionRatio != null) {
                completionRatio = source.completionRatio;
            }
            if (source.progressStatus != null) {
                progressStatus = source.progressStatus;
            }
            if (source.startPosition != null) {
                startPosition = source.startPosition;
            }
            if (source.progressStatusUpdate != null) {
                progressStatusUpdate = source.progressStatusUpdate;
            }
            if (source.startPositionUpdate != null) {
                startPositionUpdate = source.startPositionUpdate;
            }
            // Unlike the other fields, an existing courseId is kept even when source has a
            // different one; it is filled from source only when this lecture has none.
            if (courseId == null) {
                courseId = source.courseId;
            }
            if (source.assetId != null) {
                assetId = source.assetId;
            }
        }
    }
    @JsonProperty("__class")
    public Lecture.Type getType() {
        // Derives the enum only once. For example, __type 1 yields chapter, while an ordinal
        // outside the four constants, say 7, throws inside the try and leaves type null, so the
        // next call tries again.
        if (type == null && __type != null) {
            try {
                type = Lecture.Type.values()[__type];
            } catch (Throwable e) {
            }
        }
        return type;
    }

    @JsonProperty("__class")
    public void setType(Lecture.Type type) {
        // Keeps the enum and the ordinal in step; for example, quiz sets __type to 2, and null
        // clears both.
        this.type = type;
        if (this.type == null) {
            __type = null;
        } else {
            __type = this.type.ordinal();
        }
    }

    /**
     * Empty hook for subclasses; Lecture overrides it and calls this first.
     */
    public void onBeforeSave() {
    }
}
