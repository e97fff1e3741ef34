/*
 * Admin screen that loads listings waiting for a decision, shows each as a card, and lets the
 * admin act on one through a shared dialog. onCreate builds that dialog and a loading dialog, then
 * show() posts status=1 and inflates one card per JSON object, fetching the owner's name with a
 * second request when the owner id is positive. Clicking a card fills the dialog and rebinds its
 * three buttons to that listing's id. Each button sends a POST to ok.php that differs only in its
 * status value (2, 5, or 3 with a reason) and removes the card at once; server replies appear as
 * toasts.
 */
package lorridor.avtomobil.auto;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ne_car_confirm extends AppCompatActivity {



    ImageButton back_arrow,new_car_home,new_car_admin;
    LinearLayout show_car_ads;
    /**
     * name_user is overwritten for every listing parsed in show(), so after a full load it holds
     * the last listing's owner id, which user() sends.
     */
    String name_user,user_id4;
    TextView new_car_user_hidden;
    Dialog load_dialog,dialog;

    Button ok_btn,del_btn,no_btn;
    TextView elan_haqqinda;
    EditText no_tv;

    /**
     * Summary text of the most recently clicked card, rebuilt on every card click.
     */
    String elan="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ne_car_confirm);

        // One dialog serves every card: its widgets are looked up once here, and their click
        // listeners are replaced on each card click.
        dialog=new Dialog(this);
        dialog.setContentView(R.layout.car_confirm_pop);
        dialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.background));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Back closes the dialog without sending anything for the listing.
        dialog.setCancelable(true);
        dialog.getWindow().getAttributes().windowAnimations=R.style.animation;
        elan_haqqinda=(TextView)dialog.findViewById(R.id.elan_haqqinda);
        no_tv=(EditText)dialog.findViewById(R.id.no_tv);
        no_btn=(Button)dialog.findViewById(R.id.no_btn);
        ok_btn=(Button) dialog.findViewById(R.id.ok_btn);
        del_btn=(Button)dialog.findViewById(R.id.del_btn);




        new_car_user_hidden=(TextView)findViewById(R.id.new_car_user_hidden);


        // The loading dialog stays up until show() gets a reply; it is cancelled after all cards
        // are built, on a parse or number error, or on a network error.
        load_dialog=new Dialog(this);
        load_dialog.show();
        load_dialog.setContentView(R.layout.popup_load);





        // show_car_ads is assigned on the next line; cards are only added inside the response
        // callback, which needs the field set by then.
        show();
        show_car_ads=(LinearLayout)findViewById(R.id.show_car_ads);






        // The back arrow and the admin button both open admin_panel, and all three navigation
        // buttons finish this screen so it is not kept on the back stack.
        back_arrow=(ImageButton)findViewById(R.id.back_arrow);
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ne_car_confirm.this,admin_panel.class);
                startActivity(intent);
                finish();
            }
        });

        new_car_home=(ImageButton)findViewById(R.id.new_car_home);
        new_car_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ne_car_confirm.this,home.class);
                startActivity(intent);
                finish();
            }
        });

        new_car_admin=(ImageButton)findViewById(R.id.new_car_admin);
        new_car_admin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ne_car_confirm.this,admin_panel.class);
                startActivity(intent);
                finish();
            }
        });

    }






    /**
     * Requests pending listings with status=1 and expects a JSON array. Every object must carry
     * each key read below, or getString throws and the objects after it are skipped.
     */
    private void show(){

        String url="https://listings.example/new_car.php";
        StringRequest request=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array=new JSONArray(response);


                    for(int i=0;i<array.length();i++){
                        JSONObject jsonObject=array.getJSONObject(i);

                        View avto_ads;
                        TextView new_car_marka,new_car_model,new_car_price,new_car_distance,new_car_phone,new_car_comment;
                        TextView new_car_engine,new_car_adress,new_car_user;
                        ImageView new_car_image;

                        // Inflated without a parent, so the card only becomes visible once addView
                        // runs further down.
                        avto_ads=getLayoutInflater().inflate(R.layout.admin_new_car_ads,null,false);
                        new_car_marka=(TextView)avto_ads.findViewById(R.id.new_car_marka);
                        new_car_model=(TextView)avto_ads.findViewById(R.id.new_car_model);
                        new_car_price=(TextView)avto_ads.findViewById(R.id.new_car_price);
                        new_car_image=(ImageView)avto_ads.findViewById(R.id.new_car_image);
                        new_car_distance=(TextView) avto_ads.findViewById(R.id.new_car_distance);
                        new_car_engine=(TextView)avto_ads.findViewById(R.id.new_car_engine);
                        new_car_phone=(TextView)avto_ads.findViewById(R.id.new_car_phone);
                        new_car_adress=(TextView)avto_ads.findViewById(R.id.new_car_adress);
                        new_car_comment=(TextView) avto_ads.findViewById(R.id.new_car_comment);
                        new_car_user=(TextView) avto_ads.findViewById(R.id.new_car_user);



                        final String id=jsonObject.getString("id");
                        final String marka=jsonObject.getString("marka");
                        final String model=jsonObject.getString("model");
                        final String valyuta=jsonObject.getString("valyuta");
                        final String qiymet=jsonObject.getString("qiymet");
                        final String img=jsonObject.getString("img1");
                        final String yurush=jsonObject.getString("yurus");
                        final String il=jsonObject.getString("il");
                        final String muherrik=jsonObject.getString("muherrik");
                        final String adress=jsonObject.getString("unvan");
                        final String user=jsonObject.getString("user_id");
                        final String phone=jsonObject.getString("phone");



                        final String comment=jsonObject.getString("comment");

                        name_user=user;


                        // engine volume arrives in cc, shown in litres; it and the user id must be
                        // numbers, or the list ends here and the error is shown
                        Float muherrik_rutbe=Float.valueOf(muherrik);
                        // For example "1600" gives 1.6 and shows as "1.6 L"; "2000" shows as "2.0
                        // L" because a Float's text always has a fractional part.
                        Float muherrik_reqem=muherrik_rutbe/1000;
                        final String engine=String.valueOf(muherrik_reqem);

                        // Only a positive owner id triggers the name lookup; 0 or a negative id is
                        // shown on the card as the raw text.
                        if(Integer.valueOf(user)>0){
                            Response.Listener<String> responselistener=new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        // Only the first element of the reply array is read. The
                                        // name goes into this card's own new_car_user, so replies
                                        // that arrive in any order still land on the right card.
                                        JSONArray jsonArray=new JSONArray(response);
                                        JSONObject jsonObject=jsonArray.getJSONObject(0);
                                        final String name=jsonObject.getString("user_name");
                                        final String surname=jsonObject.getString("user_surname");

                                        new_car_user.setText(name+" "+surname);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // A malformed reply puts the exception text on the card,
                                        // and a network failure puts "error" there, in place of
                                        // the owner's name.
                                        new_car_user.setText("catch"+ e);

                                    }
                                }
                            };

                            Response.ErrorListener errorListener=new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    new_car_user.setText("error");
                                }
                            };

                            StringRequest stringRequest=new StringRequest(Request.Method.POST, "https://listings.example/registration.php", responselistener, errorListener){
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {
                                    Map<String,String> hashMap=new HashMap<>();
                                    // status_admin=admin3 with user_id is the same lookup that
                                    // user() sends.
                                    hashMap.put("status_admin","admin3");
                                    hashMap.put("user_id",user);
                                    return hashMap;
                                }
                            };

                            MyApp.requestQueue(ne_car_confirm.this).add(stringRequest);

                        }else{
                            new_car_user.setText(user);
                        }


                            // Card text is filled at once; the owner's name may arrive later from
                            // the lookup above.
                            new_car_marka.setText(marka);
                            new_car_model.setText(model+" ( "+il+" )");
                            new_car_price.setText(qiymet+" "+valyuta);
                            new_car_distance.setText(yurush+" km");
                            new_car_adress.setText(adress);
                            new_car_engine.setText(engine+" L");
                            new_car_phone.setText(phone);
                            new_car_comment.setText(comment);

                            // Glide loads the img1 address asynchronously as a bitmap into this
                            // card's image view.
                            Glide.with(ne_car_confirm.this)
                                    .asBitmap()
                                    .load(img)
                                    .into(new_car_image);


                            show_car_ads.addView(avto_ads);

                            // Each click replaces all three dialog listeners, so the buttons
                            // always act on the id and card of the last clicked listing.
                            avto_ads.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.show();

                                    // Built from the values captured when this card was parsed, so
                                    // it shows the listing as it was loaded.
                                    elan=marka+" "+model+" ("+il+") "+"\n"+"Qiyməti: "+qiymet+" ("+yurush+" km"+" ) "+"\n"+"Elan ünvanı: "+adress
                                            +"\n"+"Elan nömrəsi: "+id+"\n"+"Haqqında: "+comment;
                                    elan_haqqinda.setText(elan);

                                    ok_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The card is removed and the dialog closed without
                                            // waiting for the reply; if the request fails, only
                                            // its error text goes into new_car_user_hidden.
                                            elani_tesdiqle(id);
                                            show_car_ads.removeView(avto_ads);
                                            dialog.dismiss();
                                        }
                                    });
                                    del_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            elani_del(id);
                                            show_car_ads.removeView(avto_ads);
                                            dialog.dismiss();
                                        }
                                    });
                                    no_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View vc) {
                                            // An empty or whitespace-only reason keeps the dialog
                                            // open and only turns the hint red; nothing is sent.
                                            if (no_tv.getText().toString().trim().equals("")){
                                                no_tv.setHintTextColor(Color.RED);
                                            }else{
                                                String reason=no_tv.getText().toString().trim();
                                                elani_geri_qaytar(id,reason);
                                                dialog.dismiss();
                                                show_car_ads.removeView(vc);
                                                // The reason field is cleared so the shared dialog
                                                // starts empty for the next card.
                                                no_tv.setText("");
                                                show_car_ads.removeView(avto_ads);
                                            }
                                        }
                                    });



                                }

                            });



                    }
                    // Reached only when every object parsed. On an exception the catch cancels the
                    // dialog instead, and cards already added stay on screen.
                    load_dialog.cancel();

                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    load_dialog.cancel();
                    Toast.makeText(ne_car_confirm.this, "Asagidaki sehvlikler var :\n"+e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                load_dialog.cancel();
                // On a network failure no cards are built; the loading dialog closes and a short
                // toast shows the error.
                Toast.makeText(ne_car_confirm.this, "Internet Problem"+error, Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> hashMap=new HashMap<>();
                // status=1 is the only parameter sent; the server decides which listings come
                // back.
                hashMap.put("status","1");
                return hashMap;
            }
        };

        MyApp.requestQueue(this).add(request);

    }

    /**
     * Sent by del_btn with status 5 and the listing id. As with the other two actions, the reply
     * must be a JSON object with "cavab", whose text is toasted; any other reply is only logged.
     */
    private void elani_del(final String elanid){

                    StringRequest request=new StringRequest(Request.Method.POST, "https://listings.example/ok.php", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONObject jsonObject=new JSONObject(response);
                                final String cavab=jsonObject.getString("cavab");

                                Toast.makeText(ne_car_confirm.this, cavab, Toast.LENGTH_SHORT).show();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            new_car_user_hidden.setText(error.getMessage());
                        }
                    }){

                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String ,String> hashmap=new HashMap<>();
                            hashmap.put("status","5");
                            hashmap.put("elan_id",elanid);

                            return hashmap;
                        }
                    };
                    MyApp.requestQueue(ne_car_confirm.this).add(request);

    }

    /**
     * Sent by no_btn with status 3, the listing id, and the trimmed, non-empty reason as sebeb.
     */
    private void elani_geri_qaytar(final String elanid,final String sebeb){
        StringRequest request=new StringRequest(Request.Method.POST, "https://listings.example/ok.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject=new JSONObject(response);
                    final String cavab=jsonObject.getString("cavab");

                    Toast.makeText(ne_car_confirm.this, cavab, Toast.LENGTH_SHORT).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                new_car_user_hidden.setText(error.getMessage());
            }
        }){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String ,String> hashmap=new HashMap<>();
                hashmap.put("status","3");
                hashmap.put("sebeb",sebeb);
                hashmap.put("elan_id",elanid);

                return hashmap;
            }
        };
        MyApp.requestQueue(ne_car_confirm.this).add(request);
    }

    /**
     * Sent by ok_btn with status 2 and the listing id.
     */
    private void elani_tesdiqle(final String elanid){
        StringRequest stringRequest=new StringRequest(Request.Method.POST, "https://listings.example/ok.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject=new JSONObject(response);
                    final String cavab=jsonObject.getString("cavab");

                    Toast.makeText(ne_car_confirm.this, cavab, Toast.LENGTH_SHORT).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                new_car_user_hidden.setText(error.getMessage());

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String ,String> hashmap=new HashMap<>();
                hashmap.put("status","2");
                hashmap.put("elan_id",elanid);
                return hashmap;
            }
        };

        MyApp.requestQueue(this).add(stringRequest);
    }

    /**
     * Looks up the owner whose id is in name_user, so it only has an id to send after show() has
     * parsed at least one listing. Unlike the per-card lookup, it expects a single JSON object and
     * writes user_name into new_car_user_hidden.
     */
    private void user(){

        String url="https://listings.example/registration.php";

        StringRequest request=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject=new JSONObject(response);

                    final String u_name=jsonObject.getString("user_name");


                    new_car_user_hidden.setText(u_name);

                } catch (JSONException e) {
                    e.printStackTrace();
                    new_car_user_hidden.setText(e.getMessage().toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                new_car_user_hidden.setText(error.getMessage());
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> hashMap=new HashMap<>();
                hashMap.put("status_admin","admin3");
                hashMap.put("user_id",name_user);
                return hashMap;
            }
        };

        MyApp.requestQueue(ne_car_confirm.this).add(request);
    }

}
