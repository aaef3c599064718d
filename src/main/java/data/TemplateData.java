package data;

import java.util.ArrayList;

/**
 * The template list from the server, one parallel list per JSON key of "Applications"; index i
 * of every list is the same template.
 */
public final class TemplateData {
    public static ArrayList<String> showImages = new ArrayList<>();
    public static ArrayList<String> filterNames = new ArrayList<>();
    public static ArrayList<String> filterZips = new ArrayList<>();
    public static ArrayList<String> videoLinks = new ArrayList<>();
    public static ArrayList<String> photoNumbers = new ArrayList<>();
    public static ArrayList<String> sizes = new ArrayList<>();
    public static ArrayList<String> songs = new ArrayList<>();
    public static ArrayList<String> artists = new ArrayList<>();
    public static ArrayList<String> albums = new ArrayList<>();
    public static ArrayList<String> creditBy = new ArrayList<>();
    public static ArrayList<String> uploadBy = new ArrayList<>();
    public static ArrayList<String> descriptions = new ArrayList<>();

    private TemplateData() {
    }
}
