/*
 * A user whose title and job title are HTML-unescaped when set. It adds a signature over id and
 * title, and a JSON setter that takes the 100x100 image from an "images" map.
 */
package com.veltaren.android.dao.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;

public class User extends UserBase implements Serializable, SupportsUpdate<User> {

	public User() {
		super();
	}

	public User(Long id, String title, String description, String email, String jobTitle, String img100x100) {
		super(id, title, description, email, jobTitle, img100x100);
	}

	public User(Long id) {
		super(id);
	}

	@Override
	public void setTitle(String title) {
		if (title == null) {
			super.setTitle(null);
		} else {
			super.setTitle(StringEscapeUtils.unescapeHtml4(title));
		}
	}

	@Override
	public void setJobTitle(String jobTitle) {
		if (jobTitle == null) {
			super.setJobTitle(null);
		} else {
			super.setJobTitle(StringEscapeUtils.unescapeHtml4(jobTitle));
		}
	}

	/**
	 * Hashes id and title joined together, so id 7 and title "Ann" give the hash of "7Ann". A null
	 * id or title is appended as "null", and changes to other fields leave the signature the same.
	 */
	public int signature() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(getId());
		buffer.append(getTitle());
		return buffer.toString().hashCode();
	}

	/**
	 * Reads only the "img_100x100" entry. A null map or a missing entry keeps the current image.
	 */
	@JsonProperty("images")
	public void setImages(Map<String, String> images) {
		if (images != null && images.get("img_100x100") != null) {
			setImg100x100(images.get("img_100x100"));
		}
	}
}
