/*
 * Binds a RecyclerView of user records held as parallel string lists, one index per user. Each row
 * shows photo, name, surname, city, registration date and email. A row's button fills a shared
 * popup Dialog with that user's full details and shows it. The popup's ok and no buttons each POST
 * the user's id with status "1" on the queue from MyApp. On a JSON reply they show its "cavab"
 * message, open new_user_confirm and close the popup.
 */
package lorridor.avtomobil.auto;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class user_adapter extends RecyclerView.Adapter<user_adapter.ViewHolder> {
    /**
     * The lists are parallel: entry k of each describes the same user. getItemCount uses mNames,
     * so every other list needs at least that many entries or binding throws
     * IndexOutOfBoundsException.
     */
    private ArrayList<String> mPhone = new ArrayList<>();
    private ArrayList<String> mNames = new ArrayList<>();
    private ArrayList<String> mImageUrls = new ArrayList<>();
    private ArrayList<String> mSurname = new ArrayList<>();
    private ArrayList<String> mCity = new ArrayList<>();
    private ArrayList<String> regdate2 = new ArrayList<>();
    private ArrayList<String> mMail = new ArrayList<>();
    private ArrayList<String> mInfo = new ArrayList<>();
    private ArrayList<String> mDay = new ArrayList<>();
    private ArrayList<String> mMonth = new ArrayList<>();
    private ArrayList<String> mYear = new ArrayList<>();
    private ArrayList<String> mId = new ArrayList<>();

    private Context context;
    /**
     * Popup shared by all rows; each onCreateViewHolder replaces it, so clicks use the dialog
     * created most recently.
     */
    Dialog mDialog;



    /**
     * Keeps the caller's list references in place of the empty defaults, so rows show whatever
     * those lists hold when they are bound.
     */
    public user_adapter(Context context, ArrayList<String> mNames, ArrayList<String> mImageUrl, ArrayList<String> Surname, ArrayList<String> City, ArrayList<String> regdate, ArrayList<String> email, ArrayList<String> phone, ArrayList<String> mInformation, ArrayList<String> mDay, ArrayList<String> mMonth, ArrayList<String> mYear, ArrayList<String> mId) {
        this.mNames = mNames;
        this.mImageUrls = mImageUrl;
        this.mSurname = Surname;
        this.mCity = City;
        this.regdate2 = regdate;
        this.mMail = email;
        this.mPhone = phone;
        this.mInfo = mInformation;
        this.mDay = mDay;
        this.mMonth = mMonth;
        this.mYear = mYear;
        this.mId = mId;

        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newuser_list, parent, false);

         // A new Dialog is built per view holder rather than per click, and its views are looked
         // up again on every click.
         mDialog= new Dialog(context);
        mDialog.setContentView(R.layout.newuser_popup);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {



        // position is captured at bind time, so the popup shows the user at the index this holder
        // was last bound to.
        holder.imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                TextView popup_surname;
                CircleImageView profile_image;
                TextView telefon_nomresi;
                TextView email;
                TextView seher;
                TextView informaiton;
                TextView bith_date;
                ImageButton ok;
                ImageButton no;


                // Views come from the shared dialog, so each click overwrites the same fields and
                // replaces the ok and no listeners.
                popup_surname =(TextView) mDialog.findViewById(R.id.popup_surname);
                profile_image = (CircleImageView)  mDialog.findViewById(R.id.profil_image);
                telefon_nomresi =(TextView)  mDialog.findViewById(R.id.telefon_nomresi);
                email =(TextView)  mDialog.findViewById(R.id.email);
                seher =(TextView)  mDialog.findViewById(R.id.seher);
                informaiton =(TextView) mDialog.findViewById(R.id.information);
                bith_date =(TextView)  mDialog.findViewById(R.id.bith_date);
                ok =(ImageButton) mDialog.findViewById(R.id.ok1);
                no =(ImageButton) mDialog.findViewById(R.id.no1);


                // Birth date is day, month and year joined by single spaces; the name line puts
                // surname first, then two spaces and the first name.
                bith_date.setText(mDay.get(position) +" "+ mMonth.get(position) + " "+mYear.get(position) );
                email.setText(mMail.get(position));
                informaiton.setText(mInfo.get(position));
                seher.setText(mCity.get(position));
                telefon_nomresi.setText(mPhone.get(position));
                popup_surname.setText(mSurname.get(position) +"  "+mNames.get(position));



                // Glide loads the photo URL as a bitmap into the popup's circular image, using the
                // adapter's context.
                Glide.with(context)
                        .asBitmap()
                        .load(mImageUrls.get(position))
                        .into(profile_image);

                   mDialog.show();
                // No and ok send identical form fields and differ only in the endpoint they post
                // to.
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://cars-backend.example/no.php",
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        // If the reply is not JSON or lacks "cavab", the
                                        // JSONException is caught and printed, so no toast
                                        // appears, no screen opens and the popup stays open.
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            String cavab = jsonObject.getString("cavab");
                                            Toast.makeText(context, cavab, Toast.LENGTH_LONG).show();

                                            // On success the confirm screen opens first and the
                                            // dialog is cancelled after it.
                                            Intent intent = new Intent(context, new_user_confirm.class);
                                            context.startActivity(intent);
                                            mDialog.cancel();


                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On a network or server error only a short toast is shown and the
                                // popup stays open.
                                Toast.makeText(context, "Gonderilmedi", Toast.LENGTH_SHORT).show();
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {

                                // Form fields sent: status "1" and the id of the user at this
                                // position.
                                Map<String, String> params = new HashMap<>();

                                params.put("status","1");
                                params.put("user_id", mId.get(position));
                                return params;
                            }
                        };

                        // The request runs asynchronously; Volley calls the listeners above on the
                        // main thread when it completes.
                        RequestQueue requestQueue = MyApp.requestQueue(context);
                        requestQueue.add(stringRequest);


                    }
                });

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same flow as the no button, posted to the ok endpoint.
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://cars-backend.example/ok.php",
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            String cavab = jsonObject.getString("cavab");
                                            Toast.makeText(context, cavab, Toast.LENGTH_LONG).show();

                                            Intent intent = new Intent(context, new_user_confirm.class);
                                            context.startActivity(intent);
                                            mDialog.cancel();

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Toast.makeText(context, "Gonderilmedi", Toast.LENGTH_SHORT).show();
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {

                                Map<String, String> params = new HashMap<>();

                                params.put("status","1");
                                params.put("user_id", mId.get(position));
                                return params;
                            }
                        };

                        RequestQueue requestQueue = MyApp.requestQueue(context);
                        requestQueue.add(stringRequest);


                    }
                });
            }
        });



        // Row photo is loaded the same way as the popup's, from the same URL list.
        Glide.with(context)
                .asBitmap()
                .load(mImageUrls.get(position))
                .into(holder.image);

            holder.name.setText(mNames.get(position));
            holder.surname.setText(mSurname.get(position));
            holder.city.setText( mCity.get(position));
            holder.regdate.setText(regdate2.get(position));
            holder.email.setText(mMail.get(position));
    }


    @Override
    public int getItemCount() {
        // Row count follows mNames alone.
        return mNames.size();
    }

    /**
     * Finds the row's views once per holder so that binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView image;
        TextView name;
        TextView surname;
        TextView email;
        TextView city;
        TextView regdate;
        ImageButton imageButton;
        RecyclerView recyclerView;


        public ViewHolder(View itemView) {
            super(itemView);

            image =(CircleImageView) itemView.findViewById(R.id.user_profil_id2);
            name =(TextView) itemView.findViewById(R.id.user_name_id2);
            surname =(TextView) itemView.findViewById(R.id.user_surname_id2);
            email =(TextView) itemView.findViewById(R.id.user_email_id2);
            city =(TextView) itemView.findViewById(R.id.user_adress_id2);
            regdate =(TextView) itemView.findViewById(R.id.user_regdate_id2);
            imageButton =(ImageButton) itemView.findViewById(R.id.genis_bax);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.newuser_recyclerview);



        }
    }


}
