/*
 * Copies a collection's elements into an array even if its size changes during iteration: filling
 * starts at the reported size, grows by half when more elements arrive, and trims when fewer do.
 * The typed variant fills the caller's array when it is large enough.
 */
package com.fensalix.waterapp.feature.payment

@JvmField
val EMPTY_ARRAY: Array<Any?> = arrayOfNulls(0)

fun collectionToArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size == 0) return EMPTY_ARRAY
    val it = collection.iterator()
    if (!it.hasNext()) return EMPTY_ARRAY
    var result = arrayOfNulls<Any>(size)
    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            if (!it.hasNext()) return result
            // Grow by half, capped just below the largest array size
            val newSize = (i * 3 + 1).ushr(1)
            // For i = 10, newSize is 31 ushr 1 = 15; if it does not exceed i, the size jumps to
            // the cap.
            val tmp = if (newSize > i) newSize else {
                if (i >= Integer.MAX_VALUE - 2) throw OutOfMemoryError()
                Integer.MAX_VALUE - 2
            }
            result = result.copyOf(tmp)
        } else if (!it.hasNext()) return result.copyOf(i)

    }
}

fun collectionToTypedArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    if (array == null) throw NullPointerException()
    val size = collection.size
    if (size == 0) {
        if (array.size > 0) array[0] = null
        return array
    }
    val it = collection.iterator()
    if (!it.hasNext()) {
        if (array.size > 0) array[0] = null
        return array
    }
    // A larger array keeps the caller's component type via reflection.
    var result: Array<Any?> = if (size <= array.size) array else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            if (!it.hasNext()) return result
            // Grow by half, capped just below the largest array size
            val newSize = (i * 3 + 1).ushr(1)
            val tmp = if (newSize > i) newSize else {
                if (i >= Integer.MAX_VALUE - 2) throw OutOfMemoryError()
                Integer.MAX_VALUE - 2
            }
            result = result.copyOf(tmp)
        } else if (!it.hasNext()) {
            // In the caller's array, null after the last element marks the end; a fresh array is
            // trimmed instead.
            if (result === array) {
                result[i] = null
            }
            else {
                return result.copyOf(i)
            }
            return result
        }

    }
}
