package com.letv.simple.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.letv.skin.v4.V4PlaySkin;
import com.letv.universal.iplay.ISplayer;

/**
 * Stand-in for the LeCloud SDK's play board: it makes a player for the parameters it is given,
 * starts it, and pauses, resumes and releases it with the activity.
 */
public class LetvSimplePlayBoard {

    private ISplayer player;
    private boolean wasPlaying;

    public void init(Context context, Bundle bundle, V4PlaySkin skin) {
        player = new ISplayer();
        player.setParameter(player.getPlayerId(), bundle);
        player.prepareAsync();
    }

    public ISplayer getPlayer() {
        return player;
    }

    public void onResume() {
        if (wasPlaying) {
            player.prepareAsync();
        }
    }

    public void onPause() {
        wasPlaying = player.playing;
        player.stop();
    }

    public void onDestroy() {
        player.release();
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
