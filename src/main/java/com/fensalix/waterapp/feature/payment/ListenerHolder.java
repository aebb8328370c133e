package com.fensalix.waterapp.feature.payment;

/**
 * Holds a listener that is notified when an asset has been loaded
 */
public class ListenerHolder<T> {

  public static interface AssetLoadListener {

    void onAssetLoaded(AssetStore manager, String fileName, Class type);
  }

  public AssetLoadListener listener;
}
