/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.vallerel.scoreboard.controlbuttons;

public class ControlButtonAdapter {
}
