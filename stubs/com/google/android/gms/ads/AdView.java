// Stand-in for Google Mobile Ads' AdView, which can't be had here: a plain grey box with the word
// "Ad" where the banner would be, shown once an ad is loaded. Nothing is fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView here, whereas the library's AdView is a ViewGroup holding the ad.
 */
public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
        setGravity(Gravity.CENTER);
        setVisibility(INVISIBLE);
    }

    public void loadAd(AdRequest request) {
        setText("Ad");
        setVisibility(VISIBLE);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        setVisibility(GONE);
    }
}
