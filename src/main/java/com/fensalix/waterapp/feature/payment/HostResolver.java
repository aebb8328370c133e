/*
 * Declares a lookup from a hostname to a libGDX FileHandle.
 */
package com.fensalix.waterapp.feature.payment;

import com.badlogic.gdx.files.FileHandle;

public interface HostResolver {

    FileHandle lookup(String hostname);

}
