/*
 * Declares nothing of its own; it only extends Disposable.
 */
package com.fensalix.waterapp.feature.payment;

import com.badlogic.gdx.utils.Disposable;

public interface OggExtractorComponent extends Disposable
{
}
