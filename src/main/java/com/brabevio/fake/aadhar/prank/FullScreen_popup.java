/*
 * Shows a borderless dialog with an image loaded from a URL and a close button; tapping the image
 * opens a link in the store app or a browser and then dismisses the dialog.
 */
package com.brabevio.fake.aadhar.prank;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class FullScreen_popup
{
    /**
     * Needs a live activity, since the dialog and both intents use it; hurryLink1 is final because
     * the click listener captures it.
     */
    public void showDialog(final Activity activity, String hurryIcon1, final String hurryLink1){
        final Dialog dialog = new Dialog(activity);

        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets only the layout's own content show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.fullscreen_adpopup);

        ImageView fullimage = dialog.findViewById(R.id.full_image);
        ImageView ads_close = dialog.findViewById(R.id.ad_btn_close1);

        // fit() scales the image to the view's bounds.
        Picasso.with(activity)
                .load(hurryIcon1)
                .fit()
                .into(fullimage);



        //on touch open the link
        fullimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The link is either a bare store path such as "details?id=..." or a full web
                // address, which opens as it is.
                boolean storePath = Uri.parse(hurryLink1).getScheme() == null;
                try {
                    Intent intentPlayStore = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(storePath ? "market://" + hurryLink1 : hurryLink1));
                    activity.startActivity(intentPlayStore);
                } catch (ActivityNotFoundException anfe) {
                    Intent intentWebPlayStore = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(storePath ? "https://play.google.com/store/apps/" + hurryLink1 : hurryLink1));
                    activity.startActivity(intentWebPlayStore);
                }
                // The dialog closes after whichever intent was started.
                dialog.dismiss();
            }
        });

        //on touch close
        ads_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });


        dialog.show();
    }
}
