/*
 * Holds one network endpoint as separate host, port and path strings plus an int mode tag, and
 * fullUrl joins them into a single address. Instances come from the nested Builder, from clone, or
 * from unpacking a Parcel so they can be passed between Android components. writeToParcel and the
 * Parcel constructor must handle the four fields in the same order.
 */
package co.vallerel.common.net;

import android.os.Parcel;
import android.os.Parcelable;

public class XqmUrlModel implements Parcelable, Cloneable {


    private String host;
    private String port;
    private String path;
    @XqmUrlType
    private int type = 0;

    public XqmUrlModel() {
    }

    private XqmUrlModel(Builder builder) {
        setHost(builder.host);
        setPath(builder.path);
        setPort(builder.port);
        setType(builder.type);
    }

    /**
     * Reads the fields in the order writeToParcel writes them: host, port, path, type. Changing
     * one side without the other mixes up the values.
     */
    protected XqmUrlModel(Parcel in) {
        host = in.readString();
        port = in.readString();
        path = in.readString();
        type = in.readInt();
    }

    /**
     * A field copy from Object.clone is already independent, because every field is an immutable
     * String or an int. The builder path below rebuilds an equal copy only if super.clone throws.
     */
    @Override
    public XqmUrlModel clone() {
        try {
            return (XqmUrlModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return builder().host(host).port(port).path(path).type(type).build();
    }

    /**
     * Same as clone. No field is mutable, so the shallow copy shares nothing that can change.
     */
    public XqmUrlModel deepClone() {
        return clone();
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Joins the trimmed parts without adding a scheme, putting a colon before the port and a slash
     * before the path unless one is already there; null or blank port and path are skipped.
     * Example: host "api.example.com", port "8080", path "v1/list" gives
     * "api.example.com:8080/v1/list", and port ":8080" gives the same result.
     */
    public String fullUrl() {
        StringBuilder builder = new StringBuilder();
        if (host != null) builder.append(host.trim());
        if (port != null && port.trim().length() > 0) {
            if (!port.trim().startsWith(":"))
                builder.append(":");
            builder.append(port.trim());
        }
        if (path != null && path.trim().length() > 0) {
            if (!path.trim().startsWith("/"))
                builder.append("/");
            builder.append(path.trim());
        }
        return builder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(host);
        dest.writeString(port);
        dest.writeString(path);
        dest.writeInt(type);
    }

    public static final Creator<XqmUrlModel> CREATOR = new Creator<XqmUrlModel>() {
        @Override
        public XqmUrlModel createFromParcel(Parcel in) {
            return new XqmUrlModel(in);
        }

        @Override
        public XqmUrlModel[] newArray(int size) {
            return new XqmUrlModel[size];
        }
    };

    public String getHost() {
        return host;
    }

    public String getPath() {
        return path;
    }

    public String getPort() {
        return port;
    }


    @XqmUrlType
    public int getType() {
        return type;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setType(@XqmUrlType int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "XqmUrlModel{" +
                "host='" + host + '\'' +
                ", port='" + port + '\'' +
                ", path='" + path + '\'' +
                ", type=" + type +
                '}';
    }

    /**
     * Collects the four values and passes itself to the private constructor, which copies them
     * through the setters; type starts at 0 like the field.
     */
    public static final class Builder {
        private String host;
        private String path;
        private String port;
        private int type = 0;

        private Builder() {
        }


        public XqmUrlModel build() {
            return new XqmUrlModel(this);
        }

        public Builder host(String val) {
            host = val;
            return this;
        }

        public Builder path(String val) {
            path = val;
            return this;
        }

        public Builder port(String val) {
            port = val;
            return this;
        }

        public Builder type(@XqmUrlType int val) {
            type = val;
            return this;
        }
    }
}
