/*
 * TextView for amounts that decorates every setText value with a balance marker from
 * BalanceManager. With no balance image, the balance name is appended, drawn at the suffixSize
 * attribute through ScaledTextSpan when that attribute is given. With an image, a one-space
 * placeholder carries CenteredImageSpan showing the QR-code bitmap, placed after the minus sign
 * for negative values. The setTextWithJustNeedImage and setTextWithNotNeedImage families bypass
 * this and force one form.
 */
package com.nj.baijiayun.module_common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

import com.nj.baijiayun.logger.log.AppLogger;
import com.nj.baijiayun.module_common.R;
import com.nj.baijiayun.module_common.helper.BalanceManager;

public class MultiplesSuffixesTextView extends AppCompatTextView {
    private final int imageMode = 1;
    private final int suffixMode = 2;
    private float suffixSize;//倍率后缀字体大小


    public MultiplesSuffixesTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MultiplesSuffixesTextView);
        // -1 marks the attribute as absent, and buildSpannedText then appends the name at normal
        // size.
        suffixSize = ta.getDimensionPixelSize(R.styleable.MultiplesSuffixesTextView_suffixSize, -1);
        ta.recycle();
        // The super constructor already calls the overridden setText before suffixSize is
        // assigned, so the android:text value is read again here and reapplied once suffixSize
        // holds the real attribute value.
        TypedArray textTa = getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.text}, defStyleAttr, 0);
        CharSequence initialText = textTa.getText(0);
        textTa.recycle();
        if (initialText != null) {
            setText(initialText);
        }
    }

    public MultiplesSuffixesTextView(Context context) {
        this(context, null);
    }

    public MultiplesSuffixesTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // String.valueOf turns a null text into the four letters null, which are then decorated
        // like any other value.
        String content = String.valueOf(text);
        CharSequence charSequence = buildSpannedText(content);
        super.setText(charSequence, BufferType.SPANNABLE);
    }

    public void setTextWithJustNeedImage(@StringRes int str) {
        setTextNeedImage(getResources().getString(str));
    }

    public void setTextWithJustNeedImage(String s) {
        setTextNeedImage(s);
    }


    public void setTextWithNotNeedImage(@StringRes int str) {
        setTextNotNeedImage(getResources().getString(str));
    }

    public void setTextWithNotNeedImage(String s) {
        setTextNotNeedImage(s);
    }

    public void setTextNotNeedImage(String content) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(content);
        // A value equal to this literal, ignoring case, gets no suffix. Any other value gets the
        // balance name appended, or the fixed default name when the balance name is empty, with no
        // size change.
        if (!content.equalsIgnoreCase("免费")) {
            if (TextUtils.isEmpty(BalanceManager.getBalanceName())) {
                builder.append("智慧豆");
            } else if (!TextUtils.isEmpty(BalanceManager.getBalanceName())) {
                builder.append(BalanceManager.getBalanceName());
            }
        }

        // Calls super.setText directly so the text is not run through buildSpannedText a second
        // time.
        super.setText(builder, BufferType.SPANNABLE);
    }

    public void setTextNeedImage(String content) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (BalanceManager.hasBalanceImage()) {
            // The space only holds the image span at [0,1), so with no QR code it stays a plain
            // leading space. No name suffix is added on this path.
            builder.append(" ");
            builder.append(String.valueOf(content));
            if (BalanceManager.getQrCode() != null) {
                builder.setSpan(new CenteredImageSpan(getContext(), BalanceManager.getQrCode()), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        } else {
            builder.append(String.valueOf(content));
        }
        super.setText(builder, BufferType.SPANNABLE);
    }

    public SpannableStringBuilder buildSpannedText(String content) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (TextUtils.isEmpty(content)) {
            return builder;
        }
        if (!BalanceManager.hasBalanceImage()) {
            builder.append(content);
            if (!content.equalsIgnoreCase("免费")) {
                AppLogger.log("main1",BalanceManager.getBalanceName());
                if (!TextUtils.isEmpty(BalanceManager.getBalanceName())) {
                    builder.append(BalanceManager.getBalanceName());
                    // Example: content 10 with name X gives 10X, and the span covers [2,3), which
                    // is just the suffix.
                    if (this.suffixSize != -1)
                        builder.setSpan(new ScaledTextSpan(this.suffixSize)
                                , builder.length() - BalanceManager.getBalanceName().length(), builder.length()
                                , Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
        } else {
            if (content.startsWith("-")) {
                builder.append(content);
                // Example: -5 becomes "- 5" and the span covers [1,2), so the image sits between
                // the sign and the digits.
                builder.insert(1, " ");
                if (BalanceManager.getQrCode() != null) {
                    builder.setSpan(new CenteredImageSpan(getContext(), BalanceManager.getQrCode()), 1, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            } else {
                // Example: 5 becomes " 5" and the span covers [0,1), which puts the image before
                // the number.
                builder.append(" ");
                builder.append(content);
                if (BalanceManager.getQrCode() != null) {
                    builder.setSpan(new CenteredImageSpan(getContext(), BalanceManager.getQrCode()), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
        }
        return builder;
    }

    /**
     * Draws its range at a fixed pixel size instead of the view's size, using a copied paint so
     * the shared paint keeps its own size.
     */
    public class ScaledTextSpan extends ReplacementSpan {
        private float textSize;

        public ScaledTextSpan(float textSize) {
            this.textSize = textSize;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            CharSequence subText = text.subSequence(start, end);
            TextPaint scaledPaint = createScaledPaint(paint);
            return (int) scaledPaint.measureText(subText.toString());
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            CharSequence subText = text.subSequence(start, end);
            TextPaint scaledPaint = createScaledPaint(paint);
            Paint.FontMetricsInt fm = scaledPaint.getFontMetricsInt();
            // shift the baseline so the resized text is centered vertically in the line
            int baseline = y - ((y + fm.descent + y + fm.ascent) / 2 - (bottom + top) / 2);
            // Example of the baseline shift: y 40, ascent -12 and descent 3 give a text middle of
            // 35. With top 20 and bottom 50 the line middle is also 35, so the baseline stays at
            // 40.
            canvas.drawText(subText.toString(), x, baseline, scaledPaint);
        }

        private TextPaint createScaledPaint(Paint paint) {
            TextPaint scaledPaint = new TextPaint(paint);
            scaledPaint.setTextSize(textSize);
            return scaledPaint;
        }
    }


    /**
     * ImageSpan that sizes the line to the bitmap and draws the bitmap centered between the line's
     * top and bottom.
     */
    public static class CenteredImageSpan extends ImageSpan {

        public CenteredImageSpan(Context context, Bitmap b) {
            super(context, b);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Drawable drawable = getDrawable();
            Rect rect = drawable.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;
                int centerY = drHeight / 2;
                int offeset = fontHeight / 4;
                int top = centerY - offeset;
                // The line extent is made equal to the bitmap height, shifted up by a quarter of
                // the font height. For example, a 40-pixel bitmap and a 20-pixel font give ascent
                // -25 and descent 15.
                fm.top = fm.ascent = -(centerY + offeset);
                fm.bottom = top;
                fm.descent = top;
            }
            // The width is the bounds' right edge, which equals the bitmap width when the bounds
            // start at 0.
            return rect.right;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable drawable = getDrawable();
            canvas.save();
            // Places the bitmap's top half the spare line height below top, so top 0, bottom 60
            // and a bitmap bottom of 40 give 10.
            int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
