/*
 * Lets a seller attach photos to a car ad that already has a server-side id, one photo at a time.
 * onCreate shows the ad summary from the launching intent, puts the ad id into elan_nomresi and
 * asks the server how many photos the ad has; every request reads the id from that view. After a
 * photo is picked and cropped, takeImage recompresses it in place, the upload button sends it, and
 * yaz records the name against the ad. yaz then refreshes the count and starts a service whose
 * myReceive callback draws the thumbnails. The sekil_sayi count decides which pre-built file name
 * the next upload uses and how many thumbnail slots get filled.
 */
package lorridor.avtomobil.auto;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;
import com.bumptech.glide.Glide;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An activity whose state lives mostly in its views: sekil_sayi holds the server's photo count as
 * text and elan_nomresi holds the ad id, and the request bodies read both when they are built.
 */
public class add_photo extends AppCompatActivity {
    /**
     * load1 to load10 are the thumbnail slots that myReceive fills in order; car_img1 previews the
     * last cropped photo before it is uploaded.
     */
    ImageView car_img1,load1,load2,load3,load4,load5,load6,load7,load8,load9,load10,load_pic1,img_ok1;
    Uri pickedImageUri;

    ImageView car_sekil1,car_sekil2,car_sekil3,car_sekil4,car_sekil5,car_sekil6,car_sekil7,car_sekil8,car_sekil9,car_sekil10;

    /**
     * The name for the next upload. It is chosen in onActivityResult from the current count, and
     * both the multipart upload and yaz's request read it, so both send the same name for one
     * photo.
     */
    String image_name;
    Integer s2=0;
    Context context;
    /**
     * myReceive posts its Glide work through this handler. It is created during construction on
     * the thread that builds the activity, so the thumbnail updates run on that thread's looper.
     */
    Handler handler = new Handler();
    Handler handler2 = new Handler();
    /**
     * Holds a label with the cropped file's byte length, written in onActivityResult before
     * takeImage shrinks the file.
     */
    String originalSize = "0";
    Button car_img1_yukle,add_save,add_finish,img1_sec_btn;

    /**
     * Set to the crop library's own request code, so onActivityResult can tell a crop result from
     * other results such as the settings screen's code 51.
     */
    private static final int GALLARY_REQUEST=CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE;

    Date tarihyarat;
    int con;
    /**
     * tarih is the creation time in milliseconds as text. image_name1 to image_name10 are built
     * from it once in onCreate and stay fixed for this screen's life.
     */
    String tarih,image_name1,image_name2,image_name3,image_name4,image_name5;
    String image_name6,image_name7,image_name8,image_name9,image_name10;
    TextView car_marka_sekil,car_model_sekil,car_il_sekil,car_qiymet_sekil,car_muherrik_sekil;
    TextView car_unvan_sekil,elan_nomresi,sekil_sayi;
    /**
     * Ten random values, each in 0..9998, that are joined after tarih to make the image names.
     */
    int rastgelesayi1,rastgelesayi2,rastgelesayi3,rastgelesayi4,rastgelesayi5;
    int rastgelesayi6,rastgelesayi7,rastgelesayi8,rastgelesayi9,rastgelesayi10;
    ProgressDialog progressDialog;
    CardView card2;

    /**
     * Each value gets its own Random, but one instance would give the same range; the values are
     * only used as name suffixes.
     */
    Random rastgelesayihazirla1 = new Random();// Rastgele deyer
    Random rastgelesayihazirla2 = new Random();
    Random rastgelesayihazirla3 = new Random();
    Random rastgelesayihazirla4 = new Random();
    Random rastgelesayihazirla5 = new Random();
    Random rastgelesayihazirla6 = new Random();
    Random rastgelesayihazirla7 = new Random();
    Random rastgelesayihazirla8 = new Random();
    Random rastgelesayihazirla9 = new Random();
    Random rastgelesayihazirla10 = new Random();

