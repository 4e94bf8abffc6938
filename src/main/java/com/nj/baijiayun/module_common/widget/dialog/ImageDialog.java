/*
 * Shows a centred dialog with a remotely loaded image, a confirm button and a close icon. The
 * constructor inflates the layout and wires both clicks. loadImage fills the image,
 * setOnClickListener supplies the confirm action, and show() resizes the window after it appears.
 */
package com.nj.baijiayun.module_common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baijiayun.basic.glide.GlideManager;
import com.nj.baijiayun.module_common.R;

public class ImageDialog extends Dialog {
    private ImageView qrImage;
    private ImageView headImage;
    private TextView groupView;
    private ConfirmListener confirmListener;
    private TextView descView;
    private TextView buttonView;

    public ImageDialog(@NonNull Context context) {
        this(context, R.style.CommonDialog);
    }

    /**
     * The layout is inflated here, so every view lookup and both click handlers are ready before
     * any setter or show() runs.
     */
    public ImageDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.common_image_dialog);
        headImage = findViewById(R.id.head_img);
        qrImage = findViewById(R.id.qd_img);
        groupView = findViewById(R.id.qq_group_num);
        descView = findViewById(R.id.des_tv);
        buttonView = findViewById(R.id.button_tv);
        // The confirm button only notifies the listener and does not dismiss the dialog, so the
        // listener must close it if it should go away.
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != confirmListener)
                    confirmListener.onConfirm();
            }
        });
        ImageView close = findViewById(R.id.img_dialog_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Only the close icon dismisses the dialog, because taps outside the window are ignored.
        setCanceledOnTouchOutside(false);

    }

    /**
     * Loads the URL into the qd_img view through GlideManager and returns this so the call can be
     * chained before show().
     */
    public ImageDialog loadImage(String url) {
        GlideManager.getInstance().setCommonPhoto(qrImage, getContext(), url);
        return this;
    }

    @Override
    public void show() {
        // The window must already be shown before its attributes are changed, so the width is
        // applied after super.show().
        super.show();
        Window dialogWindow = getWindow();
        Display d = dialogWindow.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Makes the window 80% of the display width. For example, a 1080 px wide display gives
        // (int) 864.0 = 864 px.
        p.width = (int) (d.getWidth() * 0.8);
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(p);
    }

    public void setOnClickListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface ConfirmListener {
        void onConfirm();
    }


}
