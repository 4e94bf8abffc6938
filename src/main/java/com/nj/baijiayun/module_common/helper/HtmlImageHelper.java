/*
 * Renders HTML into a TextView, with images that appear once they have loaded. setHtmlWithImages
 * first rewrites CSS rgb() colors to #RRGGBB and then parses with Html.fromHtml. Its image getter
 * hands back an empty LazyDrawable for each img right away and starts a Glide bitmap load into a
 * DrawableTarget. When the bitmap arrives, DrawableTarget shrinks it to fit the screen width less
 * 30dp and gives the placeholder real bounds and an inner drawable. The callback then re-sets the
 * TextView's text so the layout picks up the new size.
 */
package com.nj.baijiayun.module_common.helper;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baijiayun.basic.utils.DensityUtil;
import com.baijiayun.basic.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlImageHelper {
    public static void setHtmlWithImages(TextView textView, String html) {
        html = replaceRgbColors(html);
        Spanned spanned = Html.fromHtml(html, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // The placeholder has empty bounds until its bitmap arrives, so it takes up no
                // space at first.
                LazyDrawable lazyDrawable = new LazyDrawable();
                DrawableTarget drawableTarget = new DrawableTarget(lazyDrawable, new DrawableTarget.DrawableCallback() {
                    @Override
                    public void onDrawableLoaded(LazyDrawable drawable) {
                        // Re-setting the current text makes the TextView lay out its spans again,
                        // so the placeholder's new bounds take effect.
                        textView.setText(textView.getText());
                        textView.invalidate();
                    }
                });


                // The load is tied to the TextView's context and delivers the bitmap through
                // drawableTarget, whose callback holds on to textView.
                Glide.with(textView.getContext()).asBitmap().load(source).into(drawableTarget);

                return lazyDrawable;
            }
        }, null);
        textView.setText(spanned);
    }

    private static String replaceRgbColors(String html) {
        // Matches "rgb(" followed by three numbers of one to three digits each, with optional
        // commas and any spaces, up to the closing parenthesis. rgba() never matches, because "("
        // must follow "rgb" directly.
        Pattern pattern = Pattern.compile("rgb\\(\\s*(?:(\\s*\\d{1,3})\\s*,?){3}\\)");
        Matcher matcher = pattern.matcher(html);
        while (matcher.find()) {
            String match = matcher.group(0);
            String hexColor = convertRgbMatch(match);
            // replaceFirst rewrites the first match in the whole string, which is the one just
            // found, because the matcher always starts from the beginning of the current html.
            // hexColor holds only "#" and hex digits, so the replacement is taken literally.
            html = matcher.replaceFirst(hexColor);
            matcher = pattern.matcher(html); // reset matcher for continued iteration
        }
        return html;
    }

    private static String convertRgbMatch(String match) {
        int start = match.indexOf("(") + 1;
        int end = match.indexOf(")");
        String colors = match.substring(start, end);
        // Splitting on runs of spaces and commas yields the three numbers, e.g. " 12 ,0, 255"
        // gives 12, 0 and 255, which become "#0C00FF".
        String[] parts = colors.trim().split("[\\s,]+");
        int red = Integer.parseInt(parts[0].trim());
        int green = Integer.parseInt(parts[1].trim());
        int blue = Integer.parseInt(parts[2].trim());
        return rgbToHex(red, green, blue);
    }

    public static String rgbToHex(int r, int g, int b) {
        return "#" + toHexByte(r) + toHexByte(g) + toHexByte(b);
    }

    /**
     * Keeps the low 8 bits, pads to two digits and uppercases: 5 gives "05", and 300 wraps to 44,
     * which gives "2C".
     */
    private static String toHexByte(int value) {
        StringBuilder hex = new StringBuilder(Integer.toHexString(value & 0xFF));
        while (hex.length() < 2) {
            hex.insert(0, "0");
        }
        return hex.toString().toUpperCase();
    }

    /**
     * Placeholder handed to Html at parse time. It draws nothing until setDrawable supplies the
     * loaded image, and after that it delegates drawing to that image.
     */
    public static class LazyDrawable extends BitmapDrawable {
        private Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
        }
    }

    /**
     * Glide target that scales a loaded bitmap, fills the LazyDrawable and notifies the callback.
     * It holds no view, so only the callback updates the display.
     */
    public static class DrawableTarget extends SimpleTarget<Bitmap> {
        private final DrawableCallback callback;
        private final LazyDrawable drawableHolder;

        public DrawableTarget(LazyDrawable lazyDrawable, DrawableCallback callback) {
            super();
            this.callback = callback;
            this.drawableHolder = lazyDrawable;
        }

        @Override
        public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            int bitmapWidth = resource.getWidth();
            int bitmapHeight = resource.getHeight();
            Matrix matrix = new Matrix();
            float scale = 1;
            // Bitmaps at least as wide as the screen minus 30dp are scaled down to exactly that
            // width, keeping the aspect ratio. With a 1080px screen and 90px for 30dp, a
            // 1980px-wide image gets scale 990/1980 = 0.5.
            if(bitmapWidth>= ScreenUtils.getScreenWidth()- DensityUtil.dp2px(30.f)  ){
                scale =   1.0f*(ScreenUtils.getScreenWidth()- DensityUtil.dp2px(30.f))/bitmapWidth;
            }
            matrix.postScale(scale, scale);
            // A scale of 1 reuses the loaded bitmap without copying it.
            if (scale != 1f) {
                resource = Bitmap.createBitmap(resource, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
            }
            // The intrinsic size comes from the bitmap and the system resources' density. That
            // size becomes the bounds of both the inner drawable and the placeholder.
            Drawable drawable = new BitmapDrawable(Resources.getSystem(), resource);
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            drawable.setBounds(0, 0, width, height);
            // The placeholder needs the same bounds, because it, not the inner drawable, is the
            // object the text span measures.
            drawableHolder.setBounds(0, 0, width, height);
            drawableHolder.setDrawable(drawable);
            if (callback != null)
                callback.onDrawableLoaded(drawableHolder);
        }

        public interface DrawableCallback {
            void onDrawableLoaded(LazyDrawable drawable);
        }
    }
}
