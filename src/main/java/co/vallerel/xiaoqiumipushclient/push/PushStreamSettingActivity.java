/*
 * Builds a minimal screen in code that shows the room id it was given and a start button. lauch
 * puts the id under the "roomId" extra. The button forwards the same extra to PushActivity and
 * finishes this screen, so going back from the push screen does not return here.
 */
package co.vallerel.xiaoqiumipushclient.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.vallerel.xiaoqiumipushclient.PushActivity;

import com.vallerel.activity.BaseActivity;

/**
 * 推流入口：确认要推流的直播间后进入 PushActivity（推流地址由 PushActivity 按直播间获取，
 * 方向、摄像头在其设置弹窗中选择）。
 */
public class PushStreamSettingActivity extends BaseActivity {

    /**
     * The same key is used for the incoming extra and for the one handed to PushActivity.
     */
    private static final String EXTRA_ROOM_ID = "roomId";

    /**
     * @param roomId 直播间 id，原样交给 PushActivity
     */
    public static void lauch(Activity activity, String roomId) {
        Intent intent = new Intent(activity, PushStreamSettingActivity.class);
        intent.putExtra(EXTRA_ROOM_ID, roomId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is null when the launcher sent no id; the label then reads 直播间：null, and null is
        // forwarded.
        final String roomId = getIntent().getStringExtra(EXTRA_ROOM_ID);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView tvRoom = new TextView(this);
        tvRoom.setText("直播间：" + roomId);
        root.addView(tvRoom);
        Button btnStart = new Button(this);
        btnStart.setText("开始直播");
        btnStart.setOnClickListener(v -> {
            Intent intent = new Intent(this, PushActivity.class);
            intent.putExtra(EXTRA_ROOM_ID, roomId);
            startActivity(intent);
            finish();
        });
        root.addView(btnStart);
        setContentView(root);
    }
}
