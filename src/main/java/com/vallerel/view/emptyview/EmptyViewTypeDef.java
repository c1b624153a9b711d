/*
 * Restricts annotated int parameters, fields and methods to the EmptyViewType constants for lint
 * checks; with SOURCE retention the annotation is dropped at compile time and nothing is enforced
 * at runtime.
 */
package com.vallerel.view.emptyview;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@IntDef({EmptyViewType.LOADING, EmptyViewType.NO_DATA,
        EmptyViewType.ERROR, EmptyViewType.NO_INTERNET,
        EmptyViewType.NO_SEARCH_RESULT,EmptyViewType.NO_VIDEOS,EmptyViewType.NO_LOGIN
})
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
public @interface EmptyViewTypeDef {
}
