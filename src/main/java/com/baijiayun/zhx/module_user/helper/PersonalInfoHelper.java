/*
 * Turns a row position on the personal info screen into display text taken from a CommonUserBean.
 * The positions 0 to 5 are the POSITION constants, and the sex codes are the SEX constants. An
 * unknown position is logged and returns null.
 */
package com.baijiayun.zhx.module_user.helper;

import com.nj.baijiayun.logger.log.AppLogger;
import com.nj.baijiayun.module_common.bean.CommonUserBean;

public class PersonalInfoHelper {

    //头像 用户名 手机 性别 生日 地址
    public final static int POSITION_HEAD_ICON = 0;
    public final static int POSITION_USER_NAME = 1;
    public final static int POSITION_PHONE = 2;
    public final static int POSITION_SEX = 3;
    public final static int POSITION_BIRTHDAY = 4;
    public final static int POSITION_ADDRESS = 5;

    public final static  int SEX_MALE=0;//是男
    public final static  int SEX_FEMALE=1;//是女
    public final static  int SEX_SECRET=2;//保密

    public static String getByPosition(CommonUserBean bean, int position) {
        switch (position) {
            case POSITION_HEAD_ICON:
                return bean.getAvatar();
            case POSITION_USER_NAME:
                return bean.getUser_nickname();
            case POSITION_PHONE:
                return bean.getTel();
                    /*
                    1 女 0 男 其他的是保密
                     */
            case POSITION_SEX:
                // For example, sex 1 gives "女", 0 gives "男", and 2 or any other value gives "保密".
                return   bean.getSex()==SEX_FEMALE? "女" :bean.getSex()==SEX_MALE?"男": "保密";
            case POSITION_BIRTHDAY:
                // A birthday of "0" means none is set, so the "请选择" prompt is shown in its place.
                return bean.getBirthday().equals("0")?"请选择":bean.getBirthday();
            case POSITION_ADDRESS:
              // The area name is only checked for the "0" marker. The text shown is the full
              // address.
              return bean.getArea_name().equals("0")?"请选择":bean.getFullAddress();
            default:
                AppLogger.e("unsupported Position in PersonalInfoHelper");
                return null;
        }
    }
}
