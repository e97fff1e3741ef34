/*
 * Tests CountryAdapter on two items. A fresh row must show the first item's name and a flag
 * drawable. Passing that row back for the drop-down must reuse the same view and rebind it to the
 * second item.
 */
package lorridor.avtomobil.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** CountryAdapter's rows show each CountryItem's flag and name. */
@RunWith(RobolectricTestRunner.class)
public class CountryAdapterTest {

    @Test
    public void rowsShowFlagAndNameAndAreReused() {
        CountryAdapter adapter = new CountryAdapter(App.application(), new ArrayList<>(Arrays.asList(
                new CountryItem("Azərbaycan", R.drawable.progress_animation), new CountryItem("Türkiyə", R.drawable.error_image))));
        LinearLayout parent = new LinearLayout(App.application());

        // A null convertView makes the adapter build a new row.
        View row = adapter.getView(0, null, parent);
        assertEquals("Azərbaycan", App.text(row, R.id.name_spinner));
        assertNotNull(((ImageView) row.findViewById(R.id.image_spinner)).getDrawable());

        // Handing in the existing row must give back the same object, now showing the second
        // item's name.
        View dropDown = adapter.getDropDownView(1, row, parent);
        assertSame(row, dropDown);
        assertEquals("Türkiyə", App.text(dropDown, R.id.name_spinner));
    }
}
