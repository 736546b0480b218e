/*
 * Shows a reward video ad: it inflates a layout, fills it from the ad data, plays the video
 * through AdMediaView, and passes media callbacks and taps to an InternalListener. loadSubViews
 * must run first, since every view field is null until then. adItemData must be set before show,
 * which loads the video. When onPrepared fires, it starts playback from the stored position.
 * Completion sets a flag that later play and onPrepared calls check. The mute flag is static, so
 * all instances share it.
 */
package com.torrino.sjmdsp.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torrino.sjmdaly.R;
import com.torrino.sjmdsp.ad.assist.SjmDspAdError;
import com.torrino.sjmdsp.adCore.assist.SjmDspAdErrorTypes;
import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;
import com.torrino.sjmdsp.widget.AdRelativeLayout;

public class AdRewardVideoView extends AdRelativeLayout implements AdMediaView.AdMediaViewListener,View.OnClickListener {

    public SjmDspAdItemData adItemData;
    public NetImageView imageView;
    public ImageButton closeButton;
    public AdMediaView adMediaView;
    public ImageButton muteButton;
    public TextView countDownButton;
    public AdInfoView infoView;

    TextView titleTextView_bottom, descTextView_bottom;
    StateButton stateButton_bottom;
    LinearLayout ad_info_bottom_ll;

    /**
     * Start position passed to play, in milliseconds (onPrepared subtracts it from duration times
     * 1000); kept so onPrepared can start from the same point.
     */
    int currentPosition;
    ProgressBar videoView_ad_pb;
    NetImageViewCorner logoImageView_bottom;


    /**
     * Static, so a mute toggle carries over to every instance created later in the process.
     */
    static boolean isMute;

    /**
     * Set by onPlayCompletion and never cleared in this class, so once true, play only jumps to
     * the end and onPrepared does nothing.
     */
    public boolean isPlayCompletion = false;


    public AdRewardVideoView(Context context) {
        super(context);
    }

    public AdRewardVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdRewardVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Callbacks to the owner of this view; each call site checks for null, so leaving it unset
     * just drops the events.
     */
    public interface InternalListener {
        void onPrepared(int duration);

        void onAdError(SjmDspAdError error);

        void onPlayCompletion();

        void onAdClick();

        void onPlayTimeChanged(int time);

        void onClose();


    }

    InternalListener internalListener;

    public void setInternalListener(InternalListener internalListener) {
        this.internalListener = internalListener;
    }


