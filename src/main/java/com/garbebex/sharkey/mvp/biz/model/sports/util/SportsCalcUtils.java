package com.garbebex.sharkey.mvp.biz.model.sports.util;

import com.garbebex.sharkey.mvp.biz.model.impl.pedo.StepBase;

/**
 * A step target's distance, time and calories for the target screen, by the same rules as a
 * day's steps (StepBase).
 */
public final class SportsCalcUtils {

    private SportsCalcUtils() {
    }

    /** Distance in km, to one decimal, of that many steps for that height (cm). */
    public static float getDistance(int height, int steps) {
        return StepBase.calcDistanceKm(StepBase.calcDistance(height, steps));
    }

    /** Minutes it takes to cover the distance (km). */
    public static int getTime(float distance) {
        return StepBase.calcStepTime(distance);
    }

    /** Calories burnt over the distance (km) at that weight (kg). */
    public static float getCalorie(float distance, int weight) {
        return StepBase.calcKcal(distance, weight);
    }
}
