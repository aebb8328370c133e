/*
 * Shows a carousel of shop items on a blurred copy of the screen behind it and runs the purchase
 * flow for them. onAttach copies the items and start index from the host LocationActivity, and
 * onActivityCreated gives them to the card list, so attach must come first. A card click leads
 * through requestPurchase and a confirm dialog to unlockItem, which shows the loading dialog and
 * asks the view model to buy. The state observer then dismisses that dialog and either unlocks the
 * item or shows a notification. Views are looked up through a per-view cache that onDestroyView
 * empties.
 */
package com.fensalix.waterapp.feature.payment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;

import com.fensalix.waterapp.feature.collectable.ItemCardRecyclerView;
import com.fensalix.waterapp.feature.collectable.LocationActivity;
import com.fensalix.waterapp.ui.LoadingDialogFragment;

import java.util.HashMap;
import java.util.List;

import jp.wasabeef.blurry.Blurry;
import kotlin.Lazy;
import kotlin.Unit;
import kotlin.LazyKt;

public final class CollectableDetailFragment extends BaseFragment {

    /**
     * Maps view ids to views found under getView(); filled lazily by findCachedView and cleared in
     * onDestroyView, so a recreated view hierarchy is not served views from the old one.
     */
    public HashMap viewCache;
    /**
     * Both fields are written in onAttach and read once in onActivityCreated to fill and position
     * the card list.
     */
    public int initPosition;
    public List<? extends ShopItem> items;
    /**
     * Built on the first getViewModel() call and scoped to this fragment through
     * ViewModelProviders.of(this), so it survives for as long as the fragment does.
     */
    public final Lazy viewModel$delegate = LazyKt.lazy(() -> ViewModelProviders.of(this).get(CollectablePurchaseViewModel.class));
    /**
     * One dialog instance is created on first use and then shown and dismissed again for every
     * purchase.
     */
    public final Lazy loadingDialogFragment$delegate = LazyKt.lazy(LoadingDialogFactory.instance);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so getView() is set and findCachedView can
        // reach the card list.
        PaymentItemAdapter adapter = ((ItemCardRecyclerView) findCachedView(ViewIds.itemCardRv)).getAdapter();
        adapter.setItems(items);
        ((ItemCardRecyclerView) findCachedView(ViewIds.itemCardRv)).setInitPosition(initPosition);
        ((ItemCardRecyclerView) findCachedView(ViewIds.itemCardRv)).getAdapter().notifyDataSetChanged();
        // Purchase results: close the loading dialog, then unlock the item or show the error
        LiveDataObserver.observe(getViewModel().getState(), this, it -> {
            CollectablePurchaseViewModel.PurchaseState state = (CollectablePurchaseViewModel.PurchaseState) it;
            if (state instanceof CollectablePurchaseViewModel.PurchaseState.Success) {
                getLoadingDialogFragment().dismissLoading();
                CollectablePurchaseViewModel.PurchaseState.Success success = (CollectablePurchaseViewModel.PurchaseState.Success) state;
                ShopItem item = success.getItem();
                // Only skin and collectable entities are marked unlocked and get the button
                // refresh; any other item type still gets the card animation and the log entry.
                if (item instanceof ShopItem.CharacterSkinItem) {
                    ((ShopItem.CharacterSkinItem) success.getItem()).getEntity().setUnlocked(true);
                    updateChooseButton(success.getItem());
                } else if (item instanceof ShopItem.CollectableItem) {
                    ((ShopItem.CollectableItem) success.getItem()).getEntity().setUnlocked(true);
                    updateChooseButton(success.getItem());
                }
                ((ItemCardRecyclerView) findCachedView(ViewIds.itemCardRv))
                        .getCardViewAt(((ItemCardRecyclerView) findCachedView(ViewIds.itemCardRv)).getCurrentPosition()).startAnimations();
                Analytics.logger.log(Analytics.unlock.INSTANCE);
            } else if (state instanceof CollectablePurchaseViewModel.PurchaseState.InsufficientCoins) {
                getLoadingDialogFragment().dismissLoading();
                Context context = getContext();
                IconToast.companion.showNotification(context, com.fensalix.waterapp.china.R.string.error_402_no_enough_money);
            } else if (state instanceof CollectablePurchaseViewModel.PurchaseState.UnexpectedError) {
                getLoadingDialogFragment().dismissLoading();
                CollectablePurchaseViewModel.PurchaseState.UnexpectedError failure = (CollectablePurchaseViewModel.PurchaseState.UnexpectedError) state;
                // Codes of zero or below only dismiss the dialog and show no message.
                if (failure.getCode() > 0) {
                    Context context = getContext();
                    IconToast.companion.showNotification(context, com.fensalix.waterapp.china.R.string.error_422_unknown_problem,
                            Integer.valueOf(failure.getCode()));
                }
            }
            return Unit.INSTANCE;
        });
        // Shows the progress dialog while the view model is loading
        LiveDataObserver.observe(getViewModel().getLoading(), this, loading -> {
            // Only true shows the dialog; a false value is ignored here, and dismissal is left to
            // the state observer above.
            if ((Boolean) loading) {
                getLoadingDialogFragment().show(getFragmentManager(), null);
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Analytics.logger.log(Analytics.screenOpen.INSTANCE);
        // Throws ClassCastException if the host activity is not a LocationActivity, because the
        // items come only from there.
        LocationActivity activity = (LocationActivity) context;
        this.items = activity.getSelectedItems();
        this.initPosition = activity.getSelectedIndex();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.fensalix.waterapp.china.R.layout.fragment_collectable_detail, container, false);
        Context context = view.getContext();
        Blurry.Composer blurBuilder = Blurry.with(context);
        // Blur radius 10 with sampling 2, tinted with translucent black and computed off the main
        // thread.
        blurBuilder.radius(10);
        blurBuilder.sampling(2);
        blurBuilder.color(Color.parseColor("#66000000"));
        blurBuilder.async();
        Activity activity = getActivity();
        // Captures the host activity's root layout, so the backdrop is a blurred snapshot of the
        // screen behind this fragment.
        blurBuilder.capture(activity.findViewById(com.fensalix.waterapp.china.R.id.locationRootLo))
                .into((ImageView) view.findViewById(ViewIds.blurIv));
        ((ConstraintLayout) view.findViewById(ViewIds.rootLo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                CollectableDetailFragment.this.popBackStack();
            }
        });
        ((ItemCardRecyclerView) view.findViewById(ViewIds.itemCardRv)).setOnSelectedListener(it -> {
            updateChooseButton((ShopItem) it);
            return Unit.INSTANCE;
        });
        ((ItemCardRecyclerView) view.findViewById(ViewIds.itemCardRv)).getAdapter().setOnItemClickListener(item -> {
            requestPurchase((ShopItem) item);
            return Unit.INSTANCE;
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Analytics.logger.log(Analytics.screenClose.INSTANCE);
        // Empties the cache so findCachedView looks views up again in the next view hierarchy.
        clearViewCache();
    }

    public final void popBackStack() {
        getFragmentManager().popBackStack();
    }

    public final void showPurchaseDialog(ShopItem item) {
        int price;
        // The price is taken from the entity of a skin or collectable; any other item type throws
        // IllegalAccessError before a dialog is built.
        if (item instanceof ShopItem.CharacterSkinItem) {
            price = ((ShopItem.CharacterSkinItem) item).getEntity().getPrice();
        } else {
            if (!(item instanceof ShopItem.CollectableItem)) {
                throw new IllegalAccessError();
            }

            price = ((ShopItem.CollectableItem) item).getEntity().getPrice();
        }

        Context context = getContext();
        // The price fills the message; confirm calls unlockItem, and cancel has no listener, so it
        // only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(getString(com.fensalix.waterapp.china.R.string.alert_purchase_confirm_title, Integer.valueOf(price)))
                .setPositiveButton(com.fensalix.waterapp.china.R.string.common_btn_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        CollectableDetailFragment.this.unlockItem(item);
                    }
                })
                .setNegativeButton(com.fensalix.waterapp.china.R.string.common_btn_cancel, null);
        SoundViewExtensionsKt.withSound(builder);
        builder.show();
    }

