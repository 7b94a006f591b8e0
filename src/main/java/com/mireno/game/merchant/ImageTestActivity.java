/*
 * A minimal activity that only inflates the activity_image_test layout and holds no state of its
 * own.
 */
package com.mireno.game.merchant;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ImageTestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_test);
    }
}
