/*
 * Base for all ad types: it holds the placement ids and a weakly referenced Activity, builds the
 * ad request and receives the network result as a NetRequestListener. A successful response is
 * turned into items by SjmDspAdItemFactory and passed to the subclass's loadAdDataComplete; every
 * other outcome goes to loadAdDataError. adLoadType chooses the transport: 0 issues a GET for a
 * config file, and any other value POSTs a JSON body of media, app, device and network data from a
 * new thread. Subclasses must set adType before loading, because it picks the URL and several
 * request fields.
 */
package com.torrino.sjmdsp.adCore;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.torrino.sjmdsp.ad.assist.SjmDspAdError;
import com.torrino.sjmdsp.adCore.assist.SjmDspAdErrorTypes;
import com.torrino.sjmdsp.adCore.model.SjmDspAdItemFactory;
import com.torrino.sjmdsp.core.config.SdkConfig;
import com.torrino.sjmdsp.core.init.DspInit;
import com.torrino.sjmdsp.core.utils.AppInfoUtil;
import com.torrino.sjmdsp.core.utils.DeviceIdUtil;
import com.torrino.sjmdsp.core.utils.DeviceUtil;
import com.torrino.sjmdsp.core.utils.NetworkTypeUtil;
import com.torrino.sjmdsp.core.utils.SjmUIUtils;
import com.torrino.sjmdsp.net.task.NetRequest;
import com.torrino.sjmdsp.net.task.NetRequestApi;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import org.xutils.ex.HttpException;

public abstract class SjmDspAd implements NetRequest.NetRequestListener {
    /**
     * The default "sjmPlaceId" is kept when the constructor receives null.
     */
    public String sjmPlaceId = "sjmPlaceId";
    public String placeId;
    public String adType = "DspAd" ;
    private int adLoadType = 0 ;//0 sdk，1：api。
    public String tradeId;

    /**
     * imei, oaid and imsi are filled only on the API path just before posting, and ip is set on
     * the worker thread; getJsonParam reads all four.
     */
    String imei = "";
    String oaid = "";
    String imsi = "";
    String ip = "";
    String ua;

    /**
     * Weak, so this object does not keep the Activity alive; getActivity returns null once it is
     * collected.
     */
    protected WeakReference reference;


    protected SjmDspAd(Activity activity, String sjmPlaceId, String placeId){
        reference = new WeakReference(activity);
        this.placeId = placeId;
        if (sjmPlaceId != null) this.sjmPlaceId = sjmPlaceId;
        // Creating a WebView needs a live Activity and, under Android's rules, the UI thread, so
        // the constructor must run there; the WebView is used only to read the default user-agent
        // string.
        WebView web=new WebView(getActivity());
        ua=web.getSettings().getUserAgentString();
    }

    public int getAdLoadType() {
        return adLoadType;
    }

    public void setAdLoadType(int adLoadType) {
        this.adLoadType = adLoadType;
    }

    protected Activity getActivity() {
        if (reference != null) {
            return (Activity) reference.get();
        } else {
            return null;
        }
    }



