/*
 * Lists the models of the brand passed in by the caller, each with its count, and lets the user
 * pick one to search for cars. onCreate stores the extras and starts servic_model_sec with the
 * brand and a ResultReceiver. The service's result is moved to the main thread through the
 * activity's handler, sorted, and turned into one inflated row per model. Clicking a row opens
 * car_search with the chosen model plus the brand and address received at start.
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

public class modeller extends AppCompatActivity {

    /**
     * Set from the launching intent in onCreate before the service starts: the brand goes to the
     * service, and both values go to car_search on a row click.
     */
    String intent_marka,intent_unvan;
    ArrayList<String> arrayList=new ArrayList<>();
    String m1,m2,m3;
    TextView test_model;

    LinearLayout model_lin;
    /**
     * Created while the activity is constructed on the main thread; the receiver posts its work
     * here so the views are only touched on that thread.
     */
    Handler handler=new Handler();
    String netice2="";
    /**
     * Position of the next entry to render. It is never reset, so a later result only adds rows
     * for entries past those already shown.
     */
    int index=0;
    Button axtar_model_geri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modeller);

        Intent intent=getIntent();
        String marka=intent.getStringExtra("marka_geden");
        String unvan=intent.getStringExtra("unvan_geden");
        intent_marka=marka;
        intent_unvan=unvan;
        m2=intent.getStringExtra("mod");
        m3=intent.getStringExtra("unv");


        // Called before model_lin is looked up; rows are added only when the posted runnable runs,
        // which needs model_lin set by then.
        startmodelIntenetServic();

        axtar_model_geri=(Button)findViewById(R.id.axtar_model_geri);
        model_lin=(LinearLayout)findViewById(R.id.model_linear);


        axtar_model_geri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(modeller.this,home.class);
                startActivity(intent);
                finish();
            }
        });

    }

    private void startmodelIntenetServic(){

        // A null handler means onReceiveResult runs on whatever thread sends the result, which is
        // why the work is posted to handler below.
        myReceiveResult receiveResult=new myReceiveResult(null);
        Intent intent=new Intent(this,servic_model_sec.class);
        intent.putExtra("marka_geden",intent_marka);
        intent.putExtra("receiver",receiveResult);
        startService(intent);
    }

    public class myReceiveResult extends ResultReceiver{

        public myReceiveResult(Handler handler) {
            super(handler);

        }

        @Override
        protected void onReceiveResult(int resultCode, final Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);

            handler.post(new Runnable() {
                @Override
                public void run() {

                                m1=resultData.getString("m1");
                                m2=resultData.getString("m2");
                                m3=resultData.getString("m3");
                                // model_dizi replaces the whole list, so the result must carry it
                                // or the sort below has nothing to sort.
                                arrayList=resultData.getStringArrayList("model_dizi");
                                // Plain case-sensitive compareTo on the whole entry, so "A4=3"
                                // sorts before "A4L=1" because '=' comes before 'L'.
                                Collections.sort(arrayList, new Comparator<String>() {
                                    @Override
                                    public int compare(String o1, String o2) {
                                        return o1.compareTo(o2);
                                    }
                                });

                                // each entry has the form "model=count"
                                while (index<arrayList.size()){
                                    // The text before the first '=' is the model and the next part
                                    // is the count, e.g. "Corolla=12" gives "Corolla" and "12"; an
                                    // entry without '=' throws at the next index.
                                    String [] model_say=arrayList.get(index).split("=");
                                    String model=model_say[0];
                                    String say=model_say[1];


                                    View model_axtar;
                                    TextView axtar_model,axtar_model_sayi;
                                    model_axtar=getLayoutInflater().inflate(R.layout.model_sablon_sec,null,false);
                                    axtar_model=(TextView)model_axtar.findViewById(R.id.axtar_model);
                                    axtar_model_sayi=(TextView)model_axtar.findViewById(R.id.axtar_model_sayi);

                                    axtar_model.setText(model);
                                    axtar_model_sayi.setText(say);

                                    model_lin.addView(model_axtar);
                                    index++;

                                    // Held per iteration so each row's listener searches for its
                                    // own model, not the last one rendered.
                                    final String finalModel = model;

                                    model_axtar.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // This screen is not finished, so back from car_search
                                            // returns to the model list.
                                            Intent intent=new Intent(modeller.this,car_search.class);
                                            intent.putExtra("model_axtar1", finalModel);
                                            intent.putExtra("marka_axtar1",intent_marka);
                                            intent.putExtra("unvan",intent_unvan);
                                            startActivity(intent);
                                        }
                                    });


                                }
                }
            });

        }
    }

}
