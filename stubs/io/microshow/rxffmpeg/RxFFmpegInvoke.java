// Stands in for RxFFmpeg (not served): runs the machine's ffmpeg program with the command's
// arguments, reports progress from the "time=" lines ffmpeg writes to stderr, then completes, or
// fails with ffmpeg's exit code. Events are delivered on the main looper.
package io.microshow.rxffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private final Scheduler mainThread;

    private RxFFmpegInvoke() {
        final Handler main = new Handler(Looper.getMainLooper());
        mainThread = Schedulers.from(main::post);
    }

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /**
     * Runs the command on an I/O thread. command[0] is the program name ("ffmpeg"), the rest are
     * ffmpeg's arguments.
     */
    public Flowable<RxFFmpegProgress> runCommandRxJava(final String[] command) {
        return Flowable.<RxFFmpegProgress>create(emitter -> run(command, emitter), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread);
    }

    /** Callback form of runCommandRxJava: the listener gets the same calls, on the main looper. */
    public void runCommandAsync(String[] command, final IFFmpegListener listener) {
        runCommandRxJava(command).subscribe(new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
                listener.onFinish();
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                listener.onProgress(progress, progressTime);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }

            @Override
            public void onError(String message) {
                listener.onError(message);
            }
        });
    }

    /**
     * The library runs its own bundled ffmpeg in-process through native code; this one starts the
     * machine's ffmpeg program as a separate process.
     */
    private static void run(String[] command, FlowableEmitter<RxFFmpegProgress> emitter) throws IOException, InterruptedException {
        List<String> args = new ArrayList<>();
        args.add(new File("/usr/bin/ffmpeg").exists() ? "/usr/bin/ffmpeg" : "ffmpeg");
        // Never wait for an answer on stdin (for example "Overwrite? [y/N]").
        args.add("-nostdin");
        args.addAll(Arrays.asList(command).subList(1, command.length));
        final Process process = new ProcessBuilder(args).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        emitter.setCancellable(process::destroy);
        // The total is the output limit (-t) when one is given, otherwise the longest input.
        long totalMicros = 0;
        int limit = args.lastIndexOf("-t");
        if (limit > 0 && limit + 1 < args.size()) {
            try {
                totalMicros = (long) (Double.parseDouble(args.get(limit + 1)) * 1e6);
            } catch (NumberFormatException ignored) {
            }
        }
        boolean limited = totalMicros > 0;
        String lastLine = "";
        StringBuilder line = new StringBuilder();
        try (Reader err = new InputStreamReader(process.getErrorStream(), StandardCharsets.UTF_8)) {
            int c;
            while ((c = err.read()) != -1) {
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                    continue;
                }
                if (line.length() == 0) {
                    continue;
                }
                lastLine = line.toString();
                line.setLength(0);
                Matcher duration = DURATION.matcher(lastLine);
                if (!limited && duration.find()) {
                    totalMicros = Math.max(totalMicros, micros(duration));
                }
                Matcher time = TIME.matcher(lastLine);
                if (time.find()) {
                    long done = micros(time);
                    // The library takes progress from its native callbacks; here it is parsed from
                    // stderr text. For example, time=00:00:05.00 against a 10 s total gives 50,
                    // and with no known total the percentage stays 0.
                    int percent = totalMicros > 0 ? (int) Math.min(100, done * 100 / totalMicros) : 0;
                    emitter.onNext(new RxFFmpegProgress(RxFFmpegSubscriber.STATE_PROGRESS, percent, done));
                }
            }
        }
        int exit = process.waitFor();
        if (emitter.isCancelled()) {
            return;
        }
        if (exit == 0) {
            emitter.onComplete();
        } else {
            emitter.onError(new Throwable("ffmpeg exited with code " + exit + ": " + lastLine));
        }
    }

    private static long micros(Matcher m) {
        return (long) ((Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60
                + Double.parseDouble(m.group(3))) * 1e6);
    }

    public interface IFFmpegListener {
        void onFinish();

        void onProgress(int progress, long progressTime);

        void onCancel();

        void onError(String message);
    }
}
