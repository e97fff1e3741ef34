/*
 * Tests how the admin handles waiting ads on ne_car_confirm. Before each test, start() creates an
 * owner and an ad with a unique brand, moves the ad to status 4, signs in as the admin and opens
 * the screen. openCard waits for the ad's card and its owner's name, checks the card and opens its
 * popup. Each test then presses one popup button and waits for the status that the backend should
 * store.
 */
package lorridor.avtomobil.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The admin reviews the ads that wait on ne_car_confirm. */
@RunWith(RobolectricTestRunner.class)
public class AdsWaitingTest {
    /**
     * The unique brand and owner name let the test find its own card among ads left by other
     * tests.
     */
    private String owner;
    private String ownerName;
    private String adId;
    private String marka;
    private ne_car_confirm screen;

    @Before
    public void start() throws Exception {
        App.backend();
        ownerName = App.uniqueName("sahib");
        owner = App.approvedUser(ownerName + "@avtomobil.example", "sifre1");
        marka = App.uniqueName("Marka");
        adId = App.ad(owner, marka, "Rio", "Bakı", "0");
        // Status 4 through ok.php puts the ad in the list that this screen shows.
        App.post("ok.php", "status", "4", "elan_id", adId);
        // Signs in with status "7", as the admin.
        App.signIn("1", "7");
        screen = App.open(ne_car_confirm.class);
    }

    /** Opens the popup of the ad, once its owner's name has arrived. */
    private View openCard() throws Exception {
        LinearLayout list = screen.findViewById(R.id.show_car_ads);
        // The card and the owner's name can arrive at different times, so the test waits for both.
        // The name is shown with the surname "Soyad" that registration gave.
        App.until(() -> !App.withText(list, marka).isEmpty()
                && !App.withText(list, ownerName + " Soyad").isEmpty());
        // The card is the grandparent of the TextView that shows the brand.
        View card = (View) App.withText(list, marka).get(0).getParent().getParent();
        // The engine value 1600 set by App.ad is shown as "1.6 L".
        assertEquals("1.6 L", App.text(card, R.id.new_car_engine));
        card.performClick();
        // The popup names the ad by its number.
        assertTrue(App.text(screen.dialog.findViewById(android.R.id.content), R.id.elan_haqqinda).contains("Elan nömrəsi: " + adId));
        return card;
    }

    @Test
    public void approvedAdIsPublished() throws Exception {
        View card = openCard();
        // The thread count is taken before approving, so any new request queue would raise it.
        long threads = App.volleyThreads();
        screen.ok_btn.performClick();

        // Approval gives status 1, and the card is then removed from the list.
        App.awaitAdStatus(owner, adId, 1);
        assertEquals(null, card.getParent());
        assertEquals("the list, the owners and the approval came through the app's one queue", threads, App.volleyThreads());
    }

    @Test
    public void adWithAnUnreadableEngineEndsTheListWithItsError() throws Exception {
        // An empty engine value makes this ad's card unreadable.
        String bad = App.ad(owner, App.uniqueName("Marka"), "Niva", "Bakı", "0", "");
        App.post("ok.php", "status", "4", "elan_id", bad);
        try {
            ne_car_confirm list = App.open(ne_car_confirm.class);
            App.until(() -> !list.load_dialog.isShowing());
            // The error appears as a toast once the loading dialog has closed, and the readable ad
            // is still listed afterwards.
            assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Asagidaki sehvlikler var"));
            App.until(() -> !App.withText(list.findViewById(R.id.show_car_ads), marka).isEmpty());
        } finally {
            // The finally block runs even when an assertion fails, so the unreadable ad is always
            // posted to ok.php with status 5.
            App.post("ok.php", "status", "5", "elan_id", bad);
        }
    }

    @Test
    public void deletedAdIsMarkedDeletedByTheAdmin() throws Exception {
        openCard();
        // Deleting gives status 3.
        screen.del_btn.performClick();

        App.awaitAdStatus(owner, adId, 3);
    }

    @Test
    public void adIsSentBackOnlyWithAReason() throws Exception {
        openCard();
        // With no reason typed, the hint turns red, the popup stays open and nothing is sent.
        screen.no_btn.performClick();
        assertEquals(Color.RED, screen.no_tv.getCurrentHintTextColor());
        assertTrue(screen.dialog.isShowing());

        screen.no_tv.setText("Şəkillər azdır");
        screen.no_btn.performClick();

        // With a reason, the ad gets status 4 and the reason is stored as "sebeb".
        App.awaitAdStatus(owner, adId, 4);
        JSONArray ads = new JSONArray(App.post("usercar.php", "status", "1", "user_id", owner));
        JSONObject ad = ads.getJSONObject(0);
        assertEquals("Şəkillər azdır", ad.getString("sebeb"));
    }
}
