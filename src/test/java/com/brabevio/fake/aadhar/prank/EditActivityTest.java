/*
 * Drives the form screen through Robolectric as a person would, and provides helpers that
 * CardActivityTest and PromoPopupTest reuse. A photo goes from the chooser Intent, through the
 * crop activity, back into the form's result handling, which stores its Uri under resulturi and
 * shows a preview. Create then checks every field, and either shows a toast or saves the values
 * and opens Card_activity. Tests read the saved values from the same preferences file through
 * PreferenceUtil. The helpers expect this order: launch, pickPhoto, then fill and gender, then
 * Create.
 */
package com.brabevio.fake.aadhar.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Starts the form the way the launcher does, from the package's launch intent. */
    static Edit_activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // Going through the launch intent also checks that the manifest makes Edit_activity the
        // launcher entry. Without that entry the intent is null, and the next line fails with a
        // NullPointerException.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Edit_activity.class.getName(), launch.getComponent().getClassName());
        // setup() runs create, start, resume and visible, so the views are laid out and any work
        // started in those callbacks has begun.
        return Robolectric.buildActivity(Edit_activity.class, launch).setup().get();
    }

    /** Writes a width x height PNG into the cache and returns its Uri. */
    static Uri writeImage(int width, int height) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The file name is fixed, so each call overwrites the picture from the previous call.
        File file = new File(context.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A new ARGB_8888 bitmap is blank. That is enough, because the tests check only sizes.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Runs the crop activity on the Intent that the form started, and hands its result back. */
    static void cropAndReturn(Edit_activity activity) {
        // Takes the crop Intent that the form started after the pick. The assert fails if the form
        // started anything else first.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);
        // Building the crop activity runs its onCreate, which crops and finishes at once, so its
        // result code and Intent are ready to hand back.
        Activity cropActivity = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // receiveResult looks up the request code stored with this Intent and calls the form's
        // onActivityResult with it.
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropActivity).getResultCode(),
                shadowOf(cropActivity).getResultIntent());
    }

    /** Taps gst_image1, picks the image and crops it, as a person would. */
    static void pickPhoto(Edit_activity activity, Uri image) {
        activity.findViewById(R.id.gst_image1).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE, chooser.requestCode);
        // The chooser carries the actual pick Intent in EXTRA_INTENT.
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Returns the image as the chooser's result, as a gallery app would.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(image));
        cropAndReturn(activity);
        // Without this, the Intents started for the pick and the crop could still be returned by
        // getNextStartedActivity ahead of the one a test waits for.
        shadowOf(activity).clearNextStartedActivities();
    }

    /** Taps the menu button and the popup's item at the given position. */
    static void clickMenuItem(Activity activity, int menuButton, int position) {
        activity.findViewById(menuButton).performClick();
        // Runs the work the click posted to the main looper, so the popup window exists before its
        // list is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The popup is found as the latest popup window the application has shown.
        ListView list = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        // Calls the list's item click listener, as a tap on that row would.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    static void fill(Edit_activity activity, String name, String birth, String number) {
        ((EditText) activity.findViewById(R.id.gst_name1)).setText(name);
        ((EditText) activity.findViewById(R.id.gst_birth1)).setText(birth);
        ((EditText) activity.findViewById(R.id.adhar_num1)).setText(number);
    }

    @Test
    public void launcherOpensTheForm() {
        Edit_activity activity = launch();

        assertNotNull(activity.findViewById(R.id.gst_image1));
        assertNotNull(activity.findViewById(R.id.create_btn1));
        RadioGroup gender = activity.findViewById(R.id.radioSex);
        // -1 means no button is checked, so the form must start with a gender already chosen.
        assertTrue(gender.getCheckedRadioButtonId() != -1);
    }

    @Test
    public void pickedPhotoIsCroppedToItsCentredSquareAndStored() throws Exception {
        Edit_activity activity = launch();

        // For a 200x120 picture the square's side is min(200, 120) = 120, cut from x = (200 - 120)
        // / 2 = 40 and y = 0. The preview must therefore be 120 by 120.
        pickPhoto(activity, writeImage(200, 120));

        // The form stores resulturi as soon as a crop succeeds, before Create is pressed.
        String resultUri = PreferenceUtil.getData(context).getString("resulturi", null);
        assertNotNull(resultUri);
        Bitmap preview = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.gst_image1)).getDrawable()).getBitmap();
        assertEquals(120, preview.getWidth());
        assertEquals(120, preview.getHeight());
    }

    @Test
    public void unreadablePickAsksForStoragePermissionAndAGrantResumesTheCrop() {
        Edit_activity activity = launch();
        Uri locked = Uri.parse("content://com.example.locked/image/1");
        // Opening this Uri throws, so the permission check, which tries to open it, reports that
        // READ_EXTERNAL_STORAGE is needed.
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(locked, () -> {
            throw new SecurityException("needs READ_EXTERNAL_STORAGE");
        });
        activity.findViewById(R.id.gst_image1).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;

        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(locked));

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The form asks with request code 0, and the grant below must answer with the same code.
        assertEquals(0, request.requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Robolectric records the permission prompt as an activity started for result. Taking it
        // here means the next check sees only later starts.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // No crop may start before the user answers the prompt.
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());

        // The grant calls back into the form, which must start the crop for the Uri it kept from
        // the pick.
        activity.onRequestPermissionsResult(0, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);
        assertEquals(locked, crop.intent.getData());
    }

    @Test
    public void failedCropStoresNoPhotoAndCreateIsRefused() {
        // Granted first so that the missing file fails inside the crop. Otherwise it would fail in
        // the permission check and trigger a permission request instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Edit_activity activity = launch();

        // missing.png is never written, so the crop activity cannot open it. It finishes with
        // RESULT_CANCELED and no Intent, and the form gets a null result.
        pickPhoto(activity, Uri.fromFile(new File(context.getCacheDir(), "missing.png")));
        fill(activity, "Asha", "5/3/2000", "1234");
        activity.findViewById(R.id.create_btn1).performClick();

        // No photo was stored, so Create must refuse even though every text field is filled.
        assertNull(PreferenceUtil.getData(context).getString("resulturi", null));
        assertEquals("Please Enter Detail..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void birthDatePickerShowsTheChosenDay() {
        Edit_activity activity = launch();

        activity.findViewById(R.id.gst_birth1).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so month 2 is March. The field shows day/(month+1)/year without
        // zero padding: 5/3/2000.
        dialog.updateDate(2000, 2, 5);
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("5/3/2000", ((EditText) activity.findViewById(R.id.gst_birth1)).getText().toString());
    }

    @Test
    public void createSavesTheDetailsAndOpensTheCard() throws Exception {
        Edit_activity activity = launch();
        pickPhoto(activity, writeImage(80, 80));
        // The number contains a space and must be stored exactly as typed.
        fill(activity, "Asha", "5/3/2000", "1234 5678");
        ((RadioButton) activity.findViewById(R.id.radioFemale)).setChecked(true);

        activity.findViewById(R.id.create_btn1).performClick();

        SharedPreferences saved = PreferenceUtil.getData(context);
        // Card_activity finds its values under these keys: frnd_1 to frnd_3 and gender.
        assertEquals("Asha", saved.getString("frnd_1", null));
        assertEquals("5/3/2000", saved.getString("frnd_2", null));
        assertEquals("1234 5678", saved.getString("frnd_3", null));
        assertEquals("Female", saved.getString("gender", null));
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(Card_activity.class.getName(), card.getComponent().getClassName());
    }

    @Test
    public void createWithAnEmptyFieldOnlyToasts() throws Exception {
        Edit_activity activity = launch();
        pickPhoto(activity, writeImage(80, 80));
        // Only the birth date is empty, and that alone must block saving.
        fill(activity, "Asha", "", "1234");

        activity.findViewById(R.id.create_btn1).performClick();

        assertEquals("Please Enter Detail..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The name was filled, yet it is not saved, because another field was empty.
        assertNull(PreferenceUtil.getData(context).getString("frnd_1", null));
    }

    @Test
    public void menuOpensTheDeveloperAndStorePages() {
        Edit_activity activity = launch();

        clickMenuItem(activity, R.id.edit_menu_btn1, 0);
        // Each getNextStartedActivity call removes one Intent, so the two menu taps are read back
        // in order.
        Intent developer = shadowOf(activity).getNextStartedActivity();
        clickMenuItem(activity, R.id.edit_menu_btn1, 1);
        Intent store = shadowOf(activity).getNextStartedActivity();

        assertEquals(Intent.ACTION_VIEW, developer.getAction());
        assertTrue(developer.getDataString().startsWith("https://play.google.com/store/apps/developer"));
        assertEquals("market://" + activity.getString(R.string.strUriApp00), store.getDataString());
    }

    @Test
    public void shareSendsTheAppNameAndLink() {
        Edit_activity activity = launch();

        activity.findViewById(R.id.edit_share_btn1).performClick();

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The share text starts with the app name and ends with the app link.
        assertTrue(text.startsWith(activity.getString(R.string.app_name)));
        assertTrue(text.endsWith(activity.getString(R.string.applink)));
    }
}
