/*
 * Copies the calendar view's attribute array and its indexes from R.styleable into one class, so
 * the view's attribute-reading code takes them from here.
 */
package com.fensalix.waterapp.feature.payment;

import com.fensalix.waterapp.china.R;

/**
 * R.styleable entries under the name the calendar view uses.
 */
public final class StyleableIds {
    /**
     * The attribute set to pass to obtainStyledAttributes; every field below is an index into the
     * TypedArray that call returns.
     */
    public static final int[] StCalendarView = R.styleable.StCalendarView;
    /**
     * Each index is the position of its attribute within StCalendarView, so the two must stay in
     * step, which reading both from R ensures.
     */
    public static final int StCalendarView_title_text_size = R.styleable.StCalendarView_title_text_size;
    public static final int StCalendarView_week_text_size = R.styleable.StCalendarView_week_text_size;
    public static final int StCalendarView_date_text_size = R.styleable.StCalendarView_date_text_size;
    public static final int StCalendarView_today_color = R.styleable.StCalendarView_today_color;
    public static final int StCalendarView_other_date_color = R.styleable.StCalendarView_other_date_color;
    public static final int StCalendarView_date_vertical_spacing = R.styleable.StCalendarView_date_vertical_spacing;
    public static final int StCalendarView_week_vertical_spacing = R.styleable.StCalendarView_week_vertical_spacing;
    public static final int StCalendarView_selected_date_bg = R.styleable.StCalendarView_selected_date_bg;
    public static final int StCalendarView_selected_date_bg_size = R.styleable.StCalendarView_selected_date_bg_size;
    public static final int StCalendarView_selected_date_text_color = R.styleable.StCalendarView_selected_date_text_color;
    public static final int StCalendarView_previous_btn_icon = R.styleable.StCalendarView_previous_btn_icon;
    public static final int StCalendarView_next_btn_icon = R.styleable.StCalendarView_next_btn_icon;
    public static final int StCalendarView_first_day_of_week = R.styleable.StCalendarView_first_day_of_week;
    /**
     * Like the others this is only an int index; the view picks the TypedArray getter that fits
     * the attribute.
     */
    public static final int StCalendarView_is_past_selectable = R.styleable.StCalendarView_is_past_selectable;
}
