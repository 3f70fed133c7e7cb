/*
 * Builds eight equal-width numbered tabs at runtime, one per entry of categories, and swaps the
 * grid's adapter when a tab is tapped. selectedCategory is the state shared between tab clicks and
 * grid clicks. A grid click reports it one-based, together with the tapped position within that
 * category's array.
 */
package zennonex.me.studio.teddybear.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennonex.me.studio.teddybear.R;
import zennonex.me.studio.teddybear.utils.AppConfig;

/**
 * Sticker picker: one tab per sticker category of AppConfig, the chosen category's stickers in a
 * grid. A pick returns CATAGORY_NAME ("1".."8") and SELECT_SMILEY_POSITION; back returns nothing.
 */
public class SmileyActivity extends AppCompatActivity {
    /**
     * Order sets the tab numbers: index 0 is tab "1". Adding an array here adds a tab.
     */
    Integer[][] categories = {AppConfig.stickerCategory1, AppConfig.stickerCategory2, AppConfig.stickerCategory3,
            AppConfig.stickerCategory4, AppConfig.stickerCategory5, AppConfig.stickerCategory6,
            AppConfig.stickerCategory7, AppConfig.stickerCategory8};
    /**
     * Zero-based; the result adds one.
     */
    int selectedCategory = 0;
    GridView stickerGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smiley);
        stickerGrid = findViewById(R.id.grid_smiley);
        LinearLayout categoryTabs = findViewById(R.id.layout_smiley_category);
        for (int i = 0; i < categories.length; i++) {
            TextView tab = new TextView(this);
            tab.setText(String.valueOf(i + 1));
            tab.setGravity(Gravity.CENTER);
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCategory(index);
                }
            });
            // Zero width with weight 1 splits the row evenly among the tabs.
            categoryTabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Tapping a sticker under the third tab sends "3".
                intent.putExtra("CATAGORY_NAME", String.valueOf(selectedCategory + 1));
                intent.putExtra("SELECT_SMILEY_POSITION", position);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // The first category is shown at start, so the grid is filled before any tab is tapped.
        showCategory(0);
    }

    private void showCategory(int index) {
        selectedCategory = index;
        // A new adapter replaces the previous category's. The layout id 0 is never inflated,
        // because getView builds its own ImageView.
        stickerGrid.setAdapter(new ArrayAdapter<Integer>(this, 0, categories[index]) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled views come from this grid and are therefore ImageViews.
                ImageView image = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                image.setImageResource(getItem(position));
                return image;
            }
        });
    }
}
