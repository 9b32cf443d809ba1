package com.alnoVo.admodel;

/**
 * Click callback of an interstitial ad; none of its methods are required.
 */
public interface AdClickListener {
}
