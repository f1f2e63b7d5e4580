/*
 * Supplies the int IDs that IconItemBinding.bind and ItemLayoutBinding.bind search for: iconImage
 * and iconLabel serve the nested icon item, and the item-prefixed constants serve the outer
 * layout. Declaration order differs from value order; for example, itemFourthRow is declared
 * before itemThirdRow.
 */
package app.ui.ids;

/**
 * View IDs the bindings pass to findViewById, each named after the view it finds.
 */
public final class ViewIds {
    /**
     * Each constant is inlined into the classes that read it, so a changed value takes effect
     * there only after those classes are recompiled.
     */
    public static final int itemLeadIcon = 2131231038;
    public static final int iconImage = 2131230808;
    public static final int itemTitle = 2131230899;
    public static final int itemFirstRow = 2131230919;
    public static final int itemSecondRow = 2131230920;
    public static final int itemFourthRow = 2131230922;
    public static final int itemThirdRow = 2131230921;
    public static final int itemIcon = 2131230942;
    public static final int itemSubtitle = 2131231035;
    public static final int itemFifthRow = 2131231042;
    public static final int itemCount = 2131231043;
    public static final int itemCountIcon = 2131231044;
    public static final int itemSeventhRow = 2131231046;
    public static final int itemSixthRow = 2131231045;
    public static final int itemValue = 2131231047;
    public static final int itemValueIcon = 2131231048;
    public static final int viewIdQ = 2131231194;
    public static final int iconLabel = 2131231178;
    public static final int itemCaption = 2131231209;
    public static final int itemTrailIcon = 2131231212;
    public static final int itemHint = 2131231210;
    public static final int itemBadge = 2131231213;
    public static final int tipsText = 2131231200;
}
