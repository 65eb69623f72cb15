/*
 * A review whose title and content are HTML-unescaped when they pass through the setters. It adds
 * a signature hash over the shown fields, and its save and view-data hooks add nothing beyond
 * ReviewBase.
 */
package com.veltaren.android.dao.model;

import de.greenrobot.dao.CachesViewData;

import java.io.Serializable;

import org.apache.commons.lang3.StringEscapeUtils;

public class Review extends ReviewBase implements PostProcessed, CachesViewData, Serializable, SupportsUpdate<Review> {

	public Review() {
	}

	public Review(Long id) {
		super(id);
	}

	/**
	 * These values are assigned straight to the ReviewBase fields, so title and content given here
	 * are stored without unescaping.
	 */
	public Review(Long id, Long courseId, String title, String content, Integer rating, String created, byte[] __user,
			Integer sortOrder) {
		super(id, courseId, title, content, rating, created, __user, sortOrder);
	}

	/**
	 * Decodes HTML entities, so "Tom &amp; Jerry" becomes "Tom & Jerry". Null is stored as null.
	 */
	@Override
	public void setTitle(String title) {
		if (title == null) {
			super.setTitle(null);
		} else {
			super.setTitle(StringEscapeUtils.unescapeHtml4(title));
		}
	}

	@Override
	public void setContent(String content) {
		if (content == null) {
			super.setContent(null);
		} else {
			super.setContent(StringEscapeUtils.unescapeHtml4(content));
		}
	}

	@Override
	public void onBeforeSave() {
		super.onBeforeSave();
	}

	@Override
	public void postProcess() {
	}

	/**
	 * Hashes id, title, content, rating and sortOrder joined together, with a null appended as
	 * "null". For example, id 5, title "A", content "B", rating 4 and no sortOrder give the hash
	 * of "5AB4null". courseId, created and the user do not affect it.
	 */
	public int signature() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(getId());
		buffer.append(getTitle());
		buffer.append(getContent());
		buffer.append(getRating());
		buffer.append(getSortOrder());
		return buffer.toString().hashCode();
	}

	@Override
	public void cacheViewData() {
	}

	@Override
	public void refreshDirtyData() {
	}

}
