package com.vallerel.livepusher.camerapush.ui.scoreboard;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.graphics.Bitmap;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.meltavex.verticalseekbar.VerticalSeekBar;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.common.widget.TimerView;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.NiceEventBean;
import com.vallerel.commonbean.PeriodBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.PushSettingBean;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.commondialog.ADManageDialog;
import com.vallerel.commondialog.ChatBlockListDialog;
import com.vallerel.commondialog.ColorSettingDialog;
import com.vallerel.commondialog.EnterPasswordDialog;
import com.vallerel.commondialog.SelectTeamTypeDialog;
import com.vallerel.livepusher.camerapush.ui.WebCoverManager;
import com.vallerel.livepusher.camerapush.ui.view.PushVideoSettingDialog;
import com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment;
import com.vallerel.livepusher.camerapush.ui.viewholder.LiveFBOptionButtonHolder;
import com.vallerel.livepusher.camerapush.v2.CameraPush;
import com.vallerel.scoreboard.MatchStatusChecker;
import com.vallerel.scoreboard.MemberListDialog;
import com.vallerel.scoreboard.ScoreboardSettingDialog;
import com.vallerel.scoreboard.ShareMatchHelper;
import com.vallerel.scoreboard.football.LineupSettingDialog;
import com.vallerel.scoreboard.ringmatch.RingMatchDialog;
import com.vallerel.view.EditScorePopDialog;
import com.vallerel.view.GestureZoomView;
import com.vallerel.view.LiveChatView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.Rationale;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * Scoreboard activity for football that also drives a camera push, so it implements every
 * CameraPush callback interface alongside the setting and video quality listeners.
 */
