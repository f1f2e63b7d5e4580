package app.ui.ids;

/**
 * View IDs the bindings pass to findViewById. Names do not follow value order (viewIdF holds a
 * larger value than viewIdG), so pair IDs with views by name, never by position or value.
 */
public final class ViewIds {
    public static final int viewIdA = 2131231038;
    public static final int viewIdB = 2131230808;
    public static final int viewIdC = 2131230899;
    public static final int viewIdD = 2131230919;
    public static final int viewIdE = 2131230920;
    public static final int viewIdF = 2131230922;
    public static final int viewIdG = 2131230921;
    public static final int viewIdH = 2131230942;
    public static final int viewIdI = 2131231035;
    public static final int viewIdJ = 2131231042;
    public static final int viewIdK = 2131231043;
    public static final int viewIdL = 2131231044;
    public static final int viewIdM = 2131231046;
    public static final int viewIdN = 2131231045;
    public static final int viewIdO = 2131231047;
    public static final int viewIdP = 2131231048;
    public static final int viewIdQ = 2131231194;
    public static final int viewIdR = 2131231178;
    public static final int viewIdS = 2131231209;
    public static final int viewIdT = 2131231212;
    public static final int viewIdU = 2131231210;
    public static final int viewIdV = 2131231213;
    public static final int tipsText = 2131231200;
}
