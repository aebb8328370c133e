/*
 * A FrameLayout holding hour, minute and AM/PM NumberPickerViews that edit a single LocalTime. The
 * selected time lives in selectedTime and starts at midnight. updatePickers builds each picker's
 * labels and range for the current clock mode, loads the time into the pickers, and installs one
 * listener that writes every picker change back through getTimeFromPicker. updatePickers runs when
 * the view is attached, and again, posted to the view's queue, after each setTime call. Picker
 * lookups go through findCachedView, which memoizes findViewById results in viewCache, so they
 * only find views after the constructor has inflated the layout.
 */
package com.fensalix.waterapp.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.fensalix.waterapp.china.R;
import com.fensalix.waterapp.feature.payment.ConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.joda.time.LocalTime;
import kotlin.jvm.internal.StringCompanionObject;
import com.fensalix.waterapp.feature.payment.ViewIds;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

/**
 * A view that contains 3 number picker, represent hour, minute, and AM/PM setting
 */
public final class StTimePicker extends FrameLayout {
    /**
     * Maps a view id, boxed as an Integer, to the View found for it. findCachedView creates it
     * lazily, and it is never cleared.
     */
    public HashMap viewCache;
    /**
     * The time the pickers edit. It is never null, because the constructors set midnight and both
     * setters reject null.
     */
    public LocalTime selectedTime;
    /**
     * Chooses the 24-hour layout (hours 0 to 23, AM/PM hidden) or the 12-hour one. Both
     * updatePickers and getTimeFromPicker read it, so they must see the same value for a read-back
     * to be right.
     */
    public boolean use24HourClock;

