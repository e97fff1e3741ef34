/*
 * Tests car_view against the backend. It checks that a card on home opens the ad with its fields,
 * photos and seller. It checks that a missing ad, or one whose engine field is empty, leaves the
 * screen blank apart from the "bura catch-dir" toast. It also checks that one Servis_car_view fed
 * both screens' intents fills each screen with its own ad. Each test seeds its own seller and ads
 * under unique names, so no test relies on data left by another.
 */
package lorridor.avtomobil.auto;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A card on home opens car_view, which shows the ad, its photos and its seller. */
@RunWith(RobolectricTestRunner.class)
public class CarViewTest {

    @Test
    public void cardOpensTheAdWithItsPhotosAndSeller() throws Exception {
        App.backend();
        String name = App.uniqueName("satici");
        String seller = App.approvedUser(name + "@avtomobil.example", "sifre1");
        // A unique brand lets the card check below tell this ad apart from any other ad on home's
        // first page.
        String marka = App.uniqueName("Marka");
        String id = App.ad(seller, marka, "X5", "Şəki", "0");
        App.photo(id, Color.GREEN);
        App.photo(id, Color.MAGENTA);
        // The two ok.php posts, status 4 and then 2, are what this test does to get the fresh ad
        // onto home's listing; HomeTest does the same for its ad with an empty engine.
        App.post("ok.php", "status", "4", "elan_id", id);
        App.post("ok.php", "status", "2", "elan_id", id);
        home home = App.open(home.class);
        App.until(() -> ((LinearLayout) home.findViewById(R.id.linear7)).getChildCount() > 0);
        // Counted only once home's listing has loaded; the last assertion needs the same count
        // after the ad and its seller have loaded.
        long threads = App.volleyThreads();

        View card = ((LinearLayout) home.findViewById(R.id.linear7)).getChildAt(0);
        assertEquals(marka, App.text(card, R.id.marka));
        card.performClick();
        car_view screen = App.next(car_view.class);

        LinearLayout photos = screen.findViewById(R.id.car_view_photos);
        // Waits for both photos in upload order, green then magenta, and for the seller's name,
        // because the asserts below read fields that can fill at different times.
        App.until(() -> photos.getChildCount() == 2 && App.shows((ImageView) photos.getChildAt(0), Color.GREEN)
                && App.shows((ImageView) photos.getChildAt(1), Color.MAGENTA) && !App.text(screen, R.id.name_s).isEmpty());
        assertEquals(marka + " X5", App.text(screen, R.id.marka_mod));
        // The price, engine and accessory are not passed in here; HomeTest's cards show the same
        // price and engine for its ads.
        assertEquals("15000 AZN", App.text(screen, R.id.val_qiy));
        assertEquals("1.6 L", App.text(screen, R.id.muherrik));
        assertEquals("ABS", App.text(screen, R.id.acces1));
        assertEquals(id, App.text(screen, R.id.elan_nomresi));
        // The shown count matches the two photos uploaded above.
        assertEquals("2", App.text(screen, R.id.ssayi));
        assertEquals(name + " Soyad", App.text(screen, R.id.name_s));
        assertEquals("the ad and its seller came through the app's one queue", threads, App.volleyThreads());
    }

    /**
     * Opens car_view directly with the ad id as the "elan_id" extra, skipping home.
     */
    private static car_view open(String adId) {
        return App.open(car_view.class, new Intent(App.application(), car_view.class).putExtra("elan_id", adId));
    }

    @Test
    public void missingAdOrUnreadableEngineShowsTheServicesToast() throws Exception {
        App.backend();
        // This test creates no ad under this id.
        car_view screen = open("999999");

        App.until(() -> "bura catch-dir".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", App.text(screen, R.id.marka_mod));

        // Clearing the toast record stops the second wait from passing on the first screen's
        // toast.
        ShadowToast.reset();
        String seller = App.approvedUser(App.uniqueName("satici") + "@avtomobil.example", "sifre1");
        // The extra empty argument is the engine value, as in HomeTest's ad with an unreadable
        // engine.
        car_view noEngine = open(App.ad(seller, "Kia", "Rio", "Bakı", "0", ""));
        App.until(() -> "bura catch-dir".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", App.text(noEngine, R.id.marka_mod));
    }

    @Test
    public void oneRunningServiceShowsTwoAdsInTurn() throws Exception {
        App.backend();
        String seller = App.approvedUser(App.uniqueName("satici") + "@avtomobil.example", "sifre1");
        String first = App.ad(seller, "Kia", "Rio", "Bakı", "0");
        String second = App.ad(seller, "Kia", "Ceed", "Bakı", "0");
        App.photo(first, Color.GREEN);
        App.photo(second, Color.MAGENTA);
        // Opening both screens queues two service starts; the next statement replays them in order
        // on one instance, with start ids 1 and 2.
        car_view one = open(first);
        car_view two = open(second);

        // Both screens' intents reach the same Servis_car_view, as while it is still running.
        Robolectric.buildService(Servis_car_view.class, App.system().getNextStartedService()).create().startCommand(0, 1)
                .withIntent(App.system().getNextStartedService()).startCommand(0, 2);
        LinearLayout photos = two.findViewById(R.id.car_view_photos);
        // Each screen must end with exactly one photo, and the second must show magenta, so the
        // second intent's ad did not take over the first screen or the reverse.
        App.until(() -> ((LinearLayout) one.findViewById(R.id.car_view_photos)).getChildCount() == 1
                && photos.getChildCount() == 1 && App.shows((ImageView) photos.getChildAt(0), Color.MAGENTA));
        assertEquals("Kia Ceed", App.text(two, R.id.marka_mod));
    }
}
