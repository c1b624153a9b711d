package co.vallerel.common.net;

/**
 * One set of server addresses (as in ApiModel), each split into host, port and path.
 */
public class XqmUrlConfig {

    private final XqmUrlModel baseUrl;
    private final XqmUrlModel h5Url;
    private final XqmUrlModel wsUrl;
    private final XqmUrlModel competitionUrl;
    private final XqmUrlModel watermarkUrl;

    /**
     * A null model gives a config whose addresses are all null.
     */
    public XqmUrlConfig(ApiModel model, @XqmUrlType int type) {
        // Every address is split with the same type.
        baseUrl = model == null ? null : toUrlModel(model.getBaseUrl(), type);
        h5Url = model == null ? null : toUrlModel(model.getH5Url(), type);
        wsUrl = model == null ? null : toUrlModel(model.getWsUrl(), type);
        competitionUrl = model == null ? null : toUrlModel(model.getCompetitionUrl(), type);
        watermarkUrl = model == null ? null : toUrlModel(model.getWatermarkUrl(), type);
    }

    /**
     * Splits "scheme://host:port/path" so that fullUrl() gives the address back, e.g.
     * "http://a.b:8080/api" gives host "http://a.b", port "8080", path "/api".
     */
    private static XqmUrlModel toUrlModel(String url, int type) {
        if (url == null) {
            return null;
        }
        int start = url.indexOf("://");
        // With no scheme, the host starts at index 0.
        start = start < 0 ? 0 : start + 3;
        int pathStart = url.indexOf('/', start);
        String address = pathStart < 0 ? url : url.substring(0, pathStart);
        String path = pathStart < 0 ? "" : url.substring(pathStart);
        String port = "";
        int portStart = address.lastIndexOf(':');
        if (portStart >= start) {
            port = address.substring(portStart + 1);
            address = address.substring(0, portStart);
        }
        return XqmUrlModel.builder().host(address).port(port).path(path).type(type).build();
    }

    public XqmUrlModel getBaseUrl() {
        return baseUrl;
    }

    public XqmUrlModel getH5Url() {
        return h5Url;
    }

    public XqmUrlModel getWsUrl() {
        return wsUrl;
    }

    public XqmUrlModel getCompetitionUrl() {
        return competitionUrl;
    }

    public XqmUrlModel getWatermarkUrl() {
        return watermarkUrl;
    }
}
