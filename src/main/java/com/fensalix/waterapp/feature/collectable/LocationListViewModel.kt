/*
 * Exposes the screen's state as LiveData fields. locations comes straight from the location DAO,
 * and coins and selectedTheme are pushed from GamePropertyManager's subjects. ctaVisible and
 * isFirstRun are read once, when the view model is constructed. Both subscriptions are held in the
 * inherited compositeDisposable.
 */
package com.fensalix.waterapp.feature.collectable

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fensalix.waterapp.data.db.entity.LocationWithCollectables
import com.fensalix.waterapp.feature.game.GamePropertyManager
import com.fensalix.waterapp.feature.payment.Features
import com.fensalix.waterapp.feature.payment.PaymentViewModel2
import com.fensalix.waterapp.feature.payment.Resource

/**
 * The collection screen's state: the coin balance, every location with its characters and items,
 * the theme in use, whether the user has paid (the activity then hides the premium row) and
 * whether the new user's tutorial runs.
 */
class LocationListViewModel(app: Application) : PaymentViewModel2(app) {
    val coins: LiveData<Int> = MutableLiveData()
    val locations: LiveData<List<LocationWithCollectables>> = database.locationDao.allLocations
    val selectedTheme: LiveData<Resource.ThemeResource> = MutableLiveData()
    val ctaVisible: LiveData<Boolean> = MutableLiveData(refreshPaymentStatus(false))
    val isFirstRun: Boolean = Features.isFirstLaunch()

    init {
        // postValue works from whatever thread the subject emits on. Only the first component of
        // each coin emission, the current balance, is used.
        compositeDisposable.add(GamePropertyManager.INSTANCE.coinSubject.subscribe { (coinsNow, _) ->
            (coins as MutableLiveData).postValue(coinsNow)
        })
        compositeDisposable.add(GamePropertyManager.INSTANCE.themeSubject.subscribe {
            (selectedTheme as MutableLiveData).postValue(it)
        })
    }
}
