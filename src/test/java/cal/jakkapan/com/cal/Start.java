/*
 * Runs MainActivity headlessly: each comma-separated step of the input property names a view by
 * resource entry name, then clicks it, selects a spinner position or sets text. After each step
 * the main looper is drained, and if an activity was started, later steps continue on that new
 * activity. Finally the view tree under the content root is printed, then the latest toast.
 */
package cal.jakkapan.com.cal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Robolectric is the host that launches MainActivity here. Run it as
 * mvn -q test -Dtest=Start -Dinput="edtPrice_car=500000,btn_cal"
 * where ID=VALUE types VALUE into EditText ID or selects position VALUE of Spinner ID, and a bare ID
 * clicks view ID. It prints each view with an id, then the latest toast.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String step : System.getProperty("input", "").split(",")) {
            if (step.trim().isEmpty()) continue;
            // The limit of 2 keeps any further '=' inside the value.
            String[] parts = step.trim().split("=", 2);
            // getIdentifier returns 0 for a name with no matching id.
            View view = activity.findViewById(
                    activity.getResources().getIdentifier(parts[0], "id", activity.getPackageName()));
            if (parts.length == 1) {
                view.performClick();
            } else if (view instanceof Spinner) {
                ((Spinner) view).setSelection(Integer.parseInt(parts[1]));
            } else {
                ((EditText) view).setText(parts[1]);
            }
            shadowOf(Looper.getMainLooper()).idle();
            // Reading the next started intent also clears it, so each relaunch, such as the reset
            // button's, is followed once and the new activity receives that same intent.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
            }
        }
        print(activity.findViewById(android.R.id.content));
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }

    private static void print(View view) {
        // Views without an id and the content root itself print nothing, but their children are
        // still visited.
        if (view.getId() != View.NO_ID && view.getId() != android.R.id.content) {
            Object text = view instanceof Spinner ? ((Spinner) view).getSelectedItem()
                    : view instanceof TextView ? ((TextView) view).getText() : "";
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": " + text
                    + (view.isEnabled() ? "" : " [disabled]")
                    + (view instanceof Checkable && ((Checkable) view).isChecked() ? " [checked]" : ""));
        }
        // A Spinner's children are its adapter's item views, so they are not walked; its selected
        // item is printed above instead.
        if (view instanceof ViewGroup && !(view instanceof Spinner)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
