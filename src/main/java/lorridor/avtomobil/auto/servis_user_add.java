/*
 * Fetches the ads of one user and sends them to the caller's ResultReceiver. The user id comes
 * from the intent and is posted with status "1". For each ad in the JSON reply, the listener reads
 * eleven fields and joins them into one "="-separated string. The list of those strings goes out
 * under "array". Success and failure both use code 15, and a failure bundle holds only "marka"
 * with the error text.
 */
package lorridor.avtomobil.auto;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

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

public class servis_user_add extends IntentService {


    /**
     * Overwritten by every intent before the request is built, so its initial value is never
     * posted.
     */
    String userId="96";
    ArrayList<String> arrayList = new ArrayList<>();



    public servis_user_add() {
        super("user_ads_control");
    }


    @Override
    protected void onHandleIntent(final Intent intent) {

        final ResultReceiver receiver = intent.getParcelableExtra("receiver");
        // getIntExtra gives 0 when the extra is missing, and that 0 is then posted as "0".
        userId= String.valueOf(intent.getIntExtra("user_id",0));
        // This request posts its own intent's id, even when a later intent has changed the field.
        final String user_id = userId;


        StringRequest request=new StringRequest(StringRequest.Method.POST, "https://app.example/usercar.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A new list for each reply, so no ads of an earlier reply are sent again.
                    arrayList = new ArrayList<>();
                    JSONArray jsonArray=new JSONArray(response);
                    Bundle bundle=new Bundle();




                    // An empty array sends a bundle that holds just an empty "array" list.
                    for (int k=0;k<jsonArray.length();k++)
                    {
                        JSONObject object=jsonArray.getJSONObject(k);

                        // getString throws when any of these keys is missing, and the whole reply
                        // then takes the error path below.
                        String id=object.getString("id");
                        String marka=object.getString("marka");
                        String model=object.getString("model");
                        String val=object.getString("valyuta");
                        String qiymet=object.getString("qiymet");
                        String img=object.getString("img1");
                        String yol=object.getString("yurus");
                        String il=object.getString("il");
                        String tarix=object.getString("a1");
                        String sebeb=object.getString("sebeb");
                        String status=object.getString("status");

                        // These single keys are overwritten on each pass, so after the loop they
                        // hold only the last ad's values. Some are renamed: "img1" becomes "img",
                        // "yurus" becomes "yol" and "a1" becomes "tarix".
                        bundle.putString("id",id);
                        bundle.putString("marka",marka);
                        bundle.putString("model",model);
                        bundle.putString("valyuta",val);
                        bundle.putString("qiymet",qiymet);
                        bundle.putString("img",img);
                        bundle.putString("yol",yol);
                        bundle.putString("il",il);
                        bundle.putString("tarix",tarix);
                        bundle.putString("sebeb",sebeb);
                        bundle.putString("status",status);



                        // Fields are joined in a fixed order: id, marka, model, valyuta, qiymet,
                        // img1, yurus, il, a1, sebeb, status. An ad with id 7 starts with "7=",
                        // followed by its marka and model.
                        arrayList.add(k,id+"="+marka+"="+model+"="+val+"="+qiymet+"="+img+"="+yol+"="+il+"="+tarix+"="+sebeb+"="+status);


                    }

                    bundle.putStringArrayList("array",arrayList);
                    receiver.send(15,bundle);




                } catch (JSONException e) {
                    e.printStackTrace();


                    ResultReceiver receiver = intent.getParcelableExtra("receiver");

                    Bundle bundle =new Bundle();
                    // The error message goes under "marka", the key that holds a brand on success.
                    bundle.putString("marka",e.getMessage().toString());


                    receiver.send(15,bundle);


                }
            }
        }, new Response.ErrorListener() {
            // Network errors send the same error bundle, with the error in "marka".
            @Override
            public void onErrorResponse(VolleyError error) {
                Bundle bundle =new Bundle();
                bundle.putString("marka",String.valueOf(error));
                receiver.send(15,bundle);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map=new HashMap<>();
                // Sent as form parameters together with the user id captured above.
                map.put("status","1");
                map.put("user_id",user_id);

                return map;
            }
        };

        // Queuing returns at once, and the listeners run after onHandleIntent has ended.
        RequestQueue queue2= MyApp.requestQueue(this);
        queue2.add(request);






    }
}
