package com.fensalix.waterapp.feature.payment;

public class Reflection {

  public static final ReflectionFactoryBase factory;

  static {
    ReflectionFactoryBase instance = null;
    try {
      // Uses the Kotlin full-reflection factory when that class can be loaded and cast. Otherwise
      // it falls back to the base factory.
      instance = (ReflectionFactoryBase) (Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance());
    } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
      // Falls back to the default factory below.
    }
    if (instance == null) {
      instance = new ReflectionFactoryBase();
    }
    factory = instance;
  }

  public static Holder getOrCreateKotlinClass(Class cls) {
    return factory.getOrCreateKotlinClass(cls);
  }

  public static String renderLambdaToString(ArityLambda lambda) {
    return factory.renderLambdaToString(lambda);
  }

  /**
   * Registers the reference with the factory and returns the same object.
   */
  public static ReadableProperty propertyReference(PropertyRef f) {
    factory.property(f);
    return f;
  }

  public static TypedFunction functionReference(FunctionRef f) {
    factory.function(f);
    return f;
  }
}
