/*
 * Opens chests and buys character skins and collectables, either through the server API or against
 * the local database alone, and unlocks a location's theme once everything in that location is
 * unlocked. Every public flow returns an Rx Single or Completable. The remote paths first run
 * syncFirst and abort with SyncFailureException when the sync ends in Failure. After a skin or
 * collectable is granted, the flow finds the owning location and chains unlockLocation; for a skin
 * it goes through the skin's character, and a collectable carries its own locationGid. The chest
 * flows keep drawing while the water total stays at 15 or more, then write the final total back to
 * GamePropertyManager.
 */
package com.fensalix.waterapp.feature.collectable

import android.content.Context
import com.fensalix.waterapp.api.model.CharacterSkinRestModel
import com.fensalix.waterapp.api.model.ChestRestModel
import com.fensalix.waterapp.api.model.CoinRestModel
import com.fensalix.waterapp.api.model.CollectableRestModel
import com.fensalix.waterapp.api.model.LocationRestModel
import com.fensalix.waterapp.data.db.WaterDoDatabase
import com.fensalix.waterapp.data.db.entity.CharacterEntity
import com.fensalix.waterapp.data.db.entity.ThemeEntity
import com.fensalix.waterapp.feature.game.GamePropertyManager.INSTANCE as GamePropertyManager
import com.fensalix.waterapp.feature.payment.ApiService
import com.fensalix.waterapp.feature.payment.ContentDownloader
import com.fensalix.waterapp.feature.payment.LocalDataSync
import com.fensalix.waterapp.feature.payment.Logger
import com.fensalix.waterapp.feature.payment.ShopItem
import io.reactivex.rxkotlin.Singles as SingleZipper
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Action
import io.reactivex.functions.BooleanSupplier
import io.reactivex.functions.Consumer
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.Single
import com.fensalix.waterapp.feature.sync.SyncFailureException
import com.fensalix.waterapp.feature.sync.SyncService
import java.util.Random
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

/**
 * A singleton with no fields. Each call builds its own chain, and the only mutable state is the
 * remainWater variable that each chest call's lambdas capture.
 */
object CollectableManager {
    fun openChest(context: Context, api: ApiService, database: WaterDoDatabase): Single<List<ShopItem>> {
        // Updated from each server reply, so both the repeat check and the final save use the
        // water amount the server last reported, not a local count.
        var remainWater = 0
        return syncFirst(context)
                .flatMap(Function {
                    // A sync Failure stops the chain before the server is asked to open a chest.
                    if (it == SyncService.SyncState.Failure) throw SyncFailureException("openChest")
                    return@Function api.openChest()
                })
                .flatMap(Function {
                    // repeatUntil resubscribes from syncFirst, so every chest means a fresh sync
                    // and a fresh api.openChest call, and this value is overwritten each time. For
                    // example, a reply of 12 ends the loop after that chest.
                    remainWater = it.waterAmount
                    // Locations, skins and collectables are saved through ContentDownloader before
                    // being wrapped. A Coin result carries a plain Int in item and needs no
                    // storage.
                    when (it.type) {
                        ChestRestModel.Type.Location -> {
                            ContentDownloader.INSTANCE.downloadLocation(context, database, api, it.item as LocationRestModel, true)
                                    .flatMap(Function { Single.just(ShopItem.LocationItem(it.entity) as ShopItem) })
                        }
                        ChestRestModel.Type.CharacterSkin -> {
                            ContentDownloader.INSTANCE.downloadCharacterSkin(context, database, api, it.item as CharacterSkinRestModel, true)
                                    .flatMap(Function { Single.just(ShopItem.CharacterSkinItem(it.entity) as ShopItem) })
                        }
                        ChestRestModel.Type.Collectable -> {
                            ContentDownloader.INSTANCE.saveCollectable(context, database, it.item as CollectableRestModel)
                                    .flatMap(Function { Single.just(ShopItem.CollectableItem(it.entity) as ShopItem) })
                        }
                        ChestRestModel.Type.Coin -> {
                            Single.just(ShopItem.CoinItem(it.item as Int))
                        }
                    }
                })
                .flatMap(Function {
                    // Skins carry no location, so the character is loaded to reach its
                    // locationGid. Callable { it } returns the ShopItem, so the granted item
                    // passes through unchanged once the location check completes.
                    if (it is ShopItem.CharacterSkinItem) {
                        database.characterDao
                                .get(it.entity.characterGid)
                                .flatMapCompletable(Function<CharacterEntity, CompletableSource> { CollectableManager.unlockLocation(context, api, database, it.locationGid) })
                                .toSingle(Callable { it })
                    } else if (it is ShopItem.CollectableItem) {
                        CollectableManager.unlockLocation(context, api, database, it.entity.locationGid).toSingle(Callable { it })
                    } else Single.just(it)
                })
                // keep opening chests while enough water remains
                .repeatUntil(BooleanSupplier { remainWater < 15 })
                .toList()
                .flatMap(Function {
                    // The save runs one second later on a separate timer subscription that is not
                    // part of the returned Single, so the list is emitted before the stored water
                    // amount changes.
                    Observable.timer(1, TimeUnit.SECONDS).subscribe(Consumer { GamePropertyManager.saveWaterAmount(context, remainWater) })
                    return@Function Single.just(it)
                })
    }

