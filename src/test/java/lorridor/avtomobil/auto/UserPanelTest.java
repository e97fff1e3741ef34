package lorridor.avtomobil.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The user's own ads on user_panel_settings, with servis_user_add and user_update.php. */
@RunWith(RobolectricTestRunner.class)
public class UserPanelTest {
    private String userId;

    @Before
    public void start() throws Exception {
        App.backend();
        userId = App.approvedUser(App.uniqueName("sahib") + "@avtomobil.example", "sifre1");
        App.signIn(userId, "1");
    }

    private static CardView card(user_panel_settings screen, String adId) throws Exception {
        String delete = "Elanı sil: ( " + adId + " )";
        App.until(() -> App.withText(screen.findViewById(R.id.user_add), delete).size() == 1);
        View view = App.withText(screen.findViewById(R.id.user_add), delete).get(0);
        while (view.getId() != R.id.general_card_view) {
            view = (View) view.getParent();
        }
        return (CardView) view;
    }

    /** Taps the button on the ad's card, confirms in the dialog, waits for the backend and for the list shown again. */
    private void act(user_panel_settings screen, String adId, int button, int status) throws Exception {
        card(screen, adId).findViewById(button).performClick();
        screen.dialog.findViewById(R.id.secili_ok).performClick();
        App.awaitAdStatus(userId, adId, status);
        App.until(() -> !screen.dialog.isShowing() && ((LinearLayout) screen.findViewById(R.id.user_add)).getChildCount() == 2);
    }

    @Test
    public void adsAreDeletedSentWithdrawnStoppedAndPublishedAgain() throws Exception {
        String saved = App.ad(userId, "Kia", "Rio", "Bakı", "0");
        String other = App.ad(userId, "Kia", "Ceed", "Bakı", "0");
        String published = App.publishedAd(userId, "Kia", "Sorento", "Bakı", "0");
        user_panel_settings screen = App.open(user_panel_settings.class);

        act(screen, saved, R.id.ads_delete, -1);
        act(screen, other, R.id.admin_send, 2);
        act(screen, other, R.id.admmin_cancel, 0);
        act(screen, published, R.id.home_no, 5);
        act(screen, published, R.id.home_ok, 1);
    }

    @Test
    public void deleteThatFailsOnTheNetworkShowsTheAdAgain() throws Exception {
        String ad = App.ad(userId, "Kia", "Rio", "Bakı", "0");
        user_panel_settings screen = App.open(user_panel_settings.class);
        card(screen, ad).findViewById(R.id.ads_delete).performClick();

        App.dropNextConnection();
        screen.dialog.findViewById(R.id.secili_ok).performClick();
        App.until(() -> !screen.dialog.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Internet Problem"));

        card(screen, ad);
        assertEquals(0, App.adStatus(userId, ad));
    }

    @Test
    public void eachStatusHasItsTextColourAndButtons() throws Exception {
        String[] ads = new String[6];
        for (int i = 0; i < 6; i++) {
            ads[i] = App.ad(userId, "Kia", "Rio", "Bakı", "0");
        }
        for (int i = 1; i < 5; i++) {
            App.post("ok.php", "status", "4", "elan_id", ads[i]);
        }
        App.post("ok.php", "status", "2", "elan_id", ads[1]);
        App.post("ok.php", "status", "5", "elan_id", ads[3]);
        App.post("ok.php", "status", "3", "elan_id", ads[4], "sebeb", "Şəkil yoxdur");
        App.post("user_update.php", "status", "3", "ads", ads[5]);
        user_panel_settings screen = App.open(user_panel_settings.class);

        Object[][] expected = {
                {"Bu elan profildə saxlanılıb. Aktiv olması üçün adminə göndərin və ya silin.", null, R.id.admin_send},
                {"Bu elan yayımlanır. Elanı deaktiv edə və ya silə bilərsiniz", Color.GREEN, R.id.home_no},
                {"Bu elan baxılması üçün adminə göndərildi. Elanı ləğv edə və ya silə bilərsiniz", Color.rgb(0, 128, 255), R.id.admmin_cancel},
                {"Bu elan admin tərəfindən silindi. Elanı yenidən əlavə edin. Və ya bu elanı silin.", Color.rgb(255, 77, 77), null},
                {"Bu elan admin tərəfindən düzəlməsi üçün geri göndərildi.Səbəb: Şəkil yoxdur. Elanı yenidən adminə gondərə və ya silə bilərsiniz.",
                        Color.rgb(154, 154, 255), R.id.admin_send},
                {"BU elan yayınlanması dayandırıldı.", Color.rgb(247, 254, 2), R.id.home_ok}};
        for (int i = 0; i < 6; i++) {
            CardView card = card(screen, ads[i]);
            assertEquals(expected[i][0], App.text(card, R.id.ads_status));
            if (expected[i][1] != null) {
                assertEquals(expected[i][1], card.getCardBackgroundColor().getDefaultColor());
            }
            for (int button : new int[]{R.id.admin_send, R.id.admmin_cancel, R.id.home_ok, R.id.home_no}) {
                int visibility = expected[i][2] != null && button == (Integer) expected[i][2] ? View.VISIBLE : View.GONE;
                assertEquals("ad status " + i, visibility, card.findViewById(button).getVisibility());
            }
        }
    }
}
