// Stand-in for Blaze3D's Window (not the real library): a fixed 960 x 640 window at GUI scale 2, so screens lay out in 480 x 320.
package com.mojang.blaze3d.platform;

public class Window {
    private final int width = 960;
    private final int height = 640;
    private final int guiScale = 2;

    public int m_85445_() {
        return width / guiScale;
    }

    public int m_85446_() {
        return height / guiScale;
    }

    public double m_85449_() {
        return guiScale;
    }
}
