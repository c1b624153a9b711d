/*
 * Opens a screen for a result through launch(), which passes the caller's request code to
 * startActivityForResult. onCreate sets the layout and pads the toolbar below the status bar. The
 * toolbar's navigation button acts like the back button.
 */
package co.vallerel.xiaoqiumipushclient.match;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import co.vallerel.xiaoqiumipushclient.R;

import com.vallerel.activity.BaseActivity;

public class ChoosePlaceActivity extends BaseActivity {

    public static void launch(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ChoosePlaceActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_place);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setPadding(0, style.statusBarHeight, 0, 0);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
