/*
 * Builds ordered button lists for a scoreboard's bottom bar, one method per sport family, from a
 * VisibilityConfig of boolean flags. Each list method picks a fixed sequence of type keys from the
 * flags and turns each key into an item through create, which maps the key to an icon, a text
 * resource and a size. getItem, getChecked and getScoreItem adjust a single item after it is
 * created. Every list method first writes the user's SVIP status into the config it was given, so
 * the caller's object is changed. List order is the order the caller receives, and several
 * branches insert at index 0 or 1 after the rest is built.
 */
package com.vallerel.scoreboard;

import android.content.Context;
import android.content.res.Resources;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.constants.MatchType;

import com.vallerel.commonmodle.R;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import static com.vallerel.scoreboard.LiveBottomBarItemType.*;

public class LiveBottomBarItemCreator {

    /**
     * A null config is replaced by new VisibilityConfig(), whose enableOperation is true and other
     * flags false. So null yields the collapsed normal list: score, foul, pause, multi-platform
     * push and an unchecked scoreboard-mode button.
     */
    public static List<LiveBottomBarItem> createForBasketball(VisibilityConfig config) {
        if (config == null) {
            config = new VisibilityConfig();
        }
        // Overwrites the flag on the caller's object, not on a copy, so a config the caller reuses
        // keeps this value afterwards.
        config.setEnableThirdLive(UserDataManager.getInstance().isSVIP());
        List<LiveBottomBarItem> dataList = new ArrayList<>();
        // Without operation mode the list holds only sharing, audio, refresh and camera buttons.
        // Expanded adds push statistics and multi-platform push in front and hide-all at the end,
        // and the method returns here without reading the scoring flags.
        if (!config.enableOperation) {//非操作模式
            if (config.expanded) {
                dataList.add(create(PUSH_STATISTICS));
                dataList.add(create(MULTI_PLATFORM_PUSH));
            }
            dataList.addAll(buildItems(SHARE, AUDIO_CONTROL, AUDIO_MODE, REFRESH_MODE, CAMERA, CAMERA_ROTATE));
            if (config.expanded) {
                dataList.add(create(HIDE_ALL));
            }
            return dataList;
        }

        if (config.expanded) {
            // Pro mode shows separate home and away score buttons, each given the basketball icon,
            // around the pause button. Roll-back and a scoreboard-mode button created checked
            // follow them.
            if (config.scoreProMode) {//专业模式
                dataList.add(getItem(SCORE_HOME, R.drawable.res_ic_basketball_white));
                dataList.add(create(PAUSED));
                dataList.add(getItem(SCORE_AWAY, R.drawable.res_ic_basketball_white));
                dataList.add(create(ROLL_BACK));
                // true matches scoreProMode, since this branch runs only when it is set; the
                // normal branch below passes false.
                dataList.add(getChecked(SCORE_MODE, true));
                dataList.add(create(LAYER_CONTROL));
                boolean enableThirdLive = config.enableThirdLive;
                dataList.add(create(MULTI_PLATFORM_PUSH));
                dataList.addAll(buildItems(TEMPLATE_SETTING, PUSH_STATISTICS, PLAYER_CONFIG, ADD_PLAYER, SHARE,
                        AUDIO_CONTROL, AUDIO_MODE, REFRESH_MODE));
                // When enabled, ring match sits after the audio and refresh group and before the
                // camera group, clear and hide-all.
                if (config.enableRingMatch) {
                    dataList.add(create(RING_MATCH));
                }
                dataList.addAll(buildItems(CAMERA, CAMERA_ROTATE, CLEAR_MATCH, HIDE_ALL));

            } else {//普通模式
                // The list is still empty here, so inserting at 0 is the same as appending; the
                // single score button leads.
                dataList.add(0, getScoreItem(R.drawable.res_ic_basketball_white));
                dataList.addAll(buildItems(FOUL, PAUSED));
                dataList.add(getChecked(SCORE_MODE, false));
                dataList.add(create(LAYER_CONTROL));
                boolean enableThirdLive = config.enableThirdLive;
                dataList.add(create(MULTI_PLATFORM_PUSH));
                dataList.addAll(buildItems(TEMPLATE_SETTING, PUSH_STATISTICS, SHARE, AUDIO_CONTROL, AUDIO_MODE,
                        REFRESH_MODE));
                if (config.enableRingMatch) {
                    dataList.add(create(RING_MATCH));
                }
                dataList.addAll(buildItems(CAMERA, CAMERA_ROTATE, CLEAR_MATCH, HIDE_ALL));
            }

        } else {
            // Collapsed lists keep only the scoring controls, followed after the branch by
            // multi-platform push and the mode toggle.
            if (config.scoreProMode) {
                dataList.add(getItem(SCORE_HOME, R.drawable.res_ic_basketball_white));
                dataList.add(create(PAUSED));
                dataList.add(getItem(SCORE_AWAY, R.drawable.res_ic_basketball_white));
                if (config.enableRingMatch) {
                    dataList.add(create(RING_MATCH));
                }
            } else {
                dataList.add(getScoreItem(R.drawable.res_ic_basketball_white));
                dataList.addAll(buildItems(FOUL,PAUSED));
                if (config.enableRingMatch) {
                    // Index 1 puts ring match right after the score button and before foul, giving
                    // [score, ring match, foul, pause]; push and mode are then appended.
                    dataList.add(1, create(RING_MATCH));
                }
            }
            dataList.add(create(MULTI_PLATFORM_PUSH));
            // checked mirrors scoreProMode directly; the expanded branches pass the same value as
            // literals.
            dataList.add(getChecked(SCORE_MODE,config.scoreProMode));
        }

        return dataList;
    }

