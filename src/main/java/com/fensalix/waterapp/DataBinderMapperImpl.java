/*
 * Supplies the app's data-binding mapper list, which here holds only the androidx base-adapters
 * mapper.
 */
package com.fensalix.waterapp;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

import o.BindingMapper;

public class DataBinderMapperImpl extends BindingMapper {
    static {
        new SparseIntArray(0);
    }

    @Override
    public final List<BindingMapper> getBindingMappers() {
        // The capacity of 1 matches the single mapper added.
        ArrayList<BindingMapper> result = new ArrayList<BindingMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
