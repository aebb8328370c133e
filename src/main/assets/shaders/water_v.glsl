attribute vec2 a_position;
uniform mat4 u_transform;
uniform float u_particleSize;
uniform float u_scale;

void main() {
    gl_PointSize = u_particleSize * u_scale;
    gl_Position = u_transform * vec4(a_position, 0.0, 1.0);
}
