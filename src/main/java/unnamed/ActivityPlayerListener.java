/*
 * Passes player events to a PlayerActivity and updates its fields. Item transitions set the anchor
 * time, and track changes pick up a bitrate and apply pending audio and text selections. Errors
 * and the ended state choose between retrying, replaying the current channel and showing the
 * error. Most handlers log through appendLog, and some post PlayerTask work to the activity's main
 * handler. Handlers that need the player or info panel call
 * Intrinsics.throwUninitializedPropertyAccessException when it is null.
 */
package unnamed;

import android.view.View;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.extractor.metadata.icy.IcyHeaders;
import androidx.media3.extractor.metadata.icy.IcyInfo;

import com.fenrelin.nrplayer.PlayerActivity;
import com.google.common.collect.UnmodifiableListIterator;


import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ActivityPlayerListener implements Player.Listener {
	public final PlayerActivity activity;

	public ActivityPlayerListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
		// Only transition reason 1 is handled, and only when the payload tag is a Long. Any other
		// tag leaves the activity untouched.
		if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO) {
			MediaItem.LocalConfiguration payload;
			Object metadata;
			if (mediaItem != null && (payload = mediaItem.localConfiguration) != null) {
				metadata = payload.tag;
			} else {
				metadata = null;
			}
			Long anchorTag;
			if (metadata instanceof Long) {
				anchorTag = (Long) metadata;
			} else {
				anchorTag = null;
			}
			if (anchorTag != null) {
				long anchor = anchorTag;
				PlayerActivity activity = this.activity;
				activity.chainSwitching = false;
				activity.anchorTime = anchor;
				String message;
				// A positive anchor is stored in retryStartTime and logged as a clock time. Zero
				// or less is logged as live, for example anchor 0 logs "chain → live" and keeps
				// the previous retryStartTime.
				if (anchor > 0L) {
					activity.retryStartTime = anchor;
					message = "chain \u2192 " + PlayerActivity.formatClock(anchor);
				} else {
					message = "chain \u2192 live";
				}
				activity.appendLog(message);
				activity.mainHandler.post(new PlayerTask(15, activity));
				View infoPanel = activity.info;
				if (infoPanel == null) {
					Intrinsics.throwUninitializedPropertyAccessException("info");
					throw null;
				}
				// The info is refreshed only while the panel is shown.
				if (infoPanel.getVisibility() == View.VISIBLE) {
					activity.refreshInfo();
					return;
				}
			}
		}
	}

	@Override
	public final void onTracksChanged(Tracks trackSet) {
		PlayerActivity activity = this.activity;
		// defaultBitrate is reset, and then every format of every group is scanned. The last
		// IcyHeaders with a positive bitrate wins, and if none is found the value stays 0.
		activity.defaultBitrate = 0;
		UnmodifiableListIterator<Tracks.Group> cursor = trackSet.getGroups().listIterator(0);
		while (cursor.hasNext()) {
			Tracks.Group trackGroup = cursor.next();
			int trackCount = trackGroup.length;
			for (int i = 0; i < trackCount; i++) {
				Metadata metadata = trackGroup.getTrackFormat(i).metadata;
				if (metadata != null) {
					for (int j = 0; j < metadata.length(); j++) {
						Metadata.Entry entry = metadata.get(j);
						IcyHeaders bitrateInfo;
						if (entry instanceof IcyHeaders) {
							bitrateInfo = (IcyHeaders) entry;
						} else {
							bitrateInfo = null;
						}
						if (bitrateInfo != null) {
							int bitrate = bitrateInfo.bitrate;
							if (bitrate > 0) {
								activity.defaultBitrate = bitrate;
							}
						}
					}
				}
			}
		}
		// A non-negative pendingAudioIndex is a pending selection. When findTrackItem with type 1
		// resolves it, the index is set to -1 and an override for that group and track is added to
		// the current parameters. If the index cannot be resolved, it stays pending for a later
		// track change.
		int audioIndex = activity.pendingAudioIndex;
		if (audioIndex >= 0) {
			Pair audioItem = activity.findTrackItem(C.TRACK_TYPE_AUDIO, audioIndex);
			if (audioItem != null) {
				Tracks.Group audioGroup = (Tracks.Group) audioItem.getFirst();
				int audioTrack = ((Number) audioItem.getSecond()).intValue();
				activity.pendingAudioIndex = -1;
				ExoPlayer player = activity.player;
				if (player == null) {
					Intrinsics.throwUninitializedPropertyAccessException("p");
					throw null;
				}
				TrackSelectionParameters config = player.getTrackSelectionParameters();
				TrackSelectionParameters.Builder builder = config.buildUpon();
				builder.addOverride(new TrackSelectionOverride(audioGroup.getMediaTrackGroup(), audioTrack));
				player.setTrackSelectionParameters(builder.build());
			}
		}
		if (activity.infoAudio != null) {
			activity.mainHandler.post(new PlayerTask(14, activity));
		}
		// pendingSubtitleIndex is handled the same way with type 3, but track type 3 is re-enabled before
		// the override is added.
		int textIndex = activity.pendingSubtitleIndex;
		if (textIndex >= 0) {
			Pair textItem = activity.findTrackItem(C.TRACK_TYPE_TEXT, textIndex);
			if (textItem != null) {
				Tracks.Group textGroup = (Tracks.Group) textItem.getFirst();
				int textTrack = ((Number) textItem.getSecond()).intValue();
				activity.pendingSubtitleIndex = -1;
				ExoPlayer player = activity.player;
				if (player == null) {
					Intrinsics.throwUninitializedPropertyAccessException("p");
					throw null;
				}
				TrackSelectionParameters config = player.getTrackSelectionParameters();
				TrackSelectionParameters.Builder builder = config.buildUpon();
				builder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false);
				builder.addOverride(new TrackSelectionOverride(textGroup.getMediaTrackGroup(), textTrack));
				player.setTrackSelectionParameters(builder.build());
				return;
			}
		}
	}

	@Override
	public final void onVideoSizeChanged(VideoSize videoSize) {
		// Widths of zero or less are ignored. Otherwise the width goes to videoWidth and the
		// height to videoHeight, so a 1920x1080 frame logs "video 1920x1080".
		int width = videoSize.width;
		if (width > 0) {
			PlayerActivity activity = this.activity;
			activity.videoWidth = width;
			activity.appendLog("video " + width + "x" + (activity.videoHeight = videoSize.height));
			activity.refreshInfo();
		}
	}

	@Override
	public final void onPlayerError(PlaybackException error) {
		String message = "error " + error.getErrorCodeName() + ": " + error.getMessage();
		PlayerActivity activity = this.activity;
		activity.appendLog(message);
		// Errors are handled in this order. First, an active schedule is dropped and the current
		// channel replayed after a toast. Next, a positive anchor gets one retry while retryCount
		// is below 1, then a toast and a replay. Next, live schedules a retry. Only when none
		// of these apply is the error shown.
		if (activity.activeSchedule != null) {
			activity.showToast(activity.getStringOrDefault("noArchive",
					"\u041d\u044f\u043c\u0430 \u0437\u0430\u043f\u0438\u0441 \u0432 \u0430\u0440\u0445\u0438\u0432\u0430"));
			activity.activeSchedule = null;
			activity.openChannel(activity.currentIndex);
			return;
		}
		if (activity.anchorTime > 0L) {
			if (activity.retryCount < 1) {
				activity.scheduleRetry();
				return;
			}
			activity.showToast(activity.getStringOrDefault("noArchive",
					"\u041d\u044f\u043c\u0430 \u0437\u0430\u043f\u0438\u0441 \u0432 \u0430\u0440\u0445\u0438\u0432\u0430"));
			activity.openChannel(activity.currentIndex);
			return;
		}
		if (activity.live) {
			activity.scheduleRetry();
			return;
		}
		activity.setErrorVisible(true);
	}

	@Override
	public final void onRenderedFirstFrame() {
		this.activity.appendLog("first frame");
	}

	@Override
	public final void onMetadata(Metadata metadata) {
		for (int i = 0; i < metadata.length(); i++) {
			Metadata.Entry entry = metadata.get(i);
			if (entry instanceof IcyInfo) {
				String title = ((IcyInfo) entry).title;
				String song;
				if (title != null) {
					// Text is trimmed, null becomes empty, and the receive time is stored.
					// songShown is set only for non-empty text, but updateSong receives every
					// string, including the empty one.
					song = StringsKt.trim(title).toString();
				} else {
					song = null;
				}
				if (song == null) {
					song = "";
				}
				long currentTimeMillis = System.currentTimeMillis();
				PlayerActivity activity = this.activity;
				activity.songTime = currentTimeMillis;
				if (song.length() > 0) {
					activity.songShown = true;
				}
				activity.updateSong(song);
			}
		}
	}

	@Override
	public final void onPlaybackStateChanged(int playbackState) {
		PlayerActivity activity = this.activity;
		// State 2 logs the buffering position in seconds. State 3 logs the time since
		// loadStartMs once and clears loading. State 4 handles the end of playback, and other
		// states do nothing.
		if (playbackState != Player.STATE_BUFFERING) {
			if (playbackState != Player.STATE_READY) {
				if (playbackState == Player.STATE_ENDED) {
					activity.appendLog("ended");
					if (activity.activeSchedule != null) {
						activity.activeSchedule = null;
						activity.openChannel(activity.currentIndex);
						return;
					}
					if (activity.anchorTime > 0L) {
						long currentTimeMs = activity.getCurrentTimeMs();
						// An anchored position less than 120000 ms behind the wall clock replays
						// the channel. For example, a position 30 s behind replays, while one 5
						// min behind calls timeShiftChannel with that position and 60000.
						if (System.currentTimeMillis() - currentTimeMs < 120000L) {
							activity.openChannel(activity.currentIndex);
							return;
						}
						activity.timeShiftChannel(currentTimeMs, 60000L);
						return;
					}
					if (activity.live) {
						activity.scheduleRetry();
					}
				}
				return;
			}
			if (activity.loadStartMs > 0L) {
				activity.appendLog("ready \u0437\u0430 " + (System.currentTimeMillis() - activity.loadStartMs) + " ms");
				activity.loadStartMs = 0L;
			}
			activity.setBuffering(false);
			return;
		}
		ExoPlayer player = activity.player;
		if (player == null) {
			Intrinsics.throwUninitializedPropertyAccessException("p");
			throw null;
		}
		activity.appendLog("buffering pos=" + player.getCurrentPosition() / 1000L + "s");
	}
}
