package recharge;

/**
 * Pack types of recharge packages, used as the filterType of the recharge list adapters.
 * They match the styles of RechargeStyleFilterActivity (FILTER_RECHARGE, FILTER_DIRECT).
 */
public class RechargeListType {

    /** 先充值后游戏的套餐 */
    public static final int BEFORE = 0;

    /** 直充套餐; an adapter of this type fetches nothing and is filled from the BEFORE list */
    public static final int DIRECT = 1;

    /**
     * Holds constants only; never instantiated.
     */
    private RechargeListType() {
    }
}