    /**
     * Keeps the older signature that takes separate flags. The builder leaves enableAddPlayer,
     * enableEventTime and enableThirdLive false, and the third-live flag is replaced inside by the
     * SVIP status anyway.
     */
    @Deprecated
    public static List<LiveBottomBarItem> createForBasketball(boolean expanded, boolean enableRingMatch, boolean scoreProMode,
                                                              boolean enableOperation) {
        return createForBasketball(VisibilityConfig.builder()
                .expanded(expanded)
                .enableRingMatch(enableRingMatch)
                .scoreProMode(scoreProMode)
                .enableOperation(enableOperation)
                .build());
    }


    /**
     * A null config is handled as in basketball. In operation mode the first button is added last,
     * at index 0 after both branches: roll-back in pro mode, a goal button otherwise.
     */
    public static List<LiveBottomBarItem> createForFootball(VisibilityConfig config) {
        if (config == null) {
            config = new VisibilityConfig();
        }
        config.setEnableThirdLive(UserDataManager.getInstance().isSVIP());
        List<LiveBottomBarItem> dataList = new ArrayList<>();
        // Same non-operation list as basketball, except that when expanded, multi-platform push
        // comes before push statistics.
        if (!config.enableOperation) {//非操作模式
            if (config.expanded) {
                boolean enableThirdLive = config.enableThirdLive;
                dataList.add(create(MULTI_PLATFORM_PUSH));
                dataList.add(create(PUSH_STATISTICS));
            }
            dataList.addAll(buildItems(SHARE, AUDIO_CONTROL, AUDIO_MODE, REFRESH_MODE, CAMERA, CAMERA_ROTATE));
            if (config.expanded) {
                dataList.add(create(HIDE_ALL));
            }
            return dataList;
        }
        if (config.expanded) {
            dataList.add(create(GREAT_MOMENT));
            // Football has one expanded list for both modes. Pro mode changes only the checked
            // state of this button, adds the player buttons below and puts roll-back in front.
            dataList.add(getChecked(SCORE_MODE, config.scoreProMode));
            dataList.add(create(LAYER_CONTROL));
            boolean enableThirdLive = config.enableThirdLive;
            dataList.add(create(MULTI_PLATFORM_PUSH));
            dataList.addAll(buildItems(TEMPLATE_SETTING, PUSH_STATISTICS));
            if (config.scoreProMode) {
                dataList.add(create(PLAYER_CONFIG));
                // Add-player needs both pro mode and enableAddPlayer; in normal mode the flag has
                // no effect.
                if (config.enableAddPlayer) {
                    dataList.add(create(ADD_PLAYER));
                }
            }
            dataList.addAll(buildItems(SHARE, AUDIO_CONTROL, AUDIO_MODE, REFRESH_MODE));
            if (config.enableRingMatch) {
                dataList.add(create(RING_MATCH));
            }
            // When enabled, event time follows ring match and comes before the camera group.
            if (config.enableEventTime) {
                dataList.add(create(EVENT_TIME));
            }
            dataList.addAll(buildItems(CAMERA, CAMERA_ROTATE, CLEAR_MATCH, HIDE_ALL));
        } else {
            // buildItems returns a new ArrayList, so the inserts below work on it. With ring match
            // on in normal mode, [great moment] becomes [great moment, ring match]; push and mode
            // are appended and the goal button goes in front, giving five items.
            dataList = buildItems(GREAT_MOMENT);
            if (config.enableRingMatch) {
                dataList.add(1, create(RING_MATCH));
            }
            dataList.add(create(MULTI_PLATFORM_PUSH));
            dataList.add(getChecked(SCORE_MODE, config.scoreProMode));
        }
        // Runs after both operation layouts; the insert at 0 shifts every item built above by one
        // place.
        if (config.scoreProMode) {
            dataList.add(0, create(ROLL_BACK));
        } else {
            // Reuses the generic score item with the football icon and replaces its text with the
            // goal label.
            LiveBottomBarItem item = getScoreItem(R.drawable.res_ic_football_white);
            item.setText(CommonAppConfig.appContext.getString(R.string.res_jinqiu));
            dataList.add(0, item);
        }
        return dataList;
    }

