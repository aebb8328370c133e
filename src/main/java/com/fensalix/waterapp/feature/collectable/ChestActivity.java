/*
 * Shows a swipeable row of reward cards and, for the card in focus, sets a title and an action
 * button that opens a location, picks a character or just closes the screen. The cards come in
 * through a static slot. ChestIntentFactory.createIntent(Context, ShopItem[]) stores them, and the
 * lazy view model initializer copies them into ChestViewModel the first time getViewModel runs.
 * From then on the cards LiveData drives the adapter and the header. In tutorial mode, fixed
 * sample cards are shown and back and action clicks are ignored. A SceneHandler registered with
 * AnalyticsLogger.features then runs the onboarding steps, each posted to the main looper. The
 * slot must be filled before the first getViewModel call, because the initializer reads it only
 * once; onDestroy clears it.
 */
package com.fensalix.waterapp.feature.collectable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fensalix.waterapp.china.R;
import com.fensalix.waterapp.data.db.entity.CharacterSkinEntity;
import com.fensalix.waterapp.data.db.entity.LocationEntity;
import com.fensalix.waterapp.feature.payment.Analytics;
import com.fensalix.waterapp.feature.payment.AnalyticsLogger;
import com.fensalix.waterapp.feature.payment.ButtonBinder;
import com.fensalix.waterapp.feature.payment.ChestViewModel;
import com.fensalix.waterapp.feature.payment.CoachMarkOverlay;
import com.fensalix.waterapp.feature.payment.LiveDataObserver;
import com.fensalix.waterapp.feature.payment.LocalizedActivity;
import com.fensalix.waterapp.feature.payment.OverlayConfig;
import com.fensalix.waterapp.feature.payment.ShopItem;
import com.fensalix.waterapp.feature.payment.StringResolver;
import com.fensalix.waterapp.feature.payment.TutorialDialog;
import com.fensalix.waterapp.feature.payment.ViewIds;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import kotlin.Lazy;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.HashMap;
import java.util.List;
import kotlin.Unit;
import kotlin.LazyKt;

public final class ChestActivity extends LocalizedActivity {
    /**
     * Kotlin Lazy holding the view model. Nothing is built until the first getValue, which happens
     * in onCreate through observeCards. The click listeners call getViewModel only when clicked.
     */
    public final Lazy viewModel$delegate;
    /**
     * Handoff slot for the chests to show. It is filled by
     * ChestIntentFactory.createIntent(Context, ShopItem[]) before launch, read once when the view model is
     * first built, and cleared in onDestroy.
     */
    public static ShopItem[] pendingChests;
    /**
     * One-element array of property metadata for viewModel, filled in the static initializer.
     */
    public static final KProperty[] $$delegatedProperties;
    /**
     * Shared factory instance that builds the launch intents and fills pendingChests.
     */
    public static final ChestIntentFactory Companion;
    /**
     * Map from view id to the View found for it; allocated on first use by _$_findCachedViewById.
     */
    public HashMap _$_findViewCache;

    public ChestActivity() {
        // Creates the view model lazily and hands it the chests passed through the intent factory
        final class ViewModelInitializer extends Lambda<ChestViewModel> implements Function0<ChestViewModel> {
            @Override
            public final ChestViewModel invoke() {
                // The provider is scoped to this activity, so every later getViewModel call
                // returns this same instance through the lazy.
                ChestViewModel viewModel = ViewModelProviders.of(ChestActivity.this).get(ChestViewModel.class);
                // When launched with createIntent(Context), or after onDestroy has cleared the
                // slot, the getter returns null and setChests is not called.
                if (ChestActivity.getPendingChests() != null) {
                    viewModel.setChests(ChestActivity.getPendingChests());
                }
                return viewModel;
            }

            public ViewModelInitializer() {
                super(0);
            }
        }
        ViewModelInitializer viewModelInitializer = new ViewModelInitializer();
        // The default Kotlin lazy is synchronized, so the initializer runs at most once even if
        // two threads ask at the same time.
        this.viewModel$delegate = LazyKt.lazy(viewModelInitializer);
    }

