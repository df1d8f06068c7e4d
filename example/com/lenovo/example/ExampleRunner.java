package com.lenovo.example;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the example game under Robolectric, the SDK's host here, and prints what the SDK gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRunner {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(ExampleRunner.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("example failed: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        System.out.println("order: " + game.buildOrder("EX" + System.currentTimeMillis(), 600));
    }
}
