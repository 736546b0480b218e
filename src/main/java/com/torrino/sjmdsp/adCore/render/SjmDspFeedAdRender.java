/*
 * Builds a feed ad view whose layout depends on the image position in the ad's layout data, wires
 * touch and click tracking, and reports the outcome to a feed listener. Each listener call
 * receives the owning SjmDspFeedAd, taken from a weak reference. When render succeeds it fires
 * show and render-succeeded, then schedules size measurement in setData. When it catches any
 * exception it fires render-failed with code 90008. Touch positions and the measured size are
 * written into the shared ad data so the click and show reports can carry them.
 */
package com.torrino.sjmdsp.adCore.render;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.torrino.sjmdaly.R;
import com.torrino.sjmdsp.ad.SjmDspFeedAd;
import com.torrino.sjmdsp.ad.SjmDspFeedAdListener;
import com.torrino.sjmdsp.ad.assist.SjmDspAdError;
import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;
import com.torrino.sjmdsp.adCore.report.SjmDspReport;
import com.torrino.sjmdsp.core.utils.SjmUIUtils;
import com.torrino.sjmdsp.view.NetImageView;

import java.lang.ref.WeakReference;

public class SjmDspFeedAdRender extends SjmDspAdRender {
    NetImageView imageView;
    TextView titleView;
    TextView descView;
    SjmDspFeedAdListener adListener;
    /**
     * Weak reference to the owning feed ad; its target is what each listener callback here
     * receives, and it is null once collected.
     */
    protected WeakReference parentReference;
    int bc_width = 0;
    int bc_height = 0;
    public SjmDspFeedAdRender(SjmDspAdItemData adItemData,WeakReference reference,WeakReference parentReference, SjmDspFeedAdListener adListener) {
        super(adItemData,reference);
        this.parentReference = parentReference;
        this.adListener = adListener;
    }

    public void render(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        try {
            Log.d("test","sjmDspFeedAdRender.adItemData.adLayout.image_location="+adItemData.adLayout.image_location);
            // "Center" uses the image-only layout and skips title and description; the other four
            // names pick layouts with text views. Any other value leaves adView null, so the
            // findViewById below throws. A null image_location throws on equals. Both cases end in
            // the catch as a render failure.
            if(adItemData.adLayout.image_location.equals("Center")) {
                adView = inflater.inflate(R.layout.sjm_dsp_ad_feed_view_image, null);
            }else {
                if(adItemData.adLayout.image_location.equals("Left")) {
                    adView = inflater.inflate(R.layout.sjm_dsp_ad_feed_view_image_left, null);
                }else if(adItemData.adLayout.image_location.equals("Top")) {
                    adView = inflater.inflate(R.layout.sjm_dsp_ad_feed_view_image_top, null);
                }else if(adItemData.adLayout.image_location.equals("Right")) {
                    adView = inflater.inflate(R.layout.sjm_dsp_ad_feed_view_image_right, null);
                }else if(adItemData.adLayout.image_location.equals("Bottom")) {
                    adView = inflater.inflate(R.layout.sjm_dsp_ad_feed_view_image_bottom, null);
                }

                titleView = adView.findViewById(R.id.sjm_textView_title);
                titleView.setText(adItemData.title);
                descView = adView.findViewById(R.id.sjm_textView_desc);
                descView.setText(adItemData.desc);
            }
            imageView = adView.findViewById(R.id.sjm_image_ad);
            // Uses the thumbnail URL, whereas the banner renderer loads the full image.
            imageView.setImageURL(adItemData.image_thumb);
            imageView.setOnClickListener(this);
            imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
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
                    // False keeps the event unconsumed so the click listener on this image still
                    // fires.
                    return false;
                }
            });
        }catch (Exception ex) {
            if (adListener!=null)
                adListener.onFeedAdRenderFail((SjmDspFeedAd)this.parentReference.get(),new SjmDspAdError(90008,"渲染失败！"));
            return;
        }
        // Show is announced before render-succeeded, and both come before setData, which reports
        // the show event only after a posted delay.
        if(adView!=null) {
            if (adListener!=null)
                adListener.onFeedAdShow((SjmDspFeedAd)this.parentReference.get());
            if (adListener!=null)
                adListener.onFeedAdRenderSucceed((SjmDspFeedAd)this.parentReference.get(),adView);
            this.setData();
        }
    }

    public void setData() {
        try {
            // post defers the size read to a later turn of the message loop, giving the host time
            // to attach and lay out the view it received in onFeedAdRenderSucceed; if it has not
            // done so, width and height read as 0. Any throwable here is ignored, and in that case
            // no show event is reported.
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    Log.d("test","setData.w1111 = "+adView.getWidth()+",,h="+adView.getHeight());

                    bc_width = adView.getWidth();
                    bc_height = adView.getHeight();
                    adItemData.setBc_height(bc_height+"");
                    adItemData.setBc_width(bc_width+"");
                    adItemData.setBc_dp_witdh(SjmUIUtils.px2dip(getActivity(),bc_width)+"");
                    adItemData.setBc_dp_height(SjmUIUtils.px2dip(getActivity(),bc_height)+"");

                    SjmDspReport.eventReport(adItemData, "EVENT_SHOW");
                }
            });
        }catch (Throwable ex) {}
    }

    /**
     * Unlike the banner, no view id is checked, because only the image view has this listener.
     */
    public void onClick(View v) {
        executeClickAction();
        if (adListener != null) {
            adListener.onFeedAdClicked((SjmDspFeedAd)this.parentReference.get());
        }
    }

    public void adStateChanged(String newState) {

    }
}
