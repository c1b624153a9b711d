package co.vallerel.common.net;

import android.text.TextUtils;

public class H5UrlPreHandler implements XqmUrlHandler {
  private final String apiVersion;

  public H5UrlPreHandler(String apiVersion) {
    this.apiVersion = apiVersion;
  }

  @Override
  public String handle(String url) {
    if (TextUtils.isEmpty(apiVersion)) {
      return url;
    }
    return handleVersion(url);
  }

  /**
   * The version goes before the last hash and the fragment is kept, so a/b#x becomes
   * a/b?ver=V#x. A URL that already has a query gains the version after an ampersand.
   */
  private String handleVersion(String url) {
    String query = "?ver=" + apiVersion;
    // A URL already carrying this exact version is returned unchanged, so handling it twice adds
    // nothing.
    if (url.contains(query) || url.contains("&" + query.substring(1))) {
      return url;
    }
    if (url.contains("#")) {
      int index = url.lastIndexOf("#");
      String base = url.substring(0, index);
      return base + (base.contains("?") ? "&" + query.substring(1) : query) + url.substring(index);
    }

    return url + (url.contains("?") ? "&" + query.substring(1) : query);
  }

}
