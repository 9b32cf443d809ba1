/*
 * Implements the process-provider IPC interface through which this process is told about account,
 * game, script and configuration changes, and forwards each one to local state or the default
 * EventBus. The three account callbacks refresh AccountManager and then, instead of calling
 * DataChangeNotifier.notifyChange directly, hand a closure to SeniorVersionAop's
 * aroundUserStateChange advice. Each builds a JoinPoint from a static descriptor, packs its
 * arguments into an Object array and wraps it in LogoutStateCall, LoginStateCall or
 * UserInfoStateCall; the static notifyUserStateChange_aroundBody methods hold the actual
 * notifyChange call. Logout, login and user-info changes pass states 2, 1 and 3.
 */
package com.alnoVo.ipc;

import android.content.res.Configuration;

import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.datachange.DataChangeNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import com.alnoVo.config.ConfigurationObserver;
import com.alnoVo.dataevent.GameInstalledEvent;
import com.alnoVo.event.ScriptRepositoryEvent;
import org.greenrobot.eventbus.EventBus;
import com.alnoVo.game.GameRepository;
import com.alnoVo.ipc2.IProcessProvider;
import com.alnoVo.placeholder.PlaceholderItem;
import com.alnoVo.script3.ScriptInitializer;
import com.alnoVo.seniorservice.SeniorVersionAop;
import com.alnoVo.util.AppContext;
import com.alnoVo.virtual.VirtualAppManager;

import java.util.ArrayList;
import java.util.List;

public class ProcessProvider extends IProcessProvider.ProcessProviderBase {

    private static final String TAG = "ProcessProviderImpl";

    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;
    private static JoinPoint.StaticPart ajc$tjp_2 = null;

    // 配置变化监听器
    private List mConfigurationChangedListeners = new ArrayList<>();

    static {
        // The descriptors have to exist before any callback builds a JoinPoint from them, so they
        // are filled in during class initialization.
        ajc$preClinit();
    }

    /**
     * Builds one static descriptor per call site, each describing a public void
     * notifyUserStateChange call with a single int parameter named state; the three differ only in
     * their final int argument.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("BaseProcessProviderImpl.java", ProcessProvider.class);
        ajc$tjp_0 = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "notifyUserStateChange", "com.flamingo.user.model.AccountCenter", "int", "state", "", "void"),
                37);
        ajc$tjp_1 = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "notifyUserStateChange", "com.flamingo.user.model.AccountCenter", "int", "state", "", "void"),
                43);
        ajc$tjp_2 = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "notifyUserStateChange", "com.flamingo.user.model.AccountCenter", "int", "state", "", "void"),
                49);
    }

    @Override
    public void onLogout() {
        AccountManager.refresh(AppContext.getApplication());
        DataChangeNotifier notifier = DataChangeNotifier.getInstance();
        // The join point carries this as the caller, the notifier as the target and the boxed
        // state 2 as its one argument, matching what ajc$tjp_0 describes.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, notifier, Conversions.intObject(2));
        SeniorVersionAop aspect = SeniorVersionAop.aspectOf();
        // The order must stay this, notifier, boxed state, join point, because LogoutStateCall
        // casts state[0] to state[3] in exactly that order.
        Object[] state = {this, notifier, Conversions.intObject(2), joinPoint};
        // linkClosureAndJoinPoint ties the closure to the join point packed in its state and
        // returns the proceeding join point that the advice receives.
        aspect.aroundUserStateChange(new LogoutStateCall(state).linkClosureAndJoinPoint(4112));
    }

    /**
     * Called from LogoutStateCall.run; only the notifier and state take part in the call, so
     * logout reaches notifyChange(2).
     */
    static final void notifyUserStateChange_aroundBody0(ProcessProvider provider, DataChangeNotifier notifier, int state, JoinPoint joinPoint) {
        notifier.notifyChange(state);
    }

