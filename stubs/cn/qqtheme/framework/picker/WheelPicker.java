// Stand-in for AndroidPicker's WheelPicker (cn.qqtheme.framework): a dialog holding the wheels the
// subclass makes, with cancel and confirm buttons; confirm calls onSubmit.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;

public abstract class WheelPicker {
    protected final Activity activity;
    private AlertDialog dialog;

    public WheelPicker(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    protected abstract View makeCenterView();

    protected abstract void onSubmit();

    /** A row of equally wide columns. */
    protected LinearLayout makeRow(View... columns) {
        LinearLayout row = new LinearLayout(activity);
        for (View column : columns) {
            row.addView(column, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        return row;
    }

    public void show() {
        dialog = new AlertDialog.Builder(activity)
                .setView(makeCenterView())
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> onSubmit())
                .show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
