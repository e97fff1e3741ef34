/*
 * Tests the admin's review of new users on new_user_confirm. Setup signs in as admin with status
 * "7" and registers a waiting user. It finds that user's place in registration.php's waiting list,
 * scrolls the RecyclerView there and checks the row. It then opens the user's popup, which each
 * test answers with approve or reject. After either answer the screen reopens, and login.php's
 * "cavab" gives "1" for an approved user and "99" for a rejected one.
 */
package lorridor.avtomobil.auto;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The admin approves or rejects new users on new_user_confirm through user_adapter. */
@RunWith(RobolectricTestRunner.class)
public class NewUsersTest {
    private String email;
    private Dialog popup;

    @Before
    public void start() throws Exception {
        App.backend();
        App.signIn("1", "7");
        String name = App.uniqueName("yeni");
        email = name + "@avtomobil.example";
        App.waitingUser(email, "sifre1");
        new_user_confirm screen = App.open(new_user_confirm.class);

        // The backend's waiting list gives the row's position, because other waiting users may
        // come before this one.
        JSONArray waiting = new JSONArray(App.post("registration.php", "status_admin", "admin2"));
        int position = 0;
        // Walks the list until the email matches; if the email is missing, getJSONObject throws
        // once the index runs past the end.
        while (!waiting.getJSONObject(position).getString("email").equals(email)) {
            position++;
        }
        RecyclerView list = screen.findViewById(R.id.newuser_recyclerview);
        App.until(() -> list.getAdapter() != null);
        // Rows off screen have no view holder, so the list is scrolled first and the test waits
        // until the holder exists.
        list.scrollToPosition(position);
        // The lambda needs an effectively final copy of position.
        int shown = position;
        App.until(() -> list.findViewHolderForAdapterPosition(shown) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(email, App.text(row, R.id.user_email_id2));
        assertEquals(name, App.text(row, R.id.user_name_id2));

        row.findViewById(R.id.genis_bax).performClick();
        popup = ShadowDialog.getLatestDialog();
        // Surname and birth date come from App.waitingUser's data; the surname is shown after a
        // double space.
        assertEquals("Soyad  " + name, App.text(popup.findViewById(android.R.id.content), R.id.popup_surname));
        assertEquals("01 Mart 1990", App.text(popup.findViewById(android.R.id.content), R.id.bith_date));
    }

    private String login() throws Exception {
        // Signs in straight against login.php, skipping the UI, and returns its "cavab" field.
        return new JSONObject(App.post("login.php", "status", "1", "user_email", email, "user_sifre", "sifre1")).getString("cavab");
    }

    @Test
    public void approvedUserCanSignIn() throws Exception {
        popup.findViewById(R.id.ok1).performClick();

        App.next(new_user_confirm.class);
        assertEquals("1", login());
    }

    @Test
    public void rejectedUserIsGone() throws Exception {
        popup.findViewById(R.id.no1).performClick();

        App.next(new_user_confirm.class);
        assertEquals("99", login());
    }
}
