/*
 * Works out a Path for a keyframe's progress by passing the keyframe's two end values to a reused
 * holder, then having a helper write that holder into one reused Path.
 */
package com.fensalix.waterapp.feature.payment;

import android.graphics.Path;

import java.util.List;

public class KeyframePathAnimator extends al<an, Path> {

    public final an tempShape = new an();
    public final Path path = new Path();

    public KeyframePathAnimator(List<op<an>> keyframes) {
        super(keyframes);
    }

    @Override public Path a(op<an> keyframe, float keyframeProgress) {
        an startShapeData = keyframe.b;
        an endShapeData = keyframe.c;

        tempShape.a(startShapeData, endShapeData, keyframeProgress);
        mp.a(tempShape, path);

        // The same Path object is returned on every call, so a caller that keeps it sees it change
        // on the next call.
        return path;
    }
}
