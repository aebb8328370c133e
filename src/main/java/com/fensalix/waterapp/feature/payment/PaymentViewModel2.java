/*
 * Abstract AndroidViewModel base that exposes payment state as LiveData and creates its
 * dependencies lazily on first use. The constructor subscribes to PaymentManager's status subject
 * and posts each value to paymentPending, ignoring any errors; onCleared clears that subscription.
 * refreshPaymentStatus writes hasPayment from the stored paid state. observeWithDefault wraps a
 * LiveData in a mediator that starts at a given value and rejects nulls.
 */
package com.fensalix.waterapp.feature.payment;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.fensalix.waterapp.data.db.WaterDoDatabase;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public abstract class PaymentViewModel2 extends AndroidViewModel {
    public final Application app;

    /**
     * Each Lazy runs its initializer on the first getter call only, then returns the same
     * instance.
     */
    public final Lazy<CompositeDisposable> compositeDisposableLazyObject;
    public final Lazy<PreferenceManager> preferenceManagerLazyObject;
    public final Lazy<FeatureFlags> settingsLazyObject;
    public final Lazy<WaterDoDatabase> databaseLazyObject;
    public final Lazy<RetrofitClient> retrofitClientLazyObject;

    // Related payment status
    public final MutableLiveData<Boolean> mutableHasPayment;
    public final LiveData<Boolean> hasPayment;

    //
    // Payment pending
    //
    public final MutableLiveData<Boolean> mutablePaymentPending;
    public final LiveData<Boolean> paymentPending;

    public PaymentViewModel2(Application app) {
        super(app);
        this.app = app;

        compositeDisposableLazyObject = LazyKt.lazy(CompositeDisposableInitializer.INSTANCE);
        preferenceManagerLazyObject = LazyKt.lazy(new PreferenceManagerInitializer());
        settingsLazyObject = LazyKt.lazy(new SettingsInitializer());
        databaseLazyObject = LazyKt.lazy(new DatabaseInitializer());
        retrofitClientLazyObject = LazyKt.lazy(new RetrofitClientInitializer());

        // INITIALIZE PAYMENT STATUS OBSERVABLE
        mutableHasPayment = new MutableLiveData<>();
        hasPayment = mutableHasPayment;

        //
        // Payment pending
        //
        mutablePaymentPending = new MutableLiveData<>();
        paymentPending = mutablePaymentPending;
        // Calling getCompositeDisposable here creates the container, so the subscription can be
        // cleared in onCleared.
        getCompositeDisposable().add(PaymentManager.Companion.getInstance(app)
            .getPaymentStatusSubject()
            .subscribe(new Consumer<Boolean>() {
                @Override
                public final void accept(Boolean status) {
                    // postValue may be called from any thread, unlike setValue, so the emission's
                    // thread does not matter.
                    getMutablePaymentPending().postValue(status);
                }
            }, Companion.IgnoreErrorConsumer.INSTANCE));
    }

    /**
     * Not paid with showAdAfterRefresh sets hasPayment to true; paid sets it to null; not paid
     * without the flag leaves it unchanged. The method returns the paid flag. It uses setValue, so
     * it must run on the main thread.
     */
    public final boolean refreshPaymentStatus(boolean showAdAfterRefresh) {
        boolean paid = PaymentStatus.Companion.isPaid(app);
        if (!paid && showAdAfterRefresh) {
            mutableHasPayment.setValue(true);
        } else if (paid) {
            mutableHasPayment.setValue((Boolean) null);
        }

        return paid;
    }

    // LIFECYCLE
    @Override
    public void onCleared() {
        super.onCleared();
        // Clearing disposes the status subscription made in the constructor.
        getCompositeDisposable().clear();
    }

    public final Application getApp() {
        return this.app;
    }

    public final LiveData<Boolean> getHasPayment() {
        return this.hasPayment;
    }

    public final MutableLiveData<Boolean> getMutablePaymentPending() {
        return this.mutablePaymentPending;
    }

    /**
     * Only the session's login state is consulted here; payment status is not read.
     */
    public final boolean isPremiumUser() {
        return UserSessionManager.instance.isLoggedIn();
    }

    public final LiveData<Boolean> getPaymentPending() {
        return this.paymentPending;
    }

    /**
     * The result starts at value, then copies each later source value; a null from the source
     * throws in ValueSetObserver. As a MediatorLiveData, it observes the source only while it has
     * active observers.
     */
    public final <T> NonNullLiveData<T> observeWithDefault(LiveData<T> liveData, T value) {
        NonNullLiveData<T> result = new NonNullLiveData<>();
        result.setValue(value);
        result.addSource(liveData, new PaymentViewModel2.ValueSetObserver(result));
        return result;
    }

    public final CompositeDisposable getCompositeDisposable() {
        Lazy<CompositeDisposable> lazy = this.compositeDisposableLazyObject;
        return lazy.getValue();
    }

    public final WaterDoDatabase getDatabase() {
        Lazy<WaterDoDatabase> lazy = this.databaseLazyObject;
        return lazy.getValue();
    }

    public final PreferenceManager getPreferenceManager() {
        Lazy<PreferenceManager> lazy = this.preferenceManagerLazyObject;
        return lazy.getValue();
    }

    public final RetrofitClient getRetrofitClient() {
        Lazy<RetrofitClient> lazy = this.retrofitClientLazyObject;
        return lazy.getValue();
    }

    public final FeatureFlags getSettings() {
        Lazy<FeatureFlags> lazy = this.settingsLazyObject;
        return lazy.getValue();
    }

    /**
     * Mediator whose value is never read as null.
     */
    public static final class NonNullLiveData<T> extends MediatorLiveData<T> {
        @Override
        public T getValue() {
            T value = super.getValue();
            if (value == null) {
                throw new NullPointerException();
            } else {
                return value;
            }
        }
    }

    /**
     * Forwards each source value into the wrapped NonNullLiveData and throws on null, so the
     * mediator never stores null.
     */
    public static final class ValueSetObserver implements Observer {
        public final PaymentViewModel2.NonNullLiveData nonNullLiveData;

        @Override
        public final void onChanged(Object o) {
            MutableLiveData target = nonNullLiveData;
            if (o == null) {
                throw new NullPointerException();
            } else {
                target.setValue(o);
            }
        }

        public ValueSetObserver(PaymentViewModel2.NonNullLiveData liveData) {
            this.nonNullLiveData = liveData;
        }
    }

    static final class Companion {
        /**
         * Error consumer that swallows errors from the payment status stream; after an error the
         * stream ends and paymentPending stops updating.
         */
        public static final class IgnoreErrorConsumer implements Consumer<Throwable> {
            public static final PaymentViewModel2.Companion.IgnoreErrorConsumer INSTANCE =
                    new PaymentViewModel2.Companion.IgnoreErrorConsumer();

            @Override
            public final void accept(Throwable error) {
            }
        }
    }

    /**
     * Opens the database through its factory, using the application, on first getDatabase call.
     */
    final class DatabaseInitializer extends Lambda<WaterDoDatabase> implements Function0<WaterDoDatabase> {
        @Override
        public final WaterDoDatabase invoke() {
            return WaterDoDatabase.factory.getOrCreate(PaymentViewModel2.this.getApp());
        }

        DatabaseInitializer() {
            super(0);
        }
    }

    /**
     * Builds a new PreferenceManager for the application on first getPreferenceManager call.
     */
    final class PreferenceManagerInitializer extends Lambda<PreferenceManager> implements Function0<PreferenceManager> {
        @Override
        public final PreferenceManager invoke() {
            return new PreferenceManager(PaymentViewModel2.this.getApp());
        }

        PreferenceManagerInitializer() {
            super(0);
        }
    }

    /**
     * Gets the shared RetrofitClient for the application on first getRetrofitClient call.
     */
    final class RetrofitClientInitializer extends Lambda<RetrofitClient> implements Function0<RetrofitClient> {
        @Override
        public final RetrofitClient invoke() {
            return RetrofitClient.Companion.getInstance(PaymentViewModel2.this.getApp());
        }

        RetrofitClientInitializer() {
            super(0);
        }
    }

    /**
     * Gets the shared FeatureFlags for the application on first getSettings call.
     */
    final class SettingsInitializer extends Lambda<FeatureFlags> implements Function0<FeatureFlags> {
        @Override
        public final FeatureFlags invoke() {
            return FeatureFlags.Companion.getInstance(PaymentViewModel2.this.getApp());
        }

        SettingsInitializer() {
            super(0);
        }
    }

    /**
     * Captures no outer instance, so a single static INSTANCE serves every view model; each
     * invocation still creates a new container.
     */
    public static final class CompositeDisposableInitializer extends Lambda<CompositeDisposable> implements Function0<CompositeDisposable> {
        public static final PaymentViewModel2.CompositeDisposableInitializer INSTANCE =
                new PaymentViewModel2.CompositeDisposableInitializer();

        @Override
        public final CompositeDisposable invoke() {
            return new CompositeDisposable();
        }

        public CompositeDisposableInitializer() {
            super(0);
        }
    }
}
