#ifdef GL_ES
precision mediump float;
#endif
uniform sampler2D u_diffuseTexture;
uniform int u_selected;
uniform float u_stroke_width_scale;
varying vec2 v_texCoord;

void main() {
    vec4 color = texture2D(u_diffuseTexture, v_texCoord);
    float edge = length(v_texCoord - vec2(0.5)) * 2.0;
    if (u_selected == 1 && edge > 1.0 - 0.05 * u_stroke_width_scale) {
        color = vec4(1.0);
    }
    gl_FragColor = color;
}
