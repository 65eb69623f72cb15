/*
 * Stand-in for the Facebook SDK 3 Graph API object (com.facebook.model.GraphObject).
 */
package com.facebook.model;

public interface GraphObject {
    Object getProperty(String propertyName);
}
