/*
 * The Dart side's answer to "rcover", the cover search for the song a radio channel plays. An
 * answer that comes after the channel or the song changed is dropped. A cover URL is shown in the
 * radio screen; no cover, an error or no search shows the channel's logo instead.
 */
package unnamed;

import com.fenrelin.nrplayer.PlayerActivity;

import io.flutter.plugin.common.MethodChannel;

public final class CoverCallback implements MethodChannel.Result {
    /** The switchCount at the time of the request. */
    public final int requestId;
    public final PlayerActivity activity;
    public final String song;
    public final FavoriteClickListener showLogo;

    public CoverCallback(int requestId, PlayerActivity activity, String song, Channel channel,
            FavoriteClickListener showLogo) {
        this.requestId = requestId;
        this.activity = activity;
        this.song = song;
        this.showLogo = showLogo;
    }

    @Override
    public final void success(Object result) {
        if (!isCurrent()) {
            return;
        }
        if (result instanceof String && ((String) result).length() > 0) {
            activity.loadImage(activity.radioLogo, (String) result, true);
        } else {
            showLogo.invoke();
        }
    }

    @Override
    public final void error(String code, String message, Object details) {
        if (isCurrent()) {
            showLogo.invoke();
        }
    }

    @Override
    public final void notImplemented() {
        if (isCurrent()) {
            showLogo.invoke();
        }
    }

    /** True while the same channel plays the same song as when the search was asked for. */
    private boolean isCurrent() {
        return requestId == activity.switchCount && song.equals(activity.coverQuery);
    }
}
