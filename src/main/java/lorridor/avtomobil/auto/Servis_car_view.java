/*
 * Loads one car listing by its id and hands its fields to the caller through a ResultReceiver.
 * onHandleIntent posts a status-3 request with the id from the "elan" extra. From the reply's
 * first object it collects the image slots not set to "0" into a list and sends a Bundle to the
 * "receiver" extra with result code 15. Before that send, it posts a status-4 request for the
 * owner's user id, and the name and surname from that reply go to the "receiver2" extra. Both
 * requests go through the app-wide Volley queue.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Servis_car_view extends IntentService {

    public Servis_car_view() {
        // The name passed to super names the IntentService worker thread.
        super("car_view");

    }

/**
 * Insert position in imagePaths, advanced once for each image slot that is kept. Each reply starts
 * it again at 0, since its imagePaths starts empty.
 */
int index =0;



    /**
     * Only builds and queues the request, then returns. The listeners run later, when Volley
     * delivers the reply on the main thread, and read their extras from the captured intent.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Created once for each handled intent and filled only by the reply listener.
        ArrayList<String> imagePaths = new ArrayList<String>();
        String elan_id = intent.getStringExtra("elan");
        StringRequest request = new StringRequest(
                Request.Method.POST,
                "https://autoportal.example/home1.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            // The caller must supply a ResultReceiver under "receiver". The
                            // success, failure and network-error paths all send to it.
                            ResultReceiver receiver = intent.getParcelableExtra("receiver");
                            Bundle bundle = new Bundle();
                            String marka = jsonObject.getString("marka");
                            String model = jsonObject.getString("model");
                            String valyuta = jsonObject.getString("valyuta");
                            String qiymet = jsonObject.getString("qiymet");
                            String suretler = jsonObject.getString("suretler");
                            String yurus = jsonObject.getString("yurus");
                            String il = jsonObject.getString("il");
                            String muherrik = jsonObject.getString("muherrik");
                            String unvan = jsonObject.getString("unvan");
                            String yanacaq = jsonObject.getString("yanacaq");
                            String oturucu = jsonObject.getString("oturucu");
                            String reng = jsonObject.getString("reng");
                            String ban = jsonObject.getString("ban");
                            Float muherriks = Float.valueOf(muherrik);
                            // "muherrik" must parse as a number, or the listing is reported as a
                            // failure below. It is divided by 1000 for display, so "1600" becomes
                            // 1.6 and is shown as "1.6 L".
                            Float muherrikL = Float.valueOf(muherriks/1000);

                            String muherrikLitr  =String.valueOf(muherrikL);
                            String netice = jsonObject.getString("netice");
                            String telefon = jsonObject.getString("telefon");
                            String melumat = jsonObject.getString("melumat");
                            String a1 = jsonObject.getString("a1");
                            String img1 = jsonObject.getString("img1");
                            String img2 = jsonObject.getString("img2");
                            String img3 = jsonObject.getString("img3");
                            String img4 = jsonObject.getString("img4");
                            String img5 = jsonObject.getString("img5");
                            String img6 = jsonObject.getString("img6");
                            String img7 = jsonObject.getString("img7");
                            String img8 = jsonObject.getString("img8");
                            String img9 = jsonObject.getString("img9");
                            String img10 = jsonObject.getString("img10");
                            String userid = jsonObject.getString("user");

                            // "coo" must be an int and is passed on as "ssayi". A missing or
                            // non-numeric value ends in the catch below.
                            Integer ssayi = jsonObject.getInt("coo");
                            // Every exception the catch handles is thrown before this call, so a
                            // failed listing never starts the name lookup. The name reply comes
                            // back separately on receiver2, in no fixed order relative to the
                            // listing bundle.
                            user(userid);
                            index = 0;
                            // A slot holding "0" is skipped, so the kept paths stay packed in slot
                            // order. With img1 "a.jpg", img2 "0", img3 "b.jpg" and the rest "0",
                            // imagePaths is [a.jpg, b.jpg] and index ends at 2.
                            if(!img1.equals("0")) {
                                imagePaths.add(index, img1);
                                index++;

                            }if(!img2.equals("0")) {
                                imagePaths.add(index, img2);
                                index++;

                            }if(!img3.equals("0")) {
                                imagePaths.add(index, img3);
                                index++;

                            }if(!img4.equals("0")) {
                                imagePaths.add(index, img4);
                                index++;

                            }if(!img5.equals("0")) {
                                imagePaths.add(index, img5);
                                index++;

                            }if(!img6.equals("0")) {
                                imagePaths.add(index, img6);
                                index++;

                            }if(!img7.equals("0")) {
                                imagePaths.add(index, img7);
                                index++;

                            }if(!img8.equals("0")) {
                                imagePaths.add(index, img8);
                                index++;

                            }if(!img9.equals("0")) {
                                imagePaths.add(index, img9);
                                index++;

                            }if(!img10.equals("0")) {
                                imagePaths.add(index, img10);
                                index++;

                            }

                            bundle.putInt("ssayi", ssayi);
                            bundle.putStringArrayList("array_sekil_yolu", imagePaths);


                            bundle.putString("marka", marka);
                            // Display strings are joined here. For example, qiymet "15000" with
                            // valyuta "USD" gives "15000 USD", and yurus "90000" gives "90000 km".
                            bundle.putString("marka_mod", marka + " " + model);
                            bundle.putString("val_qiy", qiymet + " " + valyuta);
                            bundle.putString("adress", unvan);
                            bundle.putString("yol", yurus + " km");
                            bundle.putString("il", il);
                            bundle.putString("muherrik", muherrikLitr + " L");
                            bundle.putString("suretler", suretler);
                            bundle.putString("yanacaq", yanacaq);
                            bundle.putString("oturucu", oturucu);
                            bundle.putString("reng", reng);
                            bundle.putString("ban", ban);
                            bundle.putString("acces1", netice);
                            bundle.putString("telefon", telefon);
                            bundle.putString("melumat", melumat);
                            bundle.putString("a1", a1);
                            bundle.putString("elan_nomresi",elan_id);
                            // img1 is sent as read, so it can be "0" even though "0" slots are
                            // left out of array_sekil_yolu.
                            bundle.putString("img1",img1);

                            // Success and failure both use result code 15. A failure bundle
                            // differs only in carrying a "toast" key and none of the listing keys.
                            receiver.send(15, bundle);
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                            ResultReceiver receiver = intent.getParcelableExtra("receiver");
                            Bundle bundle = new Bundle();
                            bundle.putString("toast", "bura catch-dir");
                            receiver.send(15, bundle);
                        }

                    }



                    // Posts status 4 with the listing's user id. It sends the first reply object's
                    // name and surname, joined by one space, under "name_s".
                    private void user(String userx){
                        StringRequest stringRequest = new StringRequest(
                                Request.Method.POST,
                                "https://autoportal.example/home1.php",
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            JSONArray jsonArray = new JSONArray(response);

                                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                                             // The owner's name goes to a second receiver,
                                             // "receiver2", so it arrives apart from the listing
                                             // data.
                                             ResultReceiver receiver =intent.getParcelableExtra("receiver2");
                                            Bundle bundle =new Bundle();
                                            String  name = jsonObject.getString("name");
                                            String surname = jsonObject.getString("surname");
                                            String  name_s = name+" "+surname;
                                            bundle.putString("name_s",name_s);
                                            receiver.send(15,bundle);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }


                                },
                                new Response.ErrorListener() {
                                    // A network failure on the name lookup also sends nothing to
                                    // receiver2.
                                    @Override
                                    public void onErrorResponse(VolleyError error) {


                                    }
                                }
                        )
                        {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String,String> map1 = new HashMap<>();
                                map1.put("status","4");
                                map1.put("user",userx);
                                return map1;
                            }

                        };

                        // Servis_car_view.this is needed because a plain this here would refer to
                        // the listener.
                        RequestQueue queue = MyApp.requestQueue(Servis_car_view.this);
                        queue.add(stringRequest);

                    }


                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error sends a code-15 bundle with only "toast" to the same
                        // receiver and starts no name lookup.
                        ResultReceiver receiver = intent.getParcelableExtra("receiver");
                        Bundle bundle = new Bundle();
                        bundle.putString("toast", "bura ErrorListenerdir-dir");
                        receiver.send(15, bundle);


                    }
                }
        )
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map1 = new HashMap<>();
                // Status 3 with "elan" asks home1.php for one listing. Status 4 above and status 1
                // in Servis_homepage query the same endpoint.
                map1.put("status","3");
                map1.put("elan",elan_id);
                return map1;
            }

        };

        RequestQueue queue = MyApp.requestQueue(this);
        queue.add(request);




    }

}
