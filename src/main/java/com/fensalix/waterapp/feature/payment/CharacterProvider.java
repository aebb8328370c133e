package com.fensalix.waterapp.feature.payment;

public interface CharacterProvider {

  public void setListener(SeekMap2 listener);

  SampleSink getCharacter(int charId, int fontSize);

  public void clear();

}
