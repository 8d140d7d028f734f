package app.download2;

import java.io.File;

/** A folder that downloaded files are kept in. */
public class BaseDownloader {
    private final File directory;

    public BaseDownloader(File directory) {
        this.directory = directory;
    }

    public File getDirectory() {
        return directory;
    }

    /** The file for a name inside the folder; the folder is made on first use. */
    public File fileFor(String name) {
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return new File(directory, name);
    }
}