    public final void updateChooseButton(ShopItem item) {
        // Items not yet seen are passed to getViewModel().removeItem before the button is set up.
        if (!item.isSeen()) {
            getViewModel().removeItem(item);
        }

        if (item instanceof ShopItem.LocationItem) {
            Button button = (Button) findCachedView(ViewIds.chooseMeBtn);
            button.setVisibility(View.GONE);
        } else if (item instanceof ShopItem.CharacterSkinItem) {
            Button button = (Button) findCachedView(ViewIds.chooseMeBtn);
            // 0 is View.VISIBLE and 8 is View.GONE, so the button shows only when the skin is
            // already unlocked.
            button.setVisibility(item.isUnlocked() ? 0 : 8);
            ((Button) findCachedView(ViewIds.chooseMeBtn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Equips the skin through the view model, closes the screen and logs an equip
                    // event.
                    CollectableDetailFragment.this.getViewModel().selectSkin(((ShopItem.CharacterSkinItem) item).getEntity());
                    CollectableDetailFragment.this.popBackStack();
                    Analytics.logger.log(Analytics.equip.INSTANCE);
                }
            });
        } else if (item instanceof ShopItem.CollectableItem) {
            Button button = (Button) findCachedView(ViewIds.chooseMeBtn);
            button.setVisibility(View.GONE);
        }

    }

    public final void unlockItem(ShopItem item) {
        // Shows the loading dialog before starting the purchase; the state observer dismisses it
        // when any result state arrives.
        LoadingDialogFragment loadingDialog = getLoadingDialogFragment();
        loadingDialog.show(getFragmentManager(), null);
        getViewModel().purchase(item);
        Analytics.logger.log(Analytics.purchase.INSTANCE);
    }

    /** Looks a view up by id in the fragment's view and caches it. */
    public View findCachedView(int id) {
        // The cache is created on first lookup and is not recreated by clearViewCache.
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            // Before onCreateView or after the view is destroyed there is no root; null is
            // returned and nothing is cached.
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            // A null result from findViewById is stored too, and since the next call sees null
            // again it will look the view up again.
            viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void clearViewCache() {
        HashMap cache = viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    public final LoadingDialogFragment getLoadingDialogFragment() {
        Lazy delegate = loadingDialogFragment$delegate;
        return (LoadingDialogFragment) delegate.getValue();
    }

    public final CollectablePurchaseViewModel getViewModel() {
        Lazy delegate = viewModel$delegate;
        return (CollectablePurchaseViewModel) delegate.getValue();
    }

    public final void requestPurchase(ShopItem item) {
        // Skins and collectables both get the confirm dialog; any other type, such as a
        // LocationItem, throws IllegalAccessError.
        if (item instanceof ShopItem.CharacterSkinItem) {
            showPurchaseDialog(item);
        } else {
            if (!(item instanceof ShopItem.CollectableItem)) {
                throw new IllegalAccessError();
            }

            showPurchaseDialog(item);
        }

    }
}
