/*
 * Builds and shows a banner ad. render inflates the banner layout, loads the image URL and records
 * touch coordinates on the shared ad data. show then places the view in a container and, a second
 * later, reports the show event with the measured size. render must run before show, because show
 * returns early while adView is null. Clicks on the image report the click through the base class
 * and then notify the banner listener.
 */
package com.torrino.sjmdsp.adCore.render;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.torrino.sjmdaly.R;
import com.torrino.sjmdsp.ad.SjmDspBannerAdListener;
import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;
import com.torrino.sjmdsp.adCore.report.SjmDspReport;
import com.torrino.sjmdsp.core.utils.SjmUIUtils;
import com.torrino.sjmdsp.view.NetImageView;

import java.lang.ref.WeakReference;

public class SjmDspBannerAdRender extends SjmDspAdRender {
    NetImageView imageView;
    SjmDspBannerAdListener adListener;
    /**
     * Pixel size of the banner view; it is filled only when the delayed task in show runs and
     * stays zero until then.
     */
    int bc_width = 0;
    int bc_height = 0;
    public SjmDspBannerAdRender(SjmDspAdItemData adItemData, WeakReference reference,  SjmDspBannerAdListener adListener) {
        super(adItemData, reference);
        this.adListener = adListener;
    }

    public void render(Context context) {
        adView = LayoutInflater.from(context).inflate(R.layout.sjm_dsp_ad_banner_view, null);
        imageView = adView.findViewById(R.id.sjm_image_ad);
        imageView.setImageURL(adItemData.image);
        imageView.setOnClickListener(this);
        // Stores the down and up positions as strings in three forms: screen position (raw),
        // position relative to the image, and the raw value passed through px2dip. Later click
        // reports can then carry them.
        imageView.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            // 取得按下时的坐标
                            adItemData.setDown_x(event.getRawX()+"");
                            adItemData.setDown_y(event.getRawY()+"");
                            adItemData.setAd_down_x(event.getX()+"");
                            adItemData.setAd_donw_y(event.getY()+"");
                            adItemData.setDp_down_x(SjmUIUtils.px2dip(getActivity(), event.getRawX())+"");
                            adItemData.setDp_down_y(SjmUIUtils.px2dip(getActivity(), event.getRawY())+"");
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            // 取得抬起时的坐标
                            adItemData.setUp_x(event.getRawX()+"");
                            adItemData.setUp_y(event.getRawY()+"");
                            adItemData.setAd_up_x(event.getX()+"");
                            adItemData.setAd_up_y(event.getY()+"");
                            adItemData.setDp_up_x(SjmUIUtils.px2dip(getActivity(),event.getRawX())+"");
                            adItemData.setDp_up_y(SjmUIUtils.px2dip(getActivity(),event.getRawY())+"");
                        }
                        // Returning false leaves the event unconsumed, so the view still handles
                        // it and the click listener fires.
                        return false;
                    }
                });


    }

    public void show(ViewGroup adContainer) {
        if (adView == null) {
            return;
        }
        // Clearing the container first means a re-shown banner replaces whatever was there instead
        // of stacking on top of it.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        if (adListener != null) {
            adListener.onBannerAdShow();
        }
        //延迟1秒后读取view尺寸并向服务器回传展示事件
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                bc_width = adView.getWidth();
                bc_height = adView.getHeight();
                adItemData.setBc_height(bc_height+"");
                adItemData.setBc_width(bc_width+"");
                adItemData.setBc_dp_witdh(SjmUIUtils.px2dip(getActivity(),bc_width)+"");
                adItemData.setBc_dp_height(SjmUIUtils.px2dip(getActivity(),bc_height)+"");
                SjmDspReport.eventReport(adItemData, "EVENT_SHOW");
            }
        },1000);//延迟1秒
    }

    public void onClick(View v) {
        if (v.getId() == R.id.sjm_image_ad) {
            executeClickAction();
            if (adListener != null) {
                adListener.onBannerAdClicked();
            }
        }
    }

    public void adStateChanged(String newState) {

    }
}
