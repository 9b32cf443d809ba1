package stubserver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Stand-in for the script shell server ("xx_server") that a no-root activation starts on the
 * device and that com.alnoVo.root.RootManager reaches in mode 1. A loopback socket server on
 * 127.0.0.1: each connection carries at most one command (writeUTF); it runs it with sh -c and
 * answers the exit code (writeInt) and then the output (stdout and stderr), closing after. A
 * connection that sends nothing is RootManager's connect check.
 * <p/>
 * Start in-process: {@code String address = ShellServer.start();} then
 * {@code System.setProperty("app.shell.server", address);}.
 */
public class ShellServer {
    private static ServerSocket sSocket;
    private static Thread sAcceptor;

    /**
     * Starts the server on a free loopback port (once per process) and returns its address,
     * e.g. "127.0.0.1:40123".
     */
    public static synchronized String start() throws IOException {
        if (sSocket == null) {
            final ServerSocket socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            Thread acceptor = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!socket.isClosed()) {
                        try {
                            final Socket client = socket.accept();
                            Thread worker = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    serve(client);
                                }
                            }, "ShellServer");
                            worker.setDaemon(true);
                            worker.start();
                        } catch (IOException e) {
                            // closed by stop()
                        }
                    }
                }
            }, "ShellServer");
            acceptor.setDaemon(true);
            acceptor.start();
            sSocket = socket;
            sAcceptor = acceptor;
        }
        return "127.0.0.1:" + sSocket.getLocalPort();
    }

    public static synchronized void stop() {
        if (sSocket != null) {
            try {
                sSocket.close();
                // the port refuses connections once the accepting thread has left accept()
                sAcceptor.join();
            } catch (IOException | InterruptedException ignored) {
            }
            sSocket = null;
        }
    }

    private static void serve(Socket client) {
        try {
            String cmd;
            try {
                cmd = new DataInputStream(client.getInputStream()).readUTF();
            } catch (EOFException e) {
                return;
            }
            Process process = new ProcessBuilder("sh", "-c", cmd).redirectErrorStream(true).start();
            process.getOutputStream().close();
            byte[] output = StubServer.readAll(process.getInputStream());
            int exitCode = process.waitFor();
            DataOutputStream out = new DataOutputStream(client.getOutputStream());
            out.writeInt(exitCode);
            out.write(output);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }
}
