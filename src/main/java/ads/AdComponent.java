package ads;

/** A component DefaultExtractors can be built with; it keeps no reference to it. */
public interface AdComponent {}
