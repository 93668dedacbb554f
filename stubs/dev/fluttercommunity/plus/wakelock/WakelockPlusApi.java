/*
 * Stands in for the wakelock_plus Flutter plugin's WakelockPlusApi: the calls Dart makes, on two
 * message channels of StandardMessageCodec lists. "toggle" takes [enable] and answers [null];
 * "isEnabled" takes nothing and answers [enabled]; a failure answers [code, message, null].
 */
package dev.fluttercommunity.plus.wakelock;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public interface WakelockPlusApi {
    /** The name of the toggle channel. */
    String TOGGLE = "dev.flutter.pigeon.wakelock_plus_platform_interface.WakelockPlusApi.toggle";
    /** The name of the isEnabled channel. */
    String IS_ENABLED = "dev.flutter.pigeon.wakelock_plus_platform_interface.WakelockPlusApi.isEnabled";

    void toggle(boolean enable);

    boolean isEnabled();

    /** Answers the two channels with api, or stops answering them when api is null. */
    static void setUp(BinaryMessenger messenger, WakelockPlusApi api) {
        if (api == null) {
            messenger.setMessageHandler(TOGGLE, null);
            messenger.setMessageHandler(IS_ENABLED, null);
            return;
        }
        messenger.setMessageHandler(TOGGLE, (message, reply) -> {
            Object answer;
            try {
                List<?> args = (List<?>) StandardMessageCodec.INSTANCE.decodeMessage(message);
                api.toggle((Boolean) args.get(0));
                answer = Collections.singletonList(null);
            } catch (RuntimeException e) {
                answer = Arrays.asList(e.getClass().getSimpleName(), e.toString(), null);
            }
            reply.reply(StandardMessageCodec.INSTANCE.encodeMessage(answer));
        });
        messenger.setMessageHandler(IS_ENABLED, (message, reply) -> {
            Object answer;
            try {
                answer = Collections.singletonList(api.isEnabled());
            } catch (RuntimeException e) {
                answer = Arrays.asList(e.getClass().getSimpleName(), e.toString(), null);
            }
            reply.reply(StandardMessageCodec.INSTANCE.encodeMessage(answer));
        });
    }
}
