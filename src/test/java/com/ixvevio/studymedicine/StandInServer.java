/*
 * Runs the Python process behind StandInServer once per test JVM and reads verification codes from
 * its printed output.
 */
package com.ixvevio.studymedicine;

import java.io.File;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the stand-in server (stubs/server/server.py) once for the tests, on the port of the app.conf
 * setting, and reads the SMS codes it prints.
 */
public final class StandInServer {

    private static File log;

    public static synchronized void start() throws Exception {
        // The log file doubles as the started flag, and synchronized keeps concurrent callers from
        // starting two processes.
        if (log != null) return;
        File data = Files.createTempDirectory("sm-server").toFile();
        log = new File(data, "out.log");
        // Output goes to out.log, which smsCode reads, and errors go to err.log, both in a new
        // temporary folder.
        Process process = new ProcessBuilder("python3", "../stubs/server/server.py", "--port", "8765", "--data", data.getPath())
                .redirectOutput(log).redirectError(new File(data, "err.log")).start();
        // Kills the process when the JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        // Polls up to 100 times, 100 ms apart, about 10 seconds in all, and returns on the first
        // connection that opens.
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("127.0.0.1", 8765)) {
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("the stand-in server did not start");
    }

    /** The last verification code the server "sent" to this phone. */
    public static String smsCode(String mobile) throws Exception {
        // Needs start to have run, since that is where the log file is set.
        Matcher m = Pattern.compile("SMS to " + mobile + ": verification code (\\d+)")
                .matcher(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
        // Keeps the last match, so a resent code wins; returns null when this phone has no code
        // yet.
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }
}
