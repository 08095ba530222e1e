package garnotix.photocallerscreen.photophonedialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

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
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> startClass = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity start = Robolectric.buildActivity(startClass, main).setup().get();
        saveScreen(start, "start-screen.png");

        start.findViewById(R.id.start_btn).performClick();

        Intent next = org.robolectric.Shadows.shadowOf(start).getNextStartedActivity();
        assertEquals(Launcher_Activity.class.getName(), next.getComponent().getClassName());
        Activity launcherScreen = Robolectric.buildActivity(Launcher_Activity.class, next).setup().get();
        assertNotNull(launcherScreen.findViewById(R.id.Dialpad_btn));
        saveScreen(launcherScreen, "launcher-screen.png");
    }

    private static void saveScreen(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(screen));
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
