/*
 * Declares the character table's queries; get and save are second names that call getCharacter and
 * insert.
 */
package com.fensalix.waterapp.feature.payment;

import com.fensalix.waterapp.data.db.entity.CharacterEntity;

import java.util.List;

import io.reactivex.Single;

/**
 * Room DAO of the character table, implemented by CharacterDaoImpl.
 */
public interface CharacterDao {
    Single<List<CharacterEntity>> getAll();

    Single<CharacterEntity> getCharacter(long gid);

    long insert(CharacterEntity character);

    /** Emits the number of rows changed: 0 when the character is not stored yet. */
    Single<Integer> update(CharacterEntity character);

    default Single<CharacterEntity> get(long gid) {
        return getCharacter(gid);
    }

    /**
     * Returns insert's row id. Because CharacterDaoImpl uses INSERT OR REPLACE, saving an existing
     * gid replaces that row.
     */
    default long save(CharacterEntity character) {
        return insert(character);
    }
}
