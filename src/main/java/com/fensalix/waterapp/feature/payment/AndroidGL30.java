/*
 * Exposes OpenGL ES 3.0 calls through the GL30Api interface by extending the ES 2.0 binding and
 * forwarding each method straight to the matching static GLES30 call, keeping no state of its own.
 * Only the 3D texture upload branches, choosing between a client-side buffer and a buffer offset.
 */
package com.fensalix.waterapp.feature.payment;

import android.opengl.GLES30;

import com.badlogic.gdx.backends.android.AndroidGL20;

import java.nio.Buffer;
import java.nio.IntBuffer;

public class AndroidGL30 extends AndroidGL20 implements GL30Api {
   @Override
   public void glTexImage3D(int target, int level, int internalformat, int width, int height, int depth, int border, int format, int type, Buffer pixels) {
      // a null buffer uploads from offset 0 of the bound pixel unpack buffer
      if(pixels == null) {
         GLES30.glTexImage3D(target, level, internalformat, width, height, depth, border, format, type, 0);
      } else {
         GLES30.glTexImage3D(target, level, internalformat, width, height, depth, border, format, type, pixels);
      }

   }

   @Override
   public void glDrawBuffers(int n, IntBuffer bufs) {
      GLES30.glDrawBuffers(n, bufs);
   }

   @Override
   public void glGenVertexArrays(int n, IntBuffer arrays) {
      GLES30.glGenVertexArrays(n, arrays);
   }

   @Override
   public void glBindVertexArray(int array) {
      GLES30.glBindVertexArray(array);
   }

   @Override
   public void glDeleteVertexArrays(int n, IntBuffer arrays) {
      GLES30.glDeleteVertexArrays(n, arrays);
   }
}
