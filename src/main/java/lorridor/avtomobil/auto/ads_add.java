/*
 * Lets a signed-in user fill in a car advert, checks it and posts it to the server; when the
 * server accepts it, the new advert id goes on to the photo screen. onCreate binds the views and
 * shows the address and brand passed in as extras, or "-" when an extra is absent. It fills the
 * spinners and wires listeners that copy each spinner choice into a matching *_sec field. Those
 * fields, with the tick-box strings set at save time, are the shared state that yoxla checks and
 * sends when the save button is tapped. avtomobil_sayi1 runs once at start to fill three counters
 * from a separate reply, and both requests read the user id from the "login_girisi" preferences
 * and go through the queue from MyApp.requestQueue.
 */
package lorridor.avtomobil.auto;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All form state lives in this activity's fields, so a spinner choice stays stored until yoxla
 * reads it, however many save attempts fail first.
 */
public class ads_add extends AppCompatActivity {

    ArrayList<String> arrayList = new ArrayList<>();
    String rayonlar = "Bakı rayonu Gəncə rayonu Naxçıvan rayonu Xankəndi rayonu Lənkəran rayonu Mingəçevir rayonu Naftalan rayonu " +
            "Sumqayıt rayonu Şəki rayonu Şirvan rayonu Yevlax rayonu Abşeron rayonu Ağcabədi rayonu Ağdam rayonu Ağdaş rayonu " +
            "Ağstafa rayonu Ağsu rayonu Astara rayonu Babək rayonu Balakən rayonu Beyləqan rayonu Bərdə rayonu Biləsuvar rayonu Cəbrayıl " +
            "rayonu Cəlilabad rayonu Culfa rayonu Daşkəsən rayonu Füzuli rayonu Gədəbəy rayonu Goranboy rayonu Göyçay rayonu " +
            "Göygöl rayonu Hacıqabul rayonu Xaçmaz rayonu Xızı rayonu Xocalı rayonu Xocavənd rayonu İmişli rayonu İsmayıllı rayonu " +
            "Kəlbəcər rayonu Kəngərli rayonu Kürdəmir rayonu Qax rayonu Qazax rayonu Qəbələ rayonu Qobustan rayonu Quba rayonu " +
            "Qubadlı rayonu Qusar rayonu Laçın rayonu Lerik rayonu Lənkəran rayonu Masallı rayonu Neftçala rayonu Oğuz rayonu " +
            "Ordubad rayonu Saatlı rayonu Sabirabad rayonu Salyan rayonu Samux rayonu Sədərək  (Heydərabad qəsəbəsi) rayonu " +
            "Siyəzən rayonu Şabran rayonu Şahbuz rayonu Şamaxı rayonu Şəki rayonu Şəmkir rayonu Şərur rayonu Şuşa rayonu " +
            "Tərtər rayonu Tovuz rayonu Ucar rayonu Yardımlı rayonu Yevlax rayonu Zaqatala rayonu Zəngilan rayonu " +
            "Zərdab rayonu" +"\n";



    String[] unvanlar;

    CardView user_add_car_panel;
    String yeni_avtomobil;
    Button save_and_add_image,avtomobil_elani, geri_ads_add;
    EditText car_ili, car_model, car_yurus, car_muherrik_hecmi, car_qiymeti, car_telefon, car_comment;
    Spinner car_ban, car_yanacaq, car_reng, car_suretler, car_qiymet, car_oturucu;
    /**
     * Hold the current spinner choices. Each listener stores "" while its prompt entry at position
     * 0 is selected, and yoxla treats "" as not chosen yet.
     */
    String car_ban_sec, car_yanacaq_sec, car_reng_sec, car_suretler_sec, car_qiymet_sec, car_oturucu_sec;

