/* Stand-in for Play services' advertising id client: answers as a device without Play services. */
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
    public GooglePlayServicesNotAvailableException(int errorCode) { }
}
