package unnamed;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Flutter stand-in: the engine's BinaryMessenger together with the Dart side that talks to it.
 * It keeps each channel's handler, delivers Dart's calls to it on the main thread, and records
 * what the app sends back: every reply and every invokeMethod to Dart.
 */
public final class DartMessenger implements BufferChannel {
    private final Map<String, MethodCallHandler> handlers = new HashMap<>();
    private final Map<String, ChannelListener> listeners = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Calls the app made to Dart, in order. */
    public final List<Invocation> toDart = new ArrayList<>();
    /** Replies the app gave to Dart's calls, in the order they came. */
    public final List<Reply> replies = new ArrayList<>();
    /** Where each reply and each call to Dart is printed as it happens; null prints nothing. */
    public PrintStream echo;

    public void setHandler(String channel, MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    public MethodCallHandler handlerOf(String channel) {
        return handlers.get(channel);
    }

    /**
     * Dart calls a method: the handler runs on the main thread (now, when this is the main
     * thread). With no handler on the channel the call answers notImplemented, as Flutter does.
     */
    public Reply call(String channel, String method, Object arguments) {
        Reply reply = new Reply(channel, method);
        Runnable deliver = () -> {
            MethodCallHandler handler = handlers.get(channel);
            if (handler == null) {
                reply.notImplemented();
            } else {
                handler.onMethodCall(new MethodCall(method, arguments), reply);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            mainHandler.post(deliver);
        }
        return reply;
    }

    /**
     * The callback is never called here; in Flutter it receives Dart's reply to the invocation.
     */
    void sendToDart(String channel, String method, Object arguments, FlutterResult callback) {
        Invocation invocation = new Invocation(channel, method, arguments);
        synchronized (this) {
            toDart.add(invocation);
        }
        print("to Dart " + invocation);
    }

    synchronized void answered(Reply reply) {
        replies.add(reply);
        print("reply " + reply);
    }

    private void print(String line) {
        PrintStream out = echo;
        if (out != null) {
            out.println(line);
        }
    }

    @Override
    public void bind(String channel, ChannelListener listener, TaskQueue taskQueue) {
        if (listener == null) {
            listeners.remove(channel);
        } else {
            listeners.put(channel, listener);
        }
    }

    @Override
    public void unbind(String channel, ChannelListener observer) {
        listeners.remove(channel);
    }

    @Override
    public void write(String channel, ByteBuffer buffer) {
        writeWithCallback(channel, buffer, null);
    }

    @Override
    public void writeWithCallback(String channel, ByteBuffer buffer, ByteBufferCallback callback) {
        ChannelListener listener = listeners.get(channel);
        if (listener != null) {
            listener.onMessage(buffer, callback);
        } else if (callback != null) {
            callback.reply(null);
        }
    }

    @Override
    public TaskQueue allocate(BufferSpec spec) {
        return new TaskQueue();
    }

    /** Renders a channel value the way the start command prints it. */
    public static String show(Object value) {
        if (value instanceof byte[]) {
            // An image's format and size, as the device's decoder reads them.
            BitmapFactory.Options image = new BitmapFactory.Options();
            image.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray((byte[]) value, 0, ((byte[]) value).length, image);
            return "<" + ((byte[]) value).length + " bytes" + (image.outMimeType == null ? ""
                    : ", " + image.outMimeType.substring(6).toUpperCase(Locale.ROOT) + " " + image.outWidth + "x" + image.outHeight) + ">";
        }
        if (value instanceof String) {
            return "\"" + value + "\"";
        }
        if (value instanceof Map) {
            StringBuilder out = new StringBuilder("{");
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.append(out.length() > 1 ? ", " : "").append(entry.getKey()).append(": ").append(show(entry.getValue()));
            }
            return out.append("}").toString();
        }
        if (value instanceof List) {
            StringBuilder out = new StringBuilder("[");
            for (Object item : (List<?>) value) {
                out.append(out.length() > 1 ? ", " : "").append(show(item));
            }
            return out.append("]").toString();
        }
        return String.valueOf(value);
    }

    /** One call from the app to Dart. */
    public static final class Invocation {
        public final String channel;
        public final String method;
        public final Object arguments;

        Invocation(String channel, String method, Object arguments) {
            this.channel = channel;
            this.method = method;
            this.arguments = arguments;
        }

        @Override
        public String toString() {
            return channel + " " + method + " " + show(arguments);
        }
    }

    /** The reply to one of Dart's calls. A second answer throws, as Flutter's does. */
    public final class Reply implements FlutterResult {
        public final String channel;
        public final String method;
        /** "pending" until answered, then "success", "error" or "notImplemented". */
        public volatile String status = "pending";
        public Object value;
        public String code;
        public String message;
        public Object details;

        Reply(String channel, String method) {
            this.channel = channel;
            this.method = method;
        }

        private void claim() {
            synchronized (DartMessenger.this) {
                if (!"pending".equals(status)) {
                    throw new IllegalStateException("Reply already submitted");
                }
            }
        }

        private void finish(String kind) {
            status = kind;
            answered(this);
        }

        @Override
        public void success(Object result) {
            claim();
            value = result;
            finish("success");
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            claim();
            code = errorCode;
            message = errorMessage;
            details = errorDetails;
            finish("error");
        }

        @Override
        public void notImplemented() {
            claim();
            finish("notImplemented");
        }

        @Override
        public String toString() {
            String head = channel + " " + method + " -> " + status;
            if ("success".equals(status)) {
                return head + " " + show(value);
            }
            if ("error".equals(status)) {
                return head + " " + code + ": " + message;
            }
            return head;
        }
    }
}
