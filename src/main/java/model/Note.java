package model;

/**
 * One note as NotesAdapter shows it. color is a "#RRGGBB" string or null, imagePath a file path
 * or null, and webLink "" when the note has no link.
 */
public class Note {
    /**
     * Boxed, so it may be null; it is the value reported to the adapter's listener on a tap.
     */
    public Integer id;
    public String title;
    public String description;
    public String dateTime;
    public String color;
    public String imagePath;
    public String webLink;
}
