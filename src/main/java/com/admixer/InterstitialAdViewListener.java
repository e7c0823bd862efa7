/*
 * Callbacks from an InterstitialAdView when its ad arrives, fails with an error code, or closes.
 */
package com.admixer;

public interface InterstitialAdViewListener {
  abstract void onInterstitialAdReceived(String adSpaceNo, InterstitialAdView view);
  abstract void onInterstitialAdFailedToReceive(int errorCode, String adSpaceNo, InterstitialAdView view);
  abstract void onInterstitialAdClosed(InterstitialAdView view);
}
