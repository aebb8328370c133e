/*
 * Builds a Box2D soft body shaped like a ring: a dynamic center body carrying a circle fixture,
 * plus eight dynamic vertex bodies placed on a circle of half the given radius. Neighbouring
 * vertices are joined by rigid distance joints; every second vertex and each vertex-to-center pair
 * are joined by springy ones, so the ring deforms but keeps its shape. The constructor creates
 * bodies, then fixtures, then joints, and destroy undoes them in reverse order. Renderers read
 * vertex positions and matching texture coordinates through the two direct float buffers, which
 * are refilled on each get call.
 */
package com.fensalix.waterapp.feature.payment;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class RingSoftBody {
  /**
   * NUM_SIDES sizes the buffers and bounds every loop, and ANGLE_INCREMENT equals 360 divided by
   * it, so changing one requires changing the other.
   */
  private static final int NUM_SIDES = 8;
  /*
  Angle between neighbouring vertices, in degrees.
   */
  private static final float ANGLE_INCREMENT = 45f;

  /*
  Angle of the first vertex in degrees, relative to the center of the ring soft body.
   */
  private static final float ANGLE_START = 0f;

  /**
   * DEG2RAD is pi/180 and RAD2DEG is 180/pi.
   */
  private static final float DEG2RAD = 0.017453292f;
  private static final float RAD2DEG = 57.295776f;

  public final World world;
  /**
   * The index order follows the vertex angles, and createJoints relies on it to find the neighbour
   * at i+1 and the second vertex at i+2.
   */
  public final ArrayList<Body> vertexBodies = new ArrayList<>();
  public final Body centerBody;
  public Fixture centerFixture;
  public final ArrayList<Fixture> vertexFixtures = new ArrayList<>();
  public final HashSet<Joint> joints = new HashSet<>();
  public final float radius;

  public final Vector2 center = new Vector2();

  /**
   * Two floats per vertex, times eight vertices, times four bytes per float, gives 64 bytes in
   * native byte order.
   */
  public final FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(2 * NUM_SIDES * 4)
      .order(ByteOrder.nativeOrder())
      .asFloatBuffer();
  /**
   * This scratch array is overwritten and returned by reference on every computeVertices call, so
   * callers must copy it if they need to keep old values.
   */
  public final float[] vertexData = new float[2 * NUM_SIDES];

  public final FloatBuffer uvBuffer = ByteBuffer.allocateDirect(2 * NUM_SIDES * 4)
      .order(ByteOrder.nativeOrder())
      .asFloatBuffer();
  public final float[] uvData = new float[2 * NUM_SIDES];

  static {
    new Companion(null);
  }

  /**
   * Constructor
   * @param world                               world to create body in
   * @param radius                              size of soft body; vertices are placed at half of it from the center
   * @param position                            initial center position
   */
  public RingSoftBody(World world, float radius, Vector2 position) {
    this.world = world;
    this.radius = radius;

    // Create bodies
    BodyDef bodyDef = new BodyDef();
    bodyDef.type = BodyDef.BodyType.DynamicBody;

    // Center
    bodyDef.position.set(position);
    // The same bodyDef is reused for the vertices, so they are also dynamic, have fixed rotation
    // and never sleep.
    bodyDef.fixedRotation = true;
    bodyDef.allowSleep = false;
    centerBody = world.createBody(bodyDef);

    // Vertices
    for (int i = 0; i < NUM_SIDES; ++i) {
      float angleDegree = ANGLE_START + i * ANGLE_INCREMENT;
      float angleRad = angleDegree * DEG2RAD;

      // For example, with radius 2 at the origin, vertex 1 sits at 45 degrees: x = 1*cos(45°) ≈
      // 0.707 and y ≈ 0.707.
      float x = position.x + radius / 2 * MathUtils.cos(angleRad);
      float y = position.y + radius / 2 * MathUtils.sin(angleRad);
      bodyDef.position.set(new Vector2(x, y));
      vertexBodies.add(world.createBody(bodyDef));
    }

    // Fixtures
    attachFixtures();

    // Joints
    createJoints();
  }

  /**
   * Adds fixtures to bodies
   */
  public final void attachFixtures() {

    // Circle center
    CircleShape circleShape = new CircleShape();
    // The circle is slightly smaller than the vertex distance: with radius 2.2 the circle radius
    // is 1.0, while the vertices sit 1.1 from the center.
    circleShape.setRadius(radius / 2.2f);
    circleShape.setPosition(new Vector2(0, 0));
    FixtureDef fixtureDef = new FixtureDef();
    fixtureDef.shape = circleShape;
    fixtureDef.filter.categoryBits = 0x0002;

    centerFixture = centerBody.createFixture(fixtureDef);

    // Vertex fixtures
    circleShape.setRadius(0.0f);
    fixtureDef.shape = circleShape;
    fixtureDef.filter.categoryBits = 0x0004;
    // As a 16-bit mask, -3 is 0xFFFD, which clears bit 0x0002. Vertex fixtures therefore never
    // collide with the center circle but do collide with other categories, including each other.
    fixtureDef.filter.maskBits = (short) -0x0003;

    for (int i = 0; i < NUM_SIDES; ++i) {
      Fixture fixture = vertexBodies.get(i).createFixture(fixtureDef);
      vertexFixtures.add(fixture);
    }
  }

  /**
   * Creates joints
   */
  public final void createJoints() {
    // Elastic joints across the ring and to the center
    DistanceJointDef elasticJointDef = new DistanceJointDef();
    elasticJointDef.collideConnected = false;
    // The 3 Hz frequency makes these joints springs. The damping ratio keeps the DistanceJointDef
    // default.
    elasticJointDef.frequencyHz = 3f;

    // Ring joints
    DistanceJointDef fixedJointDef = new DistanceJointDef();
    // A frequency of 0 makes the distance joint rigid, so the ring's edge lengths stay fixed.
    fixedJointDef.frequencyHz = 0f;
    fixedJointDef.collideConnected = false;
    for (int i = 0, j = vertexBodies.size(); i < j; ++i) {
      fixedJointDef.bodyA = vertexBodies.get(i);
      // The modulo wraps the last vertex back to the first, so i = 7 joins vertex 7 to vertex 0
      // and closes the ring.
      fixedJointDef.bodyB = vertexBodies.get((i + 1) % vertexBodies.size());
      // Rest lengths are taken from the current positions, so every joint starts unstretched. With
      // radius 2, an edge is 2*sin(22.5°) ≈ 0.765.
      fixedJointDef.length = fixedJointDef.bodyA.getPosition().dst(fixedJointDef.bodyB.getPosition());
      Joint joint = world.createJoint(fixedJointDef);
      joints.add(joint);
    }

    for (int i = 0, j = vertexBodies.size(); i < j; i++) {
      elasticJointDef.bodyA = vertexBodies.get(i);
      // Skipping one vertex gives eight cross joints; i = 6 joins to 0 and i = 7 joins to 1.
      elasticJointDef.bodyB = vertexBodies.get((i + 2) % vertexBodies.size());
      elasticJointDef.length = elasticJointDef.bodyA.getPosition().dst(elasticJointDef.bodyB.getPosition());
      Joint joint = world.createJoint(elasticJointDef);
      joints.add(joint);
    }

    // Connect vertices with center
    for (int i = 0, j = vertexBodies.size(); i < j; i++) {
      elasticJointDef.bodyA = vertexBodies.get(i);
      elasticJointDef.bodyB = centerBody;
      // Each spoke's rest length is radius/2, so the ring ends up with 24 joints in total.
      elasticJointDef.length = elasticJointDef.bodyA.getPosition().dst(elasticJointDef.bodyB.getPosition());
      Joint joint = world.createJoint(elasticJointDef);
      joints.add(joint);
    }
  }

  /**
   * Destroy all bodies and joints
   */
  public void destroy() {
    // Joints are destroyed first. Box2D's destroyBody also destroys attached joints, so doing it
    // after the bodies would touch freed joints.
    destroyJoints();
    detachFixtures();

    // Destroy center body
    world.destroyBody(centerBody);

    // Destroy vertex bodies
    for (Body vertexBody : vertexBodies) {
      world.destroyBody(vertexBody);
    }
  }

  /**
   * Detaches fixtures from bodies
   */
  public final void detachFixtures() {
    centerBody.destroyFixture(centerFixture);

    for (int i = 0; i < NUM_SIDES; ++i) {
      vertexBodies.get(i).destroyFixture(vertexFixtures.get(i));
    }
    vertexFixtures.clear();
  }

  /**
   * Destroys joints and clears the joint set
   */
  public final void destroyJoints() {
    Iterator<Joint> iterator = joints.iterator();
    while (iterator.hasNext()) {
      Joint joint = iterator.next();
      world.destroyJoint(joint);
    }
    joints.clear();
  }

  /**
   * Computes the center position of this ring soft body
   *
   * @return average position of surrounding vertices
   */
  public Vector2 getCenter() {
    float sumX = 0f;
    float sumY = 0f;
    // The center is the average of the vertex positions, not the center body's position. The same
    // Vector2 is overwritten and returned on every call.
    for (int i = 0; i < NUM_SIDES; ++i) {
      float x = vertexBodies.get(i).getPosition().x;
      float y = vertexBodies.get(i).getPosition().y;
      sumX += x;
      sumY += y;
    }

    float avgX = sumX / NUM_SIDES;
    float avgY = sumY / NUM_SIDES;
    center.set(avgX, avgY);
    return center;
  }

  public Body getCenterBody() {
    return centerBody;
  }

  /**
   * Compute rotation of this ring soft body
   *
   * @return rotation in degrees
   */
  public float getRotation() {
    Vector2 vertex = vertexBodies.get(0).getPosition();
    float dX = vertex.x - getCenter().x;
    float dY = vertex.y - getCenter().y;
    // The result is in (-180, 180] degrees. Vertex 0 starts at angle 0, so the initial rotation is
    // 0.
    float rad = (float) Math.atan2(dY, dX);
    return rad * RAD2DEG;
  }

  public final float[] computeUvs() {
    // The texture angles run opposite to the vertex angles and are offset by the negated rotation,
    // keeping the texture fixed to the deforming ring. For example, at rotation 0, vertex 2 gets
    // angle -90°, which gives u = 0.5 and v = 0.
    float btRotation = -getRotation();
    for (int i = 0; i < NUM_SIDES; ++i) {
      float x = RingSoftBody.ANGLE_START - i * RingSoftBody.ANGLE_INCREMENT;
      float radAngle = (x + btRotation) * RingSoftBody.DEG2RAD;
      // The UVs lie on a circle of radius 0.5 centred at (0.5, 0.5), so they span the whole
      // texture square.
      float u = 0.5f + 0.5f * MathUtils.cos(radAngle);
      float v = 0.5f + 0.5f * MathUtils.sin(radAngle);
      uvData[2 * i] = u;
      uvData[2 * i + 1] = v;
    }
    return uvData;
  }


  public FloatBuffer getUvBuffer() {
    ((Buffer) uvBuffer).clear();
    uvBuffer.put(computeUvs());
    ((Buffer) uvBuffer).rewind();
    return uvBuffer;
  }

  public final float[] computeVertices() {

    for (int i = 0; i < NUM_SIDES; ++i) {
      // These are raw world coordinates, read in the same order as the UVs.
      vertexData[2 * i] = vertexBodies.get(i).getPosition().x;
      vertexData[2 * i + 1] = vertexBodies.get(i).getPosition().y;
    }
    return vertexData;
  }

  public FloatBuffer getVertexBuffer() {
    ((Buffer) vertexBuffer).clear();
    vertexBuffer.put(computeVertices());
    ((Buffer) vertexBuffer).rewind();
    return vertexBuffer;
  }

  public static final class Companion {
    public Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
