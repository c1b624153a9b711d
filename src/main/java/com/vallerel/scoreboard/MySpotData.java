/*
 * Keeps two parallel spot lists, one for home and one for away, with one pair per index, and marks
 * each decided pair with a winner colour and a loser colour. count tracks how many pairs exist,
 * and setWinner relies on it to find the last pair. None of the mutators refresh the views, so
 * callers call notifyDataUpdate after a change.
 */
package com.vallerel.scoreboard;

import android.graphics.Color;

import cn.meltavex.spotsview.Spot;
import cn.meltavex.spotsview.SpotData;
import cn.meltavex.spotsview.SpotModel;

public class MySpotData {
    private final SpotData<Spot> homeSpots;
    private final SpotData<Spot> awaySpots;
    private int count = 0;
    private static final int COLOR_WINNER = Color.parseColor("#0AE322");
    private static final int COLOR_LOSER = Color.RED;

    public MySpotData(int count) {
        homeSpots = new SpotData<>();
        awaySpots = new SpotData<>();
        setCount(count);
    }

    /**
     * Drops all spots and starts over with count hollow grey pairs.
     */
    public void setCount(int count) {
        homeSpots.clear();
        awaySpots.clear();
        for (int i = 0; i < count; i++) {
            homeSpots.addSpot(getDefault());
            awaySpots.addSpot(getDefault());
        }
        this.count = count;
    }

    // winner: 1 = home, 2 = away; spot type 16 is solid, 1 is hollow
    public void update(int index, int winner) {
        SpotModel winSpot;
        SpotModel loseSpot;
        // A winner other than 1 or 2 leaves both spots unchanged.
        if (winner == 1) {
            winSpot = (SpotModel) homeSpots.getItem(index);
            loseSpot = (SpotModel) awaySpots.getItem(index);
        } else if (winner == 2) {
            winSpot = (SpotModel) awaySpots.getItem(index);
            loseSpot = (SpotModel) homeSpots.getItem(index);
        } else {
            return;
        }
        // The null checks skip a side whose spot getItem did not return.
        if (winSpot != null) {
            winSpot.setType(16);
            winSpot.setSolid(COLOR_WINNER);
        }
        if (loseSpot != null) {
            loseSpot.setType(16);
            loseSpot.setSolid(COLOR_LOSER);
        }
    }

    /**
     * Fills the last pair and then appends a fresh open pair: with count 3, index 2 gets the
     * colours, index 3 is added, and count becomes 4.
     */
    public void setWinner(int winner) {
        update(count - 1, winner);
        homeSpots.addSpot(getDefault());
        awaySpots.addSpot(getDefault());
        count++;
    }

    /**
     * Appends one pair that is already decided; with any winner other than 1 or 2 both spots stay
     * hollow.
     */
    public void addSpot(int winner) {
        SpotModel home = getDefault();
        SpotModel away = getDefault();
        if (winner == 1) {
            home.setSolid(COLOR_WINNER);
            home.setType(16);
            away.setSolid(COLOR_LOSER);
            away.setType(16);
        } else if (winner == 2) {
            home.setSolid(COLOR_LOSER);
            home.setType(16);
            away.setSolid(COLOR_WINNER);
            away.setType(16);
        } else {
            home.setType(1);
            away.setType(1);
        }
        homeSpots.addSpot(home);
        awaySpots.addSpot(away);
        count++;
    }

    public void removeLast() {
        homeSpots.removeSpot();
        awaySpots.removeSpot();
        count--;
    }

    public void clear() {
        homeSpots.clear();
        awaySpots.clear();
        count = 0;
    }

    public void notifyDataUpdate() {
        homeSpots.notifyDataChanged();
        awaySpots.notifyDataChanged();
    }

    private SpotModel getDefault() {
        // Every new spot starts hollow with a grey border.
        return SpotModel.builder().borderColor(Color.parseColor("#999999")).type(1).build();
    }

    public SpotData<Spot> getAwaySpots() {
        return awaySpots;
    }

    public SpotData<Spot> getHomeSpots() {
        return homeSpots;
    }
}
