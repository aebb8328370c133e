/*
 * Unwraps a checklists response into its list of checklist entities, as an RxJava mapping step
 * between a network call and the code that stores or uses that list.
 */
package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.api.model.ChecklistsRestModel;
import com.fensalix.waterapp.data.db.entity.ChecklistEntity;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ChecklistsFromResponseMapper implements Function<ChecklistsRestModel, List<ChecklistEntity>> {
    public static final ChecklistsFromResponseMapper INSTANCE = new ChecklistsFromResponseMapper();

    public ChecklistsFromResponseMapper() {
    }

    @Override
    public final List<ChecklistEntity> apply(ChecklistsRestModel it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return getChecklists(it);
    }

    private final List<ChecklistEntity> getChecklists(ChecklistsRestModel it) {
        // Returns the list held by the response itself, with no copying or filtering; a null
        // argument has already been rejected in apply.
        return it.getChecklists();
    }
}
