/*
 * Tests the ads_add form. Before each test, start() signs in a newly approved user. The tests pick
 * a city and a brand through unvan_sec, fill every field, and check the toast shown for each
 * missing field as well as the ad that the backend stores. Two helpers, type and choose, fill text
 * fields and spinners.
 */
package lorridor.avtomobil.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Posting an ad on ads_add, with the city and brand pickers of unvan_sec. */
@RunWith(RobolectricTestRunner.class)
public class AdsAddTest {
    /**
     * Set in start() before every test and used as the owner of the ads created there.
     */
    private String userId;

    @Before
    public void start() throws Exception {
        App.backend();
        userId = App.approvedUser(App.uniqueName("elanci") + "@avtomobil.example", "sifre1");
        App.signIn(userId, "1");
    }

    /**
     * Fills a text field of the form directly, without key events.
     */
    private static void type(ads_add screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Picks index 1, the first entry after the spinner's first item, then idles the main looper so
     * that selection listeners run before the next step.
     */
    private static void choose(ads_add screen, int id) {
        ((Spinner) screen.findViewById(id)).setSelection(1);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void adIsPostedWithPickedCityAndBrandAndGoesToPhotos() throws Exception {
        // One published ad and one saved ad give the expected figures: 2 in total, 1 accepted, 1
        // not.
        App.publishedAd(userId, "Kia", "Rio", "Bakı", "0");
        App.ad(userId, "Kia", "Ceed", "Bakı", "0");
        home home = App.open(home.class);
        home.findViewById(R.id.user_ads_add).performClick();
        ads_add screen = App.next(ads_add.class);
        // The counts load from the network; the test waits for the total, and the other two are
        // read once it has arrived.
        App.until(() -> App.text(screen, R.id.avtomobil_cem_sayi).equals("2"));
        assertEquals("1", App.text(screen, R.id.avtomobil_ok_sayi));
        assertEquals("1", App.text(screen, R.id.avtomobil_no_sayi));

        screen.findViewById(R.id.unvan_add).performClick();
        unvan_sec cities = App.next(unvan_sec.class);
        // The same unvan_sec screen serves both lists, and its header shows which one is open.
        assertEquals("Bütün şəhərlər", App.text(cities, R.id.seher_marka));
        ((View) App.withText(cities.findViewById(R.id.unvan_layout), "Quba").get(0).getParent()).performClick();
        ads_add picked = App.next(ads_add.class);
        // Once a city is picked, the rest of the form is visible.
        assertEquals(View.VISIBLE, picked.findViewById(R.id.user_add_car_panel).getVisibility());
        picked.findViewById(R.id.marka_add).performClick();
        unvan_sec brands = App.next(unvan_sec.class);
        assertEquals("Bütün markalar", App.text(brands, R.id.seher_marka));
        ((View) App.withText(brands.findViewById(R.id.unvan_layout), "Toyota").get(0).getParent()).performClick();
        ads_add form = App.next(ads_add.class);
        assertEquals("Quba", App.text(form, R.id.unvan_add));
        assertEquals("Toyota", App.text(form, R.id.marka_add));

        type(form, R.id.car_model, "Corolla");
        // Index 1 is chosen on each of the five spinners.
        for (int id : new int[]{R.id.car_ban, R.id.car_yanacaq, R.id.car_oturucu, R.id.car_suretler, R.id.car_reng}) {
            choose(form, id);
        }
        type(form, R.id.car_yurus, "85000");
        type(form, R.id.car_ili, "2016");
        type(form, R.id.car_muherrik_hecmi, "1800");
        type(form, R.id.car_qiymeti, "21000");
        type(form, R.id.car_telefon, "0551234567");
        type(form, R.id.car_comment, "Qəzasız");
        ((CheckBox) form.findViewById(R.id.car_barter)).setChecked(true);
        ((CheckBox) form.findViewById(R.id.t2)).setChecked(true);
        // After the first tap the button is disabled, so a second tap cannot send a second ad.
        form.findViewById(R.id.save_and_add_image).performClick();
        assertFalse("no second ad while the first is sent", form.findViewById(R.id.save_and_add_image).isEnabled());

        // The app goes on to add_photo, and the intent carries the model and the new ad's id.
        Intent photos = App.nextIntent();
        assertEquals(add_photo.class.getName(), photos.getComponent().getClassName());
        assertEquals("Corolla", photos.getStringExtra("a_modeli"));
        JSONArray ads = new JSONArray(App.post("usercar.php", "status", "1", "user_id", userId));
        // The newest ad is the last one in the user's list.
        JSONObject ad = ads.getJSONObject(ads.length() - 1);
        assertEquals(photos.getStringExtra("elan_idsi"), ad.getString("id"));
        assertEquals("Toyota", ad.getString("marka"));
        // A new ad starts in status 0.
        assertEquals("0", ad.getString("status"));
        // home1.php with status 3 gives the stored fields of one ad, and they are checked here.
        JSONObject shown = new JSONArray(App.post("home1.php", "status", "3", "elan", ad.getString("id"))).getJSONObject(0);
        assertEquals("Quba", shown.getString("unvan"));
        // Index 1 of car_ban is stored as "Avtobus", and the checked t2 box is stored as "ABS".
        assertEquals("Avtobus", shown.getString("ban"));
        assertEquals("ABS", shown.getString("netice"));
    }

    /**
     * Tests the form's checks. Each tap should show only the message for the first empty field, in
     * a fixed order, and start no activity.
     */
    @Test
    public void checksRunInOrderAndStopAtTheFirstGap() throws Exception {
        // With nothing filled, the first check asks for the city.
        ads_add empty = App.open(ads_add.class);
        empty.findViewById(R.id.save_and_add_image).performClick();
        assertEquals("Ünvanı seçin", ShadowToast.getTextOfLatestToast());

        // The city comes in as an extra, so the checks start from the brand.
        ads_add form = App.open(ads_add.class, new Intent(App.application(), ads_add.class).putExtra("unvan", "Quba"));
        ShadowLooper.idleMainLooper();
        // Each step pairs the expected message with the field filled before the tap. The first
        // step fills nothing, and "marka" sets the brand text directly. Every other field is the
        // one named in the step before.
        Object[][] steps = {
                {"Markanı seçin", null}, {"Modeli daxil edin", "marka"}, {"Ban növünü seçin", R.id.car_model},
                {"Yanacaq növünü seçin", R.id.car_ban}, {"Ötürücü növünü seçin", R.id.car_yanacaq},
                {"Sürətlər qutusunu seçin", R.id.car_oturucu}, {"Rəngini seçin", R.id.car_suretler},
                {"Yürüş km-ni yazın", R.id.car_reng}, {"Buraxılış ilini yazın", R.id.car_yurus},
                {"Mühərrik həcmini (sm) yazın", R.id.car_ili}, {"Qiymətini yazın", R.id.car_muherrik_hecmi},
                {"Əlaqə telefonunu yazın", R.id.car_qiymeti}, {"Əlavə qeydlər yazın", R.id.car_telefon}};
        for (Object[] step : steps) {
            if ("marka".equals(step[1])) {
                ((android.widget.TextView) form.findViewById(R.id.marka_add)).setText("Kia");
            } else if (step[1] != null && form.findViewById((Integer) step[1]) instanceof Spinner) {
                // Spinners are set through choose; every other field gets the text "1".
                choose(form, (Integer) step[1]);
            } else if (step[1] != null) {
                type(form, (Integer) step[1], "1");
            }
            form.findViewById(R.id.save_and_add_image).performClick();
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
        }
        // Gives late replies time to arrive, so that the check for a started activity cannot miss
        // one.
        App.settle();
        assertNull(App.system().peekNextStartedActivity());
    }
}
