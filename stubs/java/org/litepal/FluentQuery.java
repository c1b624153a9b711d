// Stand-in for LitePal (org.litepal): a query built from select/where/order/limit.
package org.litepal;

import java.util.List;

public class FluentQuery {

    /** The where-clause and its arguments (read by callers building conditions elsewhere). */
    public String[] mConditions;
    private String[] mColumns;
    private String mOrderBy;
    private int mLimit = -1;

    public FluentQuery select(String... columns) {
        this.mColumns = columns;
        return this;
    }

    /** A where-clause with ? placeholders followed by its arguments. */
    public FluentQuery where(String... conditions) {
        this.mConditions = conditions;
        return this;
    }

    public FluentQuery order(String column) {
        this.mOrderBy = column;
        return this;
    }

    public FluentQuery limit(int value) {
        this.mLimit = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePalStore.find(modelClass, mColumns, mConditions, mOrderBy, mLimit);
    }

    /** Beans have no associations here, so eager and lazy loading are the same. */
    public <T> List<T> find(Class<T> modelClass, boolean isEager) {
        return find(modelClass);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = LitePalStore.find(modelClass, mColumns, mConditions, mOrderBy, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> T findLast(Class<T> modelClass) {
        if (mOrderBy == null && mLimit < 0) {
            List<T> list = LitePalStore.find(modelClass, mColumns, mConditions, "rowid desc", 1);
            return list.isEmpty() ? null : list.get(0);
        }
        List<T> list = find(modelClass);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public <T> T findLast(Class<T> modelClass, boolean isEager) {
        return findLast(modelClass);
    }

    public int count(Class<?> modelClass) {
        return LitePalStore.count(modelClass, mConditions);
    }
}
