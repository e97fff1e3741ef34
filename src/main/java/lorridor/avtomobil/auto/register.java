/*
 * Runs a three-step sign-up screen: an e-mail lookup, a profile form, and a square photo upload
 * that is followed by sending the profile. The e-mail button checks the address locally and posts
 * it to a lookup endpoint. When the reply array is empty, the e-mail section gives way to the
 * profile form, and that same call fills the birth-date spinners. next_page checks the form before
 * showing the photo section, and past_page goes back to the form. Choosing a photo runs a
 * storage-permission check and then a 1:1 cropper, whose result in onActivityResult arms the
 * finish button. Finishing uploads the crop under image_name; a non-zero status then makes
 * melumatlarin_gonderilmesi post the form with a photo link built from that same name, and
 * FinishReg opens.
 */
package lorridor.avtomobil.auto;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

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
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views, dialogs and choices live in fields so that the nested listeners and network callbacks can
 * still reach them after onCreate has returned. The image name, the selected date labels and the
 * values map last as long as the activity instance.
 */
public class register extends AppCompatActivity {
    /**
     * Loading popup for the e-mail lookup only. Every exit path of that lookup, whether a local
     * check, a server reply or a network error, cancels it again.
     */
    Dialog dialog2;
    EditText reg_editemail2,reg_profil_passedittext, reg_profil_repeatpassedittext;
    ImageButton email_check;
    RelativeLayout reg_email_relativelayout, profil_image_relativelayout;
    TextView error_email, email_ok;
    LinearLayout error_email_layout, reg_linearlayout;
    EditText reg_profil_nameedittext;
    EditText reg_profil_surnameedittext;

    EditText reg_profil_cityedittext;
    EditText reg_profil_phoneedittext;
    EditText reg_profil_aboutedittext;
    Button reg_next_btn, reg_back_page, reg_finish_btn;
    CircleImageView reg_img_upload;
    Button reg_img_select;

    /**
     * Horizontal popup for the photo upload, with a range of 0 to 100. onProgress feeds it the
     * percentage of bytes sent.
     */
    private ProgressDialog  progressDialog;

    /**
     * Filled and returned by the registration request's getParams. Because it is a field, a later
     * call overwrites the same keys in the same map rather than building a new one.
     */
    Map<String, String> values = new HashMap<>();

    Spinner spinner, spinner2, spinner3;

    Random random=new Random();
    Date createdDate = new Date();
    String timestamp = String.valueOf(createdDate.getTime());
    int randomNumber=random.nextInt(9999);

    /**
     * Computed once, when the activity object is created, by joining the millisecond timestamp and
     * a random number from 0 to 9998 as text, not by adding them. A timestamp of "123456" with 42
     * gives "12345642", and with 7 gives "1234567", so the length varies. The upload sends this
     * value as name2, and the profile link reuses it, so the two must stay in step.
     */
    String image_name = timestamp+randomNumber;

    String url="https://backend.example/registration.php";

    /**
     * Position 0 holds the placeholder "Gün", which next_page rejects. The labels 01 to 31 follow
     * it, and the chosen one is sent unchanged as date1.
     */
    String[] gunler={"Gün","01","02","03","04","05","06","07","08","09","10",
            "11","12","13","14","15","16","17","18","19","20","21","22","23",
            "24","25","26","27","28","29","30","31"};

    /**
     * Month names follow the "Ay" placeholder in calendar order. The chosen name, not a month
     * number, is sent as date2.
     */
    String[] aylar={"Ay","Yanvar","Fevral","Mart","Aprel","May","İyun","İyul","Avqust",
            "Sentyabr","Oktyabr","Noyabr","Dekabr"};

    /**
     * Years 1980 to 2020 follow the "İl" placeholder. The chosen label is sent as date3.
     */
    String[] iller={"İl","1980","1981","1982","1983","1984","1985","1986","1987","1988",
            "1989","1990","1991","1992","1993","1994","1995","1996","1997","1998","1999",
            "2000","2001","2002","2003","2004","2005","2006","2007","2008","2009","2010",
            "2011","2012","2013","2014","2015","2016","2017","2018","2019","2020"};


