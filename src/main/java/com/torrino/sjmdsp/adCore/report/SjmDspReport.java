/*
 * Records and forwards ad-event reports for DSP ad data. eventReport first builds a
 * SjmDspReportItem, whose constructor stores itself through SjmDspDbManager, then wraps it in a
 * SjmDspReportRunnable and runs it through the lazily created singleton. It then picks the
 * tracking-URL array that matches the event name. Each URL that SdkSharedPreferences does not list
 * as reported is marked, has its placeholders filled by reSetUrl and setUrl, and is sent by
 * postReport as an xUtils POST carrying the ad's user agent. The two stages have separate try
 * blocks, so a failure while building the record does not stop the URL reports.
 */
package com.torrino.sjmdsp.adCore.report;

import android.util.Log;

import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;
import com.torrino.sjmdsp.core.config.SdkConfig;
import com.torrino.sjmdsp.core.config.SdkSharedPreferences;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 工具  日志上报工具类
 */

public class SjmDspReport {
    private final int POOL_SIZE = 3;
    private ThreadPoolExecutor mPoolExecutor;
    /**
     * The singleton constructor builds a fixed pool of POOL_SIZE (3) threads, while
     * pushReportRunnable below calls report on the caller's thread.
     */
    private SjmDspReport() {mPoolExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(POOL_SIZE);}
    private static SjmDspReport instance;


    /**
     * 事件上报
     * @param data             dsp广告数据
     * @param event            事件名
     */
    public static void eventReport(SjmDspAdItemData data, String event) {
        // Uses the event name as the message too, so eventReport(data, "EVENT_CLICK") stores the
        // message "EVENT_CLICK".
        eventReport(data, event, event);
    }


