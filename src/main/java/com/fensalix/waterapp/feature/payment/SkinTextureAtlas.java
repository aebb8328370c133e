/*
 * Gives a skin's JSON atlas a type of its own for the AssetManager, passing the file and its
 * texture unchanged to JsonTextureAtlas.
 */
package com.fensalix.waterapp.feature.payment;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

/** A character skin's parts (body, arms, legs ...), read from the skin's JSON atlas. */
public class SkinTextureAtlas extends JsonTextureAtlas {
    public SkinTextureAtlas(FileHandle jsonFile, Texture texture) {
        super(jsonFile, texture);
    }
}
