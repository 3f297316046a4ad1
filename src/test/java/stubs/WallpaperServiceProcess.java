package stubs;

import java.io.File;
import java.io.IOException;
import java.net.Socket;

/**
 * Starts the wallpaper service stand-in (stubs/WallpaperService.java) on 127.0.0.1:80 for the
 * tests and the launcher's start, unless one already answers there; it ends with the JVM.
 */
public class WallpaperServiceProcess {
    private static Process process;

    public static synchronized void ensureRunning() throws IOException, InterruptedException {
        if (answers())
            return;
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        process = new ProcessBuilder(java, "stubs/WallpaperService.java", "stubs/wallpapers")
                .redirectErrorStream(true).redirectOutput(new File("target/wallpaper-service.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        for (int i = 0; i < 300 && !answers(); i++) {
            if (!process.isAlive())
                throw new IOException("The wallpaper service stopped; see target/wallpaper-service.log");
            Thread.sleep(100);
        }
    }

    private static boolean answers() {
        try (Socket socket = new Socket("127.0.0.1", 80)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
