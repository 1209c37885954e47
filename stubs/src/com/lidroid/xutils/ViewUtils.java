/*
 * Stand-in for xUtils 2 (not served by any registry): fills each @ViewInject field with the view
 * of its id.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    /** Fills the handler's @ViewInject fields, its superclasses' included, from the given view. */
    public static void inject(Object handler, View root) {
        for (Class<?> type = handler.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = root.findViewById(inject.value());
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(handler, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
