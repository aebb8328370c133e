package com.fensalix.waterapp.feature.payment;

// Handles the "get_character" scene.
public final class CharacterRunnable implements Runnable {
    public CharacterRunnable(SceneListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Posts GetCharacter; the game's part of the scene is then done.
        listener.gameScene.getRenderer().getViewModel().getGameEvents()
                .post(GameApplication.Event.GetCharacter.INSTANCE);
        listener.completeScene("get_character");
    }

    public final SceneListener listener;
}
