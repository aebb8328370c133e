/*
 * Appends one element of any type to an Appendable. A supplied transform decides the text;
 * otherwise CharSequences go in directly, Characters as a single char, and anything else as its
 * String.valueOf text.
 */
package com.fensalix.waterapp.feature.payment;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import java.io.IOException;

public class AppendableHelper extends LineAppender {
    public static final <T> void appendElement(Appendable appendable, T t, Function1<? super T, ? extends CharSequence> transform) throws IOException {
        Intrinsics.checkParameterIsNotNull(appendable, "$this$appendElement");
        if (transform != null) {
            appendable.append(transform.invoke(t));
            return;
        }
        // A null element takes the CharSequence branch, so append receives a null CharSequence
        // rather than the text from String.valueOf.
        boolean isCharSequence = t == null || (t instanceof CharSequence);
        if (isCharSequence) {
            appendable.append((CharSequence) t);
        } else if (t instanceof Character) {
            appendable.append(((Character) t).charValue());
        } else {
            appendable.append(String.valueOf(t));
        }
    }
}
