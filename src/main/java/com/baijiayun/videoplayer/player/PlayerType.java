/*
 * Lists the two engine kinds, IJKPlayer and BJYPlayer, a player can be chosen with.
 */
package com.baijiayun.videoplayer.player;

public enum PlayerType {
    IJKPlayer, BJYPlayer
}
