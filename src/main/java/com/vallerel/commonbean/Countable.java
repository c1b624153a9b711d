/*
 * Declares counting operations for a set of match statistics as matched add and reduce pairs, so
 * one recorded change can be undone by the opposite call.
 */
package com.vallerel.commonbean;

public interface Countable {
	//得分
	public void addScore(int scoreValue);
	/**
	 * Only score and foul take an amount. Every other pair takes no argument, so its step size is
	 * left to the implementer.
	 */
	public void reduceScore(int scoreValue);
	
	//球员犯规
	public void addFoul(int foulValue);
	public void reduceFoul(int foulValue);
	
	//助攻
	public void addAssist();
	public void reduceAssist();
	
	//失误
	public void addError();
	public void reduceError();
	
	//投篮
	public void addShotsNum();
	public void reduceShotsNum();
	
	/**
	 * This is a second shot counter, kept apart from the ShotsNum pair. The free-throw and
	 * three-point groups follow the same split.
	 */
	public void addShots();
	public void reduceShots();
	
	//篮板
	public void addRebound();
	public void reduceRebound();
	
	//进攻篮板
	public void addAttackRebound();
	public void reduceAttackRebound();
	
	//防守篮板
	public void addDefendRebound();
	public void reduceDefendRebound();
	
	//抢断
	public void addSteals();
	public void reduceSteals();
	
	//盖帽
	public void addBlocks();
	public void reduceBlocks();
	
	//罚篮
	public void addFreeThrowNum();
	public void reduceFreeThrowNum();
	
	public void addFreeThrow();
	public void reduceFreeThrow();
	
	//三分
	public void addThreeShotsNum();
	public void reduceThreeShotsNum();
	
	public void addThreeShots();
	public void reduceThreeShots();
}
