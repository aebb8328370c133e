/*
 * Declares the theme-table queries once and routes every caller-facing default method to one of
 * them, so two names can share a query.
 */
package com.fensalix.waterapp.feature.payment;

import androidx.lifecycle.LiveData;

import com.fensalix.waterapp.data.db.entity.ThemeEntity;

import java.util.List;

import io.reactivex.Single;

/**
 * Room DAO of the theme table, implemented by ThemeDaoImpl. The default methods are the names the
 * callers use for the same queries.
 */
public interface ThemeDao {
    Single<ThemeEntity> findThemeByLocation(long gid);

    LiveData<ThemeEntity> observeThemeByLocation(long gid);

    void insertTheme(ThemeEntity theme);

    Single<List<ThemeEntity>> getAllThemes();

    Single<ThemeEntity> findThemeByGid(long gid);

    LiveData<ThemeEntity> getLiveByGid(long gid);

    default Single<ThemeEntity> getTheme(long gid) {
        return findThemeByGid(gid);
    }

    /**
     * Looks the theme up by location gid, not by theme gid as getTheme and findByGid do.
     */
    default Single<ThemeEntity> get(long locationGid) {
        return findThemeByLocation(locationGid);
    }

    default void insert(ThemeEntity theme) {
        insertTheme(theme);
    }

    /**
     * save and insert both write through insertTheme; neither adds behaviour of its own.
     */
    default void save(ThemeEntity theme) {
        insertTheme(theme);
    }

    default Single<List<ThemeEntity>> getAll() {
        return getAllThemes();
    }

    default Single<ThemeEntity> findByGid(long gid) {
        return findThemeByGid(gid);
    }
}
