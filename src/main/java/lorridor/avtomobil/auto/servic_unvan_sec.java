/*
 * Fetches ads with status "3" and reduces them to the distinct "unvan" values, each with the
 * number of ads holding it, for the caller's ResultReceiver. onHandleIntent queues a Volley POST.
 * The listener gathers distinct values in order of first appearance, then counts each one over the
 * whole array. Results go out as "value=count" strings under "unvan_dizi" with code 15.
 */
package lorridor.avtomobil.auto;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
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

public class servic_unvan_sec extends IntentService {
    /**
     * Distinct "unvan" values of the current reply.
     */
    ArrayList<String> arrayList = new ArrayList<>();
    /**
     * The "value=count" strings sent to the receiver.
     */
    ArrayList<String> unvan_list = new ArrayList<>();

    /**
     * b walks the reply, d is the next append position in arrayList, and c walks arrayList.
     */
    int b = 0;
    int c = 0;
    int d = 0;

    String mark2 = "";


    /**
     * The name given to IntentService names its worker thread.
     */
    public servic_unvan_sec() {
        super("unvan_sec");
    }

    @Override
    protected void onHandleIntent(final Intent intent) {

        StringRequest request2 = new StringRequest(Request.Method.POST, "https://app.example/axtar_marka.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Each reply starts with empty lists and counters.
                    arrayList = new ArrayList<>();
                    unvan_list = new ArrayList<>();
                    b = 0;
                    c = 0;
                    d = 0;

                    // Looked up from the intent only when a reply arrives, not when the request is
                    // queued.
                    final ResultReceiver receiver = intent.getParcelableExtra("receiver");
                    Bundle bundle = new Bundle();


                    JSONArray jsonArray = new JSONArray(response);

                    while (b < jsonArray.length()) {
                        JSONObject object = jsonArray.getJSONObject(b);
                        String mark = object.getString("unvan");

                        if (!arrayList.contains(mark)) {
                            // Because d counts the entries added, this appends, so values A, B, A
                            // give [A, B].
                            arrayList.add(d, mark);
                            d = d + 1;
                        }
                        b = b + 1;

                    }


                    // each entry is "address=number of ads with that address"
                    while (c < arrayList.size()) {

                        String mrk = arrayList.get(c);
                        int count = 0;

                        // Each distinct value rescans the full array, so values A, B, A yield
                        // "A=2" and "B=1".
                        for (int k = 0; k < jsonArray.length(); k++) {
                            JSONObject object2 = jsonArray.getJSONObject(k);
                            mark2 = object2.getString("unvan");

                            if (mark2.equals(mrk)) {

                                count = count + 1;
                            }
                        }

                        unvan_list.add(c,arrayList.get(c)+"="+count);

                        c = c + 1;
                    }



                    bundle.putStringArrayList("unvan_dizi", unvan_list);
                    // Code 15 is the only result code this service sends.
                    receiver.send(15, bundle);







                } catch (JSONException e) {
                    // Parse errors send nothing to the receiver and are shown in a toast.
                    e.printStackTrace();
                    Toast.makeText(servic_unvan_sec.this, "Asagidaki sehvlikler var :\n"+e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }

        }, new Response.ErrorListener() {
            // Network failures send nothing to the receiver and are shown in a toast.
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(servic_unvan_sec.this, "Internet Problem "+error, Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // "3" is the only parameter this service posts.
                params.put("status", "3");
                return params;
            }
        };
        // Queuing returns at once, and the listeners run after onHandleIntent has ended.
        RequestQueue queue2 = MyApp.requestQueue(this);
        queue2.add(request2);






    }

}
