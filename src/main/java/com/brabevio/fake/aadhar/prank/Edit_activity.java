/*
 * Collects the card's details and stores them in shared preferences for Card_activity, which the
 * create button then launches. The details are name, birth date from a date picker, number, gender
 * from a radio group and a cropped photo. The photo takes up to three steps: the picker result
 * arrives in onActivityResult, a storage permission may be asked for with request code 0 and
 * handled in onRequestPermissionsResult, and the crop result is saved as resulturi and shown. On
 * start, a POST request fetches a JSON list whose icon and link feed a FullScreen_popup. An
 * interstitial ad is also loaded, to be shown once the card is opened.
 */
package com.brabevio.fake.aadhar.prank;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.text.format.Time;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Edit_activity extends AppCompatActivity {
    ImageView gst_image,menu_btn,share_btn;
    EditText gst_name,gst_birth,adhar_num; //user enter name,date and his num
    TextView create_btn; //next Activity Card show btn

    /**
     * Image URI kept while the storage permission is pending, so the crop can start once it is
     * granted.
     */
    Uri mCropImageUri;
    Bitmap bmp1;
    String str_name,str_birthdate,str_number,share_text,gender;

    AdRequest adRequest;
    private InterstitialAd mInterstitialAd;

    private RadioGroup radioSexGroup;//for radio option
    RadioButton radioSexButton;


    private static final int PERMISSION_REQUEST_CODE = 100;
    /**
     * Set only after a crop succeeds and reset when a card is created; the create button refuses
     * to go on while it is false.
     */
    boolean image_pick=false;

    /**
     * Icon and link taken from the last object in the web service reply.
     */
    private String hurryIcon,hurryLink,hurryMsg;
    FullScreen_popup fullScreen_popup;
    /**
     * Set when a reply arrives and cleared once the popup is shown, so each reply shows the popup
     * at most once.
     */
    boolean ishurry=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_activity);

        init(); //init all Item

        // Must exist before webservices(1) runs, since the response listener calls showDialog on
        // it.
        fullScreen_popup=new FullScreen_popup();
        webservices(1);
        // Create the InterstitialAd and set the adUnitId.
        mInterstitialAd = new InterstitialAd(this);
        // Defined in res/values/strings.xml
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        adRequest = new AdRequest.Builder()

                .build();
        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {

            }
        });

        create_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str_name=gst_name.getText().toString(); //Name
                str_birthdate=gst_birth.getText().toString(); //Date of Birth
                str_number=adhar_num.getText().toString(); //Id Number
                // All three fields must be non-empty and a photo must have been cropped; for
                // example, a name and number with no photo shows the toast instead.
                if(!str_name.equals("") && !str_birthdate.equals("") && !str_number.equals("")&&image_pick){ //check emty or not
                    Intent edit_intent=new Intent(Edit_activity.this,Card_activity.class);
                    // Reset so the next card needs a freshly cropped photo, even though resulturi
                    // still holds the previous URI.
                    image_pick=false;

                    //pass data previous to Next Activity(Card show Activity)
                    PreferenceUtil.putData(getApplicationContext()).putString("frnd_1", str_name).apply();
                    // frnd_1 to frnd_3 hold the name, birth date and number; Card_activity reads
                    // the same keys back.
                    PreferenceUtil.putData(getApplicationContext()).putString("frnd_2",str_birthdate).apply();
                    PreferenceUtil.putData(getApplicationContext()).putString("frnd_3",str_number).apply();
                    // The stored gender is the label text of the checked radio button.
                    int selectedId = radioSexGroup.getCheckedRadioButtonId();//get Selected Option
                    radioSexButton = findViewById(selectedId);
                    gender=radioSexButton.getText().toString();
                    PreferenceUtil.putData(getApplicationContext()).putString("gender",gender).apply();//pass data previous to Next Activity(Card show Activity)
                    // The interstitial is checked after the card screen is started, so a loaded ad
                    // appears as that screen opens; otherwise only a log line is written.
                    startActivity(edit_intent); //go to Next Activity (Card show Activity)
                    //Interstitial Full Screen Ad
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Log.e( "TAG","The interstitial wasn't loaded yet.");
                    }
                }
                else {
                    Toast.makeText(getApplicationContext(), "Please Enter Detail..", Toast.LENGTH_LONG).show();
                }
            }
        });


        // Starts the pick, permission and crop sequence handled in onActivityResult.
        gst_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectImageClick(v);
            }
        });

        gst_birth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    DatePickerDialog.OnDateSetListener dpd=new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // DatePicker months are zero-based, so picking 5 March 2000 arrives as
                            // month 2 and is written as 5/3/2000.
                            monthOfYear=monthOfYear+1;
                            gst_birth.setText(""+dayOfMonth+"/"+monthOfYear+"/"+year);

                        }
                    };
                    Time date=new Time();
                    // The dialog's initial year, month and day come from the Time object's fields.
                    DatePickerDialog d = new DatePickerDialog(Edit_activity.this,dpd,date.year,date.month,date.monthDay);
                    d.show();
            }
        });

        menu_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same popup as on the card screen: item1 opens the publisher page and item2 tries
                // the store app, then the web link.
                final PopupMenu popup = new PopupMenu(Edit_activity.this,v);
                final MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        Intent intentMoreApps;
                        switch (item.getItemId()) {

                            case R.id.item1:
                                intentMoreApps = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
                                startActivity(intentMoreApps);
                                break;

                            case R.id.item2:
                                try {
                                    Intent intentPlayStore = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("market://" + getResources().getString(R.string.strUriApp00)));
                                    startActivity(intentPlayStore);
                                } catch (ActivityNotFoundException anfe) {
                                    Intent intentWebPlayStore = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(getResources().getString(R.string.applink)));
                                    startActivity(intentWebPlayStore);
                                }
                                break;
                        }

                        return true;
                    }
                });

                popup.show();
            }
        });

        share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shares plain text only: the app name, a tag and the app link, sent with
                // ACTION_SEND directly rather than through createChooser.
                share_text=getString(R.string.app_name) + " app by #examplestudio\n"+getString(R.string.applink);
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, share_text);
                intent.setType("text/plain");
                startActivity(intent);
            }
        });

    }


    /**
     * Looks up the form views by id; must be called after setContentView.
     */
    private void init(){ //init all Item
        gst_image=findViewById(R.id.gst_image1);
        menu_btn=findViewById(R.id.edit_menu_btn1);
        share_btn=findViewById(R.id.edit_share_btn1);

        gst_birth=findViewById(R.id.gst_birth1);
        gst_name=findViewById(R.id.gst_name1);
        adhar_num=findViewById(R.id.adhar_num1);

        create_btn=findViewById(R.id.create_btn1);

        radioSexGroup=findViewById(R.id.radioSex);
    }

    /**
     * On load image button click, start pick  image chooser activity.
     */
    private void onSelectImageClick(View view) {
            // The result comes back to onActivityResult with PICK_IMAGE_CHOOSER_REQUEST_CODE.
            CropImage.startPickImageActivity(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handle result of pick image chooser
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, data);

            // If reading the URI needs READ_EXTERNAL_STORAGE, the URI is kept in mCropImageUri and
            // the crop waits for the permission reply with request code 0.
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {

                // request permissions and handle the result in onRequestPermissionsResult()
                mCropImageUri = imageUri;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);

            } else {
                startCropImageActivity(imageUri);

            }
        }

        // On a successful crop, the URI is saved as resulturi for Card_activity, decoded for the
        // preview, and image_pick is set; a cancelled crop leaves image_pick unchanged.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                PreferenceUtil.putData(getApplicationContext()).putString("resulturi",String.valueOf(resultUri)).apply();

                try {


                    InputStream imageStream = getApplicationContext().getContentResolver().openInputStream(resultUri);
                    // A failed open is only logged, so bmp1 keeps its previous bitmap, and
                    // image_pick is still set below.
                    bmp1 = BitmapFactory.decodeStream(imageStream);
                    imageStream.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                gst_image.setImageBitmap(bmp1);
                image_pick = true;

            }
        }
    }

    /**
     * Start crop image activity for the given image.
     */
    private void startCropImageActivity(Uri imageUri) {
        // Crops with guidelines shown and multi-touch enabled; the result returns with
        // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true)
                .start(this);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {



        // An empty grantResults, as when the request is interrupted, counts as denied here.
        if (requestCode == PERMISSION_REQUEST_CODE
                && !(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED))
        {
                Toast.makeText(this, "No Permission", Toast.LENGTH_SHORT).show();
        }

        // storage permission asked for in onActivityResult: crop the pending image once granted
        if (requestCode == 0 && mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCropImageActivity(mCropImageUri);
        }
    }

    /**
     * Only select 1 does anything: it posts to the URL in R.string.hurry1 and handles the reply in
     * the listener below.
     */
    private void webservices(int select){

        if (select==1) {

            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.hurry1),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {

                            Log.e("full ads json", s);
                            ishurry=true;
                            try {

                                // The reply must be a JSON array of objects with icon and link; a
                                // non-array reply or a missing key throws JSONException, which is
                                // only logged, so no popup appears.
                                JSONArray jsonArray = new JSONArray(s);

                                if (jsonArray.length()>0){

                                    // Each pass overwrites the two fields, so with two objects
                                    // only the second one's icon and link are used.
                                    for (int i=0;i<jsonArray.length();i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                                        hurryIcon = jsonObject.getString("icon");
                                        hurryLink = jsonObject.getString("link");

                                    }

                                    // The flag was set at the start of this reply, so the popup
                                    // shows once here and the flag is cleared.
                                    if(ishurry) {
                                                fullScreen_popup.showDialog(Edit_activity.this,hurryIcon,hurryLink);
                                            ishurry=false;
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                        }

                    },
                    new Response.ErrorListener() {
                        // Network and server errors are ignored, and the screen simply shows no
                        // popup.
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                        }


                    })

                    {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            // No form parameters are sent with the POST.
                            return null;
                        }
                    };

            // A new request queue is created on each call.
            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());

            //Adding request to the queue
            requestQueue.add(stringRequest);
        }

    }

    }
