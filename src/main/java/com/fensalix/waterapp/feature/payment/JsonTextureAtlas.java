/*
 * Builds a TextureAtlas by hand from a JSON frames object, adding one AtlasRegion per frame on a
 * texture that is already loaded. imageOf reads the same file to find the image, so a loader can
 * load that image first.
 */
package com.fensalix.waterapp.feature.payment;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * A texture atlas read from a JSON atlas (frames by name with their place in the image, trimmed
 * offsets and source size; meta.image names the image beside the JSON file). Frames keep the
 * file's order.
 */
public class JsonTextureAtlas extends TextureAtlas {

    public JsonTextureAtlas(FileHandle jsonFile, Texture texture) {
        JsonValue root = new JsonReader().parse(jsonFile);
        getTextures().add(texture);
        for (JsonValue frame = root.get("frames").child; frame != null; frame = frame.next) {
            JsonValue rect = frame.get("frame");
            AtlasRegion region = new AtlasRegion(texture, rect.getInt("x"), rect.getInt("y"),
                    rect.getInt("w"), rect.getInt("h"));
            region.name = frame.name;
            // -1 is libGDX's value for a region without an index.
            region.index = -1;
            JsonValue source = frame.get("sourceSize");
            JsonValue spriteSource = frame.get("spriteSourceSize");
            region.originalWidth = source.getInt("w");
            region.originalHeight = source.getInt("h");
            // x is taken as it is. For y, take a frame with source height 40, trimmed to 30 rows
            // that start 4 from the top: offsetY is 40 - 4 - 30 = 6 blank rows below.
            region.offsetX = spriteSource.getInt("x");
            // JSON offsets count from the top, libGDX's from the bottom.
            region.offsetY = region.originalHeight - spriteSource.getInt("y") - rect.getInt("h");
            getRegions().add(region);
        }
    }

    /** The image that the JSON file's meta names, in the same folder. */
    public static FileHandle imageOf(FileHandle jsonFile) {
        // Parses the whole JSON again just to read meta.image.
        String image = new JsonReader().parse(jsonFile).get("meta").getString("image");
        return jsonFile.sibling(image);
    }
}