    public final ChestViewModel getViewModel() {
        Lazy lazy = this.viewModel$delegate;
        KProperty firstVar = ChestActivity.$$delegatedProperties[0];
        return (ChestViewModel) lazy.getValue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before setupListeners and observeCards, because both look
        // views up by id. Otherwise the lookups return null and the casts and setOnClickListener
        // calls fail.
        this.setContentView(R.layout.activity_chest);
        this.setupListeners();
        this.observeCards();
        // Logged on every onCreate, including a recreated activity. It pairs with the ChestClosed
        // event in onDestroy.
        Analytics.logger.logEvent(Analytics.ChestOpened.INSTANCE);
        if (this.getViewModel().isTutorial()) {
            this.showSampleCards();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // By now the view model has received the array from the slot, so clearing it only keeps
        // this array out of a later launch that does not set it again.
        pendingChests = null;
        Analytics.logger.logEvent(Analytics.ChestClosed.INSTANCE);
    }

    @Override
    public void onBackPressed() {
        // During the tutorial, back does nothing, so the onboarding steps cannot be dismissed this
        // way.
        if (this.getViewModel().isTutorial()) {
            return;
        } else {
            super.onBackPressed();
        }

    }

    public final void setupListeners() {
        // Kotlin Function1 adapter: invoke casts the argument to ShopItem, rebinds the header and
        // returns Unit.
        final class ItemSelectedListener extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                this.onItemSelected((ShopItem) o);
                return Unit.INSTANCE;
            }

            public final void onItemSelected(ShopItem it) {
                bindItemHeader(it);
            }

            public ItemSelectedListener() {
                super(1);
            }
        }
        ItemCardRecyclerView cardItemRv = (ItemCardRecyclerView) this._$_findCachedViewById(ViewIds.cardItemRv);
        ItemSelectedListener selectListener = new ItemSelectedListener();
        // The card view reports the newly selected item here, so the title and button follow the
        // card in focus.
        cardItemRv.setOnSelectedListener(selectListener);
        ImageButton backIb = (ImageButton) this._$_findCachedViewById(ViewIds.backIb);
        backIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ChestActivity.this.finish();
            }
        });
        Button actionBtn = (Button) this._$_findCachedViewById(ViewIds.actionBtn);
        // Action button handler. It resolves the card in focus and acts by card type, then closes
        // the screen.
        final class ActionClickListener extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                this.onActionClick((View) o);
                return Unit.INSTANCE;
            }

            public final void onActionClick(View it) {
                // In tutorial mode the click is ignored here and the screen stays open; the
                // onboarding flow decides what happens next.
                if (!getViewModel().isTutorial()) {
                    List<ShopItem> value = (List) getViewModel().getCards().getValue();
                    if (value != null) {
                        // The recycler's current position indexes the LiveData list. For example,
                        // with three cards and the second one in focus, the position is 1 and
                        // value.get(1) is used.
                        ShopItem item = value.get(((ItemCardRecyclerView) _$_findCachedViewById(ViewIds.cardItemRv)).getCurrentPosition());
                        if (item != null) {
                            // Location and collectable cards open LocationActivity through
                            // openItem. A character card is selected in the view model. Coin cards
                            // and any other type get no action before the screen closes.
                            if (item instanceof ShopItem.LocationItem) {
                                openItem(item);
                            } else if (item instanceof ShopItem.CharacterSkinItem) {
                                getViewModel().chooseCharacter(((ShopItem.CharacterSkinItem) item).getEntity());
                            } else if (item instanceof ShopItem.CollectableItem) {
                                openItem(item);
                            }
                        }
                    }

                    // Reached for every non-tutorial click, including an empty list or a coin
                    // card. Any activity started above is launched before this one finishes.
                    ChestActivity.this.finish();
                }

            }

            public ActionClickListener() {
                super(1);
            }
        }
        ActionClickListener clickListener = new ActionClickListener();
        // Registered through ButtonBinder with the Click analytics event instead of a plain
        // setOnClickListener.
        ButtonBinder.setClickListenerWithSound(actionBtn, Analytics.Click.INSTANCE, clickListener);
        ImageButton shareIb = (ImageButton) this._$_findCachedViewById(ViewIds.shareIb);
        // Share only logs an analytics event; no share intent is built here.
        shareIb.setOnClickListener(ShareClickListener.INSTANCE);
    }

    public final void observeCards() {
        final class CardsObserver extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                this.onCardsLoaded((List) o);
                return Unit.INSTANCE;
            }

            /**
             * Replaces all adapter items and redraws them with notifyDataSetChanged. The header is
             * then bound to index 0, or to null for an empty list, which hides the action button.
             */
            public final void onCardsLoaded(List<? extends ShopItem> it) {
                ((ItemCardRecyclerView) _$_findCachedViewById(ViewIds.cardItemRv)).getCardAdapter().setItems(it);
                ((ItemCardRecyclerView) _$_findCachedViewById(ViewIds.cardItemRv)).getCardAdapter().notifyDataSetChanged();
                if (!it.isEmpty()) {
                    bindItemHeader(it.get(0));
                } else {
                    bindItemHeader(null);
                }

            }

            public CardsObserver() {
                super(1);
            }
        }
        CardsObserver cardsObserver = new CardsObserver();
        // Observed with this activity as lifecycle owner, so updates stop once the activity is
        // destroyed.
        LiveDataObserver.observe(this.getViewModel().getCards(), this, cardsObserver);
    }

    /**
     * Builds two demo cards: the skin at index 1 of the default skins (adapter position 0) and the
     * location at index 1 of the default locations (position 1). Each defaults list therefore
     * needs at least two entries. MapOnboardingTask relies on the location card being at position
     * 1. The handler is registered before trigger("reward"), so it can receive the scenes that
     * follow.
     */
    public final void showSampleCards() {
        ((ItemCardRecyclerView) this._$_findCachedViewById(ViewIds.cardItemRv)).getCardAdapter()
                .setItems(CollectionsKt.listOf(new ShopItem[]{new ShopItem.CharacterSkinItem((CharacterSkinEntity) CharacterSkinEntity.Companion.populateDefaults()
                .get(1)), new ShopItem.LocationItem((LocationEntity) LocationEntity.Companion.populateDefaults().get(1))}));
        ((ItemCardRecyclerView) this._$_findCachedViewById(ViewIds.cardItemRv)).getCardAdapter().notifyDataSetChanged();
        AnalyticsLogger.features.registerHandler(new SceneHandler(this, "ChestActivity"));
        AnalyticsLogger.features.trigger("reward");
    }

    /**
     * A location card opens LocationActivity by its gid. A collectable opens the location whose
     * gid it stores, together with the collectable entity. Any other type starts nothing.
     */
    public final void openItem(ShopItem item) {
        if (item instanceof ShopItem.LocationItem) {
            startActivity(LocationActivity.Companion.createIntent(this, ((ShopItem.LocationItem) item).getEntity().getGid()));
        } else if (item instanceof ShopItem.CollectableItem) {
            LocationActivity.IntentBuilder intentBuilder = LocationActivity.Companion;
            ShopItem.CollectableItem collectableItem = (ShopItem.CollectableItem) item;
            this.startActivity(intentBuilder.createCollectableIntent(this, collectableItem.getEntity().getLocationGid(), collectableItem.getEntity()));
        }

    }

    /**
     * Sets the title and button for each card type. A coin card gets a title but an invisible
     * button. Null or an unknown type only hides the button and leaves the previous title in
     * place. INVISIBLE keeps the button's layout space, so the header does not shift.
     */
    public final void bindItemHeader(ShopItem item) {
        TextView titleTxt;
        Button actionBtn;
        if (item instanceof ShopItem.LocationItem) {
            titleTxt = (TextView) this._$_findCachedViewById(ViewIds.titleTxt);
            titleTxt.setText(this.getString(R.string.newlocation_title));
            actionBtn = (Button) this._$_findCachedViewById(ViewIds.actionBtn);
            actionBtn.setText(this.getString(R.string.common_btn_check));
            actionBtn = (Button) this._$_findCachedViewById(ViewIds.actionBtn);
            actionBtn.setVisibility(View.VISIBLE);
        } else if (item instanceof ShopItem.CharacterSkinItem) {
            titleTxt = (TextView) this._$_findCachedViewById(ViewIds.titleTxt);
            titleTxt.setText(this.getString(R.string.newchar_title));
            actionBtn = (Button) this._$_findCachedViewById(ViewIds.actionBtn);
            actionBtn.setText(this.getString(R.string.newchar_btn_choose_me));
            actionBtn = (Button) this._$_findCachedViewById(ViewIds.actionBtn);
            actionBtn.setVisibility(View.VISIBLE);
        } else if (item instanceof ShopItem.CollectableItem) {
            titleTxt = (TextView) this._$_findCachedViewById(ViewIds.titleTxt);
            titleTxt.setText(this.getString(R.string.newitem_title));
            actionBtn = (Button) this._$_findCachedViewById(ViewIds.actionBtn);
            actionBtn.setText(this.getString(R.string.common_btn_check));
            actionBtn = (Button) this._$_findCachedViewById(ViewIds.actionBtn);
            actionBtn.setVisibility(View.VISIBLE);
        } else if (item instanceof ShopItem.CoinItem) {
            titleTxt = (TextView) this._$_findCachedViewById(ViewIds.titleTxt);
            titleTxt.setText(this.getString(R.string.no_locked_item_title));
            actionBtn = (Button) this._$_findCachedViewById(ViewIds.actionBtn);
            actionBtn.setVisibility(View.INVISIBLE);
        } else {
            actionBtn = (Button) this._$_findCachedViewById(ViewIds.actionBtn);
            actionBtn.setVisibility(View.INVISIBLE);
        }

    }

    public static final ShopItem[] getPendingChests() {
        return pendingChests;
    }

    public static final void setPendingChests(ShopItem[] chests) {
        pendingChests = chests;
    }

    /**
     * A miss calls findViewById and stores the result. A null result is stored too, but reading it
     * back as null triggers a fresh lookup, so a missing view is searched for again on every call.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    static {
        // Creates the property reference that backs $$delegatedProperties[0] and the factory
        // instance held in Companion.
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl viewModelProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ChestActivity.class), "viewModel",
                "getViewModel()Lcom/fensalix/waterapp/feature/collectable/ChestViewModel;");
        Reflection.property1(viewModelProperty);
        properties[0] = viewModelProperty;
        $$delegatedProperties = properties;
        Companion = new ChestIntentFactory(null);
    }

    /**
     * Stateless singleton share handler; it only reports the Share event.
     */
    public static final class ShareClickListener implements View.OnClickListener {
        public static final ShareClickListener INSTANCE = new ShareClickListener();

        @Override
        public final void onClick(View it) {
            Analytics.logger.logEvent(Analytics.Share.INSTANCE);
        }
    }

    /**
     * Receives onboarding scenes from AnalyticsLogger.features after showSampleCards registers it.
     * It keeps a strong reference to the activity and tracks the last coach-mark overlay it
     * showed.
     */
    public static final class SceneHandler extends AnalyticsLogger.SceneHandlerBase {
        public CoachMarkOverlay overlay;
        public final ChestActivity activity;
        public View overlayView;

        public SceneHandler(ChestActivity activity, String source) {
            super(source);
            this.activity = activity;
            // Full-screen view that swallows touches while the onboarding is shown
            View view = new View(activity);
            // A click listener makes the blank view consume touches, so once added over the root
            // layout it blocks the cards and buttons beneath it.
            view.setOnClickListener(NoOpClickListener.INSTANCE);
            this.overlayView = view;
        }

        @Override
        public boolean handleScene(String scene) {
            // Switches on the hash codes of "get_map" and "get_character"
            switch (scene.hashCode()) {
                // The equals check guards against a hash collision with another string. Unknown
                // scenes fall through and return false. Handler.post returns whether the task was
                // queued, and posting defers the UI work to a later pass of the main loop.
                case -74790669:
                    if (scene.equals("get_map")) {
                        return (new Handler(Looper.getMainLooper())).post(new MapOnboardingTask(scene));
                    }
                    break;
                case 2079035776:
                    if (scene.equals("get_character")) {
                        ((ConstraintLayout) this.activity._$_findCachedViewById(ViewIds.rootLo))
                                .addView(this.overlayView, new ViewGroup.LayoutParams(-1, -1));
                        return (new Handler(Looper.getMainLooper())).post(new CharacterOnboardingTask(scene));
                    }
            }

            return false;
        }

        public static final class NoOpClickListener implements View.OnClickListener {
            public static final NoOpClickListener INSTANCE = new NoOpClickListener();

            @Override
            public final void onClick(View it) {
            }
        }

        /**
         * Runs a chain of steps, each started from the previous step's completion callback. First
         * a tutorial dialog shown after 1000 ms. Then a coach mark on the action button. Then a
         * second dialog with the default character. Finally finishScene.
         */
        public final class CharacterOnboardingTask implements Runnable {
            public final String scene;

            @Override
            public final void run() {
                Activity activity = SceneHandler.this.activity;
                // The text is formatted with the resolved name of the second character and the
                // button's own label, so the message matches what the action button shows.
                String text = activity.getString(R.string.onboarding_new_character,
                        StringResolver.INSTANCE.resolve(activity, "character_2_name"),
                        SceneHandler.this.activity.getString(R.string.newchar_btn_choose_me));
                Integer dimColor = ContextCompat.getColor(SceneHandler.this.activity, R.color.dim);
                new TutorialDialog(text, null, false, dimColor)
                        .show(SceneHandler.this.activity, 1000L, new ShowChoiceTutorial());
            }

            public CharacterOnboardingTask(String scene) {
                this.scene = scene;
            }

            public final class ShowChoiceTutorial extends Lambda implements Function0 {
                @Override
                public Object invoke() {
                    this.execute();
                    return Unit.INSTANCE;
                }

                public final void execute() {
                    // setTarget is called twice, first with the action button and then with the
                    // spotlight mode. With the Click trigger, the overlay's completion callback
                    // runs on a click of that target.
                    OverlayConfig.Builder builder = new OverlayConfig.Builder();
                    Button actionBtn = (Button) SceneHandler.this.activity._$_findCachedViewById(ViewIds.actionBtn);
                    builder.setTarget(actionBtn);
                    builder.setTrigger(OverlayConfig.Trigger.Click);
                    builder.setTarget(OverlayConfig.SpotlightTarget.TouchTarget);
                    OverlayConfig config = builder.build();
                    CoachMarkOverlay overlay = new CoachMarkOverlay(config);
                    overlay.show(SceneHandler.this.activity, 0L, new ShowCharacterTutorial());
                    // Kept on the handler so the overlay currently on screen stays reachable after
                    // this callback returns.
                    SceneHandler.this.overlay = overlay;
                }

                public ShowChoiceTutorial() {
                    super(0);
                }

                public final class ShowCharacterTutorial extends Lambda implements Function0 {
                    @Override
                    public Object invoke() {
                        this.execute();
                        return Unit.INSTANCE;
                    }

                    public final void execute() {
                        Activity activity = SceneHandler.this.activity;
                        String text = activity.getString(R.string.onboarding_new_map,
                                StringResolver.INSTANCE.resolve(activity, "character_1_name"));
                        // Unlike the first dialog, which passes null, this one shows the default
                        // character's portrait.
                        CharacterSkinEntity character = TutorialDialog.Companion.defaultCharacter();
                        Integer dimColor = ContextCompat.getColor(SceneHandler.this.activity, R.color.dim);
                        new TutorialDialog(text, character, false, dimColor).show(SceneHandler.this.activity, 0L,
                                new OnTutorialDone());
                    }

                    public ShowCharacterTutorial() {
                        super(0);
                    }

                    public final class OnTutorialDone extends Lambda implements Function0 {
                        @Override
                        public Object invoke() {
                            this.execute();
                            return Unit.INSTANCE;
                        }

                        public final void execute() {
                            // Ends the get_character scene, using the name stored when the task
                            // was created.
                            SceneHandler.this.finishScene(CharacterOnboardingTask.this.scene);
                        }

                        public OnTutorialDone() {
                            super(0);
                        }
                    }
                }
            }
        }

        public final class MapOnboardingTask implements Runnable {
            public final String scene;

            @Override
            public final void run() {
                ((ItemCardRecyclerView) SceneHandler.this.activity._$_findCachedViewById(ViewIds.cardItemRv)).scrollToCard(1);
                OverlayConfig.Builder builder = new OverlayConfig.Builder();
                Button actionBtn = (Button) SceneHandler.this.activity._$_findCachedViewById(ViewIds.actionBtn);
                builder.setTarget(actionBtn);
                builder.setTrigger(OverlayConfig.Trigger.Click);
                builder.setTarget(OverlayConfig.SpotlightTarget.TouchTarget);
                OverlayConfig config = builder.build();
                CoachMarkOverlay overlay = new CoachMarkOverlay(config);
                overlay.show(SceneHandler.this.activity, 0L, new OpenLocationListAction());
                SceneHandler.this.overlay = overlay;
            }

            public MapOnboardingTask(String scene) {
                this.scene = scene;
            }

            public final class OpenLocationListAction extends Lambda implements Function0 {
                @Override
                public Object invoke() {
                    this.execute();
                    return Unit.INSTANCE;
                }

                /**
                 * Marks the location feature complete, opens the location list, ends the scene and
                 * then closes this screen. The new activity is started before finish is called.
                 */
                public final void execute() {
                    AnalyticsLogger.features.complete("location");
                    Activity activity = SceneHandler.this.activity;
                    activity.startActivity(LocationListActivity.Companion.createIntent(activity));
                    SceneHandler.this.finishScene(MapOnboardingTask.this.scene);
                    SceneHandler.this.activity.finish();
                }

                public OpenLocationListAction() {
                    super(0);
                }
            }
        }
    }

    /**
     * The chests travel through the static pendingChests slot, not through intent extras, so they
     * are lost if the process is recreated. The no-argument overload leaves the slot untouched, so
     * an array set earlier and not yet cleared by onDestroy would still be read.
     */
    public static final class ChestIntentFactory {
        public final Intent createIntent(Context context, ShopItem[] chests) {
            Intent intent = new Intent(context, ChestActivity.class);
            ChestActivity.setPendingChests(chests);
            return intent;
        }

        public final Intent createIntent(Context context) {
            return new Intent(context, ChestActivity.class);
        }

        public ChestIntentFactory() {
        }

        /**
         * Overload taking a DefaultConstructorMarker; the static initializer calls it with null,
         * and it delegates to the empty constructor.
         */
        public ChestIntentFactory(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

}
