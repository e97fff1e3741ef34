/*
 * Shows a brand picker, with eight fixed brand tiles plus one row for each other brand, each
 * showing its ad count. Tapping a brand opens car_search with that brand in "marka_axtar1".
 * startIntentServis starts servic_marka_sec with a receiver. The service's "marka_dizi" list of
 * "brand=count" strings is then sorted, split, and spread over the tile counters and new rows in
 * main_layout. Only the rows also pass on, as "unvan", the "unvan_geden" value this screen was
 * started with.
 */
package lorridor.avtomobil.auto;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class markalar extends AppCompatActivity {
    Button axtar_marka_geri;
    Handler handler=new Handler();
    /**
     * Replaced by the service's list each time a result arrives.
     */
    ArrayList<String> arrayList=new ArrayList<String>();
    ArrayList<String> test=new ArrayList<>();
    String m1,m2,m3,m="";
    LinearLayout linearLayout1;
    TextView mercedes_elan_sayi,bmw_elan_sayi,hyundai_elan_sayi,
            toyota_elan_sayi,chevrolet_elan_sayi,kia_elan_sayi,opel_elan_sayi,lada_elan_sayi,testa,textView;
    RelativeLayout bmw_lin_lay,mercedes_lin_lay,hyundai_lin_lay,toyota_lin_lay,chevrolet_lin_lay,kia_lin_lay,opel_lin_lay,lada_lin_lay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_markalar);
        axtar_marka_geri=(Button)findViewById(R.id.axtar_marka_geri);
        linearLayout1=(LinearLayout)findViewById(R.id.main_layout);
        mercedes_elan_sayi=(TextView)findViewById(R.id.mercedes_elan_sayi);
        bmw_elan_sayi=(TextView)findViewById(R.id.bmw_elan_sayi);
        hyundai_elan_sayi=(TextView)findViewById(R.id.hyundai_elan_sayi);
        toyota_elan_sayi=(TextView)findViewById(R.id.toyota_elan_sayi);
        chevrolet_elan_sayi=(TextView)findViewById(R.id.chevrolet_elan_sayi);
        kia_elan_sayi=(TextView)findViewById(R.id.kia_elan_sayi);
        opel_elan_sayi=(TextView)findViewById(R.id.opel_elan_sayi);
        lada_elan_sayi=(TextView)findViewById(R.id.lada_elan_sayi);
        bmw_lin_lay=(RelativeLayout)findViewById(R.id.bmw_lin_lay);
        mercedes_lin_lay=(RelativeLayout)findViewById(R.id.mercedes_lin_lay);
        hyundai_lin_lay=(RelativeLayout)findViewById(R.id.hyundai_lin_lay);
        toyota_lin_lay=(RelativeLayout)findViewById(R.id.toyota_lin_lay);
        chevrolet_lin_lay=(RelativeLayout)findViewById(R.id.chevrolet_lin_lay);
        kia_lin_lay=(RelativeLayout)findViewById(R.id.kia_lin_lay);
        opel_lin_lay=(RelativeLayout)findViewById(R.id.opel_lin_lay);
        lada_lin_lay=(RelativeLayout)findViewById(R.id.lada_lin_lay);
        // Goes back by starting home as a new activity and finishing this screen.
        axtar_marka_geri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(markalar.this,home.class);
                startActivity(intent);
                finish();
            }
        });
        // Read before the service is started, so it is set before any row can be tapped. It is
        // null when the starter sent no such extra.
        m3=getIntent().getStringExtra("unvan_geden");
        startIntentServis();
        // Each fixed tile searches a brand name written into its listener, independent of the
        // counts the service sends.
        bmw_lin_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(markalar.this,car_search.class);
                String m="BMW";
                intent.putExtra("marka_axtar1",m);
                startActivity(intent);
            }
        });
        mercedes_lin_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(markalar.this,car_search.class);
                String mr="Mercedes";
                intent.putExtra("marka_axtar1",mr);
                startActivity(intent);
            }
        });
        hyundai_lin_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(markalar.this,car_search.class);
                String mr="Hyundai";
                intent.putExtra("marka_axtar1",mr);
                startActivity(intent);
            }
        });
        toyota_lin_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(markalar.this,car_search.class);
                String mr="Toyota";
                intent.putExtra("marka_axtar1",mr);
                startActivity(intent);
            }
        });
        chevrolet_lin_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(markalar.this,car_search.class);
                String mr="Chevrolet";
                intent.putExtra("marka_axtar1",mr);
                startActivity(intent);
            }
        });
        kia_lin_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(markalar.this,car_search.class);
                String mr="Kia";
                intent.putExtra("marka_axtar1",mr);
                startActivity(intent);
            }
        });
        opel_lin_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(markalar.this,car_search.class);
                String mr="Opel";
                intent.putExtra("marka_axtar1",mr);
                startActivity(intent);
            }
        });
        lada_lin_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(markalar.this,car_search.class);
                String mr="Lada(VAZ)";
                intent.putExtra("marka_axtar1",mr);
                startActivity(intent);
            }
        });
    }

    /**
     * The receiver has no handler of its own, so onReceiveResult moves its work onto the main
     * thread through the handler field.
     */
    private void startIntentServis(){
        myReceiveResult myReceiveResult=new myReceiveResult(null);
        Intent intentservis=new Intent(this, servic_marka_sec.class);
        intentservis.putExtra("receiver",myReceiveResult);
        startService(intentservis);

    }

    public class myReceiveResult extends ResultReceiver {


        public myReceiveResult(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, final Bundle resultData) {
            // With a null handler this callback may run on any thread, so the list is read and the
            // views are built inside a runnable posted to the main-thread handler.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    arrayList=resultData.getStringArrayList("marka_dizi");
                    // Natural String order is case-sensitive, with capitals before lowercase, so
                    // "LADA(VAZ)=3" sorts before "Lada(VAZ)=3" and "BMW" before "Chevrolet".
                    Collections.sort(arrayList, new Comparator<String>() {
                        @Override
                        public int compare(String o1, String o2) {
                            return o1.compareTo(o2);
                        }
                    });
                    for(int i = 0; i < arrayList.size(); i++)
                    {
                        // "BMW=12" splits into the brand "BMW" and the count "12", and the BMW
                        // tile then reads "12 elan". An entry with no "=" has only one part, so
                        // s[1] throws.
                        String[] s = arrayList.get(i).split("=");
                        String  marka=s[0];
                        String  sayi=s[1];
                        // A row is inflated for every entry, before the brand is matched against
                        // the tiles.
                        View view =getLayoutInflater().inflate(R.layout.sablon_axtaris_marka,null,false);
                        TextView marka1=(TextView)view.findViewById(R.id.axtar_marka);
                        TextView sayi1=(TextView)view.findViewById(R.id.axtar_marka_sayi);
                        marka1.setText(marka);
                        sayi1.setText(sayi);
                        // Matching is exact and case-sensitive, but for LADA(VAZ), whose tile
                        // searches "Lada(VAZ)" while the brand picker offers "LADA(VAZ)". A brand
                        // that matches a fixed tile only updates that tile's count, and its row view
                        // is never added. Any other brand gets its row appended in sorted order.
                        if(marka.equals("Mercedes")){
                            mercedes_elan_sayi.setText(sayi+" elan");
                        }
                        else if(marka.equals("BMW")){
                            bmw_elan_sayi.setText(sayi+" elan");
                        }
                        else if(marka.equals("Hyundai")){
                            hyundai_elan_sayi.setText(sayi+" elan");
                        }
                        else if(marka.equals("Toyota")){
                            toyota_elan_sayi.setText(sayi+" elan");
                        }
                        else if(marka.equals("Chevrolet")){
                            chevrolet_elan_sayi.setText(sayi+" elan");
                        }
                        else if(marka.equals("Kia")){
                            kia_elan_sayi.setText(sayi+" elan");
                        }
                        else if(marka.equals("Opel")){
                            opel_elan_sayi.setText(sayi+" elan");
                        }
                        else if(marka.equalsIgnoreCase("LADA(VAZ)")){
                            lada_elan_sayi.setText(sayi+" elan");
                        }
                        else {
                            linearLayout1.addView(view);
                        }
                        // The listener is set even on rows that are never added. On an added row,
                        // it searches that row's brand together with the stored m3 as "unvan".
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(markalar.this,car_search.class);
                                intent.putExtra("marka_axtar1",marka);
                                intent.putExtra("unvan",m3);
                                startActivity(intent);
                            }
                        });
                    }
                }
            });
            super.onReceiveResult(resultCode, resultData);
        }

    }
}
