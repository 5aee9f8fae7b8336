/*
 * Empty public class with only a no-argument constructor and no state.
 */
package com.allerex.screenlock;

public final class PlaceholderHolder {
    public PlaceholderHolder() {
    }
}
