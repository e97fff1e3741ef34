/*
 * Shows the admin dashboard, with two counters and three cards. The cards open the user
 * confirmation, home and car confirmation screens. onCreate binds the views and starts both count
 * requests at once through the app-wide Volley queue. Each reply hides its progress bar and shows
 * the returned array's length, or "-" on a bad reply or network error. The two requests share no
 * state and may finish in either order.
 */
package lorridor.avtomobil.auto;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class admin_panel extends AppCompatActivity {

    TextView new_user_count;
    CardView new_user_count_cardview;String url = "https://autoportal.example/registration.php";
    ProgressBar progressBar1,progressBar2;
    Dialog load_dialog;
    TextView new_car_elan_count;
    CardView admin_home_panel;CardView new_car_count_cardview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_panel);
        new_user_count = findViewById(R.id.new_user_count);
        new_user_count_cardview = findViewById(R.id.new_user_count_cardview);
        progressBar1 = findViewById(R.id.progress1);
        progressBar2 = findViewById(R.id.progress2);
        new_car_elan_count = findViewById(R.id.new_car_elan_count);
        load_dialog = new Dialog(this);

        load_dialog.setContentView(R.layout.popup_load);

        // Both counts are requested only in onCreate. Coming back to this screen without it being
        // recreated keeps the old numbers.
        yeni_istifadeci_sayi();
        yeni_avtomobil_sayi();

        new_user_count_cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Unlike the other two cards, this one does not finish the activity, so Back
                // returns here.
                Intent in =new Intent(admin_panel.this,new_user_confirm.class);
                startActivity(in);

            }
        });

        admin_home_panel = findViewById(R.id.admin_home_panel);

        admin_home_panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent in =new Intent(admin_panel.this,home.class);
                startActivity(in);
                admin_panel.this.finish();


            }
        });
        new_car_count_cardview = findViewById(R.id.new_car_count_cardview);

        new_car_count_cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent in =new Intent(admin_panel.this,ne_car_confirm.class);
                startActivity(in);
                admin_panel.this.finish();

            }
        });





    }

    /**
     * Posts status 2 to new_car.php and shows the length of the returned array; a three-element
     * array shows "3". The result goes to progressBar1 and new_car_elan_count.
     */
    private void yeni_avtomobil_sayi(){

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "https://autoportal.example/new_car.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            String lenght = String.valueOf(jsonArray.length());

                            progressBar1.setVisibility(View.GONE);
                            new_car_elan_count.setText(lenght);
                            new_car_elan_count.setVisibility(View.VISIBLE);

                        } catch (JSONException e) {
                            // A reply that is not an array shows "-" too.
                            e.printStackTrace();
                            progressBar1.setVisibility(View.GONE);
                            new_car_elan_count.setText("-");
                            new_car_elan_count.setVisibility(View.VISIBLE);
                        }

                    }


                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only this count shows a toast on network error. The user count below
                        // just shows "-".
                        Toast.makeText(admin_panel.this, "Internet Problem"+error, Toast.LENGTH_SHORT).show();
                        progressBar1.setVisibility(View.GONE);
                        new_car_elan_count.setText("-");
                        new_car_elan_count.setVisibility(View.VISIBLE);

                    }
                }
        )
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();
                map.put("status","2");
                return map;
            }

        };

        // Volley delivers replies on the main thread, so the listeners can change views directly.
        RequestQueue queue = MyApp.requestQueue(this);
        queue.add(stringRequest);
    }

    /**
     * Posts status_admin "admin2" to registration.php and shows the length of the returned array.
     * The result goes to progressBar2 and new_user_count.
     */
    private void yeni_istifadeci_sayi() {
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "https://autoportal.example/registration.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            String lenght = String.valueOf(jsonArray.length());


                            new_user_count.setText(lenght);

                            progressBar2.setVisibility(View.GONE);
                            new_user_count.setVisibility(View.VISIBLE);


                        } catch (JSONException e) {
                            e.printStackTrace();
                            new_user_count.setText("-");
                            progressBar2.setVisibility(View.GONE);
                            new_user_count.setVisibility(View.VISIBLE);
                        }

                    }


                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // No toast here, unlike the car count; the counter only shows "-".
                        new_user_count.setText("-");
                        progressBar2.setVisibility(View.GONE);
                        new_user_count.setVisibility(View.VISIBLE);

                    }
                }
        )
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();
                map.put("status_admin","admin2");
                return map;
            }

        };

        RequestQueue queue = MyApp.requestQueue(this);
        queue.add(stringRequest);

    }


}
