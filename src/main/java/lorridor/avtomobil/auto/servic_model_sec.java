/*
 * Asks the server for the ads of one brand and returns its distinct models, each with the number
 * of ads that have it, through the caller's ResultReceiver. The brand comes from the "marka_geden"
 * extra and is posted with status "2". The listener builds the distinct model list and counts each
 * model over the whole reply. It then sends the "model=count" strings under "model_dizi" with code
 * 15.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class servic_model_sec extends IntentService {
    /**
     * Distinct model names, built front-first for each reply.
     */
    ArrayList<String> arrayList = new ArrayList<>();
    /**
     * The "model=count" strings sent to the receiver.
     */
    ArrayList<String> modeller = new ArrayList<>();


    /**
     * Loop counters are kept as fields so the anonymous listener can change them.
     */
    int h=0;
    int i=0;
    int k=0;
    int count=0;
    int a=0;
    int index=0;


    public servic_model_sec() {
        super("model_secimi");

    }

    @Override
    protected void onHandleIntent(final Intent intent) {

        // Read once here and captured by getParams below.
        final String gelen_marka=intent.getStringExtra("marka_geden");

        StringRequest stringRequest2 = new StringRequest(StringRequest.Method.POST, "https://app.example/axtar_marka.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                try {
                    // Each reply starts with empty lists and counters.
                    arrayList = new ArrayList<>();
                    modeller = new ArrayList<>();
                    h = 0;
                    i = 0;
                    k = 0;
                    count = 0;
                    ResultReceiver receiver2 = intent.getParcelableExtra("receiver");
                    Bundle bundle = new Bundle();


                    JSONArray jsonArray = new JSONArray(response);
                    // index and a stay 0, so new entries are inserted at the front
                    while (k < jsonArray.length())
                    {
                        JSONObject object = jsonArray.getJSONObject(k);
                        String modell = object.getString("model");
                        if (!arrayList.contains(modell)) {
                            // Inserting at 0 reverses the order, so models X, Y, X give [Y, X].
                            arrayList.add(index, modell);
                        }
                        k = k+1;
                    }

                    while (h < arrayList.size())
                    {
                        String str = arrayList.get(h);

                        // i is a field, so it must go back to 0 after each model, or the next
                        // model would count nothing.
                        while (i < jsonArray.length()) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String model = object.getString("model");
                            if (model.equals(str)) {
                                count = count + 1;
                            }
                            i = i+1;

                        }

                        // Inserting at the front reverses the list once more. So [Y, X] yields
                        // ["X=2", "Y=1"], and models end up in the order they first appear in the
                        // reply.
                        modeller.add(a, arrayList.get(h) + "=" + count);
                        // count must be cleared here because all models share it.
                        count=0;
                        i=0;

                        h++;
                    }



                    bundle.putStringArrayList("model_dizi", modeller);
                    // A parse or network failure sends nothing to the receiver and is shown in a
                    // toast.
                    receiver2.send(15, bundle);







                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(servic_model_sec.this, "Asagidaki sehvlikler var :\n"+e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(servic_model_sec.this, "Internet Problem "+error, Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("status", "2");
                // getStringExtra gives null when the extra is absent, and that null is what goes
                // into the map as "marka".
                params.put("marka", gelen_marka);
                return params;
            }
        };
        // The request is only queued here, and the reply arrives after onHandleIntent has
        // returned.
        RequestQueue queue2 = MyApp.requestQueue(this);
        queue2.add(stringRequest2);






    }


}
