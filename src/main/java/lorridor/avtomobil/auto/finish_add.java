/*
 * Shows a single button that opens the home screen and finishes this activity, so going back from
 * home does not return here.
 */
package lorridor.avtomobil.auto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class finish_add extends AppCompatActivity {
    Button add_finish;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_add);
        add_finish=(Button) findViewById(R.id.add_finish);
        add_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home is started first, and finish then drops this screen from the stack.
                Intent intent=new Intent(finish_add.this,home.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
