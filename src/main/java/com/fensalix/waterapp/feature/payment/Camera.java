/*
 * Holds a 3D camera's view and projection matrices, with their product and its inverse, and
 * converts points between world space and a screen viewport. project reads only combined, and
 * unproject reads only invProjectionView. This class never writes either matrix, so they are only
 * as current as the subclass's update() leaves them.
 */
package com.fensalix.waterapp.feature.payment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.math.Matrix4;

public abstract class Camera {
   public float far = 100.0f;
   public final Matrix4 invProjectionView = new Matrix4();
   public float near = 1.0f;
   public final Matrix4 combined = new Matrix4();
   public final Matrix4 projection = new Matrix4();
   public final Ray pickRay = new Ray();
   public final Matrix4 view = new Matrix4();
   public final Vector3 direction = new Vector3(0.0f, 0.0f, -1.0f);
   public final Vector3 position = new Vector3();
   public final Vector3 up = new Vector3(0.0f, 1.0f, 0.0f);
   public float viewportX = 0.0f;
   public float viewportY = 0.0f;

   public Camera() {
      new Vector3();
      new Ray(new Vector3(), new Vector3());
   }

   public abstract void update();

   public Vector3 project(Vector3 vec3, float x, float y, float width, float height) {
      // Normalized device coordinates in -1..1 are mapped into the viewport: x 0 with width 800 at
      // offset 0 becomes 400, and z ends up in 0..1.
      vec3.prj(this.combined);
      vec3.x = (((vec3.x + 1.0f) * width) / 2.0f) + x;
      vec3.y = (((vec3.y + 1.0f) * height) / 2.0f) + y;
      vec3.z = (vec3.z + 1.0f) / 2.0f;
      return vec3;
   }

   public Vector3 unproject(Vector3 vec3, float x, float y, float width, float height) {
      float screenX = vec3.x;
      float screenY = vec3.y;
      // Screen y grows downwards, normalized device y grows upwards.
      float flippedY = ((((float) Gdx.graphics.getHeight()) - screenY) - 1.0f) - y;
      vec3.x = (((screenX - x) * 2.0f) / width) - 1.0f;
      vec3.y = ((flippedY * 2.0f) / height) - 1.0f;
      vec3.z = (vec3.z * 2.0f) - 1.0f;
      vec3.prj(this.invProjectionView);
      return vec3;
   }
}
