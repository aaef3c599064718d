package imaging;

/**
 * The output of one crop: its size in pixels and the PNG file name it is saved under.
 */
public final class CropParams {
    public final int width;
    public final int height;
    public final String fileName;

    public CropParams(int height, String fileName, int width) {
        this.height = height;
        this.fileName = fileName;
        this.width = width;
    }
}
