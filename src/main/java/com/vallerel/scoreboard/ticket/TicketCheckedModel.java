/*
 * Keeps the checked-ticket state for one match and sport type: a map of parsed tickets keyed by
 * their secret, plus a TicketStateWrapper holding the running counts that listeners see. load
 * fills both from the database, check and checkRepeat validate a scanned ticket and reject reuse,
 * and useTicket then marks it UN_SYNC and reports it to the server. syncTickets resends every
 * UN_SYNC ticket and reports once the last response arrives. setMatchId and setSportType must be
 * called before load or any check, because the secret comparison and database queries read them.
 */
package com.vallerel.scoreboard.ticket;

import android.content.Context;

import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.NetworkUtil;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;

import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.callback.UpdateOrDeleteCallback;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;

public class TicketCheckedModel {
    private String matchId;

    /**
     * Holds the counters (checked, failed, unsynced, verified and so on) that are saved, cleared
     * and passed to the listener; ticketMap only holds the ticket objects.
     */
    private final TicketStateWrapper ticketStateWrapper = new TicketStateWrapper();
    /*
     * 已解析的门票列表
     * key：TicketMD5
     */
    private final HashMap<String, TicketsModel> ticketMap = new HashMap<>();
    private TicketInfoUpdateListener ticketInfoUpdateListener;

    private int sportType;
    /**
     * Counts sync responses with code 200 or 401 during one syncTickets run; syncFailedCount
     * counts only the 401 ones.
     */
    private int syncedCount = 0;

    private int syncFailedCount = 0;
    /**
     * Number of sync requests still pending; checkIfTicketSyncDone decrements it and reports when
     * it is no longer positive.
     */
    private int ticketCount = 0;

    public TicketCheckedModel() {
        ticketMap.clear();
    }

    // 加载比赛已核销的门票数据
    public void load(){

        // Counters are loaded for the same matchId and sportType as the ticket rows below, so both
        // must be set first.
        ticketStateWrapper.load(matchId, sportType);

        // Cleared so that a second load replaces rather than merges entries; if two rows share a
        // secret, the later one wins.
        ticketMap.clear();

        List<TicketsModel> dataList = CommonDBUtil.Ticket.find(matchId, sportType);
        for(TicketsModel model: dataList){
            ticketMap.put(model.getSecret(), model);
        }

        notifyTicketInfoUpdated();
    }


    public boolean hasUnSyncTickets() {
        return ticketStateWrapper.getUnSyncCount() > 0;
    }

    public void syncTickets(Context context, SyncTicketCallback callback){
        syncFailedCount = 0;
        syncedCount = 0;
        ticketCount = 0;

        // With no network ticketCount is 0, so checkIfTicketSyncDone takes it to -1 and reports at
        // once with 0 synced.
        if(!NetworkUtil.isNetworkAvailable(context)){
            checkIfTicketSyncDone(callback);
            return;
        }


        final List<TicketsModel> unSyncTickets = new ArrayList<>();
        for(TicketsModel model: ticketMap.values()){
            if(model.getState() == TicketsModel.State.UN_SYNC){
                unSyncTickets.add(model);
            }
        }

        ticketCount = unSyncTickets.size();
        if(ticketCount == 0){
            checkIfTicketSyncDone(callback);
            return;
        }
        // Requests run concurrently; each completion, success or failure, goes through
        // checkIfTicketSyncDone exactly once.
        for(TicketsModel ticket: unSyncTickets){
            syncTicket(context, ticket, new RequestService.ObjectCallBack<Object>() {
                @Override
                public void onWin(BaseBean<Object> net) {
                    // Code 200 marks the ticket VERIFIED and 401 marks it FAILED; any other code
                    // leaves it UN_SYNC but still counts down.
                    if(net.getCode() == 200){
                        syncedCount++;
                        ticketStateWrapper.verified();
                        ticket.setState(TicketsModel.State.VERIFIED);
                    } else if(net.getCode() == 401){    //失败
                        syncedCount++;
                        syncFailedCount++;
                        ticketStateWrapper.syncedFailed(1);
                        ticket.setState(TicketsModel.State.FAILED);
                    }

                    checkIfTicketSyncDone(callback);
                }

                @Override
                public void onFailed(Throwable ex, boolean isOnCallback) {
                    // A transport failure changes no counts, so the ticket stays UN_SYNC for a
                    // later run.
                    checkIfTicketSyncDone(callback);
                }

                @Override
                public void onCancel(Callback.CancelledException cex) {
                }

                @Override
                public void onDone() {
                }

                @Override
                public boolean onObjectCache(BaseBean<Object> net) {
                    return false;
                }
            });
        }
    }

