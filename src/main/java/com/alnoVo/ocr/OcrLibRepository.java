/*
 * Keeps one shared list of OCR library entries and makes sure each entry has a local traineddata
 * file whose hash matches the entry, downloading it otherwise. loadLibs must run before any other
 * method, because the other methods read the list it fills and the list stays null until then.
 */
package com.alnoVo.ocr;

import com.alnoVo.ocrlib.OcrLibEntry;
import com.alnoVo.util.FileUtil;
import com.alnoVo.util.FileHashUtil;
import com.alnoVo.storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;

public class OcrLibRepository {

    private static final OcrLibRepository INSTANCE = new OcrLibRepository();
    private final String tag = "OcrLibRepository";

    private OcrLibRepository() {

    }

    public static OcrLibRepository getInstance() {
        return INSTANCE;
    }

    private ArrayList libs;

    public void loadLibs() {
        libs = OcrLibEntry.loadAll();
    }

    public void checkLibFiles() {
        for (int i = 0; i < libs.size(); i++) {
            // The path is the tess data directory joined with the entry name and ".traineddata";
            // for example, a name of "eng" gives tessDataDir followed by "eng.traineddata".
            String path = StoragePaths.tessDataDir + ((OcrLibEntry) libs.get(i)).getName() + ".traineddata";

            // A download happens when the file is absent, or when it exists but its hash differs
            // from the stored hash.
            if (FileUtil.exists(path) && FileHashUtil.getHash(new File(path)).equals(((OcrLibEntry) libs.get(i)).getHash())) {
                // do nothing
            } else {
                OcrLibEntry.download((OcrLibEntry) libs.get(i));
            }
        }
    }

    public boolean updateLib(int index, String libName) {
        // The && short-circuits, so the update is attempted only when the entry at index is ready;
        // otherwise the result is false.
        return isLibReady(index) && OcrLibEntry.update(libs, index, libName);
    }

    public boolean isLibReady(int index) {
        return OcrLibEntry.isReady(libs, index);
    }
}