    @Deprecated
    public static List<LiveBottomBarItem> createForFootball(boolean expanded, boolean enableRingMatch, boolean scoreProMode, boolean
            enableAddPlayer, boolean enableEventTime, boolean enableOperation) {
        return createForFootball(VisibilityConfig.builder()
                .expanded(expanded)
                .enableRingMatch(enableRingMatch)
                .scoreProMode(scoreProMode)
                .enableAddPlayer(enableAddPlayer)
                .enableEventTime(enableEventTime)
                .enableOperation(enableOperation)
                .build());
    }

    // sport 比赛类型 2--羽毛球 3--乒乓球 4--排球
    public static List<LiveBottomBarItem> createForRoundMatch(VisibilityConfig config, int sport) {
        // Round-based sports read only expanded from the config; enableOperation, scoreProMode,
        // enableRingMatch and the other flags do not change the list.
        if (config == null) {
            config = new VisibilityConfig();
        }
        config.setEnableThirdLive(UserDataManager.getInstance().isSVIP());
        List<LiveBottomBarItem> dataList;
        if (config.expanded) {
            dataList = buildItems(NEXT_ROUND, LAYER_CONTROL);
            boolean enableThirdLive = config.enableThirdLive;
            dataList.add(create(MULTI_PLATFORM_PUSH));
            dataList.addAll(buildItems(PUSH_STATISTICS, SHARE, AUDIO_CONTROL, AUDIO_MODE, MATCH_POINT, ROUND_POINT, REFRESH_MODE, CAMERA, CAMERA_ROTATE,
                    CLEAR_MATCH, HIDE_ALL));
        } else {
            // The collapsed list keeps next round, match point, round point, push statistics and
            // multi-platform push, in that order.
            dataList = buildItems(NEXT_ROUND, MATCH_POINT, ROUND_POINT, PUSH_STATISTICS, MULTI_PLATFORM_PUSH);
        }
        LiveBottomBarItem item = null;
        // The sport code only chooses the score icon; an unknown sport gets icon 0.
        switch (sport) {
            case MatchType.BADMINTON:
                item = getScoreItem(R.drawable.res_ic_badminton_white);
                break;
            case MatchType.PING_PONG:
                item = getScoreItem(R.drawable.res_ic_ping_pong_white);
                break;
            case MatchType.VOLLEYBALL:
                item = getScoreItem(R.drawable.res_ic_volleyball_white);
                break;
            default:
                item = getScoreItem(0);
                break;
        }
        // The score button goes first in both layouts; for example, collapsed volleyball yields
        // six items with score at index 0.
        dataList.add(0, item);
        return dataList;
    }

