// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): the reward a played video gives.
package com.google.android.gms.ads.reward;

public class RewardItem {}