public class LiveFootballCloudActivity extends BaseActivity implements
        View.OnClickListener,
        PusherSettingFragment.OnSettingChangeListener,
        CameraPush.OnErrorCallback,
        CameraPush.OnWarningCallback,
        CameraPush.OnPushStateCallback,
        CameraPush.OnFirstVideoFrameCallback,
        CameraPush.OnStaticsUpdateCallback,
        CameraPush.LivePushCallback,
        PushVideoSettingDialog.OnVideoQualityChangeListener {

    // 根据网速决定显示或隐藏弱网提示
    private class CheckQualityRunnable implements Runnable {
        /**
         * Last network speed reported to this check; it stays 0 until the constructor or setSpeed
         * assigns it.
         */
        int netSpeed = 0;

        public CheckQualityRunnable(int netSpeed) {
            this.netSpeed = netSpeed;
        }

        @Override
        public void run() {
            // The speed is read when the runnable fires, not when it was posted, so a later
            // setSpeed call decides which branch runs.
            if (shouldShowPoorNet(netSpeed)) {
                LogUtils.e(TAG, "延迟校验 ✔");
                showPoorNetworkDialog(netSpeed);
                LogUtils.e(TAG, "显示对话框 ✔");
            } else {
                hidePoorNetworkDialog();
            }
            // Clearing the field after running lets the owner see that no check is pending, so the
            // next speed sample schedules a fresh runnable instead of reusing this one.
            checkQualityRunnable = null;
        }

        /**
         * Updates the pending sample in place, so a queued check uses the newest speed without
         * posting a second runnable.
         */
        public void setSpeed(int netSpeed) {
            this.netSpeed = netSpeed;
        }
    }

    /**
     * Key for the push URL extra read when the screen starts.
     */
    public static final String PARAM_PUSH_URL = "pushUrl";
    public static final String PARAM_IS_EDIT = "isEditMode";
    public static final String PARAM_IS_ENABLE_PUSHER = "isEnablePusher";

    /**
     * The log tag is shared with the camera push code, so messages from this screen and the pusher
     * appear under one filter.
     */
    private static final String TAG = "CameraPushImpl";

    /**
     * Request code for starting this activity for a result; the RESULT_ keys below name the extras
     * in the returned data.
     */
    public static final int REQUEST_CODE = 1010;
    public static final String RESULT_MATCHBEAN = "matchBean";
    public static final String RESULT_IS_RESET = "isReset";
    public static final String RESULT_IS_REMOVE = "isRemove";
    public static final String RESULT_MATCH_STATE = "matchState";

    /**
     * Fixed long constant used as a player server ID; it is public, so other classes may depend on
     * its value.
     */
    public static final long playerServerID=100000L;

    final static int ANIMATION_TIME = 8000;
    private static final String PUSHER_VIDEO_QUALITY_FRAGMENT = "push_video_quality_fragment";
    private static final int CONTROL_BUTTON_ALPHA = 66;
    private static final String DATA_PUSH_SETTING = "pushSettingBean";
    /**
     * Float upper bound of the zoom range; together with MIN_ZOOM_LEVEL it gives the range 1 to
     * 100.
     */
    private static final float MAX_ZOOM_LEVEL = 100.F;
    /**
     * Lower bound of the zoom range; because it is an int, it is widened to float when compared
     * with MAX_ZOOM_LEVEL.
     */
    private static final int MIN_ZOOM_LEVEL = 1;
    /**
     * These request codes must stay different from REQUEST_CODE and from each other, so that a
     * returning result can be told apart.
     */
    private static final int REQUEST_ADD_HOME_PLAYER = 1011;
    private static final int REQUEST_ADD_AWAY_PLAYER = 1012;

    /**
     * Score type codes form the range 1 to 3; the value 1 means an own goal.
     */
    private static final int SCORE_TYPE_OWN = 1;  //乌龙球
    /**
     * The value 2 means a normal goal.
     */
    private static final int SCORE_TYPE_SCORE = 2;  //2 进球  1 乌龙球
    /**
     * The value 3 means a penalty.
     */
    private static final int SCORE_TYPE_PENALTY = 3; //点球

    private ADManageDialog adManageDialog;
    private TextView btnExit;
    private TextView btnKongqiuLeft;
    private TextView btnKongqiuRight;
    private ImageView btnLeftAdd;
    private TextView btnRevoke;
    private ImageView btnRightAdd;
    protected ImageView btnShare;
    private ImageView btnUpload;
    private ChatBlockListDialog chatBlockListDialog;
    Dialog closeLiveFailedDialog;
    ColorSettingDialog colorSettingDialog;
    private FootballCommandManager commandManager;
    private View controlPanelView;
    private Dialog dialog;
    private EnterPasswordDialog enterPasswordDialog;
    private ReminderDialog errorDialog;
    private FootballEventPopView eventDialog;
    private FrameLayout flWatermark;
    private View floatingView;
    private GestureZoomView gsView;
    private boolean isContinue;
    private boolean isKongqiuLeft;
    private boolean isKongqiuRight;
    private ImageView ivAwayCloth;
    private ImageView ivExpand;
    private ImageView ivHomeCloth;
    private TextView ivLinkOff;
    private ImageView ivRefresh;
    private ImageView ivRefreshFailed;
    private ImageView ivSignal;
    private ImageView ivUploadFailed;
    private TextView jiaoQiuLeft;
    private TextView jiaoQiuRight;
    private long kongqiuTimeA;
    private long kongqiuTimeB;
    private View layoutScoreBar;
    private LineupSettingDialog lineupSettingDialog;
    private LiveChatView liveChatView;
    private LinearLayout llAwayButtons;
    private LinearLayout llHomeButtons;
    private View llTeamStatusLeft;
    private View llTeamStatusRight;
    private CameraPush mLivePusher;
    private int mNetSpeed;
    private String mPassword;
    private PushVideoSettingDialog mPushVideoSettingDialog;
    private PusherSettingFragment mPusherSettingFragment;
    private TextView mTextNetBusyTips;
    MemberListDialog memberListDialog;
    private Dialog netErrorRetryDialog;
    private LiveFBOptionButtonHolder optionHolder;
    private ReminderDialog permissionDialog;
    private EditScorePopDialog popControlView;
    private PopupWindow popupWindow;
    private PushSettingBean pushSettingBean;
    protected String pushingStartTime;
    private Dialog reminderDialog;
    private ReminderDialog retryDialog;
    private RingMatchDialog ringMatchDialog;
    private View rootView;
    private int scoreA;
    private int scoreB;
    Calendar selectBJDate;
    private ScoreboardSettingDialog settingDialog;
    private ShareMatchHelper shareMatchHelper;
    private Dialog startLiveAlertDialog;
    private ReminderDialog startPushRemindDialog;
    private MatchStatusChecker statusChecker;
    private Dialog stopPushFailedDialog;
    private TimerView timerView;
    private TextView tvAwayScore;
    private TextView tvGreatMoment;
    private TextView tvHomeScore;
    private TextView tvNameLeft;
    private TextView tvNameRight;
    private TextView tvNetSpeed;
    private TextView tvPeriod;
    private TextView tvQuality;
    private TextView tvRingMatch;
    private TextView tvScorePenalty;
    private TextView tvSetting;
    private TextView tvShootIn;
    private TextView tvTeamStatusLeft;
    private TextView tvTeamStatusRight;
    private VerticalSeekBar verticalSeekBar;
    private int waterMarkH;
    private int waterMarkW;
    private WebView webCover;
    private WebCoverManager webCoverManager;
    private ReminderDialog webCoverRemindDialog;
    private View zoomControlView;
    /**
     * Both upload flags start as true, so nothing counts as pending until a change clears them.
     */
    private boolean matchInfoUploaded = true;
    private boolean globalStateUploaded = true;
    private boolean isEditMode = false;
    private boolean isLineupReminded = false;
    private boolean isMemberReminded = false;
    /**
     * Final list, so the same instance is kept for the whole activity and its contents are changed
     * in place.
     */
    private final List<NiceEventBean> niceTagList = new ArrayList<>();
    private boolean isStatusChanged = false;
    private boolean isGameTimeChanged = false;
    /**
     * Final fields such as this one, the layout sizes, the player and period lists and the
     * permission handlers must be assigned exactly once when the object is built.
     */
    private final boolean isMatchReset;
    private boolean needUpdateMatchList;

    private boolean isPushUnOpenedState;
    private boolean enableScoreOperate;

    private long HalfTime;
    private long overHalfTime;

    private final int controlButtonHeight;
    private final int controlPenalHeight;
    private final int controlPopPenalHeight;
    private final int floatingBottomMargin;
    private final List<PlayerPatingBean> allPlayers;

    private boolean isSocketAvailable;
    private boolean isBallControlling;

    private BroadcastReceiver mReceiver;
    boolean firstLoad;

    private TeamFootBallBean teamA;
    private TeamFootBallBean teamB;
    private MatchListDataBean matchBean;
    private boolean enablePusher;
    private final List<PeriodBean> periodList;
    private boolean isMarkShown;

    private TimerView.TimerRunningListener timerRunningListener;
    private DividerItemDecoration dividerItemDecoration;

    int selectFirst;
    int selectPlayer2;
    int selectTibu;
    int selectEvent;
    int selectTeam;
    String eventTitle;
    AlertDialog playerDialog;
    private int selectTimeValue;
    private int selectTimeValueLeft;
    private int selectTimeValueRight;

    private float currentZoomValue;
    private float maxZoomValue;

    private boolean isShareOperation;
    private boolean isPushingPaused;
    private long pushingPausedTime;
    private boolean isReRefresh;
    private final boolean isMute;
    private boolean isRefreshingPushUrl;
    private int mLogClickCount;
    private final int sportType;
    private Bitmap oldBitmap;
    private long waterMarkUpdaetDelay;


    //animation
    private boolean isAnimation;

    /**
     * Final runnables keep the same instance for the whole activity, so a handler can cancel a
     * posted copy by reference.
     */
    private final Runnable updateWaterMarkRunnable;
    private int waterMarkAnimDuration;
    private final Runnable refreshPushUrlRunnable;

    private final String[] requiredPermissions;

    private final Action<List<String>> onDeniedAction;

    private final Rationale<List<String>> rationale;

    private boolean startPushOnCheckPermissions;
    Random rd;
    private String controlRateId;
    private String controlTimeId;
    private Dialog poorNetworkDialog;
    private long startPushTimeStamp;
    /**
     * Set once the weak network dialog has appeared, so repeat checks can tell a first showing
     * from a later one.
     */
    private boolean hasPoorNetDialogShown;
    /**
     * Holds the pending weak network check, or null when none is queued; CheckQualityRunnable sets
     * it back to null after it runs.
     */
    private CheckQualityRunnable checkQualityRunnable;
    private SelectTeamTypeDialog selectTeamTypeDialog;

    private boolean autoStartLive;
}
