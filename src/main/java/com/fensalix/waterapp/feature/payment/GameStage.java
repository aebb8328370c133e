package com.fensalix.waterapp.feature.payment;

public class GameStage
        extends AppendableHelper {
    public GameStage() {
        super();
    }
}
