/*
 * Backs a settings screen. The constructor and the field initializers subscribe to the session
 * manager, the settings streams, the payment subject and the SyncService state, and copy each
 * emission into a MutableLiveValue that is exposed as LiveData. Setters write back to the settings
 * store, so the screen sees a change only when the matching stream emits again. A login that
 * follows LoggedOut refreshes the payment status and then starts a login or registration sync.
 * Task export and the Intercom launch run as RxJava chains on the io scheduler and deliver on the
 * main thread. Every subscription is held in the inherited composite disposable.
 */
package com.fensalix.waterapp.feature.payment;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.fensalix.waterapp.feature.sync.SyncService;

import io.intercom.android.sdk.Intercom;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.Locale;

public final class SettingViewModel extends PaymentViewModel2 {
    /**
     * Each mutableX/X pair below points at one object: this class writes the mutable field, and
     * observers get the LiveData field.
     */
    public final MutableLiveValue<UserSessionManager.SessionState> mutableSessionState;
    public final LiveData<UserSessionManager.SessionState> sessionState;
    public final MutableLiveValue<ExportState> mutableExportState;
    public final LiveData<ExportState> exportState;
    public final MutableLiveValue<Boolean> mutableReminderEnabled;
    public final LiveData<Boolean> reminderEnabled;
    public final MutableLiveValue<Boolean> mutableVibrateEnabled;
    public final LiveData<Boolean> vibrateEnabled;
    public final MutableLiveValue<Boolean> mutableSoundEnabled;
    public final LiveData<Boolean> soundEnabled;
    public final MutableLiveValue<Boolean> mutableDarkMode;
    public final LiveData<Boolean> darkMode;
    public final MutableLiveValue<Integer> mutableDailyGoal;
    public final LiveData<Integer> dailyGoal;
    public final MutableLiveValue<Boolean> mutablePremiumStatus;
    public final LiveData<Boolean> premiumStatus;
    /**
     * Built from SyncService's state plus the stored last sync time, using the mapping in the
     * constructor.
     */
    public final MutableLiveValue<SyncState> mutableSyncState;
    public final LiveData<SyncState> syncState;
    /**
     * Holds the locale's display name from LocaleUtils as a String, not the Locale itself.
     */
    public final MutableLiveValue<String> mutableLanguage;
    public final LiveData<String> language;

