/*
 * Tests home's paged listing and its account controls. Before each test it signs in a seller and
 * opens home. It then waits until the progress bar is gone and at least one card is in the two
 * columns. The seller and 21 published ads are seeded once, because userId is static. Expected
 * page counts come from home1.php's total instead of the 21 ads, since the backend can hold ads
 * from other tests.
 */
package lorridor.avtomobil.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The listing on home, with Servis_homepage against home1.php. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Static, so it survives from one test to the next; the null check in start seeds the seller
     * and ads only while it is unset.
     */
    private static String userId;
    private home screen;
    private int published;

    @Before
    public void start() throws Exception {
        App.backend();
        if (userId == null) {
            userId = App.approvedUser(App.uniqueName("satici") + "@avtomobil.example", "sifre1");
            for (int i = 0; i < 20; i++) {
                App.publishedAd(userId, "Kia", "Rio", "Bakı", "0");
            }
            // Published last, with the fifth argument "1"; the first test expects it as the newest
            // card, the only one showing barter_img.
            App.publishedAd(userId, "Toyota", "Prius", "Quba", "1");
        }
        // The listing's total, used for the expected counter, page count and last-page size.
        published = new JSONArray(App.post("home1.php", "status", "1")).length();
        App.signIn(userId, "1");
        screen = App.open(home.class);
        waitForPage();
    }

    /**
     * Cards are split between two column layouts, so the count adds both.
     */
    private int cards() {
        return ((LinearLayout) screen.findViewById(R.id.linear7)).getChildCount()
                + ((LinearLayout) screen.findViewById(R.id.linear8)).getChildCount();
    }

    private void waitForPage() throws Exception {
        // Cards alone are not enough: the page counts as loaded only once the progress bar is gone
        // as well.
        App.until(() -> screen.findViewById(R.id.home_progress_bar).getVisibility() == View.GONE && cards() > 0);
        App.settle();
    }

    @Test
    public void firstPageShowsTwentyAdsInTwoColumnsAndThePager() throws Exception {
        long threads = App.volleyThreads();
        // Twenty cards, ten in linear7, so the page fills both columns equally.
        assertEquals(20, cards());
        assertEquals(10, ((LinearLayout) screen.findViewById(R.id.linear7)).getChildCount());
        assertEquals("Elan: 0 - 20", App.text(screen, R.id.gorunen));
        assertEquals(" Elan sayı: " + published, App.text(screen, R.id.refresh));
        assertEquals("-", App.text(screen, R.id.page_number_left));
        assertEquals("Növbəti (2)", App.text(screen, R.id.page_number_right));
        // One page button per 20 ads, rounded up: with 21 published, (21 + 19) / 20 = 2 buttons.
        assertEquals((published + 19) / 20, ((LinearLayout) screen.findViewById(R.id.page_num)).getChildCount());

        View newest = ((LinearLayout) screen.findViewById(R.id.linear7)).getChildAt(0);
        assertEquals("Toyota", App.text(newest, R.id.marka));
        assertEquals("15000 AZN", App.text(newest, R.id.qiymet));
        assertEquals("1.6 L", App.text(newest, R.id.engine_tv));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.barter_img).getVisibility());
        View withoutBarter = ((LinearLayout) screen.findViewById(R.id.linear8)).getChildAt(0);
        assertEquals("Kia", App.text(withoutBarter, R.id.marka));
        assertEquals(View.GONE, withoutBarter.findViewById(R.id.barter_img).getVisibility());

        screen.findViewById(R.id.page_number_right).performClick();
        waitForPage();
        // The second page holds what is left up to 20: with 21 published, min(20, 1) = 1 card.
        assertEquals(Math.min(20, published - 20), cards());
        assertEquals("Elan: 20 - 40", App.text(screen, R.id.gorunen));
        assertEquals("Əvvəlki (1)", App.text(screen, R.id.page_number_left));

        // Refresh empties both columns at once, then reloads the same page, so the range label
        // stays "Elan: 20 - 40".
        screen.findViewById(R.id.refresh).performClick();
        assertEquals(0, cards());
        waitForPage();
        assertEquals("Elan: 20 - 40", App.text(screen, R.id.gorunen));
        assertEquals("the pages came through the app's one queue", threads, App.volleyThreads());
    }

    @Test
    public void adWithAnUnreadableEngineDoesNotStopTheScreen() throws Exception {
        // The trailing empty argument is the engine; once the two ok.php posts list the ad, the
        // screen must still load and count it, giving published + 1.
        String bad = App.ad(userId, "Kia", "Rio", "Bakı", "0", "");
        App.post("ok.php", "status", "4", "elan_id", bad);
        App.post("ok.php", "status", "2", "elan_id", bad);
        try {
            screen.findViewById(R.id.refresh).performClick();
            App.until(() -> screen.findViewById(R.id.home_progress_bar).getVisibility() == View.GONE);
            App.settle();
            assertEquals(" Elan sayı: " + (published + 1), App.text(screen, R.id.refresh));
        } finally {
            App.post("ok.php", "status", "5", "elan_id", bad);
        }
    }

    @Test
    public void lastPageHasNoNextPage() throws Exception {
        LinearLayout pages = screen.findViewById(R.id.page_num);
        // The last button in page_num opens the last page.
        pages.getChildAt(pages.getChildCount() - 1).performClick();
        waitForPage();

        // The last page holds the remainder: with 45 published and 3 buttons, 45 - 2 * 20 = 5
        // cards.
        assertEquals(published - (pages.getChildCount() - 1) * 20, cards());
        assertEquals("-", App.text(screen, R.id.page_number_right));
    }

    @Test
    public void drawerShowsTheUserAndProfileOpensTheUserPanel() throws Exception {
        View header = ((com.google.android.material.navigation.NavigationView) screen.findViewById(R.id.nvView)).getHeaderView(0);
        assertEquals("Ad Soyad", App.text(header, R.id.navpanel_name));
        // The drawer's email is "user" plus the seller's id, as App.approvedUser registered it.
        assertEquals("user" + userId + "@avtomobil.example", App.text(header, R.id.naw_profil_email));

        screen.findViewById(R.id.profil_image_button).performClick();
        assertEquals(user_panel_settings.class.getName(), App.nextIntent().getComponent().getClassName());
    }

    @Test
    public void profileWithoutAStoredStatusOpensNothing() throws Exception {
        // Without a stored status, the profile button must start no activity.
        App.application().getSharedPreferences("login_girisi", Context.MODE_PRIVATE).edit().remove("user_status").commit();
        screen = App.open(home.class);

        screen.findViewById(R.id.profil_image_button).performClick();

        assertNull(App.system().peekNextStartedActivity());
    }

    @Test
    public void adminProfileOpensTheAdminPanel() throws Exception {
        // Status "7" is the value LoginTest sees stored after the admin signs in; with it the
        // profile button opens admin_panel and finishes home.
        App.signIn("1", "7");
        screen = App.open(home.class);

        screen.findViewById(R.id.profil_image_button).performClick();

        assertEquals(admin_panel.class.getName(), App.nextIntent().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void signOutForgetsTheUser() throws Exception {
        screen.findViewById(R.id.account_out).performClick();

        App.next(dashboard.class);
        assertTrue(screen.isFinishing());
        // Signing out must empty the whole "login_girisi" store, not just the user id.
        assertTrue(screen.getSharedPreferences("login_girisi", Context.MODE_PRIVATE).getAll().isEmpty());
    }
}
