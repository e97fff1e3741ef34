package lorridor.avtomobil.auto;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 6: a card on home opens car_view, which shows the ad, its photos and its seller. */
@RunWith(RobolectricTestRunner.class)
public class CarViewTest {

    @Test
    public void cardOpensTheAdWithItsPhotosAndSeller() throws Exception {
        App.backend();
        String name = App.uniqueName("satici");
        String seller = App.approvedUser(name + "@avtomobil.example", "sifre1");
        String marka = App.uniqueName("Marka");
        String id = App.ad(seller, marka, "X5", "Şəki", "0");
        App.photo(id, Color.GREEN);
        App.photo(id, Color.MAGENTA);
        App.post("ok.php", "status", "4", "elan_id", id);
        App.post("ok.php", "status", "2", "elan_id", id);
        home home = App.open(home.class);
        App.until(() -> ((LinearLayout) home.findViewById(R.id.linear7)).getChildCount() > 0);

        View card = ((LinearLayout) home.findViewById(R.id.linear7)).getChildAt(0);
        assertEquals(marka, App.text(card, R.id.marka));
        card.performClick();
        car_view screen = App.next(car_view.class);

        LinearLayout photos = screen.findViewById(R.id.car_view_photos);
        App.until(() -> photos.getChildCount() == 2 && App.shows((ImageView) photos.getChildAt(0), Color.GREEN)
                && App.shows((ImageView) photos.getChildAt(1), Color.MAGENTA) && !App.text(screen, R.id.name_s).isEmpty());
        assertEquals(marka + " X5", App.text(screen, R.id.marka_mod));
        assertEquals("15000 AZN", App.text(screen, R.id.val_qiy));
        assertEquals("1.6 L", App.text(screen, R.id.muherrik));
        assertEquals("ABS", App.text(screen, R.id.acces1));
        assertEquals(id, App.text(screen, R.id.elan_nomresi));
        assertEquals("2", App.text(screen, R.id.ssayi));
        assertEquals(name + " Soyad", App.text(screen, R.id.name_s));
    }

    @Test
    public void missingAdShowsTheServicesToast() throws Exception {
        App.backend();
        car_view screen = App.open(car_view.class, new android.content.Intent(App.application(), car_view.class).putExtra("elan_id", "999999"));

        App.until(() -> "bura catch-dir".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", App.text(screen, R.id.marka_mod));
    }
}
