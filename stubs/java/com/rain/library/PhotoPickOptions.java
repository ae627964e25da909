// Stand-in for the photo picker library's options (not served by the registries).
package com.rain.library;

public class PhotoPickOptions {
    /** Folder for the picker's files. */
    public String filePath;
    /** Folder for pictures taken. */
    public String imagePath;
    /** FileProvider authority for the camera's output. */
    public String photoPickAuthority;
    /** Colour resource of the picker's bars. */
    public int photoPickThemeColor;
}