    /**
     * Before this body runs, all field initializers have already executed after super(app),
     * including the later-declared musicEnabled through premiumState and networkIssue. So
     * networkIssue exists when the sync subscription below first fires.
     */
    public SettingViewModel(final Application app) {
        super(app);
        this.mutableSessionState = new MutableLiveValue<>();
        this.sessionState = this.mutableSessionState;
        this.mutableExportState = new MutableLiveValue<>();
        this.exportState = this.mutableExportState;
        this.mutableReminderEnabled = new MutableLiveValue<>();
        this.reminderEnabled = this.mutableReminderEnabled;
        this.mutableVibrateEnabled = new MutableLiveValue<>();
        this.vibrateEnabled = this.mutableVibrateEnabled;
        this.mutableSoundEnabled = new MutableLiveValue<>();
        this.soundEnabled = this.mutableSoundEnabled;
        this.mutableDarkMode = new MutableLiveValue<>();
        this.darkMode = this.mutableDarkMode;
        this.mutableDailyGoal = new MutableLiveValue<>();
        this.dailyGoal = this.mutableDailyGoal;
        this.mutablePremiumStatus = new MutableLiveValue<>();
        this.premiumStatus = this.mutablePremiumStatus;
        this.mutableSyncState = new MutableLiveValue<>();
        this.syncState = this.mutableSyncState;
        this.mutableLanguage = new MutableLiveValue<>();
        this.language = this.mutableLanguage;

        // Every subscription goes into the inherited composite disposable. They can then be
        // disposed together with those created by live() and by the export and Intercom chains.
        this.getCompositeDisposable().addAll(
                UserSessionManager.instance.sessionStateChanges().subscribe(new Consumer<UserSessionManager.SessionState>() {
                    @Override
                    public final void accept(final UserSessionManager.SessionState value) {
                        // Example: LoggedOut followed by LoggedIn with isNewRegistration false
                        // calls handleLoggedOut. LoggedIn followed by another LoggedIn triggers
                        // nothing, because the previous state is not LoggedOut.
                        if (value instanceof UserSessionManager.SessionState.LoggedIn) {
                            // Read before the write on the next line, so the check below compares
                            // against the state that came before this emission.
                            final UserSessionManager.SessionState previous = mutableSessionState.getCurrentValue();
                            SettingViewModel.this.mutableSessionState.setCurrentValue(value);
                            // only react to a fresh transition from logged out to logged in
                            if (previous instanceof UserSessionManager.SessionState.LoggedOut) {
                                // A null previous state fails instanceof, so no cleanup runs. A
                                // new registration goes to handleLoggedIn
                                // (syncAfterRegistration); any other login goes to
                                // handleLoggedOut (syncAfterLogin).
                                if (((UserSessionManager.SessionState.LoggedIn)value).isNewRegistration()) {
                                    SettingViewModel.this.handleLoggedIn();
                                }
                                else {
                                    SettingViewModel.this.handleLoggedOut();
                                }
                            }
                        } else {
                            // LoggedOut and every other non-LoggedIn state replace the stored
                            // value with no side effects, which sets up the LoggedOut check for
                            // the next LoggedIn.
                            mutableSessionState.setCurrentValue(value);
                        }
                    }
                }),
                this.getSettings().reminderEnabled().subscribe(new Consumer<Boolean>() {
                    @Override
                    public final void accept(Boolean value) {
                        mutableReminderEnabled.setCurrentValue(value);
                    }
                }),
                this.getSettings().vibrateEnabled().subscribe(new Consumer<Boolean>() {
                    @Override
                    public final void accept(Boolean value) {
                        mutableVibrateEnabled.setCurrentValue(value);
                    }
                }),
                this.getSettings().soundEnabled().subscribe(new Consumer<Boolean>() {
                    @Override
                    public final void accept(Boolean value) {
                        mutableSoundEnabled.setCurrentValue(value);
                    }
                }),
                this.getSettings().darkMode().subscribe(new Consumer<Boolean>() {
                    @Override
                    public final void accept(Boolean value) {
                        mutableDarkMode.setCurrentValue(value);
                    }
                }),
                this.getSettings().dailyGoal().subscribe(new Consumer<Integer>() {
                    @Override
                    public final void accept(Integer value) {
                        mutableDailyGoal.setCurrentValue(value);
                    }
                }),
                this.getSettings().premiumStatus().subscribe(new Consumer<Boolean>() {
                    @Override
                    public final void accept(Boolean value) {
                        mutablePremiumStatus.setCurrentValue(value);
                    }
                }),
                this.getSettings().locale().subscribe(new Consumer<Locale>() {
                    @Override
                    public final void accept(Locale locale) {
                        SettingViewModel.this.mutableLanguage.setCurrentValue(LocaleUtils.INSTANCE.getLocaleDisplayName(locale));
                    }
                }),
                SyncService.Companion.getStateSubject().subscribe(new Consumer<SyncService.SyncState>() {
                    @Override
                    public final void accept(final SyncService.SyncState value) {
                        if (value != null) {
                            switch (value) {
                                case Idle: {
                                    // The last sync time is read from preferences when each event
                                    // arrives. Idle, Success and Failure carry whatever value is
                                    // stored at that moment, or 0 if none.
                                    mutableSyncState.setCurrentValue(new SyncState.Idle(getLastSyncTime()));
                                    break;
                                }
                                case Processing: {
                                    mutableSyncState.setCurrentValue(SyncState.Processing.INSTANCE);
                                    break;
                                }
                                case Success: {
                                    mutableSyncState.setCurrentValue(new SyncState.Success(getLastSyncTime()));
                                    break;
                                }
                                case Failure: {
                                    // Failure is given error code 0 here and also raises
                                    // networkIssue. This class only ever writes true to
                                    // networkIssue.
                                    mutableSyncState.setCurrentValue(new SyncState.Failure(getLastSyncTime(), 0));
                                    networkIssue.setCurrentValue(true);
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    }
                }));
    }

    // The members SettingActivity calls, on the values above and the settings.
    public final LiveData<Boolean> musicEnabled = live(getSettings().observeBgmEnabled());
    /**
     * Each live() field subscribes as soon as the view model is constructed. It holds no value
     * from live() until its source first emits.
     */
    public final LiveData<Boolean> dateVisible = live(getSettings().dateVisible());
    public final LiveData<Boolean> dueToday = live(getSettings().dueToday());
    public final LiveData<Integer> firstDayOfWeek = live(getSettings().observeFirstDayOfWeek());
    public final LiveData<Boolean> reportEnabled = live(getSettings().reportEnabled());
    /**
     * Written only by the Failure branch of the sync mapping. As a field initializer it exists
     * before the constructor body subscribes.
     */
    public final MutableLiveValue<Boolean> networkIssue = new MutableLiveValue<>();

    /**
     * Wraps an Observable in a new MutableLiveValue fed by onNext only, registers the subscription
     * with the composite disposable, and returns the value typed as LiveData.
     */
    private <T> LiveData<T> live(Observable<T> source) {
        MutableLiveValue<T> value = new MutableLiveValue<>();
        getCompositeDisposable().add(source.subscribe(value::setCurrentValue));
        return value;
    }

    /** A value (true) only for a paid user: the premium row and the sign-up read it. */
    public final LiveData<Boolean> premiumState = live(PaymentManager.Companion.getInstance(getApp()).getPaymentStatusSubject().filter(paid -> paid));
    /**
     * The members below are thin accessors and delegates. Reads return the fields above, setters
     * write to the settings store, and export and runTask forward to exportTasks and openIntercom.
     */
    public final LiveData<Boolean> premiumState() { return premiumState; }
    public final LiveData<UserSessionManager.SessionState> sessionState() { return sessionState; }
    public final LiveData<Boolean> soundEnabled() { return soundEnabled; }
    public final LiveData<Boolean> musicEnabled() { return musicEnabled; }
    public final LiveData<Boolean> dateVisible() { return dateVisible; }
    public final LiveData<Boolean> dueToday() { return dueToday; }
    public final LiveData<Integer> firstDayOfWeek() { return firstDayOfWeek; }
    public final LiveData<Boolean> reportEnabled() { return reportEnabled; }
    public final LiveData<String> language() { return language; }
    public final LiveData<SyncState> syncState() { return syncState; }
    public final LiveData<ExportState> exportState() { return exportState; }
    public final LiveData<Boolean> networkIssue() { return networkIssue; }
    public final void setMusicEnabled(boolean enabled) { getSettings().setBgmEnabled(enabled); }
    public final void setDateVisible(boolean visible) { getSettings().setDateVisible(visible); }
    public final void setDueToday(boolean enabled) { getSettings().setDueToday(enabled); }
    public final void setReportEnabled(boolean enabled) { getSettings().setReportEnabled(enabled); }
    public final void export() { exportTasks(); }
    public final void runTask(ValueSupplier<Unit> callback) { openIntercom(callback); }
    /** A full sync (SyncService), which needs a logged-in user. */
    public final void sync() { if (UserSessionManager.instance.isLoggedIn()) LocalDataSync.startFullSync(getApp()); }
    /** The sync log exists once the app has started its log (LocalDataSync). */
    public final boolean isReadyToSend() { return LocalDataSync.INSTANCE.getLogTree() != null; }

    /**
     * InProgress is set when the chain is subscribed, before any work starts. Success holds the
     * written file and is delivered on the main thread. On error ExportErrorHandler logs it and
     * exportState becomes Failed.
     */
    public final void exportTasks() {
        // doOnSubscribe sits above subscribeOn, so InProgress is written from an io thread.
        // Success and Failed are written on the main thread after observeOn.
        this.getCompositeDisposable().add(TaskCsvExporter.INSTANCE.exportTasks(this.getApp(), this.getDatabase())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public final void accept(Disposable subscription) {
                        mutableExportState.setCurrentValue(ExportState.InProgress.INSTANCE);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public final void accept(File it) {
                        mutableExportState.setCurrentValue(new ExportState.Success(it));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable it) {
                        ExportErrorHandler.INSTANCE.accept(it);
                        mutableExportState.setCurrentValue(ExportState.Failed.INSTANCE);
                    }
                }));
    }

    public final LiveData<Boolean> getSoundEnabled() {
        return this.soundEnabled;
    }

    /**
     * Writes the store only. soundEnabled changes when the settings stream emits again, through
     * the constructor's subscription. The other setters in this class work the same way.
     */
    public final void setSoundEnabled(final boolean newValue) {
        this.getSettings().setSoundEnabled(newValue);
    }

    public final LiveData<Boolean> getDarkMode() {
        return this.darkMode;
    }

    public final void setDarkMode(final boolean newValue) {
        this.getSettings().setDarkMode(newValue);
    }

    public final LiveData<ExportState> getExportState() {
        return this.exportState;
    }

    public final LiveData<Integer> getDailyGoal() {
        return this.dailyGoal;
    }

    public final LiveData<String> getLanguage() {
        return this.language;
    }

    /**
     * Reads the stored last sync time, or 0 when the key has never been written.
     */
    public final long getLastSyncTime() {
        return this.getPreferenceManager().getLong("last_sync_time", 0L);
    }

    public final LiveData<Boolean> getVibrateEnabled() {
        return this.vibrateEnabled;
    }

    public final void setVibrateEnabled(final boolean newValue) {
        this.getSettings().setVibrateEnabled(newValue);
    }

    public final LiveData<Boolean> getPremiumStatus() {
        return this.premiumStatus;
    }

    public final LiveData<UserSessionManager.SessionState> getSessionState() {
        return this.sessionState;
    }

    public final LiveData<Boolean> getReminderEnabled() {
        return this.reminderEnabled;
    }

    public final void setReminderEnabled(final boolean newValue) {
        this.getSettings().setReminderEnabled(newValue);
    }

    public final LiveData<SyncState> getSyncState() {
        return this.syncState;
    }

    /**
     * Writes the settings flag behind premiumStatus. premiumState comes from the payment subject
     * and is not changed here.
     */
    public final void setPremiumStatus(final boolean newValue) {
        this.getSettings().setPremiumStatus(newValue);
    }

    /**
     * Runs on a fresh login that is not a registration. refreshPaymentStatus(true) must return
     * true before any sync starts. The login sync is skipped while SyncService reports Processing,
     * so this path does not start a second sync on top of a running one.
     */
    public final void handleLoggedOut() {
        if (!this.refreshPaymentStatus(true)) {
            return;
        }
        if (SyncService.Companion.getStateSubject().getValue() != SyncService.SyncState.Processing) {
            LocalDataSync.instance.syncAfterLogin(this.getApp());
        }
    }

    /**
     * Same gate as handleLoggedOut, but for a new registration it starts the registration sync
     * instead of the login sync.
     */
    public final void handleLoggedIn() {
        if (!this.refreshPaymentStatus(true)) {
            return;
        }
        if (SyncService.Companion.getStateSubject().getValue() != SyncService.SyncState.Processing) {
            LocalDataSync.instance.syncAfterRegistration(this.getApp());
        }
    }

    /**
     * For a logged-in user, the Intercom hash for the user id is fetched on the io scheduler and
     * handled on the main thread by IntercomLoginCallback or IntercomStartErrorHandler, and both
     * of them run the callback. Without a login, the user is registered as unidentified, and the
     * callback and the messenger run at once on the calling thread.
     */
    public final void openIntercom(final ValueSupplier<Unit> callback) {
        if (UserSessionManager.instance.isLoggedIn()) {
            final AccountInfo account = UserSessionManager.instance.getLoggedInUser();
            // The disposable is kept with the view model's other subscriptions. If it is disposed
            // before the request completes, neither handler runs and the callback is not called.
            this.getCompositeDisposable().add(this.getRetrofitClient().getUserApi().getIntercomHash(account.getUserId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new IntercomLoginCallback(account, callback), new IntercomStartErrorHandler(callback)));
        }
        else {
            // With no user id there is no hash to fetch, so this branch makes no network request.
            Intercom.client().registerUnidentifiedUser();
            callback.invoke();
            Intercom.client().displayMessenger();
        }
    }

    /**
     * Sync status for the screen. Processing is a shared singleton compared by identity, while
     * Idle, Success and Failure compare by their fields.
     */
    public abstract static class SyncState {
        public SyncState() {
        }

        public static final class Idle extends SyncState {
            public final long lastSyncAt;

            public final long getLastSyncAt() {
                return this.lastSyncAt;
            }

            public Idle(final long lastSyncAt) {
                super();
                this.lastSyncAt = lastSyncAt;
            }

            @Override
            public int hashCode() {
                final long lastSyncAt = this.lastSyncAt;
                return (int)(lastSyncAt ^ lastSyncAt >>> 32);
            }

            @Override
            public String toString() {
                return "Idle(lastSyncAt=" + this.lastSyncAt + ")";
            }

            @Override
            public boolean equals(final Object o) {
                // equals requires the class Idle, so Idle(5) and Success(5) are never equal, even
                // though their hashes match.
                return this == o || (o instanceof Idle && this.lastSyncAt == ((Idle)o).lastSyncAt);
            }
        }

        public static final class Processing extends SyncState {
            /**
             * There is no equals override, so comparisons depend on using this INSTANCE.
             */
            public static final Processing INSTANCE = new Processing();

            public Processing() {
                super();
            }
        }

        public static final class Success extends SyncState {
            public final long lastSyncAt;

            public final long getLastSyncAt() {
                return this.lastSyncAt;
            }

            public Success(final long lastSyncAt) {
                super();
                this.lastSyncAt = lastSyncAt;
            }

            @Override
            public int hashCode() {
                final long lastSyncAt = this.lastSyncAt;
                return (int)(lastSyncAt ^ lastSyncAt >>> 32);
            }

            @Override
            public String toString() {
                return "Success(lastSyncAt=" + this.lastSyncAt + ")";
            }

            @Override
            public boolean equals(final Object o) {
                return this == o || (o instanceof Success && this.lastSyncAt == ((Success)o).lastSyncAt);
            }
        }

        public static final class Failure extends SyncState {
            public final long lastSyncAt;
            public final int errorCode;

            public final long getLastSyncAt() {
                return this.lastSyncAt;
            }

            public Failure(final long lastSyncAt, final int errorCode) {
                super();
                this.lastSyncAt = lastSyncAt;
                this.errorCode = errorCode;
            }

            @Override
            public int hashCode() {
                final long lastSyncAt = this.lastSyncAt;
                return (int)(lastSyncAt ^ lastSyncAt >>> 32) * 31 + this.errorCode;
            }

            @Override
            public String toString() {
                return "Failure(lastSyncAt=" + this.lastSyncAt + ", errorCode=" + this.errorCode + ")";
            }

            @Override
            public boolean equals(final Object o) {
                return this == o || (o instanceof Failure && this.lastSyncAt == ((Failure)o).lastSyncAt && this.errorCode == ((Failure)o).errorCode);
            }
        }
    }

    /**
     * Export status. InProgress and Failed are singletons compared by identity, and Success
     * compares by the written File.
     */
    public abstract static class ExportState {
        public ExportState() {
        }

        public static final class InProgress extends ExportState {
            public static final InProgress INSTANCE = new InProgress();

            public InProgress() {
                super();
            }
        }

        public static final class Failed extends ExportState {
            public static final Failed INSTANCE = new Failed();

            public Failed() {
                super();
            }
        }

        public static final class Success extends ExportState {
            public final File file;

            public final File getFile() {
                return this.file;
            }

            public Success(final File file) {
                super();
                this.file = file;
            }

            @Override
            public int hashCode() {
                final File file = this.file;
                int hashCode;
                if (file != null) {
                    hashCode = file.hashCode();
                }
                else {
                    hashCode = 0;
                }
                return hashCode;
            }

            @Override
            public String toString() {
                return "Success(file=" + this.file + ")";
            }

            @Override
            public boolean equals(final Object o) {
                return this == o || (o instanceof Success && Intrinsics.areEqual(this.file, ((Success)o).file));
            }
        }
    }
}
