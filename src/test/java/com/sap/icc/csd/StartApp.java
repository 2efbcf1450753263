/*
 * Walks the app's chain of activities from SplashScreen, one screen at a time. For each, it polls
 * the main looper until the activity starts another of the app's activities or about five seconds
 * pass, saves the screen with show, prints its visible texts through printTexts, then builds the
 * next activity from the captured intent. The walk ends at the first screen that starts nothing in
 * time.
 */
package com.sap.icc.csd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.StandIns;

/**
 * Starts the app as its host would, with the stand-ins serving stubs/data: the launcher first,
 * then each activity that the app starts. Each screen is saved as target/screen-N-Name.png and its
 * texts are printed. This is the README's start command, not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Building StandIns here binds ports 443 and 80, and needs the javax.net.ssl trust store
        // properties set, since its key comes from that store.
        StandIns standIns = new StandIns(new String(Files.readAllBytes(Paths.get("stubs/data/certifications.json")), "UTF-8"),
                new String(Files.readAllBytes(Paths.get("stubs/data/partners.json")), "UTF-8"), new File("stubs/data/img"));
        Activity activity = Robolectric.buildActivity(SplashScreen.class).setup().get();
        for (int screen = 1; activity != null; screen++) {
            Intent next = null;
            // Up to 100 rounds of 50 ms, about 5 s: the sleep gives work on other threads real
            // time, and idle then runs what they posted to the main looper.
            for (int wait = 0; wait < 100 && next == null; wait++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(activity).getNextStartedActivity();
                if (next != null && next.getComponent() == null) {
                    next = null; // not one of the app's activities, such as the permission request
                }
            }
            show(activity, "target/screen-" + screen + "-" + activity.getClass().getSimpleName() + ".png");
            // Passing the captured intent keeps its extras, such as SolutionCounter, for the new
            // activity.
            activity = next == null ? null : (Activity) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        standIns.stop();
    }

    static void show(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // 360 by 640 dp at xhdpi (2 px per dp) gives about 720 by 1280 px; NATIVE graphics mode
        // makes draw produce real pixels.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + file);
        printTexts(root);
    }

    static void printTexts(View view) {
        // An invisible or gone view ends the walk for its whole subtree, so hidden views such as
        // an error message are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
