/*
 * Result hook; an aborted call receives null data and ERROR_ABORTED.
 */
package com.renridex.social;

public interface SocialCallback {
    void onCompleted(Object data, int errCode);
}
