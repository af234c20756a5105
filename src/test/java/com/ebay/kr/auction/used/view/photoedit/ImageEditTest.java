/*
 * Tests ImageEditActivity under Robolectric by building it fresh for each test with position 3,
 * then driving it through clicks, synthetic touches and activity results. The private slot list is
 * read by reflection after each step to check slot regions, photos, transforms and filters. draw()
 * renders the layout into an offscreen canvas before the hit tests and the reads of screen
 * corners, and template() idles the main looper so the slot list is rebuilt before any assertion.
 * The last test hands the saved result to RegisterActivity and checks the path lands in its list.
 */
package com.ebay.kr.auction.used.view.photoedit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ebay.kr.auction.used.R;
import com.ebay.kr.auction.used.view.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

/**
 * Native graphics mode gives bitmaps real pixels, so getPixel, compress and decoding return actual
 * image data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditTest {
    /**
     * Both fields are reassigned by open() before every test, so no state carries over between
     * tests.
     */
    ImageEditActivity act;
    ImageEditLayout layout;

    @Before
    public void open() {
        // Position 3 is arbitrary but must come back unchanged in the result intent, as the
        // complete test asserts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditActivity.class).putExtra("position", 3);
        // setup() drives the activity through create, start, resume and visible, so its views
        // exist before findViewById.
        act = Robolectric.buildActivity(ImageEditActivity.class, intent).setup().get();
        layout = act.findViewById(R.id.image_edit_layout);
    }

    @SuppressWarnings("unchecked")
    List<PhotoImageItem> slots() throws Exception {
        // The field is looked up on every call, so after a template change the returned list is
        // the new one.
        Field f = ImageEditLayout.class.getDeclaredField("templateSlots");
        f.setAccessible(true);
        return (List<PhotoImageItem>) f.get(layout);
    }

    Rect region(int slot) throws Exception { return slots().get(slot).getRegion().getBounds(); }

    /**
     * Clicks the i-th candidate view; idling the main looper runs any posted work so the new slots
     * exist when the caller reads them.
     */
    void template(int i) { ((ViewGroup) layout.findViewById(R.id.ll_template_candidate_list)).getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * The layout is drawn into a throwaway 1000x1000 bitmap only for the side effects of drawing.
     */
    void draw() { layout.draw(new Canvas(Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888))); }

    /**
     * Sends down at (x, y), an optional move to moveTo[0], moveTo[1], then up at the last point,
     * so a call without moveTo is a tap. Event times 0, 1 and 2 ms keep the events in order.
     */
    void touch(float x, float y, float... moveTo) {
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        if (moveTo.length > 0) { x = moveTo[0]; y = moveTo[1]; layout.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, x, y, 0)); }
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, x, y, 0));
    }

    static Bitmap solid(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** A 60x40 JPEG whose EXIF says "turn it by 90 degrees". */
    static Uri turnedJpeg(File f) throws Exception {
        // Creates missing parent directories, such as the app's DCIM folder.
        f.getParentFile().mkdirs();
        // The image is landscape, 60 wide and 40 high, so once a 90-degree EXIF turn is honoured
        // the decoded photo is taller than wide, which is what the callers assert.
        try (FileOutputStream out = new FileOutputStream(f)) { solid(60, 40, Color.GRAY).compress(Bitmap.CompressFormat.JPEG, 90, out); }
        // The orientation tag is written after compress because compress writes none;
        // saveAttributes rewrites the file in place.
        ExifInterface exif = new ExifInterface(f.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        return Uri.fromFile(f);
    }

    @Test
    public void templatesLayTheirSlotsOutInHalvesOfTheSquareCanvas() throws Exception {
        // Template 0 has one slot covering the whole canvas, and its square bounds are the
        // reference for every other template.
        Rect full = region(0);
        assertEquals(full.width(), full.height());
        // each slot as left, top, right, bottom in halves of the canvas
        int[][][] halves = {{{0, 0, 2, 2}}, {{0, 0, 1, 2}, {1, 0, 2, 2}}, {{0, 0, 2, 1}, {0, 1, 2, 2}},
                {{0, 0, 1, 2}, {1, 0, 2, 1}, {1, 1, 2, 2}}, {{0, 0, 1, 1}, {0, 1, 1, 2}, {1, 0, 2, 2}},
                {{0, 0, 1, 1}, {0, 1, 1, 2}, {1, 0, 2, 1}, {1, 1, 2, 2}}};
        for (int t = 0; t < 6; t++) {
            template(t);
            assertEquals(halves[t].length, slots().size());
            for (int s = 0; s < halves[t].length; s++) {
                Rect r = region(s);
                // Example: template 3, slot 1 is {1, 0, 2, 1}, which expects left = full.left +
                // width/2, top = full.top, right = full.left + width, bottom = full.top +
                // height/2. The tolerance of 3 px absorbs rounding.
                int[] e = {full.left + halves[t][s][0] * full.width() / 2, full.top + halves[t][s][1] * full.height() / 2,
                        full.left + halves[t][s][2] * full.width() / 2, full.top + halves[t][s][3] * full.height() / 2};
                int[] got = {r.left, r.top, r.right, r.bottom};
                for (int k = 0; k < 4; k++) assertEquals("template " + t + " slot " + s, e[k], got[k], 3);
            }
        }
    }

    @Test
    public void aTemplateIsPickedFromTheListAndKeepsThePhotos() throws Exception {
        // The button toggles the candidate list, so the first click hides it and the second shows
        // it again.
        act.findViewById(R.id.template_button).performClick();
        assertFalse(layout.getTemplateCandidateList());
        act.findViewById(R.id.template_button).performClick();
        assertTrue(layout.getTemplateCandidateList());
        // Template 5 has four slots; the photo in slot 0 survives the switch while the added slot
        // 1 starts empty.
        slots().get(0).setBitmap(solid(10, 10, Color.RED));
        template(5);
        assertEquals(4, slots().size());
        assertNotNull(slots().get(0).getBitmap());
        assertNull(slots().get(1).getBitmap());
    }

    @Test
    public void theCameraHalfOfAnEmptySlotTakesAPhotoThroughTheFileProvider() throws Exception {
        // Granting the camera permission up front lets the touch launch the capture intent instead
        // of a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Rect r = region(0);
        draw();
        // A tap 10 px inside the left edge, at the vertical centre, lands on the camera half of
        // the empty full-canvas slot.
        touch(r.left + 10, r.centerY());
        IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.ebay.kr.auction.used.provider", output.getAuthority());
        // The output file must already exist under DCIM/AuctionUsed when the intent starts, and
        // exactly one is expected.
        File[] taken = new File(act.getExternalFilesDir(Environment.DIRECTORY_DCIM), "AuctionUsed").listFiles();
        assertEquals(1, taken.length);
        // Overwriting that file with a turned JPEG checks that the activity reads its own file and
        // honours the EXIF turn, since the result intent carries no data.
        turnedJpeg(taken[0]);
        shadowOf(act).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        Bitmap photo = slots().get(0).getBitmap();
        assertTrue("turned upright", photo.getHeight() > photo.getWidth());
    }

    @Test
    public void theAlbumFillsTheTouchedSlotOrTheFirstEmptyOneTurnedUpright() throws Exception {
        // Template 1 has two side-by-side columns, each taller than wide.
        template(1);
        act.findViewById(R.id.btn_open_image).performClick();
        IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        assertEquals(MediaStore.Images.Media.CONTENT_TYPE, started.intent.getType());
        Intent picked = new Intent().setData(turnedJpeg(new File(act.getCacheDir(), "pick.jpg")));
        shadowOf(act).receiveResult(started.intent, Activity.RESULT_OK, picked);
        // No slot was touched before the album opened, so the picked photo goes to the first empty
        // slot, slot 0.
        Bitmap photo = slots().get(0).getBitmap();
        assertTrue("turned upright", photo.getHeight() > photo.getWidth());

        // the second half of a slot of a two-column template is its lower half
        draw();
        Rect r = region(1);
        // Slot 1 is a column, so its halves are upper and lower; a tap 10 px above its bottom
        // picks the album half.
        touch(r.centerX(), r.bottom - 10);
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        assertNotNull(slots().get(1).getBitmap());
        // True here once both column slots hold a photo.
        assertTrue(layout.getTemplateBitmap());
    }

    @Test
    public void aPhotoMovesTurnsAndScalesByItsHandleAndIsRemovedByItsButton() throws Exception {
        PhotoImageItem p = slots().get(0);
        p.setBitmap(solid(100, 100, Color.RED));
        draw();
        Rect r = region(0);
        // The remove drawable's width gives a point known to fall on the button.
        int button = BitmapFactory.decodeResource(act.getResources(), R.drawable.ie_remove_bt_default).getWidth();
        // the hit tests: handle on the bottom-right corner, remove button inset from the top-left, body inside the slot
        PointF corner = p.screenCorners[2];
        assertSame(p, p.hitResizeHandle(corner.x, corner.y));
        assertNull(p.hitResizeHandle(r.centerX(), r.centerY()));
        // (left + button, top + button) hits the remove button, while a point 2 px from the slot
        // corner misses, so the button is inset from the corner.
        assertSame(p, p.hitRemoveHandle(r.left + button, r.top + button));
        assertNull(p.hitRemoveHandle(r.left + 2, r.top + 2));
        assertSame(p, p.hitTest(r.centerX(), r.centerY()));

        // A drag by (-20, -10) on the photo body must move the top-left screen corner by the same
        // amount.
        float x0 = p.screenCorners[0].x, y0 = p.screenCorners[0].y;
        touch(r.centerX(), r.centerY(), r.centerX() - 20, r.centerY() - 10);
        draw();
        assertEquals(x0 - 20, p.screenCorners[0].x, 0.5);
        assertEquals(y0 - 10, p.screenCorners[0].y, 0.5);

        // dragging the handle turns and scales about the centre so the corner follows the finger
        float cx = (p.screenCorners[0].x + p.screenCorners[2].x) / 2, cy = (p.screenCorners[0].y + p.screenCorners[2].y) / 2;
        corner = p.screenCorners[2];
        // The target is the corner's offset from the centre scaled by 1.2 and turned 30 degrees.
        // For example, an offset of (50, 50) becomes (60, 60) and then (60cos30 - 60sin30, 60sin30
        // + 60cos30) = (21.96, 81.96).
        double a = Math.toRadians(30), vx = (corner.x - cx) * 1.2, vy = (corner.y - cy) * 1.2;
        PointF to = new PointF((float) (cx + vx * Math.cos(a) - vy * Math.sin(a)), (float) (cy + vx * Math.sin(a) + vy * Math.cos(a)));
        touch(corner.x, corner.y, to.x, to.y);
        draw();
        assertEquals(to.x, p.screenCorners[2].x, 2);
        assertEquals(to.y, p.screenCorners[2].y, 2);

        // Tapping the remove button clears the bitmap but leaves the slot's region unchanged.
        touch(r.left + button, r.top + button);
        assertNull(p.getBitmap());
        assertEquals(r, p.getRegion().getBounds());
    }

    int centre(Bitmap b) { return b.getPixel(b.getWidth() / 2, b.getHeight() / 2); }

    /**
     * Each channel may differ by 2 to allow for rounding in the colour matrix.
     */
    void assertRgb(int r, int g, int b, int c) {
        assertEquals(r, Color.red(c), 2);
        assertEquals(g, Color.green(c), 2);
        assertEquals(b, Color.blue(c), 2);
    }

    @Test
    public void theSlidersAddUpInOneColourMatrixOnThePhotos() throws Exception {
        act.findViewById(R.id.btn_filter).performClick();
        assertEquals(View.VISIBLE, layout.colorPalette.getVisibility());
        slots().get(0).setBitmap(solid(10, 10, Color.rgb(200, 100, 50)));
        // With the sliders at their defaults the colour matrix leaves the pixel unchanged.
        assertRgb(200, 100, 50, centre(layout.renderBitmap(true)));
        layout.brightnessBar.setProgress(60); // +25.4 on each channel
        assertRgb(225, 125, 75, centre(layout.renderBitmap(true)));
        // 200 * 1.5 + 25.4 clamps to 255, 100 * 1.5 + 25.4 = 175.4 and 50 * 1.5 + 25.4 = 100.4.
        layout.contrastBar.setProgress(75); // each channel times 1.5, before the brightness, which stays
        assertRgb(255, 175, 100, centre(layout.renderBitmap(true)));
        // The luminance uses the standard saturation weights: 0.213 * 200 + 0.715 * 100 + 0.072 *
        // 50 = 117.7, and 118 * 1.5 + 25.4 = 202.4.
        layout.chromaBar.setProgress(0); // no saturation: the luminance 118, then times 1.5 and +25.4
        assertRgb(202, 202, 202, centre(layout.renderBitmap(true)));
        // Each channel goes from 202 to 152 after subtracting 50.
        layout.grayBar.setProgress(0); // grey, then -50
        assertRgb(152, 152, 152, centre(layout.renderBitmap(true)));
    }

    @Test
    public void aTapOnTheCropFrameCutsTheCanvasIntoTheNewBackground() throws Exception {
        act.findViewById(R.id.btn_clip).performClick();
        draw();
        // The cut is detected as one extra cache file whose name starts with GM.
        File[] before = act.getCacheDir().listFiles((d, n) -> n.startsWith("GM"));
        // Only the final tap is expected to cut; the drag before it moves the frame.
        touch(260, 260, 250, 250); // a drag moves the frame
        touch(250, 250);
        File[] after = act.getCacheDir().listFiles((d, n) -> n.startsWith("GM"));
        assertEquals(before.length + 1, after.length);
        // the 300 px frame is drawn at 200/300 of its size, padding included
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(after[after.length - 1].getPath(), o);
        // Only the bounds are decoded, and the cut must be 206 px square within 1 px.
        assertEquals(206, o.outWidth, 1);
        assertEquals(206, o.outHeight, 1);
    }

    @Test
    public void theCutOfTheFramedQuadrantFillsTheCanvasAndIsWhatCompleteReturns() throws Exception {
        int[] px = new int[200 * 200], colours = {Color.YELLOW, Color.GREEN, Color.BLUE, Color.RED};
        // Pixel i is at row i / 200 and column i % 200, and row / 100 * 2 + column / 100 picks the
        // quadrant. For example, i = 150 * 200 + 20 gives 2, which is blue at the bottom left.
        for (int i = 0; i < px.length; i++) px[i] = colours[i / 200 / 100 * 2 + i % 200 / 100];
        slots().get(0).setBitmap(Bitmap.createBitmap(px, 200, 200, Bitmap.Config.ARGB_8888));
        // the frame goes 5 px inside the yellow quadrant's corner, the canvas's top-left one,
        // over the spot where the photo's red remove button is drawn on screen: its centre, 32 px in,
        // is 32 - 5 px into the frame of 103 px (206 halved), so at (32 - 5) / 103 of the cut
        int x = region(0).left + 55, y = region(0).top + 55;
        // x and y sit 55 px inside the slot's top-left corner, well inside the yellow quadrant.
        act.findViewById(R.id.btn_clip).performClick();
        draw();
        touch(403, 403, 350, 350); // the handle halves the frame (206 px) round its centre (300, 300)
        draw();
        // The drag starts 20 px off the frame centre and ends at (x + 20, y + 20), so the centre
        // lands on (x, y).
        touch(320, 320, x + 20, y + 20); // its centre to (x, y); (300, 300) is on the photo's handle
        draw();
        touch(x, y);
        act.findViewById(R.id.complete_button).performClick();
        // Completing asks for confirmation; idling the main looper lets the save finish before the
        // result is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(act).getResultIntent().getStringExtra("photo_file_name"));
        // e keeps the samples 3 px inside the right and bottom edges; the last sample is where the
        // remove button would appear, scaled to the saved size, and it must be yellow as well.
        int e = saved.getWidth() - 3, button = saved.getWidth() * (32 - 5) / 103;
        for (int[] p : new int[][]{{2, 2}, {e, 2}, {2, e}, {e, e}, {e / 2, e / 2}, {button, button}})
            assertRgb(255, 255, 0, saved.getPixel(p[0], p[1]));
    }

    @Test
    public void aTextBalloonTakesItsTextColourAndSize() {
        // Item kind 2 creates a text balloon over a white 200x100 background.
        TextEditItem balloon = (TextEditItem) layout.createItem(2, solid(200, 100, Color.WHITE), null);
        draw();
        // The tap selects the balloon, so the edit field, swatches and size buttons then act on
        // it.
        touch(250, 150);
        layout.balloonEditText.setText("새 상품");
        assertEquals("새 상품", balloon.getText());
        layout.redSwatch.performClick();
        assertEquals(Color.RED, balloon.textColor);
        // Eight clicks on the larger button leave the size at 80, and fourteen clicks on the
        // smaller one leave it at 20.
        for (int i = 0; i < 8; i++) layout.largeButton.performClick();
        assertEquals(80, balloon.textSize);
        for (int i = 0; i < 14; i++) layout.smallButton.performClick();
        assertEquals(20, balloon.textSize);
    }

    @Test
    public void completeWritesTheJpegAndTheSellScreenPutsItInTheSlot() throws Exception {
        act.findViewById(R.id.complete_button).performClick();
        // With every slot empty, complete only shows a dialog and the activity keeps running.
        assertFalse(act.isFinishing()); // an empty slot: asked to add a photo first
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        slots().get(0).setBitmap(solid(100, 100, Color.RED));
        act.findViewById(R.id.complete_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        Intent result = shadowOf(act).getResultIntent();
        String path = result.getStringExtra("photo_file_name");
        assertEquals(3, result.getIntExtra("position", -1));
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The saved JPEG must be square, and its centre must stay red within JPEG loss.
        assertTrue(path.endsWith(".jpg") && saved.getWidth() == saved.getHeight());
        assertTrue(Color.red(centre(saved)) > 240 && Color.green(centre(saved)) < 20);

        // The sell screen opens the editor for slot 0 and stores the returned file path as list
        // item 0.
        RegisterActivity sell = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        AdapterView<?> list = sell.findViewById(R.id.mAUHorizontalList);
        View picture = ((android.widget.Adapter) list.getAdapter()).getView(0, null, list).findViewById(R.id.sell_picture_image);
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_UP, 5, 5, 0));
        IntentForResult started = shadowOf(sell).getNextStartedActivityForResult();
        assertEquals(ImageEditActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(0, started.intent.getIntExtra("position", -1));
        // The earlier result intent is reused with its position replaced by 0 to match this
        // request.
        shadowOf(sell).receiveResult(started.intent, Activity.RESULT_OK, result.putExtra("position", 0));
        assertEquals(path, list.getAdapter().getItem(0));
    }
}
