/*
 * Builds a view-type-to-holder map once, by reflection over the subclass's static int fields
 * marked @TypeHolder. It then makes holders for a view type by calling the registered class's
 * constructor that takes the parent ViewGroup. Subclasses still give each item's type through
 * getViewType.
 */
package com.baijiayun.basic.adapter.recycleview2;

import android.util.SparseArray;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Factory whose holders are registered by @TypeHolder on its static int type constants.
 */
public abstract class AbstractDefaultViewTypeRegisterFactory implements ViewTypeFactory {
    private final SparseArray<Class<? extends BaseMultTypeViewHolder>> mHolders = new SparseArray<>();

    protected AbstractDefaultViewTypeRegisterFactory() {
        // Only fields declared on the runtime class itself are scanned, not those of its
        // superclasses. setAccessible lets private constants be read too.
        for (Field field : getClass().getDeclaredFields()) {
            TypeHolder typeHolder = field.getAnnotation(TypeHolder.class);
            if (typeHolder != null && Modifier.isStatic(field.getModifiers()) && field.getType() == int.class) {
                try {
                    field.setAccessible(true);
                    // The map key is the field's int value. Two fields with the same value keep
                    // whichever is read last.
                    mHolders.put(field.getInt(null), typeHolder.value());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    @Override
    public BaseMultTypeViewHolder createViewHolder(ViewGroup parent, int viewType) {
        Class<? extends BaseMultTypeViewHolder> cls = mHolders.get(viewType);
        if (cls == null) {
            throw new IllegalArgumentException("no holder registered for view type " + viewType);
        }
        try {
            // Needs a public constructor taking a ViewGroup. A missing constructor, an abstract
            // class, or a constructor that throws all end as IllegalStateException.
            return cls.getConstructor(ViewGroup.class).newInstance(parent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
