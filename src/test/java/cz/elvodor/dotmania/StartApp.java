/*
 * Runs the app once, as a launcher would, with native graphics so screenshots render. It deletes
 * earlier screens, loads the data saved by the last run unless fresh is true, and starts a
 * StandInServer unless server is off. It then launches SplashActivity, prints where the app ended,
 * the activities and services it went through and each request the server answered, and saves the
 * data directory back for the next run.
 */
package cz.elvodor.dotmania;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import cz.elvodor.dotmania.activities.SplashActivity;

/**
 * The start command (not part of the test run): the launcher opens the app on the Robolectric
 * device, with the stand-in server up (or down with -Dserver=off), keeping the app's data in
 * build-dir/device-data between runs (-Dfresh=true starts from a new install).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DeviceHost.Services.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        DeviceHost host = new DeviceHost();
        host.log = true;
        File data = new File(DeviceHost.buildDir(), "device-data");
        File[] oldScreens = new File(DeviceHost.buildDir(), "screens").listFiles();
        // listFiles returns null when the directory does not exist yet, as on the very first run.
        for (File screen : oldScreens != null ? oldScreens : new File[0]) screen.delete();
        if (!Boolean.getBoolean("fresh")) host.loadData(data);
        if (!"off".equals(System.getProperty("server"))) host.startServer();
        System.out.println("[device] server " + (host.server() != null ? "up on 127.0.0.1:" + host.server().getPort() : "down"));
        host.launch(SplashActivity.class);
        System.out.println("[device] in front: " + host.front().getClass().getSimpleName() + " after " + host.trail
                + "; services run: " + host.serviceTrail);
        if (host.server() != null) {
            for (server.StandInServer.Exchange exchange : host.server().getExchanges()) {
                System.out.println("[device] server answered " + exchange.method + " http://" + exchange.host + exchange.path);
            }
        }
        host.saveData(data);
        host.close();
    }
}