    /**
     * 事件上报
     * @param data             dsp广告数据
     * @param event            事件名
     * @param message          消息
     */
    public static void eventReport(SjmDspAdItemData data, String event, String message) {
        // Stage one builds the record, which is saved inside the SjmDspReportItem constructor, and
        // runs it through the singleton. A null data throws there and is only logged, so the URL
        // stage below still runs.
        try {
            SjmDspReportItem item = new SjmDspReportItem(data,event, message);
            SjmDspReportRunnable runnable = new SjmDspReportRunnable(item);
            SjmDspReport.getSingleton().pushReportRunnable(runnable);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("test", "sjmDspReport.eventReport.e=" + e.toString());

        }

        // Stage two: at most one branch matches the event name, and each returns after its loop.
        // An unknown name sends nothing, and a null event or any other exception is swallowed by
        // the empty catch at the end.
        try {
            // Impressions use impress_notice_urls. A null data or a missing or empty array ends
            // the call with nothing sent.
            if (event.equals("EVENT_SHOW")) {
                //显示动作
                if (data == null) return;
                if (data.impress_notice_urls == null || data.impress_notice_urls.length <= 0)
                    return;
                String[] sUrl = data.impress_notice_urls;
                int size = sUrl.length;
                for (int i = 0; i < size; i++) {
                    String t_string = sUrl[i];
                    // The URL is stored with saveReportUrl before postReport runs, so marking it
                    // does not depend on whether the request succeeds.
                    if(!SdkSharedPreferences.shared(SdkConfig.context).isReported(t_string)){
                        SdkSharedPreferences.shared(SdkConfig.context).saveReportUrl(t_string);
                        postReport(reSetUrl(t_string, data), data.ua);
                    }
                }
                return;
            }
            // Clicks use click_notice_urls with the same mark-then-send rule. Unlike the other
            // branches, a URL that is already marked is logged.
            if (event.equals("EVENT_CLICK")) {
                if (data == null) return;
                if (data.click_notice_urls == null || data.click_notice_urls.length <= 0)
                    return;
                String[] sUrl = data.click_notice_urls;
                int size = sUrl.length;
                for (int i = 0; i < size; i++) {
                    String t_string = sUrl[i];
                    if(!SdkSharedPreferences.shared(SdkConfig.context).isReported(t_string)) {
                        SdkSharedPreferences.shared(SdkConfig.context).saveReportUrl(t_string);
                        postReport(reSetUrl(t_string, data), data.ua);
                    }else{
                        Log.d("test","dspreport.url=true,,"+t_string);
                    }

                }
                return;
            }

            // EVENT_START_DP reads dsurlt. The branches below repeat the same loop and differ only
            // in the array: EVENT_PAGE_OPEN uses durlt, EVENT_DOWNLOAD_START sdown,
            // EVENT_DOWNLOAD_SUCCESS edown, EVENT_INSTALL_START sist and EVENT_INSTALL_SUCCESS
            // eist.
            if (event.equals("EVENT_START_DP")) {
                if (data == null) return;
                if (data.dsurlt == null || data.dsurlt.length <= 0)
                    return;
                String[] sUrl = data.dsurlt;
                int size = sUrl.length;
                for (int i = 0; i < size; i++) {
                    String t_string = sUrl[i];
                    if(!SdkSharedPreferences.shared(SdkConfig.context).isReported(t_string)) {
                        SdkSharedPreferences.shared(SdkConfig.context).saveReportUrl(t_string);
                        postReport(reSetUrl(t_string, data), data.ua);
                    }
                }
                return;
            }

            if (event.equals("EVENT_PAGE_OPEN")) {
                if (data == null) return;
                if (data.durlt == null || data.durlt.length <= 0)
                    return;
                String[] sUrl = data.durlt;
                int size = sUrl.length;
                for (int i = 0; i < size; i++) {
                    String t_string = sUrl[i];
                    if(!SdkSharedPreferences.shared(SdkConfig.context).isReported(t_string)) {
                        SdkSharedPreferences.shared(SdkConfig.context).saveReportUrl(t_string);
                        postReport(reSetUrl(t_string, data), data.ua);
                    }
                }
                return;
            }

            if (event.equals("EVENT_DOWNLOAD_START")) {
                if (data == null) return;
                if (data.sdown == null || data.sdown.length <= 0)
                    return;
                String[] sUrl = data.sdown;
                int size = sUrl.length;
                for (int i = 0; i < size; i++) {
                    String t_string = sUrl[i];
                    if(!SdkSharedPreferences.shared(SdkConfig.context).isReported(t_string)) {
                        SdkSharedPreferences.shared(SdkConfig.context).saveReportUrl(t_string);
                        postReport(reSetUrl(t_string, data), data.ua);
                    }
                }
                return;
            }

            if (event.equals("EVENT_DOWNLOAD_SUCCESS")) {
                if (data == null) return;
                if (data.edown == null || data.edown.length <= 0)
                    return;
                String[] sUrl = data.edown;
                int size = sUrl.length;
                for (int i = 0; i < size; i++) {
                    String t_string = sUrl[i];
                    if(!SdkSharedPreferences.shared(SdkConfig.context).isReported(t_string)) {
                        SdkSharedPreferences.shared(SdkConfig.context).saveReportUrl(t_string);
                        postReport(reSetUrl(t_string, data), data.ua);
                    }
                }
                return;
            }

            if (event.equals("EVENT_INSTALL_START")) {
                if (data == null) return;
                if (data.sist == null || data.sist.length <= 0)
                    return;
                String[] sUrl = data.sist;
                int size = sUrl.length;
                for (int i = 0; i < size; i++) {
                    String t_string = sUrl[i];
                    if(!SdkSharedPreferences.shared(SdkConfig.context).isReported(t_string)) {
                        SdkSharedPreferences.shared(SdkConfig.context).saveReportUrl(t_string);
                        postReport(reSetUrl(t_string, data), data.ua);
                    }
                }
                return;
            }

            if (event.equals("EVENT_INSTALL_SUCCESS")) {
                if (data == null) return;
                if (data.eist == null || data.eist.length <= 0)
                    return;
                String[] sUrl = data.eist;
                int size = sUrl.length;
                for (int i = 0; i < size; i++) {
                    String t_string = sUrl[i];
                    if(!SdkSharedPreferences.shared(SdkConfig.context).isReported(t_string)) {
                        SdkSharedPreferences.shared(SdkConfig.context).saveReportUrl(t_string);
                        postReport(reSetUrl(t_string, data), data.ua);
                    }
                }
                return;
            }

        } catch (Exception e) {

        }

    }
    /**
     * 替换URL
     */
    private static String reSetUrl(String t_url, SjmDspAdItemData data) {
        // Fills the macros found in a tracking URL. __BC_TIME__ becomes the current epoch
        // milliseconds, and each size or coordinate macro takes the matching getter value from
        // data, truncated to an integer by setUrl. A macro absent from the URL is skipped.
        // String.replace changes every occurrence, so a URL holding __UP_X__ twice gets the value
        // in both places.
        String re_url = t_url;
        try {
            if (re_url.contains("__BC_TIME__"))
                re_url = re_url.replace("__BC_TIME__", System.currentTimeMillis() + "");
            if (re_url.contains("__BC_WIDTH__"))
                re_url = setUrl(re_url, "__BC_WIDTH__", data.getBc_width());
            if (re_url.contains("__BC_HEIGHT__"))
                re_url = setUrl(re_url, "__BC_HEIGHT__", data.getBc_height());
            if (re_url.contains("__BC_DP_WIDTH__"))
                re_url = setUrl(re_url, "__BC_DP_WIDTH__", data.getBc_dp_witdh());
            if (re_url.contains("__BC_DP_HEIGHT__"))
                re_url = setUrl(re_url, "__BC_DP_HEIGHT__", data.getBc_dp_height());
            if (re_url.contains("__DP_DOWN_X__"))
                re_url = setUrl(re_url, "__DP_DOWN_X__", data.getDp_down_x());
            if (re_url.contains("__DP_DOWN_Y__"))
                re_url = setUrl(re_url, "__DP_DOWN_Y__", data.getDp_down_y());
            if (re_url.contains("__DP_UP_X__"))
                re_url = setUrl(re_url, "__DP_UP_X__", data.getDp_up_x());
            if (re_url.contains("__DP_UP_Y__"))
                re_url = setUrl(re_url, "__DP_UP_Y__", data.getDp_up_y());
            if (re_url.contains("__DOWN_X__"))
                re_url = setUrl(re_url, "__DOWN_X__", data.getDown_x());
            if (re_url.contains("__DOWN_Y__"))
                re_url = setUrl(re_url, "__DOWN_Y__", data.getDown_y());
            if (re_url.contains("__UP_X__"))
                re_url = setUrl(re_url, "__UP_X__", data.getUp_x());
            if (re_url.contains("__UP_Y__"))
                re_url = setUrl(re_url, "__UP_Y__", data.getUp_y());
            if (re_url.contains("__AD_DOWN_X__"))
                re_url = setUrl(re_url, "__AD_DOWN_X__", data.getAd_down_x());
            if (re_url.contains("__AD_DOWN_Y__"))
                re_url = setUrl(re_url, "__AD_DOWN_Y__", data.getAd_donw_y());
            if (re_url.contains("__AD_UP_X__"))
                re_url = setUrl(re_url, "__AD_UP_X__", data.getAd_up_x());
            if (re_url.contains("__AD_UP_Y__"))
                re_url = setUrl(re_url, "__AD_UP_Y__", data.getAd_up_y());
        } catch (Throwable tr) {

        }
        // If a getter or replacement throws, the catch keeps the replacements already made, so the
        // macros after it stay literal in the returned URL.
        return re_url;
    }

