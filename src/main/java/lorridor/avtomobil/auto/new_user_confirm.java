/*
 * Admin screen that lists the user records returned by registration.php for status_admin=admin2.
 * getData posts that request, reads every object of the reply array into twelve parallel lists,
 * and only then calls recView. recView hands the lists to user_adapter in a vertical RecyclerView.
 * The home card opens home and finishes this screen.
 */
package lorridor.avtomobil.auto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class new_user_confirm extends AppCompatActivity {


    /**
     * Parallel lists: entry i of each list belongs to the same user, so every record must add to
     * all twelve lists or to none.
     */
    private ArrayList<String> mNames = new ArrayList<>();
    private ArrayList<String> mImageUrls = new ArrayList<>();
    private ArrayList<String> mSurname=new ArrayList<>();
    private ArrayList<String> mCity =new ArrayList<>();
    private ArrayList<String> regdate2=new ArrayList<>();
    private ArrayList<String> mMail =new ArrayList<>();
    private ArrayList<String> mInfo =new ArrayList<>();
    private ArrayList<String> mPhone =new ArrayList<>();
    private ArrayList<String> mDay =new ArrayList<>();
    private ArrayList<String> mMonth =new ArrayList<>();
    private ArrayList<String> mYear =new ArrayList<>();
    private ArrayList<String> mId =new ArrayList<>();

    CardView admin_home_panel;


    String url="https://listings.example/registration.php";




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user_confirm);





        // The list only appears after the reply is parsed; until then the RecyclerView has no
        // adapter.
        getData();

        admin_home_panel=(CardView)findViewById(R.id.admin_home_panel);
        admin_home_panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(new_user_confirm.this,home.class);
                startActivity(intent);
                finish();
            }
        });

    }



    private void getData() {

        StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONArray jsonArray=new JSONArray(response);

                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject=jsonArray.getJSONObject(i);

                        // All fields are read before anything is added, so an object missing a key
                        // throws before touching the lists. Records before it stay in the lists,
                        // but recView is not reached, so nothing is shown.
                        final String profil=jsonObject.getString("profil");
                        final String name=jsonObject.getString("name");
                        final String surname=jsonObject.getString("surname");
                        final String adress=jsonObject.getString("adress");
                        final String mail=jsonObject.getString("email");
                        final String phone=jsonObject.getString("phone");
                        final String bithday=jsonObject.getString("bithday");
                        final String bithmonth=jsonObject.getString("bithmonth");
                        final String bithyear=jsonObject.getString("bithyear");
                        final String about=jsonObject.getString("about");
                        final String regdate=jsonObject.getString("regdate");
                        // The id must be readable as an int and is stored as text, e.g. 42 becomes
                        // "42".
                        final int id=jsonObject.getInt("id");
                        final String id_say=String.valueOf(id);


                        mNames.add(name);mImageUrls.add(profil);mSurname.add(surname);mCity.add(adress);
                        regdate2.add(regdate);mMail.add(mail);mPhone.add(phone);mInfo.add(about);
                        mDay.add(bithday);mMonth.add(bithmonth);mYear.add(bithyear);mId.add(id_say);

                    }

                    // Runs once after the loop; an empty array still sets an adapter, with empty
                    // lists.
                    recView();

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(new_user_confirm.this, "Asagidaki sehvlikler var :\n"+e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error shows a fixed message and leaves the list without an adapter.
                Toast.makeText(new_user_confirm.this, "Error mesaj yeri", Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params=new HashMap<>();
                params.put("status_admin","admin2");

                return params;
            }
        };

        MyApp.requestQueue(this).add(stringRequest);
    }


    private void recView(){

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        RecyclerView recyclerView=(RecyclerView)findViewById(R.id.newuser_recyclerview);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The arguments follow user_adapter's constructor order, which differs from the field
        // order here (regdate2 before mMail, mPhone before mInfo); this order must keep matching
        // the constructor's parameters.
        user_adapter adapter=new user_adapter(this,mNames,mImageUrls,mSurname,mCity,regdate2,mMail,mPhone,mInfo,mDay,mMonth,mYear,mId);
        recyclerView.setAdapter(adapter);

    }

}