    /**
     * Set by the spinner listeners and read only when the registration request builds its
     * parameters. They stay null until emailcheck has attached the adapters and a selection has
     * been reported.
     */
    String selectedDay;
    String selectedMonth;
    String selectedYear;

    /**
     * Binds the views, sets up both dialogs and wires the buttons. No request starts here; the
     * first one comes from the e-mail check button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        error_email_layout=findViewById(R.id.error_email_layout);
        reg_linearlayout=findViewById(R.id.reg_linearlayout);
        profil_image_relativelayout=findViewById(R.id.profil_image_relativelayout);
        reg_email_relativelayout=findViewById(R.id.reg_email_relativelayout);
        email_ok=findViewById(R.id.email_ok);
        email_check=findViewById(R.id.email_check);
        reg_editemail2=findViewById(R.id.reg_editemail);
        spinner = (Spinner)findViewById(R.id.reg_bithdate);
        spinner2 = (Spinner)findViewById(R.id.reg_bithdate2);
        spinner3 = (Spinner)findViewById(R.id.reg_bithdate3);
        reg_next_btn=findViewById(R.id.reg_next_btn);
        reg_back_page=findViewById(R.id.reg_back_page);
        reg_img_select=findViewById(R.id.reg_img_select);
        reg_finish_btn=findViewById(R.id.reg_finish_btn);
        ///////////////////////////////////////////////////////////////////////////
        reg_profil_nameedittext=findViewById(R.id.reg_profil_nameedittext);
        reg_profil_surnameedittext=findViewById(R.id.reg_profil_surnameedittext);
        reg_profil_passedittext=findViewById(R.id.reg_profil_passedittext);
        reg_profil_repeatpassedittext=findViewById(R.id.reg_profil_repeatpassedittext);
        reg_profil_cityedittext=findViewById(R.id.reg_profil_cityedittext);
        reg_profil_phoneedittext=findViewById(R.id.reg_profil_phoneedittext);
        reg_profil_aboutedittext=findViewById(R.id.reg_profil_aboutedittext);
        reg_img_upload=findViewById(R.id.reg_img_upload);
        error_email=findViewById(R.id.error_email);

        //image upload

        progressDialog = new ProgressDialog(this);
        // The upload dialog is built once here and reused on every tap of the finish button.
        progressDialog.setMessage("Sekil yuklenir. Gozleyin..");
        // Not cancelable, so the user cannot dismiss it while an upload is running. It is closed
        // when an upload fails or is refused, on a data-send error, or when the activity finishes.
        progressDialog.setCancelable(false);
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        //<<<<<<<---------          progress dialog



        dialog2=new Dialog(register.this);
        // Only the e-mail check shows this popup, and the lookup paths cancel it.
        dialog2.setContentView(R.layout.popup_load);

        //========================check email=========================
        email_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is shown before the input is validated, so each early return below has
                // to cancel it again.
                dialog2.show();
                String email2 = reg_editemail2.getText().toString().trim();
                // Input that is empty after trimming stops here, and no request is sent.
                if (email2.isEmpty()){
                    error_email.setText("E-mail daxil edin !");
                    error_email_layout.setVisibility(View.VISIBLE);
                    dialog2.cancel();
                    return;
                }
                // Android's built-in e-mail pattern rejects a malformed address before the server
                // is asked.
                if (!Patterns.EMAIL_ADDRESS.matcher(email2).matches()){
                    error_email.setText("E-maili düzgün daxil edin !");
                    error_email_layout.setVisibility(View.VISIBLE);
                    dialog2.cancel();
                    return;
                }
                // emailcheck only queues the request, so the error row is hidden at once. The
                // reply shows it again if the address is already registered.
                emailcheck();
                error_email_layout.setVisibility(View.GONE);
            }
        });

        //=========================================================

        //-------------------------next page---------------------------

        reg_next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves on to the photo section only when every form rule passes; otherwise it
                // marks the fields.
                next_page();
            }
        });

        //-------------------------------------------------------------

        //-----------------------back page-----------------------------

        reg_back_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the form. The values already entered stay in their fields.
                past_page();
            }
        });

        //-------------------------------------------------------------

        reg_img_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image itself and the select button both start the same permission-and-crop
                // flow.
                sekil_sec();
            }
        });

        reg_img_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sekil_sec();
            }
        });

    }

    /**
     * Asks Dexter for READ_EXTERNAL_STORAGE and opens the cropper only once the permission is
     * granted. The cropped picture comes back through onActivityResult under CropImage's request
     * code.
     */
    private void sekil_sec() {
        Dexter.withContext(register.this)
                .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                        // Guidelines on and a 1:1 aspect ratio give a square crop for the round
                        // profile image.
                        CropImage.activity()
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .setAspectRatio(1,1)
                                .start(register.this);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                        // On refusal the user is offered the app's settings page. The negative
                        // button only closes the dialog.
                        new AlertDialog.Builder(register.this)
                                .setTitle("Icazə istəyi")
                                .setMessage("Sekil secmek ucun galeriyaya icaze")
                                .setPositiveButton("Raziyam", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // open the app's settings page so the permission can be granted there
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        // Request code 51 is not handled in onActivityResult,
                                        // which only reacts to the cropper's code. Returning
                                        // from settings therefore does nothing until the user
                                        // taps the image again.
                                        startActivityForResult(intent, 51);
                                    }
                                })
                                .setNegativeButton("Ləğv et", null)
                                .show();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(
                            PermissionRequest permissionRequest,
                            PermissionToken permissionToken
                    ) {
                        // Continuing the token lets the system ask again instead of showing a
                        // separate explanation first.
                        permissionToken.continuePermissionRequest();
                    }
                }).check();
    }


    // PAST PAGE
    private void past_page() {
        // Reverses next_page's switch, hiding the photo section and showing the form.
        reg_linearlayout.setVisibility(View.VISIBLE);
        profil_image_relativelayout.setVisibility(View.GONE);
    }
