/*
 * Lists addresses with a count beside each. It starts servic_unvan_sec with a ResultReceiver and
 * builds the rows when the result arrives. The receiver passes its work to the activity's Handler,
 * created on the main thread, so row inflation and addView run there. Tapping a row opens
 * car_search with that address plus the brand and model this screen received; the back button goes
 * to home and finishes.
 */
package lorridor.avtomobil.auto;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class unvanlar extends AppCompatActivity {

    Button axtar_unvan_geri;
    LinearLayout unvan_linear;
    ArrayList<String> arrayList = new ArrayList<String>();
    Handler handler = new Handler();

    String marka;
    String model;

    /**
     * Index of the next result entry to render. It is a field and is never reset, so a later
     * result only adds rows for entries beyond those already shown.
     */
    int  i=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unvanlar);
        // Starting the service before reading extras is fine, because marka and model are read
        // only inside row click handlers after results arrive.
        startunvanlIntenetServic();


        Intent intent = getIntent();
        marka = intent.getStringExtra("marka_geden");
        model = intent.getStringExtra("model_geden");

        axtar_unvan_geri = (Button) findViewById(R.id.axtar_unvan_geri);
        unvan_linear = (LinearLayout) findViewById(R.id.unvan_linear);

        axtar_unvan_geri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(unvanlar.this, home.class);
                startActivity(intent);
                finish();
            }
        });

    }

    private void startunvanlIntenetServic() {
        // Built with a null Handler, so onReceiveResult is called on whichever thread delivers the
        // result, not necessarily the main thread.
        myReceiveResult myReceiveResult = new myReceiveResult(null);
        Intent intent = new Intent(this, servic_unvan_sec.class);


        intent.putExtra("receiver",myReceiveResult);
        startService(intent);
    }

    public class myReceiveResult extends ResultReceiver{

        public myReceiveResult(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, final Bundle resultData) {

            // Posting to the main-thread handler makes the view changes below run on the UI
            // thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                     // Replaces the list with the one stored under "unvan_dizi", which is then
                     // sorted by code unit so ASCII uppercase names come first.
                     arrayList =  resultData.getStringArrayList("unvan_dizi");


                    Collections.sort(arrayList, new Comparator<String>() {
                        @Override
                        public int compare(String o1, String o2) {
                            return o1.compareTo(o2);
                        }
                    });

                    // Each entry has the form "name=count"
                    while (i<arrayList.size()){


                        // For an entry like "Bakı=12" this gives name "Bakı" and count "12"; an
                        // entry with no "=" has no dizi[1] and throws
                        // ArrayIndexOutOfBoundsException.
                        String[] dizi = arrayList.get(i).split("=");

                        final String unvanName = dizi[0];
                        String say = dizi[1];

                        View view = getLayoutInflater().inflate(R.layout.model_sablon_sec,null,false);

                        TextView unvan1 = (TextView) view.findViewById(R.id.axtar_model);
                        TextView axtar_unvan_say = (TextView) view.findViewById(R.id.axtar_model_sayi);

                        unvan1.setText(unvanName);
                        axtar_unvan_say.setText(say);

                        unvan_linear.addView(view);

                        i++;

                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // This screen is not finished here, so Back from car_search
                                // returns to this list.
                                Intent intent = new Intent(unvanlar.this, car_search.class);
                                intent.putExtra("unvan",unvanName);
                                intent.putExtra("marka_axtar1", marka);
                                intent.putExtra("model_axtar1", model);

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