    /**
     * Builds a config carrying only expanded and the SVIP flag. enableOperation stays false from
     * the builder, and the round-match list does not read it.
     */
    public static List<LiveBottomBarItem> createForRoundMatch(boolean expanded, int sport) {
        return createForRoundMatch(VisibilityConfig.builder().expanded(expanded)
                .enableThirdLive(UserDataManager.getInstance().isSVIP()).build(), sport);
    }

    /**
     * Maps one type key to a configured item. Each case sets an icon, a text and any size that
     * differs from the 24 dp default; sizes are given in dp and converted to pixels here.
     */
    public static LiveBottomBarItem create(int type) {
        Context c = CommonAppConfig.appContext;
        Resources rs = c.getResources();
        LiveBottomBarItem.Builder builder = null;
        // SCORE, SCORE_HOME and SCORE_AWAY get text only; callers give them an icon afterwards
        // through getItem.
        switch (type) {
            case SCORE:
                builder = LiveBottomBarItem.make().text(rs.getString(R.string.res_defen));
                break;
            case GREAT_MOMENT:
                builder = LiveBottomBarItem.make()
                        .icon(R.drawable.res_ic_great_moment)
                        .text(rs.getString(R.string.res_nicetime))
                        .w(AutoSizeUtils.dp2px(c, 23));
                break;
            case LAYER_CONTROL:
                builder = LiveBottomBarItem.make()
                        .type(type)
                        .icon(R.drawable.res_ic_layer_control)
                        .text(rs.getString(R.string.res_layer_control));
                break;
            case THIRD_PART_LIVE:
                builder = LiveBottomBarItem.make()
                        .icon(R.drawable.res_ic_douyin)
                        .text("抖音")
                        .w(AutoSizeUtils.dp2px(c, 28))
                        .h(AutoSizeUtils.dp2px(c, 25));
                break;
            case OTHER_PLATFORM_LIVE:
                builder = LiveBottomBarItem.make()
                        .icon(R.drawable.res_ic_douyin)
                        .text("其他平台")
                        .w(AutoSizeUtils.dp2px(c, 28))
                        .h(AutoSizeUtils.dp2px(c, 25));
                break;
            case MULTI_PLATFORM_PUSH:
                builder = LiveBottomBarItem.make()
                        .icon(R.drawable.res_ic_multi_platform)
                        .text("多平台推流")
                        .w(AutoSizeUtils.dp2px(c, 28))
                        .h(AutoSizeUtils.dp2px(c, 25));
                break;
            case SHARE:
                builder = LiveBottomBarItem.make()
                        .icon(R.drawable.res_ic_share_white)
                        .text(rs.getString(R.string.res_share_match))
                        .w(AutoSizeUtils.dp2px(c, 20));
                break;
            case PAUSED:
                builder = LiveBottomBarItem.make()
                        .icon(R.drawable.res_ic_btn_pause_white)
                        .text(rs.getString(R.string.res_pause));
                break;
            case RING_MATCH:
                builder = LiveBottomBarItem.make()
                        .icon(R.drawable.res_ring_match)
                        .text(rs.getString(R.string.res_ring_match))
                        .w(AutoSizeUtils.dp2px(c, 21));
                break;
            case CAMERA:
                builder = LiveBottomBarItem.make()
                        .icon(R.drawable.res_ic_select_camera)
                        .text(rs.getString(R.string.res_live_cam_config));
                break;
            case CAMERA_ROTATE:
                builder = LiveBottomBarItem.make()
                        .icon(R.drawable.res_ic_camera_rotate)
                        .text(rs.getString(R.string.res_rotate_cam))
                        .h(AutoSizeUtils.dp2px(c, 20));
                break;
            case CLEAR_MATCH:
                builder = LiveBottomBarItem.make()
                        .icon(R.drawable.res_ic_del)
                        .text(rs.getString(R.string.res_clear_data))
                        .h(AutoSizeUtils.dp2px(c, 20));
                break;
            case AUDIO_MODE:
                builder = LiveBottomBarItem.make()
                        .icon(R.drawable.res_ic_setting_mic)
                        .text(rs.getString(R.string.res_audio_mode))
                        .w(AutoSizeUtils.dp2px(c, 15))
                        .h(AutoSizeUtils.dp2px(c, 22));
                break;
            case TEMPLATE_SETTING:
                builder = LiveBottomBarItem.make()
                        .icon(R.drawable.res_ic_template_setting)
                        .text(rs.getString(R.string.res_template_config));
                break;
            case PUSH_STATISTICS:
                builder = LiveBottomBarItem.make()
                        .icon(R.drawable.res_ic_push_statistics)
                        .text(rs.getString(R.string.res_push_statistics));
                break;
            case PLAYER_CONFIG:
                builder = LiveBottomBarItem.make()
                        .icon(R.drawable.res_ic_present_player)
                        .text(rs.getString(R.string.res_player_setting))
                        .w(AutoSizeUtils.dp2px(c, 22))
                        .h(AutoSizeUtils.dp2px(c, 23));
                break;
            case ADD_PLAYER:
                builder = LiveBottomBarItem.make()
                        .icon(R.drawable.res_ic_add_player)
                        .text(rs.getString(R.string.res_add_player))
                        .w(AutoSizeUtils.dp2px(c, 23));
                break;
            case ROLL_BACK:
                builder = LiveBottomBarItem.make()
                        .icon(R.drawable.res_ic_rollback_white)
                        .text(rs.getString(R.string.res_rollback))
                        .w(AutoSizeUtils.dp2px(c, 29))
                        .h(AutoSizeUtils.dp2px(c, 28));
                break;
            case FOUL:
                builder = LiveBottomBarItem.make()
                        .icon(R.drawable.res_ic_option_foul_white)
                        .text(rs.getString(R.string.res_foul))
                        .w(AutoSizeUtils.dp2px(c, 27))
                        .h(AutoSizeUtils.dp2px(c, 21));
                break;
            case AUDIO_CONTROL:
                builder = LiveBottomBarItem.make()
                        .icon(R.drawable.res_selector_audio_control)
                        .text(rs.getString(R.string.res_audio_control))
                        .w(AutoSizeUtils.dp2px(c, 15))
                        .h(AutoSizeUtils.dp2px(c, 22));
                break;
            case REFRESH_MODE:
                builder = LiveBottomBarItem.make()
                        .icon(R.drawable.res_selector_refresh_rate_mode)
                        .text(rs.getString(R.string.res_high_refresh_rate));
                break;
            case EVENT_TIME:
                builder = LiveBottomBarItem.make()
                        .icon(R.drawable.res_ic_event_time)
                        .text(rs.getString(R.string.res_event_time))
                        .w(AutoSizeUtils.dp2px(c, 21));
                break;
            case MATCH_POINT:
                builder = LiveBottomBarItem.make()
                        .icon(R.drawable.res_ic_match_point)
                        .text(rs.getString(R.string.res_match_point));
                break;
            case ROUND_POINT:
                builder = LiveBottomBarItem.make()
                        .icon(R.drawable.res_ic_round_point)
                        .text(rs.getString(R.string.res_round_point));
                break;
            case SCORE_MODE:
                builder = LiveBottomBarItem.make()
                        .icon(R.drawable.res_ic_scoreboard_mode)
                        .text(rs.getString(R.string.res_mode_profesional))
                        .checkedText(rs.getString(R.string.res_mode_emergency))
                        .w(AutoSizeUtils.dp2px(c, 27))
                        .h(AutoSizeUtils.dp2px(c, 20));
                break;
            case NEXT_ROUND:
                builder = LiveBottomBarItem.make()
                        .icon(R.drawable.res_ic_next_round)
                        .text(rs.getString(R.string.res_next_round));
                break;
            case SCORE_HOME:
                builder = LiveBottomBarItem.make()
                        .text(rs.getString(R.string.res_home_team));
                break;
            case SCORE_AWAY:
                builder = LiveBottomBarItem.make()
                        .text(rs.getString(R.string.res_away_team));
                break;
            case HIDE_ALL:
                builder = LiveBottomBarItem.make()
                        .icon(R.drawable.res_selector_button_visibility)
                        .text(rs.getString(R.string.res_hide_buttons))
                        .checkedText(rs.getString(R.string.res_show_buttons))
                        .w(AutoSizeUtils.dp2px(c, 25))
                        .h(AutoSizeUtils.dp2px(c, 25));
                break;
            default:
                break;
        }
        // A key without a case, such as 17, returns null. getItem and getChecked call a setter on
        // the result, so they must receive a key that has a case.
        if (builder == null) {
            return null;
        }
        // type is set here for every key, so the .type(type) call in the layer-control case only
        // repeats it.
        return builder.type(type)
                .done();
    }

