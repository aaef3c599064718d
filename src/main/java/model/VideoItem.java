package model;

import java.io.Serializable;

/** A saved video; duration and dateTaken are in milliseconds. */
public class VideoItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public String path;
    public String title;
    public long duration;
    public long dateTaken;
}
