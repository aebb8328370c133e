package com.fensalix.waterapp.feature.payment;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.fensalix.waterapp.data.db.entity.TagWithColor;

import java.util.List;

/**
 * Exposes tags with their colors. The LiveData is fetched once, in the constructor, and every
 * caller of getTags shares it.
 */
public final class TagListViewModel extends PaymentViewModel2 {
    
    public final LiveData<List<TagWithColor>> tagsLive;
    
    public TagListViewModel(Application application) {
        super(application);
        Intrinsics.b(application, "app");
        tagsLive = getDatabase2().tagDao().getTagsWithColor();
    }
    
    public final LiveData<List<TagWithColor>> getTags() {
        return tagsLive;
    }
}
