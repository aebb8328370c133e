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
import com.fensalix.waterapp.feature.game.GamePropertyManager
import com.fensalix.waterapp.feature.payment.ApiService
import com.fensalix.waterapp.feature.payment.ContentDownloader
import com.fensalix.waterapp.feature.payment.LocalDataCleaner
import com.fensalix.waterapp.feature.payment.Logger
import com.fensalix.waterapp.feature.payment.ShopItem
import com.fensalix.waterapp.feature.payment.SingleZipper
import com.fensalix.waterapp.feature.payment.ea2
import com.fensalix.waterapp.feature.payment.ia2
import com.fensalix.waterapp.feature.payment.mb2
import com.fensalix.waterapp.feature.payment.pb2
import com.fensalix.waterapp.feature.payment.qb2
import com.fensalix.waterapp.feature.payment.ra2
import com.fensalix.waterapp.feature.payment.sb2
import com.fensalix.waterapp.feature.payment.ub2
import com.fensalix.waterapp.feature.payment.xa2
import com.fensalix.waterapp.feature.sync.SyncFailureException
import com.fensalix.waterapp.feature.sync.SyncService
import java.util.Random
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

object CollectableManager {
    fun openChest(context: Context, api: ApiService, database: WaterDoDatabase): xa2<List<ShopItem>> {
        // Updated on each opening, so the repeat check and the final save both use the latest
        // server amount.
        var remainWater = 0
        return syncFirst(context)
                .a(sb2 {
                    if (it == SyncService.SyncState.Failure) throw SyncFailureException("openChest")
                    return@sb2 api.openChest()
                })
                .a(sb2 {
                    // The server's water amount replaces the local count; it drives the repeat
                    // check and the value saved at the end.
                    remainWater = it.waterAmount
                    when (it.type) {
                        ChestRestModel.Type.Location -> {
                            // The cast must match the chest type; a mismatched pairing fails with
                            // ClassCastException.
                            ContentDownloader.handleUnlockLocation(context, database, api, it.item as LocationRestModel, true)
                                    .a(sb2 { xa2.a(ShopItem.LocationItem(it.entity)) })
                        }
                        ChestRestModel.Type.CharacterSkin -> {
                            ContentDownloader.handleUnlockCharacterSkin(context, database, api, it.item as CharacterSkinRestModel, true)
                                    .a(sb2 { xa2.a(ShopItem.CharacterSkinItem(it.entity)) })
                        }
                        ChestRestModel.Type.Collectable -> {
                            ContentDownloader.handleUnlockCollectable(context, database, it.item as CollectableRestModel)
                                    .a(sb2 { xa2.a(ShopItem.CollectableItem(it.entity)) })
                        }
                        ChestRestModel.Type.Coin -> {
                            // Coin chests carry only an Int amount, so there is nothing to unlock.
                            xa2.a(ShopItem.CoinItem(it.item as Int))
                        }
                    }
                })
                .a(sb2 {
                    // Skins reach their location through the owning character, while collectables
                    // hold locationGid directly.
                    if (it is ShopItem.CharacterSkinItem) {
                        database.characterDao
                                .get(it.entity.characterGid)
                                .b(sb2<CharacterEntity, ia2> { CollectableManager.unlockLocation(context, api, database, it.locationGid) })
                                .a(Callable { it })
                    } else if (it is ShopItem.CollectableItem) {
                        CollectableManager.unlockLocation(context, api, database, it.entity.locationGid).a(Callable { it })
                    } else xa2.a(it)
                })
                // keep opening chests while enough water remains
                .a(pb2 { remainWater < 15 })
                .d()
                .a(sb2 {
                    // The returned list does not depend on this save, which uses the water left
                    // after the last opening.
                    ra2.b(1, TimeUnit.SECONDS).b(qb2 { GamePropertyManager.saveWaterAmount(context, remainWater) })
                    return@sb2 xa2.a(it)
                })
    }

