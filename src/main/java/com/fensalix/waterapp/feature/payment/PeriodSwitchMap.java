/*
 * Holds four identical lookup tables indexed by the PeriodStats.Period ordinal, mapping Week to 1,
 * Month to 2 and Year to 3. A switch can use them to turn a period into a case number. Each array
 * is sized to values().length, so any other Period constant keeps the default 0.
 */
package com.fensalix.waterapp.feature.payment;

public final class PeriodSwitchMap {
    /**
     * Table 0 is filled at its declaration. Tables 1 to 3 are created inside the static block,
     * which runs after this initializer in textual order.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[PeriodStats.Period.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;

    static {
        $EnumSwitchMapping$0[PeriodStats.Period.Week.ordinal()] = 1;
        $EnumSwitchMapping$0[PeriodStats.Period.Month.ordinal()] = 2;
        $EnumSwitchMapping$0[PeriodStats.Period.Year.ordinal()] = 3;
        $EnumSwitchMapping$1 = new int[PeriodStats.Period.values().length];
        $EnumSwitchMapping$1[PeriodStats.Period.Week.ordinal()] = 1;
        $EnumSwitchMapping$1[PeriodStats.Period.Month.ordinal()] = 2;
        $EnumSwitchMapping$1[PeriodStats.Period.Year.ordinal()] = 3;
        $EnumSwitchMapping$2 = new int[PeriodStats.Period.values().length];
        $EnumSwitchMapping$2[PeriodStats.Period.Week.ordinal()] = 1;
        $EnumSwitchMapping$2[PeriodStats.Period.Month.ordinal()] = 2;
        $EnumSwitchMapping$2[PeriodStats.Period.Year.ordinal()] = 3;
        $EnumSwitchMapping$3 = new int[PeriodStats.Period.values().length];
        $EnumSwitchMapping$3[PeriodStats.Period.Week.ordinal()] = 1;
        $EnumSwitchMapping$3[PeriodStats.Period.Month.ordinal()] = 2;
        $EnumSwitchMapping$3[PeriodStats.Period.Year.ordinal()] = 3;
    }
}
