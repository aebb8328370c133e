package com.fensalix.waterapp.feature.payment;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.fensalix.waterapp.china.R;
import com.fensalix.waterapp.data.db.entity.TagWithColor;
import com.fensalix.waterapp.data.db.entity.TaskWithTag;
import com.fensalix.waterapp.feature.collectable.CollectableManager;
import com.fensalix.waterapp.feature.game.GamePropertyManager;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.NoWhenBranchMatchedException;

/**
 * Holds the sorted task list, the filter, the search keyword and the selection. It publishes the
 * filtered list and a keyword-narrowed list derived from it.
 */
public final class WaterBallViewModel extends TaskSorter {
    public TaskFilter filter;
    /**
     * Set true just before tasks are finished. The next water value is paired with it and then
     * resets it to false.
     */
    public boolean selectionActive;
    /**
     * The last list loaded by applySort. reloadTasks always filters this list and never queries
     * the database.
     */
    public List<TaskWithTag> tasks = kj2.a();
    public final LiveDataUtils.NonNullLiveData<List<TaskWithTag>> tasksSource = observeWithDefault(new fd<>(), kj2.a());
    public final LiveData<List<TaskWithTag>> tasksLiveData;
    public final LiveDataUtils.NonNullLiveData<List<TaskWithTag>> searchedTasksSource = observeWithDefault(new fd<>(), kj2.a());
    public final LiveData<List<TaskWithTag>> searchedTasksLiveData;
    public final gd<TaskSorter.SortMode> filterObserver = new gd<TaskSorter.SortMode>() {
        @Override
        public final void a(TaskSorter.SortMode mode) {
            // A null sort mode is ignored, because applySort would throw on it.
            if (mode != null) {
                applySort(mode);
            }
        }
    };
    /**
     * Holds the tasks being finished. drainSelectedTasks empties it.
     */
    public final HashSet<TaskWithTag> selectedTasks = new HashSet<>();
    public final fd<ui2<TaskWithTag, String>> taskToastSource = new fd<>();
    public final LiveData<ui2<TaskWithTag, String>> taskToast;
    public final LiveDataUtils.NonNullLiveData<TaskViewMode> viewModeSource = observeWithDefault(new fd<>(), TaskViewMode.GAME);
    public final LiveData<TaskViewMode> viewMode;
    public final fd<ui2<Integer, Boolean>> completionSource = new fd<>();
    public final LiveData<ui2<Integer, Boolean>> completionResult;
    public final fd<Resource.CharacterSkinResource> sortOrderSource = new fd<>();
    public final LiveData<Resource.CharacterSkinResource> sortOrder;
    /**
     * An empty keyword turns the search step off, so every filtered task is kept.
     */
    public CharSequence keyword = "";
    public final fd<ui2<Integer, Integer>> countSource = new fd<>();
    public final LiveData<ui2<Integer, Integer>> countLiveData;
    public final fd<List<Long>> collectableIdsSource = new fd<>();
    public final LiveData<List<Long>> collectableIds;
    public final fd<Boolean> refreshTrigger = new fd<>();
    public final fd<Boolean> refreshTriggerLive;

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

    public final LiveData<ui2<Integer, Boolean>> getCompletionResult() {
        return this.completionResult;
    }

    public final LiveData<Resource.CharacterSkinResource> getSortOrder() {
        return this.sortOrder;
    }

    public final LiveData<ui2<Integer, Integer>> getCountLiveData() {
        return this.countLiveData;
    }

    public final LiveData<List<Long>> getCollectableIds() {
        return this.collectableIds;
    }

    public final LiveData<ui2<TaskWithTag, String>> getTaskToast() {
        return this.taskToast;
    }

    public final LiveData<TaskViewMode> getViewMode() {
        return this.viewMode;
    }

    public final fd<Boolean> getRefreshTrigger() {
        return this.refreshTriggerLive;
    }

    public final void requestRefresh() {
        this.refreshTrigger.a(Boolean.valueOf(true));
    }

