/*
 * Shows a list of either Azerbaijani districts or vehicle brands, chosen by the "sec" extra, and
 * sends the tapped value back to ads_add. onCreate parses both lists from the two long strings and
 * sorts them. sirala then renders districts, or sirala2 renders brands, as one inflated row per
 * entry. The caller passes its current other choice in "unvan2" or "markasi". That value is kept
 * in unvani2 or markasi2 and returned with the new pick, so ads_add gets both values back.
 */
package lorridor.avtomobil.auto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class unvan_sec extends AppCompatActivity {

    LinearLayout linearLayout;
    Button unvan_geri;

    TextView textView;
    TextView seher_marka;

    /**
     * Sorted district names, filled once in onCreate and read by sirala and its row click
     * handlers.
     */
    ArrayList<String> arrayList = new ArrayList<String>();
    /**
     * Sorted brand names, filled once in onCreate and read by sirala2 and its row click handlers.
     */
    ArrayList<String> markaList = new ArrayList<String>();

    /**
     * Each entry must end with " rayonu" for the split in onCreate to separate it; an entry
     * without that suffix would merge with the next name.
     */
    String rayonlar = "Bakı rayonu " +
            "Gəncə rayonu " +
            "Naxçıvan rayonu " +
            "Xankəndi rayonu " +
            "Lənkəran rayonu " +
            "Mingəçevir rayonu " +
            "Naftalan rayonu " +
            "Sumqayıt rayonu " +
            "Şəki rayonu " +
            "Şirvan rayonu " +
            "Yevlax rayonu " +
            "Abşeron rayonu " +
            "Ağcabədi rayonu " +
            "Ağdam rayonu " +
            "Ağdaş rayonu " +
            "Ağstafa rayonu " +
            "Ağsu rayonu " +
            "Astara rayonu " +
            "Babək rayonu " +
            "Balakən rayonu " +
            "Beyləqan rayonu " +
            "Bərdə rayonu " +
            "Biləsuvar rayonu " +
            "Cəbrayıl rayonu " +
            "Cəlilabad rayonu " +
            "Culfa rayonu " +
            "Daşkəsən rayonu " +
            "Füzuli rayonu " +
            "Gədəbəy rayonu " +
            "Goranboy rayonu " +
            "Göyçay rayonu " +
            "Göygöl rayonu " +
            "Hacıqabul rayonu " +
            "Xaçmaz rayonu " +
            "Xızı rayonu " +
            "Xocalı rayonu " +
            "Xocavənd rayonu " +
            "İmişli rayonu " +
            "İsmayıllı rayonu " +
            "Kəlbəcər rayonu " +
            "Kəngərli rayonu " +
            "Kürdəmir rayonu " +
            "Qax rayonu " +
            "Qazax rayonu " +
            "Qəbələ rayonu " +
            "Qobustan rayonu " +
            "Quba rayonu " +
            "Qubadlı rayonu " +
            "Qusar rayonu " +
            "Laçın rayonu " +
            "Lerik rayonu " +
            "Lənkəran rayonu " +
            "Masallı rayonu " +
            "Neftçala rayonu " +
            "Oğuz rayonu " +
            "Ordubad rayonu " +
            "Saatlı rayonu " +
            "Sabirabad rayonu " +
            "Salyan rayonu " +
            "Samux rayonu " +
            "Sədərək  (Heydərabad qəsəbəsi) rayonu " +
            "Siyəzən rayonu " +
            "Şabran rayonu " +
            "Şahbuz rayonu " +
            "Şamaxı rayonu " +
            "Şəki rayonu " +
            "Şəmkir rayonu " +
            "Şərur rayonu " +
            "Şuşa rayonu " +
            "Tərtər rayonu " +
            "Tovuz rayonu " +
            "Ucar rayonu " +
            "Yardımlı rayonu " +
            "Yevlax rayonu " +
            "Zaqatala rayonu " +
            "Zəngilan rayonu " +
            "Zərdab rayonu\n";

    /**
     * Brands are joined by "-". A new brand whose own name has a hyphen would be cut in two unless
     * it is added to the lookahead in the split pattern in onCreate.
     */
    String marka = "ABM-Alfa Romeo-Aston Martin-Audi-Azsamand-Baic-Bentley-BMC-BMW Alpina-BMW-Brilliance-Buick-BYD-" +
            "Cadillac-Can-Am-Chana-Changan-Chery-Chevrolet-Chrysler-Citroen-Dacia-Daewoo-DAF-Daihatsu-Dayun-Dodge-DongFeng-Ducati-" +
            "Eurotex-FAW-Fiat-Ford-Foton-Gabro-GAC-Gaz-Geely-GMC-Great Wall-" +
            "Hamtaz-Haojue-Harley-Davidson-Honda-HOWO-Hummer-Huzhou-Hyundai-IJ-Infiniti-Iran Khodro-Isuzu-Iveco-Jaguar-Jeep-Jonway-" +
            "KamAz-Kawasaki-Kia-Kinroad-KrAZ-LADA(VAZ)-Land Rover-Lexus-Lifan-Lincoln-Lotus-LuAz-" +
            "MAN-Maserati-MAZ-Mazda-Megelli-Mercedes-MG-Mini-Minsk-Mitsubishi-Moskvich-Nissan-Opel-PAZ-Peugeot-Polaris-" +
            "Porsche-Renault-Rover-Saipa-Saturn-Scania-SEAT-Shacman-Shaolin-Shineray-Skoda-Smart-Ssang Yong-Subaru-Suzuki-Tata-Tofas-Toyota-Triumph-UAZ-Ural-" +
            "VAZ-Vespa-Volkswagen-Volvo-XCMG-" +
            "Yamaha-ZAZ-ZIL-Zontes-Zoomlion";

    /**
     * Address the caller already had, returned as "unvan" when a brand is picked; null if the
     * caller sent no "unvan2".
     */
    String unvani2;
    /**
     * Brand the caller already had, returned as "marka" when a district is picked; null if the
     * caller sent no "markasi".
     */
    String markasi2;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unvan_sec);

        seher_marka= (TextView) findViewById(R.id.seher_marka);


        // Each entry ends in " rayonu", and trim removes the trailing newline before splitting, so
        // the last entry loses its suffix like the others. Names are not de-duplicated, so a name
        // written twice in the string is listed twice.
        String dizi[]=rayonlar.toString().trim().split(" rayonu\\s*");

        // Inserting at index i appends, since the list is empty when this loop starts.
        for (int i =0; i<dizi.length; i++){
            String temp = dizi[i];
            arrayList.add(i,temp);

        }
        // compareTo orders by UTF-16 code unit, so names starting with non-ASCII letters such as Ş
        // or İ sort after every name starting with A to Z; for example "Şəki" comes after
        // "Zərdab".
        Collections.sort(arrayList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });

        // Brands are separated by "-"; the hyphens inside Can-Am and Harley-Davidson are kept.
        String dizi2[]=marka.toString().trim().split("-(?!Am-|Davidson-)");

        for (int i =0; i<dizi2.length; i++){
            String temp = dizi2[i];
            markaList.add(i,temp);

        }

        // Uppercase sorts before lowercase and a prefix before its longer forms, so "LADA(VAZ)"
        // precedes "Land Rover" and "BMW" precedes "BMW Alpina".
        Collections.sort(markaList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });

        Intent intent = getIntent();
        // Defaults to 1, so an intent without "sec" shows districts; any value other than 1 or 2
        // fills neither the title nor the list.
        Integer gelen  = intent.getIntExtra("sec",1);
        unvani2 = intent.getStringExtra("unvan2");
        markasi2 = intent.getStringExtra("markasi");

        linearLayout = (LinearLayout) findViewById(R.id.unvan_layout);

        unvan_geri = (Button) findViewById(R.id.unvan_geri);

        // Back opens ads_add with no extras and finishes this screen, so it is not left on the
        // back stack.
        unvan_geri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(unvan_sec.this, ads_add.class);
                startActivity(intent);
                finish();
            }
        });



        if (gelen==1){
            seher_marka.setText("Bütün şəhərlər");
            sirala();
        }else if (gelen==2 ){
            seher_marka.setText("Bütün markalar");
            sirala2();

        }






    }

    /**
     * Adds one row per brand to unvan_layout. Tapping a row opens ads_add with that brand as
     * "marka" and the carried-over address as "unvan", then finishes.
     */
    private void sirala2() {
        for (int i = 0; i<markaList.size(); i++){
            final View view = getLayoutInflater().inflate(R.layout.unvan_secimi,null,false);

            // textView is a shared field overwritten for every row, so after the loop it refers
            // only to the last row's label.
            textView = (TextView) view.findViewById(R.id.unvan_sec);

            textView.setText(markaList.get(i));

            linearLayout.addView(view);


            // The loop index is copied to a final local so each listener keeps its own row's
            // position; markaList is read at click time.
            final int fin = i;

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(unvan_sec.this, ads_add.class);
                    intent.putExtra("marka", markaList.get(fin));
                    intent.putExtra("unvan",unvani2);
                    startActivity(intent);
                    finish();

                }
            });

        }
    }

    /**
     * Districts counterpart of sirala2: the tapped name goes out as "unvan" and the carried-over
     * brand markasi2 as "marka".
     */
    private void sirala() {
        for (int i = 0; i<arrayList.size(); i++){
            final View view = getLayoutInflater().inflate(R.layout.unvan_secimi,null,false);

            textView = (TextView) view.findViewById(R.id.unvan_sec);

            textView.setText(arrayList.get(i));

            linearLayout.addView(view);


            final int fin = i;

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(unvan_sec.this, ads_add.class);
                    intent.putExtra("unvan",arrayList.get(fin));
                    intent.putExtra("marka",markasi2);
                    startActivity(intent);
                    finish();

                }
            });

        }
    }
}
