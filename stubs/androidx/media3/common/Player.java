/*
 * Stand-in for media3's Player (androidx.media3.common.Player): the playback calls the app makes
 * and the Listener through which a player reports what happens.
 */
package androidx.media3.common;

import android.view.Surface;

import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;

import java.util.List;

import unnamed.MediaMetadata;

public interface Player {
    /** Nothing to play, stopped, or failed. */
    int STATE_IDLE = 1;
    /** Loading before it can play. */
    int STATE_BUFFERING = 2;
    /** Able to play at once. */
    int STATE_READY = 3;
    /** Played to the end. */
    int STATE_ENDED = 4;
    /** Command to change the track selection parameters. */
    int COMMAND_SET_TRACK_SELECTION_PARAMETERS = 29;
    /** The previous item played to its end. */
    int MEDIA_ITEM_TRANSITION_REASON_AUTO = 1;
    /** The playlist was changed. */
    int MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED = 3;

    /** Receives the player's events, on the main looper. */
    interface Listener {
        default void onMediaItemTransition(MediaItem mediaItem, int reason) {
        }

        default void onTracksChanged(Tracks tracks) {
        }

        default void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        }

        default void onPlaybackStateChanged(int playbackState) {
        }

        default void onPlayerError(PlaybackException error) {
        }

        default void onVideoSizeChanged(VideoSize videoSize) {
        }

        default void onRenderedFirstFrame() {
        }

        default void onMetadata(Metadata metadata) {
        }

        /** The cues to show now; an empty list clears them. */
        default void onCues(List<Cue> cues) {
        }

        default void onCues(CueGroup cueGroup) {
        }

        default void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        }

        default void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        }
    }

    void addListener(Listener listener);

    /** Replaces the playlist with this item and plays it from its start. */
    void setMediaItem(MediaItem mediaItem);

    /** Removes the items from fromIndex up to, not including, toIndex. */
    void removeMediaItems(int fromIndex, int toIndex);

    int getCurrentMediaItemIndex();

    void prepare();

    void stop();

    void release();

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    boolean isPlaying();

    int getPlaybackState();

    PlaybackException getPlayerError();

    void seekTo(long positionMs);

    long getCurrentPosition();

    long getBufferedPosition();

    /** Duration of the current item in ms, or C.TIME_UNSET. */
    long getDuration();

    Tracks getCurrentTracks();

    /** What is known of the current item: its own metadata merged with what the stream reports. */
    MediaMetadata getMediaMetadata();

    TrackSelectionParameters getTrackSelectionParameters();

    void setTrackSelectionParameters(TrackSelectionParameters parameters);

    boolean isCommandAvailable(int command);

    void setVideoSurface(Surface surface);

    /** Clears the video surface if it is this one. */
    void clearVideoSurface(Surface surface);
}
