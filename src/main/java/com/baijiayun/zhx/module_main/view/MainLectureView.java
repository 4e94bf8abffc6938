/*
 * Custom card that shows one face-to-face course from an IndexFaceCourseBean. The constructor
 * inflates the layout, caches its child views and sizes the cover image from the screen width.
 * setLectureInfo stores the bean and fills the images, texts and price area from it. A click
 * anywhere on the card reaches the listener set with setOnCourseClickListener, with type 1 and the
 * stored course id, but only once both the listener and a bean exist, in whichever order they were
 * set.
 */
package com.baijiayun.zhx.module_main.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiayun.basic.glide.GlideManager;
import com.baijiayun.basic.utils.PriceUtil;
import com.baijiayun.basic.utils.ScreenUtils;
import com.baijiayun.zhx.module_main.R;
import com.baijiayun.zhx.module_main.adapter.MainAdapter;
import com.baijiayun.zhx.module_main.bean.IndexFaceCourseBean;
import com.nj.baijiayun.module_common.helper.DateRangeFormatter;

public class MainLectureView extends LinearLayout {
    private ImageView faceImg;
    private ImageView faceHeadImg;
    private TextView faceTitleTxt;
    private TextView faceTeacherTxt;
    private TextView faceAddressTxt;
    private TextView faceDescTxt;
    private TextView facePriceTxt;
    private TextView facePriceFreeTxt;
    private TextView facePriceLine;
    private View bottomDivider;
    private MainAdapter.OnCourseClickListener listener;
    private IndexFaceCourseBean mFaceCourseBean;

    public MainLectureView(Context context) {
        this(context, null);
    }

    public MainLectureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainLectureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.main_lecture_layout, this);
        faceImg = findViewById(R.id.face_img);
        faceHeadImg = findViewById(R.id.face_head_img);
        faceTitleTxt = findViewById(R.id.face_title_txt);
        faceTeacherTxt = findViewById(R.id.face_teacher_txt);
        faceAddressTxt = findViewById(R.id.face_address_txt);
        faceDescTxt = findViewById(R.id.face_desc_txt);
        facePriceTxt = findViewById(R.id.face_price_txt);
        facePriceFreeTxt = findViewById(R.id.face_price_free_txt);
        bottomDivider = findViewById(R.id.bottom_divider);
        facePriceLine = findViewById(R.id.face_price_line);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) faceImg.getLayoutParams();
        // Height is 0.41 of the screen width less the image's start and end margins: a 1080 px
        // screen with 16 px margins gives (1080 - 32) * 0.41 = 429.68, truncated to 429. The cast
        // throws ClassCastException if the image's parent in the layout is not a RelativeLayout.
        layoutParams.height = (int) ((ScreenUtils.getScreenWidth() - layoutParams.getMarginStart() - layoutParams.getMarginEnd()) * 0.41);
        faceImg.setLayoutParams(layoutParams);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before setLectureInfo or before a listener is set are dropped. The 1
                // passed first is the only type this view sends.
                if (listener != null && mFaceCourseBean != null) {
                    listener.onCourseClick(1, mFaceCourseBean.getCourse_id());
                }
            }
        });
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setLectureInfo(IndexFaceCourseBean bean) {
        mFaceCourseBean = bean;
        GlideManager.getInstance().setCommonPhoto(faceImg, getContext(), bean.getCourse_cover());
        GlideManager.getInstance().setCommonPhoto(faceHeadImg, getContext(), bean.getTeacher_avatar());
        faceTitleTxt.setText(bean.getTitle());
        // A null or empty name clears the text rather than leaving the bare label, so a reused
        // card does not keep the previous teacher.
        if (!TextUtils.isEmpty(bean.getTeacher_name())) {
            faceTeacherTxt.setText("讲师：" + bean.getTeacher_name());
        } else {
            faceTeacherTxt.setText("");
        }
        faceAddressTxt.setText(bean.getFullAddress());
        // The strike-through flag is OR-ed into the existing paint flags, so setting it again on
        // every bind changes nothing.
        facePriceLine.getPaint().setFlags(facePriceLine.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        bean.getStart_play_date();
        // The description resource is formatted with the date range from start and end, where the
        // end value is converted to a String first, and with the sales count.
        faceDescTxt.setText(getContext().getString(R.string.common_face_desc, DateRangeFormatter.formatDateRange(bean.getStart_play_date(), String.valueOf(bean.getEnd_play_date())), bean.getSales_num()));
        // The price must be an integer string, because Integer.parseInt throws
        // NumberFormatException on null, empty or decimal text such as "9.9". A zero price shows
        // only the free label. Each branch sets all three visibilities, so a reused card never
        // keeps the other state.
        if (Integer.parseInt(bean.getPrice()) == 0) {
            facePriceTxt.setVisibility(GONE);
            facePriceLine.setVisibility(GONE);
            facePriceFreeTxt.setVisibility(VISIBLE);
        } else {
            facePriceTxt.setVisibility(VISIBLE);
            facePriceLine.setVisibility(VISIBLE);
            facePriceFreeTxt.setVisibility(GONE);
            facePriceTxt.setText(PriceUtil.getCommonPrice(bean.getPrice()));
        }
    }

    public void showBottomDivider(boolean show) {
        // GONE also removes the divider's space from the layout, not just its drawing.
        bottomDivider.setVisibility(show ? VISIBLE : GONE);
    }

    public void setOnCourseClickListener(MainAdapter.OnCourseClickListener listener) {
        this.listener = listener;
    }
}
