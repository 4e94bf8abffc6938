/*
 * Renders a course card from the common module's item layout, looking up views by that module's
 * resource ids. The constructor inflates and caches the views and strikes through the
 * original-price text. setCourseBean fills sales, price, course type, title, teacher and cover
 * from an IndexCourseBean, and a click on the card reports the stored course id to the listener
 * once both are set.
 */
package com.baijiayun.zhx.module_main.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.basic.glide.GlideManager;
import com.baijiayun.basic.utils.PriceUtil;
import com.baijiayun.zhx.module_main.R;
import com.baijiayun.zhx.module_main.adapter.MainAdapter;
import com.baijiayun.zhx.module_main.bean.IndexCourseBean;
import com.nj.baijiayun.module_common.api2.ClassTypeNames;

public class MainCourseViewNewFuture extends LinearLayout {
    ImageView course_img;
    TextView shoppingCountTv;
    TextView price_tv;
    TextView title_tv;


    //原价
    TextView originPriceTv;
    //课程类型
    TextView courseTypeTv;
    TextView priceSymbolTxt;
    TextView priceFreeTxt;

    TextView teacher_tv;
    private IndexCourseBean mCourseBean;
    private Context mContext;

    private MainAdapter.OnCourseClickListener listener;

    public MainCourseViewNewFuture(Context context) {
        this(context, null);
    }

    public MainCourseViewNewFuture(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainCourseViewNewFuture(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        inflate(context, R.layout.common_item_adapter_courseitem_layout, this);
        course_img = findViewById(com.nj.baijiayun.module_common.R.id.iv_course);
        shoppingCountTv = findViewById(com.nj.baijiayun.module_common.R.id.tv_shopping_count);
        price_tv = findViewById(com.nj.baijiayun.module_common.R.id.price_tv);
        title_tv = findViewById(com.nj.baijiayun.module_common.R.id.title_tv);
        teacher_tv = findViewById(com.nj.baijiayun.module_common.R.id.teacher_tv);
        priceFreeTxt=findViewById(com.nj.baijiayun.module_common.R.id.price_free_txt);
        priceSymbolTxt=findViewById(com.nj.baijiayun.module_common.R.id.tv_price_symbol);
        courseTypeTv=findViewById(com.nj.baijiayun.module_common.R.id.tv_course_type);
        originPriceTv=findViewById(com.nj.baijiayun.module_common.R.id.tv_origin_price);
        // ORs the strike-through flag into the paint's existing flags so earlier paint settings
        // are kept.
        originPriceTv.getPaint().setFlags(originPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && mCourseBean != null) {
                    listener.onCourseClick(1,mCourseBean.getId());
                }
            }
        });
    }

    /**
     * The bean must be non-null; every field is read from it.
     */
    public void setCourseBean(IndexCourseBean mCourseBean) {
        this.mCourseBean = mCourseBean;

        // The sales count is followed by a fixed enrolment suffix.
        shoppingCountTv.setText(this.mCourseBean.getSales_num() + "人已报名");
        //原价不显示

        originPriceTv.setVisibility(GONE);
        // Free is decided by exact string comparison with "0", so only that text shows the free
        // label; any other text goes to the paid branch.
        if (this.mCourseBean.getPrice().equals("0")) {
            price_tv.setVisibility(GONE);
            priceSymbolTxt.setVisibility(GONE);
            priceFreeTxt.setVisibility(VISIBLE);
        } else {
            // Unlike MainCourseView, the price is parsed to an int before formatting, so
            // non-integer text throws NumberFormatException here.
            price_tv.setText(PriceUtil.getCommonPrice(Integer.parseInt(this.mCourseBean.getPrice())));
            price_tv.setVisibility(VISIBLE);
            priceSymbolTxt.setVisibility(VISIBLE);
            priceFreeTxt.setVisibility(GONE);
        }
        // The course type value is turned into display text by ClassTypeNames.
        courseTypeTv.setText(ClassTypeNames.typeName(this.mCourseBean.getCourse_type()));
        title_tv.setText(this.mCourseBean.getTitle());
        teacher_tv.setText("讲师：" + this.mCourseBean.getTeacher_name());
        // A default course drawable is passed along with the cover value to the Glide loader.
        GlideManager.getInstance().setCommonPhoto(course_img, com.nj.baijiayun.module_common.R.drawable.common_course_dufault, mContext, this.mCourseBean.getCourse_cover(), true);

    }

    /**
     * Replaces any earlier listener; passing null stops click forwarding.
     */
    public void setOnCourseClickListener(MainAdapter.OnCourseClickListener listener) {
        this.listener = listener;
    }
}