    /**
     * 開啟寶箱
     */
    fun openChest(context: Context, database: WaterDoDatabase): xa2<List<ShopItem>> {
        // A missing water value counts as 0 and so fails the check below.
        var remainWater = GamePropertyManager.waterAmountSubject.h() ?: 0
        // This check throws on the calling thread before any chain is built, so callers see it
        // directly rather than through the returned result.
        if (remainWater < 15) throw NotEnoughWaterException("Not enough water ($remainWater/15)")
        return SingleZipper.zip(
                database.characterSkinDao.getAll(),
                database.collectableDao.getAll()
        )
                .a(sb2 {
                    val list: ArrayList<ShopItem> = ArrayList()
                    list.addAll(it.c()
                            .filter {
                                // only locked default skins can be drawn
                                if (!it.isUnlocked && it.isDefault) return@filter true
                                return@filter false
                            }
                            .map { ShopItem.CharacterSkinItem(it) }
                    )
                    list.addAll(it.d()
                            .filter { !it.isUnlocked }
                            .map { ShopItem.CollectableItem(it) }
                    )
                    return@sb2 xa2.a(list)
                })
                .a(sb2 {
                    // Random.nextInt throws IllegalArgumentException when its bound is zero, so
                    // the draw fails if no locked default skin and no locked collectable remain.
                    val randomIndex = Random().nextInt(it.size)
                    // Each draw costs 15 water; starting from 40 leaves 25, then 10, which is
                    // under the threshold checked further down.
                    remainWater -= 15
                    val selectedItem: ShopItem = it[randomIndex]
                    if (selectedItem is ShopItem.CharacterSkinItem) {
                        val entity = selectedItem.entity.copy(
                                isUnlocked = false,
                                isSeen = true
                        )
                        database.characterSkinDao.update(entity)
                        return@sb2 xa2.a(ShopItem.CharacterSkinItem(entity) as ShopItem)
                    } else if (selectedItem is ShopItem.CollectableItem) {
                        val entity = selectedItem.entity.copy(
                                isUnlocked = true
                        )
                        database.collectableDao.update(entity)
                        return@sb2 xa2.a(ShopItem.CollectableItem(entity) as ShopItem)
                    } else throw IllegalArgumentException()
                })
                .a(sb2 {
                    if (it is ShopItem.CharacterSkinItem) {
                        database.characterDao
                                .get(it.entity.characterGid)
                                .b(sb2<CharacterEntity, ia2> { this.unlockLocation(context, null, database, it.locationGid) })
                                .a(Callable { it })
                    } else if (it is ShopItem.CollectableItem) {
                        this.unlockLocation(context, null, database, it.entity.locationGid).a(Callable { it })
                    } else xa2.a(it)
                })
                // keep opening chests while enough water remains
                .a(pb2 { remainWater < 15 })
                .d()
                .a(sb2 {
                    ra2.b(1, TimeUnit.SECONDS).b(qb2 { GamePropertyManager.saveWaterAmount(context, remainWater) })
                    return@sb2 xa2.a(it)
                })
    }

    /**
     * 本地購買
     */
    fun purchaseLocally(context: Context, database: WaterDoDatabase, item: ShopItem): xa2<Int> {
        return if (item is ShopItem.CharacterSkinItem) {
            database.characterSkinDao
                    .get(item.gid)
                    .a(sb2 {
                        it.isUnlocked = true
                        it.isSeen = false
                        database.characterSkinDao.update(it)
                        // Coins are deducted after the row is updated; with 300 coins and price
                        // 120, 180 is saved and emitted.
                        val remainCoin = GamePropertyManager.getCoinAmount() - it.price
                        GamePropertyManager.saveCoinAmount(context, remainCoin)
                        return@sb2 xa2.a(remainCoin)

                    })
                    .a(sb2 {
                        database.characterDao
                                .get(item.entity.characterGid)
                                .b(sb2<CharacterEntity, ia2> { this.unlockLocation(context, null, database, it.locationGid) })
                                .a(Callable { it })
                    })
        } else if (item is ShopItem.CollectableItem) {
            database.collectableDao
                    .get(item.gid)
                    .a(sb2 {
                        it.isUnlocked = true
                        it.isSeen = false
                        database.collectableDao.update(it)
                        val remainCoin = GamePropertyManager.getCoinAmount() - it.price
                        GamePropertyManager.saveCoinAmount(context, remainCoin)
                        return@sb2 xa2.a(remainCoin)

                    })
                    .a(sb2 {
                        this.unlockLocation(context, null, database, item.entity.locationGid)
                                .a(Callable { it })
                    })
        } else throw IllegalArgumentException("The item to purchase is not a character skin or collectable.")
    }