    /**
     * 開啟寶箱
     */
    fun openChest(context: Context, database: WaterDoDatabase): Single<List<ShopItem>> {
        // Starts from the current in-memory water value, or 0 when the subject holds none.
        var remainWater = GamePropertyManager.waterSubject.value ?: 0
        // Thrown at call time, before any Single exists, so callers get a direct exception rather
        // than an onError.
        if (remainWater < 15) throw NotEnoughWaterException("Not enough water ($remainWater/15)")
        return SingleZipper.zip(
                database.characterSkinDao.getAll(),
                database.collectableDao.getAll()
        )
                .flatMap(Function {
                    // The draw pool is built again from both lists on each subscription, including
                    // every repetition.
                    val list: ArrayList<ShopItem> = ArrayList()
                    list.addAll(it.first
                            .filter {
                                // only locked default skins can be drawn
                                if (!it.isUnlocked && it.isDefault) return@filter true
                                return@filter false
                            }
                            .map { ShopItem.CharacterSkinItem(it) }
                    )
                    list.addAll(it.second
                            .filter { !it.isUnlocked }
                            .map { ShopItem.CollectableItem(it) }
                    )
                    return@Function Single.just(list)
                })
                .flatMap(Function {
                    // With an empty pool, Random.nextInt(0) throws IllegalArgumentException, which
                    // errors the stream. Otherwise every skin and collectable in the pool has the
                    // same chance.
                    val randomIndex = Random().nextInt(it.size)
                    // Each draw costs 15. For example, starting at 40 the loop draws at 40 and at
                    // 25, stops at 10, emits two items and saves 10.
                    remainWater -= 15
                    val selectedItem: ShopItem = it[randomIndex]
                    if (selectedItem is ShopItem.CharacterSkinItem) {
                        // A skin won from a chest is marked both unlocked and seen, while
                        // purchaseLocally marks its purchases unseen.
                        val entity = selectedItem.entity.copy(
                                isUnlocked = true,
                                isSeen = true
                        )
                        database.characterSkinDao.update(entity)
                        return@Function Single.just(ShopItem.CharacterSkinItem(entity) as ShopItem)
                    } else if (selectedItem is ShopItem.CollectableItem) {
                        val entity = selectedItem.entity.copy(
                                isUnlocked = true
                        )
                        database.collectableDao.update(entity)
                        return@Function Single.just(ShopItem.CollectableItem(entity) as ShopItem)
                    } else throw IllegalArgumentException()
                })
                .flatMap(Function {
                    // Same location follow-up as the remote chest, but with a null api, so
                    // unlockLocation can only finish with a default theme and errors on any other.
                    if (it is ShopItem.CharacterSkinItem) {
                        database.characterDao
                                .get(it.entity.characterGid)
                                .flatMapCompletable(Function<CharacterEntity, CompletableSource> { this.unlockLocation(context, null, database, it.locationGid) })
                                .toSingle(Callable { it })
                    } else if (it is ShopItem.CollectableItem) {
                        this.unlockLocation(context, null, database, it.entity.locationGid).toSingle(Callable { it })
                    } else Single.just(it)
                })
                // keep opening chests while enough water remains
                .repeatUntil(BooleanSupplier { remainWater < 15 })
                .toList()
                .flatMap(Function {
                    Observable.timer(1, TimeUnit.SECONDS).subscribe(Consumer { GamePropertyManager.saveWaterAmount(context, remainWater) })
                    return@Function Single.just(it)
                })
    }

