package com.melsanor.statusdownloader;

import android.app.Activity;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * The start command (see README): runs the app as a phone would. -Dstatus.files=DIR copies DIR's files into the status
 * folder first; -Dtaps=id1,id2 taps those views in turn on whatever screen is showing. Each screen's class and visible
 * texts are printed and a PNG of it is written to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private int shot;

    @Test
    public void start() throws Exception {
        String files = System.getProperty("status.files", "");
        if (!files.isEmpty()) AppHost.copyInto(new File(files), AppHost.statusFolder());
        AppHost host = new AppHost(RuntimeEnvironment.getApplication());
        host.launch();
        show(host.settle());
        show(host.run(Duration.ofSeconds(7)));
        for (String id : System.getProperty("taps", "").split(",")) {
            if (id.isEmpty()) continue;
            System.out.println("tap " + id);
            show(host.tap(id));
            show(host.run(Duration.ofSeconds(7)));
        }
    }

    private void show(Activity a) throws Exception {
        if (a == null) {
            System.out.println("screen: none (the app has ended)");
            return;
        }
        File png = new File("target/screens/" + (++shot) + "-" + a.getClass().getSimpleName() + ".png");
        AppHost.screenshot(a, png);
        System.out.println("screen: " + a.getClass().getName() + " " + AppHost.texts(a) + " -> " + png);
    }
}
