package com.garbebex.custom.ota.dialog;

import java.io.File;

/**
 * The firmware image file that DialogOtaTask writes to the band.
 */
public class OtaFile {
    private final File file;

    public OtaFile(String fileName) {
        this.file = new File(fileName);
    }

    public File getFile() {
        return file;
    }
}
