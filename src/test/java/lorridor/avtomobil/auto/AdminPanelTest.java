/*
 * Tests that admin_panel shows the number of users and the number of ads that wait, and that its
 * two cards open new_user_confirm and ne_car_confirm. Because the backend may keep data from
 * earlier tests, the expected counts are read from the backend rather than written as constants.
 */
package lorridor.avtomobil.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** admin_panel counts the users and the ads that wait, and links to their screens. */
@RunWith(RobolectricTestRunner.class)
public class AdminPanelTest {

    @Test
    public void countsWhatWaitsAndLinksToIt() throws Exception {
        App.backend();
        // One ad is moved to status 4 through ok.php, and one user is left waiting, so that
        // neither count can be empty.
        String owner = App.approvedUser(App.uniqueName("sahib") + "@avtomobil.example", "sifre1");
        App.post("ok.php", "status", "4", "elan_id", App.ad(owner, "Kia", "Rio", "Bakı", "0"));
        App.waitingUser(App.uniqueName("gozleyen") + "@avtomobil.example", "sifre1");
        // The expected values are the lengths of the backend's own lists, turned into text as the
        // screen shows them.
        String users = String.valueOf(new JSONArray(App.post("registration.php", "status_admin", "admin2")).length());
        String ads = String.valueOf(new JSONArray(App.post("new_car.php", "status", "2")).length());
        // Signs in with status "7", the status the admin screens are opened with in these tests.
        App.signIn("1", "7");
        admin_panel screen = App.open(admin_panel.class);

        // The two counts arrive separately, so the test waits until both are visible.
        App.until(() -> screen.findViewById(R.id.new_user_count).getVisibility() == View.VISIBLE
                && screen.findViewById(R.id.new_car_elan_count).getVisibility() == View.VISIBLE);
        assertEquals(users, App.text(screen, R.id.new_user_count));
        assertEquals(ads, App.text(screen, R.id.new_car_elan_count));
        assertEquals(View.GONE, screen.findViewById(R.id.progress1).getVisibility());

        screen.findViewById(R.id.new_user_count_cardview).performClick();
        assertEquals(new_user_confirm.class.getName(), App.nextIntent().getComponent().getClassName());
        screen.findViewById(R.id.new_car_count_cardview).performClick();
        assertEquals(ne_car_confirm.class.getName(), App.nextIntent().getComponent().getClassName());
        // Opening either card also finishes the panel.
        assertTrue(screen.isFinishing());
    }
}
