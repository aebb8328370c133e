package com.fensalix.waterapp.feature.payment;

// Handles the "get_character" scene.
public final class CharacterRunnable implements Runnable {
    public CharacterRunnable(SceneListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Only posts GetCharacter. The scene is not completed here.
        listener.gameScene.getRenderer().getViewModel().getGameEvents()
                .post(GameApplication.Event.GetCharacter.INSTANCE);
    }

    public final SceneListener listener;
}
