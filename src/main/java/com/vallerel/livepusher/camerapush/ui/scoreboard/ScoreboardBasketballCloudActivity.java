package com.vallerel.livepusher.camerapush.ui.scoreboard;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import co.vallerel.common.widget.TimerView;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PeriodBean;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonbean.TeamBasketDataBean;
import com.vallerel.commondialog.ADManageDialog;
import com.vallerel.commondialog.ChatBlockListDialog;
import com.vallerel.commondialog.ColorSettingDialog;
import com.vallerel.commondialog.ConfigMatchRulesDialog;
import com.vallerel.commondialog.PermissionQRCodeDialog;
import com.vallerel.commondialog.SelectTeamTypeDialog;
import com.vallerel.commondialog.SwitchPlayerTeamSelectDialog;
import com.vallerel.scoreboard.MatchStatusChecker;
import com.vallerel.scoreboard.MemberListDialog;
import com.vallerel.scoreboard.ScoreboardSettingDialog;
import com.vallerel.scoreboard.ShareMatchHelper;
import com.vallerel.scoreboard.basketball.EventControlDialog;
import com.vallerel.scoreboard.basketball.ExchangePlayerDialog;
import com.vallerel.view.EditScorePopDialog;
import com.vallerel.view.LiveChatView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the click listener and the command manager's post callback, so this class receives
 * both view clicks and command post results.
 */
public class ScoreboardBasketballCloudActivity extends BaseActivity implements View.OnClickListener, BasketballCommandManager.OnPostCallback {

    protected static final String DATA_MATC_INFO = "matchData";
    /**
     * Evaluates to 1010, which stays distinct from the two private player request codes, 1011 and
     * 1012.
     */
    public static final int REQUEST_CODE = 1000 + 10;
    public static final long playerServerID = 100000;
    /**
     * These public keys form a contract with any code that reads them, so renaming a value breaks
     * those readers.
     */
    public static final String RESULT_MATCHBEAN = "matchBean";
    public static final String RESULT_MATCH_PAUSETYPE = "matchPauseType";
    public static final String RESULT_MATCH_STATE = "matchState";
    public static final String RESULT_IS_REMOVE = "isRemove";
    public static final String RESULT_IS_RESET = "isReset";
    /**
     * An alpha of 0.6 dims the pause button while still leaving it visible.
     */
    private static final float PAUSE_BUTTON_DISABLE_ALPHA = 0.6f;
    /**
     * Evaluates to 1011; the home and away request codes must differ so their results can be told
     * apart.
     */
    private static final int REQUEST_ADD_HOME_PLAYER = 1001 + 10;
    private static final int REQUEST_ADD_AWAY_PLAYER = 1002 + 10;
    /**
     * Final fields without an initializer, like this one, must be assigned exactly once in every
     * constructor, or the class will not compile.
     */
    private final String TEXT_FINISH_MATCH;
    private final int sportType;
    protected boolean landscape;
    /**
     * 命令管理类
     */
    private BasketballCommandManager commandManager;
    MemberListDialog memberListDialog;
    private MatchListDataBean matchData;
    //region 变量
    private int defQuarterTime;//下一节默认时间
    private int uiOptions;
    private int scoreA;
    private int scoreB;
    private final int MAX_PLAYER;
    private int playerW;
    private int leftSwitchPos;
    private int rightSwitchPos;
    private int homePausedCount;//暂停次数
    private int awayPausedCount;

    private int leftSelectedCount;
    private int rightSelectedCount;
    int countA;
    int countB;

    private boolean isEditMode;
    /**
     * Set once at construction, so a reset flag cannot change for the lifetime of this object.
     */
    private final boolean isMatchReset;//是否比赛被重置的标识
    private boolean needUpdateShoufa;//是否需要更新首发
    private boolean reUpload;
    private boolean failedUploadMatchInfo;
    private boolean failedPostCommand;
    private boolean isLineupReminded;

    private boolean isMemberReminded;

    /**
     * These list references are final, so their contents may change but the lists themselves are
     * never replaced; code holding them keeps seeing the same instances.
     */
    private final List<PeriodBean> periodList;
    private final ArrayList<PlayerBasketDataBean> leftPlayers;
    private final ArrayList<PlayerBasketDataBean> rightPlayers;
    private Dialog dialog;
    private final Dialog exitDialog;
    private int selectPeriodPos;
    private int selectTimeValue;
    private PopupWindow popupWindow;
    private ColorSettingDialog colorSettingDialog;
    private BasketballEventPopView eventDialog;
    private PopupWindow playerDialog;
    private final SwitchPlayerTeamSelectDialog teamSelectDialog;
    private Dialog multiSelectPlayerDialog;
    private final PermissionQRCodeDialog qrcodeDialog;
    private EventControlDialog mCmdControlDialog;
    private ChatBlockListDialog chatBlockListDialog;
    private ADManageDialog adManageDialog;
    private ExchangePlayerDialog exchangePlayerDialog;
    private AlertDialog lineupDialog;
    private ConfigMatchRulesDialog configMatchRulesDialog;
    private ScoreboardSettingDialog settingDialog;

    private SelectTeamTypeDialog selectTeamTypeDialog;
    /**
     * Final, so the same receiver instance is used for both registering and unregistering.
     */
    private final BroadcastReceiver mReceiver;
    private MyPlayerAdapter leftPlayerAdapter, rightPlayerAdapter;
    private EditScorePopDialog popControlView;
    private TextView ivLinkOff, tvStopWatch, tvPeriod, tvNiceTime, tvPaused, eventText;
    private RecyclerView rvLeft, rvRight;
    private TextView tvNameLeft, tvNameRight;
    private TextView tvHomeScore, tvAwayScore;
    private TimerView timerView;
    private ImageView ivHomeCloth, ivAwayCloth, ivUploadFailed;
    private ImageView btnUpload;
    private ObjectAnimator uploadAnimation;
    private ConstraintLayout clRoot;
    private LiveChatView liveChatView;
    private MatchStatusChecker statusChecker;
    private ShareMatchHelper shareMatchHelper;
    private LinearLayout llScore;
    private TextView tvTeamZantingLeft, tvTeamZantingRight, tvTeamFanguiLeft, tvTeamFanguiRight;
    TextView tvScoreSeparator;
    private TeamBasketDataBean teamA;
    private TeamBasketDataBean teamB;
    boolean hasCutout;
    private DividerItemDecoration dividerItemDecoration;

}
