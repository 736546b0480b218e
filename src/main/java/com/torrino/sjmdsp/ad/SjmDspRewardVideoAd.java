/*
 * Loads one rewarded video ad with user and reward details and shows it on request. loadAd sends
 * these details as URL parameters on the inherited server load with ad type "RewardVideo". On
 * success the first item is rendered, the listener hears cached and then loaded with the trade id,
 * and showAD displays the ad.
 */
package com.torrino.sjmdsp.ad;

import android.app.Activity;

import com.torrino.sjmdsp.ad.assist.SjmDspAdError;
import com.torrino.sjmdsp.adCore.SjmDspAd;
import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;
import com.torrino.sjmdsp.adCore.render.SjmDspRewardVideoAdRender;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class SjmDspRewardVideoAd extends SjmDspAd {

    SjmDspRewardVideoAdListener adListener;
    SjmDspRewardVideoAdRender adRender;
    boolean hasShow;

    protected String userId = "defaultDspUserId";
    protected String rewardName = "默认奖励";
    protected int rewardAmount = 1;
    protected String extra = "";//额外参数

    public SjmDspRewardVideoAd(Activity activity, SjmDspRewardVideoAdListener adListener, String sjmPlaceId, String placeId) {
        super(activity, sjmPlaceId, placeId);
        this.adType = "RewardVideo";
        this.adListener = adListener;
    }

    /**
     * The values are read here, so the setters only take effect when called before loadAd.
     */
    public void loadAd() {
        HashMap<String,String> urlParams = new HashMap<>();
        // The user id is sent as given, without URL encoding.
        urlParams.put("user_id",userId);
        try {
            // The name and extra text are URL-encoded as UTF-8, so a name of "gold coin" is sent
            // as "gold+coin". If encoding throws, the exception is dropped, any of the two keys
            // not yet added is left out, and the load still goes ahead.
            urlParams.put("reward_name", URLEncoder.encode(rewardName,"utf-8"));
            urlParams.put("extra", URLEncoder.encode(extra,"utf-8"));
        }catch (Exception e){

        }
        urlParams.put("reward_amount",String.valueOf(rewardAmount));
        this.loadAdDataFromServer(urlParams);
    }

    public void showAD(Activity activity) {
        if (this.adRender != null) {
            // Does nothing before a load completes. hasShow records what the renderer reports, and
            // each new load resets it.
            this.hasShow = this.adRender.showAd(activity);
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }
    public void setRewardName(String rewardName){
        this.rewardName = rewardName;
    }

    @Override
    protected void loadAdDataComplete(List adItemDatas) {
        adRender = new SjmDspRewardVideoAdRender((SjmDspAdItemData) adItemDatas.get(0), this.reference, this.adListener);
        adRender.render(this.getActivity());
        this.hasShow = false;
        if (this.adListener != null) {
            this.adListener.onRewardVideoAdVideoCached();
            this.adListener.onRewardVideoAdLoaded(this.tradeId);
        }
    }

    @Override
    protected void loadAdDataError(SjmDspAdError adError) {
        // Load failures go to onRewardVideoAdShowError.
        if (this.adListener != null) {
            this.adListener.onRewardVideoAdShowError(adError);
        }
    }

}
