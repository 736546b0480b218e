/*
 * Shows an ad's logo, title, description, state button and ad mark from one inflated layout. Each
 * child is looked up by id on first use and then cached. Each setter skips its update when that
 * child is absent, so calls on a view without the layout are ignored.
 */
package com.torrino.sjmdsp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torrino.sjmdaly.R;
import com.torrino.sjmdsp.widget.AdRelativeLayout;

public class AdInfoView extends AdRelativeLayout {
    NetImageView logoImageView;
    TextView titleTextView;
    TextView descTextView;
    StateButton stateButton;
    AdMarkView markView;
    public AdInfoView(Context context) {
        super(context);
    }

    public AdInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor inflates the layout; views built with the other two have no
        // children, so every getter returns null for them.
        View itemView = LayoutInflater.from(context).inflate(R.layout.sjm_dsp_ad_info, this, true);
        markView = itemView.findViewById(R.id.sjm_view_adMark);
        // Set before the first layout, so the mark draws its background white instead of its
        // default color.
        markView.cornerStrokeColor = "#FFFFFFFF";
    }

    public AdInfoView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    public NetImageView getLogoImageView(){
        // The lookup repeats on each call until it finds the view, since a null result is not
        // cached.
        if(logoImageView == null){
            logoImageView = findViewById(R.id.sjm_image_logo);
        }

        return logoImageView;
    }

    public TextView getTitleTextView(){
        if(titleTextView == null){
            titleTextView = findViewById(R.id.sjm_tt_ad_title);
        }
        return titleTextView;
    }

    public TextView getDescTextView(){
        if(descTextView == null){
            descTextView = findViewById(R.id.sjm_tt_ad_desc);
        }
        return descTextView;
    }

    public StateButton getStateButton(){
        if(stateButton == null){
            stateButton = findViewById(R.id.sjm_button_state);
        }
        return stateButton;
    }

    public void setLogoUrl(String url){
        if(this.getLogoImageView()!=null)
            this.getLogoImageView().setImageURL(url);
    }

    public void setTitle(String title){
        if(this.getTitleTextView()!=null){
            this.getTitleTextView().setText(title);
        }
    }

    public void setDesc(String desc){
        if(this.getDescTextView()!=null){
            this.getDescTextView().setText(desc);
        }
    }

    public void setState(String state){
        if(getStateButton()!=null){
            getStateButton().setText(state);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
}
