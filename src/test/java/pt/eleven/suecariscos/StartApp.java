/*
 * Finds the manifest's launcher activity, builds it through Robolectric's start-up, waits for
 * pending work, then prints one line per visible leaf view of its window and of any showing
 * dialog, plus the latest toast. Groups print nothing and pass the same indent down, so the
 * depth-first walk yields a flat list in layout order.
 */
package pt.eleven.suecariscos;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command: launches the app the way Android does, through the manifest's launcher
 * intent, and prints what its first screen shows. Run with mvn -q test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match; if the manifest declares no launcher activity the list is empty
        // and get(0) throws.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        // setup() runs create, start, postCreate and resume and makes the window visible before
        // anything is printed.
        Activity activity = Robolectric.buildActivity(cls, launcher).setup().get();
        // Twenty rounds of AppDriver.idle with 10 ms sleeps, at least 200 ms in all, before
        // anything is read.
        for (int i = 0; i < 20; i++) {
            AppDriver.idle();
            Thread.sleep(10);
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed, so only a showing one is printed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        // Prints null when no toast was shown.
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
    }

    private static void print(View view, String indent) {
        // A view that is INVISIBLE or GONE is dropped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent);
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        if (view instanceof TextView) line.append(" \"").append(((TextView) view).getText()).append('"');
        line.append(view.isEnabled() ? " enabled" : " disabled");
        if (view instanceof Checkable) line.append(((Checkable) view).isChecked() ? " checked" : " unchecked");
        System.out.println(line);
    }
}
