/*
 * Callback for a row menu action, giving the clicked view, the action, a data type and the row
 * position.
 */
package co.vallerel.xiaoqiumipushclient.match;

import android.view.View;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface OnMenuClickListener {
    int REMOVE = 0x01;
    int EDIT = 0x02;

    void onMenuClick(View v, @MenuTypeInt int menuType, int dataType, int position);

    /**
     * Restricts menu type arguments to REMOVE or EDIT for lint checks; the annotation is kept only
     * in source.
     */
    @IntDef(value = {
            REMOVE, EDIT
    })
    @Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
    @Retention(RetentionPolicy.SOURCE)
    @interface MenuTypeInt {
    }
}
