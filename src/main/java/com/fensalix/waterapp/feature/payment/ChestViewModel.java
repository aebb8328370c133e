/*
 * setChests replaces the card list that the screen observes through getCards, and chooseCharacter
 * writes the picked skin to the game properties. isTutorial asks Features on every call, so it
 * changes as soon as the first-launch flag does.
 */
package com.fensalix.waterapp.feature.payment;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.fensalix.waterapp.data.db.entity.CharacterSkinEntity;
import com.fensalix.waterapp.feature.game.GamePropertyManager;

import java.util.Arrays;
import java.util.List;

/**
 * The chest screen's state: the cards the opened chests gave (handed over by ChestActivity), and
 * whether the screen runs as the new user's tutorial (the onboarding is still going).
 */
public final class ChestViewModel extends PaymentViewModel2 {
    private final MutableLiveData<List<ShopItem>> cards = new MutableLiveData<>();

    public ChestViewModel(Application app) {
        super(app);
    }

    public final void setChests(ShopItem[] chests) {
        // Arrays.asList wraps the array without copying it: the list is fixed-size, and later
        // writes to the array show through.
        cards.setValue(Arrays.asList(chests));
    }

    public final LiveData<List<ShopItem>> getCards() {
        return cards;
    }

    public final boolean isTutorial() {
        return Features.INSTANCE.isFirstLaunch();
    }

    /** The drawn character becomes the one on the main screen. */
    public final void chooseCharacter(CharacterSkinEntity skin) {
        GamePropertyManager.INSTANCE.saveCharacterSkin(getApp(), new Resource.CharacterSkinResource(skin));
    }
}