    /**
     * 本地購買
     */
    fun purchaseLocally(context: Context, database: WaterDoDatabase, item: ShopItem): Single<Int> {
        // Subtracts the stored price from the coin balance and emits the new balance once the
        // item's location has been checked for a theme unlock. Any other ShopItem type throws
        // immediately.
        return if (item is ShopItem.CharacterSkinItem) {
            database.characterSkinDao
                    .get(item.gid)
                    .flatMap(Function {
                        // The entity loaded by gid is changed in place and marked unseen, so the
                        // purchase shows as new.
                        it.isUnlocked = true
                        it.isSeen = false
                        database.characterSkinDao.update(it)
                        // For example, a balance of 100 and a price of 30 store and emit 70.
                        val remainCoin = GamePropertyManager.getCoinAmount() - it.price
                        GamePropertyManager.saveCoinAmount(context, remainCoin, 0)
                        return@Function Single.just(remainCoin)

                    })
                    .flatMap(Function {
                        // Callable { it } returns the remaining coin count from the previous step,
                        // not the character.
                        database.characterDao
                                .get(item.entity.characterGid)
                                .flatMapCompletable(Function<CharacterEntity, CompletableSource> { this.unlockLocation(context, null, database, it.locationGid) })
                                .toSingle(Callable { it })
                    })
        } else if (item is ShopItem.CollectableItem) {
            database.collectableDao
                    .get(item.gid)
                    .flatMap(Function {
                        it.isUnlocked = true
                        it.isSeen = false
                        database.collectableDao.update(it)
                        val remainCoin = GamePropertyManager.getCoinAmount() - it.price
                        GamePropertyManager.saveCoinAmount(context, remainCoin, 0)
                        return@Function Single.just(remainCoin)

                    })
                    .flatMap(Function {
                        // Uses the locationGid from the item that was passed in, not from the
                        // freshly loaded entity.
                        this.unlockLocation(context, null, database, item.entity.locationGid)
                                .toSingle(Callable { it })
                    })
        } else throw IllegalArgumentException("The item to purchase is not a character skin or collectable.")
    }

    /**
     * 使用 API 連線購買
     */
    fun purchaseRemotely(context: Context, api: ApiService, database: WaterDoDatabase, item: ShopItem): Single<CoinRestModel> {
        // The steps run in order: sync, purchase, store the returned coin balance, fetch the full
        // skin list to download the bought skin, then unlock the location through the API. The
        // Single emits the CoinRestModel from the purchase.
        return if (item is ShopItem.CharacterSkinItem) {
            syncFirst(context)
                    .flatMap(Function {
                        if (it == SyncService.SyncState.Failure) throw SyncFailureException("purchasing")
                        return@Function api.purchaseCharacterSkin(item.entity.gid)
                    })
                    .flatMap(Function {
                        // The balance comes from the server response; nothing is subtracted
                        // locally.
                        GamePropertyManager.saveCoinAmount(context, it.coin, 0)
                        return@Function Single.just(it)
                    })
                    .flatMap(Function { coinRestModel ->
                        api.getAllCharacterSkins()
                                .flatMap(Function {
                                    // The bought skin is looked up by gid in the server's full
                                    // list. If it is absent, UnlockNotExistedItemException fails
                                    // the chain after the coins have already been saved.
                                    val purchasedCharacterSkinRestModel = it.firstOrNull { it.gid == item.entity.gid }
                                    if (purchasedCharacterSkinRestModel != null) {
                                        return@Function ContentDownloader.INSTANCE.downloadCharacterSkin(context, database, api, purchasedCharacterSkinRestModel, true)
                                    } else throw UnlockNotExistedItemException("Purchase not existed character skin (gid = ${item.entity.gid}")
                                })
                                .flatMap(Function { Single.just(coinRestModel) })
                    })
                    .flatMap(Function {
                        database.characterDao
                                .get(item.entity.characterGid)
                                .flatMapCompletable(Function<CharacterEntity, CompletableSource> { this.unlockLocation(context, api, database, it.locationGid) })
                                .toSingle(Callable { it })
                    })
        } else if (item is ShopItem.CollectableItem) {
            // Same sequence as the skin branch, with the collectable endpoints and saveCollectable
            // in place of the skin download. The location comes straight from the collectable.
            syncFirst(context)
                    .flatMap(Function {
                        if (it == SyncService.SyncState.Failure) throw SyncFailureException("purchasing")
                        return@Function api.purchaseCollectable(item.entity.gid)
                    })
                    .flatMap(Function {
                        GamePropertyManager.saveCoinAmount(context, it.coin, 0)
                        return@Function Single.just(it)
                    })
                    .flatMap(Function { coinRestModel ->
                        api.getAllCollectables()
                                .flatMap(Function {
                                    val purchasedCollectableRestModel = it.firstOrNull { it.gid == item.entity.gid }
                                    if (purchasedCollectableRestModel != null) {
                                        return@Function ContentDownloader.INSTANCE.saveCollectable(context, database, purchasedCollectableRestModel)
                                    } else throw UnlockNotExistedItemException("Purchase not existed collectable (gid = ${item.entity.gid}")
                                })
                                .flatMap(Function { Single.just(coinRestModel) })
                    })
                    .flatMap(Function {
                        this.unlockLocation(context, api, database, item.entity.locationGid)
                                .toSingle(Callable { it })
                    })
        } else throw IllegalArgumentException("The item to purchase is not a character skin or collectable.")
    }

