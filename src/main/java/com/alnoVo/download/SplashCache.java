package com.alnoVo.download;

import com.alnoVo.Configs.Params;
import com.alnoVo.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps the last splash ad (image address and ad data) in Params.splashInfoFile between launches.
 */
public class SplashCache {

    private static final String TAG = "SplashCache";

    /** The cached splash ad, or null when none was saved or the file cannot be read. */
    public static SplashInfo load() {
        File file = new File(Params.splashInfoFile);
        if (!file.isFile()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            Object o = in.readObject();
            return o instanceof SplashInfo ? (SplashInfo) o : null;
        } catch (Exception e) {
            Logger.error(TAG, e);
            return null;
        } finally {
            close(in);
        }
    }

    public static void save(SplashInfo info) {
        File file = new File(Params.splashInfoFile);
        ObjectOutputStream out = null;
        try {
            file.getParentFile().mkdirs();
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(info);
        } catch (Exception e) {
            Logger.error(TAG, e);
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                // nothing to do
            }
        }
    }

    /**
     * One splash ad: the image address and what the ad does when tapped.
     */
    public static class SplashInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        public String imageUrl;
        public AdData adData;
    }

    /**
     * The ad behind a splash image. controlId 2 starts the game of gameInfo through the partner
     * app; otherwise productId (when 0 or more, with no link) or linkUrl is opened.
     */
    public static class AdData implements Serializable {
        private static final long serialVersionUID = 1L;

        private int mAdId;
        private String mTitle = "";
        private int mDelaySeconds;
        private int mSkipFlag;
        private int mControlId;
        private GameRef mGameInfo = new GameRef();
        private int mProductId = -1;
        private String mLinkUrl = "";

        public int getAdId() {
            return mAdId;
        }

        public String getTitle() {
            return mTitle;
        }

        public int getDelaySeconds() {
            return mDelaySeconds;
        }

        public int getSkipFlag() {
            return mSkipFlag;
        }

        public int getControlId() {
            return mControlId;
        }

        public GameRef getGameInfo() {
            return mGameInfo;
        }

        public int getProductId() {
            return mProductId;
        }

        public String getLinkUrl() {
            return mLinkUrl;
        }
    }

    /** The game a splash ad starts. */
    public static class GameRef implements Serializable {
        private static final long serialVersionUID = 1L;

        private String mGameId = "";

        public String getGameId() {
            return mGameId;
        }
    }
}
