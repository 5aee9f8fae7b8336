/*
 * An empty final class with no fields or methods.
 */
package cn.fentenia;

public final class Placeholder {

}
