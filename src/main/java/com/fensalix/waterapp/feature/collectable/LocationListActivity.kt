/*
 * Shows the list of locations in a RecyclerView fed by LiveData streams from
 * LocationListViewModel: coins update the coin counter, locations fill the adapter, the selected
 * theme marks one row, and ctaVisible switches both a bottom CTA layout and an extra CTA row.
 * LocationAdapter picks one of three row types per position (locked, unlocked, CTA). It loads each
 * row's atlas image off the main thread into a CompositeDisposable shared by all its holders, and
 * works out the progress of each unlocked location. Tapping an unlocked row opens LocationActivity
 * with a shared-element transition. On first run the activity ignores Back, hides the CTA,
 * registers LocationOnboardingScene and finishes itself once a location is opened; that scene
 * covers the screen, shows a tutorial dialog and then spotlights the second row.
 */
package com.fensalix.waterapp.feature.collectable

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.app.NavUtils
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fensalix.waterapp.china.R
import com.fensalix.waterapp.data.db.entity.LocationWithCollectables
import com.fensalix.waterapp.feature.payment.Analytics as AnalyticsLogger
import com.fensalix.waterapp.feature.payment.CoachMarkOverlay
import com.fensalix.waterapp.feature.payment.LocalizedActivity
import com.fensalix.waterapp.feature.payment.Logger
import com.fensalix.waterapp.feature.payment.AnalyticsLogger as OnboardingManager
import com.fensalix.waterapp.feature.payment.OverlayConfig
import com.fensalix.waterapp.feature.payment.PremiumActivity
import com.fensalix.waterapp.feature.payment.Resource
import com.fensalix.waterapp.feature.payment.ScreenUtils as ScreenMetrics
import com.fensalix.waterapp.feature.payment.StringResolver
import com.fensalix.waterapp.feature.payment.TutorialDialog
import com.fensalix.waterapp.feature.payment.observeNonNull as observeChanges
import com.fensalix.waterapp.feature.payment.setOnClickListenerWithSound
import com.fensalix.waterapp.ui.atlas.AtlasFrameView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.math.roundToInt
import kotlinx.android.synthetic.main.activity_location_list.*

class LocationListActivity : LocalizedActivity() {
    // Created on first access, which is in setupContent during onCreate; ViewModelProviders scopes
    // it to this activity, so the same instance survives configuration changes.
    private val viewModel by lazy {
        ViewModelProviders
            .of(this)
            .get(LocationListViewModel::class.java)
    }

    // Built when the activity is constructed and keeps a reference to it, which row clicks use to
    // call openLocation.
    private val adapter = LocationAdapter(this)

    private fun setupContent() {
        setSupportActionBar(toolbar)
        // The Up arrow is turned off, so the android.R.id.home branch in onOptionsItemSelected is
        // reached only if the bar shows it some other way.
        supportActionBar?.setDisplayHomeAsUpEnabled(false)

        viewModel.coins.observeChanges(this) { elixirs ->
            coinTxt.setCoinValue(elixirs)
        }

        locationRv.layoutManager = LinearLayoutManager(this@LocationListActivity)
        locationRv.adapter = adapter

        // setLocations replaces the whole list, so the full refresh is needed; the adapter does no
        // diffing.
        viewModel.locations.observeChanges(this) {
            adapter.setLocations(it)
            adapter.notifyDataSetChanged()
        }

        // Moves the applying marker to the row whose gid matches the selected theme; until this
        // first emits, the adapter keeps its default gid of 1.
        viewModel.selectedTheme.observeChanges(this) {
            adapter.setSelectedGid(it.entity.gid)
            adapter.notifyDataSetChanged()
        }

        // Uses the ctaVisible value as written: the CTA layout and the CTA row are hidden when the
        // value is true or on first run, and shown only when it is false outside first run.
        viewModel.ctaVisible.observeChanges(this) { visible ->
            if (visible || viewModel.isFirstRun) {
                ctaLo.visibility = View.GONE
                locationRv.setPadding(0, 0, 0, 0)
                adapter.setShowCta(false)
            } else {
                ctaLo.visibility = View.VISIBLE
                // Bottom padding of 100 density-independent units converted to pixels, e.g.
                // density 2.0 gives 200 px, while the CTA layout is visible.
                locationRv.setPadding(0, 0, 0, (100 * ScreenMetrics.getDensity(this)).roundToInt())
                adapter.setShowCta(true)
            }
            // The item count changes with showCta, so the whole list is refreshed.
            adapter.notifyDataSetChanged()
        }

        ctaLo.setOnClickListenerWithSound(AnalyticsLogger.ClickEvent) {
            openPremium()
        }
    }

