// Stand-in for LitePal (org.litepal): the static entry points, backed by SQLite through the
// framework's SQLiteOpenHelper (see LitePalStore).
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collection;
import java.util.List;

import org.litepal.crud.LitePalSupport;
import org.litepal.crud.async.SaveExecutor;
import org.litepal.crud.async.UpdateOrDeleteExecutor;

public final class LitePal {

    private LitePal() {
    }

    public static void initialize(Context context) {
        LitePalStore.initialize(context);
    }

    /** Makes the given database the current one. */
    public static void use(LitePalDB litePalDB) {
        LitePalStore.use(litePalDB);
    }

    /** Goes back to the default database. */
    public static void useDefault() {
        LitePalStore.use(null);
    }

    /**
     * Only opens the file; each table is created when its class is first used, whereas LitePal
     * creates every mapped table here.
     */
    public static SQLiteDatabase getDatabase() {
        return LitePalStore.database();
    }

    public static FluentQuery select(String... columns) {
        return new FluentQuery().select(columns);
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static int count(Class<?> modelClass) {
        return LitePalStore.count(modelClass, null);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return LitePalStore.find(modelClass, null, null, null, -1);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        return new FluentQuery().findFirst(modelClass);
    }

    public static <T> T findLast(Class<T> modelClass) {
        return new FluentQuery().findLast(modelClass);
    }

    public static boolean isExist(Class<?> modelClass, String... conditions) {
        return LitePalStore.count(modelClass, conditions) > 0;
    }

    /** Deletes the rows matching the conditions (all rows without conditions). */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return LitePalStore.deleteAll(modelClass, conditions);
    }

    public static UpdateOrDeleteExecutor deleteAllAsync(Class<?> modelClass, String... conditions) {
        return new UpdateOrDeleteExecutor(() -> deleteAll(modelClass, conditions));
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return LitePalStore.update(modelClass, values, conditions);
    }

    public static <T extends LitePalSupport> boolean saveAll(Collection<T> collection) {
        try {
            return LitePalStore.saveAll(collection);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static <T extends LitePalSupport> SaveExecutor saveAllAsync(Collection<T> collection) {
        return new SaveExecutor(() -> saveAll(collection));
    }
}
