package com.veltaren.android.dao.model;

import java.io.Serializable;

/**
 * One entry of a course's FAQ list, stored with the course.
 */
public class Faq implements Serializable {
}
