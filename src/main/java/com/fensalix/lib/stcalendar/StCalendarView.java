/*
 * A month calendar widget laid out as a vertical LinearLayout with three rows: a title row with
 * previous and next buttons around a month label, a row of weekday names, and a seven-column grid
 * of 42 date cells fed by DateAdapter. The state is shared between these rows: today fixed at
 * construction, monthOffset, selectedDate and firstDayOfWeek. Each setter for that state refreshes
 * the rows that depend on it. loadAttributes applies the XML overrides to the defaults set in the
 * constructors, then builds the child views and computes the first grid. Tapping a cell notifies
 * the registered listeners first and then moves the selection.
 */
package com.fensalix.lib.stcalendar;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import org.joda.time.LocalDate;
import com.fensalix.waterapp.feature.payment.ExpandableGridView;
import com.fensalix.waterapp.feature.payment.AttrIds;
import com.fensalix.waterapp.feature.payment.ColorIds;
import com.fensalix.waterapp.feature.payment.DrawableIds2;
import com.fensalix.waterapp.feature.payment.StyleableIds;

import java.util.HashSet;
import java.util.Set;

/**
 * Field initializers for titleView, weekHeaderLayout and dateAdapter run after the superclass
 * constructor and before each constructor body, so these objects exist when loadAttributes builds
 * the layout.
 */
public final class StCalendarView extends LinearLayout {


  /**
   * 當使用者選擇某個日期的時候需要會出發的事件
   */
  public interface OnDateSelectedListener {
    /**
     * Called from a cell tap before the selection changes; previouslySelectedDate is null until a
     * date has been selected.
     */
    void onDateSelected(LocalDate selectedDate, LocalDate previouslySelectedDate);
  }

  /**
   * Reads the view's colour, alpha and size fields at call time, so changes to those fields show
   * on the next grid refresh.
   */
  public class DateStyler {
    public final void styleDate(TextView textView, LocalDate date,
      LocalDate today, boolean isCurrentMonthDate) {
      // Order matters: today gets its colour, bold and underline first, then the dimming and the
      // other-month grey below may still override it, e.g. today shown among another month's cells
      // turns grey but keeps bold and underline.
      if (date.equals(today)) {
        textView.setTextColor(todayColor);
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
      } else {
        textView
          .setTextColor(ContextCompat.getColor(StCalendarView.this.getContext(), ColorIds.black));
      }
      // Today is not before today, so it is never dimmed; only strictly earlier dates are.
      if (!isPastSelectable && date.isBefore(today)) {
        textView.setAlpha(0.4f);
      }
      if (!isCurrentMonthDate) {
        textView.setTextColor(otherDateColor);
      }
    }

    /**
     * Ignores date, today and the month flag, so a selected cell looks the same wherever it falls.
     */
    public final void styleSelectedDate(TextView textView, LocalDate date,
      LocalDate today, boolean isCurrentMonthDate) {
      textView.setBackground(selectedDateBg);
      textView.setTextColor(selectedDateTextColor);
    }
  }

  /**
   * Always 42 cells counted from gridStartDate; both date fields stay null until
   * notifyDataSetChanged first runs, which loadAttributes does at its end.
   */
  public final class DateAdapter extends BaseAdapter {

    public LocalDate firstDayOfMonth;

    public LocalDate gridStartDate;

    @Override
    public int getCount() {
      // Six rows of seven: a month needs at most 6 leading days plus 31 days, i.e. 37 cells, so
      // every month fits.
      return 42;
    }

