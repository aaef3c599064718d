package app.bottomappbar;

/**
 * Fields declared here are primitives, so clone copies them by value.
 */
public final class AppBarShapeState extends e8.e_2 implements Cloneable {
    public float bottomLeftRadius;
    public float bottomRightRadius;
    public float topLeftRadius;
    public float topRightRadius;

    public float elevation;
}
