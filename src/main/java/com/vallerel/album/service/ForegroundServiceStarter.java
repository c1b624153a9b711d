/*
 * A single no-argument instance method, startForegroundService, returning nothing.
 */
package com.vallerel.album.service;

public class ForegroundServiceStarter {

    public void startForegroundService() {


    }

}
