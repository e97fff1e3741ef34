/*
 * Shows the screen for a finished registration. Its one button opens the dashboard activity and
 * finishes this one.
 */
package lorridor.avtomobil.auto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

public class FinishReg extends AppCompatActivity {

    ImageButton home_btn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_reg);

        home_btn =findViewById(R.id.home_btn);


        home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in =new Intent(FinishReg.this,dashboard.class);
                startActivity(in);
                // Finishing after startActivity takes this screen off the back stack, so Back from
                // the dashboard does not return here.
                finish();

            }
        });
    }
}
