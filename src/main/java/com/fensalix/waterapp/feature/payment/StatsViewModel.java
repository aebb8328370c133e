/*
 * Builds the statistics screen state: a bar chart of done tasks for a week, month or year window,
 * and today's total versus done task counts, each published through a LiveData field backed by a
 * MutableLiveValue. The constructor starts both loads, and the select and move methods change
 * period or dataOffset before calling refreshCharts again. refreshCharts fixes a millisecond range
 * at call time and queries done tasks on the io scheduler. It then buckets them per day or month
 * into a BarDataSet and posts a ChartData with a title. The bucketing and title steps read the
 * period field when they run, not a copy taken along with the range.
 */
package com.fensalix.waterapp.feature.payment;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.fensalix.waterapp.data.db.entity.TaskEntity;
import com.fensalix.waterapp.feature.game.GamePropertyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class StatsViewModel extends PaymentViewModel2 {
  /**
   * Whole periods away from the current one: 0 is the current week, month or year, -1 the one
   * before and 1 the one after; refreshCharts applies it with plusWeeks, plusMonths or plusYears,
   * and nothing bounds it.
   */
  public int dataOffset;
  public final MutableLiveValue<StatsViewModel.TodayStats> todayStatsData = new MutableLiveValue<>(new StatsViewModel.TodayStats(0, 0));
  public final LiveData<StatsViewModel.TodayStats> todayStats = todayStatsData;
  public final MutableLiveValue<Resource.CharacterSkinResource> taskStatsData = new MutableLiveValue<>();
  public final LiveData<Resource.CharacterSkinResource> taskStats = taskStatsData;
  public final MutableLiveValue<StatsViewModel.ChartData> chartDataData = new MutableLiveValue<>();
  public final LiveData<StatsViewModel.ChartData> chartData = chartDataData;
  public StatsViewModel.Period period = StatsViewModel.Period.Week;

  static {
    new StatsViewModel.Companion(null);
  }

  /**
   * Each subscription is added to the inherited composite disposable; the skin subscription
   * forwards every emitted skin to taskStatsData, and both data loads start before the constructor
   * returns.
   */
  public StatsViewModel(Application app) {
    super(app);
    this.getCompositeDisposable().add(GamePropertyManager.INSTANCE.getCharacterSkinSubject().subscribe(new Consumer<Resource.CharacterSkinResource>() {
      @Override
      public final void accept(Resource.CharacterSkinResource it) {
        StatsViewModel.this.taskStatsData.setValue(it);
      }
    }));
    this.loadTodayStats();
    this.refreshCharts();
  }

  public final LiveData<StatsViewModel.ChartData> getChartData() {
    return this.chartData;
  }

  public final LiveData<Resource.CharacterSkinResource> getTaskStats() {
    return this.taskStats;
  }

  public final LiveData<StatsViewModel.TodayStats> getTodayStats() {
    return this.todayStats;
  }

  /**
   * Steps one period forward, e.g. from the current month (offset 0) to the next (offset 1), then
   * reloads the chart.
   */
  public final void moveNext() {
    ++this.dataOffset;
    this.refreshCharts();
  }

  public final void movePrevious() {
    --this.dataOffset;
    this.refreshCharts();
  }

  /**
   * Resetting dataOffset means a period switch always lands on the current month rather than
   * carrying over an offset from another period type.
   */
  public final void selectMonth() {
    this.dataOffset = 0;
    this.period = StatsViewModel.Period.Month;
    this.refreshCharts();
  }

  public final void selectWeek() {
    this.dataOffset = 0;
    this.period = StatsViewModel.Period.Week;
    this.refreshCharts();
  }

  public final void selectYear() {
    this.dataOffset = 0;
    this.period = StatsViewModel.Period.Year;
    this.refreshCharts();
  }

  /**
   * Computes an inclusive millisecond range [from, to] for the selected period, then loads and
   * charts the done tasks in it; each call adds a new subscription, so several may be in flight
   * after quick navigation.
   */
  public final void refreshCharts() {
    DateTime today = DateTime.now();
    StatsViewModel.Period period = this.period;
    long from;
    long to;
    switch (period) {
      case Week: {
        // Start of the current week, relative to the configured first day of the week
        DateTime weekStart = today.minusDays((today.getDayOfWeek() - FeatureFlags.Companion.getInstance(this.getApp()).getFirstDayOfWeek() + 7) % 7).withTimeAtStartOfDay().plusWeeks(this.dataOffset);
        from = weekStart.getMillis();
        DateTime weekEnd = new DateTime(from).plusWeeks(1);
        // Subtracting 1 ms from the next period's start gives an inclusive end, so a
        // Monday-started week ends at Sunday 23:59:59.999, and a task done exactly at the next
        // start falls outside the range.
        to = weekEnd.getMillis() - 1L;
        break;
      }
      case Month: {
        // The end is derived from the shifted start, so the range covers the true month length
        // whether it has 28 or 31 days.
        DateTime monthStart = DateTime.now().withDayOfMonth(1).withTimeAtStartOfDay().plusMonths(this.dataOffset);
        from = monthStart.getMillis();
        DateTime monthEnd = new DateTime(from).plusMonths(1);
        to = monthEnd.getMillis() - 1L;
        break;
      }
      case Year: {
        DateTime yearStart = DateTime.now().withDayOfYear(1).withTimeAtStartOfDay().plusYears(this.dataOffset);
        from = yearStart.getMillis();
        DateTime yearEnd = new DateTime(from).plusYears(1);
        to = yearEnd.getMillis() - 1L;
        break;
      }
      default:
        throw new NoWhenBranchMatchedException();
    }

    // Effectively final copies so that the anonymous mapper and consumer can capture the range;
    // the subscriber uses them for the title and for ChartData.from.
    final long rangeFrom = from;
    final long rangeTo = to;
    this.getCompositeDisposable().add(this.getDatabase().getTaskDao().getDoneTasks(from, to).flatMap(new Function() {
      @Override
      public Object apply(Object o) {
        // Bridge for the raw Function: casts the emitted value to List and delegates to the typed
        // apply below.
        return this.apply((List) o);
      }

      // Counts done tasks per bucket in chartDataSet, keyed by 1-based weekday, day of month or
      // month, and counts every task in doneTaskCount; returns a Single that pairs the BarDataSet
      // with that total.
      public final Single apply(List it) {
        HashMap<Integer, Integer> chartDataSet = new HashMap<>();
        int doneTaskCount = 0;
        Iterator iterator = it.iterator();

        while (iterator.hasNext()) {
          TaskEntity entity = (TaskEntity) iterator.next();
          switch (StatsViewModel.this.period) {
            case Week: {
              int firstDayOfWeek = FeatureFlags.Companion.getInstance(StatsViewModel.this.getApp()).getFirstDayOfWeek();
              DateTime doneAt = entity.getDoneAt();
              // A task with no doneAt throws here, which fails the Single and routes the error to
              // ChartErrorHandler, so this refresh posts no chart.
              if (doneAt == null) {
                throw new NullPointerException();
              }
              // 1-based day index within the week
              int day = (doneAt.getDayOfWeek() - firstDayOfWeek + 7) % 7 + 1;
              Integer key = day;
              Integer count = chartDataSet.get(day);
              if (count == null) {
                count = 0;
              }
              chartDataSet.put(key, count + 1);
              break;
            }
            case Month: {
              DateTime doneAt = entity.getDoneAt();
              if (doneAt == null) {
                throw new NullPointerException();
              }
              // Keyed by day of month, 1 to 31, which are also the x positions of the month bars.
              Integer key = doneAt.getDayOfMonth();
              DateTime doneAtAgain = entity.getDoneAt();
              if (doneAtAgain == null) {
                throw new NullPointerException();
              }
              Integer count = chartDataSet.get(doneAtAgain.getDayOfMonth());
              if (count == null) {
                count = 0;
              }
              chartDataSet.put(key, count + 1);
              break;
            }
            case Year: {
              DateTime doneAt = entity.getDoneAt();
              if (doneAt == null) {
                throw new NullPointerException();
              }
              // Keyed by month of year, 1 to 12, matching the twelve year bars.
              Integer key = doneAt.getMonthOfYear();
              DateTime doneAtAgain = entity.getDoneAt();
              if (doneAtAgain == null) {
                throw new NullPointerException();
              }
              Integer count = chartDataSet.get(doneAtAgain.getMonthOfYear());
              if (count == null) {
                count = 0;
              }
              chartDataSet.put(key, count + 1);
              break;
            }
            default:
              break;
          }
          // Incremented for every task, so doneTaskCount equals the list size; only the bucket
          // counts feed the bars.
          ++doneTaskCount;
        }

        // Empty slots get a small placeholder height so the bar stays visible
        ArrayList<BarEntry> entries = new ArrayList<>();
        switch (StatsViewModel.this.period) {
          case Week:
            // Always seven bars at x 1 to 7; a day with no tasks gets the 0.3 placeholder, while
            // doneTaskCount stays the real total.
            for (int day1 = 1; day1 <= 7; ++day1) {
              Integer count = chartDataSet.get(day1);
              Float value = count != null ? (float) count.intValue() : null;
              if (value == null || value.floatValue() == 0.0F) {
                value = 0.3F;
              }
              entries.add(new BarEntry(day1, value.floatValue()));
            }
            break;
          case Month: {
            // The bar count follows the length of the charted month: getMaximumValue on this
            // day-of-month property gives 28 for a non-leap February and 31 for January.
            DateTime.Property dayOfMonth = new DateTime(rangeFrom).dayOfMonth();
            int lastDay = dayOfMonth.getMaximumValue();
            for (int day2 = 1; day2 <= lastDay; ++day2) {
              Integer count = chartDataSet.get(day2);
              Float value = count != null ? (float) count.intValue() : null;
              if (value == null || value.floatValue() == 0.0F) {
                value = 0.3F;
              }
              entries.add(new BarEntry(day2, value.floatValue()));
            }
            break;
          }
          case Year: {
            DateTime.Property monthOfYear = new DateTime(rangeFrom).monthOfYear();
            int lastMonth = monthOfYear.getMaximumValue();
            for (int month = 1; month <= lastMonth; ++month) {
              Integer count = chartDataSet.get(month);
              Float value = count != null ? (float) count.intValue() : null;
              if (value == null || value.floatValue() == 0.0F) {
                value = 0.3F;
              }
              entries.add(new BarEntry(month, value.floatValue()));
            }
            break;
          }
          default:
            break;
        }

        BarDataSet dataSet = new BarDataSet(entries, null);
        return Single.just(new Pair(dataSet, Integer.valueOf(doneTaskCount)));
      }
    }).subscribeOn(Schedulers.io()).subscribe(new Consumer() {
      @Override
      public void accept(Object o) {
        this.accept((Pair) o);
      }

      // Builds the header from the captured range: Week prints "MM/dd - MM/dd" from both ends,
      // while Month ("yyyy MMM") and Year ("yyyy") print only the start, all in the default time
      // zone.
      public final void accept(Pair<? extends BarDataSet, Integer> it) {
        String title;
        switch (StatsViewModel.this.period) {
          case Week: {
            DateTimeFormatter formatter = DateTimeFormat.forPattern("MM/dd");
            title = formatter.print(rangeFrom) + " - " + formatter.print(rangeTo);
            break;
          }
          case Month:
            title = DateTimeFormat.forPattern("yyyy MMM").print(rangeFrom);
            break;
          case Year:
            title = DateTimeFormat.forPattern("yyyy").print(rangeFrom);
            break;
          default:
            throw new NoWhenBranchMatchedException();
        }

        BarDataSet dataSet = it.getFirst();
        int doneTaskCount = it.getSecond().intValue();
        // Posts one ChartData that combines the title, the period as read now, the task total, the
        // bars and the range start.
        StatsViewModel.this.chartDataData.setValue(new StatsViewModel.ChartData(title, StatsViewModel.this.period, doneTaskCount, dataSet, new DateTime(rangeFrom)));
      }
    }, ChartErrorHandler.instance));
  }

  /**
   * Loads every task in today's inclusive millisecond range, done or not, and maps the list with
   * TodayStatsMapper to total and done counts; errors are only logged, so todayStatsData keeps its
   * previous value.
   */
  public final void loadTodayStats() {
    CompositeDisposable disposables = this.getCompositeDisposable();
    TaskDao dao = this.getDatabase().getTaskDao();
    DateTime dayStart = DateTime.now().withTimeAtStartOfDay();
    long from = dayStart.getMillis();
    DateTime nextDayStart = DateTime.now().plusDays(1).withTimeAtStartOfDay();
    disposables.add(dao.getTasks(from, nextDayStart.getMillis() - 1L).flatMap(TodayStatsMapper.instance).subscribeOn(Schedulers.io()).subscribe(new Consumer<StatsViewModel.TodayStats>() {
      @Override
      public final void accept(StatsViewModel.TodayStats it) {
        StatsViewModel.this.todayStatsData.setValue(it);
      }
    }, TodayStatsErrorHandler.instance));
  }

  /**
   * Sets the window length in refreshCharts and the bar layout: seven weekday bars, one bar per
   * day of the month, or twelve month bars.
   */
  public enum Period {
    Week,
    Month,
    Year;
  }

  /**
   * Immutable pair of today's task counts, compared and hashed on both fields.
   */
  public static final class TodayStats {
    public final int total;
    public final int doneCount;

    public TodayStats(int total, int doneCount) {
      this.total = total;
      this.doneCount = doneCount;
    }

    public final int getDoneCount() {
      return this.doneCount;
    }

    public final int getTotal() {
      return this.total;
    }

    @Override
    public boolean equals(Object o) {
      if (this != o) {
        if (o instanceof StatsViewModel.TodayStats) {
          StatsViewModel.TodayStats other = (StatsViewModel.TodayStats) o;
          if (this.total == other.total && this.doneCount == other.doneCount) {
            return true;
          }
        }
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      return this.total * 31 + this.doneCount;
    }

    @Override
    public String toString() {
      return "TodayStats(total=" + this.total + ", doneCount=" + this.doneCount + ")";
    }
  }

  /**
   * Immutable result of one refreshCharts call: the header text, the period it was built for, the
   * task total, the bars and the range start.
   */
  public static final class ChartData {
    public final String title;
    public final StatsViewModel.Period type;
    public final int doneTaskCount;
    public final BarDataSet dataSet;
    public final DateTime from;

    public ChartData(String title, StatsViewModel.Period type, int doneTaskCount, BarDataSet dataSet, DateTime from) {
      this.title = title;
      this.type = type;
      this.doneTaskCount = doneTaskCount;
      this.dataSet = dataSet;
      this.from = from;
    }

    public final BarDataSet getDataSet() {
      return this.dataSet;
    }

    public final int getDoneTaskCount() {
      return this.doneTaskCount;
    }

    public final DateTime getFrom() {
      return this.from;
    }

    public final String getTitle() {
      return this.title;
    }

    public final StatsViewModel.Period getType() {
      return this.type;
    }

    @Override
    public boolean equals(Object o) {
      if (this != o) {
        if (o instanceof StatsViewModel.ChartData) {
          StatsViewModel.ChartData other = (StatsViewModel.ChartData) o;
          if (Objects.equals(this.title, other.title) && Objects.equals(this.type, other.type) && this.doneTaskCount == other.doneTaskCount && Objects.equals(this.dataSet, other.dataSet)
              && Objects.equals(this.from, other.from)) {
            return true;
          }
        }
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      String title = this.title;
      int result = (title != null ? title.hashCode() : 0) * 31;
      StatsViewModel.Period type = this.type;
      result = ((result + (type != null ? type.hashCode() : 0)) * 31 + this.doneTaskCount) * 31;
      BarDataSet dataSet = this.dataSet;
      result = (result + (dataSet != null ? dataSet.hashCode() : 0)) * 31;
      DateTime from = this.from;
      return result + (from != null ? from.hashCode() : 0);
    }

    @Override
    public String toString() {
      return "ChartData(title=" + this.title + ", type=" + this.type + ", doneTaskCount=" + this.doneTaskCount + ", dataSet=" + this.dataSet + ", from=" + this.from
          + ")";
    }
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(ConstructorMarker marker) {
      this();
    }
  }
}
