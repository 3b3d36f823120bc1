package tv.danmaku.ijk.media.player;

/**
 * Stand-in for the ijk player's interface: the player handed to a prepared listener.
 */
public interface IMediaPlayer {
}
