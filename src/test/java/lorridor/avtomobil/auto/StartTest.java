package lorridor.avtomobil.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app starts through MyApp and the manifest's launcher; a guest goes on to home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensDashboardThroughMyApp() {
        assertTrue(App.application() instanceof MyApp);
        Intent launch = App.application().getPackageManager().getLaunchIntentForPackage(App.application().getPackageName());
        assertEquals(dashboard.class.getName(), launch.getComponent().getClassName());

        dashboard screen = App.open(dashboard.class, launch);
        assertFalse(screen.isFinishing());
        assertTrue(App.system().peekNextStartedActivity() == null);
    }

    @Test
    public void guestFlagGoesStraightToHome() throws Exception {
        App.application().getSharedPreferences("login_girisi", Context.MODE_PRIVATE).edit().putInt("user_ghost1", 777).commit();

        dashboard screen = App.open(dashboard.class);

        assertTrue(screen.isFinishing());
        assertEquals(home.class.getName(), App.nextIntent().getComponent().getClassName());
    }
}