    private long loadADTime;
    /**
     * Only the first map in params is merged, after the base keys, so its values replace any keys
     * with the same name; a non-empty SdkConfig.token then replaces any "token" entry.
     */
    protected void loadAdDataFromServer(HashMap... params) {

        Log.d("test","DspInit.loadAdDataFromServer.init="+ DspInit.getSingleton().hasInit);
        // No request is made before DspInit is initialised; the error is reported synchronously to
        // the subclass.
        if (!DspInit.getSingleton().hasInit){
            loadAdDataError(SjmDspAdErrorTypes.Error_SDK_UN_INIT);
            return;
        }
        HashMap p = new HashMap();
        p.put("sjmad_id", sjmPlaceId);
        p.put("ad_id", placeId);
        p.put("ad_type", adType);
        p.put("app_id_sjm", SdkConfig.sjmAppId);

        if (params.length > 0) {
            p.putAll(params[0]);
        }
        if(!TextUtils.isEmpty(SdkConfig.token))p.put("token", SdkConfig.token);

        // Records the request start in milliseconds since the epoch.
        loadADTime =System.currentTimeMillis();
        if(getAdLoadType()== 0){

            NetRequest req = new NetRequest(this);
            req.setRetryCount(2);
            // The host comes from a system property with a default, and the path comes from
            // adType; for example, "Splash" gives /sspconfig/Splash.txt.
            String url=String.format("http://%s/sspconfig/%s.txt",System.getProperty("sjm.dsp.config.host","ad-config.example"),adType) ;

            req.get(url, p);
        }else{
            // The IDs are read on the calling thread before the worker starts, and at least one of
            // IMEI or OAID must be non-empty or loading fails with a no-device-id error.
            imei = DeviceIdUtil.getIMEI(getActivity());
            oaid = DeviceIdUtil.getOaid(getActivity());
            imsi=DeviceIdUtil.getPhoneIMSI(getActivity());
            if(TextUtils.isEmpty(imei)&&TextUtils.isEmpty(oaid)){
                loadAdDataError(SjmDspAdErrorTypes.Error_SDK__NO_DEVICEID);
                return;
            }
            // The public IP lookup and the POST run on a new thread instead of the calling thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ip=NetworkTypeUtil.getOutNetIP();
                    NetRequestApi req = new NetRequestApi(SjmDspAd.this);
                    req.setRetryCount(2);
                    // On this path the map p is not sent; the body comes entirely from
                    // getJsonParam.
                    String url="https://"+System.getProperty("sjm.dsp.api.host","ad-api.example:6688")+"/105009";
                    req.post(url, getJsonParam());
                }
            }).start();

        }


    }

    /**
     * Any exception while building is logged and the partly filled object is still returned, so
     * the POST goes out with only the sections completed before the failure.
     */
    private JSONObject getJsonParam() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("apiv", "7.0");
            jo.put("time", "1500");
            jo.put("type", "0");

            JSONObject jObj = new JSONObject();
            jObj.put("m_id", SdkConfig.appId);
            jObj.put("adid", placeId);
            // adt codes: Splash 3, Interstitial 2, Banner 1, RewardVideo 6, and any other type 7.
            if(adType.equals("Splash")){
                jObj.put("adt", "3");
            }else   if(adType.equals("Interstitial")){
                jObj.put("adt", "2");
            }else   if(adType.equals("Banner")){
                jObj.put("adt", "1");
            }else   if(adType.equals("RewardVideo")){
                jObj.put("adt", "6");
            }else{
                jObj.put("adt", "7");
            }
            jObj.put("width", (int)SjmUIUtils.getScreenWidthDp(getActivity()));
            // Splash requests the full screen height in dp, while every other type sends the fixed
            // string "240".
            if(adType.equals("Splash")){
                jObj.put("height", (int)SjmUIUtils.getScreenHeightDp(getActivity()));
            }else{
                jObj.put("height","240");
            }

            jo.put("media", jObj);

            JSONObject appObj = new JSONObject();
            appObj.put("bundle", AppInfoUtil.getPackageName(getActivity()));
            appObj.put("app_name", AppInfoUtil.getAppName(getActivity()));
            appObj.put("app_version", AppInfoUtil.getVersionName(getActivity()));
            appObj.put("dpt","1");

            jo.put("app", appObj);

            JSONObject devObj = new JSONObject();
            devObj.put("imei", imei);
            devObj.put("idfa", "");
            devObj.put("oid", "");
            devObj.put("a_id", DeviceIdUtil.getAndroidId(getActivity()));
            devObj.put("oaid", oaid);
            devObj.put("imsi", imsi);
            devObj.put("mac", NetworkTypeUtil.getWifiMac(getActivity()));
            devObj.put("model", Build.MODEL);
            devObj.put("brand", Build.BRAND);
            devObj.put("vendor", Build.DEVICE);
            devObj.put("os", "android");
            devObj.put("os_v",Build.VERSION.RELEASE);
            devObj.put("sw", SjmUIUtils.getRealWidth(getActivity()));
            devObj.put("sh", SjmUIUtils.getRealHeight(getActivity()));
            devObj.put("ua", ua);
            devObj.put("dpi", "480");
            devObj.put("scmd",getActivity().getResources().getDisplayMetrics().density);
            devObj.put("lon", DeviceUtil.getLongitude(getActivity()));
            devObj.put("lat", DeviceUtil.getLatitude(getActivity()));
            devObj.put("boot_mark", "");
            devObj.put("update_mark", "");
            devObj.put("appstore_ver", DeviceIdUtil.getAppStoreVer(getActivity()));
            devObj.put("hmscore",DeviceIdUtil.getHmsCore(getActivity()));
            jo.put("device", devObj);

            JSONObject netObj = new JSONObject();
            netObj.put("connect_type", NetworkTypeUtil.getNetworkStateStr(getActivity()));
            // If the outside IP lookup left ip empty, the device's local address is sent instead.
            if(TextUtils.isEmpty(ip)){
                netObj.put("ip", NetworkTypeUtil.getLocalIpAddress(getActivity()));
            }else{
                netObj.put("ip", ip);
            }

            jo.put("network", netObj);
        }catch (Exception e){
            Log.d("test","start.e="+e.toString());
        }
        Log.d("test","start.e11="+jo.toString());
        return jo;
    }


    @Override
    public void onSuccess(int code, String message, JSONObject data,String imprutl) {
        // Both 200 and 0 count as success. A null or empty item list becomes a no-data error, and
        // any other code is passed on with the server's own code and message.
        if (code == 200||code==0) {
            List adItems=SjmDspAdItemFactory.loadItems(SjmDspAd.this,data,placeId,adType,getAdLoadType(),ua);
            if(adItems!=null&&adItems.size()>0){
                loadAdDataComplete(adItems);
            }else{
                loadAdDataError(SjmDspAdErrorTypes.Error_SDK_NO_DATA);
            }
        } else {
            SjmDspAdError err = SjmDspAdError.create(code, message);
            loadAdDataError(err);
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // Every transport failure maps to the same generic network error, and the HttpException
        // details are not forwarded.
        loadAdDataError(SjmDspAdErrorTypes.Error_SDK_NET);
    }

    protected abstract void loadAdDataComplete(List adItems);
    protected abstract void loadAdDataError(SjmDspAdError error);

}
