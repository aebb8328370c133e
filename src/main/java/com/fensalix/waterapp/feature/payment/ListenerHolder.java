package com.fensalix.waterapp.feature.payment;

import com.badlogic.gdx.assets.AssetManager;

/**
 * Holds a listener that is notified when an asset has been loaded
 */
public class ListenerHolder<T> {

  public static interface AssetLoadListener {

    void onAssetLoaded(AssetManager manager, String fileName, Class type);
  }

  public AssetLoadListener listener;
}
