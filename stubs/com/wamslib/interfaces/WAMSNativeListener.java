/*
 * Stand-in for the WAMS ad network's native ad callback, which no registry serves.
 */
package com.wamslib.interfaces;

public interface WAMSNativeListener {

    void onWAMSNativeReady(String provider);
}
