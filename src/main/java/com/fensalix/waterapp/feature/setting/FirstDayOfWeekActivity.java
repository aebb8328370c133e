/*
 * Lets the user pick the first day of the week from a list of seven weekday names. onCreate sets
 * the layout and calls setupViews. setupViews attaches DayAdapter to the list and observes the
 * view model's first-day value, which DaySelectListener copies into the adapter's selectedDay. A
 * row tap sets selectedDay directly, redraws the list and writes the day to the view model. The
 * view model is created lazily on first use through ViewModelLoader, and views are looked up once
 * and kept in viewCache.
 */
package com.fensalix.waterapp.feature.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensalix.waterapp.china.R;
import com.fensalix.waterapp.feature.payment.Analytics;
import androidx.core.content.ContextCompat;
import org.joda.time.format.DateTimeFormat;
import com.fensalix.waterapp.feature.payment.FirstDayOfWeekViewModel;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.LazyKt;
import com.fensalix.waterapp.feature.payment.LiveDataObserver;
import kotlin.Lazy;
import com.fensalix.waterapp.feature.payment.LocalizedActivity;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import com.fensalix.waterapp.feature.payment.SpacedDividerDecoration;
import com.fensalix.waterapp.feature.payment.ScreenUtils;
import org.joda.time.DateTime;
import kotlin.reflect.KProperty;
import kotlin.Unit;
import com.fensalix.waterapp.feature.payment.ValueSupplier;
import com.fensalix.waterapp.feature.payment.ViewIds;
import androidx.lifecycle.ViewModelProviders;

import java.util.HashMap;

public final class FirstDayOfWeekActivity extends LocalizedActivity
{
  // Property metadata for the lazily created view model
  public static final KProperty[] propertyRefs;

