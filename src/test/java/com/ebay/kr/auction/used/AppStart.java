/*
 * The start method attaches the manifest's content providers and grants permissions before
 * building the launcher activity. It then loops, idling the main looper and polling for newly
 * started activities, and resets its quiet count each time one appears. start(Intent) builds each
 * activity by class name through Robolectric's lifecycle, and printText walks the final view tree.
 * The activity reported at the end is simply the last one built; earlier ones are never finished
 * here.
 */
package com.ebay.kr.auction.used;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start command (README): starts the app in Robolectric as Android would, from its launcher
 * activity through the real Application, follows the activities it opens until it settles, then
 * prints the activity shown with its visible text and writes target/screen.png.
 * Not a test: surefire runs it only when named, with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AUApplication.class)   // the manifest's application, not the tests' TestAUApplication
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());   // the device's clock shows the time of day
        // Android attaches the manifest's content providers at the app's start (Robolectric doesn't):
        // FirebaseInitProvider makes the default FirebaseApp there
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers) {
            // attachInfo runs the provider's onCreate with its info, as the system does at process
            // start. Meta-data is requested because providers may read their settings from it. A
            // provider class that fails to load or construct stops the whole run.
            Class.forName(provider.name).asSubclass(ContentProvider.class).getDeclaredConstructor().newInstance().attachInfo(app, provider);
        }
        System.out.println("== application: " + app.getClass().getName() + ", Firebase default app: " + FirebaseApp.getInstance().getName());
        // a person grants what the app asks for
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // Every permission the manifest requests is granted, so permission checks in the app
        // succeed.
        shadowOf(app).grantPermissions(info.requestedPermissions);

        // This resolves to the activity with the MAIN/LAUNCHER filter. It is null when there is
        // none, and start would then fail.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity shown = start(launch);
        // Each round advances the looper by 500 ms of virtual time and sleeps 100 ms of real time
        // for worker threads, so 300 rounds take at most 300 × 0.6 s = 180 s. The loop ends early
        // after 20 rounds in a row, 10 s of looper time, with no new activity.
        for (int settled = 0, rounds = 0; settled < 20 && rounds < 300; rounds++) {   // at most 3 minutes
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
            // Activities started from the current activity are checked first, then those started
            // through the application context.
            Intent next = shadowOf(shown).getNextStartedActivity();
            if (next == null) next = shadowOf(app).getNextStartedActivity();
            // Intents with no explicit component are consumed without being started and count as a
            // quiet round.
            if (next != null && next.getComponent() != null) {
                shown = start(next);
                settled = 0;
            } else {
                settled++;
            }
        }

        System.out.println("== activity: " + shown.getClass().getName());
        View root = shown.getWindow().getDecorView();
        printText(root);
        // A view tree with no real screen has no size, so it is measured and laid out at a fixed
        // 1080×1920 before drawing. The native graphics mode set on the class is what makes the
        // drawing produce real pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; the target directory must already exist,
        // or FileOutputStream throws.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen: " + png.getAbsolutePath());
    }

    private Activity start(Intent intent) throws Exception {
        // Only explicit intents reach here. The class is loaded from the component name, and
        // asSubclass throws ClassCastException if it is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("== starting " + type.getName());
        // setup runs create, start, post-create and resume, then makes the activity visible, so
        // its views are attached and can be drawn.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void printText(View view) {
        // isShown is false when this view or any ancestor is not visible, so whole hidden subtrees
        // are skipped.
        if (!view.isShown()) return;
        // Buttons and edit fields are TextViews too, so they are printed; empty texts are left
        // out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printText(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
