/*
 * ExoPlayer audio processor that reorders or drops channels of 2-byte PCM samples, where output
 * channel i copies input channel map[i]. setChannelMap stores a pending map; configure adopts it,
 * checks it against the input format and decides whether the processor is active. queueInput then
 * copies the selected samples of each input frame into the output buffer, and onReset clears both
 * maps.
 */
package com.fensalix.waterapp.feature.payment;

import com.google.android.exoplayer2.audio.AudioProcessor;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public final class ChannelMappingAudioProcessor extends BaseAudioProcessor {
   public int[] channelMap;
   public boolean active;
   public int[] lastChannelMap;

   @Override
   public boolean configure(int sampleRateHz, int inputChannelCount, int encoding) throws AudioProcessor.UnhandledFormatException {
      // changed is true when setChannelMap supplied a different map since the last configure; the
      // new map is adopted before any later check can throw.
      boolean changed = !Arrays.equals(this.channelMap, this.lastChannelMap);
      this.lastChannelMap = this.channelMap;
      int[] outputChannels = this.lastChannelMap;
      if (outputChannels == null) {
         this.active = false;
         return changed;
      } else if (encoding != 2) {
         throw new AudioProcessor.UnhandledFormatException(sampleRateHz, inputChannelCount, encoding);
      } else if (!this.setInputFormat(sampleRateHz, inputChannelCount, encoding) && !changed) {
         return false;
      } else {
         boolean isActive;
         // The processor is active when the channel count changes or any slot takes a different
         // index; on stereo, {1,0} swaps the channels and is active, while {0,1} is not.
         if (inputChannelCount != outputChannels.length) {
            isActive = true;
         } else {
            isActive = false;
         }

         this.active = isActive;
         int index = 0;

         while(true) {
            if (index >= outputChannels.length) {
               return true;
            }

            int channelIndex = outputChannels[index];
            // Each mapped index must name an existing input channel, otherwise the format is
            // rejected.
            if (channelIndex >= inputChannelCount) {
               throw new AudioProcessor.UnhandledFormatException(sampleRateHz, inputChannelCount, encoding);
            }

            isActive |= channelIndex != index;
            this.active = isActive;
            ++index;
         }
      }
   }

   @Override
   public int getOutputChannelCount() {
      int[] outputChannels = this.lastChannelMap;
      int count;
      if (outputChannels == null) {
         count = this.channelCount;
      } else {
         count = outputChannels.length;
      }

      return count;
   }

   @Override
   public boolean isActive() {
      return this.active;
   }

   @Override
   public void onReset() {
      this.lastChannelMap = null;
      this.channelMap = null;
      this.active = false;
   }

   @Override
   public void queueInput(ByteBuffer inputBuffer) {
      int[] outputChannels = this.lastChannelMap;
      Assertions.checkNotNull(outputChannels);
      int[] channels = outputChannels;
      int position = inputBuffer.position();
      int limit = inputBuffer.limit();
      // Capacity is input frames times output channels times 2 bytes; 400 bytes of stereo input
      // with map {0} is 100 frames, giving 200 bytes.
      ByteBuffer buffer = this.replaceOutputBuffer((limit - position) / (this.channelCount * 2) * channels.length * 2);

      while(position < limit) {
         int count = channels.length;

         for(int i = 0; i < count; ++i) {
            // Absolute reads at frame start + 2 × channel index leave the input position unchanged
            // until the whole buffer has been copied.
            buffer.putShort(inputBuffer.getShort(channels[i] * 2 + position));
         }

         position += this.channelCount * 2;
      }

      ((Buffer) inputBuffer).position(limit);
      ((Buffer) buffer).flip();
   }

   /**
    * The new map only takes effect at the next configure.
    */
   public void setChannelMap(int[] channelMap) {
      this.channelMap = channelMap;
   }
}
