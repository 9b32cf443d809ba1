package com.alnoVo.admodel;

/**
 * What the ad SDK answers to a banner request; empty when no SDK is loaded.
 */
public class BannerResult {
}
