#version 300 es
precision mediump float;
uniform sampler2D uTextureUnit;
uniform float u_Alpha;
in vec2 vTexCoord;
out vec4 vFragColor;
void main() {
    vec4 color = texture(uTextureUnit, vTexCoord);
    vFragColor = color * u_Alpha;
}
