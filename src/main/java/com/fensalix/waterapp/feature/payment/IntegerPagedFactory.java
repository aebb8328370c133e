/*
 * Specializes PagedFactory to Integer values and builds an IntegerPagedAdapter over the inherited
 * entries.
 */
package com.fensalix.waterapp.feature.payment;

import java.util.List;

public class IntegerPagedFactory extends PagedFactory<Integer, Integer> {
    public IntegerPagedFactory(List<PageEntry<Integer>> list) {
        super(list);
    }

    @Override
    public PagedAdapter<Integer, Integer> createAdapter() {
        return new IntegerPagedAdapter(entries);
    }
}
