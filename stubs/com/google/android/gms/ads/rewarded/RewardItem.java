// Stand-in for Google Mobile Ads (an ad service; no ads are fetched here).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
