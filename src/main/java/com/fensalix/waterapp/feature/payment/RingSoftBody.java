package com.fensalix.waterapp.feature.payment;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.World;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class RingSoftBody {
  private static final int NUM_SIDES = 8;
  /*
  Angle between neighbouring vertices, in degrees.
   */
  private static final float ANGLE_INCREMENT = 45f;

  /*
  Angle of the first vertex in degrees, relative to the center of the ring soft body.
   */
  private static final float ANGLE_START = 0f;

  private static final float DEG2RAD = 0.017453292f;
  private static final float RAD2DEG = 57.295776f;

  public final World world;
  public final ArrayList<Body> vertexBodies = new ArrayList<>();
  public final Body centerBody;
  public Fixture centerFixture;
  public final ArrayList<Fixture> vertexFixtures = new ArrayList<>();
  public final HashSet<Joint> joints = new HashSet<>();
  public final float radius;

  public final qw center = new qw();

  public final FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(2 * NUM_SIDES * 4)
      .order(ByteOrder.nativeOrder())
      .asFloatBuffer();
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
  public RingSoftBody(World world, float radius, qw position) {
    this.world = world;
    this.radius = radius;

    // Create bodies
    xw bodyDef = new xw();
    bodyDef.a_4 = xw.a.DynamicBody;

    // Center
    bodyDef.b.b(position);
    bodyDef.j = true;
    bodyDef.h = false;
    centerBody = world.createBody(bodyDef);

    // Vertices
    for (int i = 0; i < NUM_SIDES; ++i) {
      float angleDegree = ANGLE_START + i * ANGLE_INCREMENT;
      float angleRad = angleDegree * DEG2RAD;

      float x = position.b + radius / 2 * jw.a(angleRad);
      float y = position.c + radius / 2 * jw.d(angleRad);
      bodyDef.b.b(new qw(x, y));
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
    circleShape.a(radius / 2.2f);
    circleShape.a(new qw(0, 0));
    dx fixtureDef = new dx();
    fixtureDef.a = circleShape;
    fixtureDef.f.a = 0x0002;

    centerFixture = centerBody.a(fixtureDef);

    // Vertex fixtures
    circleShape.a(0.0f);
    fixtureDef.a = circleShape;
    fixtureDef.f.a = 0x0004;
    fixtureDef.f.b = (short) -0x0003;

    for (int i = 0; i < NUM_SIDES; ++i) {
      Fixture fixture = vertexBodies.get(i).a(fixtureDef);
      vertexFixtures.add(fixture);
    }
  }

  /**
   * Creates joints
   */
  public final void createJoints() {
    // Elastic joints across the ring and to the center
    lx elasticJointDef = new lx();
    elasticJointDef.d = false;
    elasticJointDef.h = 3f;

    // Ring joints
    lx fixedJointDef = new lx();
    fixedJointDef.h = 0f;
    fixedJointDef.d = false;
    for (int i = 0, j = vertexBodies.size(); i < j; ++i) {
      fixedJointDef.b = vertexBodies.get(i);
      fixedJointDef.c = vertexBodies.get((i + 1) % vertexBodies.size());
      fixedJointDef.g = fixedJointDef.b.d().a(fixedJointDef.c.d());
      Joint joint = world.createJoint(fixedJointDef);
      joints.add(joint);
    }

    for (int i = 0, j = vertexBodies.size(); i < j; i++) {
      elasticJointDef.b = vertexBodies.get(i);
      elasticJointDef.c = vertexBodies.get((i + 2) % vertexBodies.size());
      elasticJointDef.g = elasticJointDef.b.d().a(elasticJointDef.c.d());
      Joint joint = world.createJoint(elasticJointDef);
      joints.add(joint);
    }

    // Connect vertices with center
    for (int i = 0, j = vertexBodies.size(); i < j; i++) {
      elasticJointDef.b = vertexBodies.get(i);
      elasticJointDef.c = centerBody;
      elasticJointDef.g = elasticJointDef.b.d().a(elasticJointDef.c.d());
      Joint joint = world.createJoint(elasticJointDef);
      joints.add(joint);
    }
  }

  /**
   * Destroy all bodies and joints
   */
  public void destroy() {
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
    centerBody.a(centerFixture);

    for (int i = 0; i < NUM_SIDES; ++i) {
      vertexBodies.get(i).a(vertexFixtures.get(i));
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
  public qw getCenter() {
    float sumX = 0f;
    float sumY = 0f;
    for (int i = 0; i < NUM_SIDES; ++i) {
      float x = vertexBodies.get(i).d().b;
      float y = vertexBodies.get(i).d().c;
      sumX += x;
      sumY += y;
    }

    float avgX = sumX / NUM_SIDES;
    float avgY = sumY / NUM_SIDES;
    center.b(avgX, avgY);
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
    qw vertex = vertexBodies.get(0).d();
    float dX = vertex.b - getCenter().b;
    float dY = vertex.c - getCenter().c;
    float rad = (float) Math.atan2(dY, dX);
    return rad * RAD2DEG;
  }

  public final float[] computeUvs() {
    float btRotation = -getRotation();
    for (int i = 0; i < NUM_SIDES; ++i) {
      float x = RingSoftBody.ANGLE_START - i * RingSoftBody.ANGLE_INCREMENT;
      float radAngle = (x + btRotation) * RingSoftBody.DEG2RAD;
      float u = 0.5f + 0.5f * jw.a(radAngle);
      float v = 0.5f + 0.5f * jw.d(radAngle);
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
      vertexData[2 * i] = vertexBodies.get(i).d().b;
      vertexData[2 * i + 1] = vertexBodies.get(i).d().c;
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

    public Companion(cl2 marker) {
      this();
    }
  }
}
