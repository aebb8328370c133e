/*
 * Runs a shop purchase for a character skin or a collectable and reports the outcome as a
 * PurchaseState on a live value. purchase first checks the cached coin count. It then buys locally
 * for signed-out users, or through the server after refreshing payment status. Both Rx chains work
 * on the io scheduler, deliver on the main thread and are held in the inherited composite
 * disposable. Failures become InsufficientCoins or an UnexpectedError carrying a code. selectSkin
 * and removeItem are separate helpers that save the chosen skin or delete an item from the
 * database.
 */
package com.fensalix.waterapp.feature.payment;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.fensalix.waterapp.api.model.CoinRestModel;
import com.fensalix.waterapp.data.db.WaterDoDatabase;
import com.fensalix.waterapp.data.db.entity.CharacterSkinEntity;
import com.fensalix.waterapp.feature.collectable.CollectableManager;
import com.fensalix.waterapp.feature.game.GamePropertyManager;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.HttpException;
import timber.log.Timber;

/**
 * Represents the view model of collectable purchase. Checks if the user is logged in and delegates
 * the purchase request to {@link CollectableManager}. Subscribe [state] to receive the result.
 */
public final class CollectablePurchaseViewModel extends PaymentViewModel2 {

    /**
     * This class writes it only through emit. state below is the same object, exposed as read-only
     * LiveData.
     */
    public final MutableLiveValue<PurchaseState> mutableState = new MutableLiveValue<>();
    public final LiveData<PurchaseState> state = mutableState;
    /** Stays false: the screen shows its own loading dialog while a purchase runs. */
    public final LiveData<Boolean> loading = new MutableLiveData<>(false);

    public CollectablePurchaseViewModel(Application app) {
        super(app);
    }

    /**
     * These static accessors let the anonymous callbacks below reach the database and the state
     * value with a plain call.
     */
    public static final WaterDoDatabase databaseOf(CollectablePurchaseViewModel viewModel) {
        return viewModel.getDatabase();
    }

    public static final MutableLiveValue getMutableState(CollectablePurchaseViewModel viewModel) {
        return viewModel.mutableState;
    }

    public final LiveData<PurchaseState> getState() {
        return state;
    }

    public final LiveData<Boolean> getLoading() {
        return loading;
    }

    /**
     * A locked skin is ignored and no state is emitted.
     */
    public final void selectSkin(CharacterSkinEntity characterSkinEntity) {
        if (characterSkinEntity.isUnlocked()) {
            GamePropertyManager.INSTANCE.saveCharacterSkin(getApp(),
            new Resource.CharacterSkinResource(characterSkinEntity));
        }
    }