// -----------------------------------------------------------------------------

    // SET PAGE
    private void next_page() {
        // Every rule works on trimmed text, and the length test already covers the empty check.
        // Name, surname and city need at least 3 characters, both passwords at least 4, phone at
        // least 10 and about at least 5. For example, "055123456" has 9 characters and fails,
        // while "0551234567" passes. Each spinner must also have moved off its placeholder.
        if (
                !reg_profil_nameedittext.getText().toString().trim().equals("") &&reg_profil_nameedittext.getText().toString().trim().length()>2
                &&!reg_profil_surnameedittext.getText().toString().trim().equals("") &&reg_profil_surnameedittext.getText().toString().trim().length()>2
                &&!reg_profil_passedittext.getText().toString().trim().equals("")  &&reg_profil_passedittext.getText().toString().trim().length()>3
                &&!reg_profil_repeatpassedittext.getText().toString().trim().equals("")&&reg_profil_repeatpassedittext.getText().toString().trim().length()>3
                &&!reg_profil_cityedittext.getText().toString().trim().equals("")&&reg_profil_cityedittext.getText().toString().trim().length()>2
                &&!reg_profil_phoneedittext.getText().toString().trim().equals("") &&reg_profil_phoneedittext.getText().toString().trim().length()>9
                &&!String.valueOf(spinner.getSelectedItem()).trim().equals("Gün") && !String.valueOf(spinner2.getSelectedItem()).trim().equals("Ay") && !String.valueOf(spinner3.getSelectedItem()).trim().equals("İl")
                &&!reg_profil_aboutedittext.getText().toString().trim().equals("")&&reg_profil_aboutedittext.getText().toString().trim().length()>4

        ){

            // The passwords are compared after trimming. A mismatch paints both fields red and
            // keeps the form on screen.
            if (!reg_profil_passedittext.getText().toString().trim().equals(reg_profil_repeatpassedittext.getText().toString().trim())){
                Toast.makeText(register.this,"Şifrələr uyğun gəlmir !!",Toast.LENGTH_LONG).show();
                reg_profil_passedittext.setBackgroundColor(Color.parseColor("#FFD35B77"));
                reg_profil_repeatpassedittext.setBackgroundColor(Color.parseColor("#FFD35B77"));
            }else{
                // The photo section replaces the form. Field colours left by earlier failed
                // attempts are not reset.
                reg_linearlayout.setVisibility(View.GONE);
                profil_image_relativelayout.setVisibility(View.VISIBLE);
            }
        }else{
            // When any rule fails, each text field turns green or red by its own rule, so the user
            // can see which ones to fix. The spinners get no colour and no message.
            if (!reg_profil_nameedittext.getText().toString().trim().equals("") &&reg_profil_nameedittext.getText().toString().trim().length()>2){
                reg_profil_nameedittext.setBackgroundColor(Color.parseColor("#AEDDAD"));
            }else{
                reg_profil_nameedittext.setBackgroundColor(Color.parseColor("#FFD35B77"));
            }
            if (!reg_profil_surnameedittext.getText().toString().trim().equals("")&&reg_profil_surnameedittext.getText().toString().trim().length()>2){
                reg_profil_surnameedittext.setBackgroundColor(Color.parseColor("#AEDDAD"));
            }else {
                reg_profil_surnameedittext.setBackgroundColor(Color.parseColor("#FFD35B77"));
            }

            if (!reg_profil_passedittext.getText().toString().trim().equals("") &&reg_profil_passedittext.getText().toString().trim().length()>3){
                reg_profil_passedittext.setBackgroundColor(Color.parseColor("#AEDDAD"));
            }else {
                reg_profil_passedittext.setBackgroundColor(Color.parseColor("#FFD35B77"));
            }

            if (!reg_profil_repeatpassedittext.getText().toString().trim().equals("") &&reg_profil_repeatpassedittext.getText().toString().trim().length()>3){
                reg_profil_repeatpassedittext.setBackgroundColor(Color.parseColor("#AEDDAD"));
            }else {
                reg_profil_repeatpassedittext.setBackgroundColor(Color.parseColor("#FFD35B77"));
            }

            if (!reg_profil_cityedittext.getText().toString().trim().equals("") &&reg_profil_cityedittext.getText().toString().trim().length()>2){
                reg_profil_cityedittext.setBackgroundColor(Color.parseColor("#AEDDAD"));
            }else {
                reg_profil_cityedittext.setBackgroundColor(Color.parseColor("#FFD35B77"));
            }
            if (!reg_profil_phoneedittext.getText().toString().trim().equals("")&&reg_profil_phoneedittext.getText().toString().trim().length()>9){
                reg_profil_phoneedittext.setBackgroundColor(Color.parseColor("#AEDDAD"));
            }else{
                reg_profil_phoneedittext.setBackgroundColor(Color.parseColor("#FFD35B77"));
            }
            if (!reg_profil_aboutedittext.getText().toString().trim().equals("")&&reg_profil_aboutedittext.getText().toString().trim().length()>4){
                reg_profil_aboutedittext.setBackgroundColor(Color.parseColor("#AEDDAD"));
            }else{
                reg_profil_aboutedittext.setBackgroundColor(Color.parseColor("#FFD35B77"));
            }
        }
    }
    // -------------------------------------------------------

