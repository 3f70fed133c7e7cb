package zennonex.me.studio.teddybear.activity;

import android.support.v7.app.AppCompatActivity;

public class SmileyActivity extends AppCompatActivity {
}
