package com.dralatec.traceback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The agent's event bus: handlers registered under a name get what is posted under exactly that
 * name, on the posting thread, in the order they were registered. A handler that throws is logged
 * and the others still run.
 */
public final class LocalEventManager {
    /** A handler that needs only the data. */
    public interface LocalEventHandler {
        void onEvent(JSONObject data) throws Exception;
    }

    private static final Map<String, List<Object>> handlers = new HashMap<>();

    public static void register(String name, LocalEvent handler) {
        add(name, handler);
    }

    public static void register(String name, LocalEventReceiver handler) {
        add(name, handler);
    }

    public static void register(String name, LocalEventHandler handler) {
        add(name, handler);
    }

    private static synchronized void add(String name, Object handler) {
        List<Object> list = handlers.get(name);
        if (list == null) {
            list = new ArrayList<>();
            handlers.put(name, list);
        }
        list.add(handler);
    }

    public static void post(String name, JSONObject data, Object... extras) {
        List<Object> list;
        synchronized (LocalEventManager.class) {
            list = handlers.containsKey(name) ? new ArrayList<>(handlers.get(name)) : new ArrayList<>();
        }
        for (Object handler : list) {
            try {
                if (handler instanceof LocalEvent) {
                    ((LocalEvent) handler).onEvent(data, extras);
                } else if (handler instanceof LocalEventReceiver) {
                    ((LocalEventReceiver) handler).onEvent(name, data, extras);
                } else {
                    ((LocalEventHandler) handler).onEvent(data);
                }
            } catch (Throwable e) {
                LogUtils.LogError("Traceback", "handler of " + name + " failed: " + e, e);
            }
        }
    }
}
