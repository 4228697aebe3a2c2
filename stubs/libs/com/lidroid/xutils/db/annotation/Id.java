// Stand-in for xUtils' (com.lidroid.xutils) @Id annotation: marks the field stored in the "id" key column
// (auto-increment when the field is an int or a long).
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
}
