#ifdef GL_ES
precision mediump float;
#endif

void main() {
    float distance = length(gl_PointCoord - vec2(0.5)) * 2.0;
    gl_FragColor = vec4(0.25, 0.54, 0.78, 1.0 - smoothstep(0.5, 1.0, distance));
}