    /**
     * 使用 API 連線購買
     */
    fun purchaseRemotely(context: Context, api: ApiService, database: WaterDoDatabase, item: ShopItem): xa2<CoinRestModel> {
        // Sync must finish first; a Failure state aborts before the purchase request is sent.
        return if (item is ShopItem.CharacterSkinItem) {
            syncFirst(context)
                    .a(sb2 {
                        if (it == SyncService.SyncState.Failure) throw SyncFailureException("purchasing")
                        return@sb2 api.purchaseCharacterSkin(item.entity.gid)
                    })
                    .a(sb2 {
                        // The server's coin balance is saved before the item list is fetched, so
                        // it is kept even if the lookup below fails.
                        GamePropertyManager.saveCoinAmount(context, it.coin)
                        return@sb2 xa2.a(it)
                    })
                    .a(sb2 { coinRestModel ->
                        api.getCharacterSkins()
                                .a(sb2 {
                                    // The purchased skin is looked up again in the server list; if
                                    // it is absent, UnlockNotExistedItemException is thrown and no
                                    // unlock happens.
                                    val purchasedCharacterSkinRestModel = it.firstOrNull { it.gid == item.entity.gid }
                                    if (purchasedCharacterSkinRestModel != null) {
                                        return@sb2 ContentDownloader.handleUnlockCharacterSkin(context, database, api, purchasedCharacterSkinRestModel, true)
                                    } else throw UnlockNotExistedItemException("Purchase not existed character skin (gid = ${item.entity.gid}")
                                })
                                .a(sb2 { xa2.a(coinRestModel) })
                    })
                    .a(sb2 {
                        database.characterDao
                                .get(item.entity.characterGid)
                                .b(sb2<CharacterEntity, ia2> { this.unlockLocation(context, api, database, it.locationGid) })
                                .a(Callable { it })
                    })
        } else if (item is ShopItem.CollectableItem) {
            syncFirst(context)
                    .a(sb2 {
                        if (it == SyncService.SyncState.Failure) throw SyncFailureException("purchasing")
                        return@sb2 api.purchaseCollectable(item.entity.gid)
                    })
                    .a(sb2 {
                        GamePropertyManager.saveCoinAmount(context, it.coin)
                        return@sb2 xa2.a(it)
                    })
                    .a(sb2 { coinRestModel ->
                        api.getCollectables()
                                .a(sb2 {
                                    // If the collectable is absent from the server list,
                                    // UnlockNotExistedItemException is thrown.
                                    val purchasedCollectableRestModel = it.firstOrNull { it.gid == item.entity.gid }
                                    if (purchasedCollectableRestModel != null) {
                                        return@sb2 ContentDownloader.handleUnlockCollectable(context, database, purchasedCollectableRestModel)
                                    } else throw UnlockNotExistedItemException("Purchase not existed collectable (gid = ${item.entity.gid}")
                                })
                                .a(sb2 { xa2.a(coinRestModel) })
                    })
                    .a(sb2 {
                        this.unlockLocation(context, api, database, item.entity.locationGid)
                                .a(Callable { it })
                    })
        } else throw IllegalArgumentException("The item to purchase is not a character skin or collectable.")
    }

    /**
     * 同步資料
     */
    fun syncFirst(context: Context): xa2<SyncService.SyncState> {
        // Local data is cleaned before sync starts.
        return ea2.a(Runnable { LocalDataCleaner.clean(context) })
                .a(SyncService.syncAll()
                        .b(ub2 {
                            // Only the Success and Failure states pass here; callers then turn
                            // Failure into SyncFailureException.
                            return@ub2 it == SyncService.SyncState.Success || it == SyncService.SyncState.Failure
                        })
                        .a(ub2 {
                            return@ub2 it == SyncService.SyncState.Success || it == SyncService.SyncState.Failure
                        })
                        .d()
                )
    }

    // Unlocks the location's theme once all of its character skins and collectables are unlocked.
    private fun unlockLocation(context: Context, api: ApiService?, database: WaterDoDatabase, locationGid: Long): ea2 {
        // Set once a theme is picked so addGid can record it; it stays null when nothing was
        // unlocked.
        var unlockedThemeGid: Long? = null
        return SingleZipper.zip(database.characterSkinDao.getByLocation(locationGid), database.collectableDao.getByLocation(locationGid))
                .a(sb2 {
                    // all() is true on an empty list, so a location with no skins and no
                    // collectables counts as fully unlocked and goes on to unlock its theme.
                    xa2.a(it.c().all { it.isUnlocked } && it.d().all { it.isUnlocked })
                })
                .b(sb2<Boolean, ia2> { isAllCharAndItemsBeingUnlocked ->
                    if (isAllCharAndItemsBeingUnlocked) {
                        database.themeDao.get(locationGid)
                                .a(sb2 {
                                    // Without an api only a default theme may unlock; any other
                                    // theme throws IllegalAccessException.
                                    if (api == null) {
                                        if (it.isDefault) xa2.a(it)
                                        else throw IllegalAccessException("You can't unlock non-default theme locally.")
                                    } else {
                                        // Errors from unlockTheme are passed to Logger.log.
                                        api.unlockTheme(it.gid).a(Callable { it }).a(qb2<Throwable> { Logger.log(it) })
                                    }
                                })
                                .b(sb2<ThemeEntity, ia2> { themeEntity ->
                                    unlockedThemeGid = themeEntity.gid
                                    if (api == null) {
                                        ContentDownloader.unlockThemeLocally(context, database, themeEntity).c()
                                    } else {
                                        api
                                                .getThemes()
                                                .b(sb2 {
                                                    // The theme must appear in the server list,
                                                    // otherwise UnlockNotExistedItemException is thrown.
                                                    val theme = it.firstOrNull { it.gid == themeEntity.gid }
                                                    if (theme != null) {
                                                        return@sb2 ContentDownloader.unlockTheme(context, database, theme, true).c()
                                                    } else throw UnlockNotExistedItemException("Theme (gid = ${themeEntity.gid}) is not existed.")
                                                })
                                    }
                                })
                                .a(mb2 { unlockedThemeGid?.let { GamePropertyManager.addGid(it) } })
                    } else ea2.f()
                })
    }

    /**
     * Subclasses IllegalAccessException, so a handler for that type also catches this one along
     * with the local theme error.
     */
    class NotEnoughWaterException(message: String) : IllegalAccessException(message)
    /**
     * Subclasses IllegalArgumentException, so a handler for that type also catches this one.
     */
    class UnlockNotExistedItemException(message: String) : IllegalArgumentException(message)
}
