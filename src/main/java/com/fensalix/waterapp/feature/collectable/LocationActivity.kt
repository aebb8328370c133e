/*
 * Shows one location's detail screen: a banner with the location's atlas image, a theme preview
 * with a locked, apply or applied state, and two grids of character skins and collectables with a
 * progress count. setupContent subscribes to the view model's LiveData, and atlas images load on
 * the io scheduler before being set on the main thread. The grids are first filled by onResume's
 * delayed callback, which sets dataLoaded; after that, each locationWithCollectables emission
 * refills them directly. Tapping a grid cell records the list and position and pushes
 * CollectableDetailFragment. When isPremiumEnabled is true, a tutorial scene handler is registered
 * and the back key is ignored.
 */
package com.fensalix.waterapp.feature.collectable

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.transition.Transition
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fensalix.waterapp.china.R
import com.fensalix.waterapp.data.db.entity.CharacterWithSkin
import com.fensalix.waterapp.data.db.entity.CollectableEntity
import com.fensalix.waterapp.data.db.entity.LocationEntity
import com.fensalix.waterapp.feature.payment.Analytics
import com.fensalix.waterapp.feature.payment.AnalyticsLogger
import io.reactivex.android.schedulers.AndroidSchedulers
import com.fensalix.waterapp.feature.payment.CoachMarkOverlay
import com.fensalix.waterapp.feature.payment.CollectableDetailFragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import androidx.core.content.ContextCompat
import com.fensalix.waterapp.ui.LoadingDialogFragment
import com.fensalix.waterapp.feature.payment.LocalizedActivity
import com.fensalix.waterapp.feature.payment.Logger
import androidx.core.app.NavUtils
import io.reactivex.Observable
import com.fensalix.waterapp.feature.payment.OverlayConfig
import com.fensalix.waterapp.feature.payment.Resource
import com.fensalix.waterapp.feature.payment.CornerRadius
import io.reactivex.schedulers.Schedulers
import com.fensalix.waterapp.feature.payment.ScreenUtils
import com.fensalix.waterapp.feature.payment.ShopItem
import com.fensalix.waterapp.feature.payment.StringResolver
import androidx.core.app.TaskStackBuilder
import com.fensalix.waterapp.feature.payment.ThemePaymentViewModel
import com.fensalix.waterapp.feature.payment.ThemeUnlockDialogFragment
import com.fensalix.waterapp.feature.payment.TutorialDialog
import com.fensalix.waterapp.feature.payment.ViewModelFactory
import com.fensalix.waterapp.feature.payment.observeNonNull
import com.fensalix.waterapp.ui.CharacterView
import com.fensalix.waterapp.ui.atlas.Atlas
import com.fensalix.waterapp.ui.atlas.AtlasFrameView

