/*
 * Declares an empty class with no fields or methods, so instances differ only by type.
 */
package co.vallerel.common.net;

public class NotLoginEvent {
}
