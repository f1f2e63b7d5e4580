/*
 * Binds the inflated item layout: a ConstraintLayout root holding nineteen required views, one of
 * them a nested icon item bound through IconItemBinding. inflate and inflateAttached inflate
 * layoutItem and pass the root to bind. bind looks up each ID in a fixed order and throws a
 * NullPointerException naming the first ID it cannot find. Only after every lookup succeeds does
 * bind cast the root and call the private constructor, so each public field is final and non-null
 * for the life of the binding.
 */
package app.ui.binding;

import app.ui.ids.LayoutIds;
import app.ui.ids.ViewIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemLayoutBinding implements ViewBinding {
    /**
     * This is the view passed to bind, cast to ConstraintLayout; it is private and reached only
     * through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Like every public field below, this is set once by the private constructor from a lookup
     * that bind has already checked for null.
     */
    @NonNull
    public final TextView titleView;

    /**
     * The seven row fields are LinearLayouts. bind checks firstRow to fourthRow one after another,
     * but reaches fifthRow only after leadIcon and sixthRow only after countIcon, so the numbers
     * in their names do not give the order in which failures are reported.
     */
    @NonNull
    public final LinearLayout firstRow;

    @NonNull
    public final LinearLayout secondRow;

    @NonNull
    public final LinearLayout thirdRow;

    @NonNull
    public final LinearLayout fourthRow;

    /**
     * A nested binding over the view with ID itemIcon rather than a single view; that view's own
     * required children are checked when bind builds it.
     */
    @NonNull
    public final IconItemBinding iconItem;

    /**
     * This is looked up right after the nested icon item binds, so a broken icon item is reported
     * before a missing subtitle.
     */
    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final ImageView leadIcon;

    @NonNull
    public final LinearLayout fifthRow;

    /**
     * countView is checked before countIcon, as valueView is before valueIcon, so if both views of
     * a pair are missing the message names the text view's ID.
     */
    @NonNull
    public final TextView countView;

    @NonNull
    public final ImageView countIcon;

    @NonNull
    public final LinearLayout sixthRow;

    @NonNull
    public final LinearLayout seventhRow;

    @NonNull
    public final TextView valueView;

    @NonNull
    public final ImageView valueIcon;

    @NonNull
    public final TextView captionView;

    @NonNull
    public final TextView hintView;

    @NonNull
    public final ImageView trailIcon;

    /**
     * This is the last view bind checks; its absence is reported only when all eighteen earlier
     * lookups succeeded and the nested icon item bound.
     */
    @NonNull
    public final TextView badgeView;

    /**
     * The constructor is private and called only from bind, with its parameters in the same order
     * as bind's lookups; a new view needs a parameter here in that order and a matching
     * assignment.
     */
    private ItemLayoutBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextView titleView,
            @NonNull LinearLayout firstRow, @NonNull LinearLayout secondRow,
            @NonNull LinearLayout thirdRow, @NonNull LinearLayout fourthRow,
            @NonNull IconItemBinding iconItem, @NonNull TextView subtitleView,
            @NonNull ImageView leadIcon, @NonNull LinearLayout fifthRow, @NonNull TextView countView,
            @NonNull ImageView countIcon, @NonNull LinearLayout sixthRow,
            @NonNull LinearLayout seventhRow, @NonNull TextView valueView,
            @NonNull ImageView valueIcon, @NonNull TextView captionView,
            @NonNull TextView hintView, @NonNull ImageView trailIcon,
            @NonNull TextView badgeView) {
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.thirdRow = thirdRow;
        this.fourthRow = fourthRow;
        this.iconItem = iconItem;
        this.subtitleView = subtitleView;
        this.leadIcon = leadIcon;
        this.fifthRow = fifthRow;
        this.countView = countView;
        this.countIcon = countIcon;
        this.sixthRow = sixthRow;
        this.seventhRow = seventhRow;
        this.valueView = valueView;
        this.valueIcon = valueIcon;
        this.captionView = captionView;
        this.hintView = hintView;
        this.trailIcon = trailIcon;
        this.badgeView = badgeView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    @NonNull
    public static ItemLayoutBinding inflateAttached(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // This always inflates with attachToRoot false so that inflate returns the layout's own
        // root rather than parent, which is the view bind must receive; passing parent still lets
        // the inflater build layout parameters for that parent type.
        View root = inflater.inflate(LayoutIds.layoutItem, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after attachment, so if a lookup fails, the root has already been added to
        // parent when the exception propagates.
        return bind(root);
    }

    @NonNull
    public static ItemLayoutBinding bind(@NonNull View view) {
        // findViewById searches view and all its descendants, so an ID may sit at any depth, and
        // view itself matches if it carries the ID.
        int titleViewId = ViewIds.itemTitle;
        // The found view is cast to the variable's type on assignment, so a view with the right ID
        // but the wrong class throws ClassCastException here instead of the missing-view message.
        TextView titleView = view.findViewById(titleViewId);
        if (titleView != null) {
            int firstRowId = ViewIds.itemFirstRow;
            LinearLayout firstRow = view.findViewById(firstRowId);
            if (firstRow != null) {
                int secondRowId = ViewIds.itemSecondRow;
                LinearLayout secondRow = view.findViewById(secondRowId);
                if (secondRow != null) {
                    int thirdRowId = ViewIds.itemThirdRow;
                    LinearLayout thirdRow = view.findViewById(thirdRowId);
                    if (thirdRow != null) {
                        int fourthRowId = ViewIds.itemFourthRow;
                        LinearLayout fourthRow = view.findViewById(fourthRowId);
                        if (fourthRow != null) {
                            // Fetched as a plain View because IconItemBinding.bind casts it to
                            // ConstraintLayout itself and requires iconImage and iconLabel inside it.
                            int iconItemViewId = ViewIds.itemIcon;
                            View iconItemView = view.findViewById(iconItemViewId);
                            if (iconItemView != null) {
                                // A missing child inside the nested layout throws from here,
                                // naming iconImage's or iconLabel's resource, before any later ID in
                                // this method is checked.
                                IconItemBinding iconItem = IconItemBinding.bind(iconItemView);
                                int subtitleViewId = ViewIds.itemSubtitle;
                                TextView subtitleView = view.findViewById(subtitleViewId);
                                if (subtitleView != null) {
                                    int leadIconId = ViewIds.itemLeadIcon;
                                    ImageView leadIcon = view.findViewById(leadIconId);
                                    if (leadIcon != null) {
                                        int fifthRowId = ViewIds.itemFifthRow;
                                        LinearLayout fifthRow = view.findViewById(fifthRowId);
                                        if (fifthRow != null) {
                                            // A missing countView is reported only after the rows,
                                            // the icon item, subtitleView, leadIcon and fifthRow
                                            // were all found.
                                            int countViewId = ViewIds.itemCount;
                                            TextView countView = view.findViewById(countViewId);
                                            if (countView != null) {
                                                int countIconId = ViewIds.itemCountIcon;
                                                ImageView countIcon = view.findViewById(countIconId);
                                                if (countIcon != null) {
                                                    int sixthRowId = ViewIds.itemSixthRow;
                                                    LinearLayout sixthRow = view.findViewById(sixthRowId);
                                                    if (sixthRow != null) {
                                                        int seventhRowId = ViewIds.itemSeventhRow;
                                                        LinearLayout seventhRow = view.findViewById(seventhRowId);
                                                        if (seventhRow != null) {
                                                            int valueViewId = ViewIds.itemValue;
                                                            TextView valueView = view.findViewById(valueViewId);
                                                            if (valueView != null) {
                                                                int valueIconId = ViewIds.itemValueIcon;
                                                                ImageView valueIcon = view.findViewById(valueIconId);
                                                                if (valueIcon != null) {
                                                                    int captionViewId = ViewIds.itemCaption;
                                                                    TextView captionView = view.findViewById(captionViewId);
                                                                    if (captionView != null) {
                                                                        int hintViewId = ViewIds.itemHint;
                                                                        TextView hintView = view.findViewById(hintViewId);
                                                                        if (hintView != null) {
                                                                            int trailIconId = ViewIds.itemTrailIcon;
                                                                            ImageView trailIcon = view.findViewById(trailIconId);
                                                                            if (trailIcon != null) {
                                                                                // To add a required view, nest one more lookup like
                                                                                // this one, place its throw right after its if
                                                                                // closes, and pass the view to the constructor in
                                                                                // the matching position.
                                                                                int badgeViewId = ViewIds.itemBadge;
                                                                                TextView badgeView = view.findViewById(badgeViewId);
                                                                                if (badgeView != null) {
                                                                                    // The cast comes last, so a root that is not a
                                                                                    // ConstraintLayout fails with ClassCastException
                                                                                    // only after every child was found.
                                                                                    return new ItemLayoutBinding(
                                                                                            (ConstraintLayout) view,
                                                                                            titleView,
                                                                                            firstRow,
                                                                                            secondRow,
                                                                                            thirdRow,
                                                                                            fourthRow,
                                                                                            iconItem,
                                                                                            subtitleView,
                                                                                            leadIcon,
                                                                                            fifthRow,
                                                                                            countView,
                                                                                            countIcon,
                                                                                            sixthRow,
                                                                                            seventhRow,
                                                                                            valueView,
                                                                                            valueIcon,
                                                                                            captionView,
                                                                                            hintView,
                                                                                            trailIcon,
                                                                                            badgeView);
                                                                                }
                                                                                // The throw blocks run in the reverse order of the
                                                                                // lookups: each sits right after the closing brace
                                                                                // of the if that tested its ID, so this first one
                                                                                // belongs to badgeView and the last belongs to
                                                                                // titleView.
                                                                                String missingId = view.getResources().getResourceName(badgeViewId);
                                                                                // getResourceName throws Resources.NotFoundException
                                                                                // when the ID is not in the view's resources, and
                                                                                // that exception then replaces this one.
                                                                                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                                                                            }
                                                                            String missingId = view.getResources().getResourceName(trailIconId);
                                                                            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                                                                        }
                                                                        String missingId = view.getResources().getResourceName(hintViewId);
                                                                        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                                                                    }
                                                                    String missingId = view.getResources().getResourceName(captionViewId);
                                                                    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                                                                }
                                                                String missingId = view.getResources().getResourceName(valueIconId);
                                                                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                                                            }
                                                            String missingId = view.getResources().getResourceName(valueViewId);
                                                            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                                                        }
                                                        String missingId = view.getResources().getResourceName(seventhRowId);
                                                        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                                                    }
                                                    String missingId = view.getResources().getResourceName(sixthRowId);
                                                    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                                                }
                                                String missingId = view.getResources().getResourceName(countIconId);
                                                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                                            }
                                            String missingId = view.getResources().getResourceName(countViewId);
                                            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                                        }
                                        String missingId = view.getResources().getResourceName(fifthRowId);
                                        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                                    }
                                    String missingId = view.getResources().getResourceName(leadIconId);
                                    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                                }
                                String missingId = view.getResources().getResourceName(subtitleViewId);
                                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                            }
                            // This is reached when no view with ID itemIcon exists; if it exists
                            // but lacks iconImage or iconLabel, the exception comes from
                            // IconItemBinding.bind instead, with the same message prefix.
                            String missingId = view.getResources().getResourceName(iconItemViewId);
                            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                        }
                        String missingId = view.getResources().getResourceName(fourthRowId);
                        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                    }
                    String missingId = view.getResources().getResourceName(thirdRowId);
                    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                }
                String missingId = view.getResources().getResourceName(secondRowId);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
            String missingId = view.getResources().getResourceName(firstRowId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // This is reached when itemTitle, the first ID checked, is missing; nothing else has been
        // looked up yet.
        String missingId = view.getResources().getResourceName(titleViewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
