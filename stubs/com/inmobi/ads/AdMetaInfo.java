package com.inmobi.ads;

/**
 * Stand-in for the InMobi SDK's description of a loaded ad: it carries nothing here.
 */
public class AdMetaInfo {
}
