/*
 * Shows the app's version and opens the service terms or the privacy policy in the in-app web
 * screen. launch starts it from any Context; onCreate wires the back button, the version text and
 * two rows that each call openTerms with a title and a URL from XqmApi.
 */
package co.vallerel.xiaoqiumipushclient.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.net.XqmApi;
import co.vallerel.xiaoqiumipushclient.R;

import com.vallerel.activity.BaseActivity;
import com.vallerel.web.WebConfig;
import com.vallerel.web.XqmWebActivity;

/**
 * The app's name and version, and the user agreement and privacy policy pages.
 */
public class AboutActivity extends BaseActivity {

    public static void launch(Context from) {
        Intent intent = new Intent(from, AboutActivity.class);
        // Starting an activity from a non-Activity context, such as an Application or a Service,
        // needs FLAG_ACTIVITY_NEW_TASK or Android throws; an Activity caller keeps the new screen
        // in its own task.
        if (!(from instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        TextView tvVersion = findViewById(R.id.tv_version);
        // The version text is formatted from the app_about_version resource, with the version name
        // and the version code as its two arguments.
        tvVersion.setText(getString(R.string.app_about_version, CommonAppConfig.VERSION_NAME, CommonAppConfig.VERSION_CODE));
        findViewById(R.id.ll_service).setOnClickListener(v -> openTerms(getString(R.string.res_xqmzs_service), XqmApi.SERVICE_CLAUSE_URL));
        findViewById(R.id.ll_privacy).setOnClickListener(v -> openTerms(getString(R.string.res_xqmzs_privacy), XqmApi.PRIVACY_CLAUSE_URL));
    }

    private void openTerms(String title, String url) {
        // The page is shown below the toolbar with pull-to-refresh turned off.
        XqmWebActivity.launch(mContext, new WebConfig.Builder()
                .title(title)
                .url(url)
                .webAfterToolbar(true)
                .enableRefresh(false)
                .build());
    }
}
