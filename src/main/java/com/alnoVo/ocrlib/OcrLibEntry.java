package com.alnoVo.ocrlib;

import com.alnoVo.download.DownloadListeners;
import com.alnoVo.download.FileDownloader;
import com.alnoVo.log.Logger;
import com.alnoVo.proto.GameProto;
import com.alnoVo.storage.StoragePaths;
import com.alnoVo.util.FileHashUtil;
import com.alnoVo.util.FileUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * One OCR language library: its name, the hash of its file and where to download it. The known
 * libraries are kept as a JSON list beside the files, which are tessDataDir + name + ".traineddata".
 */
public class OcrLibEntry {

    private static final String TAG = "OcrLibEntry";
    private static final String LIST_FILE = "ocr_libs.json";

    private final String mName;
    private final String mHash;
    private final String mUrl;

    public OcrLibEntry(String name, String hash, String url) {
        mName = name;
        mHash = hash;
        mUrl = url;
    }

    public String getName() {
        return mName;
    }

    public String getHash() {
        return mHash;
    }

    public String getUrl() {
        return mUrl;
    }

    public static String getFilePath(String name) {
        return StoragePaths.tessDataDir + name + ".traineddata";
    }

    /**
     * The known libraries; empty when none was saved or the list cannot be read.
     */
    public static synchronized ArrayList loadAll() {
        ArrayList libs = new ArrayList();
        String path = StoragePaths.tessDataDir + LIST_FILE;
        StringBuilder text = FileUtil.exists(path) ? FileUtil.readText(path, "UTF-8") : null;
        if (text == null || text.length() == 0) {
            return libs;
        }
        try {
            JSONArray array = new JSONArray(text.toString());
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                libs.add(new OcrLibEntry(item.optString("name"), item.optString("hash"), item.optString("url")));
            }
        } catch (JSONException e) {
            Logger.error(TAG, e);
        }
        return libs;
    }

    /**
     * Adds the library, or replaces the known one of the same name.
     */
    public static synchronized void save(GameProto.OcrInfo info) {
        ArrayList libs = loadAll();
        for (int i = libs.size() - 1; i >= 0; i--) {
            if (((OcrLibEntry) libs.get(i)).getName().equals(info.getName())) {
                libs.remove(i);
            }
        }
        libs.add(new OcrLibEntry(info.getName(), info.getHash(), info.getUrl()));
        JSONArray array = new JSONArray();
        try {
            for (Object lib : libs) {
                OcrLibEntry entry = (OcrLibEntry) lib;
                array.put(new JSONObject().put("name", entry.getName()).put("hash", entry.getHash()).put("url", entry.getUrl()));
            }
            FileUtil.writeFile(array.toString().getBytes("UTF-8"), StoragePaths.tessDataDir + LIST_FILE);
        } catch (JSONException | IOException e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Downloads the library's file on a background thread.
     */
    public static void download(final OcrLibEntry entry) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = FileDownloader.download(entry.getUrl(), getFilePath(entry.getName()), new DownloadListeners.ProgressListener() {
                    @Override
                    public void onProgress(int totalSize, int downSize, Object... params) {
                    }
                });
                Logger.debug(TAG, "download " + entry.getName() + ": " + ok);
            }
        }).start();
    }

    /**
     * Whether the library at index has its file, with the expected hash.
     */
    public static boolean isReady(ArrayList libs, int index) {
        if (libs == null || index < 0 || index >= libs.size()) {
            return false;
        }
        OcrLibEntry entry = (OcrLibEntry) libs.get(index);
        File file = new File(getFilePath(entry.getName()));
        return file.isFile() && (entry.getHash().isEmpty() || entry.getHash().equalsIgnoreCase(FileHashUtil.getHash(file)));
    }

    /**
     * Puts the file of the library at index in place under libName, the name the engine loads.
     */
    public static boolean update(ArrayList libs, int index, String libName) {
        OcrLibEntry entry = (OcrLibEntry) libs.get(index);
        if (entry.getName().equals(libName)) {
            return true;
        }
        byte[] data = FileUtil.readBytes(getFilePath(entry.getName()));
        if (data == null) {
            return false;
        }
        try {
            FileUtil.writeFile(data, getFilePath(libName));
            return true;
        } catch (IOException e) {
            Logger.error(TAG, e);
            return false;
        }
    }
}
