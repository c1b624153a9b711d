/*
 * IntDef annotation that limits annotated methods, fields and parameters to the ShareType
 * constants; SOURCE retention means only lint checks it.
 */
package com.vallerel.view.share;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Lists all fourteen ShareType codes; a code missing from this list is flagged by lint wherever an
 * annotated element receives it.
 */
@IntDef({ShareType.SINA,
        ShareType.KONGJIAN,
        ShareType.QQ,
        ShareType.WECHAT,
        ShareType.FRIEND,
        ShareType.REMOVE,
        ShareType.COPY_LINK,
        ShareType.REPORT_A,
        ShareType.COLLECT,
        ShareType.NO_INS,
        ShareType.SHIELD,
        ShareType.SHIELD_USER,
        ShareType.MAKE_QRCODE,
        ShareType.SYS})
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
public @interface ShareTypeInt {
}