    /**
     * 同步資料
     */
    fun syncFirst(context: Context): Single<SyncService.SyncState> {
        // Starts LocalDataSync.startFullSync on subscription, then waits on SyncService.syncAll
        // for the first Success or Failure and ignores the states in between. If the stream ends
        // without either, firstOrError emits NoSuchElementException.
        return Completable.fromRunnable(Runnable { LocalDataSync.startFullSync(context) })
                .andThen(SyncService.syncAll()
                        .filter(Predicate {
                            return@Predicate it == SyncService.SyncState.Success || it == SyncService.SyncState.Failure
                        })
                        .takeUntil(Predicate {
                            return@Predicate it == SyncService.SyncState.Success || it == SyncService.SyncState.Failure
                        })
                        .firstOrError()
                )
    }

    // Unlocks the location's theme once all of its character skins and collectables are unlocked.
    fun unlockLocation(context: Context, api: ApiService?, database: WaterDoDatabase, locationGid: Long): Completable {
        // Set once a theme is resolved, so that doOnComplete can record its gid with
        // GamePropertyManager.addGid.
        var unlockedThemeGid: Long? = null
        return SingleZipper.zip(database.characterSkinDao.getByLocation(locationGid), database.collectableDao.getByLocation(locationGid))
                .flatMap(Function {
                    // all is true on an empty list, so a location with no skins and no
                    // collectables counts as fully unlocked.
                    Single.just(it.first.all { it.isUnlocked } && it.second.all { it.isUnlocked })
                })
                .flatMapCompletable(Function<Boolean, CompletableSource> { isAllCharAndItemsBeingUnlocked ->
                    if (isAllCharAndItemsBeingUnlocked) {
                        // The theme is looked up with the location's gid as its key.
                        database.themeDao.get(locationGid)
                                .flatMap(Function {
                                    if (api == null) {
                                        // Without an API, only default themes can be unlocked; any
                                        // other theme fails with IllegalAccessException.
                                        if (it.isDefault) Single.just(it)
                                        else throw IllegalAccessException("You can't unlock non-default theme locally.")
                                    } else {
                                        // The server unlock completes with no value, so Callable {
                                        // it } passes the local ThemeEntity on. Errors are logged
                                        // and still propagate.
                                        api.unlockTheme(it.gid).toSingle(Callable { it }).doOnError(Consumer<Throwable> { Logger.log(it) })
                                    }
                                })
                                .flatMapCompletable(Function<ThemeEntity, CompletableSource> { themeEntity ->
                                    unlockedThemeGid = themeEntity.gid
                                    if (api == null) {
                                        // Locally, the theme is loaded from stored content.
                                        // Remotely, its data is found in the server's theme list
                                        // and downloaded.
                                        ContentDownloader.INSTANCE.loadLocalTheme(context, database, themeEntity).ignoreElement()
                                    } else {
                                        api
                                                .getAllThemes()
                                                .flatMapCompletable(Function {
                                                    val theme = it.firstOrNull { it.gid == themeEntity.gid }
                                                    if (theme != null) {
                                                        return@Function ContentDownloader.INSTANCE.downloadTheme(context, database, theme, true).ignoreElement()
                                                    } else throw UnlockNotExistedItemException("Theme (gid = ${themeEntity.gid}) is not existed.")
                                                })
                                    }
                                })
                                .doOnComplete(Action { unlockedThemeGid?.let { GamePropertyManager.addGid(it) } })
                    } else Completable.complete()
                })
    }

    /**
     * Thrown by the local openChest when the water is below 15, the cost of one chest.
     */
    class NotEnoughWaterException(message: String) : IllegalAccessException(message)
    /**
     * Raised when the server's item list has no entry for the gid being bought or unlocked.
     */
    class UnlockNotExistedItemException(message: String) : IllegalArgumentException(message)
}
