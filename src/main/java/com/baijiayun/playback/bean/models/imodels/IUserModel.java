/*
 * Read view of a user: id, number, name and role.
 */
package com.baijiayun.playback.bean.models.imodels;

import com.baijiayun.playback.context.PBConstants;

public interface IUserModel {
    String getUserId();

    String getNumber();

    String getName();

    PBConstants.LPUserType getType();
}
