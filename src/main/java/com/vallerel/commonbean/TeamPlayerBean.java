/*
 * Carries one player's details for a match: name, position, photo, shirt number, assist and goal
 * counts, home-or-away side, starting and squad flags, and a list of Integers. Every accessor
 * reads or writes its field directly with no checks, so negative counts or a null list pass
 * through unchanged.
 */
package com.vallerel.commonbean;

import co.vallerel.common.bean.BaseBean;

import java.util.List;

public class TeamPlayerBean extends BaseBean<TeamPlayerBean>
{
    private String playerName; //球员名字
    private String position;   //球员位置
    private String photo;      //头像URL
    private String shirtNo;    //球员号码
    private int assisted;      //助攻次数
    private int score;         //得分次数
    private int total;         //总次数
    private int playerID;      //球员ID
    private int homeOrAway;    //主队或者客队
    /**
     * totalBoards and goalNum are set to 0 explicitly. That matches Java's default for int fields,
     * so a new bean reports 0 until their setters run.
     */
    private int totalBoards= 0; //总进球数
    private int goalNum = 0;   //该球员的总进球数
    private List<Integer> dutys;//点球大战的球员次序
    private boolean isStart;   //首发球员
    private boolean isInLineUp;//入选球员

    public int getAssisted()
    {
        return assisted;
    }
    public List<Integer> getDutys() {
        return dutys;
    }
    public int getGoalNum() {
        return goalNum;
    }
    public int getHomeOrAway() {
        return homeOrAway;
    }
    public String getPhoto() {
        return photo;
    }
    public int getPlayerID() {
        return playerID;
    }
    public String getPlayerName() {
        return playerName;
    }
    public String getPosition() {
        return position;
    }
    public int getScore() {
        return score;
    }
    public String getShirtNo() {
        return shirtNo;
    }
    public int getTotal() {
        return total;
    }
    public int getTotalBoards() {
        return totalBoards;
    }
    public boolean isInLineUp() {
        return isInLineUp;
    }
    public boolean isStart() {
        return isStart;
    }
    public void setAssisted(int assisted) {
        this.assisted = assisted;
    }
    /**
     * Keeps the caller's list object itself, not a copy, so later changes to that list show up
     * through getDutys.
     */
    public void setDutys(List<Integer> dutys) {
        this.dutys = dutys;
    }
    public void setGoalNum(int goalNum) {
        this.goalNum = goalNum;
    }
    public void setHomeOrAway(int homeOrAway) {
        this.homeOrAway = homeOrAway;
    }
    public void setInLineUp(boolean isInLineUp) {
        this.isInLineUp = isInLineUp;
    }
    public void setPhoto(String photo) {
        this.photo = photo;
    }
    public void setPlayerID(int playerID) {
        this.playerID = playerID;
    }
    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }
    public void setPosition(String position) {
        this.position = position;
    }
    public void setScore(int score) {
        this.score = score;
    }
    public void setShirtNo(String shirtNo) {
        this.shirtNo = shirtNo;
    }
    /**
     * The boolean setters drop the "is" prefix (setStart, setInLineUp) while the getters keep it
     * (isStart, isInLineUp). Each pair works on the same field.
     */
    public void setStart(boolean isStart) {
        this.isStart = isStart;
    }
    public void setTotal(int total) {
        this.total = total;
    }
    public void setTotalBoards(int totalBoards) {
        this.totalBoards = totalBoards;
    }
}
