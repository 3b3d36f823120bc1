package com.letv.universal.iplay;

import android.os.Bundle;

/**
 * Stand-in for the LeCloud SDK's player: it keeps the parameters it was given and whether it
 * plays. It decodes and shows no video.
 */
public class ISplayer {

    private static int nextId = 1;

    private final int playerId = nextId++;
    public Bundle parameters;
    public boolean playing;
    public boolean released;

    public int getPlayerId() {
        return playerId;
    }

    public void setParameter(int playerId, Bundle parameters) {
        this.parameters = parameters;
    }

    public void prepareAsync() {
        playing = parameters != null && !released;
    }

    public void stop() {
        playing = false;
    }

    public void release() {
        playing = false;
        released = true;
    }
}
