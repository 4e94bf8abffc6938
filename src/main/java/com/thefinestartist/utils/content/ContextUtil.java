/*
 * Static helpers that resolve a color resource and start an activity through the shared context
 * from Base.getContext(), with no Context parameter needed.
 */
package com.thefinestartist.utils.content;

import android.content.Intent;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.thefinestartist.Base;

public class ContextUtil {

    @ColorInt
    public static int getColor(@ColorRes int resId) {
        return ContextCompat.getColor(Base.getContext(), resId);
    }

    /**
     * 이 Context로 startActivity()를 실행하려면 FLAG_ACTIVITY_NEW_TASK 플래그를 추가해주어야 한다.
     */
    public static void startActivity(@NonNull Intent intent) {
        // The flag is added to the caller's Intent itself, so the passed object is changed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Base.getContext().startActivity(intent);
    }

}
