package lorridor.avtomobil.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import de.hdodenhof.circleimageview.CircleImageView;

/** Registering on register, from the e-mail check to FinishReg and back to dashboard. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private register screen;

    @Before
    public void start() throws Exception {
        App.backend();
        screen = App.open(register.class);
    }

    private void checkEmail(String email) {
        ((EditText) screen.findViewById(R.id.reg_editemail)).setText(email);
        screen.findViewById(R.id.email_check).performClick();
    }

    private void fill(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * The colour the screen gives a field's background to mark it; the cast fails unless that
     * background is a ColorDrawable.
     */
    private int colour(int id) {
        return ((ColorDrawable) screen.findViewById(id).getBackground()).getColor();
    }

    /**
     * Fills every field. The first test expects spinner positions 5, 3 and 11 to be stored as 05
     * Mart 1990, and the closing settle lets pending replies arrive before the caller clicks on.
     */
    private void fillForm(String password, String repeat) throws Exception {
        fill(R.id.reg_profil_nameedittext, "Əli");
        fill(R.id.reg_profil_surnameedittext, "Məmmədov");
        fill(R.id.reg_profil_passedittext, password);
        fill(R.id.reg_profil_repeatpassedittext, repeat);
        fill(R.id.reg_profil_cityedittext, "Bakı");
        fill(R.id.reg_profil_phoneedittext, "0501234567");
        fill(R.id.reg_profil_aboutedittext, "Maşın həvəskarı");
        ((Spinner) screen.findViewById(R.id.reg_bithdate)).setSelection(5);
        ((Spinner) screen.findViewById(R.id.reg_bithdate2)).setSelection(3);
        ((Spinner) screen.findViewById(R.id.reg_bithdate3)).setSelection(11);
        App.settle();
    }

    /** Checks the e-mail, fills the form and picks a photo. */
    private void toPhotoStep(String email) throws Exception {
        checkEmail(email);
        // The form shows only once the check's reply is handled on the main looper, so this waits
        // for it instead of checking at once.
        App.until(() -> screen.findViewById(R.id.reg_linearlayout).getVisibility() == View.VISIBLE);
        assertEquals(email, App.text(screen, R.id.email_ok));

        fillForm("sifre12", "sifre12");
        screen.findViewById(R.id.reg_next_btn).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.profil_image_relativelayout).getVisibility());

        screen.findViewById(R.id.reg_img_select).performClick();
        App.pickImage(screen, Color.BLUE);
        assertTrue(((CircleImageView) screen.findViewById(R.id.reg_img_upload)).getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.reg_finish_btn).getVisibility());
    }

    /** The user with that e-mail who waits for approval, or null. */
    private static JSONObject waiting(String email) {
        try {
            // Looks the user up among those that registration.php lists as awaiting approval.
            // Checked exceptions become AssertionError because this runs inside App.until's
            // BooleanSupplier, which cannot throw them.
            JSONArray users = new JSONArray(App.post("registration.php", "status_admin", "admin2"));
            for (int i = 0; i < users.length(); i++) {
                if (users.getJSONObject(i).getString("email").equals(email)) {
                    return users.getJSONObject(i);
                }
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void newUserRegistersWithAPhotoAndWaitsForApproval() throws Exception {
        // uniqueName gives a new address on each call, so no earlier registration leaves it taken.
        String email = App.uniqueName("yeni") + "@avtomobil.example";
        toPhotoStep(email);

        screen.findViewById(R.id.reg_finish_btn).performClick();
        FinishReg done = App.next(FinishReg.class);
        assertTrue(screen.isFinishing());

        App.until(() -> waiting(email) != null);
        JSONObject waiting = waiting(email);
        assertEquals("Əli", waiting.getString("name"));
        assertEquals("05 Mart 1990", waiting.getString("bithday") + " " + waiting.getString("bithmonth") + " " + waiting.getString("bithyear"));
        // The stored profile value is a URL, and reading bytes from it shows that the photo itself
        // was uploaded.
        try (InputStream photo = new URL(waiting.getString("profil")).openStream()) {
            assertTrue(photo.readAllBytes().length > 0);
        }

        done.findViewById(R.id.home_btn).performClick();
        App.next(dashboard.class);
    }

    @Test
    public void failedPhotoUploadRegistersNothing() throws Exception {
        String email = App.uniqueName("yuklenmedi") + "@avtomobil.example";
        toPhotoStep(email);
        // Removes the crop after the preview has already shown it, so that only the upload on
        // finish fails.
        App.deleteCrops();

        screen.findViewById(R.id.reg_finish_btn).performClick();
        // String.valueOf turns a missing toast into the text null, so polling before any toast
        // appears does not throw.
        App.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Sehvlik var --"));
        // Gives a late reply time to land, so that a registration sent despite the failure would
        // show in the query below.
        App.settle();

        assertEquals(0, new JSONArray(App.post("reg.php", "gonder", "1", "email", email)).length());
    }

    @Test
    public void emailCheckRefusesEmptyMalformedAndTakenAddresses() throws Exception {
        // The empty and malformed cases are asserted right after the click with no wait; only the
        // taken address needs App.until for the backend's answer.
        checkEmail("");
        assertEquals("E-mail daxil edin !", App.text(screen, R.id.error_email));
        checkEmail("adsiz");
        assertEquals("E-maili düzgün daxil edin !", App.text(screen, R.id.error_email));
        checkEmail("admin@avtomobil.example");
        App.until(() -> App.text(screen, R.id.error_email).equals("Bu Email qeydiyyatdan keçib."));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.error_email_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.reg_linearlayout).getVisibility());
    }

    @Test
    public void formMarksEachFieldAndRefusesDifferentPasswords() throws Exception {
        checkEmail(App.uniqueName("forma") + "@avtomobil.example");
        App.until(() -> screen.findViewById(R.id.reg_linearlayout).getVisibility() == View.VISIBLE);
        int red = Color.parseColor("#FFD35B77");
        int green = Color.parseColor("#AEDDAD");

        // With only these three fields filled, the two-letter name, the nine-digit phone and the
        // empty password are expected red, and the city green.
        fill(R.id.reg_profil_nameedittext, "Əl");
        fill(R.id.reg_profil_phoneedittext, "050123456");
        fill(R.id.reg_profil_cityedittext, "Bakı");
        screen.findViewById(R.id.reg_next_btn).performClick();
        assertEquals(red, colour(R.id.reg_profil_nameedittext));
        assertEquals(red, colour(R.id.reg_profil_phoneedittext));
        assertEquals(red, colour(R.id.reg_profil_passedittext));
        assertEquals(green, colour(R.id.reg_profil_cityedittext));
        assertEquals(View.GONE, screen.findViewById(R.id.profil_image_relativelayout).getVisibility());

        fillForm("sifre12", "sifre13");
        screen.findViewById(R.id.reg_next_btn).performClick();
        assertEquals("Şifrələr uyğun gəlmir !!", ShadowToast.getTextOfLatestToast());
        assertEquals(red, colour(R.id.reg_profil_repeatpassedittext));
        assertEquals(View.GONE, screen.findViewById(R.id.profil_image_relativelayout).getVisibility());

        // Everything is valid and matching except the second birth-date spinner, which is back at
        // position 0 and still blocks the photo step.
        fillForm("sifre12", "sifre12");
        ((Spinner) screen.findViewById(R.id.reg_bithdate2)).setSelection(0);
        screen.findViewById(R.id.reg_next_btn).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.profil_image_relativelayout).getVisibility());
    }
}