    private void checkIfTicketSyncDone(SyncTicketCallback callback) {
        // Example: with 3 pending tickets, responses take the count 3→2→1→0 and only the third
        // triggers the notification and callback.
        --ticketCount;
        if(ticketCount > 0){
            return;
        }

        notifyTicketInfoUpdated();
        if(callback != null){
            callback.onSyncTicketFinished(syncedCount
                    , ticketStateWrapper.getUnSyncCount()
                    , syncFailedCount);
        }
    }

    private void syncTicket(Context context, TicketsModel model, final RequestService.ObjectCallBack<Object> back){
        NetworkFactory.useOfflineCoupon(context, model.getTicketID(), model.getMatchID(), model.getSportType(), model.getUserid(), back);
    }

    public void clearUnSyncTickets(final UpdateOrDeleteCallback callback){
        // The whole map is emptied, not only UN_SYNC entries, so repeat detection finds nothing in
        // memory until load runs again.
        ticketMap.clear();
        CommonDBUtil.Ticket.clearUnSyncTickets(matchId, sportType, new CommonDBUtil.MyUpdateOrDeleteCallback(){
            @Override
            public void onFinish(int rowsAffected) {
                super.onFinish(rowsAffected);

                // Runs only after the database delete reports back, so the counters and listener
                // update after the rows are gone.
                ticketStateWrapper.clearUnSync();
                notifyTicketInfoUpdated();

                if(callback != null){
                    callback.onFinish(rowsAffected);
                }
            }
        });
    }

    public void loadTicketInfo(Context context, String ticketID, final GetTicketInfoCallback callback){
        NetworkFactory.couponInfo(context, ticketID, new RequestService.ObjectCallBack<TicketInfoBean>() {
            @Override
            public void onWin(BaseBean<TicketInfoBean> net) {
                // The callback gets data, code and message whatever the code is; interpreting a
                // non-200 code is left to the caller.
                if(callback != null) {
                    callback.onTicketInfoGot(net.getData(), net.getCode(), net.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                if(callback != null) {
                    callback.onTicketInfoGetFailed(ex);
                }
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }

            @Override
            public void onDone() {
            }

            @Override
            public boolean onObjectCache(BaseBean<TicketInfoBean> net) {
                return false;
            }
        });
    }


    /**
     * 在一次核销前检查门票
     */
    public void preCheckTicket(TicketsModel ticket) throws InvalidTicketException{
        check(ticket);
    }

    private void check(TicketsModel ticket) throws InvalidTicketException {

        // Stays false if checkTicketLocal throws, which is how the catch tells a local-validation
        // failure from a repeat failure.
        boolean checkLocal = false;
        try {
            checkLocal = checkTicketLocal(ticket);

            // Counted as checked before the repeat test, so a ticket rejected as already used
            // still adds to the checked count.
            ticketStateWrapper.checked();
            checkRepeat(ticket);

        } catch (InvalidTicketException e) {
            e.printStackTrace();

            if(checkLocal){
            } else{
                // Only local-validation failures count here; repeat failures were already counted
                // by failedOnTicketUsed in checkRepeat.
                ticketStateWrapper.failed();
            }
            throw e;

        } finally {
            // Runs on both success and failure, so the listener sees every check.
            notifyTicketInfoUpdated();
        }
    }

    public void useTicket(Context context, TicketsModel ticket, final TicketCheckedCallback callback) {
        // A cached entry means preCheckTicket or load has already stored this secret.
        TicketsModel cachedTicket = ticketMap.get(ticket.getSecret());
        if(cachedTicket != null){
            // 由于在此之前扫描门票时已经验证过门票有效性，这里无需再做重复验证
            try {
                // Passes only when the cached state is UNKNOWN or CHECKED; any later state throws.
                checkRepeat(ticket);
            } catch (InvalidTicketException e) {
                if(callback != null){
                    callback.onTicketCheckFailed(e);
                }

                return;
            }
        } else{
            try {
                check(ticket);
            } catch (Exception e) {
                if(callback != null){
                    callback.onTicketCheckFailed(e);
                }

                return;
            }
        }

        // Re-read because check may have just inserted the ticket; checkingTicket may be the
        // stored instance rather than the argument, so state changes land on the object the map
        // holds.
        cachedTicket = ticketMap.get(ticket.getSecret());
        if(cachedTicket == null){
            ticket.setState(TicketsModel.State.CHECKED);
            ticketMap.put(ticket.getSecret(), ticket);
        }
        final TicketsModel checkingTicket = ticketMap.get(ticket.getSecret());

        // The ticket is counted as unsynced before the request, so a lost response still leaves it
        // pending for syncTickets.
        ticketStateWrapper.unSync();
        checkingTicket.setState(TicketsModel.State.UN_SYNC);

        syncTicket(context, checkingTicket, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> net) {
                // Same code handling as in syncTickets: 200 verifies, 401 fails, other codes keep
                // UN_SYNC.
                if(net.getCode() == 200){
                    ticketStateWrapper.verified();
                    checkingTicket.setState(TicketsModel.State.VERIFIED);
                } else if(net.getCode() == 401){    //失败
                    ticketStateWrapper.syncedFailed(1);
                    checkingTicket.setState(TicketsModel.State.FAILED);
                }

                if(callback != null){
                    callback.onTicketChecked(net.getCode(), net.getMsg());
                }
                notifyTicketInfoUpdated();
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                // A network failure is reported to the caller as code 200 with an empty message,
                // while the ticket stays UN_SYNC for later syncing.
                if(callback != null){
                    callback.onTicketChecked(200, "");
                }
                notifyTicketInfoUpdated();
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }

            @Override
            public void onDone() {
            }

            @Override
            public boolean onObjectCache(BaseBean<Object> net) {
                return false;
            }
        });
    }

