/*
 * Shows the available locales in a list, marks the selected one with a check icon, and switches
 * the app language when a row is tapped. onCreate sets the layout and then initViews wires the
 * toolbar, the RecyclerView with its adapter and divider, and two LiveData observers on the view
 * model. One observer replaces the adapter's locale list and the other sets the selected locale,
 * and each redraws the whole list. A tap stores the tapped locale in the view model and then
 * recreates the activity. The view model is fetched lazily on the first getViewModel call.
 */
package com.fensalix.waterapp.feature.setting.lang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensalix.waterapp.china.R;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import kotlin.Lazy;
import kotlin.LazyKt;
import com.fensalix.waterapp.feature.payment.LanguageViewModel;
import com.fensalix.waterapp.feature.payment.LiveDataObserver;
import com.fensalix.waterapp.feature.payment.LocaleUtils;
import com.fensalix.waterapp.feature.payment.LocalizedActivity;
import androidx.core.app.NavUtils;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import com.fensalix.waterapp.feature.payment.ScreenUtils;
import com.fensalix.waterapp.feature.payment.SpacedDividerDecoration;
import androidx.core.app.TaskStackBuilder;
import kotlin.Unit;
import com.fensalix.waterapp.feature.payment.ViewIds;
import androidx.lifecycle.ViewModelProviders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Lists all available languages and handle changes of the user selection.
 */
public final class LanguageActivity extends LocalizedActivity {
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initViews, because findCachedView looks the views up in
		// this content.
		setContentView(R.layout.activity_lang);

