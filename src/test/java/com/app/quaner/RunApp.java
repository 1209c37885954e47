/*
 * Launches the app's launcher activity and follows each screen started within the app's own
 * package. It does this for twenty one-second steps of the app's clock, so splash delays and
 * timers fire. It then prints the visible texts of the last screen and of the dialogs over it, and
 * draws them all into one PNG. Dialog windows are found through the window manager's private list
 * of root views.
 */
package com.app.quaner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The run command (mvn -q test -Prun): starts the backend stand-in, launches the app's launcher
 * activity and follows the screens the app opens by itself, then prints the visible texts of the
 * screen it reached and writes a picture of it to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp extends AppTest {

    @Test
    public void run() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity activity = start(launch);
        // Twenty rounds of a second each let a chain of timed screens run its course. Once no
        // further start comes, the screen reached simply stays.
        for (int i = 0; i < 20; i++) {
            passTime(1000);
            waitFor(() -> true);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Starts made by the activity are looked at first. Starts made through the application
            // context are checked only when the screen started nothing.
            if (next == null) {
                next = shadowOf(app()).getNextStartedActivity();
            }
            // Intents for other packages, such as a browser or a system screen, are not followed.
            // An intent without a component is not followed either, since it cannot be built as an
            // activity here.
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app().getPackageName())) {
                activity = start(next);
            }
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        List<View> windows = windows(activity);
        for (View root : windows) {
            printTexts(root);
        }
        // The screen's decor view, first in the list, sets the size of the picture.
        View top = windows.get(0);
        Bitmap bitmap = Bitmap.createBitmap(top.getWidth(), top.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : windows) {
            canvas.save();
            // Each window is centred on the screen, so a dialog smaller than the screen is drawn
            // in its middle, where a device shows it.
            canvas.translate((top.getWidth() - root.getWidth()) / 2f, (top.getHeight() - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality value is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + png.getAbsolutePath() + " ==");
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The class named by the intent is loaded and checked to be an Activity, then Robolectric
        // runs its full setup so it is created and shown.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen's window, then the windows shown over it (dialogs). */
    @SuppressWarnings("unchecked")
    private static List<View> windows(Activity activity) throws ReflectiveOperationException {
        // WindowManagerGlobal keeps the root view of every added window in this private list.
        // Reading it by reflection reaches dialog windows, which the activity itself does not
        // list.
        Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> shown = new ArrayList<>();
        View screen = activity.getWindow().getDecorView();
        shown.add(screen);
        for (View view : (List<View>) views.get(WindowManagerGlobal.getInstance())) {
            // A dialog's view has a theme-wrapping context whose base is the activity that made
            // it. This test skips the screen's own decor view, hidden windows and windows of other
            // activities.
            if (view != screen && view.isShown() && view.getContext() instanceof android.view.ContextThemeWrapper
                    && ((android.view.ContextThemeWrapper) view.getContext()).getBaseContext() == activity) {
                shown.add(view);
            }
        }
        return shown;
    }

    private static void printTexts(View view) {
        // Hidden views are skipped together with all their children, so only text the user could
        // see is printed. Empty texts are skipped too.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
