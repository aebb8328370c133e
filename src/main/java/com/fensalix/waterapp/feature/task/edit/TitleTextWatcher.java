/*
 * Forwards every title edit to a BehaviorSubject. Its subscriber in TaskEditActivity enables the
 * save button only while the title is not empty.
 */
package com.fensalix.waterapp.feature.task.edit;

import android.text.Editable;
import android.text.TextWatcher;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.subjects.BehaviorSubject;

public final class TitleTextWatcher implements TextWatcher {
    public final BehaviorSubject<String> subject;

    public TitleTextWatcher(BehaviorSubject<String> subject) {
        this.subject = subject;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Intrinsics.checkParameterIsNotNull(s, "s");
        // The subject keeps the latest string, so a subscriber that joins later receives the
        // current title at once.
        this.subject.onNext(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
        Intrinsics.checkParameterIsNotNull(s, "s");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Intrinsics.checkParameterIsNotNull(s, "s");
    }
}