    @Override
    public void onLogin() {
        // Same sequence as onLogout with state 1 and descriptor ajc$tjp_1; AccountManager is again
        // refreshed before the notification is routed.
        AccountManager.refresh(AppContext.getApplication());
        DataChangeNotifier notifier = DataChangeNotifier.getInstance();
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, notifier, Conversions.intObject(1));
        SeniorVersionAop aspect = SeniorVersionAop.aspectOf();
        Object[] state = {this, notifier, Conversions.intObject(1), joinPoint};
        aspect.aroundUserStateChange(new LoginStateCall(state).linkClosureAndJoinPoint(4112));
    }

    /**
     * Called from LoginStateCall.run, so login reaches notifyChange(1).
     */
    static final void notifyUserStateChange_aroundBody2(ProcessProvider provider, DataChangeNotifier notifier, int state, JoinPoint joinPoint) {
        notifier.notifyChange(state);
    }

    @Override
    public void onUserInfoChange() {
        AccountManager.refresh(AppContext.getApplication());
        DataChangeNotifier notifier = DataChangeNotifier.getInstance();
        // Same sequence with state 3 and descriptor ajc$tjp_2, wrapped in UserInfoStateCall.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, notifier, Conversions.intObject(3));
        SeniorVersionAop aspect = SeniorVersionAop.aspectOf();
        Object[] state = {this, notifier, Conversions.intObject(3), joinPoint};
        aspect.aroundUserStateChange(new UserInfoStateCall(state).linkClosureAndJoinPoint(4112));
    }

    static final void notifyUserStateChange_aroundBody4(ProcessProvider provider, DataChangeNotifier notifier, int state, JoinPoint joinPoint) {
        notifier.notifyChange(state);
    }

    @Override
    public void onRecordedGameChange() {

    }

    @Override
    public void onGameUninstalled(String packageName) {
        // Uninstall reuses GameInstalledEvent, so subscribers cannot tell it apart from an
        // install; the package name is not consulted.
        GameRepository.getInstance().loadAllGames();
        GameRepository.getInstance().setRemoteDataPending(true);
        EventBus.getDefault().post(new GameInstalledEvent());
    }

    @Override
    public void onGameInstalled(String packageName) {
        GameRepository.getInstance().loadAllGames();
        GameRepository.getInstance().setRemoteDataPending(true);
        EventBus.getDefault().post(new GameInstalledEvent());

        // After the shared reload, a package also present in the virtual environment has stopApp
        // called for it there; an uninstall does not do this.
        if (VirtualAppManager.isVirtualInstalled(packageName)) {
            VirtualAppManager.stopApp(packageName);
        }
    }

    @Override
    public void onScriptAdd(int id) {
        // Add and remove both post a fresh ScriptRepositoryEvent without the id, so subscribers
        // only learn that the repository changed.
        EventBus.getDefault().post(new ScriptRepositoryEvent());
    }

    @Override
    public void onScriptRemove(int id) {
        EventBus.getDefault().post(new ScriptRepositoryEvent());
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        // Listeners run in registration order on the calling thread; nothing in this class removes
        // one, and a listener added twice is called twice.
        for (ConfigurationObserver.ConfigurationChangedListener listener : (List<ConfigurationObserver.ConfigurationChangedListener>) mConfigurationChangedListeners) {
            listener.onConfigurationChanged(config);
        }
    }

    public void addConfigurationChangedListener(ConfigurationObserver.ConfigurationChangedListener listener) {
        mConfigurationChangedListeners.add(listener);
    }

    @Override
    public void onScriptModeChange() {
        // A new PlaceholderItem is the signal posted for a script mode change.
        EventBus.getDefault().post(new PlaceholderItem());
    }

    @Override
    public String getProcessName() {
        return AppContext.getProcessName(AppContext.getApplication());
    }

    @Override
    public String getPackageName() {
        // The process name comes from the application, but the package name comes from
        // ScriptInitializer's context.
        return ScriptInitializer.getContext().getPackageName();
    }
}
