package com.alnoVo.DanMuKu.Tool;

import com.alnoVo.Configs.Params;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;

// Persists share state to a serialized file on external storage
public class ShareDataStore {

    public static class ShareData implements Serializable {

        private static final long serialVersionUID = -2696835936332305605L;

        public boolean active = false;
        public String text = "";

        public boolean enabled = false;
        public int count;

        public String label;

        public boolean reported;
    }

    public static void saveEnabledCount(boolean enabled, int count) {
        ShareData store = readStore();
        if (store == null) {
            store = new ShareData();
        }

        store.enabled = enabled;
        store.count = count;

        writeStore(store);
    }

    public static boolean isEnabled() {
        ShareData store = readStore();
        if (store == null) {
            store = new ShareData();
        }

        return store.enabled;
    }

    public static void setReported(boolean reported) {
        ShareData store = readStore();
        if (store == null) {
            store = new ShareData();
        }

        store.reported = reported;

        writeStore(store);
    }

    public static boolean isReported() {
        ShareData store = readStore();
        if (store == null) {
            store = new ShareData();
        }

        return store.reported;
    }

    public static int getCount() {
        ShareData store = readStore();
        if (store == null) {
            store = new ShareData();
        }

        return store.count;
    }

    public static void setLabel(String label) {
        ShareData store = readStore();
        if (store == null) {
            store = new ShareData();
        }

        store.label = label;

        writeStore(store);
    }

    public static String getLabel() {
        ShareData store = readStore();
        if (store == null) {
            store = new ShareData();
        }

        return store.label;
    }

    // Replaces the whole stored state
    public static void saveState(boolean active, String text) {
        ShareData store = new ShareData();
        store.active = active;
        store.text = text;
        writeStore(store);
    }

    // 保留文本
    public static void setActive(boolean active) {
        ShareData store = readStore();
        if (store == null) {
            store = new ShareData();
        }

        store.active = active;

        writeStore(store);
    }

    public static String getText() {
        ShareData store = readStore();
        if (store == null) {
            store = new ShareData();
        }

        return store.text;
    }

    public static boolean isActive() {
        ShareData store = readStore();
        if (store == null) {
            store = new ShareData();
        }

        return store.active;
    }

    private static ShareData readStore() {
        ShareData store = null;
        try {
            FileInputStream fi = new FileInputStream(Params.shareDataFile);
            ObjectInputStream is = new ObjectInputStream(fi) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    if (!ShareData.class.getName().equals(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "Unexpected serialized class");
                    }
                    return super.resolveClass(desc);
                }
            };

            store = (ShareData) is.readObject();

            is.close();
            fi.close();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return store;
    }

    private static void writeStore(ShareData store) {
        try {
            FileOutputStream fo = new FileOutputStream(Params.shareDataFile);
            ObjectOutputStream os = new ObjectOutputStream(fo);

            os.writeObject(store);

            os.close();
            fo.close();

        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

}
