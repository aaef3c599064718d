/*
 * Carries four corner radii and an elevation as public mutable floats on an EdgeTreatment
 * subclass.
 */
package app.bottomappbar;

public final class AppBarShapeState extends com.google.android.material.shape.EdgeTreatment implements Cloneable {
    public float bottomLeftRadius;
    public float bottomRightRadius;
    public float topLeftRadius;
    public float topRightRadius;

    public float elevation;
}