    /**
     * Applies the current filter to all tasks, publishes the result, then narrows it
     * down by the search keyword and publishes that as the searched result.
     */
    public final void reloadTasks() {
        this.getCompositeDisposable().c(ra2.a(tasks).a(new ub2<TaskWithTag>() {
            @Override
            public final boolean a(TaskWithTag it) {
                TaskFilter currentFilter = filter;
                TaskFilter.FilterResult result;
                // A missing filter, or a filter that returns null, counts as Pass. With no filter
                // every task survives.
                if (currentFilter == null || (result = currentFilter.filterTask(it)) == null) {
                    result = TaskFilter.FilterResult.Pass;
                }
                return result == TaskFilter.FilterResult.Pass;
            }
        }).e().a(new sb2<List<TaskWithTag>, xa2<List<TaskWithTag>>>() {
            @Override
            public final xa2<List<TaskWithTag>> a(List<TaskWithTag> it) {
                // This is published before the keyword step. tasksSource holds the filter-only
                // result and searchedTasksSource the narrower one.
                tasksSource.setValue(it);
                return xa2.a(it);
            }
        }).d(IdentityListMapper.INSTANCE).a(new ub2<TaskWithTag>() {
            @Override
            public final boolean a(TaskWithTag it) {
                if (keyword.length() == 0) {
                    return true;
                }
                // A task matches if the keyword occurs in either its title or its memo.
                boolean inTitle = vn2.a(it.getTitle(), keyword, false, 2, null);
                boolean inMemo = vn2.a(it.getMemo(), keyword, false, 2, null);
                return inTitle || inMemo;
            }
        }).e().b(fi2.b()).a(db2.a()).a(new qb2<List<TaskWithTag>>() {
            @Override
            public final void a(List<TaskWithTag> list) {
                searchedTasksSource.setValue(list);
            }
        }, SearchErrorLogger.INSTANCE));
    }

    public final void refreshSearchResults() {
        List<TaskWithTag> searched = this.searchedTasksSource.getValue();
        this.updateSearchedTasks((Collection) searched);
    }

    public final void showLastSyncTime() {
        LocalDataCleaner.INSTANCE.scheduleSyncReminder(getApp(), getPreferenceManager()
                .getLong("last_sync_time", 0L));
    }

    public final void toggleViewMode() {
        // Only GAME and LIST flip into each other. Any other value is left unchanged.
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
        // The copy is taken before clearing, so the caller keeps the selection while the field is
        // emptied.
        HashSet<TaskWithTag> selectedTasksCopy = new HashSet<>(this.selectedTasks);
        this.selectedTasks.clear();
        return selectedTasksCopy;
    }

    @Override
    public void onCleared() {
        // Removes the observer added in the constructor, so sort changes no longer trigger queries
        // on a cleared model.
        this.getSortModeSource().b(this.filterObserver);
        super.onCleared();
    }

    public final void completeTask(final TaskWithTag task) {
        // The selection is replaced by this one task, and the flag marks the next water update as
        // caused by a completion.
        this.selectedTasks.clear();
        this.selectedTasks.add(task);
        this.selectionActive = true;
        this.getCompositeDisposable().c(TaskActions.INSTANCE.finishTask(this.getApp(), this.getDatabase(),
                task, this.getPreferenceManager()).b(fi2.b()).a(db2.a()).a(new qb2<ui2<Boolean, Boolean>>() {
            @Override
            public final void a(ui2<Boolean, Boolean> into) {
                // The first value means the task was already finished; the second means the tank
                // is full.
                boolean alreadyFinished = into.c().booleanValue();
                boolean tankFilled = into.d().booleanValue();
                if (alreadyFinished) {
                    IconToast.Companion.showInfo(getApp(), R.string.toast_waterball_repeat);
                }

                // For a restored task, its message replaces the tank-full message. The repeat
                // message can still appear as well.
                if (task.isRestored()) {
                    IconToast.Companion.showInfo(getApp(), R.string.toast_finishedwaterball_done);
                } else if (tankFilled) {
                    IconToast.Companion.showInfo(getApp(), R.string.toast_finishedwaterball_over_limit);
                }
            }
        }, ToggleErrorLogger.INSTANCE));
    }

