/*
 * Asks the server for the stored photo names of one ad and passes them back to the caller through
 * a ResultReceiver. onHandleIntent reads the receiver and the ad number from the intent, queues a
 * Volley POST and returns. The reply is handled later in the listeners. A parsed reply goes to the
 * receiver as a bundle under code 15. Parse and network failures only show a toast and send
 * nothing.
 */
package lorridor.avtomobil.auto;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class servic_add_photo_car extends IntentService {


    /**
     * The name given to IntentService names its worker thread.
     */
    public servic_add_photo_car() {
        super("sekilleri_gostermek");
    }

    @Override
    protected void onHandleIntent(final Intent intent)
    {
        final ResultReceiver receiver = intent.getParcelableExtra("receiver");
        // Posted to the server as "elan_id".
        final String elan_nom=intent.getStringExtra("elan_nom");

        // Created here and captured by the listener, which fills and sends it.
        final Bundle bundle =new Bundle();


        StringRequest request=new StringRequest(StringRequest.Method.POST, "https://app.example/new_car.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    // Only the first element of the reply array is read. An empty array makes
                    // getJSONObject(0) throw, which lands in the catch below.
                    JSONArray jsonArray=new JSONArray(response);
                    JSONObject object=jsonArray.getJSONObject(0);

                    // getString throws JSONException when a key is absent, so all ten keys from
                    // img1 to img10 must be present for anything to be sent.
                    String s1= object.getString("img1");
                    String s2= object.getString("img2");
                    String s3= object.getString("img3");
                    String s4= object.getString("img4");
                    String s5= object.getString("img5");
                    String s6= object.getString("img6");
                    String s7= object.getString("img7");
                    String s8= object.getString("img8");
                    String s9= object.getString("img9");
                    String s10= object.getString("img10");

                    String status=object.getString("status");

                    // Keys are renamed for the receiver, so "img1" arrives as "s1" and "img10" as
                    // "s10".
                    bundle.putString("s1",s1);
                    bundle.putString("s2",s2);
                    bundle.putString("s3",s3);
                    bundle.putString("s4",s4);
                    bundle.putString("s5",s5);
                    bundle.putString("s6",s6);
                    bundle.putString("s7",s7);
                    bundle.putString("s8",s8);
                    bundle.putString("s9",s9);
                    bundle.putString("s10",s10);

                    receiver.send(15,bundle);




                } catch (JSONException e) {
                    e.printStackTrace();

                    // Nothing reaches the receiver on this path, so the caller gets no callback.
                    Toast.makeText(servic_add_photo_car.this, "Update catch "+e.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(servic_add_photo_car.this, "Internet Problem "+error, Toast.LENGTH_SHORT).show();

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String ,String> map=new HashMap<>();
                // The server reads "status" along with the ad number; "5" is the value this
                // service sends.
                map.put("status","5");
                map.put("elan_id",elan_nom);


                return map;
            }
        };

        // Queuing returns at once, so onHandleIntent ends here and the response is delivered later
        // through Volley's callbacks.
        RequestQueue queue= MyApp.requestQueue(this);
        queue.add(request);





    }
}
