/*
 * Builds a small dialog in code: a large spinning progress bar with a white "Loading Ads..." label
 * centred below it. All views are created and sized in dp inside initViewDialog, which the
 * constructor calls right after removing the title bar.
 */
package com.selralio.amongushackmenu;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DialogLoading extends Dialog {

    Context context;

    private RelativeLayout rootView;
    private ProgressBar progress;
    private TextView txtLoad;

    public DialogLoading(Context context) {
        super(context, android.R.style.Theme_Dialog);
        this.context = context;
        // The title feature has to be requested before initViewDialog calls setContentView, or the
        // window rejects the request.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        initViewDialog(context);
    }

    /**
     * Converts dp to whole pixels using the display density, e.g. 40 dp at density 2.0 gives 80
     * px.
     */
    private int dptopx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    private void initViewDialog(Context context) {
        try {
            rootView = new RelativeLayout(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dptopx(40), dptopx(40));
            rootView.setLayoutParams(params);

            progress = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
            RelativeLayout.LayoutParams layoutParamsProg = new RelativeLayout.LayoutParams(dptopx(41), dptopx(41));
            layoutParamsProg.addRule(RelativeLayout.CENTER_HORIZONTAL);
            progress.setLayoutParams(layoutParamsProg);
            // The id lets the label's BELOW rule point at this bar.
            progress.setId(R.id.progress11);

            rootView.addView(progress);

            txtLoad = new TextView(context);
            RelativeLayout.LayoutParams layoutParamsTxt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParamsTxt.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            // Puts the label under the progress bar, with a 5 dp gap from the top margin set next.
            layoutParamsTxt.addRule(RelativeLayout.BELOW, R.id.progress11);
            layoutParamsTxt.setMargins(0, dptopx(5), 0, 0);
            txtLoad.setLayoutParams(layoutParamsTxt);
            txtLoad.setText("Loading Ads...");
            txtLoad.setTextColor(Color.parseColor("#FFFFFF"));
            txtLoad.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            rootView.addView(txtLoad);

            // If any step above throws, the empty catch drops the exception and this line is never
            // reached.
            setContentView(rootView);
        } catch (Exception e) {

        }
    }
}