//***************************check email***************************************

    private void emailcheck() {

        // Lookup of the entered e-mail. The reply is parsed as a JSON array, and any element means
        // the address is already registered. A reply that is not an array closes the popup and
        // shows the error, and the screen stays as it is.
        StringRequest stringRequest=new StringRequest(Request.Method.POST, "https://backend.example/reg.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray=new JSONArray(response);
                    // A non-empty array means the server knows the address. The popup closes and
                    // the user stays on the e-mail step.
                    if (jsonArray.length()>0){
                        error_email_layout.setVisibility(View.VISIBLE);
                        error_email.setText("Bu Email qeydiyyatdan keçib.");
                        dialog2.cancel();
                    }else{
                        // An empty array unlocks the form. The e-mail section is hidden for good,
                        // since nothing in this activity shows it again.
                        dialog2.cancel();
                        reg_linearlayout.setVisibility(View.VISIBLE);
                        error_email_layout.setVisibility(View.GONE);
                        reg_email_relativelayout.setVisibility(View.GONE);


                        // The address is copied as typed, without the trim used for the check.
                        // email_ok later supplies the "email" field of the registration.
                        String email5 = reg_editemail2.getText().toString();
                        email_ok.setText(email5);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog2.cancel();
                    Toast.makeText(register.this, "Asagidaki sehvlikler var :\n"+e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure closes the popup and shows Volley's error text. The address
                // can then be checked again.
                dialog2.cancel();
                Toast.makeText(register.this, "Internet Problem"+error, Toast.LENGTH_SHORT).show();
            }
        }){
            // Volley sends these entries as form fields of the POST body. gonder is always "1",
            // and the e-mail is trimmed as it was for the local check.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map=new HashMap<>();
                map.put("gonder","1");
                map.put("email",reg_editemail2.getText().toString().trim());
                return map;
            }
        };
        // The request is queued on the queue from MyApp.requestQueue, and the method carries on
        // without waiting for the reply.
        RequestQueue queue=MyApp.requestQueue(register.this);
        queue.add(stringRequest);

        //---------------------bithdate-----------------------------


        ArrayAdapter<String> aa = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,gunler);
        // The adapters are attached after the lookup is queued, on every check. So the birth-date
        // spinners are filled once an address passes the local checks, even if the server later
        // reports it taken.
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(aa);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The day label is kept as text, for example "07", and is sent unchanged as date1.
                selectedDay = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedDay = (String) parent.getItemAtPosition(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //---------------2
        ArrayAdapter<String> aa2 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,aylar);

        spinner2.setAdapter(aa2);
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The month is kept by name, for example "Mart", not by number.
                selectedMonth = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        //---------------------3
        ArrayAdapter<String> aa3 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,iller);

        spinner3.setAdapter(aa3);
        spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The year label, from 1980 to 2020, is sent as date3.
                selectedYear = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    //************************************************************************************

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only CropImage's request code is handled. Any other code, including the one used for the
        // settings screen, goes to the superclass alone.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            // A successful crop shows the picture and reveals the finish button. A cancelled crop
            // matches neither branch and leaves the screen unchanged.
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
               reg_img_upload.setImageURI(resultUri);
               reg_finish_btn.setVisibility(View.VISIBLE);

               // Each successful crop sets a new click listener that replaces the previous one, so
               // the finish button always uploads the URI of the latest crop.
               reg_finish_btn.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       reg_finish_btn.setText("Gözləyin ...");
                       //-----------------progress dialog poup------------

                       progressDialog.show();

                       //-----------------progress dialog-----<<<<<<<-----

                       final File file = new File(resultUri.getPath());

                       // The profile data is sent only once the server has stored the photo, so
                       // that its image link points to a file and a retry after a failed upload
                       // posts it once.
                       AndroidNetworking.upload("https://backend.example/apk.php")
                               .addMultipartFile("image", file)
                               .addMultipartParameter("userid",String.valueOf(12))
                               .addMultipartParameter("name2",image_name)
                               .setPriority(Priority.HIGH)
                               .build()
                               .setUploadProgressListener(new UploadProgressListener() {
                                   @Override
                                   public void onProgress(long bytesUploaded, long totalBytes) {
                                       // Turns the byte counts into a percentage: 512 of 2048
                                       // bytes gives 0.25 × 100 = 25. The float cast avoids
                                       // integer division, which would give 0 until the last byte.
                                       float progress = (bytesUploaded / (float) totalBytes) * 100;
                                       progressDialog.setProgress((int) progress);
                                   }

                               })
                               .getAsString(new StringRequestListener() {
                                   @Override
                                   public void onResponse(String response) {
                                       try {
                                           // The reply must be a JSON object with an int "status"
                                           // and a string "message". A missing key or a reply that
                                           // is not JSON goes to the catch below.
                                           JSONObject jsonObject = new JSONObject(response);
                                           int code = jsonObject.getInt("status");
                                           String message = jsonObject.getString("message");
                                           // Status 0 counts as a refusal. The dialog closes, the
                                           // server message is appended to the toast, and the
                                           // finish button still has its listener, so it can be
                                           // tapped again.
                                           if(code == 0){
                                               progressDialog.dismiss();
                                               Toast.makeText(register.this, "Unable to upload image" + message, Toast.LENGTH_SHORT).show();
                                           }else{
                                               //!!!!!!!!!!-------------------melumatlarin gonderilmesi !-------->>>>>>>>>>
                                               melumatlarin_gonderilmesi();
                                               //-------PROFIL SECILDI---------------!!!!!!!---FINISH-->>>>>
                                               Intent intent=new Intent(register.this, FinishReg.class);
                                               // Any non-zero status counts as success. The profile
                                               // post has only been queued at this point, so
                                               // FinishReg opens and this activity finishes before
                                               // that reply arrives. Its toast and error handling
                                               // run after finish().
                                               startActivity(intent);
                                               finish();

                                               // The server's message is shown after finish() has
                                               // been called, with this activity as the toast's
                                               // context.
                                               Toast.makeText(register.this, message,Toast.LENGTH_SHORT).show();
                                           }

                                       }catch (JSONException e) {
                                           // A reply that is not the expected JSON closes the
                                           // dialog without sending the profile.
                                           e.printStackTrace();
                                           progressDialog.dismiss();

                                           Toast.makeText(register.this, "Asagidaki sehvlikler var :\n"+e.getMessage(), Toast.LENGTH_LONG).show();
                                       }



                                   }

                                   @Override
                                   public void onError(ANError error) {
                                       // The dialog is closed on every failure. On success the
                                       // activity finishes instead.
                                       progressDialog.dismiss();
                                       error.printStackTrace();
                                       // The toast lists the library's error detail, the HTTP code
                                       // and the response body, one per line.
                                       Toast.makeText(register.this, "Sehvlik var --"+error.getErrorDetail()
                                               +"\n"+error.getErrorCode()
                                               +"\n"+error.getErrorBody(), Toast.LENGTH_LONG).show();
                                   }
                               });
                   }
               });

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
            }
        }


    }

    /**
     * Posts the profile form with Volley once the server has accepted the photo. It only queues
     * the request and returns.
     */
    private void melumatlarin_gonderilmesi() {

        Calendar calendar = Calendar.getInstance();
        // Today's date in the device's default locale and medium style. It is taken when this
        // method runs, not when Volley builds the body.
        String noWdate = DateFormat.getDateInstance().format(calendar.getTime());

        StringRequest stringRequest1 = new StringRequest(Request.Method.POST, "https://backend.example/userreg1.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply's "cavab" text is shown as a toast. A reply without that key is
                    // only printed to the stack trace output.
                    JSONObject jsonObject2 = new JSONObject(response);
                    String cavab = jsonObject2.getString("cavab");
                    Toast.makeText(register.this, cavab, Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only reports that the data was not sent; no retry is made.
                Toast.makeText(register.this, "Gonderilmedi", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Joins the profile folder, the same image_name that the upload sent as name2, and
                // ".jpg". For example, the name "12345642" gives .../profil/12345642.jpg.
                String profil_img_url  = "https://backend.example/profil/" +  image_name + ".jpg";

                // status is always "1". The text fields are sent as typed, without the trimming
                // used during validation.
                values.put("status", "1");
                values.put("email", email_ok.getText().toString());
                values.put("name", reg_profil_nameedittext.getText().toString());
                values.put("surname", reg_profil_surnameedittext.getText().toString());
                values.put("pass", reg_profil_passedittext.getText().toString());
                values.put("city", reg_profil_cityedittext.getText().toString());
                values.put("phone", reg_profil_phoneedittext.getText().toString());
                values.put("about", reg_profil_aboutedittext.getText().toString());
                // The spinner labels, for example "07", "Mart" and "1995", go out as date1 to
                // date3.
                values.put("date1", selectedDay);
                values.put("date2", selectedMonth);
                values.put("date3", selectedYear);
                values.put("profilimg", profil_img_url);
                values.put("nowdate", noWdate);

                return values;
            }
        };
        // Queued the same way as the e-mail lookup, so the method returns at once.
        RequestQueue requestQueue1 = MyApp.requestQueue(register.this);
        requestQueue1.add(stringRequest1);


    }
}