    /**
     * Default-argument constructor: bit 2 of mask replaces attrs with null and bit 4 replaces
     * defStyleAttr with 0, so a mask of 6 defaults both. The marker only selects this overload.
     */
    public StTimePicker(Context context, AttributeSet attrs, int defStyleAttr, int mask, ConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Converts the current picker values back to a LocalTime. In 24-hour mode the hour picker
     * already holds 0 to 23. In 12-hour mode the AM/PM picker is 0 for AM and 1 for PM, and the
     * hour picker holds 1 to 12.
     */
    private final LocalTime getTimeFromPicker() {
        int hourOfDay;
        LocalTime localTime;
        int min;

        if (use24HourClock) {
            localTime = LocalTime.MIDNIGHT;
            NumberPickerView hourPicker = (NumberPickerView) this.findCachedView(ViewIds.hourPicker);
            Intrinsics.checkExpressionValueIsNotNull(hourPicker, "hourPicker");
            hourOfDay = hourPicker.getValue();

            NumberPickerView minPicker = (NumberPickerView) this.findCachedView(ViewIds.minPicker);
            Intrinsics.checkExpressionValueIsNotNull(minPicker, "minPicker");
            min = minPicker.getValue();
        }
        else {
            NumberPickerView hourPicker = (NumberPickerView) this.findCachedView(ViewIds.hourPicker);
            Intrinsics.checkExpressionValueIsNotNull(hourPicker, "hourPicker");
            // 12 is handled apart because on a 12-hour dial it means hour 0 of its half: 12 AM
            // gives 0 * 12 = 0 and 12 PM gives 1 * 12 = 12.
            if (hourPicker.getValue ( ) == 12) {
                NumberPickerView apmPicker = (NumberPickerView) this.findCachedView(ViewIds.apmPicker);
                Intrinsics.checkExpressionValueIsNotNull(apmPicker, "apmPicker");
                hourOfDay = apmPicker.getValue() * 12;
            }
            else {
                NumberPickerView hourPicker2 = (NumberPickerView) this.findCachedView(ViewIds.hourPicker);
                Intrinsics.checkExpressionValueIsNotNull(hourPicker2, "hourPicker");
                hourOfDay = hourPicker2.getValue ( );

                NumberPickerView apmPicker2 = (NumberPickerView) this.findCachedView(ViewIds.apmPicker);
                Intrinsics.checkExpressionValueIsNotNull(apmPicker2, "apmPicker");

                // Other hours add 12 in the afternoon: 3 PM gives (3 + 12) % 24 = 15, and 3 AM
                // gives 3.
                hourOfDay = (hourOfDay + apmPicker2.getValue() * 12) % 24;
            }

            localTime = LocalTime.MIDNIGHT;
            NumberPickerView minPicker = (NumberPickerView) this.findCachedView(ViewIds.minPicker);
            Intrinsics.checkExpressionValueIsNotNull(minPicker, "minPicker");
            min = minPicker.getValue();
        }
        // Seconds and millis are zero, so a time read back from the pickers drops any seconds that
        // selectedTime held.
        return new LocalTime(hourOfDay, min);
    }

    /**
     * Returns the stored time, not the picker values. The value-change listener keeps the two in
     * step after the user scrolls.
     */
    public final LocalTime getTime() {
        return selectedTime;
    }

    /**
     * Stores the time at once but refreshes the pickers later, through post, so the call also
     * works before the view is laid out. getTime returns the new value immediately, while the
     * pickers show it only once the posted runnable runs.
     */
    public final void setTime(LocalTime value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        selectedTime = value;

        this.post(new Runnable() {
            @Override
            public final void run() {
                updatePickers();
            }
        });
    }

    /**
     * Rebuilds all three pickers from use24HourClock and selectedTime, and changes views, so it
     * must run on the UI thread. It sets the labels first, then the ranges, then the values taken
     * from getTime, and last the shared listener.
     */
    public final void updatePickers() {
        String[] hourStrings;
        String text;
        String [ ] hourValues;
        String[] minStrings;
        Object [ ] formatArgs;

        int i;
        int index;
        int count;
        // 24-hour mode uses labels "00" to "23", formatted with the default locale, on a 0 to 23
        // value range.
        if (this.use24HourClock) {
            hourValues = new String[24];

            for(int hour = 0; hour <= 23; ++hour) {
                StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
                Locale locale = Locale.getDefault();
                Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.getDefault()");
                formatArgs = new Object[1];
                Object boxedHour = hour;
                formatArgs[0] = boxedHour;
                text = String.format(locale, "%02d", Arrays.copyOf(formatArgs, formatArgs.length));
                Intrinsics.checkExpressionValueIsNotNull(text, "java.lang.String.format(locale, format, *args)");
                hourValues[hour] = text;
            }

            hourStrings = hourValues;
            NumberPickerView apmPicker = (NumberPickerView)this.findCachedView(ViewIds.apmPicker);
            Intrinsics.checkExpressionValueIsNotNull(apmPicker, "apmPicker");
            // GONE rather than INVISIBLE, so the hidden AM/PM picker takes no space in the layout.
            apmPicker.setVisibility(View.GONE);
            NumberPickerView hourPicker = (NumberPickerView) this.findCachedView(ViewIds.hourPicker);
            Intrinsics.checkExpressionValueIsNotNull(hourPicker, "hourPicker");
            hourPicker.setDisplayedValues(hourStrings);
            hourPicker = (NumberPickerView) this.findCachedView(ViewIds.hourPicker);
            Intrinsics.checkExpressionValueIsNotNull(hourPicker, "hourPicker");
            hourPicker.setMinValue(0);
            hourPicker = (NumberPickerView) this.findCachedView(ViewIds.hourPicker);
            Intrinsics.checkExpressionValueIsNotNull(hourPicker, "hourPicker");
            hourPicker.setMaxValue(23);
        }
        else {
            NumberPickerView apmPicker2 = (NumberPickerView) this.findCachedView(ViewIds.apmPicker);
            Intrinsics.checkExpressionValueIsNotNull(apmPicker2, "apmPicker");
            apmPicker2.setVisibility(View.VISIBLE);
            NumberPickerView apmPicker4 = (NumberPickerView) this.findCachedView(ViewIds.apmPicker);
            Intrinsics.checkExpressionValueIsNotNull(apmPicker4, "apmPicker");
            // Index 0 is AM and 1 is PM, which matches the value * 12 arithmetic in
            // getTimeFromPicker.
            apmPicker4.setDisplayedValues(new String[]{this.getContext().getString(R.string.dialog_date_am), this.getContext().getString(R.string.dialog_date_pm)});
            apmPicker4 = (NumberPickerView) this.findCachedView(ViewIds.apmPicker);
            Intrinsics.checkExpressionValueIsNotNull(apmPicker4, "apmPicker");
            apmPicker4.setMinValue(0);
            apmPicker4 = (NumberPickerView) this.findCachedView(ViewIds.apmPicker);
            Intrinsics.checkExpressionValueIsNotNull(apmPicker4, "apmPicker");
            apmPicker4.setMaxValue(1);
            apmPicker4 = (NumberPickerView) this.findCachedView(ViewIds.apmPicker);
            Intrinsics.checkExpressionValueIsNotNull(apmPicker4, "apmPicker");
            apmPicker4.setVisibility(View.VISIBLE);
            hourStrings = new String[12];
            i = 1;

            // Hour labels "01" to "12" fill indexes 0 to 11 while the picker's value range runs 1
            // to 12, so the label index is the value minus 1.
            for(count = 12; i <= count; ++i) {
                index = i - 1;
                StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
                Locale locale = Locale.getDefault();
                Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.getDefault()");
                formatArgs = new Object[1];
                Object boxedHour = i;
                formatArgs[0] = boxedHour;
                String hourText = String.format(locale, "%02d", Arrays.copyOf(formatArgs, formatArgs.length));
                Intrinsics.checkExpressionValueIsNotNull(hourText, "java.lang.String.format(locale, format, *args)");
                hourStrings[index] = hourText;
            }

            NumberPickerView hourPicker2 = (NumberPickerView) this.findCachedView(ViewIds.hourPicker);
            Intrinsics.checkExpressionValueIsNotNull(hourPicker2, "hourPicker");
            hourPicker2.setDisplayedValues(hourStrings);
            hourPicker2 = (NumberPickerView) this.findCachedView(ViewIds.hourPicker);
            Intrinsics.checkExpressionValueIsNotNull(hourPicker2, "hourPicker");
            hourPicker2.setMinValue(1);
            hourPicker2 = (NumberPickerView) this.findCachedView(ViewIds.hourPicker);
            Intrinsics.checkExpressionValueIsNotNull(hourPicker2, "hourPicker");
            hourPicker2.setMaxValue(12);
        }

        // Minute labels "00" to "59" serve both modes, and each label index equals its picker
        // value.
        minStrings = new String[60];
        i = 0;
        count = minStrings.length;

        for(; i < count; ++i) {
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
            Locale locale = Locale.getDefault();
            Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.getDefault()");
            formatArgs = new Object[1];
            Object boxedMinute = i;
            formatArgs[0] = boxedMinute;
            index = i;
            text = String.format(locale, "%02d", Arrays.copyOf(formatArgs, formatArgs.length));
            Intrinsics.checkExpressionValueIsNotNull(text, "java.lang.String.format(locale, format, *args)");
            minStrings[index] = text;
        }

        NumberPickerView minPicker2 = (NumberPickerView) this.findCachedView(ViewIds.minPicker);
        Intrinsics.checkExpressionValueIsNotNull(minPicker2, "minPicker");
        minPicker2.setDisplayedValues(minStrings);
        minPicker2 = (NumberPickerView) this.findCachedView(ViewIds.minPicker);
        Intrinsics.checkExpressionValueIsNotNull(minPicker2, "minPicker");
        minPicker2.setMinValue(0);
        minPicker2 = (NumberPickerView) this.findCachedView(ViewIds.minPicker);
        Intrinsics.checkExpressionValueIsNotNull(minPicker2, "minPicker");
        minPicker2.setMaxValue(59);
        if (this.use24HourClock) {
            NumberPickerView hourPicker3 = (NumberPickerView) this.findCachedView(ViewIds.hourPicker);
            Intrinsics.checkExpressionValueIsNotNull(hourPicker3, "hourPicker");
            hourPicker3.setValue(this.getTime().getHourOfDay());
            NumberPickerView minPicker3 = (NumberPickerView) this.findCachedView(ViewIds.minPicker);
            Intrinsics.checkExpressionValueIsNotNull(minPicker3, "minPicker");
            minPicker3.setValue(this.getTime().getMinuteOfHour());
        }
        else {
            NumberPickerView apmPicker3;
            // Hours 0 to 11 select AM (0); hours 12 to 23 select PM (1).
            if (this.getTime().getHourOfDay() < 12) {
                apmPicker3 = (NumberPickerView) this.findCachedView(ViewIds.apmPicker);
                Intrinsics.checkExpressionValueIsNotNull(apmPicker3, "apmPicker");
                apmPicker3.setValue(0);
            }
            else {
                apmPicker3 = (NumberPickerView) this.findCachedView(ViewIds.apmPicker);
                Intrinsics.checkExpressionValueIsNotNull(apmPicker3, "apmPicker");
                apmPicker3.setValue(1);
            }

            // Hour 0 and 12 are both shown as 12 on the 12-hour picker
            NumberPickerView hourPicker3 = (NumberPickerView) this.findCachedView(ViewIds.hourPicker);
            Intrinsics.checkExpressionValueIsNotNull(hourPicker3, "hourPicker");
            // For example, 15:40 sets PM, hour 15 % 12 = 3 and minute 40, while 00:05 sets AM and
            // hour 12.
            hourPicker3.setValue(this.getTime().getHourOfDay() % 12 != 0 ? this.getTime().getHourOfDay() % 12 : 12);

            NumberPickerView minPicker3 = (NumberPickerView) this.findCachedView(ViewIds.minPicker);
            Intrinsics.checkExpressionValueIsNotNull(minPicker3, "minPicker");
            minPicker3.setValue(this.getTime().getMinuteOfHour());
        }

        // One listener serves all three pickers. Any change recomputes the whole time from every
        // picker and stores it with set_time, which does not refresh the pickers, so no update
        // loop arises.
        NumberPickerView.OnValueChangeListener listener = new NumberPickerView.OnValueChangeListener() {
            @Override
            public final void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                set_time(readPickerTime(StTimePicker.this));
            }
        };
        ((NumberPickerView)this.findCachedView(ViewIds.apmPicker)).setOnValueChangedListener(listener);
        ((NumberPickerView)this.findCachedView(ViewIds.hourPicker)).setOnValueChangedListener(listener);
        ((NumberPickerView)this.findCachedView(ViewIds.minPicker)).setOnValueChangedListener(listener);
    }

