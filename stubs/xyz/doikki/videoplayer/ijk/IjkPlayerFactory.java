/*
 * Stand-in for DKPlayer's ijk module (xyz.doikki.android.dkplayer:player-ijk, not served),
 * xyz.doikki.videoplayer.ijk.IjkPlayerFactory. The real factory builds players on the native
 * ijkplayer library, which is not available; this one builds the served dkplayer-java
 * AndroidMediaPlayer (android.media.MediaPlayer) instead.
 */
package xyz.doikki.videoplayer.ijk;

import android.content.Context;

import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.player.AndroidMediaPlayer;
import xyz.doikki.videoplayer.player.PlayerFactory;

public class IjkPlayerFactory extends PlayerFactory<AbstractPlayer> {

    public static IjkPlayerFactory create() {
        return new IjkPlayerFactory();
    }

    @Override
    public AbstractPlayer createPlayer(Context context) {
        return new AndroidMediaPlayer(context);
    }
}
