/*
 * Builds a pp through zo, wiring a bc0 renderers object whose field c is 1 for TV and 0 otherwise,
 * and an xj given fixed field values inside a pk.
 */
package unnamed;

import android.content.Context;

import java.util.Set;

public abstract class PlayerFactory {
    /**
     * Built once at class load from five audio MIME type strings via Errors.N.
     */
    public static final Set dolbyAudioMimeTypes = Errors.N(new String[]{"audio/ac3", "audio/eac3", "audio/eac3-joc", "audio/ac4",
            "audio/true-hd"});

    public static final pp createPlayer(Context context, boolean isTv) {
        xj httpFactory;
        vk renderersFactory = new bc0(context, isTv);
        renderersFactory.c = isTv ? 1 : 0;
        httpFactory = new xj(0);
        httpFactory.o = "NRPlayer";
        httpFactory.m = true;
        httpFactory.k = 10000;
        httpFactory.l = 15000;
        zo builder = new zo(context, new ok(2, renderersFactory), new e5(context, 2));
        builder.b(new pk(new ni(5, context, httpFactory), new rj()));
        return builder.a();
    }
}
