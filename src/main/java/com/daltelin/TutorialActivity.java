/*
 * Shows a tutorial screen built from three intent extras: a message, an image URI and an id.
 * onCreate binds the views, fills the text and image, stores "ok" under the id in shared
 * preferences, and closes the screen when the agree area is tapped. The screen closes at once when
 * there are no extras or when any step of filling it throws.
 */
package com.daltelin;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.daltelin.util.Util;

public class TutorialActivity extends AppCompatActivity
{
    @BindView(R.id.messageTV)
    protected TextView messageTV;
    @BindView(R.id.imageSDV)
    protected SimpleDraweeView imageSDV;
    @BindView(R.id.agreeLL)
    protected LinearLayout agreeLL;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        // Binding has to follow setContentView, because the lookups search the inflated layout and
        // the fields stay null until then.
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            // Any exception while reading the extras or filling the views ends the activity rather
            // than leaving a half-filled tutorial on screen.
            try
            {
                String message = extras.getString("tutorialMessage");
                String image = extras.getString("tutorialImage");
                String id = extras.getString("tutorialId");
                messageTV.setText(message);
                imageSDV.setImageURI(Uri.parse(image));

                //Marcamos el tuto como visto
                Util.saveStringInSharedPreferences(getApplicationContext(), id, "ok");

                agreeLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();

                    }
                });
            }
            catch (Exception e)
            {
                finish();
            }
        }
        else
        {
            finish();
        }
    }
}
