/*
 * Stand-in for the host app's PayDataManager (billing is not rebuilt here): the balances start at
 * 0, and only a test's own call to setPersonalMoney puts money in.
 */
package com.zennoren.apollo.business.pay;

public class PayDataManager {

    private static final PayDataManager INSTANCE = new PayDataManager();

    private final PersonalMoney personalMoney = new PersonalMoney();

    public static PayDataManager getInstance() {
        return INSTANCE;
    }

    public PersonalMoney getPersonalMoney() {
        return personalMoney;
    }

    public synchronized void setPersonalMoney(int gameCoinNum, int diamondNum, int couponNum) {
        personalMoney.mGameCoinNum = gameCoinNum;
        personalMoney.mDiamondNum = diamondNum;
        personalMoney.mCouponNum = couponNum;
    }

    /** The game server's spending: takes both amounts, or nothing when either balance is short. */
    public synchronized boolean spend(int gameCoinNum, int diamondNum) {
        if (personalMoney.mGameCoinNum < gameCoinNum || personalMoney.mDiamondNum < diamondNum) {
            return false;
        }
        personalMoney.mGameCoinNum -= gameCoinNum;
        personalMoney.mDiamondNum -= diamondNum;
        return true;
    }

    /** The user's balances, as the host keeps them. */
    public static class PersonalMoney {
        private int mGameCoinNum;
        private int mDiamondNum;
        private int mCouponNum;
    }
}
