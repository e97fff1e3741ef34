/*
 * Fetches all listings and sends one page of up to 20 of them to the caller. onHandleIntent posts
 * a status-1 request. On reply, it first sends a summary (total count, range label and page end)
 * to the "receiver2" extra. It then sends one bundle per listing to the "receiver" extra, all with
 * result code 15. The "sira" extra marks the page's end, and the page covers the 20 positions just
 * before it. A network error sends only a summary carrying the error text.
 */
package lorridor.avtomobil.auto;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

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
import org.json.JSONObject;

public class Servis_homepage extends IntentService {

    public Servis_homepage() {
        super("AnaSehife");
    }

    @Override
    protected void onHandleIntent(Intent intent) {


        StringRequest request = new StringRequest(
                Request.Method.POST,
                "https://autoportal.example/home1.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            ResultReceiver receiver2 =intent.getParcelableExtra("receiver2");
                            Bundle bundle2 =new Bundle();
                            // A missing "sira" defaults to 20, the first page. With sira 40, say
                            // starts at 20, the loop sends positions 20 to 39, and the label reads
                            // "Elan: 20 - 40".
                            Integer sira =intent.getIntExtra("sira",20);

                            Integer say = sira - 20 ;

                            JSONArray jsonArray = new JSONArray(response);
                                String elan =  "Elan: "+say+" - "+sira;
                                // dizi_sayi is the total number of listings in the reply, not the
                                // number sent for this page.
                                bundle2.putInt("dizi_sayi",jsonArray.length());
                                bundle2.putString("gor",elan);
                                bundle2.putInt("sehife",sira);
                                // The summary goes out before any listing, so it is sent even when
                                // the loop below stops early.
                                receiver2.send(15,bundle2);

                            // If the reply holds fewer than sira listings, getJSONObject throws at
                            // the first missing position and the catch ends the page. With 25
                            // listings and sira 40, positions 20 to 24 are sent and then the loop
                            // stops.
                            while (say < sira) {
                                JSONObject jsonObject = jsonArray.getJSONObject(say);

                                ResultReceiver receiver =intent.getParcelableExtra("receiver");
                                Bundle bundle =new Bundle();

                                Integer id = jsonObject.getInt("id");
                                String marka = jsonObject.getString("marka");
                                String model = jsonObject.getString("model");
                                String valyuta = jsonObject.getString("valyuta");
                                String qiymet = jsonObject.getString("qiymet");
                                String sekil = jsonObject.getString("img1");
                                String yol = jsonObject.getString("yurus");
                                String tarix = jsonObject.getString("il");
                                String mator = jsonObject.getString("muherrik");
                                String unvan = jsonObject.getString("unvan");
                                // "mator" must parse as a number, or the page ends here as on a
                                // JSON error. It is divided by 1000 for display, so "2000" is shown
                                // as "2.0 L".
                                Float x =Float.valueOf(mator);
                                Float x2 = Float.valueOf(x/1000);
                                String mator_say = String.valueOf(x2);

                                // say is the listing's position in the whole reply, not its place
                                // on this page. id is the listing id taken from the reply.
                                bundle.putInt("say",say);
                                bundle.putInt("id",id);
                                bundle.putString("marka",marka);
                                bundle.putString("model",model);
                                bundle.putString("valyuta",valyuta);
                                bundle.putString("qiymet",qiymet);
                                bundle.putString("sekil",sekil);
                                bundle.putString("yol",yol+" km");
                                bundle.putString("tarix",tarix);
                                bundle.putString("mator",mator_say+" L");
                                bundle.putString("unvan",unvan);
                                // barter must be an int. Otherwise the page ends here, and this
                                // listing's bundle is not sent, though earlier ones already were.
                                bundle.putInt("barter",jsonObject.getInt("barter"));
                                receiver.send(15,bundle);

                                say++;
                            }

                        } catch (JSONException | NumberFormatException e) {
                            // Nothing more is sent here, so after a failure the caller has only
                            // the summary and the listings sent before it.
                            e.printStackTrace();
                        }



                    }


                },
                new Response.ErrorListener() {
                    // A network error still sends the summary, with the error as its text and no
                    // listings, so that the caller stops waiting.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ResultReceiver receiver2 =intent.getParcelableExtra("receiver2");
                        Bundle bundle2 =new Bundle();
                        bundle2.putString("gor","Internet Problem "+error);
                        // The requested page end is echoed back even on failure.
                        bundle2.putInt("sehife",intent.getIntExtra("sira",20));
                        receiver2.send(15,bundle2);
                    }
                }
        )
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();
                // Status 1 returns the full listing array, and paging happens only on this side.
                map.put("status","1");
                return map;
            }

        };

        RequestQueue queue = MyApp.requestQueue(this);
        queue.add(request);



    }
}
