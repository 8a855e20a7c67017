// Stand-in for the ad SDK (an ad service): it contacts nothing and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }
}
