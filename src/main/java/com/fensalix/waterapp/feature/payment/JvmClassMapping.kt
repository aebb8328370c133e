/*
 * Converts a KClass to the JVM class used for its boxed values. A primitive class such as int
 * becomes its wrapper class, and any other class comes back unchanged.
 */
package com.fensalix.waterapp.feature.payment

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass
import kotlin.jvm.javaObjectType

val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() {
        // Reads the Java class behind the KClass. This cast throws ClassCastException for a KClass
        // not backed by ClassBasedDeclarationContainer.
        val thisJClass = (this as ClassBasedDeclarationContainer).jClass
        return when {
            thisJClass.isPrimitive -> {
                val name = thisJClass.name
                // The primitive is matched by its JVM name; for example, "int" yields
                // java.lang.Integer and "void" yields java.lang.Void.
                when (name) {
                    "boolean" -> Boolean::class.javaObjectType
                    "char" -> Char::class.javaObjectType
                    "byte" -> Byte::class.javaObjectType
                    "short" -> Short::class.javaObjectType
                    "int" -> Int::class.javaObjectType
                    "float" -> Float::class.javaObjectType
                    "long" -> Long::class.javaObjectType
                    "double" -> Double::class.javaObjectType
                    "void" -> Void::class.javaObjectType
                    else -> {
                        thisJClass
                    }
                } as Class<T>
            }
            else -> {
                thisJClass as Class<T>
            }
        }
    }
