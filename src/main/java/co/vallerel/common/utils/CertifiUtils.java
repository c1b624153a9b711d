package co.vallerel.common.utils;

import android.webkit.SslErrorHandler;

/**
 * Answer to a WebView certificate error.
 */
public class CertifiUtils {

    /**
     * The page's certificate did not verify, so the load is cancelled: pages load over verified
     * TLS only.
     */
    public static void OnCertificateOfVerification(SslErrorHandler handler, String url) {
        LogUtils.e("CertifiUtils", "SSL error, load cancelled: " + url);
        // cancel() stops the load, where proceed() would accept the certificate.
        handler.cancel();
    }
}
