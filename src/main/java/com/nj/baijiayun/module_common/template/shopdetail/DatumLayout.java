/*
 * Shows one datum string as a title and forwards clicks on its image to a listener, passing the
 * stored string. setData fills the text and keeps the value for the click handler, and
 * setDatumClickListener installs the receiver; either may be called first.
 */
package com.nj.baijiayun.module_common.template.shopdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nj.baijiayun.module_common.R;

public class DatumLayout extends LinearLayout {

    private OnDatumClickListener clickListener;
    private String datum;
    private TextView titleView;
    private ImageView imageView;

    public DatumLayout(Context context) {
        this(context, null);
    }

    public DatumLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DatumLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.common_datum_layout, this);
        titleView = view.findViewById(R.id.datum_title_tv);
        imageView = view.findViewById(R.id.datum_img);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // datum stays null until setData is given a non-null value, and a click before
                    // that passes null.
                    clickListener.onDatumClick(datum);
                }
            }
        });
    }

    public void setData(String datum) {
        // A null argument is ignored, keeping the previous title text and stored value rather than
        // clearing them.
        if (datum == null) {
            return;
        }
        this.datum = datum;
        titleView.setText(datum);
    }

    public void setDatumClickListener(OnDatumClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnDatumClickListener {
        void onDatumClick(String datum);
    }
}
