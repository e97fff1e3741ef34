package lorridor.avtomobil.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Adding photos to a new ad on add_photo, then sending it to the admin. */
@RunWith(RobolectricTestRunner.class)
public class AddPhotoTest {
    /**
     * These fields are set again by start() before every test.
     */
    private String userId;
    private String adId;
    private add_photo screen;

    @Before
    public void start() throws Exception {
        // The backend has to answer before the registration posts that follow.
        App.backend();
        userId = App.approvedUser(App.uniqueName("fotoqraf") + "@avtomobil.example", "sifre1");
        // Stores the user as signed in with status "1" in the preferences the app reads.
        App.signIn(userId, "1");
        adId = App.ad(userId, "Kia", "Sportage", "Bakı", "0");
        // a_muherriki is 1600 here, which the first test expects to see shown as litres.
        screen = App.open(add_photo.class, new Intent(App.application(), add_photo.class).putExtra("elan_idsi", adId)
                .putExtra("a_markasi", "Kia").putExtra("a_modeli", "Sportage").putExtra("a_ili", "2018")
                .putExtra("a_qiymeti", "15000").putExtra("a_valyuta", "AZN").putExtra("a_muherriki", "1600")
                .putExtra("a_unvani", "Bakı"));
    }

    @Test
    public void photoIsCroppedUploadedShownAndTheAdGoesToTheAdmin() throws Exception {
        // The engine volume 1600 is shown divided into litres, as "1.6 L".
        assertEquals("1.6 L", App.text(screen, R.id.car_muherrik_sekil));
        // The photo count arrives from the network, so the test waits for it instead of reading it
        // at once.
        App.until(() -> App.text(screen, R.id.sekil_sayi).equals("0"));

        screen.findViewById(R.id.car_img1_sec).performClick();
        App.pickImage(screen, Color.RED);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.car_img1).getVisibility());
        // Once a crop is picked, the upload button shows the size of the file.
        assertTrue(App.text(screen, R.id.car_img1_yukle).startsWith("Size: "));

        screen.findViewById(R.id.car_img1_yukle).performClick();
        ImageView first = screen.findViewById(R.id.load_pic1);
        // The test waits until both the count has reached 1 and Glide has put a red image, not the
        // placeholder, into load_pic1.
        App.until(() -> App.text(screen, R.id.sekil_sayi).equals("1") && App.shows(first, Color.RED));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.car_img1_yukle).getVisibility());
        // The backend now holds an https address in img1 for this ad.
        String url = new JSONArray(App.post("new_car.php", "status", "5", "elan_id", adId)).getJSONObject(0).getString("img1");
        assertTrue(url.startsWith("https://"));

        // Finishing sends the ad to the admin, so its status is expected to become 2.
        screen.findViewById(R.id.add_finish).performClick();
        masin_elani_sonu end = App.next(masin_elani_sonu.class);
        App.awaitAdStatus(userId, adId, 2);
        end.findViewById(R.id.elan_sonu).performClick();
        App.next(home.class);
    }

    @Test
    public void eachOfTheTenPhotosGetsItsOwnName() {
        // The set drops any duplicate name, so a size of 10 proves the ten names are all
        // different.
        assertEquals(10, new HashSet<>(Arrays.asList(screen.image_name1, screen.image_name2, screen.image_name3,
                screen.image_name4, screen.image_name5, screen.image_name6, screen.image_name7, screen.image_name8,
                screen.image_name9, screen.image_name10)).size());
    }

    @Test
    public void failedCropOrUploadRecordsNoPhoto() throws Exception {
        App.until(() -> App.text(screen, R.id.sekil_sayi).equals("0"));
        // A text file stands where an image should be, so the crop fails.
        File text = new File(App.application().getFilesDir(), App.uniqueName("qeyd") + ".txt");
        Files.write(text.toPath(), "şəkil deyil".getBytes(StandardCharsets.UTF_8));
        screen.findViewById(R.id.car_img1_sec).performClick();
        App.pick(screen, text);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sehvlik var --"));
        // After the failed crop, the upload button is not offered.
        assertNotEquals(View.VISIBLE, screen.findViewById(R.id.car_img1_yukle).getVisibility());

        screen.findViewById(R.id.car_img1_sec).performClick();
        App.pickImage(screen, Color.RED);
        // Deleting the cropped file after a valid pick makes the upload fail.
        App.deleteCrops();
        ShadowToast.reset();
        screen.findViewById(R.id.car_img1_yukle).performClick();
        App.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Sehvlik var --"));
        // Gives any late reply time to arrive before the backend is checked.
        App.settle();

        // img1 is still "0", so the failed upload recorded nothing.
        assertEquals("0", new JSONArray(App.post("new_car.php", "status", "5", "elan_id", adId)).getJSONObject(0).getString("img1"));
        // The upload button stays visible after the failure.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.car_img1_yukle).getVisibility());
    }

    @Test
    public void saveKeepsTheAdInTheProfile() throws Exception {
        // Saving finishes the screen, opens user_panel_settings and leaves the ad in status 0.
        screen.findViewById(R.id.add_save).performClick();

        App.next(user_panel_settings.class);
        assertTrue(screen.isFinishing());
        assertEquals(0, App.adStatus(userId, adId));
    }
}
