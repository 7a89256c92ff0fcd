/*
 * Robolectric tests drive the settings screen opened from the menu through its list rows. Tapping
 * a row either opens a single-choice dialog or toggles a checkbox. The tests then check the stored
 * preferences, the row text, the result intent handed back on back-press, and a new game that
 * reads those settings. Each settings() call opens a fresh screen, while preferences written
 * earlier in the same test are still read back by it.
 */
package com.fenneren.BeltaTra;

import static com.fenneren.BeltaTra.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.BeltaTra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsListTest {

    static SettingsList settings() throws Exception {
        return fromMenu(R.id.btnSettings, SettingsList.class).get();
    }

    static String row(SettingsList settings, int position) {
        // getChildAt counts visible children, so a position equals the adapter position only while
        // the list is unscrolled and all three rows are laid out.
        return ((TextView) settings.getListView().getChildAt(position).findViewById(R.id.description)).getText().toString();
    }

    /** Taps a row; a row with a dialog returns it. */
    static AlertDialog tapRow(SettingsList settings, int position) {
        ListView list = settings.getListView();
        shadowOf(list).performItemClick(position);
        // Rows without a dialog still return whatever dialog was shown last, so the result only
        // means something right after tapping the complexity or moving row.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static void choose(AlertDialog dialog, int item) {
        shadowOf(dialog).clickOnItem(item);
    }

    @Test
    public void choicesAreSavedShownHandedBackAndUsedByTheGame() throws Exception {
        SettingsList settings = settings();
        assertEquals(3, settings.getListView().getCount());
        assertEquals("Complexity: auto", row(settings, 0));
        assertEquals("Sound  on", row(settings, 1));
        assertEquals("Moving: Drag", row(settings, 2));

        AlertDialog complexity = tapRow(settings, 0);
        assertEquals(0, complexity.getListView().getCheckedItemPosition());
        choose(complexity, 3);
        // The fourth entry, "hard", stores 5, as in the table in the last test, and it also turns
        // the auto flag off.
        assertEquals(5, prefs().getInt("mComplexity", 0));
        assertFalse(prefs().getBoolean("mAutoComplexity", true));
        assertEquals("Complexity: hard", row(settings, 0));

        // The view is fetched before the tap and asserted after it, so the toggle must update this
        // same row view.
        CheckBox sound = settings.getListView().getChildAt(1).findViewById(R.id.check);
        assertTrue(sound.isChecked());
        tapRow(settings, 1);
        assertFalse(sound.isChecked());
        assertEquals(0, prefs().getInt("mSound", 1));
        assertEquals("Sound  off", row(settings, 1));

        AlertDialog move = tapRow(settings, 2);
        assertEquals(0, move.getListView().getCheckedItemPosition());
        choose(move, 1);
        assertEquals(1, prefs().getInt("mMove", 0));
        assertEquals("Moving: Touch", row(settings, 2));

        settings.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // The first element equals the complexity 5 chosen above.
        assertArrayEquals(new int[] {5, 0, 1, 0, 0, 1},
                shadowOf(settings).getResultIntent().getIntArrayExtra("com.fenneren.BeltaTra.OUTPUT_PARAMS"));

        BeltaTra game = game();
        GameView board = board(game);
        // Complexity 5 yields 25 pieces. Under Touch moving, tapping 0 then 24 swaps them and
        // counts one move, and with sound off sound_5 is not played.
        assertEquals(25, board.getPuzzlePieces().length);
        int[] before = board.getPuzzlePieces().clone();
        tap(board, 0);
        tap(board, 24);
        assertEquals(before[0], board.getPuzzlePieces()[24]);
        assertEquals(1, moves(game));
        assertFalse(BeltaTraTest.sounds(game).wasResourcePlayed(R.raw.sound_5));
    }

    @Test
    public void aRecycledRowShowsItsNewPosition() throws Exception {
        ListView list = settings().getListView();
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getViewTypeCount());
        // The complexity row's view is passed back in as the view to reuse for row 2, and its
        // description must be rebound to row 2's text.
        View recycled = adapter.getView(2, adapter.getView(0, null, list), list);
        assertEquals("Moving: Drag", ((TextView) recycled.findViewById(R.id.description)).getText().toString());
    }

    @Test
    public void complexityEntriesAndStoredValuesMapBothWays() throws Exception {
        String[] names = {"auto", "easy", "normal", "hard", "very hard", "expert"};
        int[] stored = {2, 3, 4, 5, 6, 8};
        for (int entry = 0; entry < names.length; entry++) {
            choose(tapRow(settings(), 0), entry);
            assertEquals(stored[entry], prefs().getInt("mComplexity", 0));
            // getAll yields a boxed Boolean, so a missing key gives null and fails both cases.
            assertEquals(entry == 0, prefs().getAll().get("mAutoComplexity"));

            SettingsList reopened = settings();
            assertEquals("Complexity: " + names[entry], row(reopened, 0));
            // Reopening checks the reverse mapping, from the stored value back to the checked
            // dialog entry.
            assertEquals(entry, tapRow(reopened, 0).getListView().getCheckedItemPosition());
        }
    }
}
