/*
 * Requests several native ads at once and splits the result into SjmDspNativeAd children. loadAd
 * sends the count as "ad_count" on the inherited server load with ad type "Native". Each returned
 * item becomes one child with this provider's activity, place ids and adSize, and the list goes to
 * onNativeAdLoaded; a failure goes to onNativeAdLoadFailed.
 */
package com.torrino.sjmdsp.ad;

import android.app.Activity;

import com.torrino.sjmdsp.ad.assist.SjmDspAdError;
import com.torrino.sjmdsp.ad.assist.SjmDspSize;
import com.torrino.sjmdsp.adCore.SjmDspAd;
import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 原生广告对象(包含多个广告子对象)
 */
public class SjmDspNativeAdProvider extends SjmDspAd {
    NativeAdProviderListener adProviderListener;
    SjmDspSize adSize;

    /**
     * Unlike the feed provider, this constructor takes no load type and never calls setAdLoadType.
     */
    public SjmDspNativeAdProvider(Activity activity, String sjmPlaceId, String placeId, NativeAdProviderListener adProviderListener) {
        super(activity, sjmPlaceId, placeId);
        this.adType = "Native";
        this.adProviderListener = adProviderListener;
    }

    public void loadAd(int count) {
        HashMap<String, String> urlParams = new HashMap<>();
        // Concatenating with an empty string gives the same text as String.valueOf, so a count of
        // 5 is sent as "5".
        urlParams.put("ad_count", "" + count);
        this.loadAdDataFromServer(urlParams);
    }

    @Override
    protected void loadAdDataError(SjmDspAdError adError) {
        if(this.adProviderListener!=null) {
            this.adProviderListener.onNativeAdLoadFailed(adError);
        }
    }

    @Override
    protected void loadAdDataComplete(List items) {
        List<SjmDspNativeAd> adDatas = new ArrayList<>();
        for (SjmDspAdItemData item : (List<SjmDspAdItemData>) items) {
            // Children take this provider's sjmPlaceId and placeId.
            SjmDspNativeAd adData = new SjmDspNativeAd(this.getActivity(), sjmPlaceId, placeId);
            adData.setAdItem(item);
            adData.setAdSize(adSize);
            adDatas.add(adData);
        }
        if(this.adProviderListener!=null) {
            this.adProviderListener.onNativeAdLoaded(adDatas);
        }
    }

    public interface NativeAdProviderListener {
        void onNativeAdLoaded(List adDatas);

        void onNativeAdLoadFailed(SjmDspAdError adError);
    }
}
