/*
 * Lists the streams the game's stages read (tasks, selection, highlighting, events, theme, skin
 * and water amount) and the calls they make back into the game's view model. isSelectMode is a
 * BehaviorSubject, so a stage can read its latest value and also push a new one.
 */
package com.fensalix.waterapp.feature.payment

import com.fensalix.waterapp.data.db.entity.TaskWithTag
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/** What the game's stages read from and tell the game's view model. */
interface GameViewModel {
    val tasks: Observable<List<TaskWithTag>>
    /**
     * Two different streams share this name: this property carries BallGame.Event, while events()
     * carries GameEvents.Event.
     */
    val events: Observable<BallGame.Event>
    val isSelectMode: BehaviorSubject<Boolean>
    val selectedTasks: Observable<Collection<TaskWithTag>>
    val highlightedTasks: Observable<Collection<TaskWithTag>>
    val isDateTimeVisible: Observable<Boolean>

    fun activateTask(task: TaskWithTag)

    fun onTaskTapped(task: TaskWithTag)

    fun setTaskSelected(task: TaskWithTag, selected: Boolean)

    fun onWorldEndReached()

    /** The theme of the swimming scene. */
    fun themes(): Observable<Resource.ThemeResource>

    /** The swimmer's character skin. */
    fun atlases(): Observable<Resource.CharacterSkinResource>

    /** The water amount, and whether a completion raised it. */
    fun lanes(): Observable<Pair<Int, Boolean>>

    fun events(): Observable<GameEvents.Event>

    fun startGame()

    fun getTouchCount(): Int

    fun requestDive()
}
