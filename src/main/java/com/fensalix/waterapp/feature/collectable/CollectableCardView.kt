/*
 * Fills one inflated card layout from a shop item, with four paths for locations, character skins,
 * collectables and coins, each setting the visibility and content of the same shared child views.
 * The location, collectable and character paths load a location atlas through RxJava on the io
 * scheduler and apply frames on the main thread. Collectables and skins first look up their
 * location in the database, which also supplies the banner colors. startAnimations plays an unlock
 * reveal made of two Lottie effects, a color fade and an alpha fade, and cancelAnimations stops
 * them. The fade's end listener reads currentItem, so setItem must come first for the finishing
 * touches to match the item.
 */
package com.fensalix.waterapp.feature.collectable

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.fensalix.waterapp.china.R
import com.fensalix.waterapp.data.db.WaterDoDatabase
import com.fensalix.waterapp.data.db.entity.CharacterSkinEntity
import com.fensalix.waterapp.data.db.entity.CollectableEntity
import com.fensalix.waterapp.data.db.entity.LocationEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import android.animation.AnimatorListenerAdapter as AnimationEndListener
import com.fensalix.waterapp.feature.payment.ShopItem as CardItem
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import androidx.core.content.ContextCompat
import com.fensalix.waterapp.feature.payment.Logger
import com.fensalix.waterapp.feature.payment.Resource as ResourcePaths
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles as SingleZipper
import com.fensalix.waterapp.feature.payment.StringResolver
import com.fensalix.waterapp.feature.payment.ViewIds
import com.fensalix.waterapp.ui.CharacterView
import com.fensalix.waterapp.ui.atlas.AtlasFrameView

import me.grantland.widget.AutofitTextView

class CollectableCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
    /**
     * Holds the atlas-loading subscriptions started by the set methods; clearing it on detach
     * stops late results from reaching a card that is off screen.
     */
    private val disposables = CompositeDisposable()
    /**
     * Both lists are filled by startAnimations so that cancelAnimations can stop everything it
     * started.
     */
    private val lottieViews = ArrayList<LottieAnimationView>()
    private val animators = ArrayList<Animator>()

    /**
     * Null until setItem runs; read when the color fade ends to pick the unlock finishing steps.
     */
    private var currentItem: CardItem? = null

    init {
        // Inflating into this FrameLayout means every findViewById below searches only this card's
        // own children.
        View.inflate(context, R.layout.view_collectable_card, this)
    }

    /**
     * Dispatches on the item's runtime subtype; an item matching none of the four branches only
     * updates currentItem.
     */
    fun setItem(item: CardItem) {
        currentItem = item
        when (item) {
            is CardItem.LocationItem -> setLocation(item.entity)
            is CardItem.CharacterSkinItem -> setCharacter(item.entity)
            is CardItem.CollectableItem -> setCollectable(item.entity)
            is CardItem.CoinItem -> setCoin(item.amount)
        }
    }
    /**
     * Text and colors come straight from the entity and are set at once, while the item image
     * appears only after the atlas finishes loading.
     */
    private fun setLocation(entity: LocationEntity) {
        findViewById<CharacterView>(ViewIds.collectableCardCharacterView).visibility = GONE
        findViewById<AtlasFrameView>(ViewIds.collectableCardCollectableAf).visibility = VISIBLE

        // The resource is built and the atlas loaded inside flatMap, so that work runs on the io
        // thread chosen by subscribeOn rather than on the caller's thread.
        disposables.add(
                Single.just(entity)
                        .flatMap { location ->
                            val locationRes = ResourcePaths.LocationResource(location)
                            // Pairs the loaded atlas with the resource that names its frames
                            SingleZipper.zip(locationRes.loadBasicAtlas(context), Single.just(locationRes))
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer { ui ->
                            findViewById<AtlasFrameView>(ViewIds.collectableCardCollectableAf).setFrame(ui.first, ui.second.frameNames.mapImageName())
                        }, ErrorLoggerLocation.instance)
        )

        // For locations the card background is a fixed drawable, not an atlas frame.
        findViewById<AtlasFrameView>(ViewIds.collectableCardBgAf).setImageResource(R.drawable.general_itemcard)
        findViewById<ImageView>(ViewIds.collectableCardBannerIv).setColorFilter(entity.bannerBackgroundColorInt)
        findViewById<AutofitTextView>(ViewIds.collectableCardNameTxt).setTextColor(entity.bannerColorInt)
        findViewById<Button>(ViewIds.collectableCardPurchaseBtn).visibility = GONE
        findViewById<AutofitTextView>(ViewIds.collectableCardNameTxt).text = StringResolver.resolve(
                context,
                entity.nameStringKey
        )
        // For locations the highlight line carries the description text, and the separate
        // description view stays hidden.
        findViewById<TextView>(ViewIds.collectableCardHighlightTxt).visibility = VISIBLE
        findViewById<TextView>(ViewIds.collectableCardHighlightTxt).text = StringResolver.resolve(
                context,
                entity.descriptionStringKey
        )
        findViewById<TextView>(ViewIds.collectableCardDescriptionTxt).visibility = GONE
        findViewById<Button>(ViewIds.collectableCardPurchaseBtn).visibility = GONE

    }
    /**
     * The collectable's locationGid selects the location, which decides the banner colors and the
     * atlas that supplies both the card background and the item frame.
     */
    private fun setCollectable(collectable: CollectableEntity) {
        val locationSingle = WaterDoDatabase.getInstance(context)
            .locationDao()
            .getLocation(collectable.locationGid)
            .flatMap { location ->
                post {
                    findViewById<ImageView>(ViewIds.collectableCardBannerIv).setColorFilter(location.bannerBackgroundColorInt)
                    findViewById<AutofitTextView>(ViewIds.collectableCardNameTxt).setTextColor(location.bannerColorInt)
                }
                val locationRes = ResourcePaths.LocationResource(location)
                // Zipping keeps the loaded atlas together with the resource whose frame names
                // index into it.
                SingleZipper.zip(locationRes.loadBasicAtlas(context), Single.just(locationRes))
        }
        disposables.add(
            locationSingle.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { ui ->
                findViewById<AtlasFrameView>(ViewIds.collectableCardBgAf).setFrame(ui.first, ui.second.frameNames.itemCardImageName())
                findViewById<AtlasFrameView>(ViewIds.collectableCardCollectableAf).setFrame(ui.first, ui.second.frameNames.itemImageName(collectable))
            }, ErrorLoggerCollectable.instance)
        )

        findViewById<CharacterView>(ViewIds.collectableCardCharacterView).visibility = GONE
        findViewById<AtlasFrameView>(ViewIds.collectableCardCollectableAf).visibility = VISIBLE
        // Each branch sets both the filter and the alpha, so the result does not depend on what an
        // earlier setItem left on the view.
        if (collectable.isUnlocked) {
            findViewById<AtlasFrameView>(ViewIds.collectableCardCollectableAf).setColorFilter(null)
            findViewById<AtlasFrameView>(ViewIds.collectableCardCollectableAf).alpha = 1f
        } else {
            // Locked items are shown as a dimmed black silhouette
            findViewById<AtlasFrameView>(ViewIds.collectableCardCollectableAf).setColorFilter(Color.BLACK)
            // The 0.4 alpha is the starting value that the alpha animator in startAnimations later
            // fades up to 1f.
            findViewById<AtlasFrameView>(ViewIds.collectableCardCollectableAf).alpha = 0.4f
        }

        findViewById<AutofitTextView>(ViewIds.collectableCardNameTxt).text = StringResolver.resolve(
                context,
                collectable.nameStringKey
        )
        // A locked item shows lockedTxt in place of the highlight, although the highlight text is
        // still filled below.
        if (collectable.isUnlocked) {
            findViewById<TextView>(ViewIds.lockedTxt).visibility = GONE
            findViewById<TextView>(ViewIds.collectableCardHighlightTxt).visibility = VISIBLE
        } else {
            findViewById<TextView>(ViewIds.lockedTxt).visibility = VISIBLE
            findViewById<TextView>(ViewIds.collectableCardHighlightTxt).visibility = GONE
        }
        findViewById<TextView>(ViewIds.collectableCardHighlightTxt).text = StringResolver.resolve(
                context,
                collectable.descriptionStringKey
        )
        findViewById<TextView>(ViewIds.collectableCardDescriptionTxt).visibility = GONE
        // The purchase button appears only for locked items and shows the price as a plain integer
        // string; a price of 150 shows as "150".
        findViewById<Button>(ViewIds.collectableCardPurchaseBtn).visibility = if (collectable.isUnlocked) GONE else VISIBLE
        findViewById<Button>(ViewIds.collectableCardPurchaseBtn).text = collectable.price.toString()
    }

    /**
     * The skin's characterGid gives the character, and the character's locationGid gives the
     * location, in two chained database lookups. Only the card background is an atlas frame; the
     * figure itself is drawn by CharacterView.
     */
    private fun setCharacter(entity: CharacterSkinEntity) {
        val characterSingle = WaterDoDatabase.getInstance(context)
            .characterDao()
            .getCharacter(entity.characterGid)
            .flatMap { character ->
                WaterDoDatabase.getInstance(context)
                        .locationDao()
                        .getLocation(character.locationGid)
            }.flatMap { location ->
                post {
                    findViewById<ImageView>(ViewIds.collectableCardBannerIv).setColorFilter(location.bannerBackgroundColorInt)
                    findViewById<AutofitTextView>(ViewIds.collectableCardNameTxt).setTextColor(location.bannerColorInt)
                }

                val locationRes = ResourcePaths.LocationResource(location)
                SingleZipper.zip(locationRes.loadBasicAtlas(context), Single.just(locationRes))
            }
        disposables.add(
            characterSingle.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { ui ->
                    findViewById<AtlasFrameView>(ViewIds.collectableCardBgAf).setFrame(ui.first, ui.second.frameNames.characterCardImageName())
                }, ErrorLoggerCharacter.instance)
        )

        findViewById<AtlasFrameView>(ViewIds.collectableCardCollectableAf).visibility = GONE
        findViewById<CharacterView>(ViewIds.collectableCardCharacterView).visibility = VISIBLE
        findViewById<CharacterView>(ViewIds.collectableCardCharacterView).setCharacterSkin(entity)
        // Unlocked skins wave with no filter, while locked ones stay idle as a black shape at 0.4
        // alpha, matching the collectable path.
        if (entity.isUnlocked) {
            findViewById<CharacterView>(ViewIds.collectableCardCharacterView).setState(CharacterView.CharacterState.Waving)
            findViewById<CharacterView>(ViewIds.collectableCardCharacterView).colorFilter = null
            findViewById<CharacterView>(ViewIds.collectableCardCharacterView).alpha = 1f
        } else {
            findViewById<CharacterView>(ViewIds.collectableCardCharacterView).setState(CharacterView.CharacterState.Idle)
            findViewById<CharacterView>(ViewIds.collectableCardCharacterView).colorFilter = Color.BLACK
            findViewById<CharacterView>(ViewIds.collectableCardCharacterView).alpha = 0.4f
        }
        findViewById<CharacterView>(ViewIds.collectableCardCharacterView).setState(
                if (entity.isUnlocked) CharacterView.CharacterState.Waving else CharacterView.CharacterState.Idle
        )

        findViewById<AutofitTextView>(ViewIds.collectableCardNameTxt).text = StringResolver.resolve(
                context,
                entity.nameStringKey
        )
        findViewById<TextView>(ViewIds.collectableCardHighlightTxt).visibility = VISIBLE
        findViewById<TextView>(ViewIds.collectableCardHighlightTxt).text = StringResolver.resolve(
                context,
                entity.speakingStringKey
        )
        // The background text is always set, but it is shown only for unlocked skins.
        findViewById<TextView>(ViewIds.collectableCardDescriptionTxt).text = StringResolver.resolve(
                context,
                entity.backgroundStringKey
        )
        if (entity.isUnlocked) {
            findViewById<TextView>(ViewIds.collectableCardDescriptionTxt).visibility = VISIBLE
        } else {
            findViewById<TextView>(ViewIds.collectableCardDescriptionTxt).visibility = GONE
        }
        findViewById<Button>(ViewIds.collectableCardPurchaseBtn).visibility = if (entity.isUnlocked) GONE else VISIBLE
        findViewById<Button>(ViewIds.collectableCardPurchaseBtn).text = entity.price.toString()
    }

    /**
     * Uses no database or atlas loading: every image and string comes from app resources, and
     * nothing is added to disposables.
     */
    private fun setCoin(coins: Int) {
        findViewById<AtlasFrameView>(ViewIds.collectableCardBgAf).setImageResource(R.drawable.general_itemcard)
        findViewById<AtlasFrameView>(ViewIds.collectableCardCollectableAf).visibility = VISIBLE
        findViewById<AtlasFrameView>(ViewIds.collectableCardCollectableAf).setImageResource(R.drawable.common_coin_card)
        findViewById<TextView>(ViewIds.collectableCardHighlightTxt).visibility = GONE
        findViewById<AutofitTextView>(ViewIds.collectableCardNameTxt).text = context.getString(R.string.coin_name)
        // The coin count fills the format argument of coin_description, so 50 coins gives that
        // string with 50 inserted.
        findViewById<TextView>(ViewIds.collectableCardDescriptionTxt).text = context.getString(R.string.coin_description, coins)
        findViewById<TextView>(ViewIds.collectableCardDescriptionTxt).visibility = VISIBLE
        // No location supplies colors here, so the banner uses a fixed color and the name text is
        // white.
        findViewById<ImageView>(ViewIds.collectableCardBannerIv).setColorFilter(Color.parseColor("#2C94C7"))
        findViewById<AutofitTextView>(ViewIds.collectableCardNameTxt).setTextColor(Color.WHITE)
        findViewById<Button>(ViewIds.collectableCardPurchaseBtn).visibility = GONE
    }

    /**
     * Switches the card to its unlocked layout at once, hiding the lock text and purchase button
     * and showing both text lines, then starts every effect in one pass.
     */
    fun startAnimations() {
        // Rewinding to frame 0 when playback ends leaves the shine at its first frame.
        findViewById<LottieAnimationView>(ViewIds.collectableCardShineLottie).addAnimatorListener(object: AnimationEndListener() {
            override fun onAnimationEnd(animation: Animator) {
                findViewById<LottieAnimationView>(ViewIds.collectableCardShineLottie).frame = 0
            }

        })
        lottieViews.add(findViewById<LottieAnimationView>(ViewIds.collectableCardShineLottie))
        findViewById<LottieAnimationView>(ViewIds.collectableCardFireworkLottie).addAnimatorListener(object: AnimationEndListener() {
            override fun onAnimationEnd(animation: Animator) {
                findViewById<LottieAnimationView>(ViewIds.collectableCardFireworkLottie).frame = 0
            }
        })
        lottieViews.add(findViewById<LottieAnimationView>(ViewIds.collectableCardFireworkLottie))

        findViewById<TextView>(ViewIds.lockedTxt).visibility = GONE
        findViewById<Button>(ViewIds.collectableCardPurchaseBtn).visibility = GONE
        findViewById<TextView>(ViewIds.collectableCardHighlightTxt).visibility = VISIBLE
        findViewById<TextView>(ViewIds.collectableCardDescriptionTxt).visibility = VISIBLE

        // Interpolates ARGB values from the locked_item color to white over 500 ms.
        // ColorFilterUpdateListener applies each value as the filter on both the character and the
        // item image, so the black locked tint gives way to a white one.
        animators.add(ValueAnimator.ofArgb(
                ContextCompat.getColor(context, R.color.locked_item),
                ContextCompat.getColor(context, R.color.white)
        ).apply {
            duration = 500
            addUpdateListener(ColorFilterUpdateListener(this, this@CollectableCardView))
            addListener(object: AnimationEndListener() {
                // Runs when the color fade ends: it starts the firework and then applies the final
                // per-type state; locations and coins need no extra step.
                override fun onAnimationEnd(animation: Animator) {
                    findViewById<LottieAnimationView>(ViewIds.collectableCardFireworkLottie).playAnimation()
                    when (currentItem) {
                        is CardItem.CharacterSkinItem -> {
                            // Dropping the filter shows the skin in its real colors after the
                            // white tint, and it switches to waving like a skin that was unlocked
                            // from the start.
                            findViewById<CharacterView>(ViewIds.collectableCardCharacterView).colorFilter = null
                            findViewById<CharacterView>(ViewIds.collectableCardCharacterView).setState(CharacterView.CharacterState.Waving)
                        }
                        is CardItem.CollectableItem -> {
                            findViewById<AtlasFrameView>(ViewIds.collectableCardCollectableAf).setColorFilter(null)

                            // Sets the highlight text again from the current item's description,
                            // since that view was made visible at the start of the reveal.
                            findViewById<TextView>(ViewIds.collectableCardHighlightTxt).text = StringResolver.resolve(
                                    context,
                                    (currentItem as CardItem.CollectableItem).entity.descriptionStringKey
                            )
                        }
                        else -> {}
                    }
                }
            })
        })
        // Starts from the character view's current alpha, for example 0.4 for a locked item,
        // rising to 1f. The same value is written to both image views. No duration is set, so the
        // ValueAnimator default of 300 ms applies.
        animators.add(ValueAnimator.ofFloat(
                findViewById<CharacterView>(ViewIds.collectableCardCharacterView).alpha,
                1f
        ).apply {
            addUpdateListener {
                findViewById<CharacterView>(ViewIds.collectableCardCharacterView).alpha = it.animatedValue as Float
                findViewById<AtlasFrameView>(ViewIds.collectableCardCollectableAf).alpha = it.animatedValue as Float
            }
        })
        // The Lottie views and both animators start together, so the shine and both fades run at
        // the same time, while the firework waits for the color fade to end.
        lottieViews.forEach {
            it.playAnimation()
        }
        animators.forEach {
            it.start()
        }
    }

    /**
     * ValueAnimator.cancel also sends onAnimationEnd, so cancelling the color fade part way
     * through still runs its end listener.
     */
    fun cancelAnimations() {
        lottieViews.forEach {
            it.cancelAnimation()
        }
        animators.forEach {
            it.cancel()
        }
    }

    /**
     * Animations are stopped before detaching. clear disposes the pending atlas loads but leaves
     * the container usable for later setItem calls.
     */
    override fun onDetachedFromWindow() {
        cancelAnimations()
        super.onDetachedFromWindow()
        disposables.clear()
    }

    /**
     * This and the two classes below each log load errors for one path through one shared
     * instance. The card keeps whatever it showed before the failure.
     */
    private class ErrorLoggerCharacter: Consumer<Throwable> {
        override fun accept(e: Throwable) {
            Logger.log(e)
        }

        companion object {
            val instance = ErrorLoggerCharacter()
        }
    }
    /**
     * Handles errors from the collectable atlas load.
     */
    private class ErrorLoggerCollectable: Consumer<Throwable> {
        override fun accept(e: Throwable) {
            Logger.log(e)
        }

        companion object {
            val instance = ErrorLoggerCollectable()
        }
    }
    /**
     * Handles errors from the location atlas load.
     */
    private class ErrorLoggerLocation: Consumer<Throwable> {
        override fun accept(e: Throwable) {
            Logger.log(e)
        }

        companion object {
            val instance = ErrorLoggerLocation()
        }
    }
}
