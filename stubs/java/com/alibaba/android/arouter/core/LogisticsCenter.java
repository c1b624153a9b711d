// Stand-in for ARouter (com.alibaba.android.arouter): finds the activity of a route path. The
// table is built from the activities the app's manifest declares: the path is the one given by
// the class's @Route annotation. @Route is kept only in class files (retention CLASS), so it is
// read from each activity's class file.
package com.alibaba.android.arouter.core;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public final class LogisticsCenter {

    private static final String TAG = "ARouter";
    private static final String ROUTE = "Lcom/alibaba/android/arouter/facade/annotation/Route;";

    private static Map<String, Class<?>> routes;

    private LogisticsCenter() {
    }

    /** The activity class of the path, or null. */
    public static synchronized Class<?> find(Context context, String path) {
        // Unlike ARouter, which fills its route table from the route classes generated at build
        // time when init runs, this stub builds the table on the first lookup and keeps it for
        // every later call, whatever context that call passes.
        if (routes == null) {
            routes = load(context);
        }
        return routes.get(path);
    }

    private static Map<String, Class<?>> load(Context context) {
        Map<String, Class<?>> map = new HashMap<>();
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return map;
        }
        if (info.activities == null) {
            return map;
        }
        ClassLoader loader = context.getClassLoader();
        // Only activities the manifest declares get a route here; a @Route on a fragment or a
        // provider class finds nothing, while ARouter routes those too.
        for (ActivityInfo activity : info.activities) {
            String path;
            try (InputStream in = loader.getResourceAsStream(activity.name.replace('.', '/') + ".class")) {
                path = in == null ? null : routePath(new DataInputStream(in));
            } catch (IOException e) {
                path = null;
            }
            if (path == null) {
                continue;
            }
            try {
                map.put(path, Class.forName(activity.name, false, loader));
            } catch (ClassNotFoundException e) {
                Log.w(TAG, "Route " + path + ": class " + activity.name + " not found");
            }
        }
        return map;
    }

    /** The path value of the class's @Route annotation, or null. */
    private static String routePath(DataInputStream in) throws IOException {
        in.readInt();
        in.readUnsignedShort();
        in.readUnsignedShort();
        int count = in.readUnsignedShort();
        String[] utf8 = new String[count];
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            switch (tag) {
                case 1:
                    utf8[i] = in.readUTF();
                    break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    in.skipBytes(4);
                    break;
                case 5: case 6:
                    in.skipBytes(8);
                    i++;
                    break;
                case 7: case 8: case 16: case 19: case 20:
                    in.skipBytes(2);
                    break;
                case 15:
                    in.skipBytes(3);
                    break;
                default:
                    throw new IOException("bad constant tag " + tag);
            }
        }
        in.skipBytes(6);
        in.skipBytes(2 * in.readUnsignedShort());
        for (int member = 0; member < 2; member++) {
            int n = in.readUnsignedShort();
            for (int i = 0; i < n; i++) {
                in.skipBytes(6);
                skipAttributes(in);
            }
        }
        int attributes = in.readUnsignedShort();
        for (int a = 0; a < attributes; a++) {
            String name = utf8[in.readUnsignedShort()];
            int length = in.readInt();
            if (!"RuntimeInvisibleAnnotations".equals(name) && !"RuntimeVisibleAnnotations".equals(name)) {
                in.skipBytes(length);
                continue;
            }
            int annotations = in.readUnsignedShort();
            for (int i = 0; i < annotations; i++) {
                String type = utf8[in.readUnsignedShort()];
                int pairs = in.readUnsignedShort();
                for (int p = 0; p < pairs; p++) {
                    String element = utf8[in.readUnsignedShort()];
                    if (ROUTE.equals(type) && "path".equals(element) && in.readUnsignedByte() == 's') {
                        return utf8[in.readUnsignedShort()];
                    } else if (ROUTE.equals(type) && "path".equals(element)) {
                        return null;
                    }
                    skipElementValue(in);
                }
            }
        }
        return null;
    }

    private static void skipAttributes(DataInputStream in) throws IOException {
        int n = in.readUnsignedShort();
        for (int i = 0; i < n; i++) {
            in.skipBytes(2);
            in.skipBytes(in.readInt());
        }
    }

    private static void skipElementValue(DataInputStream in) throws IOException {
        int tag = in.readUnsignedByte();
        switch (tag) {
            case 'e':
                in.skipBytes(4);
                break;
            case '@':
                in.skipBytes(2);
                int pairs = in.readUnsignedShort();
                for (int p = 0; p < pairs; p++) {
                    in.skipBytes(2);
                    skipElementValue(in);
                }
                break;
            case '[':
                int values = in.readUnsignedShort();
                for (int v = 0; v < values; v++) {
                    skipElementValue(in);
                }
                break;
            default:
                in.skipBytes(2);
                break;
        }
    }
}
