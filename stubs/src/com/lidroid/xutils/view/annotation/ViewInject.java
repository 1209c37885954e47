/*
 * Stand-in for xUtils 2 (not served by any registry): the view annotation that ViewUtils fills.
 */
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    /** Id of the view the field receives. */
    int value();
}