    /**
     * Creates items in argument order. Calling it with no keys returns an empty, modifiable list,
     * and a key without a case leaves a null entry.
     */
    public static List<LiveBottomBarItem> buildItems(int... types) {
        List<LiveBottomBarItem> list = new ArrayList<>();
        for (int type : types) {
            list.add(create(type));
        }
        return list;
    }

    /**
     * 按钮可见性设置
     */
    public static final class VisibilityConfig implements Cloneable {
        /**
         * The list methods of the enclosing class read these flags directly through private
         * access, not through the getters.
         */
        private boolean expanded;
        private boolean enableRingMatch;
        private boolean enableOperation;

        private boolean enableAddPlayer;
        private boolean enableEventTime;
        private boolean enableThirdLive;
        private boolean scoreProMode;

        /**
         * The public constructor turns operation mode on, while builder() leaves it false, so new
         * VisibilityConfig() and builder().build() differ only in enableOperation.
         */
        public VisibilityConfig(){
            this.enableOperation = true;
        }

        /**
         * Copies each of the seven builder flags as is; no flag is derived from another.
         */
        private VisibilityConfig(Builder builder) {
            expanded = builder.expanded;
            enableRingMatch = builder.enableRingMatch;
            enableOperation = builder.enableOperation;
            enableAddPlayer = builder.enableAddPlayer;
            enableEventTime = builder.enableEventTime;
            enableThirdLive = builder.enableThirdLive;
            scoreProMode = builder.scoreProMode;
        }

