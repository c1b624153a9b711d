/*
 * Pluggable location source: start delivers results to a callback, and stop ends the request.
 */
package com.vallerel.location;

public interface LocationEngin {
    void start(LocationCallback callback);

    void stop();
}
