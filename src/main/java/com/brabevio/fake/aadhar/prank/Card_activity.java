/*
 * Shows the finished card from values Edit_activity stored in shared preferences. In onCreate, the
 * name, birth date, number, gender and the URI of the cropped photo are read back and placed into
 * the card's views. The share button snapshots the card layout into a JPEG on external storage and
 * hands it, with invite text, to a send chooser. The rate and menu buttons open store pages, and
 * the back button closes the screen. A banner ad is loaded in onCreate and is paused, resumed and
 * destroyed along with the activity.
 */
package com.brabevio.fake.aadhar.prank;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Card_activity extends AppCompatActivity {

    /**
     * Root of the card; its drawing cache is the image that sharing writes to disk.
     */
    LinearLayout card_layout;
    ImageView card_back,card_menu;
    RoundedImageView card_image;
    TextView card_name,card_num,card_date,card_gender;
    ImageView share_card,rateus_card,facebook_card;

    /**
     * Values read back from preferences; each is null if its key was never stored.
     */
    String str_name,str_birthdate,str_gender,card_number;

    LinearLayout adContainer;

    /**
     * Decoded cropped photo; stays null if the stream cannot be opened or decoded, so the image
     * view is then left without a bitmap.
     */
    Bitmap bmp;
    private AdView mAdView;

    /**
     * Scaled copy of the card snapshot made by the last share.
     */
    Bitmap  bitmapdone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_activity);

        // Must run before any view field is used below, since it fills them from the inflated
        // layout.
        init(); //init all Item

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(adRequest);



        // The keys frnd_1, frnd_2, gender and frnd_3 match those written by Edit_activity's create
        // button; a missing key gives null, which setText shows as empty text.
        str_name = PreferenceUtil.getData(getApplicationContext()).getString("frnd_1",null);
        str_birthdate=PreferenceUtil.getData(getApplicationContext()).getString("frnd_2",null);
        str_gender=PreferenceUtil.getData(getApplicationContext()).getString("gender",null);
        card_number=PreferenceUtil.getData(getApplicationContext()).getString("frnd_3",null);



        card_name.setText(str_name);
        card_date.setText(str_birthdate);
        card_gender.setText(str_gender);
        card_num.setText(card_number);


        Uri uri2;


        // resulturi holds the cropped image URI as a string, written when a crop succeeds in
        // Edit_activity.
        uri2 = Uri.parse(PreferenceUtil.getData(getApplicationContext()).getString("resulturi", null));

        try {
            // Open and read failures are only logged, leaving bmp unchanged.
            InputStream imageStream = getApplicationContext().getContentResolver().openInputStream(uri2);
            bmp = BitmapFactory.decodeStream(imageStream);
            imageStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        card_image.setImageBitmap(bmp);

        rateus_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intentPlayStore = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://" + getResources().getString(R.string.strUriApp00)));
                    startActivity(intentPlayStore);
                } catch (ActivityNotFoundException anfe) {
                    Intent intentWebPlayStore = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(getResources().getString(R.string.applink)));
                    startActivity(intentWebPlayStore);
                }
            }
        });

        share_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The invite text gets the app link appended below before it goes out as
                // EXTRA_TEXT.
                String appinviteurl = "Look my Fake Aadhar Card after using Fake Aadhar Card Prank app by #examplestudio ";
                String applink=getResources().getString(R.string.applink);

                appinviteurl=appinviteurl+applink;
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                // Every share overwrites the same file in the root of external storage.
                File file1 = new File(Environment.getExternalStorageDirectory()+ File.separator + "temporary_file.jpg");
                FileOutputStream fout1;

                try {
                    fout1 = new FileOutputStream(file1);

                    // invalidate and buildDrawingCache render the layout so that getDrawingCache
                    // returns a bitmap of what it shows now.
                    card_layout.invalidate();
                    card_layout.buildDrawingCache();
                    Bitmap b1 = card_layout.getDrawingCache();
                    // The copy is made at the layout's current width and height, then written as
                    // JPEG at quality 100, the highest setting.
                    bitmapdone = Bitmap.createScaledBitmap(b1, card_layout.getWidth(), card_layout.getHeight(), true);
                    bitmapdone.compress(Bitmap.CompressFormat.JPEG, 100, fout1);
                    fout1.flush();
                    fout1.close();
                } catch (FileNotFoundException e) {


                    // Opening or writing the file failed, so a toast replaces the share.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Could not save the card image", Toast.LENGTH_SHORT).show();
                    return;
                } catch (IOException e) {

                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Could not save the card image", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The chooser opens only once the snapshot is written.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/temporary_file.jpg"));
                intent.putExtra(Intent.EXTRA_TEXT, appinviteurl);
                intent.setType("image/*");
                startActivity(Intent.createChooser(intent, "Share Image"));

            }
        });

        card_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The popup is rebuilt on each tap from R.menu.menu; item1 opens the publisher page in the
        // store and item2 repeats the rate action.
        card_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PopupMenu popup = new PopupMenu(Card_activity.this,v);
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

                        // Returning true marks any item click as handled, including items not
                        // matched above.
                        return true;
                    }
                });

                popup.show();
            }
        });
    }

    /**
     * Looks up the card views by id; must be called after setContentView.
     */
    private void init(){
        card_layout=findViewById(R.id.card_layout1);
        card_image=findViewById(R.id.card_image1);
        card_name=findViewById(R.id.card_name1);
        card_date=findViewById(R.id.card_date1);
        card_gender=findViewById(R.id.card_gender1);
        card_num=findViewById(R.id.card_num1);
        share_card=findViewById(R.id.share_card1);
        rateus_card=findViewById(R.id.rateus_card1);
        card_back=findViewById(R.id.cardback_btn1);
        card_menu=findViewById(R.id.cardmenu_btn1);

    }

    @Override
    public void onPause() {
        // Pauses the banner before the activity pauses; onResume mirrors this by resuming it only
        // after super.onResume.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        // Releases the banner before the activity is torn down.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
