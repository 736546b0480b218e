/*
 * Shows a feed video ad and reports clicks and playback events to one InternalListener. The ad is
 * built from a media view, a cover image, an info strip and a play button overlay inside one
 * layout. After inflation, loadSubViews must run before loadData, because loadData writes into the
 * child views that loadSubViews finds. Once the media view reports that it is prepared, playback
 * starts from the beginning, and progress, errors and completion are then passed on to the
 * listener. Taps on the view itself reveal the play button, taps on the button pause or resume,
 * and taps on the info strip or its state button count as ad clicks.
 */
package com.torrino.sjmdsp.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import androidx.core.view.ScrollingView;

import com.torrino.sjmdaly.R;
import com.torrino.sjmdsp.ad.assist.SjmDspAdError;
import com.torrino.sjmdsp.adCore.assist.SjmDspAdErrorTypes;
import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;
import com.torrino.sjmdsp.widget.AdRelativeLayout;
import com.torrino.sjmdsp.widget.CircleImageButton;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class AdFeedFullVideoView extends AdRelativeLayout implements AdMediaView.AdMediaViewListener, View.OnClickListener{
    public AdMediaView adMediaView;
    public NetImageView imageView;
    public AdInfoView infoView;
    public CircleImageButton playButton;
    public SjmDspAdItemData adItemData;
    /**
     * Holds the most recent hide timer, so a tap on the play button can cancel a pending hide
     * before it runs.
     */
    Timer timer;
    public AdFeedFullVideoView(Context context) {
        super(context);
    }

    public AdFeedFullVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdFeedFullVideoView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    /**
     * Receives clicks and playback events; every call site checks it for null, so it may be left
     * unset.
     */
    InternalListener internalListener;
    public void setInternalListener(InternalListener listener){
        this.internalListener=listener;
    }

    /**
     * Binds the children by id and routes their clicks here. The view must already contain these
     * children. This must run before loadData, setState and any playback callback, since those use
     * the bound fields.
     */
    public void loadSubViews() {
        imageView= findViewById(R.id.sjm_image_ad);

        this.setOnClickListener(this);

        adMediaView = findViewById(R.id.sjm_mediaView_video);
        adMediaView.listener = this;

        playButton = findViewById(R.id.sjm_button_play);
        playButton.setOnClickListener(this);

        infoView = findViewById(R.id.sjm_infoView_ad);
        infoView.setOnClickListener(this);
        infoView.getStateButton().setOnClickListener(this);
    }

    protected WeakReference reference;
    public void loadData(Activity activity, SjmDspAdItemData adItemData){
        // The activity is held weakly so that this view does not keep it reachable.
        reference = new WeakReference(activity);
        this.adItemData = adItemData;
        // adItemData.video must be non-null. The URL goes to the media view, whose prepare
        // callback later starts playback through onPrepared.
        adMediaView.setVideoUrl(adItemData.video.url);
        imageView.setImageURL(adItemData.image);
        this.infoView.setLogoUrl(adItemData.logo);
        this.infoView.setTitle(adItemData.title);
        this.infoView.setDesc(adItemData.desc);
    }

    public void setState(String v){
        this.infoView.setState(v);
    }

    @Override
    public void onClick(View v) {
        if(v == this){
            // Only acts while the button is hidden, so a tap on the view while the button shows
            // changes nothing. The icon reflects the current state: the pause icon while playing,
            // the play icon otherwise.
            if(playButton.getVisibility() == View.INVISIBLE){
                if(adMediaView.isPlaying()){
                    playButton.setImageResource(R.drawable.sjm_new_pause_video);
                }else{
                    playButton.setImageResource(R.drawable.sjm_new_play_video);
                }
                playButton.setVisibility(View.VISIBLE);
                // While playing, the button hides itself again 2000 ms later, on the UI thread, and
                // the timer's thread then ends. When paused it stays visible.
                if(adMediaView.isPlaying()){
                    final Timer hideTimer = timer = new Timer();
                    TimerTask timerTask=new TimerTask() {
                        @Override
                        public void run() {
                            playButton.post(() -> playButton.setVisibility(View.INVISIBLE));
                            hideTimer.cancel();
                        }
                    };
                    timer.schedule(timerTask, 2000);
                }
            }
        }else if(v.getId() == R.id.sjm_button_play){
            // Cancels a pending hide so that it cannot hide the button just after this tap changes
            // the state.
            if(timer != null)
                timer.cancel();
            // pauseStart does nothing until the media view is prepared. Once playback resumes the
            // button hides at once; once it pauses the button stays visible with the play icon.
            adMediaView.pauseStart();
            if(adMediaView.isPlaying()){
                playButton.setVisibility(View.INVISIBLE);
            }else{
                playButton.setImageResource(R.drawable.sjm_new_play_video);
            }
        }else if (v.getId() == R.id.sjm_infoView_ad
            || v.getId() == R.id.sjm_button_state){
            if(this.internalListener!=null)
                this.internalListener.onAdClick();
        }
    }

    @Override
    public void onPlayStateChanged(String state) {

    }

    @Override
    public void onMuteStateChanged(boolean isMute) {

    }

    @Override
    public void onPrepared(int duration) {
        // Starts from 0 ms. AdMediaView calls this only on its first preparation, so later
        // re-preparations do not restart the ad.
        adMediaView.startVideo(0);
    }

    @Override
    public void onPlayTimeChanged(int secondsLeft) {
        // Passes the media view's current position in milliseconds rather than the secondsLeft
        // argument. This fires from the 500 ms polling only while the video plays.
        if(this.internalListener!=null)
            this.internalListener.onPlayTimeChanged(this.adMediaView.getPlayPosition());
    }

    @Override
    public void onPlayError(int what, String msg) {
        // Every player error is reported as the same SDK video error type, whatever what and msg
        // carry.
        if(this.internalListener!=null)
            this.internalListener.onAdError(SjmDspAdErrorTypes.Error_SDK_VIDEO);
    }

    @Override
    public void onPlayCompletion() {
        if(this.internalListener!=null)
            this.internalListener.onPlayCompletion();
    }

    protected WeakReference parentScrollingViewReference;
    /**
     * Set once the upward walk has hit a ScrollingView or an Activity. After that, if the cached
     * reference has been cleared, no new search is made and null is returned.
     */
    boolean hasRecursiveEnd;

    /**
     * Finds the nearest ScrollingView ancestor and caches it.
     */
    protected ScrollingView getParentScrollingView() {
        if(parentScrollingViewReference!=null&&parentScrollingViewReference.get()!=null){
            return (ScrollingView) parentScrollingViewReference.get();
        }
        if(!hasRecursiveEnd){
            ScrollingView obj = getParentScrollingView(getParent());
            if(obj!=null){
                parentScrollingViewReference = new WeakReference(obj);
                return obj;
            }
        }
        return null;
    }
    /**
     * Walks parents upward from the given one. Reaching the root without a match leaves
     * hasRecursiveEnd false, so a later call searches again.
     */
    private ScrollingView getParentScrollingView(ViewParent view) {
        if (view != null) {
            if (view instanceof ScrollingView) {
                hasRecursiveEnd = true;
                return (ScrollingView) view;
            }
            if(view instanceof Activity){
                hasRecursiveEnd = true;
                return null;
            }
            return getParentScrollingView(view.getParent());
        }
        return null;
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // adItemData must have been set by loadData before the first layout, because this log
        // reads its title. The same holds for the visibility and scroll logs below.
        Log.i("@_onLayout", changed + "> left:" + l + ",top:" + t + "-->right:" + r + ",bottom:" + b+"~:"+adItemData.title);
        getParent();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        Log.i("@_onWindowVisibilityChanged", visibility + "-" + adItemData.title);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        Log.i("@_onScrollChanged", "X:" + l + ",Y:" + t + "-->X:" + oldl + ",Y:" + oldt+"~:"+adItemData.title);
    }

    @Override
    protected void onOverScrolled(int l, int t, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(l, t, clampedX, clampedY);
        Log.i("@_onOverScrolled", "X:" + l + ",Y:" + t + "-->clampedX:" + clampedX + ",clampedY:" + clampedY+"~:"+adItemData.title);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Looks up and caches the scrolling ancestor as soon as the view joins a window; the
        // result is not used here.
        getParentScrollingView();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
    /**
     * Callbacks this view forwards to its owner: ad clicks, play position in milliseconds, a
     * single video error type, and playback completion.
     */
    public interface InternalListener{

        void onAdClick();
        void onPlayTimeChanged(int progress);
        void onAdError(SjmDspAdError adError);
        void onPlayCompletion();
    }
}
