/*
 * Serializable description of one discover tab: a title, an analytics tag, an API base path with a
 * list of parameter strings, and a paginated flag. Each value is read and written through a plain
 * getter and setter pair.
 */
package com.veltaren.android.dao.model;

import java.io.Serializable;
import java.util.List;

/**
 * One tab of the discover screen: title, analytics tag, API base path with its parameters, and
 * whether the list is paginated.
 */
public class DiscoverStructureItem implements Serializable {
    private String title;
    private String analytics_tag;
    private String base_path;
    /**
     * Stays null until set; the getter returns the stored list itself.
     */
    private List<String> parameters;
    /**
     * Primitive, so it is false until set and can never be null.
     */
    private boolean paginated;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAnalytics_tag() {
        return analytics_tag;
    }

    public void setAnalytics_tag(String analytics_tag) {
        this.analytics_tag = analytics_tag;
    }

    public String getBase_path() {
        return base_path;
    }

    public void setBase_path(String base_path) {
        this.base_path = base_path;
    }

    public List<String> getParameters() {
        return parameters;
    }

    public void setParameters(List<String> parameters) {
        this.parameters = parameters;
    }

    public boolean getPaginated() {
        return paginated;
    }

    public void setPaginated(boolean paginated) {
        this.paginated = paginated;
    }
}
