package styleable;

import photo.to.video.birthday.video.maker.with.song.movie.maker.R;

/** Styleable arrays the app's custom views read (declared in res/values/attrs_lib.xml). */
public final class LayoutStyleable {
    /** ScaleRelativeLayout: index 0 base width, index 1 base height. */
    public static final int[] scaleLayout = R.styleable.scaleLayout;

    private LayoutStyleable() {}
}
