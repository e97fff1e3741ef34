/*
 * Shows the logged-in user's car ads as cards and lets the user change each ad's state through one
 * shared confirmation dialog. onCreate reads the user id from preferences, and basla starts
 * servis_user_add with a myReceiveResult. The receiver moves its work to the main thread through
 * handler, splits each returned "="-joined string and inflates one card per ad, choosing the
 * visible buttons and card colour from the status field. Confirming in the dialog calls one of
 * five methods that POST an ad id and a status code with Volley. Every reply, whether it succeeds,
 * fails to parse or fails on the network, clears user_add and calls basla again, so the list shown
 * afterwards is rebuilt from a new service result.
 */
package lorridor.avtomobil.auto;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class user_panel_settings extends AppCompatActivity {

    /**
     * These view fields are reassigned for every inflated card, so once the list is built they
     * point at the last card's views; the click handlers set in the loop read the ad id from their
     * own captured row instead, so each card acts on its own ad.
     */
    LinearLayout user_add, home_control, admin_control;
    Button user_panel_home, user_panel_back;
    TextView marka, model, secili_sual, secili_ads ,qiymet, km_year, add_date,status;
    ImageView ads_image;
    /**
     * One dialog is built in onCreate and reused for every confirmation; each card button rewrites
     * its texts and replaces the listeners on secili_ok and secili_no before it is used.
     */
    Dialog  dialog;
    CardView general_card_view;
    Button ads_sil, secili_ok, secili_no, admin_ok, admin_no, home_ok, home_no;
    /**
     * Holds the latest list from the service, one "="-separated string per ad; it is replaced, not
     * merged, on each result.
     */
    ArrayList<String> arr = new ArrayList<>();
    /**
     * Created while the activity is constructed on the main thread, so Runnables posted to it run
     * on the main looper; myReceiveResult relies on this to touch views.
     */
    Handler handler = new Handler();
    /**
     * stat holds the status of the card currently being built, and values 0 to 5 each select a
     * layout; ads_id is overwritten per card and ends with the last card's id.
     */
    Integer stat, ads_id ;
    Integer user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_panel_settings);

        stat = 0;
        ads_id = 0;
        // bütün buttonlar
        user_add = findViewById(R.id.user_add);
        user_panel_home = findViewById(R.id.user_panel_home);
        user_panel_back = findViewById(R.id.user_panel_back);
        //Çıxış
        user_panel_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent back = new Intent(user_panel_settings.this, home.class);
                startActivity(back);
                finish();
            }
        });

        //Geri
        user_panel_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent back = new Intent(user_panel_settings.this, home.class);
                startActivity(back);
                finish();
            }
        });
        //Dialog

        dialog = new Dialog(this);
        // The dialog is configured once here: full width, content height, cancelable with back,
        // and with the animation style set on its window attributes.
        dialog.setContentView(R.layout.user_car_control);
        dialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.background));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        dialog.getWindow().getAttributes().windowAnimations = R.style.animation;

        // The dialog's views are looked up once and shared by every card's confirmation flow.
        secili_ok = dialog.findViewById(R.id.secili_ok);
        secili_no = dialog.findViewById(R.id.secili_no);
        secili_ads = dialog.findViewById(R.id.secili_ads);
        secili_sual = dialog.findViewById(R.id.secili_sual);


        //Start
        SharedPreferences mPrefs = getSharedPreferences("login_girisi", MODE_PRIVATE);
        String uid = mPrefs.getString("user_id", null);

        user_id = Integer.valueOf(uid);
        // The first load happens here; every later load follows an action's reply.
        basla();
    }

    /**
     * Asks servis_user_add for this user's ads; the result arrives asynchronously through the
     * receiver, which only appends cards to user_add, so callers must clear user_add first or
     * every card would appear twice.
     */
    private void basla() {
        // A null handler means onReceiveResult runs on whatever thread sends the result, which is
        // why the receiver posts its view work to handler.
        myReceiveResult mResultReceiver = new myReceiveResult(null);
        Intent intent = new Intent(this, servis_user_add.class);
        intent.putExtra("receiver", mResultReceiver);
        intent.putExtra("user_id", user_id);
        startService(intent);

    }

    //İlan silmək üçün
    private void silmek_ucun(Integer ads_id) {
        String url = "https://api.example/no.php";

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // A reply that is not JSON or has no "cavab" key throws JSONException and goes
                    // to xeta_goster, which also reloads the list.
                    String sms = obj.getString("cavab");

                    // Clearing before basla is required because the receiver appends; the server's
                    // "cavab" text is then shown and the dialog closed.
                    user_add.removeAllViews();
                    basla();
                    Toast.makeText(user_panel_settings.this, sms, Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    xeta_goster("Asagidaki sehvlikler var :\n"+ex.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley network and HTTP failures end here, with the error's text appended to the
                // message.
                xeta_goster("Internet Problem"+error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final Map<String, String> param = new HashMap<>();
                param.put("status", "2");
                param.put("ads", String.valueOf(ads_id));
                return param;
            }
        };
        RequestQueue queue = MyApp.requestQueue(this);
        queue.add(request);

    }

    //Admin göndərmək üçün
    private void admine_gondermek_ucun(Integer ads_id) {
        String url = "https://api.example/user_update.php";

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String sms = obj.getString("cavab");

                    user_add.removeAllViews();
                    basla();
                    Toast.makeText(user_panel_settings.this, sms, Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    xeta_goster("Asagidaki sehvlikler var :\n"+ex.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                xeta_goster("Internet Problem"+error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final Map<String, String> param = new HashMap<>();
                param.put("status", "2");
                param.put("ads", String.valueOf(ads_id));
                return param;
            }
        };
        RequestQueue queue = MyApp.requestQueue(this);
        queue.add(request);

    }

    //İlanı geri çəkmək üçün
    private void geri_cekmek_ucun(Integer ads_id) {
        String url = "https://api.example/user_update.php";

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String sms = obj.getString("cavab");

                    user_add.removeAllViews();
                    basla();
                    Toast.makeText(user_panel_settings.this, sms, Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    xeta_goster("Asagidaki sehvlikler var :\n"+ex.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                xeta_goster("Internet Problem"+error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final Map<String, String> param = new HashMap<>();
                param.put("status", "1");
                param.put("ads", String.valueOf(ads_id));
                return param;
            }
        };
        RequestQueue queue = MyApp.requestQueue(this);
        queue.add(request);

    }

    //İlanın yayınlanmasını ləgv etmək
    private void stop_show_ucun(Integer ads_id) {
        String url = "https://api.example/user_update.php";

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String sms = obj.getString("cavab");

                    user_add.removeAllViews();
                    basla();
                    Toast.makeText(user_panel_settings.this, sms, Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    xeta_goster("Asagidaki sehvlikler var :\n"+ex.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                xeta_goster("Internet Problem"+error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final Map<String, String> param = new HashMap<>();
                param.put("status", "3");
                param.put("ads", String.valueOf(ads_id));
                return param;
            }
        };
        RequestQueue queue = MyApp.requestQueue(this);
        queue.add(request);

    }

    //İlanı yayınlamaq üçün
    private void show_ucun(Integer ads_id) {
        String url = "https://api.example/user_update.php";

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String sms = obj.getString("cavab");

                    user_add.removeAllViews();
                    basla();
                    Toast.makeText(user_panel_settings.this, sms, Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    xeta_goster("Asagidaki sehvlikler var :\n"+ex.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                xeta_goster("Internet Problem"+error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final Map<String, String> param = new HashMap<>();
                param.put("status", "4");
                param.put("ads", String.valueOf(ads_id));
                return param;
            }
        };
        RequestQueue queue = MyApp.requestQueue(this);
        queue.add(request);

    }

    /**
     * After a failed ad action: the list is asked for again, so that it shows what the server
     * holds (a card removed on the tap comes back), the reason is shown and the dialog is closed.
     */
    private void xeta_goster(String sms) {
        user_add.removeAllViews();
        basla();
        Toast.makeText(this, sms, Toast.LENGTH_LONG).show();
        dialog.dismiss();
    }

    // LAYOUTları əlavə edir
    public class myReceiveResult extends ResultReceiver {
        public myReceiveResult(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A bundle without "array" adds no cards; after a reload that cleared
                    // user_add, the list then stays empty and only the toast is shown.
                    arr = resultData.getStringArrayList("array");
                    // servis_user_add's error bundle has no "array", only the error in "marka".
                    if (arr == null) {
                        Toast.makeText(user_panel_settings.this, resultData.getString("marka"), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Each entry must split into at least 11 fields, since st[10] is read; split
                    // drops trailing empty strings, and a field containing "=" shifts every later
                    // index. Example: "7=A=B=c=900=u=120000=2015=d=r=1" gives id 7, price text
                    // "900 c", mileage text "120000 km ( 2015 )" and status 1.
                    for (int j = 0; j < arr.size(); j++) {
                        final String st[] = arr.get(j).split("=");
                        // Inflated without a parent and added at the end of the loop; this view is
                        // captured by the delete handler so it can remove exactly this card.
                        final View view = getLayoutInflater().inflate(R.layout.user_add_control, null, false);

                        marka = view.findViewById(R.id.ads_marka);
                        general_card_view = view.findViewById(R.id.general_card_view);
                        model = view.findViewById(R.id.ads_model);
                        qiymet = view.findViewById(R.id.ads_price);
                        km_year = view.findViewById(R.id.ads_road_year);
                        add_date = view.findViewById(R.id.ads_add_date);
                        ads_sil = view.findViewById(R.id.ads_delete);
                        ads_image = view.findViewById(R.id.ads_image);
                        status= view.findViewById(R.id.ads_status);
                        admin_control = view.findViewById(R.id.ads_admin_btn);
                        admin_ok = view.findViewById(R.id.admin_send);
                        admin_no = view.findViewById(R.id.admmin_cancel);
                        home_control = view.findViewById(R.id.ads_home_show);
                        home_ok = view.findViewById(R.id.home_ok);
                        home_no = view.findViewById(R.id.home_no);

                        // An id or status that is not numeric makes Integer.valueOf throw inside
                        // the posted Runnable, and the cards for the remaining entries are not
                        // built.
                        ads_id = Integer.valueOf(st[0]);
                        marka.setText(st[1]);
                        model.setText(st[2]);
                        qiymet.setText(st[4] + " " + st[3]);
                        km_year.setText(st[6] + " km ( " + st[7] + " )");
                        add_date.setText(st[8]);
                        ads_sil.setText("Elanı sil: ( " + st[0] + " )");
                        stat=Integer.valueOf(st[10]);
                        // Glide loads the URL in st[5] as a bitmap into this card's ImageView
                        // asynchronously, after the card is already on screen.
                        Glide.with(user_panel_settings.this)
                                .asBitmap()
                                .load(st[5])
                                .into(ads_image);

                        //Status neydir
                        if(stat==0){
                            status.setText("Bu elan profildə saxlanılıb. Aktiv olması üçün adminə göndərin və ya silin.");
                            admin_control.setVisibility(View.VISIBLE);
                            admin_ok.setVisibility(View.VISIBLE);
                        }else if(stat==1){
                            status.setText("Bu elan yayımlanır. Elanı deaktiv edə və ya silə bilərsiniz");
                            home_control.setVisibility(View.VISIBLE);
                            home_no.setVisibility(View.VISIBLE);
                            general_card_view.setCardBackgroundColor(Color.GREEN);
                        }else if(stat==2){
                            status.setText("Bu elan baxılması üçün adminə göndərildi. Elanı ləğv edə və ya silə bilərsiniz");
                            admin_control.setVisibility(View.VISIBLE);
                            admin_no.setVisibility(View.VISIBLE);
                            general_card_view.setCardBackgroundColor(Color.rgb(0,128,255));
                        }else if(stat==3){
                            status.setText("Bu elan admin tərəfindən silindi. Elanı yenidən əlavə edin. Və ya bu elanı silin.");
                            general_card_view.setCardBackgroundColor(Color.rgb(255,77,77));
                        }else if(stat==4){
                            status.setText("Bu elan admin tərəfindən düzəlməsi üçün geri göndərildi.Səbəb: "+st[9]+". Elanı yenidən adminə gondərə və ya silə bilərsiniz.");
                            general_card_view.setCardBackgroundColor(Color.rgb(154,154,255));
                            admin_control.setVisibility(View.VISIBLE);
                            admin_ok.setVisibility(View.VISIBLE);
                        }else if (stat==5) {
                            status.setText("BU elan yayınlanması dayandırıldı.");
                            general_card_view.setCardBackgroundColor(Color.rgb(247, 254, 2));
                            home_control.setVisibility(View.VISIBLE);
                            home_ok.setVisibility(View.VISIBLE);
                        }



                        // Each card button follows the same pattern: open the shared dialog,
                        // rewrite its texts, then replace the secili_no and secili_ok listeners so
                        // that OK acts on this card's st[0]. Setting a listener makes a view
                        // clickable again, so the setClickable(false) from an earlier confirmation
                        // is undone when the next card opens the dialog.
                        ads_sil.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.show();
                                secili_sual.setText("Seçilmiş elanı silmək istəyirsiniz?");
                                secili_ads.setText("Elan nömrəsi: " + st[0]);
                                secili_ok.setText("Bəli");
                                secili_no.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });

                                secili_ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The request is sent first and the card is then removed
                                        // from user_add at once, before the server answers; the
                                        // reply rebuilds the whole list either way.
                                        silmek_ucun(Integer.valueOf(st[0]));
                                        secili_ads.setText("Silinir ....");
                                        secili_ok.setText("Gözləyin...");
                                        // Disabling OK stops repeated taps from sending the same
                                        // request again while this one is pending.
                                        secili_ok.setClickable(false);
                                        user_add.removeView(view);
                                    }
                                });
                            }
                        });
                        // Adminə göndərmək
                        admin_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.show();
                                secili_sual.setText("Seçilmiş elan adminə göndərilsin?");
                                secili_ok.setText("Bəli");
                                secili_ads.setText("Elan nömrəsi: " + st[0]);
                                secili_no.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });

                                secili_ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        admine_gondermek_ucun(Integer.valueOf(st[0]));
                                        // Unlike delete, this card stays in place until the reply
                                        // clears and reloads the list.
                                        secili_ads.setText("Göndərilir ....");
                                        secili_ok.setText("Gözləyin...");
                                        secili_ok.setClickable(false);
                                    }
                                });
                            }
                        });
                        //Elanı geri çəkmək
                        admin_no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.show();
                                secili_sual.setText("Seçilmiş elan geri çəkilsin?");
                                secili_ok.setText("Bəli");
                                secili_ads.setText("Elan nömrəsi: " + st[0]);
                                secili_no.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });

                                secili_ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        geri_cekmek_ucun(Integer.valueOf(st[0]));
                                        secili_ads.setText("Göndərilir ....");
                                        secili_ok.setText("Gözləyin...");
                                        secili_ok.setClickable(false);
                                    }
                                });
                            }
                        });
                        //Yayınlanan elanı geri çəkmək
                        home_no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.show();
                                secili_sual.setText("Seçilmiş elan geri çəkilsin?");
                                secili_ok.setText("Bəli");
                                secili_ads.setText("Elan nömrəsi: " + st[0]);
                                secili_no.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });

                                secili_ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        stop_show_ucun(Integer.valueOf(st[0]));
                                        secili_ads.setText("Göndərilir ....");
                                        secili_ok.setText("Gözləyin...");
                                        secili_ok.setClickable(false);
                                    }
                                });
                            }
                        });
                        //Elanı yayınlamaq
                        home_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.show();
                                secili_sual.setText("Seçilmiş elan yayınlansın?");
                                secili_ok.setText("Bəli");
                                secili_ads.setText("Elan nömrəsi: " + st[0]);
                                secili_no.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });

                                secili_ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        show_ucun(Integer.valueOf(st[0]));
                                        secili_ads.setText("Göndərilir ....");
                                        secili_ok.setText("Gözləyin...");
                                        secili_ok.setClickable(false);
                                    }
                                });
                            }
                        });

                        // Cards are appended in the order of arr, after any cards already in
                        // user_add.
                        user_add.addView(view);

                    }
                }
            });
            super.onReceiveResult(resultCode, resultData);
        }
    }
}
