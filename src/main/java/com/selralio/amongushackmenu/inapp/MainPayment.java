/*
 * Full-screen paywall built in code, with one of two size variants chosen by screen height. The
 * layout has a banner on top, an image pinned to the bottom edge, and a scrolling column of three
 * image buttons between them. Each button starts a one-time purchase of one configured product
 * through BaseActivity. A small close icon in the top-left corner starts hidden and appears four
 * seconds after creation; tapping it finishes this screen and opens MainActivity. Both builders
 * store their views in the same fields, so the delayed task in onCreate reaches btn_close
 * whichever variant ran.
 */
package com.selralio.amongushackmenu.inapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;

import com.selralio.amongushackmenu.MainActivity;
import com.selralio.amongushackmenu.R;

public class MainPayment extends BaseActivity {
    RelativeLayout rootView;
    ImageView bannerView, btn_close, view_bottom;
    LinearLayout ln_button;
    Button btn_1, btn_2, btn_3, btn_4, btn_5;
    ScrollView scroll_view;

    /**
     * Prefix put before each asset file name; while empty, the files are read from the assets
     * root.
     */
    private String path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // heightPixels is the current display height in pixels. A 1080 by 2340 portrait screen
        // takes the larger 2x layout, while 1080 by 1920 takes the 1x layout. In landscape the
        // height is the short side, so the 1x layout is normally chosen.
        if (getResources().getDisplayMetrics().heightPixels > 2000) {
            initView2x(this);
        } else {
            initView1x(this);
        }

