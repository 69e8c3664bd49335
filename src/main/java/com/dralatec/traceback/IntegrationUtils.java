package com.dralatec.traceback;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers of the integrations: JSON copies, reflection over fields, versions, views, and the
 * listeners on the app's activities and view tree. An activity listener's or view listener's
 * description is a JSONObject; the activity or view whose class name is one of its values is the
 * one it is for.
 */
public final class IntegrationUtils {
    private static final String TAG = "Traceback";

    private static final List<JSONObject> activityListeners = new CopyOnWriteArrayList<>();
    private static final List<JSONObject> viewListeners = new CopyOnWriteArrayList<>();
    private static final List<FrameListener> frameListeners = new CopyOnWriteArrayList<>();
    private static final Map<View, Boolean> seenViews = Collections.synchronizedMap(new WeakHashMap<View, Boolean>());
    private static Application application;

    /** A field found on an object, with the value it holds there. */
    public static final class ObjectField {
        private final Field field;
        private final Object value;

        public ObjectField(Field field, Object value) {
            this.field = field;
            this.value = value;
        }

        public Field getField() {
            return field;
        }

        public Object getValue() {
            return value;
        }
    }

    /** Says whether a field is the one searched for. */
    public interface ObjectFieldChecker {
        boolean check(ObjectField field) throws Exception;
    }

    /** The fields of an object to search. */
    public interface FieldGetter {
        Field[] get(Object object);
    }

    /** Hooks the listeners into the app's activities; DralatecTraceback calls it once. */
    static synchronized void start(Activity activity) {
        if (application != null) {
            return;
        }
        application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity created, Bundle state) {
                activityEvent(LocalEventConsts.EVENT_ACTIVITY_CREATED, created);
            }

            public void onActivityStarted(Activity started) {
                watchViewTree(started);
                activityEvent(LocalEventConsts.EVENT_ACTIVITY_STARTED, started);
            }

            public void onActivityResumed(Activity resumed) {
            }

            public void onActivityPaused(Activity paused) {
            }

