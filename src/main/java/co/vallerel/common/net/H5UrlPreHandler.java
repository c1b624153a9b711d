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
   * The version goes before the last hash and only a bare hash is kept, so a/b#x becomes
   * a/b?ver=V#. A URL that already has a query gains a second question mark.
   */
  private String handleVersion(String url) {
    String query = "?ver=" + apiVersion;
    // A URL already carrying this exact version is returned unchanged, so handling it twice adds
    // nothing.
    if (url.contains(query)) {
      return url;
    }
    if (url.contains("#")) {
      int index = url.lastIndexOf("#");
      return url.substring(0, index) + query + "#";
    }

    return url + query;
  }

}
