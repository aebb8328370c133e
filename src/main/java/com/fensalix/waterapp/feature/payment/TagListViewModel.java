package com.fensalix.waterapp.feature.payment;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.fensalix.waterapp.data.db.entity.TagWithColor;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Exposes tags with their colors. The LiveData is fetched once, in the constructor, and every
 * caller of getTags shares it.
 */
public final class TagListViewModel extends PaymentViewModel2 {
    
    public final LiveData<List<TagWithColor>> tagsLive;
    
    public TagListViewModel(Application application) {
        super(application);
        Intrinsics.checkParameterIsNotNull(application, "app");
        tagsLive = getDatabase().getTagDao().getTagsWithColor();
    }
    
    public final LiveData<List<TagWithColor>> getTags() {
        return tagsLive;
    }

    /**
     * New tags are for premium users: the list offers the add button to them and the premium
     * prompt to everyone else.
     */
    public final LiveData<Boolean> getCanAddTag() {
        return getPaymentPending();
    }
}