  /**
   * Builds a reflective reference to the viewModel property and keeps it at index 0 of
   * propertyRefs.
   */
  static
  {
    PropertyReference1Impl viewModelProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FirstDayOfWeekActivity.class), "viewModel", "getViewModel()Lcom/fensalix/waterapp/feature/setting/FirstDayOfWeekViewModel;");
    Reflection.property1(viewModelProperty);
    propertyRefs = new KProperty[] { viewModelProperty };
  }

  public HashMap viewCache;
  /**
   * Nothing is created until getViewModel first reads this; ViewModelLoader then supplies the
   * instance.
   */
  public final Lazy viewModel = LazyKt.lazy(new ViewModelLoader());
  public final DayAdapter adapter = new DayAdapter();

  public final void setupViews()
  {
    // Item ids are the row positions, which stay fixed because the list is always the same seven
    // days.
    adapter.setHasStableIds(true);
    RecyclerView dayRv = (RecyclerView)findCachedViewById(ViewIds.dayRv);

    Intrinsics.checkExpressionValueIsNotNull(dayRv, "dayRv");
    dayRv.setLayoutManager(new LinearLayoutManager(this));
    dayRv = (RecyclerView)findCachedViewById(ViewIds.dayRv);

    Intrinsics.checkExpressionValueIsNotNull(dayRv, "dayRv");
    dayRv.setAdapter(adapter);
    ((RecyclerView)findCachedViewById(ViewIds.dayRv)).addItemDecoration(new SpacedDividerDecoration(this, ScreenUtils.Density.dpToPx(1.0F, this), ContextCompat.getColor(this, R.color.divider_setting)));

    ((ImageButton)findCachedViewById(ViewIds.dismissIb)).setOnClickListener(new View.OnClickListener() {
      public final void onClick(@SuppressWarnings("unused") View it)
      {
        FirstDayOfWeekActivity.this.finish();
      }
    });

    // Values from the view model reach the adapter through DaySelectListener. Until one arrives,
    // selectedDay is 0 and no row shows a check.
    LiveDataObserver.observe(getViewModel().getFirstDayOfWeek(), this, new DaySelectListener());
  }

  public final FirstDayOfWeekViewModel getViewModel()
  {
    Lazy lazy = viewModel;
    KProperty property = propertyRefs[0];
    return (FirstDayOfWeekViewModel)lazy.getValue();
  }

  @Override
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    // The layout must be set before setupViews, because setupViews finds its views by id.
    setContentView(R.layout.activity_firstday);
    setupViews();
    Analytics.AnalyticsLogger.log(Analytics.SetupEvent.INSTANCE);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    Analytics.AnalyticsLogger.log(Analytics.DrawerSlideEvent.INSTANCE);
  }

  public View findCachedViewById(int id)
  {
    if (viewCache == null) {
      viewCache = new HashMap();
    }

    View cachedView = (View)viewCache.get(id);
    View view = cachedView;
    if (cachedView == null)
    {
      view = findViewById(id);
      viewCache.put(id, view);
    }
    return view;
  }

  public final class DayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
  {
    // 1-based day of week that is currently checked
    public int selectedDay;

    public final int getSelectedDay()
    {
      return selectedDay;
    }

    @Override
    public int getItemCount()
    {
      // Always seven rows, one for each day of the week.
      return 7;
    }

    @Override
    public long getItemId(int position)
    {
      return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
      Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
      final FirstDayOfWeekActivity.DayViewHolder dayHolder = (FirstDayOfWeekActivity.DayViewHolder)viewHolder;

      // Positions 0 to 6 map to Joda days 1 to 7, Monday to Sunday; position 2 gives day 3, so
      // that row shows Wednesday. The date from now() only supplies a weekday to format.
      int day = position + 1;
      DateTime date = DateTime.now().withDayOfWeek(day);
      TextView dayText = dayHolder.getDayText();
      Intrinsics.checkExpressionValueIsNotNull(dayText, "vh.dayTxt");
      // The pattern EEEE prints the full weekday name in the activity's locale.
      dayText.setText((CharSequence)DateTimeFormat.forPattern("EEEE").withLocale(getLocale()).print(date));
      ImageView checkIcon = dayHolder.getCheckIcon();
      Intrinsics.checkExpressionValueIsNotNull(checkIcon, "vh.checkIv");
      // 0 is VISIBLE and 4 is INVISIBLE, which hides the check but keeps its space, so the rows
      // don't shift.
      checkIcon.setVisibility(day == selectedDay ? 0 : 4);
      dayHolder.itemView.setOnClickListener(new View.OnClickListener() {
        public final void onClick(@SuppressWarnings("unused") View v)
        {
          // The position is read at click time, not at bind time, so it stays correct if rows
          // move. A row no longer in the adapter gives NO_POSITION (-1), hence day 0, which checks
          // no row.
          setSelectedDay(dayHolder.getAdapterPosition() + 1);
          // Rebinds every row so the old check clears and the new one shows.
          FirstDayOfWeekActivity.DayAdapter.this.notifyDataSetChanged();
          // Stores the choice in the view model. Any value it then publishes comes back through
          // DaySelectListener.
          FirstDayOfWeekActivity.this.getViewModel().setFirstDayOfWeek(FirstDayOfWeekActivity.DayAdapter.this.getSelectedDay());
          Analytics.AnalyticsLogger.log(Analytics.ClickEvent.INSTANCE);
        }
      });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
      Intrinsics.checkParameterIsNotNull(parent, "parent");
      // attachToRoot is false because the RecyclerView adds the row itself.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_day, parent, false);

      Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare\u2026tting_day, parent, false)");
      return new FirstDayOfWeekActivity.DayViewHolder(view);
    }

    public final void setSelectedDay(int day)
    {
      selectedDay = day;
    }
  }

  public static final class DayViewHolder extends RecyclerView.ViewHolder
  {
    public final TextView dayText;
    public final ImageView checkIcon;

    public DayViewHolder(View itemView)
    {
      super(itemView);

      // Both views are found once per holder and reused on every bind.
      dayText = (TextView)itemView.findViewById(ViewIds.dayTxt);
      checkIcon = (ImageView)itemView.findViewById(ViewIds.checkIv);
    }

    public final ImageView getCheckIcon()
    {
      return checkIcon;
    }

    public final TextView getDayText()
    {
      return dayText;
    }
  }

  private final class DaySelectListener extends Lambda<Unit>
          implements Function1<Integer, Unit>
  {
    DaySelectListener()
    {
      super(1);
    }

    @Override
    public final Unit invoke(Integer day)
    {
      // The Integer is unboxed for setSelectedDay(int), so a null value would throw here.
      adapter.setSelectedDay(day);
      adapter.notifyDataSetChanged();
      return Unit.INSTANCE;
    }
  }

  private final class ViewModelLoader extends Lambda<FirstDayOfWeekViewModel>
          implements ValueSupplier<FirstDayOfWeekViewModel>
  {
    ViewModelLoader()
    {
      super(0);
    }

    @Override
    public final FirstDayOfWeekViewModel invoke()
    {
      // ViewModelProviders scopes the model to this activity, so it survives configuration changes
      // such as rotation.
      return ViewModelProviders.of(FirstDayOfWeekActivity.this).get(FirstDayOfWeekViewModel.class);
    }
  }
}