    /**
     * Same behaviour as the other clearUnSyncTickets overload, differing only in the callback
     * type.
     */
    public void clearUnSyncTickets(final CommonDBUtil.MyUpdateOrDeleteCallback callback) {

        ticketMap.clear();
        CommonDBUtil.Ticket.clearUnSyncTickets(matchId, sportType, new CommonDBUtil.MyUpdateOrDeleteCallback(){
            @Override
            public void onFinish(int rowsAffected) {
                super.onFinish(rowsAffected);

                ticketStateWrapper.clearUnSync();
                notifyTicketInfoUpdated();

                if(callback != null){
                    callback.onFinish(rowsAffected);
                }
            }
        });
    }

    /**
     * 保存当前的统计数据到数据库中
     */
    public void saveTicketLocal() {
        // Counters and every in-memory ticket are written, whatever their state.
        ticketStateWrapper.saveLocal();

        // 保存所有已解析的已核销数据
        for(TicketsModel ticket: ticketMap.values()){
            CommonDBUtil.Ticket.saveTicket(ticket);
        }
    }


    private boolean checkTicketLocal(TicketsModel ticket) throws InvalidTicketException {
        // 门票已经过解析
        // 做本地门票的合法性校验

        if(ticket == null){
            throw new InvalidTicketException("无法识别此门票");
        }

        LogUtils.i("Ticket", ticket.toString());

        // The expected secret is the 16-character MD5 of ticketID, matchId and sportType joined as
        // text; e.g. ticket "T1", match "M9", sport 2 hash the string "T1M92", so a ticket from
        // another match or sport fails.
        String localSecret = MD5.md5_16(ticket.getTicketID() + matchId + sportType);
        if(StringUtil.notEqual(ticket.getSecret(), localSecret)){
            throw new InvalidTicketException("此券并非本场比赛门票\n门票不合法！");
        }

        // Only ever returns true; every failure is signalled by the exception.
        return true;
    }

    private void checkRepeat(TicketsModel ticket) throws InvalidTicketException {
        TicketsModel cachedTicket = ticketMap.get(ticket.getSecret());
        // A first sighting is stored as CHECKED, so a later use of the same secret is found here.
        if(cachedTicket == null){
            // 该门票没有使用过
            ticket.setState(TicketsModel.State.CHECKED);

            ticketMap.put(ticket.getSecret(), ticket);
        } else {
            // UNKNOWN or CHECKED means scanned but not yet used, so a rescan passes silently.
            if(cachedTicket.getState() == TicketsModel.State.UNKNOWN
                    || cachedTicket.getState() == TicketsModel.State.CHECKED){

            } else{
                // Reuse is counted and shown to the listener before the message for the stored
                // state is thrown.
                ticketStateWrapper.failedOnTicketUsed(1);

                notifyTicketInfoUpdated();

                if(cachedTicket.getState() == TicketsModel.State.VERIFIED){
                    throw new InvalidTicketException("该门票已核销");
                } else if(cachedTicket.getState() == TicketsModel.State.UN_SYNC){
                    throw new InvalidTicketException("已存在该门票的 “未同步” 记录");
                } else {
                    throw new InvalidTicketException("该门票已使用");
                }
            }
        }
    }

    private void notifyTicketInfoUpdated(){
        if(ticketInfoUpdateListener != null){
            // Passes the wrapper's current state, so listeners always receive the latest counts
            // rather than a delta.
            ticketInfoUpdateListener.onTicketInfoUpdated(ticketStateWrapper.getTicketState());
        }
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setTicketInfoUpdateListener(TicketInfoUpdateListener ticketInfoUpdateListener) {
        this.ticketInfoUpdateListener = ticketInfoUpdateListener;
    }
}