    /**
     * The delete runs on the io scheduler, and an item of any other type does nothing. The
     * subscription is not stored, so clearing the view model does not cancel it.
     */
    public final void removeItem(final ShopItem item) {
        Completable.fromRunnable(new Runnable() {
            @Override
            public final void run() {
                if (item instanceof ShopItem.CharacterSkinItem) {
                    databaseOf(CollectablePurchaseViewModel.this).getCharacterSkinDao().removeByGid(((ShopItem.CharacterSkinItem) item).getEntity().getGid());
                } else if (item instanceof ShopItem.CollectableItem) {
                    databaseOf(CollectablePurchaseViewModel.this).getCollectableDao().removeByGid(((ShopItem.CollectableItem) item).getEntity().getGid());
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }
    public final void purchase(final ShopItem item) {
        // check if the user has enough coins for the item
        boolean canAfford;
        if (item instanceof ShopItem.CharacterSkinItem) {
            canAfford = hasEnoughCoins(((ShopItem.CharacterSkinItem) item).getEntity().getPrice());
        } else {
            // Any other item type throws IllegalAccessException unchecked to the caller, and no
            // state is emitted.
            if (!(item instanceof ShopItem.CollectableItem)) {
                throw sneakyThrow(new IllegalAccessException());
            }
            canAfford = hasEnoughCoins(((ShopItem.CollectableItem) item).getEntity().getPrice());
        }
        // check if the user has enough coins. If not, we can skip all the other checks and
        // directly notify that the coins are not enough. For user not logged in, the purchase can be
        // completed locally. User logged in completes the purchase through the server.
        if (!canAfford) {
            Timber.d("Coin is not enough (checked by local data", new Object[0]);
            mutableState.emit(PurchaseState.InsufficientCoins.INSTANCE);
            return;
        }
        // Signed-out users buy against local data only, and the server is not contacted.
        if (!UserSessionManager.instance.isLoggedIn()) {
            getCompositeDisposable().add(CollectableManager.INSTANCE.purchaseLocally(getApp(), getDatabase(), item)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public final void accept(Integer it) {
                            MutableLiveValue liveState = getMutableState(CollectablePurchaseViewModel.this);
                            // The Integer from the local purchase becomes the coin balance carried
                            // by Success.
                            liveState.emit(new PurchaseState.Success(item, it));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public final void accept(Throwable it) {
                            Timber.e(it);
                            // Mask 1 turns this into code -1, which marks a failure of the local
                            // purchase.
                            getMutableState(CollectablePurchaseViewModel.this).emit(new PurchaseState.UnexpectedError(0, 1, null));
                        }
                    }));
            return;
        } else if (!refreshPaymentStatus(true)) {
            mutableState.emit(new PurchaseState.UnexpectedError(0));
        } else {
            getCompositeDisposable().add(CollectableManager.INSTANCE.purchaseRemotely(getApp(), getRetrofitClient().getApi(), getDatabase(), item)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CoinRestModel>() {
                        @Override
                        public final void accept(CoinRestModel it) {
                            // The coin value in the server's reply becomes the balance shown to
                            // observers.
                            getMutableState(CollectablePurchaseViewModel.this).emit(new PurchaseState.Success(item, it.getCoin()));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public final void accept(Throwable it) {
                            Timber.e(it);
                            // A 402 response is reported as InsufficientCoins, the same state as
                            // the local check. Any other error gets its code from ErrorCodeMapper.
                            if (it instanceof HttpException && ((HttpException) it).code() == 402) {
                                getMutableState(CollectablePurchaseViewModel.this).emit(PurchaseState.InsufficientCoins.INSTANCE);
                            } else {
                                MutableLiveValue liveState = getMutableState(CollectablePurchaseViewModel.this);
                                ErrorCodeMapper mapper = ErrorCodeMapper.INSTANCE;
                                liveState.emit(new PurchaseState.UnexpectedError(mapper.toErrorCode(it)));
                            }
                        }
                    }));
        }
    }

    /**
     * Compares against the locally cached amount, so an equal balance is enough. With 100 coins, a
     * price of 100 passes and 101 fails.
     */
    public final boolean hasEnoughCoins(int coinRequired) {
        return GamePropertyManager.INSTANCE.getCoinAmount() >= coinRequired;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original exception leaves unchanged. The
        // RuntimeException return type is never produced; it only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }

    /**
     * The outcomes observers can receive from state: Success, InsufficientCoins or
     * UnexpectedError.
     */
    public static abstract class PurchaseState{

        public PurchaseState() {
        }

        /**
         * Subclasses pass null here. The marker carries nothing, and the call only runs the plain
         * constructor.
         */
        public PurchaseState(DefaultConstructorMarker marker) {
            this();
        }

        public static final class Success extends PurchaseState {
            public final ShopItem item;
            public final int coinBalance ;

            public Success(ShopItem item, int coinBalance) {
                super(null);
                this.item = item;
                this.coinBalance = coinBalance;
            }

            public final ShopItem getItem() {
                return item;
            }

            /**
             * Two Success states are equal when their items are equal (two null items count as
             * equal) and their balances match.
             */
            @Override
            public boolean equals(Object other) {
                if ((this == other)) {
                    return true;
                } else if ((other instanceof Success) && Intrinsics.areEqual(item, ((Success) other).item) && this.coinBalance == ((Success) other).coinBalance) {
                    return true;
                }
                return false;
            }

            @Override
            public int hashCode() {
                ShopItem value = this.item;
                // Example: an item hash of 2 and a balance of 10 give 2 * 31 + 10 = 72. A null
                // item counts as 0.
                return ((value != null) ? value.hashCode() : 0) * 31 + this.coinBalance;
            }

            @Override
            public String toString() {
                return "Success(item=" + this.item + ", coinBalance=" + this.coinBalance + ")";
            }
        }

        public static final class InsufficientCoins extends PurchaseState {
            /**
             * This shared instance is what every emit in this class uses. equals is not
             * overridden, so a separately built InsufficientCoins is not equal to it.
             */
            public static final InsufficientCoins INSTANCE = new InsufficientCoins();

            public InsufficientCoins() {
                super(null);
            }
        }

        public static final class UnexpectedError extends PurchaseState {
            public final int code;

            public UnexpectedError(int code) {
                super(null);
                this.code = code;
            }


            public final int getCode() {
                return this.code;
            }

            /**
             * Defaults to code -1 through the mask constructor.
             */
            public UnexpectedError() {
                this(0, 1, null);
            }

            // Uses -1 as the code when bit 0 of mask is set.
            public UnexpectedError(int code, int mask, DefaultConstructorMarker marker) {
                // Example: (7, 1, null) gives code -1, while (7, 0, null) keeps 7.
                this((mask & 1) != 0 ? -1 : code);
            }

            /**
             * Leaving the labelled block means equal. The same object skips the block, and a
             * matching code breaks out of it; every other case returns false inside.
             */
            @Override
            public boolean equals(Object other) {
                same:
                {
                    if (this != other) {
                        if (other instanceof CollectablePurchaseViewModel.PurchaseState.UnexpectedError) {
                            if (this.code == ((CollectablePurchaseViewModel.PurchaseState.UnexpectedError) other).code) {
                                break same;
                            }
                        }
                        return false;
                    }
                }
                return true;
            }

            @Override
            public int hashCode() {
                // The hash is the code itself, which agrees with equals comparing only the code.
                return this.code;
            }

            @Override
            public String toString() {
                return "UnexpectedError(code=" + this.code + ")";
            }
        }
    }
}
