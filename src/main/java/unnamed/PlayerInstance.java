/*
 * One player of the player plugin: its media3 player, built as PlayerActivity builds its own, and
 * the event channel "nr/player/events/<id>" on which it tells Dart what the player reports: the
 * playback state with whether the stream is live, errors and the video size. Events are posted to
 * the main thread and dropped while Dart does not listen.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.ExoPlayer;

import io.flutter.plugin.common.EventChannel;
import io.flutter.view.TextureRegistry;

import java.util.HashMap;
import java.util.Map;

public final class PlayerInstance implements Player.Listener, EventChannel.StreamHandler {
    /** The registry that keeps this player. */
    public final PlayerRegistry registry;
    /** This player's id, the key in the registry. */
    public final long id;
    public final ExoPlayer player;
    /** The channel of this player's events. */
    public final EventChannel eventChannel;
    /** Dart's listener of the events, or null while it does not listen. */
    public EventChannel.EventSink listener;
    /** The video texture, made on Dart's first texture request; null before. */
    public TextureRegistry.SurfaceProducer surfaceProducer;
    /** Whether the open stream is live, as open was told. */
    public boolean live;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PlayerInstance(PlayerRegistry registry) {
        this.registry = registry;
        this.id = registry.nextId++;
        this.player = PlayerFactory.create(registry.context, false);
        player.addListener(this);
        eventChannel = new EventChannel(registry.messenger, "nr/player/events/" + id);
        eventChannel.setStreamHandler(this);
    }

    /** Opens url and prepares it; playing waits for the play command. */
    public void open(String url, boolean live) {
        this.live = live;
        player.setMediaItem(new MediaItem.Builder().setUri(url).build());
        player.prepare();
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        listener = events;
    }

    @Override
    public void onCancel(Object arguments) {
        listener = null;
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        Map<String, Object> event = new HashMap<>();
        event.put("event", "state");
        event.put("state", playbackState);
        event.put("live", live);
        send(event);
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        Map<String, Object> event = new HashMap<>();
        event.put("event", "error");
        event.put("code", error.errorCode);
        event.put("message", error.getMessage());
        send(event);
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        Map<String, Object> event = new HashMap<>();
        event.put("event", "size");
        event.put("width", videoSize.width);
        event.put("height", videoSize.height);
        send(event);
    }

    private void send(Map<String, Object> event) {
        mainHandler.post(new TaskRunnable(22, this, event));
    }
}
