/*
 * Shows a match form, filled from the MatchListDataBean extra when editing, or with football and
 * the current network time when creating. On submit it checks the team names and the date text,
 * converts the date from the form's pattern to XqmTimeUtil's default format, and builds a
 * MatchEditParam. An edit also carries the original match's ID, team IDs, colours, rules and time.
 * NetworkFactory.editMatch sends the request, and only a successful result sets RESULT_OK and
 * closes the screen.
 */
package co.vallerel.xiaoqiumipushclient.match;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.constants.MatchType;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.XqmTimeUtil;
import co.vallerel.xiaoqiumipushclient.R;

import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.MatchEditParam;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonnet.NetworkFactory;

import org.xutils.common.Callback;

/**
 * Creates a match (sport, teams, kick-off time, place, title), or edits the one passed in. The
 * caller's list reloads on RESULT_OK (request code 1021).
 */
public class NewMatchActivity extends BaseActivity {

    /**
     * Passed to startActivityForResult by launchForResult, so the caller can recognise the result
     * in onActivityResult.
     */
    public static final int REQUEST_CODE = 1021;
    /**
     * The bean is stored as a Serializable extra and read back with getSerializableExtra.
     */
    private static final String EXTRA_MATCH = "matchBean";
    /**
     * Both the displayed date and the typed date use this pattern, so they are precise to the
     * minute.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * Null means create mode; when set, it decides the texts, the locked sport and the extra
     * fields sent with the request.
     */
    private MatchListDataBean editMatch;
    private RadioGroup rgSport;
    private EditText edtTitle;
    private EditText edtHomeName;
    private EditText edtAwayName;
    private EditText edtDate;
    private EditText edtStadium;
    private TextView tvSubmit;

    public static void launchForResult(Activity from) {
        launchForResult(from, null);
    }

    /**
     * A null match opens the empty create form.
     */
    public static void launchForResult(Activity from, MatchListDataBean match) {
        Intent intent = new Intent(from, NewMatchActivity.class);
        if (match != null) {
            intent.putExtra(EXTRA_MATCH, match);
        }
        from.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_match);
        // A missing extra, or one of another type, leaves the screen in create mode.
        if (getIntent().getSerializableExtra(EXTRA_MATCH) instanceof MatchListDataBean) {
            editMatch = (MatchListDataBean) getIntent().getSerializableExtra(EXTRA_MATCH);
        }
        TextView tvTitle = findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        rgSport = findViewById(R.id.rg_sport);
        edtTitle = findViewById(R.id.edt_title);
        edtHomeName = findViewById(R.id.edt_home_name);
        edtAwayName = findViewById(R.id.edt_away_name);
        edtDate = findViewById(R.id.edt_date);
        edtStadium = findViewById(R.id.edt_stadium);
        tvSubmit = findViewById(R.id.tv_submit);