        // A Handler created with no arguments on the main thread is bound to the main looper, so
        // the runnable runs on the UI thread, about 4000 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                btn_close.setVisibility(View.VISIBLE);
            }
        }, 4000);
    }

    /**
     * Same finish-then-start order as the intro screen, so this paywall leaves the back stack
     * before MainActivity opens.
     */
    private void closeClick() {
        finish();
        Intent mainActivity = new Intent(MainPayment.this, MainActivity.class);
        mainActivity.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(mainActivity);
    }

    /**
     * Each button maps to one product id, and all three use paymentIAP, the one-time purchase
     * path, which opens the billing flow over this activity.
     */
    private void clickButton1() {
        paymentIAP(Config.PRODUCT_ID_IAP);
    }

    private void clickButton2() {
        paymentIAP(Config.PRODUCT_ID_IAP_2);
    }

    private void clickButton3() {
        paymentIAP(Config.PRODUCT_ID_IAP_3);
    }

    /**
     * Compact variant for screens up to 2000 pixels tall. Banner 280, bottom strip 85, buttons 65
     * high with 12 spacing, close icon 25; every size is converted by size.
     */
    private void initView1x(Context context) {
        try {

            rootView = new RelativeLayout(context);
            LayoutParams layoutRootView = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            rootView.setBackgroundColor(Color.parseColor("#ffffff"));
            rootView.setLayoutParams(layoutRootView);

            bannerView = new ImageView(context);
            // Sizes go through size, so the layout scales with screen density. For example, 280 on
            // a 480 dpi screen becomes 840 pixels.
            LayoutParams layoutBanner = new LayoutParams(LayoutParams.MATCH_PARENT, size(context, 280));
            bannerView.setLayoutParams(layoutBanner);
            // A missing asset throws IOException. The empty catch then skips the remaining views
            // and setContentView, and the screen shows no layout.
            Drawable dr = Drawable.createFromStream(getAssets().open(path + "banner.png"), null);
            bannerView.setBackground(dr);
            // The ids let the scroll view anchor BELOW the banner and ABOVE the bottom strip. The
            // 2x variant uses its own id pair, but only one variant is built per instance.
            bannerView.setId(R.id.id_1);
            rootView.addView(bannerView);

            view_bottom = new ImageView(context);
            LayoutParams layoutViewBottom = new LayoutParams(LayoutParams.MATCH_PARENT, size(context, 85));
            // Pinned to the bottom edge, independent of the banner, so the space between them
            // shrinks as the screen gets shorter.
            layoutViewBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            view_bottom.setLayoutParams(layoutViewBottom);
            Drawable dr1 = Drawable.createFromStream(getAssets().open(path + "bottom.png"), null);
            view_bottom.setBackground(dr1);
            view_bottom.setId(R.id.id_2);
            rootView.addView(view_bottom);

            scroll_view = new ScrollView(context);
            LayoutParams layoutScrollView = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // The MATCH_PARENT height is narrowed by the BELOW and ABOVE rules to the gap between
            // banner and bottom strip, minus 12 on each side. The buttons scroll inside it when
            // they don't fit.
            layoutScrollView.addRule(RelativeLayout.BELOW, R.id.id_1);
            layoutScrollView.addRule(RelativeLayout.ABOVE, R.id.id_2);
            layoutScrollView.setMargins(0, size(context, 12), 0, size(context, 12));
            scroll_view.setLayoutParams(layoutScrollView);
            scroll_view.setVerticalScrollBarEnabled(false);
            scroll_view.setHorizontalScrollBarEnabled(false);
            rootView.addView(scroll_view);


            // A ScrollView can hold only one direct child, so the three buttons go into this
            // vertical column instead of straight into scroll_view.
            ln_button = new LinearLayout(context);
            LayoutParams layoutBttView = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            ln_button.setLayoutParams(layoutBttView);
            ln_button.setOrientation(LinearLayout.VERTICAL);
            scroll_view.addView(ln_button);

            /*btn1*/
            btn_1 = new Button(context);
            LinearLayout.LayoutParams layoutBtn1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, size(context, 65));
            // Neighbouring margins add up. btn_1's bottom 12 plus btn_2's top 12 give 24 between
            // them, and the same between btn_2 and btn_3. The column is therefore 3 × 65 + 48 =
            // 243 units tall.
            layoutBtn1.setMargins(0, 0, 0, size(context, 12));
            btn_1.setLayoutParams(layoutBtn1);
            Drawable dr2 = Drawable.createFromStream(getAssets().open(path + "btn_1.png"), null);
            btn_1.setBackground(dr2);
            // Each tap starts a new purchase flow; nothing here disables the button while a flow
            // is open.
            btn_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickButton1();
                }
            });
            ln_button.addView(btn_1);

            /*btn2*/
            btn_2 = new Button(context);
            LinearLayout.LayoutParams layoutBtn2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, size(context, 65));
            layoutBtn2.setMargins(0, size(context, 12), 0, size(context, 12));
            btn_2.setLayoutParams(layoutBtn2);
            Drawable dr3 = Drawable.createFromStream(getAssets().open(path + "btn_2.png"), null);
            btn_2.setBackground(dr3);
            btn_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickButton2();
                }
            });
            ln_button.addView(btn_2);

            /*btn3*/
            btn_3 = new Button(context);
            LinearLayout.LayoutParams layoutBtn3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, size(context, 65));
            layoutBtn3.setMargins(0, size(context, 12), 0, 0);
            btn_3.setLayoutParams(layoutBtn3);
            Drawable dr4 = Drawable.createFromStream(getAssets().open(path + "btn_3.png"), null);
            btn_3.setBackground(dr4);
            btn_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickButton3();
                }
            });
            ln_button.addView(btn_3);

            /*btn_close*/
            btn_close = new ImageView(context);
            // A 25 by 25 icon placed 10 in from the top-left corner of the root. It is added last,
            // so it is drawn above the banner.
            LayoutParams layoutBtnClose = new LayoutParams(size(context, 25), size(context, 25));
            layoutBtnClose.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            layoutBtnClose.setMargins(size(context, 10), size(context, 10), 0, 0);
            layoutBtnClose.addRule(RelativeLayout.CENTER_HORIZONTAL);
            btn_close.setLayoutParams(layoutBtnClose);
            Drawable dr5 = Drawable.createFromStream(getAssets().open(path + "close.png"), null);
            btn_close.setBackground(dr5);
            // INVISIBLE rather than GONE. It keeps its place in the layout but is not drawn and
            // receives no taps until the delayed task in onCreate makes it visible.
            btn_close.setVisibility(View.INVISIBLE);
            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeClick();
                }
            });
            rootView.addView(btn_close);

            // Reached only when every asset above opened.
            setContentView(rootView);
        } catch (Exception e) {
        }
    }

    /**
     * Larger variant for screens over 2000 pixels tall. It has the same structure, with banner
     * 340, bottom strip 100, buttons 80 high with 15 spacing, and close icon 30. The button column
     * is 3 × 80 + 60 = 300 units tall.
     */
    private void initView2x(Context context) {
        try {

            rootView = new RelativeLayout(context);
            LayoutParams layoutRootView = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            rootView.setBackgroundColor(Color.parseColor("#ffffff"));
            rootView.setLayoutParams(layoutRootView);

            bannerView = new ImageView(context);
            LayoutParams layoutBanner = new LayoutParams(LayoutParams.MATCH_PARENT, size(context, 340));
            bannerView.setLayoutParams(layoutBanner);
            Drawable dr = Drawable.createFromStream(getAssets().open(path + "banner.png"), null);
            bannerView.setBackground(dr);
            // Uses id_11 and id_22 instead of the 1x pair. The scroll view's BELOW and ABOVE rules
            // below must name these same ids.
            bannerView.setId(R.id.id_11);
            rootView.addView(bannerView);

            view_bottom = new ImageView(context);
            LayoutParams layoutViewBottom = new LayoutParams(LayoutParams.MATCH_PARENT, size(context, 100));
            layoutViewBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            view_bottom.setLayoutParams(layoutViewBottom);
            Drawable dr1 = Drawable.createFromStream(getAssets().open(path + "bottom.png"), null);
            view_bottom.setBackground(dr1);
            view_bottom.setId(R.id.id_22);
            rootView.addView(view_bottom);

            scroll_view = new ScrollView(context);
            LayoutParams layoutScrollView = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutScrollView.addRule(RelativeLayout.BELOW, R.id.id_11);
            layoutScrollView.addRule(RelativeLayout.ABOVE, R.id.id_22);
            layoutScrollView.setMargins(0, size(context, 12), 0, size(context, 12));
            scroll_view.setLayoutParams(layoutScrollView);
            scroll_view.setVerticalScrollBarEnabled(false);
            scroll_view.setHorizontalScrollBarEnabled(false);
            rootView.addView(scroll_view);


            ln_button = new LinearLayout(context);
            LayoutParams layoutBttView = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            ln_button.setLayoutParams(layoutBttView);
            ln_button.setOrientation(LinearLayout.VERTICAL);
            scroll_view.addView(ln_button);

            /*btn1*/
            btn_1 = new Button(context);
            LinearLayout.LayoutParams layoutBtn1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, size(context, 80));
            layoutBtn1.setMargins(0, 0, 0, size(context, 15));
            btn_1.setLayoutParams(layoutBtn1);
            Drawable dr2 = Drawable.createFromStream(getAssets().open(path + "btn_1.png"), null);
            btn_1.setBackground(dr2);
            btn_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickButton1();
                }
            });
            ln_button.addView(btn_1);

            /*btn2*/
            btn_2 = new Button(context);
            LinearLayout.LayoutParams layoutBtn2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, size(context, 80));
            // As in the 1x layout, neighbouring margins add: 15 + 15 gives 30 between btn_1 and
            // btn_2, and between btn_2 and btn_3.
            layoutBtn2.setMargins(0, size(context, 15), 0, size(context, 15));
            btn_2.setLayoutParams(layoutBtn2);
            Drawable dr3 = Drawable.createFromStream(getAssets().open(path + "btn_2.png"), null);
            btn_2.setBackground(dr3);
            btn_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickButton2();
                }
            });
            ln_button.addView(btn_2);

            /*btn3*/
            btn_3 = new Button(context);
            LinearLayout.LayoutParams layoutBtn3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, size(context, 80));
            layoutBtn3.setMargins(0, size(context, 15), 0, 0);
            btn_3.setLayoutParams(layoutBtn3);
            Drawable dr4 = Drawable.createFromStream(getAssets().open(path + "btn_3.png"), null);
            btn_3.setBackground(dr4);
            btn_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickButton3();
                }
            });
            ln_button.addView(btn_3);

            /*btn_close*/
            btn_close = new ImageView(context);
            // 30 by 30 here, against 25 in the compact variant, with the same 10 offset from the
            // top-left corner.
            LayoutParams layoutBtnClose = new LayoutParams(size(context, 30), size(context, 30));
            layoutBtnClose.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            layoutBtnClose.setMargins(size(context, 10), size(context, 10), 0, 0);
            layoutBtnClose.addRule(RelativeLayout.CENTER_HORIZONTAL);
            btn_close.setLayoutParams(layoutBtnClose);
            Drawable dr5 = Drawable.createFromStream(getAssets().open(path + "close.png"), null);
            btn_close.setBackground(dr5);
            // Hidden until the 4000 ms task posted in onCreate shows it, exactly as in the 1x
            // layout.
            btn_close.setVisibility(View.INVISIBLE);
            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeClick();
                }
            });
            rootView.addView(btn_close);

            setContentView(rootView);
        } catch (Exception e) {
        }
    }

    /**
     * Converts a dp value to pixels with integer math: densityDpi × size / 160, where 160 is
     * DENSITY_DEFAULT, truncated toward zero. For example, 65 at 480 dpi gives 31200 / 160 = 195
     * pixels, and 12 at 420 dpi gives 5040 / 160 = 31.5, truncated to 31. If reading the metrics
     * throws, the input is returned unscaled.
     */
    public int size(Context context, int size) {
        int sz = size;
        try {
            sz = (context.getResources().getDisplayMetrics().densityDpi * size) / DisplayMetrics.DENSITY_DEFAULT;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sz;
    }

    /**
     * Empty override; pressing back does nothing here, so the close icon is the screen's own way
     * out once it appears.
     */
    @Override
    public void onBackPressed() {
    }
}
