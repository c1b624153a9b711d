// Stand-in for LitePal (org.litepal): base of the beans stored in SQLite (see LitePalStore).
package org.litepal.crud;

import org.litepal.LitePalStore;
import org.litepal.crud.async.SaveExecutor;

public class LitePalSupport {

    private long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    /** Whether the bean is stored, i.e. has its row id. */
    public boolean isSaved() {
        return baseObjId > 0;
    }

    public void assignBaseObjId(long baseObjId) {
        this.baseObjId = baseObjId;
    }

    public void clearSavedState() {
        baseObjId = 0;
    }

    /** Inserts the bean, or updates its row when it is stored already. */
    public boolean save() {
        try {
            return LitePalStore.save(this);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    public SaveExecutor saveAsync() {
        return new SaveExecutor(this::save);
    }

    /**
     * Updates every row matching the conditions (a where-clause and its arguments) with this
     * bean's values, or inserts the bean when none matches.
     */
    public boolean saveOrUpdate(String... conditions) {
        try {
            return LitePalStore.saveOrUpdate(this, conditions);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    public SaveExecutor saveOrUpdateAsync(String... conditions) {
        return new SaveExecutor(() -> saveOrUpdate(conditions));
    }

    /** Deletes the bean's row; returns the number of rows deleted. */
    public int delete() {
        return LitePalStore.delete(this);
    }

    /**
     * Writes this bean's non-default field values (non-null, non-zero, true) into every row
     * matching the conditions; returns the number of rows updated.
     */
    public int updateAll(String... conditions) {
        return LitePalStore.updateAll(this, conditions);
    }
}
