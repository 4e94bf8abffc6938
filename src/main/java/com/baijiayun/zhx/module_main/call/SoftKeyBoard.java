/*
 * Detects the soft keyboard opening and closing by watching the window's visible height on every
 * global layout of the activity's decor view. The first layout only records a baseline. After
 * that, a drop of more than 200 pixels reports keyBoardShow and a rise of more than 200 reports
 * keyBoardHide, each with the difference, and each report moves the baseline. setListener builds
 * an instance and attaches the listener in one call.
 */
package com.baijiayun.zhx.module_main.call;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyBoard {
    private View rootView;
    int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    public SoftKeyBoard(final Activity activity) {
        rootView = activity.getWindow().getDecorView();
        //这里对整个界面进行监听
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        //获取root在窗体的可视区域
                        rootView.getWindowVisibleDisplayFrame(rect);
                        int ah = rect.height();
                        System.out.println("" + ah);
                        // A baseline of 0 means no layout has been seen yet, so nothing is
                        // reported on the first pass.
                        if (rootViewVisibleHeight == 0) {
                            rootViewVisibleHeight = ah;
                            return;
                        }

                        //根视图显示高度没有变化，可以得出软键盘是显示或隐藏状态
                        //两次显示高度相等，不处理
                        if (rootViewVisibleHeight == ah) {
                            return;
                        }

                        //根视图显示高度变小超过200可以看作软键盘显示了
                        if (rootViewVisibleHeight - ah > 200) {
                            if (onSoftKeyBoardChangeListener != null) {
                                onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - ah);
                            }
                            rootViewVisibleHeight = ah;
                            return;
                        }
                        //根视图显示高度变大超过200，可以看作软键盘隐藏了
                        if (ah - rootViewVisibleHeight > 200) {

                            if (onSoftKeyBoardChangeListener != null) {
                                onSoftKeyBoardChangeListener.keyBoardHide(ah - rootViewVisibleHeight);
                            }
                            rootViewVisibleHeight = ah;
                            return;
                        }
                    }
                });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        SoftKeyBoard softKeyBoard = new SoftKeyBoard(activity);
        softKeyBoard.setOnSoftKeyBoardChangeListener(listener);
    }

    private void setOnSoftKeyBoardChangeListener(
            OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        this.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

}