        if (editMatch == null) {
            tvTitle.setText(R.string.app_new_match_title);
            tvSubmit.setText(R.string.app_new_match_create);
            rgSport.check(R.id.rb_football);
            edtDate.setText(XqmTimeUtil.dateFormat(DATE_FORMAT).format(XqmTimeUtil.getNetTimeMillis()));
        } else {
            tvTitle.setText(R.string.app_edit_match_title);
            tvSubmit.setText(R.string.app_new_match_save);
            // An unknown sport checks the football button, but submit sends editMatch's own sport
            // type in any case.
            rgSport.check(sportButton(editMatch.getSportType()));
            // The sport of an existing match stays as it is.
            for (int i = 0; i < rgSport.getChildCount(); i++) {
                rgSport.getChildAt(i).setEnabled(false);
            }
            edtTitle.setText(editMatch.getCompetitionName());
            edtHomeName.setText(editMatch.getHomeTeamName());
            edtAwayName.setText(editMatch.getAwayTeamName());
            // The stored date is parsed and shown in the form's pattern; a null date leaves the
            // field empty, and submit then rejects it.
            edtDate.setText(editMatch.getDate() == null ? "" : XqmTimeUtil.dateFormat(DATE_FORMAT)
                    .format(XqmTimeUtil.parseDate(editMatch.getDate())));
            edtStadium.setText(editMatch.getStadiumName());
        }
        tvSubmit.setOnClickListener(v -> submit());
    }

    /**
     * selectedSport maps the same buttons back using the literal numbers 0 to 4 rather than
     * MatchType, so any change to the buttons needs both methods changed.
     */
    private static int sportButton(int sportType) {
        switch (sportType) {
            case MatchType.BASKETBALL:
                return R.id.rb_basketball;
            case MatchType.BADMINTON:
                return R.id.rb_badminton;
            case MatchType.PING_PONG:
                return R.id.rb_ping_pong;
            case MatchType.VOLLEYBALL:
                return R.id.rb_volleyball;
            default:
                return R.id.rb_football;
        }
    }

    /**
     * With no button checked this returns 0, the same value as football.
     */
    private int selectedSport() {
        int id = rgSport.getCheckedRadioButtonId();
        if (id == R.id.rb_basketball) return 1;
        if (id == R.id.rb_badminton) return 2;
        if (id == R.id.rb_ping_pong) return 3;
        if (id == R.id.rb_volleyball) return 4;
        return 0;
    }

    private void submit() {
        String homeName = edtHomeName.getText().toString().trim();
        String awayName = edtAwayName.getText().toString().trim();
        String dateText = edtDate.getText().toString().trim();
        // Checks run in order (home name, away name, identical names after trimming, then the
        // date), and the first failure shows a toast and stops.
        if (TextUtils.isEmpty(homeName)) {
            showToast(getString(R.string.app_new_match_home_empty));
            return;
        }
        if (TextUtils.isEmpty(awayName)) {
            showToast(getString(R.string.app_new_match_away_empty));
            return;
        }
        if (homeName.equals(awayName)) {
            showToast(getString(R.string.app_new_match_same_team));
            return;
        }
        String date;
        try {
            // Parses with the form's pattern and formats with XqmTimeUtil's default pattern; any
            // exception, including one from an empty field, shows the date error.
            date = XqmTimeUtil.dateFormat().format(XqmTimeUtil.dateFormat(DATE_FORMAT).parse(dateText));
        } catch (Exception e) {
            showToast(getString(R.string.app_new_match_date_wrong));
            return;
        }
        MatchEditParam.Builder builder = MatchEditParam.builder()
                .sportType(editMatch == null ? selectedSport() : editMatch.getSportType())
                .homeName(homeName)
                .awayName(awayName)
                .date(date)
                .stadium(edtStadium.getText().toString().trim())
                .title(edtTitle.getText().toString().trim());
        if (editMatch != null) {
            builder.matchId(editMatch.getMatchID())
                    .homeID(editMatch.getHomeTeamID())
                    .awayID(editMatch.getAwayTeamID())
                    .homeColor(editMatch.getHomeClothesColor())
                    .awayColor(editMatch.getAwayClothesColor())
                    .rule(editMatch.getMatchRules())
                    .time(editMatch.getTime());
        }
        MatchEditParam param = builder.build();
        param.setEdit(editMatch != null);
        // The button stays disabled and the loading dialog shown until onWin or onFailed
        // re-enables and hides them.
        tvSubmit.setEnabled(false);
        showLoadingDialog();
        NetworkFactory.editMatch(mContext, param, new RequestService.ObjectCallBack<String>() {
            @Override
            public boolean onObjectCache(BaseBean<String> result) {
                return false;
            }

            @Override
            public void onWin(BaseBean<String> result) {
                hideLoadingDialog();
                tvSubmit.setEnabled(true);
                // The server message is shown in either case; on failure the form stays open so
                // the user can submit again.
                showToast(result.getMsg());
                if (result.isSuccess()) {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                hideLoadingDialog();
                tvSubmit.setEnabled(true);
                showToast(ex.getMessage());
            }

            @Override
            public void onDone() {
            }
        });
    }
}
