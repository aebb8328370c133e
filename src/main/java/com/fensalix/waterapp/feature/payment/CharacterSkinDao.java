package com.fensalix.waterapp.feature.payment;

import com.fensalix.waterapp.data.db.entity.CharacterSkinEntity;

import java.util.List;

import io.reactivex.Single;

/**
 * Room DAO of the characterskin table, implemented by CharacterSkinDaoImpl.
 */
public interface CharacterSkinDao {
    Single<List<CharacterSkinEntity>> getAll();

    long insert(CharacterSkinEntity skin);
}
