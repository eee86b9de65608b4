// Stand-in for the aweme class com.ss.android.ugc.aweme.base.sharedpref.SharedPreferencesAnnotatedManager
// (not served by any registry): implements an interface annotated @SharedPreferencesName over that
// SharedPreferences file. A @SharedPreferencesGetter method reads its key, typed by its return
// type (int, long, float, boolean, String, Set<String>), with its one argument, if any, as the
// default; a @SharedPreferencesSetter method writes its argument under its key and returns it.
package com.ss.android.ugc.aweme.base.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Set;

public class SharedPreferencesAnnotatedManager {

    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, Class<T> type) {
        SharedPreferencesName name = type.getAnnotation(SharedPreferencesName.class);
        if (name == null) {
            throw new IllegalArgumentException(type.getName() + " has no @SharedPreferencesName");
        }
        final SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(name.value(), Context.MODE_PRIVATE);
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        default:
                            return "SharedPreferences proxy " + prefs;
                    }
                }
                SharedPreferencesGetter getter = method.getAnnotation(SharedPreferencesGetter.class);
                if (getter != null) {
                    return read(prefs, getter.value(), method.getReturnType(), args == null || args.length == 0 ? null : args[0]);
                }
                SharedPreferencesSetter setter = method.getAnnotation(SharedPreferencesSetter.class);
                if (setter != null) {
                    Object value = args == null || args.length == 0 ? null : args[0];
                    write(prefs.edit(), setter.value(), value).apply();
                    Class<?> ret = method.getReturnType();
                    if (ret == void.class) {
                        return null;
                    }
                    return value != null && box(ret).isInstance(value) ? value : zero(ret);
                }
                throw new UnsupportedOperationException(method + " has no preferences annotation");
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static Object read(SharedPreferences prefs, String key, Class<?> type, Object def) {
        if (type == int.class || type == Integer.class) {
            return prefs.getInt(key, def == null ? 0 : (Integer) def);
        } else if (type == long.class || type == Long.class) {
            return prefs.getLong(key, def == null ? 0L : (Long) def);
        } else if (type == float.class || type == Float.class) {
            return prefs.getFloat(key, def == null ? 0f : (Float) def);
        } else if (type == boolean.class || type == Boolean.class) {
            return prefs.getBoolean(key, def != null && (Boolean) def);
        } else if (type == String.class) {
            return prefs.getString(key, (String) def);
        } else if (Set.class.isAssignableFrom(type)) {
            return prefs.getStringSet(key, (Set<String>) def);
        }
        throw new UnsupportedOperationException("preference type " + type);
    }

    @SuppressWarnings("unchecked")
    private static SharedPreferences.Editor write(SharedPreferences.Editor editor, String key, Object value) {
        if (value == null) {
            return editor.remove(key);
        } else if (value instanceof Integer) {
            return editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            return editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            return editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            return editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            return editor.putString(key, (String) value);
        } else if (value instanceof Set) {
            return editor.putStringSet(key, (Set<String>) value);
        }
        throw new UnsupportedOperationException("preference type " + value.getClass());
    }

    private static Class<?> box(Class<?> type) {
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == float.class) return Float.class;
        if (type == boolean.class) return Boolean.class;
        return type;
    }

    private static Object zero(Class<?> type) {
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == boolean.class) return false;
        return null;
    }
}
