package com.easefun.polyvsdk.ijk;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Stand-in for the Polyv SDK's listener told when a video is ready to play.
 */
public interface OnPreparedListener {
    void onPrepared(IMediaPlayer mp);
}
