/*
 * Declares the skin table's queries; get and save are second names for getCharacterSkin and
 * insert.
 */
package com.fensalix.waterapp.feature.payment;

import com.fensalix.waterapp.data.db.entity.CharacterSkinEntity;

import java.util.List;

import io.reactivex.Single;

/**
 * Room DAO of the characterskin table, implemented by CharacterSkinDaoImpl.
 */
public interface CharacterSkinDao {
    Single<List<CharacterSkinEntity>> getAll();

    Single<CharacterSkinEntity> getCharacterSkin(long gid);

    /** The skins of the characters that live at the location. */
    Single<List<CharacterSkinEntity>> getByLocation(long locationGid);

    long insert(CharacterSkinEntity skin);

    /**
     * Returns nothing, so when a skin is not yet stored, the table stays unchanged and the caller
     * gets no signal.
     */
    void update(CharacterSkinEntity skin);

    /** Takes the skin off the unseen list. */
    void removeByGid(long gid);

    default Single<CharacterSkinEntity> get(long gid) {
        return getCharacterSkin(gid);
    }

    /**
     * Returns insert's row id; an existing gid is replaced, because the implementation inserts
     * with OR REPLACE.
     */
    default long save(CharacterSkinEntity skin) {
        return insert(skin);
    }
}