    public void loadSubViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.sjm_dsp_ad_reward_video_view, this, true);

        imageView = view.findViewById(R.id.sjm_image_ad);
        imageView.setVisibility(View.GONE);

        adMediaView = view.findViewById(R.id.sjm_mediaView_video);
        // Registers this view for the media callbacks handled below (prepared, time, mute,
        // completion, error).
        adMediaView.listener = this;
        adMediaView.looping = false;

        countDownButton = view.findViewById(R.id.sjm_video_button_countDown);

        muteButton = view.findViewById(R.id.sjm_button_mute);
        muteButton.setOnClickListener(this);

        closeButton = view.findViewById(R.id.sjm_button_close);
        closeButton.setOnClickListener(this);

        infoView = view.findViewById(R.id.sjm_infoView_ad);
        infoView.setOnClickListener(this);
        infoView.getStateButton().setOnClickListener(this);

        logoImageView_bottom = view.findViewById(R.id.sjm_image_logo_bottom);
        titleTextView_bottom = view.findViewById(R.id.sjm_tt_ad_title_bottom);
        descTextView_bottom = view.findViewById(R.id.sjm_tt_ad_desc_bottom);

        stateButton_bottom = view.findViewById(R.id.sjm_button_state_bottom);
        stateButton_bottom.setOnClickListener(this);

        ad_info_bottom_ll = view.findViewById(R.id.sjm_ad_info_bottom_ll);
        ad_info_bottom_ll.setOnClickListener(this);

        videoView_ad_pb = view.findViewById(R.id.sjm_videoView_ad_pb);

    }

    public void setState(String state) {
        infoView.setState(state);
    }

    public void show(Activity activity) {
        // The URL must be set before loadVideo below, which starts loading the video.
        adMediaView.setVideoUrl(adItemData.video.url);
        imageView.setImageURL(adItemData.image);
        adMediaView.loadVideo(activity);

        infoView.setLogoUrl(adItemData.logo);
        infoView.setTitle(adItemData.title);
        infoView.setDesc(adItemData.desc);

        logoImageView_bottom.setImageURL(adItemData.logo);
        titleTextView_bottom.setText(adItemData.title);
        descTextView_bottom.setText(adItemData.desc);
    }

    public void play(final int position) {
        currentPosition = position;
        // The two branches differ in whether the video is started again or shown stopped at its
        // final frame.
        if (!isPlayCompletion) {
            adMediaView.startVideo(position);
        } else {
            // Already finished: jump to the end and show the last frame
            int progress = adMediaView.duration * 1000;
            adMediaView.videoView.seekTo(progress);
            Log.d("main", "AdRewardVideoView.play");
            adMediaView.setVisibility(View.VISIBLE);
            muteButton.setVisibility(View.VISIBLE);
            videoView_ad_pb.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        }

    }

    /**
     * Returns whatever AdMediaView.pause reports, unchanged.
     */
    public int pause() {
        return adMediaView.pause();
    }

    public void releasePlayer() {
        adMediaView.releasePlayer();
    }

    public void showCloseButton() {
        closeButton.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.sjm_button_mute) {
            // Flips the shared static flag, so every instance then starts with the new setting.
            isMute = !isMute;
            adMediaView.setMute(isMute);
        } else if (id == R.id.sjm_button_close) {
            if (internalListener != null) {
                internalListener.onClose();
            }
        } else if (id == R.id.sjm_infoView_ad || id == R.id.sjm_button_state || id == R.id.sjm_button_state_bottom || id == R.id.sjm_ad_info_bottom_ll) {
            if (internalListener != null) {
                internalListener.onAdClick();
            }
        }
    }


    @Override
    public void onPrepared(int duration) {
        if (!isPlayCompletion) {
            infoView.setVisibility(View.VISIBLE);
            adMediaView.startVideo(currentPosition);
            // Countdown in whole seconds, truncated: duration 30 with currentPosition 5000 gives
            // (30000 - 5000) / 1000 = 25.
            int secondsLeft = (duration * 1000 - currentPosition) / 1000;
            countDownButton.setText(String.valueOf(secondsLeft));
            // Reapplied on each prepare because the static flag may have changed in another
            // instance.
            adMediaView.setMute(isMute);
            if (internalListener != null) {
                internalListener.onPrepared(duration);
            }
        }
    }

    @Override
    public void onPlayStateChanged(String state) {

    }

    @Override
    public void onMuteStateChanged(boolean isMute) {
        // Checked because the callback can arrive before loadSubViews has bound the button.
        if (muteButton != null) {
            if (isMute) {
                // The unmute icon is shown while muted, and the mute icon while sound is on.
                muteButton.setImageResource(R.drawable.sjm_splash_unmute);
            } else {
                muteButton.setImageResource(R.drawable.sjm_splash_mute);
            }
        }
    }

    @Override
    public void onPlayTimeChanged(int secondsLeft) {
        // Countdown and mute controls appear on the first time update, not when the view is set
        // up.
        countDownButton.setVisibility(View.VISIBLE);
        muteButton.setVisibility(View.VISIBLE);
        countDownButton.setText(String.valueOf(secondsLeft));
        if (internalListener != null) {
            // The listener gets the elapsed play position divided by 1000, truncated, while the
            // countdown shows time as received.
            internalListener.onPlayTimeChanged(adMediaView.getPlayPosition() / 1000);
        }
    }

    @Override
    public void onPlayCompletion() {
        // Must be set before the listener is told, so any play or onPrepared call it causes sees
        // the finished state.
        isPlayCompletion=true;
        closeButton.setVisibility(View.VISIBLE);
        adMediaView.setVisibility(View.VISIBLE);
        infoView.setVisibility(View.GONE);
        showRightButton();
        if (internalListener != null) {
            internalListener.onPlayCompletion();
        }
    }

    @Override
    public void onPlayError(int code, String msg) {
        if (internalListener != null) {
            // The code and message are dropped; the listener always gets the same video error
            // type.
            internalListener.onAdError(SjmDspAdErrorTypes.Error_SDK_VIDEO);
        }
    }

    void showRightButton() {
        // INVISIBLE keeps the countdown's layout space while the bottom info bar appears.
        countDownButton.setVisibility(View.INVISIBLE);
        ad_info_bottom_ll.setVisibility(View.VISIBLE);
    }
}
