package model;

/**
 * One gallery photo. The loader keeps one object per path, so selectCount (how many times the
 * photo is in the selection) is shared by every list that holds it.
 */
public class ImageData {
    public String imagePath = "";
    public String folderName = "";
    public int selectCount = 0;
}