    public final void completeSelectedTasks(final tk2<aj2> callback) {
        this.selectedTasks.clear();
        // The selection is refilled from getSelectedTasks, and that same collection is the one
        // passed to finishTasks.
        this.selectedTasks.addAll(this.getSelectedTasks());
        this.selectionActive = true;
        gb2 disposables = this.getCompositeDisposable();
        TaskActions taskActions = TaskActions.INSTANCE;
        Application application = this.getApplication();
        disposables.c(taskActions.finishTasks(application, this.getDatabase(),
                this.getSelectedTasks(), this.getPreferenceManager()).b(fi2.b()).a(db2.a()).a(
                new qb2<ui2<Boolean, Boolean>>() {
                    @Override
                    public final void a(ui2<Boolean, Boolean> into) {
                        boolean alreadyFinished = into.c().booleanValue();
                        boolean tankFilled = into.d().booleanValue();
                        // The restored message is shown at most once, however many selected tasks
                        // are restored.
                        for (TaskWithTag selected : getSelectedTasks()) {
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

                        // Unlike completeTask, the tank-full message shows here even when a
                        // restored task was found.
                        if (tankFilled) {
                            new IconToast(getApp(), R.string.toast_finishedwaterball_over_limit,
                                    R.drawable.common_toast_information).show();
                        }

                        // Runs only on success. Errors go to IgnoreErrorConsumer, so on failure
                        // the callback never runs.
                        callback.invoke();
                    }
                }, IgnoreErrorConsumer.INSTANCE));
    }

    public final void setKeyword(CharSequence keyword) {
        this.keyword = keyword;
        reloadTasks();
    }

    public final void applySort(TaskSorter.SortMode mode) {
        gb2 disposables = this.getCompositeDisposable();
        ka2<List<TaskWithTag>> query;
        // Each mode maps to its own sorted query. The result replaces tasks and then re-runs the
        // filter and search.
        switch (mode) {
            case DATE:
                query = this.getDatabase().getChecklistDao().getTasksSortedByDate();
                break;
            case TAG:
                query = this.getDatabase().getChecklistDao().getTasksSortedByTag();
                break;
            case IMPORTANCE:
                query = this.getDatabase().getChecklistDao().getTasksSortedByImportance();
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        disposables.c(query.b(fi2.b()).a(db2.a()).a(new qb2<List<TaskWithTag>>() {
            @Override
            public final void a(List<TaskWithTag> tasks) {
                // The qualified name is needed because the parameter shadows the field.
                WaterBallViewModel.this.tasks = tasks;
                reloadTasks();
            }
        }));
    }

    public final void setFilter(TaskFilter filter) {
        this.filter = filter;
        reloadTasks();
    }

    public final void showTaskFilterToast(final long taskId) {
        this.getCompositeDisposable().c(TaskActions.INSTANCE.loadTask(taskId, this.getDatabase()).b(
                fi2.b()).a(db2.a()).a(new qb2<TaskWithTag>() {
                    @Override
                    public final void a(TaskWithTag task) {
                        // With no filter, or a null result, no toast is posted.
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
                                nt2 today = dt2.s().r().m();
                                String filterText;
                                // Labels the date group the task falls in: no due date is
                                // unscheduled, same day is today, later is upcoming, earlier is
                                // all.
                                if (task.getDueAt() == null) {
                                    filterText = getApp().getString(
                                            R.string.dialog_filter_unscheduled);
                                } else {
                                    dt2 dueAt = task.getDueAt();
                                    if (fl2.a(dueAt.m(), today)) {
                                        filterText = getApp().getString(
                                                R.string.dialog_filter_today);
                                    } else {
                                        dueAt = task.getDueAt();
                                        if (dueAt.m().compareTo(today) > 0) {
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
                                taskToastSource.a(new ui2<>(task, toastText));
                                break;
                            }
                            case FilteredOutByOther:
                                taskToastSource.a(new ui2<>(task,
                                        getApp().getString(R.string.toast_waterball_filter)));
                                break;
                            // Pass and any other result post nothing.
                            default:
                                break;
                        }
                    }
                }, new qb2<Throwable>() {
                    @Override
                    public final void a(Throwable e) {
                        Logger.logError(e, "Failed to fetch task (id=" + taskId + ")");
                    }
                }));
    }

    public final void deleteSelectedTasks(final tk2<aj2> callback) {
        this.getCompositeDisposable().c(TaskActions.INSTANCE.deleteTasks(this.getApp(),
                this.getSelectedTasks(), this.getDatabase()).b(fi2.b()).a(db2.a()).c(new mb2() {
            @Override
            public final void run() {
                callback.invoke();
            }
        }));
    }

    public final void changeTagOfSelected(final TagWithColor tag, final tk2<aj2> callback) {
        this.getCompositeDisposable().c(xa2.a(this.getSelectedTasks()).b(new sb2<HashSet<TaskWithTag>, ia2>() {
            @Override
            public final ea2 a(HashSet<TaskWithTag> old) {
                Iterator<TaskWithTag> iterator = old.iterator();
                while (iterator.hasNext()) {
                    // The tag is changed on the selected objects in place before they are saved,
                    // so the set's own elements change even if saving fails.
                    iterator.next().changeTagTo(tag);
                }

                return TaskActions.INSTANCE.saveTasks(getApp(), getDatabase(), old);
            }
        }).b(fi2.b()).a(db2.a()).c(new mb2() {
            @Override
            public final void run() {
                callback.invoke();
            }
        }));
    }

    public final void updateDueDateOfSelected(final DueDatePicker.ScheduleHolder valueHolder, final tk2<aj2> callback) {
        this.getCompositeDisposable().c(xa2.a(this.getSelectedTasks()).b(new sb2<HashSet<TaskWithTag>, ia2>() {
            @Override
            public final ea2 a(HashSet<TaskWithTag> old) {
                for (TaskWithTag task : old) {
                    // With a due date, the reminder flag is copied too. Clearing the due date
                    // leaves the task's reminder flag as it was.
                    if (valueHolder.getDueAt() != null) {
                        task.setDueAt(valueHolder.getDueAt());
                        task.setRemindEnabled(valueHolder.isRemindEnabled());
                        continue;
                    }
                    task.setDueAt(null);
                }

                return TaskActions.INSTANCE.saveTasks(getApp(), getDatabase(), old);
            }
        }).b(fi2.b()).a(db2.a()).c(new mb2() {
            @Override
            public final void run() {
                callback.invoke();
            }
        }));
    }

    public final void loadCollectables(final TaskLoadCallback callback) {
        // Without a selected location a chest is opened; with one, that location is unlocked. Only
        // the unlock path logs its error.
        if (!this.hasSelectedLocation()) {
            this.getCompositeDisposable().c(CollectableManager.INSTANCE.openChest(getApp(), getDatabase())
                    .b(fi2.b()).a(db2.a()).a(new qb2<List<? extends Collectable>>() {
                        @Override
                        public final void a(List<? extends Collectable> t) {
                            callback.onLoaded(t);
                        }
                    }, new qb2<Throwable>() {
                        @Override
                        public final void a(Throwable t) {
                            callback.onError(ErrorMapper.INSTANCE.mapError(t));
                        }
                    }));
        } else {
            this.getCompositeDisposable().c(CollectableManager.INSTANCE.unlockLocation(getApp(),
                    this.getSelectedLocation().getId(), this.getDatabase()).b(fi2.b()).a(db2.a())
                    .a(new qb2<List<? extends Collectable>>() {
                        @Override
                        public final void a(List<? extends Collectable> t) {
                            callback.onLoaded(t);
                        }
                    }, new qb2<Throwable>() {
                        @Override
                        public final void a(Throwable t) {
                            Logger.logError(t);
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
        // Removed again in onCleared.
        this.getSortModeSource().a(this.filterObserver);
        this.viewMode = this.viewModeSource;
        this.completionResult = this.completionSource;
        this.sortOrder = this.sortOrderSource;
        this.countLiveData = this.countSource;
        this.collectableIds = this.collectableIdsSource;
        this.refreshTriggerLive = this.refreshTrigger;
        // These subscriptions forward game property updates into the sources for the whole life of
        // the model.
        this.getCompositeDisposable().c(GamePropertyManager.INSTANCE.getCharacterSkinSubject().b(
                new qb2<Resource.CharacterSkinResource>() {
                    @Override
                    public final void a(Resource.CharacterSkinResource it) {
                        sortOrderSource.a(it);
                    }
                }));
        this.getCompositeDisposable().c(GamePropertyManager.INSTANCE.getCoinSubject().b(
                new qb2<ui2<Integer, Integer>>() {
                    @Override
                    public final void a(ui2<Integer, Integer> into) {
                        countSource.a(into);
                    }
                }));
        this.getCompositeDisposable().c(GamePropertyManager.INSTANCE.getWaterSubject().b(
                new qb2<Integer>() {
                    @Override
                    public final void a(Integer it) {
                        // Pairs the water value with whether a completion started it. Clearing the
                        // flag makes later updates report false.
                        completionSource.a(new ui2<>(it, Boolean.valueOf(selectionActive)));
                        selectionActive = false;
                    }
                }));
        this.getCompositeDisposable().c(GamePropertyManager.INSTANCE.getGidListSubject().a(
                db2.a()).b(new qb2<List<Long>>() {
                    @Override
                    public final void a(List<Long> it) {
                        // An empty list is published as null, so observers see null rather than an
                        // empty list.
                        if (!it.isEmpty()) {
                            collectableIdsSource.a(it);
                        } else {
                            collectableIdsSource.a(null);
                        }
                    }
                }));
    }

    /**
     * GAME is the default mode, and toggleViewMode switches between the two.
     */
    public enum TaskViewMode {
        GAME,
        LIST
    }

    /**
     * onError receives the value from ErrorMapper.mapError; onLoaded receives the collectables
     * that were opened or unlocked.
     */
    public interface TaskLoadCallback {
        void onError(int errorMessageRes);

        void onLoaded(List<? extends Collectable> collectables);
    }
}
