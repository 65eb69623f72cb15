// Stands in for the greenDAO fork's SerializedField: marks a field stored as a serialized blob.
package de.greenrobot.dao.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface SerializedField {
}