    String[] markalar = {"Marka seç", "Abarth","Alfa Romeo", "Aprilia", "Aston Martin", "ATV", "Audi", "Baic", "Bajaj", "Bentley", "BMC",
            "BMW", "Brilliance", "Buick", "BYD", "Cadillac", "CFMOTO", "Changan", "Chery", "Chevrolet", "Chrysler", "Citroen",
            "Dacia", "Daewoo", "DAF", "Daihatsu", "Dnepr", "Dodge", "DongFeng", "Ducati", "FAW", "Ferrari", "Fiat", "Ford",
            "Foton", "GAC", "GAZ", "Geely", "GMC", "Great Wall", "Haojue", "Harley-Davidson", };

    /**
     * The first entry is a prompt rather than a choice. The same holds for yanacaqlar, oturuculer,
     * suretler and rengler, whose listeners map their first entry to an empty string.
     */
    String[] banlar = {"Ban növü seç", "Avtobus", "Dartcı", "Furqon",
            "Hetçbek / Liftbek", "Kabrio", "Kupe", "Mikroavtobus", "Minivan", "Motosiklet", "Offroader / SUV", "Pikap",
            "Qolfkar", "Rodster", "Sedan", "Universal", "Van", "Yük maşını"};

    String[] yanacaqlar = {"Yanacaq növü seç", "Benzin", "Dizel", "Qaz", "Hibrid"};

    String[] oturuculer = {"Ötürücü növü seç", "Arxa", "Ön", "Tam"};

    String[] suretler = {"Sürətlər qutusu seç", "Avtomat", "Mexaniki"};

    String[] rengler = {"Rəngi seç", "Ağ", "Bej", "Bənövşəyi", "Boz", "Çəhrayı", "Göy", "Gümüşü",
            "Mavi", "Narıncı", "Qara", "Qəhvəyi", "Qırmızı", "Qızılı", "Sarı", "Tünd qırmızı", "Yaş asfalt", "Yaşıl"};

    /**
     * Currencies have no prompt entry, so after the spinner reports its first selection
     * car_qiymet_sec is always one of these three, AZN by default.
     */
    String[] qiymetler = {"AZN", "USD", "EUR"};

    Dialog dialog;
    TextView tv1, unvan_add, marka_add, unvan_tv, avtomobil_cem_sayi, avtomobil_ok_sayi, avtomobil_no_sayi;
    LinearLayout unvan_lin, l1;

    CheckBox car_kredit, car_barter, t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12, t13, t14, yeni_car;
    /**
     * These are filled only in yoxla, just before sending. Each tN_sec holds its tick box's
     * feature label when checked and "" otherwise, so the server gets text for t1 to t14 rather
     * than flags.
     */
    String car_kredit_sec, t1_sec, t2_sec, t3_sec, t4_sec, t5_sec, t6_sec, t7_sec, t8_sec, t9_sec, t10_sec, t11_sec, t12_sec, t13_sec, t14_sec;
    /**
     * car_kredit_sec and car_barter_sec are sent as "1" or "0".
     */
    String car_barter_sec = "0";
    /**
     * Toggle state for the avtomobil_elani button: 0 means the next tap shows the add panel, 1
     * means the next tap hides it.
     */
    Integer sayi1 = 0;
    String son = "";

