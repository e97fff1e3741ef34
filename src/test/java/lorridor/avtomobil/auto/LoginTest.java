/*
 * Tests dashboard's sign-in form against login.php. The admin reaches home with status "7" and a
 * toast. An approved user reaches home with their id stored. A user still awaiting approval gets
 * only a toast and stays on dashboard. A wrong password shows the error text. The tests also cover
 * empty-field messages, the clear button and the password eye.
 */
package lorridor.avtomobil.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.InputType;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Signing in on dashboard against login.php. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private dashboard screen;

    @Before
    public void start() throws Exception {
        App.backend();
        screen = App.open(dashboard.class);
    }

    /**
     * Fills both fields and presses the sign-in button, so each call sends one login attempt.
     */
    private void enter(String email, String password) {
        ((EditText) screen.findViewById(R.id.edittext1)).setText(email);
        ((EditText) screen.findViewById(R.id.edittext2)).setText(password);
        screen.findViewById(R.id.btnenter).performClick();
    }

    private String error() {
        return ((TextView) screen.findViewById(R.id.error_text)).getText().toString();
    }

    @Test
    public void adminSignsInAndHomeOpens() throws Exception {
        // These admin credentials come from App.backend's data, not from anything created in this
        // test.
        enter("admin@avtomobil.example", "admin123");

        App.next(home.class);
        assertTrue(screen.isFinishing());
        assertEquals("7", screen.getSharedPreferences("login_girisi", Context.MODE_PRIVATE).getString("user_status", null));
        assertEquals("Siz admin seviyyesinde daxil oldunuz", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void approvedUserSignsIn() throws Exception {
        String email = App.uniqueName("login") + "@avtomobil.example";
        String id = App.approvedUser(email, "sifre1");

        enter(email, "sifre1");

        App.next(home.class);
        // The stored user_id must be the id App.approvedUser returned.
        assertEquals(id, screen.getSharedPreferences("login_girisi", Context.MODE_PRIVATE).getString("user_id", null));
    }

    @Test
    public void userWaitingForApprovalOnlyGetsAToast() throws Exception {
        String email = App.uniqueName("waiting") + "@avtomobil.example";
        App.waitingUser(email, "sifre1");

        enter(email, "sifre1");

        App.until(() -> "Siz qonaq seviyyesinde daxil oldunuz".equals(ShadowToast.getTextOfLatestToast()));
        // No activity started and the screen not finishing show that the toast is the only
        // outcome.
        assertNull(App.system().peekNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheError() throws Exception {
        enter("admin@avtomobil.example", "yanlis");

        App.until(() -> error().equals("E-mail ve ya şifrə yanlışdır"));
        assertNull(App.system().peekNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreRefusedWithTheirMessages() {
        // Both fields empty give one message. One empty field, or a password of a single space,
        // gives another. The check happens before any request, so no waiting is needed.
        enter("", "");
        assertEquals("Məlumatları daxil edin", error());
        enter("admin@avtomobil.example", " ");
        assertEquals("E-mail və ya şifrəni daxil etməmisiniz", error());
        enter("", "admin123");
        assertEquals("E-mail və ya şifrəni daxil etməmisiniz", error());
        assertNull(App.system().peekNextStartedActivity());
    }

    @Test
    public void clearButtonEmptiesBothFields() {
        EditText email = screen.findViewById(R.id.edittext1);
        EditText password = screen.findViewById(R.id.edittext2);
        email.setText("a@b.example");
        password.setText("x");

        // The clear button reacts to a touch-down event, so the test dispatches ACTION_DOWN
        // instead of calling performClick.
        screen.findViewById(R.id.btncancel).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));

        assertEquals("", email.getText().toString());
        assertEquals("", password.getText().toString());
    }

    @Test
    public void eyeShowsAndHidesThePassword() {
        EditText password = screen.findViewById(R.id.edittext2);

        screen.findViewById(R.id.show_password).performClick();
        // The first tap shows the password as plain text; the second restores the password
        // variation.
        assertEquals(InputType.TYPE_CLASS_TEXT, password.getInputType());
        screen.findViewById(R.id.show_password).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
    }
}
