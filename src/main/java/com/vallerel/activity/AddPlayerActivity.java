/*
 * Collects new basketball or football players that the user types row by row, checks and stamps
 * them with local ids, and sends them in one request that creates them on the server. The launch
 * methods pick the landscape or portrait screen and pass the first id, sport type and match, team
 * and competition ids as extras. onCreate reads those extras, and initViews seeds a one-row list
 * with the adapter for the sport. Tapping confirm runs handleAddedPlayersCloud, which fills
 * addList or addedFootPlayers; createPlayers then serializes a CreatePlayerParam with Gson and
 * sends it. The reply is matched back to rows by player uid to set each row's upload status and
 * the activity result, while firstId acts as a running counter shared by every confirm.
 */
package com.vallerel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseListBean;
import co.vallerel.common.constants.MatchType;
import co.vallerel.common.net.HttpResultCode;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.AndroidBug5497Workaround;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.XqmTimeUtil;

import com.google.gson.Gson;
import com.vallerel.commonadapter.BaseRecycleViewAdapter;
import com.vallerel.commonadapter.BaseViewHolder;
import com.vallerel.scoreboard.param.CreatePlayerParam;
import com.vallerel.scoreboard.param.PlayerParam;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonbean.PlayerCreatedBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonmodle.R;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class AddPlayerActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvConfirm;
    private RecyclerView recyclerView;

    private int sportType;
    private String matchId, teamId, compId;
    /**
     * Next local player id to hand out. It is read from the extra, defaulting to 1, and
     * incremented each time a row without an id is stamped, so ids issued on this screen do not
     * repeat.
     */
    private long firstId;

    private static final String EXTRA_SPORT_TYPE = "sportTYpe";
    private static final String EXTRA_MATCH_ID = "matchId";
    private static final String EXTRA_TEAM_ID = "teamId";
    private static final String EXTRA_COMP_ID = "compId";

    /**
     * Basketball rows behind mBasketballAdapter. The list starts with one blank row, and the
     * adapter edits rows in place. Rows are only ever appended here, so rows already uploaded stay
     * in the list and are included in the result list.
     */
    private final List<PlayerBasketDataBean> players = new ArrayList<>();
    protected boolean landscape = true;//是否横版页面显示
    private AddBasketballPlayerRecyclerAdapter mBasketballAdapter;//篮球球员

    /**
     * Basketball rows to send on the current confirm. onClick clears it on each tap, and it only
     * receives rows that have a shirt number and an upload status of 0.
     */
    private final List<PlayerBasketDataBean> addList = new ArrayList<>();

    /**
     * Football rows behind mFootballAdapter. Each row is created by createFootballPlayer, so it
     * already carries the team and match ids.
     */
    private final List<PlayerPatingBean> footballPlayers = new ArrayList<>();
    /**
     * Football rows to send on the current confirm. The football branch of handleAddedPlayersCloud
     * clears it before refilling it.
     */
    private final List<PlayerPatingBean> addedFootPlayers = new ArrayList<>();
    private AddFootballPlayerRecyclerAdapter mFootballAdapter;//足球球员

    /**
     * Shortcut for the case with no match, team or competition context. All three ids are passed
     * as null, so createPlayers later sends onlyPating false.
     */
    public static void launch(Activity activity, long firstId, int sportType, int requestCode) {
        launch(activity, firstId, sportType, null, null, null, requestCode);
    }


    /**
     * Defaults to the landscape screen.
     */
    public static void launch(Activity activity, long firstId, int sportType, String matchId, String teamId,
                              String compId, int requestCode) {
        launch(activity, firstId, sportType, matchId, teamId, compId,true, requestCode);
    }

    /**
     * isLandscape chooses between this class and AddPlayerPortActivity. Either way the caller gets
     * the outcome in onActivityResult under requestCode, as RESULT_OK with or without a "list"
     * extra, or as RESULT_CANCELED.
     */
    public static void launch(Activity activity, long firstId, int sportType, String matchId, String teamId,
                              String compId,boolean isLandscape, int requestCode) {
        Intent intent;
        if(isLandscape){
            intent = new Intent(activity, AddPlayerActivity.class);
        }else {
            intent = new Intent(activity, AddPlayerPortActivity.class);
        }

        intent.putExtra("firstId", firstId);
        intent.putExtra(EXTRA_SPORT_TYPE, sportType);

        /*设置赛程 球队 赛事信息*/
        intent.putExtra(EXTRA_MATCH_ID, matchId);
        intent.putExtra(EXTRA_TEAM_ID, teamId);
        // compId is only attached when it is non-empty and not "0" after trimming; for example " 0
        // " is left out. When it is absent, getStringExtra returns null in onCreate, and
        // createPlayers then sends onlyPating false.
        if (!TextUtils.isEmpty(compId) && !"0".equals(compId.trim())) {
            intent.putExtra(EXTRA_COMP_ID, compId);
        }
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_player);
        AndroidBug5497Workaround.assistActivity(this);

        // Both fall back to 1 when the caller did not supply them.
        firstId = getIntent().getLongExtra("firstId", 1);
        sportType = getIntent().getIntExtra(EXTRA_SPORT_TYPE, 1);

        matchId = getIntent().getStringExtra(EXTRA_MATCH_ID);
        teamId = getIntent().getStringExtra(EXTRA_TEAM_ID);
        compId = getIntent().getStringExtra(EXTRA_COMP_ID);
        // Must run after the ids are read, because the seed football row copies teamId and matchId
        // through createFootballPlayer.
        initViews();
    }

    private void initViews() {
        MethodBean.setLayoutSize(findViewById(R.id.ll_title), 0, style.DP_40);
        MethodBean.setLayoutMargin(findViewById(R.id.ll_title), 0, style.statusBarHeight, 0, 0);

        ivBack = findViewById(R.id.iv_back);
        ivBack.setPadding(style.DP_13, style.DP_5, style.DP_20, style.DP_5);
        ivBack.setOnClickListener(this);//返回

        TextView mTvTitle = findViewById(R.id.tv_title);
        MethodBean.setTextViewSize_32(mTvTitle);//标题



        tvConfirm = findViewById(R.id.tv_confirm);
        MethodBean.setLayoutMargin(tvConfirm, 0, 0, style.DP_15, 0);
        tvConfirm.setPadding(style.DP_10, style.DP_5, style.DP_10, style.DP_5);
        MethodBean.setTextViewSize_34(tvConfirm);
        tvConfirm.setOnClickListener(this);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.VERTICAL, false));
        // Seeds one blank row so the user has a row to type into. For any other sport type no
        // adapter is set, and confirming just reaches the prompt in createPlayers.
        if (sportType == MatchType.FOOTBALL) {
            footballPlayers.add(createFootballPlayer());
            mFootballAdapter = new AddFootballPlayerRecyclerAdapter(footballPlayers);
            recyclerView.setAdapter(mFootballAdapter);
        } else if (sportType == MatchType.BASKETBALL) {
            players.add(new PlayerBasketDataBean());
            mBasketballAdapter = new AddBasketballPlayerRecyclerAdapter(players,landscape);
            recyclerView.setAdapter(mBasketballAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_confirm) {
            // Cleared so that rows from an earlier confirm are not queued twice.
            addList.clear();
            handleAddedPlayersCloud();
        }
    }

    /**
     * Checks and stamps the rows to send, then always calls createPlayers. A row that has a name
     * but no shirt number stops the whole submission with a toast, but rows handled before it keep
     * the ids they were just given. A row with neither field is skipped, and a row with a number
     * but no name is named "其他". Example: firstId 5 and unstamped rows (#7 "A") and (#9, empty
     * name) become ids "5" and "6", the second is named "其他", and firstId ends at 7.
     */
    private void handleAddedPlayersCloud() {
        if (sportType == MatchType.BASKETBALL) {
            try {
                for (PlayerBasketDataBean player : players) {
                    if (TextUtils.isEmpty(player.getShirtNo()) && !TextUtils.isEmpty(player.getPlayerName())) {
                        showToast("存在未指定球衣号的球员");
                        return;
                    }
                    if (!TextUtils.isEmpty(player.getShirtNo())) {
                        if (TextUtils.isEmpty(player.getPlayerName())) {
                            player.setPlayerName("其他");
                        }
                        // A row is stamped only once. On a later confirm it keeps its id and uid,
                        // which is what lets a resent row still match its entry in the reply.
                        if (StringUtil.isEmpty(player.getPlayerID())) {
                            player.setPlayerID(String.valueOf(firstId));
                            firstId++;
                            player.setPlayerUid(UUID.randomUUID().toString());
                            player.setMatchId(matchId);
                            player.setTeamID(teamId);
                            player.setCreateTime(XqmTimeUtil.getNetDateText());
                        }
                        // The update time is refreshed on every confirm, even for rows stamped
                        // earlier.
                        player.setUpdateTime(XqmTimeUtil.getNetDateText());
                        // A row is queued only while its status is 0. handleBasketballPlayerAdd
                        // sets it to 1 after a successful reply, so rows that were created are not
                        // sent again.
                        if(player.getmUploadStatus() ==0){
                            addList.add(player);
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.e("篮球添加球员失败:" + e.getMessage());
            }
        } else if (sportType == MatchType.FOOTBALL) {
            try {
                addedFootPlayers.clear();
                // Football candidates come from the adapter's getUnUploadItems rather than
                // footballPlayers, so no upload-status check is made here.
                List<PlayerPatingBean> items = mFootballAdapter.getUnUploadItems();
                for (PlayerPatingBean player : items) {
                    if (TextUtils.isEmpty(player.getShirtNo()) && !TextUtils.isEmpty(player.getPlayerName())) {
                        showToast("存在未指定球衣号的球员");
                        return;
                    }
                    if (!TextUtils.isEmpty(player.getShirtNo())) {
                        if (TextUtils.isEmpty(player.getPlayerName())) {
                            player.setPlayerName("其他");
                        }
                        if (StringUtil.isEmpty(player.getPlayerID())) {
                            player.setPlayerID(String.valueOf(firstId));
                            firstId++;
                            player.setPlayerUid(UUID.randomUUID().toString());
                            player.setMatchId(matchId);
                            player.setTeamID(teamId);
                            player.setCreateTime(XqmTimeUtil.getNetDateText());
                        }
                        player.setUpdateTime(XqmTimeUtil.getNetDateText());
                        addedFootPlayers.add(player);
                    }
                }
            } catch (Exception e) {
                LogUtils.e("足球添加球员失败:" + e.getMessage());
            }
        }
        // Also reached for a sport type that is neither football nor basketball; there both lists
        // fail the guard in createPlayers, which shows the prompt.
        createPlayers();
    }

    private void createPlayers() {
        // Sends only when the list for the current sport has entries; otherwise it shows the
        // prompt to enter a number and a name.
        if ((sportType == MatchType.FOOTBALL && !addedFootPlayers.isEmpty()) || (sportType == MatchType.BASKETBALL && !addList.isEmpty())) {
            // The dialog is hidden again in onWin and onFailed.
            showLoadingDialog();
            CreatePlayerParam param = new CreatePlayerParam();
            param.setSportType(sportType);
            param.setTeamID(teamId);
            param.setMatchID(matchId);
            param.setCompetitionID(compId);
            List<PlayerParam> players = new ArrayList<>();
            if (sportType == MatchType.FOOTBALL) {
                for (PlayerPatingBean bean : addedFootPlayers) {
                    PlayerParam player = new PlayerParam();
                    // The random uid is sent as the id, not the numeric player id. The reply's
                    // PlayerCreatedBean id is compared against this uid when results are matched
                    // back to rows.
                    player.setId(bean.getPlayerUid());
                    player.setName(bean.getPlayerName());
                    player.setShirtNo(bean.getShirtNo());
                    player.setPosition(bean.getPosition());
                    // onlyPating is true when a competition ID is present and not "0", and false
                    // otherwise.
                    player.setOnlyPating(!TextUtils.isEmpty(compId) && !"0".equals(compId.trim()));
                    players.add(player);
                }
            } else if (sportType == MatchType.BASKETBALL) {
                for (PlayerBasketDataBean bean : addList) {
                    PlayerParam player = new PlayerParam();
                    player.setId(bean.getPlayerUid());
                    player.setId(player.getId());
                    player.setName(bean.getPlayerName());
                    player.setShirtNo(String.valueOf(bean.getShirtNo()));
                    player.setPosition(bean.getPosition());
                    player.setOnlyPating(!TextUtils.isEmpty(compId) && !"0".equals(compId.trim()));
                    players.add(player);
                }
            }
            param.setPlayers(players);
            // The request body is the whole param as JSON. Only onWin and onFailed act on the
            // outcome, while the other callback hooks are empty.
            NetworkFactory.teamCreatePlayers(mContext, new Gson().toJson(param), new RequestService.ListCallBack<PlayerCreatedBean>() {
                @Override
                public void onSuccessWithParams(String tag, RequestParams params, RequestService.LoggerCacheCallback loggerCacheCallback) {

                }

                @Override
                public void onCancel(Callback.CancelledException cause) {

                }

                @Override
                public boolean onObjectCache(BaseListBean<PlayerCreatedBean> result) {
                    return false;
                }

                @Override
                public void onWin(BaseListBean<PlayerCreatedBean> result) {
                    hideLoadingDialog();
                    // On a non-success code only the server message is shown. Rows keep status 0,
                    // so basketball rows are sent again on the next confirm.
                    if (result.getCode() == HttpResultCode.SUCCESS) {
                        handlePlayAdditionResult(result.getData());
                    } else {
                        showToast(result.getMsg());
                    }
                }

                @Override
                public void onFailed(Throwable t, boolean isOnCallback) {
                    showToast("添加失败:" + t.getMessage());
                    hideLoadingDialog();
                }

                @Override
                public void onDone() {

                }
            });
        } else {
            showToast("请输入球员号码和姓名");
        }
    }

    /**
     * Basketball gets the basketball builder, and every other sport type, not only football, gets
     * the football builder.
     */
    private BaseRecycleViewAdapter getPlayerRVAdapter() {
        if (sportType == MatchType.BASKETBALL) {
            return buildBasketballPlayerAdapter();
        } else {
            return buildFootballPlayerAdapter();
        }
    }

    /**
     * Builds an adapter over players whose convert method binds each row. It sets up the position
     * spinner, sizes the two inputs, shows the add button on the first row only, and attaches
     * watchers that write typed text back into the list.
     */
    private BaseRecycleViewAdapter<PlayerBasketDataBean> buildBasketballPlayerAdapter() {
        return new BaseRecycleViewAdapter<PlayerBasketDataBean>( mContext,R.layout.item_add_player,players) {
            @Override
            public void convert(final BaseViewHolder holder, final PlayerBasketDataBean boardPlayer) {
                Spinner spinnerPosition = holder.getView(R.id.spinner_position);
                spinnerPosition.setVisibility(View.VISIBLE);
                // The spinner shows res_app_player_position, and the selected index is reused to
                // read res_basketball_player_position_enum. Both arrays must therefore keep the
                // same order, and the enum array needs at least as many entries.
                spinnerPosition.setAdapter(new ArrayAdapter(mContext, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.res_app_player_position)));
                MethodBean.setMargin(spinnerPosition, style.DP_10, 0, 0, 0);
                spinnerPosition.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        boardPlayer.setPosition(getResources().getStringArray(R.array.res_basketball_player_position_enum)[position]);
                        boardPlayer.setPositionName(getResources().getStringArray(R.array.res_app_player_position)[position]);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                EditText etNumber = holder.getView(R.id.et_number);
                EditText etName = holder.getView(R.id.et_name);

                ImageView addPlayer = holder.getView(R.id.add_player);

                MethodBean.setLayoutSize(addPlayer,style.DP_35,style.DP_35);
                MethodBean.setLayoutMargin(addPlayer, 0, style.DP_10, style.DP_10, style.DP_10);

                // A recycled view still holds the previous row's watchers in its tags. They are
                // removed before setText below, or binding this row would write its values into
                // the previous row.
                if (etNumber.getTag() != null && etNumber.getTag() instanceof TextWatcher) {
                    etNumber.removeTextChangedListener((TextWatcher) etNumber.getTag());
                }

                if (etName.getTag() != null && etName.getTag() instanceof TextWatcher) {
                    etName.removeTextChangedListener((TextWatcher) etName.getTag());
                }
                //先设置大小
                MethodBean.setViewWidthAndHeightLinearLayout(etNumber,style.DP_50,style.DP_35);
                //后设置位置
                MethodBean.setLayoutMargin(etNumber, style.DP_13, style.DP_10, style.DP_10, style.DP_10);
                MethodBean.setLayoutMargin(etName, 0, style.DP_10, 0, style.DP_10);
                MethodBean.setViewWidthAndHeightLinearLayout(etName, style.DP_150, style.DP_35);

                // Only the row at layout position 0 shows the add button, so new rows are always
                // added from the top row.
                if (holder.getLayoutPosition() == 0) {
                    addPlayer.setVisibility(View.VISIBLE);
                } else {
                    addPlayer.setVisibility(View.GONE);
                }
                // Runs after the old watchers are removed and before the new ones are attached, so
                // filling the fields does not write anything back.
                etNumber.setText(boardPlayer.getShirtNo());
                etName.setText(boardPlayer.getPlayerName());

                addPlayer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Appends a blank row and reports it at the last index; with 3 rows, for
                        // example, the new row is at index 2.
                        players.add(new PlayerBasketDataBean());
                        int adapterCount = players.size() - 1;
                        notifyItemInserted(adapterCount);
                    }
                });

                TextWatcher nameWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        String content = editable.toString().trim();
                        int position = holder.getAdapterPosition();
                        // The row is looked up by its current adapter position in mDataList rather
                        // than the captured bean. NO_POSITION is skipped, and empty text is
                        // ignored, so clearing a field keeps the old value in the bean.
                        if (!TextUtils.isEmpty(content) && position != RecyclerView.NO_POSITION) {
                            mDataList.get(position).setPlayerName(content);
                        }
                    }
                };

                etName.addTextChangedListener(nameWatcher);
                etName.setTag(nameWatcher);

                TextWatcher numberWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        String content = editable.toString().trim();
                        int position = holder.getAdapterPosition();
                        if (!TextUtils.isEmpty(content) && position != RecyclerView.NO_POSITION) {
                            try {
                                mDataList.get(position).setShirtNo(content);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                };

                etNumber.addTextChangedListener(numberWatcher);
                etNumber.setTag(numberWatcher);
            }
        };
    }

    /**
     * Builds the football row adapter. The layout and binding follow the basketball builder, but
     * the watchers write into the captured row bean on every change.
     */
    private BaseRecycleViewAdapter<PlayerPatingBean> buildFootballPlayerAdapter() {
        return new BaseRecycleViewAdapter<PlayerPatingBean>(mContext,R.layout.item_add_player,footballPlayers) {
            @Override
            public void convert(final BaseViewHolder holder, final PlayerPatingBean boardPlayer) {
                Spinner spinnerPosition = holder.getView(R.id.spinner_position);
                spinnerPosition.setVisibility(View.VISIBLE);
                MethodBean.setMargin(spinnerPosition, style.DP_10, 0, 0, 0);
                spinnerPosition.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The selected index reads both football arrays, so
                        // res_football_player_position_enmu and res_football_player_position must
                        // have matching order and length.
                        boardPlayer.setPosition(getResources().getStringArray(R.array.res_football_player_position_enmu)[position]);
                        boardPlayer.setPositionName(getResources().getStringArray(R.array.res_football_player_position)[position]);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                EditText etNumber = holder.getView(R.id.et_number);
                EditText etName = holder.getView(R.id.et_name);

                ImageView addPlayer = holder.getView(R.id.add_player);

                MethodBean.setLayoutSize(addPlayer,style.DP_35,style.DP_35);
                MethodBean.setLayoutMargin(addPlayer, 0, style.DP_10, style.DP_10, style.DP_10);

                if (etNumber.getTag() != null && etNumber.getTag() instanceof TextWatcher) {
                    etNumber.removeTextChangedListener((TextWatcher) etNumber.getTag());
                }

                if (etName.getTag() != null && etName.getTag() instanceof TextWatcher) {
                    etName.removeTextChangedListener((TextWatcher) etName.getTag());
                }
                //先设置大小
                MethodBean.setViewWidthAndHeightLinearLayout(etNumber,style.DP_50,style.DP_35);
                //后设置位置
                MethodBean.setLayoutMargin(etNumber, style.DP_13, style.DP_10, style.DP_10, style.DP_10);
                MethodBean.setLayoutMargin(etName, 0, style.DP_10, 0, style.DP_10);
                MethodBean.setViewWidthAndHeightLinearLayout(etName, style.DP_150, style.DP_35);

                if (holder.getLayoutPosition() == 0) {
                    addPlayer.setVisibility(View.VISIBLE);
                } else {
                    addPlayer.setVisibility(View.GONE);
                }
                // A stored shirt number of "0" is shown as an empty field.
                etNumber.setText("0".equals(boardPlayer.getShirtNo()) ? "" : boardPlayer.getShirtNo());
                etName.setText(boardPlayer.getPlayerName());

                addPlayer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        footballPlayers.add(createFootballPlayer());
                        int adapterCount = footballPlayers.size() - 1;
                        notifyItemInserted(adapterCount);
                    }
                });

                TextWatcher nameWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Here the text is written on each change into the bean captured at bind
                        // time, not looked up by position. As in basketball, empty text leaves the
                        // previous value.
                        String content = charSequence.toString().trim();
                        if (!TextUtils.isEmpty(content)) {
                            boardPlayer.setPlayerName(content);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                };

                etName.addTextChangedListener(nameWatcher);
                etName.setTag(nameWatcher);

                TextWatcher numberWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        String content = charSequence.toString().trim();
                        if (!TextUtils.isEmpty(content)) {
                            boardPlayer.setShirtNo(content);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                };

                etNumber.addTextChangedListener(numberWatcher);
                etNumber.setTag(numberWatcher);
            }
        };
    }

    /**
     * Football rows are created with the team and match ids already set, unlike the blank
     * basketball rows.
     */
    private PlayerPatingBean createFootballPlayer() {
        PlayerPatingBean bean = new PlayerPatingBean();
        bean.setTeamID(teamId);
        bean.setMatchId(matchId);
        return bean;
    }

    /**
     * A null data list is ignored, which leaves the activity result untouched.
     */
    private void handlePlayAdditionResult(List<PlayerCreatedBean> createdList) {
        if (createdList == null) {
            return;
        }
        if (sportType == MatchType.FOOTBALL) {
            handleFootballPlayerAdded(createdList);
        } else if (sportType == MatchType.BASKETBALL) {
            handleBasketballPlayerAdd(createdList);
        }
    }

    /**
     * Matches each reply entry to footballPlayers by uid and sets each matched row's status to 1
     * on success or 0 on failure. Each failure shows its message, and entries with no matching row
     * count toward neither total. If every matched entry succeeded, the activity returns RESULT_OK
     * with the full list and finishes. With some failures it sets RESULT_OK but stays open, and
     * with no successes it sets RESULT_CANCELED. Example: 2 successes and 1 failure keep the
     * screen open with RESULT_OK.
     */
    private void handleFootballPlayerAdded(List<PlayerCreatedBean> createdList) {
        int failCount = 0, sucCount = 0;
        for (int i = 0; i < createdList.size(); i++) {
            PlayerCreatedBean created = createdList.get(i);
            // j indexes footballPlayers, so the adapter's item count must not exceed that list's
            // size.
            for (int j = 0; j < mFootballAdapter.getItemCount(); j++) {
                if (created != null) {
                    PlayerPatingBean player = footballPlayers.get(j);
                    if (player != null && player.getPlayerUid() != null && player.getPlayerUid().equals(created.getId())) {
                        if (!created.getIsSucc()) {
                            failCount++;
                            showToast(created.getMsg());
                        } else {
                            sucCount++;
                        }
                        player.setmUploadStatus(created.getIsSucc() ? 1 : 0);
                    }
                }
            }
            mFootballAdapter.notifyDataSetChanged();
        }

        if (failCount <= 0 && sucCount > 0) {
            Intent intent = new Intent();
            // Passes the whole list, including rows sent on earlier confirms, as a Serializable
            // ArrayList under "list".
            intent.putExtra("list", (ArrayList) footballPlayers);
            setResult(RESULT_OK, intent);
            finish();
        } else if (sucCount > 0) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
    }

    /**
     * Same matching and result rules as the football handler, applied to players. The adapter is
     * refreshed once, after all reply entries are processed.
     */
    private void handleBasketballPlayerAdd(List<PlayerCreatedBean> createdList) {
        int failCount = 0, sucCount = 0;
        for (int i = 0; i < createdList.size(); i++) {
            PlayerCreatedBean created = createdList.get(i);
            for (int j = 0; j < mBasketballAdapter.getItemCount(); j++) {
                if (created != null) {
                    PlayerBasketDataBean player = players.get(j);
                    if (player != null && player.getPlayerUid() != null && player.getPlayerUid().equals(created.getId())) {
                        if (!created.getIsSucc()) {
                            failCount++;
                            showToast(created.getMsg());
                        } else {
                            sucCount++;
                        }
                        // Status 1 makes the row skipped on later confirms; status 0 leaves it to
                        // be resent.
                        player.setmUploadStatus(created.getIsSucc() ? 1 : 0);
                    }
                }
            }
        }
        mBasketballAdapter.notifyDataSetChanged();

        if (failCount <= 0 && sucCount > 0) {
            Intent intent = new Intent();
            intent.putExtra("list", (ArrayList) players);
            setResult(RESULT_OK, intent);
            finish();
        } else if (sucCount > 0) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
    }

}
