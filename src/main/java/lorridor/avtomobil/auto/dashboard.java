/*
 * Runs a login screen that skips straight to home when a guest flag was stored earlier, or lets
 * the user continue as a guest by storing that flag. It can also post the entered e-mail and
 * password with Volley. The JSON reply's fields are written to the "login_girisi" preferences, and
 * its "cavab" code decides whether to open home, stay, or clear the stored data and show an error.
 * A loading dialog is shown on each login tap and cancelled on each handled outcome. Other
 * controls clear the form and toggle password visibility.
 */
package lorridor.avtomobil.auto;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class dashboard extends AppCompatActivity{
    ImageButton btnenter,regbtn;
    Button next_withoutreg;
    ImageView btncancel;
    EditText textemail,textpassword;
    TextView error_text;
    ImageView show_password;
    /**
     * Tap counter for the password eye; its parity picks whether the next tap shows or hides the
     * password.
     */
    int say;
    /**
     * Created once with the popup layout and reused on every login attempt.
     */
    Dialog load_dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        show_password=(ImageView)findViewById(R.id.show_password);
        btnenter=(ImageButton)findViewById(R.id.btnenter);
        btncancel=(ImageView) findViewById(R.id.btncancel);
        textemail=(EditText)findViewById(R.id.edittext1);
        textpassword=(EditText)findViewById(R.id.edittext2);
        next_withoutreg=(Button)findViewById(R.id.next_withoutreg);
        regbtn=(ImageButton)findViewById(R.id.register_user);
        load_dialog = new Dialog(this);
        load_dialog.setContentView(R.layout.popup_load);
        error_text=(TextView) findViewById(R.id.error_text);

        SharedPreferences sharedPreferences = getSharedPreferences("login_girisi", Context.MODE_PRIVATE);
        // Single editor shared by the guest button and the login callback; every write through it
        // lands in "login_girisi", the same file testgiris reads.
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // Runs before any listener is attached; if it starts home and finishes, onCreate still
        // completes the setup of this screen.
        testgiris();

        //______REGISTER ACTIVITY_________
        regbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register_activity();
            }

            private void register_activity() {
                Intent intent = new Intent(dashboard.this,register.class);
                startActivity(intent);
            }
        });
        //TELIMATSIZ ILERLEME-------
        next_withoutreg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 777 is the value testgiris looks for, so on later launches this screen forwards
                // to home at once; commit() writes synchronously, so the flag is stored before
                // home starts.
                editor.putInt("user_ghost1",777);
                editor.commit();
                Intent intent=new Intent(dashboard.this,home.class);
                startActivity(intent);
                // Finishing removes the login screen from the back stack, so pressing back from
                // home does not return here.
                finish();
            }
        });
        //______DAXİL OLMA________
        btnenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before validation, so each branch of daxilol has to cancel
                // it.
                load_dialog.show();
                daxilol();
            }

            private void daxilol() {
                if(textemail.getText().toString().trim().equals("")&textpassword.getText().toString().trim().equals("")){
                    load_dialog.cancel();
                    error_text.setText("Məlumatları daxil edin");
                }else if(textemail.getText().toString().trim().equals("")|textpassword.getText().toString().trim().equals("")){
                    load_dialog.cancel();
                    error_text.setText("E-mail və ya şifrəni daxil etməmisiniz");
                }else {
                    final String email = textemail.getText().toString().trim();
                    // Final copies let the anonymous request read them later in getParams, when
                    // Volley builds the body.
                    final String passw = textpassword.getText().toString().trim();
                    String url="https://cars-portal.example/login.php";
                    // Volley delivers both callbacks on the main thread, so they can update views
                    // and start activities directly.
                    StringRequest istek = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Every key must be present in the response. A missing one throws
                                // before commit(), so no stored user field is updated, and the
                                // error is shown instead.
                                String uye_tipi=jsonObject.getString("cavab");
                                String user_id=jsonObject.getString("id");
                                String user_email=jsonObject.getString("email");
                                String user_name=jsonObject.getString("name");
                                String user_surname=jsonObject.getString("surname");
                                String user_status=jsonObject.getString("status");
                                String user_image=jsonObject.getString("image");
                                editor.putString("user_id",user_id);
                                editor.putString("user_email",user_email);
                                editor.putString("user_name",user_name);
                                editor.putString("user_surname",user_surname);
                                editor.putString("user_status",user_status);
                                editor.putString("user_image",user_image);
                                // User fields are committed before the code is checked, so they
                                // are stored for every numeric code, including 99, which then
                                // wipes them.
                                editor.commit();
                                // cavab must parse as an integer. Codes 7 and 1 open home and
                                // close this screen, 0 only shows a toast and stays here, and 99
                                // clears the data and shows the wrong-credentials text.
                                Integer uyelik= Integer.parseInt(uye_tipi);
                                if (uyelik==7){
                                    load_dialog.cancel();
                                    Toast.makeText(dashboard.this, "Siz admin seviyyesinde daxil oldunuz", Toast.LENGTH_LONG).show();
                                    Intent intent = new Intent(dashboard.this,home.class);
                                    startActivity(intent);
                                    finish();
                                }else if (uyelik==0){
                                    Toast.makeText(dashboard.this, "Siz qonaq seviyyesinde daxil oldunuz", Toast.LENGTH_LONG).show();
                                    load_dialog.cancel();
                                }else if (uyelik==1){
                                    load_dialog.cancel();
                                    Toast.makeText(dashboard.this, "Siz istifadeçi seviyyesinde daxil oldunuz", Toast.LENGTH_LONG).show();
                                    Intent intent = new Intent(dashboard.this,home.class);
                                    startActivity(intent);
                                    finish();
                                }else if (uyelik==99){
                                    load_dialog.cancel();
                                    // clear() removes every key in "login_girisi", including the
                                    // guest flag and the fields committed above; apply() writes
                                    // asynchronously.
                                    editor.clear();
                                    editor.apply();
                                    error_text.setText("E-mail ve ya şifrə yanlışdır");
                                }
                            }catch (JSONException e) {
                                e.printStackTrace();
                                load_dialog.cancel();
                                // A reply that is not a JSON object or lacks a key lands here, and
                                // the parser's message is shown beneath the fields.
                                error_text.setText("Asagidaki sehvlikler var :\n"+e.getMessage());
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Reached on network failures and HTTP error statuses; nothing is
                            // written to preferences on this path.
                            load_dialog.cancel();
                            error_text.setText("Melumat bazaya gonderilmedi. İnterneti yoxlayın.");
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams( ) throws AuthFailureError {
                            // Sent as the form body: "status" is always "1", alongside the trimmed
                            // e-mail and password.
                            Map<String, String> parametres= new HashMap<String, String>();
                            parametres.put("status","1");
                            parametres.put("user_email",email);
                            parametres.put("user_sifre",passw);
                            return parametres;
                        }
                    };
                    RequestQueue queue = MyApp.requestQueue(dashboard.this);
                    queue.add(istek);
                }
            }
        });

        //______LOGIN FORMU SİLMƏK ÜÇÜN_______
        btncancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true on ACTION_DOWN claims the gesture, so the ACTION_UP that restores
                // the icon is delivered here as well; the down event swaps the icon and empties
                // both fields.
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    Glide.with(dashboard.this).asBitmap().load(R.drawable.clean_i21).into(btncancel);
                    textemail.setText("");
                    textpassword.setText("");
                    return true;
                }else if(event.getAction()==MotionEvent.ACTION_UP){
                    Glide.with(dashboard.this).asBitmap().load(R.drawable.clean_i20).into(btncancel);
                    return true;
                }else {
                    // Other actions, such as moves, are left unhandled.
                    return false;
                }
            }
        });
        //GÖZ
        show_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An even count loads the first image and switches to plain text; an odd count
                // loads the other image and restores the mask. For example, two taps leave say at
                // 2, so the third tap shows the password again.
                if(say%2==0){
                    Glide.with(dashboard.this).asBitmap().load(R.drawable.show_password_i41).into(show_password);
                    textpassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    say++;
                }else if (say%2==1){
                    Glide.with(dashboard.this).asBitmap().load(R.drawable.show_password_i40).into(show_password);
                    textpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // Changing the input type resets the cursor, so it is moved back to the end of
                    // the text.
                    textpassword.setSelection(textpassword.getText().length());
                    say++;
                }
            }
        });
    }
    //CIZILDEN SONRA GİRİS SORGUSU
    private void testgiris() {
        final SharedPreferences sharedPreferences = getSharedPreferences("login_girisi", Context.MODE_PRIVATE);
        // Any value other than 777, including the default 0 when the key is absent, keeps the
        // login screen open.
        int log_durum =sharedPreferences.getInt("user_ghost1",0);
        if(log_durum==777){
            Intent intent = new Intent(dashboard.this,home.class);
            startActivity(intent);
            finish();
        }

    }
}
