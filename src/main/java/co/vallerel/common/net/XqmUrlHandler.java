/*
 * Single-method contract turning a URL string into a handled URL.
 */
package co.vallerel.common.net;

public interface XqmUrlHandler {
    String handle(String url);
}
