/*
 * The Dart side of the Flutter stand-in: what the app's Dart UI would do, driven by a run or a
 * test. It sends method calls and messages to the app's channels and keeps each answer
 * (invokeMethod, send), and it answers the app's calls into Dart:
 * - "epg" with the programme list stored for the call's argument (a channel id),
 * - "rcover" with the cover URL stored for the call's argument (the song text), or null,
 * - "trk" and every other call: recorded in received and answered null.
 * Events and messages sent without a method call are recorded in received too, decoded (an event
 * as its envelope: a one-element list on success).
 *
 * The answers come from a JSON file, by default stubs/data/epg.json (the system property
 * nr.dartData names another). Its form:
 *   {
 *     "epg":    { "<channel id>": [ {"t": title, "d": description, "s": start, "e": end,
 *                                    "a": true when archived}, ... ], ... },
 *     "rcover": { "<song text>": "<cover image URL>", ... }
 *   }
 * A channel id without an entry gets an empty list. "s" and "e" are minutes from the start of the
 * current hour (UTC), so the programmes stay around the current time; the answer carries them as
 * epoch ms, as the app reads them. The static server's origin http://127.0.0.1:8765 in the file
 * is rewritten to the port that the system property nr.port names, when it is set.
 */
package io.flutter.embedding.engine;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.common.StandardMethodCodec;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DartSide {

    /** One answer from the app: filled in when it arrives. */
    public static final class Reply implements MethodChannel.Result {
        /** True once the app has answered. */
        public boolean answered;
        /** The value of a success answer, or the decoded message of a plain message. */
        public Object value;
        /** The code of an error answer, else null. */
        public String errorCode;
        public String errorMessage;
        /** True when the app answered not implemented. */
        public boolean notImplemented;

        @Override
        public void success(Object result) {
            answered = true;
            value = result;
        }

        @Override
        public void error(String code, String message, Object details) {
            answered = true;
            errorCode = code;
            errorMessage = message;
        }

        @Override
        public void notImplemented() {
            answered = true;
            notImplemented = true;
        }
    }

    /** What the app sent to Dart, by channel: MethodCalls, events and messages, in order. */
    public final Map<String, List<Object>> received = new ConcurrentHashMap<>();
    private final FlutterJNI flutterJNI;
    private final Map<Integer, Reply> pending = new ConcurrentHashMap<>();
    private final Map<Integer, Boolean> methodReplies = new ConcurrentHashMap<>();
    private final AtomicInteger nextReplyId = new AtomicInteger(1);
    private JSONObject data;

    public DartSide(FlutterJNI flutterJNI) {
        this.flutterJNI = flutterJNI;
        flutterJNI.dart = this;
    }

    /** Calls method on the app's channel as the Dart UI would; the answer fills the Reply. */
    public Reply invokeMethod(String channel, String method, Object arguments) {
        return deliver(channel, StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, arguments)), true);
    }

    /** Sends a plain message (StandardMessageCodec) to the app's channel. */
    public Reply send(String channel, Object message) {
        return deliver(channel, StandardMessageCodec.INSTANCE.encodeMessage(message), false);
    }

    /** What the app sent on channel so far; empty when nothing. */
    public List<Object> received(String channel) {
        List<Object> list = received.get(channel);
        return list == null ? Collections.emptyList() : list;
    }

    private Reply deliver(String channel, ByteBuffer message, boolean methodCall) {
        Reply reply = new Reply();
        int replyId = nextReplyId.getAndIncrement();
        pending.put(replyId, reply);
        methodReplies.put(replyId, methodCall);
        flutterJNI.handlePlatformMessage(channel, FlutterJNI.copy(message, message == null ? 0 : message.position()), replyId);
        return reply;
    }

    /** The app's answer to Dart's message replyId. */
    void onReply(int replyId, ByteBuffer message) {
        Reply reply = pending.remove(replyId);
        Boolean methodCall = methodReplies.remove(replyId);
        if (reply == null) {
            return;
        }
        if (methodCall) {
            StandardMethodCodec.INSTANCE.decodeEnvelope(message, reply);
        } else {
            reply.success(StandardMessageCodec.INSTANCE.decodeMessage(message));
        }
    }

    /** A message from the app to Dart; replyId 0 wants no answer. */
    void onPlatformMessage(String channel, ByteBuffer message, int replyId) {
        List<Object> log = received.computeIfAbsent(channel, k -> Collections.synchronizedList(new ArrayList<>()));
        Object decoded = StandardMessageCodec.INSTANCE.decodeMessage(message);
        List<?> list = decoded instanceof List ? (List<?>) decoded : null;
        MethodCall call = list != null && list.size() == 2 && list.get(0) instanceof String
                ? new MethodCall((String) list.get(0), list.get(1)) : null;
        if (call == null) {
            // events and plain messages are kept decoded as they are
            log.add(decoded);
            if (replyId != 0) {
                flutterJNI.handlePlatformMessageResponse(replyId, null);
            }
            return;
        }
        log.add(call);
        Object answer = null;
        if (call.method.equals("epg")) {
            Object programmes = toJava(section("epg").opt(String.valueOf(call.arguments)));
            answer = programmes != null ? fromCurrentHour(programmes) : new ArrayList<>();
        } else if (call.method.equals("rcover")) {
            answer = toJava(section("rcover").opt(String.valueOf(call.arguments)));
        }
        if (replyId != 0) {
            ByteBuffer envelope = StandardMethodCodec.INSTANCE.encodeSuccessEnvelope(answer);
            flutterJNI.handlePlatformMessageResponse(replyId, FlutterJNI.copy(envelope, envelope.position()));
        }
    }

    private synchronized JSONObject section(String name) {
        if (data == null) {
            File file = new File(System.getProperty("nr.dartData", "stubs/data/epg.json"));
            try {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                String port = System.getProperty("nr.port");
                data = new JSONObject(port == null ? text : text.replace("http://127.0.0.1:8765", "http://127.0.0.1:" + port));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("Dart data " + file + ": " + e);
            }
        }
        JSONObject section = data.optJSONObject(name);
        return section != null ? section : new JSONObject();
    }

    /** Turns each programme's "s" and "e" from minutes after the current hour began into epoch ms. */
    @SuppressWarnings("unchecked")
    private static Object fromCurrentHour(Object programmes) {
        long hour = System.currentTimeMillis() / 3_600_000L * 3_600_000L;
        for (Object programme : programmes instanceof List ? (List<?>) programmes : Collections.emptyList()) {
            if (programme instanceof Map) {
                Map<String, Object> map = (Map<String, Object>) programme;
                for (String key : new String[] {"s", "e"}) {
                    if (map.get(key) instanceof Number) {
                        map.put(key, hour + ((Number) map.get(key)).longValue() * 60_000L);
                    }
                }
            }
        }
        return programmes;
    }

    private static Object toJava(Object json) {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            JSONObject object = (JSONObject) json;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(object.opt(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(toJava(((JSONArray) json).opt(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
