/*
 * Finds the launcher activity through the package manager's MAIN/LAUNCHER query rather than by
 * name, starts it, taps its start button and builds the activity named by the intent it recorded.
 * The second test taps both Launcher_Activity buttons, follows each through Screens.next, then
 * checks back navigation. Native graphics mode makes Robolectric draw real pixels, so saveScreen
 * writes a rendered image; it writes into the target directory, which must exist or
 * FileOutputStream throws.
 */
package garnotix.photocallerscreen.photophonedialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.view.View;

import garnotix.photocallerscreen.photophonedialer.Activity.Home_activity;
import garnotix.photocallerscreen.photophonedialer.Splash.Activity.SecondStart_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its launcher would: the manifest's MAIN/LAUNCHER activity, then its start
 * button, which opens Launcher_Activity. A PNG of each screen is saved under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void launcherStartsAndItsStartButtonOpensTheLauncherScreen() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match and throws IndexOutOfBoundsException if the manifest
        // declares no launcher activity.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        // asSubclass throws ClassCastException if the manifest names a class that is not an
        // Activity.
        Class<? extends Activity> startClass = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity start = Robolectric.buildActivity(startClass, main).setup().get();
        saveScreen(start, "start-screen.png");

        // No looper idle follows this tap; the started intent is read straight away.
        start.findViewById(R.id.start_btn).performClick();

        // Robolectric only records the intent, so the test builds Launcher_Activity itself from
        // it.
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(Launcher_Activity.class.getName(), next.getComponent().getClassName());
        Activity launcherScreen = Robolectric.buildActivity(Launcher_Activity.class, next).setup().get();
        assertNotNull(launcherScreen.findViewById(R.id.Dialpad_btn));
        saveScreen(launcherScreen, "launcher-screen.png");
    }

    @Test
    public void launcherOpensBothHalvesWithNoAdAndBackLeadsToTheStartScreen() {
        Launcher_Activity launcher = Robolectric.buildActivity(Launcher_Activity.class).setup().get();
        Screens.tap(launcher, R.id.Dialpad_btn);
        // next consumes the started intent, so the null check below sees only what started after
        // the second screen.
        Screens.next(launcher, Home_activity.class);
        Screens.tap(launcher, R.id.Phont_caller);
        Screens.next(launcher, HomeSec_Activity.class);
        assertNull("no ad is shown", shadowOf(launcher).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());

        // Back must start SecondStart_Activity and finish the launcher screen.
        launcher.onBackPressed();
        assertEquals(SecondStart_Activity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    /**
     * Uses the decor view's size after setup has laid it out; createBitmap throws if either side
     * is zero.
     */
    private static void saveScreen(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(screen));
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
