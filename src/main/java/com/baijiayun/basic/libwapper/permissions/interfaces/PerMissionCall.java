package com.baijiayun.basic.libwapper.permissions.interfaces;

/**
 * Result of a permission request: true when every permission was granted.
 */
public interface PerMissionCall {
    void userPerMissionStatus(boolean status);
}
