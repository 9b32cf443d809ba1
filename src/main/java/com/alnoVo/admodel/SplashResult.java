package com.alnoVo.admodel;

/**
 * What the ad SDK answers to an interstitial request; empty when no SDK is loaded.
 */
public class SplashResult {
}
