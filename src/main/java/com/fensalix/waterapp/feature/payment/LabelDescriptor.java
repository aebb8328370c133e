/*
 * Holds the fixed display settings of one label and acts as a factory that passes itself to a
 * LabelPlayer. Every field is set once in the constructor and read back through a getter. No value
 * is checked or given a default.
 */
package com.fensalix.waterapp.feature.payment;

import java.util.List;

public class LabelDescriptor implements PlayerFactory {
    public final String identifier;
    public final LabelStyle style;
    public final LabelBackground background;
    public final LabelBorder border;

    public final MarginValue leftMargin;
    public final MarginValue rightMargin;

    public final FloatValue icon;
    public final LabelAlignment.Horizontal horizontalAlign;
    public final LabelAlignment.Vertical verticalAlign;

    public final float scale;

    public final List<FloatValue> children;
    public final FloatValue overlay;
    public final boolean visible;

    /**
     * Stores every argument as given, nulls included. The children list is kept by reference, so
     * later changes to the caller's list show through getChildren.
     */
    public LabelDescriptor(String identifier, LabelStyle style, LabelBackground background, LabelBorder border,
                           MarginValue leftMargin, MarginValue rightMargin, FloatValue icon,
                           LabelAlignment.Horizontal horizontalAlign, LabelAlignment.Vertical verticalAlign,
                           float scale, List<FloatValue> children,
                           FloatValue overlay, boolean visible) {
        this.identifier = identifier;
        this.style = style;
        this.background = background;
        this.border = border;
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
        this.icon = icon;
        this.horizontalAlign = horizontalAlign;
        this.verticalAlign = verticalAlign;
        this.scale = scale;
        this.children = children;
        this.overlay = overlay;
        this.visible = visible;
    }

    public LabelAlignment.Horizontal getHorizontalAlign() {
        return this.horizontalAlign;
    }


    public FloatValue getOverlay() {
        return this.overlay;
    }

    public MarginValue getRightMargin() {
        return this.rightMargin;
    }

    public LabelBackground getBackground() {
        return this.background;
    }

    public LabelStyle getStyle() {
        return this.style;
    }

    public LabelAlignment.Vertical getVerticalAlign() {
        return this.verticalAlign;
    }

    public List<FloatValue> getChildren() {
        return this.children;
    }

    public float getScale() {
        return this.scale;
    }

    public String getIdentifier() {
        return this.identifier;
    }


    public LabelBorder getBorder() {
        return this.border;
    }

    public MarginValue getLeftMargin() {
        return this.leftMargin;
    }

    public FloatValue getIcon() {
        return this.icon;
    }

    public boolean isVisible() {
        return this.visible;
    }

    @Override
    public PlayableContent createPlayer(PlayerHost player, PlayerTarget target) {
        return new LabelPlayer(player, target, this);
    }
}