import kotlinx.android.synthetic.main.activity_location.*

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class LocationActivity : LocalizedActivity() {
    // Used by SharedElementTransition
    private var transitionFinished = false
    /**
     * Stays false until onResume's delayed callback has run once; the locationWithCollectables
     * observer refills the grids only after that. Nothing resets it, so later resumes skip the
     * delayed fill.
     */
    private var dataLoaded = false

    /**
     * Built on first access and captures locationGid at that moment, so nothing may touch it in
     * onCreate before locationGid is read from the intent; otherwise the model is created for the
     * default gid 1.
     */
    val viewModel by lazy {
        ViewModelFactory(
            application,
            locationGid
        ).create(ThemePaymentViewModel::class.java)
    }

    /**
     * One instance is reused for every show; the applying observer checks isAdded so the same
     * fragment is never shown twice at once.
     */
    private val loadingDialogFragment by lazy { LoadingDialogFragment() }

    /**
     * Overwritten in onCreate from the "location_gid" extra, with 1 when the extra is absent.
     */
    private var locationGid = 1L

    /**
     * The character grid and the collectable grid use separate adapters with the same click
     * handler, so counts and selection strokes are tracked per section.
     */
    private val characterAdapter = CollectableAdapter(::onItemClick)

    private val collectableAdapter = CollectableAdapter(::onItemClick)

    /**
     * Only onItemClick assigns these two fields, just before the detail fragment is added; the
     * explicit JvmName getters expose them for reading.
     */
    @get:JvmName("getSelectedItems")
    internal var selectedItems: List<ShopItem> = emptyList()
        private set

    @get:JvmName("getSelectedIndex")
    internal var selectedIndex: Int = 0
        private set

    /**
     * Registers a scene handler tagged "LocationActivity". For the two known scene names, onScene
     * returns the Boolean from Handler.post, which is true when the work was queued on the main
     * looper; any other scene returns false and is not handled here.
     */
    private fun registerTutorialScenes() {
        val context = this
        AnalyticsLogger.addSceneHandler(object : AnalyticsLogger.SceneHandlerBase("LocationActivity") {
            private var overlay: CoachMarkOverlay? = null

            // 蓋住畫面、吃掉點擊用的 View
            private val blockerView: View = View(context).apply {
                setOnClickListener { }
            }

            override fun onScene(scene: String): Boolean {
                return when (scene) {
                    "location_detail" -> {
                        // 開第一個大泡泡
                        Handler(Looper.getMainLooper()).post {
                            // Adding the blocker first stops user input during the 1.5 s before
                            // the coach-mark overlay appears.
                            locationRootLo.addView(
                                blockerView,
                                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                            )

                            // Both timers start together, so the 500 ms scroll to objectLo runs
                            // from 500 ms to 1000 ms and has finished before the overlay at 1500
                            // ms measures its target. The subscription goes into
                            // compositeDisposable and is dropped with it.
                            compositeDisposable.add(
                                Observable.timer(500, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(object : Consumer<Long> {
                                        override fun accept(tick: Long) {
                                            ObjectAnimator.ofInt(scrollLo, "scrollY", objectLo.y.toInt())
                                                .setDuration(500)
                                                .start()
                                        }
                                    })
                            )

                            compositeDisposable.add(
                                Observable.timer(1500, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(object : Consumer<Long> {
                                        override fun accept(tick: Long) {
                                            val builder = OverlayConfig.Builder()
                                            builder.setTarget(objectLo)
                                            // The corner radius is 10 dp converted to pixels; for
                                            // example, density 3 gives 30 px.
                                            builder.setShape(CornerRadius(10 * ScreenUtils.getDensity(context), 0f))
                                            builder.setBackgroundColor(ContextCompat.getColor(context, R.color.dim))
                                            builder.setTouchMode(OverlayConfig.TouchMode.Block)
                                            val newOverlay = CoachMarkOverlay(builder.build())
                                            newOverlay.show(context)
                                            // Kept in the handler so the dialog's dismiss callback
                                            // can close the overlay that was shown.
                                            overlay = newOverlay

                                            val message = context.getString(R.string.onboarding_theme_introduction_1)
                                            TutorialDialog(message, TutorialDialog.defaultCharacterSkin())
                                                .show(context) {
                                                    // When the tutorial dialog closes, the overlay is
                                                    // dismissed and completeScene reports this scene as
                                                    // done.
                                                    overlay?.dismiss()
                                                    completeScene(scene)
                                                }
                                        }
                                    })
                            )
                        }
                    }
                    "location_detail_2" -> {
                        // Scrolls so that previewLo sits 100 dp below the top of the scroll view;
                        // for example, previewLo.y = 1200 px at density 2.5 gives scrollY 1200 −
                        // 250 = 950.
                        Handler(Looper.getMainLooper()).post {
                            // （捲動到某個適當位置）
                            ObjectAnimator.ofInt(
                                scrollLo,
                                "scrollY",
                                previewLo.y.toInt() - (100 * ScreenUtils.getDensity(context)).toInt()
                            ).apply {
                                duration = 500
                                start()
                            }

                            // The 500 ms delay matches the 500 ms scroll, so the overlay is placed
                            // once previewLo has reached its final position.
                            compositeDisposable.add(
                                Observable.timer(500, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(object : Consumer<Long> {
                                        override fun accept(tick: Long) {
                                            val builder = OverlayConfig.Builder()
                                            builder.setTarget(previewLo)
                                            builder.setShape(CornerRadius(10 * ScreenUtils.getDensity(context), 0f))
                                            builder.setBackgroundColor(ContextCompat.getColor(context, R.color.dim))
                                            builder.setTouchMode(OverlayConfig.TouchMode.Block)
                                            val newOverlay = CoachMarkOverlay(builder.build())
                                            newOverlay.show(context)
                                            overlay = newOverlay

                                            val message = context.getString(R.string.onboarding_theme_introduction_2)
                                            TutorialDialog(message, TutorialDialog.defaultCharacterSkin())
                                                .show(context) {
                                                    overlay?.dismiss()
                                                    completeScene(scene)
                                                    // Finishing the activity after the second scene
                                                    // completes returns the user to the previous screen
                                                    // without using the back key, which onBackPressed
                                                    // ignores in premium mode.
                                                    context.finish()
                                                }
                                        }
                                    })
                            )
                        }
                    }
                    else -> false
                }
            }
        })
    }

    /**
     * The order matters here: locationGid must be read before setupContent or isPremiumEnabled
     * first touches the lazy viewModel, and setContentView must run before setupContent and the
     * transition listener reach the layout's synthetic views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        locationGid = intent.getLongExtra("location_gid", 1L)


        intent.run {
            if (hasExtra("collectable_gid")) {
                // The value is read but not used
                getLongExtra("collectable_gid", 0L)
            }
        }

        setContentView(R.layout.activity_location)

        setupSharedElementTransition()
        setupContent()

        // Tutorial scenes are registered only in premium mode, the same flag that makes
        // onBackPressed ignore the back key.
        if (viewModel.isPremiumEnabled) {
            registerTutorialScenes()
        }
    }

    /**
     * The Up button resolves the manifest parent and throws if none is declared. If
     * shouldUpRecreateTask says this screen runs in a foreign task, a fresh back stack is built.
     * Otherwise the activity finishes after its transition, so the shared-element return animation
     * plays. Both paths log NAVIGATE_BACK.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {

            android.R.id.home -> {
                val upIntent = NavUtils.getParentActivityIntent(this)
                    ?: throw IllegalStateException("No Parent Activity Intent")
                if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                    val stackBuilder = TaskStackBuilder.create(this as Context)
                    stackBuilder.addNextIntentWithParentStack(upIntent)
                    stackBuilder.startActivities()
                } else {
                    supportFinishAfterTransition()
                }
                Analytics.log(Analytics.Event.NAVIGATE_BACK)

                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Each resume posts an 800 ms delayed check on the main looper, but only the first run while
     * dataLoaded is false fills the grids. If locationWithCollectables has no value by then,
     * dataLoaded still becomes true, and the grids are filled by the next emission of the observer
     * instead.
     */
    override fun onResume() {
        super.onResume()

        // 延遲 800ms 後，若資料尚未塞過則塞一次資料更新畫面
        Handler().postDelayed({
            if (dataLoaded.not()) {
                val collectables = viewModel.locationWithCollectables.value
                collectables?.let {
                    updateCharacters(it.characters)
                    updateCollectables(it.location, it.colletables)
                }
                dataLoaded = true
            }
        }, 800)
    }

    /**
     * Recomputes both section headers and the progress bar from the adapters' current items. The
     * unchecked cast relies on characterAdapter holding only CharacterSkinItem, which
     * updateCharacters ensures. A character counts only when its skin is both isDefault and
     * unlocked. For example, 2 counted of 3 characters plus 1 unlocked of 5 collectables shows 3 /
     * 8, and Math.round(37.5f) gives a progress of 38.
     */
    private fun updateSectionCounts() {
        @Suppress("UNCHECKED_CAST")
        val characterItems = characterAdapter.items as List<ShopItem.CharacterSkinItem>
        val collectableItems = collectableAdapter.items

        val totalCharacterCount = characterItems.sumBy { if (it.entity.isDefault && it.isUnlocked) 1 else 0 }
        characterSectionTxt.text = "${getString(R.string.themedetail_banner_characters)} $totalCharacterCount/${characterItems.size}"

        val totalCollectableCount = collectableItems.sumBy { if (it.isUnlocked) 1 else 0 }
        collectableSectionTxt.text = "${getString(R.string.themedetail_banner_objects)} $totalCollectableCount/${collectableItems.size}"
        // The objects header is hidden when the collectable list is empty, while the characters
        // header stays visible even at 0/0.
        collectableSectionTxt.visibility = if (collectableItems.isEmpty()) View.GONE else View.VISIBLE

        val totalNumerator = totalCharacterCount + totalCollectableCount
        val totalDenominator = characterItems.size + collectableItems.size

        progressNumeratorTxt.text = totalNumerator.toString()
        progressDenominatorTxt.text = " / $totalDenominator"

        // The zero-denominator guard keeps an empty screen at 0 % instead of dividing by zero.
        val progressPercent = if (totalDenominator == 0) 0 else Math.round(totalNumerator * 100f / totalDenominator)

        // Animate progress bar
        if (progress.tag != null) {
            (progress.tag as Animator).cancel()
        }

        // The bar's tag holds the last progress animator so the next call can cancel it first;
        // otherwise two animators would fight over "progress" when the counts update quickly.
        progress.let { bar ->
            ObjectAnimator.ofInt(progress, "progress", progressPercent).apply {
                duration = 500
                interpolator = AccelerateDecelerateInterpolator()

                // 將此動畫延後到下一個訊息才執行
                Handler().post { start() }
            }.let {
                bar.tag = it
            }
        }

    }

    /**
     * The shared-element enter transition's start animates the corner radius of both cards over
     * 250 ms. On the first start, while transitionFinished is false, the radius goes from 10 dp to
     * 0 (30 px → 0 at density 3). If the listener fires again after the entry has ended, the
     * radius goes from 0 back to 10 dp.
     */
    private fun setupSharedElementTransition() {
        with(window) {
            sharedElementEnterTransition.addListener(object : Transition.TransitionListener {
                private fun onTransition(radius: Float) {
                    transitionCardLo.radius = radius

                    locationLo.radius = radius
                }

                override fun onTransitionEnd(transition: Transition?) {
                    // Flipping this flag is what makes any later start of the transition reverse
                    // the radius animation.
                    transitionFinished = true
                }

                override fun onTransitionResume(transition: Transition?) {
                }

                override fun onTransitionPause(transition: Transition?) {
                }

                override fun onTransitionCancel(transition: Transition?) {
                }

                override fun onTransitionStart(transition: Transition?) {
                    val animator = if (transitionFinished.not()) {
                        ValueAnimator.ofFloat(ScreenUtils.getDensity(this@LocationActivity) * 10f, 0f)
                    } else {
                        ValueAnimator.ofFloat(0f, ScreenUtils.getDensity(this@LocationActivity) * 10f)
                    }

                    animator.addUpdateListener { animation ->
                        val radius = animation.animatedValue.toString().toFloat()

                        onTransition(radius)
                    }

                    animator.duration = 250
                    animator.start()
                }
            })
        }
    }

    /**
     * The toolbar is installed with its title hidden, and the banner atlas view is widened to the
     * full screen width in pixels before any frame is set on it.
     */
    private fun setupContent() {
        setSupportActionBar(toolbar as Toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        val layoutParams = locationAf.layoutParams
        layoutParams.width = ScreenUtils.getScreenSize(this).x
        locationAf.layoutParams = layoutParams

        viewModel.collectableCount.observeNonNull(this) {
            coinTxt.setCoinValue(it)
        }

        // Each emission restyles the banner colours and texts from the location and starts a
        // list-atlas load whose frame is set on the main thread. The grids are refilled only once
        // dataLoaded is true, so the first fill is left to onResume.
        viewModel.locationWithCollectables.observeNonNull(this) {
            val location = it.location
            // Background
            val bannerBackgroundColor = location.bannerBackgroundColorInt
            locationBannerIv.setColorFilter(bannerBackgroundColor)

            locationNameTxt.setTextColor(location.bannerColorInt)
            locationNameTxt.text = StringResolver.getString(this@LocationActivity, location.nameStringKey)
            locationDescriptionTxt.text = StringResolver.getString(this@LocationActivity, location.descriptionStringKey)

            val locationResource = Resource.LocationResource(it.location)
            compositeDisposable.add(
                locationResource.loadBasicForListAtlas(this@LocationActivity)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<Atlas> {
                        override fun accept(atlas: Atlas) {
                            locationAf.setFrame(atlas, locationResource.frameNames.mapImageName())
                        }
                    }, object : Consumer<Throwable> {
                        override fun accept(error: Throwable) {
                            Logger.e(error)
                        }
                    })
            )

            if (dataLoaded) {
                updateCharacters(it.characters)
                updateCollectables(it.location, it.colletables)
            }
        }

        // For each theme emission, the screenshot frame loads into previewAf, and the buttons are
        // set as applied only when selectedThemeGid is non-null and equals this theme's gid.
        viewModel.theme.observeNonNull(this) { themeEntity ->
            val themeResource = Resource.ThemeResource(themeEntity)

            compositeDisposable.add(themeResource.loadAtlas(this@LocationActivity)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<Atlas> {
                        override fun accept(atlas: Atlas) {
                            previewAf.setFrame(atlas, themeResource.frameNames.screenshotImageName())
                        }
                    }, object : Consumer<Throwable> {
                        override fun accept(error: Throwable) {
                            Logger.e(error, "Failed to get atlas of themeResource: ${themeEntity.gid}")
                        }
                    })

            )

            val appliedGid = viewModel.selectedThemeGid.value
            applyApplyState(themeEntity.isUnlocked, appliedGid != null && appliedGid == themeEntity.gid)
        }

        // This observer compares the applied gid with the gid of the location's first theme. It
        // returns early when the location data is not loaded yet or has no themes, and an absent
        // theme is treated as locked.
        viewModel.selectedThemeGid.observeNonNull(this) { appliedGid ->
            val themes = viewModel.locationWithCollectables.value?.themes ?: return@observeNonNull
            if (themes.isEmpty()) return@observeNonNull

            applyApplyState(
                viewModel.theme.value?.isUnlocked
                    ?: false,
                themes[0].gid == appliedGid
            )
        }

        // Mirrors the view model's applying flag: true shows the loading dialog unless it is
        // already added, and false asks it to dismiss.
        viewModel.applying.observeNonNull(this) {
            if (it) {
                if (!loadingDialogFragment.isAdded)
                    loadingDialogFragment.show(supportFragmentManager, null)
            } else {
                loadingDialogFragment.dismissLoading()
            }
        }

        // The lambda given to applyTheme builds an alert from error_422_unknown_problem, with a
        // fixed code formatted into the message.
        applyBtn.setOnClickListener {
            viewModel.applyTheme {
                AlertDialog.Builder(this@LocationActivity)
                    .setMessage(getString(R.string.error_422_unknown_problem, 801.toString()))
                    .setPositiveButton(R.string.common_btn_ok, null)
                    .show()
            }
        }

        // On a true value, ThemeUnlockDialogFragment receives a one-element "theme_gid_array"
        // holding the current theme's gid. The !! throws if viewModel.theme has no value at that
        // moment.
        viewModel.themeApplied.observeNonNull(this) {
            if (it) {
                val fragment = ThemeUnlockDialogFragment()
                fragment.arguments = Bundle().apply {
                    putLongArray(
                        "theme_gid_array",
                        longArrayOf(viewModel.theme.value!!.gid)
                    )
                }

                fragment.show(supportFragmentManager, null)
            }
        }

        // This is the screen width in dp. Columns are width / 86 truncated; for example, 1080 px
        // at density 2.625 is about 411 dp, which gives 4 columns. GridLayoutManager needs at
        // least 1 column, so the screen must be at least 86 dp wide.
        val displayWidth = (ScreenUtils.getScreenSize(this).x / ScreenUtils.getDensity(this))

        characterRv.layoutManager = GridLayoutManager(this, (displayWidth / 86f).toInt())
        characterRv.adapter = characterAdapter

        collectableRv.layoutManager = GridLayoutManager(this, (displayWidth / 86f).toInt())
        collectableRv.adapter = collectableAdapter

        // Only the character grid tracks the purchased gid; a full rebind lets bindItem draw the
        // selection stroke on the matching cell.
        viewModel.purchasedGid.observeNonNull(this) {
            characterAdapter.selectedItemId = it
            characterAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Each character contributes only its first skin, and characters with no skins are left out of
     * the grid and its count.
     */
    private fun updateCharacters(characters: List<CharacterWithSkin>) {
        updateSectionCounts()

        val items = ArrayList<ShopItem>()
        characters.forEach { characterWithSkin ->
            if (characterWithSkin.skins.isNotEmpty()) {
                items.add(ShopItem.CharacterSkinItem(characterWithSkin.skins.first()))
            }
        }

        characterAdapter.setItems(items)
        characterAdapter.notifyDataSetChanged()
    }

    private fun updateCollectables(location: LocationEntity, collectables: List<CollectableEntity>) {
        // The location itself can appear as the first cell of the collectable grid, where it also
        // counts toward the objects total and the progress denominator.
        val items = ArrayList<ShopItem>()

        // gid 為 1 的地點不加入列表
        if (location.gid > 1) {
            items.add(ShopItem.LocationItem(location))
        }

        items.addAll(collectables.map { ShopItem.CollectableItem(it) })

        collectableAdapter.setItems(items)
        collectableAdapter.notifyDataSetChanged()

        // Called after the adapter's contents are replaced, so the headers and progress reflect
        // the new list.
        updateSectionCounts()
    }

    /**
     * Stores the adapter's own ArrayList by reference, not a copy, so a later setItems on that
     * adapter changes what selectedItems holds. The detail fragment is added on top of
     * locationRootLo with fade animations and is put on the back stack, so Back pops it.
     */
    private fun onItemClick(items: List<ShopItem>, selectedPosition: Int) {
        selectedItems = items
        selectedIndex = selectedPosition

        supportFragmentManager.beginTransaction().run {
            setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)

            add(R.id.locationRootLo, CollectableDetailFragment(), null)
            addToBackStack(null as String?)
            commit()
        }
    }

    /**
     * There are three visible outcomes: when locked, only lockedTxt shows; when unlocked and
     * applied, only applyTxt shows; when unlocked and not applied, only applyBtn shows.
     */
    private fun applyApplyState(unlocked: Boolean, isApplied: Boolean) {
        if (unlocked) {
            lockedTxt.visibility = View.GONE

            if (isApplied) {
                applyTxt.visibility = View.VISIBLE
                applyBtn.visibility = View.GONE
            } else {
                applyTxt.visibility = View.GONE
                applyBtn.visibility = View.VISIBLE
            }
        } else {
            lockedTxt.visibility = View.VISIBLE
            applyTxt.visibility = View.GONE
            applyBtn.visibility = View.GONE
        }
    }

    /**
     * In premium mode the back key does nothing at all; otherwise normal back handling runs and
     * NAVIGATE_BACK is logged.
     */
    override fun onBackPressed() {
        if (viewModel.isPremiumEnabled) {
            return
        }
        super.onBackPressed()
        Analytics.log(Analytics.Event.NAVIGATE_BACK)
    }

    /**
     * As an inner class, it reads viewModel and uses the activity as the Context for drawables and
     * atlas loads. Stable ids come from each item's gid, so gids must be unique within one list.
     */
    internal inner class CollectableAdapter(private val onItemClickListener: ((List<ShopItem>, Int) -> Unit)?): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        internal val items = ArrayList<ShopItem>()

        private val disposables = CompositeDisposable()

        var selectedItemId: Long? = null

        init {
            setHasStableIds(true)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun getItemId(position: Int): Long {
            return items[position].gid
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder,
                                      position: Int) {

            val item = items[position]
            if (holder is ItemViewHolder) {
                holder.bindItem(item)

                // adapterPosition is read when the click happens, not when the cell is bound, so
                // it follows later moves. RecyclerView reports NO_POSITION (-1) for a holder that
                // is being removed.
                holder.itemView.setOnClickListener { onItemClickListener?.invoke(items, holder.adapterPosition) }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_collectable, parent, false)

            return ItemViewHolder(itemView)
        }

        /**
         * Clearing the adapter's disposables when it is detached drops any atlas loads that are
         * still pending for its cells.
         */
        override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
            super.onDetachedFromRecyclerView(recyclerView)

            disposables.clear()
        }

        /**
         * Replaces the contents in place, keeping the same list object; callers must notify the
         * adapter afterwards, as both update methods do.
         */
        fun setItems(itemList: List<ShopItem>) {
            items.clear()
            items.addAll(itemList)
        }


        /**
         * Looks up the cell's views once per holder; bindItem then only toggles and restyles them.
         */
        internal inner class ItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

            val isNewText: TextView = itemView.findViewById<TextView>(R.id.isNewTxt)

            val backgroundLayout: ConstraintLayout = itemView.findViewById<ConstraintLayout>(R.id.backgroundLo)

            val circleImage: ImageView = itemView.findViewById<ImageView>(R.id.bgCircleIv)

            val characterView: CharacterView = itemView.findViewById<CharacterView>(R.id.collectableCardCharacterView)

            val collectableView: AtlasFrameView = itemView.findViewById<AtlasFrameView>(R.id.collectableAf)

            /**
             * The "new" badge shows for unlocked, unseen items. An unlocked cell gets a white card
             * with 20 dp corners, a 3 dp stroke when its gid equals selectedItemId, and a circle
             * colour that differs for characters. A locked cell gets a translucent card and a grey
             * circle, and its artwork is tinted with locked_item at 40 % alpha.
             */
            fun bindItem(item: ShopItem) {
                isNewText.visibility = if (item.isUnlocked && item.isSeen.not()) View.VISIBLE else View.GONE

                if (item.isUnlocked) {
                    val shape = GradientDrawable()
                    shape.shape = GradientDrawable.RECTANGLE
                    shape.cornerRadius = ScreenUtils.dpToPx(20f, this@LocationActivity).toFloat()
                    shape.setColor(Color.WHITE)

                    // Copying the mutable property into a local lets Kotlin smart-cast it to
                    // non-null for the comparison.
                    val _selectedId = selectedItemId
                    val _itemGid = item.gid
                    if (_selectedId != null && _selectedId == _itemGid) {
                        shape.setStroke(ScreenUtils.dpToPx(3f, this@LocationActivity), Color.parseColor("#308FBF"))
                    }

                    backgroundLayout.background = shape

                    val circleBgDrawable = GradientDrawable()
                    circleBgDrawable.shape = GradientDrawable.OVAL
                    if (item is ShopItem.CharacterSkinItem) {
                        circleBgDrawable.setColor(Color.parseColor("#AECEDF"))
                    } else {
                        circleBgDrawable.setColor(Color.parseColor("#EAD7A6"))
                    }

                    circleImage.setImageDrawable(circleBgDrawable)

                    if (item is ShopItem.CharacterSkinItem) {

                        characterView.setCharacterSkin(item.entity)
                        // The tint and alpha are reset explicitly because holders are recycled and
                        // may still carry the locked styling from a previous bind.
                        characterView.setColorFilter(null)
                        characterView.alpha = 1f
                        characterView.visibility = View.VISIBLE
                        collectableView.visibility = View.GONE
                    } else if (item is ShopItem.CollectableItem
                        || item is ShopItem.LocationItem) {

                        characterView.visibility = View.GONE
                        collectableView.visibility = View.VISIBLE

                        collectableView.setColorFilter(null)
                        collectableView.alpha = 1f

                        // Collectable art comes from the location's basic atlas, loaded off the
                        // main thread, with the frame chosen by itemImageName for this entity.
                        // Each bind adds a new subscription to the adapter's disposables.
                        if (item is ShopItem.CollectableItem) {
                            val collectables = viewModel.locationWithCollectables.value
                            collectables?.let {
                                val locationResource = Resource.LocationResource(it.location)
                                disposables.add(
                                    locationResource.loadBasicAtlas(this@LocationActivity)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(object : Consumer<Atlas> {
                                            override fun accept(atlas: Atlas) {
                                                collectableView.setFrame(
                                                    atlas,
                                                    locationResource.frameNames.itemImageName((item as ShopItem.CollectableItem).entity)
                                                )
                                            }
                                        }, object : Consumer<Throwable> {
                                            override fun accept(error: Throwable) {
                                                Logger.e(error)
                                            }
                                        })
                                )
                            }
                        } else if (item is ShopItem.LocationItem) {
                            // A location cell shows the fixed map icon instead of atlas art, and
                            // is left unchanged if the drawable lookup returns null.
                            val drawable = ContextCompat.getDrawable(
                                this@LocationActivity,
                                R.drawable.common_map_icon
                            )

                            if (drawable != null) {
                                collectableView.setImageDrawable(drawable)
                            }
                        }
                    }
                } else {
                    val shape = GradientDrawable()
                    shape.shape = GradientDrawable.RECTANGLE
                    shape.cornerRadius = ScreenUtils.dpToPx(20f, this@LocationActivity).toFloat()
                    shape.setColor(Color.parseColor("#1A000000"))
                    backgroundLayout.background = shape

                    val circleBgDrawable = GradientDrawable()
                    circleBgDrawable.shape = GradientDrawable.OVAL
                    circleBgDrawable.setColor(Color.parseColor("#E1E1E1"))
                    circleImage.setImageDrawable(circleBgDrawable)

                    if (item is ShopItem.CharacterSkinItem) {
                        characterView.setCharacterSkin(item.entity)
                        characterView.setColorFilter(ContextCompat.getColor(this@LocationActivity, R.color.locked_item))
                        characterView.alpha = 0.4f
                        characterView.visibility = View.VISIBLE
                        collectableView.visibility = View.GONE
                    } else if (item is ShopItem.CollectableItem) {
                        characterView.visibility = View.GONE
                        collectableView.visibility = View.VISIBLE

                        collectableView.setColorFilter(ContextCompat.getColor(
                            this@LocationActivity,
                            R.color.locked_item
                        ))

                        // Inside run, location refers to the emitted value's location property,
                        // because the run block's receiver is that value.
                        viewModel.locationWithCollectables.value
                            ?.run {
                                val locationResource = Resource.LocationResource(location)
                                disposables.add(
                                    locationResource.loadBasicAtlas(this@LocationActivity)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(object : Consumer<Atlas> {
                                            override fun accept(atlas: Atlas) {
                                                collectableView.setFrame(atlas, locationResource.frameNames.itemImageName(item.entity))
                                            }
                                        }, object : Consumer<Throwable> {
                                            override fun accept(error: Throwable) {
                                                Logger.e(error)
                                            }
                                        })
                                )
                            }

                        // The alpha is set after the load has been started, so the tinted frame
                        // appears at 40 % whenever it arrives.
                        collectableView.alpha = 0.4f
                    }
                }
            }
        }
    }

    /**
     * createIntent carries only the location gid. createCollectableIntent adds "collectable_gid"
     * to that same intent, which onCreate checks for but does not keep. The Companion field
     * exposes this named companion object under the name Companion to Java callers.
     */
    companion object IntentBuilder {
        @JvmField val Companion = this

        fun createIntent(context: Context,
                         locationGid: Long): Intent {
            return Intent(context, LocationActivity::class.java).apply {
                putExtra("location_gid", locationGid)
            }
        }

        fun createCollectableIntent(context: Context,
                                    locationGid: Long,
                                    collectableEntity: CollectableEntity): Intent {
            return createIntent(context, locationGid).apply {
                putExtra("collectable_gid", collectableEntity.gid)
            }
        }
    }
}
