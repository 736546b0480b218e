/*
 * Requests several feed ads at once and splits the result into SjmDspFeedAd children. loadAd sends
 * the wanted count as the "ad_count" URL parameter on the inherited server load with ad type
 * "Feed". On success, each returned item becomes one child carrying this provider's activity,
 * place ids and size, and the whole list goes to onFeedAdLoaded; a failure goes to
 * onFeedAdLoadFailed.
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
 * 信息流广告对象（包含多个广告子对象）
 */
public class SjmDspFeedAdProvider extends SjmDspAd {
    FeedAdProviderListener adProviderListener;
    SjmDspSize adSize;

    public SjmDspFeedAdProvider(Activity activity, String sjmPlaceId, String placeId, FeedAdProviderListener adProviderListener,int adLoadType) {
        super(activity, sjmPlaceId, placeId);
        this.adType = "Feed";
        this.adProviderListener = adProviderListener;
        this.setAdLoadType(adLoadType);
    }

    public void setAdSize(SjmDspSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(int count) {
        HashMap<String, String> urlParams = new HashMap<>();
        // The count is sent as text, so 3 becomes "3". The loop below wraps however many items
        // actually come back, not this number.
        urlParams.put("ad_count", String.valueOf(count));
        this.loadAdDataFromServer(urlParams);
    }

    @Override
    protected void loadAdDataError(SjmDspAdError adError) {
        if(this.adProviderListener!=null) {
            this.adProviderListener.onFeedAdLoadFailed(adError);
        }
    }

    @Override
    protected void loadAdDataComplete(List items) {
        List<SjmDspFeedAd> adDatas = new ArrayList<>();
        for (SjmDspAdItemData item : (List<SjmDspAdItemData>) items) {
            // Each child takes this provider's sjmPlaceId and placeId.
            SjmDspFeedAd adData = new SjmDspFeedAd(this.getActivity(),sjmPlaceId, placeId);
            adData.setAdItem(item);
            // Every child shares the same size object, read when results arrive, so setAdSize must
            // come before the load completes.
            adData.setAdSize(adSize);
            adDatas.add(adData);
        }
        if(this.adProviderListener!=null) {
            this.adProviderListener.onFeedAdLoaded(adDatas);
        }
    }

    public interface FeedAdProviderListener {
        /**
         * 广告加载成功回调，返回多个广告子对象
         */
        void onFeedAdLoaded(List adDatas);

        void onFeedAdLoadFailed(SjmDspAdError adError);
    }
}
