package lorridor.avtomobil.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search filters, with the brand, model and city pickers over axtar_marka.php. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** The row that shows the text, from a list filled by a service; its count beside it. */
    private static View row(View list, String text) throws Exception {
        // Waits until some view under list shows the text, then returns its parent, the row that
        // also holds the count. With several matches, the first one in depth-first order wins.
        App.until(() -> !App.withText(list, text).isEmpty());
        return (View) App.withText(list, text).get(0).getParent();
    }

    @Test
    public void brandModelAndCityArePickedAndCleared() throws Exception {
        App.backend();
        String seller = App.approvedUser(App.uniqueName("axtaran") + "@avtomobil.example", "sifre1");
        // Unique brand and city names keep other tests' ads out of the counts: the three ads give
        // brand 3, Alfa 2, Beta 1 and city 3.
        String marka = App.uniqueName("Marka");
        String seher = App.uniqueName("Şəhər");
        App.publishedAd(seller, marka, "Alfa", seher, "0");
        App.publishedAd(seller, marka, "Alfa", seher, "0");
        App.publishedAd(seller, marka, "Beta", seher, "0");
        car_search search = App.open(car_search.class);
        // The model picker stays hidden until a brand is chosen.
        assertEquals(View.GONE, search.findViewById(R.id.model_sec).getVisibility());

        search.findViewById(R.id.marka_sec).performClick();
        markalar brands = App.next(markalar.class);
        View brand = row(brands.findViewById(R.id.main_layout), marka);
        assertEquals("3", App.text(brand, R.id.axtar_marka_sayi));
        brand.performClick();
        // Choosing a row starts a new car_search, so the search screen is re-read from the started
        // intent.
        search = App.next(car_search.class);
        assertEquals(marka, App.text(search, R.id.marka_sec));
        assertEquals(View.VISIBLE, search.findViewById(R.id.model_sec).getVisibility());

        search.findViewById(R.id.model_sec).performClick();
        modeller models = App.next(modeller.class);
        assertEquals("1", App.text(row(models.findViewById(R.id.model_linear), "Beta"), R.id.axtar_model_sayi));
        View model = row(models.findViewById(R.id.model_linear), "Alfa");
        assertEquals("2", App.text(model, R.id.axtar_model_sayi));
        model.performClick();
        search = App.next(car_search.class);
        assertEquals("Alfa", App.text(search, R.id.model_sec));

        search.findViewById(R.id.seher_sec).performClick();
        unvanlar cities = App.next(unvanlar.class);
        View city = row(cities.findViewById(R.id.unvan_linear), seher);
        assertEquals("3", App.text(city, R.id.axtar_model_sayi));
        city.performClick();
        search = App.next(car_search.class);
        // All three choices survive the third new car_search.
        assertEquals(marka, App.text(search, R.id.marka_sec));
        assertEquals("Alfa", App.text(search, R.id.model_sec));
        assertEquals(seher, App.text(search, R.id.seher_sec));

        // Clearing runs in reverse order: the city's clear button hides itself, clearing the model
        // keeps its picker, and clearing the brand hides the model picker again.
        search.findViewById(R.id.unvan_del).performClick();
        assertEquals("Bütün şəhərlər", App.text(search, R.id.seher_sec));
        assertEquals(View.GONE, search.findViewById(R.id.unvan_del).getVisibility());
        search.findViewById(R.id.model_del).performClick();
        assertEquals("Bütün modellər", App.text(search, R.id.model_sec));
        assertEquals(View.VISIBLE, search.findViewById(R.id.model_sec).getVisibility());
        search.findViewById(R.id.marka_del).performClick();
        assertEquals("Bütün markalar", App.text(search, R.id.marka_sec));
        assertEquals(View.GONE, search.findViewById(R.id.model_sec).getVisibility());
    }

    @Test
    public void fixedBrandTilesOnlyShowTheirCount() throws Exception {
        App.backend();
        App.publishedAd(App.approvedUser(App.uniqueName("kia") + "@avtomobil.example", "sifre1"), "Kia", "Ceed", "Bakı", "0");
        // The backend is shared across tests, so the expected tile count is taken from all
        // published ads rather than assumed to be 1.
        int kia = 0;
        JSONArray published = new JSONArray(App.post("axtar_marka.php", "status", "1"));
        for (int i = 0; i < published.length(); i++) {
            kia += published.getJSONObject(i).getString("marka").equals("Kia") ? 1 : 0;
        }
        markalar brands = App.open(markalar.class);

        String count = kia + " elan";
        App.until(() -> App.text(brands, R.id.kia_elan_sayi).equals(count));
        // Kia has its own tile, so exactly one view under main_layout may read Kia: the tile's
        // label, with no list row beside it.
        assertEquals("no row beside the tile's own label", 1, App.withText(brands.findViewById(R.id.main_layout), "Kia").size());

        // Clicking the tile starts exactly one intent, which carries the brand in marka_axtar1.
        brands.findViewById(R.id.kia_lin_lay).performClick();
        assertEquals("Kia", App.nextIntent().getStringExtra("marka_axtar1"));
        assertNull(App.system().peekNextStartedActivity());
    }
}
