/*
 * Opens a banner's target. A link_style of 1 shows getLink as a page in a FinestWebView screen. A
 * link_style of 2 routes through ARouter to a native detail page chosen by link_type, passing the
 * link as the id.
 */
package com.nj.baijiayun.module_common.helper;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.utils.DensityUtil;
import com.nj.baijiayun.module_common.R;
import com.nj.baijiayun.module_common.bean.BannerBean;
import com.thefinestartist.finestwebview.FinestWebView;

public class BannerJumper {
    /**
     * 处理 banner 跳转
     */
    public static void openBanner(BannerBean bean, Context context) {
        // Any other link_style, and any link_type not listed below, falls through, so the tap does
        // nothing.
        if(bean.getLink_style()==1){
            //处理 webview
            new FinestWebView.Builder(context)
                    .titleDefault("")
                    .updateTitleFromHtml(true)
                    // SCROLL | ENTER_ALWAYS
                    .toolbarScrollFlags(5)
                    .iconDefaultColorRes(R.color.white)
                    .showIconMenu(false)
                    .titleSizeRes(R.dimen.basic_title2)
                    .webViewJavaScriptEnabled(true)
                    .progressBarHeight(DensityUtil.dp2px(3))
                    .progressBarColorRes(R.color.white)
                    .titleColorRes(R.color.white)
                    .toolbarColorRes(R.color.main_bg)
                    .statusBarColorRes(R.color.main_bg)
                    .backPressToClose(false)
                    .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                    .showUrl(false)
                    .show(bean.getLink());
        }else if (bean.getLink_style() == 2){
            switch (bean.getLink_type()){
                // Types 1, 7 and 9 share the course route and pass the link unchanged as a string
                // id.
                case 1:
                case 7:
                case 9:
                    //课程
                    ARouter.getInstance().build("/course/info")
                            .withString("course_id",bean.getLink()).navigation();
                    break;
                case 10:
                    // The book and library routes need an int, so Integer.parseInt throws
                    // NumberFormatException when the link is not a decimal number: "12" works,
                    // "12a" does not.
                    ARouter.getInstance().build("/books/detail")
                            .withInt("extra_id",Integer.parseInt(bean.getLink())).navigation();
                    break;
                case 11:
                    ARouter.getInstance().build("/library/detail")
                            .withInt("extra_library_id",Integer.parseInt(bean.getLink())).navigation();
                    break;
            }
        }
    }
}
