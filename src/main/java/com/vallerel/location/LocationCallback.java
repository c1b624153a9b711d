/*
 * Receives a location result, an error or a cancellation from location requests.
 */
package com.vallerel.location;

public interface LocationCallback {
    void onLocationInfo(XqmLocationData data);
    void onLocationError(Throwable e);
    void onLocationCanceled();
}
