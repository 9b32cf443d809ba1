/*
 * Wraps a script's descriptor record for the loader: the installed record in info and a newer one
 * in targetInfo. The LoadableItem methods cast plain objects to ScriptInfo and forward to the
 * typed accessors. Update checks, the type and active flags and package filtering all read info,
 * so info must be set before getId or matchesPackage is called; the flag getters return false
 * while it is null. matchesPackage applies the record's filter mode and patterns to a package name
 * through matchesPattern, unless the static allowAll switch is on for every instance.
 */
package com.alnoVo.script;

import com.alnoVo.loader.LoadableItem;
import com.alnoVo.proto.GameProto;
import com.alnoVo.util.VersionComparator;

public class ProcessInfo implements LoadableItem {

    private long startTime = 0;
    private long endTime = 0;

    /**
     * Shared by all instances: when true, matchesPackage accepts every package without reading any
     * record's filter.
     */
    public static boolean allowAll = false;

    private String name;
    private GameProto.ScriptInfo info;
    private GameProto.ScriptInfo targetInfo;
    // A local script file: its name under Params.scriptDir and its full path
    private String file;
    private String filePath;

    @Override
    public void setInfo(Object info) {
        // Casts to ScriptInfo, so passing any other type throws ClassCastException; the same holds
        // for setTargetInfo below.
        this.setInfo((GameProto.ScriptInfo) info);
    }

    @Override
    public void setTargetInfo(Object targetInfo) {
        this.setTargetInfo((GameProto.ScriptInfo) targetInfo);
    }

    @Override
    public Object getInfoObject() {
        return getInfo();
    }

    @Override
    public Object getTargetInfoObject() {
        return getTargetInfo();
    }

    public ProcessInfo() {}

    public ProcessInfo(GameProto.ScriptInfo info) {
        this.info = info;
    }

    @Override
    public int getId() {
        // Throws NullPointerException when the no-argument constructor was used and info was never
        // set.
        return info.getScriptId();
    }

    @Override
    public boolean isUpdateAvailable() {
        if (targetInfo == null || info == null) {
            return false;
        }
        // Needs both records; true only when the comparator returns exactly -1 with the installed
        // version as first argument and the target version as second.
        return VersionComparator.compare(info.getVersion(), targetInfo.getVersion()) == -1;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return this.name;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public GameProto.ScriptInfo getInfo() {
        return info;
    }

    public void setInfo(GameProto.ScriptInfo info) {
        this.info = info;
    }

    public GameProto.ScriptInfo getTargetInfo() {
        return targetInfo;
    }

    public void setTargetInfo(GameProto.ScriptInfo targetInfo) {
        this.targetInfo = targetInfo;
    }

    public boolean isTypeOne() {
        // Both type checks read info's type field; a null info gives false for either, and any
        // type other than 0 or 1 gives false for both.
        return getInfo() != null && getInfo().getType() == 1;
    }

    public boolean isTypeZero() {
        return getInfo() != null && getInfo().getType() == 0;
    }

    public boolean isMarkedActive() {
        if (getInfo() == null) {
            return false;
        }

        // Active only when the flag equals exactly 1; any other value counts as inactive.
        return getInfo().getActiveFlag() == 1;
    }

    /**
     * 应用过滤：1 全部允许，0 白名单，2 黑名单
     */
    public boolean matchesPackage(String app) {
        if (allowAll) {
            return true;
        }
        // A mode other than 0, 1 or 2 falls through to this initial true, so an unknown mode
        // allows every package.
        boolean result = true;
        if (getInfo().getFilter().getMode() == 1) {
            return true;
        } else {
            if (getInfo().getFilter().getMode() == 0) {
                // Allow-list: the first matching pattern accepts; no match, including an empty
                // pattern list, rejects.
                for (Object pattern : getInfo().getFilter().getPatternsList()) {
                    if (matchesPattern(app, (String) pattern)) {
                        return true;
                    }
                }
                return false;
            } else if (getInfo().getFilter().getMode() == 2) {
                // Deny-list: the first matching pattern rejects; with no match or an empty list
                // the package is accepted.
                for (Object pattern : getInfo().getFilter().getPatternsList()) {
                    if (matchesPattern(app, (String) pattern)) {
                        return false;
                    }
                }
                return true;
            }
        }
        return result;
    }

    private boolean matchesPattern(String app, String pattern) {
        // A leading star means a suffix match with every star stripped, so "*.game" accepts
        // "com.x.game"; a lone "*" becomes empty here and matches any name.
        if (pattern.startsWith("*")) {
            String aa = pattern.replace("*", "");
            return app.endsWith(aa);
        }

        // A trailing star means a prefix match, so "com.x*" accepts "com.x.game". A pattern with
        // stars at both ends was already taken as a suffix match above.
        if (pattern.endsWith("*")) {
            String aa = pattern.replace("*", "");
            return app.startsWith(aa);
        }

        if (pattern.equals("*")) {
            return true;
        }

        // Without stars the name must equal the pattern exactly, case included.
        return app.equals(pattern);
    }

    /**
     * Whether the float window is told that this script started. ScriptInfo has no setting for
     * it, so every script is announced.
     */
    public boolean shouldNotifyRunSuccess() {
        return true;
    }

    /**
     * Whether the float menu is hidden when this script stops; as above, for every script.
     */
    public boolean shouldHideOnStop() {
        return true;
    }

}
