/*
 * Stand-in for the ColorPicker library, which no registry here serves; it has only the members
 * that MainActivity calls. It shows a dialog with a row of colour swatches of its own: choosing
 * swatch N dismisses it and calls onChooseColor(N, colour), cancelling it calls onCancel().
 */
package petrov.kristiyan.colorpicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

public class ColorPicker {
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW,
            Color.CYAN, Color.MAGENTA, Color.WHITE, Color.BLACK};

    private final Dialog dialog;
    private OnChooseColorListener listener;

    public ColorPicker(Activity context) {
        dialog = new Dialog(context);
        LinearLayout palette = new LinearLayout(context);
        int size = Math.round(40 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < COLORS.length; i++) {
            final int position = i;
            View swatch = new View(context);
            swatch.setBackgroundColor(COLORS[i]);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) listener.onChooseColor(position, COLORS[position]);
                }
            });
            palette.addView(swatch, new LinearLayout.LayoutParams(size, size));
        }
        dialog.setContentView(palette);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (listener != null) listener.onCancel();
            }
        });
    }

    public ColorPicker setOnChooseColorListener(OnChooseColorListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    public interface OnChooseColorListener {
        void onChooseColor(int position, int color);

        void onCancel();
    }
}
