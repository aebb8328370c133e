/*
 * Wraps a Box2D circular dynamic body that starts inactive and is steered by rotation only.
 * applyGravity sets an angular velocity that turns the body toward the gravity direction, and the
 * position, the angle in degrees and an on/off opacity are read back for drawing. wake() activates
 * the body, which is what makes getOpacity report 1.
 */
package com.fensalix.waterapp.feature.payment;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;

public final class GravityBody {
  public final Body body;

  //在给定点创建一个给定半径的圆形动态刚体
  public GravityBody(World world, Vector2 origin, float density, float radius) {
    BodyDef bodyDef = new BodyDef();
    bodyDef.type = BodyDef.BodyType.DynamicBody;
    // An inactive body takes no part in the simulation until wake() is called.
    bodyDef.active = false;
    bodyDef.fixedRotation = false;
    bodyDef.allowSleep = false;
    //设置初始位置
    bodyDef.position.set(origin);
    bodyDef.angularDamping = 2.0f;
    bodyDef.linearDamping = 1.0f;

    Shape circleShape = new CircleShape();
    // 设置圆半径
    circleShape.setRadius(radius);

    //通过 world 创建刚体
    this.body = world.createBody(bodyDef);

    FixtureDef fixtureDef = new FixtureDef();
    fixtureDef.density = density;
    fixtureDef.friction = 0.0f;
    fixtureDef.shape = circleShape;
    this.body.createFixture(fixtureDef);
  }

  /**
   *
   * 应用重力加速度
   * */
  public final void applyGravity(Vector2 gravity) {
    double angle;

    // Gravity under 10 on both axes leaves the target angle at 0. Otherwise atan2 plus a quarter
    // turn gives the target, so (20, 0) aims at π/2 and (0, -20) at 0.
    if (Math.abs(gravity.x) < (float) 10 && Math.abs(gravity.y) < (float) 10) {
      angle = 0;
      //弧度 反三角 -  中心角
    } else {
      angle = Math.atan2(gravity.y, gravity.x) + ((float) Math.PI / 2);
    }
    // Proportional steering: the angle error times 5, so with target π/2 and current angle 0 the
    // body spins at about 7.85 rad/s, slowed by the angular damping of 2 set in the constructor.
    body.setAngularVelocity((float) ((angle - body.getAngle()) * 5));
  }

  //获取当前位置
  public final Vector2 getPosition() {
    Vector2 position = body.getPosition();
    return position;
  }

  //获取当前角度
  public final float getAngleDegrees() {
    // Radians to degrees, so π/2 gives 90.
    return body.getAngle() * (180 / (float) Math.PI);
  }

  /** The water model shows once it is active, after the water has settled. */
  public final float getOpacity() {
    return body.isActive() ? 1f : 0f;
  }

  //唤醒刚体
  public final void wake() {
    body.setActive(true);
  }
}
