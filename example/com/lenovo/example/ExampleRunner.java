package com.lenovo.example;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.gamesdk.Wait;
import com.lenovo.gamesdk.stubs.LocalServer;
import com.lenovo.pop.advertise.AdCache;
import com.lenovo.pop.advertise.AdItem;
import com.lenovo.pop.advertise.SplashAdManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the example game under Robolectric, the SDK's host here, with the local stand-in server,
 * and prints what the SDK gives it.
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
    public void play() throws Exception {
        LocalServer.start();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        System.out.println("order: " + game.buildOrder("EX" + System.currentTimeMillis(), 600));

        game.requestAds((ok, info) -> System.out.println("ads: " + ok + " " + info));
        Wait.until(() -> SplashAdManager.isPhotoUsable(game, "2.png") && SplashAdManager.isPhotoUsable(game, "5_2.png")
                && SplashAdManager.isPhotoUsable(game, "1.png"));
        for (Object item : AdCache.load(game).adList) {
            AdItem ad = (AdItem) item;
            System.out.println("cached ad: type " + ad.getType() + ", version " + ad.getVersion() + ", "
                    + (ad.getImageUrl() != null ? ad.getImageUrl() : ad.getPhotoList()));
        }

        game.showLoginWindow("10086", "player", "ST-example", (ok, st) -> System.out.println("window closed: " + ok + " " + st));
        Dialog window = ShadowDialog.getLatestDialog();
        print(window.getWindow().getDecorView());
        window.dismiss();
        Wait.until(() -> !window.isShowing());
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            System.out.println("window shows button: " + ((TextView) view).getText());
        } else if (view instanceof ImageView) {
            System.out.println("window shows ad image: " + view.getContentDescription());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
