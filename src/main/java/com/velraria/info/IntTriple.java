/*
 * Mutable holder of three public int fields with no behaviour of its own.
 */
package com.velraria.info;

public final class IntTriple {
    public int first;
    public int second;
    public int third;
}
