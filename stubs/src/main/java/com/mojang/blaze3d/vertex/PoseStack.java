// Stand-in for Blaze3D's PoseStack (not the real library): a stack of x/y scale factors that GuiGraphics applies to what it draws.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<float[]> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new float[]{1f, 1f});
    }

    public void m_85836_() {
        float[] top = stack.peek();
        stack.push(new float[]{top[0], top[1]});
    }

    public void m_85841_(float x, float y, float z) {
        float[] top = stack.peek();
        top[0] *= x;
        top[1] *= y;
    }

    public void m_85849_() {
        stack.pop();
    }

    /** Stand-in: the current x scale. */
    public float scaleX() {
        return stack.peek()[0];
    }

    /** Stand-in: the current y scale. */
    public float scaleY() {
        return stack.peek()[1];
    }
}
