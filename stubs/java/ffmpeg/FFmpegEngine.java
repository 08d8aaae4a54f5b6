// Stand-in for the native FFmpeg engine an Android app bundles (none is served for the JVM): runs the machine's ffmpeg.
package ffmpeg;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpegEngine {

    /** cmds[0] ("ffmpeg") names the program; runs it with the rest, blocks, returns its exit code (-1 if it could not run). */
    public static int run(String[] cmds) {
        List<String> args = new ArrayList<>();
        args.add("ffmpeg");
        args.add("-nostdin");
        args.addAll(Arrays.asList(cmds).subList(1, cmds.length));
        System.out.println("FFmpegEngine: " + args);
        try {
            Process p = new ProcessBuilder(args)
                    .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")))
                    .redirectErrorStream(true)
                    .start();
            try (BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                for (String line; (line = out.readLine()) != null; ) {
                    System.out.println("FFmpegEngine: " + line);
                }
            }
            int code = p.waitFor();
            System.out.println("FFmpegEngine: exit " + code);
            return code;
        } catch (IOException e) {
            System.out.println("FFmpegEngine: " + e);
            return -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return -1;
        }
    }
}
