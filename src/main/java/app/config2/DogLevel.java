/*
 * Plain holder for one grade's values, assembled by ConfigManager.getDogLevel from the matching
 * config level entry and the grade price table. It is built fresh on each lookup, so changing it
 * does not affect the config. ConfigManager.computeGradeValue reads its coin price, and
 * computeGradeReward reads its reward value and coin price.
 */
package app.config2;

import androidx.annotation.DrawableRes;

/**
 * 描述：狗的等级相关信息。<br>
 */

public class DogLevel {

    /** 等级 */
    public int level;
    /** 名字 */
    public String name;
    /** 等级对应图标 */
    @DrawableRes
    public int iconRes;
    /** 售价 */
    public double coinPrice;
    /**
     * Filled from the level entry's coin_price, not from the coinPrice field. computeGradeReward
     * halves it in one of its cases.
     */
    public int rewardValue;
    /** 最新出的狗的价格 */
    public double initDogPrice;
    /** 价格增长比例 */
    public double increaseRatio;
    /** 回收宠物价格 */
    public double recyclePrice;
    /**
     * Holds reward_coin_value already truncated to int by getDogLevel.
     */
    public int rewardCoinValue;
    /** 金币生成速度 */
    public double generateSpeed;

    public int getRewardValue() {
        return rewardValue;
    }

    /**
     * getDogLevel sets this to the grade price from gradePrices when one is stored and to
     * initDogPrice otherwise, so the two match until updateGradePrices supplies a price.
     */
    public void setCoinPrice(double coinPrice) {
        this.coinPrice = coinPrice;
    }

    public void setRewardValue(int rewardValue) {
        this.rewardValue = rewardValue;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getCoinPrice() {
        return coinPrice;
    }

    public void setIncreaseRatio(double increaseRatio) {
        this.increaseRatio = increaseRatio;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }


    public int getIconRes() {
        return iconRes;
    }

    public void setInitDogPrice(double initDogPrice) {
        this.initDogPrice = initDogPrice;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }


    public void setRecyclePrice(double recyclePrice) {
        this.recyclePrice = recyclePrice;
    }

    public void setRewardCoinValue(int rewardCoinValue) {
        this.rewardCoinValue = rewardCoinValue;
    }

    public double getIncreaseRatio() {

        return increaseRatio;
    }

    public void setGenerateSpeed(double generateSpeed) {
        this.generateSpeed = generateSpeed;
    }

    public double getInitDogPrice() {
        return initDogPrice;
    }

    public String getName() {
        return name;
    }

    public double getRecyclePrice() {
        return recyclePrice;
    }

    public int getRewardCoinValue() {
        return rewardCoinValue;
    }

    public double getGenerateSpeed() {
        return generateSpeed;
    }
}
