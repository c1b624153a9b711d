/*
 * Declares a serializable type that has no fields or methods.
 */
package com.vallerel.livepusher.camerapush.bean;

import java.io.Serializable;

public class UploadFootballLiveScoreBean implements Serializable {
}
