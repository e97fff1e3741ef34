package lorridor.avtomobil.auto;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * finish_add leads home. FinishReg's way to dashboard runs in RegisterTest and
 * masin_elani_sonu's way home in AddPhotoTest.
 */
@RunWith(RobolectricTestRunner.class)
public class EndScreensTest {

    @Test
    public void finishAddLeadsHome() throws Exception {
        finish_add screen = App.open(finish_add.class);

        screen.findViewById(R.id.add_finish).performClick();

        App.next(home.class);
        assertTrue(screen.isFinishing());
    }
}
