/*
 * Shows a closing screen with one image button that opens the home activity and then finishes this
 * one.
 */
package lorridor.avtomobil.auto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

public class masin_elani_sonu extends AppCompatActivity {

    ImageButton elan_sonu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_masin_elani_sonu);


        elan_sonu=(ImageButton)findViewById(R.id.elan_sonu);
        elan_sonu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(masin_elani_sonu.this,home.class);
                startActivity(intent);
                // finish() drops this screen from the back stack, so pressing back on home does
                // not return here.
                finish();
            }
        });

    }

}
