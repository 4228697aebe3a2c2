/*
 * Checks profile edits from Settings against the stub backend. Before each test, the seed users
 * sg01 and drv01 are copied; after each test, their usrnam, mobile and faceimg fields are written
 * back. Screens reply to each other by hand: answer takes a screen's latest request for a result
 * and passes it the given code and data. The nickname and empty-input tests go through
 * TextInputActivity. The system-camera test writes PHOTO to the requested file, then answers the
 * crop request with a bitmap. The app-camera test installs the JpegCamera shadow, so
 * TakePhoteActivity's shutter yields PHOTO. Each test ends by reading the user back from the stub.
 */
package com.ixvolio.app.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.ixvolio.app.Flow;
import com.ixvolio.app.R;
import com.ixvolio.app.ui.Settings;
import com.ixvolio.app.ui.TakePhoteActivity;
import com.ixvolio.app.ui.TextInputActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Editing one's own profile from settings: nickname through the text input, avatar from the camera. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** A small real JPEG, as a camera hands it over. */
    static final byte[] PHOTO = jpeg();

    /** The device camera: the shutter gives PHOTO. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * Replaces takePicture so the shutter hands PHOTO to the JPEG callback right away. The
         * shutter and raw callbacks are never called.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback s, Camera.PictureCallback raw, Camera.PictureCallback jpg) {
            jpg.onPictureTaken(PHOTO, null);
        }
    }

    /**
     * Copies of the seed users taken before each test and restored after it.
     */
    private JSONObject saved;

    @Before
    public void keepSeedUsers() throws Exception {
        // Reports external storage as mounted for every test in this class.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        saved = new JSONObject();
        // The JSON is copied through toString, so later edits to the stub's live object leave the
        // saved copy unchanged.
        for (String acct : new String[] {"sg01", "drv01"}) {
            saved.put(acct, new JSONObject(StubServer.start().db.userByAcct(acct).toString()));
        }
    }

    @After
    public void restoreSeedUsers() throws Exception {
        // Only the three fields these tests can change are restored. optString gives "" for a
        // missing key, so a field that was absent comes back as "".
        for (String acct : new String[] {"sg01", "drv01"}) {
            JSONObject u = StubServer.start().db.userByAcct(acct);
            for (String k : new String[] {"usrnam", "mobile", "faceimg"}) {
                u.put(k, saved.getJSONObject(acct).optString(k));
            }
        }
    }

    /** The promoter logs in and opens the "my settings" page of Settings. */
    static Settings promoterSettings() throws Exception {
        return settingsOf(Flow.login("sg01", "sg123"));
    }

    /** Opens the "my settings" page of Settings from the promoter's home. */
    static Settings settingsOf(Activity sales) {
        // Opens Settings from the home screen, switches to tab_c, and settles so that page's
        // requests finish before the screen is returned.
        Flow.clickText(sales, "设置");
        Settings s = (Settings) Flow.next(sales);
        Flow.click(s, R.id.tab_c);
        Flow.settle();
        return s;
    }

    /** Answers the screen's latest request for a result as the other screen or app would. */
    static Intent answer(Activity a, int resultCode, Intent data) {
        // This call consumes the request, unlike peek. It throws if the screen started no activity
        // for a result. receiveResult delivers the result under the request code the screen used.
        Intent asked = Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(a).receiveResult(asked, resultCode, data);
        return asked;
    }

    static JSONObject user(String acct) throws Exception {
        return StubServer.start().db.userByAcct(acct);
    }

    @Test
    public void theNicknameIsSavedThroughTheTextInput() throws Exception {
        Settings s = promoterSettings();
        Flow.click(s, R.id.settings_name_tv);
        TextInputActivity input = (TextInputActivity) Flow.next(s);
        Flow.type(input, R.id.input_edt, "孙导购");
        Flow.clickText(input, "确定");
        // Robolectric does not route a finished screen's result back on its own, so the code and
        // intent TextInputActivity set are passed on by hand.
        ShadowActivity in = Shadows.shadowOf(input);
        answer(s, in.getResultCode(), in.getResultIntent());
        Flow.until(() -> ShadowToast.showedToast("保存成功！"));
        // The saved nickname is read back from the stub's user record.
        assertEquals("孙导购", user("sg01").optString("usrnam"));
    }

    @Test
    public void anEmptyInputIsRefused() throws Exception {
        Settings s = promoterSettings();
        Flow.click(s, R.id.settings_mobile_tv);
        TextInputActivity input = (TextInputActivity) Flow.next(s);
        // An empty entry must keep the input screen open and show an alert.
        Flow.type(input, R.id.input_edt, "");
        Flow.clickText(input, "确定");
        assertFalse(input.isFinishing());
        assertEquals("请输入内容", PasswordTest.alertMessage());
    }

    @Test
    public void anAvatarFromTheSystemCameraIsCroppedUploadedAndServed() throws Exception {
        Settings s = promoterSettings();
        Flow.click(s, R.id.userhead_img);
        // Item 0 of the avatar dialog leads to the system camera, as the next assert checks.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Peeks so the request stays queued for answer to consume.
        Intent camera = Shadows.shadowOf(s).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Acts as the camera app: it writes the JPEG to the file named in EXTRA_OUTPUT and returns
        // RESULT_OK with no data.
        Files.write(new File(out.getPath()).toPath(), PHOTO);
        answer(s, Activity.RESULT_OK, null);

        // The next request must be a crop of that same Uri.
        Intent crop = Shadows.shadowOf(s).peekNextStartedActivityForResult().intent;
        assertEquals(out, crop.getData());
        Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.BLUE);
        // The cropped image comes back as a 200x200 blue bitmap in the "data" extra.
        answer(s, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        Flow.until(() -> ShadowToast.showedToast("更新头像成功！"));
        // The exact bitmap instance returned by the crop is the one shown as the avatar.
        assertEquals(cropped, ((BitmapDrawable) ((ImageView) s.findViewById(R.id.userhead_img)).getDrawable()).getBitmap());
        String url = user("sg01").optString("faceimg");
        // The stored faceimg must start with the stub's picture base URL, and reading it must
        // yield at least one byte.
        assertTrue(url, url.startsWith(StubServer.start().picBaseUrl()));
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(in.read() >= 0);
        }
    }

    @Test
    @Config(shadows = JpegCamera.class)
    public void theAppsOwnCameraHandsThePhotoBackAsAFile() throws Exception {
        Activity settings = PasswordTest.driverSettings();
        Flow.click(settings, R.id.model_tv);
        // Item 1 of the model_tv dialog makes the avatar click ask for TakePhoteActivity instead
        // of the system camera.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Flow.click(settings, R.id.userhead_img);
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent asked = Shadows.shadowOf(settings).peekNextStartedActivityForResult().intent;
        // Built with the very intent it was asked with, so it carries the EXTRA_OUTPUT Uri.
        TakePhoteActivity camera = Flow.start(TakePhoteActivity.class, asked);
        Flow.click(camera, R.id.take_photo_shutter_btn);
        // The screen is already finishing after the click, because JpegCamera calls back
        // synchronously.
        assertTrue(camera.isFinishing());
        File file = new File(((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertArrayEquals(PHOTO, Files.readAllBytes(file.toPath()));

        // The result carries no data, so the photo reaches Settings only through the file.
        answer(settings, Shadows.shadowOf(camera).getResultCode(), null);
        Flow.until(() -> ShadowToast.showedToast("更新头像成功！"));
        assertTrue(user("drv01").optString("faceimg").startsWith(StubServer.start().picBaseUrl()));
    }

    /**
     * Encodes an all-black 16x16 RGB image as JPEG in memory. The IOException is only declared and
     * is rethrown unchecked.
     */
    private static byte[] jpeg() {
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", b);
            return b.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
