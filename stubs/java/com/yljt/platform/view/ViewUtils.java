// Stand-in for the com.yljt.platform library (not served by any registry): binds @ViewInject fields and @OnClick methods.
package com.yljt.platform.view;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

    /**
     * Walks the holder's class and its superclasses, stopping at the first android / androidx
     * class: each @ViewInject field gets root.findViewById(id), and each @OnClick id found in root
     * gets a listener calling the method (with the clicked view when it takes one).
     */
    public static void inject(final Object holder, View root) {
        for (Class<?> c = holder.getClass(); c != null && !c.getName().startsWith("android"); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                ViewInject inject = f.getAnnotation(ViewInject.class);
                if (inject != null) {
                    f.setAccessible(true);
                    try {
                        f.set(holder, root.findViewById(inject.value()));
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            for (final Method m : c.getDeclaredMethods()) {
                OnClick onClick = m.getAnnotation(OnClick.class);
                if (onClick == null) {
                    continue;
                }
                m.setAccessible(true);
                for (int id : onClick.value()) {
                    View view = root.findViewById(id);
                    if (view != null) {
                        view.setOnClickListener(v -> call(m, holder, v));
                    }
                }
            }
        }
    }

    private static void call(Method m, Object holder, View v) {
        try {
            if (m.getParameterTypes().length == 1) {
                m.invoke(holder, v);
            } else {
                m.invoke(holder);
            }
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
