/*
 * Shows saved creations in a grid. Each time the screen resumes, it relists the files in
 * AppConfig.folderName under external storage and rebuilds the adapter, so new saves appear on
 * return. A tap hands every file path, the tapped position and the file count to
 * CreationViewActivity. The files array is shared by the adapter and the click listener and is
 * non-null once onResume has run. getBooleanPref reads a boolean from the default shared
 * preferences with a fallback.
 */
package zennonex.me.studio.teddybear.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

import zennonex.me.studio.teddybear.R;
import zennonex.me.studio.teddybear.utils.AppConfig;

public class CreationActivity extends AppCompatActivity {
    GridView creationGrid;
    File[] files;

    /**
     * Returns defaultValue when the key is absent.
     */
    public static boolean getBooleanPref(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation);
        creationGrid = findViewById(R.id.grid_creation);
        findViewById(R.id.img_backcreation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        creationGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Paths are built from the current files array at click time, so position indexes
                // the same order the grid shows.
                String[] filePaths = new String[files.length];
                for (int i = 0; i < files.length; i++) {
                    filePaths[i] = files[i].getAbsolutePath();
                }
                Intent intent = new Intent(CreationActivity.this, CreationViewActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("filepath", filePaths);
                // Always equal to the length of the filepath array.
                intent.putExtra("size", files.length);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // listFiles returns null when the folder is missing or cannot be read, and the order of
        // the files it returns is not specified.
        files = new File(Environment.getExternalStorageDirectory() + File.separator + AppConfig.folderName).listFiles();
        if (files == null) {
            // An empty array shows an empty grid and keeps getCount and the click listener from
            // hitting null.
            files = new File[0];
        }
        // A new adapter is set because the array itself was replaced, not just its contents.
        creationGrid.setAdapter(new CreationAdapter());
    }

    class CreationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return files.length;
        }

        @Override
        public Object getItem(int position) {
            return files[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused; the creation_griditem layout must have an ImageView as
            // its root, or this cast fails.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = (ImageView) getLayoutInflater().inflate(R.layout.creation_griditem, parent, false);
            }
            // Glide loads the file and centre-crops it to fill the cell.
            Glide.with(CreationActivity.this).load(files[position]).centerCrop().into(imageView);
            return imageView;
        }
    }
}