            public void onActivityStopped(Activity stopped) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity destroyed) {
            }
        });
        watchViewTree(activity);
    }

    private static void activityEvent(String event, Activity activity) {
        String name = activity.getClass().getName();
        JSONObject data = new JSONObject();
        try {
            data.put(LocalEventConsts.EVENT_KEY_ACTIVITY, name);
        } catch (JSONException e) {
            LogUtils.LogError(TAG, "activity event", e);
        }
        for (JSONObject listener : activityListeners) {
            if (describes(listener, name)) {
                copyJSONEntries(data, listener);
            }
        }
        LocalEventManager.post(event, data, activity);
    }

    private static boolean describes(JSONObject listener, String className) {
        for (Iterator<String> keys = listener.keys(); keys.hasNext(); ) {
            if (className.equals(listener.opt(keys.next()))) {
                return true;
            }
        }
        return false;
    }

    private static void watchViewTree(final Activity activity) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                for (FrameListener listener : frameListeners) {
                    listener.onFrameChanged();
                }
                findAdViews(root, activity);
            }
        });
    }

    private static void findAdViews(View view, Activity activity) {
        for (JSONObject listener : viewListeners) {
            if (describes(listener, view.getClass().getName()) && seenViews.put(view, Boolean.TRUE) == null) {
                LocalEventManager.post(LocalEventConsts.EVENT_INTG_AD_DISPLAYED, copyJSONObject(listener), view, activity);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findAdViews(((ViewGroup) view).getChildAt(i), activity);
            }
        }
    }

    public static void setupActivityListener(JSONObject listener) {
        activityListeners.add(listener);
    }

    public static void setupViewListeners(JSONObject listener) {
        viewListeners.add(listener);
    }

    /** Ad views shown in dialogs are described like the others and looked for in the same view trees. */
    public static void setupDialogListener(JSONObject listener) {
        setupViewListeners(listener);
    }

    public static void setupFrameListener(FrameListener listener) {
        frameListeners.add(listener);
    }

    public static void removeFrameListener(FrameListener listener) {
        frameListeners.remove(listener);
    }

    /** A copy; without EVENT_KEY_TIMESTAMP when withoutTimestamp. Null copies to an empty object. */
    public static JSONObject copyJSONObject(JSONObject source, boolean withoutTimestamp) {
        JSONObject copy = new JSONObject();
        copyJSONEntries(copy, source, withoutTimestamp);
        return copy;
    }

    public static JSONObject copyJSONObject(JSONObject source) {
        return copyJSONObject(source, false);
    }

    /** Puts every entry of source into target, over what target has. */
    public static void copyJSONEntries(JSONObject target, JSONObject source, boolean withoutTimestamp) {
        if (target == null || source == null) {
            return;
        }
        for (Iterator<String> keys = source.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!(withoutTimestamp && key.equals(LocalEventConsts.EVENT_KEY_TIMESTAMP))) {
                try {
                    target.put(key, source.opt(key));
                } catch (JSONException e) {
                    LogUtils.LogError(TAG, "can't copy " + key, e);
                }
            }
        }
    }

    public static void copyJSONEntries(JSONObject target, JSONObject source) {
        copyJSONEntries(target, source, false);
    }

    /** Whether the data carries what an extra impression adds: a final or destination URL, or an advertiser id. */
    public static boolean hasImpExtra(JSONObject data) {
        return data.has(LocalEventConsts.EVENT_KEY_FINAL_URL) || data.has(LocalEventConsts.EVENT_KEY_DESTINATION_URL)
                || data.has(LocalEventConsts.EVENT_KEY_ADVERTISER_ID);
    }

    public static void sendErrorForIntegration(String integration, String message, String where, Throwable error) {
        LogUtils.LogError(integration, message + " (" + where + ")", error);
    }

    /** Production build: the integrations reach the ad SDKs' classes directly, not by name. */
    public static boolean isProduction() {
        return true;
    }

    public static long currentTimeInMilis() {
        return System.currentTimeMillis();
    }

    /** Negative, 0 or positive as dotted version a is below, equal to or above b; missing parts count 0. */
    public static int versionCompare(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int diff = Integer.compare(number(left, i), number(right, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D.*", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** The fields declared by the object's class, and by its superclasses when withSuperclasses. */
    public static Field[] getFields(Object object, boolean withSuperclasses) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> type = object == null ? null : object.getClass(); type != null;
                type = withSuperclasses ? type.getSuperclass() : null) {
            Collections.addAll(fields, type.getDeclaredFields());
        }
        return fields.toArray(new Field[0]);
    }

    public static Field[] getFields(Object object) {
        return getFields(object, true);
    }

    public static Field getFirstFieldOfType(Object object, Class<?> fieldType) throws NoSuchFieldException {
        return getFirstFieldOfType(object.getClass(), fieldType);
    }

    public static Field getFirstFieldOfType(Class<?> type, Class<?> fieldType) throws NoSuchFieldException {
        return getFirstFieldOfType(type, fieldType, true);
    }

    public static Field getFirstFieldOfType(Class<?> type, Class<?> fieldType, boolean withSuperclasses) throws NoSuchFieldException {
        return getFirstFieldOfType(type, fieldType, withSuperclasses, 0, 0);
    }

    public static Field getFirstFieldOfType(Class<?> type, Class<?> fieldType, int includeModifiers, int excludeModifiers)
            throws NoSuchFieldException {
        return getFirstFieldOfType(type, fieldType, true, includeModifiers, excludeModifiers);
    }

    public static Field getFirstFieldOfType(Class<?> type, Class<?> fieldType, boolean withSuperclasses, int includeModifiers,
            int excludeModifiers) throws NoSuchFieldException {
        return getFirstFieldOfType(type, fieldType, includeModifiers, withSuperclasses, excludeModifiers, 0, false, Integer.MAX_VALUE);
    }

    /**
     * The first field whose type is fieldType (or a subtype, when assignable) with every bit of
     * includeModifiers and none of excludeModifiers, made accessible. It is looked for in the class
     * and, withSuperclasses, in the classes above it, from fromLevel to toLevel levels up (0 is the class).
     */
    public static Field getFirstFieldOfType(Class<?> type, Class<?> fieldType, int includeModifiers, boolean withSuperclasses,
            int excludeModifiers, int fromLevel, boolean assignable, int toLevel) throws NoSuchFieldException {
        int level = 0;
        for (Class<?> c = type; c != null && level <= (withSuperclasses ? toLevel : 0); c = c.getSuperclass(), level++) {
            for (Field field : level < fromLevel ? new Field[0] : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if ((assignable ? fieldType.isAssignableFrom(field.getType()) : field.getType() == fieldType)
                        && (modifiers & includeModifiers) == includeModifiers && (modifiers & excludeModifiers) == 0) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        throw new NoSuchFieldException("no " + fieldType.getName() + " field in " + type.getName());
    }

    /**
     * Searches the object's fields, then the fields of the objects they hold, down to maxDepth
     * levels, for the first field the checker accepts. Static fields, primitives, strings and the
     * fields named in ignoredFields are not descended into.
     */
    public static ObjectField getObjectField(Object object, ObjectFieldChecker checker, FieldGetter getter,
            Set<String> ignoredFields, int maxDepth) {
        return search(object, checker, getter, ignoredFields, maxDepth, Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()));
    }

    private static ObjectField search(Object object, ObjectFieldChecker checker, FieldGetter getter, Set<String> ignoredFields,
            int depth, Set<Object> visited) {
        if (object == null || depth <= 0 || !visited.add(object)) {
            return null;
        }
        List<Object> children = new ArrayList<>();
        for (Field field : getter.get(object)) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                field.setAccessible(true);
                ObjectField found = new ObjectField(field, field.get(object));
                if (checker.check(found)) {
                    return found;
                }
                if (!field.getType().isPrimitive() && found.getValue() != null && !(found.getValue() instanceof String)
                        && (ignoredFields == null || !ignoredFields.contains(field.getName()))) {
                    children.add(found.getValue());
                }
            } catch (Exception e) {
                LogUtils.LogDebug(TAG, "field " + field.getName() + " skipped: " + e);
            }
        }
        for (Object child : children) {
            ObjectField found = search(child, checker, getter, ignoredFields, depth - 1, visited);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static FieldDefinition.Builder createFieldDefBuilder() {
        return new FieldDefinition.Builder();
    }

    /** The first field of the class or its superclasses that the definition describes, made accessible; null if none. */
    public static Field getField(Class<?> type, FieldDefinition definition) {
        for (; type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (definition.matches(field)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        LogUtils.LogDebug(TAG, "no " + definition);
        return null;
    }

    /** The view, or the first view under it (at any depth when deep, else among its children), of the type; null if none. */
    public static <T extends View> T getView(View view, Class<T> type, boolean deep) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                T found = deep ? getView(child, type, true) : type.isInstance(child) ? type.cast(child) : null;
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Sets the player's completion listener to the given one, which is followed by the one the player had. */
    public static void replaceOnMediaCompletionListener(MediaPlayer player, final MediaPlayer.OnCompletionListener listener)
            throws ReflectiveOperationException {
        Field field = MediaPlayer.class.getDeclaredField("mOnCompletionListener");
        field.setAccessible(true);
        final MediaPlayer.OnCompletionListener previous = (MediaPlayer.OnCompletionListener) field.get(player);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer completed) {
                listener.onCompletion(completed);
                if (previous != null) {
                    previous.onCompletion(completed);
                }
            }
        });
    }

    /**
     * The script the agent puts into an integration's ad web views, for its name and version, and
     * the listener that is told when it changes. The scripts come from the agent's own service,
     * which this build has no part of: no script is known, so there is none to give.
     */
    public static String getWebViewJs(String name, String version, OnValueReceivedListener listener) {
        return null;
    }

    public static String getWebViewJs(String name, String version, TracebackListener.ValueListener listener) {
        return null;
    }

    public static boolean isViewVisible(View view) {
        return view != null && view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /** The click listener set on the view, read from the view's listener info. */
    public static View.OnClickListener getOnClickListener(View view) {
        try {
            Field infoField = View.class.getDeclaredField("mListenerInfo");
            infoField.setAccessible(true);
            Object info = infoField.get(view);
            if (info == null) {
                return null;
            }
            Field listenerField = info.getClass().getDeclaredField("mOnClickListener");
            listenerField.setAccessible(true);
            return (View.OnClickListener) listenerField.get(info);
        } catch (Exception e) {
            LogUtils.LogError(TAG, "can't read the click listener", e);
            return null;
        }
    }
}