    @Override
    public Object getItem(int position) {
      return new Object();
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      final LocalDate curDate = gridStartDate.plusDays(position);
      // A new cell is built on every call, so settings such as the reduced alpha never carry over
      // from one position to another.
      TextView textView = new TextView(StCalendarView.this.getContext());
      textView.setLayoutParams(
        new AbsListView.LayoutParams(selectedDateBgSize, selectedDateBgSize));
      textView.setGravity(Gravity.CENTER);
      textView.setText(String.valueOf(curDate.getDayOfMonth()));
      textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dateTextSize);
      if (curDate.equals(StCalendarView.this.getSelectedDate())) {
        getDateStyler().styleSelectedDate(textView, curDate, StCalendarView.this.getToday(),
          curDate.getMonthOfYear() == firstDayOfMonth.getMonthOfYear());
      } else {
        getDateStyler().styleDate(textView, curDate, StCalendarView.this.getToday(),
          curDate.getMonthOfYear() == firstDayOfMonth.getMonthOfYear());
      }
      textView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          // Past dates stay visible but ignore taps when isPastSelectable is false; today itself
          // stays tappable.
          if (!isPastSelectable && curDate.isBefore(StCalendarView.this.getToday())) {
            return;
          }
          // The second argument is read before setSelectedDate runs, so listeners see the old
          // selection; the HashSet gives no fixed notification order.
          for (OnDateSelectedListener callback : callbacks) {
            callback.onDateSelected(curDate, getSelectedDate());
          }
          setSelectedDate(curDate);
          notifyDataSetChanged();
        }
      });

      return textView;
    }

    @Override
    public void notifyDataSetChanged() {
      super.notifyDataSetChanged();
      // The shown month is today's month shifted by monthOffset; plusMonths clips the day to the
      // month's end, e.g. Jan 31 plus one month is Feb 28, and withDayOfMonth(1) then gives Feb 1.
      firstDayOfMonth = StCalendarView.this.getToday().plusMonths(StCalendarView.this.getMonthOffset()).withDayOfMonth(1);
      int firstDayOfMonthOfWeek = firstDayOfMonth.getDayOfWeek();
      int offset = 7 - StCalendarView.this.getFirstDayOfWeek();
      // Joda numbers Monday 1 to Sunday 7, and leading days = (dow + 7 - firstDayOfWeek) % 7. With
      // firstDayOfWeek 7 and a month starting Wednesday (3), (3+0)%7 = 3, so the grid starts on
      // the Sunday before. With firstDayOfWeek 1, (3+6)%7 = 2, back to Monday. A month starting on
      // firstDayOfWeek gives 0.
      gridStartDate = firstDayOfMonth.minusDays((firstDayOfMonthOfWeek + offset) % 7);
    }
  }

  public StCalendarView(Context context) {
    this(context, null);
  }

  public StCalendarView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Requires API 21 for the four-argument LinearLayout constructor; its defaults match the
   * three-argument constructor.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public StCalendarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    this.today = LocalDate.now();
    this.callbacks = new HashSet<OnDateSelectedListener>();
    // density turns the dp defaults into pixels, e.g. 12dp text at density 2 becomes 24px.
    this.density = this.getContext().getResources().getDisplayMetrics().density;
    this.titleTextSize = 12 * density;
    this.weekTextSize = 12 * density;
    this.dateTextSize = 12 * density;
    this.todayColor = Color.BLUE;
    this.otherDateColor = Color.GRAY;
    // Kept in dp, unlike the text sizes; it is multiplied by density wherever it is used.
    this.dateVerticalSpacing = 8;
    this.selectedDateBg = new ColorDrawable(Color.BLUE);
    this.selectedDateBgSize = (int) (32 * density);
    this.selectedDateTextColor = Color.WHITE;
    this.isPastSelectable = true;
    this.firstDayOfWeek = 7;
    // Must follow the defaults, because attributes only override the values already set.
    loadAttributes(attrs);
  }

  public StCalendarView(
    Context context,
    AttributeSet attrs,
    int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.today = LocalDate.now();
    this.callbacks = new HashSet<OnDateSelectedListener>();
    this.density = this.getContext().getResources().getDisplayMetrics().density;
    this.titleTextSize = 12 * density;
    this.weekTextSize = 12 * density;
    this.dateTextSize = 12 * density;
    this.todayColor = Color.BLUE;
    this.otherDateColor = Color.GRAY;
    this.dateVerticalSpacing = 8;
    this.selectedDateBg = new ColorDrawable(Color.BLUE);
    this.selectedDateBgSize = (int) (32 * density);
    this.selectedDateTextColor = Color.WHITE;
    this.isPastSelectable = true;
    this.firstDayOfWeek = 7;
    loadAttributes(attrs);
  }

  /**
   * Applies XML overrides, then adds the title row, weekday header and grid as children; a second
   * call would add a second set of child views.
   */
  public final void loadAttributes(AttributeSet attrs) {
    if (attrs != null) {
      // An attribute absent from XML reads as TYPE_NULL, so each type check below fails and the
      // default stays.
      TypedArray attributes = this.getContext()
        .obtainStyledAttributes(attrs, StyleableIds.StCalendarView, 0, 0);
      // One TypedValue is reused; each getValue overwrites the previous contents.
      TypedValue typedValue = new TypedValue();
      attributes.getValue(StyleableIds.StCalendarView_title_text_size, typedValue);
      if (typedValue.type == TypedValue.TYPE_DIMENSION) {
        this.titleTextSize = typedValue.getDimension(getResources().getDisplayMetrics());
      }
      attributes.getValue(StyleableIds.StCalendarView_week_text_size, typedValue);
      if (typedValue.type == TypedValue.TYPE_DIMENSION) {
        this.weekTextSize = typedValue.getDimension(getResources().getDisplayMetrics());
      }
      attributes.getValue(StyleableIds.StCalendarView_date_text_size, typedValue);
      if (typedValue.type == TypedValue.TYPE_DIMENSION) {
        this.dateTextSize = typedValue.getDimension(getResources().getDisplayMetrics());
      }
      attributes.getValue(StyleableIds.StCalendarView_today_color, typedValue);
      // Only inline colour integers are accepted; any other value type leaves the default colour.
      if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type
        <= TypedValue.TYPE_LAST_COLOR_INT) {
        this.todayColor = typedValue.data;
      }
      attributes.getValue(StyleableIds.StCalendarView_other_date_color, typedValue);
      if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type
        <= TypedValue.TYPE_LAST_COLOR_INT) {
        this.otherDateColor = typedValue.data;
      }
      attributes.getValue(StyleableIds.StCalendarView_date_vertical_spacing, typedValue);
      if (typedValue.type == TypedValue.TYPE_DIMENSION) {
        // Converted back to dp: 12dp at density 2 gives 24px, divided by 2 and rounded to 12.
        this.dateVerticalSpacing = Math.round(typedValue
          .getDimension(getResources().getDisplayMetrics()) / density);
      }
      attributes.getValue(StyleableIds.StCalendarView_week_vertical_spacing, typedValue);
      if (typedValue.type == TypedValue.TYPE_DIMENSION) {
        float weekVerticalSpacing = typedValue.getDimension(getResources().getDisplayMetrics());

      }
      Drawable drawable = attributes.getDrawable(StyleableIds.StCalendarView_selected_date_bg);
      if (drawable != null) {
        this.selectedDateBg = drawable;
      }
      attributes.getValue(StyleableIds.StCalendarView_selected_date_bg_size, typedValue);
      if (typedValue.type == TypedValue.TYPE_DIMENSION) {
        // Cast truncates to whole pixels.
        this.selectedDateBgSize = (int) typedValue.getDimension(getResources().getDisplayMetrics());
      }
      attributes.getValue(StyleableIds.StCalendarView_selected_date_text_color, typedValue);
      if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type
        <= TypedValue.TYPE_LAST_COLOR_INT) {
        this.selectedDateTextColor = typedValue.data;
      }

      Drawable previousBtnIcon = attributes
        .getDrawable(StyleableIds.StCalendarView_previous_btn_icon);
      if (previousBtnIcon != null) {
        this.previousBtnIcon = previousBtnIcon;
      }
      Drawable nextBtnIcon = attributes.getDrawable(StyleableIds.StCalendarView_next_btn_icon);
      if (nextBtnIcon != null) {
        this.nextBtnIcon = nextBtnIcon;
      }

      // A missing attribute yields 7, Sunday in Joda numbering.
      int firstDayOfWeek = attributes.getInt(StyleableIds.StCalendarView_first_day_of_week,
        7);
      if (firstDayOfWeek < 0 || firstDayOfWeek > 7) {
        throw new IllegalArgumentException(
          "first_day_of_week must >= 1 && <= 7");
      }
      // Values 0 to 7 pass the check above; 0 is turned into 7.
      if (firstDayOfWeek == 0) {
        firstDayOfWeek = 7;
      }
      // The setter also rebuilds the weekday header and recomputes the grid start.
      this.setFirstDayOfWeek(firstDayOfWeek);

      this.isPastSelectable = attributes
        .getBoolean(StyleableIds.StCalendarView_is_past_selectable, true);
      // The TypedArray has to be recycled once reading is done.
      attributes.recycle();
    }

    this.dateStyler = new DateStyler();

    this.setOrientation(LinearLayout.VERTICAL);

    Context context = this.getContext();
    LinearLayout titleLayout = new LinearLayout(context);
    titleLayout.setOrientation(HORIZONTAL);
    TypedValue outValue = new TypedValue();
    // Resolves the theme's borderless selectable background; its resourceId becomes the background
    // of both buttons.
    getContext().getTheme()
      .resolveAttribute(AttrIds.selectableItemBackgroundBorderless, outValue, true);
    final ImageButton previousBtn = new ImageButton(context);
    previousBtn.setImageDrawable(
      previousBtnIcon == null ? ContextCompat.getDrawable(getContext(), DrawableIds2.ic_chevron_left_black_24dp) : previousBtnIcon);
    previousBtn.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        showPreviousMonth();
      }
    });
    previousBtn.setBackgroundResource(outValue.resourceId);
    titleLayout.addView(previousBtn);
    titleView.setGravity(Gravity.CENTER);
    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
    titleView.setTextColor(Color.BLACK);
    // Zero width with weight 1 lets the title take all space left between the two buttons.
    LinearLayout.LayoutParams titleLayoutParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
    titleLayoutParams.weight = 1;
    titleLayoutParams.gravity = Gravity.CENTER;

    titleLayout.addView(titleView, titleLayoutParams);
    updateTitle();
    final ImageButton nextBtn = new ImageButton(context);
    nextBtn.setImageDrawable(
      nextBtnIcon == null ? ContextCompat.getDrawable(getContext(), DrawableIds2.ic_chevron_right_black_24dp) : nextBtnIcon);
    nextBtn.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        showNextMonth();
      }
    });
    nextBtn.setBackgroundResource(outValue.resourceId);
    titleLayout.addView(nextBtn);

    this.addView(titleLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.WRAP_CONTENT));

    updateWeekHeader();
    this.addView(weekHeaderLayout);

    ExpandableGridView gridView = new ExpandableGridView(getContext());
    gridView.setNumColumns(7);
    gridView.setGravity(Gravity.CENTER);
    // Converts the dp spacing to pixels for the grid.
    gridView.setVerticalSpacing((int) (dateVerticalSpacing * density));

    gridView.setExpanded(true);
    gridView.setAdapter(dateAdapter);
    this.addView(gridView);
    // Computes firstDayOfMonth and gridStartDate; with no attributes this is the first
    // computation, and without it getView would read null dates.
    this.dateAdapter.notifyDataSetChanged();
  }

  public final void showPreviousMonth() {
    // setMonthOffset itself updates the title and refreshes the grid.
    this.setMonthOffset(this.getMonthOffset() - 1);
    dateAdapter.notifyDataSetChanged();
  }

  public final void showNextMonth() {
    setMonthOffset(this.getMonthOffset() + 1);
    dateAdapter.notifyDataSetChanged();
  }

  /**
   * 將顯示月份或年份的 title view 更新成符合目前設定月份或年份
   */
  public final void updateTitle() {
    // Short month name and four-digit year, formatted in the default locale.
    this.titleView.setText(this.today.withDayOfMonth(1).plusMonths(this.getMonthOffset())
      .toString("MMM yyyy"));
  }

  /**
   * 更新顯示 weekday label, e.g. Mon, Tue, Wed, Thu, Fri, Sat, Sun
   */
  public final void updateWeekHeader() {
    // Cleared first, so a repeat call, as setFirstDayOfWeek makes, replaces the labels instead of
    // appending to them.
    this.weekHeaderLayout.removeAllViews();
    this.weekHeaderLayout.setOrientation(LinearLayout.HORIZONTAL);
    int verticalPadding = (int) (dateVerticalSpacing * density);
    weekHeaderLayout.setPadding(0, verticalPadding, 0, verticalPadding);

    LocalDate date = new LocalDate();
    int[] days = new int[7];
    for (int i = 0; i < 7; i++) {
      // Rotates 1..7 to start at firstDayOfWeek: 7 gives 7,1,2,3,4,5,6, i.e. Sunday first.
      int day = this.getFirstDayOfWeek() + i;
      if (day > 7) {
        day -= 7;
      }
      days[i] = day;
    }
    for (int day : days) {
      TextView textView = new TextView(this.getContext());
      textView.setGravity(Gravity.CENTER);
      // withDayOfWeek only supplies some date with that weekday; the short name comes from the
      // default locale.
      textView.setText(date.withDayOfWeek(day).dayOfWeek().getAsShortText());
      textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, weekTextSize);
      textView.setTextColor(Color.BLACK);
      LinearLayout.LayoutParams textViewParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
      // Equal weights give seven equal columns, matching the grid's seven columns.
      textViewParams.weight = 1;
      weekHeaderLayout.addView(textView, textViewParams);
    }
  }

  public final TextView titleView = new TextView(getContext());
  public final LinearLayout weekHeaderLayout = new LinearLayout(getContext());
  public final DateAdapter dateAdapter = new DateAdapter();
  /**
   * Set once in the constructor and used to convert between dp and pixels.
   */
  public final float density;

  /**
   * 月或年的文字大小 (px). default: 12dp.
   */
  public float titleTextSize;
  /**
   * 星期Lable，1, 2, ..., 7或Mon, Tues, ..., Sun 的文字大小 (px). default: 12dp.
   */
  public float weekTextSize;
  /**
   * 天 (i.e. 1, 2, 3, 4, 5) text size (px). default: 12dp.
   */
  public float dateTextSize;
  /**
   * 當天日期顏色. default: 藍色.
   */
  public int todayColor;
  /**
   * 非selected month 的其餘天日期顏色(42格中的非month日期顏色) default: 灰色.
   */
  public int otherDateColor;
  /**
   * 天的垂直間距 (dp). default: 8.
   */
  public int dateVerticalSpacing;
  /**
   * 選到的天的背景色. default: 藍色.
   */
  public Drawable selectedDateBg;
  /**
   * 選到的天的背景size. default: 32直徑.
   */
  public int selectedDateBgSize;
  /**
   * 選到的天的文字顏色. default: white.
   */
  public int selectedDateTextColor;
  /**
   * 是否可選前一天的日期. default: true.
   */
  public boolean isPastSelectable;
  /**
   * 上一頁的icon，基本是一個向左的chevron.
   */
  public Drawable previousBtnIcon;
  /**
   * 下一頁的icon，基本是一個向右的chevron.
   */
  public Drawable nextBtnIcon;
  /**
   * 第一天為星期幾，值為 1 到 7. default: 7.
   */
  public int firstDayOfWeek;
  /**
   * Months away from today's month: 0 is the current month, negative values are earlier months.
   */
  public int monthOffset;
  /**
   * Final, so a view kept past midnight still treats its construction day as today.
   */
  public final LocalDate today;
  /**
   * Null until a date is tapped or set, so no cell is highlighted at first.
   */
  public LocalDate selectedDate;
  public final Set<OnDateSelectedListener> callbacks;
  public DateStyler dateStyler;

  public final LocalDate getSelectedDate() {
    return selectedDate;
  }

  /**
   * Does not notify listeners; only the cell tap handler does.
   */
  public final void setSelectedDate(LocalDate selectedDate) {
    this.selectedDate = selectedDate;
    dateAdapter.notifyDataSetChanged();
  }

  public final LocalDate getToday() {
    return today;
  }

  /**
   * Returns the live set, so listeners added to it are the ones the tap handler iterates.
   */
  public final Set<OnDateSelectedListener> getCallbacks() {
    return callbacks;
  }

  public final DateStyler getDateStyler() {
    return this.dateStyler;
  }

  /**
   * No refresh here; the new styler applies when the grid next builds its cells.
   */
  public final void setDateStyler(DateStyler dateStyler) {
    this.dateStyler = dateStyler;
  }

  public final int getMonthOffset() {
    return monthOffset;
  }

  public final void setMonthOffset(int monthOffset) {
    this.monthOffset = monthOffset;
    updateTitle();
    dateAdapter.notifyDataSetChanged();
  }

  public final int getFirstDayOfWeek() {
    return this.firstDayOfWeek;
  }

  /**
   * Expects 1 (Monday) to 7 (Sunday); both the header rotation and the grid-start arithmetic
   * assume that range.
   */
  public final void setFirstDayOfWeek(int firstDayOfWeek) {
    this.firstDayOfWeek = firstDayOfWeek;
    updateWeekHeader();
    dateAdapter.notifyDataSetChanged();
  }

}
