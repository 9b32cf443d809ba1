/*
 * Each DownloadCountListener is grouped under an entry for its package name. register, unregister,
 * updateCount and updateCounts each post their work to the main looper instead of acting at once.
 * When a listener registers, it is given the count stored for its package. updateCount stores a
 * new count and pushes it to every listener of that package. getInstance keeps the Context from
 * its first call, and lastHash is shared between register and unregister.
 */
package com.alnoVo.download;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alnoVo.proto.Protocol;
import com.alnoVo.log.Logger;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Shares one download count per package name among listeners. The table is changed on the main
 * looper.
 */
public class DownloadCountCenter {
    private static DownloadCountCenter instance;
    private Context context;
    private Handler handler;
    /**
     * Hash of the last registered listener; register skips a listener with the same hash and
     * unregister resets it to 0.
     */
    private int lastHash;

    /**
     * PackageEntry keeps Object equality, so entries are found by name through findEntry's linear
     * scan, not by map lookup.
     */
    private Map<PackageEntry,ArrayList<DownloadCountListener>> entries = new Hashtable();

    private class PackageEntry{
        public String packageName;
        public int downloadCount;
    }

    private DownloadCountCenter(Context ctx){
        this.context = ctx;
        handler = new Handler(this.context.getMainLooper());
    }

    public static DownloadCountCenter getInstance(Context ctx){
        if(instance == null){
            // Later calls return this instance and ignore their Context.
            instance = new DownloadCountCenter(ctx);
        }
        return instance;
    }

    private PackageEntry findEntry(DownloadCountListener listener){
        for(PackageEntry entry : entries.keySet()){
            // A listener with a null package name matches nothing, so each such registration
            // creates a new entry.
            if(listener.getPackageName()!= null && entry.packageName!= null && entry.packageName.equals(listener.getPackageName())){
                return entry;
            }
        }
        return null;
    }

    public void register(final DownloadCountListener listener){
        // The hash is checked on the caller's thread but set only inside the post, so two quick
        // registrations can both be posted; the contains check below keeps the list free of
        // duplicates.
        if(listener != null && lastHash != listener.hashCode()){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    lastHash = listener.hashCode();
                    PackageEntry entry = findEntry(listener);
                    if(entry == null){
                        entry = new PackageEntry();
                        entry.packageName = listener.getPackageName();
                        // A new entry takes its first count from the first listener registered;
                        // later listeners receive the stored count.
                        entry.downloadCount = listener.getDownloadCount();

                        entries.put(entry,new ArrayList<DownloadCountListener>());
                    }

                    if(!entries.get(entry).contains(listener))
                        entries.get(entry).add(listener);

                    listener.setDownloadCount(entry.downloadCount);
                }
            });
        }
    }

    public void unregister(final DownloadCountListener listener){
        if(listener != null){
            lastHash = 0;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Cleared again because a register posted before this unregister may have set
                    // lastHash after the first reset.
                    lastHash = 0;
                    // Removed from every entry: setData may change the package name before this runs.
                    for(ArrayList<DownloadCountListener> listeners : entries.values()){
                        // Entries whose lists become empty stay in the map with their stored
                        // count.
                        listeners.remove(listener);
                    }
                }
            });
        }
    }

    public void updateCount(final String packageName, final int count){
        if(!TextUtils.isEmpty(packageName)){
            Logger.d("DownloadCountCenter","notifyUI");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for(PackageEntry entry : entries.keySet()){
                        Logger.d("DownloadCountCenter","notifyUI"+entry.packageName);
                        // Every entry with this name is updated, though findEntry usually keeps it
                        // to one.
                        if(entry != null && entry.packageName != null && entry.packageName.equals(packageName)){
                            entry.downloadCount = count;

                            for(final DownloadCountListener l : entries.get(entry)){
                                l.setDownloadCount(count);
                                Logger.d("DownloadCountCenter","notifyUI"+l.getPackageName());
                            }

                        }
                    }
                }
            });
        }
    }

    public void updateCounts(final List<Protocol.GameInfo> list){
        if(list != null){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for(Protocol.GameInfo info : list){
                        // updateCount posts again, so these counts are applied in a later pass of
                        // the looper, in list order.
                        updateCount(info.getPackageName(),info.getSoftData().getDownloadCount());
                    }
                }
            });
        }
    }
}
