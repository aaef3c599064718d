package model;

/** A song: duration is in milliseconds. */
public class SongItem {
    public String path;
    public String displayName;
    public long duration;
}
