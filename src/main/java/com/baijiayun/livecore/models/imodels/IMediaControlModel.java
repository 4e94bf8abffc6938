package com.baijiayun.livecore.models.imodels;

/**
 * A speak or media command: speak state 0 applying or speaking, 1 stopped or refused, 2 agreed.
 */
public interface IMediaControlModel {
    IUserModel getUser();

    boolean isAudioOn();

    boolean isVideoOn();

    int getSpeakState();
}