        public static Builder builder() {
            return new Builder();
        }

        /**
         * Returns a builder preloaded with all seven flags of c, so a caller can change some of
         * them and build a new config; c must not be null.
         */
        public static Builder copy(VisibilityConfig c) {
            Builder builder = new Builder();
            builder.expanded = c.expanded;
            builder.enableRingMatch = c.enableRingMatch;
            builder.enableOperation = c.enableOperation;
            builder.enableAddPlayer = c.enableAddPlayer;
            builder.enableEventTime = c.enableEventTime;
            builder.enableThirdLive = c.enableThirdLive;
            builder.scoreProMode = c.scoreProMode;
            return builder;
        }

        /**
         * A shallow copy is enough because every field is a primitive. If super.clone throws, an
         * equal config is rebuilt through copy.
         */
        @Override
        public VisibilityConfig clone() {
            try {
                return (VisibilityConfig) super.clone();
            } catch (Exception e) {
                return copy(this)
                        .build();
            }
        }

        public boolean isEnableAddPlayer() {
            return enableAddPlayer;
        }

        public boolean isEnableEventTime() {
            return enableEventTime;
        }

        public boolean isEnableOperation() {
            return enableOperation;
        }

        public boolean isEnableRingMatch() {
            return enableRingMatch;
        }

