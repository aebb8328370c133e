/*
 * Backs the task screen: the sort mode seen by filterObserver picks a database query, each list it
 * emits replaces tasks, and reloadTasks filters that list, publishes it, then narrows it by
 * keyword and publishes that too. Batch editing keeps picked tasks in pickedTasksSource, and the
 * complete, delete, tag and schedule actions read that set, work on the io scheduler and report on
 * the main thread. Constructor subscriptions to game property streams feed the skin, coin, water
 * and id LiveData. Completing tasks sets selectionActive so that the next water value is flagged
 * as coming from a completion.
 */
package com.fensalix.waterapp.feature.payment;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.fensalix.waterapp.china.R;
import com.fensalix.waterapp.data.db.entity.LocationEntity;
import com.fensalix.waterapp.data.db.entity.TagWithColor;
import com.fensalix.waterapp.data.db.entity.TaskWithTag;
import com.fensalix.waterapp.feature.collectable.CollectableManager;
import com.fensalix.waterapp.feature.game.GamePropertyManager;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

import io.reactivex.CompletableSource;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class WaterBallViewModel extends TaskSorter {
    /**
     * When this is null, reloadTasks lets every task through and showTaskFilterToast shows
     * nothing; setTaskFilter replaces it and reloads at once.
     */
    public TaskFilter filter;
    /**
     * Set by both completion methods; the water handler publishes it beside the next water value
     * and then resets it to false, so only the first water change after a completion is flagged
     * true.
     */
    public boolean selectionActive;
    /**
     * Holds the latest list from the current sort query; reloadTasks reads whatever list is here
     * when it is called, and the list stays empty until the query first emits.
     */
    public List<TaskWithTag> tasks = CollectionsKt.emptyList();
    /**
     * Holds the result of the filter alone, posted from the reload's background thread before the
     * keyword step runs.
     */
    public final PaymentViewModel2.NonNullLiveData<List<TaskWithTag>> tasksSource = observeWithDefault(new MutableLiveData<>(), CollectionsKt.emptyList());
    public final LiveData<List<TaskWithTag>> tasksLiveData;
    /**
     * Holds the result of the filter and the keyword together, set on the main thread at the end
     * of each reload.
     */
    public final PaymentViewModel2.NonNullLiveData<List<TaskWithTag>> searchedTasksSource = observeWithDefault(new MutableLiveData<>(), CollectionsKt.emptyList());
    public final LiveData<List<TaskWithTag>> searchedTasksLiveData;
    /**
     * Each new sort mode swaps the database query through applySort, and a null mode is ignored.
     * It is registered with observeForever, which has no lifecycle to end it.
     */
    public final Observer<TaskSorter.SortMode> filterObserver = new Observer<TaskSorter.SortMode>() {
        @Override
        public final void onChanged(TaskSorter.SortMode mode) {
            if (mode != null) {
                applySort(mode);
            }
        }
    };
    /**
     * Holds the tasks last sent to be finished, kept apart from the picked set: completeTask
     * leaves one task here, completeSelectedTasks leaves a copy of the picked set, and
     * drainSelectedTasks hands them out.
     */
    public final HashSet<TaskWithTag> selectedTasks = new HashSet<>();
    /**
     * Receives a task paired with the message that explains why the filter hides it; only
     * showTaskFilterToast writes it.
     */
    public final MutableLiveData<Pair<TaskWithTag, String>> taskToastSource = new MutableLiveData<>();
    public final LiveData<Pair<TaskWithTag, String>> taskToast;
    public final PaymentViewModel2.NonNullLiveData<TaskViewMode> viewModeSource = observeWithDefault(new MutableLiveData<>(), TaskViewMode.GAME);
    public final LiveData<TaskViewMode> viewMode;
    /**
     * Holds each water value paired with whether a completion caused it, from the constructor's
     * water subscription.
     */
    public final MutableLiveData<Pair<Integer, Boolean>> completionSource = new MutableLiveData<>();
    public final LiveData<Pair<Integer, Boolean>> completionResult;
    /**
     * Holds each value of the character skin stream, posted from whatever thread that stream emits
     * on.
     */
    public final MutableLiveData<Resource.CharacterSkinResource> sortOrderSource = new MutableLiveData<>();
    public final LiveData<Resource.CharacterSkinResource> sortOrder;
    /**
     * The search text is checked against title and memo, and an empty value means no narrowing;
     * setKeyword replaces it and reloads.
     */
    public CharSequence keyword = "";
    public final MutableLiveData<Pair<Integer, Integer>> countSource = new MutableLiveData<>();
    public final LiveData<Pair<Integer, Integer>> countLiveData;
    /**
     * Receives id lists from the gid stream; an empty list is published as null, so observers see
     * null instead of an empty list.
     */
    public final MutableLiveData<List<Long>> collectableIdsSource = new MutableLiveData<>();
    public final LiveData<List<Long>> collectableIds;
    public final MutableLiveData<Boolean> refreshTrigger = new MutableLiveData<>();
    public final MutableLiveData<Boolean> refreshTriggerLive;

    /**
     * Batch editing on the main screen: whether it is on, and the tasks picked for it.
     */
    public final MutableLiveData<Boolean> editingSource = new MutableLiveData<>(Boolean.FALSE);
    /**
     * Each write here stores a fresh set rather than changing the held one, so observers get a new
     * object on each change and none of these writes alters a set an observer already holds.
     */
    public final MutableLiveData<Set<TaskWithTag>> pickedTasksSource = new MutableLiveData<Set<TaskWithTag>>(new HashSet<TaskWithTag>());
    public final MutableLiveData<Boolean> vipSource = new MutableLiveData<>();
    /**
     * Written only by the error handlers of loadCollectables: true for an IOException, false for
     * any other error.
     */
    public final MutableLiveData<Boolean> networkErrorSource = new MutableLiveData<>();
    /**
     * The location whose unlock loadCollectables asks for; none opens a chest.
     */
    public LocationEntity selectedLocation;
    /**
     * Holds the subscription to the current sort query; applySort disposes it before subscribing
     * to a new one, so only one query feeds tasks.
     */
    private Disposable sortDisposable;

    public final LiveData<Boolean> isEditingLiveData() {
        return this.editingSource;
    }

    public final LiveData<Set<TaskWithTag>> getSelectedTasks() {
        return this.pickedTasksSource;
    }

    public final LiveData<Boolean> getVipLiveData() {
        return this.vipSource;
    }

    /**
     * True when loading the chests failed for want of a network.
     */
    public final LiveData<Boolean> getNetworkError() {
        return this.networkErrorSource;
    }

    /**
     * The app sets no limit on the tasks a user may create.
     */
    public final boolean canCreateTask(boolean showAd) {
        return true;
    }

    /**
     * The edit button: batch editing starts with nothing picked.
     */
    public final void openScheduleDialog() {
        // The picked set is emptied before editing turns on, so observers of editing never see
        // picks left from an earlier session.
        this.pickedTasksSource.setValue(new HashSet<TaskWithTag>());
        this.editingSource.setValue(Boolean.TRUE);
    }

    public final void exitEditMode() {
        this.pickedTasksSource.setValue(new HashSet<TaskWithTag>());
        this.editingSource.setValue(Boolean.FALSE);
    }

    /**
     * A batch action waits for at least one picked task.
     */
    public final boolean hasPendingEdit() {
        // Returns true when nothing is picked, and false as soon as one task is.
        return this.pickedTasksSource.getValue().isEmpty();
    }

    public final void selectTask(TaskWithTag task) {
        // Copying the set lets setValue publish a new object. Adding a task that is already picked
        // still republishes an equal set, because setValue notifies on every call; setValue must
        // run on the main thread.
        Set<TaskWithTag> picked = new HashSet<>(this.pickedTasksSource.getValue());
        picked.add(task);
        this.pickedTasksSource.setValue(picked);
    }

    public final void deselectTask(TaskWithTag task) {
        Set<TaskWithTag> picked = new HashSet<>(this.pickedTasksSource.getValue());
        picked.remove(task);
        this.pickedTasksSource.setValue(picked);
    }

    /**
     * A long press on a task: batch editing starts once a task is picked.
     */
    public final void updateSelection() {
        // This only turns editing on, never off, and does nothing while the picked set is empty;
        // exitEditMode is the way out.
        if (!this.pickedTasksSource.getValue().isEmpty()) {
            this.editingSource.setValue(Boolean.TRUE);
        }
    }

    /**
     * Picks exactly the given tasks ("select all" passes the searched ones).
     */
    public final void updateSearchedTasks(Collection<TaskWithTag> tasks) {
        // Duplicates in the given collection collapse into one pick, and a null collection makes
        // the HashSet copy throw.
        this.pickedTasksSource.setValue(new HashSet<TaskWithTag>(tasks));
    }

    public final boolean hasSelectedLocation() {
        return this.selectedLocation != null;
    }

    public final LocationEntity getSelectedLocation() {
        return this.selectedLocation;
    }

    public final boolean isNewUser() {
        return Features.INSTANCE.isFirstLaunch();
    }

    public final void markOnBoardingShown() {
        this.getPreferenceManager().putBoolean("on_boarding_check_point", true);
    }

    public final LiveData<List<TaskWithTag>> getTasks() {
        return this.tasksLiveData;
    }

    public final LiveData<List<TaskWithTag>> getSearchedTasks() {
        return this.searchedTasksLiveData;
    }

    public final LiveData<Pair<Integer, Boolean>> getCompletionResult() {
        return this.completionResult;
    }

    public final LiveData<Resource.CharacterSkinResource> getSortOrder() {
        return this.sortOrder;
    }

    public final LiveData<Pair<Integer, Integer>> getCountLiveData() {
        return this.countLiveData;
    }

    public final LiveData<List<Long>> getCollectableIds() {
        return this.collectableIds;
    }

    public final LiveData<Pair<TaskWithTag, String>> getTaskToast() {
        return this.taskToast;
    }

    public final LiveData<TaskViewMode> getViewMode() {
        return this.viewMode;
    }

    public final MutableLiveData<Boolean> getRefreshTrigger() {
        return this.refreshTriggerLive;
    }

    public final void requestRefresh() {
        // postValue can be called from any thread, and several posts made before the main thread
        // runs may reach observers as a single value.
        this.refreshTrigger.postValue(Boolean.valueOf(true));
    }

    /**
     * Applies the current filter to all tasks, publishes the result, then narrows it
     * down by the search keyword and publishes that as the searched result.
     */
    public final void reloadTasks() {
        // The tasks list is captured now; the filter and keyword fields are read later, as each
        // item reaches its step on the single scheduler.
        this.getCompositeDisposable().add(Observable.fromIterable(tasks).filter(new Predicate<TaskWithTag>() {
            @Override
            public final boolean test(TaskWithTag it) {
                TaskFilter currentFilter = filter;
                TaskFilter.FilterResult result;
                // A missing filter and a null verdict both count as Pass, so only an explicit
                // other verdict drops a task.
                if (currentFilter == null || (result = currentFilter.filterTask(it)) == null) {
                    result = TaskFilter.FilterResult.Pass;
                }
                return result == TaskFilter.FilterResult.Pass;
            }
        }).toList().flatMap(new Function<List<TaskWithTag>, SingleSource<List<TaskWithTag>>>() {
            @Override
            public final SingleSource<List<TaskWithTag>> apply(List<TaskWithTag> it) {
                // This is published before the keyword step. tasksSource holds the filter-only
                // result and searchedTasksSource the narrower one. This step runs off the main
                // thread, so the value is posted.
                tasksSource.postValue(it);
                return Single.just(it);
            }
        }).flattenAsObservable(IdentityListMapper.INSTANCE).filter(new Predicate<TaskWithTag>() {
            @Override
            public final boolean test(TaskWithTag it) {
                // The match is case-sensitive: the keyword Run keeps a task titled Run 5k but
                // drops one titled run 5k. A hit in either the title or the memo is enough.
                if (keyword.length() == 0) {
                    return true;
                }
                boolean inTitle = StringsKt.contains(it.getTitle(), keyword, false);
                boolean inMemo = StringsKt.contains(it.getMemo(), keyword, false);
                return inTitle || inMemo;
            }
        // One reload at a time, in the order asked, so an older list never lands after a newer one.
        }).toList().subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<TaskWithTag>>() {
            @Override
            public final void accept(List<TaskWithTag> list) {
                // observeOn puts this on the main thread, so setValue is allowed here. On an
                // error, SearchErrorLogger receives it and searchedTasksSource keeps its previous
                // list.
                searchedTasksSource.setValue(list);
            }
        }, SearchErrorLogger.INSTANCE));
    }

    public final void refreshSearchResults() {
        // Picks exactly the current search result, the same as select all over what the search
        // shows.
        List<TaskWithTag> searched = this.searchedTasksSource.getValue();
        this.updateSearchedTasks((Collection) searched);
    }

    public final void showLastSyncTime() {
        // Passes 0 as the last sync time when none was ever stored.
        LocalDataSync.INSTANCE.scheduleSyncReminder(getApp(), getPreferenceManager()
                .getLong("last_sync_time", 0L));
    }

    public final void toggleViewMode() {
        TaskViewMode mode = this.viewModeSource.getValue();
        switch (mode) {
            case GAME:
                this.viewModeSource.setValue(TaskViewMode.LIST);
                break;
            case LIST:
                this.viewModeSource.setValue(TaskViewMode.GAME);
                break;
            default:
                break;
        }
    }

    public final Set<TaskWithTag> drainSelectedTasks() {
        // The copy goes to the caller and the field is emptied, so the next completion starts from
        // an empty set and later changes here do not touch the returned set.
        HashSet<TaskWithTag> selectedTasksCopy = new HashSet<>(this.selectedTasks);
        this.selectedTasks.clear();
        return selectedTasksCopy;
    }

    @Override
    public void onCleared() {
        // observeForever keeps a strong reference to filterObserver, whose anonymous class holds
        // this view model; without this removal, the sort mode source would keep the model alive.
        this.getSortModeSource().removeObserver(this.filterObserver);
        super.onCleared();
    }

    public final void completeTask(final TaskWithTag task) {
        // selectedTasks is reset to just this task, and selectionActive marks the next water value
        // as caused by this completion.
        this.selectedTasks.clear();
        this.selectedTasks.add(task);
        this.selectionActive = true;
        // finishTask runs on the io scheduler. The first flag of its pair triggers the repeat
        // toast, and the second triggers the over-limit toast.
        this.getCompositeDisposable().add(TaskActions.INSTANCE.finishTask(this.getApp(), this.getDatabase(),
                task, this.getPreferenceManager())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Pair<Boolean, Boolean>>() {
            @Override
            public final void accept(Pair<Boolean, Boolean> into) {
                boolean alreadyFinished = into.getFirst().booleanValue();
                boolean tankFilled = into.getSecond().booleanValue();
                if (alreadyFinished) {
                    IconToast.companion.showInfo(getApp(), R.string.toast_waterball_repeat);
                }

                // A restored task shows the done toast instead of the over-limit one: restored
                // with the second flag true gives only the done toast, while not restored with it
                // true gives the over-limit toast.
                if (task.isRestored()) {
                    IconToast.companion.showInfo(getApp(), R.string.toast_finishedwaterball_done);
                } else if (tankFilled) {
                    IconToast.companion.showInfo(getApp(), R.string.toast_finishedwaterball_over_limit);
                }
            }
        }, ToggleErrorLogger.INSTANCE));
    }

    public final void completeSelectedTasks(final Function0<Unit> callback) {
        // selectedTasks gets a copy of the picked set, while finishTasks gets the picked set
        // itself.
        this.selectedTasks.clear();
        this.selectedTasks.addAll(this.getSelectedTasks().getValue());
        this.selectionActive = true;
        CompositeDisposable disposables = this.getCompositeDisposable();
        TaskActions taskActions = TaskActions.INSTANCE;
        Application application = this.getApplication();
        disposables.add(taskActions.finishTasks(application, this.getDatabase(),
                this.getSelectedTasks().getValue(), this.getPreferenceManager()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer<Pair<Boolean, Boolean>>() {
                    @Override
                    public final void accept(Pair<Boolean, Boolean> into) {
                        boolean alreadyFinished = into.getFirst().booleanValue();
                        boolean tankFilled = into.getSecond().booleanValue();
                        // This reads the picked set when the result arrives, not the set that was
                        // sent to finishTasks. The break keeps the done toast to one, even when
                        // several picked tasks are restored.
                        for (TaskWithTag selected : getSelectedTasks().getValue()) {
                            if (selected.isRestored()) {
                                new IconToast(getApp(), R.string.toast_finishedwaterball_done,
                                        R.drawable.common_toast_information).show();
                                break;
                            }
                        }

                        if (alreadyFinished) {
                            new IconToast(getApp(), R.string.toast_waterball_repeat,
                                    R.drawable.common_toast_information).show();
                        }

                        // Unlike in completeTask, the over-limit toast shows here even when a
                        // restored task was found.
                        if (tankFilled) {
                            new IconToast(getApp(), R.string.toast_finishedwaterball_over_limit,
                                    R.drawable.common_toast_information).show();
                        }

                        // The callback runs only after a result arrives; IgnoreErrorConsumer drops
                        // any error, so on failure the callback is not called.
                        callback.invoke();
                    }
                }, IgnoreErrorConsumer.INSTANCE));
    }

    public final void setKeyword(CharSequence keyword) {
        // Each call starts a full reload, and reloads run one after another on the single
        // scheduler in call order.
        this.keyword = keyword;
        reloadTasks();
    }

    public final void applySort(TaskSorter.SortMode mode) {
        CompositeDisposable disposables = this.getCompositeDisposable();
        Flowable<List<TaskWithTag>> query;
        // Maps the sort mode to one of three DAO flows; any other value throws
        // NoWhenBranchMatchedException.
        switch (mode) {
            case DATE:
                query = this.getDatabase().getTaskDao().observeUndoneTasksByDueDate();
                break;
            case TAG:
                query = this.getDatabase().getTaskDao().observeUndoneTasksByTag();
                break;
            case IMPORTANCE:
                query = this.getDatabase().getTaskDao().observeUndoneTasksByImportance();
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        // CompositeDisposable.remove also disposes the subscription, so the old query stops
        // feeding tasks before the new one starts.
        if (this.sortDisposable != null) {
            disposables.remove(this.sortDisposable);
        }
        this.sortDisposable = query
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<TaskWithTag>>() {
            @Override
            public final void accept(List<TaskWithTag> tasks) {
                // Each list the query emits replaces tasks, and then the filter and keyword are
                // applied to it again.
                WaterBallViewModel.this.tasks = tasks;
                reloadTasks();
            }
        });
        disposables.add(this.sortDisposable);
    }

    public final void setTaskFilter(TaskFilter filter) {
        this.filter = filter;
        reloadTasks();
    }

    public final void showTaskFilterToast(final long taskId) {
        // Loads the task by id on the io scheduler, then on the main thread asks the current
        // filter why it would hide the task; no filter or a null verdict shows nothing.
        this.getCompositeDisposable().add(TaskActions.INSTANCE.loadTask(taskId, this.getDatabase()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<TaskWithTag>() {
                    @Override
                    public final void accept(TaskWithTag task) {
                        TaskFilter currentFilter = filter;
                        TaskFilter.FilterResult result;
                        if (currentFilter != null) {
                            result = currentFilter.filterTask(task);
                        } else {
                            result = null;
                        }

                        if (result == null) {
                            return;
                        }

                        switch (result) {
                            case FilteredOutByDate: {
                                LocalDate today = LocalDate.now();
                                String filterText;
                                // The date branch names the filter that would show the task: no
                                // due date gives unscheduled, due today gives today, due tomorrow
                                // gives upcoming, and due yesterday falls through to all.
                                if (task.getDueAt() == null) {
                                    filterText = getApp().getString(
                                            R.string.dialog_filter_unscheduled);
                                } else {
                                    DateTime dueAt = task.getDueAt();
                                    if (Intrinsics.areEqual(dueAt.toLocalDate(), today)) {
                                        filterText = getApp().getString(
                                                R.string.dialog_filter_today);
                                    } else {
                                        dueAt = task.getDueAt();
                                        if (dueAt.toLocalDate().compareTo(today) > 0) {
                                            filterText = getApp().getString(
                                                    R.string.dialog_filter_upcoming);
                                        } else {
                                            filterText = getApp().getString(
                                                    R.string.dialog_filter_all);
                                        }
                                    }
                                }

                                String toastText = getApp().getString(R.string.toast_waterball_new,
                                        filterText);
                                taskToastSource.setValue(new Pair<>(task, toastText));
                                break;
                            }
                            case FilteredOutByOther:
                                taskToastSource.setValue(new Pair<>(task,
                                        getApp().getString(R.string.toast_waterball_filter)));
                                break;
                            default:
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable e) {
                        // When the load fails, the id goes into the log message and no toast is
                        // set.
                        Logger.logError(e, "Failed to fetch task (id=" + taskId + ")");
                    }
                }));
    }

    public final void deleteSelectedTasks(final Function0<Unit> callback) {
        // Deletes the picked set as it stands now; the callback runs on the main thread once the
        // deletion completes.
        this.getCompositeDisposable().add(TaskActions.INSTANCE.deleteTasks(this.getApp(),
                this.getSelectedTasks().getValue(), this.getDatabase()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
            @Override
            public final void run() {
                callback.invoke();
            }
        }));
    }

    public final void tagSelectedTasks(final TagWithColor tag, final Function0<Unit> callback) {
        // The picked set is copied at call time, but the copy holds the same task objects, so
        // changeTagTo changes the picked tasks themselves. The change and the save both run on the
        // io scheduler.
        this.getCompositeDisposable().add(Single.just(new HashSet<>(this.getSelectedTasks().getValue())).flatMapCompletable(new Function<HashSet<TaskWithTag>, CompletableSource>() {
            @Override
            public final CompletableSource apply(HashSet<TaskWithTag> old) {
                Iterator<TaskWithTag> iterator = old.iterator();
                while (iterator.hasNext()) {
                    iterator.next().changeTagTo(tag);
                }

                return TaskActions.INSTANCE.saveTasks(getApp(), getDatabase(), old);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
            @Override
            public final void run() {
                callback.invoke();
            }
        }));
    }

    public final void scheduleSelectedTasks(final DateEditViewModel.DateValueHolder valueHolder, final Function0<Unit> callback) {
        this.getCompositeDisposable().add(Single.just(new HashSet<>(this.getSelectedTasks().getValue())).flatMapCompletable(new Function<HashSet<TaskWithTag>, CompletableSource>() {
            @Override
            public final CompletableSource apply(HashSet<TaskWithTag> old) {
                for (TaskWithTag task : old) {
                    // With a due date, each task gets that date and the remind flag. Without one,
                    // the due date is cleared and the remind flag stays as it was.
                    if (valueHolder.getDueAt() != null) {
                        task.setDueAt(valueHolder.getDueAt());
                        task.setRemindEnabled(valueHolder.isRemindEnabled());
                        continue;
                    }
                    task.setDueAt(null);
                }

                return TaskActions.INSTANCE.saveTasks(getApp(), getDatabase(), old);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
            @Override
            public final void run() {
                callback.invoke();
            }
        }));
    }

    public final void loadCollectables(final TaskLoadCallback callback) {
        // The chest path passes the opened items to onLoaded. The unlock path completes first and
        // then passes an empty list, so onLoaded runs on success either way.
        if (!this.hasSelectedLocation()) {
            this.getCompositeDisposable().add(CollectableManager.INSTANCE.openChest(getApp(), getDatabase())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<? extends ShopItem>>() {
                        @Override
                        public final void accept(List<? extends ShopItem> t) {
                            callback.onLoaded(t);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public final void accept(Throwable t) {
                            // Errors set networkErrorSource from the error type and pass
                            // ErrorMapper's result to onError; only the unlock path below also
                            // logs the error.
                            networkErrorSource.setValue(t instanceof IOException);
                            callback.onError(ErrorMapper.INSTANCE.mapError(t));
                        }
                    }));
        } else {
            this.getCompositeDisposable().add(CollectableManager.INSTANCE.unlockLocation(getApp(), null,
                    this.getDatabase(), this.getSelectedLocation().getGid()).andThen(Single.just(Collections.<ShopItem>emptyList())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<? extends ShopItem>>() {
                        @Override
                        public final void accept(List<? extends ShopItem> t) {
                            callback.onLoaded(t);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public final void accept(Throwable t) {
                            Logger.logError(t);
                            networkErrorSource.setValue(t instanceof IOException);
                            callback.onError(ErrorMapper.INSTANCE.mapError(t));
                        }
                    }));
        }
    }

    public WaterBallViewModel(Application app) {
        super(app);
        this.tasksLiveData = this.tasksSource;
        this.searchedTasksLiveData = this.searchedTasksSource;
        this.taskToast = this.taskToastSource;
        // The sort query starts once the base class's sort mode source holds a value.
        this.getSortModeSource().observeForever(this.filterObserver);
        this.viewMode = this.viewModeSource;
        this.completionResult = this.completionSource;
        this.sortOrder = this.sortOrderSource;
        this.countLiveData = this.countSource;
        this.collectableIds = this.collectableIdsSource;
        this.refreshTriggerLive = this.refreshTrigger;
        this.vipSource.setValue(PaymentStatus.Companion.isPaid(app));
        // The skin, coin and water subscriptions have no observeOn, so they may emit on any thread
        // and therefore use postValue.
        this.getCompositeDisposable().add(GamePropertyManager.INSTANCE.getCharacterSkinSubject().subscribe(
                new Consumer<Resource.CharacterSkinResource>() {
                    @Override
                    public final void accept(Resource.CharacterSkinResource it) {
                        sortOrderSource.postValue(it);
                    }
                }));
        this.getCompositeDisposable().add(GamePropertyManager.INSTANCE.getCoinSubject().subscribe(
                new Consumer<Pair<Integer, Integer>>() {
                    @Override
                    public final void accept(Pair<Integer, Integer> into) {
                        countSource.postValue(into);
                    }
                }));
        this.getCompositeDisposable().add(GamePropertyManager.INSTANCE.getWaterSubject().subscribe(
                new Consumer<Integer>() {
                    @Override
                    public final void accept(Integer it) {
                        // After completeTask sets the flag, the next water value v is posted as
                        // (v, true) and the flag drops, so a later value w goes out as (w, false).
                        completionSource.postValue(new Pair<>(it, Boolean.valueOf(selectionActive)));
                        selectionActive = false;
                    }
                }));
        // This is observed on the main thread yet still posts, so observers receive the value on a
        // later pass of the main loop.
        this.getCompositeDisposable().add(GamePropertyManager.INSTANCE.getGidListSubject().observeOn(
                AndroidSchedulers.mainThread()).subscribe(
                new Consumer<List<Long>>() {
                    @Override
                    public final void accept(List<Long> it) {
                        if (!it.isEmpty()) {
                            collectableIdsSource.postValue(it);
                        } else {
                            collectableIdsSource.postValue(null);
                        }
                    }
                }));
    }

    /**
     * viewModeSource starts at GAME, and toggleViewMode swaps between the two modes.
     */
    public enum TaskViewMode {
        GAME,
        LIST
    }

    /**
     * loadCollectables calls one of these per load: onLoaded with chest items or with an empty
     * list after an unlock, or onError with the int from ErrorMapper.mapError.
     */
    public interface TaskLoadCallback {
        void onError(int errorMessageRes);

        void onLoaded(List<? extends ShopItem> collectables);
    }
}
