/*
 * Runs the inherited player-adding screen with its landscape flag cleared.
 */
package com.vallerel.activity;

public class AddPlayerPortActivity extends AddPlayerActivity {
    public AddPlayerPortActivity() {
        landscape = false;
    }
}
