// Stand-in for com.thefinestartist:finestwebview's FinestWebView: the Builder collects the look
// of the page (colours and sizes resolved from resources) and show(url) opens FinestWebViewActivity.
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.thefinestartist.utils.content.ResourcesUtil;

public class FinestWebView {
    public static class Builder {
        private final Context context;
        private final Bundle extras = new Bundle();
        private int animationOpenEnter, animationOpenExit;

        public Builder(Context context) {
            this.context = context;
            com.thefinestartist.Base.initialize(context);
        }

        public Builder titleDefault(String title) {
            extras.putString("titleDefault", title);
            return this;
        }

        public Builder updateTitleFromHtml(boolean update) {
            extras.putBoolean("updateTitleFromHtml", update);
            return this;
        }

        /** The toolbar here does not scroll away, so the flags are not used. */
        public Builder toolbarScrollFlags(int flags) {
            return this;
        }

        public Builder iconDefaultColorRes(int colorRes) {
            extras.putInt("iconColor", ResourcesUtil.getColor(colorRes));
            return this;
        }

        /** There is no menu here. */
        public Builder showIconMenu(boolean show) {
            return this;
        }

        public Builder titleSizeRes(int dimenRes) {
            extras.putFloat("titleSize", ResourcesUtil.getDimension(dimenRes));
            return this;
        }

        public Builder webViewJavaScriptEnabled(boolean enabled) {
            extras.putBoolean("javaScript", enabled);
            return this;
        }

        public Builder progressBarHeight(int height) {
            extras.putInt("progressBarHeight", height);
            return this;
        }

        public Builder progressBarColorRes(int colorRes) {
            extras.putInt("progressBarColor", ResourcesUtil.getColor(colorRes));
            return this;
        }

        public Builder titleColorRes(int colorRes) {
            extras.putInt("titleColor", ResourcesUtil.getColor(colorRes));
            return this;
        }

        public Builder toolbarColorRes(int colorRes) {
            extras.putInt("toolbarColor", ResourcesUtil.getColor(colorRes));
            return this;
        }

        public Builder statusBarColorRes(int colorRes) {
            extras.putInt("statusBarColor", ResourcesUtil.getColor(colorRes));
            return this;
        }

        /** false: back goes back in the page history before it closes. */
        public Builder backPressToClose(boolean close) {
            extras.putBoolean("backPressToClose", close);
            return this;
        }

        public Builder setCustomAnimations(int openEnter, int openExit, int closeEnter, int closeExit) {
            animationOpenEnter = openEnter;
            animationOpenExit = openExit;
            extras.putInt("closeEnter", closeEnter);
            extras.putInt("closeExit", closeExit);
            return this;
        }

        public Builder showUrl(boolean show) {
            extras.putBoolean("showUrl", show);
            return this;
        }

        public void show(String url) {
            Intent intent = new Intent(context, FinestWebViewActivity.class).putExtras(extras).putExtra("url", url);
            if (context instanceof Activity) {
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(animationOpenEnter, animationOpenExit);
            } else {
                com.thefinestartist.utils.content.ContextUtil.startActivity(intent);
            }
        }
    }
}
