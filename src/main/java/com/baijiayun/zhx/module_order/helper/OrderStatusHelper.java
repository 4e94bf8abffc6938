/*
 * Maps numeric order and group status codes to display strings, text colors and show or hide flags
 * for the order screens. Every method is static and keeps no state. The string and color methods
 * read resources through the Context they are given, while getGroupStatusTxt returns a resource id
 * for the caller to resolve.
 */
package com.baijiayun.zhx.module_order.helper;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.baijiayun.zhx.module_order.R;

public class OrderStatusHelper {

  /**
   * Resolves a status code to a localized label. Codes 2 and 8 share the same label, and any code
   * outside the listed cases, such as 4 or 0, falls through to the refunded label.
   */
  public static String getStatusName(Context context, int status) {
    String res = "";
    switch (status) {
      case 1:
        res = context.getString(R.string.order_unpay);
        break;
      case 2:
        res = context.getString(R.string.order_un_receive);
        break;
      case 3:
        res = context.getString(R.string.order_canceled);
        break;
      case 5:
        res = context.getString(R.string.order_in_refunding);
        break;
      case 6:
        res = context.getString(R.string.order_refunded);
        break;
      case 7:
        res = context.getString(R.string.order_complete);
        break;
      case 8:
        res = context.getString(R.string.order_un_receive);
        break;
      default:
        res = context.getString(R.string.order_refunded);
        break;
    }
    return res;
  }

  public static int getStatusTvColor(Context context, int status) {
    int resColor;
    // Only status 1 gets the accent color, and every other code uses the content color.
    if (status == 1) {
      resColor = ContextCompat.getColor(context, R.color.main_text_color_red_accent);
    } else {
      resColor = ContextCompat.getColor(context, R.color.main_text_color_content);
    }
    return resColor;
  }

  /**
   * Returns a string resource id rather than text. cancelType only matters for group status 3,
   * where a value of 6 selects the auto-cancel label. Any unmatched group status returns 0, which
   * is not a valid resource id.
   */
  public static int getGroupStatusTxt(int groupStatus, int cancelType) {
    switch (groupStatus) {
      case 1://完成
        return R.string.common_group_status_finished;
      case 2://待完成
        return R.string.common_group_status_waiting;
      case 3:
        if (cancelType == 6) {
          return R.string.common_group_status_auto_cancel;
        } else {
          return R.string.common_group_status_cancel;
        }
    }
    return 0;
  }

  public static boolean isShowConfirmShip(int shipStatus) {
    // True only for ship status 2 or 3.
    return shipStatus == 3 || shipStatus == 2;
  }

  public static boolean isShowGroupShare(int groupStatus) {
    return groupStatus == 2;
  }


}