    /**
     * Returns the same field as getTime.
     */
    public final LocalTime get_time() {
        return this.selectedTime;
    }

    /**
     * Static entry point to the private getTimeFromPicker, used by the anonymous listener in
     * updatePickers.
     */
    public static final LocalTime readPickerTime(StTimePicker view) {
        return view.getTimeFromPicker();
    }

    /**
     * Unlike setTime, this stores the time without touching the pickers. The listener uses it
     * because the pickers already show the value.
     */
    public final void set_time(LocalTime time) {
        Intrinsics.checkParameterIsNotNull(time, "<set-?>");
        this.selectedTime = time;
    }

    /**
     * Static wrapper around updatePickers.
     */
    public static final void refreshPickers(StTimePicker view) {
        view.updatePickers();
    }

    /**
     * Only records the mode. The pickers change on the next updatePickers run, on attach or after
     * setTime, so call this before either of those to avoid showing the old layout.
     */
    public final void set24hourClock(boolean use24Hour) {
        this.use24HourClock = use24Hour;
    }

    @Override
    public void onAttachedToWindow() {
        // The pickers are filled on attach, after inflation, so a view never given a time through
        // setTime shows midnight.
        super.onAttachedToWindow();
        updatePickers();
    }

    public final void inflateLayout(AttributeSet attrs) {
        // Inflates view_timepicker with this view as the parent, adding its children here. If a
        // picker id is missing from that layout, the checked lookups throw.
        inflate(this.getContext(), R.layout.view_timepicker, (StTimePicker)this);
    }

    @TargetApi(21)
    public StTimePicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        Intrinsics.checkParameterIsNotNull(context, "context");

        // Midnight is set before inflating, so getTime is never null, even when called before
        // attach.
        LocalTime midnight = LocalTime.MIDNIGHT;
        Intrinsics.checkExpressionValueIsNotNull(midnight, "LocalTime.MIDNIGHT");
        selectedTime = midnight;
        inflateLayout(attrs);
    }

    public StTimePicker(Context context) {
        // Mask 6 defaults both attrs and defStyleAttr.
        this(context, (AttributeSet) null, 0, 6, (ConstructorMarker) null);
    }

    public StTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");

        LocalTime midnight = LocalTime.MIDNIGHT;
        Intrinsics.checkExpressionValueIsNotNull(midnight, "LocalTime.MIDNIGHT");
        selectedTime = midnight;
        inflateLayout(attrs);
    }

    public StTimePicker(Context context, AttributeSet attrs) {
        // Mask 4 defaults only defStyleAttr, to 0.
        this(context, attrs, 0, 4, (ConstructorMarker) null);
    }

    /**
     * Looks up a child by id once and reuses the result. A miss stores null, and because a null
     * from get reads as uncached, the next call searches again.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }
}