    Calendar calendar = Calendar.getInstance();
    /**
     * Built once when the activity object is created, in the default locale's medium date style.
     * It is sent as "daten", so an advert saved later in the same session carries the date the
     * form was opened.
     */
    final String date2 = DateFormat.getDateInstance().format(calendar.getTime());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_add);

        user_add_car_panel = findViewById(R.id.user_add_car_panel);

        // Address and brand arrive as extras from whichever screen started this one; a missing
        // extra leaves the "-" placeholder, which yoxla rejects.
        Intent intent = getIntent();
        String unvan = intent.getStringExtra("unvan");
        String marka = intent.getStringExtra("marka");

        unvan_add = findViewById(R.id.unvan_add);
        // Either extra being present makes the add panel visible without a tap on avtomobil_elani,
        // while sayi1 stays 0.
        if(unvan != null){
            user_add_car_panel.setVisibility(View.VISIBLE);
            unvan_add.setText(unvan);
        }else{
            unvan_add.setText("-");
        }
        marka_add = findViewById(R.id.marka_add);
        if(marka != null){
            user_add_car_panel.setVisibility(View.VISIBLE);
            marka_add.setText(marka);
        }else{
            marka_add.setText("-");
        }



        geri_ads_add = findViewById(R.id.geri_ads_add);

        avtomobil_cem_sayi = findViewById(R.id.avtomobil_cem_sayi);
        avtomobil_ok_sayi = findViewById(R.id.avtomobil_ok_sayi);
        avtomobil_no_sayi = findViewById(R.id.avtomobil_no_sayi);

        car_ban = findViewById(R.id.car_ban);
        car_yanacaq = findViewById(R.id.car_yanacaq);
        car_oturucu = findViewById(R.id.car_oturucu);
        car_suretler = findViewById(R.id.car_suretler);
        car_reng = findViewById(R.id.car_reng);
        car_qiymet = findViewById(R.id.car_qiymet);

        save_and_add_image = findViewById(R.id.save_and_add_image);

        car_model = findViewById(R.id.car_model);
        car_yurus = findViewById(R.id.car_yurus);
        car_ili = findViewById(R.id.car_ili);
        car_muherrik_hecmi = findViewById(R.id.car_muherrik_hecmi);
        car_qiymeti = findViewById(R.id.car_qiymeti);
        car_telefon = findViewById(R.id.car_telefon);
        car_comment = findViewById(R.id.car_comment);
        car_kredit = findViewById(R.id.car_kredit);
        car_barter = findViewById(R.id.car_barter);

        t1 = findViewById(R.id.t1);
        t2 = findViewById(R.id.t2);
        t3 = findViewById(R.id.t3);
        t4 = findViewById(R.id.t4);
        t5 = findViewById(R.id.t5);
        t6 = findViewById(R.id.t6);
        t7 = findViewById(R.id.t7);
        t8 = findViewById(R.id.t8);
        t9 = findViewById(R.id.t9);
        t10 = findViewById(R.id.t10);
        t11 = findViewById(R.id.t11);
        t12 = findViewById(R.id.t12);
        t13 = findViewById(R.id.t13);
        t14 = findViewById(R.id.t14);
        
        // A tap only runs yoxla; nothing is sent unless every check there passes.
        save_and_add_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yoxla();
            }
        });

        // Going back starts home and finishes this screen, so it does not stay on the back stack
        // behind home.
        geri_ads_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ads_add.this, home.class);
                startActivity(intent);
                finish();
            }
        });


        yeni_car = findViewById(R.id.new_car_ads);

        // The counter request starts as soon as the counter views are bound; its reply fills them
        // whenever it arrives.
        avtomobil_sayi1();

        // Alert dialog için unvanlar
        dialog = new Dialog(this);
        // The content must be set before dialog.findViewById, or unvan_lin would come back null.
        // The window is sized to its content and the dialog can be cancelled.
        dialog.setContentView(R.layout.unvanlar);
        dialog.getWindow().setBackgroundDrawable(this.getDrawable(R.drawable.background));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        dialog.getWindow().getAttributes().windowAnimations = R.style.animation;
        unvan_lin = dialog.findViewById(R.id.unvan_lin);

        // Spinner Ban növü seçin
        ArrayAdapter<String> banla = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, banlar);
        banla.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        car_ban.setAdapter(banla);

        // Spinner Yanacaq növü seç
        ArrayAdapter<String> yanacaqlar1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, yanacaqlar);
        yanacaqlar1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        car_yanacaq.setAdapter(yanacaqlar1);

        // Spinner Ötürücü növü seç
        ArrayAdapter<String> oturuculer1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, oturuculer);
        oturuculer1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        car_oturucu.setAdapter(oturuculer1);

        // Spinner Sürətlər qutusu seç
        ArrayAdapter<String> suretler1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, suretler);
        suretler1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        car_suretler.setAdapter(suretler1);

        // Spinner Rəngi seç
        ArrayAdapter<String> rengler1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, rengler);
        rengler1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        car_reng.setAdapter(rengler1);

        // Spinner AZN, USD, EUR
        ArrayAdapter<String> svalyuta = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, qiymetler);
        svalyuta.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        car_qiymet.setAdapter(svalyuta);

        // Tapping the brand opens unvan_sec with sec=2 and the current address text in "unvan2";
        // the address tap below does the same with sec=1 and the brand text in "markasi".
        marka_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ads_add.this, unvan_sec.class);
                intent.putExtra("sec",2);
                intent.putExtra("unvan2",unvan_add.getText());
                startActivity(intent);
            }
        });


        car_ban.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // The prompt entry maps to "" and any other entry is stored as shown. For example,
                // picking "Sedan" sets car_ban_sec to "Sedan", and going back to the prompt resets
                // it to "".
                if((String) parent.getItemAtPosition(position) == "Ban növü seç"){
                    car_ban_sec = "";
                }else{
                    car_ban_sec = (String) parent.getItemAtPosition(position);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same prompt-to-empty rule as the body-type spinner, for the fuel type.
        car_yanacaq.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if ((String) parent.getItemAtPosition(position) == "Yanacaq növü seç") {
                    car_yanacaq_sec = "";
                }else{
                    car_yanacaq_sec = (String) parent.getItemAtPosition(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same rule for the drive type.
        car_oturucu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if ((String) parent.getItemAtPosition(position) == "Ötürücü növü seç") {
                    car_oturucu_sec = "";
                }else{
                    car_oturucu_sec = (String) parent.getItemAtPosition(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Same rule for the gearbox.
        car_suretler.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if ((String) parent.getItemAtPosition(position) == "Sürətlər qutusu seç") {
                    car_suretler_sec = "";
                }else{
                    car_suretler_sec = (String) parent.getItemAtPosition(position);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same rule for the colour.
        car_reng.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if ((String) parent.getItemAtPosition(position) == "Rəngi seç") {
                    car_reng_sec = "";
                }else{
                    car_reng_sec = (String) parent.getItemAtPosition(position);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        car_qiymet.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // There is no prompt to filter here: position 0 stores "AZN".
                    car_qiymet_sec = (String) parent.getItemAtPosition(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        unvan_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ads_add.this, unvan_sec.class);
                intent.putExtra("sec",1);
                intent.putExtra("markasi",marka_add.getText().toString());
                startActivity(intent);
            }
        });


        avtomobil_elani = findViewById(R.id.avtomobil_elani);
        avtomobil_elani.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trace from sayi1 = 0: the first tap sets 1 and shows the panel, and the second
                // sets 0 and hides it. If an extra already made the panel visible, the first tap
                // keeps it shown and only the second hides it.
                if(sayi1 == 0){
                    sayi1 = 1;
                }else{
                    sayi1 = 0;
                }

                if(sayi1 == 1){
                    user_add_car_panel.setVisibility(View.VISIBLE);
                }else{
                    user_add_car_panel.setVisibility(View.GONE);
                }
            }
        });


    } // OnCreate...



    /**
     * Asks the server about this user's cars and shows three numbers: the total, how many have a
     * "say" value other than "0", and how many have "0". The reply must be a JSON array of objects
     * that each carry a "say" string.
     */
    private void avtomobil_sayi1(){


        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://cars-portal.example/useravtosay.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);

                            // Example: [{"say":"2"},{"say":"0"},{"say":"5"}] gives a total of 3,
                            // with 2 in the non-zero count and 1 in the zero count.
                            Integer sayi = jsonArray.length();
                            Integer yoxlama = 0;
                            Integer yoxlama1 = 0;

                            for(int i = 0; i < jsonArray.length(); i++){
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String sah = jsonObject.getString("say");

                                // The value is compared as text, so only the exact string "0" goes
                                // to the second count; any other value, including "", goes to the
                                // first.
                                if(!sah.equals("0")){
                                    yoxlama = yoxlama + 1;
                                }else{
                                    yoxlama1 = yoxlama1 + 1;
                                }
                            }


                            avtomobil_cem_sayi.setText(String.valueOf(sayi));
                            avtomobil_ok_sayi.setText(String.valueOf(yoxlama));
                            avtomobil_no_sayi.setText(String.valueOf(yoxlama1));


                        }catch (JSONException e){
                            // A reply that is not a JSON array, or an element without "say", ends
                            // here before any setText, so all three counters keep their earlier
                            // text. A network error is likewise ignored.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> data = new HashMap<>();

                // Sends status "1" with the stored user id; if no user_id has been stored, the
                // value put is null.
                data.put("status", "1");
                SharedPreferences sharedPreferences = getSharedPreferences("login_girisi", MODE_PRIVATE);
                String id_user = sharedPreferences.getString("user_id", null);
                data.put("id_user", id_user);

                return data;
            }
        };

        // The request goes on the app-wide queue from MyApp, and Volley delivers the reply on the
        // main thread, where the TextViews may be updated.
        RequestQueue requestQueue = MyApp.requestQueue(ads_add.this);
        requestQueue.add(stringRequest);



    } // Avtomobil say 1



    /**
     * Checks the form in a fixed order and stops at the first gap with a toast naming it. The
     * order is address, brand, model, the five spinners, then mileage, year, engine size, price,
     * phone and comment. Only when every check passes does it read the tick boxes and post the
     * advert.
     */
    private void yoxla(){

        // "-" is the placeholder set in onCreate, so an address or brand that was never chosen
        // fails here.
        if(unvan_add.getText().toString().trim().equals("-")){
            Toast.makeText(this, "Ünvanı seçin", Toast.LENGTH_SHORT).show();
        }else if(marka_add.getText().toString().trim().equals("-")){
            Toast.makeText(this, "Markanı seçin", Toast.LENGTH_SHORT).show();
        }else if(car_model.getText().toString().trim().equals("")){
            Toast.makeText(this, "Modeli daxil edin", Toast.LENGTH_SHORT).show();
        }else if(car_ban_sec == ""){
            Toast.makeText(this, "Ban növünü seçin", Toast.LENGTH_SHORT).show();
        }else if(car_yanacaq_sec == ""){
            Toast.makeText(this, "Yanacaq növünü seçin", Toast.LENGTH_SHORT).show();
        }else if(car_oturucu_sec == ""){
            Toast.makeText(this, "Ötürücü növünü seçin", Toast.LENGTH_SHORT).show();
        }else if(car_suretler_sec == ""){
            Toast.makeText(this, "Sürətlər qutusunu seçin", Toast.LENGTH_SHORT).show();
        }else if(car_reng_sec == ""){
            Toast.makeText(this, "Rəngini seçin", Toast.LENGTH_SHORT).show();
        }else if(car_yurus.getText().toString().trim().equals("")){
            Toast.makeText(this, "Yürüş km-ni yazın", Toast.LENGTH_SHORT).show();
        }else if(car_ili.getText().toString().trim().equals("")){
            Toast.makeText(this, "Buraxılış ilini yazın", Toast.LENGTH_SHORT).show();
        }else if(car_muherrik_hecmi.getText().toString().trim().equals("")){
            Toast.makeText(this, "Mühərrik həcmini (sm) yazın", Toast.LENGTH_SHORT).show();
        }else if(car_qiymeti.getText().toString().trim().equals("")){
            Toast.makeText(this, "Qiymətini yazın", Toast.LENGTH_SHORT).show();
        }else if(car_telefon.getText().toString().trim().equals("")){
            Toast.makeText(this, "Əlaqə telefonunu yazın", Toast.LENGTH_SHORT).show();
        }else if(car_comment.getText().toString().trim().equals("")){
            Toast.makeText(this, "Əlavə qeydlər yazın", Toast.LENGTH_SHORT).show();
        }else {

            // The button label is changed and the button disabled before the request is queued, so
            // a second tap can't send the ad twice. Every reply that stays on this form gives both
            // back.
            save_and_add_image.setText("Göndərilir ...");
            save_and_add_image.setEnabled(false);

            // Tick boxes are read at send time, not as they change, so the values sent match the
            // boxes at the moment of the successful tap.
            if(yeni_car.isChecked()){
                yeni_avtomobil = "Yeni";
            }else{
                yeni_avtomobil = "";
            };

            if(car_kredit.isChecked()){
                car_kredit_sec = "1";
            }else{
                car_kredit_sec = "0";
            };

            if(car_barter.isChecked()){
                car_barter_sec = "1";
            }else{
                car_barter_sec = "0";
            };

            // Each feature box sends its label when ticked and "" otherwise. For example, ticking
            // only t2 and t7 sends t2="ABS", t7="Kondisioner" and empty strings for the other
            // twelve.
            if(t1.isChecked()){
                t1_sec = "Yüngül lehimli disklər";
            }else{
                t1_sec = "";
            };

            if(t2.isChecked()){
                t2_sec = "ABS";
            }else{
                t2_sec = "";
            };

            if(t3.isChecked()){
                t3_sec = "Lyuk";
            }else{
                t3_sec = "";
            };

            if(t4.isChecked()){
                t4_sec = "Yağış sensoru";
            }else{
                t4_sec = "";
            };

            if(t5.isChecked()){
                t5_sec = "Mərkəzi qapanma";
            }else{
                t5_sec = "";
            };

            if(t6.isChecked()){
                t6_sec = "Park radarı";
            }else{
                t6_sec = "";
            };

            if(t7.isChecked()){
                t7_sec = "Kondisioner";
            }else{
                t7_sec = "";
            };

            if(t8.isChecked()){
                t8_sec = "Oturacaqların isidilməsi";
            }else{
                t8_sec = "";
            };

            if(t9.isChecked()){
                t9_sec = "Dəri salon";
            }else{
                t9_sec = "";
            };

            if(t10.isChecked()){
                t10_sec = "Ksenon lampalar";
            }else{
                t10_sec = "";
            };

            if(t11.isChecked()){
                t11_sec = "Arxa görüntü kamerası";
            }else{
                t11_sec = "";
            };

            if(t12.isChecked()){
                t12_sec = "Yan pərdələr";
            }else{
                t12_sec = "";
            };

            if(t13.isChecked()){
                t13_sec = "Oturacaqların ventilyasiyası";
            }else{
                t13_sec = "";
            };

            if(t14.isChecked()){
                t14_sec = "Və s.";
            }else{
                t14_sec = "";
            };



            // The server reply is expected to be a JSON object with "cavab" and "elan_id".
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://cars-portal.example/addcar.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // Both keys are read before "cavab" is checked, so a reply without
                        // "elan_id" lands in the catch below even when "cavab" is "1".
                        String sah = jsonObject.getString("cavab");
                        String elan_idsi = jsonObject.getString("elan_id");

                        // "1" opens the photo screen with the new id and a summary read again from
                        // the form at reply time. This screen is then finished, so back from the
                        // photo screen does not return to it.
                        if(sah.equals("1")){
                            Toast.makeText(ads_add.this, "Elanınız "+elan_idsi+" nömrəli ID-yə yazıldı. Zəhmət olmasa şəkil əlavə edin.", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(ads_add.this, add_photo.class);
                            intent.putExtra("elan_idsi", elan_idsi);
                            intent.putExtra("a_markasi", marka_add.getText().toString().trim());
                            intent.putExtra("a_modeli", car_model.getText().toString().trim());
                            intent.putExtra("a_ili", car_ili.getText().toString().trim());
                            intent.putExtra("a_qiymeti", car_qiymeti.getText().toString().trim());
                            intent.putExtra("a_valyuta", car_qiymet_sec);
                            intent.putExtra("a_muherriki", car_muherrik_hecmi.getText().toString().trim());
                            intent.putExtra("a_unvani", unvan_add.getText().toString().trim());
                            startActivity(intent);
                            finish();
                        }else{
                            // Any other "cavab" keeps the user on the form.
                            save_and_add_image.setText("Yadda saxla və şəkil əlavə et");
                            save_and_add_image.setEnabled(true);
                        }

                        // Runs for every reply that parsed, accepted or not, showing the raw
                        // "cavab" and "elan_id".
                        Toast.makeText(ads_add.this, sah+"\n" +elan_idsi, Toast.LENGTH_LONG).show();

                    }catch (JSONException e){
                        e.printStackTrace();
                        // Reached by a reply that is not a JSON object or lacks either key; the
                        // toast shows the parser's message.
                        Toast.makeText(ads_add.this, "Asagidaki sehvlikler var :\n"+e.getMessage(), Toast.LENGTH_LONG).show();
                        save_and_add_image.setText("Yadda saxla və şəkil əlavə et");
                        save_and_add_image.setEnabled(true);
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Network failures and HTTP error statuses land here.
                    Toast.makeText(ads_add.this, "Gonderilmedi", Toast.LENGTH_SHORT).show();
                    save_and_add_image.setText("Yadda saxla və şəkil əlavə et");
                    save_and_add_image.setEnabled(true);
                }
            }){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> data = new HashMap<>();
                    // Sends status "4" and the user id from the same "login_girisi" preferences as
                    // the counter request; the id is null if none is stored.
                    data.put("status", "4");
                    SharedPreferences sharedPreferences = getSharedPreferences("login_girisi", MODE_PRIVATE);
                    String user_id = sharedPreferences.getString("user_id", null);
                    data.put("user_id", user_id);
                    data.put("yeni", yeni_avtomobil);
                    data.put("unvan", unvan_add.getText().toString().trim());
                    data.put("marka", marka_add.getText().toString().trim());
                    data.put("model", car_model.getText().toString().trim());
                    data.put("ban", car_ban_sec);
                    data.put("yanacaq", car_yanacaq_sec);
                    data.put("oturucu", car_oturucu_sec);
                    data.put("suretler", car_suretler_sec);
                    data.put("reng", car_reng_sec);
                    data.put("yurus", car_yurus.getText().toString().trim());
                    data.put("il", car_ili.getText().toString().trim());
                    data.put("muherrik", car_muherrik_hecmi.getText().toString().trim());
                    data.put("valyuta", car_qiymet_sec);
                    data.put("qiymet", car_qiymeti.getText().toString().trim());
                    data.put("kredit", car_kredit_sec);
                    data.put("barter", car_barter_sec);
                    data.put("t1", t1_sec);
                    data.put("t2", t2_sec);
                    data.put("t3", t3_sec);
                    data.put("t4", t4_sec);
                    data.put("t5", t5_sec);
                    data.put("t6", t6_sec);
                    data.put("t7", t7_sec);
                    data.put("t8", t8_sec);
                    data.put("t9", t9_sec);
                    data.put("t10", t10_sec);
                    data.put("t11", t11_sec);
                    data.put("t12", t12_sec);
                    data.put("t13", t13_sec);
                    data.put("t14", t14_sec);
                    data.put("telefon", car_telefon.getText().toString().trim());
                    data.put("comment", car_comment.getText().toString().trim());
                    // date2 is fixed when the activity is created; see its field.
                    data.put("daten", date2);
                    return data;
                }
            };
            // Uses the same app-wide queue as the counter request.
            RequestQueue requestQueue = MyApp.requestQueue(ads_add.this);
            requestQueue.add(stringRequest);


        }

    }

}
