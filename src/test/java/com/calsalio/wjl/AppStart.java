package com.calsalio.wjl;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewRootImpl;

import com.calsalio.wjl.app.MyApplication;
import com.calsalio.wjl.ui.navileft.QQLeftNaviActivity;

import cloud.CloudServer;
import heater.HeaterStandIn;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start (mvn -B test -Dtest=AppStart): stand-ins, MyApplication, the launcher QQLeftNaviActivity, drawn to target/start.png and start-menu.png. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /** Runs before Robolectric creates MyApplication, whose ServiceManager.init reads lan.port. */
    @BeforeClass
    public static void standIns() throws Exception {
        System.setProperty("cloud.url", new CloudServer(0).url());
        System.setProperty("lan.port", String.valueOf(new HeaterStandIn("ACCF23BBEEAA", 0, 3000).start()));
    }

    @Test
    public void start() throws Exception {
        QQLeftNaviActivity activity = Robolectric.buildActivity(QQLeftNaviActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        // Drawees load only once the window is visible.
        ((ViewRootImpl) decor.getParent()).dispatchAppVisibility(true);
        settle();
        png(decor, "target/start.png");
        activity.toggle();
        settle();
        png(decor, "target/start-menu.png");
    }

    /** Lets network threads answer and the main looper run what they post. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void png(View view, String file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