		initViews();
	}

	public final void initViews() {
		// The toolbar becomes the action bar with its up arrow hidden, although
		// onOptionsItemSelected still handles the home item.
		setSupportActionBar((Toolbar) findCachedView(ViewIds.toolbar));
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(false);
		}

		RecyclerView langRv = (RecyclerView) findCachedView(ViewIds.langRv);
		langRv.setLayoutManager(new LinearLayoutManager(this));
		RecyclerView langRvAdapter = (RecyclerView) findCachedView(ViewIds.langRv);
		// The adapter is stored in languageAdapter before the observers below are registered,
		// because getAdapterOf throws while that field is still null.
		langRvAdapter.setAdapter(languageAdapter = new LanguageAdapter(this));
		((RecyclerView) findCachedView(ViewIds.langRv)).addItemDecoration(new SpacedDividerDecoration(
			this,
			ScreenUtils.Companion.dpToPx(1.0F, this),
			ContextCompat.getColor(this, R.color.divider_setting)
		));

		// The observer is tied to this activity's lifecycle. Each new list replaces the adapter's
		// contents, and since setLanguages does not notify, the full redraw is requested here.
		LiveDataObserver.observe(getViewModel().getLanguages(), this, new Function1<List<Locale>, Unit>() {
			@Override public Unit invoke(List<Locale> list) {
				onLanguagesChanged(list);
				return Unit.INSTANCE;
			}

			public final void onLanguagesChanged(List<Locale> it) {
				Intrinsics.checkNotNullParameter(it, "it");
				getAdapterOf(LanguageActivity.this).setLanguages(it);
				getAdapterOf(LanguageActivity.this).notifyDataSetChanged();
			}
		});

		// A new selected locale only moves the check icon, but the whole list is still redrawn so
		// that every row rebinds against it.
		LiveDataObserver.observe(getViewModel().getLocale(), this, new Function1<Locale, Unit>() {
			@Override public Unit invoke(Locale locale) {
				onLocaleChanged(locale);
				return Unit.INSTANCE;
			}

			public final void onLocaleChanged(Locale it) {
				Intrinsics.checkNotNullParameter(it, "it");
				getAdapterOf(LanguageActivity.this).setSelectedLocale(it);
				getAdapterOf(LanguageActivity.this).notifyDataSetChanged();
			}
		});
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		Intrinsics.checkNotNullParameter(item, "item");

		switch (item.getItemId()) {
			case android.R.id.home:
				// NavUtils builds this intent from the parent activity declared for this activity
				// in the manifest, so an undeclared parent ends in the exception below.
				Intent upIntent = NavUtils.getParentActivityIntent(this);

				if (upIntent == null)
					throw new IllegalStateException("No Parent Activity Intent");
				if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
					// This activity is NOT part of this app's task, so create a new task
					// when navigating up, with a synthesized back stack.
					TaskStackBuilder taskStackBuilder = TaskStackBuilder.create((Context) this);
					taskStackBuilder.addNextIntent(upIntent);
					taskStackBuilder.startActivities();
				} else {
					// This activity is part of this app's task, so simply finish it.
					supportFinishAfterTransition();
				}
				// Returning true marks the home item as handled, so super never sees it.
				return true;
		}
		// Any item other than home falls through to the default handling.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Maps view ids to views found earlier; it is created on the first lookup.
	 */
	public HashMap _$_findViewCache;

	public LanguageAdapter languageAdapter;
	/**
	 * The view model is fetched on the first getViewModel call, not at construction, and it is
	 * scoped to this activity through ViewModelProviders.
	 */
	public final Lazy viewModel$delegate = LazyKt.lazy(new Function0<LanguageViewModel>() {
		@Override public final LanguageViewModel invoke() {
			return ViewModelProviders.of(LanguageActivity.this).get(LanguageViewModel.class);
		}
	});

	/**
	 * The first call for an id goes to findViewById and stores the result, and later calls for the
	 * same id return the stored view.
	 */
	public View findCachedView(int i) {
		if (_$_findViewCache == null) {
			_$_findViewCache = new HashMap();
		}

		View o = (View) _$_findViewCache.get(i);
		if (o == null) {
			o = findViewById(i);
			_$_findViewCache.put(i, o);
		}

		return o;
	}

	/**
	 * Throws UninitializedPropertyAccessException when called before initViews has created the
	 * adapter.
	 */
	public static final LanguageAdapter getAdapterOf(LanguageActivity languageActivity) {
		LanguageAdapter languageAdapter = languageActivity.languageAdapter;
		if (languageAdapter == null) {
			Intrinsics.throwUninitializedPropertyAccessException("languageAdapter");
		}
		return languageAdapter;
	}

	public static final LanguageViewModel getViewModelOf(LanguageActivity languageActivity) {
		return languageActivity.getViewModel();
	}

	/**
	 * properties[0] is read here, but the value comes only from the lazy delegate.
	 */
	public final LanguageViewModel getViewModel() {
		Lazy lazy = this.viewModel$delegate;
		KProperty p = properties[0];
		return (LanguageViewModel) lazy.getValue();
	}

	/**
	 * Holds a single reflective reference to the viewModel property, built once in the static
	 * block.
	 */
	public static final KProperty[] properties;

	static {
		PropertyReference1Impl viewModelProperty = new PropertyReference1Impl(
			Reflection.getOrCreateKotlinClass(LanguageActivity.class),
			"viewModel",
			"getViewModel()Lcom/fensalix/waterapp/feature/setting/lang/LanguageViewModel;"
		);
		Reflection.property1(viewModelProperty);
		properties = new KProperty[] { viewModelProperty };
	}

	/**
	 * Keeps a private copy of the locales and the selected locale, and calls back into the
	 * activity when a row is tapped.
	 */
	public static final class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		public LanguageAdapter(LanguageActivity activity) {
			Intrinsics.checkNotNullParameter(activity, "activity");
			this.activity = activity;
			this.languageList = new ArrayList<>();
			// Stable ids come from getItemId, which uses the row position.
			setHasStableIds(true);
		}

		public static final LanguageActivity getActivityOf(LanguageAdapter adapter) {
			return adapter.activity;
		}

		public static final ArrayList getLanguageListOf(LanguageAdapter adapter) {
			return adapter.languageList;
		}

		/**
		 * The id equals the position, so row 2 has id 2 whatever locale it shows.
		 */
		@Override public long getItemId(int p) {
			return (long) p;
		}

		/**
		 * May stay null until the locale observer first fires, and bind then shows no check icon.
		 */
		public final void setSelectedLocale(Locale selectedLocale) {
			this.selectedLocale = selectedLocale;
		}

		/**
		 * The contents are copied into this adapter's own list, so later changes to the passed
		 * list are not seen. The caller must notify the adapter afterwards.
		 */
		public final void setLanguages(List<Locale> languageList) {
			Intrinsics.checkNotNullParameter(languageList, "languageList");
			this.languageList.clear();
			this.languageList.addAll(languageList);
		}

		@Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			Intrinsics.checkNotNullParameter(holder, "holder");
			LanguageViewHolder languageViewHolder = (LanguageViewHolder) holder;
			Object o = this.languageList.get(position);
			Intrinsics.checkNotNullExpressionValue(o, "languageList[position]");
			languageViewHolder.bind((Locale) o, this.selectedLocale);
			// A new listener is set on every bind. It reads holder.getAdapterPosition when the
			// click happens, so it gets the row's position at that moment rather than at bind
			// time.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override public final void onClick(View view) {
					LanguageViewModel viewModel = LanguageActivity.getViewModelOf(getActivityOf(LanguageAdapter.this));
					Object clicked = getLanguageListOf(LanguageAdapter.this).get(((LanguageViewHolder) holder).getAdapterPosition());
					Intrinsics.checkNotNullExpressionValue(clicked, "languageList[holder.adapterPosition]");
					// The locale is stored before recreate, so the rebuilt activity reads the new
					// value.
					viewModel.setLocale((Locale) clicked);
					getActivityOf(LanguageAdapter.this).recreate();
				}
			});
		}

		@Override public int getItemCount() {
			return this.languageList.size();
		}

		@Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			Intrinsics.checkNotNullParameter(parent, "parent");
			// attachToRoot is false because RecyclerView attaches the row view itself.
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_language, parent, false);
			Intrinsics.checkNotNullExpressionValue(v, "LayoutInflater.from(pare…_language, parent, false)");
			return new LanguageViewHolder(v);
		}

		public final LanguageActivity activity;
		public final ArrayList<Locale> languageList;
		public Locale selectedLocale;

		public static final class LanguageViewHolder extends RecyclerView.ViewHolder {
			public LanguageViewHolder(View itemView) {
				super(itemView);
				Intrinsics.checkNotNullParameter(itemView, "itemView");
			}

			/**
			 * Sets the display name and shows the check only when currentLocale is not null and
			 * both locales give the same toLocaleKey. Every other case sets GONE, so a recycled
			 * row cannot keep an earlier check icon.
			 */
			public final void bind(Locale lang, Locale currentLocale) {
				Intrinsics.checkNotNullParameter(lang, "lang");

				View itemView = this.itemView;
				Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
				TextView langTxt = (TextView) itemView.findViewById(ViewIds.langTxt);
				Intrinsics.checkNotNullExpressionValue(langTxt, "itemView.langTxt");
				langTxt.setText(LocaleUtils.INSTANCE.getLocaleDisplayName(lang));

				View itemView2 = this.itemView;
				Intrinsics.checkNotNullExpressionValue(itemView2, "itemView");
				ImageView checkIv = (ImageView) itemView2.findViewById(ViewIds.checkIv);
				Intrinsics.checkNotNullExpressionValue(checkIv, "itemView.checkIv");
				checkIv.setVisibility((currentLocale != null) && (Intrinsics.areEqual(LocaleUtils.INSTANCE.toLocaleKey(currentLocale), LocaleUtils.INSTANCE.toLocaleKey(lang))) ? View.VISIBLE : View.GONE);
			}
		}
	}
}
