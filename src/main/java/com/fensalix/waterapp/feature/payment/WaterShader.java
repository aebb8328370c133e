/*
 * Adds nothing to BaseShader but its type, passing the vertex and fragment files straight through.
 */
package com.fensalix.waterapp.feature.payment;

import com.badlogic.gdx.files.FileHandle;

/** The shader that draws the water particles as soft dots. */
public final class WaterShader extends BaseShader {
    public WaterShader(FileHandle vertexShader, FileHandle fragmentShader) {
        super(vertexShader, fragmentShader);
    }
}
