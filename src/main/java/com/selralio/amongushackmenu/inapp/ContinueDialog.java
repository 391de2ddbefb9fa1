/*
 * Builds a purchase prompt dialog entirely in code. A full-screen vertical root centers a
 * fixed-size panel, and the panel's background, two tappable button areas and close icon are
 * loaded from image files in the app's assets. Taps are forwarded to a Listener set after
 * construction: the first area calls buyM, the second calls buyY, and the close icon dismisses the
 * dialog and then calls close. The back key is ignored. Any failure while building, such as a
 * missing asset, is swallowed and leaves the dialog without content.
 */
package com.selralio.amongushackmenu.inapp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ContinueDialog extends Dialog {

    private LinearLayout rootView, popupBuy, ln_btn1, ln_btn2;
    private TextView txtDes;
    private ImageView btnClose;
    private Context mContext;

    /**
     * Prefix put before each asset file name; while empty, the files are read from the root of the
     * assets folder.
     */
    private String path = "";

    private String des = "Imposter Solo kill,Among us Mker \n" +
            "Hack Skins,Remove ADS";

    public ContinueDialog(Context context) {
        super(context, android.R.style.Theme_Dialog);
        mContext = context;
        initViewDialog(context);
    }

    /**
     * May stay null. Each click handler checks it before calling, so a tap with no listener does
     * only its local work, and the close icon still dismisses.
     */
    Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Views are built top-down and added as they are made. setContentView is the last step, so it
     * only runs if every earlier step, including each asset read, succeeded.
     */
    private void initViewDialog(Context context) {
        try {
            rootView = new LinearLayout(context);
            LinearLayout.LayoutParams layoutRootView = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            rootView.setLayoutParams(layoutRootView);
            rootView.setOrientation(LinearLayout.VERTICAL);
            rootView.setGravity(Gravity.CENTER);


            popupBuy = new LinearLayout(context);
            // The panel has a fixed 334 by 454 size, passed through Utils.dpToPx. The text and
            // buttons are stacked inside it, so their offsets count from the panel's top edge.
            LinearLayout.LayoutParams layoutAward = new LinearLayout.LayoutParams(Utils.dpToPx(context, 334), Utils.dpToPx(context, 454));
            popupBuy.setLayoutParams(layoutAward);
            popupBuy.setOrientation(LinearLayout.VERTICAL);
            // open throws IOException when the file is missing. That jumps to the empty catch and
            // skips everything after it, including setContentView.
            Drawable dr = Drawable.createFromStream(context.getAssets().open(path + "popupwindow_buy_ad_bg.png"), null);
            popupBuy.setBackground(dr);
            rootView.addView(popupBuy);

            /*des*/
            txtDes = new TextView(context);
            LinearLayout.LayoutParams layoutDes = new LinearLayout.LayoutParams(Utils.dpToPx(context, 297), Utils.dpToPx(context, 90));
            // Worked example: the text starts 215 below the panel top and is 90 tall. The first
            // button, which has no top margin, therefore starts at 305, and the second starts 60
            // lower, at 365.
            layoutDes.setMargins(0, Utils.dpToPx(context, 215), 0, 0);
            layoutDes.gravity = Gravity.CENTER_HORIZONTAL;
            txtDes.setLayoutParams(layoutDes);
            txtDes.setGravity(Gravity.CENTER);
            txtDes.setText(des);
            txtDes.setTextColor(Color.parseColor("#ff000000"));
            txtDes.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            popupBuy.addView(txtDes);

            /*btn 1*/
            ln_btn1 = new LinearLayout(context);
            LinearLayout.LayoutParams layoutBtn1 = new LinearLayout.LayoutParams(Utils.dpToPx(context, 246), Utils.dpToPx(context, 60));
            layoutBtn1.gravity = Gravity.CENTER_HORIZONTAL;
            ln_btn1.setLayoutParams(layoutBtn1);
            ln_btn1.setOrientation(LinearLayout.VERTICAL);
            Drawable dr1 = Drawable.createFromStream(context.getAssets().open(path + "popupwindow_buy_ad_free_day_bg.png"), null);
            ln_btn1.setBackground(dr1);
            // Forwards the tap to buyM; the dialog stays open, so the listener decides whether to
            // dismiss it.
            ln_btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.buyM();
                    }
                }
            });
            popupBuy.addView(ln_btn1);

            TextView btnTitle1 = new TextView(context);
            LinearLayout.LayoutParams layoutBtnTitle1 = new LinearLayout.LayoutParams(Utils.dpToPx(context, 146), Utils.dpToPx(context, 28));
            layoutBtnTitle1.gravity = Gravity.CENTER_HORIZONTAL;
            layoutBtnTitle1.setMargins(0, Utils.dpToPx(context, 5), 0, 0);
            btnTitle1.setLayoutParams(layoutBtnTitle1);
            btnTitle1.setGravity(Gravity.CENTER);
            btnTitle1.setText("TRY FOR FREE");
            btnTitle1.setTextColor(Color.parseColor("#ffffffff"));
            btnTitle1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            ln_btn1.addView(btnTitle1);

            TextView description1 = new TextView(context);
            LinearLayout.LayoutParams layoutDescription1 = new LinearLayout.LayoutParams(Utils.dpToPx(context, 53), Utils.dpToPx(context, 14));
            layoutDescription1.gravity = Gravity.CENTER_HORIZONTAL;
            description1.setLayoutParams(layoutDescription1);
            description1.setGravity(Gravity.CENTER);
            description1.setText("3 days free");
            description1.setTextColor(Color.parseColor("#ffffffff"));
            description1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            ln_btn1.addView(description1);

            /*btn 2*/

            ln_btn2 = new LinearLayout(context);
            // Same size as the first button and placed directly under it, ending at 365 + 60 = 425
            // of the panel's 454 height.
            LinearLayout.LayoutParams layoutBtn2 = new LinearLayout.LayoutParams(Utils.dpToPx(context, 246), Utils.dpToPx(context, 60));
            layoutBtn2.gravity = Gravity.CENTER_HORIZONTAL;
            ln_btn2.setLayoutParams(layoutBtn2);
            ln_btn2.setOrientation(LinearLayout.VERTICAL);
            Drawable dr2 = Drawable.createFromStream(context.getAssets().open(path + "popupwindow_buy_ad_month.png"), null);
            ln_btn2.setBackground(dr2);
            // Forwards the tap to buyY; like the first button, it leaves the dialog open.
            ln_btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.buyY();
                    }
                }
            });
            popupBuy.addView(ln_btn2);

            TextView btnTitle2 = new TextView(context);
            LinearLayout.LayoutParams layoutBtnTitle2 = new LinearLayout.LayoutParams(Utils.dpToPx(context, 165), Utils.dpToPx(context, 28));
            layoutBtnTitle2.gravity = Gravity.CENTER_HORIZONTAL;
            layoutBtnTitle2.setMargins(0, Utils.dpToPx(context, 8), 0, 0);
            btnTitle2.setLayoutParams(layoutBtnTitle2);
            btnTitle2.setGravity(Gravity.CENTER);
            btnTitle2.setText("1 MONTH $14.99");
            btnTitle2.setTextColor(Color.parseColor("#ffffffff"));
            btnTitle2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            ln_btn2.addView(btnTitle2);


            // Added to the root rather than the panel, so it sits 11 below the panel, outside its
            // background.
            btnClose = new ImageView(context);
            LinearLayout.LayoutParams layoutBtnClose = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutBtnClose.setMargins(0, Utils.dpToPx(context, 11), 0, 0);
            btnClose.setLayoutParams(layoutBtnClose);
            Drawable dr3 = Drawable.createFromStream(context.getAssets().open(path + "award_close.png"), null);
            btnClose.setBackground(dr3);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissal is requested before close is called, so the listener runs after
                    // the dialog has been asked to go away.
                    dismiss();
                    if(listener != null){
                        listener.close();
                    }
                }
            });
            rootView.addView(btnClose);


            setContentView(rootView);

        } catch (Exception e) {
        }
    }

    /**
     * Callbacks for the three tappable parts of the dialog; all three must be implemented, even if
     * some are left empty.
     */
    public interface Listener {
        void buyM();

        void buyY();

        void close();
    }

    /**
     * This empty override replaces Dialog's default cancel-on-back, so pressing back leaves the
     * dialog on screen.
     */
    @Override
    public void onBackPressed() {
    }
}
