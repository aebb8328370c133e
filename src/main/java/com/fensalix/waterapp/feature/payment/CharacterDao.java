package com.fensalix.waterapp.feature.payment;

import com.fensalix.waterapp.data.db.entity.CharacterEntity;

import java.util.List;

import io.reactivex.Single;

/**
 * Room DAO of the character table, implemented by CharacterDaoImpl.
 */
public interface CharacterDao {
    Single<List<CharacterEntity>> getAll();

    long insert(CharacterEntity character);
}
