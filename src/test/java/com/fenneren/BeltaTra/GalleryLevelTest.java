/*
 * Robolectric tests of the gallery screen on a fixed 480x800 dp screen: the thumbnail strip, its
 * star and lock marks, the large preview, and the play, save and wallpaper buttons. Marks are read
 * from single pixels of the thumbnails that the strip's adapter builds, compared with the exact
 * colours STAR and CLOSE. Reference pictures are decoded straight from the bundled assets, so
 * previews, saved files and the wallpaper can be compared pixel by pixel.
 */
package com.fenneren.BeltaTra;

import static com.fenneren.BeltaTra.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.Gallery;
import android.widget.ImageView;

import com.BeltaTra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class GalleryLevelTest {

    static final int STAR = 0xffffc107, CLOSE = 0xffe53935;

    static GalleryLevel gallery() throws Exception {
        return fromMenu(R.id.btnGallery, GalleryLevel.class).get();
    }

    static Gallery strip(GalleryLevel gallery) {
        return gallery.findViewById(R.id.exampleGallery);
    }

    static Bitmap thumbnail(GalleryLevel gallery, int position) {
        // Asks the adapter for a new view each time; its drawable is null until that thumbnail has
        // been built.
        ImageView view = (ImageView) strip(gallery).getAdapter().getView(position, null, strip(gallery));
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Stars stand in a row from the thumbnail's right edge, 22 px apart. */
    static int stars(Bitmap thumbnail) {
        int count = 0;
        // Probes one pixel per star at y 12, starting 12 px from the right edge and stepping 22 px
        // left. With width 100 it probes x 88, 66, 44 and 22, then stops because 100 - 12 - 88 is
        // 0, so it counts at most 4.
        while (thumbnail.getWidth() - 12 - 22 * count > 0
                && thumbnail.getPixel(thumbnail.getWidth() - 12 - 22 * count, 12) == STAR) count++;
        return count;
    }

    static boolean locked(Bitmap thumbnail) {
        // A locked thumbnail has the CLOSE colour at its centre pixel.
        return thumbnail.getPixel(thumbnail.getWidth() / 2, thumbnail.getHeight() / 2) == CLOSE;
    }

    static void choose(GalleryLevel gallery, int position) {
        shadowOf(strip(gallery)).performItemClick(position);
    }

    static Bitmap level(int number) throws Exception {
        // The path is relative to the working directory the tests run in.
        try (InputStream in = new FileInputStream(String.format("src/main/assets/integrated/level%02d.png", number))) {
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void browseShowsEveryLevelWithItsMarksAndPreviewsTheChosenOne() throws Exception {
        // One level passed at complexity 5 with max level 2: level 1 shows 3 stars, level 2 shows
        // none and is unlocked, and level 3 is locked, with a corner darker than its picture.
        prefs().edit().putString("mLevels", "1;").putString("mComplex", "5;").putInt("mMaxLevel", 2).commit();
        GalleryLevel gallery = gallery();
        assertEquals(20, strip(gallery).getAdapter().getCount());
        assertEquals(3, stars(thumbnail(gallery, 0)));
        assertEquals(0, stars(thumbnail(gallery, 1)));
        assertFalse(locked(thumbnail(gallery, 1)));
        assertTrue(locked(thumbnail(gallery, 2)));
        int corner = thumbnail(gallery, 2).getPixel(1, 1), picture = level(3).getPixel(1, 1);
        assertTrue(Color.red(corner) + Color.green(corner) + Color.blue(corner)
                < Color.red(picture) + Color.green(picture) + Color.blue(picture));

        // The last thumbnail may not be ready at once, so the test polls for it for up to 20
        // seconds.
        long end = System.currentTimeMillis() + 20000;
        while (thumbnail(gallery, 19) == null && System.currentTimeMillis() < end) Thread.sleep(50);
        assertTrue(locked(thumbnail(gallery, 19)));

        GalleryView preview = gallery.findViewById(R.id.galleryView);
        // The preview opens on level 1 and shows level 5 after position 4 is chosen.
        assertEquals(level(1).getPixel(1, 1), drawn(preview).get(0).getPixel(1, 1));
        choose(gallery, 4);
        assertEquals(level(5).getPixel(1, 1), drawn(preview).get(0).getPixel(1, 1));
    }

    @Test
    @Config(qualifiers = "w900dp-h1000dp")
    public void aLargeScreenTakesTheStoredRotation() throws Exception {
        prefs().edit().putInt("mRotation", 1).commit();
        // On this larger screen, stored rotation 1 must give landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, gallery().getRequestedOrientation());
    }

    @Test
    public void playStartsTheGameOnTheChosenLevel() throws Exception {
        prefs().edit().putInt("mMaxLevel", 3).commit();
        GalleryLevel gallery = gallery();
        choose(gallery, 2);
        gallery.findViewById(R.id.ButtonGalleryPlay).performClick();
        // Play stores the zero-based position under GalleryNumLevel. The game opened from it
        // starts level 3 at side 4 and resets the key to -1.
        assertEquals(2, prefs().getInt("GalleryNumLevel", -1));
        assertTrue(gallery.isFinishing());

        BeltaTra game = started(gallery, BeltaTra.class).get();
        assertEquals(3, digit(game, R.id.CurrentLevel1));
        assertEquals(16, board(game).getPuzzlePieces().length);
        assertEquals(-1, prefs().getInt("GalleryNumLevel", 0));
    }

    @Test
    public void saveWritesTheLevelsPictureAsJpeg() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        GalleryLevel gallery = gallery();
        choose(gallery, 1);
        gallery.findViewById(R.id.ButtonGallerySaveToGallery).performClick();
        assertEquals("image stored on a SD-card", ShadowToast.getTextOfLatestToast());
        File saved = new File(Environment.getExternalStorageDirectory(), "Wallpaper/Level2.jpg");
        byte[] start = new byte[3];
        try (InputStream in = new FileInputStream(saved)) {
            in.read(start);
        }
        // The first three bytes of the file are compared with a fixed signature.
        assertArrayEquals(new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff}, start);
        int pixel = BitmapFactory.decodeFile(saved.getPath()).getPixel(1, 1), expected = level(2).getPixel(1, 1);
        // JPEG is lossy, so the green channel may differ by up to 8.
        assertEquals(Color.green(expected), Color.green(pixel), 8);

        // Replacing the Wallpaper folder with a plain file makes the next save fail, which must
        // show the SD-card message.
        saved.delete();
        saved.getParentFile().delete();
        saved.getParentFile().createNewFile();
        gallery.findViewById(R.id.ButtonGallerySaveToGallery).performClick();
        assertEquals("Please insert a SD-card", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setMakesThePictureTheWallpaper() throws Exception {
        GalleryLevel gallery = gallery();
        gallery.findViewById(R.id.ButtonGallerySetToWallpaper).performClick();
        assertEquals("image set as the wallpaper", ShadowToast.getTextOfLatestToast());
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(level(1).getPixel(1, 1), wallpaper.getPixel(1, 1));
    }

    @Test
    public void levelsFromTheMaxLevelOnAreLockedAndStarsFollowTheComplexity() throws Exception {
        // Stars follow the stored complexity: 3, 4, 5, 6 and 8 give 1, 2, 3, 4 and 6 stars, and
        // unpassed level 6 has none. With max level 6, levels 7 and 8 are locked and disable Play.
        prefs().edit().putString("mLevels", "1;2;3;4;5;").putString("mComplex", "3;4;5;6;8;")
                .putInt("mMaxLevel", 6).commit();
        GalleryLevel gallery = gallery();
        int[] expectedStars = {1, 2, 3, 4, 6, 0};
        for (int position = 0; position < 6; position++) {
            assertEquals("level " + (position + 1), expectedStars[position], stars(thumbnail(gallery, position)));
            assertFalse(locked(thumbnail(gallery, position)));
            choose(gallery, position);
            assertTrue(gallery.findViewById(R.id.ButtonGalleryPlay).isEnabled());
        }
        for (int position = 6; position < 8; position++) {
            assertTrue(locked(thumbnail(gallery, position)));
            choose(gallery, position);
            assertFalse(gallery.findViewById(R.id.ButtonGalleryPlay).isEnabled());
        }
    }
}
