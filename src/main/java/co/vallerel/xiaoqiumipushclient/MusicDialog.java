/*
 * Shows background-music progress in a dialog whose views are built in code rather than inflated.
 * updateProgress and onCreateView both draw through showProgress from the same two stored fields.
 * Progress reported while the panel is closed is still kept, and it appears as soon as the view is
 * created. The pusher passed in is only stored.
 */
package co.vallerel.xiaoqiumipushclient;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import co.vallerel.common.utils.TimeFormater;

import com.alivc.live.pusher.AlivcLivePusher;

/**
 * 背景音乐面板：显示推流 SDK 回报的背景音乐播放进度（PushActivity 在 onProgress 中调用 updateProgress）。
 */
public class MusicDialog extends DialogFragment {

    private AlivcLivePusher mAlivcLivePusher;
    private ProgressBar progressBar;
    private TextView tvProgress;
    /**
     * Last reported position and length in milliseconds; both start at 0 until the first
     * updateProgress.
     */
    private long progress;
    private long duration;

    public static MusicDialog newInstance() {
        return new MusicDialog();
    }

    public void setAlivcLivePusher(AlivcLivePusher alivcLivePusher) {
        this.mAlivcLivePusher = alivcLivePusher;
    }

    /**
     * Keeps the latest position so a panel opened later starts from it. Both values are in
     * milliseconds, as the SDK reports them.
     */
    public void updateProgress(long progress, long duration) {
        this.progress = progress;
        this.duration = duration;
        // Draws only if the view currently exists; otherwise the stored values wait for
        // onCreateView.
        showProgress();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels, e.g. density 3.0 gives 48 px of padding on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        TextView tvTitle = new TextView(requireContext());
        tvTitle.setText("背景音乐");
        root.addView(tvTitle);
        progressBar = new ProgressBar(requireContext(), null, android.R.attr.progressBarStyleHorizontal);
        root.addView(progressBar);
        tvProgress = new TextView(requireContext());
        root.addView(tvProgress);
        // Shows the stored values right away, so a panel opened mid-track starts at the current
        // position instead of zero.
        showProgress();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these makes showProgress skip drawing until the next onCreateView, and stops
        // the fragment from holding destroyed views.
        progressBar = null;
        tvProgress = null;
    }

    private void showProgress() {
        // tvProgress is set and cleared together with progressBar, so checking one of them covers
        // both.
        if (progressBar == null) {
            return;
        }
        // The bar counts in seconds so long tracks stay within int range.
        progressBar.setMax((int) (duration / 1000));
        // Integer division truncates: 61,900 ms of a 245,300 ms track shows 61 on a bar whose max
        // is 245.
        progressBar.setProgress((int) (progress / 1000));
        tvProgress.setText(TimeFormater.formatMs(progress) + " / " + TimeFormater.formatMs(duration));
    }
}
