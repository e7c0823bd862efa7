/*
 * Adapts the mediba MasAdView banner to BaseAdAdapter. loadAd builds the view for appCode, adds it
 * hidden to the caller's layout and starts it. getView hands that view out, and closeAdapter stops
 * it, destroys it and drops it. Interstitials are not offered here.
 */
package com.admixer;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import java.lang.reflect.Method;

import mediba.ad.sdk.android.openx.MasAdView;

import org.json.JSONObject;

public class MedibaAdapter extends BaseAdAdapter {
    MasAdView adView;

    @Override
    public void initAdapter(Context context, JSONObject jobject, AdInfo info) {
        super.initAdapter(context, jobject, info);
    }

    @Override
    public boolean loadAd(Activity activity, RelativeLayout layout) {
        // Stays false when appCode is null; then no view is made and adView keeps whatever value
        // it had.
        boolean ret = false;
        if (appCode != null) {
            adView = new MasAdView(activity);
            try {
                adView.setSid(appCode);
            }catch (Throwable tx){
                // Older SDK versions expose setAuid instead of setSid
                try {
                    Class cls = adView.getClass();
                    Method mth = cls.getMethod("setAuid", String.class);
                    mth.invoke(adView, appCode);
                }catch (Throwable tx2){
                    tx2.printStackTrace();
                }
            }


            RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutparams.addRule(RelativeLayout.CENTER_IN_PARENT);
            adView.setLayoutParams(layoutparams);
            // The view is added full width, centered and GONE, and it is not made visible here.
            adView.setVisibility(View.GONE);
            layout.addView(adView);

            adView.setAdListener(new q(this));
            adView.start();
            ret=true;
        }

        return ret;
    }

    @Override
    public boolean loadInterstitialAd(Activity activity, RelativeLayout layout) {
        return false;
    }

    @Override
    public View getView() {
        return adView;
    }

    @Override
    public void closeAdapter() {
        super.closeAdapter();
        // The null check means a second close, or a close before any loadAd, does nothing beyond
        // the super call.
        if(adView != null){
            adView.stop();
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public String getAdapterName() {
        return "mediba";
    }

    public boolean isSupportClickEvent() {
        return true;
    }
}
