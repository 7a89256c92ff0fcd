/*
 * A Robolectric test of the menu screen, started through the manifest's launcher entry rather than
 * by class name, so it also checks that the menu is the launcher activity. It checks the coloured
 * title and which screen, with which extras, each button starts. Screens reuses launch to reach
 * the other screens the way the app does.
 */
package com.fenneren.BeltaTra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.BeltaTra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuScreenTest {

    /** Starts the manifest's launcher activity, as the home screen does. */
    static MenuScreen launch() throws Exception {
        // Resolves MAIN with LAUNCHER inside this package and builds the first match; the cast
        // fails if that is not MenuScreen.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        return (MenuScreen) Robolectric.buildActivity(type, main).setup().get();
    }

    static Class<?> opened(Activity from) throws Exception {
        // Each call takes the next started intent off the shadow's queue, so every click is
        // checked once and in order.
        return Class.forName(shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launcherShowsMenuAndItsButtonsOpenTheScreens() throws Exception {
        MenuScreen menu = launch();
        TextView title = menu.findViewById(R.id.txtTitle);
        Spanned spans = (Spanned) title.getText();
        assertEquals(menu.getString(R.string.app_name), spans.toString());
        // There must be as many colour spans as characters in the title.
        assertEquals(spans.length(), spans.getSpans(0, spans.length(), ForegroundColorSpan.class).length);

        menu.findViewById(R.id.btnPlay).performClick();
        assertEquals(BeltaTra.class, opened(menu));
        menu.findViewById(R.id.btnSettings).performClick();
        assertEquals(SettingsList.class, opened(menu));
        menu.findViewById(R.id.btnGallery).performClick();
        Intent gallery = shadowOf(menu).getNextStartedActivity();
        assertEquals(GalleryLevel.class.getName(), gallery.getComponent().getClassName());
        // On fresh preferences, the gallery receives 20 integrated levels, max level 1 and the
        // level list "null;".
        assertEquals(20, gallery.getIntExtra("Integrated", 0));
        assertEquals(1, gallery.getIntExtra("MaxLevel", 0));
        assertEquals("null;", gallery.getStringExtra("mLevels"));

        // More games is clicked only to run its handler; Exit must finish the menu.
        menu.findViewById(R.id.btnMoreGames).performClick();
        menu.findViewById(R.id.btnExit).performClick();
        assertTrue(menu.isFinishing());
    }
}
