/*
 * Dialog that presents one or more themes identified by gids. onCreate reads the gid array from
 * the arguments, using an empty array when it is absent, and passes the gids to
 * GamePropertyManager.removeGids. The view model is created lazily from the application and those
 * gids. When its theme list arrives, the dialog shows one subtitle line per theme and loads the
 * first theme's atlas off the main thread to show its screenshot frame. It then wires the check
 * button to open either the location list or the single location before dismissing. A dismiss
 * callback, if one is set, runs after the dialog closes.
 */
package com.fensalix.waterapp.feature.payment;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fensalix.waterapp.china.R;
import com.fensalix.waterapp.data.db.entity.LocationEntity;
import com.fensalix.waterapp.feature.collectable.LocationActivity;
import com.fensalix.waterapp.feature.collectable.LocationListActivity;
import com.fensalix.waterapp.feature.game.GamePropertyManager;
import com.fensalix.waterapp.ui.atlas.Atlas;
import com.fensalix.waterapp.ui.atlas.AtlasFrameView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ThemeUnlockDialogFragment extends BaseDialogFragment {

    // region Companion

    public static final class Companion {

        public Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }
    }

    static {
        new Companion(null);
    }

    // endregion

    // region View Model

    public final Lazy<ThemeApplicableViewModel> viewModel$delegate =
        LazyKt.lazy(
            (Function0) (new Function0<ThemeApplicableViewModel>() {
                @Override
                public final ThemeApplicableViewModel invoke() {
                    // Runs on the first getViewModel call. The fragment must be attached by then;
                    // otherwise throw null raises a NullPointerException.
                    final Activity activity = ThemeUnlockDialogFragment.this.getActivity();
                    if (activity != null) {
                        final Application application = activity.getApplication();
                        Intrinsics.checkNotNullExpressionValue(application, "activity!!.application");
                        // Reads themeGids, so onCreate must have run first; otherwise an
                        // UninitializedPropertyAccessException is thrown.
                        final Long[] gids = ThemeUnlockDialogFragment.access$getThemeGids$p(ThemeUnlockDialogFragment.this);
                        return (ThemeApplicableViewModel) (new ViewModelFactory(application, gids)).create(ThemeApplicableViewModel.class);
                    } else {
                        throw null;
                    }
                }
            })
        );

    public final ThemeApplicableViewModel getViewModel() {
        final Lazy delegate = this.viewModel$delegate;
        // The lazy delegate builds the view model once and returns that same instance on later
        // calls.
        return (ThemeApplicableViewModel) delegate.getValue();
    }

    // endregion

    public Long[] themeGids;

    /**
     * Optional; onDismiss runs it after the superclass has handled the dismissal.
     */
    public Function0<Unit> onDismissCallback;

    public static final CompositeDisposable access$getDisposables(ThemeUnlockDialogFragment fragment) {
        return fragment.getDisposables();
    }

    /**
     * Lets the anonymous view model initializer read the gids and fails loudly if they were never
     * set.
     */
    public static final Long[] access$getThemeGids$p(ThemeUnlockDialogFragment fragment) {
        final Long[] gids = fragment.themeGids;
        if (gids == null) {
            Intrinsics.throwUninitializedPropertyAccessException("themeGids");
            throw null;
        }
        return gids;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing arguments bundle or a missing gid array both fall through to the empty-array
        // branch below.
        final Bundle args = this.getArguments();
        Long[] gids;
        if (args != null) {
            final long[] gidArray = args.getLongArray("theme_gid_array");
            if (gidArray != null) {
                gids = ArraysKt.toTypedArray(gidArray);
                if (gids != null) {
                    this.themeGids = gids;
                    // Both branches assign themeGids before passing the same array to removeGids,
                    // and this happens on every onCreate, including recreation.
                    GamePropertyManager.INSTANCE.removeGids(ArraysKt.toList(this.themeGids));
                    return;
                }
            }
        }

        // An empty array keeps themeGids initialized, so the lazy view model can still be built.
        gids = new Long[0];
        this.themeGids = gids;
        GamePropertyManager.INSTANCE.removeGids(ArraysKt.toList(this.themeGids));
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
        ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        final View rootView = inflater.inflate(R.layout.dialog_theme_unlock, container, false);
        // At this point getView() still returns null, so findCachedViewById would return null if
        // the observer callback ran during this call.
        this.bindThemeViews();
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        // super.onDismiss runs first, then the callback if one was set.
        super.onDismiss(dialog);
        final Function0<Unit> callback = this.onDismissCallback;
        if (callback != null) {
            callback.invoke();
        }

    }

    public final void bindThemeViews() {
        // Observes the view model's theme list with this fragment as the lifecycle owner; each
        // emission rebuilds the text, preview and button handler.
        LiveDataObserver.observe(this.getViewModel().getThemes(), this, new Function1() {
            @Override
            public Object invoke(Object value) {
                // Bridges the untyped Function1 call to the typed invoke below and returns Unit.
                this.invoke((List) value);
                return Unit.INSTANCE;
            }

            public final void invoke(final List theme) {
                Intrinsics.checkNotNullParameter(theme, "theme");
                final TextView themeNameTxtTv = (TextView) ThemeUnlockDialogFragment.this.findCachedViewById(ViewIds.themeNameTxt);
                Intrinsics.checkNotNullExpressionValue(themeNameTxtTv, "themeNameTxt");
                final Collection themes = theme;
                // Presized to the list's size, falling back to 10 only for an input that is not a
                // Collection.
                final Collection subtitles = new ArrayList(CollectionsKt.collectionSizeOrDefault(theme, 10));
                final Iterator iterator = themes.iterator();

                while (iterator.hasNext()) {
                    final Resource.ThemeResource it = (Resource.ThemeResource) iterator.next();
                    final Fragment fragment = ThemeUnlockDialogFragment.this;
                    final Object[] formatArgs = new Object[1];
                    final StringResolver resolver = StringResolver.INSTANCE;
                    final Context context = fragment.getContext();
                    // Each subtitle needs a context to resolve the location name; without one, a
                    // NullPointerException is thrown.
                    if (context != null) {
                        // The location name is resolved through StringResolver from the theme
                        // entity's location gid and formatted into dialog_new_theme_subtitle.
                        formatArgs[0] = resolver.getString(context, LocationEntity.Companion.getLocationNameStringKey(it.getEntity().getLocationGid()));
                        subtitles.add(fragment.getString(R.string.dialog_new_theme_subtitle, formatArgs));
                    } else {
                        throw null;
                    }
                }

                // Lines are joined with newlines, with no prefix or postfix. A limit of -1 means
                // no line is truncated.
                themeNameTxtTv.setText((CharSequence) CollectionsKt.joinToString((Iterable) subtitles, (CharSequence) "\n", (CharSequence) "", (CharSequence) "", -1, (CharSequence) "...", (Function1) null));
                final CompositeDisposable disposables = ThemeUnlockDialogFragment.this.getDisposables();
                // Only the first theme supplies the preview, so an empty list throws
                // IndexOutOfBoundsException here.
                final Resource.ThemeResource firstTheme = (Resource.ThemeResource) theme.get(0);
                final Context context = ThemeUnlockDialogFragment.this.getContext();
                if (context != null) {
                    // The atlas loads on the io scheduler and the frame is set on the main thread.
                    // The subscription is added to the fragment's disposables.
                    disposables.add(firstTheme.loadAtlas(context).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Atlas>() {
                        @Override
                        public final void accept(Atlas atlas) {
                            ((AtlasFrameView) ThemeUnlockDialogFragment.this.findCachedViewById(ViewIds.previewAf))
                                    .setFrame(atlas, ((Resource.ThemeResource) theme.get(0)).getFrameNames().screenshotImageName());
                        }
                    }));
                    ((Button) ThemeUnlockDialogFragment.this.findCachedViewById(ViewIds.checkBtn)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                // More than one theme opens the location list. Exactly one opens
                                // that theme's location by its entity gid.
                                if (theme.size() > 1) {
                                    final ThemeUnlockDialogFragment fragment = ThemeUnlockDialogFragment.this;
                                    final LocationListActivity.Companion listCompanion = LocationListActivity.Companion2;
                                    final Context listContext = ThemeUnlockDialogFragment.this.getContext();
                                    if (listContext != null) {
                                        fragment.startActivity(listCompanion.createIntent(listContext));
                                    } else {
                                        throw null;
                                    }
                                } else {
                                    final ThemeUnlockDialogFragment fragment = ThemeUnlockDialogFragment.this;
                                    final LocationActivity.IntentBuilder intentBuilder = LocationActivity.Companion;
                                    final Context locationContext = ThemeUnlockDialogFragment.this.getContext();
                                    if (locationContext != null) {
                                        fragment.startActivity(intentBuilder.createIntent(locationContext, ((Resource.ThemeResource) theme.get(0)).getEntity().getGid()));
                                    } else {
                                        throw null;
                                    }
                                }

                                // The dialog is dismissed after the activity is started, on both
                                // paths.
                                ThemeUnlockDialogFragment.this.dismissDialog();
                            }
                        });
                } else {
                    throw null;
                }
            }
        });
    }

    public final void setOnDismissCallback(Function0<Unit> callback) {
        this.onDismissCallback = callback;
    }

    public HashMap viewCache;

    /**
     * Caches views by id after the first lookup. While no view exists it returns null without
     * caching. A null from findViewById is stored as null, so the next call looks the id up again.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View panelView = (View)viewCache.get(id);
        if (panelView == null) {
            View view = getView();
            if (view == null) {
                return null;
            }
            else {
                panelView = view.findViewById(id);
                viewCache.put(id, panelView);
                return panelView;
            }
        }
        else {
            return panelView;
        }
    }

    @Override
    public void clearViewCache() {
        // Safe to call before any lookup, since the map is created lazily.
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache prevents views from a destroyed hierarchy being returned after the
        // view is recreated.
        clearViewCache();
    }

};
