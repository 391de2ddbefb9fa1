/*
 * Shows a splash screen with a centered "Tap to Play" label. A tap anywhere on the white
 * background closes it and opens MainActivity if either of the first two products is owned, as
 * reported by the billing processor set up in BaseActivity. Otherwise it opens the MainPayment
 * paywall. The label's font comes from an asset file and its color is picked at random each time
 * the screen is created.
 */
package com.selralio.amongushackmenu.inapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.selralio.amongushackmenu.MainActivity;

import java.util.Random;

public class IntroActivity extends BaseActivity {
    String path = "";

    RelativeLayout rootView;
    TextView txtPlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(this);
    }


    private void initView(Context context) {
        try {
            // Loaded before any view is built. If the font asset is missing, the exception lands
            // in the empty catch and the activity is left with no content view and no tap handler.
            Typeface typeface = Typeface.createFromAsset(getAssets(), path + "rubik_regular.ttf");

            rootView = new RelativeLayout(context);
            LayoutParams layoutRootView = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            rootView.setBackgroundColor(Color.parseColor("#ffffff"));
            // The listener sits on the full-screen root, so a tap anywhere, including on the
            // label, leads to nextActivity.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nextActivity();
                }
            });
            rootView.setLayoutParams(layoutRootView);

            txtPlay = new TextView(context);
            LayoutParams layoutTextPlay = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutTextPlay.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            txtPlay.setLayoutParams(layoutTextPlay);
            txtPlay.setText("Tap to Play");
            txtPlay.setTypeface(typeface);
            // Red or black with equal chance, chosen again every time the activity is created.
            Random random = new Random();
            if (random.nextBoolean()) {
                txtPlay.setTextColor(Color.parseColor("#FF0000"));
            } else {
                txtPlay.setTextColor(Color.parseColor("#000000"));
            }
            txtPlay.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            rootView.addView(txtPlay);

            setContentView(rootView);
        } catch (Exception e) {
        }
    }

    private void nextActivity() {
        try {
            // Either owned product leads to MainActivity. The second check runs only when the
            // first returns false. Any exception from the checks is swallowed, and the screen
            // stays.
            if (checkPayIAP(Config.PRODUCT_ID_IAP) || checkPayIAP(Config.PRODUCT_ID_IAP_2)) {
                // finish is called before startActivity in both branches, so the intro leaves the
                // back stack and does not reappear when the user goes back from the next screen.
                finish();
                Intent mainActivity = new Intent(IntroActivity.this, MainActivity.class);
                mainActivity.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(mainActivity);
            } else {
                finish();
                Intent mainActivity = new Intent(IntroActivity.this, MainPayment.class);
                mainActivity.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(mainActivity);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Empty override; pressing back does nothing, so a tap is the way forward.
     */
    @Override
    public void onBackPressed() {
    }
}