    Integer netice = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_add_photo);
        add_save        = (Button)findViewById(R.id.add_save);
        sekil_sayi      = (TextView)findViewById(R.id.sekil_sayi);
        elan_nomresi    = (TextView)findViewById(R.id.elan_nomresi);

        car_marka_sekil     = (TextView)findViewById(R.id.car_marka_sekil);
        car_model_sekil     = (TextView)findViewById(R.id.car_model_sekil);
        car_il_sekil        = (TextView)findViewById(R.id.car_il_sekil);
        car_qiymet_sekil    = (TextView)findViewById(R.id.car_qiymet_sekil);
        car_muherrik_sekil  = (TextView)findViewById(R.id.car_muherrik_sekil);
        car_unvan_sekil     = (TextView)findViewById(R.id.car_unvan_sekil);

        img_ok1     = (ImageView)findViewById(R.id.img_ok1);
        load1       = (ImageView)findViewById(R.id.load_pic1);
        load2       = (ImageView)findViewById(R.id.load_pic2);
        load3       = (ImageView)findViewById(R.id.load_pic3);
        load4       = (ImageView)findViewById(R.id.load_pic4);
        load5       = (ImageView)findViewById(R.id.load_pic5);
        load6       = (ImageView)findViewById(R.id.load_pic6);
        load7       = (ImageView)findViewById(R.id.load_pic7);
        load8       = (ImageView)findViewById(R.id.load_pic8);
        load9       = (ImageView)findViewById(R.id.load_pic9);
        load10      = (ImageView)findViewById(R.id.load_pic10);
        add_finish  = (Button)findViewById(R.id.add_finish);


        // Leaves for the user panel without sending status 4. Photos already uploaded stay
        // recorded by yaz.
        add_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(add_photo.this, user_panel_settings.class);
                startActivity(intent);
                finish();
            }
        });

        add_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is only queued. The screen moves on and finishes without waiting for
                // the reply; a network failure is shown in a toast.
                admine_gonder2();

                Intent intent = new Intent(add_photo.this, masin_elani_sonu.class);
                startActivity(intent);
                finish();
            }

            // Sends status "4" with only the ad id, unlike yaz, which also sends img_url. The
            // reply is parsed as a JSON object; a reply that fails to parse is only logged, and
            // nothing on screen changes either way.
            private void admine_gonder2() {
                StringRequest stringRequest2 = new StringRequest(Request.Method.POST, "https://cars-backend.example/ok.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                try {
                                    // A reply that is not a JSON object, or has no "cavab" key,
                                    // goes to the catch block.
                                    JSONObject jsonObject = new JSONObject(response);
                                    String cavab = jsonObject.getString("cavab");


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Toast.makeText(add_photo.this,"Internet Problem "+error,Toast.LENGTH_SHORT).show();
                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {

                        // Status "4" is the same code yaz sends when it records a photo;
                        // sekil_sayi_oxuma reads the count with "3".
                        String status = "4";

                        Map<String, String> params = new HashMap<String, String>();
                        params.put("status", status);
                        // The id is read from the view when Volley builds the body, not when the
                        // button is pressed, and it is trimmed here.
                        params.put("elan_id", elan_nomresi.getText().toString().trim());
                        return  params;
                    }
                };

                // The request goes onto the queue that MyApp returns for this context. Volley
                // delivers the listener callbacks on the main thread.
                RequestQueue requestQueue2 = MyApp.requestQueue(add_photo.this);
                requestQueue2.add(stringRequest2);
            }
        });

        card2           = (CardView)findViewById(R.id.card2);
        tarihyarat      = new Date();
        // The millisecond value as decimal text, so every name built below starts with the same
        // digits.
        tarih           = String.valueOf(tarihyarat.getTime());

        // nextInt(9999) returns 0 to 9998 inclusive, so each suffix part is one to four digits
        // long.
        rastgelesayi1   = rastgelesayihazirla1.nextInt(9999);
        rastgelesayi2   = rastgelesayihazirla2.nextInt(9999);

        rastgelesayi3   = rastgelesayihazirla3.nextInt(9999);
        rastgelesayi4   = rastgelesayihazirla4.nextInt(9999);

        rastgelesayi5   = rastgelesayihazirla5.nextInt(9999);
        rastgelesayi6   = rastgelesayihazirla6.nextInt(9999);

        rastgelesayi7   = rastgelesayihazirla7.nextInt(9999);
        rastgelesayi8   = rastgelesayihazirla8.nextInt(9999);

        rastgelesayi9   = rastgelesayihazirla9.nextInt(9999);
        rastgelesayi10  = rastgelesayihazirla10.nextInt(9999);


        // Each name is the time text followed by two random values with no separator. If
        // rastgelesayi1 is 42 and rastgelesayi2 is 7, image_name1 is the time digits followed by
        // "427".
        image_name1= tarih+rastgelesayi1+rastgelesayi2;
        image_name2= tarih+rastgelesayi3+rastgelesayi4;
        image_name3= tarih+rastgelesayi5+rastgelesayi6;
        image_name4= tarih+rastgelesayi7+rastgelesayi8;
        image_name5= tarih+rastgelesayi9+rastgelesayi10;

        // Names 6 to 10 reuse the same ten random values in other pairs, for example value 1 with
        // value 10, so no further random draws are needed.
        image_name6= tarih+rastgelesayi1+rastgelesayi10;
        image_name7= tarih+rastgelesayi2+rastgelesayi9;
        image_name8= tarih+rastgelesayi3+rastgelesayi8;
        image_name9= tarih+rastgelesayi4+rastgelesayi7;
        image_name10= tarih+rastgelesayi6+rastgelesayi5;



        car_img1        = (ImageView) findViewById(R.id.car_img1);
        car_img1_yukle  =(Button) findViewById(R.id.car_img1_yukle);
        img1_sec_btn    = (Button)findViewById(R.id.car_img1_sec);

        Intent qebul = getIntent();
        // The ad id passed by the previous screen. It is shown in elan_nomresi further down, and
        // every request reads it from there.
        String elan_nomre = qebul.getStringExtra("elan_idsi");

        String a_markasi = qebul.getStringExtra("a_markasi");
        String a_modeli = qebul.getStringExtra("a_modeli");
        String a_ili = qebul.getStringExtra("a_ili");
        String a_qiymeti = qebul.getStringExtra("a_qiymeti");
        String a_valyuta = qebul.getStringExtra("a_valyuta");
        String a_muherriki = qebul.getStringExtra("a_muherriki");
        // Engine size arrives in cubic centimetres as text and is shown in litres, for example
        // "1600" becomes 1.6 and is shown as "1.6 L". A missing extra makes Double.valueOf throw a
        // NullPointerException, and non-numeric text throws a NumberFormatException, in either
        // case before the layout is filled.
        Double muherrik_litr = Double.valueOf(a_muherriki)/1000d;
        String a_unvani = qebul.getStringExtra("a_unvani");

        // Price and currency joined with a space, for example "15000" and "AZN" give "15000 AZN".
        // A missing extra appears as the text "null".
        final String a_qiymeti_son = a_qiymeti+" "+a_valyuta;

        car_marka_sekil.setText(a_markasi);
        car_model_sekil.setText(a_modeli);
        car_il_sekil.setText(a_ili);
        car_qiymet_sekil.setText(a_qiymeti_son);
        car_muherrik_sekil.setText(muherrik_litr+" L");
        car_unvan_sekil.setText(a_unvani);





        // Starts the permission check and then the crop picker. The result arrives in
        // onActivityResult.
        img1_sec_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img1_sec_method();

            }
        });

        // One dialog is reused for the whole screen. It cannot be cancelled, so it stays up until
        // a callback dismisses it; the horizontal style lets the upload listener show progress.
        progressDialog = new ProgressDialog(this);

        progressDialog.setMessage("Şəkil yüklənir. Gözləyin..");
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        // The id must be in the view before sekil_sayi_oxuma runs, because that request reads the
        // id from this TextView.
        elan_nomresi.setText(elan_nomre);
        sekil_sayi_oxuma();
    }

    /**
     * Asks the server for the ad's current photo count with status "3". The count is written into
     * sekil_sayi, which then drives name selection in onActivityResult and slot filling in
     * myReceive. It is called once from onCreate and again after each recorded photo.
     */
    private void sekil_sayi_oxuma(){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://cars-backend.example/new_car.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // The reply must be a JSON array; only its first object is read, and
                            // it must carry "sekil_co".
                            JSONArray jsonArray = new JSONArray(response);

                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            String sekil_co = jsonObject.getString("sekil_co");
                            sekil_sayi.setText(sekil_co);

                            // At ten photos the card holding the picker is hidden, so no further
                            // photo can be chosen. The count is trimmed here, but onActivityResult
                            // compares it untrimmed.
                            if (sekil_co.trim().equals("10")){
                                card2.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            // On a parse failure, sekil_sayi keeps its previous text, which is
                            // also what name selection sees on the next pick.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Toast.makeText(add_photo.this,"Internet Problem"+error,Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // "3" selects the count lookup on the server; the same endpoint takes "4" in yaz
                // to store a photo name.
                String status = "3";

                Map<String, String> params = new HashMap<String, String>();

                params.put("status", status);
                params.put("elan_id", elan_nomresi.getText().toString().trim());

                return  params;

            }
        };

        RequestQueue requestQueue = MyApp.requestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Asks at run time for read access to storage through Dexter, then opens the crop screen. Each
     * outcome of the request goes to one of the three listener methods below.
     */
    private void img1_sec_method() {
        //Qalereyaya erismek ucun runtime icaze isteyir
        Dexter.withContext(this).withPermission(Manifest.permission.READ_EXTERNAL_STORAGE).withListener(new PermissionListener() {
            //Icaze onaylaninda
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                // The crop screen shows guidelines and fixes the frame at 16:9. Because it is
                // started for this activity, its result returns through onActivityResult with
                // GALLARY_REQUEST.
                CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).setAspectRatio(16,9).start(add_photo.this);
            }

            //Icaze reddedildekde
            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {

                // After a denial, the dialog offers the app's system settings page so the user can
                // grant access there; "Ləğv et" just closes the dialog.
                new AlertDialog.Builder(add_photo.this).setTitle("Icaze Isteyi")
                        .setMessage("Sekil secmek ucun galeriyaya icaze")
                        .setPositiveButton("Raziyam", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package",add_photo.this.getPackageName(),null));
                                // Code 51 is not matched in onActivityResult, so coming back from
                                // settings does nothing. The user has to press the pick button
                                // again.
                                startActivityForResult(intent,51);

                            }
                        }).setNegativeButton("Ləğv et",null).show();
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                // Continues the system request straight away without showing any explanation
                // first.
                token.continuePermissionRequest();
            }

        }).check();

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code, including 51 from the settings screen, only reaches the super
        // call.
        if(requestCode == GALLARY_REQUEST){
            CropImage.ActivityResult result =CropImage.getActivityResult(data);

            //Kesme legv edildikde netice bos olur
            if (result == null) {
                return;
            }

            Uri croppedUri = result.getUri();

            // An error result carries no image, so it has no size.
            if (croppedUri != null) {
                // The crop library returns a file URI, so its path can be opened directly as a
                // File.
                File file_ori = new File(croppedUri.getPath());

                // The size here is the byte length before takeImage recompresses the file, for
                // example "Ori.size: 482133".
                originalSize = "Ori.size: "+file_ori.length();
            }

            // Only a successful crop carries an image that can be shown and uploaded. An error
            // code goes to the last branch, and other codes do nothing more.
            if (resultCode == RESULT_OK) {
                final Uri resultUri = result.getUri();
                car_img1.setImageURI(resultUri);

                car_img1_yukle.setVisibility(View.VISIBLE);
                car_img1.setVisibility(View.VISIBLE);

                // A count of n photos selects image_name(n+1): text "0" gives image_name1 and "9"
                // gives image_name10. Any other text, such as "10" or a value with spaces, leaves
                // image_name as it was, or null if no name was ever chosen.
                if (sekil_sayi.getText().toString().equals("0")){
                    image_name = image_name1;
                }else if (sekil_sayi.getText().toString().equals("1")){
                    image_name = image_name2;
                }else if (sekil_sayi.getText().toString().equals("2")){
                    image_name = image_name3;
                }else if (sekil_sayi.getText().toString().equals("3")){
                    image_name = image_name4;
                }else if (sekil_sayi.getText().toString().equals("4")){
                    image_name = image_name5;
                }else if (sekil_sayi.getText().toString().equals("5")){
                    image_name = image_name6;
                }else if (sekil_sayi.getText().toString().equals("6")){
                    image_name = image_name7;
                }else if (sekil_sayi.getText().toString().equals("7")){
                    image_name = image_name8;
                }else if (sekil_sayi.getText().toString().equals("8")){
                    image_name = image_name9;
                }else if (sekil_sayi.getText().toString().equals("9")){
                    image_name = image_name10;
                }

                // takeImage runs on this thread between show and dismiss. It rewrites the cropped
                // file before the upload button can send it.
                progressDialog.show();
                takeImage(resultUri);
                progressDialog.dismiss();


                // Each successful crop sets a new listener that captures that crop's URI,
                // replacing the previous one. The button therefore always uploads the latest crop.
                car_img1_yukle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        progressDialog.show();

                        // This path is the same file takeImage overwrote, so the smaller JPEG is
                        // what gets sent.
                        File new_file = new File(resultUri.getPath());

                        AndroidNetworking.upload("https://cars-backend.example/car.php")
                                .addMultipartFile("image",new_file)
                                .addMultipartParameter("userid", String.valueOf(12))
                                .addMultipartParameter("name2", image_name)
                                .setPriority(Priority.HIGH)
                                .build()
                                .setUploadProgressListener(new UploadProgressListener() {
                                    @Override
                                    public void onProgress(long bytesUploaded, long totalBytes) {
                                        // The cast applies to totalBytes before the division, so
                                        // both values are in thousands of bytes. For 350,000 total
                                        // and 175,000 sent, max is 350 and progress is 175.
                                        progressDialog.setMax((int)totalBytes/1000);
                                        progressDialog.setProgress((int) (bytesUploaded/1000f));

                                    }
                                })
                                .getAsString(new StringRequestListener() {
                                    @Override
                                    public void onResponse(String response) {

                                        try {
                                            // The dialog is closed before parsing, so it does not
                                            // stay open if the reply cannot be parsed.
                                            progressDialog.dismiss();

                                            JSONObject jsonObject = new JSONObject(response);
                                            int status = jsonObject.getInt("status");
                                            String message = jsonObject.getString("message");

                                            // The server reports failure with status 0; any other
                                            // status counts as success. Both "status" and
                                            // "message" must be present, or the catch block runs.
                                            if (status == 0){
                                                Toast.makeText(add_photo.this,"Unable to upload image"+message,Toast.LENGTH_SHORT).show();
                                            }else {

                                                // The file is on the server now, so its name is
                                                // recorded for the ad. yaz()'s reply then reads the
                                                // count again and shows the thumbnails.
                                                yaz();
                                            }
                                        }  catch (JSONException e) {
                                            e.printStackTrace();

                                            // A reply that is not the expected JSON shows the
                                            // parser's message. The name is not recorded, and the
                                            // button stays visible for another try.
                                            Toast.makeText(add_photo.this,"Asagidaki sehvlikler var :\n"+e.getMessage(),Toast.LENGTH_LONG).show();

                                        }
                                    }

                                    @Override
                                    public void onError(ANError anError) {
                                        progressDialog.dismiss();
                                        anError.printStackTrace();

                                        // The toast shows the failure detail, HTTP code, server
                                        // body and the name that was sent, one per line, to tell
                                        // transport errors from server rejections.
                                        Toast.makeText(add_photo.this,"Sehvlik var --"+anError.getErrorDetail()+"\n"+
                                                anError.getErrorCode()+"\n"+ anError.getErrorBody()+"\n"+image_name,Toast.LENGTH_LONG).show();
                                    }
                                });
                    }
                });

            }else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE){
                // The crop library sets the cause on an error result; no preview or upload button
                // is shown in that case.
                Exception error = result.getError();
                Toast.makeText(add_photo.this,"Sehvlik var --"+error,Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * Rewrites the image at resultUri as a JPEG at quality 15 into the same file, then shows its
     * new size on the upload button. It returns that file, or null when reading or writing fails;
     * the caller ignores the return value.
     */
    private File takeImage(Uri resultUri) {
        Bitmap bitmap;
        File actualImage = null;
        try {


            // The bitmap is decoded fully into memory through the content resolver before the file
            // is opened for writing, since opening the stream empties the file.
            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
            File f = new File(resultUri.getPath());
            FileOutputStream fout = new FileOutputStream(f);
            // Quality 15 is low, which keeps the upload small. The cropped original is replaced,
            // so originalSize is the only record of its size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 15, fout);
            fout.flush();
            fout.close();
            actualImage = f;
            // Size is shown in decimal units. Bytes divided by 1000 give kilobytes, which are then
            // split into megabytes and a three-digit remainder: 2,345,678 bytes gives 2345, shown as
            // "2.345 MB", and 2,045,000 bytes "2.045 MB".
            Integer file_size = (int) (f.length()/1000L);

            int xxx = file_size/1000;
            int yyy = file_size%1000;

            // %03d keeps leading zeros in the remainder, so 45 kilobytes past a megabyte reads
            // "1.045", not "1.45". The second line puts the upload label back under the size.
            car_img1_yukle.setText("Size: "+xxx+"."+String.format("%03d",yyy)+" MB"+"\n"+"Yüklə");

        } catch (IOException e) {
            e.printStackTrace();
        }
        // A failure leaves actualImage null and the button text unchanged; only the stack trace is
        // logged.
        return actualImage;
    }

    /**
     * Receives the thumbnail URLs from the service started in yaz. The data arrives under keys s1
     * to s10, and one slot is filled for each photo the current count reports.
     */
    public class myReceive extends ResultReceiver{
        public myReceive(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(final int resultCode, final Bundle resultData) {
            // Only result code 15 with a bundle is handled. Any other result is passed straight to
            // the base class.
            if (resultCode==15&&resultData !=null){
                // The receiver is built with a null handler, so this method runs on the thread
                // that sends the result. Posting to the activity's handler moves the Glide and
                // view work onto that handler's thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // All ten keys are read whatever the count. A missing key gives null, and
                        // only slots up to the count are loaded.
                        String s1 = resultData.getString("s1");
                        String s2 = resultData.getString("s2");
                        String s3 = resultData.getString("s3");
                        String s4 = resultData.getString("s4");
                        String s5 = resultData.getString("s5");

                        String s6 = resultData.getString("s6");
                        String s7 = resultData.getString("s7");
                        String s8 = resultData.getString("s8");
                        String s9 = resultData.getString("s9");
                        String s10 = resultData.getString("s10");

                        // For count n, slots 1 to n are loaded with s1 to sn; "3" loads load1,
                        // load2 and load3. The count is read when the runnable runs, after
                        // sekil_sayi_oxuma may have changed it. Text outside "1" to "10" loads
                        // nothing.
                        if (sekil_sayi.getText().equals("1")){
                            // Each load shows the progress drawable while it runs and the error
                            // drawable if it fails.
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s1)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load1);

                        }else if (sekil_sayi.getText().equals("2")){
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s1)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load1);

                            Glide.with(add_photo.this).asBitmap()
                                    .load(s2)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load2);
                        }else if (sekil_sayi.getText().equals("3")){
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s1)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load1);

                            Glide.with(add_photo.this).asBitmap()
                                    .load(s2)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load2);
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s3)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load3);
                        }else if (sekil_sayi.getText().equals("4")){
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s1)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load1);

                            Glide.with(add_photo.this).asBitmap()
                                    .load(s2)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load2);
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s3)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load3);
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s4)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load4);
                        }else if (sekil_sayi.getText().equals("5")){
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s1)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load1);

                            Glide.with(add_photo.this).asBitmap()
                                    .load(s2)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load2);
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s3)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load3);
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s4)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load4);
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s5)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load5);
                        }else if (sekil_sayi.getText().equals("6")){
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s1)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load1);

                            Glide.with(add_photo.this).asBitmap()
                                    .load(s2)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load2);
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s3)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load3);
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s4)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load4);
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s5)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load5);
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s6)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load6);
                        }else if (sekil_sayi.getText().equals("7")){
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s1)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load1);

                            Glide.with(add_photo.this).asBitmap()
                                    .load(s2)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load2);
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s3)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load3);
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s4)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load4);
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s5)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load5);
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s6)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load6);
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s7)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load7);
                        }else if (sekil_sayi.getText().equals("8")){
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s1)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load1);

                            Glide.with(add_photo.this).asBitmap()
                                    .load(s2)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load2);
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s3)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load3);
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s4)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load4);
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s5)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load5);
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s6)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load6);
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s7)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load7);
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s8)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load8);
                        }else if (sekil_sayi.getText().equals("9")){
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s1)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load1);

                            Glide.with(add_photo.this).asBitmap()
                                    .load(s2)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load2);
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s3)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load3);
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s4)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load4);
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s5)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load5);
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s6)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load6);
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s7)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load7);
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s8)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load8);
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s9)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load9);
                        }else if (sekil_sayi.getText().equals("10")){
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s1)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load1);

                            Glide.with(add_photo.this).asBitmap()
                                    .load(s2)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load2);
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s3)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load3);
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s4)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load4);
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s5)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load5);
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s6)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load6);
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s7)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load7);
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s8)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load8);
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s9)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load9);
                            Glide.with(add_photo.this).asBitmap()
                                    .load(s10)
                                    .placeholder(R.drawable.progress_animation)
                                    .error(R.drawable.error_image)
                                    .into(load10);
                        }

                    }
                });

            }
            // Runs for every result, handled or not.
            super.onReceiveResult(resultCode, resultData);
        }
    }

    private void yuklenmis_sekilleri_goster() {
    }


    /**
     * Posts status "4" with the ad id and the chosen image name to new_car.php, once the upload has
     * stored the file, then shows the reply's "yer" field as a toast, reads the count again and
     * shows the thumbnails. A reply without that field shows the parse message instead, and the
     * upload button stays for another try.
     */
    private void yaz() {

        // Uses the same endpoint as sekil_sayi_oxuma, with status "4" in place of "3", so the
        // server stores the name instead of returning the count.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,"https://cars-backend.example/new_car.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // The reply must be a JSON object with "yer". Without it, none of the
                            // steps below run, and the preview and upload button stay visible.
                            String yer = jsonObject.getString("yer");

                            Toast.makeText(add_photo.this,yer,Toast.LENGTH_LONG).show();

                            // Refreshing the count moves the next pick to the next name and lets
                            // the picker hide at ten. The request is only queued, so the steps
                            // below run before the new count arrives.
                            sekil_sayi_oxuma();

                            // Hiding both leaves no way to upload the same photo again; a new pick
                            // makes them visible.
                            car_img1_yukle.setVisibility(View.INVISIBLE);
                            car_img1.setVisibility(View.INVISIBLE);

                            // With a null handler, the service's result reaches onReceiveResult on
                            // the sending thread. myReceive then posts through the activity's own
                            // handler.
                            myReceive movzuu=new myReceive(null);
                            Intent intent =new Intent(add_photo.this,servic_add_photo_car.class);
                            intent.putExtra("receiver",movzuu);
                            // getText() returns a CharSequence, so the CharSequence overload of
                            // putExtra is used here, not the String one.
                            intent.putExtra("elan_nom", elan_nomresi.getText());
                            startService(intent);


                            yuklenmis_sekilleri_goster();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(add_photo.this,"Update catch "+e.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(add_photo.this,"Internet Problem "+error,Toast.LENGTH_SHORT).show();

                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                String status   = "4";
                // image_name is read when Volley builds the body. It is the same field the upload
                // used, unless another crop changed it since.
                String img_url  = image_name;

                Map<String,String> params = new HashMap<>();

                params.put("status",status);
                // Unlike the other requests, the id is sent without trim().
                params.put("elan_id",elan_nomresi.getText().toString());
                params.put("img_url",img_url);

                return params;
            }
        };

        RequestQueue requestQueue = MyApp.requestQueue(this);
        requestQueue.add(stringRequest);
    }
}
