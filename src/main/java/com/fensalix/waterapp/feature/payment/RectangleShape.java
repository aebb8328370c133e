/*
 * Holds the fixed description of a rectangle: its name, position, size, corner radius and a hidden
 * flag, all set once in the constructor and read through getters. Its a method passes the drawable
 * and the layer model, together with this shape, to a new vk.
 */
package com.fensalix.waterapp.feature.payment;

import android.graphics.PointF;

public class RectangleShape implements qm {

    public final String name;
    public final nm<PointF, PointF> position;
    public final gm size;
    public final cm cornerRadius;
    public final boolean hidden;

    public RectangleShape(String name,
                          nm<PointF, PointF> position,
                          gm size,
                          cm cornerRadius,
                          boolean hidden) {
        this.name = name;
        this.position = position;
        this.size = size;
        this.cornerRadius = cornerRadius;
        this.hidden = hidden;
    }


    public cm getCornerRadius() {
        return cornerRadius;
    }

    public String getName() {
        return name;
    }

    public nm<PointF, PointF> getPosition() {
        return position;
    }

    public gm getSize() {
        return size;
    }

    public boolean isHidden() {
        return hidden;
    }

    @Override
    public String toString() {
        // Only position and size are printed; the name, corner radius and hidden flag are left
        // out.
        return "RectangleShape{"
                + "position=" + position
                + ", size=" + size
                + '}';
    }

    @Override
    public ik a(sj drawable, gn layerModel) {
        return new vk(drawable, layerModel, this);
    }
}
