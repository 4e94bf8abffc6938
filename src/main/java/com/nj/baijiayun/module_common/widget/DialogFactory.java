/*
 * Static factory that builds one dialog or picker from a Context on each call. Nothing is cached,
 * so every call returns a fresh instance that the caller owns and must show and dismiss itself.
 * CommentDialog depends on createCommonDialog for its host dialog.
 */
package com.nj.baijiayun.module_common.widget;

import android.content.Context;

import com.baijiayun.basic.widget.dialog.CommonDialog;
import com.baijiayun.basic.widget.dialog.IosLoadingDialog;
import com.nj.baijiayun.module_common.widget.dialog.CityPicker;
import com.nj.baijiayun.module_common.widget.dialog.ImageDialog;
import com.nj.baijiayun.module_common.widget.dialog.ItemListDialog;
import com.nj.baijiayun.module_common.widget.dialog.ListDialog;
import com.nj.baijiayun.module_common.widget.dialog.MessageDialog;

public class DialogFactory {
    public static MessageDialog createSelectDialog(Context context){
        return new MessageDialog(context);
    }


    public static CommentDialog createCommentDialog(Context context){
        return new CommentDialog(context);
    }

    public static ItemListDialog createFilterGroupView(Context context) {
        return new ItemListDialog(context);
    }

    public static IosLoadingDialog createLoadingDialog(Context context) {
        return new IosLoadingDialog(context);
    }

    /**
     * CommentDialog uses this as the host for its custom view, and because each call makes a new
     * CommonDialog, every comment dialog gets its own.
     */
    public static CommonDialog createCommonDialog(Context context) {
        return new CommonDialog(context);
    }

    public static CityPicker createPopupView(Context context) {
        return new CityPicker(context);
    }

    public static ListDialog createOptionPopup(Context context) {
        return new ListDialog(context);
    }

    public static ImageDialog createWheelPicker(Context context) {
        return new ImageDialog(context);
    }

}