    /**
     * 替换URL特定字符
     */
    private static String setUrl(String url, String t_string, String new_string) {
        // The value is parsed as a double and cast to int, which drops the fraction toward zero:
        // "12.7" gives 12 and "-3.9" gives -3. A null or non-numeric value throws, the catch
        // returns url unchanged, and the macro text stays in it.
        try {
            url = url.replace(t_string, "" + (int) Double.parseDouble(new_string));
        } catch (Throwable tr) {
        }

        return url;
    }

    /**
     * dsp采用POST上报方式
     * @param u         地址
     * @param ua        user-agent
     */
    private static void postReport(String u,String ua){
        Log.d("test","dspreport.url="+u);
        RequestParams params = new RequestParams(u);
        // The user-agent header carries the ad's ua value, so each report is sent with the agent
        // string stored on the ad data.
        params.setHeader("user-agent", ua);
        // The callbacks only log success and error, and cancellation and completion do nothing.
        // Nothing here retries a failed report.
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("test","dspreport.onSuccess="+result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("test","dspreport.onError="+ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    private static SjmDspReport getSingleton() {
        // Lazily creates the single instance. The outer null check skips the lock once the
        // instance exists. The inner check under the class lock stops two racing first calls from
        // each building an instance, each with its own thread pool.
        if (instance == null) {
            synchronized (SjmDspReport.class) {
                if (instance == null)
                    instance = new SjmDspReport();
            }
        }
        return instance;
    }

    void pushReportRunnable(SjmDspReportRunnable runnable){
            // Runs the record's report on the calling thread, so any exception it throws reaches
            // the first catch in eventReport.
            runnable.report();
    }

}
