package com.fensalix.waterapp.feature.payment;

/**
 * Adds no members to Disposable2.
 */
public interface OggExtractorComponent extends Disposable2
{
}
