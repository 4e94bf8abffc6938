/*
 * Shows one course card: the constructor inflates the layout and caches its child views,
 * setCourseBean fills them from an IndexCourseBean, and a click anywhere on the card forwards the
 * stored bean's id to the listener set through setOnCourseClickListener. Clicks before
 * setCourseBean, or without a listener, are ignored because onClick checks both for null.
 */
package com.baijiayun.zhx.module_main.view;

import android.content.Context;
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

public class MainCourseView extends LinearLayout {

    private ImageView courseImg;
    private TextView courseNameTxt;
    private TextView coursePriceTxt;
    private TextView coursePriceSymbolTxt;
    private TextView coursePriceFreeTxt;
    private TextView courseShoppingCountTxt;
    private TextView courseCommentCountTxt;
    private IndexCourseBean mCourseBean;

    /**
     * Stays null until setOnCourseClickListener is called.
     */
    private MainAdapter.OnCourseClickListener listener;

    public MainCourseView(Context context) {
        this(context, null);
    }

    public MainCourseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainCourseView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.main_course_layout, this);
        courseImg = findViewById(R.id.iv_course);
        courseNameTxt = findViewById(R.id.tv_course_name);
        coursePriceTxt = findViewById(R.id.tv_course_price);
        coursePriceSymbolTxt = findViewById(R.id.tv_course_price_symbol);
        coursePriceFreeTxt = findViewById(R.id.tv_course_price_free);
        courseShoppingCountTxt = findViewById(R.id.tv_shopping_count);
        courseCommentCountTxt = findViewById(R.id.tv_comment_count);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && mCourseBean != null) {
                    // This view always passes 1 as the first argument, together with the course
                    // id.
                    listener.onCourseClick(1,mCourseBean.getId());
                }
            }
        });
    }

    /**
     * The bean must be non-null, since every field is read from it.
     */
    public void setCourseBean(IndexCourseBean mCourseBean) {
        this.mCourseBean = mCourseBean;
        GlideManager.getInstance().setCommonPhoto(courseImg, getContext(), this.mCourseBean.getCourse_cover());
        courseNameTxt.setText(this.mCourseBean.getTitle());
        // The price is parsed as a whole number, so text such as "9.9" makes Integer.parseInt
        // throw NumberFormatException; a value of 0 swaps the number and currency symbol for the
        // free label.
        if (Integer.parseInt(this.mCourseBean.getPrice())==0){
            coursePriceTxt.setVisibility(GONE);
            coursePriceSymbolTxt.setVisibility(GONE);
            coursePriceFreeTxt.setVisibility(VISIBLE);
        }else{
            coursePriceTxt.setVisibility(VISIBLE);
            coursePriceSymbolTxt.setVisibility(VISIBLE);
            coursePriceFreeTxt.setVisibility(GONE);
            // Paid prices are formatted from the raw price string by PriceUtil.
            coursePriceTxt.setText(PriceUtil.getCommonPrice(this.mCourseBean.getPrice()));
        }
        // The comment-count view is filled from browse_num, and the shopping-count view below from
        // sales_num.
        courseCommentCountTxt.setText(String.valueOf(this.mCourseBean.getBrowse_num()));
        courseShoppingCountTxt.setText(String.valueOf(this.mCourseBean.getSales_num()));
    }

    public void setOnCourseClickListener(MainAdapter.OnCourseClickListener listener) {
        this.listener = listener;
    }
}
