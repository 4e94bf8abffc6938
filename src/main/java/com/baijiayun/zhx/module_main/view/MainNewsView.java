/*
 * Card for one news entry. The constructor inflates the layout, caches its children and installs a
 * click handler. setNewsInfo keeps the bean and copies its picture, title, abstract, update time,
 * click rate and comment count into those views. A click reports the stored bean's id to the
 * listener, and is ignored until both a bean and a listener have been set.
 */
package com.baijiayun.zhx.module_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.basic.glide.GlideManager;
import com.baijiayun.basic.utils.TimeUtils;
import com.baijiayun.zhx.module_main.R;
import com.baijiayun.zhx.module_main.adapter.MainAdapter;
import com.baijiayun.zhx.module_main.bean.IndexNewsBean;

public class MainNewsView extends LinearLayout {
    private ImageView newsImg;
    private TextView newsTitleTxt;
    private TextView newsSummaryTxt;
    private TextView timeTxt;
    private TextView browserCountTxt;
    private TextView commentCountTxt;
    private IndexNewsBean mNewInfo;
    private MainAdapter.OnNewsClickListener listener;
    private View bottomDivider;

    public MainNewsView(Context context) {
        this(context, null);
    }

    public MainNewsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.main_news_layout, this);
        newsImg = findViewById(R.id.news_img);
        newsTitleTxt = findViewById(R.id.news_title_txt);
        newsSummaryTxt = findViewById(R.id.news_summary_txt);
        timeTxt = findViewById(R.id.time_txt);
        browserCountTxt = findViewById(R.id.browser_count_txt);
        commentCountTxt = findViewById(R.id.tv_comment_count);
        bottomDivider = findViewById(R.id.bottom_divider);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && mNewInfo != null) {
                    listener.onNewsClick(mNewInfo.getId());
                }
            }
        });
    }





    public void setNewsInfo(IndexNewsBean bean) {
        mNewInfo = bean;
        GlideManager.getInstance().setCommonPhoto(newsImg, getContext(), bean.getPicture());
        newsTitleTxt.setText(bean.getInformation_title());
        newsSummaryTxt.setText(bean.getAbstract());
        // updated_at must be an integer string, because parseInt throws on null or non-numeric
        // text. The int is formatted by TimeUtils with the pattern "yyyy.MM.dd HH:mm".
        timeTxt.setText(TimeUtils.getDateToString(Integer.parseInt(bean.getUpdated_at()), "yyyy.MM.dd HH:mm"));
        // String.valueOf turns the counts into text; if they are ints, passing them straight to
        // setText(int) would treat them as string resource ids.
        browserCountTxt.setText(String.valueOf(bean.getClick_rate()));
        commentCountTxt.setText(String.valueOf(bean.getComment_count()));

    }

    public void setOnNewsClickListener(MainAdapter.OnNewsClickListener listener) {
        this.listener = listener;
    }

    /**
     * Hides or shows the separator line; GONE also frees its layout space.
     */
    public void showBottomDivider(boolean show) {
        bottomDivider.setVisibility(show ? VISIBLE : GONE);
    }
}
