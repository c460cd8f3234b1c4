// Stand-in for ijkplayer (not served): how a native library of the player is loaded.
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName);
}
