/*
 * Checks the card screen end to end. Each test fills and submits the form through
 * EditActivityTest's helpers, then builds Card_activity from the Intent that Create started, so
 * the card reads its values from the preferences Edit_activity saved. The tests then check the
 * fields and photo shown, the JPEG and chooser that share produces, the store links behind rate-us
 * and the popup menu, and that back finishes the screen.
 */
package com.brabevio.fake.aadhar.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CardActivityTest {

    /** Fills the form, creates the card and opens the card screen that Create started. */
    private static Card_activity openCard() throws Exception {
        Edit_activity edit = EditActivityTest.launch();
        EditActivityTest.pickPhoto(edit, EditActivityTest.writeImage(60, 60));
        EditActivityTest.fill(edit, "Ravi", "1/12/1990", "4321");
        ((RadioButton) edit.findViewById(R.id.radioMale)).setChecked(true);
        edit.findViewById(R.id.create_btn1).performClick();
        // getNextStartedActivity removes the Intent that Create started, so later calls in a test
        // see only what the card itself starts.
        return Robolectric.buildActivity(Card_activity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
    }

    private static String text(Card_activity card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void cardShowsTheSavedDetailsAndPhoto() throws Exception {
        Card_activity card = openCard();

        assertEquals("Ravi", text(card, R.id.card_name1));
        assertEquals("1/12/1990", text(card, R.id.card_date1));
        assertEquals("Male", text(card, R.id.card_gender1));
        assertEquals("4321", text(card, R.id.card_num1));
        Bitmap photo = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.card_image1)).getDrawable()).getBitmap();
        // The 60x60 photo is already square, so the crop keeps its full 60-pixel side. That width
        // shows the picked photo reached the card, not some other image.
        assertEquals(60, photo.getWidth());
        assertNotNull(card.findViewById(R.id.adView));
    }

    @Test
    public void shareWritesTheCardAsAJpegAndOpensAChooser() throws Exception {
        Card_activity card = openCard();
        View layout = card.findViewById(R.id.card_layout1);

        card.findViewById(R.id.share_card1).performClick();

        File written = new File(Environment.getExternalStorageDirectory(), "temporary_file.jpg");
        byte[] jpeg = Files.readAllBytes(written.toPath());
        // A JPEG begins with the bytes 0xFF 0xD8. Each byte is masked to 0..255 and the two are
        // joined into one value, so a PNG or any other format fails here.
        assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | jpeg[1] & 0xFF);
        Bitmap image = BitmapFactory.decodeFile(written.getPath());
        // The decoded image must have card_layout1's width and height, so share drew that layout's
        // own bounds.
        assertEquals(layout.getWidth(), image.getWidth());
        assertEquals(layout.getHeight(), image.getHeight());
        Intent chooser = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.parse("file:///sdcard/temporary_file.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(card.getString(R.string.applink)));
    }

    @Test
    public void rateUsAndTheMenuOpenTheStorePages() throws Exception {
        Card_activity card = openCard();
        String store = "market://" + card.getString(R.string.strUriApp00);

        card.findViewById(R.id.rateus_card1).performClick();
        assertEquals(store, shadowOf(card).getNextStartedActivity().getDataString());
        // Menu positions 0 and 1 are the developer page and the store page, in the same order as
        // on the form's menu.
        EditActivityTest.clickMenuItem(card, R.id.cardmenu_btn1, 0);
        assertTrue(shadowOf(card).getNextStartedActivity().getDataString().contains("/store/apps/developer"));
        EditActivityTest.clickMenuItem(card, R.id.cardmenu_btn1, 1);
        assertEquals(store, shadowOf(card).getNextStartedActivity().getDataString());
    }

    @Test
    public void backFinishesTheCard() throws Exception {
        Card_activity card = openCard();

        card.findViewById(R.id.cardback_btn1).performClick();

        // isFinishing shows that finish() was called. The activity has not been destroyed yet.
        assertTrue(card.isFinishing());
    }
}
