/*
 * create uses reflection to find a public constructor that takes the application and a second
 * parameter the stored argument fits. get wraps the factory in a ViewModelProvider on the
 * argument's own store, so repeat calls with one class return the same model.
 */
package com.fensalix.waterapp.feature.payment;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import java.lang.reflect.Constructor;

/**
 * Makes view models whose constructor takes the application and one more argument (a gid, a list
 * of gids, the owner's callbacks ...). get keeps the model in the argument's store when the
 * argument is a view model store owner.
 */
public final class ViewModelFactory implements ViewModelProvider.Factory {
    private final Application application;
    private final Object argument;

    public ViewModelFactory(Application application, Object argument) {
        this.application = application;
        this.argument = argument;
    }

    public <T extends ViewModel> T get(Class<T> modelClass) {
        // The argument must be a ViewModelStoreOwner here; anything else makes the cast throw
        // ClassCastException.
        return new ViewModelProvider((ViewModelStoreOwner) argument, this).get(modelClass);
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        for (Constructor<?> constructor : modelClass.getConstructors()) {
            Class<?>[] parameters = constructor.getParameterTypes();
            if (parameters.length == 2 && parameters[0].isInstance(application)
                    && (argument == null || boxed(parameters[1]).isInstance(argument))) {
                try {
                    return modelClass.cast(constructor.newInstance(application, argument));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create " + modelClass.getName(), e);
                }
            }
        }
        throw new IllegalArgumentException(modelClass.getName() + " takes no (Application, "
                + (argument == null ? "null" : argument.getClass().getSimpleName()) + ")");
    }

    /**
     * Class.isInstance is false for every value on a primitive class, so long, int and boolean are
     * swapped for their boxes. A Long 5 then matches a long parameter.
     */
    private static Class<?> boxed(Class<?> type) {
        if (type == long.class) return Long.class;
        if (type == int.class) return Integer.class;
        if (type == boolean.class) return Boolean.class;
        return type;
    }
}
