/*
 * Shows a search form with brand, model and city buttons, filled from the string extras of the
 * intent that started it. Each choice button opens its picker activity, and each clear button
 * resets its choice to a default label. The values read from the intent are captured once in
 * onCreate, and all three picker listeners forward those values. Clearing a choice therefore
 * changes only the displayed text, not what is passed on.
 */
package lorridor.avtomobil.auto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class car_search extends AppCompatActivity {
    /**
     * Each *_sec button shows the current choice and opens its picker; each *_del button is made
     * visible below only when its value arrives in the intent.
     */
    Button marka_sec,unvan_sec,model_sec,marka_del,model_del,unvan_del;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_search);
        marka_sec = (Button) findViewById(R.id.marka_sec);
        unvan_sec = (Button) findViewById(R.id.seher_sec);
        model_sec = (Button) findViewById(R.id.model_sec);
        marka_del = (Button) findViewById(R.id.marka_del);
        model_del = (Button) findViewById(R.id.model_del);
        unvan_del = (Button) findViewById(R.id.unvan_del);

        //GELEN İNTENT
        Intent intent = getIntent();
        String marka_gelen = intent.getStringExtra("marka_axtar1");
        String model_gelen = intent.getStringExtra("model_axtar1");
        // A null extra means no value was sent for that field, so its button keeps its layout text
        // and its clear button is left as the layout sets it.
        String unvan_gelen = intent.getStringExtra("unvan");

        //GELEN MARKA DATASI
        if(marka_gelen!=null) {
            marka_sec.setText(marka_gelen);
            marka_del.setVisibility(View.VISIBLE);
            // The model button becomes visible here when a brand arrives, or further down when a
            // model arrives.
            model_sec.setVisibility(View.VISIBLE);
        }

        //GELEN MODEL DATASI
        if(model_gelen!=null) {
            marka_sec.setText(marka_gelen+"");
            model_sec.setText(model_gelen+"");
            model_sec.setVisibility(View.VISIBLE);
            model_del.setVisibility(View.VISIBLE);
        }

        if (unvan_gelen!=null){
            unvan_del.setVisibility(View.VISIBLE);
            unvan_sec.setText(unvan_gelen+"");
        }

        //BUTTON ACTION------------------------
        //MARKA SİL
        marka_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marka_sec.setText("Bütün markalar");
                marka_del.setVisibility(View.GONE);
                // Clearing the brand also resets and hides the whole model row, so after this only
                // the brand button is shown among the two.
                model_sec.setVisibility(View.GONE);
                model_sec.setText("Bütün modellər");
                model_del.setVisibility(View.GONE);
            }
        });
        //MODEL SİL
        model_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model_sec.setText("Bütün modellər");
                model_del.setVisibility(View.GONE);
            }
        });
        //UNVAN SİL
        unvan_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unvan_sec.setText("Bütün şəhərlər");
                unvan_del.setVisibility(View.GONE);
            }
        });
        //MARKA SECME
        marka_sec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(car_search.this,markalar.class);
                intent.putExtra("unvan_geden",unvan_gelen);
                startActivity(intent);
            }
        });
        //MODEL SECME
        model_sec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(car_search.this,modeller.class);
                // Passes the brand and city captured at creation, not the buttons' current text; a
                // field that was absent is sent as a null extra.
                intent.putExtra("marka_geden",marka_gelen);
                intent.putExtra("unvan_geden",unvan_gelen);
                startActivity(intent);
            }
        });
        //UNVAN SECME
        unvan_sec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(car_search.this,unvanlar.class);
                intent.putExtra("marka_geden",marka_gelen);
                intent.putExtra("model_geden",model_gelen);
                startActivity(intent);
            }
        });
    }
}
