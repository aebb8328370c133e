/*
 * Loads the picker's data as soon as it is built. tags is a live query of tags with their colours.
 * The colours are read once, and the edited tag once when an id is given, all delivered on the
 * main thread. save and deleteTag hand their work to TagRepository on the io scheduler and report
 * back through callbacks; errors are only logged.
 */
package com.fensalix.waterapp.feature.payment

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.fensalix.waterapp.data.db.entity.TagColorEntity
import com.fensalix.waterapp.data.db.entity.TagEntity
import com.fensalix.waterapp.data.db.entity.TagWithColor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The tag picker's state: the tags to choose from with the one selected, and the tag being
 * created (editedTagId null) or edited, with the colours it can take.
 */
class TagPickerViewModel(
    app: Application,
    private val selectedTagId: Long?,
    private val editedTagId: Long?
) : PaymentViewModel2(app) {
    val tags: LiveData<List<TagWithColor>> = database.tagDao.getTagsWithColor()

    private val selectedTagSource = MediatorLiveData<TagWithColor>()
    val selectedTag: LiveData<TagWithColor> = selectedTagSource

    private val colorsSource = MutableLiveData<List<TagColorEntity>>()
    val colors: LiveData<List<TagColorEntity>> = colorsSource

    private val editedTagSource = MutableLiveData<TagWithColor>()
    val editedTag: LiveData<TagWithColor> = editedTagSource

    /** New tags are for premium users, as in the tag list. */
    val createVisible: LiveData<Boolean> = paymentPending

    init {
        // Each new tag list picks the tag whose id equals selectedTagId; when none matches, the
        // previous value stays.
        selectedTagSource.addSource(tags) { list ->
            list.firstOrNull { it.id == selectedTagId }?.let { selectedTagSource.value = it }
        }
        compositeDisposable.add(database.tagColorDao.getAll()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ colorsSource.value = it }, { Logger.logError(it) }))
        if (editedTagId != null) {
            // When editedTagId is null, editedTag never gets a value and deleteTag does nothing.
            compositeDisposable.add(database.tagDao.getById(editedTagId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ editedTagSource.value = it }, { Logger.logError(it) }))
        }
    }

    fun selectTag(tag: TagWithColor, callback: (TagWithColor) -> Unit) {
        selectedTagSource.value = tag
        callback(tag)
    }

    /** A name that another tag already has is refused through onOverlap. */
    fun save(name: String, color: TagColorEntity, onSaved: (TagWithColor) -> Unit, onOverlap: () -> Unit) {
        val edited = editedTagSource.value
        // Names compare exactly and case-sensitively, and the edited tag is left out, so saving
        // tag 5 unchanged as "Work" passes; before tags has loaded, no name clashes.
        if (tags.value.orEmpty().any { it.name == name && it.id != edited?.id }) {
            onOverlap()
            return
        }
        // With no edited tag loaded, a new TagEntity is built, so a save made before the edited
        // tag arrives creates a new tag.
        val tag = edited ?: TagWithColor(TagEntity(name = name))
        tag.name = name
        tag.tagColor = color
        // onSaved runs on the main thread with what saveTag returns; a failure reaches only the
        // log, and no callback runs.
        compositeDisposable.add(TagRepository.INSTANCE.saveTag(app, database, tag)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSaved(it) }, { Logger.logError(it) }))
    }

    fun deleteTag(callback: () -> Unit) {
        val edited = editedTagSource.value ?: return
        compositeDisposable.add(TagRepository.INSTANCE.deleteTags(app, database, listOf(edited))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback() }, { Logger.logError(it) }))
    }
}
