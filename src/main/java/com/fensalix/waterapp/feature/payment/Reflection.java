/*
 * Sends each Kotlin reflection request to one ReflectionFactory, chosen when the class loads. If
 * the full reflection implementation can be loaded and instantiated, it is used; otherwise the
 * basic ReflectionFactory is built instead. property1 and functionReference pass the reference to
 * the factory, then hand back that same reference.
 */
package com.fensalix.waterapp.feature.payment;

import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.ReflectionFactory;
import kotlin.reflect.KClass;
import kotlin.reflect.KFunction;
import kotlin.reflect.KProperty1;

public class Reflection {

  public static final ReflectionFactory factory;

  static {
    ReflectionFactory instance = null;
    try {
      // The class is loaded by name, so a missing full reflection library raises
      // ClassNotFoundException and leads to the fallback, not a link failure.
      instance = (ReflectionFactory) (Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance());
    } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
      // Falls back to the default factory below.
    }
    if (instance == null) {
      instance = new ReflectionFactory();
    }
    factory = instance;
  }

  public static KClass getOrCreateKotlinClass(Class cls) {
    return factory.getOrCreateKotlinClass(cls);
  }

  public static String renderLambdaToString(Lambda lambda) {
    return factory.renderLambdaToString(lambda);
  }

  public static KProperty1 property1(PropertyReference1 f) {
    // The factory's return value is ignored here. Callers receive the argument itself.
    factory.property1(f);
    return f;
  }

  public static KFunction functionReference(FunctionReference f) {
    factory.function(f);
    return f;
  }
}
