package com.garbebex.sharkey.main.custom.view.discretescrollview.transform;

import android.view.View;

/**
 * Scales each item of a DiscreteScrollView by its distance from the centre: full size at the
 * centre, minScale one item away or more.
 */
public class ScaleTransformer {

    private float minScale = 0.8f;
    private float maxScale = 1f;

    /** position: the item's offset from the centre in items (0 centred, -1 left, 1 right). */
    public void transformItem(View item, float position) {
        float closeness = 1f - Math.min(1f, Math.abs(position));
        float scale = minScale + (maxScale - minScale) * closeness;
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {
        private final ScaleTransformer transformer = new ScaleTransformer();

        public Builder setMinScale(float scale) {
            transformer.minScale = scale;
            return this;
        }

        public ScaleTransformer build() {
            return transformer;
        }
    }
}
