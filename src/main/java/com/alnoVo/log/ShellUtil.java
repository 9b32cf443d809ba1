package com.alnoVo.log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * Runs one shell command, as root through su or as the app through sh.
 */
public class ShellUtil {

    /** Runs cmd and returns its standard output and error; "" when the shell cannot start. */
    public static String exec(String cmd, boolean asRoot) {
        Process process = null;
        StringBuilder out = new StringBuilder();
        try {
            process = Runtime.getRuntime().exec(asRoot ? "su" : "sh");
            OutputStream os = process.getOutputStream();
            os.write((cmd + "\nexit\n").getBytes("UTF-8"));
            os.flush();
            os.close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line).append('\n');
            }
            reader.close();
            reader = new BufferedReader(new InputStreamReader(process.getErrorStream(), "UTF-8"));
            while ((line = reader.readLine()) != null) {
                out.append(line).append('\n');
            }
            reader.close();
            process.waitFor();
        } catch (Exception e) {
            Logger.error("ShellUtil", "exec " + cmd + " failed: " + e);
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return out.toString();
    }
}
