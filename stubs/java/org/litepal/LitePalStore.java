// Stand-in for LitePal (org.litepal): the SQLite side. Each bean class gets a table named after
// the class, created on first use, with an `id` primary key and one column per non-static,
// non-transient field of a simple type or a List of strings/boxed values, kept as a JSON array (found
// by reflection up to LitePalSupport; fields marked
// @Column(ignore = true) are left out). A numeric `id` field of the bean is that primary key; a
// bean whose `id` field has another type keeps it as an ordinary `id` column and its rows are
// keyed by SQLite's rowid. Columns added to a bean later are added to its table. Where-clauses
// and their arguments go to SQLite as a clause with parameters.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.alibaba.fastjson.JSON;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public final class LitePalStore {

    static final String DEFAULT_DB = "litepal";
    private static final String ROWID = "lp_rowid";

    private static Context context;
    private static LitePalDB current;
    private static final Map<String, SQLiteOpenHelper> helpers = new HashMap<>();
    private static final Set<String> ensured = new HashSet<>();
    private static final Map<Class<?>, Table> tables = new ConcurrentHashMap<>();

    private LitePalStore() {
    }

    static synchronized void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        for (SQLiteOpenHelper h : helpers.values()) {
            h.close();
        }
        helpers.clear();
        ensured.clear();
    }

    static synchronized void use(LitePalDB db) {
        current = db;
    }

    private static String dbName() {
        return current == null ? DEFAULT_DB : current.getDbName();
    }

    public static synchronized SQLiteDatabase database() {
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(context) has not been called");
        }
        String name = dbName();
        SQLiteOpenHelper helper = helpers.get(name);
        if (helper == null) {
            int version = current == null ? 1 : Math.max(1, current.getVersion());
            helper = new SQLiteOpenHelper(context, name.endsWith(".db") ? name : name + ".db", null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // tables get their new columns when first used
                }

                @Override
                public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            helpers.put(name, helper);
        }
        return helper.getWritableDatabase();
    }

    /** The database, with the table of the class created or brought up to date. */
    static synchronized SQLiteDatabase database(Table t) {
        SQLiteDatabase db = database();
        String key = dbName() + "/" + t.cls.getName();
        if (ensured.add(key)) {
            Set<String> existing = new HashSet<>();
            try (Cursor c = db.rawQuery("PRAGMA table_info(\"" + t.name + "\")", null)) {
                int nameIndex = c.getColumnIndex("name");
                while (c.moveToNext()) {
                    existing.add(c.getString(nameIndex).toLowerCase(Locale.ROOT));
                }
            }
            if (existing.isEmpty()) {
                StringBuilder sql = new StringBuilder("CREATE TABLE \"").append(t.name).append("\" (");
                List<String> defs = new ArrayList<>();
                if (!t.columns.containsKey("id")) {
                    defs.add("id INTEGER PRIMARY KEY AUTOINCREMENT");
                }
                for (Field f : t.columns.values()) {
                    defs.add("\"" + f.getName() + "\" " + sqlType(f.getType()));
                }
                sql.append(String.join(", ", defs)).append(")");
                db.execSQL(sql.toString());
            } else {
                for (Field f : t.columns.values()) {
                    if (!existing.contains(f.getName().toLowerCase(Locale.ROOT))) {
                        db.execSQL("ALTER TABLE \"" + t.name + "\" ADD COLUMN \"" + f.getName() + "\" " + sqlType(f.getType()));
                    }
                }
            }
        }
        return db;
    }

    // ---- table description -------------------------------------------------------------------

    static final class Table {
        final Class<?> cls;
        final String name;
        /** Column fields by lower-case name. */
        final Map<String, Field> columns = new LinkedHashMap<>();
        /** A numeric `id` field that mirrors the primary key, or null. */
        Field idField;

        Table(Class<?> cls) {
            this.cls = cls;
            this.name = cls.getSimpleName();
            for (Class<?> c = cls; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
                        continue;
                    }
                    Column column = f.getAnnotation(Column.class);
                    if ((column != null && column.ignore()) || sqlType(f.getType()) == null
                            || (f.getType() == List.class && listElement(f) == null)) {
                        continue;
                    }
                    String key = f.getName().toLowerCase(Locale.ROOT);
                    if (columns.containsKey(key) || (idField != null && key.equals("id"))) {
                        continue;
                    }
                    f.setAccessible(true);
                    if ((key.equals("id") || key.equals("_id")) && isIdType(f.getType())) {
                        if (key.equals("id")) {
                            idField = f;
                        }
                        continue;
                    }
                    columns.put(key, f);
                }
            }
        }
    }

    static Table table(Class<?> cls) {
        return tables.computeIfAbsent(cls, Table::new);
    }

    private static boolean isIdType(Class<?> type) {
        return type == int.class || type == long.class || type == Integer.class || type == Long.class;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || Date.class.isAssignableFrom(type)) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        if (type == List.class) {
            return "TEXT";
        }
        return null;
    }

    /** The element class of a List field of strings or boxed numbers/booleans (kept as a JSON array), or null. */
    private static Class<?> listElement(Field f) {
        if (!(f.getGenericType() instanceof ParameterizedType)) {
            return null;
        }
        Type arg = ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
        if (arg == String.class || arg == Integer.class || arg == Long.class || arg == Boolean.class
                || arg == Float.class || arg == Double.class) {
            return (Class<?>) arg;
        }
        return null;
    }

    // ---- values ------------------------------------------------------------------------------

    /** The bean's column values; with onlyChanged, only values that differ from their type's default. */
    static ContentValues values(Object bean, Table t, boolean onlyChanged) {
        ContentValues cv = new ContentValues();
        for (Field f : t.columns.values()) {
            Object v;
            try {
                v = f.get(bean);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (onlyChanged && isDefault(v)) {
                continue;
            }
            String col = f.getName();
            if (v == null) {
                cv.putNull(col);
            } else if (v instanceof String) {
                cv.put(col, (String) v);
            } else if (v instanceof Integer || v instanceof Short || v instanceof Byte) {
                cv.put(col, ((Number) v).intValue());
            } else if (v instanceof Long) {
                cv.put(col, (Long) v);
            } else if (v instanceof Float) {
                cv.put(col, (Float) v);
            } else if (v instanceof Double) {
                cv.put(col, (Double) v);
            } else if (v instanceof Boolean) {
                cv.put(col, (Boolean) v ? 1 : 0);
            } else if (v instanceof Character) {
                cv.put(col, String.valueOf(v));
            } else if (v instanceof Date) {
                cv.put(col, ((Date) v).getTime());
            } else if (v instanceof byte[]) {
                cv.put(col, (byte[]) v);
            } else if (v instanceof List) {
                cv.put(col, JSON.toJSONString(v));
            }
        }
        return cv;
    }

    private static boolean isDefault(Object v) {
        if (v == null) {
            return true;
        }
        if (v instanceof Number) {
            return ((Number) v).doubleValue() == 0;
        }
        if (v instanceof Boolean) {
            return !(Boolean) v;
        }
        if (v instanceof Character) {
            return (Character) v == 0;
        }
        return false;
    }

    private static void readField(Object bean, Field f, Cursor c, int i) throws IllegalAccessException {
        Class<?> type = f.getType();
        if (c.isNull(i)) {
            if (!type.isPrimitive()) {
                f.set(bean, null);
            }
            return;
        }
        if (type == String.class) {
            f.set(bean, c.getString(i));
        } else if (type == int.class || type == Integer.class) {
            f.set(bean, c.getInt(i));
        } else if (type == long.class || type == Long.class) {
            f.set(bean, c.getLong(i));
        } else if (type == short.class || type == Short.class) {
            f.set(bean, c.getShort(i));
        } else if (type == byte.class || type == Byte.class) {
            f.set(bean, (byte) c.getInt(i));
        } else if (type == float.class || type == Float.class) {
            f.set(bean, c.getFloat(i));
        } else if (type == double.class || type == Double.class) {
            f.set(bean, c.getDouble(i));
        } else if (type == boolean.class || type == Boolean.class) {
            f.set(bean, c.getInt(i) != 0);
        } else if (type == char.class || type == Character.class) {
            String s = c.getString(i);
            if (s != null && !s.isEmpty()) {
                f.set(bean, s.charAt(0));
            }
        } else if (Date.class.isAssignableFrom(type)) {
            f.set(bean, new Date(c.getLong(i)));
        } else if (type == byte[].class) {
            f.set(bean, c.getBlob(i));
        } else if (type == List.class) {
            f.set(bean, JSON.parseArray(c.getString(i), listElement(f)));
        }
    }

    static void setId(LitePalSupport bean, Table t, long id) {
        bean.assignBaseObjId(id);
        if (t.idField != null) {
            try {
                if (t.idField.getType() == int.class || t.idField.getType() == Integer.class) {
                    t.idField.set(bean, (int) id);
                } else {
                    t.idField.set(bean, id);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class<T> cls) throws ReflectiveOperationException {
        Constructor<?> best = null;
        for (Constructor<?> k : cls.getDeclaredConstructors()) {
            if (k.isSynthetic()) {
                continue;
            }
            if (best == null || k.getParameterCount() < best.getParameterCount()) {
                best = k;
            }
        }
        if (best == null) {
            throw new InstantiationException("no constructor in " + cls.getName());
        }
        best.setAccessible(true);
        Class<?>[] types = best.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = defaultArg(types[i]);
        }
        return (T) best.newInstance(args);
    }

    private static Object defaultArg(Class<?> type) {
        if (type == String.class) {
            return "";
        }
        if (type == boolean.class || type == Boolean.class) {
            return false;
        }
        if (type == char.class || type == Character.class) {
            return (char) 0;
        }
        if (type == int.class || type == Integer.class) {
            return 0;
        }
        if (type == long.class || type == Long.class) {
            return 0L;
        }
        if (type == float.class || type == Float.class) {
            return 0f;
        }
        if (type == double.class || type == Double.class) {
            return 0d;
        }
        if (type == short.class || type == Short.class) {
            return (short) 0;
        }
        if (type == byte.class || type == Byte.class) {
            return (byte) 0;
        }
        return null;
    }

    // ---- where clauses -----------------------------------------------------------------------

    static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 || conditions[0] == null || conditions[0].isEmpty()
                ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        return conditions == null || conditions.length <= 1 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    // ---- operations --------------------------------------------------------------------------

    public static boolean save(LitePalSupport bean) {
        Table t = table(bean.getClass());
        SQLiteDatabase db = database(t);
        ContentValues cv = values(bean, t, false);
        if (bean.isSaved()) {
            int n = db.update("\"" + t.name + "\"", cv, "rowid=?", new String[]{String.valueOf(bean.getBaseObjId())});
            if (n > 0) {
                return true;
            }
        }
        // insertOrThrow makes a failing insert throw out of save in this stub, unlike LitePal,
        // whose save catches the failure and returns false.
        long id = db.insertOrThrow("\"" + t.name + "\"", "id", cv);
        setId(bean, t, id);
        return id != -1;
    }

    public static boolean saveOrUpdate(LitePalSupport bean, String[] conditions) {
        String where = clause(conditions);
        if (where == null) {
            return save(bean);
        }
        Table t = table(bean.getClass());
        SQLiteDatabase db = database(t);
        List<Long> ids = new ArrayList<>();
        try (Cursor c = db.query("\"" + t.name + "\"", new String[]{"rowid"}, where, args(conditions), null, null, "rowid")) {
            while (c.moveToNext()) {
                ids.add(c.getLong(0));
            }
        }
        if (ids.isEmpty()) {
            return save(bean);
        }
        db.update("\"" + t.name + "\"", values(bean, t, false), where, args(conditions));
        setId(bean, t, ids.get(0));
        return true;
    }

    public static int updateAll(LitePalSupport bean, String[] conditions) {
        Table t = table(bean.getClass());
        ContentValues cv = values(bean, t, true);
        if (cv.size() == 0) {
            return 0;
        }
        return database(t).update("\"" + t.name + "\"", cv, clause(conditions), args(conditions));
    }

    public static int update(Class<?> cls, ContentValues values, String[] conditions) {
        Table t = table(cls);
        return database(t).update("\"" + t.name + "\"", values, clause(conditions), args(conditions));
    }

    public static int delete(LitePalSupport bean) {
        if (!bean.isSaved()) {
            return 0;
        }
        Table t = table(bean.getClass());
        int n = database(t).delete("\"" + t.name + "\"", "rowid=?", new String[]{String.valueOf(bean.getBaseObjId())});
        bean.clearSavedState();
        return n;
    }

    public static int deleteAll(Class<?> cls, String[] conditions) {
        Table t = table(cls);
        return database(t).delete("\"" + t.name + "\"", clause(conditions), args(conditions));
    }

    public static boolean saveAll(Collection<? extends LitePalSupport> beans) {
        if (beans == null || beans.isEmpty()) {
            return true;
        }
        SQLiteDatabase db = database();
        db.beginTransaction();
        try {
            // A save that throws leaves saveAll by exception here, after endTransaction rolls
            // back, whereas LitePal's saveAll catches the failure and returns false.
            for (LitePalSupport bean : beans) {
                save(bean);
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    public static int count(Class<?> cls, String[] conditions) {
        Table t = table(cls);
        try (Cursor c = database(t).query("\"" + t.name + "\"", new String[]{"count(*)"}, clause(conditions),
                args(conditions), null, null, null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /** Rows of the class's table as beans. columns null = all; order as in SQL; limit < 0 = no limit. */
    public static <T> List<T> find(Class<T> cls, String[] columns, String[] conditions, String order, int limit) {
        Table t = table(cls);
        SQLiteDatabase db = database(t);
        List<String> cols = new ArrayList<>();
        cols.add("rowid AS " + ROWID);
        if (columns == null || columns.length == 0) {
            cols.add("*");
        } else {
            cols.addAll(Arrays.asList(columns));
        }
        String limitText = limit >= 0 ? String.valueOf(limit) : null;
        List<T> list = new ArrayList<>();
        try (Cursor c = db.query("\"" + t.name + "\"", cols.toArray(new String[0]), clause(conditions),
                args(conditions), null, null, order, limitText)) {
            String[] names = c.getColumnNames();
            while (c.moveToNext()) {
                T bean = newInstance(cls);
                for (int i = 0; i < names.length; i++) {
                    String key = names[i].toLowerCase(Locale.ROOT);
                    if (key.equals(ROWID)) {
                        if (bean instanceof LitePalSupport) {
                            setId((LitePalSupport) bean, t, c.getLong(i));
                        }
                    } else {
                        Field f = t.columns.get(key);
                        if (f != null) {
                            readField(bean, f, c, i);
                        }
                    }
                }
                list.add(bean);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + cls.getName(), e);
        }
        return list;
    }
}
