// Stand-in for Minecraft's post/invert fragment shader.
#version 150
#moj_import <minecraft:post_params.glsl>

uniform sampler2D InSampler;

layout(std140) uniform InvertConfig {
    float InverseAmount;
};

in vec2 texCoord;
out vec4 fragColor;

void main() {
    vec4 color = texture(InSampler, texCoord);
    vec3 inverted = mix(color.rgb, vec3(1.0) - color.rgb, InverseAmount * INVERT_STRENGTH);
    fragColor = vec4(floor(inverted * LEVELS) / LEVELS, color.a);
}
