package garnotix.photocallerscreen.photophonedialer.d_fol;

/**
 * A font file in an asset folder.
 */
public class FontItem {

    String folder;
    String fileName;

    public FontItem(String folder, String fileName) {
        this.folder = folder;
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * The asset path, such as "fonts/DejaVuSerif.ttf".
     */
    public String getPath() {
        return folder + "/" + fileName;
    }
}
