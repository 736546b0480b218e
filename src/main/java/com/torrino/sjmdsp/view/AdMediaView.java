/*
 * Wraps a VideoView for ad playback and turns its player callbacks into AdMediaViewListener
 * events. The prepare callback stores the MediaPlayer, sets looping and the duration, and marks
 * the view prepared; startVideo, pauseStart and isPlaying act only after that. While started, a
 * handler runnable polls every 500 ms. It reports the seconds left while the video plays and a
 * stop state otherwise. releasePlayer ends the polling, stops playback and clears the prepared
 * state.
 */
package com.torrino.sjmdsp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.annotation.RequiresApi;

import com.torrino.sjmdaly.R;
import com.torrino.sjmdsp.widget.AdFullScreenVideoView;
import com.torrino.sjmdsp.widget.AdRelativeLayout;

public class AdMediaView extends AdRelativeLayout {

    /**
     * Set only by the two-argument constructor, which inflates the layout; views built with the
     * other constructors have no video view.
     */
    public AdFullScreenVideoView videoView;
    public static interface AdMediaViewListener {
        void onPlayStateChanged(String state);
        void onMuteStateChanged(boolean isMute);
        void onPlayError(int what, String msg);
        void onPlayTimeChanged(int secondsLeft);
        void onPrepared(int duration);
        void onPlayCompletion();
    }
    /**
     * Receives player events; every call site checks it for null first.
     */
    public AdMediaViewListener listener;
    /**
     * Copied to the MediaPlayer on every preparation, so changing it later takes effect only on
     * the next prepare.
     */
    public boolean looping=true;
    public AdMediaView(Context context) {
        super(context);
    }

    @RequiresApi(api = 17)
    public AdMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View itemView = LayoutInflater.from(context).inflate(R.layout.sjm_dsp_ad_media_view, this, true);
        videoView = itemView.findViewById(R.id.sjm_videoView_ad);
        setVideoViewListener(videoView);

    }

    public AdMediaView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    public void setVideoUrl(String uri){
        videoView.setVideoURI(Uri.parse(uri));
    }

    MediaController mediaController;
    /**
     * Attaches a hidden MediaController once and reuses it on later calls. It also requests focus
     * for the video view while the view is not yet prepared.
     */
    public void loadVideo(Activity activity){

        if (mediaController == null) {
            mediaController = new MediaController(activity);
            mediaController.setVisibility(INVISIBLE);
            mediaController.setMediaPlayer(videoView);
            videoView.setMediaController(mediaController);
        }
        if(!isPrepared)
            videoView.requestFocus();
    }



    public int getPlayPosition(){
        return videoView.getCurrentPosition();
    }

    /**
     * Bound to the looper of the thread that builds the view, so the polling runs on that thread.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {

                if(videoView.isPlaying()){
                    int currentPosition = videoView.getCurrentPosition();
                    if(listener!=null)
                        listener.onPlayTimeChanged((videoView.getDuration()-currentPosition)/1000);
                }else{
                    if(listener!=null)
                        listener.onPlayStateChanged("State_Stop");
                }
                // Re-posts itself every 500 ms, so polling continues through pauses until
                // releasePlayer removes the runnable from the handler.
                handler.postDelayed(runnable, 500);

        }
    };

    int duration;
    public void startVideo(int seekTime) {
        Log.d("main","sjmDspReward.startVideo");
        // Ignored before preparation. The posted runnable starts the polling at once, before the
        // seek and start.
        if(isPrepared) {
            setVisibility(View.VISIBLE);
            handler.postDelayed(runnable, 0);
            videoView.seekTo(seekTime);
            videoView.start();
        }
    }

    public void pauseStart(){
        if(isPrepared) {
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
        }
    }

    public boolean isPlaying(){
        if(isPrepared)
            return videoView.isPlaying();
        return false;
    }

    /**
     * Returns the position in milliseconds read before pausing; unlike pauseStart, it does not
     * check the prepared state.
     */
    public int pause(){
        int currentPosition = videoView.getCurrentPosition();
        videoView.pause();
        return currentPosition;
    }

    /**
     * isPrepared is reset only when the player is released. isFirstPrepared ensures
     * listener.onPrepared fires only once, even if the player prepares again.
     */
    boolean isPrepared;
    boolean isFirstPrepared;
    private MediaPlayer mediaPlayer;
    /**
     * Stops the polling, and has the video view release its player, so that neither it nor this
     * view touches the released one.
     */
    public void releasePlayer(){
        handler.removeCallbacks(runnable);
        // Only a prepared player is stopped; otherwise the call just ends the polling. Afterwards
        // isPrepared is false, so startVideo, pauseStart and isPlaying do nothing until the next
        // preparation.
        if(mediaPlayer!=null){
            try {
                videoView.stopPlayback();
            }catch (Exception e){
                e.printStackTrace();
            }
            mediaPlayer = null;
            isPrepared = false;
        }
    }

    boolean isMute=false;

    public void setMute(boolean isMute){
        this.isMute=isMute;
        // Before preparation only the flag is stored, and no listener call is made.
        if(mediaPlayer!=null){
            if (isMute) {
                mediaPlayer.setVolume(0, 0);
            }else{
                //设置最大音量
                mediaPlayer.setVolume(1, 1);
            }
            if(listener!=null)
                listener.onMuteStateChanged(this.isMute);
        }
    }
    private void setMediaPlayer(MediaPlayer mediaPlayer){
        this.mediaPlayer = mediaPlayer;
        mediaPlayer.setLooping(looping);
    }
    private void setVideoViewListener(VideoView videoView){
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // isPrepared is set before the listener call. This lets a listener that starts
                // playback from onPrepared, as the feed view does, pass startVideo's prepared
                // check.
                AdMediaView.this.isPrepared = true;
                setMediaPlayer(mp);
                // Whole seconds, rounded down: 15800 ms gives 15.
                duration = mp.getDuration()/1000;

                if(isFirstPrepared)return;
                AdMediaView.this.isFirstPrepared=true;
                if(AdMediaView.this.listener!=null)
                    listener.onPrepared(duration);
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // While looping is on, MediaPlayer does not report completion, so this fires only
                // when looping is off.
                if(AdMediaView.this.listener!=null)
                    listener.onPlayCompletion();
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.d("main","setOnErrorListene.what="+what+",,extra="+extra);
                // Errors reach the listener before and after preparation. Returning true marks the
                // error as handled, so VideoView neither shows its own error dialog nor calls the
                // completion listener.
                if(AdMediaView.this.listener!=null){
                    listener.onPlayError(what, ""+extra);
                }
                return true;
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Any info event, such as the first rendered frame, clears the view's background.
                // Returning false reports the event as not handled.
                videoView.setBackgroundColor(Color.TRANSPARENT);
                return false;
            }
        });
    }

}
