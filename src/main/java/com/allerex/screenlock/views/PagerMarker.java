/*
 * Package-private interface with no members, serving only as a type.
 */
package com.allerex.screenlock.views;

interface PagerMarker {
}
