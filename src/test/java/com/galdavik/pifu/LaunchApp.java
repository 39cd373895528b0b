/*
 * Builds the app's first activity under Robolectric with native graphics and runs its looper until
 * the screen is quiet. It then saves a PNG of the screen and prints the view tree, and can also
 * show the screen in a Swing window that feeds clicks and back presses into the app. Robolectric
 * records started activities without launching them, so follow builds each one and keeps current
 * and a back stack in step. All Android work stays on the test thread; Swing only queues input and
 * shows frames.
 */
package com.galdavik.pifu;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import adserver.AdServer;
import skinserver.SkinServer;
import com.galdavik.skin.ui.activity.WelcomeActivity;

import java.awt.GraphicsEnvironment;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.WindowAdapter;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app for a human, outside the normal test run (surefire excludes it), against the
 * skin-server and ad-server stand-ins on loopback (stubs/skinserver, stubs/adserver):
 *   mvn -q test -Dtest=LaunchApp                       -> target/launch/screen.png + view tree on stdout
 *   mvn -q test -Dtest=LaunchApp -Dlaunch.window=true  -> a window (needs a display): left click = tap,
 *                                                        right click or Esc = back, close window = quit
 * -Dlaunch.seconds=N closes the window by itself after N seconds.
 * -Dlaunch.agree=true accepts the user agreement by itself, so the screen shot shows the home screen.
 * -Dlaunch.qualifiers=w411dp-h891dp-xxhdpi picks another device (default w360dp-h640dp-mdpi).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    static {
        try {
            // Runs when the class loads, before the runner builds any activity, so both addresses
            // are set ahead of the app; a failed start aborts the class.
            System.setProperty("skin.api.url", SkinServer.start(0).baseUrl());
            System.setProperty("ad.server.url", AdServer.start(0).baseUrl());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity on screen: follows startActivity and finish() as a device would. */
    private static Activity current;
    /**
     * Activities to return to when current finishes, with the most recent on top.
     */
    private static final java.util.ArrayDeque<Activity> stack = new java.util.ArrayDeque<>();

    @Test
    public void launch() throws Exception {
        // Must come before the activity is built, so resources resolve for the chosen device.
        RuntimeEnvironment.setQualifiers(System.getProperty("launch.qualifiers", "w360dp-h640dp-mdpi"));
        // a person on a device answers the phone-state permission request with "allow"
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(Manifest.permission.READ_PHONE_STATE);
        current = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        settle();
        // Boolean.getBoolean is true only when the system property equals true, ignoring case.
        if (Boolean.getBoolean("launch.agree")) {
            current.getWindow().getDecorView().findViewById(R.id.textConfirm).performClick();
            settle();
        }
        Activity activity = current;
        File png = new File("target/launch/screen.png");
        writePng(render(activity), png);
        System.out.println("app started: " + activity.getClass().getName() + ", screen: " + png.getAbsolutePath());
        System.out.print(dump(activity.getWindow().getDecorView(), ""));

        if (Boolean.getBoolean("launch.window")) {
            // RobolectricTestRunner's static initializer sets java.awt.headless=true: undo it
            // before AWT first looks (it caches the answer)
            System.setProperty("java.awt.headless", "false");
            // Without DISPLAY, or while AWT still reports headless, no window opens and the run
            // ends after the screen shot.
            if (System.getenv("DISPLAY") == null || GraphicsEnvironment.isHeadless()) {
                System.out.println("no display (DISPLAY unset): window skipped");
            } else {
                runWindow();
            }
        }
    }

    /** Runs the main looper and waits for the stand-ins' answers until the screen is quiet. */
    private static void settle() throws InterruptedException {
        // 60 rounds of 100 ms give 6 s of app time per settle, with 20 ms of real sleep each round
        // for the servers' threads.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            // a frame every 200 ms, as a display draws them (MotionLayout moves only as it is drawn)
            if (i % 2 == 1 && current.getWindow().getDecorView().getWidth() > 0) render(current);
            // Checked every round, so an activity started or finished mid-settle is taken over in
            // the next round.
            follow();
        }
    }

    /** Starts the activity the current one asked for, and returns to the previous one on finish. */
    private static void follow() {
        // getNextStartedActivity removes the intent it returns, so each started activity is built
        // only once.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null) {
            try {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // An activity that is finishing while it starts the next one is dropped rather
                // than kept for back.
                if (!current.isFinishing()) stack.push(current);
                current = Robolectric.buildActivity(type, next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        } else if (current.isFinishing() && !stack.isEmpty()) {
            // With no new start, a finished current gives way to the activity below it.
            current = stack.pop();
        }
    }

    private static Bitmap render(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // createBitmap throws IllegalArgumentException for a zero width or height, which settle
        // avoids by checking the width first.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        View dialog = dialogRoot();
        if (dialog != null) dialog.draw(canvas); // a full-screen ad shows in a dialog of its own
        return bitmap;
    }

    /** The window on top when a dialog (a full-screen ad) is showing, else null. */
    private static View dialogRoot() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog counts only while it shows and has been laid out; otherwise frames and
        // input use the activity's own window.
        return dialog != null && dialog.isShowing() && dialog.getWindow().getDecorView().getWidth() > 0
                ? dialog.getWindow().getDecorView() : null;
    }

    private static void writePng(Bitmap bitmap, File file) throws Exception {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static BufferedImage toImage(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] argb = new int[w * h];
        // getPixels fills packed ARGB ints row by row with stride w, the same layout setRGB reads.
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, w, h, argb, 0, w);
        return image;
    }

    private static String dump(View view, String indent) {
        StringBuilder sb = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws for ids without a resource name, such as generated
                // ones, and those are printed without a name.
                sb.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // id without a name
            }
        }
        if (view instanceof TextView) sb.append(" \"").append(((TextView) view).getText()).append('"');
        sb.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Each level adds two spaces of indent.
            for (int i = 0; i < group.getChildCount(); i++) sb.append(dump(group.getChildAt(i), indent + "  "));
        }
        return sb.toString();
    }

    /** Android runs on this (the test's main) thread; Swing only queues input and shows frames. */
    private static void runWindow() throws Exception {
        BlockingQueue<Object> input = new LinkedBlockingQueue<>();
        // Sentinel objects compared by identity; taps travel as int[] {x, y}.
        Object quit = new Object(), back = new Object();
        // The first frame is drawn on the test thread before any Swing work.
        JLabel label = new JLabel(new ImageIcon(toImage(render(current))));
        // A one-slot array, so the lambda below can assign the frame.
        JFrame[] frame = new JFrame[1];
        SwingUtilities.invokeAndWait(() -> {
            frame[0] = new JFrame("GameSkin (Robolectric)");
            frame[0].setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame[0].add(label);
            label.addMouseListener(new MouseAdapter() {
                @Override public void mouseClicked(java.awt.event.MouseEvent e) {
                    // The image is shown unscaled, so label coordinates equal bitmap pixels and
                    // are dispatched as they are.
                    input.add(SwingUtilities.isRightMouseButton(e) ? back : new int[] {e.getX(), e.getY()});
                }
            });
            frame[0].addKeyListener(new KeyAdapter() {
                @Override public void keyPressed(java.awt.event.KeyEvent e) {
                    // Backspace counts as back, as Esc does.
                    if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ESCAPE
                            || e.getKeyCode() == java.awt.event.KeyEvent.VK_BACK_SPACE) input.add(back);
                }
            });
            frame[0].addWindowListener(new WindowAdapter() {
                // Both closing and closed post quit, and the loop stops at the first.
                @Override public void windowClosing(java.awt.event.WindowEvent e) { input.add(quit); }
                @Override public void windowClosed(java.awt.event.WindowEvent e) { input.add(quit); }
            });
            frame[0].pack();
            frame[0].setVisible(true);
        });
        System.out.println("window open: click = tap, right click or Esc = back, close the window to quit");
        // A launch.seconds of 0, or none set, means no deadline.
        long seconds = Long.getLong("launch.seconds", 0);
        long deadline = seconds > 0 ? System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds) : Long.MAX_VALUE;
        while (System.nanoTime() < deadline) {
            // Polls 200 ms at a time, so the app keeps running and redrawing without input.
            Object event = input.poll(200, TimeUnit.MILLISECONDS);
            if (event == quit || (current.isFinishing() && stack.isEmpty())) break;
            if (event == back) {
                View root = dialogRoot() != null ? dialogRoot() : current.getWindow().getDecorView();
                // A full key press, down then up, goes to the dialog if one shows, else to the
                // activity window.
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (event instanceof int[]) {
                int[] xy = (int[]) event;
                long now = SystemClock.uptimeMillis();
                View root = dialogRoot() != null ? dialogRoot() : current.getWindow().getDecorView();
                root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
                // Down and up at the same point, 50 ms apart, form a tap; metaState is 0.
                root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, xy[0], xy[1], 0));
            }
            settle();
            // Stops once the last activity has finished and nothing is left to return to.
            if (current.isFinishing() && stack.isEmpty()) break;
            // the app goes on by itself too (answers, ads, animations): show each settled screen
            BufferedImage image = toImage(render(current));
            // The frame is rendered on the test thread; Swing only swaps the icon and resizes the
            // window to fit it.
            SwingUtilities.invokeLater(() -> { label.setIcon(new ImageIcon(image)); frame[0].pack(); });
        }
        // dispose runs on the Swing thread after the loop, also when the deadline ended the loop.
        SwingUtilities.invokeLater(() -> frame[0].dispose());
        System.out.println("app closed");
    }
}
