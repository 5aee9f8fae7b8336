/*
 * Marker interface passed through checkUpdate into CheckVersionTask; it declares no methods.
 */
package com.allerex.screenlock.download;

public interface UpdateCallback {

}
