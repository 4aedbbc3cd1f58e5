/*
 * Runs the launch sequence under Robolectric against the StubServer that ServerTestBase starts. It
 * checks that the splash screen starts the intro and then the main screen, and that it finishes
 * itself. print walks a screen's view tree and writes the class name and the visible texts to
 * standard output, so the run shows what each screen would display.
 */
package com.cyberia.tourDidi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyberia.tourDidi.activity.GuideIndexActivity;
import com.cyberia.tourDidi.activity.GuideIntroActivity;
import com.cyberia.tourDidi.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as its launcher does, against the server stand-in, and prints what each screen
 * shows (README's start command runs this class).
 */
public class AppStartTest extends ServerTestBase {

    @Test
    public void splashMovesOnToMainScreen() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(splash);
        assertTrue(idleUntil(() -> {
            // Moves the paused main looper's clock forward 200 ms on each check, so messages the
            // splash posts with a delay come due; this goes on for up to 10 s of wall time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // peek leaves the intent queued for the checks that follow.
            return shadowOf(splash).peekNextStartedActivity() != null;
        }, 10000));
        // On the first start the intro shows above the main screen.
        assertEquals(GuideIntroActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity takes intents in the order they were started; the first was taken
        // above, so this one is the second start.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideIndexActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        Activity index = Robolectric.buildActivity(GuideIndexActivity.class, next).setup().get();
        // The condition is never true, so this keeps running the main looper for a full second,
        // letting the main screen's requests answer before printing.
        idleUntil(() -> false, 1000);
        print(index);
    }

    /** Prints the screen's class and the texts of its visible views. */
    static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("[" + activity.getClass().getSimpleName() + "] " + texts);
    }

    private static void collect(View view, List<String> texts) {
        // An INVISIBLE or GONE view hides its whole subtree, so its children are never visited.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
