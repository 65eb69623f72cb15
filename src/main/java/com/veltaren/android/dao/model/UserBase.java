/*
 * A user record holding id, title, description, email, job title and an image string, all
 * nullable, with plain accessors. updateNotNull merges another user's non-null fields into this
 * one. The image accessors are hidden from JSON, so JSON binding of the image goes through
 * User.setImages instead.
 */
package com.veltaren.android.dao.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

public abstract class UserBase implements Serializable, SupportsUpdate<User> {

	protected Long id;
	protected String title;
	protected String description;
	protected String email;
	protected String jobTitle;
	protected String img100x100;

	public UserBase() {
	}

	public UserBase(Long id) {
		this.id = id;
	}

	public UserBase(Long id, String title, String description, String email, String jobTitle, String img100x100) {
		this.id = id;
		this.title = title;
		this.description = description;
		this.email = email;
		this.jobTitle = jobTitle;
		this.img100x100 = img100x100;
	}

	/**
	 * This save hook is empty because a user has nothing to serialize before saving.
	 */
	public void onBeforeSave() {

	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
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

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	@JsonIgnore public String getImg100x100() {
		return img100x100;
	}

	@JsonIgnore public void setImg100x100(String img100x100) {
		this.img100x100 = img100x100;
	}

	/**
	 * Each non-null field of other replaces the matching field here, and null fields in other
	 * never erase data. For example, an other with only an email set changes the email alone.
	 * Merging a user into itself does nothing.
	 */
	@Override
	public void updateNotNull(User other) {
		if (this != other) {
			if (other.id != null) {
				id = other.id;
			}
			if (other.title != null) {
				title = other.title;
			}
			if (other.description != null) {
				description = other.description;
			}
			if (other.email != null) {
				email = other.email;
			}
			if (other.jobTitle != null) {
				jobTitle = other.jobTitle;
			}
			if (other.img100x100 != null) {
				img100x100 = other.img100x100;
			}
		}
	}

}
