package co.vallerel.common.net;

/**
 * Loads the preset addresses of a server type (XqmApiMode).
 */
public class XqmUrlFactory {

    /**
     * TEST reads the debug config (XqmApi.loadDebugConfig); any other type gives the release
     * addresses.
     */
    public static XqmUrlConfig load(@XqmUrlType int type) {
        // Only TEST picks the debug config; every other value, unknown ones too, gets the release
        // addresses.
        ApiModel model = type == XqmApiMode.TEST ? XqmApi.loadDebugConfig() : XqmApi.loadReleaseConfig();
        return new XqmUrlConfig(model, type);
    }
}
