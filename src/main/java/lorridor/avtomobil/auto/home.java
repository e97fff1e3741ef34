/*
 * Shows the home screen's ad listing in pages of 20, along with a navigation drawer and account
 * controls driven by the "login_girisi" preferences. sirala starts Servis_homepage with the page
 * offset in "sira" and two result receivers. myReceiveResult gets one ad per callback (code 15)
 * and adds a card to one of two columns. myResult gets the page summary and rebuilds the
 * previous/next buttons and the numbered page strip. Both receivers are built with a null handler,
 * so their callbacks may arrive on any thread, and they post their view work to handler and
 * handler2.
 */
package lorridor.avtomobil.auto;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.navigation.NavigationView;

import de.hdodenhof.circleimageview.CircleImageView;

public class home extends AppCompatActivity {
    private DrawerLayout drawer;
    TextView enter_account,gorunen;
    private Toolbar toolbar;
    private CircleImageView profil_image_button;
    ImageButton user_ads_add,account_out;
    View hview;
    private NavigationView nvDrawer;
    ProgressBar home_progress_bar;
    LinearLayout home_linear_layout,lin7,lin8,page_num;
    Button ref,elan_axtar,page_number_left,page_number_center,page_number_right;
    /**
     * Read from "user_ghost1"; the value 777 marks a guest session, and start() then hides the
     * account controls.
     */
    int user_name_qonaq;
    /**
     * Both are created with the activity on the main thread, so the runnables the receivers post
     * run there and may touch views.
     */
    Handler handler=new Handler(),handler2=new Handler();
    /**
     * page_number is set to the total ad count and page_number2 to the current page, both by
     * myResult from each summary.
     */
    Integer say=0,page_number,page_number2=0;
    int count=0;
    Handler mHandler = new Handler();
    Handler mHandler2 = new Handler();
    /**
     * Offset sent to the service as "sira", which is 20 times the page number: 20 asks for page 1
     * and 60 for page 3.
     */
    Integer sira=20;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Asks for page 1 at once. The receivers' posted runnables cannot run until onCreate
        // returns on the main thread, so the views found below are assigned by then.
        sirala(sira);
        page_number_left=findViewById(R.id.page_number_left);
        page_number_center=findViewById(R.id.page_number_center);
        page_number_right=findViewById(R.id.page_number_right);
        home_progress_bar=(ProgressBar)findViewById(R.id.home_progress_bar);
        home_linear_layout=(LinearLayout)findViewById(R.id.home_linear_layout);
        gorunen=(TextView)findViewById(R.id.gorunen);
        page_num=(LinearLayout)findViewById(R.id.page_num);
        elan_axtar=(Button)findViewById(R.id.elan_axtar);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        profil_image_button=(CircleImageView)findViewById(R.id.profil_image_button);
        user_ads_add=(ImageButton)findViewById(R.id.user_ads_add);
        enter_account=(TextView)findViewById(R.id.enter_account);
        ref=(Button)findViewById(R.id.refresh);
        lin7=(LinearLayout)findViewById(R.id.linear7);
        lin8=(LinearLayout)findViewById(R.id.linear8);
        ref.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the same offset. The columns are emptied first so that the cards the
                // service sends again are not appended after the old ones.
                home_progress_bar.setVisibility(View.VISIBLE);
                home_linear_layout.setVisibility(View.GONE);
                lin7.removeAllViews();
                lin8.removeAllViews();
                    sirala(sira);
            }
        });
        elan_axtar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent car_search=new Intent(home.this,car_search.class);
                startActivity(car_search);
            }
        });
        drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer, and syncState sets the icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar,R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        account_out=(ImageButton)findViewById(R.id.account_out);
        nvDrawer = (NavigationView) findViewById(R.id.nvView);
        // A null tint list shows the menu icons in their own colours instead of the theme tint.
        nvDrawer.setItemIconTintList(null);
        hview=nvDrawer.getHeaderView(0);
        CircleImageView imageView=(CircleImageView)hview.findViewById(R.id.naw_profil_img);
        TextView name=(TextView)hview.findViewById(R.id.navpanel_name);
        TextView email=(TextView)hview.findViewById(R.id.naw_profil_email);
        // Missing keys fall back to a guest name "Qonaq Girişi", a null image path and a null
        // email.
        SharedPreferences shared_xec=getSharedPreferences("login_girisi",Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor=shared_xec.edit();
        String image_path_id=shared_xec.getString("user_image",null);
        String user_name_=shared_xec.getString("user_name","Qonaq");
        String surname=shared_xec.getString("user_surname","Girişi");
        String user_email=shared_xec.getString("user_email",null);
        // An absent status reads as "0", which the profile button leaves alone.
        String user_status=shared_xec.getString("user_status","0");
        user_name_qonaq=shared_xec.getInt("user_ghost1",0);
        // Must run after the account views and user_name_qonaq are set above, because it hides
        // those views for a guest (777).
        start();
        enter_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent girisactivity=new Intent(home.this,dashboard.class);
                startActivity(girisactivity);
                finish();
            }
        });
            // The same stored image path fills both the toolbar avatar and the drawer header
            // avatar, with a loading animation while it loads and an error image on failure.
            Glide
                    .with(home.this)
                    .asBitmap()
                    .load(image_path_id)
                    .placeholder(R.drawable.progress_animation)
                    .error(R.drawable.error_image)
                    .into(profil_image_button);
            name.setText(user_name_+" "+surname);
            email.setText(user_email);
            Glide
                .with(home.this)
                    .asBitmap()
                    .load(image_path_id)
                    .placeholder(R.drawable.progress_animation)
                    .error(R.drawable.error_image)
                    .into(imageView);
        // A View holds one click listener, so this replaces the listener set above: a tap on
        // enter_account clears the stored login and then opens dashboard.
        enter_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This clears every key in "login_girisi", so later reads get the defaults
                // ("Qonaq", "Girişi", a "0" status, a ghost value of 0). apply() writes to disk
                // in the background.
                editor.clear();
                editor.apply();
                Intent intent=new Intent(home.this,dashboard.class);
                startActivity(intent);
                finish();
            }
        });
        user_ads_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ads_add=new Intent(home.this,ads_add.class);
                startActivity(ads_add);
            }
        });
        // Logging out clears every stored login key and finishes this screen, so Back does not
        // return to it.
        account_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                account_out();
            }
            private void account_out(){
                editor.clear();
                editor.apply();
                Intent dashboard=new Intent(home.this,dashboard.class);
                startActivity(dashboard);
                finish();              }
        });
        profil_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status "7" opens admin_panel and closes this screen, "1" opens
                // user_panel_settings, and any other number does nothing. A non-numeric status
                // throws NumberFormatException.
                if(Integer.parseInt(user_status)==7){
                    profil_activity();
                }
                else if(Integer.parseInt(user_status)==1){
                    user_profil_managment();

                }
            }
            // Opens admin_panel and finishes this screen, whereas user_profil_managment, used for
            // status 1, leaves it open.
            private void profil_activity(){
                Intent profil_managment_loadimage=new Intent(home.this,admin_panel.class);
                startActivity(profil_managment_loadimage);
                finish();
            }
        });


    }

    private Integer artirsira(Integer sira){
        sira=sira*20;
        return this.sira=sira;
    }
    /**
     * Starts Servis_homepage with both receivers and the given offset. Each call can bring a fresh
     * stream of ad cards, so every caller that reloads clears lin7 and lin8 first.
     */
    private void sirala(Integer sira){
        myReceiveResult myReceiveResult=new myReceiveResult(null);
        myResult myResult=new myResult(null);
        Intent intentservis=new Intent(this, Servis_homepage.class);
        intentservis.putExtra("receiver",myReceiveResult);
        intentservis.putExtra("receiver2",myResult);
        intentservis.putExtra("sira",sira);
        startService(intentservis);
    }
    /**
     * Turns a page number into an offset and stores it in sira; for example, page 2 gives 40.
     * artir_sira2 does the same for the next-page button.
     */
    private Integer artir_sira1(int i){
        i=i*20;
        return this.sira=i;
    }
    private Integer artir_sira2(int i){
        i=i*20;
        return this.sira=i;
    }
    /**
     * For a guest (777), it swaps the add-ad, profile and logout controls for the enter-account
     * link; any other value leaves the layout as inflated.
     */
    private void start(){
        if(user_name_qonaq==777){
            user_ads_add.setVisibility(View.GONE);
            profil_image_button.setVisibility(View.GONE);
            account_out.setVisibility(View.GONE);
            enter_account.setVisibility(View.VISIBLE);
        }
    }

    private void user_profil_managment() {
        Intent user_profil_managment=new Intent(home.this,user_panel_settings.class);
        startActivity(user_profil_managment);
    }

    /**
     * Back first closes an open drawer, and leaves the screen only when the drawer is already
     * shut.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }

    }
    /**
     * Receives one ad per callback. Result codes other than 15, and null bundles, add nothing.
     */
    public class myReceiveResult extends ResultReceiver {

        /**
         * Create a new ResultReceive to receive results.  Your
         * {@link #onReceiveResult} method will be called from the thread running
         * <var>handler</var> if given, or from an arbitrary thread if null.
         *
         * @param handler
         */
        public myReceiveResult(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, final Bundle resultData) {
            if(resultCode==15){
                if(resultData!=null){
                    // Inflating and adding views must happen on the main thread, so the card is
                    // built inside a runnable posted to handler.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Integer check;
                            // say is the ad's position in the service's stream and picks the
                            // column. This local shadows the field of the same name.
                            Integer say=resultData.getInt("say",0);
                            final View inflater=getLayoutInflater().inflate(R.layout.sablon,null,false);
                            TextView genel_marka=(TextView)inflater.findViewById(R.id.marka);
                            TextView ban=(TextView)inflater.findViewById(R.id.model);
                            TextView price=(TextView) inflater.findViewById(R.id.qiymet);
                            ImageView image=(ImageView)inflater.findViewById(R.id.image1);
                            TextView yol_text=(TextView) inflater.findViewById(R.id.road_tv);
                            TextView ili_istehsal=(TextView) inflater.findViewById(R.id.date_tv);
                            TextView mator_text=(TextView) inflater.findViewById(R.id.engine_tv);
                            TextView unvan_text=(TextView)inflater.findViewById(R.id.adress_tv);
                            ImageView barter_img=(ImageView)inflater.findViewById(R.id.barter_img);
                            genel_marka.setText(resultData.getString("marka"));
                            ban.setText(resultData.getString("model"));
                            // The price and the currency are joined with a single space into one
                            // label.
                            price.setText(resultData.getString("qiymet")+" "+resultData.getString("valyuta"));
                            yol_text.setText(resultData.getString("yol"));
                            String tarix=resultData.getString("tarix");
                            ili_istehsal.setText(tarix);
                            mator_text.setText(resultData.getString("mator"));
                            unvan_text.setText(resultData.getString("unvan"));
                            // "barter" is 1 for a barter ad, as ads_add sends it; only those show
                            // the barter badge.
                            check=resultData.getInt("barter");
                            if(check==1)
                            {
                                barter_img.setVisibility(View.VISIBLE);
                            }

                            Glide
                                    .with(home.this)
                                    .asBitmap()
                                    .load(resultData.getString("sekil"))
                                    .placeholder(R.drawable.progress_animation)
                                    .fitCenter()
                                    .error(R.drawable.error_image)
                                    .into(image);

                            // Even positions go to lin7 and odd ones to lin8, so ads 0, 1, 2, 3
                            // fall left, right, left, right. A negative say gives a remainder of
                            // -1, and that card is added to neither column.
                            if(say%2==0)
                            {
                                lin7.addView(inflater);
                            }
                            else if(say%2==1)
                            {
                                lin8.addView(inflater);
                            }
                            // The ad id is captured now and passed to car_view as a string; for
                            // example, 42 is sent as "42".
                            final Integer elan_id =resultData.getInt("id");
                            inflater.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent=new Intent(home.this,car_view.class);
                                    intent.putExtra("elan_id",String.valueOf(elan_id));
                                    startActivity(intent);
                                }
                            });
                        }
                    });
                }

            }
            super.onReceiveResult(resultCode, resultData);
        }
    }
    /**
     * Receives the page summary for a request and rebuilds every paging control from it. It
     * handles any result code.
     */
    public class myResult extends ResultReceiver{

        /**
         * Create a new ResultReceive to receive results.  Your
         * {@link #onReceiveResult} method will be called from the thread running
         * <var>handler</var> if given, or from an arbitrary thread if null.
         *
         * @param handler
         */
        public myResult(Handler handler) {
            super(handler);
        }
        @Override
        protected void onReceiveResult(int resultCode, final Bundle resultData) {
                handler2.post(new Runnable() {
                    @Override
                    public void run() {
                        // Ends the loading state that each reload starts by showing the progress
                        // bar and hiding the listing.
                        home_progress_bar.setVisibility(View.GONE);
                        home_linear_layout.setVisibility(View.VISIBLE);
                        gorunen.setText(resultData.getString("gor"));
                        // The numbered strip is rebuilt from scratch on every summary, so buttons
                        // from earlier pages do not pile up.
                        page_num.removeAllViews();
                        Integer dizi_sayi=resultData.getInt("dizi_sayi");
                        Integer sehife=resultData.getInt("sehife");
                        // sehife is the offset that was sent as sira, so integer division by 20
                        // gives the page: 40 gives page 2.
                        Integer page_number_sira=sehife/20;
                        ref.setText(" Elan sayı: "+dizi_sayi);
                        final int page1;
                        // The page count is the total divided by 20, rounded up. For 45 ads, 45/20
                        // is 2 with a remainder, giving 3 pages; 40 ads give exactly 2.
                        if(dizi_sayi%20==0){
                            page1=(dizi_sayi/20);
                        }
                        else{
                            page1=(dizi_sayi/20)+1;
                        }
                    page_number=(dizi_sayi);
                    page_number2=page_number_sira;
                    page_number_center.setText(""+page_number_sira);
                    // On page 2 of 3, left is 1 and right is 3. These final values are captured by
                    // the listeners below.
                    final int right=page_number_sira+1;
                    final int left=page_number_sira-1;
                    page_number_right.setText("Növbəti ("+right+")");
                        // Page 1 has no previous page, so the left button shows a gray "-" and is
                        // made unclickable.
                        if(page_number_sira==1) {
                            page_number_left.setTextColor(Color.GRAY);
                            page_number_left.setText("-");
                            page_number_left.setClickable(false);
                        }
                        else{
                            page_number_left.setText("Əvvəlki ("+left+")");
                            page_number_left.setTextColor(Color.BLACK);
                            page_number_left.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    home_progress_bar.setVisibility(View.VISIBLE);
                                    home_linear_layout.setVisibility(View.GONE);
                                    lin7.removeAllViews();
                                    lin8.removeAllViews();
                                    // Stores left*20 in sira, so going back from page 3 gives 40,
                                    // then requests that offset.
                                    artir_sira1(left);
                                    sirala(sira);
                                }
                            });
                        }
                        // The last page has no next page, nor has an empty listing (0 pages).
                        if(page_number_sira>=page1){
                            page_number_right.setTextColor(Color.GRAY);
                            page_number_right.setText("-");
                            page_number_right.setClickable(false);
                        }
                        else{
                            page_number_right.setText("Növbəti ("+right+")");
                            page_number_right.setTextColor(Color.BLACK);
                            page_number_right.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    home_progress_bar.setVisibility(View.VISIBLE);
                                    home_linear_layout.setVisibility(View.GONE);
                                    lin7.removeAllViews();
                                    lin8.removeAllViews();
                                    // Stores (page + 1) * 20 in sira, so moving on from page 2
                                    // requests offset 60.
                                    artir_sira2((page_number_sira+1));
                                    sirala(sira);
                                }
                            });
                        }

                    // Adds one button for each page from 1 to page1, so a listing with 0 ads adds
                    // none. The current page's number is drawn in white.
                    for(int j=1;j<=page1;j++){
                        final int page_number_1=j;
                        final View view1=getLayoutInflater().inflate(R.layout.page_number,null,false);
                        final Button button=(Button)view1.findViewById(R.id.page_number_btn);
                        button.setText(String.valueOf(page_number_1));
                        page_num.addView(view1);
                        if(page_number_1==page_number_sira){
                            button.setTextColor(Color.WHITE);
                        }
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Green marks the tapped number until the summary of the new page
                                // rebuilds the strip.
                                button.setTextColor(Color.GREEN);
                                lin7.removeAllViews();
                                lin8.removeAllViews();
                                artir_sira(page_number_1);
                                sirala(sira);
                                home_progress_bar.setVisibility(View.VISIBLE);
                                home_linear_layout.setVisibility(View.GONE);
                            }
                            // A local helper that sets the activity's sira to the page times 20,
                            // like artir_sira1 does.
                            private Integer artir_sira(Integer sehife){
                                sehife=sehife*20;
                                return sira=sehife;
                                }
                        });
                        }
                    }
                });

            super.onReceiveResult(resultCode, resultData);
        }
    }
}
