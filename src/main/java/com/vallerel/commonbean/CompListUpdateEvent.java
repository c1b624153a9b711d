/*
 * Declares an empty class; instances carry no data beyond their type.
 */
package com.vallerel.commonbean;

public class CompListUpdateEvent {
}
