/*
 * Holds the app-wide login session as a BehaviorSubject of SessionState and builds the reactive
 * chains that change it. Login and sign-up send credentials, then pass the returned token through
 * TokenUserFetcher, which saves id and token and fetches the user, and then through
 * UserSessionSaver, which saves name and email and emits LoggedIn. Password, email and name
 * changes re-emit LoggedIn with one field replaced through small mapper classes. Logout and
 * history clearing call the server, re-initialise the database and then clear preferences. Several
 * methods read the current user and throw unless the subject holds LoggedIn.
 */
package com.fensalix.waterapp.feature.payment;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;

import com.fensalix.waterapp.api.model.ChangeEmailBodyRestModel;
import com.fensalix.waterapp.api.model.LoginBodyRestModel;
import com.fensalix.waterapp.api.model.UserCreateRestModel;
import com.fensalix.waterapp.api.model.UserTokenRestModel;
import com.fensalix.waterapp.api.model.UserUpdateRestModel;
import com.fensalix.waterapp.api.model.UserWrapperRestModel;
import com.fensalix.waterapp.data.db.WaterDoDatabase;

import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;

public final class UserSessionManager {
    /**
     * INSTANCE is a second name for this same object, and the state lives in the static
     * stateSubject, so every caller sees one session.
     */
    public static final UserSessionManager instance = new UserSessionManager();
    public static final UserSessionManager INSTANCE = instance;

    /**
     * Replays its latest value to new subscribers and stays empty until something emits. While it
     * is empty, getValue() returns null, so isLoggedIn is false and getLoggedInUser throws.
     */
    public static final BehaviorSubject<SessionState> stateSubject = BehaviorSubject.create();

    /**
     * Exposes the raw subject so UserSessionSaver can push states into it; emissions read from
     * here are not moved to the main thread.
     */
    public final BehaviorSubject<SessionState> getStateSubject() {
        return stateSubject;
    }

