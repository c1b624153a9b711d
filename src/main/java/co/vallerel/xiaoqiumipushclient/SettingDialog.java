/*
 * Builds a settings dialog in code with two radio groups and a confirm button. The camera group
 * writes its choice straight into the push config it was handed. The orientation group only
 * updates a field, which the caller reads through getmOrientationEnum after dismissal. The config
 * and listener have to be set before the view is created: the camera choice is preselected from
 * the config, and dismissal is reported through the listener.
 */
package co.vallerel.xiaoqiumipushclient;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alivc.live.pusher.AlivcLivePushCameraTypeEnum;
import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcPreviewOrientationEnum;

/**
 * 推流前的参数设置：直播方向和摄像头。摄像头直接写入传入的推流配置；方向由 getmOrientationEnum
 * 取出。点击确定关闭弹窗，关闭时通知 Listener（PushActivity 随后创建推流器并开始预览）。
 */
public class SettingDialog extends DialogFragment {

    /**
     * Indexed by the position of each value in AlivcPreviewOrientationEnum.values(), so the order
     * must follow that enum. The array also needs at least as many entries as the enum has values,
     * or the label lookup throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] ORIENTATION_NAMES = {"竖屏", "横屏（Home键在右）", "横屏（Home键在左）"};

    private AlivcLivePushConfig mAlivcLivePushConfig;
    /**
     * Portrait until the user picks another; kept across re-creation of this instance's view, so
     * reopening shows the last choice.
     */
    private AlivcPreviewOrientationEnum mOrientationEnum = AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT;
    private Listener mListener;

    public interface Listener {
        void onDismiss();
    }

    /**
     * Set before the view is created. With a null config the back camera is shown checked and
     * camera changes are not saved anywhere.
     */
    public void setmAlivcLivePushConfig(AlivcLivePushConfig alivcLivePushConfig) {
        this.mAlivcLivePushConfig = alivcLivePushConfig;
    }

    public void setmListener(Listener listener) {
        this.mListener = listener;
    }

    /**
     * Meant to be read once the dialog is dismissed, when the user's choice is final.
     */
    public AlivcPreviewOrientationEnum getmOrientationEnum() {
        return mOrientationEnum;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        TextView tvOrientation = new TextView(requireContext());
        tvOrientation.setText("直播方向");
        root.addView(tvOrientation);
        RadioGroup rgOrientation = new RadioGroup(requireContext());
        final AlivcPreviewOrientationEnum[] orientations = AlivcPreviewOrientationEnum.values();
        for (int i = 0; i < orientations.length; i++) {
            RadioButton button = new RadioButton(requireContext());
            // Each button needs its own id, because RadioGroup selects by id and the listener
            // finds the checked button by that id.
            button.setId(View.generateViewId());
            button.setText(ORIENTATION_NAMES[i]);
            // The tag carries the enum value, so the listener maps the checked button back to an
            // orientation without relying on positions.
            button.setTag(orientations[i]);
            rgOrientation.addView(button);
            if (orientations[i] == mOrientationEnum) {
                // Checked before the change listener is attached, so preselecting does not rewrite
                // mOrientationEnum.
                rgOrientation.check(button.getId());
            }
        }
        rgOrientation.setOnCheckedChangeListener((group, checkedId) ->
                mOrientationEnum = (AlivcPreviewOrientationEnum) group.findViewById(checkedId).getTag());
        root.addView(rgOrientation);

        TextView tvCamera = new TextView(requireContext());
        tvCamera.setText("摄像头");
        root.addView(tvCamera);
        RadioGroup rgCamera = new RadioGroup(requireContext());
        rgCamera.setOrientation(RadioGroup.HORIZONTAL);
        final RadioButton rbBack = new RadioButton(requireContext());
        rbBack.setId(View.generateViewId());
        rbBack.setText("后置");
        rgCamera.addView(rbBack);
        RadioButton rbFront = new RadioButton(requireContext());
        rbFront.setId(View.generateViewId());
        rbFront.setText("前置");
        rgCamera.addView(rbFront);
        // getCameraType returns an int camera id, so it is compared with the enum's getCameraId
        // rather than the enum itself.
        boolean front = mAlivcLivePushConfig != null
                && mAlivcLivePushConfig.getCameraType() == AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT.getCameraId();
        // As with orientation, checking before the listener exists keeps the initial state from
        // being written back into the config.
        rgCamera.check(front ? rbFront.getId() : rbBack.getId());
        rgCamera.setOnCheckedChangeListener((group, checkedId) -> {
            if (mAlivcLivePushConfig != null) {
                // Any id other than the back button's counts as front; the group contains only
                // these two buttons.
                mAlivcLivePushConfig.setCameraType(checkedId == rbBack.getId()
                        ? AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK : AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT);
            }
        });
        root.addView(rgCamera);

        Button btnConfirm = new Button(requireContext());
        btnConfirm.setText("确定");
        // dismiss() leads to onDismiss below, which tells the listener.
        btnConfirm.setOnClickListener(v -> dismiss());
        root.addView(btnConfirm);
        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null) {
            mListener.onDismiss();
        }
    }
}
