/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.vallerel.scoreboard.basketball;

public class BLEDisconnectEvent {
}
