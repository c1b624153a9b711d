/*
 * Immutable result of one permission request: its name, whether it was granted, and whether a
 * rationale should be shown to the user. equals and hashCode use all three fields, so two results
 * for the same name with different flags are not equal.
 */
package co.vallerel.xiaoqiumipushclient.base.permission;

/**
 * 权限实体类
 */

public class Permission {

    //权限名
    public final String name;
    //是否通过
    public final boolean granted;
    //是否需要向用户说明申请理由
    public final boolean shouldShowRequestPermissionRationale;

    /**
     * Two-argument form for results where no rationale is needed, so the rationale flag is false.
     */
    Permission(String name, boolean granted) {
        this(name, granted, false);
    }

    Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Permission that = (Permission) o;

        return granted == that.granted &&
                shouldShowRequestPermissionRationale == that.shouldShowRequestPermissionRationale &&
                name.equals(that.name);
    }

    @Override
    public int hashCode() {
        // name must be non-null here and in equals; each flag adds 1 or 0 before multiplying, e.g.
        // name hash h, granted true, rationale false gives 31*(31*h+1)+0 = 961h+31.
        int result = name.hashCode();
        result = 31 * result + (granted ? 1 : 0);
        result = 31 * result + (shouldShowRequestPermissionRationale ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Permission{" +
                "name='" + name + '\'' +
                ", granted=" + granted +
                ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale +
                '}';
    }
}
