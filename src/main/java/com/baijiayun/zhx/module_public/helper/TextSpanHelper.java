package com.baijiayun.zhx.module_public.helper;

import android.text.SpannableString;
import android.text.Spanned;

/**
 * 给文本中的关键字加上 span（如协议链接的点击与颜色）
 */
public class TextSpanHelper {

    /**
     * 新建 text 的 SpannableString，并给其中第一处 keyWord 加上 spans
     */
    public static SpannableString matcherSearchKeyWord(String text, String keyWord, Object... spans) {
        return matcherSearchKeyWord(new SpannableString(text), text, keyWord, spans);
    }

    /**
     * 在已有的 spannableString（内容为 text）上给第一处 keyWord 加上 spans，返回同一对象
     */
    public static SpannableString matcherSearchKeyWord(SpannableString spannableString, String text, String keyWord, Object... spans) {
        // A span object can cover only one range, so the spans go on the first match.
        int start = text.indexOf(keyWord);
        if (start >= 0) {
            for (Object span : spans) {
                spannableString.setSpan(span, start, start + keyWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }
}
