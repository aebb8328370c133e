/*
 * Looks up a SampleSink per character id and font size; also takes a listener and can be cleared.
 */
package com.fensalix.waterapp.feature.payment;

import com.google.android.exoplayer2.extractor.SeekMap;

public interface CharacterProvider {

  public void setListener(SeekMap listener);

  SampleSink getCharacter(int charId, int fontSize);

  public void clear();

}
