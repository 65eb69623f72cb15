/*
 * A review record that keeps its author in two forms: __user holds the stored bytes, and user
 * holds the object built from them on the first getUser call. onBeforeSave turns a set user back
 * into bytes before saving. updateNotNull merges another review's fields into this one. getUser
 * and setUser are bound to the JSON key "user".
 */
package com.veltaren.android.dao.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import de.greenrobot.dao.CachesViewData;
import de.greenrobot.dao.DbUtils;
import de.greenrobot.dao.annotations.SerializedField;

import java.io.Serializable;

public abstract class ReviewBase implements PostProcessed, CachesViewData, Serializable,
        SupportsUpdate<Review> {

    protected Long id;
    protected Long courseId;
    protected String title;
    protected String content;
    protected Integer rating;
    protected String created;
    protected byte[] __user;
    protected Integer sortOrder;
    /**
     * The decoded author starts null and is filled either from __user by getUser or directly by
     * setUser.
     */
    @SerializedField
    private User user;

    public ReviewBase() {
    }

    public ReviewBase(Long id) {
        this.id = id;
    }

    public ReviewBase(Long id, Long courseId, String title, String content, Integer rating, String created,
                      byte[] __user, Integer sortOrder) {
        this.id = id;
        this.courseId = courseId;
        this.title = title;
        this.content = content;
        this.rating = rating;
        this.created = created;
        this.__user = __user;
        this.sortOrder = sortOrder;
    }

    /**
     * Serializes the user only when a user object is present. If the user was never loaded, __user
     * keeps the bytes it already had.
     */
    public void onBeforeSave() {
        if (null != user) {
            __user = DbUtils.serializeObject(user);
        }
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCourseId() {
        return courseId;
    }

    public void setCourseId(Long courseId) {
        this.courseId = courseId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getRating() {
        return rating;
    }

    public void setRating(Integer rating) {
        this.rating = rating;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public byte[] get__user() {
        return __user;
    }

    public void set__user(byte[] __user) {
        this.__user = __user;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Copies the non-null fields of other, with two exceptions. courseId is taken from other only
     * while this review has none, and the author is taken only when this review has neither bytes
     * nor an object. Merging a review into itself is skipped.
     */
    @Override
    public void updateNotNull(Review other) {
        if (this != other) {
            if (other.id != null) {
                id = other.id;
            }
            if (courseId == null) {
                courseId = other.courseId;
            }
            if (other.title != null) {
                title = other.title;
            }
            if (other.content != null) {
                content = other.content;
            }
            if (other.rating != null) {
                rating = other.rating;
            }
            if (other.created != null) {
                created = other.created;
            }
            if (__user == null && user == null) {
                // other.getUser() may decode other's bytes and clear other.__user as a side
                // effect, and setUser then clears this review's __user.
                setUser(other.getUser());
            }
            if (other.sortOrder != null) {
                sortOrder = other.sortOrder;
            }
        }
    }

    @JsonProperty("user")
    public User getUser() {
        // Decodes lazily and drops the bytes once they become an object, so later calls return the
        // same instance. A change to that instance reaches __user only when onBeforeSave
        // serializes it again.
        if (user == null && __user != null) {
            user = DbUtils.deserializeObject(__user, User.class);
            __user = null;
        }
        return user;
    }

    @JsonProperty("user")
    public void setUser(User user) {
        // Clearing __user makes the object the only source, so old bytes cannot replace it.
        // Passing null leaves the review with no author in either form.
        this.user = user;
        __user = null;
    }

}