    /** The session's changes, handed on on the main thread (view models set LiveData from them). */
    public final Observable<SessionState> sessionStateChanges() {
        return stateSubject.observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Seeds the subject from preferences without any network call. Whether the token key is
     * present decides between LoggedIn and LoggedOut.
     */
    public final void restoreSession(PreferenceManager preferenceManager) {
        if (preferenceManager.contains(PreferenceManager.KEY_USER_TOKEN)) {
            // This branch rethrows whatever loadUserFromPreferences throws, for example when the
            // token key exists but user_id is 0 or missing. Mask 2 sets isNewRegistration to
            // false.
            stateSubject.onNext(new SessionState.LoggedIn(loadUserFromPreferences(preferenceManager), false, 2, null));
        } else {
            stateSubject.onNext(SessionState.LoggedOut.INSTANCE);
        }
    }

    /**
     * Reads the four account fields from preferences. An id of 0 (the default when the key is
     * absent) or below counts as no login and raises IllegalAccessException, which sneakyThrow
     * rethrows even though it is a checked exception.
     */
    public final AccountInfo loadUserFromPreferences(PreferenceManager preferenceManager) {
        try {
            long userId = preferenceManager.get("user_id", 0L);
            if (userId <= 0L) {
                throw new IllegalAccessException("No login.");
            }
            // String keys fall back to the given default instead of failing, so only the id is
            // checked for presence.
            String userToken = preferenceManager.getString(PreferenceManager.KEY_USER_TOKEN, "");
            if (userToken == null) {
                throw null;
            }
            String userName = preferenceManager.getString(PreferenceManager.KEY_USER_NAME, "");
            if (userName == null) {
                throw null;
            }
            String userEmail = preferenceManager.getString(PreferenceManager.KEY_USER_EMAIL, "");
            if (userEmail == null) {
                throw null;
            }
            return new AccountInfo(userId, userToken, userName, userEmail);
        } catch (Throwable thrown) {
            // Rethrows the caught exception itself, so callers get IllegalAccessException and not
            // a wrapper around it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * True only when the subject's latest value is LoggedIn; an empty subject (null) and LoggedOut
     * both give false.
     */
    public final boolean isLoggedIn() {
        return stateSubject.getValue() instanceof SessionState.LoggedIn;
    }

    /**
     * Returns the user held by the latest LoggedIn state, and otherwise throws
     * IllegalAccessException unchecked. changePassword and updateName call this while building
     * their chains, so they throw before anything is subscribed.
     */
    public final AccountInfo getLoggedInUser() {
        try {
            SessionState state = stateSubject.getValue();
            if (!(state instanceof SessionState.LoggedIn)) {
                throw new IllegalAccessException("No login.");
            }
            return ((SessionState.LoggedIn) state).getUser();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Static bridge that EmailUpdater, NameUpdater and TokenSessionUpdater use to emit a new
     * LoggedIn state.
     */
    public static final void access$emitLoggedIn(UserSessionManager userSessionManager, AccountInfo accountInfo) {
        userSessionManager.emitLoggedIn(accountInfo);
    }

    public final void emitLoggedIn(AccountInfo accountInfo) {
        // Mask 2 defaults isNewRegistration to false, so any later field update replaces a sign-up
        // flag set by UserSessionSaver with false.
        stateSubject.onNext(new SessionState.LoggedIn(accountInfo, false, 2, null));
    }

    public final Completable logout(Context context, ApiService apiService, WaterDoDatabase database, PreferenceManager preferenceManager) {
        // The state switches to LoggedOut when this method is called, not when the returned
        // Completable is subscribed.
        stateSubject.onNext(SessionState.LoggedOut.INSTANCE);
        // andThen runs the steps strictly in order, and an error from the server call ends the
        // chain before the database step and LogoutHandler run. subscribeOn moves the subscription
        // to the io scheduler.
        Completable andThen = apiService.logout()
                .andThen(database.initializeAsync(context))
                .andThen(new LogoutHandler(preferenceManager))
                .subscribeOn(Schedulers.io());
        return andThen;
    }

    /**
     * Registers a new account, then logs it in with the returned token through SignUpUserMapper,
     * which marks the LoggedIn state as a new registration. No subscribeOn is applied in this
     * method.
     */
    public final Single<AccountInfo> signUp(ApiService apiService, PreferenceManager preferenceManager, SignUpData signUpData) {
        // The locale is sent in its toString() form, so Locale.US becomes "en_US". avatar may be
        // null.
        return apiService.signUp(new UserWrapperRestModel(new UserCreateRestModel(
                signUpData.getUserName(),
                signUpData.getEmail(),
                signUpData.getPassword(),
                signUpData.getPassword(),
                signUpData.getAvatar(),
                signUpData.getLocale().toString()
        ))).flatMap(new SignUpUserMapper(apiService, preferenceManager));
    }

    /**
     * Works like signUp but sends email and password; LoginUserMapper leaves isNewRegistration
     * false. Errors from the server Single pass straight through flatMap.
     */
    public final Single<AccountInfo> login(ApiService apiService, PreferenceManager preferenceManager, LoginData loginData) {
        return apiService.login(new LoginBodyRestModel(loginData.getEmail(), loginData.getPassword()))
                .flatMap(new LoginUserMapper(apiService, preferenceManager));
    }

    /**
     * Static bridge that lets SignUpUserMapper pass the registration flag explicitly.
     */
    public static final Single access$loginWithUserToken(UserSessionManager userSessionManager, ApiService apiService, PreferenceManager preferenceManager, UserTokenRestModel userTokenRestModel, boolean isNewRegistration) {
        return userSessionManager.loginWithUserToken(apiService, preferenceManager, userTokenRestModel, isNewRegistration);
    }

    /**
     * Default-argument entry point: bit 8 of the mask means the flag was not supplied and forces
     * it to false. LoginUserMapper passes mask 8, so its flag ends up false, while mask 0 would
     * keep the passed value.
     */
    public static Single loginWithUserToken$default(UserSessionManager userSessionManager, ApiService apiService, PreferenceManager preferenceManager, UserTokenRestModel userTokenRestModel, boolean isNewRegistration, int mask, Object marker) {
        if ((mask & 8) != 0) {
            isNewRegistration = false;
        }
        return userSessionManager.loginWithUserToken(apiService, preferenceManager, userTokenRestModel, isNewRegistration);
    }

    /**
     * Chains TokenUserFetcher and UserSessionSaver. If getUser fails, the id and token are already
     * saved but no LoggedIn state is emitted.
     */
    public final Single<AccountInfo> loginWithUserToken(ApiService apiService, PreferenceManager preferenceManager, UserTokenRestModel userTokenRestModel, boolean isNewRegistration) {
        return Single.just(userTokenRestModel)
                .flatMap(new TokenUserFetcher(preferenceManager, apiService))
                .flatMap(new UserSessionSaver(preferenceManager, isNewRegistration));
    }

    /**
     * Only sends the credentials and returns the server's token model; unlike login, it saves
     * nothing and emits no session state.
     */
    public final Single<UserTokenRestModel> requestLogin(ApiService apiService, LoginData loginData) {
        return apiService.login(new LoginBodyRestModel(loginData.getEmail(), loginData.getPassword()));
    }

    public final Single<UserTokenRestModel> changePassword(ApiService apiService, String oldPassword, String newPassword) {
        // Fetches the server's user record for the current id, posts the change using that
        // record's email, and puts the returned token into the session through
        // TokenSessionUpdater.
        return apiService.getUser(getLoggedInUser().getUserId())
                .flatMap(new PasswordChangeMapper(apiService, oldPassword, newPassword))
                .flatMap(TokenSessionUpdater.INSTANCE)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Sends the new email together with the password. EmailUpdater saves the address and re-emits
     * the session only after the server answers, so a failed request leaves preferences and
     * session unchanged.
     */
    public final Completable changeEmail(ApiService apiService, String email, String password, PreferenceManager preferenceManager) {
        return apiService.changeEmail(new ChangeEmailBodyRestModel(email, password))
                .flatMapCompletable(new EmailUpdater(preferenceManager, email))
                .subscribeOn(Schedulers.io());
    }

    public final Completable updateName(ApiService apiService, String name, PreferenceManager preferenceManager) {
        // The second argument is sent as null and the locale as the device default's toString(),
        // for example "de_DE". NameUpdater updates preferences and session only after the request
        // succeeds.
        return apiService.updateUser(getLoggedInUser().getUserId(), new UserUpdateRestModel(name, null, Locale.getDefault().toString()))
                .flatMapCompletable(new NameUpdater(preferenceManager, name))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Mirrors logout without touching the session state: the server clear, then database
     * re-initialisation, then HistoryClearer. Each step starts only after the previous one
     * completes, and the subscription runs on the io scheduler.
     */
    public final Completable clearHistory(Context context, ApiService apiService, WaterDoDatabase database, PreferenceManager preferenceManager) {
        Completable andThen = apiService.clearHistory()
                .andThen(database.initializeAsync(context))
                .andThen(new HistoryClearer(preferenceManager, context))
                .subscribeOn(Schedulers.io());
        return andThen;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception is thrown as is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    /**
     * Base of the two session values used here: the LoggedOut singleton, or LoggedIn carrying the
     * account and a flag for a fresh sign-up.
     */
    public abstract static class SessionState {
        public SessionState() {
        }

        public static final class LoggedOut extends SessionState {
            /**
             * LoggedOut holds no data and does not override equals, so the one shared instance is
             * compared by identity.
             */
            public static final LoggedOut INSTANCE = new LoggedOut();

            public LoggedOut() {
                super(null);
            }
        }

        /**
         * Compared by user and flag, so two states with equal accounts and the same flag are
         * equal.
         */
        public static final class LoggedIn extends SessionState {
            public final AccountInfo user;
            public final boolean isNewRegistration;

            public LoggedIn(AccountInfo user, boolean isNewRegistration) {
                super(null);
                Intrinsics.checkParameterIsNotNull(user, "user");
                this.user = user;
                this.isNewRegistration = isNewRegistration;
            }

            public final AccountInfo getUser() {
                return this.user;
            }

            public final boolean isNewRegistration() {
                return this.isNewRegistration;
            }

            public LoggedIn(AccountInfo user, boolean isNewRegistration, int mask, DefaultConstructorMarker marker) {
                // Mask bit 2 forces isNewRegistration to false: mask 2 with true still gives
                // false.
                this(user, (mask & 2) != 0 ? false : isNewRegistration);
            }

            @Override
            public boolean equals(Object o) {
                if (this != o) {
                    if (o instanceof LoggedIn) {
                        LoggedIn loggedIn = (LoggedIn) o;
                        if (Intrinsics.areEqual(this.user, loggedIn.user)) {
                            if (this.isNewRegistration == loggedIn.isNewRegistration) {
                                return true;
                            }
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                AccountInfo accountInfo = this.user;
                // The hash is userHash*31 + flag. A user hash of 5 gives 156 with the flag set and
                // 155 without it.
                int hashCode = (accountInfo != null ? accountInfo.hashCode() : 0) * 31;
                boolean registered = this.isNewRegistration;
                if (registered) {
                    registered = true;
                }
                return hashCode + (registered ? 1 : 0);
            }

            @Override
            public String toString() {
                return "LoggedIn(user=" + this.user + ", isNewRegistration=" + this.isNewRegistration + ")";
            }
        }

        /**
         * Constructor used by the subclasses' super(null) calls; it simply runs the no-argument
         * one.
         */
        public SessionState(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Sign-up form input. avatar is the only field not passed to Intrinsics.checkParameterIsNotNull.
     */
    public static final class SignUpData {
        public final String userName;
        public final String email;
        public final String password;
        public final String avatar;
        public final Locale locale;

        /**
         * The null checks run before any assignment, so a null argument throws before any field is
         * set.
         */
        public SignUpData(String userName, String email, String password, String avatar, Locale locale) {
            Intrinsics.checkParameterIsNotNull(userName, "userName");
            Intrinsics.checkParameterIsNotNull(email, "email");
            Intrinsics.checkParameterIsNotNull(password, "password");
            Intrinsics.checkParameterIsNotNull(locale, "locale");
            this.userName = userName;
            this.email = email;
            this.password = password;
            this.avatar = avatar;
            this.locale = locale;
        }

        public final String getAvatar() {
            return this.avatar;
        }

        public final String getEmail() {
            return this.email;
        }

        public final Locale getLocale() {
            return this.locale;
        }

        public final String getPassword() {
            return this.password;
        }

        public final String getUserName() {
            return this.userName;
        }

        public SignUpData(String userName, String email, String password, String avatar, Locale locale, int mask, DefaultConstructorMarker marker) {
            // Mask bit 8 replaces avatar with null, so mask 8 stores null whatever avatar was
            // passed.
            this(userName, email, password, (mask & 8) != 0 ? null : avatar, locale);
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof SignUpData) {
                    SignUpData signUpData = (SignUpData) o;
                    // Equality covers all five fields. Intrinsics.areEqual treats two nulls as
                    // equal, which can only matter for avatar, the one field allowed to be null.
                    if (Intrinsics.areEqual((Object) this.userName, (Object) signUpData.userName) && Intrinsics.areEqual((Object) this.email, (Object) signUpData.email) && Intrinsics.areEqual((Object) this.password, (Object) signUpData.password) && Intrinsics.areEqual((Object) this.avatar, (Object) signUpData.avatar) && Intrinsics.areEqual(this.locale, signUpData.locale)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            String userName = this.userName;
            // Folds the fields in declaration order with multiplier 31, counting null as 0, so
            // objects that are equal by equals get equal hashes.
            int hashCode = (userName != null ? userName.hashCode() : 0) * 31;
            String email = this.email;
            int hashCode2 = (hashCode + (email != null ? email.hashCode() : 0)) * 31;
            String password = this.password;
            int hashCode3 = (hashCode2 + (password != null ? password.hashCode() : 0)) * 31;
            String avatar = this.avatar;
            int hashCode4 = (hashCode3 + (avatar != null ? avatar.hashCode() : 0)) * 31;
            Locale locale = this.locale;
            return hashCode4 + (locale != null ? locale.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "SignUpData(userName=" + this.userName + ", email=" + this.email + ", password=" + this.password + ", avatar=" + this.avatar + ", locale=" + this.locale + ")";
        }
    }

    /**
     * Login form input; the constructor rejects a null email or password.
     */
    public static final class LoginData {
        public final String email;
        public final String password;

        public LoginData(String email, String password) {
            Intrinsics.checkParameterIsNotNull(email, "email");
            Intrinsics.checkParameterIsNotNull(password, "password");
            this.email = email;
            this.password = password;
        }

        public final String getEmail() {
            return this.email;
        }

        public final String getPassword() {
            return this.password;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof LoginData) {
                    LoginData loginData = (LoginData) o;
                    if (Intrinsics.areEqual((Object) this.email, (Object) loginData.email) && Intrinsics.areEqual((Object) this.password, (Object) loginData.password)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            String email = this.email;
            // The hash is emailHash*31 + passwordHash, so hashes 2 and 3 give 65.
            int hashCode = (email != null ? email.hashCode() : 0) * 31;
            String password = this.password;
            return hashCode + (password != null ? password.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "LoginData(email=" + this.email + ", password=" + this.password + ")";
        }
    }
}
