/*
 * Defines the two record video type codes, a "videoType" name, and each type's display label.
 */
package co.vallerel.xiaoqiumipushclient.recordsmanage;

public class RecordsVideoType {
    public static final String NAME = "videoType";

    public static final int COLLECTIONS = 0x0;
    public static final int REVIEWS = 0x1;

    /**
     * Any type other than REVIEWS gets the collections label.
     */
    public static String getTypeName(int type) {
        if (type == REVIEWS) {
            return "回放";
        } else {
            return "集锦";
        }
    }

}
