/*
 * One proxy handler answers every GL20 call by name and return type.
 */
package com.fensalix.waterapp.feature.payment;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * Stand-in for the device's OpenGL ES 2.0 (libGDX's GL20), which this machine does not have: every
 * call is accepted and draws nothing. Objects get fresh names, shaders compile and link, frame
 * buffers are complete and every uniform and attribute is found, so the game's own drawing code
 * runs through.
 */
public final class HeadlessGL {
    private static int lastName;

    private HeadlessGL() {
    }

    public static GL20 create() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    Class<?> type = method.getReturnType();
                    if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) && args[2] instanceof IntBuffer) {
                        int pname = (Integer) args[1];
                        // Active uniform and attribute counts read 0, unlike real GL; other
                        // queried values, such as link status, read GL_TRUE.
                        boolean count = pname == GL20.GL_ACTIVE_UNIFORMS || pname == GL20.GL_ACTIVE_ATTRIBUTES;
                        ((IntBuffer) args[2]).put(0, count ? 0 : GL20.GL_TRUE);
                        return null;
                    }
                    if (type == int.class) {
                        if (name.startsWith("glGen") || name.startsWith("glCreate")) {
                            return ++lastName;
                        }
                        if (name.equals("glCheckFramebufferStatus")) {
                            return GL20.GL_FRAMEBUFFER_COMPLETE;
                        }
                        return 0;
                    }
                    if (type == boolean.class) {
                        return false;
                    }
                    if (type == float.class) {
                        return 0f;
                    }
                    if (type == String.class) {
                        return "";
                    }
                    return null;
                });
    }
}