    private fun openPremium() {
        val intent = Intent(this, PremiumActivity::class.java)
        startActivity(intent)
    }

    override fun onBackPressed() {
        // On first run Back does nothing, so the user can only leave by opening a location.
        if (viewModel.isFirstRun) return
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location_list)
        setupContent()

        if (viewModel.isFirstRun) {
            registerTutorial()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AnalyticsLogger.log(AnalyticsLogger.DrawerSlideEvent.CLOSE)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        return when (id) {
            android.R.id.home -> {
                // With a parent intent, shouldUpRecreateTask chooses between building a fresh task
                // stack that ends in the parent and just finishing to return to the existing one;
                // a missing parent throws.
                NavUtils.getParentActivityIntent(this)?.let { intent ->
                    if (NavUtils.shouldUpRecreateTask(this, intent)) {
                        TaskStackBuilder.create(this).apply {
                            addNextIntentWithParentStack(intent)
                            startActivities()
                        }
                    } else {
                        finish()
                    }
                } ?: throw IllegalStateException("No Parent Activity Intent")
                // Returns from onOptionsItemSelected directly, so Up always reports the event as
                // handled.
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    // Called from a LocationViewHolder click with that row's gid and the shared-element options
    // built from its card views.
    private fun openLocation(gid: Long, options: ActivityOptionsCompat) {
        val intent = LocationActivity.createIntent(this, gid)
        startActivity(intent, options.toBundle())
        // On first run the list is finished after the new activity starts, so Back from the
        // location does not return here.
        if (viewModel.isFirstRun) {
            finish()
        }
        // Logged on every open, first run or not.
        AnalyticsLogger.log(AnalyticsLogger.SetupEvent.CLOSE)
    }

    class LocationAdapter(
        val activity: LocationListActivity
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val locations = ArrayList<LocationWithCollectables>()
        /**
         * Starts at 1 until the selected theme is observed; rows compare their gid with it to show
         * the applying marker.
         */
        private var selectedGid: Long = 1L
        private var showCta = false
        private val disposables = CompositeDisposable()

        init {
            // Stable ids come from getItemId, which uses each location's gid and 0 for the CTA
            // row.
            this.setHasStableIds(true)
        }

        fun setSelectedGid(gid: Long) {
            this.selectedGid = gid
        }

        fun setShowCta(showCta: Boolean) {
            this.showCta = showCta
        }

        fun getSelectedGid(): Long {
            return selectedGid
        }

        inner class LockedViewHolder(
            itemView: View
        ) : RecyclerView.ViewHolder(itemView) {
            val locationAf: AtlasFrameView = itemView.findViewById(R.id.locationAf)
            private var atlasDisposable: Disposable? = null

            fun bind(locationWithCollectables: LocationWithCollectables) {
                // The frame view is stretched to the full screen width before the image is loaded.
                locationAf.layoutParams = locationAf.layoutParams.apply {
                    width = ScreenMetrics.getScreenSize(activity).x
                }
                val resource = Resource.LocationResource(locationWithCollectables.location)
                // All holders share one CompositeDisposable. A rebind cancels the holder's earlier
                // load; the others are cleared when the adapter is detached.
                atlasDisposable?.let { disposables.remove(it) }
                // Locked rows show the locked card frame from the atlas; errors are only logged,
                // leaving the frame as it was.
                disposables.add(resource.loadBasicForListAtlas(activity)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ atlas ->
                        locationAf.setFrame(atlas, resource.frameNames.lockedCardImageName())
                    }, { error ->
                        Logger.error(error, "Failed to get atlas of themeResource: ${resource.entity.gid}")
                    }).also { atlasDisposable = it })
            }
        }

        /**
         * Has no bind step and needs no adapter state, so it is a nested, not an inner, class.
         */
        class CtaViewHolder(
            itemView: View
        ) : RecyclerView.ViewHolder(itemView)

        inner class LocationViewHolder(
            itemView: View
        ) : RecyclerView.ViewHolder(itemView) {
            val cardView: CardView = itemView.findViewById(R.id.cardView)
            val locationLo: CardView = itemView.findViewById(R.id.locationLo)
            val locationAf: AtlasFrameView = itemView.findViewById(R.id.locationAf)

            val nameTxt: TextView = itemView.findViewById(R.id.nameTxt)
            val applyingIv: ImageView = itemView.findViewById(R.id.applyingIv)
            val newBadgeTxt: TextView = itemView.findViewById(R.id.newBadgeTxt)

            val progressBar: ProgressBar = itemView.findViewById(R.id.progress)
            val progressNumeratorTxt: TextView = itemView.findViewById(R.id.progressNumeratorTxt)
            val progressDenominatorTxt: TextView = itemView.findViewById(R.id.progressDenominatorTxt)
            private var atlasDisposable: Disposable? = null

            fun bind(locationWithCollectables: LocationWithCollectables) {
                val location = locationWithCollectables.location
                newBadgeTxt.visibility = if (location.isSeen) View.GONE else View.VISIBLE
                // Only the row whose gid equals selectedGid shows the applying icon.
                applyingIv.visibility = if (location.gid == selectedGid) View.VISIBLE else View.GONE
                locationAf.layoutParams = locationAf.layoutParams.apply {
                    width = ScreenMetrics.getScreenSize(activity).x
                }
                val resource = Resource.LocationResource(locationWithCollectables.location)
                // Clears the recycled view first so the frame from the previously bound location
                // does not stay visible while the new atlas loads.
                locationAf.clearImage()
                // CompositeDisposable.remove also disposes the removed load, so a late result from
                // the previous bind cannot overwrite this row.
                atlasDisposable?.let { disposables.remove(it) }
                disposables.add(resource.loadBasicForListAtlas(activity)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ atlas ->
                        locationAf.setFrame(atlas, resource.frameNames.unlockedCardImageName())
                    }, { error ->
                        Logger.error(error, "Failed to get atlas of themeResource: ${resource.entity.gid}")
                    }).also { atlasDisposable = it })
                nameTxt.text = StringResolver.resolve(activity, location.nameStringKey)

                // Counts unlocked default skins across all characters plus unlocked collectables.
                var finished = 0
                locationWithCollectables.characters.forEach { character ->
                    character.skins.forEach { skin ->
                        if (skin.isDefault && skin.isUnlocked) finished++
                    }
                }
                locationWithCollectables.colletables.forEach { collectable ->
                    if (collectable.isUnlocked) finished++
                }
                // Total counts one per character and one per collectable.
                var total = locationWithCollectables.characters.size + locationWithCollectables.colletables.size
                // Locations with gid above 1 add one to both counts. Example: 2 characters, 3
                // collectables, 1 unlocked default skin, 2 unlocked collectables, gid 2 gives
                // finished 4 and total 6.
                if (location.gid > 1L) {
                    total += 1
                    finished += 1
                }
                progressNumeratorTxt.text = finished.toString()
                progressDenominatorTxt.text = " / $total"
                // Percentage for the bar, rounded: 4 of 6 gives 66.67, shown as 67.
                val progress = (finished * 100f / total).roundToInt()
                progressBar.progress = progress

                // Set again on each bind so the listener captures the gid of the location now
                // bound to this holder.
                itemView.setOnClickListener {
                    // Pairs each card view with its own transition name so the matching views in
                    // LocationActivity animate from these positions.
                    val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        activity,
                        Pair(cardView, ViewCompat.getTransitionName(cardView)),
                        Pair(locationLo, ViewCompat.getTransitionName(locationLo))
                    )
                    activity.openLocation(location.gid, options)
                }
            }
        }

        /**
         * Copies the given collection into the adapter's list; callers must call
         * notifyDataSetChanged afterwards.
         */
        fun setLocations(locations: Collection<LocationWithCollectables>) {
            this.locations.clear()
            this.locations.addAll(locations)
        }

        override fun getItemCount(): Int {
            // The CTA row, when shown, is one extra position after the last location; e.g. 3
            // locations with CTA gives 4 items.
            return locations.size + if (showCta) 1 else 0
        }

        override fun getItemId(position: Int): Long {
            return getLocation(position)?.location?.gid ?: 0L
        }

        /**
         * Returns null for any position past the last location, which only exists as the CTA row.
         */
        fun getLocation(position: Int): LocationWithCollectables? {
            return if (position >= locations.size) {
                null
            } else {
                locations[position]
            }
        }

        /**
         * Types are -1 for locked, 1 for unlocked and 2 for the CTA. Example: with 3 locations and
         * showCta, position 3 gets 2. The -1 in the null branch is unreachable in practice, since
         * positions past the list only exist when showCta is true.
         */
        override fun getItemViewType(position: Int): Int {
            return when (getLocation(position)) {
                null -> {
                    if (showCta) {
                        2
                    } else {
                        -1
                    }
                }
                else -> {
                    if (getLocation(position)?.location?.isUnlocked == true) {
                        1
                    } else {
                        -1
                    }
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val locationWithCollectables = getLocation(position)
            when (holder) {
                is LocationViewHolder -> {
                    // The !! holds because the location and locked types are only returned for
                    // positions inside the list.
                    holder.bind(locationWithCollectables!!)
                }
                is LockedViewHolder -> {
                    holder.bind(locationWithCollectables!!)
                }
            }
        }

        /**
         * Maps each type from getItemViewType to its layout; any other value throws.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                -1 -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_location_locked, parent, false)
                    LockedViewHolder(view)
                }
                1 -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_location, parent, false)
                    LocationViewHolder(view)
                }
                2 -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_location_cta, parent, false)
                    CtaViewHolder(view)
                }
                else -> {
                    throw IllegalArgumentException("Error view type: $viewType")
                }
            }
        }

        override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
            super.onDetachedFromRecyclerView(recyclerView)

            // clear disposes every pending atlas load but leaves the composite usable, so loads
            // added after reattaching still work.
            disposables.clear()
        }

        companion object
    }

    /**
     * [OnboardingManager.SceneHandlerBase] which handles location onboarding
     */
    class LocationOnboardingScene(
        private val activity: LocationListActivity,
        sceneName: String
    ) : OnboardingManager.SceneHandlerBase(sceneName) {

        // Blocks touches on the screen while the onboarding is shown
        private val view: View = View(activity).apply {
            setOnClickListener { }
        }

        /**
         * Only the "locations" scene is handled; for it the result is whether the Runnable was
         * queued on the main looper, any other scene gets false.
         */
        override fun handle(scene: String): Boolean {
            return when (scene) {
                "locations" -> Handler(Looper.getMainLooper()).post {
                    // The blocking view fills rootLo and is added on the main thread through the
                    // posted Runnable.
                    activity.rootLo.addView(
                        view,
                        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    )

                    TutorialDialog(
                            activity.getString(R.string.onboarding_location_list),
                            TutorialDialog.defaultSkin(),
                            dimColor = ContextCompat.getColor(activity, R.color.dim)
                    ).show(activity, 1000L) {
                        // Built inside the dialog's callback, so the spotlight is set up after the
                        // tutorial dialog is done.
                        val spotlightConfig = OverlayConfig.SpotlightConfigBuilder().apply {
                            // Targets the row at adapter position 1, the second row; the !!
                            // requires that row to be laid out when this runs.
                            addTarget(activity.locationRv.findViewHolderForAdapterPosition(1)!!.itemView)
                            setTrigger(OverlayConfig.SpotlightTrigger.Click)
                            setTarget(OverlayConfig.SpotlightTarget.TouchTarget)
                        }.build()

                        CoachMarkOverlay(spotlightConfig).show(activity) {
                            // The scene is reported complete only from the overlay's callback.
                            complete(scene)
                        }
                    }
                }
                else -> false
            }
        }
    }

    // Called from onCreate only on first run, after setupContent has set up the list that the
    // scene spotlights.
    private fun registerTutorial() {
        val sceneHandler = LocationOnboardingScene(this, "LocationListActivity")
        OnboardingManager.register(sceneHandler)
        OnboardingManager.trigger("location")
    }

    companion object {
        /**
         * Exposes the companion object itself as a static field for Java callers.
         */
        @JvmField val Companion2 = this

        /**
         * Plain explicit intent for this activity with no extras.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, LocationListActivity::class.java)
        }
    }
}
