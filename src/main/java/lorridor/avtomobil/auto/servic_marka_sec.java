/*
 * Fetches the list of ads from the server and turns it into a list of distinct brands, each tagged
 * with how many ads carry it, for the caller's ResultReceiver. onHandleIntent only queues the
 * POST. The listener parses the JSON array in two passes: first it gathers brands in order of
 * first appearance, then it counts each brand over the whole array. The class fields serve as loop
 * counters and lists for that listener.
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

public class servic_marka_sec extends IntentService {

    /**
     * These are fields rather than locals because the anonymous listener cannot reassign captured
     * local variables. Each reply starts them afresh.
     */
    ArrayList<String> markaList = new ArrayList<>();
    /**
     * Holds the "brand=count" strings that are sent under "marka_dizi".
     */
    ArrayList<String> marka_geden = new ArrayList<>();

    String mark;
    String mark2 = "";
    String id = "";

    int a = 0;
    int b = 0;
    int c = 0;
    int p = 0;
    int d = 0;
    int s=0;



    /**
     * The name given to IntentService names its worker thread.
     */
    public servic_marka_sec() {
        super("marka_secimi");
    }


    @Override
    protected void onHandleIntent(final Intent intent) {


        StringRequest request = new StringRequest(Request.Method.POST, "https://app.example/axtar_marka.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Lists and counters are reset here because they are fields and would
                    // otherwise still hold the previous reply.
                    markaList = new ArrayList<>();
                    marka_geden = new ArrayList<>();
                    b = 0;
                    c = 0;
                    d = 0;

                    final ResultReceiver receiver = intent.getParcelableExtra("receiver");
                    Bundle bundle = new Bundle();


                    JSONArray jsonArray = new JSONArray(response);

                    // d grows by one for each new brand, so add(d, mark) appends and brands keep
                    // the order in which they first appear. For brands A, B, A the list becomes
                    // [A, B].
                    while (b < jsonArray.length()) {
                        JSONObject object = jsonArray.getJSONObject(b);
                        mark = object.getString("marka");

                        // contains is a linear scan, so this pass costs about n times the number
                        // of distinct brands.
                        if (!markaList.contains(mark)) {
                            markaList.add(d, mark);
                            d = d + 1;
                        }
                        b = b + 1;

                    }


                    // each entry is "brand=number of ads with that brand"
                    while (c < markaList.size()) {

                        String mrk = markaList.get(c);
                        int count = 0;

                        // Each brand rescans the whole array, so brands A, B, A give "A=2" and
                        // "B=1".
                        for (int k = 0; k < jsonArray.length(); k++) {
                            JSONObject object2 = jsonArray.getJSONObject(k);
                            mark2 = object2.getString("marka");

                            if (mark2.equals(mrk)) {

                                count = count + 1;
                            }
                        }

                        marka_geden.add(c,markaList.get(c)+"="+count);

                        c = c+1;
                    }



                    bundle.putStringArrayList("marka_dizi", marka_geden);
                    // Code 15 is the only code sent. A parse failure or network error sends
                    // nothing and is shown in a toast.
                    receiver.send(15, bundle);







                } catch (JSONException e) {
                    e.printStackTrace();
                    // Shown in a toast, and no result is sent.
                    Toast.makeText(servic_marka_sec.this, "Asagidaki sehvlikler var :\n"+e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(servic_marka_sec.this, "Internet Problem "+error, Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // "1" is the status value this service posts, and it sends no other parameter.
                params.put("status", "1");
                return params;
            }
        };
        // onHandleIntent returns right after queuing, before any reply arrives.
        RequestQueue queue = MyApp.requestQueue(this);
        queue.add(request);
    }

}
