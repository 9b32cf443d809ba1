package com.alnoVo.admodel;

/**
 * Callback of a banner-ad request; the ad SDK calls the methods it needs, none are required.
 */
public interface AdBaseListener {
}
