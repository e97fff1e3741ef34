/*
 * Taps the guest option on dashboard. It checks that the screen finishes, stores 777 under
 * "user_ghost1" in "login_girisi", and opens home. Home must hide the ad, profile and sign-out
 * controls and show only the sign-in one.
 */
package lorridor.avtomobil.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Continuing as a guest from dashboard. */
@RunWith(RobolectricTestRunner.class)
public class GuestTest {

    @Test
    public void guestHomeHidesTheAccountControls() throws Exception {
        dashboard screen = App.open(dashboard.class);

        screen.findViewById(R.id.next_withoutreg).performClick();

        assertTrue(screen.isFinishing());
        // The default of 0 means the assertion fails if nothing was stored.
        assertEquals(777, screen.getSharedPreferences("login_girisi", Context.MODE_PRIVATE).getInt("user_ghost1", 0));
        home home = App.next(home.class);
        assertEquals(View.GONE, home.findViewById(R.id.user_ads_add).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.profil_image_button).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.account_out).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.enter_account).getVisibility());
    }
}
