package com.veltaren.android;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.veltaren.android.client.LoginNetworkService;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app from its launcher under Robolectric, which stands in for the host: follows each activity the app
 * starts, prints each screen's visible texts and writes a PNG of it under target/screens. Not a test (mvn test
 * skips it); see README. Options: -Dstart.login=email:password signs in first (a returning user),
 * -Dstart.taps=id,id,... taps the view of that id name on each screen in turn (id:n taps item n of a list),
 * -Dstart.screen=qualifiers sets the screen (e.g. sw720dp-w720dp-h1280dp-xhdpi for a tablet).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Throwable {
        if (!System.getProperty("start.screen", "").isEmpty()) {
            RuntimeEnvironment.setQualifiers(System.getProperty("start.screen"));
        }
        String login = System.getProperty("start.login", "");
        if (login.contains(":")) {
            UdemyApplication.get(LoginNetworkService.class).login(login.split(":", 2)[0], login.split(":", 2)[1]);
        }
        String[] taps = System.getProperty("start.taps", "").split(",");
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        int tap = 0;
        for (int screen = 1; activity != null && screen <= 12; screen++) {
            AppDriver.settle(2500);
            show(activity, screen);
            Activity next = AppDriver.next(activity);
            if (next == null && tap < taps.length && !taps[tap].isEmpty()) {
                System.out.println("-- tap " + taps[tap]);
                String[] target = taps[tap++].split(":");
                View view = activity.findViewById(R.id.class.getField(target[0]).getInt(null));
                if (target.length > 1) {
                    AdapterView<?> list = (AdapterView<?>) view;
                    int item = Integer.parseInt(target[1]);
                    list.performItemClick(list.getChildAt(item - list.getFirstVisiblePosition()), item, 0);
                } else {
                    view.performClick();
                }
                AppDriver.settle(2500);
                next = AppDriver.next(activity);
                next = next == null ? activity : next;
            }
            activity = next;
        }
    }

    private static void show(Activity activity, int screen) throws Exception {
        System.out.println("== screen " + screen + ": " + activity.getClass().getSimpleName());
        for (String text : AppDriver.texts(activity)) {
            System.out.println("   " + text.replace('\n', ' '));
        }
        File png = new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        AppDriver.screenshot(activity, png);
        System.out.println("   (" + png + ")");
    }
}
