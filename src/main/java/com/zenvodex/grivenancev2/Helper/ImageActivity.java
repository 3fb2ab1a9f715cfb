/*
 * Shows a single stored image in the layout's ImageView: onCreate reads the Base64 text saved
 * under the intent-image preference, decodes it to bytes, then to a Bitmap. The image must be
 * stored through UserSavedPreference.setIntentImage before this activity starts, since onCreate
 * takes the picture from there alone.
 */
package com.zenvodex.grivenancev2.Helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.widget.ImageView;

import com.zenvodex.grivenancev2.R;

public class ImageActivity extends AppCompatActivity {

    private UserSavedPreference userSavedPreference;
    private String image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_image_preview);
        userSavedPreference=new UserSavedPreference(this);

        ImageView imageView = (ImageView) findViewById(R.id.imageView);

        // The image to preview is stored in preferences as a Base64 string
        byte[] decodedString = Base64.decode(userSavedPreference.getIntentImage(), Base64.DEFAULT);
       // decodeByteArray returns null when the bytes are not a decodable image, leaving the view
       // without a bitmap; malformed Base64 text instead makes Base64.decode throw
       // IllegalArgumentException.
       Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        imageView.setImageBitmap(decodedByte);

    }

    private void getIntentData(){
        if (getIntent()!=null){
            image= getIntent().getStringExtra("image");
        }
    }
}
