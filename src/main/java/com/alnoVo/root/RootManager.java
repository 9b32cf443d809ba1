package com.alnoVo.root;

import com.alnoVo.log.Logger;
import com.alnoVo.log.RootUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Client of the root shell that runs script commands. It connects through su when su grants
 * root, otherwise to the shell server on this device (mode 1) at the address the system property
 * {@value #SERVER_PROPERTY} names ("host:port", default {@value #DEFAULT_SERVER}).
 * <p/>
 * Shell server exchange, one per connection: the client writes the command (writeUTF), the
 * server runs it and answers its exit code (writeInt) and then its output, until it closes.
 */
public class RootManager {

    private static final String TAG = "RootManager";

    /** Modes: none, shell server, root. */
    public static final int MODE_NONE = 0;
    public static final int MODE_SHELL = 1;
    public static final int MODE_ROOT = 2;

    /** States: none, authorized. */
    public static final int STATE_NONE = 0;
    public static final int STATE_AUTHORIZED = 2;

    /** Result codes of ModeResult. */
    public static final int CODE_SUCCESS = 1005;
    public static final int CODE_FAILED = 1006;

    /** The setting naming the shell server's address, "host:port". */
    public static final String SERVER_PROPERTY = "app.shell.server";
    public static final String DEFAULT_SERVER = "127.0.0.1:18998";
    private static final int CONNECT_TIMEOUT = 2000;

    private static RootManager sInstance;

    private volatile int mRootMode = MODE_NONE;
    private volatile int mState = STATE_NONE;
    private volatile boolean mSilent = true;

    private RootManager() {
    }

    public static synchronized RootManager getInstance() {
        if (sInstance == null) {
            sInstance = new RootManager();
        }
        return sInstance;
    }

    /** Granted through su or the shell server; getRootMode tells which. */
    public boolean isRootGranted() {
        return mRootMode != MODE_NONE && mState == STATE_AUTHORIZED;
    }

    public boolean isRoot() {
        return isRootGranted();
    }

    public boolean isConnected() {
        return mState == STATE_AUTHORIZED;
    }

    public boolean isAvailable() {
        return isConnected();
    }

    public boolean isRootActive() {
        return isConnected();
    }

    public int getRootMode() {
        return mRootMode;
    }

    public int getState() {
        return mState;
    }

    /**
     * Whether asking for root may prompt the user; only logged here, su prompts by itself.
     */
    public void setSilent(boolean silent) {
        mSilent = silent;
    }

    /**
     * Connects through su when it grants root, else to the shell server; otherwise stays
     * disconnected.
     */
    public synchronized void connect() {
        if (RootUtil.isRootEnable()) {
            mRootMode = MODE_ROOT;
            mState = STATE_AUTHORIZED;
        } else if (reachServer()) {
            mRootMode = MODE_SHELL;
            mState = STATE_AUTHORIZED;
        } else {
            mRootMode = MODE_NONE;
            mState = STATE_NONE;
        }
        Logger.debug(TAG, "connect silent=" + mSilent + " mode=" + mRootMode + " state=" + mState);
    }

    /**
     * Connects on a worker thread and reports the outcome there.
     */
    public void requestMode(final ModeCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                connect();
                ModeCallback.ModeResult result = isConnected()
                        ? new ModeCallback.ModeResult(CODE_SUCCESS, "mode " + mRootMode)
                        : new ModeCallback.ModeResult(CODE_FAILED, "no root");
                if (callback != null) {
                    callback.onModeResult(result);
                }
            }
        }).start();
    }

    /**
     * Runs cmd in the root shell and waits for it; fails at once when not connected.
     */
    public ModeCallback.ModeResult execute(String cmd, String[] env) {
        if (!isConnected()) {
            return new ModeCallback.ModeResult(CODE_FAILED, "not connected");
        }
        if (mRootMode == MODE_SHELL) {
            return executeOnServer(cmd);
        }
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"su", "-c", cmd}, env);
            process.getOutputStream().close();
            String output = read(process.getInputStream()) + read(process.getErrorStream());
            int exitCode = process.waitFor();
            return new ModeCallback.ModeResult(exitCode == 0 ? CODE_SUCCESS : CODE_FAILED, output.trim());
        } catch (Exception e) {
            Logger.error(TAG, e);
            return new ModeCallback.ModeResult(CODE_FAILED, String.valueOf(e.getMessage()));
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * execute on a worker thread; the result goes to callback there.
     */
    public void execCommand(final String cmd, final String[] env, final ModeCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ModeCallback.ModeResult result = execute(cmd, env);
                if (callback != null) {
                    callback.onModeResult(result);
                }
            }
        }).start();
    }

    public ModeCallback.ModeResult tap(int x, int y) {
        return execute("input tap " + x + " " + y, null);
    }

    /**
     * Runs cmd through the shell server; env is not sent (every caller passes null).
     */
    private ModeCallback.ModeResult executeOnServer(String cmd) {
        try (Socket socket = new Socket()) {
            socket.connect(serverAddress(), CONNECT_TIMEOUT);
            new DataOutputStream(socket.getOutputStream()).writeUTF(cmd);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            int exitCode = in.readInt();
            String output = read(in);
            return new ModeCallback.ModeResult(exitCode == 0 ? CODE_SUCCESS : CODE_FAILED, output.trim());
        } catch (Exception e) {
            Logger.error(TAG, e);
            return new ModeCallback.ModeResult(CODE_FAILED, String.valueOf(e.getMessage()));
        }
    }

    /** Whether the shell server accepts a connection. */
    private static boolean reachServer() {
        try (Socket socket = new Socket()) {
            socket.connect(serverAddress(), CONNECT_TIMEOUT);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static InetSocketAddress serverAddress() {
        String address = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        int colon = address.lastIndexOf(':');
        return new InetSocketAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    public interface ModeCallback {

        void onModeResult(ModeResult result);

        class ModeResult {
            private final int mCode;
            private final String mMessage;

            public ModeResult(int code, String message) {
                mCode = code;
                mMessage = message;
            }

            public int getCode() {
                return mCode;
            }

            @Override
            public String toString() {
                return "ModeResult{code=" + mCode + ", message=" + mMessage + "}";
            }
        }
    }
}