        public boolean isEnableThirdLive() {
            return enableThirdLive;
        }

        public boolean isExpanded() {
            return expanded;
        }

        public boolean isScoreProMode() {
            return scoreProMode;
        }

        public VisibilityConfig setEnableAddPlayer(boolean enableAddPlayer) {
            this.enableAddPlayer = enableAddPlayer;
            return this;
        }

        public VisibilityConfig setEnableEventTime(boolean enableEventTime) {
            this.enableEventTime = enableEventTime;
            return this;
        }

        public VisibilityConfig setEnableOperation(boolean enableOperation) {
            this.enableOperation = enableOperation;
            return this;
        }

        public VisibilityConfig setEnableRingMatch(boolean enableRingMatch) {
            this.enableRingMatch = enableRingMatch;
            return this;
        }

        /**
         * The setters change the config in place and return it for chaining; the list methods call
         * this one to store the SVIP status.
         */
        public VisibilityConfig setEnableThirdLive(boolean enableThirdLive) {
            this.enableThirdLive = enableThirdLive;
            return this;
        }

        public VisibilityConfig setExpanded(boolean expanded) {
            this.expanded = expanded;
            return this;
        }

        public VisibilityConfig setScoreProMode(boolean scoreProMode) {
            this.scoreProMode = scoreProMode;
            return this;
        }

        /**
         * Every flag starts false here, enableOperation included, unlike in the public config
         * constructor.
         */
        public static class Builder {
            private boolean expanded;
            private boolean enableRingMatch;
            private boolean enableOperation;

            private boolean enableAddPlayer;
            private boolean enableEventTime;
            private boolean enableThirdLive;
            private boolean scoreProMode;

            private Builder() {
            }

            public VisibilityConfig build() {
                return new VisibilityConfig(this);
            }

            public Builder enableAddPlayer(boolean enableAddPlayer) {
                this.enableAddPlayer = enableAddPlayer;
                return this;
            }

            public Builder enableEventTime(boolean enableEventTime) {
                this.enableEventTime = enableEventTime;
                return this;
            }

            public Builder enableOperation(boolean val) {
                this.enableOperation = val;
                return this;
            }

            public Builder enableRingMatch(boolean enableRingMatch) {
                this.enableRingMatch = enableRingMatch;
                return this;
            }

            public Builder enableThirdLive(boolean val) {
                this.enableThirdLive = val;
                return this;
            }

            public Builder expanded(boolean expanded) {
                this.expanded = expanded;
                return this;
            }

            public Builder scoreProMode(boolean scoreProMode) {
                this.scoreProMode = scoreProMode;
                return this;
            }
        }
    }

    /**
     * Creates the item, then replaces its icon; used for the score buttons, whose create case sets
     * no icon.
     */
    private static LiveBottomBarItem getItem(int type, int icon) {
        LiveBottomBarItem item = create(type);
        item.setIcon(icon);
        return item;
    }

    /**
     * Sets checked after the item is built, replacing the builder default of false.
     */
    private static LiveBottomBarItem getChecked(int type, boolean checked) {
        LiveBottomBarItem item = create(type);
        item.setChecked(checked);
        return item;
    }

    /**
     * A SCORE item with the given icon; its text stays the score label unless the caller replaces
     * it, as football does.
     */
    private static LiveBottomBarItem getScoreItem(int icon) {
        return getItem(SCORE, icon);
    }
}
