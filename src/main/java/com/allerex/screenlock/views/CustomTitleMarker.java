/*
 * Interface with no members; AlertParams uses it as the type of customHeader.
 */
package com.allerex.screenlock.views;

public interface CustomTitleMarker {

}
