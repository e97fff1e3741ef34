/*
 * Shows one car listing. onCreate finds the detail views, then starts Servis_car_view with the
 * listing id and two ResultReceivers packed into the intent. The service answers through those
 * receivers: one bundle carries the ad's fields and photo addresses, the other carries the
 * seller's name. Each receiver posts its view updates to a Handler, so the views change on the
 * main thread. The two receivers write to different views, so the code does not depend on which
 * reply arrives first.
 */
package lorridor.avtomobil.auto;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

/**
 * One listing, opened from a card on home with its id as "elan_id". Servis_car_view sends the ad
 * to myReceiveResult and the seller's name to myResult.
 */
public class car_view extends AppCompatActivity {
    /**
     * Each TextView is filled from the bundle key with the same name; ssayi is the only one filled
     * from an int.
     */
    TextView marka_mod,val_qiy,adress,yol,il,muherrik,ban,suretler,yanacaq,oturucu,reng,acces1;
    TextView telefon,melumat,a1,elan_nomresi,ssayi,name_s;
    /**
     * The photo strip; each photo address in the reply adds one ImageView here.
     */
    LinearLayout car_view_photos;
    /**
     * Both handlers are created with the activity on the main thread, so Runnables posted to them
     * touch the views on that thread.
     */
    Handler handler=new Handler(),handler2=new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls, because the ids are looked up
        // inside it.
        setContentView(R.layout.activity_car_view);
        marka_mod=(TextView)findViewById(R.id.marka_mod);
        val_qiy=(TextView)findViewById(R.id.val_qiy);
        adress=(TextView)findViewById(R.id.adress);
        yol=(TextView)findViewById(R.id.yol);
        il=(TextView)findViewById(R.id.il);
        muherrik=(TextView)findViewById(R.id.muherrik);
        ban=(TextView)findViewById(R.id.ban);
        suretler=(TextView)findViewById(R.id.suretler);
        yanacaq=(TextView)findViewById(R.id.yanacaq);
        oturucu=(TextView)findViewById(R.id.oturucu);
        reng=(TextView)findViewById(R.id.reng);
        acces1=(TextView)findViewById(R.id.acces1);
        telefon=(TextView)findViewById(R.id.telefon);
        melumat=(TextView)findViewById(R.id.melumat);
        a1=(TextView)findViewById(R.id.a1);
        elan_nomresi=(TextView)findViewById(R.id.elan_nomresi);
        ssayi=(TextView)findViewById(R.id.ssayi);
        name_s=(TextView)findViewById(R.id.name_s);
        car_view_photos=(LinearLayout)findViewById(R.id.car_view_photos);

        // With a null handler, ResultReceiver calls onReceiveResult on the thread that sends the
        // result; the posting inside each callback moves the work to the main thread.
        myReceiveResult myReceiveResult=new myReceiveResult(null);
        myResult myResult=new myResult(null);
        Intent intentservis=new Intent(this, Servis_car_view.class);
        // The id comes in as "elan_id" and is passed on to the service under the key "elan".
        intentservis.putExtra("elan",getIntent().getStringExtra("elan_id"));
        // ResultReceiver is Parcelable, so it can travel in the intent; "receiver" gets the
        // listing and "receiver2" gets the name.
        intentservis.putExtra("receiver",myReceiveResult);
        intentservis.putExtra("receiver2",myResult);
        // startService returns at once, so the views keep their layout contents until a reply
        // arrives.
        startService(intentservis);
    }

    /**
     * Receives the listing. A bundle with "toast" is the service's failure and carries nothing
     * else.
     */
    public class myReceiveResult extends ResultReceiver {
        public myReceiveResult(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, final Bundle resultData) {
            // resultData is final so the Runnable can still read it after onReceiveResult has
            // returned.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A failure bundle only shows its message; the fields and the photo strip are
                    // left as they were.
                    if(resultData.getString("toast")!=null){
                        Toast.makeText(car_view.this, resultData.getString("toast"), Toast.LENGTH_LONG).show();
                        return;
                    }
                    marka_mod.setText(resultData.getString("marka_mod"));
                    val_qiy.setText(resultData.getString("val_qiy"));
                    adress.setText(resultData.getString("adress"));
                    yol.setText(resultData.getString("yol"));
                    il.setText(resultData.getString("il"));
                    muherrik.setText(resultData.getString("muherrik"));
                    ban.setText(resultData.getString("ban"));
                    suretler.setText(resultData.getString("suretler"));
                    yanacaq.setText(resultData.getString("yanacaq"));
                    oturucu.setText(resultData.getString("oturucu"));
                    reng.setText(resultData.getString("reng"));
                    acces1.setText(resultData.getString("acces1"));
                    telefon.setText(resultData.getString("telefon"));
                    melumat.setText(resultData.getString("melumat"));
                    a1.setText(resultData.getString("a1"));
                    elan_nomresi.setText(resultData.getString("elan_nomresi"));
                    // The count is read with getInt, which gives 0 when the key is absent, and
                    // turned into text before setText.
                    ssayi.setText(String.valueOf(resultData.getInt("ssayi")));
                    // The photos are added in list order, each 320 px wide and as tall as the
                    // strip. Glide shows progress_animation while a photo loads and error_image if
                    // the load fails.
                    for(String sekil : resultData.getStringArrayList("array_sekil_yolu")){
                        ImageView image=new ImageView(car_view.this);
                        car_view_photos.addView(image,new LinearLayout.LayoutParams(320,LinearLayout.LayoutParams.MATCH_PARENT));
                        Glide
                                .with(car_view.this)
                                .asBitmap()
                                .load(sekil)
                                .placeholder(R.drawable.progress_animation)
                                .fitCenter()
                                .error(R.drawable.error_image)
                                .into(image);
                    }
                }
            });
            super.onReceiveResult(resultCode, resultData);
        }
    }

    /**
     * Receives the seller's name as "name_s".
     */
    public class myResult extends ResultReceiver {
        public myResult(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, final Bundle resultData) {
            // handler2 brings the name onto the main thread, just as handler does for the details.
            handler2.post(new Runnable() {
                @Override
                public void run() {
                    name_s.setText(resultData.getString("name_s"));
                }
            });
            super.onReceiveResult(resultCode, resultData);
        }
    }
}
