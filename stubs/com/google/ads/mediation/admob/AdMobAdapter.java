package com.google.ads.mediation.admob;

/**
 * Stand-in for the AdMob SDK's own adapter class: it only names whose network extras a request
 * carries (AdRequest.Builder.addNetworkExtrasBundle).
 */
public class AdMobAdapter {
}
