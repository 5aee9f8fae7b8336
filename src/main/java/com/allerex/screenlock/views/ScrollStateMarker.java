/*
 * Interface with no members, serving only as a type.
 */
package com.allerex.screenlock.views;

public interface ScrollStateMarker {
}
